package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's ad request; shows nothing and does no network.
 */
public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
