/*
 * Ad listener that logs successful loads and, when a load fails, scans /etc/hosts for any line
 * containing admob. If no such line is found, it posts a HideAdTask to the main looper so the ad
 * container is set to GONE. If one is found, the container is left as it is.
 */
package com.zenvavio.askquestionquiz.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class AdBlockAwareListener extends AdListener {
    private static String logTag = AdBlockAwareListener.class.getName();
    
    protected FrameLayout adContainer;

    public AdBlockAwareListener(FrameLayout container) {
        super();
        this.adContainer = container;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        Log.d(logTag, "AD RECEIVED");
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);


        // an "admob" entry in the hosts file means an ad blocker is installed
        boolean hasAdBlocker = false;

        // Any error while opening or reading the file counts as no blocker, which leads to the
        // container being hidden.
        try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream("/etc/hosts")))) {
            String s;

            // scan the hosts file line by line until an "admob" entry is found
            do {
                s = br.readLine();
                if (s != null) {
                    if (s.contains("admob")) {
                        hasAdBlocker = true;
                        break;
                    }
                } else
                    break;
            }
            while (true);
        } catch (Exception e) {
            hasAdBlocker = false;
        }


        if (hasAdBlocker)
            Log.d("kamusku", "THERE IS AD BLOCKER");
        else
            Log.d("kamusku", "NO AD BLOCKER DETECTED");


        // Posting to the main looper keeps the visibility change on the UI thread, whichever
        // thread delivered the failure callback.
        if(!hasAdBlocker){
            // hide the ad container
            new Handler(Looper.getMainLooper()).post(new HideAdTask(this));
        }        
    }    
}
