/*
 * Converts between pixels and density-independent or scaled units using the resources'
 * DisplayMetrics, reads screen and status bar sizes, puts a window into immersive full screen that
 * also extends into display cutouts, and reduces a width and height to a ratio. dip2px and sp2px
 * go through applyDimension, while px2dip and px2sp divide by the same density fields, so each
 * pair inverts the other.
 */
package com.lanrenia.welfareh5sdk.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class ViewUtils {
    /**
     * dip2px
     *
     * @param context
     * @param dipValue
     * @return
     */
    public static float dip2px(Context context, float dipValue) {
        return applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dipValue,
                getDisplayMetrics(context));
    }

    /**
     * px2dip
     *
     * @param context
     * @param pxValue
     * @return
     */
    public static float px2dip(Context context, float pxValue) {
        return (pxValue / getDisplayMetrics(context).density);
    }

    /**
     * sp2px
     *
     * @param context
     * @param sp
     * @return
     */
    public static float sp2px(Context context, float sp) {
        return applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                sp,
                getDisplayMetrics(context));
    }

    /**
     * px2sp
     *
     * @param context
     * @param px
     * @return
     */
    public static float px2sp(Context context, float px) {
        return (px / getDisplayMetrics(context).scaledDensity);
    }

    /**
     * Multiplies by the factor for the unit: density for dip, scaledDensity for sp, and the
     * horizontal dpi for physical units, so 72 pt or 25.4 mm on a screen with xdpi 320 both give
     * 320 px. Any other unit gives 0.
     */
    public static float applyDimension(int unit, float value, DisplayMetrics metrics) {
        switch (unit) {
            case TypedValue.COMPLEX_UNIT_PX:
                return value;
            case TypedValue.COMPLEX_UNIT_DIP:
                return value * metrics.density;
            case TypedValue.COMPLEX_UNIT_SP:
                return value * metrics.scaledDensity;
            case TypedValue.COMPLEX_UNIT_PT:
                return value * metrics.xdpi * (1.0f / 72);  //1磅=72分之一英寸
            case TypedValue.COMPLEX_UNIT_IN:
                return value * metrics.xdpi;
            case TypedValue.COMPLEX_UNIT_MM:
                return value * metrics.xdpi * (1.0f / 25.4f);
        }
        return 0;
    }

    /**
     * get screen width
     * @param context
     * @return
     */
    public static int getScreenWidth(Context context) {
        return context.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * get screen height
     * @param context
     * @return
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * get status bar height
     * @param context
     * @return
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // Looks up the framework's status_bar_height dimension by name; if no such resource exists
        // the lookup returns 0 and getDimensionPixelSize throws Resources.NotFoundException.
        return resources.getDimensionPixelSize(resources.getIdentifier("status_bar_height", "dimen", "android"));
    }

    static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }


    public static void setFullScreen(final Window window) {
        hideBottomUIMenu(window);
        // 适配异形屏
        adaptiveFullScreen(window);
    }

    /**
     * 隐藏虚拟按键，并且全屏
     */
    public static void hideBottomUIMenu(final Window window) {

        // The flags are set now and again inside the listener, so they apply whenever the system UI
        // visibility changes, e.g. bars revealed by a swipe are hidden again. OR-ing keeps the flags
        // already set.
        View.OnSystemUiVisibilityChangeListener listener =
                new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        int uiOptions = window.getDecorView().getSystemUiVisibility()
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN;
                        // Sticky immersive mode, available from KitKat on, lets a swipe show the
                        // bars briefly without clearing the flags; earlier releases only get low
                        // profile, which dims the bars.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                        } else {
                            uiOptions |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
                        }
                        window.getDecorView().setSystemUiVisibility(uiOptions);
                    }
                };
        window.getDecorView().setOnSystemUiVisibilityChangeListener(listener);
        listener.onSystemUiVisibilityChange(window.getDecorView().getSystemUiVisibility());

        // setNavigationBarColor exists only from Lollipop on, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * 适配异形屏
     */
    public static void adaptiveFullScreen(Window window) {
        WindowManager.LayoutParams lp = window.getAttributes();
        // The cutout mode field exists only from Android P on; short edges lets the window draw
        // into a notch on the short sides of the screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // 支持 U 型屏或者水滴屏
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        // The params only take effect once passed back to the window; below P they are written
        // back unchanged.
        window.setAttributes(lp);
    }


    /**
     * Divides both values by each divisor from 2 to 9 for as long as both stay divisible, then
     * returns them as {width, height}; common factors above 9 are not removed. For 1920 by 1080:
     * dividing by 2 three times gives 240 by 135, by 3 gives 80 by 45, and by 5 gives 16 by 9.
     */
    public static float[] getRatio(float w, float h) {
        float width = w;
        float height = h;

        final int minDivisor = 2;
        final int maxDivisor = 9;

        for (float i = minDivisor; i <= maxDivisor; i++) {
            while (height % i == 0 && width % i == 0) {
                height /= i;
                width /= i;
            }
        }
        return new float[]{width, height};
    }

}
