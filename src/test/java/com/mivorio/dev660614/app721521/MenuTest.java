/*
 * Checks the options menu and navigation shared by the index and viewer screens. optionsMenu
 * builds a screen's menu into a RoboMenu so its items can be looked up. The tests cover the About
 * dialog with the version name, Up on the viewer only, the wallpaper item disappearing when the
 * wallpaper manager forbids setting one, indexOfActivity's positions, and how SlidingPanel opens
 * and closes.
 */
package com.mivorio.dev660614.app721521;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /**
     * Calling onCreateOptionsMenu by hand fills the menu as the framework would, without a real
     * menu being shown.
     */
    static RoboMenu optionsMenu(MivorioActivity activity) {
        final RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        return menu;
    }

    @Test
    public void bothScreensShowAboutWithTitleAndVersion() {
        // Both screens get the About item from the shared base class, so both are checked the same
        // way.
        final MivorioActivity[] screens = {Robolectric.setupActivity(Gallery119155.class), ViewerTest.viewer(0).get()};
        for (MivorioActivity screen : screens) {
            assertNotNull(optionsMenu(screen).findItem(R.id.about));
            // clickMenuItem routes through onOptionsItemSelected and returns whether the item was
            // handled.
            assertTrue(shadowOf(screen).clickMenuItem(R.id.about));
            // Idling the main looper lets the dialog finish showing before it is inspected.
            shadowOf(Looper.getMainLooper()).idle();
            final Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // The message is the package versionName, so this expects version 1.0 in the build.
            assertEquals("1.0", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            // Dismissing keeps the next iteration's latest dialog from being this one.
            dialog.dismiss();
        }
    }

    @Test
    public void upFinishesTheViewerAndUnknownItemsGoToDefaultHandling() {
        final Gallery119155 index = Robolectric.setupActivity(Gallery119155.class);
        final Gallery119155_Content viewer = ViewerTest.viewer(0).get();
        // The first screen has no Up arrow and the second has one, as setUpViews decides from
        // indexOfActivity.
        assertEquals(0, index.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        assertEquals(ActionBar.DISPLAY_HOME_AS_UP, viewer.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

        // A freshly generated id matches no item, so handling must return false and leave the
        // activity running.
        assertFalse(viewer.onOptionsItemSelected(new RoboMenuItem(View.generateViewId())));
        assertFalse(viewer.isFinishing());
        // The home id is the Up arrow, which finishes the viewer.
        assertTrue(shadowOf(viewer).clickMenuItem(android.R.id.home));
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void viewerOffersNoWallpaperWhereTheDeviceForbidsIt() {
        // With default settings the wallpaper item is present.
        assertNotNull(optionsMenu(ViewerTest.viewer(0).get()).findItem(R.id.set_as_wallpaper));
        // With setting disallowed, the restriction check is true on N and later, which the menu
        // built next must reflect.
        shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication())).setIsSetWallpaperAllowed(false);
        final RoboMenu menu = optionsMenu(ViewerTest.viewer(0).get());
        // A new viewer is built after the change because the menu is decided when it is created.
        assertNull(menu.findItem(R.id.set_as_wallpaper));
        // Share stays available when the wallpaper item is dropped.
        assertNotNull(menu.findItem(R.id.share));
    }

    @Test
    public void indexOfActivityFollowsActivityClasses() {
        assertEquals(0, NavigationHelper.indexOfActivity(Robolectric.setupActivity(Gallery119155.class)));
        assertEquals(1, NavigationHelper.indexOfActivity(ViewerTest.viewer(0).get()));
        // The application is not one of the listed activities, so its index is -1.
        assertEquals(-1, NavigationHelper.indexOfActivity(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void slidingPanelOpensPinnedToBottomAndClosesToGone() {
        final SlidingPanel panel = Robolectric.setupActivity(Gallery119155.class).findViewById(R.id.contentAdLayout);
        // Opening without animation makes the panel visible and sets the align-parent-bottom rule.
        panel.setPanelOpen(true, false);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(RelativeLayout.TRUE,
                ((RelativeLayout.LayoutParams) panel.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);

        // Opening an INVISIBLE panel with animation is expected to leave it INVISIBLE and start no
        // animation.
        panel.setVisibility(View.INVISIBLE);
        panel.setPanelOpen(true, true);
        assertEquals(View.INVISIBLE, panel.getVisibility());
        assertNull(panel.getAnimation());

        // Closing without animation removes it from layout with GONE.
        panel.setPanelOpen(false, false);
        assertEquals(View.GONE, panel.getVisibility());
    }
}
