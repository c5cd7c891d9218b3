/*
 * Shows a full-screen, non-cancelable dialog holding a video view and a close button that needs a
 * quick double tap to dismiss. videoPlay loads a URI into the video view and keeps it looping in
 * two ways: it enables MediaPlayer looping once the media is prepared, and it restarts playback on
 * completion. Toasts are posted to the UI thread and attached to the cached current activity.
 */
package com.lanrenia.welfareh5sdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.lanrenia.welfareh5sdk.R;
import com.lanrenia.welfareh5sdk.helper.CacheHelper;
import com.lanrenia.welfareh5sdk.utils.RUtil;
import com.lanrenia.welfareh5sdk.utils.Utils;

public class RedPackVideoDialog extends Dialog {

    private static String TAG="RedPackVideoDialog";

    private FrameLayout closeBtn;

    private VideoView videoView;


    /**
     * These hold the time of the previous close tap in ms and the count of consecutive taps that
     * were each under 300 ms apart. Both persist across taps, and only a slow tap resets the
     * count.
     */
    private long last_click = 0;
    private int click_count = 0;

    public RedPackVideoDialog(Context context) {
        super(context, RUtil.style("SDK7477_Dialog"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.sdk7477_dialog_red_task_video);
        setCancelable(false);
        // Pan mode keeps focused input visible. The MATCH_PARENT window size makes the dialog
        // cover the whole screen.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        videoView = findViewByIdStr("sdk7477_pack_video");
        closeBtn = findViewByIdStr("close_btn");
        closeBtn.setOnClickListener(v -> closeDialog());

    }

    // Dismisses only after two clicks less than 300 ms apart
    private void closeDialog(){
        // Example: taps at 5000 and 5200 ms give a step of 200, so the count goes from 1 to 2 and
        // the dialog closes. The very first tap compares against 0, so it always starts a new run
        // at 1.
        long current_click=System.currentTimeMillis();
        long step=current_click-last_click;
        if (step<300){
            click_count++;
        }else {
            click_count=1;
        }
        last_click=current_click;

        Log.i(TAG, "closeDialog: "+ click_count);

        if (click_count>=2){
            dismiss();
        }
    }

    private void videoPlay(String videoPath){

        videoView.setVideoURI(Uri.parse(videoPath));
        videoView.start();
        setupVideoLooping();
    }

    /**
     * The prepared listener turns looping on and starts playback once the media is ready. The
     * completion listener also restarts playback whenever completion is reported.
     */
    private void setupVideoLooping() {
        videoView.setOnPreparedListener(mediaPlayer -> {
            mediaPlayer.setLooping(true);
            videoView.start();
        });
        videoView.setOnCompletionListener(mediaPlayer -> videoView.start());
    }

    protected <T extends View> T findViewByIdStr(String id){
        return findViewById(RUtil.id(id));
    }

    /**
     * The toast is posted to the UI thread so this can be called from any thread. It uses the
     * cached current activity rather than the dialog's context.
     */
    protected void showToast(String msg) {
        Utils.runOnUiThread(
                new Runnable(){
                    @Override
                    public void run() {
                        Toast.makeText(CacheHelper.getCache().getCurrentActivity(),msg,Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }
}
