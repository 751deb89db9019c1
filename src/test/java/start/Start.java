/*
 * Runs one method of this class through JUnitCore from main, so the Robolectric runner still
 * builds its sandbox, and exits 0 only if exactly that one run passed. Each method walks an app
 * through its screens the way the tests do, the TV app through LiveTvTest's server and helpers,
 * and passes every screen to print. print writes a heading and hands the root view to printTree,
 * which walks the tree depth first.
 */
package start;

import static lantevik.online.live.LiveTvTest.names;
import static lantevik.online.live.LiveTvTest.open;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calsanix.alifaisaloffical.Expressnewslive.SplashScreenActivity;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import lantevik.online.live.LiveTvTest;
import lantevik.online.live.R;
import lantevik.online.live.activity.MainActivity;

/**
 * Starts the program that the system property "program" names (expressNewsLive or liveTv) under
 * Robolectric and prints what its screens show: visible views, ids, texts, what a player holds.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = new JUnitCore().run(Request.method(Start.class, System.getProperty("program")));
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        // A name that matches no method fails the run or runs nothing; either way the exit code is
        // 1.
        System.exit(result.wasSuccessful() && result.getRunCount() == 1 ? 0 : 1);
    }

    @Test
    public void expressNewsLive() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        print("Splash screen", splash);
        // Three seconds of looper time lets the splash screen start its successor, whose intent
        // then builds the main screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        print("Main screen", Robolectric.buildActivity(com.calsanix.alifaisaloffical.Expressnewslive.MainActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get());
    }

    @Test
    public void liveTv() throws Exception {
        LiveTvTest.startServer();
        MainActivity main = LiveTvTest.home();
        print("Home", main);
        ((RecyclerView) main.findViewById(R.id.rv_lat)).getChildAt(0).performClick();
        print("Channel, opened from the latest row", open(main));
        ((EditText) main.findViewById(R.id.search_view)).setText("news");
        main.findViewById(R.id.search).performClick();
        Activity search = open(main);
        // Called only to wait until the results list has its adapter; the names are not used.
        names(search, R.id.rv_channels);
        print("Search for \"news\"", search);
        for (int seeAll : new int[]{R.id.iv_fav, R.id.iv_lat, R.id.iv_most}) {
            main.findViewById(seeAll).performClick();
            names(main, R.id.rv_channels);
            print("See all: " + main.getResources().getResourceEntryName(seeAll), main);
            main.onBackPressed();
        }
        BottomNavigationView bottomNav = main.findViewById(R.id.bottom_nav);
        for (int item : new int[]{R.id.nav_latest, R.id.nav_most, R.id.nav_fav, R.id.nav_home, R.id.nav_category}) {
            // nav_category comes last, so the final print can show the dialog the category screen
            // opens once the server answers.
            bottomNav.setSelectedItemId(item);
            // pause lets main-looper work and server replies come in for half a second before
            // printing.
            pause();
            print("Bottom navigation: " + main.getResources().getResourceEntryName(item), main);
        }
        print("Dialog", ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private static void pause() throws InterruptedException {
        long end = System.currentTimeMillis() + 500;
        // The condition only turns true once 500 ms of real time have passed, so waitFor keeps
        // idling the main looper, about 50 rounds of 10 ms, until then.
        LiveTvTest.waitFor(() -> System.currentTimeMillis() > end);
    }

    private static void print(String title, Activity activity) {
        ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
        print(title + (actionBar == null ? "" : ", action bar \"" + actionBar.getTitle() + "\""),
                activity.findViewById(android.R.id.content));
    }

    private static void print(String title, View root) {
        System.out.println("== " + title);
        printTree(root, "");
    }

    private static void printTree(View view, String indent) {
        // A hidden view is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Resources.NotFoundException generatedId) {
                // getResourceEntryName throws only after " #" is appended, so cutting two
                // characters leaves the line as it was for an id with no resource name.
                line.setLength(line.length() - 2);
            }
        }
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            line.append(" [picture]");
        }
        // BottomNavigationView and PlayerView are ViewGroups too, so they are tested first and
        // printed as one line, without their children.
        if (view instanceof BottomNavigationView) {
            Menu menu = ((BottomNavigationView) view).getMenu();
            for (int i = 0; i < menu.size(); i++) {
                // The checked item is bracketed, so with the second of three checked the line ends
                // " first [second] third".
                line.append(menu.getItem(i).isChecked() ? " [" + menu.getItem(i).getTitle() + "]" : " " + menu.getItem(i).getTitle());
            }
        } else if (view instanceof PlayerView) {
            Player player = ((PlayerView) view).getPlayer();
            line.append(" holding ").append(player.getCurrentMediaItem() == null ? "nothing" : player.getCurrentMediaItem().localConfiguration.uri);
        } else if (view instanceof ViewGroup) {
            // A group prints its own line before its children, two spaces deeper, then returns so
            // the line is not printed again.
            System.out.println(line);
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTree(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
            return;
        }
        System.out.println(line);
    }
}
