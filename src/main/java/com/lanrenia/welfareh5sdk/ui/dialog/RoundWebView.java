/*
 * A WebView that clips its drawing to a rounded rectangle, with the corner radius given in dp at
 * construction. The view size is captured in onSizeChanged and used on every draw to rebuild the
 * clip path.
 */
package com.lanrenia.welfareh5sdk.ui.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.webkit.WebView;

import com.lanrenia.welfareh5sdk.utils.Util;

public class RoundWebView extends WebView {

    private int mWidth;
    private int mHeight;

    private int radius = 0;
    private float[] mRadiusArray ;
    private Path mPath = new Path();

    public RoundWebView(Context context,float radius_dp) {
        super(context);
        // Software layer so that clipPath takes effect
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        radius = Util.Dp2Px(context,radius_dp);
        // The path takes eight values, an x and a y radius for each of the four corners. All are
        // equal here, so every corner is rounded the same.
        mRadiusArray = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        mWidth = w;
        mHeight = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The addRoundRect overload with float coordinates requires API 21, so older versions draw
        // without clipping.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The WebView canvas uses scrolled content coordinates, so the clip rectangle is
            // offset by the scroll position to stay over the visible area.
            int x = getScrollX();
            int y = getScrollY();
            mPath.reset();
            mPath.addRoundRect(x, y, x + mWidth,
                    y + mHeight,
                    mRadiusArray, Path.Direction.CW);
            canvas.clipPath(mPath);
        }
        super.onDraw(canvas);
    }
}
