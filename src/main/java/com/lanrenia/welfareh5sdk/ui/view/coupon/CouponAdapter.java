/*
 * Binds each coupon to a row from the named item layout, filling money, minimum-spend, name and
 * expiry texts, and passes use-button taps with the coupon and row position to an optional
 * listener.
 */
package com.lanrenia.welfareh5sdk.ui.view.coupon;

import android.content.Context;
import android.view.View;

import com.lanrenia.welfareh5sdk.data.CouponBean;
import com.lanrenia.welfareh5sdk.ui.adapter.BaseListAdapter;
import com.lanrenia.welfareh5sdk.ui.adapter.BaseListHolder;

import java.util.List;

public class CouponAdapter extends BaseListAdapter<CouponBean> {
    /**
     * When null, use-button taps do nothing.
     */
    private OnUseItemClickListener useClickListener;

    public CouponAdapter(Context context, List<CouponBean> beanList) {
        super(context, "sdk7477_pay_coupon_item", beanList);
    }

    public void setUseClickListener(OnUseItemClickListener useClickListener) {
        this.useClickListener = useClickListener;
    }

    @Override
    protected void convert(BaseListHolder holder, CouponBean bean) {
        holder.setText("sdk7477_pay_coupon_item_money", bean.getMoney());
        // Each bind sets a new listener, replacing any earlier one, so the captured bean matches
        // this row's current coupon.
        holder.getView("sdk7477_pay_coupon_item_use").setOnClickListener((view)->{
            if(useClickListener != null){
                useClickListener.onClick(view, bean, holder.getPosition());
            }
        });

        // Reads "usable from N yuan spent"; a minimum of 50 shows 满50元可用.
        holder.setText("sdk7477_pay_coupon_item_min_pay", "满"+bean.getMinpaymoney()+"元可用");
        holder.setText("sdk7477_pay_coupon_item_name", bean.getName());
        holder.setText("sdk7477_pay_coupon_item_expire",bean.getExpireTitle());
    }

    public interface OnUseItemClickListener{
        void onClick(View v, CouponBean bean, int position);
    }
}
