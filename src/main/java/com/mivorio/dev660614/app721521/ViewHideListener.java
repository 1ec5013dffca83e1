/*
 * An animation listener that sets a view to GONE when the animation ends. It holds the view
 * through a weak reference, and a view already collected is skipped.
 */
package com.mivorio.dev660614.app721521;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class ViewHideListener implements Animation.AnimationListener {

    final WeakReference<View> viewRef;
    final int hiddenVisibility;

    /**
     * @param viewToHide View to hide at the end of the animation
     */
    public ViewHideListener(View viewToHide) {
        this.viewRef = new WeakReference<>(viewToHide);
        // Fixed to GONE here, so the hidden view also gives up its layout space.
        this.hiddenVisibility = View.GONE;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        final View view = viewRef.get();
        if (view != null) {
            view.setVisibility(hiddenVisibility);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

}
