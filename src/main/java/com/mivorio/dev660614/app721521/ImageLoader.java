/*
 * Decodes asset images on one background thread and keeps the resulting drawables in a byte-sized
 * memory cache shared through a single instance. load() answers at once from the cache; on a miss
 * it queues a decode, stores the result in the cache and posts it to the caller's callback on the
 * main thread. A cache hit therefore returns the drawable and never calls the callback, while a
 * miss returns null and calls it later, or not at all if the decode fails.
 */
package com.mivorio.dev660614.app721521;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads asset images off the main thread and keeps the decoded drawables in a memory cache.
 */
public final class ImageLoader {

    public interface ImageLoaderCallback {
        void onBitmapLoaded(BitmapDrawable drawable);
    }

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static ImageLoader instance;

    private final Context context;
    /**
     * One worker thread, so decodes run one at a time in the order they were requested.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The limit is one eighth of the heap the VM may grow to, in bytes, and is capped at
     * Integer.MAX_VALUE; with a 256 MB heap it is 32 MB.
     */
    private final LruCache<String, BitmapDrawable> cache = new LruCache<String, BitmapDrawable>(
            (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
        @Override
        protected int sizeOf(String key, BitmapDrawable value) {
            // Measuring each entry by its bitmap's byte count makes the limit above a byte budget
            // rather than an entry count.
            return value.getBitmap().getByteCount();
        }
    };

    private ImageLoader(Context context) {
        // Only the application context is kept, so the long-lived instance holds no activity.
        this.context = context.getApplicationContext();
    }

    /**
     * synchronized so two threads cannot create two instances; the context passed on later calls
     * is ignored.
     */
    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader(context);
        }
        return instance;
    }

    /**
     * Returns the cached drawable for the asset, or null after starting a load whose result goes
     * to the callback on the main thread.
     */
    public BitmapDrawable load(final String assetPath, final ImageLoaderCallback callback) {
        // LruCache reads and writes are synchronized internally, so this main-thread read and the
        // worker's put can run concurrently.
        final BitmapDrawable cached = cache.get(assetPath);
        if (cached != null) {
            return cached;
        }
        // A path requested again before its first decode finishes is decoded again and the later
        // put replaces the earlier entry.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Resources resources = context.getResources();
                final Bitmap bitmap;
                try (InputStream is = resources.getAssets().open(assetPath)) {
                    bitmap = BitmapSampler.decodeSampledBitmap(is);
                } catch (IOException e) {
                    // On a read failure nothing is cached and the callback is not called.
                    e.printStackTrace();
                    return;
                }
                // A null decode result also ends the task without caching or calling back.
                if (bitmap == null) {
                    return;
                }
                final BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
                // The drawable is cached before the callback is posted, so a load issued from
                // within the callback already finds it.
                cache.put(assetPath, drawable);
                // Posting to the main looper lets the callback touch views directly.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onBitmapLoaded(drawable);
                    }
                });
            }
        });
        return null;
    }
}
