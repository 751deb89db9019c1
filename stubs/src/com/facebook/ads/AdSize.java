/* Stand-in for Facebook Audience Network: a banner's height in dp. */
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}
