/*
 * Shows one web page in a WebView that is built in code and placed in a container from a layout
 * looked up by name through RUtil, with the address taken from the launching Intent's WEB_URL
 * extra. onCreate reads the address, then initView creates the WebView and initWebView configures
 * it, and only then does onCreate either restore saved history or load the address. onPause pauses
 * the WebView and snapshots its state into mWebViewState. onDestroy blanks, detaches and destroys
 * the WebView and nulls the field, so the later null checks skip it.
 */
package com.lanrenia.welfareh5sdk.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebSettings.TextSize;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lanrenia.welfareh5sdk.utils.RUtil;

public class WebActivity extends Activity {
    /**
     * Intent extra key the caller uses to pass the page address; onCreate reads it once.
     */
    public static final String WEB_URL = "WEB_URL";
    private FrameLayout mContainer;
    private WebView mWebView;
    /**
     * Snapshot of WebView history written by each onPause; onCreate restores from it ahead of the
     * system bundle when it is non-null.
     */
    protected Bundle mWebViewState;
    private String mHomeUrl = "";
    ImageView title_back;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RUtil.layout("sdk7477_activity_web"));
        // mHomeUrl stays empty only when there is no Intent; if the extra is absent,
        // getStringExtra returns null instead.
        if (getIntent() != null)
            mHomeUrl = getIntent().getStringExtra(WEB_URL);

        // Must run before the restore-or-load branch, because initView is what creates mWebView.
        initView();

        if (mWebViewState != null) {// 优先使用实例变量
            mWebView.restoreState(mWebViewState);
        } else {
            if (savedInstanceState != null) {// 其次使用系统异常回复时的保存的bundle
                mWebView.restoreState(savedInstanceState);
            } else {
                mWebView.loadUrl(mHomeUrl);
                mWebView.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mWebView != null) {
            // Writes the WebView back/forward list into the bundle that the system later hands to
            // onCreate, where the savedInstanceState branch restores it.
            mWebView.saveState(outState);
        }
    }

    private void initView() {
        title_back = findViewById(RUtil.id("title_back"));
        // The title back arrow finishes the activity at once, without stepping back through
        // WebView history the way onBackPressed does.
        title_back.setOnClickListener(v -> {
            finish();
        });

        mContainer = findViewById(RUtil.id("web_container"));
        // The WebView is made with the activity context and added to fill web_container, which
        // lets onDestroy remove it from the same container.
        mWebView = new WebView(this);
        mContainer.addView(mWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        initWebView();
    }


    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    private void initWebView() {

        final WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        // General file access stays on, but pages loaded from file: URLs may not read other files
        // or reach other origins.
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setSaveFormData(true);
        settings.setSupportZoom(true);
        //缩放操作
        settings.setBuiltInZoomControls(true);
        settings.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
        settings.setPluginState(PluginState.ON);
        settings.setDomStorageEnabled(true);
        // 开启布局缩放
        settings.setUseWideViewPort(true);

        //设置页面是否适应屏幕
        settings.setLoadWithOverviewMode(true);

        settings.setTextSize(TextSize.NORMAL);
        settings.setDefaultFontSize(16);
        settings.setDefaultFixedFontSize(13);

        settings.setSupportMultipleWindows(true);

        settings.setJavaScriptCanOpenWindowsAutomatically(true);// js 调用 window.open 需要出多窗口的话，需要开启

        // 缩放与直接隐藏内置缩放控件
        settings.setDisplayZoomControls(false);

        settings.setRenderPriority(RenderPriority.HIGH);

        settings.setSavePassword(false);

        final int currentFontSize = settings.getMinimumFontSize();
        // Raises the minimum font size by 8 over the WebView's current value; for example, a
        // starting minimum of 8 becomes 16.
        settings.setMinimumFontSize(currentFontSize + 8);

        mWebView.setVerticalScrollbarOverlay(true);

        settings.setDefaultTextEncodingName("utf-8");

        mWebView.setBackgroundColor(Color.WHITE);
        mWebView.setVerticalScrollBarEnabled(true);
        mWebView.setHorizontalScrollBarEnabled(false);

        mWebView.requestFocus();

        //监听下载
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads are passed to another app as an ACTION_VIEW Intent on the download
                // URL; the WebView itself saves nothing.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        // setWebContentsDebuggingEnabled exists only from KitKat. Debugging is on only when the
        // app is built debuggable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 调试版本允许调试 WebView 内容
            boolean debuggable = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            WebView.setWebContentsDebuggingEnabled(debuggable);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (mWebView != null) {

            // Resumes the WebView that onPause paused.
            mWebView.onResume();
        }
    }

    @Override
    protected void onPause() {
        if (mWebView != null) {
            mWebView.onPause();
            // A new Bundle replaces the previous snapshot on each pause, so only the latest state
            // is kept, and it is taken before super.onPause.
            mWebViewState = new Bundle();
            mWebView.saveState(mWebViewState);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            // Loading an empty page stops the current content; the view is then hidden, detached
            // from mContainer and only after that destroyed.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            mWebView.getSettings().setBuiltInZoomControls(true);
            mWebView.setVisibility(View.GONE);
            mContainer.removeView(mWebView);
            mWebView.removeAllViews();
            mWebView.destroy();
            // With the field null, the checks in onResume, onPause and onSaveInstanceState skip
            // the WebView.
            mWebView = null;
        }
    }


    @Override
    public void onBackPressed() {
        // The back key walks WebView history first, and the activity only closes when there is no
        // earlier page.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
