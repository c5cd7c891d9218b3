/*
 * Sizes a RoundWebView with radius 8 to 200 by 300, scrolls it to (50, 20) and draws it, then
 * reads its private mPath by reflection. The path's bounds must be the view's rectangle shifted by
 * the scroll: (50, 20, 250, 320). NATIVE graphics mode is used so that drawing and
 * Path.computeBounds give real geometry.
 */
package com.lanrenia.welfareh5sdk.ui.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;

/**
 * The user centre's rounded page clips its drawing to where it is scrolled.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoundWebViewTest {
    @Test
    public void theClipFollowsTheScrolledPage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RoundWebView page = new RoundWebView(activity, 8);
        // onSizeChanged is called directly, since nothing lays the view out.
        page.onSizeChanged(200, 300, 0, 0);
        page.scrollTo(50, 20);
        page.draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)));
        // The field is read by its name, so renaming mPath breaks this check.
        Field path = RoundWebView.class.getDeclaredField("mPath");
        path.setAccessible(true);
        RectF clip = new RectF();
        ((Path) path.get(page)).computeBounds(clip, true);
        assertEquals(new RectF(50, 20, 250, 320), clip);
    }
}
