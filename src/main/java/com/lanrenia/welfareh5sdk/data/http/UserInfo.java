/*
 * Holds a user's profile, balances and verification state as public fields on top of BaseData.
 * Numeric counters start at -1 rather than 0, so an unset count can be told apart from a zero
 * count.
 */
package com.lanrenia.welfareh5sdk.data.http;

public class UserInfo extends BaseData
{
    private static final long serialVersionUID = 1L;

    public String header_img = "";
    public String uid = "";
    public String username = "";
    public int vip_level = 0;
    //道具余额
    @Deprecated
    public int hand_coin = -1;

    //货币
    public double hand_coin_val = -1;

    public int coupon_num = -1;
    public int point = -1;
    /**
     * 绑定手机号状态
     */
    public String phone_status ="";

    /**
     * 实名认证状态
     */
    public String real_name_status = "";

    /**
     * 真实姓名
     */
    public String real_name = "";

    /**
     * 身份证号
     */
    public String id_card = "";

    /**
     * 是否设置支付验证密码
     */
    public int pay_pwd_status = -1;


}
