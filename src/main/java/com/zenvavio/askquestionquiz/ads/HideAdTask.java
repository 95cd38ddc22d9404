/*
 * Runnable that hides the listener's ad container by setting it to GONE, so the container no
 * longer takes layout space.
 */
package com.zenvavio.askquestionquiz.ads;

import android.view.View;

final class HideAdTask implements Runnable {
    final AdBlockAwareListener listener;

    HideAdTask(AdBlockAwareListener paramAdBlockAwareListener) {
        this.listener = paramAdBlockAwareListener;
    }

    @Override
    public final void run() {
        listener.adContainer.setVisibility(View.GONE);
    }
}
