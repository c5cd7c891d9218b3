/*
 * Carries the server's report decision string and nested report data with the amount to report.
 */
package com.lanrenia.welfareh5sdk.data;

/**
 * 是否上报第三方："0" 只上报自有统计；reportData.pay_money 为上报金额
 */
public class ReportJudgeBean {
    public String report;
    public ReportData reportData;

    public static class ReportData {
        public String pay_money;
    }
}
