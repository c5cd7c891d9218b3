/*
 * Writes a bitmap as a PNG at quality 100 into the app's external Pictures directory, creating the
 * directory when needed. It returns whether the write succeeded.
 */
package com.lanrenia.welfareh5sdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片保存到应用的图片目录
 */
public class StorageUtil {
    public static boolean saveImage2AppPictures(Context context, Bitmap bitmap) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Returns false for a null bitmap, for no external files directory, or when the directory
        // cannot be created.
        if (bitmap == null || dir == null || (!dir.exists() && !dir.mkdirs())) {
            return false;
        }
        // The name carries the current millisecond, so two saves within the same millisecond write
        // to the same file.
        File file = new File(dir, "sdk7477_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
            return false;
        }
    }
}
