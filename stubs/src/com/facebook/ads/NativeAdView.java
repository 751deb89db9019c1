/* Stand-in for Facebook Audience Network: a native ad renders as a plain, empty ad view. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeAdView {
    public static View render(Context context, NativeAd nativeAd) {
        return new AdView(context, "", AdSize.BANNER_HEIGHT_50);
    }
}
