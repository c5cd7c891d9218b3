/*
 * Home page data: three lists of buttons, one each for the bottom, nav and top areas.
 */
package com.lanrenia.welfareh5sdk.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户中心首页信息：底部按钮、导航与顶部栏
 */
public class HomeInfoBean {
    /**
     * Starts as an empty list. Gson uses the implicit no-arg constructor, so a response without
     * the key still gives an empty list. An explicit null in the JSON replaces it with null.
     */
    private List<InfoBean> bottom = new ArrayList<>();
    private List<InfoBean> nav = new ArrayList<>();
    private List<InfoBean> top = new ArrayList<>();

    /**
     * Returns the live list, so changes made by a caller change this object.
     */
    public List<InfoBean> getBottom() {
        return bottom;
    }

    public List<InfoBean> getNav() {
        return nav;
    }

    public List<InfoBean> getTop() {
        return top;
    }

    /**
     * One button: zone name, page URL, and the normal and chosen icon text.
     */
    public static class InfoBean {
        private String zone_name;
        private String h5_url;
        private String icon;
        private String chosen_icon;
        /* 本地默认按钮，图标为资源名 */
        private boolean isDefault;

        public String getZone_name() {
            return zone_name;
        }

        public void setZone_name(String zone_name) {
            this.zone_name = zone_name;
        }

        public String getH5_url() {
            return h5_url;
        }

        public void setH5_url(String h5_url) {
            this.h5_url = h5_url;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getChosen_icon() {
            return chosen_icon;
        }

        public void setChosen_icon(String chosen_icon) {
            this.chosen_icon = chosen_icon;
        }

        public boolean isDefault() {
            return isDefault;
        }

        public void setDefault(boolean isDefault) {
            this.isDefault = isDefault;
        }
    }
}
