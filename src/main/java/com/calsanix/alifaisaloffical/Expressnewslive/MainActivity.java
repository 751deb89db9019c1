/*
 * Runs the main screen of a live TV player: channel entries are read once from the Firebase
 * "Channels" node into a list that feeds a three-column grid, and tapping an entry plays its
 * stream URL in a single ExoPlayer. A carousel shows the image URLs passed in the launching intent
 * under "mylist", plus one fixed image appended in onCreate. Audience Network banners load at
 * start, and interstitials load on every channel tap and on a repeating timer; each is shown as
 * soon as it loads, and playback pauses while it is on screen. The fullscreen flag is shared by
 * the fullscreen button, exitFullscreen and onBackPressed. A network receiver registered in
 * onCreate is unregistered in onDestroy.
 */
package com.calsanix.alifaisaloffical.Expressnewslive;

import static android.content.ContentValues.TAG;

import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.tasks.Task;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ImageListener;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import adapter.ChannelAdapter;

import channel.ChannelClickListener;
import channel.ChannelItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import receiver.NetworkChangeReceiver;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;

/**
 * Implements ChannelClickListener so the adapter can report taps through onChannelClick; the
 * View.OnClickListener onClick has an empty body.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener,
        ChannelClickListener {

    RecyclerView.LayoutManager layoutManager;
    MediaItem mediaItem;
    InterstitialAdListener interstitialListener;
    CarouselView carouselView;
    private ProgressBar progressBar;
    private List<String> imageUrls;
    private AdView bottomBannerAd, topBannerAd;

    private List<ChannelItem> channels;
    private RecyclerView channelRecyclerView;
    private ChannelAdapter channelAdapter;

    TextView channelNameView;
    /**
     * Set by the first back press and cleared by a main-thread callback 2000 ms later; a second
     * press while it is true exits.
     */
    boolean backPressedOnce = false;
    /**
     * True while the player fills the screen in landscape; toggleFullscreen flips it, and
     * exitFullscreen only clears it.
     */
    boolean fullscreen = false;
    CardView carouselCard;


    FirebaseDatabase database;
    DatabaseReference databaseReference;

    ExoPlayer player;
    PlayerView playerView;
    private InterstitialAd interstitialAd;
    private NetworkChangeReceiver networkReceiver;
    private Timer timer;
    /**
     * Static, so it is shared by every instance; showToast displays only while it is exactly 0,
     * and showConnectionStatus lowers it and raises it again 3000 ms later.
     */
    public static int toastSuppressCount = 0;
    private ReviewManager reviewManager;

    public static void showConnectionStatus(boolean isConnected, Context context) {
        if (isConnected) {
            toastSuppressCount--;
            showToast("We are back Online!!!", context);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    toastSuppressCount++;
                }
            }, 3000); // 3 seconds in milliseconds
        } else {
            showToast("PLEASE CHEK YOUR INTERNET", context);
        }
    }

    /**
     * When isSuccessful() holds, getResult() is handed to reviewManager's flow. Any other outcome shows the app's
     * own rate dialog instead, unless the activity is finishing.
     */
    private void onReviewFlowRequested(Task<ReviewInfo> request) {
        if (request.isSuccessful()) {
            reviewManager.launchReviewFlow(this, request.getResult())
                    .addOnCompleteListener(MainActivity::onReviewFlowResult);
        } else if (!isFinishing()) {
            // Fallback path.
            showRateDialog();
        }
    }

    private static void onReviewFlowResult(Task<Void> result) {
    }

    private static void onRatePositiveClick(DialogInterface dialog, int which) {
    }

    private static void onRateNegativeClick(DialogInterface dialog, int which) {
    }

    private static void onRateNeutralClick(DialogInterface dialog, int which) {
    }

    private static void onRateCancel(DialogInterface dialog) {
    }

    /**
     * Any nonzero toastSuppressCount, negative or positive, drops the message without showing
     * anything.
     */
    private static void showToast(String message, Context context) {
        if (toastSuppressCount == 0) {
            Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * CONNECTIVITY_ACTION has to be registered at runtime to be received on API 24 and up; both
     * branches register the same filter, and below API 23 nothing is registered.
     */
    private void registerNetworkReceiver() {
        // Register the receiver for receiving network change broadcasts
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Register the receiver for receiving network change broadcasts (backward compatible)
            registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    /**
     * The app's own rating dialog, used when the Play review flow cannot start; each button and
     * the cancel action are routed to their static handlers.
     */
    private void showRateDialog() {
        new MaterialAlertDialogBuilder(MainActivity.this)
                .setTitle(R.string.rate_app_title)
                .setMessage(R.string.rate_app_message)
                .setPositiveButton(R.string.rate_btn_pos,
                        (dialog, which) -> {
                            onRatePositiveClick(dialog, which);
                        })
                .setNegativeButton(R.string.rate_btn_neg,
                        (dialog, which) -> {
                            onRateNegativeClick(dialog, which);
                        })
                .setNeutralButton(R.string.rate_btn_nut,
                        (dialog, which) ->{
                            onRateNeutralClick(dialog, which);

                        })
                .setOnCancelListener(dialog -> {
                    onRateCancel(dialog);
                })
                .show();
    }

    /**
     * Does nothing unless fullscreen is true; when it is, it performs the same steps as the exit
     * branch of toggleFullscreen.
     */
    public void exitFullscreen() {
        if (fullscreen) {
            carouselView.setVisibility(View.VISIBLE);
            carouselCard.setVisibility(View.VISIBLE);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            MainActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


            // The cast requires the player view's parent to be a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) playerView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Converts 200 dp to pixels: at density 2.0 the player becomes 400 px tall, and at 3.0
            // it becomes 600 px tall.
            params.height = (int) (200 * getApplicationContext().getResources().getDisplayMetrics().density);
            playerView.setLayoutParams(params);
            fullscreen = false;
        }
    }

    /**
     * Called by the carousel for each page index from 0 to imageUrls.size() - 1; Glide shows the
     * app icon until the image at that index has loaded.
     */
    ImageListener imageListener = new ImageListener() {
        @Override
        public void setImageForPosition(int position, ImageView imageView) {
            // Load the image using Glide
            Glide.with(getApplicationContext()).load(imageUrls.get(position)).placeholder(R.drawable.app_icon).into(imageView);
        }
    };



    /**
     * Creates two banner views, attaches one to each container, and then starts loading; they are
     * kept in fields so that onDestroy can destroy them.
     */
    public void loadBannerAds() {
        topBannerAd = new AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        bottomBannerAd = new AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        // Find the Ad Container
        LinearLayout banner_layout = findViewById(R.id.banner_container);
        LinearLayout banner_layout2 = findViewById(R.id.banner_container2);

        // Add the ad view to your activity layout
        banner_layout.addView(topBannerAd);
        banner_layout2.addView(bottomBannerAd);
        topBannerAd.loadAd();
        bottomBannerAd.loadAd();
    }

    public void loadChannels() {
         // Removes itself at the end of its first onDataChange, so the channel list is built from
         // one snapshot and later database changes are ignored.
         ValueEventListener postListener = new ValueEventListener() {
             @Override
             public void onDataChange(DataSnapshot dataSnapshot) {
                 for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                     // Each child of "Channels" is read as a map; if no child yields a map, no
                     // item is added and the progress bar stays visible.
                     Map<String, Object> post = (Map<String, Object>) postSnapshot.getValue();
                     // Extract data from the post map
                     if (post != null) {
                         progressBar.setVisibility(View.INVISIBLE);
                         ChannelItem channelItem = new ChannelItem();
                         // Keys are looked up exactly as stored, so a child that lacks one gives a
                         // null title, URL or thumbnail.
                         channelItem.setTitle((String)post.get("strch_Title"));
                         channelItem.setUrl((String)post.get("channle_url"));
                         channelItem.setThumbnail((String)post.get("channel_thumbnail"));
                         channels.add(channelItem);
                         // Loads the stream of channel index 0 through switchChannel, which stops,
                         // sets and prepares the player but never calls play.
                         switchChannel(channels.get(0).getUrl());
                         // The grid layout manager and the adapter are attached here, once at
                         // least one item exists.
                         channelRecyclerView.setLayoutManager(layoutManager);
                         channelRecyclerView.setAdapter(channelAdapter);
                     }
                 }

                 databaseReference.child("Channels").removeEventListener(this);
             }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    // On a cancelled read the list stays empty and the progress bar stays visible.
                    Log.w(TAG, "Failed to read value.", databaseError.toException());
                }

         };
         // Returns before any data arrives; Firebase calls postListener with the current value of
         // "Channels" once it is available.
         databaseReference.child("Channels").addValueEventListener(postListener);
    }

    @Override
    public void onChannelClick(View view, int position) {
        // position indexes the same channels list that the adapter was built with.
        ChannelItem channel = channels.get(position);
        playChannel(channel.getUrl(), channel.getTitle());
    }

    /**
     * Requests an interstitial first; onAdLoaded shows it once it has loaded, and the ad listener
     * pauses playback while it is displayed. The stream is then set, prepared and started.
     */
    public void playChannel(String url, String name) {
        loadInterstitialAd();
         mediaItem = MediaItem.fromUri(url);
        player.setMediaItem(mediaItem);
        // Writes the name again whenever the player reports buffering, which replaces an error
        // message left by an earlier load.
        player.addListener(new Player.Listener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // Functionality for player state change
                if (playbackState == Player.STATE_BUFFERING) {
                    channelNameView.setText(name);
                }

            }
        });

        player.prepare();
        player.setPlayWhenReady(true);
        channelNameView.setText(name);
        // Add new listener for error handling
        player.addListener(new Player.Listener() {
            @Override
            public void onPlayerError(PlaybackException error) {
                // Handle error here
                channelNameView.setText("Streaming Not Available \n Please Try Again later");
            }
        });
    }

    /**
     * Unlike playChannel, this requests no ad, does not start playback and does not change the
     * displayed name.
     */
    public void switchChannel(String url) {
        player.stop();
         mediaItem = MediaItem.fromUri(url);
        player.setMediaItem(mediaItem);
        player.prepare();
    }

    /**
     * progressBar must already be assigned, so onCreate looks it up before calling this.
     */
    public void initChannelList() {
        channelRecyclerView = findViewById(R.id.recler_channel);
        channels = new ArrayList<>();
        progressBar.setVisibility(View.VISIBLE);
        // Only registers a listener; its callback runs later on the main thread, after
        // channelAdapter and layoutManager below have been assigned, and it uses both.
        loadChannels();
        channelAdapter = new ChannelAdapter(channels, this);
        // Set up the RecyclerView
        layoutManager = new GridLayoutManager(this, 3);
        channelRecyclerView.setAdapter(channelAdapter);
        channelAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // 1) If we’re fullscreen, pop out first
        if (fullscreen) {
            // Returning here keeps this press from counting toward the double-back exit.
            exitFullscreen();
            return;
        }
        // 2) If already in double‑back mode → finish the app
        if (backPressedOnce) {
            // On a second press within 2 seconds, the activity finishes, playback stops, and then
            // a review is requested.
            super.onBackPressed();
            player.stop();
            requestReview();
            return;
        }

        // 3) First press → show toast and start reset timer
        backPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

        // Example: a first press at 0 ms sets the flag; a second press at 1500 ms exits, but a
        // press at 2500 ms finds the flag cleared and shows the toast again.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                backPressedOnce = false;
            }
        }, 2000);
    }


    @Override
    public void onClick(View v) {
        // this method is required
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setupStatusBar();

        carouselCard = findViewById(R.id.crousal_card);
        imageUrls = new ArrayList<>();
        reviewManager = ReviewManagerFactory.create(this);
        channelNameView = findViewById(R.id.current_channel_name_id);
        // Keeps the display on while this window is shown, so the screen timeout does not
        // interrupt video.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Looked up before initChannelList, which sets the bar's visibility.
        progressBar = findViewById(R.id.pbr);
        imageUrls = new ArrayList<>();
        database = FirebaseDatabase.getInstance();
        databaseReference = database.getReference();
        // Built before initChannelList because the channel callback calls switchChannel on this
        // player.
        player = new ExoPlayer.Builder(getApplicationContext()).build();

        playerView = findViewById(R.id.video_view);
        playerView.setPlayer(player);
        playerView.setShowNextButton(false);
        playerView.setShowPreviousButton(false);
        playerView.setAccessibilityLiveRegion(View.ACCESSIBILITY_LIVE_REGION_POLITE);
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");

        initChannelList();

        // The Audience Network SDK is initialised before any banner or interstitial is loaded.
        AudienceNetworkAds.initialize(getApplicationContext());
        loadBannerAds();
        interstitialAd = new InterstitialAd(this, "YOUR_INTERSTITIAL_PLACEMENT_ID");
        // The listener has to exist before loadInterstitialAd runs, because each load config
        // attaches interstitialListener.
        createAdListener();
        // The fullscreen button sits inside the player view's controller layout, so it is found
        // through playerView.
        playerView.findViewById(R.id.exo_fullscreen_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFullscreen();
            }
        });

          // Created before registration; unregisterNetworkReceiver in onDestroy unregisters this
          // same instance.
          networkReceiver = new NetworkChangeReceiver();

        // Register the network receiver
        registerNetworkReceiver();
        Bundle extras = getIntent().getExtras();

        // Replaces the empty list created earlier with the list SplashScreenActivity passes under
        // "mylist"; one more image URL is then appended, so the page count is at least 1.
        imageUrls = extras.getStringArrayList("mylist");
        imageUrls.add("https://firebasestorage.googleapis.com/v0/b/media-bucket.example/o/Channel_Images%2FWhite%20Blue%20Minimalist%20Education%20Banner.png?alt=media&token=YOUR_STORAGE_TOKEN");
        carouselView = findViewById(R.id.carouselView);
        // The carousel is set up only if the layout contains it; it then asks imageListener for
        // each page.
        if (carouselView != null) {
            carouselView.setPageCount(imageUrls.size());
            carouselView.setImageListener(imageListener);
        }

        scheduleInterstitialAds();
     }

    @Override
    protected void onDestroy() {
        // Releases what onCreate created; timer.cancel stops any further scheduled ad loads.
        super.onDestroy();
        unregisterNetworkReceiver();
        player.release();
        topBannerAd.destroy();
        bottomBannerAd.destroy();
        interstitialAd.destroy();
        timer.cancel();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback pauses when the activity leaves the foreground, and nothing here resumes it
        // when the activity returns.
        player.pause();
    }



    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    /**
     * Each call starts a new load with interstitialListener attached; the ad is displayed in
     * onAdLoaded, whether the load came from a channel tap or from the timer.
     */
    public void loadInterstitialAd() {
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig().withAdListener(interstitialListener).build());
    }

    /**
     * Switches between portrait with a 200 dp player and landscape immersive fullscreen, where the
     * player fills its parent.
     */
    public void toggleFullscreen() {
        if (fullscreen) {
            carouselView.setVisibility(View.VISIBLE);

            carouselCard.setVisibility(View.VISIBLE);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            MainActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) playerView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = (int) (200 * getApplicationContext().getResources().getDisplayMetrics().density);
            playerView.setLayoutParams(params);
            fullscreen = false;

        } else {

            // INVISIBLE hides the carousel but keeps its space in the layout.
            carouselView.setVisibility(View.INVISIBLE);

            carouselCard.setVisibility(View.INVISIBLE);
            // Sticky immersive mode hides the status and navigation bars; a swipe shows them
            // briefly, after which they hide again.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            MainActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) playerView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            playerView.setLayoutParams(params);
            fullscreen = true;
        }

    }

    /**
     * Builds the listener passed with every interstitial load, so it must run before the first
     * loadInterstitialAd.
     */
    public void createAdListener() {
        interstitialListener = new InterstitialAdListener() {
            // This calls the same player.pause() that onPause uses while the ad is on screen, and play()
            // runs when the ad is dismissed.
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                player.pause();
                Log.e(TAG, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                player.play();
                Log.e(TAG, "Interstitial ad dismissed.");

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            // Showing the ad directly from this callback means every successful load leads
            // straight to a display.
            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
                // Show the ad
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d(TAG, "Interstitial ad impression logged!");
            }
        };
    }

    /**
     * Colouring the status bar requires FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS to be set and
     * FLAG_TRANSLUCENT_STATUS to be cleared; below API 21 the default bar is kept.
     */
    public void setupStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // finally change the color
            window.setStatusBarColor(this.getResources().getColor(R.color.statusbar));
        }
    }

    public void scheduleInterstitialAds() {
        timer = new Timer();
        // The first load comes after 5 × 60 × 1000 = 300000 ms (5 minutes), then one every 480000
        // ms (8 minutes); fixed rate keeps the schedule tied to its start time.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                loadInterstitialAd();
            }
        }, 5 * 60 * 1000, 8 * 60 * 1000);
    }

    /**
     * Asks Play for review info; onReviewFlowRequested then launches the in-app review or falls
     * back to showRateDialog.
     */
    public void requestReview() {
        reviewManager.requestReviewFlow().addOnCompleteListener(this::onReviewFlowRequested);
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered, as
     * happens below API 23; catching it lets onDestroy go on to release the player and ads.
     */
    protected void unregisterNetworkReceiver() {
        try {
            unregisterReceiver(networkReceiver);

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
