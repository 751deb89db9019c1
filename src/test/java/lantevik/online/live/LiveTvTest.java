/*
 * Tests the TV app under Robolectric against LiveTvServer, an HTTP server on loopback that answers
 * from a JSON data file. The server sits in a static field and is started before the first test,
 * so later tests reuse it and any test that stops it starts it again. The server replies on its
 * own threads in real time, while Robolectric runs main-looper work only when told, so waitFor
 * alternates idling with short sleeps. home, open and names build on it to reach a screen or list
 * once it is ready, and Start reuses them.
 */
package lantevik.online.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import lantevik.online.live.activity.MainActivity;
import lantevik.online.live.fragment.FragmentCategory;
import lantevik.online.live.fragment.FragmentFavourite;
import lantevik.online.live.fragment.FragmentHome;
import lantevik.online.live.fragment.FragmentLatest;
import lantevik.online.live.fragment.FragmentMost;
import lantevik.online.live.sharedPref.Setting;
import lantevik.online.live.utils.NavigationUtil;
import server.LiveTvServer;

/** What Live TV does, from its start, against the API server stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
public class LiveTvTest {
    /**
     * serverRuns starts it only while null, and a stopped server is not null, so any test that
     * stops it must start it again.
     */
    public static HttpServer server;

    /** Starts the server on a free port, or again on the port it had, and points Setting at it. */
    public static void startServer() throws Exception {
        // Port 0 lets the system choose a free port; a restart keeps the old port so the URL
        // already in Setting, and anything the app has built from it, stays valid.
        server = LiveTvServer.start(server == null ? 0 : server.getAddress().getPort(), "stubs/livetv.json");
        Setting.SERVER_URL = "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Gives up after 400 rounds, about 4 s of sleeping plus idle time, without failing, so the
        // assertion that follows reports the timeout.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    public static MainActivity home() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.findViewById(R.id.view_home).getVisibility() == View.VISIBLE);
        return main;
    }

    /** Builds the activity that the given one starts next, as the system would. */
    public static Activity open(Activity from) throws Exception {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        // Peeks first to read the class name, then getNextStartedActivity consumes the intent so
        // the following open sees the next one.
        String next = shadowOf(from).peekNextStartedActivity().getComponent().getClassName();
        // asSubclass throws if the started component is not an Activity; setup takes the new
        // activity through create, start and resume.
        return Robolectric.buildActivity(Class.forName(next).asSubclass(Activity.class), shadowOf(from).getNextStartedActivity())
                .setup().get();
    }

    /** The names in the list with the given id, once it has its adapter. */
    public static List<String> names(Activity activity, int id) throws InterruptedException {
        waitFor(() -> activity.findViewById(id) != null && ((RecyclerView) activity.findViewById(id)).getAdapter() != null);
        RecyclerView list = activity.findViewById(id);
        List<String> names = new ArrayList<>();
        // Only laid-out rows are children, so a list longer than the screen yields just its
        // visible names; each row must hold a channel_name view.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.channel_name)).getText().toString());
        }
        return names;
    }

    static String title(Activity activity) {
        return ((AppCompatActivity) activity).getSupportActionBar().getTitle().toString();
    }

    static void select(MainActivity main, int item) {
        ((BottomNavigationView) main.findViewById(R.id.bottom_nav)).setSelectedItemId(item);
        // Idling lets the fragment change that the selection triggers run before the caller
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Before
    public void serverRuns() throws Exception {
        if (server == null) {
            startServer();
        }
    }

    @Test
    public void homeShowsTheBannersAndRowsOfTheServerAndHidesEmptyRows() throws Exception {
        MainActivity main = home();
        ViewPager banners = main.findViewById(R.id.viewPager_home);
        assertEquals(3, banners.getAdapter().getCount());
        assertEquals(1, banners.getCurrentItem());
        assertEquals("Cricket Plus", names(main, R.id.rv_lat).get(0));
        assertEquals("Sports Arena", names(main, R.id.rv_most).get(0));
        // A fresh app has no favourites or recent channels, so those rows are hidden entirely.
        assertEquals(View.GONE, main.findViewById(R.id.view_fav).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.view_rec).getVisibility());
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.ll_adView)).getChildCount());
    }

    @Test
    public void aHomeItemOpensItsChannelAfterAnInterstitialAndBecomesTheNewestRecentShownWithoutBanners() throws Exception {
        MainActivity main = home();
        ((RecyclerView) main.findViewById(R.id.rv_most)).getChildAt(0).performClick();
        // open builds the channel screen from the intent the tap started, since Robolectric does
        // not launch it on its own.
        Activity channel = open(main);
        assertEquals("Sports Arena", title(channel));
        assertEquals("http://localhost:9/live/3.mp4", ((PlayerView) channel.findViewById(R.id.player_view))
                .getPlayer().getCurrentMediaItem().localConfiguration.uri.toString());
        ((RecyclerView) main.findViewById(R.id.rv_lat)).getChildAt(0).performClick();
        open(main);
        ((RecyclerView) main.findViewById(R.id.rv_most)).getChildAt(0).performClick();
        open(main);
        server.stop(0);
        Path data = Files.createTempFile("livetv", ".json");
        // Empties the banners array by renaming it: text like "banners": [a, b] becomes "banners":
        // [], "none": [a, b], leaving the rest of the data as it was.
        Files.writeString(data, Files.readString(Path.of("stubs/livetv.json")).replace("\"banners\": [", "\"banners\": [], \"none\": ["));
        server = LiveTvServer.start(server.getAddress().getPort(), data.toString());
        main = home();
        server.stop(0);
        // Restores the original data before any assertion, so a failure here still leaves the
        // usual server for later tests.
        startServer();
        assertEquals(View.GONE, main.findViewById(R.id.viewPager_home).getVisibility());
        // Opening Sports Arena, Cricket Plus, then Sports Arena again should leave recents as
        // Sports Arena, Cricket Plus: newest first, with a repeat moved up rather than listed
        // twice.
        assertEquals(Arrays.asList("Sports Arena", "Cricket Plus"), names(main, R.id.rv_rec));
    }

    @Test
    public void searchMarksABlankFieldAndOtherwiseListsTheMatchesAsACategoryListsItsChannels() throws Exception {
        MainActivity main = home();
        EditText field = main.findViewById(R.id.search_view);
        field.setText("  ");
        main.findViewById(R.id.search).performClick();
        // Two spaces count as blank, so the field gets an error and nothing starts.
        assertNotNull(field.getError());
        assertNull(shadowOf(main).peekNextStartedActivity());
        field.setText("news");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("", field.getText().toString());
        Activity search = open(main);
        assertEquals("news", title(search));
        assertEquals(Arrays.asList("City News 24", "World News Now"), names(search, R.id.rv_channels));
        // Calling CatIDActivity directly opens the category screen; the name passed becomes its
        // title and its channels are listed.
        NavigationUtil.CatIDActivity(main, "2", "Sports");
        Activity category = open(main);
        assertEquals("Sports", title(category));
        assertEquals(Arrays.asList("Sports Arena", "Cricket Plus"), names(category, R.id.rv_channels));
    }

    @Test
    public void seeAllOpensEachListOverHomeWithItsTitleAndBottomItem() throws Exception {
        MainActivity main = home();
        // Each case holds the see-all view id, the fragment expected on top, its title, the index
        // of the bottom item to be checked, and the number of rows shown.
        Object[][] cases = {{R.id.iv_fav, FragmentFavourite.class, "Favourite", 4, 0},
                {R.id.iv_lat, FragmentLatest.class, "Latest", 1, 5}, {R.id.iv_most, FragmentMost.class, "Most Viewed", 3, 5}};
        for (Object[] c : cases) {
            main.findViewById((int) c[0]).performClick();
            // Both sides are boxed Integers here, so assertEquals compares them by value;
            // Favourite expects 0 rows in a fresh app.
            assertEquals(c[4], names(main, R.id.rv_channels).size());
            List<?> shown = main.getSupportFragmentManager().getFragments();
            assertEquals(c[1], shown.get(shown.size() - 1).getClass());
            assertEquals(c[2], title(main));
            assertTrue(((BottomNavigationView) main.findViewById(R.id.bottom_nav)).getMenu().getItem((int) c[3]).isChecked());
            main.onBackPressed();
        }
    }

    @Test
    public void theBottomNavigationSwitchesBetweenTheFiveScreens() throws Exception {
        MainActivity main = home();
        Object[][] cases = {{R.id.nav_latest, FragmentLatest.class, "Latest"}, {R.id.nav_most, FragmentMost.class, "Most Viewed"},
                {R.id.nav_fav, FragmentFavourite.class, "Favourite"}, {R.id.nav_home, FragmentHome.class, "Home"},
                {R.id.nav_category, FragmentCategory.class, "Category"}};
        for (Object[] c : cases) {
            select(main, (int) c[0]);
            assertEquals(c[1], main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getClass());
            assertEquals(c[2], title(main));
        }
    }

    @Test
    public void withoutANetworkOrAServerTheCategoryScreenShowsItsErrorWhoseButtonTriesAgain() throws Exception {
        MainActivity main = home();
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        select(main, R.id.nav_category);
        assertEquals("Internet not connected", text(main, R.id.tv_empty_msg));
        shadowOf(connectivity).setActiveNetworkInfo(network);
        server.stop(0);
        main.findViewById(R.id.btn_empty_try).performClick();
        // The failed request takes real time, so this waits rather than asserting at once.
        waitFor(() -> text(main, R.id.tv_empty_msg).equals("Server not connected"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.fl_empty_cat).getVisibility());
        // Restarting on the same port lets the next retry reach the server, and also leaves it
        // running for later tests.
        startServer();
        main.findViewById(R.id.btn_empty_try).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // Once the server answers, the error panel goes away and the app shows a dialog with the
        // server's purchase-code message.
        assertEquals("This server has no purchase code to verify.", message.getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.fl_empty_cat).getVisibility());
    }
}
