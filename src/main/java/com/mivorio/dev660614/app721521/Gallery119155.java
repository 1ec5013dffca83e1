/*
 * Shows the gallery's bundled photos as a grid of square thumbnails, with a per-photo context menu
 * to set the photo as wallpaper or share it. PhotoAdapter binds thumbnails from one asset-name
 * array and opens a detail activity on tap. The context menu's item id carries the adapter
 * position, while its group id picks the action. A wallpaper request first passes the
 * write-storage permission check, keeping the position in pendingItemId so a later grant can
 * resume it. setAsWallpaper then copies the asset into the public Pictures directory, registers it
 * with MediaStore and offers an attach-data chooser, with WallpaperManager as fallback, and
 * sharing sends a URI served by FileAssetProvider.
 */
package com.mivorio.dev660614.app721521;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Gallery119155 extends MivorioActivity {

	/**
	 * Toasts only for wallpaper changes that follow a setStream call from this screen, then clears
	 * the flag so later changes made elsewhere stay silent.
	 */
	private final class WallpaperReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			if (wallpaperSetPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperSetPending = false;
			}
		}
	}

	public final class PhotoAdapter extends RecyclerView.Adapter {
		private ImageLoader imageLoader = null;
		private Context context;
		private final LayoutInflater inflater;
		/**
		 * Thumbnails come from photo_index_files while the context actions resolve the same
		 * position through photo_files in getAssetPath, so the two arrays must line up index for
		 * index.
		 */
		String[] photoFiles = getResources().getStringArray(R.array.Gallery119155_photo_index_files);

		public PhotoAdapter(Context ctx) {
			context = ctx;
			inflater = LayoutInflater.from(ctx);
			imageLoader = ImageLoader.getInstance(ctx);
		}

		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}

		public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
			ImageView thumbnail = null;

			public PhotoViewHolder(View itemView) {
				super(itemView);

				itemView.setOnClickListener(this);

				// The listener is attached only when at least one menu action exists, so a long
				// press on a restricted device opens no empty menu.
				if (canSetWallpaper || canShare)
					itemView.setOnCreateContextMenuListener(this);

				thumbnail = itemView.findViewById(R.id.thumbnail);
				// thumbnailSize is fixed in onCreate before the adapter exists, giving square
				// cells sized to fill one grid column.
				if (thumbnail != null)
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(
							thumbnailSize, thumbnailSize));
			}

			@Override
			public final void onClick(View view) {
				// This position reaches the detail activity as the "index_position" extra.
				int position = getAdapterPosition();
				try {
					// Resolved by name; if the class cannot be found the tap does nothing.
					Class<?> activityClass = Class
							.forName("com.mivorio.dev660614.app721521.Gallery119155_Content");

					Intent intent = new Intent(Gallery119155.this,
							activityClass);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("index_position", position);
					NavigationActions.start(Gallery119155.this, intent);
				} catch (ClassNotFoundException e) {
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
				// The position goes in as the item id and the action as the group id (1 wallpaper,
				// 3 share), both read back in onContextItemSelected.
				int index = getAdapterPosition();

				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (canSetWallpaper)
					menu.add(1, index, 0,
							R.string.photo_context_menu_wallpaper);
				if (canShare)
					menu.add(3, index, 0, R.string.photo_context_menu_share);
			}
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
			PhotoViewHolder holder = (PhotoViewHolder) viewHolder;
			if (holder != null && holder.thumbnail != null) {
				// Same folder prefix as getAssetPath, relative to the assets root.
				String uri = "Gallery119155/gallery_721521_660614_119155/"
						+ photoFiles[position];
				SoftImageViewTarget viewTarget = new SoftImageViewTarget(
						holder.thumbnail, uri);
				// A drawable returned at once from load is shown directly and the tag cleared;
				// otherwise the tag keeps naming the uri handed to viewTarget.
				holder.thumbnail.setTag(uri);
				BitmapDrawable bitmapDrawable = imageLoader.load(uri, viewTarget);
				if (bitmapDrawable != null) {
					holder.thumbnail.setImageDrawable(bitmapDrawable);
					holder.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.index_grid_entry, parent, false);
			return new PhotoViewHolder(view);
		}
	}

	/**
	 * Static, so its state is shared by every instance of this screen.
	 */
	private static MivorioActivity.AdDisplayHelper adDisplayHelper = new MivorioActivity.AdDisplayHelper();
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	PhotoAdapter adapter;

	int themeId = -1;
	private int selectedIndex = -1;
	private boolean canSetWallpaper = !DeviceUtils.isWallpaperRestricted();
	private boolean canShare = true;
	/**
	 * Raised just before WallpaperManager.setStream and lowered on failure or by
	 * WallpaperReceiver.
	 */
	private boolean wallpaperSetPending = false;
	/**
	 * Set to 2 before a permission request; the dialog listener passes it on and
	 * onRequestPermissionsResult handles code 2.
	 */
	int permissionRequestCode;
	/**
	 * Keeps the chosen position across the asynchronous permission flow.
	 */
	private int pendingItemId;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

	private int thumbnailSize = 0;
	private int columnCount = 0;
	/**
	 * 1 selects the grid with spacing decoration, 0 or anything else a single-column list.
	 */
	private int layoutMode = 1;

	private Uri saveAssetToPictures(int itemId, boolean isWallpaper) {
		Uri uri = null;
        String path = getAssetPath(itemId);

        if (path != "")
        {
        	uri = Uri.parse(path);
        	if (uri != null) {
        		String filename = uri.getLastPathSegment();
        		// For "a.jpg" this gives ".jpg".
        		String fileext = filename.substring(filename.lastIndexOf("."));

        		// Wallpaper copies are renamed "wallpaper" keeping the extension, so repeated sets
        		// produce wallpaper.jpg, wallpaper1.jpg and so on, while other saves keep the
        		// asset's own name.
        		if (isWallpaper) {
            		if (filename == null || "".equals(filename)) {
            			filename = "wallpaper";
            			fileext = ".jpg";
            		} else {
                		fileext = filename.substring(filename.lastIndexOf("."));
                		filename = "wallpaper";
            		}
        		} else {
            		if (filename == null || "".equals(filename)) {
            			filename = "image";
            			fileext = ".jpg";
            		}
        		}

        		File savePath = null;

        		// getExternalStoragePublicDirectory exists from FROYO on; older releases build the
        		// same folder by hand.
        		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
        			savePath = new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES), File.separator + "Hinata Wallpaper");
        		} else {
        			savePath = new File(android.os.Environment.getExternalStorageDirectory() + File.separator + android.os.Environment.DIRECTORY_PICTURES + File.separator + "Hinata Wallpaper");
        		}

        		if (!savePath.exists()) {
        			savePath.mkdirs();
        		}

        		String fullPath = savePath.getAbsolutePath();

        		if (fullPath != null) {
        			fullPath = uniqueFileUri(fullPath, filename, fileext);
        		}

            	if (fullPath != null) {
                	uri = Uri.parse(fullPath);
                } else {
                	uri = null;
                }

	            File file = null;

        		if (uri != null) {
        			file = new File(uri.getPath());
        		}

	    		if (file != null) {
		        	try {
		        		AssetFileDescriptor fd = getResources().getAssets().openFd(path);

		        		copyAsset(fd, file);
		        		// The scan request lets MediaStore index the copy, which setAsWallpaper
		        		// then looks up by its DATA path.
		        		this.sendBroadcast(new Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
					} catch (IOException e) {
						e.printStackTrace();
						// No partial copy is left for setAsWallpaper to offer.
						file.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
					
	    		}
        	}
        }

        return uri;
	}
	
	/**
	 * Builds the asset path for position index from photo_files under the thumbnails' folder
	 * prefix; an index outside the array throws.
	 */
	private String getAssetPath(int index) {
		String []photoFiles = getResources().getStringArray(R.array.Gallery119155_photo_files);
		String path = "";
		
		if (photoFiles[index] != "") {
			path = "Gallery119155/gallery_721521_660614_119155/" + photoFiles[index];
		}
		
		return path;
	}
	
	private static String uniqueFileUri(String basePath, String fileName, String ext) {
		File path;
		int count = 0;
		
		String name = fileName + ext;
		path = new File(basePath, name);
		while (path.exists()) {
			++count;
			name = fileName + count + ext;
			path = new File(basePath, name);
		}
		
		return "file://" + basePath + File.separator + name;
	}

	/**
	 * Streams the asset in 8 KB chunks until read returns -1, logging and rethrowing any
	 * IOException after the finally block closes both streams.
	 */
	private static void copyAsset(AssetFileDescriptor fd, File destination)
			throws IOException {
		BufferedInputStream is = null;
		BufferedOutputStream os = null;

		try {
			byte[] buff = new byte[8192];
			is = new BufferedInputStream(fd.createInputStream());
			os = new BufferedOutputStream(new FileOutputStream(destination));

			while (true) {
				int count = is.read(buff);
				if (count == -1)
					break;

				os.write(buff, 0, count);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (is != null)
					is.close();
				if (os != null)
					os.close();
			} catch (IOException ex) {
				ex.printStackTrace();
				throw ex;
			}
		}
	}

	/**
	 * From GINGERBREAD on, or when WallpaperCompat.prefersChooser() is true, the copy in Pictures
	 * is offered to other apps through an ACTION_ATTACH_DATA chooser; otherwise the asset is
	 * streamed straight to WallpaperManager.
	 */
	private void setAsWallpaper(int itemId) {
		if (canSetWallpaper) {
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD
					|| WallpaperCompat.prefersChooser()) {
				if (canSetWallpaper) {
					String path = getAssetPath(itemId);
		        	Uri uri = null;

		        	if (path != "")
		        	{
		        		// canSetWallpaper is true here, so the copy gets the "wallpaper" name.
		        		Uri savedUri = saveAssetToPictures(itemId, canSetWallpaper);
		        		File file = new File(savedUri.getPath());
		        		String filePath = file.getAbsolutePath();
		        		// Reuses a row the media scanner may already have made for this exact
		        		// path, giving a content URI such as …/images/media/42.
		        		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA+"=? ", new String[] {filePath}, null);
		        			
		    			if (cursor != null && cursor.moveToFirst()) {
		    			    int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
		    		        uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
		    			} else if (file.exists()) { 
		    		        ContentValues values = new ContentValues();
		    		        values.put(MediaStore.Images.Media.DATA, filePath);
		    		        uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		    			}
		    			if (cursor != null) {
		    			    cursor.close();
		    			}
	    			
		        		if (uri != null) {
		        			Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
				        	intent.setDataAndType(uri, "image/*");
				            // The type is also sent as a "mimeType" extra alongside the data type.
				            intent.putExtra("mimeType", "image/*");
				            Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
							// Needed when the chooser is started outside an existing task; it also
							// starts the chooser in its own task.
							chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				            try {
				            	startActivity(chooserIntent);
				            } catch (ActivityNotFoundException e) {
	                        	// Reached when no activity handles the chooser intent.
	                        	if (WallpaperCompat.hasFallbackPicker()) {
	                        		WallpaperCompat.openFallbackPicker(this);
	                        	}
				            	else {
				            		try {
				        				if (path != "")
				        				{
				        					try {
				        						// Raised before setStream so the
				        						// ACTION_WALLPAPER_CHANGED broadcast that follows a
				        						// successful change finds it set.
				        						wallpaperSetPending = true;
				        						InputStream is = getResources().getAssets().open(path);
				        						WallpaperManager manager = WallpaperManager.getInstance(this);
				        						manager.setStream(is);
				        						is.close();
				        					} catch (IOException e2) {
				        						wallpaperSetPending = false;
	                                			Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				        					} 
				        				}
				            		} catch (NullPointerException e2) { 
				            		}
				            	}
				            }
		        		}
		        	}
				}
			} else {
				// Older releases skip the copy and set the asset directly.
				String path = getAssetPath(itemId);
	
				if (path != "")
				{
					try {
						wallpaperSetPending = true;
						InputStream is = getResources().getAssets().open(path);
						WallpaperManager manager = WallpaperManager.getInstance(this);
						manager.setStream(is);
						is.close();
					} catch (IOException e) {
						wallpaperSetPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					} 
				}
			}
		}
	}

	@Override
	protected final  boolean usesDrawerMenu() {
		return false;
	}

	@Override
	public final  String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final  String getScreenName() {
		return "Photo Index";
	}

	@Override
	protected final  String getActivityTitle() {
		return getString(R.string.Gallery119155_activity_title);
	}

	@Override
	protected final  boolean shouldShowAd() {
		return adDisplayHelper.shouldShow(this, "none");
	}

	@Override
	protected final  void setLayout() {
		setContentView(R.layout.photo_index_main);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int index = item.getItemId();
		boolean returnVal = true;

		// Items without an adapter position go to the superclass.
		if (index != RecyclerView.NO_POSITION) {
			// Group 2 does nothing and unknown groups go to the superclass.
			switch (item.getGroupId()) {
				case 1: {
					if (canSetWallpaper) {
                    	// Both are stored before any request so the dialog listener and
                    	// onRequestPermissionsResult continue with the same item.
                    	permissionRequestCode = 2;
                		pendingItemId = index;

	            		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
	            		    // When the system asks for a rationale, the dialog comes first; OK
	            		    // makes the request through the listener and Cancel drops it.
	            		    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
	                         	WriteStoragePermissionListener listener = new WriteStoragePermissionListener(this);
	                         	String message = getString(R.string.file_save_permission_request);

                        		new android.support.v7.app.AlertDialog.Builder(this)
                        				.setMessage(message)
                        				.setPositiveButton(android.R.string.ok, listener)
                        				.setNegativeButton(android.R.string.cancel, listener)
                        				.create()
                        				.show();
	                		} else {
	                		    ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
	                		}
	            		} else {
	                		// Already granted, so the action runs now.
	                		setAsWallpaper(pendingItemId);
	            		}
					}
					break;
				}
				case 2: {
					break;
				}
				case 3: {
					if (canShare) {
						Intent sharingIntent = null;
	
						Intent shareIntent = new Intent(Intent.ACTION_SEND);
						shareIntent.setType("image/jpeg");
						String path = getAssetPath(index);

						if (path != "")
						{
							// Authority followed by the asset path; FileAssetProvider strips the
							// leading slash and opens exactly this asset.
							shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev660614.app721521.provider.FileAssetProvider/" + path));
							sharingIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
						}
	
						// Stays null when the path was empty, and then nothing is shared.
						if (sharingIntent != null) {
							startActivity(sharingIntent);
						}
					}
					break;
				}
				default: {
					returnVal = super.onContextItemSelected(item);
					break;
				}
			}
		} else {
			returnVal = super.onContextItemSelected(item);
		}

		return returnVal;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Paired with unregisterReceiver in onDestroy.
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, filter);
		// -1 means the theme index has not been resolved yet.
		if (themeId == -1)
			themeId = NavigationHelper.indexOfActivity(this);
		setUpViews();

		recyclerView = findViewById(R.id.recycler);
		if (recyclerView != null) {
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();

			// For a 1000×1800 display: min(333, 600) = 333, and 1000 / 333 = 3, which is less than
			// 3.003, so columns become 4 and cells 250 px. Rounding the column count up lets the
			// shrunken cells fill the width exactly.
			thumbnailSize = Math.min(display.getWidth() / 3,
					display.getHeight() / 3);
			columnCount = display.getWidth() / thumbnailSize;
			if (columnCount < ((double) display.getWidth() / thumbnailSize))
				columnCount++;
			thumbnailSize = display.getWidth() / columnCount;

			recyclerView.setHasFixedSize(true);

			switch (layoutMode) {
				case 0:
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1:
					layoutManager = new GridLayoutManager(this, columnCount);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
					break;
			}

			recyclerView.setLayoutManager(layoutManager);

			// Created after thumbnailSize is known, since each view holder reads it.
			adapter = new PhotoAdapter(this);
			if (layoutMode == 1) {
				recyclerView.addItemDecoration(new ItemSpacingDecoration(this));
			}
			recyclerView.setAdapter(adapter);
		}

		AdManager.loadBannerAd(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

    @Override
    public void onRequestPermissionsResult(int requestCode,
            String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            		// The stored position is resumed only on a grant; a denial or cancelled
            		// request does nothing.
            		setAsWallpaper(pendingItemId);
                } 
                return;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
           }
        }
    }
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
