package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's ad sizes; f is the banner that fills the screen's width.
 */
public final class d {

    public static final d f = new d();

    private d() {
    }
}
