package com.mivorio.dev660614.app721521;

import com.bumptech.glide.f_2;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a {

    @Override
    public final void a(final f_2 builder) {
        // Prefer 32-bit ARGB_8888 bitmaps, four bytes per pixel, when decoding.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
