/*
 * Names the palette targets: six copied from the support library's predefined ones, and two grey
 * targets built with narrow saturation limits. A colour only counts for a target when its
 * saturation and lightness fall within that target's minimum and maximum; the target value is the
 * preferred point inside the range.
 */
package com.mivorio.dev660614.app721521;

import android.support.v7.graphics.Target;

/**
 * The palette targets: the six vibrant and muted ones of the support library, and a light and a
 * dark one for colours with almost no saturation.
 */
final class PaletteFilters {

    static final Target FILTER_VIBRANT_LIGHT = Target.LIGHT_VIBRANT;
    static final Target FILTER_VIBRANT = Target.VIBRANT;
    static final Target FILTER_VIBRANT_DARK = Target.DARK_VIBRANT;
    static final Target FILTER_MUTED_LIGHT = Target.LIGHT_MUTED;
    static final Target FILTER_MUTED = Target.MUTED;
    static final Target FILTER_MUTED_DARK = Target.DARK_MUTED;

    /**
     * Saturation at most 0.1 and lightness 0.5 to 1, aiming at 0.75: a grey of lightness 0.8
     * qualifies, a pale blue of saturation 0.3 does not.
     */
    static final Target FILTER_GRAYSCALE_LIGHT = new Target.Builder()
            .setMinimumSaturation(0f).setTargetSaturation(0f).setMaximumSaturation(0.1f)
            .setMinimumLightness(0.5f).setTargetLightness(0.75f).setMaximumLightness(1f)
            .build();
    /**
     * Same saturation limits with lightness 0 to 0.5, aiming at 0.25; a colour of exactly
     * lightness 0.5 fits both grey targets.
     */
    static final Target FILTER_GRAYSCALE_DARK = new Target.Builder()
            .setMinimumSaturation(0f).setTargetSaturation(0f).setMaximumSaturation(0.1f)
            .setMinimumLightness(0f).setTargetLightness(0.25f).setMaximumLightness(0.5f)
            .build();
}
