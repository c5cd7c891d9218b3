/*
 * Notice data: title, url, image links and content, readable through getters. The selected flag is
 * the only field with a setter.
 */
package com.lanrenia.welfareh5sdk.data.http;

/**
 * 公告：type 1 落地页，2 富文本，3 图片
 */
public class NoticeBean extends BaseData {
    private static final long serialVersionUID = 1L;

    private String title;
    private String url;
    private String imageLinks;
    private String content;
    private boolean selected;

    /**
     * type is not declared here; it comes from BaseData.
     */
    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getImageLinks() {
        return imageLinks;
    }

    public String getContent() {
        return content;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
