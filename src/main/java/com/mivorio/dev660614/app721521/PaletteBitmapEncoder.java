/*
 * Stores a palette as a single zero byte followed by whatever the wrapped encoder writes. That is
 * the layout PaletteBitmapDecoder detects by its first byte. Any IOException turns into a false
 * result instead of propagating.
 */
package com.mivorio.dev660614.app721521;

import java.io.IOException;
import java.io.OutputStream;

public class PaletteBitmapEncoder implements com.bumptech.glide.load.ResourceEncoder<android.support.v7.graphics.Palette> {

    private final com.bumptech.glide.load.ResourceEncoder<android.support.v7.graphics.Palette> paletteEncoder;

    public PaletteBitmapEncoder(com.bumptech.glide.load.ResourceEncoder<android.support.v7.graphics.Palette> paletteEncoder) {
        this.paletteEncoder = paletteEncoder;
    }

    private boolean encodePalette(com.bumptech.glide.load.engine.Resource<android.support.v7.graphics.Palette> resource, OutputStream os) {
        boolean resultSuccess = false;

        // Write the palette marker byte before the encoded palette
        try {
            // The marker must come first; without it, the decoder would treat the stored palette
            // as image data.
            os.write(0);
            // Success is the wrapped encoder's own answer. If writing the marker throws, the
            // wrapped encoder is never called.
            resultSuccess = paletteEncoder.encode(resource, os);
        } catch (IOException e) {
            resultSuccess = false;
        }

        return resultSuccess;
    }

    @Override
    public boolean encode(com.bumptech.glide.load.engine.Resource<android.support.v7.graphics.Palette> resource, OutputStream os) {
        return encodePalette(resource, os);
    }

    @Override
    public String getId() {
        // The simple class name is the identifier Glide reads for this encoder.
        return PaletteBitmapEncoder.class.getSimpleName();
    }

}
