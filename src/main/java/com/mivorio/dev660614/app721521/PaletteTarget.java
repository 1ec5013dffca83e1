/*
 * Ends a Glide palette load by reporting a size and forwarding the result. The public constructor
 * sets both dimensions to Integer.MIN_VALUE. getSize validates them and reports them to Glide,
 * which then loads. onResourceReady hands the palette to the callback when one is set, while load
 * start and failure defer to BaseTarget.
 */
package com.mivorio.dev660614.app721521;

import android.graphics.drawable.Drawable;

/**
 * Passes the loaded palette to the callback; nothing is displayed.
 */
public final class PaletteTarget extends com.bumptech.glide.request.target.BaseTarget<android.support.v7.graphics.Palette> {

    /**
     * Package-private and not final, so it can be swapped or cleared after construction. A null
     * value makes delivery a no-op.
     */
    PaletteCallback callback;
    private final int width;
    private final int height;

    /**
     *
     * @param callback palette callback may be null
     */
    public PaletteTarget(PaletteCallback callback) {
        // Integer.MIN_VALUE requests the original size
        this(callback, Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    /**
     * Reachable only through the public constructor, so the dimensions are always the MIN_VALUE
     * pair.
     */
    private PaletteTarget(PaletteCallback callback, int width, int height) {
        this.callback = callback;
        this.width = width;
        this.height = height;
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        super.onLoadStarted(placeholder);
    }

    @Override
    public void getSize(com.bumptech.glide.request.target.SizeReadyCallback sizeReceiver) {
        // isValidDimensions accepts positive values or Target.SIZE_ORIGINAL, so the MIN_VALUE pair
        // from the public constructor passes.
        if (!com.bumptech.glide.util.Util.isValidDimensions(width, height)) {
            throw new IllegalArgumentException("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given" +
                    " width: " + width + " and height: " + height + ", either provide dimensions in the constructor"
                    + " or call override()");
        }
        // The size is reported at once, so Glide can start the load without waiting for layout.
        sizeReceiver.onSizeReady(width, height);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        super.onLoadFailed(e, errorDrawable);
    }

    /**
     * The palette is only passed along; no view state changes here.
     */
    @Override
    public void onResourceReady(android.support.v7.graphics.Palette resource, com.bumptech.glide.request.animation.GlideAnimation<? super android.support.v7.graphics.Palette> transition) {
        if (callback != null) {
            callback.onPaletteReady(resource);
        }
    }
}
