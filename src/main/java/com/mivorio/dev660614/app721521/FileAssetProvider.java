/*
 * Serves files bundled in the app's assets to other apps through content URIs, using the URI path
 * without its leading slash as the asset name. onCreate stores the AssetManager that every open
 * and query method reads, so it must run first. openAssetFile and openTypedAssetFile hand back a
 * descriptor into the asset, and query reports name, size when known and type in a one-row cursor.
 * Insert, update and delete change nothing, and every URI is typed image/jpeg.
 */
package com.mivorio.dev660614.app721521;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
	private AssetManager assetManager;
	
	/**
	 * Formats a string resource with the URI, through the application singleton, for each
	 * FileNotFoundException thrown below.
	 */
	private static String fileNotFoundMessage(Uri uri) {
		return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		// Fixed answer for any URI, matching the MIME column that query reports.
		return "image/jpeg";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public boolean onCreate() {
		assetManager = this.getContext().getAssets();
		
		return true;
	}

	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
		String file = uri.getPath().substring(1);
		
		if (file == null)
			throw new FileNotFoundException(fileNotFoundMessage(uri));
		try {
			// openFd works only for assets stored uncompressed; this failure and a missing asset
			// both surface as FileNotFoundException.
			return assetManager.openFd(file);
		} catch (IOException e) {
			throw new FileNotFoundException(fileNotFoundMessage(uri));
		}
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) {
		return null;
	}

	@Override
	public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter,
			Bundle opts) throws FileNotFoundException {
		// mimeTypeFilter and opts are ignored; the lookup is the same as in openAssetFile.
		String file = uri.getPath().substring(1);
		
		if (file == null)
			throw new FileNotFoundException(fileNotFoundMessage(uri));
		try {
			return assetManager.openFd(file);
		} catch (IOException e) {
			throw new FileNotFoundException(fileNotFoundMessage(uri));
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		String file = uri.getPath().substring(1);
		// Zero stands for size unknown: it stays 0 when the asset cannot be opened and then picks
		// the column set without SIZE.
		long fileSize = 0;
		
		if (file != null) {
			try {
				AssetFileDescriptor fd=assetManager.openFd(file);
				
				if (fd != null) {
					fileSize = fd.getLength();
					// The descriptor is opened only to read its length, so it is closed at once.
					fd.close();
				}
			} catch (IOException fileException) {
			}
		}
		String[] columns;
		
		if (fileSize == 0)
			columns = new String[] { OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA  };
		else
			columns = new String[] { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE,  MediaStore.MediaColumns.DATA  };
		MatrixCursor cursor = new MatrixCursor(columns);
		
		// Row values must follow the column order chosen above; DISPLAY_NAME and DATA both get the
		// last segment, e.g. "a.jpg", and projection, selection and sortOrder are not applied.
		if (fileSize == 0)
			cursor.addRow(new Object[]{ uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment() });
		else
			cursor.addRow(new Object[]{ uri.getLastPathSegment(), Long.valueOf(fileSize), "image/jpeg", uri.getLastPathSegment() });
		
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}

}
