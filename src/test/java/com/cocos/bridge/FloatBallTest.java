/*
 * Exercises the float ball that FloatHelper puts over the game once a player is signed in:
 * dragging it, snapping to an edge, the saved position, the red task badge, half-hiding when idle,
 * and tapping it to open the user centre. showBall signs in, pauses and resumes the game, and then
 * reads the ball out of FloatHelper by reflection. touch builds MotionEvents that carry separate
 * screen and in-view coordinates and hands them straight to the ball's content view.
 */
package com.cocos.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.lanrenia.welfareh5sdk.helper.FloatHelper;
import com.lanrenia.welfareh5sdk.ui.dialog.CenterDialog;
import com.lanrenia.welfareh5sdk.ui.fragment.FloatView;
import com.lanrenia.welfareh5sdk.utils.SPUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/**
 * The float ball on the game's screen once the player is signed in.
 */
public class FloatBallTest extends GameTestCase {
    /**
     * signIn leaves the game resumed, so it is paused and resumed once more to run a real resume,
     * which is when the ball is shown; the looper then idles 100 ms.
     */
    private FloatView showBall() throws Exception {
        signIn("baller01", "goodpass1");
        pauseGame();
        resumeGame();
        idle(100);
        // The ball comes from FloatHelper's private floatView field by reflection, so renaming
        // that field breaks these tests.
        Field field = FloatHelper.class.getDeclaredField("floatView");
        field.setAccessible(true);
        return (FloatView) field.get(FloatHelper.getInstance());
    }

    /**
     * A touch at a point on the screen that lies at (x, y) inside the view.
     */
    private static void touch(View view, int action, float rawX, float rawY, float x, float y) {
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, rawX, rawY, 0);
        event.setLocation(x, y);
        // The event goes straight to the view, bypassing the window, and is handled before it is
        // recycled.
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void ballDragsSnapsToAnEdgeHalfHidesAndShowsTheTaskBadge() throws Exception {
        FloatView ball = showBall();
        View content = ball.getChildAt(0);
        int screenWidth = game.getResources().getDisplayMetrics().widthPixels;

        // The window follows the finger, so each move lands a few pixels from where it grabbed.
        SystemClock.sleep(600);
        touch(content, MotionEvent.ACTION_DOWN, 10, 200, 10, 10);
        for (int step = 1; step <= 8; step++) {
            // Each move adds step times (screenWidth - 30), divided by 8 afterwards, so step 8
            // lands exactly on rawX = screenWidth - 20, y 204. With the grab made at (10, 10), the
            // window sits at raw minus grab: x = screenWidth - 30 and y = 194.
            touch(content, MotionEvent.ACTION_MOVE, 10 + step * (screenWidth - 30) / 8, 204, 18, 14);
        }
        assertEquals(screenWidth - 30, ((WindowManager.LayoutParams) ball.getLayoutParams()).x);
        // A release after a drag must not count as a tap, so no user centre dialog may open.
        touch(content, MotionEvent.ACTION_UP, screenWidth - 20, 204, 10, 10);
        idle(50);
        assertFalse(ShadowDialog.getLatestDialog() instanceof CenterDialog);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) ball.getLayoutParams();
        // On release the ball snaps to the right edge, its x becoming screenWidth, and both
        // coordinates are saved to preferences.
        assertEquals(screenWidth, params.x);
        assertEquals(screenWidth, SPUtil.get(game, FloatView.KEY_FLOATING_X, 0));
        assertEquals(194, SPUtil.get(game, FloatView.KEY_FLOATING_Y, 0));

        View badge = view(ball, "sdk7477_redtask_com_count_txt");
        assertEquals(View.GONE, badge.getVisibility());
        // Setting a count of 3 shows the badge with that number.
        FloatHelper.getInstance().updateRedTaskPoint(3);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("3", ((android.widget.TextView) badge).getText().toString());

        // Left alone, the ball half-hides: await pumps the looper for up to 15 s until the window
        // alpha is 0.5, and the logo is then scrolled left by half its width.
        await("the ball to half-hide", () -> ((WindowManager.LayoutParams) ball.getLayoutParams()).alpha == 0.5f);
        View logo = view(ball, "sdk7477_fl_floatball");
        assertEquals(-logo.getWidth() / 2, logo.getScrollX());
    }

    @Test
    public void tappingTheBallOpensTheUserCentre() throws Exception {
        FloatView ball = showBall();
        tap(ball.getChildAt(0));
        // Tapping opens the user centre as a showing CenterDialog and pauses the ball.
        assertTrue(ShadowDialog.getLatestDialog() instanceof CenterDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ball.isPaused());
    }
}
