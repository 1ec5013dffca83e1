/*
 * Checks for and opens the system activity that handles ACTION_SET_WALLPAPER.
 */
package com.mivorio.dev660614.app721521;

import android.app.Activity;
import android.content.Intent;

/**
 * The system's wallpaper picker, for when no app takes the set-as chooser.
 */
final class WallpaperCompat {

    /**
     * Before API 9 the wallpaper is set straight from the asset rather than through the chooser.
     */
    static boolean prefersChooser() {
        // Always false, so callers never prefer the chooser.
        return false;
    }

    static boolean hasFallbackPicker() {
        // resolveActivity returns null when no installed activity handles the action, which makes
        // this false.
        return new Intent(Intent.ACTION_SET_WALLPAPER)
                .resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }

    static void openFallbackPicker(Activity activity) {
        // startActivity throws ActivityNotFoundException if no activity handles the action, so
        // callers check hasFallbackPicker first.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
