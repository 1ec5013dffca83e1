// Stand-in for the ad service's interstitial: no ad is ever loaded or ready, so the pending
// action runs at once.
package com.mivorio.dev660614.app721521;

import android.app.Activity;

final class InterstitialHelper extends InterstitialHelperBase {

    @Override
    protected int getAdState() {
        return InterstitialMode.RUN_AFTER_SHOW;
    }

    @Override
    protected boolean canShowOn(Activity activity) {
        return false;
    }

    @Override
    protected boolean isAdLoaded() {
        return false;
    }

    @Override
    protected boolean isAdReady() {
        return false;
    }

    @Override
    protected void loadAd() {
    }
}
