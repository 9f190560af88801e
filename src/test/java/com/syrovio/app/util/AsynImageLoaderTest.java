/*
 * Saves a blue 4x4 bitmap under the icon path as "42.png", then asks AsynImageLoader to show it
 * with a default resource and waits until the view's drawable changes from that default to the
 * loaded picture. A second request for the same name must then be answered at once with the exact
 * bitmap held in iconCaches. NATIVE graphics mode lets the test read real pixel colours.
 */
package com.syrovio.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.syrovio.app.handler.AppStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/** Avatars show the default picture at once and the stored one when the loader has it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AsynImageLoaderTest {

    /** Waits for the loader to swap the default picture for another one. */
    private Bitmap shownBy(ImageView view) throws InterruptedException {
        // The drawable set at request time is the default; a change means the loaded picture
        // arrived.
        Object first = view.getDrawable();
        // Up to 100 polls of 20 ms, about two seconds, ending early once the drawable changes.
        for (int i = 0; i < 100 && view.getDrawable() == first; i++) {
            Thread.sleep(20);
            // Idling the main looper runs the result the loader posted there.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void aStoredIconReplacesTheDefaultAndIsThenServedFromMemory() throws Exception {
        Bitmap icon = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        icon.eraseColor(Color.BLUE);
        AppStorage.saveBitmap(AppStorage.getIconPath(), "42.png", icon);

        AsynImageLoader loader = new AsynImageLoader();
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        loader.showImageAsyn(view, "42.png", android.R.drawable.ic_menu_help);
        assertEquals(Color.BLUE, shownBy(view).getPixel(1, 1));

        // Cache entries are references whose get() yields the bitmap shown above.
        Bitmap cached = loader.iconCaches.get("42.png").get();
        ImageView again = new ImageView(RuntimeEnvironment.getApplication());
        loader.showImageAsyn(again, "42.png", android.R.drawable.ic_menu_help);
        // No waiting here: the second view gets the cached bitmap synchronously.
        assertSame(cached, ((BitmapDrawable) again.getDrawable()).getBitmap());
    }
}
