/*
 * Checks the news app under Robolectric, moving the main looper's clock forward with idle so that
 * delayed steps run exactly when a test asks. splash runs the first screen and returns the intent
 * it starts, and main builds MainActivity from that intent, so each test begins where a real
 * launch would. Tests then read MainActivity's fields and views by id, and playWhenReadyChanges
 * records every later play or pause of the player to show when an interstitial interrupts
 * playback.
 */
package com.calsanix.alifaisaloffical.Expressnewslive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

/** What Express News Live does, started from its splash screen as the program starts. */
@RunWith(RobolectricTestRunner.class)
public class ExpressNewsLiveTest {

    /**
     * Runs each main-looper task that falls due within millis of looper time, so posted delays
     * pass without real waiting.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the splash screen to its end and returns the intent it starts. */
    static Intent splash() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        idle(2900);
        // Nothing may start by 2900 ms and the screen must be finishing at 3000 ms, which pins the
        // hand-off between those two times.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        idle(100);
        assertTrue(splash.isFinishing());
        // getNextStartedActivity removes the intent it returns, unlike peekNextStartedActivity
        // above.
        return shadowOf(splash).getNextStartedActivity();
    }

    static MainActivity main() {
        // Passing the splash intent carries its extras, such as the ad URL list under mylist, into
        // MainActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, splash()).setup().get();
        idle(100);
        return main;
    }

    static List<Boolean> playWhenReadyChanges(MainActivity main) {
        // Records only changes made after it is added, in the order the player reports them.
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
        Intent next = splash();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Arrays.asList("http://localhost:9/ads/cricket-cup.png", "http://localhost:9/ads/election-night.png"),
                next.getStringArrayListExtra("mylist"));
    }

    @Test
    public void mainFillsTheGridAndPlaysTheFirstChannel() {
        MainActivity main = main();
        RecyclerView grid = main.findViewById(R.id.recler_channel);
        assertEquals(4, grid.getAdapter().getItemCount());
        assertEquals("Express Entertainment", ((TextView) grid.getChildAt(1).findViewById(R.id.channel_name)).getText().toString());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.pbr).getVisibility());
        assertEquals("http://localhost:9/live/express-news.mp4", main.player.getCurrentMediaItem().localConfiguration.uri.toString());
    }

    @Test
    public void aTapShowsAnInterstitialThenPlaysTheChannelAndAStreamErrorShowsTheNotice() throws InterruptedException {
        MainActivity main = main();
        List<Boolean> changes = playWhenReadyChanges(main);
        ((RecyclerView) main.findViewById(R.id.recler_channel)).getChildAt(2).performClick();
        assertEquals("Express Sports", main.channelNameView.getText().toString());
        assertEquals("http://localhost:9/live/express-sports.mp4", main.player.getCurrentMediaItem().localConfiguration.uri.toString());
        idle(100);
        // A tap should give true, false, true: playback requested, paused while the interstitial
        // shows, then resumed.
        assertEquals(Arrays.asList(true, false, true), changes);
        String notice = "Streaming Not Available \n Please Try Again later";
        // The stream loads on the player's own thread in real time, so each round also sleeps 50
        // ms before idling again; the loop stops once the notice appears and gives up after 100
        // rounds, about 5 s of real time.
        for (int i = 0; i < 100 && !notice.equals(main.channelNameView.getText().toString()); i++) {
            idle(1000);
            Thread.sleep(50);
        }
        assertEquals(notice, main.channelNameView.getText().toString());
    }

    @Test
    public void theCarouselShowsTheAdPicturesAndTheBannerAndTwoBannerAdsShow() {
        MainActivity main = main();
        ViewPager pages = (ViewPager) main.carouselView.getChildAt(0);
        // Three pages: the two ad pictures passed on from the splash screen, plus the banner.
        assertEquals(3, pages.getAdapter().getCount());
        assertNotNull(((ImageView) pages.getChildAt(0)).getDrawable());
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.banner_container)).getChildCount());
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.banner_container2)).getChildCount());
    }

    @Test
    public void theFullscreenButtonTogglesAndBackLeavesFullscreenFirst() {
        MainActivity main = main();
        main.playerView.findViewById(R.id.exo_fullscreen_btn).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.getRequestedOrientation());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, main.playerView.getLayoutParams().height);
        assertEquals(View.INVISIBLE, main.carouselCard.getVisibility());
        // The first back press leaves fullscreen and restores portrait rather than starting the
        // exit sequence.
        main.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
        assertEquals(View.VISIBLE, main.carouselCard.getVisibility());
    }

    @Test
    public void backTwiceWithinTwoSecondsExitsAndStopsThePlayerWithNoDialogOnTheFinishingScreenWhoseDestroyReleasesIt()
            throws InterruptedException {
        MainActivity main = main();
        main.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        // 2100 ms passes the two-second window, so the next press counts as a first press again
        // and must not finish.
        idle(2100);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        // STATE_IDLE shows the player was stopped as the screen finished, before onDestroy runs.
        assertEquals(Player.STATE_IDLE, main.player.getPlaybackState());
        idle(100);
        assertNull(ShadowDialog.getLatestDialog());
        // Calling onDestroy directly must release the player, after which its playback thread
        // ends; join waits up to 5 s for that.
        main.onDestroy();
        Thread playback = main.player.getPlaybackLooper().getThread();
        playback.join(5000);
        assertFalse(playback.isAlive());
    }

    @Test
    public void aTimedInterstitialPausesThePlayerWhileItShows() throws InterruptedException {
        MainActivity main = main();
        main.player.play();
        List<Boolean> changes = playWhenReadyChanges(main);
        // loadInterstitialAd runs off the main thread, and join makes sure it has returned before
        // idle runs whatever it left for the main looper.
        Thread timer = new Thread(main::loadInterstitialAd);
        timer.start();
        timer.join();
        idle(100);
        // Starting from a playing player, the interstitial should pause it and then resume it.
        assertEquals(Arrays.asList(false, true), changes);
    }

    @Test
    public void goingOfflineShowsTheOfflineToast() {
        MainActivity main = main();
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the current network so the same one can be restored after the offline broadcast.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(100);
        assertEquals("PLEASE CHEK YOUR INTERNET", ShadowToast.getTextOfLatestToast());
        shadowOf(connectivity).setActiveNetworkInfo(online);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(3000);
        assertEquals(0, MainActivity.toastSuppressCount);
    }
}
