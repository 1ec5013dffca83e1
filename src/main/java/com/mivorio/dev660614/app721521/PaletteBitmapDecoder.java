/*
 * Turns a Glide input stream into a Palette by one of two routes, chosen by peeking at the first
 * byte and rewinding. Image data is decoded to a bitmap through bitmapDecoder, a palette is
 * computed from it against eight PaletteFilters targets, and the bitmap resource is then released.
 * Stored palettes, which PaletteBitmapEncoder prefixes with a zero byte, skip the marker and go to
 * paletteDecoder. Both routes return a Glide resource, so Glide callers see one decoder whatever
 * the stream holds.
 */
package com.mivorio.dev660614.app721521;

import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.SimpleResource;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class PaletteBitmapDecoder implements com.bumptech.glide.load.ResourceDecoder<InputStream, android.support.v7.graphics.Palette> {

    /**
     * Reads whatever data follows the zero marker byte.
     */
    private final com.bumptech.glide.load.ResourceDecoder<InputStream, android.support.v7.graphics.Palette> paletteDecoder;
    /**
     * Decodes raw image bytes into a bitmap, from which the palette is then computed.
     */
    private final com.bumptech.glide.load.ResourceDecoder<InputStream, Bitmap> bitmapDecoder;

    public PaletteBitmapDecoder(com.bumptech.glide.load.ResourceDecoder<InputStream, android.support.v7.graphics.Palette> paletteDecoder,
            com.bumptech.glide.load.ResourceDecoder<InputStream, Bitmap> bitmapDecoder) {
        this.paletteDecoder = paletteDecoder;
        this.bitmapDecoder = bitmapDecoder;
    }

    private com.bumptech.glide.load.engine.Resource<android.support.v7.graphics.Palette> decodePalette(InputStream stream, int width, int height) throws IOException {
        // A stream that supports mark is needed to peek at the first byte
        InputStream markStream;

        // Wrapping in BufferedInputStream supplies mark and reset. A read limit of 1 is enough,
        // since exactly one byte is read before the reset.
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
        // An empty stream reads -1, which is not zero, so it also takes the image-data route.
        boolean isBitmap = bitmapFlag != 0;

        // Reset stream to the original position
        markStream.reset();

        final com.bumptech.glide.load.engine.Resource<android.support.v7.graphics.Palette> result;

        if (isBitmap) {
            // The bitmap decoder gets the rewound stream, starting at its first byte, along with
            // the requested width and height.
            com.bumptech.glide.load.engine.Resource<Bitmap> bitmapResource = bitmapDecoder.decode(markStream, width, height);
            try {
                // clearTargets drops the builder's default targets, so the palette is scored only
                // against the eight PaletteFilters targets added below.
                android.support.v7.graphics.Palette.Builder builder = new android.support.v7.graphics.Palette.Builder(bitmapResource.get())
                        .clearTargets()
                        .addTarget(PaletteFilters.FILTER_VIBRANT_LIGHT)
                        .addTarget(PaletteFilters.FILTER_VIBRANT)
                        .addTarget(PaletteFilters.FILTER_VIBRANT_DARK)
                        .addTarget(PaletteFilters.FILTER_MUTED_LIGHT)
                        .addTarget(PaletteFilters.FILTER_MUTED)
                        .addTarget(PaletteFilters.FILTER_MUTED_DARK)
                        .addTarget(PaletteFilters.FILTER_GRAYSCALE_LIGHT)
                        .addTarget(PaletteFilters.FILTER_GRAYSCALE_DARK);

                android.support.v7.graphics.Palette palette = builder.generate();
                // If the first build finds no swatch, the same builder builds again with its
                // filters cleared.
                if (palette.getSwatches().isEmpty()) {
                    // clearFilters removes the builder's colour filters, so the retry also counts
                    // colours those filters rejected.
                    builder.clearFilters();
                    palette = builder.generate();
                }
                // The palette is wrapped before the finally block recycles the bitmap resource.
                // That recycle runs whether generation succeeds or throws.
                result = new SimpleResource<>(palette);
            } finally {
                // release the decoded bitmap resource
                bitmapResource.recycle();
            }
        } else {
            // The reset put the marker byte back in the stream, so it is read again here, leaving
            // the palette decoder positioned just past it.
            int paletteFlag = markStream.read();
            if (paletteFlag != 0) {
                throw new IOException("Cannot read palette magic.");
            }
            result = paletteDecoder.decode(markStream, width, height);
        }

        return result;
    }

    @Override
    public com.bumptech.glide.load.engine.Resource<android.support.v7.graphics.Palette> decode(InputStream source, int width, int height) throws IOException {
        // Glide's entry point, which passes width and height on unchanged.
        return decodePalette(source, width, height);
    }

    @Override
    public String getId() {
        // Glide mixes this id into its cache keys, so renaming the class changes the keys of
        // cached entries.
        return PaletteBitmapDecoder.class.getSimpleName();
    }
}
