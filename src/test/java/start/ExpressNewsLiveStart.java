package start;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calsanix.alifaisaloffical.Expressnewslive.MainActivity;
import com.calsanix.alifaisaloffical.Expressnewslive.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Starts Express News Live at its splash screen under Robolectric and prints its two screens. */
@RunWith(RobolectricTestRunner.class)
public class ExpressNewsLiveStart {
    public static void main(String[] args) {
        Screen.run(ExpressNewsLiveStart.class);
    }

    @Test
    public void start() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Screen.print("Splash screen", splash);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Screen.print("Main screen", main);
    }
}
