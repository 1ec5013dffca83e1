/*
 * Tints a menu item's icon in place. A null item or an item without an icon is left untouched.
 * Otherwise the icon is wrapped with DrawableCompat and tinted.
 */
package com.mivorio.dev660614.app721521;

import android.graphics.drawable.Drawable;
import android.view.MenuItem;

public final class DrawableTintUtils {

    public static void tintMenuIcon(MenuItem menuItem, int tint) {
        if (menuItem != null) {
            Drawable drawable = menuItem.getIcon();
            if (drawable != null) {
                drawable = android.support.v4.graphics.drawable.DrawableCompat.wrap(drawable);
                // mutate gives this drawable its own state, so the tint does not spread to other
                // drawables that share the same icon resource.
                android.support.v4.graphics.drawable.DrawableCompat.setTint(drawable.mutate(), tint);
                // The wrapped drawable is set back on the item because wrap can return a different
                // object from the one passed in.
                menuItem.setIcon(drawable);
            }
        }
    }
}
