/*
 * Shows the policy-consent dialog: the agreement text gets a clickable policy title, cancel only
 * warns, and confirm runs onAgree. onAgree saves agreement with SPUtil, starts device-id setup if
 * it is not yet initialized, and finishes the host. It then opens the red-packet screen or calls
 * the policy listener's onAgree directly.
 */
package com.lanrenia.welfareh5sdk.ui.fragment;

import android.content.Intent;
import android.os.Build;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrenia.welfareh5sdk.helper.CacheHelper;
import com.lanrenia.welfareh5sdk.listener.YXNotifier;
import com.lanrenia.welfareh5sdk.oaid.AndroidOAIDAPI;
import com.lanrenia.welfareh5sdk.ui.activity.BaseFragmentActivity;
import com.lanrenia.welfareh5sdk.ui.activity.SDKActivity;
import com.lanrenia.welfareh5sdk.ui.dialog.DialogUtils;
import com.lanrenia.welfareh5sdk.utils.RUtil;
import com.lanrenia.welfareh5sdk.utils.SPUtil;

public class PolicyFragment extends BaseFragment {
    public static BaseFragment createFragment() {
        return new PolicyFragment();
    }

    /**
     * Guards confirm so repeated taps run onAgree only once per fragment instance; it is set
     * before the call and never reset.
     */
    private Boolean isAgree = false;

    @Override
    protected void initView() {
        String content = getResources().getString(RUtil.string("sdk7477_policy_content"));

        TextView contentTv = (TextView) findViewById(RUtil.id("sdk7477_policy_content_tv"));
        // Context.getColor is used on API 23 and later, and Resources.getColor below that. Tapping
        // the marked title opens SDKActivity hosting WebPopupFragment full screen on the app's
        // policy URL.
        contentTv.setText(DialogUtils.checkKeyWordWithoutWithClick(
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                CacheHelper.getCache().getCurrentActivity().getColor(RUtil.color("sdk7477_policy_btn_color")) :
                CacheHelper.getCache().getCurrentActivity().getResources().getColor(RUtil.color("sdk7477_policy_btn_color")),
                content,
                "《服务及隐私政策协议》",
                () -> {
                    Intent intent = new Intent(getContext(), SDKActivity.class);
                    intent.putExtra("fragment_tag", "WebPopupFragment");
                    intent.putExtra("cancelable", true);
                    intent.putExtra("is_fullscreen", true);
                    intent.putExtra("title", "用户服务协议及隐私保护政策");
                    intent.putExtra("url", CacheHelper.getCache().getAppInfo().getPolicy_url());
                    requireActivity().startActivity(intent);
                }));
        contentTv.setMovementMethod(LinkMovementMethod.getInstance());

        // The dialog stays open, so confirming is the only way past it.
        findViewById(RUtil.id("sdk7477_policy_cancel_tv"))
                .setOnClickListener(view -> Toast.makeText(getContext(),"需要同意协议才能继续游戏",Toast.LENGTH_SHORT).show());
        findViewById(RUtil.id("sdk7477_policy_confirm_tv")).setOnClickListener(view -> {
            if (isAgree) return;

            isAgree = true;
            onAgree();
        });
    }

    private void onAgree() {
        SPUtil.save(requireContext(), "SP_IS_AGREE_POLICY", true);

        if (!AndroidOAIDAPI.getInstance().getIsInit()) {
            AndroidOAIDAPI.getInstance().getDeviceId(getActivity().getApplication());
        }

        // finish only schedules teardown, so requireActivity and requireContext below still return
        // the host.
        requireActivity().finish();

        // The red packet opens only when the welfare_red_alert switch is on and
        // SP_IS_SHOW_RED_PACKET is still false. Otherwise the game is told directly that the
        // policy was accepted.
        if (CacheHelper.getCache().getSwitchBean().isWelfare_red_alert()
                && !SPUtil.get(requireContext(), "SP_IS_SHOW_RED_PACKET", false)) {
            Intent intent = new Intent(requireContext(), SDKActivity.class);
            intent.putExtra("fragment_tag", "RedPacketFragment");
            intent.putExtra("cancelable", false);
            intent.putExtra("is_fullscreen", true);
            requireActivity().startActivity(intent);
        } else {
            YXNotifier.getInstance().getPolicyListener().onAgree();
        }
    }

    @Override
    protected void initData() {
        // Only a BaseFragmentActivity host gets the flag; other hosts are left unchanged.
        if (requireActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) requireActivity()).isInterceptDown = true;
        }
    }
    @Override
    protected String getLayoutId() {
        return "sdk7477_policy_dialog";
    }
}
