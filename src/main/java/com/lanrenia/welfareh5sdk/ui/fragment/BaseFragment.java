/*
 * Base class for the SDK's screens. Subclasses name a layout resource as a string, and
 * onCreateView inflates it, stores it in mContentView, then calls initData and initView in that
 * order before returning it. Each instance creates its own WelfareController. View lookups resolve
 * ids by name through RUtil against the inflated view, so they work only after onCreateView.
 * Toasts are posted to the main looper and shown on CacheHelper's current activity, not on the
 * fragment's own context.
 */
package com.lanrenia.welfareh5sdk.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.lanrenia.welfareh5sdk.helper.CacheHelper;
import com.lanrenia.welfareh5sdk.net.WelfareController;
import com.lanrenia.welfareh5sdk.ui.activity.SDKActivity;
import com.lanrenia.welfareh5sdk.utils.RUtil;

abstract public class BaseFragment extends Fragment {

    protected View mContentView;
    protected WelfareController controller;
    /**
     * Created the first time runOnUiThread is called.
     */
    private Handler mHandler;

    public BaseFragment() {
        controller = new WelfareController();
    }

    protected View getContentView() {
        return mContentView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(RUtil.layout(getLayoutId()), container, false);
        mContentView = view;
        initData();
        initView();
        return getContentView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected abstract String getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    /**
     * Requires the host activity to be an SDKActivity; any other host makes the cast throw
     * ClassCastException.
     */
    public void loadOtherFragment(String tag, BaseFragment fragment) {
        ((SDKActivity) getActivity()).loadFragment(tag, fragment);
    }


    public boolean onActivityBackPressed() {
        return true;
    }

    protected void runOnUiThread(Runnable runnable) {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        // Always posts, even when already on the main thread, so the runnable runs on a later loop
        // pass rather than straight away.
        mHandler.post(runnable);
    }

    protected View findViewById(int id) {
        return getContentView().findViewById(id);
    }

    protected <T extends View> T findViewByIdStr(String idStr) {
        int resId = RUtil.id(idStr);
        return getContentView().findViewById(resId);
    }

    protected int getViewId(String name) {
        return RUtil.id(name);
    }

    protected void showToast(final int message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(CacheHelper.getCache().getCurrentActivity(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    protected void showToast(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(CacheHelper.getCache().getCurrentActivity(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
