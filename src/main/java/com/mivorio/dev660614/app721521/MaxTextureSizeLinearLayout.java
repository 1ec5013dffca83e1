/*
 * LinearLayout that lets onDraw run once and, on a hardware-accelerated canvas from Ice Cream
 * Sandwich onward, copies that canvas's maximum bitmap width and height into BitmapSampler's
 * static limits. It then turns drawing off again so later passes skip onDraw.
 */
package com.mivorio.dev660614.app721521;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MaxTextureSizeLinearLayout extends LinearLayout {

    public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewGroups skip onDraw by default, so drawing is switched on to get one pass that can
        // read the canvas limits.
        setWillNotDraw(false);
    }

    public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }

    @Override
    public void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (canvas.isHardwareAccelerated()) {
                BitmapSampler.maxWidth = canvas.getMaximumBitmapWidth();
                BitmapSampler.maxHeight = canvas.getMaximumBitmapHeight();
            }
        }

        // Turns onDraw off again after the first pass, since the limits only need reading once.
        setWillNotDraw(true);
    }

}
