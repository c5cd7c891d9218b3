package com.lanrenia.richtext.callback;

/**
 * 富文本中的链接被点击
 */
public interface OnUrlClickListener {
    /**
     * @return true 表示已处理，不再按默认方式打开链接
     */
    boolean urlClicked(String url);
}
