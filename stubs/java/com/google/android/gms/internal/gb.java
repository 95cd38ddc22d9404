package com.google.android.gms.internal;

import android.content.Context;

import com.google.android.gms.common.c;
import com.google.android.gms.common.d;

/**
 * Stand-in for the app-state (cloud save) client (sign-in is not rebuilt): it connects and
 * disconnects at once and reports both to its callbacks.
 */
public final class gb {

    private final c callbacks;
    private boolean connected;

    public gb(Context context, c callbacks, d failureListener, String accountName,
            String[] scopes) {
        this.callbacks = callbacks;
    }

    /** Connects. */
    public void d() {
        connected = true;
        callbacks.a(null);
    }

    public boolean e() {
        return connected;
    }

    /** Disconnects. */
    public void g() {
        if (connected) {
            connected = false;
            callbacks.b();
        }
    }
}
