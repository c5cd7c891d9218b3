/*
 * Lists saved account names, showing each in tv_item alongside a delete icon that reports the
 * row's position to the listener passed at construction.
 */
package com.lanrenia.welfareh5sdk.ui.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

public class HistoryAccountListAdapter extends BaseListAdapter<String> {

    DelItemClickListener delItemClickListener;

    public interface DelItemClickListener{
        void onClick(int position);
    }

    public HistoryAccountListAdapter(Context context, String viewId, List<String> data,DelItemClickListener delItemClickListener) {
        super(context, viewId, data);
        this.delItemClickListener = delItemClickListener;
    }

    @Override
    protected void convert(BaseListHolder holder, String item) {
        holder.setText("tv_item", item);
        // The click handler reads holder.getPosition() when tapped, so a recycled row reports the
        // position it was last bound to.
        holder.getView("iv_account_del").setOnClickListener(view -> {
            delItemClickListener.onClick(holder.getPosition());
        });
    }
}
