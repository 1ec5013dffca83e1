/*
 * Static actions that the menu handling uses to move between screens or show information; each
 * returns true so the caller can report the item as consumed.
 */
package com.mivorio.dev660614.app721521;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

/**
 * Navigation between the screens; each action returns true when it handled the request.
 */
final class NavigationActions {

    /**
     * Starts the intent through the interstitial helper, which runs it around its ad or at once.
     */
    static boolean start(Activity activity, Intent intent) {
        // A new helper is made for every call, and true is returned whether the intent is started
        // now or later.
        new InterstitialHelper().requestShow(new IntentLauncher(activity, intent));
        return true;
    }

    /**
     * Leaves this screen for the one it was opened from.
     */
    static boolean navigateUp(AppCompatActivity activity) {
        // Finishing returns to whatever screen is beneath this one on the back stack.
        activity.finish();
        return true;
    }

    /**
     * Shows the app's title and version name.
     */
    static boolean showAbout(AppCompatActivity activity) {
        String version;
        try {
            // Flag 0 asks for no extra package details; only versionName is read.
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package cannot be found, the dialog shows an empty message rather than
            // failing.
            version = "";
        }
        // The title is the app's first screen's title string, and the OK button has no listener,
        // so pressing it only closes the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.Gallery119155_activity_title)
                .setMessage(version)
                .setPositiveButton(android.R.string.ok, null)
                .show();
        return true;
    }
}
