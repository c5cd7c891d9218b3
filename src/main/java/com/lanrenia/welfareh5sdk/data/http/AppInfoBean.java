/*
 * Holds a game's configuration as plain fields: flags for real-name checks at registration,
 * activation and payment, the floating-ball style, several link and image addresses,
 * official-account names and a discount value. The three if...Check methods turn the string flags
 * into booleans, and the two account getters apply fallbacks; every other member reads or writes
 * one field with no conversion. Because it extends BaseData it also carries that class's type,
 * code, msg and phone fields. String fields start as empty strings rather than null, so until a
 * setter stores null, callers can call string methods on them without a null check.
 */
package com.lanrenia.welfareh5sdk.data.http;

import android.text.TextUtils;

/**
 * 游戏的信息
 */
public class AppInfoBean extends BaseData
{
    /**
     * 启动浮标的形式
     */
    public String floating_ball_pattern = "1";

    /**
     * 是否开启支付验证 0-不需要 1-需要
     */
    public String payCheck = "";

    /**
     * 注册环节需要实名 0-不需要 1-需要
     */
    public String registerCheck = "";

    /**
     * 激活环节需要实名 0-不需要 1-需要
     */
    public String activeCheck = "";

    /**
     * Reads activeCheck as a flag: null or empty gives false, and only the exact string "1" gives
     * true, so "0", " 1" or "true" all give false.
     */
    public boolean ifActiveCheck()
    {
        if(TextUtils.isEmpty(activeCheck))
        {
            return false;
        }
        return activeCheck.equals("1");
    }

    /**
     * Same rule as ifActiveCheck applied to payCheck; with the default empty value it returns
     * false.
     */
    public boolean ifPayCheck()
    {
        if(TextUtils.isEmpty(payCheck))
        {
            return false;
        }
        return payCheck.equals("1");
    }

    /**
     * Same rule applied to registerCheck: null, empty or anything other than exactly "1" means no
     * real-name step at registration.
     */
    public boolean ifRegisterCheck()
    {
        if(TextUtils.isEmpty(registerCheck))
        {
            return false;
        }
        return registerCheck.equals("1");
    }


    private String appid = "";
    private String appname = "";
    private String dev_name = "";
    private String content = "";
    private String logo = "";
    private String home_url = "";
    private String qrcode_url = "";
    private String qq_url = "";
    private String tg_url = "";
    private String kf_url = "";
    private String kf_vip_url = "";
    /**
     * The only private string here with a non-empty default, so getPolicy_url returns an address
     * even when nothing has set it.
     */
    private String policy_url = "https://policy.example/sdk/";
    /**
     * 微信公众号
     */
    private String public_accounts = "";
    /**
     * 微信公众号，为空时使用 public_accounts
     */
    private String public_accounts2 = "";
    /**
     * 领取抽奖码连接
     */
    private String lottery_draw_url = "";
    /**
     * 领取返利连接
     */
    private String rebate_url = "";
    private String lelire = "";

    /**
     * 新手引导页图片
     */
    private String game_lead_img="";

    /**
     * sdk 登录弹框加载进行中的loading图标
     */
    private String game_login_loading_img="";

    /**
     * 悬浮球 icon
     */
    private String game_levitated_sphere_icon="";



    /**
     * ios_gdt_ds_secret_key
     */
    private String ios_gdt_ds_secret_key="";
    /**
     * ios_gdt_ds_id
     */
    private String ios_gdt_ds_id="";
    /**
     * 视频广告，配置素材返回数据 url
     */
    private String video_sdk_material_url="";

    /**
     * 官方服折扣
     */
    private String pay_discount="";

    /**
     * pay_discount is kept as a string and returned unparsed; no numeric conversion or range check
     * happens here.
     */
    public String getPay_discount() {
        return pay_discount;
    }

    public void setPay_discount(String pay_discount) {
        this.pay_discount = pay_discount;
    }

    public String getGame_lead_img() {
        return game_lead_img;
    }

    public void setGame_lead_img(String game_lead_img) {
        this.game_lead_img = game_lead_img;
    }

    public String getGame_levitated_sphere_icon() {
        return game_levitated_sphere_icon;
    }

    public String getGame_login_loading_img() {
        return game_login_loading_img;
    }

    public String getLottery_draw_url()
    {
        return lottery_draw_url;
    }

    public void setLottery_draw_url(String lottery_draw_url)
    {
        this.lottery_draw_url = lottery_draw_url;
    }

    public String getRebate_url()
    {
        return rebate_url;
    }

    public void setRebate_url(String rebate_url)
    {
        this.rebate_url = rebate_url;
    }

    public String getPolicy_url()
    {
        return policy_url;
    }

    public void setPolicy_url(String policy_url)
    {
        this.policy_url = policy_url;
    }

    public String getKf_vip_url()
    {
        return kf_vip_url;
    }

    public void setKf_vip_url(String kf_vip_url)
    {
        this.kf_vip_url = kf_vip_url;
    }

    public String getAppid()
    {
        return appid;
    }

    public void setAppid(String appid)
    {
        this.appid = appid;
    }

    public String getAppname()
    {
        return appname;
    }

    public void setAppname(String appname)
    {
        this.appname = appname;
    }

    public String getDev_name()
    {
        return dev_name;
    }

    public void setDev_name(String dev_name)
    {
        this.dev_name = dev_name;
    }

    public String getContent()
    {
        return content;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public String getLogo()
    {
        return logo;
    }

    public void setLogo(String logo)
    {
        this.logo = logo;
    }

    public String getHome_url()
    {
        return home_url;
    }

    public void setHome_url(String home_url)
    {
        this.home_url = home_url;
    }

    public String getQrcode_url()
    {
        return qrcode_url;
    }

    public void setQrcode_url(String qrcode_url)
    {
        this.qrcode_url = qrcode_url;
    }

    public String getQq_url()
    {
        return qq_url;
    }

    public void setQq_url(String qq_url)
    {
        this.qq_url = qq_url;
    }

    public String getTg_url()
    {
        return tg_url;
    }

    public void setTg_url(String tg_url)
    {
        this.tg_url = tg_url;
    }

    public String getKf_url()
    {
        return kf_url;
    }

    public void setKf_url(String kf_url)
    {
        this.kf_url = kf_url;
    }

    public String getFloating_ball_pattern()
    {
        return floating_ball_pattern;
    }

    public void setFloating_ball_pattern(String floating_ball_pattern)
    {
        this.floating_ball_pattern = floating_ball_pattern;
    }

    /**
     * Only the exact empty string triggers the fixed default name; a null field is not equal to ""
     * and is returned as null.
     */
    public String getPublic_accounts()
    {
        if ("".equals(public_accounts))
        {
            return "示例公众号";
        }
        return public_accounts;
    }

    public void setPublic_accounts(String public_accounts)
    {
        this.public_accounts = public_accounts;
    }

    /**
     * Falls back to the raw public_accounts field, not to getPublic_accounts, so when both fields
     * are empty this returns "" rather than the default name that getPublic_accounts gives;
     * TextUtils.isEmpty also treats null public_accounts2 as empty here.
     */
    public String getPublic_accounts2()
    {
        if (TextUtils.isEmpty(public_accounts2))
        {
            return public_accounts;
        }
        return public_accounts2;
    }

    public void setPublic_accounts2(String public_accounts2)
    {
        this.public_accounts2 = public_accounts2;
    }

    /**
     * Has no matching setter, so callers can read lelire but cannot change it through this class's
     * methods.
     */
    public String getLelire()
    {
        return lelire;
    }

    /**
     * The two ios_gdt_ds fields have getters only and, like the game image fields, are not printed
     * by toString.
     */
    public String getIos_gdt_ds_secret_key() {
        return ios_gdt_ds_secret_key;
    }

    public String getIos_gdt_ds_id() {
        return ios_gdt_ds_id;
    }

    public void setVideo_sdk_material_url(String video_sdk_material_url) {
        this.video_sdk_material_url = video_sdk_material_url;
    }

    public String getVideo_sdk_material_url() {
        return video_sdk_material_url;
    }

    /**
     * Prints the link and name fields, floating_ball_pattern, lelire and video_sdk_material_url,
     * but leaves out the three check flags, the three game image fields, the two ios_gdt_ds
     * fields, pay_discount and the inherited BaseData fields.
     */
    @Override
    public String toString() {
        return "AppInfoBean{" +
                "appid='" + appid + '\'' +
                ", appname='" + appname + '\'' +
                ", dev_name='" + dev_name + '\'' +
                ", content='" + content + '\'' +
                ", logo='" + logo + '\'' +
                ", home_url='" + home_url + '\'' +
                ", qrcode_url='" + qrcode_url + '\'' +
                ", qq_url='" + qq_url + '\'' +
                ", tg_url='" + tg_url + '\'' +
                ", kf_url='" + kf_url + '\'' +
                ", kf_vip_url='" + kf_vip_url + '\'' +
                ", policy_url='" + policy_url + '\'' +
                ", public_accounts='" + public_accounts + '\'' +
                ", public_accounts2='" + public_accounts2 + '\'' +
                ", floating_ball_pattern='" + floating_ball_pattern + '\'' +
                ", lottery_draw_url='" + lottery_draw_url + '\'' +
                ", rebate_url='" + rebate_url + '\'' +
                ", lelire='" + lelire + '\'' +
                ", video_sdk_material_url='" + video_sdk_material_url + '\'' +
                '}';
    }
}
