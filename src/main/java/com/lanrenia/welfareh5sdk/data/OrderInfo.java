/*
 * Order state shared by the payment screens through Gson, with field names as the JSON keys, for
 * example "cPOrderID". Amount and ReportAmount are doubles. Price and ExchangeRate are ints.
 */
package com.lanrenia.welfareh5sdk.data;

/**
 * 订单信息：游戏的订单号与商品，SDK 的订单号，金额（元）。Gson 序列化后在界面间传递。
 */
public class OrderInfo {
    private String cPOrderID; //游戏订单号
    private String sPOrderID; //SDK订单号
    private String ProductID;
    private String ProductName;
    /**
     * ProductDesc and ItemTypes have setters only, but Gson still writes them.
     */
    private String ProductDesc;
    private String ItemTypes;
    private String ExtrasParams;
    private String CurrencyCode;
    /**
     * Price and ExchangeRate are ints with setters only, so they travel in the JSON even though
     * nothing here reads them back.
     */
    private int Price;
    private int ExchangeRate;
    /**
     * Numeric channel code. PayChannels turns 1 to 3 into names, and any other code into its
     * digits.
     */
    private int PayChannel;
    private double Amount;
    /**
     * Kept separate from Amount, so the reported value can differ from the charged one.
     */
    private double ReportAmount; //上报第三方的金额

    public String getcPOrderID() {
        return cPOrderID;
    }

    public void setcPOrderID(String cPOrderID) {
        this.cPOrderID = cPOrderID;
    }

    public String getsPOrderID() {
        return sPOrderID;
    }

    public void setsPOrderID(String sPOrderID) {
        this.sPOrderID = sPOrderID;
    }

    public String getProductID() {
        return ProductID;
    }

    public void setProductID(String productID) {
        ProductID = productID;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public void setProductDesc(String productDesc) {
        ProductDesc = productDesc;
    }

    public void setItemTypes(String itemTypes) {
        ItemTypes = itemTypes;
    }

    public String getExtrasParams() {
        return ExtrasParams;
    }

    public void setExtrasParams(String extrasParams) {
        ExtrasParams = extrasParams;
    }

    public String getCurrencyCode() {
        return CurrencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        CurrencyCode = currencyCode;
    }

    public void setPrice(int price) {
        Price = price;
    }

    public void setExchangeRate(int exchangeRate) {
        ExchangeRate = exchangeRate;
    }

    public int getPayChannel() {
        return PayChannel;
    }

    public void setPayChannel(int payChannel) {
        PayChannel = payChannel;
    }

    public double getAmount() {
        return Amount;
    }

    public void setAmount(double amount) {
        Amount = amount;
    }

    public double getReportAmount() {
        return ReportAmount;
    }

    public void setReportAmount(double reportAmount) {
        ReportAmount = reportAmount;
    }

    @Override
    public String toString() {
        // Shows only the order IDs, product and Amount. Price, channel and ReportAmount are left
        // out.
        return "OrderInfo{" +
                "cPOrderID='" + cPOrderID + '\'' +
                ", sPOrderID='" + sPOrderID + '\'' +
                ", ProductID='" + ProductID + '\'' +
                ", ProductName='" + ProductName + '\'' +
                ", Amount=" + Amount +
                '}';
    }
}
