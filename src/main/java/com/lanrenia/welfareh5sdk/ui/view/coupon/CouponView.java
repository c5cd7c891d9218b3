/*
 * Lists the user's coupons and lets one of them start a coin order. Construction requests the
 * coupon list behind a progress dialog; on success the list is stored and an adapter is attached,
 * and on failure only the dialog is closed. A use tap builds an order view for that coupon, caches
 * it and shows it in the web dialog, whose back button returns to the web page; setWebDialog must
 * have been called before such a tap.
 */
package com.lanrenia.welfareh5sdk.ui.view.coupon;

import android.content.Context;
import android.widget.ListView;

import com.lanrenia.welfareh5sdk.data.CouponBean;
import com.lanrenia.welfareh5sdk.helper.CacheHelper;
import com.lanrenia.welfareh5sdk.helper.DialogHelper;
import com.lanrenia.welfareh5sdk.net.WelfareController;
import com.lanrenia.welfareh5sdk.ui.dialog.WebDialog;
import com.lanrenia.welfareh5sdk.ui.view.base.BaseView;
import com.lanrenia.welfareh5sdk.ui.view.coin.CreateCoinOrderView;

import java.util.List;

public class CouponView extends BaseView {

    private ListView lvCoupon;
    private WebDialog webDialog;
    private List<CouponBean> couponBeans;

    public CouponView(Context context) {
        super(context);
        initData();
    }

    public void setWebDialog(WebDialog webDialog){
        this.webDialog = webDialog;
    }

    private void initData(){
        DialogHelper.getInstance().showProgress(context, "正在加载代金卷，请稍后...");
        new WelfareController().couponList(context, new WelfareController.ResultCallback<List<CouponBean>>() {
            @Override
            public void onSuccess(List<CouponBean> models) {
                // The adapter is built from this list, so it must be set before bindData runs.
                couponBeans = models;
                bindData();
                DialogHelper.getInstance().hideProgress();
            }

            @Override
            public void onFailed(int code, String message) {
                // No adapter is attached here, so the list stays empty.
                DialogHelper.getInstance().hideProgress();
            }
        });
    }

    @Override
    protected void initView() {
        lvCoupon = findViewByIdStr("sdk7477_pay_coupon_lv");
    }

    private void bindData(){
        CouponAdapter adapter = new CouponAdapter(context, couponBeans);
        adapter.setUseClickListener((view, bean, position)->{
            CreateCoinOrderView createCoinOrderView = new CreateCoinOrderView(context, bean);
            CacheHelper.getCache().setCreateCoinOrderView(createCoinOrderView);
            createCoinOrderView.setWebDialog(webDialog);
            // Back goes to the web page rather than back to this coupon list.
            createCoinOrderView.setBackClickListener((backView)->{
                webDialog.toWebPage();
            });

            webDialog.toRawPage(createCoinOrderView.getView());
        });

        lvCoupon.setAdapter(adapter);
    }

    @Override
    protected String getLayoutName() {
        return "sdk7477_pay_coupon";
    }

    @Override
    protected String getTitleName() {
        return "代金券";
    }
}
