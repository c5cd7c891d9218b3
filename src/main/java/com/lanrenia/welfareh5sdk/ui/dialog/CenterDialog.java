/*
 * Shows a full-window dialog that hosts a web page next to a row of tab buttons built from the
 * cached home-info bottom list, and loads a tab's page when it is tapped. The constructors set the
 * start URL. initBottomView builds one view per bottom entry and, unless isShowUrl was set, swaps
 * the start URL for the first tab's URL. show() then loads that URL. bottomSelectedIndex,
 * bottomItemViews and bottomInfo share one index space. toRawPage and toWebPage swap a native view
 * in for the web container. completeRedTask arms a one-time syncNotice call for the next close
 * through fold_up or the Back key.
 */
package com.lanrenia.welfareh5sdk.ui.dialog;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrenia.welfareh5sdk.api.WelfateApi;
import com.lanrenia.welfareh5sdk.data.GameRoleInfo;
import com.lanrenia.welfareh5sdk.data.HomeInfoBean;
import com.lanrenia.welfareh5sdk.data.OrderInfo;
import com.lanrenia.welfareh5sdk.helper.CacheHelper;
import com.lanrenia.welfareh5sdk.helper.FloatHelper;
import com.lanrenia.welfareh5sdk.utils.LogUtils;
import com.lanrenia.welfareh5sdk.utils.RUtil;
import com.lanrenia.welfareh5sdk.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: home web 对话框
 */
public class CenterDialog extends WebDialog implements View.OnClickListener {
    //当前选项卡
    private int bottomSelectedIndex = -1;
    /**
     * Set in initView before initBottomView runs, because initBottomView and setBottomItemState
     * read it to pick the tab layout and whether the selected marker is shown.
     */
    boolean isPortrait;
    public static final String TAG = "CenterDialog";
    private RelativeLayout lineLayout;
    private FrameLayout outerContainer;
    private Activity mActivity;


    // 底部按钮布局
    private FrameLayout bot_btn_fl;

    private FrameLayout emptyLayout;
    /**
     * When true, initBottomView keeps the constructor URL as the start page instead of the first
     * tab's URL. It is reset to false once that choice is made.
     */
    private Boolean isShowUrl = false;

    private LinearLayout bottomLl;
    /**
     * True while toRawPage has hidden the web container. A tab tap first calls toWebPage to bring
     * the web container back.
     */
    private Boolean isRawPage = false;

    /**
     * Parallel to bottomInfo: the view at index i is tagged with i and shows bottomInfo.get(i).
     */
    private List<View> bottomItemViews;
    private List<HomeInfoBean.InfoBean> bottomInfo;

    /**
     * isShowUrl stays false here, so initBottomView replaces this url with the first tab's URL.
     */
    public CenterDialog(Activity activity,String url) {
        this(activity,RUtil.style("sdk7477_content_dialog"));
        mActivity = activity;
        mHomeUrl = url;
    }

    public CenterDialog(Activity activity, String url, OrderInfo orderInfo, GameRoleInfo gameRoleInfo) {
        this(activity,RUtil.style("sdk7477_content_dialog"));
        mHomeUrl = url;
        mGameRoleInfo = gameRoleInfo;
        mOrderInfo = orderInfo;
        mActivity = activity;
        // The order page is the start page, not the first tab.
        isShowUrl = true;
    }



    /**
     * Lets the caller choose whether url survives initBottomView or is replaced by the first tab's
     * URL.
     */
    public CenterDialog(Activity activity, String url, boolean isShowUrl) {
        this(activity,RUtil.style("sdk7477_content_dialog"));
        mActivity = activity;
        mHomeUrl = url;
        this.isShowUrl = isShowUrl;
    }

    /**
     * Every other constructor chains here. Because bottomInfo is taken from the cache at this
     * point, initBottomView can add a default tab to it when the list is empty.
     */
    public CenterDialog(Activity context, int theme) {
        super(context, theme);
        mActivity = context;
        bottomInfo = CacheHelper.getCache().getHomeInfoBean().getBottom();
    }

    @Override
    protected void initView() {
        Log.i(TAG, "initView: " );
        isPortrait = Util.isPortrait(mActivity);
        mContainer = findViewById(RUtil.id("container"));
        raw = findViewById(RUtil.id("raw_page"));
        emptyLayout = findViewById(RUtil.id("fold"));
        lineLayout = findViewById(RUtil.id("fold_up"));
        outerContainer = findViewById(RUtil.id("root"));
        bot_btn_fl = findViewById(RUtil.id("bot_btn_fl"));
        bottomLl = findViewById(RUtil.id("sdk7477_canter_bottom_list_ll"));
        bot_btn_fl.setVisibility(View.VISIBLE);

        initBottomView();

        // onClick acts only on the fold_up id, so taps on mLayout and emptyLayout are taken
        // without any effect.
        setOnClickListener(mLayout);
        setOnClickListener(emptyLayout);
        setOnClickListener(lineLayout);

        webFullScreen(false);

        Configuration configuration = mActivity.getResources().getConfiguration();
        // This local value, read from the configuration, decides the early return. The isPortrait
        // field set above is what the tab code reads.
        boolean isPortrait = configuration.orientation == Configuration.ORIENTATION_PORTRAIT;
        if (isPortrait) { // not change layout
            return;
        }
        if (mHomeUrl.contains("h5/order")) {
            FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) mContainer.getLayoutParams();
            // The division is integer division done before the multiply. For example, a width of
            // 2400 gives 2400/7 = 342, then 342*3 = 1026 pixels.
            frameLayoutParams.width = mActivity.getWindowManager().getDefaultDisplay().getWidth() / 7 * 3;
            mContainer.setLayoutParams(frameLayoutParams);
        }
        setBotMenuActivity(true);
    }

    private void initBottomView() {
        // An empty list gets one default tab. Its icons are drawable resource names resolved
        // through RUtil.drawable, not downloaded bitmaps.
        if (bottomInfo.isEmpty()){
            HomeInfoBean.InfoBean infoBean = new HomeInfoBean.InfoBean();
            infoBean.setDefault(true);
            infoBean.setH5_url("https://h5.example/h5sdk-2023/#/userexamine");
            infoBean.setIcon("sdk7477_home_default_btn");
            infoBean.setChosen_icon("sdk7477_home_default_selected_btn");
            infoBean.setZone_name("账户");
            bottomInfo.add(infoBean);
        }
        bottomItemViews = new ArrayList<>();
        //测量页面宽高
        Display display = CacheHelper.getCache().getCurrentActivity().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        // The available height is the display height minus 20dp.
        int height = point.y-Util.Dp2Px(CacheHelper.getCache().getCurrentActivity(),20);
        int width = point.x;
        // With five tabs or fewer, the space is split evenly. With more than five, each tab gets
        // 93% of a fifth. Width 1080 with 4 tabs gives 270; with 7 tabs it gives 1080/5 = 216, and
        // 216*0.93 = 200. The list can never be empty here, so the divisor is never zero.
        int x = bottomInfo.size() > 5?(int)(width/5 * 0.93F):width/bottomInfo.size();
        int y = bottomInfo.size() > 5?(int)(height/5 * 0.93F):height/bottomInfo.size();
        for (int i = 0;i<bottomInfo.size();i++){
            View itemView = View.inflate(getContext(), RUtil.layout("sdk7477_dialog_center_bottom_item"), null);
            itemView.setOnClickListener(bottomItemClickListener);
            // bottomItemClickListener reads this tag back as the index into bottomInfo.
            itemView.setTag(i);
            FrameLayout bottomFl = itemView.findViewById(RUtil.id("sdk7477_center_bottom_item_fl"));
            ViewGroup.LayoutParams layoutParams = bottomFl.getLayoutParams();
            // In portrait, tabs share the row's width by weight and each inner frame is x wide. In
            // landscape, tabs stack by height weight and each inner frame is y tall.
            if (isPortrait){
                LinearLayout.LayoutParams itemLParams = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT,1);
                itemView.setLayoutParams(itemLParams);
                layoutParams.width = x;
            }else {
                LinearLayout.LayoutParams itemLParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,0,1);
                itemView.setLayoutParams(itemLParams);
                layoutParams.height = y;
            }
            bottomFl.setLayoutParams(layoutParams);
            HomeInfoBean.InfoBean infoBean = bottomInfo.get(i);
            ImageView icon = itemView.findViewById(RUtil.id("sdk7477_center_bottom_item_ic_iv"));
            TextView title = itemView.findViewById(RUtil.id("sdk7477_center_bottom_item_title_tv"));
            ImageView selectedIcon = itemView.findViewById(RUtil.id("sdk7477_selected_icon_iv"));
            title.setText(infoBean.getZone_name());
            // Tab 0 starts selected: it shows the chosen icon and the dark title color, and in
            // landscape the selected marker is also shown.
            if (i == 0){
                bottomSelectedIndex = 0;
                if (infoBean.isDefault()){
                    icon.setImageResource(RUtil.drawable(infoBean.getChosen_icon()));
                }else {
                    icon.setImageBitmap(CacheHelper.getCache().getHomeBottomBitmapList().get(0).chosenIcon);
                }
                title.setTextColor(Color.parseColor("#333333"));
                if (!isPortrait){
                    selectedIcon.setVisibility(View.VISIBLE);
                }
            }else {
                if (infoBean.isDefault()){
                    icon.setImageResource(RUtil.drawable(infoBean.getIcon()));
                }else {
                    // When the bitmap list is shorter than bottomInfo, a tab falls back to bitmap
                    // 0.
                    if (i < CacheHelper.getCache().getHomeBottomBitmapList().size()){
                        icon.setImageBitmap(CacheHelper.getCache().getHomeBottomBitmapList().get(i).icon);
                    }else {
                        icon.setImageBitmap(CacheHelper.getCache().getHomeBottomBitmapList().get(0).icon);
                    }
                }
            }
            bottomItemViews.add(itemView);
            bottomLl.addView(itemView);
        }
        // The start URL becomes the first tab's URL unless a constructor set isShowUrl.
        if (!isShowUrl && !bottomInfo.isEmpty()){
            mHomeUrl = bottomInfo.get(0).getH5_url();
        }
        isShowUrl = false;

    }

    /**
     * The tag check skips views that carry no Integer index. Re-tapping the current tab still
     * reloads its URL, because loadUrl runs before setBottomSelected's same-index check.
     */
    private final View.OnClickListener bottomItemClickListener = v -> {
        if (v.getTag()==null || !(v.getTag() instanceof Integer)) return;

        int index = (int) v.getTag();
        if (isRawPage){
            toWebPage();
        }
        Log.i(TAG, ": "+bottomInfo.get(index).getZone_name());
        loadUrl(bottomInfo.get(index).getH5_url());
        setBottomSelected(index);
        LogUtils.e("bottomItemClickListener index = " + index);

    };

    /**
     * The steps must run in this order: restyle the old tab as unselected, move the index, then
     * restyle the new tab, because setBottomItemState always works on bottomSelectedIndex.
     */
    private void setBottomSelected(int selectedIndex){
        if (bottomSelectedIndex == selectedIndex){
            return;
        }
        setBottomItemState(false);
        bottomSelectedIndex = selectedIndex;
        setBottomItemState(true);
    }

    private void setBottomItemState(Boolean selected){
        // The -1 guard only matters before initBottomView has run, since that method sets the
        // index to 0.
        if (bottomSelectedIndex != -1){
            View view = bottomItemViews.get(bottomSelectedIndex);
            ImageView icon = view.findViewById(RUtil.id("sdk7477_center_bottom_item_ic_iv"));
            TextView title = view.findViewById(RUtil.id("sdk7477_center_bottom_item_title_tv"));
            ImageView selectedIcon = view.findViewById(RUtil.id("sdk7477_selected_icon_iv"));
            // A tab with no bitmap at its own index falls back to bitmap 0, as in initBottomView.
            int bitmapIndex = bottomSelectedIndex < CacheHelper.getCache().getHomeBottomBitmapList().size() ? bottomSelectedIndex : 0;
            if (selected){
                if (bottomInfo.get(bottomSelectedIndex).isDefault()){
                    icon.setImageResource(RUtil.drawable(bottomInfo.get(bottomSelectedIndex).getChosen_icon()));
                }else {
                    icon.setImageBitmap(CacheHelper.getCache().getHomeBottomBitmapList().get(bitmapIndex).chosenIcon);
                }
                title.setTextColor(Color.parseColor("#333333"));
                if (!isPortrait){
                    selectedIcon.setVisibility(View.VISIBLE);
                }
            }else {
                if (bottomInfo.get(bottomSelectedIndex).isDefault()){
                    icon.setImageResource(RUtil.drawable(bottomInfo.get(bottomSelectedIndex).getIcon()));
                }else {
                    icon.setImageBitmap(CacheHelper.getCache().getHomeBottomBitmapList().get(bitmapIndex).icon);
                }
                // An unselected tab gets the grey title, and its marker is hidden in both
                // orientations.
                title.setTextColor(Color.parseColor("#999999"));
                selectedIcon.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void loadUrl(String url){
        // Tab taps and show() both navigate through here, so each of them sets the base class's
        // needClearHistory flag.
        mWebView.loadUrl(url);
        needClearHistory = true;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before setContentView, so this call
        // comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mLayout = View.inflate(mActivity, RUtil.layout("sdk7477_dialog_center"), null);
        setContentView(mLayout);
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);
        // initDialog runs after super.onCreate, so it sizes the window that the base setup has
        // prepared.
        initDialog();
    }


    private void initDialog() {
        Window window = getWindow();
        if (window == null) {
            LogUtils.e("getWindow() == null");
            return;
        }
        // The window fills the screen with a transparent background, so the visible area comes
        // from the inflated layout's own views.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }


    /**
     * 设置点击事件
     *
     * @param view
     */
    private void setOnClickListener(View view) {
        if (view != null) {
            view.setOnClickListener(this);
        }
    }

    @Override
    public void show() {
        super.show();
        // The float helper stays paused while this dialog is open. dismiss() unpauses it.
        FloatHelper.getInstance().setPaused(true);
        String originalUrl = mWebView.getUrl();
        // Every show() loads mHomeUrl again. originalUrl is only logged.
        loadUrl(mHomeUrl);
        Log.i(TAG, "show1: " + originalUrl + "====" + mHomeUrl);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        FloatHelper.getInstance().setPaused(false);
        // 重置当前弹框为空
        CacheHelper.getCache().setCurrentCenterDialog(null);
    }

    /**
     * Set by completeRedTask and consumed by the next fold_up close or Back-key close.
     */
    private boolean is_get_red_task_parameter = false;//领取红利任务参数 退出时调一下sdk
    @Override
    public void onClick(View v) {
        if (v.getId() == RUtil.id("fold_up")) {
            dismiss();
            // The fold_up close and the Back key send syncNotice once a red task was completed.
            if(is_get_red_task_parameter){
                // The flag is cleared before the call, so each completeRedTask leads to a single
                // syncNotice.
                is_get_red_task_parameter = false;
                WelfateApi.getApi().syncNotice(mActivity.getBaseContext());
            }
        }
    }
    /**
     *  手机点击返回键触发返回方法
     */
    @Override
    public void onBackPressed() {
        // 需自己实现返回，如果还有退到默认的返回,则直接调用dismiss
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            // lineLayout carries the fold_up id, so when there is no web history, Back follows the
            // same close path as tapping fold_up.
            onClick(lineLayout);
        }
    }

    @Override
    public void toRawPage(View view) {
        // Any earlier native view is removed first, so raw holds only the view passed in.
        raw.removeAllViews();
        raw.addView(view);
        raw.setVisibility(View.VISIBLE);
        mContainer.setVisibility(View.GONE);
        isRawPage = true;
    }

    @Override
    public void toWebPage() {
        // The web view is reloaded as it comes back. On a tab tap, loadUrl then replaces that
        // page.
        mWebView.reload();
        raw.setVisibility(View.GONE);
        mContainer.setVisibility(View.VISIBLE);
        isRawPage = false;
    }

    /* 设置@mWebDialog的大小，不能铺满整个屏幕 */
    public void setBotMenuActivity(boolean isVisible) {
        Log.i(TAG, "setBotMenuActivity: " + isVisible);
        // With no activity, orientation is 0, which is treated as not portrait, so the landscape
        // sizing below runs.
        int orientation = mActivity != null ? mActivity.getResources().getConfiguration().orientation : 0;
        boolean isPortrait = orientation == Configuration.ORIENTATION_PORTRAIT;
        // Tab-bar visibility changes in both orientations; only the widths below are skipped in
        // portrait.
        bot_btn_fl.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        if (isPortrait) return; // 竖屏
        ViewGroup.LayoutParams containerParams = mContainer.getLayoutParams();
        ViewGroup.LayoutParams rawParams = raw.getLayoutParams();
        Log.i(TAG, "setBotMenuActivity: " + "isPortrait" + isPortrait);
        if (isVisible) {
            containerParams.width = Util.Dp2Px(getContext(), 375);
            rawParams.width = Util.Dp2Px(getContext(), 375);

            mContainer.setLayoutParams(containerParams);
            raw.setLayoutParams(rawParams);
        } else {
            // The cached screen width times 0.8 is passed to Dp2Px as a dp value. A width of 800
            // gives 640dp, which is then converted to pixels.
            containerParams.width = Util.Dp2Px(getContext(), CacheHelper.getCache().getScreenWidth() * 0.8f);
            rawParams.width = Util.Dp2Px(getContext(), CacheHelper.getCache().getScreenWidth() * 0.8f);

            mContainer.setLayoutParams(containerParams);
            raw.setLayoutParams(rawParams);
        }
    }

    /** 更改WebDialog的大小 */
    public void setWebDialogZoom(boolean isZoom) {
        Log.i(TAG, "setWebDialogZoom: " + isZoom);
        int orientation = mActivity != null ? mActivity.getResources().getConfiguration().orientation : 0;
        boolean isPortrait = orientation == Configuration.ORIENTATION_PORTRAIT;
        if (isPortrait) return; // 竖屏
        ViewGroup.LayoutParams containerParams = mContainer.getLayoutParams();
        ViewGroup.LayoutParams rawParams = raw.getLayoutParams();
        if (isZoom) {
            containerParams.width = Util.Dp2Px(getContext(), CacheHelper.getCache().getScreenWidth() * 0.8f);
            rawParams.width = Util.Dp2Px(getContext(), CacheHelper.getCache().getScreenWidth() * 0.8f);

            mContainer.setLayoutParams(containerParams);
            raw.setLayoutParams(rawParams);
        } else {
            // The width is 45% of the screen unless 90% of the height is smaller, in which case it
            // becomes 95% of that height. For width 900 and height 400: 405 against 360, so the
            // width becomes 342. Both containers get the same width.
            float widthF = CacheHelper.getCache().getScreenWidth() * 0.45f;
            float heightF = CacheHelper.getCache().getScreenHeight() * 0.9f;
            if (heightF < widthF) { // 设置宽高比
                widthF = 0.95f * heightF;
            }
            Log.i(TAG, "setWebDialogZoom: " + CacheHelper.getCache().getScreenWidth() * 0.45f + "   "+ widthF + "   " + CacheHelper.getCache().getScreenHeight());
            containerParams.width = Util.Dp2Px(getContext(), widthF);
            rawParams.width = Util.Dp2Px(getContext(), widthF);

            mContainer.setLayoutParams(containerParams);
            raw.setLayoutParams(rawParams);
        }
    }

    /**
     * 活动页面全屏
     *
     * @param isFullscreen
     */
    public void webFullScreen(boolean isFullscreen) {
        Log.i(TAG, "webFullScreen: " + isFullscreen);

        // Leaving full screen only restores visibility here. The zero padding and MATCH_PARENT
        // width set below stay until another sizing call changes them.
        lineLayout.setVisibility(isFullscreen ? View.GONE : View.VISIBLE);
        emptyLayout.setVisibility(isFullscreen ? View.GONE : View.VISIBLE);
        bot_btn_fl.setVisibility(isFullscreen ? View.GONE : View.VISIBLE);

        Log.i(TAG, "webFullScreen: " + mActivity.getResources().getConfiguration().orientation);
        if (isFullscreen && mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ((LinearLayout) findViewById(RUtil.id("land_parent_ll"))).setPadding(0, 0, 0, 0);
            ViewGroup.LayoutParams lp = mContainer.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mContainer.setLayoutParams(lp);
        }
    }

    public  void  completeRedTask(){
        // Arms the one-time syncNotice that onClick sends on the next fold_up close.
        is_get_red_task_parameter = true;
    }
}
