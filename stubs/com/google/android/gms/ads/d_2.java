package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's ad request under its obfuscated name; shows nothing and does no
 * network.
 */
public class d_2 {
}
