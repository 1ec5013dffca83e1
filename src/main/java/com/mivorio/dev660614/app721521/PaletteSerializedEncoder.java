/*
 * Writes a palette as a Java-serialized PaletteState, whose own writeObject writes swatches and
 * targets. PaletteSerializedDecoder reverses this.
 */
package com.mivorio.dev660614.app721521;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class PaletteSerializedEncoder implements com.bumptech.glide.load.ResourceEncoder<android.support.v7.graphics.Palette> {

    private static boolean serializePalette(com.bumptech.glide.load.engine.Resource<android.support.v7.graphics.Palette> resource, OutputStream os) {

        // The palette sits in a transient field, so PaletteState's writeObject, not default
        // serialization, writes its data.
        PaletteState state = new PaletteState(resource.get());
        try {
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(os);
            objectOutputStream.writeObject(state);
            // flush pushes ObjectOutputStream's buffered bytes into os. The object stream is not
            // closed, so os stays open for the caller.
            objectOutputStream.flush();
            return true;
        } catch (IOException ignored) {
            return false;
        }
    }

    @Override
    public boolean encode(com.bumptech.glide.load.engine.Resource<android.support.v7.graphics.Palette> resource, OutputStream os) {
        return serializePalette(resource, os);
    }

    @Override
    public String getId() {
        return PaletteSerializedEncoder.class.getSimpleName();
    }

}
