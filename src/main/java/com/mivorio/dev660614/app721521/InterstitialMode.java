/*
 * Four int codes, 0 to 3, for the moment an action runs relative to showing, dismissing or
 * completing.
 */
package com.mivorio.dev660614.app721521;

/**
 * When InterstitialHelperBase runs its pending action.
 */
final class InterstitialMode {
    static final int RUN_BEFORE_SHOW = 0;
    static final int RUN_AFTER_SHOW = 1;
    static final int RUN_ON_DISMISS = 2;
    static final int RUN_ON_COMPLETE = 3;
}
