/*
 * Stores boolean feature switches: anti-addiction prompts, login methods, H5 SDK entry points,
 * payment channels, the floating ball, guide pages, privacy and red-alert pop-ups, and an emulator
 * restriction. Each field's initializer is the value a new instance reports until something
 * assigns it, so the defaults decide behaviour when no value is supplied. Most entry and login
 * switches start true, while the guide pages, privacy pop-up, red alerts, one-click phone login,
 * user_ticked_switch and wechat_login_switch start false. Fourteen switches have getters and two
 * have setters; toString prints all of them.
 */
package com.lanrenia.welfareh5sdk.data.http;

/**
 * 开关
 */
public class SwitchBean
{
    /**
     * 登录页是否开启防沉迷提醒弹框开关
     */
    private boolean login_fcm = true;
    /**
     * 充值页是否开启防沉迷提醒弹框开关
     */
    private boolean pay_fcm = true;
    /**
     * 注册页是否开启防沉迷提醒弹框开关
     */
    private boolean regster_fcm = true;

    /**
     * 开启手机号登录
     */
    private boolean login_phone = true;
    /**
     * 开启验证码登录
     */
    private boolean captcha_switch = true;
    /**
     * 防沉迷开关
     */
    private boolean addiction_switch = true;
    /**
     * 开启手柄领币
     */
    private boolean h5_sdk_hand_coin = true;
    /**
     * 优惠券入口
     */
    private boolean h5_sdk_coupon = true;
    /**
     * 积分入口
     */
    private boolean h5_sdk_point = true;
    /**
     * vip俱乐部入口
     */
    private boolean h5_sdk_vip_club = true;
    /**
     * 红包入口
     */
    private boolean h5_sdk_red_packet = true;
    /**
     * 账号安全入口
     */
    private boolean h5_sdk_account = true;
    /**
     * 福利入口
     */
    private boolean h5_sdk_welfare = true;
    /**
     * 消息入口
     */
    private boolean h5_sdk_notice = true;
    /**
     * 客服入口
     */
    private boolean h5_sdk_service = true;
    /**
     * 开启QQ登录
     */
    private boolean login_qq = true;
    /**
     * 开启微信登录
     */
    private boolean login_wechat = true;
    /**
     *  开启账号密码登录入口
     */
    private boolean h5_sdk_account_login = true;
    /**
     *  开启快速注册入口
     */
    private boolean h5_sdk_fast_register = true;
    /**
     *  开启随机账号入口
     */
    private boolean h5_sdk_rand_account = true;

    /**
     * Starts false, unlike the login and entry switches above, and can only be read through
     * isUser_ticked_switch.
     */
    private boolean user_ticked_switch = false;

    /**
     * Separate from login_wechat above, which starts true; the two flags are stored independently
     * and nothing here ties them together.
     */
    private boolean wechat_login_switch = false;

    /**
     * 隐私协议弹窗开关
     */
    private boolean privacy_alert_switch = false;

    /**
     * 福利中心强制弹窗
     */
    private boolean welfare_red_alert=false;
    /**
     * 实名中心强制弹窗
     */
    private boolean certification_red_alert=false;

    /**
     * 开启浮标
     */
    private boolean float_ball=true;
    /**
     * 开启支付宝
     */
    private boolean alipay_switch=true;
    /**
     * 开启微信
     */
    private boolean wechat_switch=true;
    /**
     * Starts true and is read through isCoin_status; it sits beside the payment switches but is
     * stored independently of alipay_switch and wechat_switch.
     */
    private boolean coin_status =true;

    /**
     * 新手引导页开关 false 不装载，true 装载
     */
    private boolean guide_page_switch = false;
    /**
     * 手机号一键登录开关
     */
    private boolean phone_one_click_login_switch = false;

    /**
     * 模拟器限制开关 false 不进行模拟器限制，true 限制模拟器
     */
    private boolean emulator_disable = true;

    /**
     * 抽卡引导开关 false 不进行引导，true 进行引导
     */
    private boolean raffle_act_guide_page_switch = false;

    /**
     * Starts false, so one-click phone login stays off unless setPhone_one_click_login_switch
     * stores true.
     */
    public boolean isPhone_one_click_login_switch() {
        return phone_one_click_login_switch;
    }

    public void setPhone_one_click_login_switch(boolean phone_one_click_login_switch) {
        this.phone_one_click_login_switch = phone_one_click_login_switch;
    }

    /**
     * Paired with setGuide_page_switch, one of the two switches that can be changed after
     * construction through a setter.
     */
    public boolean isGuide_page_switch() {
        return guide_page_switch;
    }

    public void setGuide_page_switch(boolean guide_page_switch) {
        this.guide_page_switch = guide_page_switch;
    }

    /**
     * Read-only accessor; raffle_act_guide_page_switch has no setter and defaults to false.
     */
    public boolean isRaffle_act_guide_page_switch() {
        return raffle_act_guide_page_switch;
    }

    public boolean isUser_ticked_switch() {
        return user_ticked_switch;
    }

    /**
     * Starts false; together with certification_red_alert it forms the pair of forced pop-up
     * flags.
     */
    public boolean isWelfare_red_alert() {
        return welfare_red_alert;
    }

    /**
     * The spelling regster_fcm is used consistently in the field, getter and toString, so search
     * for it by that name.
     */
    public boolean isRegster_fcm() {
        return regster_fcm;
    }

    public boolean isLogin_fcm() {
        return login_fcm;
    }
    public boolean isPrivacy_alert_switch() {
        return privacy_alert_switch;
    }
    public boolean isFloat_ball() {
        return float_ball;
    }
    public boolean isAlipay_switch() {
        return alipay_switch;
    }
    public boolean isWechat_switch() {
        return wechat_switch;
    }
    public boolean isCoin_status() {
        return coin_status;
    }
    /**
     * Defaults to true, so the emulator restriction is on unless the field is set false.
     */
    public boolean isEmulator_disable() {
        return emulator_disable;
    }

    /**
     * Whether the real-name screen is the red one that shows the reward.
     */
    public boolean isCertification_red_alert() {
        return certification_red_alert;
    }

    /**
     * Concatenates all thirty-three switches, including those with no getter, so it is the only
     * member that exposes every value.
     */
    @Override
    public String toString() {
        return "SwitchBean{" +
                "login_fcm=" + login_fcm +
                ", pay_fcm=" + pay_fcm +
                ", regster_fcm=" + regster_fcm +
                ", login_phone=" + login_phone +
                ", captcha_switch=" + captcha_switch +
                ", addiction_switch=" + addiction_switch +
                ", h5_sdk_hand_coin=" + h5_sdk_hand_coin +
                ", h5_sdk_coupon=" + h5_sdk_coupon +
                ", h5_sdk_point=" + h5_sdk_point +
                ", h5_sdk_vip_club=" + h5_sdk_vip_club +
                ", h5_sdk_red_packet=" + h5_sdk_red_packet +
                ", h5_sdk_account=" + h5_sdk_account +
                ", h5_sdk_welfare=" + h5_sdk_welfare +
                ", h5_sdk_notice=" + h5_sdk_notice +
                ", h5_sdk_service=" + h5_sdk_service +
                ", login_qq=" + login_qq +
                ", login_wechat=" + login_wechat +
                ", h5_sdk_account_login=" + h5_sdk_account_login +
                ", h5_sdk_fast_register=" + h5_sdk_fast_register +
                ", h5_sdk_rand_account=" + h5_sdk_rand_account +
                ", user_ticked_switch=" + user_ticked_switch +
                ", wechat_login_switch=" + wechat_login_switch +
                ", privacy_alert_switch=" + privacy_alert_switch +
                ", welfare_red_alert=" + welfare_red_alert +
                ", float_ball=" + float_ball +
                ", alipay_switch=" + alipay_switch +
                ", wechat_switch=" + wechat_switch +
                ", coin_status=" + coin_status +
                ", certification_red_alert=" + certification_red_alert +
                ", guide_page_switch=" + guide_page_switch +
                ", phone_one_click_login_switch=" + phone_one_click_login_switch +
                ", emulator_disable=" + emulator_disable +
                ", raffle_act_guide_page_switch=" + raffle_act_guide_page_switch +
                '}';
    }
}
