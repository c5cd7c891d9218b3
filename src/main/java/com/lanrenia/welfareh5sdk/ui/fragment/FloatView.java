/*
 * Shows a draggable floating ball in its own attached-dialog window above the host activity,
 * placed directly through the WindowManager. Construction restores the saved position, inflates
 * the ball, loads its icon with Fresco (falling back to a raw animated resource), adds the window
 * and starts a hide timer. Touches move the window; release snaps it to the nearest side edge,
 * saves the position and restarts the timer. The timer thread posts to mTimerHandler, which dims
 * and half-hides the ball on the main thread. The touch code, the handler and the click gate share
 * mWmParams, mIsRight, mCanHide and mShowFull.
 */
package com.lanrenia.welfareh5sdk.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.lanrenia.welfareh5sdk.api.net.APIs;
import com.lanrenia.welfareh5sdk.helper.CacheHelper;
import com.lanrenia.welfareh5sdk.helper.DialogHelper;
import com.lanrenia.welfareh5sdk.utils.RUtil;
import com.lanrenia.welfareh5sdk.utils.SPUtil;
import com.lanrenia.welfareh5sdk.utils.Util;

import java.util.Timer;
import java.util.TimerTask;

public class FloatView extends FrameLayout implements View.OnTouchListener {

  /**
   * Window layout shared by every position and alpha change. Its x and y are offsets from the
   * top-start corner of the screen.
   */
  private WindowManager.LayoutParams mWmParams;

  private WindowManager mWindowManager;

  private FrameLayout mFlFloatLogo;

  private GifView mGifFloatLogo;

  private SimpleDraweeView mIvFloatLogo;

  private float mTouchStartX;

  private float mTouchStartY;

  private int mScreenWidth;

  private int mScreenHeight;

  /**
   * True when the ball rests on the right edge. It sets the scroll direction of the hide step and
   * the gravity used in refreshFloatMenu.
   */
  private boolean mIsRight;

  /**
   * Message code that the timer task sends to mTimerHandler.
   */
  private final int HANDLER_TYPE_HIDE_LOGO = 100;

  /**
   * Preference keys where savePosition stores the window x and y for the next init.
   */
  public static final String KEY_FLOATING_X = "KEY_FLOATING_X";

  public static final String KEY_FLOATING_Y = "KEY_FLOATING_Y";

  private Timer mTimer;

  private TimerTask mTimerTask;

  /**
   * Set by timerForHide and cleared after the first hide runs, so the repeating 3-second messages
   * do nothing until the next release.
   */
  private boolean mCanHide;

  private OnClickListener floatClickListener;

  private Activity mActivity;

  /**
   * False while dragging or half-hidden; the click listener acts only when it is true.
   */
  private boolean mShowFull = true;

  public static final String TAG = "FloatView";

  /**
   * Checked together with mCanHide before the hide step runs.
   */
  private boolean isHideFloat = true;

  private TextView mRedTaskTxt;

  /**
   * The context must be an Activity, or the cast throws ClassCastException.
   */
  public FloatView(Context context) {
    super(context);
    init((Activity) context);
  }

  public FloatView(Activity activity) {
    super(activity);
    init(activity);
  }

  public FloatView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init((Activity) context);
  }

  /**
   * The window params must be built before createView and before the window is added. The timer
   * must exist before timerForHide, which returns early when mTimer is null.
   */
  private void init(Activity activity) {
    mActivity = activity;
    Fresco.initialize(mActivity);

    mWindowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
    DisplayMetrics dm = new DisplayMetrics();
    mWindowManager.getDefaultDisplay().getMetrics(dm);
    mScreenWidth = dm.widthPixels;
    mScreenHeight = dm.heightPixels;
    mWmParams = new WindowManager.LayoutParams();
    mWmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
    mWmParams.token = activity.getWindow().getDecorView().getWindowToken();
    mWmParams.format = PixelFormat.RGBA_8888;
    mWmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;// 不可聚集（flag设为NOT_FOCUSABLE的default）
    mWmParams.gravity = Gravity.TOP | Gravity.START;

    // By default the ball sits on the left edge at half the screen height, for example y=960 on a
    // 1920 px screen. Release only ever saves x as 0 or the screen width, so any nonzero x means
    // the right edge.
    int x = SPUtil.get(mActivity, KEY_FLOATING_X, 0);
    int y = SPUtil.get(mActivity, KEY_FLOATING_Y, mScreenHeight / 2);
    mWmParams.x = x;
    mWmParams.y = y;
    if (x != 0) {
      mIsRight = true;
    }

    mWmParams.width = LayoutParams.WRAP_CONTENT;
    mWmParams.height = LayoutParams.WRAP_CONTENT;
    addView(createView(mActivity));

    try {
      mWindowManager.addView(this, mWmParams);
    } catch (Exception e) {
    }

    mTimer = new Timer();

    show();

    timerForHide();
  }

  /**
   * Reads the screen size again after rotation. A ball on the right edge moves to the new width,
   * for example from 1080 to 1920 in landscape. A ball on the left keeps its x, and y is
   * unchanged.
   */
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    DisplayMetrics dm = getResources().getDisplayMetrics();

    mWindowManager.getDefaultDisplay().getMetrics(dm);
    mScreenWidth = dm.widthPixels;
    mScreenHeight = dm.heightPixels;
    int x = mWmParams.x;
    int y = mWmParams.y;
    switch (newConfig.orientation) {
      case Configuration.ORIENTATION_LANDSCAPE:
        // 横向

        // 由竖屏切换至横屏，判断之前是不是吸附在屏幕边缘，然后设置属性。
        if (mIsRight) {
          mWmParams.x = mScreenWidth;
        } else {
          mWmParams.x = x;
        }

        mWmParams.y = y;
        break;
      case Configuration.ORIENTATION_PORTRAIT:
        // 竖向

        // 由横屏切换至竖屏，判断之前是不是吸附在屏幕边缘，然后设置属性。
        if (mIsRight) {
          mWmParams.x = mScreenWidth;
        } else {
          mWmParams.x = x;
        }

        mWmParams.y = y;
        break;
      default:
        break;
    }
    mWindowManager.updateViewLayout(this, mWmParams);
  }


  /**
   * By default a click does nothing while the login status is NONE, and otherwise opens the center
   * dialog at APIs.CENTER_URL. setFloatClickListener replaces this listener.
   */
  private View createView(Activity activity) {
    LayoutInflater inflater = LayoutInflater.from(activity);
    floatClickListener = (view) -> {
      if (CacheHelper.getCache().getLoginStatus() == CacheHelper.LoginStatus.NONE) {
        return;
      }
      DialogHelper.getInstance().showCenterDialog(activity, APIs.CENTER_URL);
    };

    View view = inflater
        .inflate(RUtil.layout("sdk7477_widget_floatball"), null, false);
    mFlFloatLogo = view.findViewById(RUtil.id("sdk7477_fl_floatball"));
    mGifFloatLogo = view.findViewById(RUtil.id("sdk7477_gif_floatball"));
    mIvFloatLogo = view.findViewById(RUtil.id("sdk7477_iv_floatball"));
    mRedTaskTxt = view.findViewById(RUtil.id("sdk7477_redtask_com_count_txt"));
    mRedTaskTxt.setVisibility(View.GONE);
    initFloatLogo();
    view.setOnTouchListener(this);
    view.setOnClickListener((view1) -> {
      // The click only acts when the ball is fully shown.
      if (mShowFull && Util.isClickAllowed()) {
        if (floatClickListener != null) {
          floatClickListener.onClick(view1);
        }
      }
    });

    // Measuring with UNSPECIFIED specs gives the view its natural size before the window lays it
    // out.
    view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    return view;
  }


  /**
   * Loads the icon URL from the cached app info, with animations playing automatically. On failure
   * it hides the drawee, shows the GifView and plays the raw wallet resource. The other callbacks
   * do nothing.
   */
  private void loadFloatImg() {
    String game_levitated_sphere_icon = CacheHelper.getCache().getAppInfo()
        .getGame_levitated_sphere_icon();
    PipelineDraweeControllerBuilder pipelineDraweeControllerBuilder = Fresco
        .newDraweeControllerBuilder().setAutoPlayAnimations(true);
    AbstractDraweeController controller = pipelineDraweeControllerBuilder
        .setControllerListener(new ControllerListener<ImageInfo>() {
          @Override
          public void onSubmit(String id, Object callerContext) {
          }

          @Override
          public void onFinalImageSet(String id, ImageInfo imageInfo,
              Animatable animatable) {

          }

          @Override
          public void onIntermediateImageSet(String id, ImageInfo imageInfo) {

          }

          @Override
          public void onIntermediateImageFailed(String id, Throwable throwable) {

          }

          @Override
          public void onFailure(String id, Throwable throwable) {
            Log.i(TAG, "loadFloatImgonFailure: " + id + "====" + throwable.toString());
            mIvFloatLogo.setVisibility(View.GONE);
            mGifFloatLogo.setVisibility(View.VISIBLE);
            updateFloatLogo(RUtil.raw("sdk7477_ic_float_wallet"));
          }

          @Override
          public void onRelease(String id) {
          }
        }).setUri(Uri.parse(game_levitated_sphere_icon)).build();

    mIvFloatLogo.setController(controller);
  }

  /**
   * Shows the drawee first, then starts the load through runOnUiThread.
   */
  private void initFloatLogo() {
    mIvFloatLogo.setVisibility(View.VISIBLE);
    mGifFloatLogo.setVisibility(View.GONE);
    mActivity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        loadFloatImg();
      }
    });
  }

  /**
   * Sets the container and both logos to end or start gravity, and clears the logo margins on the
   * left side. Only the container and GifView params are reapplied; the drawee's params object is
   * only changed in place.
   */
  private void refreshFloatMenu(boolean isRight) {

    FrameLayout.LayoutParams flFloatLogoParams = (LayoutParams) mFlFloatLogo.getLayoutParams();
    LayoutParams movieLogoParams = (LayoutParams) mGifFloatLogo.getLayoutParams();
    LayoutParams frescoLogoParams = (LayoutParams) mIvFloatLogo.getLayoutParams();
    if (isRight) {
      // 要放在右边
      flFloatLogoParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
      movieLogoParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
      frescoLogoParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
    } else {
      flFloatLogoParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
      movieLogoParams.setMargins(0, 0, 0, 0);
      movieLogoParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;

      frescoLogoParams.setMargins(0, 0, 0, 0);
      frescoLogoParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;

    }
    mFlFloatLogo.setLayoutParams(flFloatLogoParams);
    mGifFloatLogo.setLayoutParams(movieLogoParams);
  }

  /**
   * Every event first cancels the pending hide task, so the ball cannot hide in the middle of a
   * touch.
   */
  @Override
  public boolean onTouch(View view, MotionEvent motionEvent) {
    removeTimerTask();
    int touchX = (int) motionEvent.getRawX();
    int touchY = (int) motionEvent.getRawY();
    switch (motionEvent.getAction()) {
      case MotionEvent.ACTION_DOWN:
        // Scrolling back to 0 undoes the half-hide offset, and alpha 1 undoes the dimming.
        mFlFloatLogo.scrollTo(0, mFlFloatLogo.getScrollY());
        mTouchStartX = motionEvent.getX();
        mTouchStartY = motionEvent.getY();
        mWmParams.alpha = 1f;
        mWindowManager.updateViewLayout(this, mWmParams);
        break;

      case MotionEvent.ACTION_MOVE:
        float moveX = motionEvent.getX();
        float moveY = motionEvent.getY();
        // A move of more than 3 px on either axis counts as a drag. The window then keeps the
        // finger's offset inside the view: with raw x 500 and a touch that started 40 px into the
        // view, x becomes 460.
        if (Math.abs(mTouchStartX - moveX) > 3 || Math.abs(mTouchStartY - moveY) > 3) {

          mWmParams.x = (int) (touchX - mTouchStartX);
          mWmParams.y = (int) (touchY - mTouchStartY);
          mShowFull = false;

          mWindowManager.updateViewLayout(this, mWmParams);
          return false;
        }
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        // 松手后吸附到最近的屏幕边缘
        if (mWmParams.x >= mScreenWidth / 2) {
          mWmParams.x = mScreenWidth;
          mIsRight = true;
        } else if (mWmParams.x < mScreenWidth / 2) {
          mIsRight = false;
          mWmParams.x = 0;
        }

        refreshFloatMenu(mIsRight);
        savePosition();

        timerForHide();

        mWindowManager.updateViewLayout(this, mWmParams);

        mTouchStartX = mTouchStartY = 0;

        // Clicks are ignored while mShowFull is false, which the hide step and a drag set. It is
        // turned back on 100 ms after release.
        new Handler().postDelayed(() -> mShowFull = true, 100);
        break;
    }
    return false; // 此处必须返回false，否则OnClickListener获取不到监听
  }


  /**
   * Saves the snapped x (0 or the screen width) and y for init to read back.
   */
  void savePosition() {
    int x = mWmParams.x;
    int y = mWmParams.y;

    SPUtil.save(mActivity, KEY_FLOATING_X, x);
    SPUtil.save(mActivity, KEY_FLOATING_Y, y);
  }

  /**
   * Built during construction, so it handles messages on the constructing thread's looper, not on
   * the timer thread. Other message codes are consumed with no action. When both flags allow it,
   * the hide step blocks clicks, sets alpha to 0.5 and scrolls the container by half its width. On
   * the right edge the scroll is negative, pushing the content right; on the left it is positive,
   * pushing it left. For example, a 120 px container scrolls by 60.
   */
  final Handler mTimerHandler = new Handler(new Handler.Callback() {
    @Override
    public boolean handleMessage(Message msg) {
      if (msg.what == HANDLER_TYPE_HIDE_LOGO) {
        if (mCanHide && isHideFloat) {
          mCanHide = false;
          mShowFull = false;
          mWmParams.alpha = 0.5f;
          mWindowManager.updateViewLayout(FloatView.this, mWmParams);
          if (mIsRight) {
            mFlFloatLogo.scrollTo(-(int) (mFlFloatLogo.getWidth() / 2f), mFlFloatLogo.getScrollY());

          } else {
            mFlFloatLogo.scrollTo((int) (mFlFloatLogo.getWidth() / 2f), mFlFloatLogo.getScrollY());
          }
          refreshFloatMenu(mIsRight);
        }
      }
      return true;
    }
  });


  /**
   * Replaces any pending task with a new one. It first fires after 6000 ms, then every 3000 ms
   * until cancelled, but only the first message hides the ball.
   */
  private void timerForHide() {
    mCanHide = true;
    if (mTimerTask != null) {
      try {
        mTimerTask.cancel();
        mTimerTask = null;
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    mTimerTask = new TimerTask() {

      @Override
      public void run() {
        Message msg = mTimerHandler.obtainMessage();
        msg.what = HANDLER_TYPE_HIDE_LOGO;
        mTimerHandler.sendMessage(msg);
      }
    };

    if (mCanHide) {
      if (mTimer == null) {
        return;
      }
      mTimer.schedule(mTimerTask, 6000, 3000);
    }
  }

  /**
   * Cancels only the task; the Timer thread stays alive so timerForHide can reuse it.
   */
  private void removeTimerTask() {
    if (mTimerTask != null) {
      mTimerTask.cancel();
      mTimerTask = null;
    }
  }

  private void removeFloatView() {
    try {
      mWindowManager.removeView(this);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * The hide message only takes effect if mCanHide and isHideFloat are still true. The GifView is
   * paused and no further timer messages are scheduled.
   */
  public void hide() {
    this.setVisibility(View.GONE);
    Message msg = mTimerHandler.obtainMessage();
    msg.what = HANDLER_TYPE_HIDE_LOGO;
    mTimerHandler.sendMessage(msg);
    setPaused(true);
    mTimerHandler.sendEmptyMessage(101);
    removeTimerTask();
  }

  /**
   * Also refreshes the badge from the cached notice count.
   */
  public void show() {
    this.setVisibility(View.VISIBLE);
    updateRedTaskPoint(CacheHelper.getCache().getNoticeTaskCount());
  }

  /**
   * After the Timer is cancelled and nulled, any later timerForHide call returns without
   * scheduling. Queued hide messages are dropped as well.
   */
  public void destroy() {
    hide();
    this.removeFloatView();
    removeTimerTask();
    if (mTimer != null) {
      mTimer.cancel();
      mTimer = null;
    }
    try {
      mTimerHandler.removeMessages(HANDLER_TYPE_HIDE_LOGO);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  /**
   * posy is a fraction of the screen height: 0.25 on a 1920 px screen gives y=480. The new y is
   * not saved to preferences.
   */
  public void resetFloatPosy(float posy) {
    DisplayMetrics dm = new DisplayMetrics();
    mWindowManager.getDefaultDisplay().getMetrics(dm);
    int y = (int) (dm.heightPixels * posy);
    mWmParams.y = y;
    Log.i("resetFloadtPosy", "resetFloadtPosy: " + y);
    mWindowManager.updateViewLayout(this, mWmParams);
  }

  /**
   * Sets a raw resource id on the GifView used as the fallback logo.
   */
  public void updateFloatLogo(final int id) {
    mGifFloatLogo.setMovieResource(id);
  }


  public boolean isPaused() {
    return mGifFloatLogo.isPaused();
  }

  /**
   * Calls the GifView only when the requested state differs from the current one.
   */
  public void setPaused(boolean paused) {
    if (paused != isPaused()) {
      mGifFloatLogo.setPaused(paused);
    }
  }

  /**
   * The new listener is still gated by mShowFull and Util.isClickAllowed.
   */
  public void setFloatClickListener(OnClickListener floatClickListener) {
    this.floatClickListener = floatClickListener;
  }

  /**
   * A count of 0 or less hides the badge; a count of 5 shows "5".
   */
  public void updateRedTaskPoint(int redTaskCount) {
    Log.i(TAG,"updateRedTaskPoint: " + redTaskCount + "  " + (redTaskCount <= 0));
    if (redTaskCount <= 0) {
      mRedTaskTxt.setVisibility(GONE);
    } else {
      mRedTaskTxt.setText(redTaskCount + "");
      mRedTaskTxt.setVisibility(VISIBLE);
    }
  }

}
