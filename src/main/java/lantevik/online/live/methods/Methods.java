/*
 * Collects helpers around an Activity: a network check, an OK dialog, building and sending API
 * requests, and showing ads. getAPIRequest builds the form body, and callAPI, which is static and
 * blocking, posts it to Setting.SERVER_URL and parses the reply as JSON, with LoadBase running it
 * off the UI thread. showInter sits between a tap and its action and calls the stored
 * InterAdListener once the ad closes or fails to load.
 */
package lantevik.online.live.methods;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import lantevik.online.live.interfaces.InterAdListener;
import lantevik.online.live.sharedPref.Setting;

public class Methods {
    private final Activity activity;
    private InterAdListener interAdListener;

    public Methods(Activity activity) {
        this.activity = activity;
    }

    public Methods(Activity activity, InterAdListener interAdListener) {
        this.activity = activity;
        this.interAdListener = interAdListener;
    }

    /**
     * True only when there is an active network that reports connected; with no active network the
     * result is false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /**
     * The single OK button only closes the dialog.
     */
    public void getVerifyDialog(String title, String message) {
        new MaterialAlertDialogBuilder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /** The form body of a request to the API server. */
    public String getAPIRequest(String method, int page, String catID, String searchText, String channelID, String name,
                                String email, String password, String phone, String comment, String userID, String rate, String type) {
        // keys and values are paired by index, so the two arrays must keep the same order and
        // length.
        String[] keys = {"cat_id", "search_text", "channel_id", "name", "email", "password", "phone", "comment", "user_id", "rate", "type"};
        String[] values = {catID, searchText, channelID, name, email, password, phone, comment, userID, rate, type};
        Uri.Builder builder = new Uri.Builder().appendQueryParameter("method", method)
                .appendQueryParameter("page", String.valueOf(page));
        for (int i = 0; i < keys.length; i++) {
            builder.appendQueryParameter(keys[i], values[i]);
        }
        // For example, method "search", page 1 and search text "news tv" with everything else
        // empty give method=search&page=1&cat_id=&search_text=news%20tv&channel_id=… with every
        // key present, even when its value is empty.
        return builder.build().getEncodedQuery();
    }

    /**
     * Blocking, so it must run off the main thread. An error status of 400 or above makes
     * getInputStream throw, and an empty body makes the Scanner throw.
     */
    public static JSONObject callAPI(String request) throws IOException, JSONException {
        HttpURLConnection connection = (HttpURLConnection) new URL(Setting.SERVER_URL).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(10000);
        // Enabling output turns the connection into a POST, with the body written below.
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(request.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            // The \A delimiter matches only at the start of the input, so next() returns the whole
            // reply as one token.
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }

    /** Shows an interstitial, then hands the position and type on to the listener. */
    public void showInter(int position, String type) {
        InterstitialAd interstitialAd = new InterstitialAd(activity, "YOUR_INTERSTITIAL_PLACEMENT_ID");
        // Nothing is shown until the ad loads. The listener then runs after the ad is dismissed,
        // or straight away on an error, so the action happens either way.
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDismissed(Ad ad) {
                interAdListener.onClick(position, type);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                interAdListener.onClick(position, type);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                interstitialAd.show();
            }
        }).build());
    }

    /**
     * Adds a banner 50dp high to the layout before starting its load.
     */
    public void showBannerAd(LinearLayout linearLayout) {
        AdView adView = new AdView(activity, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        linearLayout.addView(adView);
        adView.loadAd();
    }
}
