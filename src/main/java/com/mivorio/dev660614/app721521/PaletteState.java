package com.mivorio.dev660614.app721521;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Serializable wrapper that the serialized encoder and decoder write and read.
 */
@SuppressWarnings("SerializableHasSerializationMethods")
final class PaletteState implements Serializable {
    android.support.v7.d.b palette;

    public PaletteState(android.support.v7.d.b palette) {
        this.palette = palette;
    }

    /**
     * Keys come from swatchKey, so targets with equal field values share one entry and the later
     * put replaces the earlier one.
     */
    private static final Map<String, android.support.v7.d.c> colorMap = new HashMap<>();

    static {
        colorMap.put(swatchKey(android.support.v7.d.c.b), android.support.v7.d.c.b);
        colorMap.put(swatchKey(android.support.v7.d.c.a), android.support.v7.d.c.a);
        colorMap.put(swatchKey(android.support.v7.d.c.c), android.support.v7.d.c.c);
        colorMap.put(swatchKey(android.support.v7.d.c.e), android.support.v7.d.c.e);
        colorMap.put(swatchKey(android.support.v7.d.c.f), android.support.v7.d.c.f);
        colorMap.put(swatchKey(android.support.v7.d.c.d), android.support.v7.d.c.d);

        colorMap.put(swatchKey(PaletteFilters.FILTER_VIBRANT_LIGHT), PaletteFilters.FILTER_VIBRANT_LIGHT);
        colorMap.put(swatchKey(PaletteFilters.FILTER_VIBRANT), PaletteFilters.FILTER_VIBRANT);
        colorMap.put(swatchKey(PaletteFilters.FILTER_VIBRANT_DARK), PaletteFilters.FILTER_VIBRANT_DARK);
        colorMap.put(swatchKey(PaletteFilters.FILTER_MUTED_LIGHT), PaletteFilters.FILTER_MUTED_LIGHT);
        colorMap.put(swatchKey(PaletteFilters.FILTER_MUTED), PaletteFilters.FILTER_MUTED);
        colorMap.put(swatchKey(PaletteFilters.FILTER_MUTED_DARK), PaletteFilters.FILTER_MUTED_DARK);
        colorMap.put(swatchKey(PaletteFilters.FILTER_GRAYSCALE_LIGHT), PaletteFilters.FILTER_GRAYSCALE_LIGHT);
        colorMap.put(swatchKey(PaletteFilters.FILTER_GRAYSCALE_DARK), PaletteFilters.FILTER_GRAYSCALE_DARK);
    }

    private static String swatchKey(android.support.v7.d.c target) {
        StringBuilder sb = new StringBuilder();
        // Ten values joined by underscores; targets that differ in any of them get separate keys.
        sb.append(target.j);
        sb.append("_").append(target.i[2]);
        sb.append("_").append(target.i[1]);
        sb.append("_").append(target.h[0]);
        sb.append("_").append(target.h[1]);
        sb.append("_").append(target.h[2]);
        sb.append("_").append(target.i[0]);
        sb.append("_").append(target.g[0]);
        sb.append("_").append(target.g[1]);
        sb.append("_").append(target.g[2]);
        return sb.toString();
    }
}
