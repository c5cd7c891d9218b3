/*
 * Lists the event names that must be judged by the server before third-party reporting; the list
 * starts empty.
 */
package com.lanrenia.welfareh5sdk.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 需要先经服务器判断才上报第三方的事件（active、register、pay）
 */
public class ReportCheckSetting {
    public List<String> needCheckEvent = new ArrayList<>();
}
