package com.purplebrain.adbuddiz.sdk;

import android.app.Activity;

/**
 * Stand-in for the second ad service: it shows nothing and does no network.
 */
public class AdBuddiz {
    public static void cacheAds(Activity activity) {
    }

    /**
     * Shows nothing, unlike the library.
     */
    public static void showAd(Activity activity) {
    }
}
