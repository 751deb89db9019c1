package com.calsanix.alifaisaloffical.Expressnewslive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.exoplayer2.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Express News Live's jobs, started from its splash screen as the program starts them. */
@RunWith(RobolectricTestRunner.class)
public class ExpressNewsLiveTest {
    static final String NOTICE = "Streaming Not Available \n Please Try Again later";

    static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** The splash screen run to its end; returns the intent it starts. */
    static Intent splash() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        idle(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, splash()).setup().get();
        idle(Duration.ofMillis(100));
        return main;
    }

    static List<Boolean> playWhenReadyChanges(MainActivity main) {
        List<Boolean> changes = new ArrayList<>();
        main.player.addListener(new Player.Listener() {
            @Override
            public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
                changes.add(playWhenReady);
            }
        });
        return changes;
    }

    @Test
    public void splashHandsTheAdUrlsToMainAfterThreeSeconds() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        idle(Duration.ofMillis(2900));
        assertEquals(null, shadowOf(splash).peekNextStartedActivity());
        idle(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Arrays.asList("http://localhost:9/ads/cricket-cup.png", "http://localhost:9/ads/election-night.png"),
                next.getStringArrayListExtra("mylist"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void mainFillsTheGridAndPlaysTheFirstChannel() {
        MainActivity main = main();
        RecyclerView grid = main.findViewById(R.id.recler_channel);
        assertEquals(4, grid.getAdapter().getItemCount());
        TextView name = grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.channel_name);
        assertEquals("Express Entertainment", name.getText().toString());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.pbr).getVisibility());
        assertEquals("http://localhost:9/live/express-news.mp4",
                main.player.getCurrentMediaItem().localConfiguration.uri.toString());
    }

    @Test
    public void aTapShowsAnInterstitialThenPlaysTheChannelAndAStreamErrorShowsTheNotice() {
        MainActivity main = main();
        List<Boolean> changes = playWhenReadyChanges(main);
        RecyclerView grid = main.findViewById(R.id.recler_channel);
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        TextView channelName = main.findViewById(R.id.current_channel_name_id);
        assertEquals("Express Sports", channelName.getText().toString());
        assertEquals("http://localhost:9/live/express-sports.mp4",
                main.player.getCurrentMediaItem().localConfiguration.uri.toString());
        idle(Duration.ofMillis(100));
        assertEquals(Arrays.asList(true, false, true), changes);
        for (int i = 0; i < 100 && !NOTICE.equals(channelName.getText().toString()); i++) {
            idle(Duration.ofSeconds(1));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertEquals(NOTICE, channelName.getText().toString());
    }

    @Test
    public void theCarouselShowsTheAdPicturesAndTheBannerAndTwoBannerAdsShow() {
        MainActivity main = main();
        ViewPager pages = (ViewPager) ((ViewGroup) main.findViewById(R.id.carouselView)).getChildAt(0);
        assertEquals(3, pages.getAdapter().getCount());
        assertNotNull(((ImageView) pages.getChildAt(0)).getDrawable());
        assertEquals(1, ((LinearLayout) main.findViewById(R.id.banner_container)).getChildCount());
        assertEquals(1, ((LinearLayout) main.findViewById(R.id.banner_container2)).getChildCount());
    }

    @Test
    public void theFullscreenButtonTogglesAndBackLeavesFullscreenFirst() {
        MainActivity main = main();
        main.playerView.findViewById(R.id.exo_fullscreen_btn).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.getRequestedOrientation());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, main.playerView.getLayoutParams().height);
        assertEquals(View.INVISIBLE, main.carouselCard.getVisibility());
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
        assertEquals(View.VISIBLE, main.carouselCard.getVisibility());
        main.playerView.findViewById(R.id.exo_fullscreen_btn).performClick();
        main.playerView.findViewById(R.id.exo_fullscreen_btn).performClick();
        assertFalse(main.fullscreen);
    }

    @Test
    public void backTwiceWithinTwoSecondsExitsStopsThePlayerAndAsksForARating() {
        MainActivity main = main();
        main.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        idle(Duration.ofMillis(2100));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertEquals(Player.STATE_IDLE, main.player.getPlaybackState());
        idle(Duration.ofMillis(100));
        TextView title = ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle);
        assertEquals(main.getString(R.string.rate_app_title), title.getText().toString());
    }

    @Test
    public void aTimedInterstitialPausesThePlayerWhileItShows() throws InterruptedException {
        MainActivity main = main();
        main.player.play();
        List<Boolean> changes = playWhenReadyChanges(main);
        Thread timer = new Thread(main::loadInterstitialAd);
        timer.start();
        timer.join();
        idle(Duration.ofMillis(100));
        assertEquals(Arrays.asList(false, true), changes);
    }

    @Test
    public void goingOfflineShowsTheOfflineToast() {
        MainActivity main = main();
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(Duration.ofMillis(100));
        assertEquals("PLEASE CHEK YOUR INTERNET", ShadowToast.getTextOfLatestToast());
        shadowOf(connectivity).setActiveNetworkInfo(online);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(Duration.ofSeconds(3));
        assertEquals(0, MainActivity.toastSuppressCount);
    }
}
