/*
 * Hands a loaded drawable to a PhotoView held by a soft reference. Delivery happens only when the
 * view's tag is a String equal to the expected tag, ignoring case. A successful delivery clears
 * the tag.
 */
package com.mivorio.dev660614.app721521;

import android.graphics.drawable.BitmapDrawable;

import com.github.chrisbanes.photoview.PhotoView;

import java.lang.ref.SoftReference;

/**
 * Sets the loaded drawable on the photo view while its tag still matches the expected one.
 */
public final class PhotoViewTarget
        implements ImageLoader.ImageLoaderCallback {

    /**
     * The soft reference lets the view be collected while a load is pending. Once the reference is
     * cleared, the result is dropped.
     */
    private final SoftReference<PhotoView> photoViewRef;
    private final String expectedTag;

    public PhotoViewTarget(PhotoView view, String expectedTag) {
        photoViewRef = new SoftReference<>(view);
        this.expectedTag = expectedTag;
    }

    @Override
    public void onBitmapLoaded(BitmapDrawable drawable) {
        PhotoView view = photoViewRef.get();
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
