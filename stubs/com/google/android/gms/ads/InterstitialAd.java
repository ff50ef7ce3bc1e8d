package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad service's full-screen ad: it shows nothing and does no network, so no ad is
 * ever loaded.
 */
public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    /**
     * Always false; the library's becomes true once loaded.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
