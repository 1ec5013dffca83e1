package com.mivorio.dev660614.app721521;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a stream at a power-of-two sample size so neither side exceeds the limits.
 */
public final class BitmapSampler {

    /**
     * Limits in pixels; zero or negative means the 1024 default.
     */
    static int maxWidth, maxHeight;

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;

        final int limitWidth = maxWidth > 0 ? maxWidth : 1024;
        final int limitHeight = maxHeight > 0 ? maxHeight : 1024;

        // Only limits below 1024 tighten the requested size; larger limits are ignored.
        if (1024 > limitWidth) {
            reqWidth = limitWidth;
        }
        int inSampleSize = 1;
        if (1024 > limitHeight) {
            reqHeight = limitHeight;
        }

        // Double the sample size until both dimensions fit the requested size
        while ((height / inSampleSize) > reqHeight
                || (width / inSampleSize) > reqWidth) {
            // Example: 3000x2000 against 1024x1024 goes 1, 2, 4 and ends at 750x500.
            inSampleSize *= 2;
        }

        return inSampleSize;
    }

    public static Bitmap decodeSampledBitmap(InputStream is) {
        // Mark the start, through a buffer where the stream has no mark of its own, so that the
        // second decode can rewind to it.
        is = is.markSupported() ? is : new BufferedInputStream(is);
        is.mark(Integer.MAX_VALUE);

        final BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        // The first pass reads only the dimensions and allocates no pixels.
        bmOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(is, null, bmOptions);

        bmOptions.inSampleSize = calculateInSampleSize(bmOptions, 1024, 1024);
        bmOptions.inJustDecodeBounds = false;

        // rewind the stream to decode it again
        try {
            // The second decode needs the stream back at its start.
            is.reset();
        } catch (IOException ignored) {
        }

        return BitmapFactory.decodeStream(is, null, bmOptions);
    }
}
