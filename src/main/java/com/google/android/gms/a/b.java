/*
 * Gathers the arguments for an a: the context and two listeners are fixed at construction, the
 * scopes start as the single appstate scope and the account name as a fixed default, and
 * a(String...) can replace the scopes before a() builds the client.
 */
package com.google.android.gms.a;

import android.content.Context;

import com.google.android.gms.common.c;
import com.google.android.gms.common.d;

@Deprecated
public final class b {
    private static final String[] a = new String[] {
            "https://www.googleapis.com/auth/appstate" };

    private Context b;
    private c c;
    private d d;
    private String[] e;
    private String f;

    public b(Context context, c connectionCallbacks,
            d connectionFailedListener) {
        this.b = context;
        this.c = connectionCallbacks;
        this.d = connectionFailedListener;

        this.e = a;
        this.f = "<<default account>>";
    }

    public final a a() {
        // The byte 0 only selects a's package-level constructor.
        return new a(b, c, d, f, e, (byte) 0);
    }

    public final b a(String... scopes) {
        this.e = scopes;
        return this;
    }
}
