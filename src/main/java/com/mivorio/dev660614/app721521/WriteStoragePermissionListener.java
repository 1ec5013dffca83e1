/*
 * Handles the storage-permission rationale dialog: OK requests write access with the activity's
 * permissionRequestCode so onRequestPermissionsResult can resume the pending wallpaper action, and
 * other buttons do nothing.
 */
package com.mivorio.dev660614.app721521;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

final class WriteStoragePermissionListener implements DialogInterface.OnClickListener {
	final Gallery119155 activity;

	WriteStoragePermissionListener(Gallery119155 gallery) {
		activity = gallery;
	}

	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				ActivityCompat.requestPermissions(activity, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, activity.permissionRequestCode);
				break;
		}
	}
}
