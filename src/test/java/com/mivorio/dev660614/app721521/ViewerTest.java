/*
 * Robolectric tests of the photo viewer activity. Each test builds the activity from an Intent
 * that may carry "index_position", then reads the pager's current item and the view of the
 * fragment the pager adapter holds for a page. Photos load in the background, so a test polls
 * through Wait.until before it checks anything that depends on the image. The second test also
 * recreates the activity and checks that the position and the caption-area visibility come back
 * from saved state.
 */
package com.mivorio.dev660614.app721521;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {

    /**
     * The extra is added only when a position is given. A null position therefore checks the
     * activity's default, which the first test expects to be item 0. setup() takes the activity
     * through create, start and resume before returning.
     */
    static ActivityController<Gallery119155_Content> viewer(Integer position) {
        final Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery119155_Content.class);
        if (position != null) {
            intent.putExtra("index_position", position);
        }
        return Robolectric.buildActivity(Gallery119155_Content.class, intent).setup();
    }

    static View page(Gallery119155_Content activity, int position) {
        // The page's fragment must already have been created and recorded by the adapter. Tests
        // call this only after the pager has been set to that position.
        return activity.pagerAdapter.fragmentRefs.get(position).get().getView();
    }

    @Test
    public void opensAtTheIndexPositionWithPhotoTitleAndCaption() throws Exception {
        final Gallery119155_Content activity = viewer(2).get();
        assertEquals(2, activity.pager.getCurrentItem());
        // A null pendingItem shows that the starting position was applied to the pager and not
        // left deferred.
        assertNull(activity.pager.pendingItem);
        final View page = page(activity, 2);
        final ImageView photo = page.findViewById(R.id.photo);
        // The title and caption are checked only after the background photo load has reached the
        // ImageView.
        Wait.until(() -> photo.getDrawable() != null);
        final String[] titles = activity.getResources().getStringArray(R.array.Gallery119155_photo_titles);
        final String[] captions = activity.getResources().getStringArray(R.array.Gallery119155_photo_captions);
        assertEquals(titles[2], ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals(captions[2], ((TextView) page.findViewById(R.id.caption)).getText().toString());

        assertEquals(0, viewer(null).get().pager.getCurrentItem());
    }

    @Test
    public void selectedPageShowsItsPhotoWithCaptionStateThroughRecreation() throws Exception {
        final ActivityController<Gallery119155_Content> controller = viewer(0);
        controller.get().pager.setCurrentItem(3);
        final View page = page(controller.get(), 3);
        final ImageView photo = page.findViewById(R.id.photo);
        Wait.until(() -> photo.getDrawable() != null);
        // On the selected page, with its photo loaded, the caption area is expected to be hidden.
        assertEquals(View.GONE, page.findViewById(R.id.caption_area).getVisibility());

        // recreate() destroys the activity and builds a new one from its saved state. Views must
        // therefore be looked up again on the recreated activity, not reused from the old page.
        controller.recreate();
        final Gallery119155_Content recreated = controller.get();
        assertEquals(3, recreated.pager.getCurrentItem());
        assertEquals(View.GONE, page(recreated, 3).findViewById(R.id.caption_area).getVisibility());
    }
}
