/*
 * Reads a palette back from a Java-serialized PaletteState, the form PaletteSerializedEncoder
 * writes, and returns it as a Glide resource. The width and height are ignored.
 */
package com.mivorio.dev660614.app721521;

import com.bumptech.glide.load.resource.SimpleResource;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

public class PaletteSerializedDecoder implements com.bumptech.glide.load.ResourceDecoder<InputStream, android.support.v7.graphics.Palette> {

    private static com.bumptech.glide.load.engine.Resource<android.support.v7.graphics.Palette> deserializePalette(InputStream is) throws IOException {
        try {
            // readObject triggers PaletteState's custom readObject, which rebuilds the palette.
            // The cast fails if the stream holds any other type.
            PaletteState state = (PaletteState) new ObjectInputStream(is).readObject();
            return new SimpleResource<>(state.palette);
        } catch (Exception e) {
            throw new IOException("Cannot read palette", e);
        }
    }

    @Override
    public com.bumptech.glide.load.engine.Resource<android.support.v7.graphics.Palette> decode(InputStream source, int width, int height) throws IOException {
        return deserializePalette(source);
    }

    @Override
    public String getId() {
        return PaletteSerializedDecoder.class.getSimpleName();
    }

}
