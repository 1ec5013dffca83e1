/*
 * Base for interstitial ad helpers. A subclass reports an InterstitialMode through getAdState and
 * says whether its ad is ready. requestShow stores an action and runs it before the ad, at once
 * when no ad is ready, or after the ad according to the mode. Under the dismiss and complete modes
 * it waits for dismissAd or completeAd, and each of these paths calls
 * AdManager.onInterstitialFinished. Static fields hold audio state that the nested receiver
 * updates from playback broadcasts.
 */
package com.mivorio.dev660614.app721521;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {

    static Context appContext;
    static AudioItem currentAudio;
    static boolean awaitingAudio;
    static AudioServiceReceiver audioReceiver;
    boolean ready = true;
    private Runnable pendingAction;

    /**
     * Clears the action after running it, so a later call in the same cycle, such as dismissAd
     * after requestShow, does not run it again.
     */
    private void runPendingAction() {
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    protected abstract int getAdState();
    protected abstract boolean canShowOn(final Activity activity);

    /**
     * Returns whether an ad was ready. The stored action replaces any earlier one that has not run
     * yet.
     */
    public final boolean requestShow(final Runnable pendingAction) {
        this.pendingAction = pendingAction;

        if (getAdState() == InterstitialMode.RUN_BEFORE_SHOW) {
            runPendingAction();
            AdManager.onInterstitialFinished();
        }

        final boolean isReady = isAdReady();
        // An unready ad cannot defer the action, so it runs now whatever the mode.
        if (!isReady || getAdState() == InterstitialMode.RUN_AFTER_SHOW) {
            runPendingAction();
            AdManager.onInterstitialFinished();
        }
        return isReady;
    }

    protected void onAdHidden() {

    }

    protected abstract boolean isAdLoaded();

    protected abstract boolean isAdReady();

    protected abstract void loadAd();

    protected final void dismissAd() {
        // RUN_ON_COMPLETE also runs the action on dismiss, so it still runs if the ad is closed
        // before completing.
        if (getAdState() == InterstitialMode.RUN_ON_DISMISS || getAdState() == InterstitialMode.RUN_ON_COMPLETE) {
            runPendingAction();
        }
        AdManager.onInterstitialFinished();
    }

    protected final void completeAd() {
        if (getAdState() == InterstitialMode.RUN_ON_COMPLETE) {
            runPendingAction();
        }
        AdManager.onInterstitialFinished();
    }

    /**
     * Takes the parcelable audio item from a Paused playback broadcast, but only while
     * awaitingAudio is set, then clears the flag so that later pauses are ignored.
     */
    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || !"".equals(intent.getAction())) {
                return;
            }

            final String key = intent.getStringExtra("");
            switch (AudioPlaybackService.State.valueOf(key)) {
                case Paused:
                    if (awaitingAudio) {
                        currentAudio = intent.getParcelableExtra("");
                        awaitingAudio = false;
                    }
                    break;
            }
        }
    }
}
