package com.mivorio.dev660614.app721521;

/**
 * Notified when the palette has been generated.
 */
public interface PaletteCallback {
    /**
     * Called by PaletteTarget when the resource arrives.
     */
    void onPaletteReady(android.support.v7.graphics.Palette palette);
}
