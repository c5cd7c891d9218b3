package com.lanrenia.welfareh5sdk.listener;

/**
 * Result of an image pick: success gives the path, thumbnail data and file name; failure gives
 * only a numeric code.
 */
public interface SelectImgNotifier {
    /** 获取图片成功 */
    void SelectImgSuccess(String imagePath,String thumbData,String imageName);
    /** 获取图片失败 */
    void SelectImgFail(long code );
}
