/*
 * Tells whether the app may set the wallpaper, using the WallpaperManager of the application
 * object.
 */
package com.mivorio.dev660614.app721521;

import android.app.WallpaperManager;
import android.os.Build;

final class DeviceUtils {

    /**
     * True when this device does not let the app set a wallpaper.
     */
    static boolean isWallpaperRestricted() {
        // Relies on MivorioApplication.getInstance(), which is only set once the application's
        // onCreate has run.
        final WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        // Each check runs only on an API level that has that call: isWallpaperSupported from M
        // (23), isSetWallpaperAllowed from N (24); older devices always report no restriction.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !manager.isWallpaperSupported())
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !manager.isSetWallpaperAllowed());
    }
}
