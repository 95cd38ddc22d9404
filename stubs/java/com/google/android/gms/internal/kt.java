package com.google.android.gms.internal;

import android.content.Context;

import com.google.android.gms.common.c;
import com.google.android.gms.common.d;

/**
 * Stand-in for the Google+ client (sign-in is not rebuilt): it connects and disconnects at once
 * and reports both to its callbacks.
 */
public final class kt {

    private final c callbacks;
    private boolean connected;

    public kt(Context context, c callbacks, d failureListener, String[] scopes) {
        this.callbacks = callbacks;
    }

    /** Connects. */
    public void c() {
        connected = true;
        callbacks.a(null);
    }

    /** Disconnects. */
    public void d() {
        if (connected) {
            connected = false;
            callbacks.b();
        }
    }

    public boolean e() {
        return connected;
    }

    /** Forgets the signed-in account, which leaves the client disconnected. */
    public void g() {
        d();
    }
}
