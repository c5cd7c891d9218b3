/*
 * List adapter for coin purchase amounts. Each item shows a CoinBean's name, and during binding it
 * reports once the first bound item whose money reaches defaultCheckMoney, passing its text view
 * and position so the screen can preselect it.
 */
package com.lanrenia.welfareh5sdk.ui.view.coin;

import android.content.Context;
import android.widget.TextView;

import com.lanrenia.welfareh5sdk.data.CoinBean;
import com.lanrenia.welfareh5sdk.ui.adapter.BaseListAdapter;
import com.lanrenia.welfareh5sdk.ui.adapter.BaseListHolder;

import java.util.List;

public class CreateCoinOrderMoneyAdapter extends BaseListAdapter<CoinBean> {

    private OnDefaultCheckListener onDefaultCheckListener;
    private final int defaultCheckMoney;
    private boolean isCheck = false;

    public CreateCoinOrderMoneyAdapter(Context context, List<CoinBean> data,int defaultCheckMoney) {
        super(context,"sdk7477_create_coin_order_money_item", data);
        this.defaultCheckMoney = defaultCheckMoney;
    }

    public void setOnDefaultCheckListener(OnDefaultCheckListener onDefaultCheckListener) {
        this.onDefaultCheckListener = onDefaultCheckListener;
    }

    @Override
    protected void convert(BaseListHolder holder, CoinBean coinBean) {
        holder.setText("sdk7477_create_coin_order_money_item_money_tv",coinBean.getName());
        // isCheck latches after the first match and is never reset, so rebinding does not fire
        // again; while no listener is set, nothing latches. For example, with defaultCheckMoney 30
        // and items worth 6, 30 and 68 bound in that order, only the 30 item is reported; if no
        // item reaches 30, none is reported.
        if (!isCheck && onDefaultCheckListener != null && coinBean.getMoney() >= defaultCheckMoney) {
            isCheck = true;
            onDefaultCheckListener.OnDefaultCheck(
                    holder.getView("sdk7477_create_coin_order_money_item_money_tv")
                    ,coinBean
                    ,holder.getPosition());
        }

    }

    public interface OnDefaultCheckListener {
        void OnDefaultCheck(TextView tv,CoinBean bean,int position);
    }
}
