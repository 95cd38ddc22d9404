/*
 * Wraps a gb built from a context, the two listener objects, an account name and scopes, and
 * passes each of its three no-argument methods straight to gb's d, e and g; outside code gets
 * instances through b.a().
 */
package com.google.android.gms.a;

import android.content.Context;

import com.google.android.gms.common.c;
import com.google.android.gms.common.d;
import com.google.android.gms.internal.gb;

@Deprecated
public final class a implements com.google.android.gms.common.b {
    private final gb a;

    private a(Context context, c connectionCallbacks,
            d connectionFailedListener, String accountName, String[] scopes) {
        this.a = new gb(context, connectionCallbacks,
                connectionFailedListener, accountName, scopes);
    }

    /**
     * The extra byte only tells this overload apart from the private constructor; its value is
     * never read.
     */
    a(Context context, c connectionCallbacks, d connectionFailedListener,
            String accountName, String[] scopes, byte unused) {
        this(context, connectionCallbacks, connectionFailedListener, accountName, scopes);
    }

    @Deprecated
    public final void a() {
        a.d();
    }

    @Deprecated
    public final boolean b() {
        return a.e();
    }

    @Deprecated
    public final void c() {
        a.g();
    }
}
