/*
 * Shows a non-cancelable prompt saying the player reached the level limit of the cached raffle
 * activity, with a title image and a gift image loaded through Fresco. On creation it records
 * IS_SHOWD_RAFFLE_ACTIVITY, reads the level and both image URLs from CacheHelper's raffle activity
 * data, and calls loadImg for each image with a design size and a bundled fallback drawable.
 * loadImg resizes each view through adjustSdv once the image or the fallback is set. The title
 * background, the gift image and the jump button all lead to jumpClick, which opens the raffle
 * activity page and closes the dialog.
 */
package com.lanrenia.welfareh5sdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.lanrenia.welfareh5sdk.R;
import com.lanrenia.welfareh5sdk.api.net.BaseAPIs;
import com.lanrenia.welfareh5sdk.helper.CacheHelper;
import com.lanrenia.welfareh5sdk.helper.DialogHelper;
import com.lanrenia.welfareh5sdk.utils.LogUtils;
import com.lanrenia.welfareh5sdk.utils.RUtil;
import com.lanrenia.welfareh5sdk.utils.SPUtil;
import com.lanrenia.welfareh5sdk.utils.Util;

/**
 * 等级礼包提示
 */
public class LevelGiftPromptDialog extends Dialog {

    public static String TAG = "LevelGiftPromptDialog";
    ImageView closeBtn;
    TextView levelPromptTxt;
    ImageView gift_title_bg;
    ImageView gift_jump_btn;
    SimpleDraweeView gift_img;
    ImageView gift_bg_img;
    SimpleDraweeView gift_title_img;


    public LevelGiftPromptDialog(Context context) {
        super(context, RUtil.style("SDK7477_Dialog"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RUtil.layout("sdk7477_dialog_levelgift_prompt"));
        setCancelable(false);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        SPUtil.save(getContext(), "IS_SHOWD_RAFFLE_ACTIVITY", true);
        levelPromptTxt = findViewByIdStr("level_prompt_txt");
        gift_title_bg = findViewByIdStr("gift_title_bg");
        gift_title_img = findViewByIdStr("gift_title_img");
        gift_img = findViewByIdStr("gift_img");
        gift_bg_img = findViewByIdStr("gift_bg_img");
        gift_jump_btn = findViewByIdStr("gift_jump_btn");
        // Raffle activity data must already be in the cache: it is read here, again for both image
        // URLs, and once more in jumpClick.
        levelPromptTxt.setText("恭喜你达到" + CacheHelper.getCache().getRaffleActivityData().roleLevelLimit + "级");
        gift_title_bg.setOnClickListener(v -> jumpClick());
        gift_img.setOnClickListener(v -> jumpClick());
        gift_jump_btn.setOnClickListener(v -> jumpClick());
        String item_bg_img = CacheHelper.getCache().getRaffleActivityData().activityGuideItem.itemNameImgUrl;
        String item_img = CacheHelper.getCache().getRaffleActivityData().activityGuideItem.itemImgUrl;
        // 340x53 and 160x160 are design sizes. They give the base height for landscape sizing and,
        // on failure, the ratio of the fallback drawable.
        loadImg(gift_title_img, item_bg_img, 340, 53, R.drawable.sdk7477_level_gift_title);
        loadImg(gift_img, item_img, 160, 160, R.drawable.sdk7477_level_gift);
        closeBtn = findViewByIdStr("btn_close");
        closeBtn.setOnClickListener(v -> dismiss());
    }

    /**
     * Loads img_url into sdv and resizes the view when the final image or the fallback is set.
     * Width and height are used for the fallback ratio, and height is also passed on as the base
     * height for landscape sizing.
     */
    private void loadImg(SimpleDraweeView sdv, String img_url, int width, int height, int default_imgid) {
        Log.i("LevelGiftPromptDialog", "loadImg: img_url=" + img_url + "==width=" + width + "==height=" + height);
        AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setControllerListener(new ControllerListener<ImageInfo>() {
                    @Override
                    public void onSubmit(String id, Object callerContext) {
                    }

                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        if (imageInfo != null) {
                            // The loaded image gives the ratio, but the design height still sets
                            // the landscape height, so a 680x106 title image ends up as tall as a
                            // 340x53 one would.
                            adjustSdv(sdv, imageInfo.getWidth(), imageInfo.getHeight(), height);
                        }
                    }

                    @Override
                    public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        //如果图片加载失败显示本地图片
                        sdv.setBackgroundResource(default_imgid);
                        // The design size stands in for the image size, so the fallback background
                        // is drawn at the design ratio.
                        adjustSdv(sdv, width, height, height);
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
        sdv.setController(draweeController);
    }

    /**
     * Portrait ignores max_height: the width is 75% of the screen width and the height follows the
     * image ratio, so a 160x160 image on a 1080-wide screen becomes 810x810. Landscape scales
     * max_height by the screen height over 411: with max_height 53 on a 1080-high screen the
     * height is 53*1080/411 = 139.27, and a 340x53 image gets width 139.27/53*340 = 893.
     */
    private void adjustSdv(SimpleDraweeView sdv, int img_width, int img_height, int max_height) {
        //改变layout_width和layout_height
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) sdv.getLayoutParams();
        Display defaultDisplay = CacheHelper.getCache().getCurrentActivity().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        if (Util.isPortrait(CacheHelper.getCache().getCurrentActivity())) {//竖屏
            float width = point.x * 0.75f;
            LogUtils.i("Portrait竖屏");
            layoutParams.width = (int) width;
            layoutParams.height = (int) (((float) img_height) / img_width * width);
            sdv.setLayoutParams(layoutParams);
        } else {//横屏
            float height = max_height * (point.y / 411f);
            layoutParams.width = (int) (height / img_height * img_width);
            layoutParams.height = (int) height;
            sdv.setLayoutParams(layoutParams);
            Log.i(TAG, "adjustSdv: " + point.y);
        }
        Log.i(TAG, "adjustSdv: width=" + layoutParams.width + "  height=" + layoutParams.height + " img_width=" + img_width + " img_height=" + img_height);
    }

    /**
     * Called from click handlers on the UI thread, so runOnUiThread runs the task at once. The
     * raffle id is read from the cache and the center dialog is requested before dismiss closes
     * this one.
     */
    private void jumpClick() {
        CacheHelper.getCache().getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String openredlink = BaseAPIs.RaffleActivity_Url + CacheHelper.getCache().getRaffleActivityData().id;
                DialogHelper.getInstance().showCenterDialog(CacheHelper.getCache().getCurrentActivity(), openredlink, true);
            }
        });
        dismiss();
    }

    protected <T extends View> T findViewByIdStr(String str) {
        return findViewById(RUtil.id(str));
    }
}
