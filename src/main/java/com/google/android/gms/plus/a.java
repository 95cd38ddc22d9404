/*
 * Deprecated wrapper whose four methods each forward straight to the kt it was built with, with a,
 * b, c and d calling the kt's c, d, e and g.
 */
package com.google.android.gms.plus;

import com.google.android.gms.internal.kt;

@Deprecated
public final class a implements com.google.android.gms.common.b {

    /**
     * Every method below forwards to this kt without adding behaviour.
     */
    final kt a;

    a(kt delegate) {
        this.a = delegate;
    }

    @Deprecated
    public final void a() {
        a.c();
    }

    @Deprecated
    public final void b() {
        a.d();
    }

    @Deprecated
    public final boolean c() {
        return a.e();
    }

    @Deprecated
    public final void d() {
        a.g();
    }
}
