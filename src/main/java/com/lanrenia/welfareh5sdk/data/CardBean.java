/*
 * A card offer with id, title and nested price details. Missing JSON values default to null or 0.
 */
package com.lanrenia.welfareh5sdk.data;

/**
 * 月卡/年卡信息，由 H5 页面传入（id 1 月卡，2 年卡）
 */
public class CardBean {
    private String id;
    private String title;
    private Data data;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String title;
        private String desc;
        /**
         * Cost and original_cost are doubles. The pair lets a discount be shown, for example 30.0
         * against 45.0.
         */
        private double cost;
        private double original_cost;
        private int coin;
        /**
         * Day holds the card's length in days as an int, separate from the coin amount.
         */
        private int day;

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public double getCost() {
            return cost;
        }

        public double getOriginal_cost() {
            return original_cost;
        }

        public int getCoin() {
            return coin;
        }

        public int getDay() {
            return day;
        }
    }
}
