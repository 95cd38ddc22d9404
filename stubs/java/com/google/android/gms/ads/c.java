package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AdMob's ad request and its builder: it keeps the test devices it is given.
 */
public final class c {

    final List<String> testDevices = new ArrayList<String>();

    /** Adds a test device id. */
    public c b(String deviceId) {
        testDevices.add(deviceId);
        return this;
    }

    /** Builds the request. */
    public c a() {
        return this;
    }
}
