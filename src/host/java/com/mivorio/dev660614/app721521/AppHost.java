/*
 * Starts the app the way a launcher would and records what it first shows. start() reads the
 * package's launch intent, builds and sets up that activity, then repeatedly runs queued
 * main-thread work until every adapter item's thumbnail has a drawable or ten seconds pass. It
 * then prints how many thumbnails appeared, draws the whole window into a bitmap and saves it as a
 * PNG. GraphicsMode NATIVE makes the drawing produce real pixels rather than an empty picture.
 */
package com.mivorio.dev660614.app721521;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The app's host: starts the manifest's launcher activity under Robolectric, waits for its
 * thumbnails, prints what it shows and writes a picture of the screen to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    @Test
    public void start() throws Exception {
        // The launch intent comes from the manifest, so the activity started here changes if the
        // launcher entry changes; no launcher entry makes launch null and the next lines throw.
        final String pkg = RuntimeEnvironment.getApplication().getPackageName();
        final Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        final Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, post-create, resume and visible, so the views exist before
        // findViewById.
        final Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        final RecyclerView recycler = activity.findViewById(R.id.recycler);
        // The ten-second limit stops the loop even if a thumbnail never loads, for example when
        // its decode fails and no callback is ever posted.
        final long deadline = System.currentTimeMillis() + 10000;
        int shown;
        do {
            // Thumbnail decodes finish on a background thread and post their result to the main
            // looper, so idling it is what delivers the drawables to the ImageViews.
            shadowOf(Looper.getMainLooper()).idle();
            // The short sleep gives the decoding thread time to run between idles.
            Thread.sleep(10);
            // Counting starts again each pass because children can be added or rebound between
            // passes.
            shown = 0;
            // Only attached children are counted, so if the adapter has more items than fit on
            // screen the loop waits until the deadline.
            for (int i = 0; i < recycler.getChildCount(); i++) {
                if (((ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() != null) {
                    shown++;
                }
            }
        } while (shown < recycler.getAdapter().getItemCount() && System.currentTimeMillis() < deadline);

        System.out.println("Started " + activity.getClass().getName() + ", thumbnails shown: " + shown);
        final View screen = activity.getWindow().getDecorView();
        // The bitmap matches the decor view's laid-out size; a zero width or height would make
        // createBitmap throw.
        final Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // directory does not exist there.
        try (OutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
