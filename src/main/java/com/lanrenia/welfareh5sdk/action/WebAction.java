package com.lanrenia.welfareh5sdk.action;

/**
 * 网页界面的动作，类名用作 Intent 参数名：值为 1 时页面加载完即关闭，返回键直接关闭
 */
public class WebAction {
}
