/*
 * Shows a prompt with a caller-supplied title asking the user to bind a phone number. The bind
 * entry closes this prompt and opens BindPhoneFragment, while the close icon only dismisses it.
 */
package com.lanrenia.welfareh5sdk.ui.fragment.phone;

import android.widget.TextView;

import com.lanrenia.welfareh5sdk.ui.fragment.BaseFragment;

/**
 * 绑定手机提示页面
 */
public class BindPhoneTipFragment extends BaseFragment {

    private String title;

    public static BaseFragment createFragment(String title) {
        BindPhoneTipFragment fragment = new BindPhoneTipFragment();
        // The title is stored in a plain field, so instances must come from this factory for
        // initView to have text to show.
        fragment.title = title;
        return fragment;
    }

    @Override
    protected void initView() {
        TextView titleTv = findViewByIdStr("sdk7477_binding_phone_tip_title_tv");
        titleTv.setText(title);
        findViewByIdStr("sdk7477_binding_phone_tip_to_binding_ll").setOnClickListener(v -> {
            requireActivity().onBackPressed();
            loadOtherFragment("BindPhoneFragment", new BindPhoneFragment());
        });
        findViewByIdStr("sdk7477_binding_phone_tip_close_iv").setOnClickListener(v -> requireActivity().onBackPressed());
    }

    @Override
    protected void initData() {

    }

    @Override
    protected String getLayoutId() {
        return "sdk7477_binding_phone_tip";
    }
}
