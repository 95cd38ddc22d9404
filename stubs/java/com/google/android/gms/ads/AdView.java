package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for AdMob's banner view. There is no ad network here: every load fails with
 * ERROR_CODE_NETWORK_ERROR, reported on the main looper as the real view does.
 */
public final class AdView extends View {

    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    /** Sets the ad unit; no ad network serves it. */
    public void a(String adUnitId) {
    }

    /** Sets the ad size; no ad is laid out. */
    public void a(d adSize) {
    }

    public void a(AdListener listener) {
        this.listener = listener;
    }

    /** Loads an ad for the request. */
    public void a(c request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailedToLoad(ERROR_CODE_NETWORK_ERROR);
                }
            }
        });
    }
}
