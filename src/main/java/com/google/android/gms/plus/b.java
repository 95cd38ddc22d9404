/*
 * Keeps a context and two listener objects, plus a kw made from the context at construction.
 * a(String...) passes scopes to that kw and returns this for chaining, and a() builds an a around
 * a new kt made from the stored values and d.a().
 */
package com.google.android.gms.plus;

import android.content.Context;

import com.google.android.gms.internal.kt;
import com.google.android.gms.internal.kw;

@Deprecated
public final class b {

    private final Context a;
    private final com.google.android.gms.common.c b;
    private final com.google.android.gms.common.d c;
    private final kw d;

    public b(Context context, com.google.android.gms.common.c connectionCallbacks,
            com.google.android.gms.common.d connectionFailedListener) {
        this.a = context;
        this.b = connectionCallbacks;
        this.c = connectionFailedListener;
        this.d = new kw(this.a);
    }

    public final a a() {
        return new a(new kt(a, b,
                c, d.a()));
    }

    public final b a(String... scopes) {
        d.a(scopes);
        return this;
    }
}
