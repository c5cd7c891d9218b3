/*
 * Generic ListView adapter that inflates a row layout named by a string through RUtil and passes
 * each row's BaseListHolder and item to the subclass's convert. A holder is stored as its row
 * view's tag and read back when ListView hands in a recycled convertView. Both the data list and
 * the layout name can be replaced later, and each setter refreshes the list.
 */
package com.lanrenia.welfareh5sdk.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lanrenia.welfareh5sdk.utils.RUtil;

import java.util.List;

public abstract class BaseListAdapter<D> extends BaseAdapter {

    /**
     * Layout resource name; getView inflates nothing while this is null or empty.
     */
    private String viewId;
    private List<D> data;
    protected Context context;

    public BaseListAdapter(Context context, String viewId, List<D> data) {
        this.viewId = viewId;
        this.data = data;
        this.context = context;
    }

    /**
     * Leaves data null, so getCount returns 0 until setData supplies a list.
     */
    public BaseListAdapter(Context context, String viewId) {
        this.viewId = viewId;
        this.context = context;
    }


    public void setLayoutRes(String viewId) {
        this.viewId = viewId;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public D getItem(int position) {
        return data == null ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the row index.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // When data or viewId is missing, convertView is returned exactly as it was passed in.
        if (data != null && !TextUtils.isEmpty(viewId)) {
            BaseListHolder holder;
            if (convertView == null) {
                convertView = View.inflate(context, RUtil.layout(viewId), null);
                // The BaseListHolder constructor sets itself as the root view's tag, and the else
                // branch reads that tag back when a row is reused.
                holder = new BaseListHolder(convertView);
            } else {
                holder = (BaseListHolder) convertView.getTag();
            }
            // The position is set on every bind because a recycled holder may last have served a
            // different row.
            holder.setPosition(position);
            convert(holder, getItem(position));
        }
        return convertView;
    }

    protected abstract void convert(BaseListHolder holder, D item);

    public List<D> getData() {
        return data;
    }

    public void setData(List<D> data) {
        this.data = data;
        notifyDataSetChanged();
    }
}
