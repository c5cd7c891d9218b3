/*
 * Shows a title bar and a WebView that loads a URL, with JavaScript and DOM storage enabled. Build
 * it with createFragment, because initView reads both the title and the url from the arguments.
 * initData registers the fragment in the shared cache. A page's file request starts the chooser
 * from the host Activity, so that result has to be passed on to onActivityResult here, where the
 * pending callback is answered once and then cleared.
 */
package com.lanrenia.welfareh5sdk.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lanrenia.welfareh5sdk.helper.CacheHelper;

/**
 * SDK 界面内打开的网页（协议、客服）。客服页上传文件的结果经 WelfareH5SDK.onActivityResult 交回这里
 */
public class WebPopupFragment extends BaseFragment {
    private static final String TITLE = "title";
    private static final String URL = "url";
    private static final int FILE_CHOOSER_REQUEST = 0x0013;

    private WebView webView;
    private ValueCallback<Uri[]> filePathCallback;

    public static WebPopupFragment createFragment(String title, String url) {
        Bundle bundle = new Bundle();
        bundle.putString(TITLE, title);
        bundle.putString(URL, url);
        WebPopupFragment fragment = new WebPopupFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getLayoutId() {
        return "sdk7477_fragment_web_popup";
    }

    @Override
    protected void initData() {
        CacheHelper.getCache().setKefuFragment(this);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView() {
        ((TextView) findViewByIdStr("sdk7477_web_popup_title_tv")).setText(getArguments().getString(TITLE));
        findViewByIdStr("sdk7477_web_popup_back_iv").setOnClickListener(v -> requireActivity().onBackPressed());
        webView = findViewByIdStr("sdk7477_web_popup_wv");
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                filePathCallback = callback;
                // Started on the Activity rather than the fragment, so the result reaches this
                // fragment only if the Activity passes it on.
                requireActivity().startActivityForResult(params.createIntent(), FILE_CHOOSER_REQUEST);
                // Returning true commits to answering the callback. It must receive a value, even
                // null, before another chooser can open.
                return true;
            }
        });
        webView.loadUrl(getArguments().getString(URL));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILE_CHOOSER_REQUEST && filePathCallback != null) {
            // parseResult gives null when the user cancels, which still completes the pending
            // request.
            filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            filePathCallback = null;
        }
    }
}
