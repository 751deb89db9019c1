/* Stand-in for Facebook Audience Network: what an interstitial's listener is told; each does nothing unless overridden. */
package com.facebook.ads;

public interface InterstitialAdListener {
    default void onInterstitialDisplayed(Ad ad) {
    }

    default void onInterstitialDismissed(Ad ad) {
    }

    default void onError(Ad ad, AdError adError) {
    }

    default void onAdLoaded(Ad ad) {
    }

    default void onAdClicked(Ad ad) {
    }

    default void onLoggingImpression(Ad ad) {
    }
}
