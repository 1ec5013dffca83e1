/*
 * Makes a palette serializable by hand. The palette field is transient, and custom writeObject and
 * readObject methods handle it. Swatches are written as colour and population pairs, and targets
 * as string keys built from their fields. On reading, the keys are looked up in a static map that
 * registers the six standard targets and the eight PaletteFilters targets, and a new palette is
 * generated from the stored swatches. Writer and reader must keep the same order: default fields,
 * swatch count, swatch pairs, target count, target keys.
 */
package com.mivorio.dev660614.app721521;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("SerializableHasSerializationMethods")
final class PaletteState implements Serializable {
    /**
     * Marked transient so default serialization skips it. writeObject and readObject carry its
     * contents instead.
     */
    transient android.support.v7.graphics.Palette palette;

    public PaletteState(android.support.v7.graphics.Palette palette) {
        this.palette = palette;
    }

    /**
     * Keys come from targetKey, so targets with equal field values share one entry and the later
     * put replaces the earlier one.
     */
    private static final Map<String, android.support.v7.graphics.Target> targetsByKey = new HashMap<>();

    static {
        // The six standard support-library targets, registered so that palettes built with them
        // can be restored.
        targetsByKey.put(targetKey(android.support.v7.graphics.Target.VIBRANT), android.support.v7.graphics.Target.VIBRANT);
        targetsByKey.put(targetKey(android.support.v7.graphics.Target.LIGHT_VIBRANT), android.support.v7.graphics.Target.LIGHT_VIBRANT);
        targetsByKey.put(targetKey(android.support.v7.graphics.Target.DARK_VIBRANT), android.support.v7.graphics.Target.DARK_VIBRANT);
        targetsByKey.put(targetKey(android.support.v7.graphics.Target.MUTED), android.support.v7.graphics.Target.MUTED);
        targetsByKey.put(targetKey(android.support.v7.graphics.Target.DARK_MUTED), android.support.v7.graphics.Target.DARK_MUTED);
        targetsByKey.put(targetKey(android.support.v7.graphics.Target.LIGHT_MUTED), android.support.v7.graphics.Target.LIGHT_MUTED);

        // The eight targets that PaletteBitmapDecoder scores against, registered so the palettes
        // it generates can be restored.
        targetsByKey.put(targetKey(PaletteFilters.FILTER_VIBRANT_LIGHT), PaletteFilters.FILTER_VIBRANT_LIGHT);
        targetsByKey.put(targetKey(PaletteFilters.FILTER_VIBRANT), PaletteFilters.FILTER_VIBRANT);
        targetsByKey.put(targetKey(PaletteFilters.FILTER_VIBRANT_DARK), PaletteFilters.FILTER_VIBRANT_DARK);
        targetsByKey.put(targetKey(PaletteFilters.FILTER_MUTED_LIGHT), PaletteFilters.FILTER_MUTED_LIGHT);
        targetsByKey.put(targetKey(PaletteFilters.FILTER_MUTED), PaletteFilters.FILTER_MUTED);
        targetsByKey.put(targetKey(PaletteFilters.FILTER_MUTED_DARK), PaletteFilters.FILTER_MUTED_DARK);
        targetsByKey.put(targetKey(PaletteFilters.FILTER_GRAYSCALE_LIGHT), PaletteFilters.FILTER_GRAYSCALE_LIGHT);
        targetsByKey.put(targetKey(PaletteFilters.FILTER_GRAYSCALE_DARK), PaletteFilters.FILTER_GRAYSCALE_DARK);
    }

    /**
     * Joins exclusivity and the nine weight, lightness and saturation values with underscores. For
     * example, an exclusive target with weights 0.2 and 0.5 and lightness 0.3, 0.5 and 0.7 begins
     * "true_0.2_0.5_0.3_0.5_0.7_". Keys are compared as exact strings, so any difference in a
     * value gives a different key.
     */
    private static String targetKey(android.support.v7.graphics.Target target) {
        StringBuilder sb = new StringBuilder();
        sb.append(target.isExclusive());
        sb.append("_").append(target.getPopulationWeight());
        sb.append("_").append(target.getLightnessWeight());
        sb.append("_").append(target.getMinimumLightness());
        sb.append("_").append(target.getTargetLightness());
        sb.append("_").append(target.getMaximumLightness());
        sb.append("_").append(target.getSaturationWeight());
        sb.append("_").append(target.getMinimumSaturation());
        sb.append("_").append(target.getTargetSaturation());
        sb.append("_").append(target.getMaximumSaturation());
        return sb.toString();
    }

    /**
     * Writes each swatch as colour and population, then each target as its targetKey.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        // No non-transient fields exist, but this call keeps the stream in the layout that
        // defaultReadObject expects.
        out.defaultWriteObject();
        final List<android.support.v7.graphics.Palette.Swatch> swatches = palette.getSwatches();
        // The count comes first so the reader knows how many pairs to read.
        out.writeInt(swatches.size());
        for (android.support.v7.graphics.Palette.Swatch swatch : swatches) {
            // Only the colour and the population are stored. The reader rebuilds each swatch from
            // just these two ints.
            out.writeInt(swatch.getRgb());
            out.writeInt(swatch.getPopulation());
        }
        final List<android.support.v7.graphics.Target> targets = palette.getTargets();
        out.writeInt(targets.size());
        for (android.support.v7.graphics.Target target : targets) {
            // A key stands in for each target object, and the reader turns it back into a target
            // through targetsByKey.
            out.writeUTF(targetKey(target));
        }
    }

    /**
     * Rebuilds the palette from the swatches, with the targets that targetsByKey gives for the
     * keys.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Every read below must mirror writeObject's order, since the stream carries no field
        // names.
        in.defaultReadObject();
        final int swatchCount = in.readInt();
        final List<android.support.v7.graphics.Palette.Swatch> swatches = new ArrayList<>(swatchCount);
        for (int i = 0; i < swatchCount; i++) {
            // Java evaluates arguments left to right, so the first int is the colour and the
            // second the population, matching the write order.
            swatches.add(new android.support.v7.graphics.Palette.Swatch(in.readInt(), in.readInt()));
        }
        final android.support.v7.graphics.Palette.Builder builder =
                new android.support.v7.graphics.Palette.Builder(swatches).clearTargets();
        final int targetCount = in.readInt();
        for (int i = 0; i < targetCount; i++) {
            // Restored targets are the shared instances registered in targetsByKey, not copies of
            // the targets that were written.
            builder.addTarget(targetsByKey.get(in.readUTF()));
        }
        // generate matches swatches to targets again, so which swatch fills each target is
        // recomputed rather than read from the stream.
        palette = builder.generate();
    }
}
