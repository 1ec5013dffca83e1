/*
 * Checks the palette decode and encode classes and how the viewer uses them. decoder() joins a
 * serialized palette decoder with a stream bitmap decoder; decodePhoto runs a bundled photo
 * through it. The tests cover a solid blue photo and a near-black bitmap, an encoded palette
 * decoded back to equal swatches and targets, a bad one-byte stream failing with IOException, and
 * the action bar taking the selected page's colour.
 */
package com.mivorio.dev660614.app721521;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v7.graphics.Palette;
import android.support.v7.graphics.Target;
import android.view.View;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.bitmap.StreamBitmapDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class PaletteTest {

    /**
     * RGB only, with no alpha, so Color.red, green and blue read 0x1E, 0x88 and 0xE5.
     */
    static final int BLUE = 0x1E88E5;

    static PaletteBitmapDecoder decoder() {
        return new PaletteBitmapDecoder(new PaletteSerializedDecoder(), new StreamBitmapDecoder(RuntimeEnvironment.getApplication()));
    }

    static Palette decodePhoto(String name) throws IOException {
        // Decodes at 100 by 100 and casts because the resource holds the palette as an Object.
        return (Palette) decoder().decode(RuntimeEnvironment.getApplication().getAssets().open(WallpaperShareTest.DIR + name), 100, 100).get();
    }

    static void assertColor(int expected, int actual) {
        // Each channel may differ by at most 11: for BLUE, red 30 accepts 19 to 41. The message
        // shows the actual colour in hex.
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 12
                && Math.abs(Color.green(expected) - Color.green(actual)) < 12
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 12);
    }

    @Test
    public void solidPhotoGivesItsColourAndNearBlackStillGivesASwatch() throws Exception {
        assertColor(BLUE, decodePhoto("photo_blue.jpg").getDominantSwatch().getRgb());

        final Bitmap black = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        // A uniform colour of 6 in each channel, very dark but not pure black.
        black.eraseColor(0xFF060606);
        final Palette palette = (Palette) new PaletteBitmapDecoder(new PaletteSerializedDecoder(), new ResourceDecoder<InputStream, Bitmap>() {
            @Override
            public Resource<Bitmap> decode(InputStream source, int width, int height) {
                return new SimpleResource<>(black);
            }

            @Override
            public String getId() {
                return "black";
            }
        }).decode(new ByteArrayInputStream(new byte[] {1}), 10, 10).get();
        // Even this near-black image must yield at least one swatch.
        assertFalse(palette.getSwatches().isEmpty());
        assertColor(0x060606, palette.getDominantSwatch().getRgb());
    }

    @Test
    public void encodedPaletteDecodesToTheSameSwatchesAndTargets() throws Exception {
        final Palette palette = decodePhoto("photo_red.jpg");
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        // encode must report success before its bytes are decoded again.
        assertTrue(new PaletteBitmapEncoder(new PaletteSerializedEncoder()).encode(new SimpleResource<>(palette), out));
        final Palette decoded = (Palette) decoder().decode(new ByteArrayInputStream(out.toByteArray()), 100, 100).get();
        // The round trip must keep every swatch equal.
        assertEquals(palette.getSwatches(), decoded.getSwatches());
        // Eight targets are expected after decoding.
        assertEquals(8, decoded.getTargets().size());
        // Each target must map to the same swatch as in the original palette.
        for (Target target : palette.getTargets()) {
            assertEquals(palette.getSwatchForTarget(target), decoded.getSwatchForTarget(target));
        }

        try {
            // A one-byte stream holding 0 must fail with IOException instead of returning a
            // result.
            decoder().decode(new ByteArrayInputStream(new byte[] {0}), 100, 100);
            fail();
        } catch (IOException expected) {
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void selectedPageColoursTheActionBar() throws Exception {
        final Gallery119155_Content activity = ViewerTest.viewer(0).get();
        // Page 2 is shown, and its palette is expected to colour the action bar.
        activity.pager.setCurrentItem(2);
        final View bar = activity.findViewById(android.support.v7.appcompat.R.id.action_bar_container);
        final Bitmap bitmap = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
        // The colour arrives after a background decode, so the bar is redrawn until the blue
        // channel of pixel (1,1) passes 200.
        Wait.until(() -> {
            bar.draw(new Canvas(bitmap));
            return Color.blue(bitmap.getPixel(1, 1)) > 200;
        });
        // Once the wait ends, the same pixel must be within tolerance of BLUE.
        assertColor(BLUE, bitmap.getPixel(1, 1));
    }
}
