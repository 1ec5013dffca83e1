/*
 * Tests of the share and set-as-wallpaper actions from the viewer menu and the index's context
 * menu. Each test drives the action through Robolectric shadows, unwraps the chooser the app
 * starts, and checks the wrapped intent, the copied file under Pictures/Hinata Wallpaper, and the
 * WRITE_EXTERNAL_STORAGE request flow. Request code 2 ties the permission request to the result
 * the tests feed back.
 */
package com.mivorio.dev660614.app721521;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
public class WallpaperShareTest {

    /**
     * This is the asset folder holding the photos. It is also appended to the provider authority
     * to form the URI that is shared.
     */
    static final String DIR = "Gallery119155/gallery_721521_660614_119155/";
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Asserts that the started intent is a chooser and returns the intent it wraps in
     * EXTRA_INTENT. A missing extra yields null, so later assertions fail.
     */
    static Intent chooserTarget(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /**
     * This is where the wallpaper copy is expected: the "Hinata Wallpaper" folder under the public
     * Pictures directory.
     */
    File saved(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Hinata Wallpaper/" + name);
    }

    @Test
    public void shareFromViewerMenuSendsProviderUriOfCurrentPhoto() {
        final Gallery119155_Content activity = ViewerTest.viewer(1).get();
        shadowOf(activity).clickMenuItem(R.id.share);
        final Intent send = chooserTarget(shadowOf(activity).getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // The expected stream is plain string concatenation, authority + DIR + file name. Position
        // 1 is expected to be photo_green.jpg.
        assertEquals(Uri.parse(FileAssetProviderTest.AUTHORITY + DIR + "photo_green.jpg"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void setAsWallpaperCopiesPhotoAndOffersItOrSetsItDirectly() throws Exception {
        // With the permission granted up front, the menu click copies at once and no request is
        // made.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final Gallery119155_Content activity = ViewerTest.viewer(2).get();
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        // Position 2 is expected to be photo_blue.jpg, and the copy must match its asset byte for
        // byte.
        final byte[] photo = FileAssetProviderTest.read(app.getAssets().open(DIR + "photo_blue.jpg"));
        assertArrayEquals(photo, FileAssetProviderTest.read(new FileInputStream(saved("wallpaper.jpg"))));
        final Intent attach = chooserTarget(shadowOf(activity).getNextStartedActivity());
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The data must be a MediaStore external image URI plus a numeric id. The regex strips a
        // trailing "/digits": for example ".../images/media/42" becomes EXTERNAL_CONTENT_URI.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Uri.parse(attach.getData().toString().replaceAll("/\\d+$", "")));

        // No app takes the chooser: the photo goes to WallpaperManager, and its broadcast toasts.
        shadowOf(app).checkActivities(true);
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        // wallpaper.jpg already exists from the first click, so the second copy is expected under
        // the name wallpaper1.jpg.
        assertTrue(saved("wallpaper1.jpg").exists());
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // The test sends ACTION_WALLPAPER_CHANGED itself, then idles the main looper so the
        // receiver runs and shows the toast.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutPermissionRequestsItAndDenialSetsNothing() {
        final Gallery119155 index = Robolectric.setupActivity(Gallery119155.class);
        // Selecting context item 3 in group 1 starts the wallpaper path for the long-pressed item.
        // Without the permission, that path must request it with code 2.
        final RoboMenuItem item = new RoboMenuItem(3);
        item.setGroupId(1);
        index.onContextItemSelected(item);
        final ShadowActivity.PermissionsRequest request = shadowOf(index).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        // Clearing the queue means the following assertNull sees only what the denied result
        // starts.
        shadowOf(index).clearNextStartedActivities();
        index.onRequestPermissionsResult(2, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(index).getNextStartedActivity());
        assertFalse(saved("wallpaper.jpg").exists());

        // Granted, the same path runs for the long-pressed item.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The same request is answered again, now granted, and must lead to the attach-data
        // chooser and a non-empty copy.
        index.onRequestPermissionsResult(2, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_ATTACH_DATA, chooserTarget(shadowOf(index).getNextStartedActivity()).getAction());
        assertTrue(saved("wallpaper.jpg").length() > 0);
    }

    @Test
    public void rationaleDialogRequestsPermissionOnOk() {
        // With a rationale due, the action shows a dialog first and requests nothing until OK is
        // clicked.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        final Gallery119155_Content activity = ViewerTest.viewer(0).get();
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The request is expected only after the main looper has run the work posted by the click.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    }
}
