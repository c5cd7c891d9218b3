/*
 * Holds the SDK's runtime state in one process-wide instance reached through getCache. That state
 * covers user identity and token, init and login status, server beans such as app info and
 * switches, ad-platform toggles, first-time event flags, screen size, and references to the
 * current Activity, FragmentManager and open views. Fields are plain values behind getters and
 * setters with no locking, so a reader sees whatever the last setter stored. Several bean getters
 * create an empty object when their field is null, and getToken falls back to local storage. A few
 * setters reshape their input: the red packet level turns empty text into "0", home info reverses
 * its lists, and raffle data is parsed from JSON.
 */
package com.lanrenia.welfareh5sdk.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanrenia.welfareh5sdk.data.GameRoleInfo;
import com.lanrenia.welfareh5sdk.data.HomeBottomBitmapBean;
import com.lanrenia.welfareh5sdk.data.HomeInfoBean;
import com.lanrenia.welfareh5sdk.data.LoginBean;
import com.lanrenia.welfareh5sdk.data.NoticeTaskBean;
import com.lanrenia.welfareh5sdk.data.RedRewardBean;
import com.lanrenia.welfareh5sdk.data.http.AppInfoBean;
import com.lanrenia.welfareh5sdk.data.http.SwitchBean;
import com.lanrenia.welfareh5sdk.data.http.UserInfo;
import com.lanrenia.welfareh5sdk.ui.dialog.CenterDialog;
import com.lanrenia.welfareh5sdk.ui.fragment.WebPopupFragment;
import com.lanrenia.welfareh5sdk.ui.view.coin.CreateCoinOrderView;
import com.lanrenia.welfareh5sdk.utils.LogUtils;
import com.lanrenia.welfareh5sdk.utils.SPUtil;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 运行时缓存
 */
public class CacheHelper {

    /**
     * Starts as an empty string rather than null, so getUid returns "" until setUid runs.
     */
    private String uid = ""; //用户id
    private String userName; //用户名
    /**
     * Status and result are tracked separately: the status says whether init is under way, and the
     * result records its outcome; both start at NONE.
     */
    private InitStatus initStatus = InitStatus.NONE; //初始化状态
    private InitResult initResult = InitResult.NONE; //初始化结果
    /**
     * In-memory copy only; getToken reloads it from local storage while it is null or empty.
     */
    private String token; //用户token
    private UserInfo mUserInfo; //用户信息
    private AppInfoBean appInfo; //应用信息
    private SwitchBean switchBean;
    private LoginBean cpLoginBean; //CP登入参数
    /**
     * NONE means logged out; isLogin treats every other value as logged in, and resetLoginStatus
     * puts it back to NONE.
     */
    private LoginStatus loginStatus = LoginStatus.NONE;
    private WebPopupFragment kefuFragment;
    private FragmentManager manager;
    private HomeInfoBean homeInfoBean; //主页信息
    private String canLogin;
    private RedRewardBean.RaffleActivityData raffleActivityData;  //抽红包数据

    private int lastGameTime;
    private boolean isReportGameInfo = false;
    /**
     * Kept as text; setRedPacketLevel stores "0" in place of empty or "null" input.
     */
    private String redPacketLevel; //红包层级
    private String floatStyle = "sdk7477_ic_float";
    private GameRoleInfo gameRoleInfo; //游戏角色信息
    /**
     * This flag starts true, unlike the first-time flags below, which all start false.
     */
    private Boolean isFirstReportLevel = true;
    private Boolean isFirstOpenGame = false;//首次进入游戏
    private Boolean isFirstInitSucc = false;//首次初始化成功
    private Boolean isFirstShowOneClickLoginUi = false;//首次一键登入Ui
    private Boolean isFirstOpenLogin = false;//首次打开登入
    private Boolean isFirstOpenRegister = false;//首次打开注册
    private Boolean isFirstClickAccountLogin = false;//首次点击账号登入
    private Boolean isFirstClickPhoneLogin = false;//首次点击手机登入
    private Boolean isFirstClickLogin = false;//首次点击登入
    private Boolean isFirstAgreeProtocal = false;//首次同意协议
    private Boolean isFirstRejectProtocal = false;//首次拒绝协议
    private Boolean isFirstClickAuthentication = false;//首次实名认证
    private Boolean isFirstSaveAccount = false;//首次保存账号
    private Boolean isFirstGrantAccess = false;//首次允许访问
    private Boolean isFirstDenyAccess = false;//首次拒绝访问

    private Activity currentActivity;  //当前Activity
    private boolean ifTTSupport; //TT开关
    private boolean ifKSSupport; //快手开关
    private boolean ifGDTSupport; //广点通开关
    private boolean ifQLSupport; //QL开关
    private boolean ifGDTApiClickSupport; //广点通Api点击开关
    /**
     * Created empty on first read by getHomeBottomBitmapList, which returns this same list, so
     * callers can add to it directly.
     */
    private ArrayList<HomeBottomBitmapBean> homeBottomBitmapList; //主页底部图片
    private CreateCoinOrderView createCoinOrderView;
    /**
     * Only one listener is held; each set replaces the previous one, and
     * onCoinPaySuccessListener() is what calls it.
     */
    private CreateCoinOrderView.OnCoinPaySuccessListener onCoinPaySuccessListener;
    private Bitmap guidenceBitmap; //引导页bitmap
    private NoticeTaskBean noticeTaskBean;
    private int noticeTaskCount;
    private String material_url_list_str;

    /**
     * Stored exactly as the caller passes them; both read as 0 until their setters run.
     */
    private int ScreenWidth;
    private int ScreenHeight;

    /**
     * DialogHelper sets this each time it shows a center dialog, so it refers to the most recently
     * shown one.
     */
    private CenterDialog currentCenterDialog;

    public WebPopupFragment getKefuFragment() {
        return kefuFragment;
    }

    public void setKefuFragment(WebPopupFragment kefuFragment) {
        this.kefuFragment = kefuFragment;
    }

    public CenterDialog getCurrentCenterDialog() {
        return currentCenterDialog;
    }

    public void setCurrentCenterDialog(CenterDialog currentCenterDialog) {
        this.currentCenterDialog = currentCenterDialog;
    }

    //单例
    private static volatile CacheHelper helper;

    //单例
    public static CacheHelper getCache() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both saw null from creating two instances. Declaring
        // the field volatile makes the fully built object visible to other threads.
        if (helper == null) {
            synchronized (CacheHelper.class) {
                if (helper == null) {
                    helper = new CacheHelper();
                }
            }
        }
        return helper;
    }

    /**
     * These flags are boxed Booleans, so their setters accept null, and a caller that unboxes a
     * null result gets a NullPointerException.
     */
    public Boolean getFirstOpenGame() {
        return isFirstOpenGame;
    }

    public void setFirstOpenGame(Boolean firstOpenGame) {
        isFirstOpenGame = firstOpenGame;
    }

    public Boolean getFirstInitSucc() {
        return isFirstInitSucc;
    }

    public void setFirstInitSucc(Boolean firstInitSucc) {
        isFirstInitSucc = firstInitSucc;
    }

    public Boolean getFirstShowOneClickLoginUi() {
        return isFirstShowOneClickLoginUi;
    }

    public void setFirstShowOneClickLoginUi(Boolean firstShowOneClickLoginUi) {
        isFirstShowOneClickLoginUi = firstShowOneClickLoginUi;
    }

    public Boolean getFirstOpenLogin() {
        return isFirstOpenLogin;
    }

    public void setFirstOpenLogin(Boolean firstOpenLogin) {
        isFirstOpenLogin = firstOpenLogin;
    }

    public Boolean getFirstOpenRegister() {
        return isFirstOpenRegister;
    }

    public void setFirstOpenRegister(Boolean firstOpenRegister) {
        isFirstOpenRegister = firstOpenRegister;
    }

    public Boolean getFirstClickAccountLogin() {
        return isFirstClickAccountLogin;
    }

    public void setFirstClickAccountLogin(Boolean firstClickAccountLogin) {
        isFirstClickAccountLogin = firstClickAccountLogin;
    }

    public Boolean getFirstClickPhoneLogin() {
        return isFirstClickPhoneLogin;
    }

    public void setFirstClickPhoneLogin(Boolean firstClickPhoneLogin) {
        isFirstClickPhoneLogin = firstClickPhoneLogin;
    }

    public Boolean getFirstClickLogin() {
        return isFirstClickLogin;
    }

    public void setFirstClickLogin(Boolean firstClickLogin) {
        isFirstClickLogin = firstClickLogin;
    }


    public Boolean getFirstAgreeProtocal() {
        return isFirstAgreeProtocal;
    }

    public void setFirstAgreeProtocal(Boolean firstAgreeProtocal) {
        isFirstAgreeProtocal = firstAgreeProtocal;
    }

    public Boolean getFirstRejectProtocal() {
        return isFirstRejectProtocal;
    }

    public void setFirstRejectProtocal(Boolean firstRejectProtocal) {
        isFirstRejectProtocal = firstRejectProtocal;
    }

    public Boolean getFirstClickAuthentication() {
        return isFirstClickAuthentication;
    }

    public void setFirstClickAuthentication(Boolean firstClickAuthentication) {
        isFirstClickAuthentication = firstClickAuthentication;
    }

    public Boolean getFirstSaveAccount() {
        return isFirstSaveAccount;
    }

    public void setFirstSaveAccount(Boolean firstSaveAccount) {
        isFirstSaveAccount = firstSaveAccount;
    }

    public Boolean getFirstGrantAccess() {
        return isFirstGrantAccess;
    }

    public void setFirstGrantAccess(Boolean firstGrantAccess) {
        isFirstGrantAccess = firstGrantAccess;
    }

    public Boolean getFirstDenyAccess() {
        return isFirstDenyAccess;
    }

    public void setFirstDenyAccess(Boolean firstDenyAccess) {
        isFirstDenyAccess = firstDenyAccess;
    }

    public Bitmap getGuidenceBitmap() {
        return guidenceBitmap;
    }

    public void setGuidenceBitmap(Bitmap guidenceBitmap) {
        this.guidenceBitmap = guidenceBitmap;
    }

    public String getCanLogin() {
        return canLogin;
    }

    public void setCanLogin(String canLogin) {
        this.canLogin = canLogin;
    }

    public ArrayList<HomeBottomBitmapBean> getHomeBottomBitmapList() {
        // Lazily creates the list, so this getter never returns null even after
        // setHomeBottomBitmapList(null).
        if (homeBottomBitmapList == null) {
            homeBottomBitmapList = new ArrayList<>();
        }
        return homeBottomBitmapList;
    }

    public void setHomeBottomBitmapList(ArrayList<HomeBottomBitmapBean> homeBottomBitmapList) {
        this.homeBottomBitmapList = homeBottomBitmapList;
    }

    public CreateCoinOrderView getCreateCoinOrderView() {
        return createCoinOrderView;
    }

    public void setCreateCoinOrderView(CreateCoinOrderView createCoinOrderView) {
        this.createCoinOrderView = createCoinOrderView;
    }

    public Boolean getFirstReportLevel() {
        return isFirstReportLevel;
    }

    public void setFirstReportLevel(Boolean firstReportLevel) {
        isFirstReportLevel = firstReportLevel;
    }

    public String getRedPacketLevel() {
        return redPacketLevel;
    }

    public void setRedPacketLevel(String redPacketLevel) {
        // TextUtils.isEmpty catches both null and "", and the literal text "null" is caught
        // separately. For example, "null" is stored as "0", while "3" is stored unchanged.
        if (TextUtils.isEmpty(redPacketLevel) || redPacketLevel.equals("null")) {
            this.redPacketLevel = "0";
        } else {
            this.redPacketLevel = redPacketLevel;
        }
    }

    public String getFloatStyle() {
        return floatStyle;
    }

    public void setFloatStyle(String floatStyle) {
        this.floatStyle = floatStyle;
    }

    public int getLastGameTime() {
        return lastGameTime;
    }

    public void setLastGameTime(int lastGameTime) {
        this.lastGameTime = lastGameTime;
    }

    public boolean isReportGameInfo() {
        return isReportGameInfo;
    }

    public void setReportGameInfo(boolean reportGameInfo) {
        isReportGameInfo = reportGameInfo;
    }

    public GameRoleInfo getGameRoleInfo() {
        // Lazily creates an empty GameRoleInfo so callers can read or fill it without a null
        // check; after setGameRoleInfo(null), the next call creates a fresh one.
        if (gameRoleInfo == null) {
            gameRoleInfo = new GameRoleInfo();
        }
        return gameRoleInfo;
    }

    public void setGameRoleInfo(GameRoleInfo gameRoleInfo) {
        this.gameRoleInfo = gameRoleInfo;
    }

    /**
     * 获取当前Activity
     *
     * @return Activity
     */
    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * 设置当前Activity
     *
     * @param currentActivity Activity
     */
    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }

    /**
     * 是否开启TT
     *
     * @return boolean
     */
    public boolean isIfTTSupport() {
        return ifTTSupport;
    }

    /**
     * 设置TT开关
     *
     * @param ifTTSupport boolean
     */
    public void setIfTTSupport(boolean ifTTSupport) {
        this.ifTTSupport = ifTTSupport;
    }

    /**
     * 是否开启快手
     *
     * @return boolean
     */
    public boolean isIfKSSupport() {
        return ifKSSupport;
    }

    /**
     * 设置快手开关
     *
     * @param ifKSSupport boolean
     */
    public void setIfKSSupport(boolean ifKSSupport) {
        this.ifKSSupport = ifKSSupport;
    }


    /**
     * 是否开启广点通
     *
     * @return boolean
     */
    public boolean isIfGDTSupport() {
        return ifGDTSupport;
    }

    /**
     * 设置广点通开关
     *
     * @param ifGDTSupport boolean
     */
    public void setIfGDTSupport(boolean ifGDTSupport) {
        this.ifGDTSupport = ifGDTSupport;
    }


    /**
     * 是否开启广点通Api点击
     *
     * @return boolean
     */
    public boolean isIfGDTApiClickSupport() {
        return ifGDTApiClickSupport;
    }

    /**
     * 设置广点通Api点击开关
     *
     * @param ifGDTApiClickSupport boolean
     */
    public void setIfGDTApiClickSupport(boolean ifGDTApiClickSupport) {
        this.ifGDTApiClickSupport = ifGDTApiClickSupport;
    }

    /**
     * 是否开启QL
     *
     * @return boolean
     */
    public boolean isIfQLSupport() {
        return ifQLSupport;
    }

    /**
     * 设置QL开关
     *
     * @param ifQLSupport boolean
     */
    public void setIfQLSupport(boolean ifQLSupport) {
        this.ifQLSupport = ifQLSupport;
    }

    /**
     * 获取用户Uid
     *
     * @return Uid
     */
    public String getUid() {
        return uid;
    }

    /**
     * 设置用户Uid
     *
     * @param uid Uid
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * 获取游戏用户名
     *
     * @return userName
     */
    public String getUserName() {
        return userName;
    }

    /**
     * 设置游戏用户名
     *
     * @param userName 用户名
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * 获取初始化状态
     *
     * @return InitStatus
     */
    public InitStatus getInitStatus() {
        return initStatus;
    }

    /**
     * 设置初始化状态
     *
     * @param initStatus InitStatus
     */
    public void setInitStatus(InitStatus initStatus) {
        this.initStatus = initStatus;
    }

    /**
     * 获取初始化结果
     *
     * @return InitResult
     */
    public InitResult getInitResult() {
        return initResult;
    }

    /**
     * 设置初始化结果
     *
     * @param initResult InitResult
     */
    public void setInitResult(InitResult initResult) {
        this.initResult = initResult;
    }

    /**
     * 返回token
     * 有就返回，没有则从本地存储读取
     *
     * @return token
     */
    public String getToken(Context context) {
        // Memory first, storage second. For example, after setToken(""), the next call reads key
        // h5sdk_token through SPUtil and keeps whatever comes back in the field. The Context is
        // used only on that fallback path.
        if (TextUtils.isEmpty(token)) {
            token = SPUtil.get(context, "h5sdk_token");
        }
        return token;
    }

    /**
     * 设置用户Token
     *
     * @param token token
     */
    public void setToken(String token) {
        // Changes only the in-memory value; nothing here writes to storage, so the stored key
        // keeps its old value.
        this.token = token;
    }

    /**
     * 获取用户信息
     *
     * @return UserInfo
     */
    public UserInfo getmUserInfo() {
        return mUserInfo;
    }

    /**
     * 设置用户信息
     *
     * @param bean UserInfo
     */
    public void setmUserInfo(UserInfo bean) {
        this.mUserInfo = bean;
    }

    /**
     * 获取App应用数据
     *
     * @return AppInfoBean
     */
    public AppInfoBean getAppInfo() {
        // Same lazy pattern as the other bean getters: a null field is replaced by an empty bean,
        // which is then kept for later calls.
        if (appInfo == null) {
            appInfo = new AppInfoBean();
        }
        return appInfo;
    }

    /**
     * 设置App应用数据
     *
     * @param bean AppInfoBean
     */
    public void setAppInfo(AppInfoBean bean) {
        this.appInfo = bean;
    }

    /**
     * 获取控制数据
     *
     * @return SwitchBean
     */
    public SwitchBean getSwitchBean() {
        // An empty SwitchBean stands in until a real one is set, so callers always get an object
        // back.
        if (switchBean == null) {
            switchBean = new SwitchBean();
        }
        return switchBean;
    }

    /**
     * 设置控制数据
     *
     * @param switchBean SwitchBean
     */
    public void setSwitchBean(SwitchBean switchBean) {
        this.switchBean = switchBean;
    }

    /**
     * 获取登入的原始信息 CP传递过来的
     *
     * @return LoginBean
     */
    public LoginBean getCpLoginBean() {
        // Returns an empty LoginBean until setCpLoginBean supplies one; passing null to that
        // setter brings the empty default back on the next read.
        if (cpLoginBean == null) {
            cpLoginBean = new LoginBean();
        }
        return cpLoginBean;
    }

    /**
     * 设置登入的原始cp参数
     *
     * @param cpLoginBean LoginBean
     */
    public void setCpLoginBean(LoginBean cpLoginBean) {
        this.cpLoginBean = cpLoginBean;
    }

    /**
     * 获取登入状态
     *
     * @return LoginStatus
     */
    public LoginStatus getLoginStatus() {
        return loginStatus;
    }

    /**
     * 设置登入状态
     * 分别为不同登入
     *
     * @param loginStatus LoginStatus
     */
    public void setLoginStatus(LoginStatus loginStatus) {
        this.loginStatus = loginStatus;
    }


    /**
     * 通知积分支付成功监听
     */
    public void onCoinPaySuccessListener() {
        // Does nothing when no listener has been registered.
        if (onCoinPaySuccessListener != null) {
            onCoinPaySuccessListener.OnPaySuccess();
        }
    }

    /**
     * 设置积分支付成功监听
     *
     * @param onCoinPaySuccessListener OnCoinPaySuccessListener
     */
    public void setOnCoinPaySuccessListener(CreateCoinOrderView.OnCoinPaySuccessListener onCoinPaySuccessListener) {
        this.onCoinPaySuccessListener = onCoinPaySuccessListener;
    }

    /**
     * 是否登入了
     *
     * @return 是否登入
     */
    public boolean isLogin() {
        // Any non-NONE status counts, for example PHONE after a phone login or REGISTER_ONECLICK
        // after a one-click registration.
        return loginStatus != LoginStatus.NONE;
    }

    /**
     * 重置登入状态
     */
    public void resetLoginStatus() {
        // Only the status is reset; uid, token and user info keep their values.
        loginStatus = LoginStatus.NONE;
    }

    /**
     * 获取Fragment管理者
     *
     * @return FragmentManager Fragment管理者
     */
    public FragmentManager getFragmentManager() {
        return manager;
    }

    /**
     * 设置Fragment管理者
     *
     * @param manager FragmentManager Fragment管理者
     */
    public void setFragmentManager(FragmentManager manager) {
        this.manager = manager;
    }

    public HomeInfoBean getHomeInfoBean() {
        if (homeInfoBean == null) {
            homeInfoBean = new HomeInfoBean();
        }
        return homeInfoBean;
    }

    public void setHomeInfoBean(HomeInfoBean homeInfoBean) {
        // Expects a non-null bean, because the nav and top lists from its getters are reversed
        // right after it is stored.
        this.homeInfoBean = homeInfoBean;

        //逆序导航与顶部列表
        Collections.reverse(this.homeInfoBean.getNav());
        Collections.reverse(this.homeInfoBean.getTop());
    }

    // 设置抽红包接口数据
    public void setRaffleActivityData(String s) {
        LogUtils.i("raffleActivityData", s);
        // Gson parses the text, with the anonymous TypeToken supplying the target type. Malformed
        // JSON throws before the assignment, so the earlier data stays, while null input stores
        // null.
        raffleActivityData = new Gson().fromJson(s, new TypeToken<RedRewardBean.RaffleActivityData>() {
        }.getType());
    }

    public RedRewardBean.RaffleActivityData getRaffleActivityData() {
        return raffleActivityData;
    }


    public int getScreenWidth() {
        return ScreenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        ScreenWidth = screenWidth;
    }

    public void setScreenHeight(int screenHeight) {
        ScreenHeight = screenHeight;
    }

    public int getScreenHeight() {
        return ScreenHeight;
    }

    public void setNoticeTaskBean(NoticeTaskBean noticeTaskBean) {
        this.noticeTaskBean = noticeTaskBean;
    }

    public NoticeTaskBean getNoticeTaskBean() {
        return noticeTaskBean;
    }

    public void setNoticeTaskCount(int noticeTaskCount) {
        this.noticeTaskCount = noticeTaskCount;
    }

    public int getNoticeTaskCount() {
        return noticeTaskCount;
    }

    public enum InitStatus {
        NONE, //没初始化
        INIT //正在初始化
    }

    public enum InitResult {
        NONE, //没初始化
        SUCCESS, //初始化成功
        FAILED //初始化失败
    }

    /**
     * Every value except NONE makes isLogin return true; the value records which route logged the
     * user in.
     */
    public enum LoginStatus {
        NONE, //没登陆
        LOGIN, //登录
        PHONE, //手机登陆
        REGISTER_ACCOUNT, //账号注册
        REGISTER_PHONE, //手机注册
        REGISTER_ONECLICK, //一键注册
    }


    public String getMaterial_url_list_str() {
        return material_url_list_str;
    }

    public void setMaterial_url_list_str(String material_url_list_str) {
        // Logs the full value through android.util.Log before storing it.
        Log.i("CacheHelper", "setMaterial_url_list_str: " + material_url_list_str);
        this.material_url_list_str = material_url_list_str;
    }
}
