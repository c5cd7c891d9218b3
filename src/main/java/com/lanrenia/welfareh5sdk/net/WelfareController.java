/*
 * Wraps each welfare server endpoint in one method that builds a parameter map, sends it through
 * HttpController as a GET or POST, and passes the raw response string to parseData, or to
 * parseDataReturnPhone for the one-click login. Values come from the arguments and from shared
 * state read at call time: CacheHelper's token, uid, app info, role and user info, SDKConfig's app
 * id and key, and values stored through SPUtil. parseData decodes the common BaseData envelope and
 * turns any code other than 1 into onFailed. Otherwise it decodes the "data" field into the type
 * the caller picked with a TypeToken and delivers it through ResultCallback or
 * ResultWithOtherParamsCallback. The class keeps no fields, so one instance can serve any number
 * of calls.
 */
package com.lanrenia.welfareh5sdk.net;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanrenia.welfareh5sdk.api.net.APIs;
import com.lanrenia.welfareh5sdk.data.CoinBean;
import com.lanrenia.welfareh5sdk.data.CouponBean;
import com.lanrenia.welfareh5sdk.data.CreateOrderResult;
import com.lanrenia.welfareh5sdk.data.CreateVipOrderResult;
import com.lanrenia.welfareh5sdk.data.GameRoleInfo;
import com.lanrenia.welfareh5sdk.data.HomeInfoBean;
import com.lanrenia.welfareh5sdk.data.MinTaskBean;
import com.lanrenia.welfareh5sdk.data.NoticeTaskBean;
import com.lanrenia.welfareh5sdk.data.OrderInfo;
import com.lanrenia.welfareh5sdk.data.PhoneCodeCheckBean;
import com.lanrenia.welfareh5sdk.data.RedRewardBean;
import com.lanrenia.welfareh5sdk.data.ReportCheckSetting;
import com.lanrenia.welfareh5sdk.data.ReportJudgeBean;
import com.lanrenia.welfareh5sdk.data.SDKConfig;
import com.lanrenia.welfareh5sdk.data.UserLevelBean;
import com.lanrenia.welfareh5sdk.data.http.AppInfoBean;
import com.lanrenia.welfareh5sdk.data.http.BaseData;
import com.lanrenia.welfareh5sdk.data.http.LoginResult;
import com.lanrenia.welfareh5sdk.data.http.NoticeBean;
import com.lanrenia.welfareh5sdk.data.http.PublicBean;
import com.lanrenia.welfareh5sdk.data.http.RewardBean;
import com.lanrenia.welfareh5sdk.data.http.SwitchBean;
import com.lanrenia.welfareh5sdk.data.http.UserInfo;
import com.lanrenia.welfareh5sdk.data.pwd.CheckPwdBean;
import com.lanrenia.welfareh5sdk.data.pwd.UpdateCoinPwdBean;
import com.lanrenia.welfareh5sdk.helper.AnalysisHelper;
import com.lanrenia.welfareh5sdk.helper.CacheHelper;
import com.lanrenia.welfareh5sdk.helper.GameHelper;
import com.lanrenia.welfareh5sdk.utils.DeviceUtil;
import com.lanrenia.welfareh5sdk.utils.HttpUtil.HttpCallback;
import com.lanrenia.welfareh5sdk.utils.LogUtils;
import com.lanrenia.welfareh5sdk.utils.SPUtil;
import com.lanrenia.welfareh5sdk.utils.Util;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Each public method returns at once. Its only output is the callback it is given, which is
 * invoked from inside the HttpCallback that HttpController runs when the response arrives.
 */
public class WelfareController {

    //功能初始化相关
    /**
     * 获取响应数据
     *
     * @param context         上下文
     * @param successCallback 成功时回调
     */

    public void getAppInfo(Context context, final ResultCallback<AppInfoBean> successCallback) {
        // Sends no parameters of its own, through the doGetWithoutDeviceId variant. parseData then
        // decodes the data field into AppInfoBean, or reports a non-1 code through onFailed.
        HttpController.doGetWithoutDeviceId(context, APIs.APP_INFO, new HttpCallback<String>() {
            @Override
            public void onResult(String result) {
                // The empty anonymous TypeToken subclass lets Gson recover the full generic type
                // at run time. parseData uses this type only for the data field and never for the
                // envelope.
                parseData(result, new TypeToken<AppInfoBean>() {
                }.getType(), successCallback);
            }
        });
    }

    /**
     * 获取推广配置
     *
     * @param context         上下文
     * @param successCallback 成功时回调
     */
    public void getSwitch(Context context, final ResultCallback<SwitchBean> successCallback) {
        // Same shape as getAppInfo: no parameters, the doGetWithoutDeviceId variant, and data
        // decoded into SwitchBean.
        HttpController.doGetWithoutDeviceId(context, APIs.SWITCH_INIT, new HttpCallback<String>() {
            @Override
            public void onResult(String result) {
                parseData(result, new TypeToken<SwitchBean>() {
                }.getType(), successCallback);
            }
        });
    }

    /**
     * 获取未授权白名单
     *
     * @param context         上下文
     * @param username        用户名
     * @param successCallback 成功时回调
     */
    public void getWhiteList(Context context, String username, final ResultCallback<PublicBean> successCallback) {
        // The username is forwarded unchanged as the only parameter. Unlike the two calls above,
        // this goes through plain doGet.
        HashMap<String, String> params = new HashMap<>();
        params.put("username",username);
        HttpController.doGet(context, APIs.WHITE_LIST,params, new HttpCallback<String>() {
            @Override
            public void onResult(String result) {
                parseData(result, new TypeToken<PublicBean>() {
                }.getType(), successCallback);
            }
        });
    }


    /**
     * 设备黑名单
     *
     * @param context         上下文
     * @param successCallback 成功时回调
     */
    public void getDeviceBanned(Context context, final ResultCallback<PublicBean> successCallback) {
        // Uses the doGet overload that takes no parameter map, so the request carries only what
        // HttpController adds itself.
        HttpController.doGet(context, APIs.DEVICE_BANNED, new HttpCallback<String>() {
            @Override
            public void onResult(String result) {
                parseData(result, new TypeToken<PublicBean>() {
                }.getType(), successCallback);
            }
        });
    }


    /**
     * 获取账号封禁状态
     *
     * @param context         上下文
     * @param successCallback 成功时回调
     */
    public void getAccountState(Context context, final ResultCallback<PublicBean> successCallback) {
        HashMap<String, String> params = new HashMap<>();
        // The token is read from the cache through the context at call time and sent under the key
        // "auth" rather than "token".
        params.put("auth", CacheHelper.getCache().getToken(context));
        HttpController.doGet(context, APIs.CHECK_ACCOUNT_STATE, params, new HttpCallback<String>() {
            @Override
            public void onResult(String result) {
                parseData(result, new TypeToken<PublicBean>() {
                }.getType(), successCallback);
            }
        });
    }


    /**
     * 获取图片
     *
     * @param ImageUrl        url地址
     * @param successCallback 成功时回调
     */
    public void getImageBitmap(String ImageUrl, final ResultCallback<Bitmap> successCallback) {
        // Takes no Context and sends no parameters; the URL is passed straight to
        // HttpController.getImageBitmap.
        HttpController.getImageBitmap(ImageUrl, new HttpCallback<Bitmap>() {
            @Override
            public void onResult(Bitmap result) {
                // A null bitmap becomes onFailed(-1, "Bitmap data is Null"), so onSuccess is only
                // ever reached with a non-null Bitmap.
                if (result != null) {
                    successCallback.onSuccess(result);
                } else {
                    successCallback.onFailed(-1, "Bitmap data is Null");
                }

            }
        });
    }


    //登录注册相关
    /**
     * 账号密码登录
     *
     * @param context         上下文
     * @param accountName     用户名
     * @param accountPwd      密码
     * @param successCallback 成功时回调
     */
    public void login(Context context, String accountName, String accountPwd, final ResultCallback<LoginResult> successCallback) {
        // A raw Map is used, so any value type compiles, but every value put here is a String.
        Map params = new HashMap();
        params.put("username", accountName);
        params.put("password", accountPwd);
        // When GameHelper reports a new day, online_time is sent as "0". Otherwise the number
        // stored under h5sdk_online_time is sent, defaulting to 0 when it was never written, and
        // string concatenation turns a stored 120 into "120". The same rule appears in phoneLogin,
        // phoneRegister, autoLogin, register and accountRegister.
        if (GameHelper.getGameHelper().isNextDay(context))
            params.put("online_time", "0");
        else
            params.put("online_time", "" + SPUtil.get(context, "h5sdk_online_time", 0));
        // Credentials go out by POST, and the reply's data field is decoded into LoginResult.
        HttpController.doPost(context, APIs.ACCOUNT_LOGIN, params, new HttpCallback<String>() {
            @Override
            public void onResult(String result) {
                parseData(result, new TypeToken<LoginResult>() {
                }.getType(), successCallback);
            }
        });
    }

    /**
     * 发送手机验证码
     *
     * @param context         上下文
     * @param phone           手机号
     * @param type            验证码类型
     * @param successCallback 成功时回调
     */
    public void sendSMS(Context context, String phone, String type, String area_code, final ResultCallback<BaseData> successCallback) {
        // All three values are sent unchanged as parameters through doGet, including area_code,
        // which the doc block does not list.
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("type", type);
        params.put("area_code", area_code);
        HttpController.doGet(context, APIs.SEND_SMS,params, new HttpCallback<String>() {
            @Override
            public void onResult(String result) {
                parseData(result, new TypeToken<BaseData>() {
                }.getType(), successCallback);
            }
        });
    }
    /**
     * 手机验证码绑定手机
     *
     * @param context         上下文
     * @param phone           手机号
     * @param code            手机验证码
     * @param successCallback 成功时回调
     */
    public void bindPhone(Context context, String phone, String code, final ResultCallback<BaseData> successCallback) {
        // Phone and code are the only parameters. A successful reply reaches the callback as
        // BaseData, either the envelope itself when there is no data key or the decoded data
        // field.
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", code);
        HttpController.doGet(context, APIs.BIND_PHONE,params, (HttpCallback<String>) result -> {

            parseData(result, new TypeToken<BaseData>() {
            }.getType(), successCallback);
        });
    }


    /**
     * 手机验证码登录
     *
     * @param context         上下文
     * @param phone           手机号
     * @param code            验证码
     * @param successCallback 成功时回调
     */
    public void phoneLogin(Context context, String phone, String code, final ResultCallback<LoginResult> successCallback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", code);
        // Same online_time rule as in login, but this request carries phone and code instead of
        // username and password.
        if (GameHelper.getGameHelper().isNextDay(context))
            params.put("online_time", "0");
        else
            params.put("online_time", "" + SPUtil.get(context, "h5sdk_online_time", 0));
        HttpController.doPost(context, APIs.PHONE_LOGIN, params, new HttpCallback<String>() {
            @Override
            public void onResult(String result) {
                parseData(result, new TypeToken<LoginResult>() {
                }.getType(), successCallback);
            }
        });
    }


    /**
     * 手机验证码注册
     *
     * @param context         上下文
     * @param phone           手机号
     * @param code            验证码
     * @param succesCallback  成功时回调
     */
    public void phoneRegister(Context context, String phone, String code, String id_card, String real_name, String next, final ResultCallback<LoginResult> succesCallback) {
        // Besides phone and code, this forwards realname, idcard and a next value unchanged. next
        // is passed through without being checked here.
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", code);
        params.put("realname", real_name);
        params.put("idcard", id_card);
        params.put("next", next);
        if (GameHelper.getGameHelper().isNextDay(context))
            params.put("online_time", "0");
        else
            params.put("online_time", "" + SPUtil.get(context, "h5sdk_online_time", 0));
        HttpController.doPost(context, APIs.PHONE_REGISTER, params, new HttpCallback<String>() {
            @Override
            public void onResult(String result) {
                parseData(result, new TypeToken<LoginResult>() {
                }.getType(), succesCallback);
            }
        });
    }


    /**
     * 检查是否需要自动登录
     *
     * @param context         上下文
     * @param successCallback 成功时回调
     */
    public void autoLogin(Context context, final ResultCallback<LoginResult> successCallback) {
        // All three credentials come only from SPUtil, each defaulting to an empty string. On a
        // device with nothing stored, the request still goes out with empty uid, username and
        // token, and the server's code decides the outcome.
        HashMap params = new HashMap<>();
        params.put("uid", SPUtil.get(context, "h5sdk_uid", ""));
        params.put("username", SPUtil.get(context, "h5sdk_username", ""));
        params.put("token", SPUtil.get(context, "h5sdk_token", ""));
        if (GameHelper.getGameHelper().isNextDay(context))
            params.put("online_time", "0");
        else
            params.put("online_time", "" + SPUtil.get(context, "h5sdk_online_time", 0));
        HttpController.doPost(context, APIs.AUTO_LOGIN, params, new HttpCallback<String>() {
            @Override
            public void onResult(String result) {
                parseData(result, new TypeToken<LoginResult>() {
                }.getType(), successCallback);
            }
        });
    }

    /**
     * 友盟一键登录
     *
     * @param context         上下文
     * @param um_token        友盟token
     * @param successCallback 成功时回调
     */
    public void umengOneClickLogin(Context context, String um_token, final ResultCallback<LoginResult> successCallback) {
        HashMap<String, String> params = new HashMap<>();
        // The provider token is sent under "token", while phoneRegIdentify sends the same kind of
        // value under "um_token".
        params.put("gid", SDKConfig.getConfig().getAppId());
        params.put("token", um_token);
        HttpController.doPost(context, APIs.UMENG_ONECLICK_LOGIN, params, new HttpCallback<String>() {
            @Override
            public void onResult(String result) {
                // Routed through parseDataReturnPhone instead of parseData, so a reply with code
                // 114 hands the callback the phone field in place of the message.
                parseDataReturnPhone(result, new TypeToken<LoginResult>() {
                }.getType(), successCallback);
            }
        });
    }

    /**
     * 手机一键注册实名
     *
     * @param context         上下文
     * @param phone           手机号
     * @param um_token        友盟token
     * @param realname        真实姓名
     * @param idcard          身份证号
     * @param successCallback 成功时回调
     */
    public void phoneRegIdentify(Context context, String phone, String um_token, String realname, String idcard, final ResultCallback<LoginResult> successCallback) {
        HashMap<String, String> params = new HashMap<>();
        // Unlike the other register calls, this one sends no online_time and adds the app id from
        // SDKConfig as gid.
        params.put("gid", SDKConfig.getConfig().getAppId());
        params.put("um_token", um_token);
        params.put("phone", phone);
        params.put("realname", realname);
        params.put("idcard", idcard);
        HttpController.doPost(context, APIs.PHONE_REGISTER_IDENTIFY, params, new HttpCallback<String>() {
            @Override
            public void onResult(String result) {
                parseData(result, new TypeToken<LoginResult>() {
                }.getType(), successCallback);
            }
        });
    }

    /**
     * 获取用户信息
     *
     * @param context         上下文
     * @param successCallback 成功时回调
     */
    public void getUserInfo(Context context, final ResultCallback<UserInfo> successCallback) {
        // No parameter map: any identification the server needs must come from what
        // HttpController.doGet adds.
        HttpController.doGet(context, APIs.USER_INFO, new HttpCallback<String>() {
            @Override
            public void onResult(String result) {
                parseData(result, new TypeToken<UserInfo>() {
                }.getType(), successCallback);
            }
        });
    }

    /**
     * 注册账号
     *
     * @param context         上下文
     * @param accountName     用户名
     * @param accountPwd      密码
     * @param successCallback 成功时回调
     */
    public void register(Context context, String accountName, String accountPwd, final ResultCallback<LoginResult> successCallback) {
        Map params = new HashMap();
        params.put("username", accountName);
        params.put("password", accountPwd);
        if (GameHelper.getGameHelper().isNextDay(context))
            params.put("online_time", "0");
        else
            params.put("online_time", "" + SPUtil.get(context, "h5sdk_online_time", 0));
        HttpController.doPost(context, APIs.REGISTER, params, new HttpCallback<String>() {
            @Override
            public void onResult(String result) {
                parseData(result, new TypeToken<LoginResult>() {
                }.getType(), successCallback);
            }
        });
    }

    /**
     * 账号实名注册
     *
     * @param context         上下文
     * @param accountName     用户名
     * @param accountPwd      密码
     * @param successCallback 成功时回调
     */
    public void accountRegister(Context context, String accountName, String accountPwd, String idcard, String real_name, final ResultCallback<LoginResult> successCallback) {
        Map params = new HashMap();
        params.put("username", accountName);
        params.put("password", accountPwd);
        params.put("realname", real_name);
        params.put("idcard", idcard);
        if (GameHelper.getGameHelper().isNextDay(context))
            params.put("online_time", "0");
        else
            params.put("online_time", "" + SPUtil.get(context, "h5sdk_online_time", 0));
        HttpController.doPost(context, APIs.ACCOUNTREGISTER, params, new HttpCallback<String>() {
            @Override
            public void onResult(String result) {
                parseData(result, new TypeToken<LoginResult>() {
                }.getType(), successCallback);
            }
        });
    }

    /**
     * 获取游戏公告
     *
     * @param context         上下文
     * @param successCallback 成功时回调
     */
    public void getGameNotice(Context context, final ResultWithOtherParamsCallback<List<NoticeBean>> successCallback) {
        // The map is empty but passed explicitly. Because the callback is a
        // ResultWithOtherParamsCallback, parseData delivers both the envelope and the decoded
        // notice list when a data key is present.
        HashMap<String, String> params = new HashMap<>();
        HttpController.doGetWithoutDeviceId(context, APIs.GAME_NOTICE, params, new HttpCallback<String>() {
            @Override
            public void onResult(String result) {
                parseData(result, new TypeToken<List<NoticeBean>>() {
                }.getType(), successCallback);
            }
        });
    }

    /**
     * 获取用户公告
     *
     * @param context         上下文
     * @param successCallback 成功时回调
     */
    public void getUserNotice(Context context, final ResultWithOtherParamsCallback<List<NoticeBean>> successCallback) {
        HashMap<String, String> params = new HashMap<>();
        // Needs both the cached token and uid. The list arrives with the envelope through the
        // two-argument onSuccess.
        params.put("token", CacheHelper.getCache().getToken(context));
        params.put("uid", CacheHelper.getCache().getUid());
        HttpController.doGet(context, APIs.USER_NOTICE, params, new HttpCallback<String>() {
            @Override
            public void onResult(String result) {
                parseData(result, new TypeToken<List<NoticeBean>>() {
                }.getType(), successCallback);
            }
        });
    }

    /**
     * 获取未领取提醒
     *
     * @param context         上下文
     * @param successCallback 成功时回调
     */
    public void reward(Context context, final ResultCallback<List<RewardBean>> successCallback) {
        // Reads the cached app info and game role info through chained calls. If either is absent,
        // a NullPointerException is thrown here before any request is sent.
        HashMap params = new HashMap<>();
        params.put("token", CacheHelper.getCache().getToken(context));
        params.put("appid", CacheHelper.getCache().getAppInfo().getAppid());
        params.put("sid", CacheHelper.getCache().getGameRoleInfo().getServerID());
        params.put("role_name", CacheHelper.getCache().getGameRoleInfo().getGameRoleName());
        params.put("role_id", CacheHelper.getCache().getGameRoleInfo().getGameRoleID());
        HttpController.doGet(context, APIs.REWARD, params, (HttpCallback<String>) result -> {
            parseData(result, new TypeToken<List<RewardBean>>() {
            }.getType(), successCallback);
        });
    }

    /**
     * 绑定身份证号码和真实姓名
     *
     * @param context         上下文
     * @param id_card         身份证号码
     * @param real_name       真实姓名
     * @param successCallback 成功时回调
     */
    public void bindIdCard(Context context, String id_card, String real_name, final ResultCallback<Object> successCallback) {
        // The keys here are id_card and real_name, which differ from the realname and idcard keys
        // used by the register calls.
        HashMap<String, String> params = new HashMap<>();
        params.put("id_card", id_card);
        params.put("real_name", real_name);
        params.put("token", CacheHelper.getCache().getToken(context));
        HttpController.doPost(context, APIs.REAL_NAME, params, (HttpCallback<String>) result -> {
            // With TypeToken<Object>, Gson decodes the data field into its generic forms, for
            // example a JSON object becomes a map and a number becomes a Double, so callers get no
            // typed bean.
            parseData(result, new TypeToken<Object>() {
            }.getType(), successCallback);
        });
    }

    /**
     * 获取任务列表
     *
     * @param context         上下文
     * @param successCallback 成功时回调
     */
    public void minTask(Context context, final ResultCallback<MinTaskBean> successCallback) {
        // The auth parameter is always sent as an empty string, not the cached token.
        HashMap<String, String> params = new HashMap<>();
        params.put("auth", "");
        HttpController.doGet(context, APIs.MIN_TASK, params, (HttpCallback<String>) result -> {
            parseData(result, new TypeToken<MinTaskBean>() {
            }.getType(), successCallback);
        });
    }

    /**
     * 上报计时事件信息
     *
     * @param context         上下文
     * @param gameRoleInfo    上报的角色信息
     * @param successCallback 回调
     */
    public void reportUserRoleInfo(Context context, GameRoleInfo gameRoleInfo, final ResultCallback<Object> successCallback) {
        // Combines the cached identity (gid, uid, token) with the role fields passed in.
        Map params = new HashMap();
        params.put("gid", SDKConfig.getConfig().getAppId());
        params.put("uid", CacheHelper.getCache().getUid());
        params.put("token", CacheHelper.getCache().getToken(context));
        // ts is in milliseconds while level_time below is in seconds; the two clock reads can
        // differ slightly.
        params.put("ts", "" + System.currentTimeMillis());
        params.put("cur_level", "" + gameRoleInfo.getGameRoleLevel());
        params.put("report_level", gameRoleInfo.getReportLevel());
        // The server start time must be a numeric string of milliseconds. For example, "123456789"
        // becomes "123456". A null or non-numeric value makes Long.parseLong throw before the
        // request is sent, and the same holds for create_time below.
        params.put("start_time", "" + Long.parseLong(gameRoleInfo.getServerStartTime()) / 1000L);
        params.put("sid", gameRoleInfo.getServerID());
        params.put("role", gameRoleInfo.getGameRoleID());
        params.put("s_name", gameRoleInfo.getServerName());
        params.put("role_name", gameRoleInfo.getGameRoleName());
        params.put("create_time", "" + Long.parseLong(gameRoleInfo.getCreateRoleTime()) / 1000L);
        params.put("level_time", "" + System.currentTimeMillis() / 1000L);
        HttpController.doGet(context, APIs.REPORT_ROLE_INFO, params, (HttpCallback<String>) result -> {
            parseData(result, new TypeToken<Object>() {
            }.getType(), successCallback);
        });
    }

    /**
     * 获取红包等级
     */
    public void getRedPacketLevel(Context context, GameRoleInfo gameRoleInfo, ResultCallback<UserLevelBean> successCallback) {
        // Sends only server, role and VIP level. The level is turned into a string by
        // concatenation, so 3 is sent as "3".
        Map params = new HashMap();
        params.put("sid", gameRoleInfo.getServerID());
        params.put("role", gameRoleInfo.getGameRoleID());
        params.put("vip_level", "" + gameRoleInfo.getVipLevel());
        HttpController.doGet(context, APIs.USER_LEVEL, params, (HttpCallback<String>) result -> {
            parseData(result, new TypeToken<UserLevelBean>() {
            }.getType(), successCallback);
        });
    }

    /**
     * 传送订单信息
     *
     * @param context     上下文
     * @param payType     支付类型
     * @param payWayNum   支付方式编号，为"1"时携带二级密码
     * @param user_ticket 用户选择券号
     * @param sec_pwd     二级密码
     * @param gameRoleInfo
     * @param orderInfo
     * @param successCall
     */
    public void createOrder(Context context, String payType, String payWayNum, String user_ticket, String sec_pwd, GameRoleInfo gameRoleInfo, OrderInfo orderInfo, ResultCallback<CreateOrderResult> successCall) {
        // The order fields come from OrderInfo and the server id from the role passed in. Token
        // and appid come from the cache, so a missing cached app info throws before sending.
        Map params = new HashMap();
        params.put("auth", CacheHelper.getCache().getToken(context));
        params.put("appid", CacheHelper.getCache().getAppInfo().getAppid());
        params.put("pay_money", "" + orderInfo.getAmount());
        params.put("server_id", gameRoleInfo.getServerID());
        params.put("pay_type", payType);
        params.put("pay_way_num", payWayNum);
        params.put("out_orderid", orderInfo.getcPOrderID());
        params.put("goods_name", orderInfo.getProductName());
        params.put("param", orderInfo.getExtrasParams());
        // The second password is added only for pay way "1". equals is called on payWayNum, so a
        // null payWayNum throws NullPointerException.
        if (payWayNum.equals("1")) {
            params.put("sec_pwd", sec_pwd);
        }
        // ticket_id is always present, even when no coupon was chosen, and carries whatever
        // user_ticket holds.
        params.put("ticket_id", user_ticket);
        params.put("product_id", orderInfo.getProductID());
        HttpController.doGet(context, APIs.CREATE_ORDER, params, new HttpCallback<String>() {
            @Override
            public void onResult(String result) {
                parseData(result, new TypeToken<CreateOrderResult>() {
                }.getType(), successCall);
            }
        });
    }

    /**
     * 查询订单信息
     *
     * @param context
     * @param OrderId
     * @param successCall
     */
    public void queryOrder(Context context, String OrderId, ResultCallback<BaseData> successCall) {
        // The order id is the only parameter. The reply is decoded as BaseData.
        Map params = new HashMap();
        params.put("order_id", OrderId);
        HttpController.doGet(context, APIs.QUERY_ORDER, params, (HttpCallback<String>) result -> {
            parseData(result, new TypeToken<BaseData>() {
            }.getType(), successCall);
        });
    }

    /**
     * 微信支付
     */
    public void createVipOrderWx(Context context, String goods, String payWay, final ResultCallback<CreateVipOrderResult> callBack) {
        // Shares the CREATE_VIP_ORDER endpoint and the exact parameter set with createVipOrderAli.
        // Only the type the reply is decoded into differs: CreateVipOrderResult here.
        Map params = new HashMap();
        params.put("goods", goods);
        params.put("pay_way", payWay);
        params.put("token", CacheHelper.getCache().getToken(context));
        params.put("request_type", "android");
        HttpController.doGet(context, APIs.CREATE_VIP_ORDER, params, new HttpCallback<String>() {
            @Override
            public void onResult(String result) {
                parseData(result, new TypeToken<CreateVipOrderResult>() {
                }.getType(), callBack);
            }
        });
    }


    /**
     * 阿里支付
     */
    public void createVipOrderAli(Context context, String goods, String payWay, final ResultCallback<CreateOrderResult> callBack) {
        // Same request as createVipOrderWx. The reply is decoded into CreateOrderResult instead.
        Map params = new HashMap();
        params.put("goods", goods);
        params.put("pay_way", payWay);
        params.put("token", CacheHelper.getCache().getToken(context));
        params.put("request_type", "android");
        HttpController.doGet(context, APIs.CREATE_VIP_ORDER, params, new HttpCallback<String>() {
            @Override
            public void onResult(String result) {
                parseData(result, new TypeToken<CreateOrderResult>() {
                }.getType(), callBack);
            }
        });
    }

    /**
     * 游戏币面值方案
     */
    public void coinList(Context context, ResultCallback<List<CoinBean>> successCall) {
        // The only parameter is the cached app id, so the cached app info must be present.
        Map params = new HashMap();
        params.put("appid", CacheHelper.getCache().getAppInfo().getAppid());
        HttpController.doGet(context, APIs.COIN_LIST, params, (HttpCallback<String>) result -> {
            parseData(result, new TypeToken<List<CoinBean>>() {
            }.getType(), successCall);
        });
    }

    /**
     * 获取代金券
     */
    public void couponList(Context context, ResultCallback<List<CouponBean>> successCall) {
        // The cached token is the only parameter. The data field is expected to be a JSON array of
        // coupons.
        Map params = new HashMap();
        params.put("token", CacheHelper.getCache().getToken(context));
        HttpController.doGet(context, APIs.COUPON_LIST, params, (HttpCallback<String>) result -> {
            parseData(result, new TypeToken<List<CouponBean>>() {
            }.getType(), successCall);
        });
    }

    /**
     * 游戏币支付
     *
     * @param context
     * @param sec_password 安全密码
     * @param orderInfo
     * @param gameRoleInfo
     * @param successCallback
     */
    public void payFlatformGame(Context context, String sec_password, OrderInfo orderInfo, GameRoleInfo gameRoleInfo, ResultCallback<Object> successCallback) {
        // Here the auth key carries the cached uid, and appid comes from SDKConfig rather than
        // from the cached app info that createOrder uses.
        Map params = new HashMap();
        params.put("auth", CacheHelper.getCache().getUid());
        params.put("server_id", gameRoleInfo.getServerID());
        params.put("pay_money", "" + orderInfo.getAmount());
        params.put("goods_name", orderInfo.getProductName());
        params.put("out_orderid", orderInfo.getcPOrderID());
        params.put("param", orderInfo.getExtrasParams());
        params.put("appid", SDKConfig.getConfig().getAppId());
        // ticket_id is always sent empty, so this payment path never applies a coupon.
        params.put("ticket_id", "");
        params.put("sec_pwd", sec_password);
        HttpController.doGet(context, APIs.PLATFORM_GAME_PAY, params, (HttpCallback<String>) result -> {
            parseData(result, new TypeToken<Object>() {
            }.getType(), successCallback);
        });

    }

    /**
     * 设置游戏币支付二级密码
     *
     * @param context
     * @param sec_password    二级密码
     * @param successCallback
     */
    public void setCoinPwd(Context context, String sec_password, final ResultCallback<Object> successCallback) {
        // The same password fills both new_password and again_password, so any check that the two
        // match always passes.
        Map<String, String> kv = new HashMap<>();
        kv.put("new_password", sec_password);
        kv.put("again_password", sec_password);
        HttpController.doPost(context, APIs.UPDATE_USER_PAY_PWD, kv, new HttpCallback<String>() {
            @Override
            public void onResult(String result) {
                parseData(result, new TypeToken<Object>() {
                }.getType(), successCallback);
            }
        });
    }

    /**
     * 校验支付密码是否正确
     *
     * @param context
     * @param sec_password    二级密码
     * @param successCallback
     */
    public void checkPayCode(Context context, String sec_password, ResultCallback<Object> successCallback) {
        // Sends only the password to check, by GET. Success or failure is read from the envelope
        // code in parseData.
        Map params = new HashMap();
        params.put("sec_pwd", sec_password);
        HttpController.doGet(context, APIs.CHECK_PAY_CODE, params, (HttpCallback<String>) result -> {
            parseData(result, new TypeToken<Object>() {
            }.getType(), successCallback);
        });
    }

    /**
     * 数据合规上报-上报设置
     * @param context
     * @param successCallback
     */
    public void reportSetting(Context context,ResultCallback<ReportCheckSetting> successCallback){
        // Builds the map that is signed: gid, channel and a Unix time in seconds.
        Map params = new HashMap();
        params.put("gid",SDKConfig.getConfig().getAppId());
        params.put("channel", AnalysisHelper.getInstance().getChannelID(context));
        params.put("time",""+System.currentTimeMillis()/1000);
        // The signature is computed from the entries present at this moment, using the key from
        // SDKConfig, and is then stored in the same map under "sign".
        params.put("sign", Util.getSignString(params, SDKConfig.getConfig().getTgKey()));//验签
        // Sent through doGetWithoutCommonPar rather than doGet, so the signed map is what the
        // request is built from.
        HttpController.doGetWithoutCommonPar(context, APIs.REPORT_SETTING, params, (HttpCallback<String>) result -> {
            parseData(result, new TypeToken<ReportCheckSetting>() {
            }.getType(), successCallback);
        });
    }

    /**
     * 数据合规上报-判断是否需要上报
     * @param context
     * @param code 事件code
     * @param pay_money 付费额度
     * @param successCallback
     */
    public void reportCheck(Context context,String code,String pay_money,ResultCallback<ReportJudgeBean> successCallback){
        // Same signing pattern as reportSetting, with uid and the event code added before signing.
        Map params = new HashMap();
        params.put("gid",SDKConfig.getConfig().getAppId());
        params.put("uid", CacheHelper.getCache().getUid());
        params.put("channel", AnalysisHelper.getInstance().getChannelID(context));
        params.put("event", code);
        params.put("time",""+System.currentTimeMillis()/1000);
        params.put("sign", Util.getSignString(params, SDKConfig.getConfig().getTgKey()));//验签
        // pay_money is put after the signature string is built, so it is not in the map when the
        // signature is computed.
        params.put("pay_money", pay_money);
        HttpController.doGetWithoutCommonPar(context, APIs.REPORT_CHECK, params, (HttpCallback<String>) result -> {
            parseData(result, new TypeToken<ReportJudgeBean>() {
            }.getType(), successCallback);
        });

    }

    /**
     * 账号中心-修改密码-校验账号
     * @param context
     * @param username 用户名
     * @param successCallback
     */
    public void checkUsername(Context context,String username, ResultCallback<CheckPwdBean> successCallback){
        // The entered username is the only parameter. The returned CheckPwdBean supplies the uid
        // and next value that checkPwdSafe reads.
        Map params = new HashMap();
        params.put("username",username);
        HttpController.doPost(context,APIs.CHECK_USERNAME, params, (HttpCallback<String>) result -> {
            parseData(result, new TypeToken<CheckPwdBean>() {
            }.getType(), successCallback);
        });
    }

    /**
     * 账号中心-校验安全方式
     * @param context
     * @param verify 校验字段 手机找回：需要短信验证码 问题找回：需要回答字段 找回策略：next
     * @param checkPwdBean
     * @param successCallback
     */
    public void checkPwdSafe(Context context,String verify,CheckPwdBean checkPwdBean, String answer, String phonecode,String phone, ResultCallback<CheckPwdBean> successCallback){
        // checkPwdBean must be non-null, since its uid and next value are read directly. The uid
        // is made a string by concatenation with an empty string.
        Map params = new HashMap();
        params.put("verify",verify);
        params.put("uid",checkPwdBean.getUid()+"");
        params.put("next",checkPwdBean.getCheckNext());
        // answer, phoneCode and phone are all sent whatever verify says, so unused ones go out as
        // whatever the caller passed.
        params.put("answer",answer);
        params.put("phoneCode",phonecode);
        params.put("phone",phone);
        HttpController.doPost(context,APIs.CHECK_SAFE_TYPE, params, (HttpCallback<String>) result -> {
            parseData(result, new TypeToken<CheckPwdBean>() {
            }.getType(), successCallback);
        });
    }

    /**
     * 账号中心-短信接口-发送短信
     * @param context
     * @param phone 留空则使用当前已绑定手机号
     * @param prefix 国家地区（86、+60）默认大陆
     * @param successCallback
     */
    public void getSmsCode(Context context,String phone,String prefix, ResultCallback<Object> successCallback){
        // code is always empty and source is fixed to "modifypwd". Only phone and prefix vary per
        // call.
        Map params = new HashMap();
        params.put("phone",phone);
        params.put("code","");
        params.put("prefix",prefix);
        params.put("source","modifypwd");
        HttpController.doPost(context,APIs.SEND_SMS_CODE, params, (HttpCallback<String>) result -> {
            parseData(result, new TypeToken<Object>() {
            }.getType(), successCallback);
        });
    }

    /**
     * 账号中心-修改密码
     * @param context
     * @param uid
     * @param next 找回凭据
     * @param password 新密码
     * @param repassword 重复密码
     * @param successCallback
     */
    public void changePassword(Context context,String uid,String next,String password,String repassword, ResultCallback<CheckPwdBean> successCallback){
        // Both password fields are sent as given; this method does not compare them. next is the
        // value obtained from the earlier check steps.
        Map params = new HashMap();
        params.put("uid",uid);
        params.put("password",password);
        params.put("repassword",repassword);
        params.put("next",next);
        HttpController.doPost(context,APIs.CHANGE_PASSWORD, params, (HttpCallback<String>) result -> {
            parseData(result, new TypeToken<CheckPwdBean>() {
            }.getType(), successCallback);
        });
    }


    /**
     * 上报游戏事件数据
     * @param event_code 事件编号
     * @param event_params 事件参数
     * @param successCallback 成功时回调
     */
    public void gameEvent(Context context,String event_code,String event_params,GameRoleInfo gameRoleInfo,ResultCallback<Object> successCallback) {
        // Signed like the compliance reports, but with a fixed key string instead of SDKConfig's
        // key.
        Map params = new HashMap();
        params.put("event_code",event_code);
        params.put("event_params",event_params);
        params.put("gid",SDKConfig.getConfig().getAppId());
        params.put("role_id",gameRoleInfo.getGameRoleID());
        params.put("role_name",gameRoleInfo.getGameRoleName());
        params.put("server_id",gameRoleInfo.getServerID());
        params.put("server_name",gameRoleInfo.getServerName());
        // Both times must be numeric millisecond strings. They are divided by 1000 to send
        // seconds, for example "5000" becomes "5", while ts stays in milliseconds.
        params.put("start_time",""+Long.parseLong(gameRoleInfo.getServerStartTime())/1000);
        params.put("create_time",""+Long.parseLong(gameRoleInfo.getCreateRoleTime())/1000);
        params.put("ts",""+System.currentTimeMillis());
        params.put("uid",CacheHelper.getCache().getUid());
        // The signature covers every key put so far, from event_code through uid.
        params.put("sign", Util.getSignString(params, "YOUR_GAME_EVENT_SIGN_KEY"));
        // auth and token both carry the cached token. They are added after signing, so neither is
        // in the map when the signature is computed.
        params.put("auth", CacheHelper.getCache().getToken(context));
        params.put("token", CacheHelper.getCache().getToken(context));

        HttpController.doGetWithoutCommonPar(context, APIs.GAME_EVENT, params, (HttpCallback<String>) result -> {
                parseData(result, new TypeToken<Object>() {
                }.getType(), successCallback);
        });
    }


    /**
     * 获取new首页信息
     *
     * @param context         上下文
     * @param successCallback 成功时回调
     */
    public void getHomeInfo(Context context, final ResultCallback<HomeInfoBean> successCallback) {
        // POSTs an empty map; the data field is decoded into HomeInfoBean.
        HashMap<String, String> params = new HashMap<>();
        HttpController.doPost(context, APIs.HOME_INFO, params, new HttpCallback<String>() {
            @Override
            public void onResult(String result) {
                parseData(result, new TypeToken<HomeInfoBean>() {
                }.getType(), successCallback);
            }
        });
    }

    /**
     * 设置游戏币支付密码-进行校验
     *
     * @param context
     * @param phone
     * @param phoneCode
     * @param successCallback
     */
    public void checkUser(Context context, String phone, String phoneCode, ResultCallback<UpdateCoinPwdBean> successCallback) {
        // The phone code is sent under the key "code". The reply's UpdateCoinPwdBean is decoded
        // for the next step of setting the coin password.
        Map params = new HashMap();
        params.put("phone", phone);
        params.put("code", phoneCode);
        HttpController.doPost(context, APIs.CHECK_USER, params, new HttpCallback<String>() {
            @Override
            public void onResult(String result) {
                parseData(result, new TypeToken<UpdateCoinPwdBean>() {
                }.getType(), successCallback);
            }
        });
    }

    /**
     * 设置游戏币支付密码-更新密码
     *
     * @param context
     * @param next
     * @param payPwd
     * @param rePayPwd
     * @param successCallback
     */
    public void updateCoinPwd(Context context, String next, String payPwd, String rePayPwd, ResultCallback<Object> successCallback) {
        Map params = new HashMap();
        // The next argument is sent under the key checkNext. Both password fields are forwarded
        // without comparing them here.
        params.put("checkNext", next);
        params.put("new_password", payPwd);
        params.put("again_password", rePayPwd);
        HttpController.doPost(context, APIs.UPDATE_PAY_PWD, params, new HttpCallback<String>() {
            @Override
            public void onResult(String result) {
                parseData(result, new TypeToken<Object>() {
                }.getType(), successCallback);
            }
        });
    }

    // 结果解析、回调
    private void parseData(String result, Type type, ResultCallback successCallback) {
        // Every response passes through here, in a fixed order: decode the envelope, reject any
        // code other than 1, deliver the envelope when there is no data key, deliver envelope plus
        // data to two-argument callbacks, and otherwise deliver the decoded data alone.
        Gson gson;
        try {
            gson = new Gson();
            // The envelope is decoded first, whatever the target type, so code and msg are
            // available before data is read. An empty or non-JSON result throws here, or leaves
            // baseData null, and either way ends in the catch below.
            BaseData baseData = gson.fromJson(result, new TypeToken<BaseData>() {
            }.getType());
            // Only 1 counts as success. For example, {"code":0,"msg":"bad"} reaches onFailed(0,
            // "bad") and stops here.
            if (baseData.code != 1) {
                LogUtils.e("HTTP_RESULT_ERR", "result:" + result + ", e:" + baseData.msg);
                successCallback.onFailed(baseData.code, baseData.msg);
                return;
            }
            // A plain text search, not a JSON lookup. {"code":1,"msg":"ok"} delivers the BaseData
            // envelope itself to onSuccess, whatever type the callback declared.
            if (!result.contains("\"data\"")) {
                successCallback.onSuccess(baseData);
                return;
            }

            // For the two-argument callback, a data field that does not decode throws into the
            // catch and becomes onFailed(-1, ...), unlike the single-argument route further down.
            if (successCallback instanceof ResultWithOtherParamsCallback) {
                ((ResultWithOtherParamsCallback) successCallback).onSuccess(baseData, gson.fromJson(new JSONObject(result).get("data").toString(), type));
                return;
            }
        } catch (Exception e) {
            // This catch also receives exceptions thrown inside the caller's own onFailed or
            // onSuccess, which then trigger a further onFailed(-1, message).
            LogUtils.e("HTTP_RESULT_ERR", "data:" + result + ", e:" + e.getMessage());
            successCallback.onFailed(-1, e.getMessage());
            return;
        }
        // data 字段解析失败时回调空结果
        try {
            // Reached only for a single-argument callback with code 1 and a data key. The data
            // value is re-serialised through org.json and decoded into the requested type.
            successCallback.onSuccess(gson.fromJson(new JSONObject(result).get("data").toString(), type));
        } catch (Exception e) {
            try {
                e.printStackTrace();
                // If decoding fails, or the caller's onSuccess throws, the caller gets
                // onSuccess(null). In the second case onSuccess runs twice.
                successCallback.onSuccess(null);
            } catch (Exception e2) {
                // Only if the onSuccess(null) call itself throws does the caller finally get
                // onFailed(-1, message).
                LogUtils.e("HTTP_RESULT_ERR", "data:" + result + ", e:" + e2.getMessage());
                successCallback.onFailed(-1, e2.getMessage());
            }

        }
    }

    /**
     * Follows the same steps as parseData, with two differences: it handles code 114 separately,
     * and its decode fallback prints no stack trace.
     */
    private void parseDataReturnPhone(String result, Type type, ResultCallback successCallback) {
        Gson gson;
        try {
            gson = new Gson();
            BaseData baseData = gson.fromJson(result, new TypeToken<BaseData>() {
            }.getType());
            if (baseData.code != 1) {
                // For code 114 the callback's message argument is the envelope's phone field
                // instead of msg, and nothing is logged.
                if (baseData.code == 114) {
                    successCallback.onFailed(baseData.code, baseData.phone);
                    return;
                }
                LogUtils.e("HTTP_RESULT_ERR", "result:" + result + ", e:" + baseData.msg);
                successCallback.onFailed(baseData.code, baseData.msg);
                return;
            }

            if (!result.contains("\"data\"")) {
                successCallback.onSuccess(baseData);
                return;
            }

            if (successCallback instanceof ResultWithOtherParamsCallback) {
                ((ResultWithOtherParamsCallback) successCallback).onSuccess(baseData, gson.fromJson(new JSONObject(result).get("data").toString(), type));
                return;
            }
        } catch (Exception e) {
            LogUtils.e("HTTP_RESULT_ERR", "data:" + result + ", e:" + e.getMessage());
            successCallback.onFailed(-1, e.getMessage());
            return;
        }
        try {
            // As in parseData, a data field that cannot be decoded falls back to onSuccess(null)
            // rather than reporting a failure.
            successCallback.onSuccess(gson.fromJson(new JSONObject(result).get("data").toString(), type));
        } catch (Exception e) {
            try {
                successCallback.onSuccess(null);
            } catch (Exception e2) {
                LogUtils.e("HTTP_RESULT_ERR", "data:" + result + ", e:" + e2.getMessage());
                successCallback.onFailed(-1, e2.getMessage());
            }
        }
    }

    /**
     * The single-argument callback that every request method answers through. onFailed receives
     * the server's code, or -1 for local parse or bitmap failures.
     */
    public interface ResultCallback<T> {
        void onSuccess(T data);

        void onFailed(int errCode, String msg);
    }

    /**
     * Callbacks of this type get the envelope together with the decoded data when a data key is
     * present. Without one, parseData still calls the inherited single-argument onSuccess with the
     * envelope.
     */
    public interface ResultWithOtherParamsCallback<T> extends ResultCallback<T> {
        void onSuccess(BaseData otherParams, T data);

        @Override
        void onFailed(int errCode, String msg);
    }

    /**
     * 校验账号与手机号
     *
     * @param context         上下文
     * @param accountName     用户名
     * @param successCallback 成功时回调
     */
    public void checkAccount(Context context, String accountName, String phone, final ResultCallback<BaseData> successCallback) {
        // Sends the username and phone together for the server to check against each other.
        // Success arrives as BaseData.
        Map params = new HashMap();
        params.put("username", accountName);
        params.put("phone", phone);
        HttpController.doGet(context, APIs.USER_ACCOUNT_CHECK, params, new HttpCallback<String>() {
            @Override
            public void onResult(String result) {
                parseData(result, new TypeToken<BaseData>() {
                }.getType(), successCallback);
            }
        });
    }

    /**
     * 检查短信验证码
     *
     * @param context
     * @param phone
     * @param code
     */
    public void phoneCodeCheck(Context context, String phone, String code, String smsType, ResultCallback<PhoneCodeCheckBean> successCall) {
        // The SMS type is forwarded under "type", matching the key sendSMS uses, with phone and
        // code sent by POST.
        Map params = new HashMap();
        params.put("phone", phone);
        params.put("code", code);
        params.put("type", smsType);
        HttpController.doPost(context, APIs.PHONE_CODE_CHECK, params, new HttpCallback<String>() {
            @Override
            public void onResult(String result) {
                parseData(result, new TypeToken<PhoneCodeCheckBean>() {
                }.getType(), successCall);
            }
        });
    }

    /**
     * 领取口令奖励
     *
     * @param context
     * @param successCallback
     */
    public void receiveCommand(Context context, String command, ResultCallback<RedRewardBean> successCallback) {
        // Reads the cached role info and the cached user info. If either is absent, a
        // NullPointerException is thrown here before the POST.
        Map params = new HashMap();
        params.put("token", CacheHelper.getCache().getToken(context));
        params.put("sid", CacheHelper.getCache().getGameRoleInfo().getServerID());
        params.put("role_id", CacheHelper.getCache().getGameRoleInfo().getGameRoleID());
        params.put("role_name", CacheHelper.getCache().getGameRoleInfo().getGameRoleName());
        // The header_img field is read directly from the cached UserInfo and sent as the avatar.
        params.put("avatar", CacheHelper.getCache().getmUserInfo().header_img);
        params.put("command", command);
        HttpController.doPost(context, APIs.Receive_COMMAND, params, (HttpCallback<String>) result -> {
            parseData(result, new TypeToken<RedRewardBean>() {
            }.getType(), successCallback);
        });
    }

    /**
     * 手动同步任务完成状态
     */
    public void syncNotice(Context context, ResultCallback<NoticeTaskBean> successCallback) {
        // The first seven entries, gid through ts, form the signed part. gid comes from the cached
        // app info here rather than from SDKConfig.
        Map params = new HashMap();
        params.put("gid", CacheHelper.getCache().getAppInfo().getAppid());
        params.put("os", "android");
        params.put("channel", AnalysisHelper.getInstance().getChannelID(context));
        // The device id comes from DeviceUtil.get7477DeviceId with the current context.
        params.put("device_id_uuid", DeviceUtil.get7477DeviceId(context));
        params.put("package_name", context.getPackageName());
        params.put("ts", "" + System.currentTimeMillis());
        // Signed with SDKConfig's key over the entries present at this point.
        params.put("sign", Util.getSignString(params, SDKConfig.getConfig().getTgKey()));
        // The token and the four role fields are added after signing, so they are not in the map
        // when the signature is computed.
        params.put("token", CacheHelper.getCache().getToken(context));
        params.put("server_id", CacheHelper.getCache().getGameRoleInfo().getServerID());
        params.put("server_name", CacheHelper.getCache().getGameRoleInfo().getServerName());
        params.put("role_id", CacheHelper.getCache().getGameRoleInfo().getGameRoleID());
        params.put("role_name", CacheHelper.getCache().getGameRoleInfo().getGameRoleName());
        HttpController.doPost(context, APIs.SYNC_NOTICE, params, (HttpCallback<String>) result -> {
            parseData(result, new TypeToken<NoticeTaskBean>() {
            }.getType(), successCallback);
        });
    }

    /**
     * Requires cached token, app info and role info. The reply's data field is decoded as a plain
     * String.
     */
    public void gettaskreward(Context context, String id, String type, ResultCallback<String> successCallback) {
        Map params = new HashMap();
        params.put("token", CacheHelper.getCache().getToken(context));
        params.put("task_id", id);
        // welfare is always the literal string "true".
        params.put("welfare", "true");
        params.put("gid", CacheHelper.getCache().getAppInfo().getAppid());
        params.put("server_id", CacheHelper.getCache().getGameRoleInfo().getServerID());
        params.put("server_name", CacheHelper.getCache().getGameRoleInfo().getServerName());
        params.put("role_id", CacheHelper.getCache().getGameRoleInfo().getGameRoleID());
        params.put("role_name", CacheHelper.getCache().getGameRoleInfo().getGameRoleName());
        // Only a type of exactly "1" selects GET_TASK_REWARD; any other value selects
        // DIRECT_DRAWAL. A null type throws NullPointerException at equals.
        HttpController.doGet(context, type.equals("1") ? APIs.GET_TASK_REWARD : APIs.DIRECT_DRAWAL, params, (HttpCallback<String>) result -> {
            // If data is a JSON object or array, Gson cannot read it as a String, so parseData
            // falls back to onSuccess(null).
            parseData(result, new TypeToken<String>() {
            }.getType(), successCallback);
        });
    }
}
