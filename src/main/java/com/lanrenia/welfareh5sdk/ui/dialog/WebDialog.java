/*
 * Shows a web page inside a dialog and links that page to native game features. onCreate lets the
 * subclass build its layout through initView, then adds a rounded WebView to mContainer,
 * configures it and loads mHomeUrl; onStop tears the WebView down and dismisses. Page scripts call
 * InJavaScript methods with a JSON string and get answers back through doJsFunction, which runs
 * window[callback](result) on the UI thread. File inputs in the page are routed through the chrome
 * client to camera, gallery, video or file-manager intents, whose results the host activity must
 * pass to onActivityResult. The upload callbacks, the capture path and mActivity are static, so
 * every instance shares them and the last activity assigned is the one used.
 */
package com.lanrenia.welfareh5sdk.ui.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.lanrenia.sdk.analy.net.URLUtil;
import com.lanrenia.welfareh5sdk.data.CardBean;
import com.lanrenia.welfareh5sdk.data.GameRoleInfo;
import com.lanrenia.welfareh5sdk.data.OrderInfo;
import com.lanrenia.welfareh5sdk.data.SDKConfig;
import com.lanrenia.welfareh5sdk.helper.CacheHelper;
import com.lanrenia.welfareh5sdk.helper.DialogHelper;
import com.lanrenia.welfareh5sdk.helper.GameHelper;
import com.lanrenia.welfareh5sdk.helper.WebSelectImaHelper;
import com.lanrenia.welfareh5sdk.listener.SelectImgNotifier;
import com.lanrenia.welfareh5sdk.listener.YXNotifier;
import com.lanrenia.welfareh5sdk.ui.view.base.BaseView;
import com.lanrenia.welfareh5sdk.ui.view.card.CreateCardOrderView;
import com.lanrenia.welfareh5sdk.ui.view.coin.CreateCoinOrderView;
import com.lanrenia.welfareh5sdk.ui.view.coupon.CouponView;
import com.lanrenia.welfareh5sdk.utils.ClipboardUtil;
import com.lanrenia.welfareh5sdk.utils.LogUtils;
import com.lanrenia.welfareh5sdk.utils.PathUtils;
import com.lanrenia.welfareh5sdk.utils.PermissionUtil;
import com.lanrenia.welfareh5sdk.utils.RUtil;
import com.lanrenia.welfareh5sdk.utils.SPUtil;
import com.lanrenia.welfareh5sdk.utils.StorageUtil;
import com.lanrenia.welfareh5sdk.utils.Util;
import com.lanrenia.welfareh5sdk.utils.Utils;
import com.lanrenia.welfareh5sdk.utils.permission.PermissionCallback;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses must assign mContainer in initView, because onCreate adds the WebView to it right
 * afterwards; toWebPage and toRawPage switch the dialog between the web page and a native view.
 */
public abstract class WebDialog extends Dialog {

    /**
     * Shared by video capture and the generic file manager, so onActivityResult handles both in
     * its VIDEO_REQUEST branch by reading the URI from the returned intent.
     */
    private static final int VIDEO_REQUEST = 120;
    /**
     * Static and set only by the (Activity, int) constructor, so the static picker helpers and the
     * bridge methods all use the activity most recently passed in, even from another dialog
     * instance.
     */
    protected static Activity mActivity;
    private static String TAG = "WebDialog";
    /**
     * When true, the next history update that finds a back entry clears the history once and
     * resets the flag, so the page just loaded becomes the first entry.
     */
    protected boolean needClearHistory = false;
    /**
     * Camera capture; onActivityResult rebuilds the photo file from PATH and imageName for this
     * code.
     */
    private static final int REQ_CAMERA = 1;

    /**
     * Gallery pick; onActivityResult resolves the returned content URI to a file path for this
     * code.
     */
    private static final int REQ_CHOOSE = 2;


    /**
     * Pending single-URI callback from the openFileChooser entry points; at most one is held, and
     * a replaced callback is answered with null first.
     */
    private static ValueCallback<Uri> mUploadMessage;

    /**
     * Pending multi-URI callback from onShowFileChooser; cleared after it is answered so a new
     * chooser can start.
     */
    private static ValueCallback<Uri[]> mUploadMessageArray;

    /**
     * Folder of the last capture file; photograph and video both overwrite it, so a video request
     * made between a photo request and its result changes where REQ_CAMERA looks.
     */
    private static String PATH;
    private static String videoName;
    private static String imageName;

    /**
     * URL loaded by initWebView, and the reference getAuth compares the current page against
     * before it hands out credentials.
     */
    protected String mHomeUrl;

    /**
     * Created in onCreate and set to null in onStop; doJsFunction and getAuth check for null so
     * that late bridge calls after teardown do nothing.
     */
    protected RoundWebView mWebView;

    protected View mLayout;
    protected FrameLayout mContainer;
    protected FrameLayout raw;
    /**
     * Read by payResult when reporting a payment; it has to be set before the page reports a
     * result, otherwise the failure is caught and only logged.
     */
    protected OrderInfo mOrderInfo;
    protected GameRoleInfo mGameRoleInfo;

    /**
     * Sets neither mActivity nor mHomeUrl, so the static helpers keep using whatever activity was
     * stored earlier.
     */
    public WebDialog(Context context) {
        super(context);
    }

    /**
     * Resolves the dialog theme by resource name through RUtil; the chained constructor stores the
     * activity before the URL is kept.
     */
    public WebDialog(Activity ctx, String url) {
        this(ctx, RUtil.style("SDK7477_Dialog"));
        mHomeUrl = url;
    }

    //请在子页面重写
    protected abstract void initView();
    /**
     * Called by the back listeners of the native wallet views that walletOption opens, to return
     * to the web page.
     */
    public abstract void toWebPage();
    /**
     * Receives the root view of a native wallet screen built in walletOption.
     */
    public abstract void toRawPage(View layout);

    public WebDialog(Activity ctx, int style) {
        super(ctx, style);
        // Written to the shared static field, which replaces the activity for every existing
        // WebDialog as well.
        mActivity = ctx;
    }

    @Override
    protected void onStop() {
        // Dialog.onStop also runs on dismiss, so any close path destroys the WebView here; the
        // blank document stops the running page before it is torn down.
        super.onStop();
        if (mWebView != null) {
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            mWebView.getSettings().setBuiltInZoomControls(true);
            mWebView.setVisibility(View.GONE);
            // The view is detached from its parent before destroy, and the field is nulled so
            // later bridge callbacks see that the view is gone.
            mContainer.removeView(mWebView);
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        // Ensures the dialog is dismissed when the system stops it, not only when the code closes
        // it.
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView must run first, because the next lines depend on mContainer, which it is
        // expected to create.
        initView();
        // The corner radius is 8 in landscape and 0 in portrait; for example, a phone held upright
        // gets square corners.
        int radiusDp = 0;
        if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏
            radiusDp = 8;
        }
        mWebView = new RoundWebView(mActivity, radiusDp);
        mContainer.addView(mWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The page starts loading only at the end of initWebView, after the view is attached and
        // every setting is in place.
        initWebView();
    }

    private void initWebView() {
        // Works together with the wide viewport and overview mode below, so the page is laid out
        // at full width and then zoomed to fit the dialog.
        mWebView.setInitialScale(1);
        mWebView.setWebViewClient(new mWebViewClient());

        mWebView.setWebChromeClient(new mWebChromeClient());

        WebSettings webSettings = mWebView.getSettings();

        // 设置支持JavaScript
        webSettings.setJavaScriptEnabled(true);
        //设置垂直滚动条的样式为0,即为在WebView中间处理，不预留空间
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Strictly greater than LOLLIPOP, so API 21 keeps the default mixed-content mode and only
        // API 22 and above allow http resources on https pages.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // 设置可以访问文件
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        // 保存表单数据
        webSettings.setSaveFormData(true);
        // 是否支持缩放
        webSettings.setSupportZoom(true);
        // 隐藏缩放按钮
        webSettings.setBuiltInZoomControls(false);
        //自适应屏幕
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //设置插件
        webSettings.setPluginState(WebSettings.PluginState.ON);
        // Turns on localStorage and sessionStorage for the page scripts.
        webSettings.setDomStorageEnabled(true);

        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        webSettings.setDefaultFontSize(16);
        webSettings.setDefaultFixedFontSize(13);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setSavePassword(false);
        webSettings.setMinimumFontSize(1);
        //  滚动条样式
        mWebView.setVerticalScrollbarOverlay(true);

        webSettings.setDefaultTextEncodingName("utf-8");
        // 背景色
        mWebView.setBackgroundColor(Color.WHITE);
        mWebView.setVerticalScrollBarEnabled(false); //垂直不显示
        mWebView.setHorizontalScrollBarEnabled(false); //水平不显示

        mWebView.requestFocus();
        // 开启硬件加速
        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // Downloads are never fetched in the app; the URL is handed to whichever app handles
        // ACTION_VIEW, and the other arguments are only logged.
        mWebView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            LogUtils.i(url);
            LogUtils.i(userAgent);
            LogUtils.i(contentDisposition);
            LogUtils.i(mimetype);
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            mActivity.startActivity(intent);
        });

        // The bridge name starts with a digit, so page scripts must reach it as
        // window['7477H5SDK'] rather than with dot syntax.
        mWebView.addJavascriptInterface(new InJavaScript(), "7477H5SDK");


        // 只限制API level 19+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of page content follows the SDK log switch; the call exists only on
            // API 19 and above.
            WebView.setWebContentsDebuggingEnabled(LogUtils.getLogSwitch()); //opened just debug mode
        }

        Log.i(TAG, "initWebView: " + mHomeUrl);

        mWebView.loadUrl(mHomeUrl);

        mWebView.setVisibility(View.VISIBLE);
    }

    private boolean handleOverrideUrlLoading(WebView view, String url) {
        LogUtils.i("OverrideUrl: " + url);
        // Checked first, so the weixin: check in the final branch only matches URLs without the
        // two slashes.
        if (url.startsWith("weixin://")) {//微信特殊处理
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                mActivity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(mActivity, "未检测到微信客户端，请检测后重试", Toast.LENGTH_SHORT).show();
            }
            return true;
        } else if (url.startsWith("http:") || url.startsWith("https:")) {
            return false;

        } else {//其他协议交给系统处理
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                view.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                if (url.startsWith("alipays:")) {
                    Toast.makeText(view.getContext(), "请安装支付宝客户端", Toast.LENGTH_SHORT).show();
                } else if (url.startsWith("weixin:")) {
                    Toast.makeText(view.getContext(), "请安装微信客户端", Toast.LENGTH_SHORT).show();
                } else if (url.startsWith("qq:")) {
                    Toast.makeText(view.getContext(), "请安装QQ客户端", Toast.LENGTH_SHORT).show();
                }
            }
            // Returns true even when the launch failed, so the WebView never tries to load a
            // scheme it cannot display.
            return true;
        }
    }

    /**
     * Non-static because it reads mWebView and needClearHistory from the dialog.
     */
    private class mWebViewClient extends WebViewClient {

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            LogUtils.i("doUpdateVisitedHistory-->" + url + ", canGoBack = " + mWebView.canGoBack() + ", needClearHistory = " + needClearHistory);
            // Clears only after the new entry has been recorded and a back entry exists; if there
            // is nothing to go back to, the flag stays set until a later navigation.
            if (needClearHistory && mWebView.canGoBack()) {
                //清除历史，不能返回
                needClearHistory = false;
                mWebView.clearHistory();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            LogUtils.i(request.toString());
            return handleOverrideUrlLoading(view, request.getUrl().toString());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.i(url);
            return handleOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            LogUtils.i("onPageFinished-->" + url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            LogUtils.i("onPageStarted-->" + url);
            super.onPageStarted(view, url, favicon);
        }
    }

    /**
     * Static, so it can only reach the static upload fields and the static picker helpers, never
     * the dialog instance.
     */
    private static class mWebChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            Toast.makeText(view.getContext(), message, Toast.LENGTH_SHORT).show();
            result.confirm();
            return true;
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage cmsg) {
            LogUtils.i(cmsg.message() + " From line "
                    + cmsg.lineNumber() + " of "
                    + cmsg.sourceId());
            return super.onConsoleMessage(cmsg);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            LogUtils.i("title-->" + title);
            super.onReceivedTitle(view, title);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            Log.d(TAG, "openFileChooser() called with: uploadMsg = [" + uploadMsg + "]");
            openFileChooser(uploadMsg, "image/*");
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            Log.d(TAG, "openFileChooser() called with: uploadMsg = [" + uploadMsg + "], acceptType = [" + acceptType + "]");
            if (acceptType.equals("image/*")) {
                // Any earlier pending callback is answered with null before it is replaced, so the
                // page does not wait on it forever.
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                }
                mUploadMessage = uploadMsg;
                selectImage();
            } else {
                onReceiveValue();
            }
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            Log.d(TAG, "openFileChooser() called with: uploadMsg = [" + uploadMsg + "], acceptType = [" + acceptType + "], capture = [" + capture + "]");
            openFileChooser(uploadMsg, acceptType);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            Log.d(TAG, "onShowFileChooser() called with: webView = [" + webView + "], filePathCallback = [" + filePathCallback + "], fileChooserParams = [" + fileChooserParams + "]");
            if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 0) {
                for (int i = 0; i < fileChooserParams.getAcceptTypes().length; i++) {
                    Log.d(TAG, "fileChooserParams.getAcceptTypes(): " + fileChooserParams.getAcceptTypes()[i]);
                }
            }
            // An absent or empty accept list cancels the request at once instead of opening a
            // picker.
            if (fileChooserParams == null || fileChooserParams.getAcceptTypes() == null || fileChooserParams.getAcceptTypes().length <= 0) {
                onReceiveValue();
            } else {
                if (mUploadMessageArray != null) {
                    mUploadMessageArray.onReceiveValue(null);
                }
                // Stored before any intent is launched, because the chosen file arrives later
                // through onActivityResult or handleFile.
                mUploadMessageArray = filePathCallback;
                if (fileChooserParams.getAcceptTypes()[0].equals("image/*")) {
                    selectImage();
                } else if (fileChooserParams.getAcceptTypes()[0].equals("video/*")) {
                    video();
                } else if (fileChooserParams.getAcceptTypes()[0].equals("*/*")) {
                    openFileManager();
                } else {
                    onReceiveValue();
                }
            }
            // Always returns true, so the WebView leaves the callback to this code; every path
            // must eventually answer it, either with a file or with null.
            return true;
        }
    }

    //选择相机或相册
    private static void selectImage() {
        // Item index 0 takes a photo and index 1 opens the album; cancelling the dialog answers
        // the pending upload with null through onReceiveValue.
        final String[] items = {"拍摄", "从相册中选择"};
        AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(mActivity, RUtil.style("MyDialogTheme"))
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        onReceiveValue();
                    }
                })
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                photograph();
                                break;
                            case 1:
                                // On Android 10 and above the album opens directly; on older
                                // versions it first goes through the storage permission request.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    openAlbum();
                                } else {
                                    requestPermission(mActivity);
                                }
                                break;
                        }
                    }
                });
        mAlertDialog.show();
    }

    /**
     * Opens the system image picker on external media; the result comes back to onActivityResult
     * under REQ_CHOOSE.
     */
    private static void openAlbum() {

        // hasSDcard has already cancelled the pending upload on failure, so returning here leaves
        // nothing waiting.
        if (!hasSDcard()) {
            return;
        }

        Intent intent = new Intent();
        // 指定开启系统相册
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        mActivity.startActivityForResult(intent, REQ_CHOOSE);
    }

    /**
     * Cancels the pending upload with null and clears it. On API 21 and above only the array
     * callback is answered, and on older versions only the single-URI one.
     */
    private static void onReceiveValue() {
        Log.d(TAG, "onReceiveValue() called");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (mUploadMessageArray != null) {
                mUploadMessageArray.onReceiveValue(null);
                mUploadMessageArray = null;
            }
        } else {
            // For Android < L(API 21)
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            }
        }
    }

    //拍视频
    private static void video() {
        // Creates an empty file at filesDir/video/<millis>.mp4 for the recording; the result
        // itself is read back from the returned intent under VIDEO_REQUEST.
        if (!hasSDcard()) {
            return;
        }
        PATH = mActivity.getFilesDir().getAbsolutePath() + "/video";
        videoName = System.currentTimeMillis() + ".mp4";
        File outputFile = new File(PATH, videoName);
        try {
            if (!outputFile.getParentFile().exists()) {
                outputFile.getParentFile().mkdirs();
                // The logged value comes from a second mkdirs call, which returns false once the
                // first call has created the folder.
                LogUtils.d("outputFile.getParentFile().mkdirs():" + outputFile.getParentFile().mkdirs());
            }
            // Any file with the same name is removed, and a fresh empty one is created for the
            // camera app to write into.
            if (outputFile.exists()) {
                outputFile.delete();
            }

            outputFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Uri fileUri;
        // From Android 7 on, file URIs cannot be handed to other apps, so a FileProvider URI is
        // used; its authority, package name plus ".fileprovider", must match a provider declared
        // in the manifest.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fileUri = FileProvider.getUriForFile(mActivity, RUtil.getPackageName() + ".fileprovider", outputFile);
        } else {
            fileUri = Uri.fromFile(outputFile);
        }

        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        mActivity.startActivityForResult(intent, VIDEO_REQUEST);
    }

    //拍照
    private static void photograph() {
        // Prepares filesDir/images/<millis>.png and stores PATH and imageName so that
        // onActivityResult can rebuild the same file under REQ_CAMERA.
        if (!hasSDcard()) {
            return;
        }
        PATH = mActivity.getFilesDir().getAbsolutePath() + "/images";
        imageName = System.currentTimeMillis() + ".png";
        File outputFile = new File(PATH, imageName);
        try {
            if (!outputFile.getParentFile().exists()) {
                outputFile.getParentFile().mkdirs();
                LogUtils.d("outputFile.getParentFile().mkdirs():" + outputFile.getParentFile().mkdirs());
            }
            if (outputFile.exists()) {
                outputFile.delete();
            }

            outputFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Uri fileUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fileUri = FileProvider.getUriForFile(mActivity, RUtil.getPackageName() + ".fileprovider", outputFile);

        } else {
            fileUri = Uri.fromFile(outputFile);
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);

        mActivity.startActivityForResult(intent, REQ_CAMERA);
    }

    //打开文件管理器
    private static void openFileManager() {
        // Reuses the VIDEO_REQUEST code, so the chosen document's URI is passed to the page as is
        // instead of going through handleFile; no storage check is made here.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        mActivity.startActivityForResult(intent, VIDEO_REQUEST);
    }

    /**
     * Any state other than MEDIA_MOUNTED, a read-only mount for example, counts as no storage: a
     * toast is shown and the pending upload is cancelled.
     */
    private static boolean hasSDcard() {
        String state = Environment.getExternalStorageState();
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(mActivity, "请插入手机存储卡再使用本功能", Toast.LENGTH_SHORT).show();
            onReceiveValue();
            return false;
        }
        return true;
    }

    /**
     * 请求存储权限，之后打开相册
     */
    private static void requestPermission(final Context context) {
        // Every outcome, whether granted, rationale shown or rejected, ends in openAlbum, so the
        // picker opens even when access is refused.
        PermissionUtil.request(context, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                }, "存储权限使用说明", "用于读取本地相册并上传图片功能",
                new PermissionCallback() {
                    @Override
                    public void onPermissionGranted() {
                        openAlbum();
                    }

                    @Override
                    public void shouldShowRational(String[] permission, boolean never) {
                        openAlbum();
                    }

                    @Override
                    public void onPermissonReject(String[] permission) {
                        openAlbum();
                    }
                });
    }

    /**
     * js交互接口
     * 所有JS和固定字符串的交互
     */
    public class InJavaScript {
        //登录
        public static final String ANTI_ADDICTION = "anti_addiction";
        /**
         * The keys this file reads are callback, callbackErr and payload, plus isSuccess, payMsg,
         * spOrderId, cp_uid, username, packageName, url and type inside payload.
         */
        public static final String REMAINDER_TIME = "remainder_time";
        public static final String CP_UID = "cp_uid";
        public static final String USERNAME = "username";
        public static final String UID = "uid";
        public static final String PASSWORD = "password";
        public static final String TITLE = "title";
        public static final String LOGIN_TYPE = "loginType";
        public static final String HISTORY_USER_INFO = "history_user_info";
        //支付
        public static final String PAY_URL = "payUrl";
        public static final String PAY_TYPE = "payType";
        public static final String PAY_REFERER = "payReferer";
        public static final String PAY_ORDER_ID = "orderId";
        public static final String PAY_WECHAT_H5 = "wechat";
        public static final String PAY_ALIPAY = "alipay";
        public static final String PAY_MONEY = "payMoney";
        public static final String PAY_ORDER_INFO = "orderInfo";
        public static final String PAY_MSG = "payMsg";
        public static final String IS_SUCCESS = "isSuccess";
        public static final String SP_ORDER_ID = "spOrderId";
        public static final String MSG = "msg";
        public static final String PACKAGE_NAME = "packageName";
        public static final String URL = "url";
        //图片
        public static final String IMAGE_URL = "imgUrl";
        public static final String DEBUG_LOG = "debug_log";

        public static final String PAGE_TYPE = "type";

        public static final String USER_TOKEN = "token";
        /**
         * Bridge calls expect a JSON string such as
         * {"callback":"fn","callbackErr":"fnErr","payload":{...}}, and the answer is delivered by
         * calling the global function with that name.
         */
        public static final String WEB_CALLBACK = "callback";
        public static final String WEB_CALLBACK_ERR = "callbackErr";
        public static final String PAYLOAD = "payload";

        /**
         * Bridge methods run on a WebView background thread, so the dismiss and the logout notice
         * are passed to Utils.runOnUiThread; the page callback is queued afterwards with no
         * argument.
         */
        @JavascriptInterface
        public void logoutSuccess(String data) {
            LogUtils.i("logoutSuccess-->" + data);
            try {
                JSONObject json = new JSONObject(data);


                Utils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                        GameHelper.getGameHelper().logoutSuccess(mActivity);
                    }
                });

                String callback = json.optString(WEB_CALLBACK);
                doJsFunction(callback, "");

            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
        }


        /**
         * Answers with the online time as a bare number: 120 gives fn(120), while zero or a
         * negative value gives fn(0).
         */
        @JavascriptInterface
        public void onlineTime(String data) {
            LogUtils.i("onlineTime() called");
            try {
                JSONObject json = new JSONObject(data);
                String callback = json.optString(WEB_CALLBACK);

                if (GameHelper.getGameHelper().getOnlineTime() > 0) {
                    String time = GameHelper.getGameHelper().getOnlineTime() + "";
                    doJsFunction(callback, time);

                } else {
                    doJsFunction(callback, "0");
                }

            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
        }



        /**
         * On success the pay listener gets the CP order id, the extras and payload.spOrderId,
         * GameHelper records the payment, and callback runs; on failure onFailed gets payMsg and
         * callbackErr runs. A missing payload throws, which is caught and only logged, so the page
         * gets no callback.
         */
        @JavascriptInterface
        public void payResult(String data) {
            LogUtils.i("payResult-->" + data);
            try {
                JSONObject json = new JSONObject(data);
                JSONObject payload = json.optJSONObject(PAYLOAD);
                boolean isSuccess = payload.optBoolean(IS_SUCCESS);
                String msg = payload.optString(PAY_MSG);
                String callback;
                if (isSuccess) {
                    String orderId = payload.optString(SP_ORDER_ID);
                    String cpUid = payload.optString(CP_UID);
                    String username = payload.optString(USERNAME);

                    YXNotifier.getInstance().getPayNotifier().onSuccess(mOrderInfo.getcPOrderID(), mOrderInfo.getExtrasParams(), orderId);
                    GameHelper.getGameHelper()
                            .paySuccess(mActivity, cpUid, username, mOrderInfo, mGameRoleInfo);

                    callback = json.optString(WEB_CALLBACK);
                    doJsFunction(callback, "");
                } else {
                    YXNotifier.getInstance().getPayNotifier().onFailed(mOrderInfo.getcPOrderID(),
                            msg, "");
                    callback = json.optString(WEB_CALLBACK_ERR);
                    doJsFunction(callback, "");
                }

            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
        }

        /**
         * Sends the Configuration orientation as a quoted string, for example {"orientation":"2"}
         * in landscape, or "0" when no activity is stored.
         */
        @JavascriptInterface
        public void getOrientation(String data) {
            LogUtils.i("getOrientation-->" + data);
            int orientation = 0;
            if (mActivity != null) {
                orientation = mActivity.getResources().getConfiguration().orientation;
            }
            try {
                JSONObject json = new JSONObject(data);
                String callback = json.optString(WEB_CALLBACK);
                String result = "{\"orientation\":\"" + orientation + "\"}";
                Log.i(TAG, "getOrientation: " + result);
                doJsFunction(callback, result);

            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
        }

        /**
         * The GameHelper string is inserted into the script unchanged, so it must already be a
         * valid JavaScript value.
         */
        @JavascriptInterface
        public void getAppInfo(String data) {
            LogUtils.i("getAppInfo-->" + data);
            try {
                JSONObject json = new JSONObject(data);
                String callback = json.optString(WEB_CALLBACK);
                String result = GameHelper.getGameHelper().getAppInfo(mActivity);
                doJsFunction(callback, result);

            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
        }

        /**
         * Reports 1 when the package is installed and 2 when it is not, for example {"isExist":2};
         * a missing payload throws and is logged without a reply.
         */
        @JavascriptInterface
        public void hasApp(String data) {
            LogUtils.i("hasApp-->" + data);
            try {
                JSONObject json = new JSONObject(data);
                String callback = json.optString(WEB_CALLBACK);
                String packageName = json.optJSONObject(PAYLOAD).optString(PACKAGE_NAME);

                String result = "{\"isExist\":" + (Util.isAppInstalled(mActivity, packageName) ? 1 : 2) + "}";
                doJsFunction(callback, result);

            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
        }

        /**
         * Copies payload.data to the clipboard and then calls the callback with no argument.
         */
        @JavascriptInterface
        public void copyToClipboard(String data) {
            LogUtils.i("copyToClipboard-->" + data);
            try {
                JSONObject json = new JSONObject(data);
                String callback = json.optString(WEB_CALLBACK);
                String clipMsg = json.optJSONObject(PAYLOAD).optString("data");
                ClipboardUtil.put(mActivity, clipMsg);
                doJsFunction(callback, "");
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
        }

        /**
         * Only acts on API 23 and above; below that nothing is saved and no callback runs. When
         * permission is granted, the success callback is queued without waiting for the capture
         * posted to the UI thread to finish.
         */
        @JavascriptInterface
        public void saveImage(String data) {
            LogUtils.i("saveImage-->" + data);
            try {
                JSONObject json = new JSONObject(data);
                JSONObject payload = json.optJSONObject(PAYLOAD);
                String callback = json.optString(WEB_CALLBACK);
                String callbackErr = json.optString(WEB_CALLBACK_ERR);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (mActivity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                View decorview = mActivity.getWindow().getDecorView();
                                Bitmap bitmap = Bitmap.createBitmap(decorview.getWidth(), decorview.getHeight(), Bitmap.Config.ARGB_8888);
                                StorageUtil.saveImage2AppPictures(mActivity, captureScreen(mActivity));
                            }
                        });
                        doJsFunction(callback, "");

                    } else {
                        // Without permission, the request goes out with code 7 and callbackErr
                        // fires immediately, so the page has to call again once access is granted.
                        Toast.makeText(mActivity, "请授予权限后再进行保存", Toast.LENGTH_SHORT).show();
                        mActivity.requestPermissions(new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                        }, 7);
                        doJsFunction(callbackErr, "");
                    }
                }

            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
        }

        @JavascriptInterface
        public void selectImage(String data) {
            Log.i(TAG, "selectImage: ");
            try {
                JSONObject json = new JSONObject(data);
                String callback = json.optString(WEB_CALLBACK);
                String callbackErr = json.optString(WEB_CALLBACK_ERR);
                // Missing read permission triggers a request on API 23 and above and an immediate
                // callbackErr; the picker opens only on a call made after access has been granted.
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        mActivity.requestPermissions(new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                        }, 7);
                    }
                    doJsFunction(callbackErr, "");
                } else {
                    WebSelectImaHelper.getInstance().selectImage(mActivity, new SelectImgNotifier() {
                        @Override
                        public void SelectImgSuccess(String files, String path, String imageBase64) {
                            // files and path are escaped with Util.jsonText, while the base64 text
                            // is inserted as is inside quotes; the whole object is passed as a
                            // script literal to callback.
                            String result = "{\"files\":\"" + Util.jsonText(files) + "\",\"path\":\"" + Util.jsonText(path) + "\",\"base64\":\"" + imageBase64 + "\"}";
                            Log.i(TAG, "SelectImgSuccess: " + result);
                            doJsFunction(callback, result);
                        }

                        @Override
                        public void SelectImgFail(long errorCode) {
                            Log.i(TAG, "SelectImgFail: " + callbackErr);
                            doJsFunction(callbackErr, "");
                        }
                    });


                }
            } catch (Exception e) {
                Log.i(TAG, "selectImage: error" + e.getMessage());
                LogUtils.e(e.getMessage());
            }
        }

        /**
         * Draws this dialog's own window, not the activity's, into an ARGB_8888 bitmap of the
         * decor view's size; it must run on the UI thread after layout, because createBitmap
         * rejects a zero width or height.
         */
        private Bitmap captureScreen(Activity act) {
            View screenView = getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(screenView.getWidth(),screenView.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);

            //将当前屏幕绘制到画布中
            screenView.draw(canvas);
            return bitmap;
        }
        @JavascriptInterface
        public void getAuth(String data) {
            LogUtils.i("getAuth-->" + data);
            try {
                JSONObject json = new JSONObject(data);
                JSONObject payload = json.optJSONObject(PAYLOAD);
                String callback = json.optString(WEB_CALLBACK);
                // When no one is logged in, the page gets an empty object {}.
                if (CacheHelper.getCache().getLoginStatus() == CacheHelper.LoginStatus.NONE) {
                    mActivity.runOnUiThread(() -> doJsFunction(callback, "{}"));

                } else {
                    // The token is URL-encoded and the username escaped; cp_uid and uid are
                    // inserted as stored.
                    String authResult = "{\"token\":\"" + URLUtil.encode(SPUtil.get(mActivity, "h5sdk_token")) + "\",\"cp_uid\":\"" + SPUtil.get(mActivity, "h5sdk_uid", "") + "\",\"username\":\"" + Util.jsonText(CacheHelper.getCache().getmUserInfo().username) + "\",\"uid\":\"" + CacheHelper.getCache().getUid() + "\"}";
                    LogUtils.i("getAuth authResult--> callback:" + callback);
                    // 只交给SDK自己的页面，页面内跳转到的外部网站拿不到
                    mActivity.runOnUiThread(() -> doJsFunction(callback, mWebView != null && Util.isSdkPage(mWebView.getUrl(), mHomeUrl) ? authResult : "{}"));

                }
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
        }

        /**
         * Builds the role object by hand; role_create_time converts the stored milliseconds to
         * seconds by integer division, for example "5500" becomes "5". Text that is not numeric
         * throws, and the error is only logged.
         */
        @JavascriptInterface
        public void getGameInfo(String data) {
            LogUtils.i("getGameInfo-->" + data);
            try {
                JSONObject json = new JSONObject(data);
                String callback = json.optString(WEB_CALLBACK);
                String createRoleTime = "";
                if (!TextUtils.isEmpty(CacheHelper.getCache().getGameRoleInfo().getCreateRoleTime())) {
                    createRoleTime = Long.parseLong(CacheHelper.getCache().getGameRoleInfo().getCreateRoleTime()) / 1000 + "";
                }
                StringBuilder response = new StringBuilder();
                response.append("{\"gid\": \"")
                        .append(SDKConfig.getConfig().getAppId())
                        .append("\",\"server_id\": \"")
                        .append(Util.jsonText(CacheHelper.getCache().getGameRoleInfo().getServerID()))
                        .append("\",\"server_name\": \"")
                        .append(Util.jsonText(CacheHelper.getCache().getGameRoleInfo().getServerName()))
                        .append("\",\"role_id\": \"")
                        .append(Util.jsonText(CacheHelper.getCache().getGameRoleInfo().getGameRoleID()))
                        .append("\",\"role_name\": \"")
                        .append(Util.jsonText(CacheHelper.getCache().getGameRoleInfo().getGameRoleName()))
                        .append("\",\"role_level\": \"")
                        .append(CacheHelper.getCache().getGameRoleInfo().getGameRoleLevel())
                        .append("\",\"role_create_time\": \"")
                        .append(createRoleTime)
                        .append("\"}");
                LogUtils.i("getGameInfo result-->" + response.toString());
                doJsFunction(callback, response.toString());

            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
        }

        /**
         * Sends payload.url to an external viewer; if no app can open it, the exception is logged
         * and the callback is skipped.
         */
        @JavascriptInterface
        public void openBrowser(String data) {
            LogUtils.i("openBrowser-->" + data);
            try {
                JSONObject json = new JSONObject(data);
                String url = json.optJSONObject(PAYLOAD).optString(URL);
                String callback = json.optString(WEB_CALLBACK);
                // 打开浏览器
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                mActivity.startActivity(intent);
                doJsFunction(callback, "");

            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
        }

        /**
         * Has an effect only while the dialog is showing; close waits 500 ms before dismissing,
         * and no callback is sent.
         */
        @JavascriptInterface
        public void closePage(String data) {
            LogUtils.i("closePage-->" + data);
            if (isShowing()) {
                close();
            }
        }

        /**
         * Only the exact string pay_win_close triggers the activity's back action; any other value
         * is only logged.
         */
        @JavascriptInterface
        public void runOnAndroidJavaScript(String data) {
            LogUtils.i("runOnAndroidJavaScript-->" + data);
            if ("pay_win_close".equals(data)) {
                mActivity.onBackPressed();
            }
        }

        @JavascriptInterface
        public void openDebugMode(String data) {
            LogUtils.i("openDebugMode-->" + data);
            // When Util.isIntervalTime(1000) reports true, the call is ignored; otherwise the
            // settings dialog is shown on the UI thread.
            if (Util.isIntervalTime(1000)) {
                return;
            }
            mActivity.runOnUiThread(() -> DialogHelper.getInstance().showSettingDialog(mActivity));
        }

        /**
         * 悬浮球
         */
        @JavascriptInterface
        public void setBotMenuActivity(String data) {
            // Reads payload.is_show, which defaults to false when missing, and passes it to
            // DialogHelper on the UI thread.
            try {
                JSONObject json = new JSONObject(data);
                boolean isShow = json.optJSONObject(PAYLOAD).optBoolean("is_show");
                Log.i(TAG, "setBotMenuActivity: " + isShow + "  json:" + data);
                mActivity.runOnUiThread(() -> DialogHelper.getInstance().setBotMenuActivity(isShow));
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
        }

        /**
         * 放大缩小
         */
        @JavascriptInterface
        public void setWebDialogZoom(String data) {
            try {
                JSONObject json = new JSONObject(data);
                // Reads payload.is_amplify, which defaults to false when missing, and passes it to
                // DialogHelper on the UI thread.
                boolean isShow = json.optJSONObject(PAYLOAD).optBoolean("is_amplify");
                Log.i(TAG, "setWebDialogZoom: " + isShow + "  json:" + data);
                mActivity.runOnUiThread(() -> DialogHelper.getInstance().setWebDialogZoom(isShow));
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
        }

        /**
         * 点击红点及提示消失
         */
        @JavascriptInterface
        public void completeRedTask(String data) {
            Log.i(TAG, "completeRedTask: ");
            // The argument is unused; the work is done by DialogHelper on the UI thread.
            mActivity.runOnUiThread(() -> DialogHelper.getInstance().completeRedTask());
        }

        /**
         * webFullScreen 全屏
         */
        @JavascriptInterface
        public void webFullScreen(String data) {
            Log.i(TAG, "webFullScreen: ");
            // The argument is unused; DialogHelper switches to full screen on the UI thread.
            mActivity.runOnUiThread(() -> DialogHelper.getInstance().webFullScreen());
        }

        /**
         * getMaterialList
         */
        @JavascriptInterface
        public void getMaterialList(String data) {
            Log.i(TAG, "getMaterialList: " + data);
            try {
                JSONObject json = new JSONObject(data);
                String callback = json.optString(WEB_CALLBACK);
                // The cached material list string is placed inside quotes without escaping; any
                // exception in this method is swallowed without logging.
                String result = "{\"url_str\": \"" + CacheHelper.getCache().getMaterial_url_list_str() + "\",}";
                Log.i(TAG, "getMaterialList: " + result + "    " + callback);
                doJsFunction(callback, result);
            } catch (Exception e) {

            }
        }

        @JavascriptInterface
        public void walletOption(String data) {
            LogUtils.i("walletOption--> json:" + data);
            try {
                JSONObject json = new JSONObject(data);
                // payload and type are required here, unlike the opt reads elsewhere, so if either
                // is missing a JSONException is printed and nothing opens.
                final JSONObject payload = json.getJSONObject(PAYLOAD);
                final int type = payload.getInt(PAGE_TYPE);
                Log.i(TAG, "walletOption: "+type);
                Handler mHandler = new Handler(Looper.getMainLooper());
                // The view switch is posted to the main looper 100 ms later. Type 1 shows the
                // cached coin order view, 2 a new coupon view and 3 a card order view; other
                // values are ignored.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        switch (type) {
                            case 1: {
                                CreateCoinOrderView createCoinOrderView = null;
                                // The coin order view is created once and cached in CacheHelper;
                                // its dialog link and back listener are set only at creation, so a
                                // cached view keeps the dialog it was first bound to.
                                if (CacheHelper.getCache().getCreateCoinOrderView() != null) {
                                    createCoinOrderView = CacheHelper.getCache().getCreateCoinOrderView();
                                } else {
                                    createCoinOrderView = new CreateCoinOrderView(mActivity);
                                    CacheHelper.getCache().setCreateCoinOrderView(createCoinOrderView);
                                    createCoinOrderView.setWebDialog(WebDialog.this);
                                    createCoinOrderView.setBackClickListener(new BaseView.OnBackClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            toWebPage();
                                        }
                                    });
                                }
                                toRawPage(createCoinOrderView.getView());
                            }
                            break;
                            case 2: {
                                // A new coupon view is built on every call; its back button
                                // returns to the web page through toWebPage.
                                final CouponView couponView = new CouponView(mActivity);
                                couponView.setWebDialog(WebDialog.this);
                                couponView.setBackClickListener(new BaseView.OnBackClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        toWebPage();
                                    }
                                });
                                toRawPage(couponView.getView());
                            }
                            break;
                            case 3:
                                // If payload.cardinfo is missing, the string stays null, Gson
                                // returns null for it, and the card view receives a null CardBean.
                                String cardinfoStr = null;
                                try {
                                    cardinfoStr = payload.getJSONObject("cardinfo").toString();
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }
                                CreateCardOrderView cv = new CreateCardOrderView(mActivity, new Gson().fromJson(cardinfoStr, CardBean.class));
                                cv.setBackClickListener(new BaseView.OnBackClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        toWebPage();
                                    }
                                });
                                toRawPage(cv.getView());
                                break;
                        }
                    }
                }, 100);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    //子线程调用JS函数
    private void doJsFunction(final String sCallback, final String sParam) {
        // Runs the callback by loading a javascript: URL on the UI thread. For example, callback
        // onDone with parameter {"isExist":1} runs window['onDone']({"isExist":1}). The parameter
        // is script source, so strings must already be quoted, and an empty parameter makes a call
        // with no arguments.
        try {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // After onStop has destroyed the view, late replies are dropped here.
                    if (mWebView == null) {
                        Log.i(TAG, "mWebView为空，不再加载");
                        return;
                    }
                    if (TextUtils.isEmpty(sParam)) {
                        mWebView.loadUrl("javascript:window['" + sCallback + "']()");
                        Log.i(TAG, "javascript:window['" + sCallback + "']()");
                    } else {
                        mWebView.loadUrl("javascript:window['" + sCallback + "'](" + sParam + ")");
                        Log.i(TAG, "javascript:window['" + sCallback + "'](...)");
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void close() {
        // new Handler() binds to the calling thread's looper; after 500 ms the dismiss is posted
        // to the activity's UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                });
            }
        }, 500);
    }

    /**
     * Not a Dialog override: the host activity has to forward its results here. Any non-OK result
     * cancels the pending upload through onReceiveValue.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.d(TAG, "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], intent = [" + data + "]");
        if (resultCode != Activity.RESULT_OK) {
            onReceiveValue();
            return;
        }
        Uri result = null;
        switch (requestCode) {
            case REQ_CAMERA:
                // Rebuilds the capture file from the static PATH and imageName that photograph
                // stored before the camera was launched.
                File outputFile = new File(PATH, imageName);
                handleFile(outputFile);
                break;
            case REQ_CHOOSE:
                // The content URI is turned into a file path by PathUtils for handleFile, and
                // WebSelectImaHelper also receives the URI and path.
                result = data.getData();
                String filePath = PathUtils.getPath(mActivity, result);
                handleFile(new File(filePath));

                Log.i(TAG, "onActivityResult: " + result);
                WebSelectImaHelper.getInstance().setImageURI(result, filePath);
                break;
            case VIDEO_REQUEST:
                // Holds the returned intent's URI, or null when the intent is null.
                result = (data == null || resultCode != Activity.RESULT_OK) ? null : data.getData();
                // Returns early when no page callback is waiting, for example after an earlier
                // cancel has cleared both.
                if (mUploadMessage == null && mUploadMessageArray == null) {
                    return;
                }
                if (mUploadMessageArray != null) {
                    if (resultCode == Activity.RESULT_OK) {
                        mUploadMessageArray.onReceiveValue(new Uri[]{result});
                        mUploadMessageArray = null;
                    } else {
                        mUploadMessageArray.onReceiveValue(new Uri[]{});
                        mUploadMessageArray = null;
                    }
                } else if (mUploadMessage != null) {
                    if (resultCode == Activity.RESULT_OK) {
                        mUploadMessage.onReceiveValue(result);
                        mUploadMessage = null;
                    } else {
                        mUploadMessage.onReceiveValue(Uri.EMPTY);
                        mUploadMessage = null;
                    }
                }
                break;
        }

    }

    /**
     * A path that is not a regular file cancels the upload. Otherwise the file's URI goes to the
     * callback matching the API level, the array one on 21 and above and the single one before,
     * which is then cleared.
     */
    private void handleFile(File file) {
        if (file.isFile()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (mUploadMessageArray == null) {
                    return;
                }

                Uri[] results = new Uri[]{Uri.fromFile(file)};
                mUploadMessageArray.onReceiveValue(results);
                mUploadMessageArray = null;
            } else {
                if (mUploadMessage == null) {
                    return;
                }
                Uri uri = Uri.fromFile(file);
                mUploadMessage.onReceiveValue(uri);
                mUploadMessage = null;
            }
        } else {
            onReceiveValue();
        }
    }
}
