package com.a.a;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for an unidentified SDK whose start call MainActivity.onCreate makes. Nothing is
 * known of what it does, so it only logs the call.
 */
public final class d {

    private d() {
    }

    public static void a(Context context) {
        Log.d("SdkStub", "start call from " + context.getPackageName());
    }
}
