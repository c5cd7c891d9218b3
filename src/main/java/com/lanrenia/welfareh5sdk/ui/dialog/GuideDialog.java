/*
 * Shows a non-cancelable guide dialog with a single image, loaded through Fresco from the game
 * lead image URL in the cached app info. On creation it records IS_SHOWED_GUIDE_PAGE in
 * preferences, wires the close button to dismiss, and runs loadGameLeadImg through the current
 * activity. When the image arrives, adjustSdv resizes the view to keep the image's aspect ratio at
 * three quarters of the screen; if loading fails, a bundled drawable is set as background and
 * sized at a 960 by 970 ratio. Tapping the image opens the center dialog on APIs.CENTER_URL and
 * closes this one.
 */
package com.lanrenia.welfareh5sdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.lanrenia.welfareh5sdk.R;
import com.lanrenia.welfareh5sdk.api.net.APIs;
import com.lanrenia.welfareh5sdk.helper.CacheHelper;
import com.lanrenia.welfareh5sdk.helper.DialogHelper;
import com.lanrenia.welfareh5sdk.utils.LogUtils;
import com.lanrenia.welfareh5sdk.utils.RUtil;
import com.lanrenia.welfareh5sdk.utils.SPUtil;
import com.lanrenia.welfareh5sdk.utils.Util;

/**
 * 引导页弹窗
 */
public class GuideDialog extends Dialog {
    ImageView closeBtn;
    SimpleDraweeView jumpGuidence;

    public GuideDialog(Context context) {
        super(context, RUtil.style("SDK7477_Dialog"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RUtil.layout("sdk7477_dialog_guide_page"));
        setCancelable(false);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // The image view itself is sized later by adjustSdv.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        SPUtil.save(getContext(), "IS_SHOWED_GUIDE_PAGE", true);
        jumpGuidence = findViewByIdStr("jump_guidence_iv");
        // Click handlers run on the UI thread, where Activity.runOnUiThread runs its task at once,
        // so the center dialog is requested before this dialog is dismissed.
        jumpGuidence.setOnClickListener(v -> {
            CacheHelper.getCache().getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogHelper.getInstance().showCenterDialog(CacheHelper.getCache().getCurrentActivity(), APIs.CENTER_URL);
                }
            });
            dismiss();
        });
        closeBtn = findViewByIdStr("btn_close");
        closeBtn.setOnClickListener(v -> dismiss());
        LogUtils.i("============loadGameLeadImg11111=======");
        // onCreate runs on the UI thread, so runOnUiThread calls loadGameLeadImg straight away,
        // after the image view above has been bound.
        CacheHelper.getCache().getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadGameLeadImg();
            }
        });
    }

    /**
     * 加载引导页图片
     */
    private void loadGameLeadImg() {
        // The URL from the cache is parsed into a Uri with no check; if Fresco cannot load it,
        // onFailure supplies the local fallback.
        String img_url = CacheHelper.getCache().getAppInfo().getGame_lead_img();
        AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setControllerListener(new ControllerListener<ImageInfo>() {
                    @Override
                    public void onSubmit(String id, Object callerContext) {
                    }

                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        // Sizing waits for the final image because only then are its real pixel
                        // dimensions known.
                        if (imageInfo != null) {
                            adjustSdv(jumpGuidence, imageInfo.getWidth(), imageInfo.getHeight());
                        }
                    }

                    @Override
                    public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        //如果图片加载失败显示本地图片
                        jumpGuidence.setBackgroundResource(R.drawable.sdk7477_bg_guide_page);
                        // The fixed 960 by 970 size stands in for the image size, giving adjustSdv
                        // the ratio for the fallback background.
                        adjustSdv(jumpGuidence, 960, 970);
                    }

                    @Override
                    public void onIntermediateImageFailed(String id, Throwable throwable) {

                    }

                    @Override
                    public void onRelease(String id) {

                    }
                })
                .setUri(Uri.parse(img_url))
                .build();
        CacheHelper.getCache().getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {


            }
        });
        jumpGuidence.setController(draweeController);
    }

    /**
     * Keeps the image's aspect ratio. In portrait the width is 75% of the screen width and the
     * height follows; in landscape the height is 75% of the screen height and the width follows.
     * On a 1080x1920 portrait screen a 960x970 image gets width 810 and height 970/960*810 = 818;
     * on a 1920x1080 landscape screen it gets height 810 and width 960/970*810 = 801.
     */
    private void adjustSdv(SimpleDraweeView sdv, int img_width, int img_height) {
        //改变layout_width和layout_height
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) sdv.getLayoutParams();
        Display defaultDisplay = CacheHelper.getCache().getCurrentActivity().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        if (Util.isPortrait(CacheHelper.getCache().getCurrentActivity())) {//竖屏
            LogUtils.i("Portrait竖屏");
            float width = point.x * 0.75f;
            layoutParams.width = (int) width;
            layoutParams.height = (int) (((float) img_height) / img_width * width);
            sdv.setLayoutParams(layoutParams);
        } else {//横屏
            LogUtils.i("Portrait横屏");
            float height = point.y * 0.75f;
            layoutParams.width = (int) (((float) img_width) / img_height * height);
            layoutParams.height = (int) height;
            sdv.setLayoutParams(layoutParams);
        }
    }

    protected <T extends View> T findViewByIdStr(String str) {
        return findViewById(RUtil.id(str));
    }
}
