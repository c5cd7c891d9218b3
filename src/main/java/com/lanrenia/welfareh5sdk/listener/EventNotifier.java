package com.lanrenia.welfareh5sdk.listener;

/**
 * Login-flow and permission UI events. YXNotifier's default implementation only logs each one, so
 * a replacement must implement every method itself.
 */
public interface EventNotifier {
     void onInitSuccess();

     /** *Statement* 显示一键登录界面 **/
     void onShowOneClickLoginUi();

     /** *Statement* 显示手机/账号登录界面 **/
     void onShowLoginUi();

     /** *Statement* 一键登录界面->一键注册功能 **/
     void onClickOneClickRegisterBtn();

     /** *Statement* 账号密码登录界面->登录功能 **/
     void onClickAccountLoginBtn();

     /** *Statement* 账号密码登录界面->手机号快捷登录功能 **/
     void onClickPhoneLoginBtn();

     /** *Statement* 一键登录界面->一键登录功能 **/
     void onClickNowLoginBtn();

     /** *Statement* 登录界面，点击同意用户协议 **/
     void onClickAgreeUserAgreement();

     /** *Statement* 登录界面，点击不同意用户协议 **/
     void onClickDenyUserAgreement();

     /** *Statement* 登录界面 手机登录/注册界面 点击 实名认证 **/
     void onClickRealNameVerifyBtn();

     /** *Statement* 点击账号密码登录的入口 **/
     void onShowAccountPasswordUi();

     /** *Statement* 同意设备权限 **/
     void onAgreeDevicePermission();

     /** *Statement* 拒绝设备权限 **/
     void onDenyDevicePermission();

     /** *Statement* 同意文件权限 **/
     void onAgreeFilePermission();

     /** *Statement* 拒绝文件权限 **/
     void onDenyFilePermission();
}
