package com.mivorio.dev660614.app721521;

import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.SimpleResource;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;

/**
 * Decodes either a cached serialized entry or raw image data, telling them apart by the first
 * byte.
 */
public class PaletteBitmapDecoder implements com.bumptech.glide.load.e {

    private final com.bumptech.glide.load.e<InputStream, android.support.v7.d.b> paletteDecoder;
    private final com.bumptech.glide.load.e<InputStream, Bitmap> bitmapDecoder;

    public PaletteBitmapDecoder(com.bumptech.glide.load.e<InputStream, android.support.v7.d.b> paletteDecoder,
            com.bumptech.glide.load.e<InputStream, Bitmap> bitmapDecoder) {
        this.paletteDecoder = paletteDecoder;
        this.bitmapDecoder = bitmapDecoder;
    }

    private com.bumptech.glide.load.b.l<android.support.v7.d.b> decodePalette(InputStream stream, int width, int height) throws IOException {
        // A stream that supports mark is needed to peek at the first byte
        InputStream markStream;

        // BufferedInputStream supplies mark and reset, which the one-byte peek needs.
        if (!stream.markSupported()) {
            markStream = new BufferedInputStream(stream);
        } else {
            markStream = stream;
        }

        if (!markStream.markSupported()) {
            throw new IllegalArgumentException("Cannot peek");
        }

        // Mark so we can rewind later
        markStream.mark(1);

        // A zero byte marks a serialized palette, anything else is image data
        int bitmapFlag = markStream.read();
        // On an empty stream the read returns -1, which also counts as image data.
        boolean isBitmap = bitmapFlag != 0;

        // Reset stream to the original position
        markStream.reset();

        final com.bumptech.glide.load.b.l<android.support.v7.d.b> result;

        // markStream has been rewound, so the bitmap decoder sees the image from its first byte.
        if (isBitmap) {
            com.bumptech.glide.load.b.l<Bitmap> bitmapResource = bitmapDecoder.a(markStream, width, height);
            try {
                // Adds the eight PaletteFilters targets, the same ones PaletteState registers.
                android.support.v7.d.b.a builder = new android.support.v7.d.b.a(bitmapResource.a())
                        .a()
                        .a(PaletteFilters.FILTER_VIBRANT_LIGHT)
                        .a(PaletteFilters.FILTER_VIBRANT)
                        .a(PaletteFilters.FILTER_VIBRANT_DARK)
                        .a(PaletteFilters.FILTER_MUTED_LIGHT)
                        .a(PaletteFilters.FILTER_MUTED)
                        .a(PaletteFilters.FILTER_MUTED_DARK)
                        .a(PaletteFilters.FILTER_GRAYSCALE_LIGHT)
                        .a(PaletteFilters.FILTER_GRAYSCALE_DARK);

                android.support.v7.d.b palette = builder.b();
                // If the first build's list is empty, a second builder is made with the same setup
                // and its list is cleared before building again.
                if (Collections.unmodifiableList(palette.a).isEmpty()) {
                    builder = new android.support.v7.d.b.a(bitmapResource.a())
                            .a()
                            .a(PaletteFilters.FILTER_VIBRANT_LIGHT)
                            .a(PaletteFilters.FILTER_VIBRANT)
                            .a(PaletteFilters.FILTER_VIBRANT_DARK)
                            .a(PaletteFilters.FILTER_MUTED_LIGHT)
                            .a(PaletteFilters.FILTER_MUTED)
                            .a(PaletteFilters.FILTER_MUTED_DARK)
                            .a(PaletteFilters.FILTER_GRAYSCALE_LIGHT)
                            .a(PaletteFilters.FILTER_GRAYSCALE_DARK);
                    builder.a.clear();
                    palette = builder.b();
                }
                result = new SimpleResource<>(palette);
            } finally {
                // release the decoded bitmap resource
                bitmapResource.c();
            }
        } else {
            // Consumes the zero marker so the serialized decoder starts at its own data.
            int paletteFlag = markStream.read();
            if (paletteFlag != 0) {
                throw new IOException("Cannot read palette magic.");
            }
            result = paletteDecoder.a(markStream, width, height);
        }

        return result;
    }

    @Override
    public com.bumptech.glide.load.b.l a(Object o, int width, int height) throws IOException {
        return decodePalette((InputStream) o, width, height);
    }

    @Override
    public String a() {
        return PaletteBitmapDecoder.class.getSimpleName();
    }
}
