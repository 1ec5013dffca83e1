// Stand-in for the ad service, which is not rebuilt: it loads no ad, so the banner panel stays
// closed and nothing waits on an interstitial.
package com.mivorio.dev660614.app721521;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdManager {

    public static void loadBannerAd(Activity activity, LinearLayout layout, AdConfig.Placement placement) {
        ((SlidingPanel) layout).setPanelOpen(false, false);
    }

    public static void onInterstitialFinished() {
    }
}
