package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's banner size; shows nothing and does no network.
 */
public class AdSize {
    /**
     * Holds no width or height, unlike the library's.
     */
    public static final AdSize SMART_BANNER = new AdSize();
}
