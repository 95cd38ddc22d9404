package com.google.android.gms.internal;

import android.content.Context;

/**
 * Stand-in for the Plus client's settings builder: it keeps the scopes it is given.
 */
public final class kw {

    private String[] scopes = new String[0];

    public kw(Context context) {
    }

    public void a(String[] scopes) {
        this.scopes = scopes;
    }

    public String[] a() {
        return scopes;
    }
}
