/*
 * Provides one vertical gradient placeholder. The gradient fades from fully transparent at the top
 * to the placeholder colour's alpha at the bottom. It is built on first request and cached in a
 * static LruCache under a fixed key, so every later call returns the same Drawable instance.
 */
package com.mivorio.dev660614.app721521;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.LruCache;

public final class PlaceholderDrawables {

    public static Drawable getGradientPlaceholder() {
        Drawable result = placeholderCache.get(PLACEHOLDER_ID);
        if (result == null) {
            final int count = 12;
            final PaintDrawable d = new PaintDrawable();
            d.setShape(new RectShape());
            final int[] colors = new int[count];
            final int rr = Color.red(PLACEHOLDER_COLOR);
            final int gr = Color.green(PLACEHOLDER_COLOR);
            final int br = Color.blue(PLACEHOLDER_COLOR);
            final int ar = Color.alpha(PLACEHOLDER_COLOR);
            // x runs from 0 to 1 in eleven steps, and the alpha factor is x cubed, which keeps the
            // top clear and darkens late. With alpha 229: i=0 gives 0, i=6 gives x≈0.545, f≈0.162
            // and an alpha of 37, and i=11 gives 229.
            for (int i = 0; i < count; i++) {
                final float x = i * 1f / (count - 1);
                final float f = (float) Math.pow(x, 3);
                // x cubed already lies in 0..1; the clamp only matters if the curve changes.
                final float alpha = Math.max(0f, Math.min(1f, f));
                colors[i] = Color.argb((int) (ar * alpha), rr, gr, br);
            }

            // ShapeDrawable calls resize when the bounds change, so the gradient always spans the
            // current height.
            ShapeDrawable.ShaderFactory sf = new ShapeDrawable.ShaderFactory() {
                @Override
                public Shader resize(int width, int height) {
                    // Runs from (0,0) to (0,height), top to bottom. Null positions space the
                    // twelve colours evenly, and CLAMP holds the end colours beyond the ends.
                    return new LinearGradient(
                            width * 0f,
                            height * 0f,
                            width * 0f,
                            height * 1f,
                            colors,
                            null,
                            Shader.TileMode.CLAMP
                    );
                }
            };
            d.setShaderFactory(sf);
            result = d;

            // The cached instance is shared, so bounds or state set by one user are seen by all.
            placeholderCache.put(PLACEHOLDER_ID, result);
        }
        return result;
    }

    /**
     * Holds up to 10 entries, but this class stores only under PLACEHOLDER_ID.
     */
    private static final LruCache<Integer, Drawable> placeholderCache = new LruCache<>(10);

    private static final int PLACEHOLDER_COLOR = 0xE5000000;
    private static final int PLACEHOLDER_ID = -1526726204;
}
