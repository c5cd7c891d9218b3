/*
 * Base for SDK screens built from a layout found by name. The constructor inflates the layout that
 * getLayoutName names, sets up the shared title bar's back icon and title text, and then calls
 * initView so subclasses can look up their own views with findViewByIdStr.
 */
package com.lanrenia.welfareh5sdk.ui.view.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrenia.welfareh5sdk.utils.RUtil;

public abstract class BaseView {
    protected Context context;
    private final View view;
    private TextView tvTitle;
    private OnBackClickListener backClickListener;

    public void setBackClickListener(OnBackClickListener backClickListener) {
        this.backClickListener = backClickListener;
    }

    /**
     * initTitle and initView run inside this constructor, before a subclass's field initializers
     * and constructor body. Those overrides, and getTitleName, therefore cannot use subclass
     * fields yet.
     */
    public BaseView(Context context) {
        this.context = context;
        this.view = LayoutInflater.from(context).inflate(RUtil.layout(getLayoutName()),null);
        initTitle();
        initView();
    }

    private void initTitle() {
        ImageView ivBack = findViewByIdStr("sdk7477_pay_title_back");
        ivBack.setOnClickListener((View v)->{
            // The listener is read when the icon is clicked, so it may be set at any time after
            // construction; until then a click does nothing.
            if (backClickListener != null){
                backClickListener.onClick(v);
            }
        });
        tvTitle = findViewByIdStr("sdk7477_pay_title_name");
        tvTitle.setText(getTitleName());
    }

    protected void setTitleName(String title){
        tvTitle.setText(title);
    }

    protected <T extends View> T findViewByIdStr(String idStr){
        return view.findViewById(RUtil.id(idStr));
    }

    protected abstract void initView();
    protected abstract String getLayoutName();
    protected abstract String getTitleName();

    public View getView() {
        return view;
    }

    public interface OnBackClickListener{
        void onClick(View v);
    }
}
