package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's request builder under its obfuscated name; shows nothing and does
 * no network.
 */
public class f_2 {
    public d_2 a() {
        return new d_2();
    }
}
