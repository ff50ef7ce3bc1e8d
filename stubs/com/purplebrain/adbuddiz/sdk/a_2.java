package com.purplebrain.adbuddiz.sdk;

import android.app.Activity;

/**
 * Stand-in for the second ad service (obfuscated names): it shows nothing and does no network.
 */
public class a_2 {
    /** Prepares ads for the activity. */
    public static void a(Activity activity) {
    }

    /** Shows an ad over the activity. */
    public static void b(Activity activity) {
    }
}
