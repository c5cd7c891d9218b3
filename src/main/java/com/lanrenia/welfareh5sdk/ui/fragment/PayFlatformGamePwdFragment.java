/*
 * Collects a payment password in a PasswordEditText and checks it with the controller once the
 * input is finished. A valid code goes to the listener supplied by createFragment, while a
 * rejected code shows the message and clears the field. The close icon finishes the activity,
 * reports a cancel for cpOrderId, and 500 ms later shows the pay-failure dialog. The
 * change-password icon opens verification when the phone is bound, or a bind-phone tip when it is
 * not.
 */
package com.lanrenia.welfareh5sdk.ui.fragment;

import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrenia.welfareh5sdk.helper.CacheHelper;
import com.lanrenia.welfareh5sdk.helper.DialogHelper;
import com.lanrenia.welfareh5sdk.listener.YXNotifier;
import com.lanrenia.welfareh5sdk.net.WelfareController;
import com.lanrenia.welfareh5sdk.ui.fragment.phone.BindPhoneTipFragment;
import com.lanrenia.welfareh5sdk.ui.fragment.pwd.ChangeCoinPwdVerifyFragment;
import com.lanrenia.welfareh5sdk.ui.view.pwd.PasswordEditText;
import com.lanrenia.welfareh5sdk.utils.Util;

public class PayFlatformGamePwdFragment extends BaseFragment {

    private PasswordEditText payCodeEt;
    private PasswordEditText.OnTextChangeListener listener;
    private TextView payErrHint;
    private String cpOrderId;
    private ImageView close;
    private boolean portrait;

    /**
     * The listener and order id are set directly on the new instance instead of through fragment
     * arguments.
     */
    public static BaseFragment createFragment(String cpOrderId, PasswordEditText.OnTextChangeListener listener) {
        PayFlatformGamePwdFragment fragment = new PayFlatformGamePwdFragment();
        fragment.setEditTextListener(listener);
        fragment.cpOrderId = cpOrderId;
        return fragment;
    }

    @Override
    protected String getLayoutId() {
        return "sdk7477_pay_flatform_game_pwd_fragment";
    }

    @Override
    protected void initView() {

        // Stretches the host window to fill the screen in both dimensions.
        getActivity().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);

        payCodeEt = findViewByIdStr("et_pay_code");
        payErrHint = findViewByIdStr("pay_err_hint");
        payCodeEt.setOnTextChangeListener((text, finished) -> {
            if (finished) {
                // The server check runs only when the field reports the input as finished.
                controller.checkPayCode(requireActivity(), text, new WelfareController.ResultCallback<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        listener.onTextChange(text, true);
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        showToast(message);
                        payErrHint.setText(message);
                        payCodeEt.setText("");
                    }
                });
            }
        });
        close = findViewByIdStr("sdk7477_create_order_close_iv");
        close.setOnClickListener(view -> {
            requireActivity().finish();

            YXNotifier.getInstance().getPayNotifier().onCancel(cpOrderId);
            // The failure dialog is posted 500 ms later on the cached current activity, because
            // this fragment's activity has just been finished.
            new Handler(Looper.getMainLooper()).postDelayed(() ->
                    DialogHelper.getInstance().payFail(CacheHelper.getCache().getCurrentActivity()), 500);
        });
        findViewByIdStr("sdk7477_change_coin_pay_pwd_iv").setOnClickListener(view -> {
            // Only a phone_status of exactly "1" counts as bound; any other value leads to the
            // bind-phone tip.
            if (CacheHelper.getCache().getmUserInfo().phone_status.equals("1")) {
                loadOtherFragment("ChangeCoinPwdVerifyFragment", new ChangeCoinPwdVerifyFragment());
            } else {
                loadOtherFragment("BindPhoneTipFragment", BindPhoneTipFragment.createFragment("修改支付密码"));
            }
        });
    }

    @Override
    protected void initData() {
        portrait = Util.isPortrait(requireActivity());
    }

    public void setEditTextListener(PasswordEditText.OnTextChangeListener listener) {
        this.listener = listener;
    }

}
