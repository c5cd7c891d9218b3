/*
 * Shows a non-cancelable bulletin dialog with a list of notice titles and the selected notice's
 * rich-text body. Tapping a title moves the selection in RichTextNoticeAdapter, which sets the
 * selected flag on the adapter's NoticeBean items and redraws; the tap then renders that notice's
 * title and content. A checkbox saves or removes today's date in shared preferences under
 * IS_BULLETIN_SHOW. Only the close icon dismisses the dialog.
 */
package com.lanrenia.welfareh5sdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrenia.richtext.RichText;
import com.lanrenia.richtext.callback.OnUrlClickListener;
import com.lanrenia.welfareh5sdk.data.http.NoticeBean;
import com.lanrenia.welfareh5sdk.ui.adapter.BaseListAdapter;
import com.lanrenia.welfareh5sdk.ui.adapter.BaseListHolder;
import com.lanrenia.welfareh5sdk.utils.RUtil;
import com.lanrenia.welfareh5sdk.utils.SPUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RichTextNoticeDialog extends Dialog implements View.OnClickListener {

    private ListView listView;
    private TextView tvContent;

    private TextView tvTitle;
    private ImageView ivClose;
    private RichTextNoticeAdapter adapter;
    private List<NoticeBean> data;
    private CheckBox dontReminds;

    public RichTextNoticeDialog(Context context, List<NoticeBean> data) {
        super(context, RUtil.style("SDK7477_Dialog"));
        this.data = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(RUtil.layout("sdk7477_dialog_notice"));
        // Both the window background and the decor view are made transparent, so only the layout's
        // own background shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        setCancelable(false);
        initView();
    }


    private void initView() {

        listView = findViewById(RUtil.id("lv_notice_title"));
        tvContent = findViewById(RUtil.id("tv_content"));
        tvTitle = findViewById(RUtil.id("tv_title"));
        ivClose = findViewById(RUtil.id("iv_close"));
        dontReminds = findViewById(RUtil.id("sdk7477_dont_reminds_today"));
        ivClose.setOnClickListener(this);

        // The adapter is built from the item layout name, and convert fills each row from the
        // matching NoticeBean.
        adapter = new RichTextNoticeAdapter(getContext(),
                "sdk7477_item_notice1", data);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ListView positions include header views, so the header count is subtracted to
                // get the index into data. Example: with one header, position 3 maps to index 2.
                int newPos = position - listView.getHeaderViewsCount();
                adapter.setSelectedIndex(newPos);
                setContent(newPos);
            }
        });

        // Remembers today's date so the bulletin is not shown again today
        dontReminds.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The stored value is the current day formatted as dd/MM/yyyy. Unchecking removes
                // the key entirely.
                if(isChecked){
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                    String currentDate = dateFormat.format(new Date());
                    SPUtil.save(getContext(),"IS_BULLETIN_SHOW",currentDate);
                }else {
                    SPUtil.remove(getContext(),"IS_BULLETIN_SHOW");
                }
            }
        });

        // initIndex marks item 0 selected without calling notifyDataSetChanged, and relies on the
        // list's first layout pass to read the flag.
        if (data != null && !data.isEmpty()) {
            adapter.initIndex(0);
        }
        // Shows the first notice's title and body to match the initial selection.
        setContent(0);
    }

    /**
     * The title comes straight from the bean, while the content is parsed by RichText and rendered
     * into the content view. A URL click callback that returns true is attached.
     */
    private void setContent(int index) {
        tvTitle.setText(data.get(index).getTitle());
        RichText.from(data.get(index).getContent())
                .urlClick(new OnUrlClickListener() {
                    @Override
                    public boolean urlClicked(String url) {
                        return true;
                    }
                })
                .into(tvContent);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ivClose.getId()) {
            dismiss();
        }
    }

    /**
     * Keeps the selection in two places: selectedIndex and lastIndex here, and the selected flag
     * on each NoticeBean. convert reads that flag to toggle the divider and the highlight color.
     */
    public static class RichTextNoticeAdapter extends BaseListAdapter<NoticeBean> {

        private int selectedIndex = 0;
        private int lastIndex = 0;

        public RichTextNoticeAdapter(Context context, String itemLayoutName) {
            super(context, itemLayoutName);
        }

        public RichTextNoticeAdapter(Context context, String itemLayoutName,
                                     List<NoticeBean> list) {
            super(context, itemLayoutName, list);
        }

        @Override
        protected void convert(BaseListHolder holder, NoticeBean item) {
            if (item.isSelected()) {
                holder.getView("v_divider").setVisibility(View.VISIBLE);
                ((TextView) holder.getView("tv_content")).setTextColor(
                        context.getResources().getColor(
                                RUtil.color("sdk7477_base_theme_color")));
            } else {
                holder.getView("v_divider").setVisibility(View.GONE);
                ((TextView) holder.getView("tv_content")).setTextColor(
                        context.getResources().getColor(
                                RUtil.color("sdk7477_notice_title_color")));
            }
            holder.setText("tv_content", item.getTitle());
        }

        /**
         * Example: moving from 0 to 2 sets lastIndex to 0, marks item 2 selected and item 0
         * unselected, then redraws. Choosing the current index returns early without a redraw.
         */
        public void setSelectedIndex(int position) {
            if (selectedIndex == position) {
                return;
            }
            lastIndex = selectedIndex;
            selectedIndex = position;
            setSelectStatus(selectedIndex, true);
            setSelectStatus(lastIndex, false);
            notifyDataSetChanged();
        }

        private void setSelectStatus(int location, boolean isSelect) {
            // Negative or past-the-end indexes are ignored, so an out-of-range selection changes
            // no flags.
            if (location < 0) {
                return;
            }
            if (getData() == null || getData().size() <= location) {
                return;
            }
            getData().get(location).setSelected(isSelect);
        }

        /**
         * Both indexes are set to the same value, so the next setSelectedIndex treats this item as
         * the one to clear.
         */
        public void initIndex(int position) {
            lastIndex = position;
            selectedIndex = position;
            setSelectStatus(position, true);
        }
    }
}
