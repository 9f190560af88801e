/*
 * Encodes a 3x2 bitmap with bitmapToBase64 and decodes it with ImageDeal.stringtoBitmap, requiring
 * the same size and every pixel's exact colour, with null for unparsable or null input.
 * toRoundBitmap must scale a 40x20 red image to 50x50, keep red at the centre and leave the
 * corners fully transparent.
 */
package com.syrovio.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.syrovio.app.view.ImageDeal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Avatars go up as Base64 (30005) and come back as Base64 in a friend application (2001). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapUtilTest {

    @Test
    public void base64OfABitmapDecodesToTheSamePixels() {
        Bitmap bitmap = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        int[] colors = { Color.RED, Color.GREEN, Color.BLUE, Color.WHITE, Color.BLACK, Color.YELLOW };
        for (int i = 0; i < colors.length; i++) {
            // Colour i goes to column i % 3 and row i / 3, e.g. i = 4 lands at (1,1) as black.
            bitmap.setPixel(i % 3, i / 3, colors[i]);
        }

        String text = BitmapUtil.bitmapToBase64(bitmap);
        Bitmap back = ImageDeal.stringtoBitmap(text);

        assertEquals(3, back.getWidth());
        assertEquals(2, back.getHeight());
        for (int i = 0; i < colors.length; i++) {
            // Exact equality means the encoding loses no colour information.
            assertEquals(colors[i], back.getPixel(i % 3, i / 3));
        }
        // Text that is not an image decodes to null rather than throwing.
        assertNull(ImageDeal.stringtoBitmap("not an image"));
        assertNull(ImageDeal.stringtoBitmap(null));
    }

    @Test
    public void roundAvatarKeepsTheCentreAndClearsTheCorners() {
        Bitmap square = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        square.eraseColor(Color.RED);

        // The 40x20 input is not square; the output is 50 wide and keeps the fill at its centre
        // (25,25).
        Bitmap round = BitmapUtil.toRoundBitmap(square, 50, 50);

        assertEquals(50, round.getWidth());
        assertEquals(Color.RED, round.getPixel(25, 25));
        // Points (1,1) and (48,48) lie outside the circle, so their alpha must be 0.
        assertEquals(0, Color.alpha(round.getPixel(1, 1)));
        assertEquals(0, Color.alpha(round.getPixel(48, 48)));
    }
}
