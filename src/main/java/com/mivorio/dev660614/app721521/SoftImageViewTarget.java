/*
 * Hands a loaded drawable to an ImageView held by a soft reference. The drawable is applied only
 * when the view's tag is a String equal to the expected tag, ignoring case. A successful delivery
 * clears the tag.
 */
package com.mivorio.dev660614.app721521;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

/**
 * Sets the loaded drawable on the image view while its tag still matches the expected one.
 */
public final class SoftImageViewTarget
        implements ImageLoader.ImageLoaderCallback {

    /**
     * The soft reference lets the view be collected while a load is pending. Once the reference is
     * cleared, the result is dropped.
     */
    private final SoftReference<ImageView> imageViewRef;
    private final String expectedTag;

    public SoftImageViewTarget(ImageView view, String expectedTag) {
        imageViewRef = new SoftReference<>(view);
        this.expectedTag = expectedTag;
    }

    @Override
    public void onBitmapLoaded(BitmapDrawable drawable) {
        ImageView view = imageViewRef.get();
        if (view != null) {
            final Object tag = view.getTag();
            // The match ignores case, so "IMG_1" matches "img_1". A non-String tag or a null tag
            // never matches.
            if (tag != null && tag instanceof String && ((String) tag).equalsIgnoreCase(expectedTag)) {
                view.setImageDrawable(drawable);
                // Clearing the tag means a second delivery for the same tag no longer matches and
                // is ignored.
                view.setTag(null);// let go
            }
        }
    }
}
