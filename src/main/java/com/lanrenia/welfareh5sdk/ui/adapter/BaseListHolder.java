/*
 * Per-row view cache that wraps a row's root view, registers itself as that view's tag and finds
 * child views by resource name through RUtil. Each findViewById result is kept by id, so repeated
 * lookups on a reused row skip the search. The setters cast the found child to ImageView or
 * TextView as their call needs.
 */
package com.lanrenia.welfareh5sdk.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrenia.welfareh5sdk.utils.RUtil;

import java.util.HashMap;
import java.util.Map;

public class BaseListHolder {

    private final View mRootView;
    /**
     * Maps resolved ids to child views; a lookup that finds no view stores null, and because the
     * check tests for null it is searched for again on the next call.
     */
    private final Map<Integer, View> views = new HashMap<>();
    private int position;

    public BaseListHolder(View mRootView) {
        this.mRootView = mRootView;
        mRootView.setTag(this);
    }

    public void setImageRes(String viewName, String drawableName) {

        ((ImageView) getView(viewName)).setImageResource(RUtil.drawable(drawableName));
    }

    public void setText(String viewName, String text) {
        ((TextView) getView(viewName)).setText(text);
    }

    public void setTextColor(String viewName, int color) {
        ((TextView) getView(viewName)).setTextColor(color);
    }

    public void setViewVisibility(String viewName, int visibility) {
        getView(viewName).setVisibility(visibility);
    }


    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public View getItemView() {
        return mRootView;
    }

    /**
     * The result is an unchecked cast to the caller's type, so a wrong type surfaces as a
     * ClassCastException where the value is used.
     */
    public <T extends View> T getView(String viewName) {
        int id = RUtil.id(viewName);
        if (views.get(id) == null) {
            View view =  mRootView.findViewById(id);
            views.put(id, view);
            return (T) view;
        }
        return (T) views.get(id);
    }

}
