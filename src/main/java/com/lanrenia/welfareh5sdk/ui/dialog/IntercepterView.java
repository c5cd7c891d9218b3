/*
 * Blocks the game with a dialog in one of two modes chosen by the type string. TYPE_EMULATOR shows
 * a fixed notice and hides the copy button, while any other type shows the hint followed by the
 * device number in the theme color. The device number comes from the constructor or, when empty,
 * from DeviceUtil. Back presses and outside touches do nothing, so apart from the copy and contact
 * actions handled in onClick, the exit button is the only way out offered here.
 */
package com.lanrenia.welfareh5sdk.ui.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrenia.welfareh5sdk.helper.CacheHelper;
import com.lanrenia.welfareh5sdk.utils.DeviceUtil;
import com.lanrenia.welfareh5sdk.utils.RUtil;
import com.lanrenia.welfareh5sdk.utils.Util;

public class IntercepterView extends Dialog implements View.OnClickListener {

    public static final String TYPE_EMULATOR = "1";
    public static final String TYPE_BANNED = "2";
    private TextView tvTips;
    private TextView tvCopy;
    private TextView tvExit;
    private TextView tvContactUs;
    /**
     * Default notice for the emulator case; the three-argument constructor replaces it only for
     * TYPE_BANNED.
     */
    private String hint = "游戏暂不支持模拟器运行。若系统检测有误,请联系客服。";
    private String currentType = TYPE_EMULATOR;
    View rootView;
    private String deviceNum;

    /**
     * Keeps the emulator type and a null device number, so initView fetches the id from
     * DeviceUtil; this constructor also uses the default dialog theme instead of SDK7477_Dialog.
     */
    public IntercepterView(Context context) {
        super(context);
    }

    public IntercepterView(Context context, String type, String deviceNum) {
        super(context, RUtil.style("SDK7477_Dialog"));
        if (type.equals(IntercepterView.TYPE_BANNED)) {
            hint = "设备异常，请联系客服上报您的错误编码：";
        }
        this.currentType = type;
        this.deviceNum = deviceNum;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = View.inflate(getContext(), RUtil.layout("intercept_dialog"), null);
        setContentView(rootView);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        tvTips = findViewById(RUtil.id("tv_tips"));
        tvCopy = findViewById(RUtil.id("tv_copy"));
        tvExit = findViewById(RUtil.id("tv_exit"));
        tvContactUs = findViewById(RUtil.id("tv_contact_us"));
        tvCopy.setOnClickListener(this);
        tvExit.setOnClickListener(this);
        tvContactUs.setOnClickListener(this);
        if (TextUtils.isEmpty(deviceNum)) {
            deviceNum = DeviceUtil.get7477DeviceId(getContext());
        }
        // Only the exact string TYPE_EMULATOR hides the copy button; a type such as "3" keeps the
        // emulator hint but still gets the colored device number appended.
        if (currentType.equals(TYPE_EMULATOR)) {
            tvCopy.setVisibility(View.GONE);
            tvTips.setText(hint);
        } else {
            tvTips.setText(getTipsContent());
        }
    }

    private void copyDeviceNum() {
        ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        //复制内容到剪切板
        cmb.setPrimaryClip(ClipData.newPlainText("Text", deviceNum));
        Toast.makeText(CacheHelper.getCache().getCurrentActivity(), "复制成功", Toast.LENGTH_SHORT).show();
    }

    private CharSequence getTipsContent() {
        SpannableStringBuilder ssb = new SpannableStringBuilder(hint);
        ForegroundColorSpan fcs = new ForegroundColorSpan(CacheHelper.getCache().getCurrentActivity().getResources().getColor(RUtil.color("sdk7477_color_base_theme")));//设备编号的文字颜色
        SpannableString span = new SpannableString(deviceNum);
        // The color span covers the whole device number, and the number is appended after the
        // hint, so only the number is colored.
        span.setSpan(fcs, 0, span.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.append(span);
        return ssb;
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name at runtime, so each click is compared against RUtil.id lookups
        // rather than switched on constants.
        if (v.getId() == RUtil.id("tv_copy")) {
            copyDeviceNum();
        } else if (v.getId() == RUtil.id("tv_exit")) {
            Util.exitApp(getContext());
        } else if (v.getId() == RUtil.id("tv_contact_us")) {
            new ContactUsView(getContext()).show();
        }
    }

    /**
     * Left empty so the back key cannot close this blocking dialog.
     */
    @Override
    public void onBackPressed() {
    }


}
