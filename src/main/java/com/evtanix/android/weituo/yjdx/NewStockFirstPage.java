/*
 * Builds a page with a count header and four tappable menu rows, and refreshes the header when
 * table data arrives. onFinishInflate adds the header text view and then the rows. Each row is
 * inflated from one layout and given a NewStockPageClickListener with its target function id.
 * initRequest supplies the request ids to the base layout. On a table reply the base handling runs
 * first, then the reply's row count is shown in the header and saved to preferences.
 */
package com.evtanix.android.weituo.yjdx;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.base.MLinearLayout;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.NewStockPageClickListener;
import com.evtanix.util.config.SPConfig;

/**
 * 新股一览顶层
 * 
 *
 */
public class NewStockFirstPage extends MLinearLayout {

    public NewStockFirstPage(Context context , AttributeSet attrs) {
        super(context , attrs);
    }

    @Override
    public void initRequest() {
        FRAME_ID= 3485;//修改需要请求的frameId
        PAGE_ID = 22513;//修改需要请求的pageId
    }

    @Override
    protected void onFinishInflate() {
        // buildMenu runs after the base inflation, so the header and rows are appended after any
        // children the layout declares.
        super.onFinishInflate();
        buildMenu();
    }

    @Override
    public void handleTableDataReply(StuffTableStruct stuffTableStruct) {
        // The base handler runs first; this page then only takes getRow() as the count.
        super.handleTableDataReply(stuffTableStruct);
        //handle this class itself
        setNewStockNum(stuffTableStruct.getRow());
    }

    /**
     * 绘制界面
     */
    private void buildMenu() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        Resources resources = getContext().getResources();

        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER_VERTICAL);
        // setNewStockNum finds the header by this id; the header is added before the rows, so it
        // sits above them.
        textView.setId(R.id.newstock_num_text);
        // Padding and margin values in this method are raw pixels, not dp.
        textView.setPadding(30, 15, 0, 0);
        LinearLayout.LayoutParams titleParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置new Text子控件样式
        textView.setTextColor(resources.getColor(R.color.purple_352DA7));
        textView.setTextSize(16f);
        textView.setLayoutParams(titleParams);
        this.addView(textView);

        // Every row is built with bold false and no subtitle, extra text or view id, so the
        // optional branches below keep their defaults.
        List<MenuItem2> items = new ArrayList<MenuItem2>();
        items.add(new MenuItem2(R.drawable.wt_newstock_icon, "一键申购", false
                , 3848));
        items.add(new MenuItem2(R.drawable.wt_trade_icon, "我的申购查询", false
                , 3487));
        items.add(new MenuItem2(R.drawable.wt_trade_icon, "我的中签查询", false
                , 3489));
        items.add(new MenuItem2(R.drawable.wt_moregn_icon, "新股提醒设置", false
                , 3491));

        for (int i = 0; i < items.size(); i++) {
            RelativeLayout menulayout = (RelativeLayout) inflater.inflate(R.layout.wt_newstock_firstpage_item, null);
            //设置id
            if (items.get(i).viewId != 0) {
                menulayout.setId(items.get(i).viewId);
            }

            ImageView iconImageView = (ImageView) menulayout.findViewById(R.id.menu_icon);
            iconImageView.setBackgroundDrawable(resources.getDrawable(items.get(i).iconRes));

            TextView title = (TextView) menulayout.findViewById(R.id.menu_title);
            title.setText(items.get(i).title);
            title.setTextColor(ThemeManager.getColor(getContext(), R.color.gray_666666));
            if (items.get(i).boldTitle) {
                title.getPaint().setFakeBoldText(true);
            }

            // The subtitle and extra text views keep their layout state unless text is set; none
            // of the current rows set either.
            if (!TextUtils.isEmpty(items.get(i).subtitle)) {
                TextView subtitle = (TextView) menulayout.findViewById(R.id.menu_subtitle);
                subtitle.setVisibility(View.VISIBLE);
                subtitle.setText(items.get(i).subtitle);
                subtitle.setTextColor(ThemeManager.getColor(getContext(), R.color.gray_666666));
            }

            if (!TextUtils.isEmpty(items.get(i).extraText)) {
                TextView extraText = (TextView) menulayout.findViewById(R.id.menu_extra_text);
                extraText.setText(items.get(i).extraText);
                extraText.setVisibility(View.VISIBLE);
                // -1 selects the default red resource; any other value is taken as a color
                // resource id.
                int textColor = items.get(i).extraColor == -1
                        ? R.color.red_D5001B
                        : items.get(i).extraColor;

                extraText.setTextColor(ThemeManager.getColor(getContext(), textColor));
            }

            int functionId = items.get(i).targetFunctionId;
            //在item上添加点击事件
            menulayout.setOnClickListener(new NewStockPageClickListener(this, functionId));

            // The height read from the dimension resource is in pixels and is truncated to int;
            // each row also gets a 15 px top margin.
            LayoutParams params = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    (int) items.get(i).itemHeight);

            params.setMargins(0, 15, 0, 0);
            addView(menulayout, params);
        }
    }

    /**
     * 设置今日可申购新股数量
     */
    private void setNewStockNum(int newStockNum) {
        TextView tv=(TextView)findViewById(R.id.newstock_num_text);
        // Zero shows its own string, with no highlight.
        if (newStockNum == 0) {
            tv.setText(getContext().getResources().getString(R.string.newstock_now_zero));
        } else {
            SpannableStringBuilder ssb = new SpannableStringBuilder(
                    String.format(getContext().getResources().getString(R.string.newstock_now),
                            newStockNum + ""));
            // The highlight assumes the number starts at index 3 of the formatted string and
            // covers its digits, so 12 colors chars 3 and 4. SPAN_EXCLUSIVE_INCLUSIVE makes text
            // inserted right after the number turn red as well.
            ssb.setSpan(new ForegroundColorSpan(Color.RED), 3, 3 + (newStockNum + "").length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            tv.setText(ssb);
        }

        //保存新股数量
        SPConfig.saveIntSPValue(getContext(),
                "simple_database",
                "sp_key_newstock_num",
                newStockNum);
    }

    /**
     * Declared as an inner, non-static class because the itemHeight initializer calls the page's
     * getContext(); each row object reads the dimension again.
     */
    class MenuItem2 {
        public String subtitle;

        public String extraText;

        /**
         * viewId, extraColor and targetFunctionId default to -1, and the constructor sets only the
         * target.
         */
        public int viewId = -1;

        public int extraColor = -1;

        public int targetFunctionId = -1;

        public float itemHeight = getContext().getResources().getDimension(R.dimen.newstock_firstpage_item_height);

        public int iconRes;

        public String title;

        public boolean boldTitle;

        public MenuItem2(int icon, String title, boolean bold, int targetFunctionId) {
            iconRes = icon;
            this.title = title;
            boldTitle = bold;
            this.targetFunctionId = targetFunctionId;
        }
    }
}
