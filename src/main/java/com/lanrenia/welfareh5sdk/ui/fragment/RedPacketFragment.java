/*
 * Shows a red-packet image dialog that ends the post-policy flow. initView records that the packet
 * was shown and fires a minTask request whose callbacks do nothing. It then loads the app's
 * login-loading image into red_packet_bg through Fresco. Once the image size is known, or the
 * bundled fallback is used, adjustSdv scales the view to 75% of one screen side while keeping the
 * image's aspect ratio. Tapping the image or the close button finishes the host and calls the
 * policy listener's onAgree.
 */
package com.lanrenia.welfareh5sdk.ui.fragment;

import android.graphics.Point;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.lanrenia.welfareh5sdk.R;
import com.lanrenia.welfareh5sdk.data.MinTaskBean;
import com.lanrenia.welfareh5sdk.helper.CacheHelper;
import com.lanrenia.welfareh5sdk.listener.YXNotifier;
import com.lanrenia.welfareh5sdk.net.WelfareController;
import com.lanrenia.welfareh5sdk.ui.activity.BaseFragmentActivity;
import com.lanrenia.welfareh5sdk.utils.RUtil;
import com.lanrenia.welfareh5sdk.utils.SPUtil;
import com.lanrenia.welfareh5sdk.utils.Util;

public class RedPacketFragment extends BaseFragment implements View.OnClickListener {

    private SimpleDraweeView red_packet_bg;

    public static BaseFragment createFragment() {
        return new RedPacketFragment();
    }


    @Override
    protected String getLayoutId() {
        return "sdk7477_dialog_red_packet";
    }

    @Override
    protected void initView() {
        // Saved first, so PolicyFragment will not route here again even if the request or the
        // image load fails.
        SPUtil.save(requireContext(), "SP_IS_SHOW_RED_PACKET", true);
        controller.minTask(requireContext(), new WelfareController.ResultCallback<MinTaskBean>() {
            @Override
            public void onSuccess(MinTaskBean minTaskBean) {
            }

            @Override
            public void onFailed(int code, String message) {
            }
        });
        red_packet_bg = (SimpleDraweeView) findViewById(RUtil.id("red_packet_bg"));
        findViewById(RUtil.id("red_packet_bg")).setOnClickListener(this);
        findViewById(RUtil.id("red_packet_close")).setOnClickListener(this);
        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadLoginLoadingImg();
            }
        });
    }

    @Override
    protected void initData() {
        if (requireActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) requireActivity()).isInterceptDown = true;
        }
    }

    private void loadLoginLoadingImg() {
        String img = CacheHelper.getCache().getAppInfo().getGame_login_loading_img();
        Log.i("game_login_loading_img", "loadLoginLoadingImg: " +img);
        // Animated images such as GIFs start playing as soon as they are set.
        AbstractDraweeController controller = Fresco
                .newDraweeControllerBuilder()
                .setAutoPlayAnimations(true) // 自动播放gif动画
                .setControllerListener(new ControllerListener<ImageInfo>() {
                    @Override
                    public void onSubmit(String id, Object callerContext) {

                    }

                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        // With null imageInfo the view keeps its layout size.
                        if (imageInfo != null) {
                            adjustSdv(red_packet_bg, imageInfo.getWidth(), imageInfo.getHeight());
                        }
                    }

                    @Override
                    public void onIntermediateImageSet(String id, ImageInfo imageInfo) {

                    }

                    @Override
                    public void onIntermediateImageFailed(String id, Throwable throwable) {

                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        // On failure the bundled drawable is shown, sized as if it were a 960 by
                        // 970 image.
                        red_packet_bg.setBackgroundResource(R.drawable.sdk7477_bg_red_packet);
                        adjustSdv(red_packet_bg, 960, 970);
                    }

                    @Override
                    public void onRelease(String id) {

                    }
                })
                .setUri(Uri.parse(img))
                .build();
        red_packet_bg.setController(controller);

    }

    /**
     * In portrait the width becomes 75% of the screen width, and in landscape the height becomes
     * 75% of the screen height; the other side follows the image's aspect ratio. Example with a
     * 960 by 970 image: a 1080 px wide portrait screen gives width 810 and height
     * (int)(970/960*810) = 818. A 1080 px high landscape screen gives height 810 and width 801.
     * The view's layout params must be LinearLayout.LayoutParams or the cast throws.
     */
    private void adjustSdv(SimpleDraweeView sdv, int width, int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) sdv.getLayoutParams();
        // Screen size and orientation come from the current activity cached in CacheHelper, not
        // from this fragment's host.
        Display display = CacheHelper.getCache().getCurrentActivity().getWindowManager().getDefaultDisplay();
        Point outPoint = new Point();
        display.getSize(outPoint);
        float ratio = .75f;
        if (Util.isPortrait(CacheHelper.getCache().getCurrentActivity())) {
            float containerWidth = outPoint.x * ratio;
            lp.width = (int) containerWidth;
            lp.height = (int) ((float) height / (float) width * containerWidth);
            sdv.setLayoutParams(lp);
        } else {
            float containerHeight = outPoint.y * ratio;
            lp.width = (int) ((float) width / (float) height * containerHeight);
            lp.height = (int) containerHeight;
            sdv.setLayoutParams(lp);
        }
    }


    private final int countDown = 5;
    private int hour = 0;
    private int minute = countDown;
    private int second = 0;

    private String getTimeText(int time) {
        return String.valueOf(time).length() == 1 ? "0" + time : String.valueOf(time);
    }

    @Override
    public void onClick(View v) {
        // Both registered views land here, so a tap on the image itself also completes the flow.
        requireActivity().finish();
        YXNotifier.getInstance().getPolicyListener().onAgree();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
