/*
 * Shared base for the app's screens. onCreate applies the theme, then lets the subclass set its
 * layout; subclasses then call setUpViews for the title and Up arrow. The options menu always
 * gains an About item, and item selection goes to NavigationHelper before the default handling.
 * AdDisplayHelper answers whether a named placement shows anything.
 */
package com.mivorio.dev660614.app721521;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Base of the app's screens: theme, layout, title, Up and the About item.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Says whether an ad placement shows on an activity; the placement "none" shows none.
     */
    public static class AdDisplayHelper {
        /**
         * The activity argument is not consulted; any placement other than the exact string
         * "none", including null, returns true.
         */
        public boolean shouldShow(Activity activity, String placement) {
            return !"none".equals(placement);
        }
    }

    protected abstract boolean usesDrawerMenu();

    public abstract String[] getActivityClasses();

    protected abstract String getScreenName();

    protected abstract String getActivityTitle();

    protected abstract boolean shouldShowAd();

    protected abstract void setLayout();

    /**
     * Subclasses override this to use a different theme; the default is applied to every screen
     * that does not.
     */
    protected int getThemeResource() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate, which builds the window decor from it;
        // setting it later would leave the bar and window styled by the manifest theme.
        setTheme(getThemeResource());
        super.onCreate(savedInstanceState);
        // The layout is set only after super.onCreate so the AppCompat delegate is ready for
        // setContentView.
        setLayout();
    }

    /**
     * Titles the action bar and offers Up on every screen below the first of activity_000_classes.
     */
    protected void setUpViews() {
        setTitle(getActivityTitle());
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // indexOfActivity returns 0 for the first listed screen and -1 for an unlisted one, so
            // only screens at position 1 or later get the Up arrow.
            actionBar.setDisplayHomeAsUpEnabled(NavigationHelper.indexOfActivity(this) > 0);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adding About here puts it on every subclass's menu; subclasses that override this method
        // must call super to keep it.
        menu.add(Menu.NONE, R.id.about, Menu.NONE, R.string.about);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items NavigationHelper does not handle, for example an unknown id, fall through to the
        // default handling, which returns false for them.
        return NavigationHelper.onOptionsItemSelected(this, item) || super.onOptionsItemSelected(item);
    }
}
