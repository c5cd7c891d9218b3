/*
 * Shows server-supplied announcements in one of three forms chosen by a type code: a full-screen
 * web page launched through SDKActivity, a rich-text dialog, or an image dialog that opens a link
 * when tapped. openNotice first compares the string saved under "IS_BULLETIN_SHOW" with today's
 * date formatted as dd/MM/yyyy, and when they match it shows nothing. The image dialog's checkbox
 * writes or removes that same key, so ticking it suppresses every notice type until the date
 * changes. The image is fetched asynchronously through WelfateApi, and the bitmap is applied on
 * the UI thread.
 */
package com.lanrenia.welfareh5sdk.helper;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.lanrenia.welfareh5sdk.api.WelfateApi;
import com.lanrenia.welfareh5sdk.data.http.NoticeBean;
import com.lanrenia.welfareh5sdk.net.WelfareController;
import com.lanrenia.welfareh5sdk.ui.activity.SDKActivity;
import com.lanrenia.welfareh5sdk.ui.dialog.RichTextNoticeDialog;
import com.lanrenia.welfareh5sdk.utils.LogUtils;
import com.lanrenia.welfareh5sdk.utils.RUtil;
import com.lanrenia.welfareh5sdk.utils.SPUtil;
import com.lanrenia.welfareh5sdk.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NoticeHelper {


    /**
     * Volatile so that a thread reading this field in getHelper without the lock sees a fully
     * constructed instance.
     */
    private static volatile NoticeHelper noticeHelper;

    //落地页公告
    public final static  String LANDING_ANNOUNCEMENT = "1";
    //富文本公告
    public final static  String RICH_TEXT_ANNOUNCEMENT = "2";
    //图片公告
    public final static  String IMAGE_URL_ANNOUNCEMENT = "3";

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each creating an instance.
     */
    public static NoticeHelper getHelper() {
        if (noticeHelper == null) {
            synchronized (NoticeHelper.class) {
                if (noticeHelper == null)
                    noticeHelper = new NoticeHelper();
            }
        }
        return noticeHelper;
    }


    /**
     * The type is matched against the three constants above; an unknown type shows nothing, and a
     * null type throws, because a String switch cannot take null.
     */
    public void openNotice(Context context, String type, List<NoticeBean> beans) {
        // 当天勾选过“今日不再提醒”则不再弹出
        if (new SimpleDateFormat("dd/MM/yyyy").format(new Date()).equals(SPUtil.get(context, "IS_BULLETIN_SHOW", ""))) {
            return;
        }
        switch (type) {
            // Every landing bean in the list starts its own activity, so two matching beans launch
            // the page twice.
            case LANDING_ANNOUNCEMENT:
                for (NoticeBean b : beans) {
                    if (b.getType().equals(LANDING_ANNOUNCEMENT)) {
                        openLandingPage(context, b.getTitle(), b.getUrl());
                    }
                }
                break;
            case RICH_TEXT_ANNOUNCEMENT:
                // The rich-text dialog gets the whole list unfiltered, unlike the other two cases,
                // which pick beans by their own type.
                new RichTextNoticeDialog(context, beans).show();
                break;
            case IMAGE_URL_ANNOUNCEMENT:
                for (NoticeBean b : beans) {
                    if (b.getType().equals(IMAGE_URL_ANNOUNCEMENT)) {
                        new ImageDialog(context, b.getImageLinks(), b.getUrl()).show();
                        // Only the first image bean is shown; returning here ends the loop.
                        return;
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * Passes the fragment tag, the fullscreen and cancelable flags, and the page url and title to
     * SDKActivity as intent extras.
     */
    private void openLandingPage(Context context, String title, String url) {
        Intent intent = new Intent(context, SDKActivity.class);
        intent.putExtra("fragment_tag", "WebFragment");
        intent.putExtra("cancelable", true);
        intent.putExtra("is_fullscreen", true);
        intent.putExtra("webview_url", url);
        intent.putExtra("webview_title", title);
        context.startActivity(intent);
    }

    public static class ImageDialog extends Dialog implements View.OnClickListener {
        private String imageUrl;
        private String jumpUrl;
        private ImageView ivNotice;
        private ImageView ivClose;
        private CheckBox dontReminds;

        public ImageDialog(Context context, String imageUrl, String jumpUrl) {
            super(context, RUtil.style("SDK7477_Dialog"));
            this.imageUrl = imageUrl;
            this.jumpUrl = jumpUrl;
            // Kept in a field because onCreate later hands it to getImage; the field is declared
            // below onCreate.
            this.context = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(RUtil.layout("sdk7477_dialog_notice_image"));
            // Back-press and outside taps cannot close the dialog, so iv_close is the only way to
            // dismiss it.
            setCancelable(false);
            initView();
            // Must follow initView, because the load callback writes into ivNotice.
            getImage(context);
        }

        private Context context;

        private void initView() {
            ivNotice = (ImageView) findViewById(RUtil.id("iv_notice"));
            ivClose = (ImageView) findViewById(RUtil.id("iv_close"));
            dontReminds = (CheckBox) findViewById(RUtil.id("sdk7477_dont_reminds_today"));
            ivClose.setOnClickListener(this);
            ivNotice.setOnClickListener(this);
            dontReminds.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Ticking stores today's date, which makes the check in openNotice match for
                    // the rest of the day; unticking deletes the key, so notices show again.
                    if (isChecked) {
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                        String dateStr = sdf.format(new Date());
                        SPUtil.save(getContext(), "IS_BULLETIN_SHOW", dateStr);
                    } else {
                        SPUtil.remove(getContext(), "IS_BULLETIN_SHOW");
                    }
                }
            });
        }

        /**
         * 获取服务端图片
         */
        private void getImage(Context context) {
            // A null url leaves the image view blank; an empty string is not caught here and is
            // still requested.
            if (imageUrl == null) {
                return;
            }
            WelfateApi.getApi().getImageBitmap(imageUrl, new WelfareController.ResultCallback<Bitmap>() {
                @Override
                public void onSuccess(final Bitmap bitmap) {
                    // The callback may arrive off the main thread, and views may only be changed
                    // on the UI thread.
                    Utils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ivNotice.setImageBitmap(bitmap);
                        }
                    });
                }

                @Override
                public void onFailed(int errorCode, String errorMsg) {
                    // A failure is only logged; the dialog stays open with no image and can still
                    // be closed.
                    LogUtils.e("公告图片加载失败");
                }
            });
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == ivNotice.getId()) {
                jumpUrl();
            } else if (id == ivClose.getId()) {
                dismiss();
            }
        }


        private void jumpUrl() {
            // With no jump url, tapping the image does nothing.
            if (TextUtils.isEmpty(jumpUrl)) {
                return;
            }
            Uri uri = Uri.parse(jumpUrl);
            // ACTION_VIEW lets the system choose an app that handles the url's scheme.
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            getContext().startActivity(intent);
        }

        @Override
        public void dismiss() {
            super.dismiss();
        }
    }
}
