/*
 * Checks the index screen and the bitmap sampler. The first test waits until every entry of the
 * photo index array has a bound row with a thumbnail drawable. The second decodes a photo from a
 * plain file stream. The third clicks the third row and checks the viewer intent and its position
 * extra.
 */
package com.mivorio.dev660614.app721521;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IndexTest {

    @Test
    public void showsOneLoadedThumbnailPerIndexFile() throws Exception {
        final Gallery119155 activity = Robolectric.setupActivity(Gallery119155.class);
        final RecyclerView recycler = activity.findViewById(R.id.recycler);
        // The expected row count is the length of the index file array.
        final int count = activity.getResources().getStringArray(R.array.Gallery119155_photo_index_files).length;
        // Rows and drawables appear only after background decodes post back, so the check is
        // retried until all positions are bound and loaded.
        Wait.until(() -> {
            for (int i = 0; i < count; i++) {
                // A position not yet laid out has no holder, which counts as not ready.
                final RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(i);
                if (holder == null || ((ImageView) holder.itemView.findViewById(R.id.thumbnail)).getDrawable() == null) {
                    return false;
                }
            }
            return true;
        });
        // All rows must be attached at once, so the screen must fit every index entry.
        assertEquals(count, recycler.getChildCount());
        // Position 2 needs at least three index files.
        final ImageView thumbnail = recycler.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.thumbnail);
        assertNotNull(((BitmapDrawable) thumbnail.getDrawable()).getBitmap());
    }

    @Test
    public void decodesStreamThatCannotRewindByItself() throws Exception {
        // The path is relative to the working directory; FileInputStream does not support mark and
        // reset, so the sampler cannot rewind it through the stream itself.
        try (InputStream is = new FileInputStream("src/main/assets/Gallery119155/gallery_721521_660614_119155/photo_red.jpg")) {
            final Bitmap bitmap = BitmapSampler.decodeSampledBitmap(is);
            assertNotNull(bitmap);
            // The sampled result is expected to be 480 px wide.
            assertEquals(480, bitmap.getWidth());
        }
    }

    @Test
    public void clickOnThumbnailOpensViewerAtItsIndex() {
        final Gallery119155 activity = Robolectric.setupActivity(Gallery119155.class);
        final RecyclerView recycler = activity.findViewById(R.id.recycler);
        // performClick runs the row's click listener synchronously.
        recycler.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Robolectric records the started intent instead of launching the activity.
        final Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery119155_Content.class.getName(), started.getComponent().getClassName());
        // The extra carries the clicked adapter position; -1 would mean it is missing.
        assertEquals(2, started.getIntExtra("index_position", -1));
    }
}
