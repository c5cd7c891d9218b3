/*
 * Base activity that hosts a stack of tagged BaseFragments in one container and configures its
 * window from Intent extras. onCreate reads the extras, sizes the window unless full-screen, and
 * inflates the subclass's layout by resource name; it must run before loadFragment, which needs
 * the FragmentManager it stores. loadFragment and onBackPressed keep the fragments map and the
 * fragmentTags stack in step: each tag on the stack has a map entry, and the top tag is the
 * fragment shown.
 */
package com.lanrenia.welfareh5sdk.ui.activity;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.lanrenia.welfareh5sdk.helper.CacheHelper;
import com.lanrenia.welfareh5sdk.ui.fragment.BaseFragment;
import com.lanrenia.welfareh5sdk.utils.RUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public abstract class BaseFragmentActivity extends FragmentActivity {
    protected abstract String getLayoutId();

    protected abstract String getContainerId();


    /**
     * Request code for requestPermission; results arrive in onRequestPermissionsResult with this
     * value.
     */
    public static final int PERMISSION_REQUEST_CODE =0x0011;

    public static final String FRAGMENT_TAG="fragment_tag";

    public static final String CANCELABLE="cancelable";

    public static final String FULLSCREEN ="is_fullscreen";

    public static final String INTERCEPT_DOWN ="is_intercept_down";

    protected Map<String, BaseFragment> fragments = new HashMap<>();

    protected boolean isCancelable=true;

    private Stack<String> fragmentTags = new Stack<>();

    protected String fragmentTag;

    protected boolean isFullscreen = false;

    private FragmentManager manager;

    private FragmentTransaction transaction;

    public boolean isInterceptDown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fresco is initialised with the activity held by CacheHelper, not necessarily this one.
        Fresco.initialize(CacheHelper.getCache().getCurrentActivity());
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        isInterceptDown = getIntent().getBooleanExtra(INTERCEPT_DOWN, false);
        isFullscreen = getIntent().getBooleanExtra(FULLSCREEN, false);
        // Unless full-screen was requested, the window is sized from the "activity_width" and
        // "activity_height" dimensions, looked up by name through RUtil.
        if (!isFullscreen) {
            int width = (int) getResources().getDimension(RUtil.dimen("activity_width"));
            int height = (int) getResources().getDimension(RUtil.dimen("activity_height"));
            getWindow().setLayout(width, height);
        }
        isCancelable = getIntent().getBooleanExtra(CANCELABLE, true);
        // setFinishOnTouchOutside is only ever called with true; a false extra leaves the window's
        // default in place.
        if (isCancelable) {
            setFinishOnTouchOutside(isCancelable);
        }
        manager = getSupportFragmentManager();
        fragmentTag = getIntent().getStringExtra(FRAGMENT_TAG);
        // The content view is set last, so the container named by getContainerId exists once
        // onCreate returns.
        setContentView(RUtil.layout(getLayoutId()));
    }

    public void loadFragment(String tag, BaseFragment fragment) {
        transaction = manager.beginTransaction();

        // init
        if (fragments.size() == 0) {
            // First fragment: it is added without any hide or show because nothing else is in the
            // container yet.
            transaction.add(RUtil.id(getContainerId()), fragment);
            transaction.commit();
            fragments.put(tag, fragment);
            fragmentTags.push(tag);
        }

        // list has the fragment -> show
        // pop the fragments above the target and show the target
        else if (fragments.containsKey(tag)) {

            // For a known tag the stored instance replaces the argument, so the fragment passed in
            // is discarded; all fragments are hidden first and only the target is shown again.
            for (Map.Entry<String, BaseFragment> item : fragments.entrySet()) {
                if (item.getKey().equals(tag)) {
                    fragment = item.getValue();
                }
                transaction.hide(item.getValue());
            }
            String topPageTag = fragmentTags.peek();
            // Tags above the target are popped and dropped from the map, e.g. stack A,B,C with tag
            // A removes C and then B. Those fragments are only hidden in this transaction, so they
            // stay attached to the FragmentManager.
            while (!topPageTag.equals(tag)) {
                fragments.remove(topPageTag);
                fragmentTags.pop();
                topPageTag = fragmentTags.peek();
            }

            transaction.show(fragment);
            transaction.commit();
        }

        // new fragment
        else {
            // New tag: every current fragment is hidden, then the new one is added and becomes the
            // top of the stack.
            for (BaseFragment item : fragments.values()) {
                transaction.hide(item);
            }
            transaction.add(RUtil.id(getContainerId()), fragment);
            transaction.show(fragment);
            transaction.commit();
            fragments.put(tag, fragment);
            fragmentTags.push(tag);
        }
    }

    @Override
    public void onBackPressed() {
        // The top fragment decides first: false from onActivityBackPressed consumes the press,
        // true pops it. At least one fragment must be on the stack, since peek on an empty Stack
        // throws.
        if (fragments.get(fragmentTags.peek()).onActivityBackPressed()) {
            if (fragments.size() > 1) {
                // With another fragment underneath, the top is hidden and the one below shown,
                // keeping the activity open.
                transaction = manager.beginTransaction();
                transaction.hide(fragments.get(fragmentTags.peek()));
                fragments.remove(fragmentTags.pop());
                transaction.show(fragments.get(fragmentTags.peek()));
                transaction.commit();
            } else {
                // The last fragment is removed before super handles Back, leaving both collections
                // empty.
                fragments.remove(fragmentTags.pop());
                super.onBackPressed();
            }
        } else {
            Log.d("test","onBackPressed() called");
        }
    }

    public  void requestPermission(String... permissions) {
        ActivityCompat.requestPermissions(this,permissions, PERMISSION_REQUEST_CODE);
    }

    public boolean checkPermission(String permission){
        return ContextCompat.checkSelfPermission(this,permission) == PackageManager.PERMISSION_GRANTED;
    }


    @Override
    protected void onDestroy() {
        // Once these are cleared, loadFragment or onBackPressed would throw NullPointerException,
        // so neither may run after destruction.
        fragments = null;
        fragmentTags = null;
        transaction = null;
        manager = null;
        super.onDestroy();
    }

    /**
     * 用于屏蔽按键（包括back键）
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false skips the superclass handler for every key, so its default key handling
        // does not run while the extra was set.
        if(isInterceptDown) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
