package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's ad request and its builder; with no ad network, test devices change
 * nothing.
 */
public final class c {

    /** Adds a test device id. */
    public c b(String deviceId) {
        return this;
    }

    /** Builds the request. */
    public c a() {
        return this;
    }
}
