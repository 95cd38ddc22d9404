package com.appbrain.a;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the AppBrain SDK's internal singleton: it remembers whether init ran and offers
 * no exit ad, since there is no ad network here.
 */
public final class be {

    private static final be instance = new be();
    private boolean initialized;

    public static be a() {
        return instance;
    }

    public void a(boolean initialized) {
        this.initialized = initialized;
    }

    public boolean b() {
        return initialized;
    }

    /**
     * The exit offer: with no ad network it shows nothing and only logs that it was asked.
     */
    public void a(Context context) {
        Log.d("AppBrainStub", "exit offer asked: no ad network, none shown");
    }
}
