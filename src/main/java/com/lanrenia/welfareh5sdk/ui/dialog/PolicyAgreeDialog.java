/*
 * Shows a non-cancelable consent dialog whose message contains a tappable policy link, plus deny
 * and agree buttons. Tapping the link opens SDKActivity with a web fragment that loads the policy
 * URL from the cached app info. Both buttons notify the SDK's event notifier. On the first game
 * launch, each button also reports its own analytics event once, guarded by a cached flag. Only
 * agree goes on to call the listener, and it does so after the dialog is dismissed.
 */
package com.lanrenia.welfareh5sdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lanrenia.welfareh5sdk.helper.AnalysisHelper;
import com.lanrenia.welfareh5sdk.helper.CacheHelper;
import com.lanrenia.welfareh5sdk.listener.YXNotifier;
import com.lanrenia.welfareh5sdk.ui.activity.SDKActivity;
import com.lanrenia.welfareh5sdk.utils.RUtil;

public class PolicyAgreeDialog extends Dialog {

    private PolicyAgreeListener policyAgreeListener;

    private PolicyAgreeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public PolicyAgreeDialog(Context context, PolicyAgreeListener policyAgreeListener) {
        this(context, RUtil.style("SDK7477_Dialog"));
        this.policyAgreeListener = policyAgreeListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before setContentView. It lets the content lay out behind the navigation bar
        // while keeping the layout stable.
        setFullscreen();
        setContentView(RUtil.layout("sdk7477_dialog_login_policy_agree"));
        setCancelable(false);
        initView();
    }

    private void setFullscreen() {
        Window window = getWindow();
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }

    private void initView() {
        TextView tv = findViewById(RUtil.id("sdk7477_login_policy_msg_tv"));
        // Builds the message with the policy phrase highlighted in orange and clickable. The
        // lambda runs when that phrase is tapped.
        CharSequence privacy = DialogUtils.checkKeyWordWithoutWithClick(Color.parseColor("#FF7D1F"),
                "请阅读并同意《用户协议及隐私政策》",
                "《用户协议及隐私政策》", () -> {
                    // These extras tell SDKActivity which fragment to host and how to present it,
                    // so the keys must match the ones SDKActivity reads.
                    Intent intent = new Intent(getContext(), SDKActivity.class);
                    intent.putExtra("fragment_tag", "WebPopupFragment");
                    intent.putExtra("cancelable", true);
                    intent.putExtra("is_fullscreen", true);
                    intent.putExtra("title", "用户服务协议及隐私保护政策");
                    intent.putExtra("url", CacheHelper.getCache().getAppInfo().getPolicy_url());
                    getContext().startActivity(intent);
                });
        tv.setText(privacy);
        // Without LinkMovementMethod the clickable span would not receive taps. The highlight
        // shown while the link is pressed is set to white.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setHighlightColor(Color.parseColor("#FFFFFF"));

        View cancelBtn = findViewById(RUtil.id("sdk7477_login_policy_cancel_tv"));
        cancelBtn.setOnClickListener(v -> {

            YXNotifier.getInstance().getEventNotifier().onClickDenyUserAgreement();
            // The cached flag makes the deny event report at most once, and only while the cached
            // first-open state is true. Later denials still reach the event notifier.
            if(CacheHelper.getCache().getFirstOpenGame()&&!CacheHelper.getCache().getFirstRejectProtocal()){
                AnalysisHelper.getInstance().onEventReport("jjzc");
                CacheHelper.getCache().setFirstRejectProtocal(true);
            }

            dismiss();
        });

        View agreeBtn = findViewById(RUtil.id("sdk7477_login_policy_agree_tv"));
        agreeBtn.setOnClickListener(v -> {

            YXNotifier.getInstance().getEventNotifier().onClickAgreeUserAgreement();

            if(CacheHelper.getCache().getFirstOpenGame()&&!CacheHelper.getCache().getFirstAgreeProtocal()){
                AnalysisHelper.getInstance().onEventReport("tyzc");
                CacheHelper.getCache().setFirstAgreeProtocal(true);
            }

            // The dialog is dismissed before the listener runs, so whatever the listener shows
            // next does not appear under this dialog.
            dismiss();
            policyAgreeListener.onPolicyAgree();
        });
    }

    public interface PolicyAgreeListener {
        void onPolicyAgree();
    }
}
