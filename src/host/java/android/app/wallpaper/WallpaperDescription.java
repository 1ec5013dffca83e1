// Host fix, not app code: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class
// in its method signatures, and SDK 35 has none, so WallpaperManager cannot load without it.
package android.app.wallpaper;

/**
 * Has no members, because only the type name has to resolve for those shadow signatures.
 */
public final class WallpaperDescription {
}
