/*
 * Shows an SDK web page inside the host activity and links it to native code. initData reads the
 * URL, title, referer and pay flag from the activity's intent. initWebView sets up the WebView and
 * its JavaScript bridge, and onViewCreated then either loads the page or restores a saved history.
 * Page scripts call InJavaScript methods with a JSON request that names a callback. Each method
 * gathers data from caches and helpers and answers through doJsFunction, which runs
 * window[callback](arg) on the UI thread. Non-web links are handed to other apps, and in pay mode
 * a confirm dialog later queries the order; onPause saves the page state that onViewCreated
 * restores.
 */
package com.lanrenia.welfareh5sdk.ui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanrenia.sdk.analy.net.URLUtil;
import com.lanrenia.welfareh5sdk.action.WebAction;
import com.lanrenia.welfareh5sdk.api.WelfateApi;
import com.lanrenia.welfareh5sdk.api.net.BaseAPIs;
import com.lanrenia.welfareh5sdk.data.GameRoleInfo;
import com.lanrenia.welfareh5sdk.data.OrderInfo;
import com.lanrenia.welfareh5sdk.data.SDKConfig;
import com.lanrenia.welfareh5sdk.helper.CacheHelper;
import com.lanrenia.welfareh5sdk.helper.DialogHelper;
import com.lanrenia.welfareh5sdk.helper.GameHelper;
import com.lanrenia.welfareh5sdk.utils.ClipboardUtil;
import com.lanrenia.welfareh5sdk.utils.LogUtils;
import com.lanrenia.welfareh5sdk.utils.SPUtil;
import com.lanrenia.welfareh5sdk.utils.StorageUtil;
import com.lanrenia.welfareh5sdk.utils.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WebFragment extends BaseFragment {
    private static final String TAG = "WebFragment";
    /**
     * Keys for extras on the launching activity's intent. initData reads the page extras, and
     * queryOrderClick reads the pay and order extras again when a dialog button is pressed.
     */
    public static final String WEBVIEW_URL = "webview_url";
    public static final String REFERER = "referer";
    public static final String WEBVIEW_TITLE = "webview_title";
    public static final String IS_PAY = "is_pay";
    public static final String ORDER_ID = "order_id";
    public static final String ORDER_INFO = "order_info";
    public static final String GAME_ROLE_INFO = "game_role_info";
    public static final String IS_NOTIFY_PAY = "is_notify_pay";

    /**
     * Private, starts false and is never set to true here, so url is always treated as an address
     * rather than inline HTML.
     */
    private Boolean isLoadHtml = false;

    private String referer;
    private String url;
    private String title;
    /**
     * Pay mode hides the normal content and wires the confirm dialog in initView. It also decides
     * whether a failed app handoff closes the activity with a pay-failed dialog.
     */
    private boolean isPay = false;

    private WebView mWebView;
    /**
     * Assigned only in initView's pay branch; the delayed reveal in handleOverrideUrlLoading
     * depends on the null check there.
     */
    private LinearLayout pay_confirm_dialog;
    private TextView pay_dialog_close;
    private TextView pay_dialog_confirm;

    /**
     * URL of the last page that finished loading. It is empty until the first onPageFinished, and
     * onActivityBackPressed compares it with the start url to choose between closing and going
     * back.
     */
    private String mCurrentUrl = "";

    /**
     * Filled by onPause through WebView.saveState. It lives on the fragment instance rather than
     * in the savedInstanceState bundle, and when non-null it makes onViewCreated restore the
     * history instead of loading url again.
     */
    protected Bundle mWebViewState;

    @Override
    protected String getLayoutId() {
        return "fragment_web";
    }

    @Override
    protected void initData() {
        // Reads from the host activity's intent, so the fragment must be attached to an activity
        // started with these extras. URL and title are removed after reading, so later reads of
        // the same intent no longer see them. Referer and the pay extras are kept.
        referer = getActivity().getIntent().getStringExtra(REFERER);
        url = getActivity().getIntent().getStringExtra(WEBVIEW_URL);
        title = getActivity().getIntent().getStringExtra(WEBVIEW_TITLE);
        isPay = getActivity().getIntent().getBooleanExtra(IS_PAY, false);
        getActivity().getIntent().removeExtra(WEBVIEW_URL);
        getActivity().getIntent().removeExtra(WEBVIEW_TITLE);
        Log.i("MYTEST", "run: 11111111" + url);
    }

    @Override
    protected void initView() {
        // Without a url, mWebView is never looked up and stays null; onResume, onPause and
        // doJsFunction all check for that before using it.
        if (!TextUtils.isEmpty(url)) {
            mWebView = findViewByIdStr("web_view");
            initWebView();
        }
        // Both branches show the back row and make it finish the activity. They differ only in
        // whether the title text is filled.
        if (!TextUtils.isEmpty(title)) {
            TextView tvWebViewTitle = findViewByIdStr("tv_webview_title");
            tvWebViewTitle.setText(title);
            LinearLayout mLlBack = findViewByIdStr("ll_back");
            mLlBack.setVisibility(View.VISIBLE);
            mLlBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        } else {
            LinearLayout mLlBack = findViewByIdStr("ll_back");
            mLlBack.setVisibility(View.VISIBLE);
            mLlBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }
        // In pay mode the page content and the confirm dialog both start hidden. Both dialog
        // buttons run the same order query, so closing the dialog also checks the order.
        if (isPay) {
            findViewByIdStr("web_fragment_content").setVisibility(View.GONE);
            pay_confirm_dialog = findViewByIdStr("pay_confirm_dialog");
            pay_confirm_dialog.setVisibility(View.GONE);
            pay_dialog_close = findViewByIdStr("pay_dialog_close");
            pay_dialog_confirm = findViewByIdStr("pay_dialog_confirm");
            pay_dialog_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    queryOrderClick();
                }
            });
            pay_dialog_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    queryOrderClick();
                }
            });
        }
    }

    /**
     * Re-reads the pay flag from the intent instead of the field, then parses the order and role
     * extras from JSON strings with Gson. IS_NOTIFY_PAY defaults to true when absent, and the
     * other two boolean flags are passed as fixed true values.
     */
    public void queryOrderClick() {
        boolean isPay = getActivity().getIntent().getBooleanExtra(IS_PAY, false);
        if (isPay) {
            String orderID = getActivity().getIntent().getStringExtra(ORDER_ID);
            OrderInfo orderInfo = new Gson().fromJson(getActivity().getIntent().getStringExtra(ORDER_INFO), new TypeToken<OrderInfo>() {
            }.getType());
            GameRoleInfo gameRoleInfo = new Gson().fromJson(getActivity().getIntent().getStringExtra(GAME_ROLE_INFO), new TypeToken<GameRoleInfo>() {
            }.getType());
            WelfateApi.getApi().queryOrder(getActivity(), orderID, gameRoleInfo, orderInfo, true, true, getActivity().getIntent().getBooleanExtra(IS_NOTIFY_PAY, true));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Saved state takes priority, so returning from another app keeps the current page and its
        // back history instead of reloading the start url.
        if (mWebViewState != null) {
            mWebView.restoreState(mWebViewState);
        } else if (!TextUtils.isEmpty(url)) {
            if (isLoadHtml) {
                mWebView.loadData(url, "text/html", "UTF-8");
                // Inline HTML is shown at 250 percent text zoom, against the 100 percent set in
                // initWebView.
                mWebView.getSettings().setTextZoom(250);  //设置文本的缩放倍数
            } else if (!TextUtils.isEmpty(referer)) {
                Map<String, String> h5Headers = new HashMap<>();
                h5Headers.put("Referer", referer);
                mWebView.loadUrl(url, h5Headers);
            } else {
                mWebView.loadUrl(url);
            }
            // Visibility is toggled again by the client: onPageStarted hides the view and
            // onPageFinished shows it.
            mWebView.setVisibility(View.VISIBLE);
        }
    }

    @SuppressWarnings("deprecation")
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void initWebView() {
        WebSettings pSettings = mWebView.getSettings();
        pSettings.setJavaScriptEnabled(true);
        pSettings.setAllowFileAccess(true);
        pSettings.setSaveFormData(true);
        pSettings.setSupportZoom(true);
        pSettings.setBuiltInZoomControls(true);
        pSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        pSettings.setPluginState(WebSettings.PluginState.ON);
        pSettings.setDomStorageEnabled(true);
        pSettings.setUseWideViewPort(true);
        pSettings.setLoadWithOverviewMode(true);
        pSettings.setTextZoom(100);
        // Pages may open extra windows, including from scripts without a user gesture.
        pSettings.setSupportMultipleWindows(true);
        pSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        pSettings.setDisplayZoomControls(false);
        pSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        pSettings.setSavePassword(false);
        mWebView.setVerticalScrollbarOverlay(true);
        pSettings.setDefaultTextEncodingName("utf-8");
        mWebView.setBackgroundColor(Color.WHITE);
        mWebView.setVerticalScrollBarEnabled(true);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.requestFocus();
        // Downloads are not saved by the WebView. The URL is handed to any app that can view it
        // through ACTION_VIEW.
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri address = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, address);
                startActivity(intent);
                Log.i(TAG, "onDownloadStart: "+address);
                Log.i(TAG, "onDownloadStart: "+intent);
            }
        });
        mWebView.setWebViewClient(new mWebViewClient());
        mWebView.setWebChromeClient(new mWebChromeClient());
        // Exposes an InJavaScript instance to page scripts as the global object named "7477H5SDK".
        // Only methods marked @JavascriptInterface can be called from the page.
        mWebView.addJavascriptInterface(new InJavaScript(), "7477H5SDK");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote inspection of page contents follows the SDK log switch; the API exists only
            // from KitKat onward.
            WebView.setWebContentsDebuggingEnabled(LogUtils.getLogSwitch());
        }
    }

    /**
     * The WebView invokes bridge methods on its own background thread, not the UI thread, so view
     * work is posted with runOnUiThread or doJsFunction. Most methods take a JSON string with the
     * callback function name under "callback" and arguments under "payload". A parse error or
     * missing payload is logged, and then no callback is made.
     */
    public class InJavaScript {
        /**
         * 异步回调方法名
         */
        public static final String WEB_CALLBACK = "callback";

        /**
         * Name of the function saveImage calls when the storage permission is missing.
         */
        public static final String WEB_CALLBACK_ERR = "callbackErr";
        /**
         * payload数据的key
         */
        public static final String PAYLOAD = "payload";
        /**
         * 页面type的key
         */
        public static final String PAGE_TYPE = "type";
        public static final String UID = "uid";
        public static final String PASSWORD = "password";
        public static final String IS_SUCCESS = "isSuccess";
        public static final String MSG = "msg";
        public static final String PACKAGE_NAME = "packageName";
        public static final String URL = "url";
        public static final String PAY_MONEY = "payMoney";
        public static final String PAY_ORDER_ID = "orderId";
        public static final String PAY_WECHAT_H5 = "wechat";     //微信h5支付
        public static final String PAY_ALIPAY = "alipay";        //支付宝支付
        public static final String SP_ORDER_ID = "spOrderId";    //cp透传信息
        public static final String TITLE = "title";
        public static final String IMAGE_URL = "imgUrl";
        public static final String LOGIN_TYPE = "loginType";
        public static final String ANTI_ADDICTION = "anti_addiction";
        public static final String PAY_TYPE = "payType";
        public static final String PAY_URL = "payUrl";
        public static final String PAY_MSG = "payMsg";
        public static final String PAY_ORDER_INFO = "orderInfo";
        public static final String HISTORY_USER_INFO = "history_user_info";
        /**
         * 游戏方合作的UID
         */
        public static final String CP_UID = "cp_uid";
        public static final String USERNAME = "username";
        /**
         * 用户的tonken
         */
        public static final String USER_TOKEN = "token";
        public static final String REMAINDER_TIME = "remainder_time";
        public static final String PAY_REFERER = "payReferer";
        public static final String DEBUG_LOG = "debug_log";

        @JavascriptInterface
        public void payResult(String payload) {
            LogUtils.i("payResult-->" + payload);

            try {
                JSONObject pJson = new JSONObject(payload);
                // A request without a payload object makes the next line throw a
                // NullPointerException, which the catch below logs.
                JSONObject pPlayLoad = pJson.optJSONObject(PAYLOAD);
                boolean pIsSuccess = pPlayLoad.optBoolean(IS_SUCCESS);
                String pMsg = pPlayLoad.optString(PAY_MSG);
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
        }

        @JavascriptInterface
        public void getOrientation(String callback) {
            LogUtils.i("getOrientation-->" + callback);
            // Stays 0 when the fragment is detached. Otherwise it comes from the cached current
            // activity, so a portrait screen gives {"orientation":"1"}, with the value sent as a
            // string.
            int orientation = 0;
            if (getActivity() != null) {
                orientation = CacheHelper.getCache().getCurrentActivity().getResources().getConfiguration().orientation;
            }
            try {
                JSONObject pJSONObject = new JSONObject(callback);
                String funcName = pJSONObject.optString(WEB_CALLBACK);
                String arg = "{\"orientation\":\"" + orientation + "\"}";
                doJsFunction(funcName, arg);
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
        }

        @JavascriptInterface
        public void getAppInfo(String context) {
            LogUtils.i("getAppInfo-->" + context);
            try {
                JSONObject pJSONObject = new JSONObject(context);
                String callback = pJSONObject.optString(WEB_CALLBACK);
                // The helper's string is passed to the page unchanged as the call argument, so it
                // must already be a valid script expression such as a JSON object.
                String info = GameHelper.getGameHelper().getAppInfo(getActivity());
                doJsFunction(callback, info);
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
        }


        @JavascriptInterface
        public void hasApp(String context) {
            LogUtils.i("hasApp-->" + context);
            try {
                JSONObject pJSONObject = new JSONObject(context);
                String callback = pJSONObject.optString(WEB_CALLBACK);
                JSONObject payload = pJSONObject.optJSONObject(PAYLOAD);
                String packageName = payload.optString(PACKAGE_NAME);
                // Installed maps to 1 and not installed to 2, so an absent package gives
                // {"isExist":2}. An empty packageName is still looked up.
                String arg = "{\"isExist\":" + (Util.isAppInstalled(getActivity(), packageName) ? 1 : 2) + "}";
                doJsFunction(callback, arg);
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
        }


        @JavascriptInterface
        public void copyToClipboard(String context) {
            LogUtils.i("copyToClipboard-->" + context);
            try {
                JSONObject pJSONObject = new JSONObject(context);
                String callback = pJSONObject.optString(WEB_CALLBACK);
                JSONObject payload = pJSONObject.optJSONObject(PAYLOAD);
                String data = payload.optString("data");
                ClipboardUtil.put(getActivity(), data);
                // An empty argument makes doJsFunction call the callback with no arguments.
                doJsFunction(callback, "");
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
        }

        @JavascriptInterface
        public void saveImage(String callback) {
            LogUtils.i("saveImage-->" + callback);
            try {
                JSONObject pJSONObject = new JSONObject(callback);
                JSONObject payload = pJSONObject.optJSONObject(PAYLOAD);
                String callbackfun = pJSONObject.optString(WEB_CALLBACK);
                String callbackErr = pJSONObject.optString(WEB_CALLBACK_ERR);
                // Below Android M neither branch runs, so nothing is saved and the page gets
                // neither callback.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int writeStatus = getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (writeStatus == PackageManager.PERMISSION_GRANTED) {
                        // The capture is posted to the UI thread because the decor view must be
                        // drawn there. The success callback is also posted through runOnUiThread,
                        // after it, so it runs after the save.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                View view = getActivity().getWindow().getDecorView();
                                Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                                StorageUtil.saveImage2AppPictures(getActivity(), captureScreen(getActivity()));
                            }
                        });
                        doJsFunction(callbackfun, "");
                    } else {
                        Toast.makeText(getActivity(), "请授予权限后再进行保存", Toast.LENGTH_SHORT).show();
                        // Request code 7 comes back in the activity's permission result. The error
                        // callback fires at once and does not wait for the user's answer.
                        getActivity().requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 7);
                        doJsFunction(callbackErr, "");
                    }
                }
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
        }

        /**
         * Draws the whole decor view into an ARGB_8888 bitmap at 4 bytes per pixel, so a 1080x2340
         * window needs about 10 MB.
         */
        private Bitmap captureScreen(Activity activity) {
            View decorView = getActivity().getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(decorView.getWidth(), decorView.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            decorView.draw(canvas);
            return bitmap;
        }

        @JavascriptInterface
        public void getAuth(String callback) {
            LogUtils.i("getAuth-->" + callback);
            try {
                JSONObject pJSONObject = new JSONObject(callback);
                JSONObject payload = pJSONObject.optJSONObject(PAYLOAD);
                String callbackfun = pJSONObject.optString(WEB_CALLBACK);
                // Without a login the callback gets an empty object. Otherwise the JSON is built
                // by concatenation: the token is URL-encoded and the username goes through
                // Util.jsonText, while cp_uid and uid are inserted as stored.
                if (CacheHelper.getCache().getLoginStatus() == CacheHelper.LoginStatus.NONE) {
                    getActivity().runOnUiThread(() -> doJsFunction(callbackfun, "{}"));
                } else {
                    String result = "{\"token\":\"" + URLUtil.encode(SPUtil.get(getActivity(), "h5sdk_token")) + "\",\"cp_uid\":\"" +
                            SPUtil.get(getActivity(), "h5sdk_uid", "") + "\",\"username\":\"" + Util.jsonText(CacheHelper.getCache().getmUserInfo().username) + "\",\"uid\":\"" + CacheHelper.getCache().getUid() + "\"}";
                    // 只交给SDK自己的页面，页面内跳转到的外部网站拿不到
                    getActivity().runOnUiThread(() -> doJsFunction(callbackfun, mWebView != null && Util.isSdkPage(mWebView.getUrl(), url) ? result : "{}"));
                }
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
        }

        @JavascriptInterface
        public void getGameInfo(String callback) {
            LogUtils.i("getGameInfo-->" + callback);
            try {
                JSONObject pJSONObject = new JSONObject(callback);
                String callbackfun = pJSONObject.optString(WEB_CALLBACK);

                String createRoleTime = "";
                // The creation time is stored in milliseconds and sent in seconds, so
                // "1700000000123" becomes "1700000000". A non-numeric value throws
                // NumberFormatException, which is caught below, and then no callback is made.
                if (!TextUtils.isEmpty(CacheHelper.getCache().getGameRoleInfo().getCreateRoleTime())) {
                    long createTime = Long.parseLong(CacheHelper.getCache().getGameRoleInfo().getCreateRoleTime()) / 1000;
                    createRoleTime = createTime + "";
                }
                // Every field, including gid and role_level, is sent as a JSON string. Only the
                // server and role names and IDs pass through Util.jsonText.
                String result = "{\"gid\": \"" + SDKConfig.getConfig().getAppId() + "\"," +
                        "\"server_id\": \"" + Util.jsonText(CacheHelper.getCache().getGameRoleInfo().getServerID()) + "\"," +
                        "\"server_name\": \"" + Util.jsonText(CacheHelper.getCache().getGameRoleInfo().getServerName()) + "\"," +
                        "\"role_id\": \"" + Util.jsonText(CacheHelper.getCache().getGameRoleInfo().getGameRoleID()) + "\"," +
                        "\"role_name\": \"" + Util.jsonText(CacheHelper.getCache().getGameRoleInfo().getGameRoleName()) + "\"," +
                        "\"role_level\": \"" + CacheHelper.getCache().getGameRoleInfo().getGameRoleLevel() + "\"," +
                        "\"role_create_time\": \"" + createRoleTime + "\"}";

                LogUtils.i("getGameInfo result-->" + result);
                doJsFunction(callbackfun, result);
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
        }

        @JavascriptInterface
        public void openBrowser(String callback) {
            LogUtils.i("openBrowser-->" + callback);
            try {
                JSONObject pJSONObject = new JSONObject(callback);
                JSONObject payload = pJSONObject.optJSONObject(PAYLOAD);
                // This local url shadows the fragment's start url. Any scheme is handed to
                // ACTION_VIEW, and if no app handles it the exception is logged and the callback
                // is skipped.
                String url = payload.optString(URL);
                String callbackfun = pJSONObject.optString(WEB_CALLBACK);
                Uri address = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, address);
                Log.i(TAG, "openBrowser: "+url);
                Log.i(TAG, "openBrowser: "+intent);
                getActivity().startActivity(intent);
                doJsFunction(callbackfun, "");
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
        }

        @JavascriptInterface
        public void closePage(String callback) {
            LogUtils.i("closePage-->" + callback);
            // The argument is only logged. No callback is made, because the activity is finishing.
            getActivity().finish();
        }

        /**
         * h5在用户点击取消或者非正常窗口关闭的时候调用
         *
         * @param msg
         */
        @JavascriptInterface
        public void runOnAndroidJavaScript(String msg) {
            LogUtils.i("runOnAndroidJavaScript-->" + msg);
            // Only the exact message "pay_win_close" acts, and it takes the same route as the
            // system back key.
            if ("pay_win_close".equals(msg)) {
                getActivity().onBackPressed();
            }
        }

        /**
         * h5调用以开启调试日志
         *
         * @param msg
         */
        @JavascriptInterface
        public void openDebugMode(String msg) {
            LogUtils.i("openDebugMode-->" + msg);
            if (Util.isIntervalTime(1000L)) {
                return;
            }
            // The debug flag is stored in preferences, so it outlasts this page, and logging is
            // then started under the given tag.
            SPUtil.save(CacheHelper.getCache().getCurrentActivity().getApplicationContext(), DEBUG_LOG, true);
            LogUtils.initLog("7477SDK");
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    /**
     * Forwards page console output, with line number and source, and page titles to LogUtils,
     * keeping the base behavior through super.
     */
    private class mWebChromeClient extends WebChromeClient {
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            LogUtils.i(consoleMessage.message() + " From line "
                    + consoleMessage.lineNumber() + " of "
                    + consoleMessage.sourceId());
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            LogUtils.i("title-->" + title);
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onConsoleMessage(String message, int lineNumber, String sourceID) {
            super.onConsoleMessage(message, lineNumber, sourceID);
        }
    }

    private class mWebViewClient extends WebViewClient {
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
            LogUtils.d("h5_page_log", "onPageFinished-->" + url);
            mCurrentUrl = url;
            // When the intent carries the WebAction extra with value 1, the first page to finish
            // loading refreshes the user info and closes the activity.
            if (getActivity() != null && getActivity().getIntent().getIntExtra(WebAction.class.getName(), -1) == 1) {
                WelfateApi.getApi().updateUserInfo();
                getActivity().finish();
            }
            mWebView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Hides the view while a page loads, so half-rendered content is not shown until
            // onPageFinished.
            mWebView.setVisibility(View.GONE);
            super.onPageStarted(view, url, favicon);
        }
    }

    /**
     * Returning false lets the WebView load the link itself, and returning true means it was
     * handled here and the WebView skips it. The scheme check is case-sensitive, so "HTTP:" is
     * treated as an external link.
     */
    private boolean handleOverrideUrlLoading(WebView view, String url) {
        LogUtils.i("OverrideUrl: " + url);
        if (url.startsWith("http:") || url.startsWith("https:") ){
            return false;
        }
        try {
            Uri uri = Uri.parse(url);
            // Any non-web scheme, such as alipays:, weixin: or qq:, is opened by whichever app
            // claims it.
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            view.getContext().startActivity(intent);
            Log.i(TAG, "handleOverrideUrlLoading: "+uri);
            Log.i(TAG, "handleOverrideUrlLoading: "+intent);
            // Three seconds after a successful handoff the pay confirm dialog appears, so on
            // returning from the paying app the user can trigger the order query.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // the confirm dialog only exists in pay mode
                    if (pay_confirm_dialog != null) {
                        pay_confirm_dialog.setVisibility(View.VISIBLE);
                    }
                }
            }, 3000);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            if (url.startsWith("alipays:")) {
                Toast.makeText(view.getContext(), "请安装支付宝客户端", Toast.LENGTH_SHORT).show();
            } else if (url.startsWith("weixin:")) {
                Toast.makeText(view.getContext(), "请安装微信客户端", Toast.LENGTH_SHORT).show();
            } else if (url.startsWith("qq:")) {
                Toast.makeText(view.getContext(), "请安装QQ客户端", Toast.LENGTH_SHORT).show();
            }
            if (isPay) {
                DialogHelper.getInstance().payFailedAndCloseActivity(requireActivity());
            }
        }
        return true;
    }

    @Override
    public void onResume() {
        if (mWebView != null) {
            // The WebView is resumed before the fragment's own resume, undoing the pause done in
            // onPause.
            mWebView.onResume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (mWebView != null) {
            // Every pause pauses the page and replaces the saved snapshot, so the newest history
            // is the one restored.
            mWebView.onPause();
            mWebViewState = new Bundle();
            mWebView.saveState(mWebViewState);
        }
        super.onPause();
    }

    @Override
    public boolean onActivityBackPressed() {
        // At the start page or at BaseAPIs.CENTER_URL the activity is closed and true is returned.
        // Anywhere else the WebView steps back in its own history and false is returned.
        if (mCurrentUrl.equals(url) || mCurrentUrl.equals(BaseAPIs.CENTER_URL)) {
            getActivity().finish();
            return true;
        } else
            mWebView.goBack();
        return false;
    }

    /**
     * Builds a javascript: URL that calls window[funcName]. For example, funcName "cb" with arg
     * {"a":1} runs javascript:window['cb']({"a":1}). arg is inserted as raw script and must be a
     * valid expression, and an empty arg calls the function with no arguments. The call is posted
     * to the UI thread because bridge methods arrive on a background thread. A detached fragment
     * makes getActivity() null, and that exception is caught below.
     */
    private void doJsFunction(String funcName, final String arg) {
        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mWebView == null) {
                        LogUtils.i("mWebView为空，不再加载");
                        return;
                    }
                    if (TextUtils.isEmpty(arg)) {
                        mWebView.loadUrl("javascript:" + "window['" + funcName + "']()");
                        LogUtils.i("javascript:" + "window['" + funcName + "']()");
                    } else {
                        mWebView.loadUrl("javascript:" + "window['" + funcName + "'](" + arg + ")");
                        // the argument may carry the user's token, so it is not logged
                        LogUtils.i("javascript:" + "window['" + funcName + "'](...)");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
