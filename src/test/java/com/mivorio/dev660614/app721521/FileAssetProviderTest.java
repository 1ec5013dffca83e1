/*
 * Checks FileAssetProvider through a content URI made of the provider's authority followed by an
 * asset path. One test reads a real photo through the resolver and compares display name, size,
 * MIME type and bytes with the asset read directly. The other queries and opens a path with no
 * asset and expects no size column and a FileNotFoundException with the app's formatted message.
 */
package com.mivorio.dev660614.app721521;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {

    /**
     * Everything after this prefix is taken as the asset path.
     */
    static final String AUTHORITY = "content://com.mivorio.dev660614.app721521.provider.FileAssetProvider/";
    static final String PHOTO = "Gallery119155/gallery_721521_660614_119155/photo_blue.jpg";

    /**
     * Reads the stream to its end and always closes it, even on failure.
     */
    static byte[] read(InputStream in) throws Exception {
        try (InputStream is = in) {
            final java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            final byte[] buffer = new byte[4096];
            // read returns -1 at end of stream; any smaller count is written as is.
            for (int n; (n = is.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    @Test
    public void servesPhotoNameSizeTypeAndBytes() throws Exception {
        // Registering the provider lets the resolver route the authority to it.
        Robolectric.setupContentProvider(FileAssetProvider.class);
        final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        final Uri uri = Uri.parse(AUTHORITY + PHOTO);
        // The expected bytes come straight from the assets, independent of the provider.
        final byte[] expected = read(RuntimeEnvironment.getApplication().getAssets().open(PHOTO));

        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            // The cursor is positioned on its single row before reading columns.
            cursor.moveToFirst();
            // The display name is the last path segment only.
            assertEquals("photo_blue.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            // The size must equal the asset's full byte count.
            assertEquals(expected.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex("mime_type")));
        }
        assertEquals("image/jpeg", resolver.getType(uri));
        // openInputStream goes through the provider's file opening, so this checks the served
        // content itself.
        assertArrayEquals(expected, read(resolver.openInputStream(uri)));
    }

    @Test
    public void missingAssetHasNoSizeAndGivesFileNotFoundWithMessage() {
        // Calling the provider directly, not through a resolver, lets the exception thrown by
        // openAssetFile reach the test unchanged.
        final FileAssetProvider provider = Robolectric.setupContentProvider(FileAssetProvider.class);
        final Uri uri = Uri.parse(AUTHORITY + "no/such.jpg");
        try (Cursor cursor = provider.query(uri, null, null, null, null)) {
            // A missing asset still gives a cursor, but one without a SIZE column, so
            // getColumnIndex returns -1.
            assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
        }
        try {
            provider.openAssetFile(uri, "r");
            fail();
        } catch (FileNotFoundException e) {
            // The message is the unable_to_open_file string formatted with the requested URI.
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.unable_to_open_file, uri), e.getMessage());
        }
    }
}
