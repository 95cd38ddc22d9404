package com.google.android.gms.common;

import android.os.Bundle;

/**
 * Stand-in for Play Services' connection callbacks.
 */
public interface c {

    /** The client connected. */
    void a(Bundle connectionHint);

    /** The client disconnected. */
    void b();
}
