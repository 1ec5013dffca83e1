/*
 * Shows the photos bundled in the app's assets in a swipeable pager, with one PhotoViewerFragment
 * for each entry of the photo-files string array, and offers caption toggling, sharing and setting
 * a photo as wallpaper. Setting the wallpaper goes through requestStoragePermissionAndSet, then
 * through onRequestPermissionsResult when a prompt is needed, and then applyWallpaper. That either
 * streams the asset into WallpaperManager or copies it out with saveWallpaperFile and offers it to
 * an attach-data chooser. WallpaperReceiver shares the wallpaperPending flag and shows a success
 * toast on the next wallpaper change. Each selected page also loads a Glide palette that recolours
 * the action bar and the share icon.
 */
package com.mivorio.dev660614.app721521;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.stream.StreamUriLoader;
import com.bumptech.glide.load.resource.bitmap.StreamBitmapDecoder;
import com.bumptech.glide.load.resource.file.FileToStreamDecoder;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery119155_Content extends MivorioActivity implements ViewPager.OnPageChangeListener, PaletteCallback {

    /**
     * Static, so one helper makes the ad decision for every instance of this activity;
     * shouldShowAd passes it this activity and the placement name none.
     */
    private static MivorioActivity.AdDisplayHelper adDisplayHelper = new MivorioActivity.AdDisplayHelper();
    /**
     * When true, onCreate opens the pager at the index_position extra of the launching intent.
     */
    private static final boolean useIntentIndex = true;
    /**
     * When true, a share action is added to both the options menu and the context menu.
     */
    private static final boolean shareAllowed = true;
    /**
     * Being false, this removes the captions menu item in onCreateOptionsMenu and keeps captions
     * hidden on a fresh start with no saved state.
     */
    private static final boolean captionsDefault = false;
    /**
     * onCreate registers it for wallpaper-changed broadcasts and onDestroy unregisters it, so it
     * only lives as long as the activity.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    int currentIndex = -1;
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    /**
     * Worked out once when the activity is built; it gates the wallpaper menu item, the wallpaper
     * context item and the whole of applyWallpaper.
     */
    private boolean wallpaperAllowed = !DeviceUtils.isWallpaperRestricted();
    /**
     * Set to true just before a direct setStream and cleared on failure or by WallpaperReceiver,
     * so only a change this activity started produces the success toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Toggled by the captions item, saved under CaptionState, and passed to each new fragment by
     * getItem, so pages created later match the current choice.
     */
    private boolean captionsVisible = captionsDefault;
    private ImageLoader imageLoader = null;
    /**
     * Set to 2 before a permission request so that the dialog's positive button asks with the same
     * code that onRequestPermissionsResult handles.
     */
    private int permissionRequestCode;
    /**
     * Kept so onPaletteReady can tint the share icon; it stays null until onCreateOptionsMenu has
     * run.
     */
    private MenuItem shareItem;
    /**
     * Built with this activity as its PaletteCallback and given to Glide by loadPalette.
     */
    private final PaletteTarget paletteTarget = new PaletteTarget(this);

    private Uri saveWallpaperFile(final int position, final boolean setAsWallpaper) {
        // Copies the photo asset to a uniquely named file in the public pictures folder.
        String assetPath = getPhotoPath(position);
        if (assetPath != "") {
            Uri assetFileUri = Uri.parse(assetPath);
            File f;
            String filename;
            String extension;
            if (assetFileUri != null) {
                // The last path segment of the asset path, so an asset path ending in sunset.png
                // gives sunset.png and the extension .png.
                filename = assetFileUri.getLastPathSegment();
                extension = filename.substring(filename.lastIndexOf("."));
                // A wallpaper copy keeps the asset's extension but uses the base name wallpaper,
                // so repeated saves become wallpaper.png, wallpaper1.png and so on through
                // uniqueFileUri.
                if (setAsWallpaper) {
                    if (filename != null && !"".equals(filename)) {
                        extension = filename.substring(filename.lastIndexOf("."));
                        filename = "wallpaper";
                    } else {
                        filename = "wallpaper";
                        extension = ".jpg";
                    }
                } else {
                    if (filename == null || "".equals(filename)) {
                        filename = "image";
                        extension = ".jpg";
                    }
                }
                // From Froyo onward the shared Pictures directory comes from
                // getExternalStoragePublicDirectory; the else branch builds the same path by hand
                // from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Hinata Wallpaper");
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    final String dirPath = dir.getAbsolutePath();
                    final String uriStr = dirPath != null ? uniqueFileUri(dirPath, filename, extension) : null;
                    Uri uri = null;
                    if (uriStr != null) {
                        uri = Uri.parse(uriStr);
                        if (uri != null) {
                            f = new File(uri.getPath());
                        } else {
                            f = null;
                        }
                    } else {
                        f = null;
                    }
                    if (f != null) {
                        try {
                            copyAssetToFile(getResources().getAssets().openFd(assetPath), f);
                            // Asks the media scanner to index the new file so that gallery apps
                            // and the MediaStore query in applyWallpaper can find it.
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                        } catch (IOException e) {
                            e.printStackTrace();
                            // No partial copy is left for applyWallpaper to offer.
                            f.delete();
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        }
                    }
                    return uri;
                } else {
                    // Builds the same Pictures subfolder as the Froyo branch, from
                    // getExternalStorageDirectory, for older platforms that lack the public
                    // directory call.
                    final File dir = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "Hinata Wallpaper");
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }

                    String uriStr = dir.getAbsolutePath();
                    if (uriStr != null) {
                        // We can increment to give a unique filename if there are collisions
                        uriStr = uniqueFileUri(uriStr, filename, extension);
                    }
                    final Uri uri = uriStr == null ? null : Uri.parse(uriStr);
                    f = uri == null ? null : new File(uri.getPath());
                    if (f != null) {
                        try {
                            copyAssetToFile(getResources().getAssets().openFd(assetPath), f);
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                        } catch (IOException e) {
                            e.printStackTrace();
                            // No partial copy is left for applyWallpaper to offer.
                            f.delete();
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        }
                    }
                    return uri;
                }
            }
        }

        return null;
    }

    private static String uniqueFileUri(final String fileDir, String baseName, String extension) {
        String fileName = baseName + extension;
        File file = new File(fileDir, fileName);
        int i = 0;
        while (file.exists()) {
            fileName = baseName + ++i + extension;
            file = new File(fileDir, fileName);
        }
        return "file://" + fileDir + File.separator + fileName;
    }

    /**
     * Does nothing for positions outside the adapter's range, so callers may pass a neighbour past
     * the last page. instantiateItem returns the adapter's existing fragment for that position or
     * makes one through getItem, and records it in fragmentRefs.
     */
    private void updateCaptions(final int position, final boolean showCaption, final boolean crossFade) {
        if (position < 0 || position >= pagerAdapter.getCount()) {
            return;
        }

        final PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
        if (fragment != null) {
            fragment.setCaptionVisible(showCaption, crossFade);
        }
    }

    /**
     * Copies with an 8 KB buffer through buffered streams and closes the input before the output.
     * Copy and close errors are printed and rethrown so that saveWallpaperFile can delete the file
     * and show a toast.
     */
    private static void copyAssetToFile(final AssetFileDescriptor assetFd, final File destFile) throws IOException {
        InputStream is = null;
        OutputStream os = null;
        try {
            byte[] buffer = new byte[8192];
            int count;

            is = new BufferedInputStream(assetFd.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(destFile));

            while ((count = is.read(buffer)) != -1) {
                os.write(buffer, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
                throw ioe;
            }
        }
    }

    /**
     * Wraps an ACTION_SEND of type image/jpeg in a chooser. The stream Uri is the app's
     * FileAssetProvider authority followed by the asset path. When there is no path for position
     * it returns null instead of a chooser.
     */
    private Intent createShareIntent(final int position) {
        Intent sendIntent = null;
        if (shareAllowed) {
            sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("image/jpeg");
            final String path = getPhotoPath(position);
            if (path != "") {
                sendIntent.putExtra(Intent.EXTRA_STREAM,
                        Uri.parse("content://com.mivorio.dev660614.app721521.provider.FileAssetProvider/" + path));
            } else {
                sendIntent = null;
            }
        }
        return sendIntent == null ? null : Intent.createChooser(sendIntent, getString(R.string.share_using));
    }

    /**
     * Maps a pager position to an asset-relative path inside the gallery folder, for example
     * files[0] = a.jpg gives Gallery119155/gallery_721521_660614_119155/a.jpg; an out-of-range
     * position gives an empty string.
     */
    private String getPhotoPath(final int position) {
        String path = "";
        final Resources res = getResources();
        final String[] files = res.getStringArray(R.array.Gallery119155_photo_files);
        if (position >= 0 && position < files.length && files[position] != "") {
            path = "Gallery119155/gallery_721521_660614_119155/" + files[position];
        }
        return path;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpViews();

        if (savedInstanceState != null) {
            // Restored state defaults to true when the CaptionState key is absent; a fresh start
            // uses captionsDefault.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionsVisible = captionsDefault;
        }

        // Must be set before the pager adapter is attached, because getItem hands this loader to
        // every fragment it creates.
        imageLoader = ImageLoader.getInstance(this);

        // Allow for updates from wallpaper intents
        final IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);
        // Turns a 16dp gap between pages into pixels for this screen, for example 32 px at a
        // density of 2.0.
        pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);
        if (useIntentIndex) {
            Bundle extras = getIntent().getExtras();
            // A missing extra, or no extras at all, gives -1, which leaves the pager on its first
            // page.
            final int position = extras != null ? extras.getInt("index_position", -1) : -1;
            if (position != -1) {
                pager.setPosition(position, false);
            }
        }
        // The pager reports no selection for the page it starts on.
        if (pager.getCurrentItem() == 0) {
            loadPalette(0);
        }

        // Loads the banner ad into contentAdLayout for the CONTENT placement.
        AdManager.loadBannerAd(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    @Override
    protected final boolean usesDrawerMenu() {
        return true;
    }

    /**
     * Swaps each unpinned detail theme for its pinned counterpart; any other theme the base class
     * returns passes through unchanged.
     */
    @Override
    protected final int getThemeResource() {
        int themeId = super.getThemeResource();
        if (themeId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            themeId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (themeId == R.style.DetailOverrides_UnpinnedNoImage) {
            themeId = R.style.DetailOverrides_PinnedNoImage;
        }
        return themeId;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Read back by onCreate and onRestoreInstanceState under the same CaptionState key.
            savedInstanceState.putBoolean("CaptionState", captionsVisible);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Uses the same default of true as onCreate when the key is absent.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Returns true for the captions, wallpaper and share items and defers every other item to the
     * base activity.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.captions:
                // The current page cross-fades its caption. Other live pages switch at once,
                // reached through the adapter's weak references, and pages already collected pick
                // up the new value from getItem when rebuilt.
                captionsVisible = !captionsVisible;

                final int position = pager.getCurrentItem();
                updateCaptions(position, captionsVisible, true);
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    final WeakReference<Fragment> fragmentRef = pagerAdapter.fragmentRefs.get(i);
                    final PhotoViewerFragment fragment = (PhotoViewerFragment) (fragmentRef != null ? fragmentRef.get() : null);
                    if (i != position && fragment != null) {
                        fragment.setCaptionVisible(captionsVisible, false);
                    }
                }
                break;
            case R.id.set_as_wallpaper:
                // No wallpaperAllowed check is needed here, because onCreateOptionsMenu removes
                // this item when wallpaper is disallowed.
                requestStoragePermissionAndSet();
                break;
            case R.id.share:
                final Intent intent = createShareIntent(pager.getCurrentItem());
                startActivity(intent);
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    /**
     * Group ids match those added in onCreateContextMenu: 1 is wallpaper and 3 is share; group 2
     * is consumed with no action, and any other group goes to the base activity.
     */
    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        boolean handled = false;
        final int position = pager.getCurrentItem();
        if (position != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperAllowed) {
                        requestStoragePermissionAndSet();
                    }
                    handled = true;
                    break;
                case 2:
                    handled = true;
                    break;
                case 3:
                    if (shareAllowed) {
                        final Intent intent = createShareIntent(position);
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    handled = true;
                    break;
                default:
                    handled = super.onContextItemSelected(item);
            }
        } else {
            handled = super.onContextItemSelected(item);
        }
        return handled;
    }

    /**
     * Takes one of two routes. Before Gingerbread, unless WallpaperCompat prefers a chooser, it
     * streams the asset straight into WallpaperManager. Otherwise it copies the asset to shared
     * storage, finds or creates its MediaStore row and offers that row to an attach-data chooser,
     * falling back to a picker or the direct stream if no activity can handle it.
     */
    private void applyWallpaper(final int position) {
        if (wallpaperAllowed) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperCompat.prefersChooser()) {
                final String path = getPhotoPath(position);
                if (path != "") {
                    try {
                        // Set before setStream so that the wallpaper-changed broadcast that
                        // follows reaches WallpaperReceiver and produces the success toast.
                        wallpaperPending = true;
                        InputStream is = getResources().getAssets().open(path);
                        WallpaperManager.getInstance(this).setStream(is);
                        is.close();
                    } catch (IOException ex) {
                        wallpaperPending = false;
                        Toast.makeText(Gallery119155_Content.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                if (wallpaperAllowed) {
                    final String path = getPhotoPath(position);
                    if (path != "") {
                        // wallpaperAllowed is true in this branch, so the copy is saved under the
                        // wallpaper base name.
                        final Uri fileUri = saveWallpaperFile(position, wallpaperAllowed);
                        final File file = new File(fileUri.getPath());
                        final String filePath = file.getAbsolutePath();
                        Uri photoUri = null;
                        // Looks up the copied file's MediaStore row by its absolute path in the
                        // DATA column.
                        final Cursor cursor = getContentResolver().query(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[]{MediaStore.Images.Media._ID},
                                MediaStore.Images.Media.DATA + "=? ",
                                new String[]{filePath}, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            final int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            photoUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else if (file.exists()) {
                            final ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, filePath);

                            photoUri = getContentResolver().insert(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                        if (photoUri != null) {
                            // ACTION_ATTACH_DATA with an image type lets the user pick which app
                            // uses the photo, such as a wallpaper or contact-photo setter.
                            Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                            attachIntent.setDataAndType(photoUri, "image/*");
                            attachIntent.putExtra("mimeType", "image/*");
                            final Intent intent = Intent.createChooser(attachIntent, getString(R.string.set_as_chooser_title));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                // Reached only when no activity accepts the chooser intent.
                                if (WallpaperCompat.hasFallbackPicker()) {
                                    WallpaperCompat.openFallbackPicker(this);
                                } else {
                                    // No chooser available: set the wallpaper directly from the asset
                                    try {
                                        if (path != "") {
                                            wallpaperPending = true;
                                            InputStream is = getResources().getAssets().open(path);
                                            WallpaperManager.getInstance(this).setStream(is);
                                            is.close();
                                        }
                                    } catch (IOException ex) {
                                        wallpaperPending = false;
                                        Toast.makeText(Gallery119155_Content.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    } catch (NullPointerException npe) {
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * If the storage permission is already granted, the current page is applied at once. Otherwise
     * the grant arrives later in onRequestPermissionsResult, after a rationale dialog when the
     * platform asks for one; cancelling that dialog does nothing.
     */
    private void requestStoragePermissionAndSet() {
        permissionRequestCode = 2;
        final int result = android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (result != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                final String message = getString(R.string.file_save_permission_request);

                final DialogInterface.OnClickListener closeListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery119155_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                break;
                        }
                    }

                };
                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, closeListener).setNegativeButton(android.R.string.cancel, closeListener);
                builder.create().show();
            } else {
                // The literal 2 matches permissionRequestCode and the case in
                // onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        } else {
            applyWallpaper(pager.getCurrentItem());
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        switch (requestCode) {
            case 2:
                // Only a granted first result applies the wallpaper; a denial or an empty result
                // does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    applyWallpaper(pager.getCurrentItem());
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Removes the captions item (captionsDefault is false) and the wallpaper item when it is
     * disallowed. It then adds the share item, shown as an action if room allows, and keeps it in
     * shareItem for palette tinting.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!captionsDefault) {
                menu.removeItem(R.id.captions);
            }

            if (!wallpaperAllowed) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareAllowed) {
            final MenuItem item = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                shareItem = item;
                item.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        // The group ids 1 and 3 are what onContextItemSelected switches on; the item ids are all
        // 0.
        if (wallpaperAllowed) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareAllowed) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public final void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
        // Updates the page at position and the one after it, without a cross-fade. updateCaptions
        // ignores position + 1 past the last page.
        updateCaptions(position, captionsVisible, false);
        updateCaptions(position + 1, captionsVisible, false);
    }

    @Override
    public final void onPageScrollStateChanged(final int state) {
        // ignore
    }

    @Override
    public final void onPageSelected(final int position) {
        pager.pendingItem = null;

        // Besides syncing the caption, loads the palette for the new page, so the action bar
        // colour follows the selection.
        updateCaptions(position, captionsVisible, false);
        loadPalette(position);
    }

    /**
     * Loads the photo's palette through Glide, which caches it on disk in PaletteBitmapEncoder's
     * form.
     */
    private void loadPalette(final int position) {
        // The same decoder reads fresh asset streams and, wrapped in FileToStreamDecoder, the
        // cached files written by PaletteBitmapEncoder.
        final PaletteBitmapDecoder decoder = new PaletteBitmapDecoder(new PaletteSerializedDecoder(), new StreamBitmapDecoder(this));
        Glide.with(this)
                .using(new StreamUriLoader(this), InputStream.class)
                .from(Uri.class)
                .as(android.support.v7.graphics.Palette.class)
                .decoder(decoder)
                .cacheDecoder(new FileToStreamDecoder<>(decoder))
                .encoder(new PaletteBitmapEncoder(new PaletteSerializedEncoder()))
                .load(Uri.parse("file:///android_asset/" + getPhotoPath(position)))
                .into(paletteTarget);
    }

    /**
     * Colours the action bar with the dominant colour and tints the share icon to match.
     */
    @Override
    public void onPaletteReady(final android.support.v7.graphics.Palette palette) {
        final android.support.v7.graphics.Palette.Swatch swatch = palette.getDominantSwatch();
        // A palette with no dominant swatch leaves the action bar and icon as they were.
        if (swatch != null) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(swatch.getRgb()));
            DrawableTintUtils.tintMenuIcon(shareItem, swatch.getTitleTextColor());
        }
    }

    @Override
    protected final void setLayout() {
        setContentView(R.layout.photo_main);
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery119155_activity_title);
    }

    @Override
    public final String[] getActivityClasses() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getScreenName() {
        return "Photo";
    }

    @Override
    protected final boolean shouldShowAd() {
        return adDisplayHelper.shouldShow(this, "none");
    }

    /**
     * Reads and clears the enclosing activity's wallpaperPending. Any wallpaper change while the
     * flag is set counts as success, whatever its source.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {

        private WallpaperReceiver() {
        }

        @Override
        public final void onReceive(final Context context, final Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }

    }

    /**
     * fragmentRefs maps each position to a weak reference to its fragment. instantiateItem fills
     * it and destroyItem clears it, so the captions toggle can reach live pages without keeping
     * them alive.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

        /**
         * Create a new pager adapter.
         *
         * @param fm the fragment manager
         */
        public PhotoPagerAdapter(final FragmentManager fm) {
            super(fm);
        }

        @Override
        public final int getCount() {
            // Reads the array on every call, so the page count always equals the number of
            // photo-file entries.
            return getResources().getStringArray(R.array.Gallery119155_photo_files).length;
        }

        /**
         * Indexes the files, titles and captions arrays with the same position, so the three
         * arrays have to line up entry for entry. Each new fragment gets the current
         * captionsVisible and the shared imageLoader.
         */
        @Override
        public final Fragment getItem(final int position) {
            final Resources resources = getResources();
            if (resources != null) {
                final String[] files = resources.getStringArray(R.array.Gallery119155_photo_files);
                final String[] titles = resources.getStringArray(R.array.Gallery119155_photo_titles);
                final String[] captions = resources.getStringArray(R.array.Gallery119155_photo_captions);
                if (files != null && titles != null && captions != null) {
                    return PhotoViewerFragment.newInstance("Gallery119155/gallery_721521_660614_119155/" + files[position], titles[position], captions[position], captionsVisible, imageLoader);
                }
            }
            return null;
        }

        @Override
        public final void destroyItem(final ViewGroup container, final int position, final Object object) {
            super.destroyItem(container, position, object);

            // Clears the reference but leaves the map entry, so a later lookup finds a reference
            // that returns null.
            final WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
            if (fragmentRef != null) {
                fragmentRef.clear();
            }
        }

        @Override
        public final Object instantiateItem(final ViewGroup container, final int position) {
            final Object obj = super.instantiateItem(container, position);
            if (obj != null) {
                final PhotoViewerFragment f = (PhotoViewerFragment) obj;
                // Any older reference for this position is cleared before the new fragment
                // replaces it.
                final WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
                if (fragmentRef != null) {
                    fragmentRef.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(f));
            }
            return obj;
        }
    }


}
