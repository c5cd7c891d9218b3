/*
 * SDK server endpoints, each made by appending a path directly to BASE_URL. BASE_URL is inherited
 * from BaseAPIs. The superclass is initialized first, so it is already set when these are built.
 * None of them are compile-time constants: each is computed once when the class is loaded and
 * keeps that value for the process.
 */
package com.lanrenia.welfareh5sdk.api.net;

/**
 * SDK 服务器接口地址
 */
public class APIs extends BaseAPIs {
    /**
     * Startup calls: app info, feature switches, white list and device ban check.
     */
    public static final String APP_INFO = BASE_URL + "sdk/app_info";
    public static final String SWITCH_INIT = BASE_URL + "sdk/switch";
    public static final String WHITE_LIST = BASE_URL + "sdk/white_list";
    public static final String DEVICE_BANNED = BASE_URL + "sdk/device_banned";
    /**
     * Account state check, then the login, SMS and register paths below. Some constant names
     * differ from their paths, for example UMENG_ONECLICK_LOGIN points to user/oneclick_login.
     */
    public static final String CHECK_ACCOUNT_STATE = BASE_URL + "user/account_state";
    public static final String ACCOUNT_LOGIN = BASE_URL + "user/login";
    public static final String SEND_SMS = BASE_URL + "sms/send";
    public static final String BIND_PHONE = BASE_URL + "user/bind_phone";
    public static final String PHONE_LOGIN = BASE_URL + "user/phone_login";
    public static final String PHONE_REGISTER = BASE_URL + "user/phone_register";
    public static final String AUTO_LOGIN = BASE_URL + "user/auto_login";
    public static final String UMENG_ONECLICK_LOGIN = BASE_URL + "user/oneclick_login";
    public static final String PHONE_REGISTER_IDENTIFY = BASE_URL + "user/oneclick_register";
    /**
     * User info and the register variants.
     */
    public static final String USER_INFO = BASE_URL + "user/info";
    public static final String REGISTER = BASE_URL + "user/register";
    public static final String ACCOUNTREGISTER = BASE_URL + "user/register_real_name";
    /**
     * Game and user notices, unclaimed rewards, real-name and minimum task.
     */
    public static final String GAME_NOTICE = BASE_URL + "notice/game";
    public static final String USER_NOTICE = BASE_URL + "notice/user";
    public static final String REWARD = BASE_URL + "reward/unclaimed";
    public static final String REAL_NAME = BASE_URL + "user/real_name";
    public static final String MIN_TASK = BASE_URL + "task/min";
    /**
     * Role report and the red packet level lookup.
     */
    public static final String REPORT_ROLE_INFO = BASE_URL + "role/report";
    public static final String USER_LEVEL = BASE_URL + "role/red_packet_level";
    /**
     * Orders and payment: create, query and VIP order, coin and coupon lists, coin pay, and pay
     * password set and check.
     */
    public static final String CREATE_ORDER = BASE_URL + "pay/create_order";
    public static final String QUERY_ORDER = BASE_URL + "pay/query_order";
    public static final String CREATE_VIP_ORDER = BASE_URL + "pay/create_vip_order";
    public static final String COIN_LIST = BASE_URL + "pay/coin_list";
    public static final String COUPON_LIST = BASE_URL + "pay/coupon_list";
    public static final String PLATFORM_GAME_PAY = BASE_URL + "pay/coin_pay";
    public static final String UPDATE_USER_PAY_PWD = BASE_URL + "pay/set_pay_pwd";
    public static final String CHECK_PAY_CODE = BASE_URL + "pay/check_pay_pwd";
    /**
     * Report setting and check.
     */
    public static final String REPORT_SETTING = BASE_URL + "report/setting";
    public static final String REPORT_CHECK = BASE_URL + "report/check";
    /**
     * Password recovery: check the username and safe type, send SMS, then change.
     */
    public static final String CHECK_USERNAME = BASE_URL + "pwd/check_username";
    public static final String CHECK_SAFE_TYPE = BASE_URL + "pwd/check_safe";
    public static final String SEND_SMS_CODE = BASE_URL + "pwd/send_sms";
    public static final String CHANGE_PASSWORD = BASE_URL + "pwd/change";
    /**
     * Game event, home info, user and phone-code checks.
     */
    public static final String GAME_EVENT = BASE_URL + "game/event";
    public static final String HOME_INFO = BASE_URL + "sdk/home_info";
    public static final String CHECK_USER = BASE_URL + "pay/check_user";
    public static final String UPDATE_PAY_PWD = BASE_URL + "pay/update_pay_pwd";
    public static final String USER_ACCOUNT_CHECK = BASE_URL + "user/check";
    public static final String PHONE_CODE_CHECK = BASE_URL + "sms/check";
    /**
     * Red packet command and task notices, rewards and direct drawal.
     */
    public static final String Receive_COMMAND = BASE_URL + "red/receive_command";
    public static final String SYNC_NOTICE = BASE_URL + "task/sync_notice";
    public static final String GET_TASK_REWARD = BASE_URL + "task/reward";
    public static final String DIRECT_DRAWAL = BASE_URL + "task/direct_drawal";
}
