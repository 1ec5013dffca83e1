/*
 * Locates an activity within a string-array resource of class names. It also sends two
 * options-menu ids to NavigationActions.
 */
package com.mivorio.dev660614.app721521;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

final class NavigationHelper {

    /**
     * Builds each candidate name as the package name, then '.', then the entry, and returns the
     * first matching index, or -1 if none match. For example, package a.b with entry Main matches
     * class a.b.Main. Entries that already hold a full name never match.
     */
    static int indexOfActivity(Context activity) {
        final String[] classNames = activity.getResources().getStringArray(R.array.activity_000_classes);
        final String className = activity.getClass().getName();
        final String fullPrefix = activity.getPackageName() + '.';
        final int length = classNames.length;
        for (int i = 0; i < length; i++) {
            final String entry = classNames[i];
            if (className.equals(fullPrefix + entry)) {
                return i;
            }
        }
        return -1;
    }

    static boolean onOptionsItemSelected(AppCompatActivity activity, MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                return NavigationActions.navigateUp(activity);

            case R.id.about:
                return NavigationActions.showAbout(activity);

            // Any other id returns false, so the item is left for other handlers to process.
            default:
                return false;

        }
    }

}
