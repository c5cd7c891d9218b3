/*
 * Shared constants: log tags, keys under which login, role, device and display flags are cached,
 * user-facing hint texts, the pay page URL and the SMS verification type codes. All are
 * compile-time literals except PAY_WEB_URL, which is built from APIs.BASE_URL when the class is
 * initialised.
 */
package com.lanrenia.welfareh5sdk.net;

import com.lanrenia.welfareh5sdk.api.net.APIs;

public class Constant {


    public static final String LOGTAG = "7477SDK";
    public static final String IDENTIFY = "7477WelfareH5SDK";
    public static final String HTTP_TAG = "HTTP";

    public static final String HTTP_RESULT_ERR = "HTTP_RESULT_ERR";

    public static final String DEVICE_OAID = "DEVICE_OAID";

    public static final String H5PAGE_LOG = "h5_page_log";

    //缓存
    public static final String TEST = "h5sdktest";

    public static final String IS_AUTO_LOGIN = "IS_AUTO_LOGIN";

    public static final String LAST_LOGIN_ACCOUNT = "LAST_LOGIN_ACCOUNT";
    public static final String LAST_LOGIN_PWD = "LAST_LOGIN_PWD";
    public static final String IS_FIRST_OPEN_APP = "IS_FIRST_OPEN_APP";
    public static final String IS_EMULATOR_HINT = "游戏暂不支持模拟器运行。若系统检测有误,请联系客服。";
    /**
     * Ends with a colon, so it reads as a prefix for an error code that follows it.
     */
    public static final String DEVICE_BANNED_HINT = "设备异常，请联系客服上报您的错误编码：";

    /**
     * Appends "order" to BASE_URL with no separator added, so it forms a separate path segment
     * only if BASE_URL ends with a slash.
     */
    public static final String PAY_WEB_URL = APIs.BASE_URL + "order";
    public static final String ROLE_ID = "ROLE_ID";
    public static final String ROLE_NAME = "ROLE_NAME";
    public static final String ROLE_LEVEL = "ROLE_LEVEL";
    public static final String SERVER_ID = "SERVER_ID";
    public static final String SERVER_NAME = "SERVER_NAME";
    public static final String ROLE_TIME = "ROLE_TIME";

    public static final String IS_ALREADY_REGISTER = "IS_ALREADY_REGISTER";

    public static final String IS_SHOWED_GUIDE_PAGE = "IS_SHOWED_GUIDE_PAGE";

    public static final String IS_BULLETIN_SHOW = "IS_BULLETIN_SHOW";

    public static final String UM_ONECLICK_LOGIN_SUCCESS = "UM_ONECLICK_LOGIN_SUCCESS";

    //缓存SP key
    public static final String SP_IS_AGREE_POLICY = "SP_IS_AGREE_POLICY";

    public static final String SP_IS_SHOW_RED_PACKET = "SP_IS_SHOW_RED_PACKET";

    public static final String SP_ACCOUNT = "SP_ACCOUNT";

    /**
     * These three keys use a lowercase h5sdk_ prefix, while most SP_ keys repeat their own names;
     * changing any value here leaves entries already stored under the old key unread.
     */
    public static final String SP_UID_KEY = "h5sdk_uid";
    public static final String SP_USERNAME_KEY = "h5sdk_username";
    public static final String SP_TOKEN_KEY = "h5sdk_token";

    public static final String SP_PWD = "SP_PWD";
    public static final String SP_PHONE_NUM = "SP_PHONE_NUM";

    /* 在线时常 */
    public static final String ONLINE_TIME = "h5sdk_online_time";

    public static final String LOCAL_ROLE_NAME = "local_role_name";

    public static final String MATERIAL_LIST_STR = "material_list_str";

    public static final String SP_CURRENT_DATE = "sp_current_date";

    public static final String SP_RANDOM_DEVICE_ID = "SP_RANDOM_DEVICE_ID";

    /**
     * Codes 1 to 5 mark the purpose of an SMS code request: register, login, password change,
     * unknown and phone binding.
     */
    public static final int SMS_TYPE_REGISTER = 1;          //注册

    public static final int SMS_TYPE_LOGIN = 2;             //登录

    public static final int SMS_TYPE_UPDATE_PWD = 3;        //修改密码

    public static final int SMS_TYPE_DEFAULT = 4;           //未知

    public static final int SMS_TYPE_BIND_PHONE = 5;        //绑定手机


    public static final String IS_SHOWD_RAFFLE_ACTIVITY = "IS_SHOWD_RAFFLE_ACTIVITY";
    /**
     * Same string as IS_SHOWED_GUIDE_PAGE, so both names read and write one stored flag.
     */
    public static final String IS_SHOWED_Raffle_GUIDE_PAGE = "IS_SHOWED_GUIDE_PAGE" ;//这里不要改
}
