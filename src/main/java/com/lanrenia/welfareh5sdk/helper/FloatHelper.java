/*
 * Keeps at most one floating ball, tied to one game Activity, inside a lazily created singleton.
 * showFloatView moves the ball to a new Activity by destroying the old view and building the new
 * one once the window is ready. The other methods forward to the current view and do nothing when
 * there is none. floatView and activity change together.
 */
package com.lanrenia.welfareh5sdk.helper;

import android.app.Activity;

import com.lanrenia.welfareh5sdk.ui.activity.SDKActivity;
import com.lanrenia.welfareh5sdk.ui.fragment.FloatView;

/**
 * 管理游戏界面上的悬浮球，一个 Activity 一个
 */
public class FloatHelper {
    private static volatile FloatHelper instance;

    private FloatView floatView;
    private Activity activity;

    public static FloatHelper getInstance() {
        if (instance == null) {
            synchronized (FloatHelper.class) {
                if (instance == null) {
                    instance = new FloatHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 悬浮球只显示在游戏界面上，SDK 自己的界面不显示。窗口挂在 Activity 的窗口上，等窗口添加后再创建
     */
    public void showFloatView(Activity activity) {
        if (activity == null || activity instanceof SDKActivity) {
            return;
        }
        // Same Activity and a view already built: the view is shown again instead of being
        // rebuilt.
        if (floatView != null && this.activity == activity) {
            floatView.show();
            return;
        }
        destroyFloatball(this.activity);
        this.activity = activity;
        // Posting to the decor view delays creation until the window is ready. The check inside
        // drops the task if another Activity has taken over, a view already exists, or this
        // Activity is finishing.
        activity.getWindow().getDecorView().post(() -> {
            if (this.activity == activity && floatView == null && !activity.isFinishing()) {
                floatView = new FloatView(activity);
            }
        });
    }

    public void hideFloatView(Activity activity) {
        if (floatView != null) {
            floatView.hide();
        }
    }

    public void destroyFloatball(Activity activity) {
        // A call for an Activity that does not own the ball changes nothing. Destroying an old
        // screen after a switch therefore leaves the new ball alone.
        if (floatView != null && this.activity == activity) {
            floatView.destroy();
        }
        if (this.activity == activity) {
            floatView = null;
            this.activity = null;
        }
    }

    public void resetFloatPosy(float percent) {
        if (floatView != null) {
            floatView.resetFloatPosy(percent);
        }
    }

    public void updateRedTaskPoint(int count) {
        if (floatView != null) {
            floatView.updateRedTaskPoint(count);
        }
    }

    public void setPaused(boolean paused) {
        if (floatView != null) {
            floatView.setPaused(paused);
        }
    }
}
