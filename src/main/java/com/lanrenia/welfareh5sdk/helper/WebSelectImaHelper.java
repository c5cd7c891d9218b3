/*
 * Lets a caller pick one image from the device gallery and hands it back to a listener as a Base64
 * string with its URI. selectImage stores the activity and notifier in the shared singleton and
 * fires a pick intent. The host's result handling then calls setImageURI with the returned URI,
 * which checks the size, encodes the bytes and reports success or failure. Because that state
 * lives in the singleton, selectImage must run before setImageURI, and a second selectImage
 * replaces the pending notifier. The remaining helpers copy a URI's bytes into cache files.
 */
package com.lanrenia.welfareh5sdk.helper;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.lanrenia.welfareh5sdk.listener.SelectImgNotifier;
import com.lanrenia.welfareh5sdk.ui.dialog.WebDialog;
import com.lanrenia.welfareh5sdk.utils.RUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * description: 用户 选照片
 */
public class WebSelectImaHelper {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile WebSelectImaHelper INSTANCE = null;

    /**
     * Set on each selectImage call. getFileSize, uriToBase64, the toasts and the copy helpers all
     * resolve content through it, so they depend on selectImage having run first.
     */
    private Activity mActivity;

    //1.相机的requestCode
    private static final int REQ_CAMERA = 1;
    //2.相册的requestCode
    private static final int REQ_CHOOSE = 2;
    private WebDialog mwebDialog;
    private static final String TAG = "WebSelectImaHelper";

    private WebSelectImaHelper() {
    }

    public static WebSelectImaHelper getInstance() {
        // The first check skips locking once the instance exists; the second, inside the lock,
        // keeps two racing threads from both constructing it.
        if (INSTANCE == null) {
            synchronized (WebSelectImaHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new WebSelectImaHelper();
                }
            }
        }
        return INSTANCE;
    }

    private SelectImgNotifier selectImgNotifier = null;
    /**
     * Request code REQ_CHOOSE (2) tags the gallery result so the host's onActivityResult can route
     * it here. When external storage is not mounted it returns without launching anything, but the
     * notifier has already been stored.
     */
    public void selectImage(Activity activity, SelectImgNotifier selectImgNotifier) {
        this.mActivity = activity;
        this.selectImgNotifier = selectImgNotifier;
        if (!hasSDcard()) {
            return;
        }
        // 打开相册
        Intent openAlbumIntent = new Intent();
        openAlbumIntent.setType("image/*");
        openAlbumIntent.setAction(Intent.ACTION_PICK);
        openAlbumIntent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        Log.i(TAG, "openAlbum: ");
        activity.startActivityForResult(openAlbumIntent, REQ_CHOOSE);
    }



    public void setImageURI(Uri uri, String file){
        // A null notifier means no pick is pending or a result was already delivered, so stray
        // results are ignored.
        if (selectImgNotifier == null) return;

        Log.i(TAG, "setImageURI: "+uri);
        try {
            // Size is in KiB by integer division: 1,572,864 bytes / 1024 = 1536, which exceeds
            // 1024 and fails with 1536 passed to SelectImgFail. A size of 0 (unknown scheme or no
            // SIZE column) passes the check.
            long sizes = getFileSize(uri) / 1024;
            Log.i(TAG, "setImageURI: "+sizes);

            if (sizes > 1024) {
                selectImgNotifier.SelectImgFail(sizes);
                return;
            }

            String imageBase64 = uriToBase64(uri);
            // Null means the stream could not be read; this reports 0, so the listener can tell it
            // apart from the too-large case, which passes the KiB size.
            if (imageBase64 == null) {
                selectImgNotifier.SelectImgFail(0);
                return;
            }
            selectImgNotifier.SelectImgSuccess(uri.toString(),file, imageBase64);
            // Cleared only after success, so the same notifier stays set after any failure.
            selectImgNotifier = null;
        } catch (Exception e) {
            // Catches runtime errors from the size lookup or encoding, shows a toast and reports
            // failure code 0.
            Toast.makeText(mActivity, "图片处理失败", Toast.LENGTH_SHORT).show();
            selectImgNotifier.SelectImgFail(0);
        }
    }



    /**
     * 判读内存卡是否存在
     */
    private boolean hasSDcard() {
        // Only MEDIA_MOUNTED counts as available; any other state shows a toast and blocks the
        // picker.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            Toast.makeText(mActivity, "请插入手机存储卡再使用本功能", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    public long getFileSize(Uri uri) {
        long size = 0;
        if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            ContentResolver resolver = mActivity.getContentResolver();
            try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                    if (sizeIndex != -1) {
                        size = cursor.getLong(sizeIndex);
                    }
                }
            }
        } else if (uri.getScheme().equals(ContentResolver.SCHEME_FILE)) {
            File file = new File(uri.getPath());
            size = file.length();
        }
        return size;
    }


    public File getFileFromUri(Context context, Uri uri) throws IOException {
        ContentResolver contentResolver = context.getContentResolver();
        // Copies the stream into cacheDir/temp_image.jpg with a 1024-byte buffer, overwriting any
        // earlier copy. getShareableUri writes the same file, so the two share it.
        InputStream inputStream = contentResolver.openInputStream(uri);
        File tempFile = new File(context.getCacheDir(), "temp_image.jpg");
        FileOutputStream outputStream = new FileOutputStream(tempFile);

        byte[] buffer = new byte[1024];
        int length;
        while ((length = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, length);
        }

        outputStream.close();
        inputStream.close();

        return tempFile;
    }


    /**
     * Reads the whole stream into memory before encoding, so memory use grows with image size.
     * Base64.DEFAULT inserts line breaks into the output. Returns null on IOException.
     */
    public String uriToBase64(Uri uri) {
        try {
            // 打开InputStream通过给定的URI
            InputStream inputStream = mActivity.getContentResolver().openInputStream(uri);

            // 将InputStream转换为字节数组，读到流结束为止
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            inputStream.close();
            byte[] bytes = out.toByteArray();

            // 将字节数组编码为Base64字符串
            return Base64.encodeToString(bytes, Base64.DEFAULT);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Names the copy IMG_yyyyMMdd_HHmmss.jpg in the external cache directory, so two copies made
     * in the same second share a name and the later one overwrites the earlier. Both streams are
     * closed by try-with-resources.
     */
    private File copyImageToCache(Uri uri) throws IOException {
        // 创建一个唯一的文件名
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "IMG_" + timeStamp + ".jpg";

        // 获取应用的缓存目录
        File cacheDir = mActivity.getExternalCacheDir();
        File imageFile = new File(cacheDir, imageFileName);

        // 使用 try-with-resources 语句来确保流的关闭
        try (InputStream is = mActivity.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(imageFile)) {
            byte[] buffer = new byte[1024];
            int length;
            while ((length = is.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }
        }

        return imageFile;
    }

    /**
     * Copies into cacheDir/temp_image.jpg and returns a FileProvider content URI with authority
     * package name + ".fileprovider". That authority must match a provider declared for the app,
     * or getUriForFile throws IllegalArgumentException.
     */
    private Uri getShareableUri(Uri originalUri) throws IOException {
        ContentResolver contentResolver = mActivity.getContentResolver();
        InputStream inputStream = contentResolver.openInputStream(originalUri);

        // Copy the image into the app's cache directory
        File tempFile = new File(mActivity.getCacheDir(), "temp_image.jpg");
        FileOutputStream outputStream = new FileOutputStream(tempFile);

        byte[] buffer = new byte[1024];
        int length;
        while ((length = inputStream.read(buffer)) > 0) {
            outputStream.write(buffer, 0, length);
        }

        inputStream.close();
        outputStream.close();

        // Generate a shareable URI for the new file
        return FileProvider.getUriForFile(mActivity, RUtil.getPackageName() +".fileprovider", tempFile);
    }

}
