package com.appbrain;

import android.content.Context;

import com.appbrain.a.be;

/**
 * Stand-in for the AppBrain ad SDK's entry point. There is no ad network here: init only marks
 * the SDK as started, so the exit offer check in MainActivity.onBackPressed passes.
 */
public final class AppBrain {

    private AppBrain() {
    }

    public static void init(Context context) {
        be.a().a(true);
    }
}
