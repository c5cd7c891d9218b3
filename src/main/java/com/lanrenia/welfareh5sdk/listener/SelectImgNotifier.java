package com.lanrenia.welfareh5sdk.listener;

/**
 * Result of an image pick: success gives the image's URI, its file path and its Base64 data;
 * failure gives only a numeric code.
 */
public interface SelectImgNotifier {
    /** 获取图片成功 */
    void SelectImgSuccess(String imageUri,String imagePath,String imageBase64);
    /** 获取图片失败 */
    void SelectImgFail(long code );
}
