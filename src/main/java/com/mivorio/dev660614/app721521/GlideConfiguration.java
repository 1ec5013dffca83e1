/*
 * Configures Glide to decode bitmaps preferring the ARGB_8888 format, with full alpha and 32 bits
 * per pixel, and registers no extra components.
 */
package com.mivorio.dev660614.app721521;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.module.GlideModule {

    @Override
    public final void applyOptions(final Context context, final GlideBuilder builder) {
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public final void registerComponents(final Context context, final Glide glide) {
    }
}
