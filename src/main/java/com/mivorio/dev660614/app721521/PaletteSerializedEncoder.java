package com.mivorio.dev660614.app721521;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

@SuppressWarnings("unchecked")
public class PaletteSerializedEncoder implements com.bumptech.glide.load.f {

    private static boolean serializePalette(com.bumptech.glide.load.b.l<android.support.v7.d.b> resource, OutputStream os) {

        // Wraps the value in PaletteState, the type PaletteSerializedDecoder casts the data back
        // to.
        PaletteState palette = new PaletteState(resource.a());
        try {
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(os);
            objectOutputStream.writeObject(palette);
            // Flushing pushes buffered object data to os before success is reported.
            objectOutputStream.flush();
            return true;
        } catch (IOException ignored) {
            // An I/O failure returns false instead of throwing.
            return false;
        }
    }

    @Override
    public boolean a(Object o, OutputStream os) {
        return serializePalette((com.bumptech.glide.load.b.l<android.support.v7.d.b>) o, os);
    }

    @Override
    public String a() {
        return PaletteSerializedEncoder.class.getSimpleName();
    }

}
