/*
 * A LinearLayout panel that slides up from the bottom of a RelativeLayout parent to open. When
 * closing, it slides down while fading. isOpen tracks the state, and setPanelOpen with the current
 * state does nothing. The slide duration comes from the duration attribute, and the fade animation
 * is loaded once in the constructor. A close hides the view through hideListener after the
 * animation ends, or right away when it is not animated or not on screen.
 */
package com.mivorio.dev660614.app721521;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class SlidingPanel extends LinearLayout {

    private int duration = 300;
    private boolean isOpen = false;
    private Animation fadeAnimation = null;
    /**
     * Sets the view to GONE only when the close animation ends, so the panel stays visible while
     * it slides out.
     */
    Animation.AnimationListener hideListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    public SlidingPanel(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.SlidingPanel, 0, 0);
        // Reads the duration attribute in milliseconds, and falls back to 300 when it is unset.
        duration = a.getInt(R.styleable.SlidingPanel_duration, 300);
        a.recycle();

        // Loaded once here and reused on every animated close.
        fadeAnimation = AnimationUtils.loadAnimation(context, R.anim.fade);
    }

    @SuppressWarnings("all")
    public final void setPanelOpen(boolean panelOpen, boolean animated) {
        // Asking for the current state returns early, so a running animation is not restarted.
        if (panelOpen == isOpen) return;
        Rect rect = new Rect();
        // getLocalVisibleRect returns false when no part of the view is visible. A panel that is
        // off screen then closes without animating.
        boolean onScreen = getLocalVisibleRect(rect);
        TranslateAnimation translateAnimation = null;

        final AnimationSet animationSet = new AnimationSet(true);
        // The state flips before any animation starts, so isOpen already holds the target state
        // during the animation.
        this.isOpen = panelOpen;
        if (isOpen) {
            // New params are set on every open. ALIGN_PARENT_BOTTOM only takes effect inside a
            // RelativeLayout parent.
            final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            setLayoutParams(layoutParams);
            setVisibility(View.VISIBLE);
            if (animated) {
                // Slides from one panel height below its place up to 0; a 200 px panel starts 200
                // px lower. Before layout, getHeight is 0 and the slide covers no distance.
                translateAnimation = new TranslateAnimation(0, 0, getHeight(), 0);
            }
        } else {
            if (animated && onScreen) {
                // The mirror of the open slide, moving down by the full height. hideListener sets
                // GONE once it finishes.
                translateAnimation = new TranslateAnimation(0, 0, 0, getHeight());
                translateAnimation.setAnimationListener(hideListener);
                // The fade joins the same set, so it shares the set's duration and interpolator.
                animationSet.addAnimation(fadeAnimation);
            } else {
                setVisibility(View.GONE);
            }
        }

        // translateAnimation is non-null only on animated paths, so closes without animation skip
        // this block.
        if (animated && translateAnimation != null) {
            animationSet.addAnimation(translateAnimation);
            // Duration set on the set applies to every child, including the fade.
            animationSet.setDuration(duration);
            // A factor of 1.0 makes the motion speed up with the square of elapsed time.
            animationSet.setInterpolator(new AccelerateInterpolator(1.0f));
            startAnimation(animationSet);
        }
    }

    /**
     * Parcelable state holding one int after the superclass state. Reads and writes must keep this
     * same order.
     */
    static class SavedState extends BaseSavedState {
        int value;

        /**
         * Parcelable requires a static CREATOR in order to rebuild instances from a Parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        private SavedState(Parcel in) {
            super(in);
            // Read after super(in), matching writeToParcel, which writes the int after the
            // superclass data.
            value = in.readInt();
        }


        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(value);
        }

    }

}
