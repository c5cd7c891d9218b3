/*
 * Single activity that shows one SDK screen, chosen by the fragment tag in its launch Intent.
 * onCreate runs the base setup, which reads the tag and inflates "activity_sdk_fragment". It then
 * lays content out behind the navigation bar and loads the matching fragment into
 * "sdk_fragment_container". Results from launched activities are forwarded to WelfareH5SDK, and a
 * result code of PAY_RESULT_CODE closes the screen. A launch extra keyed by WebAction's class name
 * can make Back close the activity directly.
 */
package com.lanrenia.welfareh5sdk.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.lanrenia.welfareh5sdk.action.WebAction;
import com.lanrenia.welfareh5sdk.api.WelfareH5SDK;
import com.lanrenia.welfareh5sdk.ui.fragment.AutoLoginFragment;
import com.lanrenia.welfareh5sdk.ui.fragment.BaseFragment;
import com.lanrenia.welfareh5sdk.ui.fragment.CreateOrderFragment;
import com.lanrenia.welfareh5sdk.ui.fragment.IDVerifyFragment;
import com.lanrenia.welfareh5sdk.ui.fragment.LoginFragment;
import com.lanrenia.welfareh5sdk.ui.fragment.PolicyFragment;
import com.lanrenia.welfareh5sdk.ui.fragment.RedPacketFragment;
import com.lanrenia.welfareh5sdk.ui.fragment.RegisterFragment;
import com.lanrenia.welfareh5sdk.ui.fragment.WebFragment;
import com.lanrenia.welfareh5sdk.ui.fragment.WebPopupFragment;

public class SDKActivity extends BaseFragmentActivity {
    private boolean isFirst = true;
    /**
     * Compared against resultCode, not requestCode, in onActivityResult; a match finishes this
     * activity.
     */
    public static final int PAY_RESULT_CODE = 1001;

    public static final int PAY_REQUEST_CODE = 1002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super must run first because it sets fragmentTag and the content view that initView
        // loads into.
        setFullscreen();
        initView();
    }

    private void setFullscreen() {
        // Lays content out as if the navigation bar were hidden while keeping the layout stable as
        // system bars change; the bars themselves stay visible.
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }

    private void initView() {
        // A missing or empty tag leaves nothing to show, so the activity closes; return keeps the
        // checks below from reading a null tag.
        if (TextUtils.isEmpty(fragmentTag)) {
            finish();
            return;
        }
        // Tags are matched against each fragment class's simple name; the classes are distinct in
        // one package, so at most one branch loads. An unmatched tag loads nothing and leaves the
        // container empty.
        if (fragmentTag.equals(LoginFragment.class.getSimpleName())) {

            BaseFragment loginFragment = LoginFragment.createFragment();

            loadFragment(fragmentTag, loginFragment);
        }

        if (fragmentTag.equals(WebFragment.class.getSimpleName())) {
            WebFragment webFragment = new WebFragment();
            loadFragment(fragmentTag, webFragment);
        }

        if (fragmentTag.equals(RegisterFragment.class.getSimpleName())) {
            BaseFragment registerFragment = RegisterFragment.createFragment();
            loadFragment(fragmentTag, registerFragment);
        }

        if (fragmentTag.equals(AutoLoginFragment.class.getSimpleName())) {
            BaseFragment autoLoginFragment = AutoLoginFragment.createFragment();
            loadFragment(fragmentTag, autoLoginFragment);
        }

        if (fragmentTag.equals(PolicyFragment.class.getSimpleName())) {
            BaseFragment policyFragment = PolicyFragment.createFragment();
            loadFragment(fragmentTag, policyFragment);
        }

        if (fragmentTag.equals(RedPacketFragment.class.getSimpleName())) {
            BaseFragment redPacketFragment = RedPacketFragment.createFragment();
            loadFragment(fragmentTag, redPacketFragment);
        }

        if (fragmentTag.equals(CreateOrderFragment.class.getSimpleName())) {
            // The order screen needs a non-empty "order_info" extra, otherwise no fragment is
            // loaded; "role_info" is passed unchecked and is null when absent.
            if (!TextUtils.isEmpty(getIntent().getStringExtra("order_info"))) {
                BaseFragment createOrderFragment
                        = CreateOrderFragment.createFragment(getIntent().getStringExtra("order_info")
                        , getIntent().getStringExtra("role_info"));
                loadFragment(fragmentTag, createOrderFragment);
            }
        }

        if (fragmentTag.equals(WebPopupFragment.class.getSimpleName()))  {
            // Title and url go through unchecked and are null when their extras are absent.
            BaseFragment webPopupFragment = WebPopupFragment.createFragment(getIntent().getStringExtra("title"), getIntent().getStringExtra("url"));
            loadFragment(fragmentTag, webPopupFragment);
        }

        if (fragmentTag.equals(IDVerifyFragment.class.getSimpleName()))  {
            // The ID screen loads only when "FORMTAG" is non-empty; "UMTOKEN" and "PHONE" are
            // passed unchecked.
            if (!TextUtils.isEmpty(getIntent().getStringExtra("FORMTAG"))) {
                BaseFragment idVerifyFragment
                        = IDVerifyFragment.createFragment(getIntent().getStringExtra("FORMTAG")
                        , getIntent().getStringExtra("UMTOKEN"),getIntent().getStringExtra("PHONE"));
                loadFragment(fragmentTag, idVerifyFragment);
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the SDK first, whatever the request code, before the finish check
        // below.
        WelfareH5SDK.getSDK().onActivityResult(requestCode,resultCode,data);
        if (resultCode == PAY_RESULT_CODE) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // An extra keyed by WebAction's full class name equal to 1 closes the activity at once,
        // bypassing the fragment stack and its onActivityBackPressed check; the -1 default covers
        // the extra being absent.
        if(getIntent().getIntExtra(WebAction.class.getName(),-1)!=1) {
           super.onBackPressed();
        } else {
            finish();
        }

    }

    @Override
    protected String getContainerId() {
        // Returns a resource name, not an id; the base class resolves it through RUtil.
        return "sdk_fragment_container";
    }

    @Override
    protected String getLayoutId() {
        return "activity_sdk_fragment";
    }
}
