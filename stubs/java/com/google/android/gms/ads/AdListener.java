package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's ad listener: the callbacks an AdView reports its loads to.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
