/*
 * Renders a list of report rows from string maps with MEETINGDATE, REPORTTITLE, TRADINGCODE,
 * isread and show_time keys. dealShowDataList marks the first row of each run of equal dates,
 * continuing from the last row already in displayList, so getRealView shows a date only at date
 * changes. Each row's TRADINGCODE becomes a "related stock" line whose codes are separate
 * clickable spans that open a stock page and save it. A row click goes through
 * NewsWlsxClickListener, and openDetail opens a detail frame for a report id. Both the stock
 * clicks and openDetail set needRefresh.
 */
package com.evtanix.android.component;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.MiddlewareProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import unnamed.NewsWlsxClickListener;
import com.evtanix.app.event.action.EQGotoUnknownFrameAction;
import com.evtanix.app.event.struct.EQBasicStockInfo;

public class NewsWlsx extends NewsShenGangListView {

    public NewsWlsx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NewsWlsx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsWlsx(Context context) {
        super(context);
    }

    @Override
    public View getRealView(int position, View convertView, ViewGroup parent,
            List<Map<String, String>> datalist) {
        // Rows are reused through ViewHolder tags, so every value is set again on each call
        // instead of only on inflation.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_gjyjlist_item, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.dateView = (TextView) convertView.findViewById(R.id.date);
            holder.codeView = (TextView) convertView.findViewById(R.id.code);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Map<String, String> map = datalist.get(position);
        // A null or empty map returns the recycled view unchanged, still showing whatever row it
        // displayed before.
        if (map == null || map.size() < 1) {
            return convertView;
        }
        String showTime = map.get("MEETINGDATE");
        String showDateView = map.get("show_time");
        holder.dateView.setVisibility(("true".equals(showDateView)) ? View.VISIBLE : View.GONE);
        // The length check makes the 5..10 substring valid; for a yyyy-MM-dd value it keeps only
        // the MM-dd part.
        if (!TextUtils.isEmpty(showTime) && showTime.length() > 9) {
            holder.dateView.setText(showTime.substring(5, 10));
        }
        holder.titleView.setText(map.get("REPORTTITLE"));
        setStockCodes(map.get("TRADINGCODE"), holder.codeView);

        int zxContentTextColor = ThemeManager.getColor(getContext(),
                R.color.new_blue_color);
        int zxContentReadedTextColor = ThemeManager.getColor(getContext(),
                R.color.info_list_item_readed_color);
        convertView.setOnClickListener(new NewsWlsxClickListener(this, map));
        // Any isread value other than "true", including a missing one, counts as unread and uses
        // the blue color on both title and date.
        if (!"true".equals(map.get("isread"))) {
            holder.titleView.setTextColor(zxContentTextColor);
            holder.dateView.setTextColor(zxContentTextColor);
        } else {
            holder.titleView.setTextColor(zxContentReadedTextColor);
            holder.dateView.setTextColor(ThemeManager.getColor(getContext(),
                    R.color.info_list_item_color));
        }
        return convertView;
    }

    public static void openDetailOf(NewsWlsx wlsx,
            String id) {
        wlsx.openDetail(id);
    }

    /**
     * needRefresh is set before leaving so the list can refresh on return; the map passes the
     * title and URL under the zx_title and zx_url keys with param type 19.
     */
    private void openDetail(String qid) {
        needRefresh = true;
        Map<String, String> map = new HashMap<String, String>();
        String url = baseUrl + "&servicehost=70101&id=" + qid;
        map.put("zx_title", getResources().getString(R.string.weblsx_title));
        map.put("zx_url", url);

        EQGotoFrameAction request2 = new EQGotoFrameAction(1, 5009);
        EQGotoParam param = new EQGotoParam(19, map);
        request2.setParam(param);
        MiddlewareProxy.executorAction(request2);
    }

    class ViewHolder {
        TextView titleView;
        TextView dateView;
        TextView codeView;
    }

    @Override
    public void dealShowDataList(List<Map<String, String>> list) {
        // Null or empty input is left unmarked.
        if (list == null || list.size() <= 0) {
            return;
        }
        // Starting from the last displayed row's date keeps an appended page from repeating a
        // header. Example: last shown date A, new dates A, A, B give show_time false, false, true.
        String lastDate = "";
        if (displayList != null && displayList.size() > 0) {
            int lastIndex = displayList.size();
            Map<String, String> map = displayList.get(lastIndex - 1);
            if (map != null && !TextUtils.isEmpty(map.get("MEETINGDATE"))) {
                lastDate = map.get("MEETINGDATE");
            }
        }
        for (int i = 0; i < list.size(); i++) {
            Map<String, String> map = list.get(i);
            String currDate = map.get("MEETINGDATE");
            // Rows with an empty date get false and do not change lastDate, so they never break a
            // run.
            if (!TextUtils.isEmpty(currDate) && !lastDate.equals(currDate)) {
                map.put("show_time", "true");
                lastDate = currDate;
            } else {
                map.put("show_time", "false");
            }
        }
    }

    class StockClickListener implements OnClickListener {
        private String stockCode;
        private String stockName;

        public StockClickListener(String stockName, String stockCode) {
            this.stockName = stockName;
            this.stockCode = stockCode;
        }

        @Override
        public void onClick(View v) {
            // An empty name makes the click do nothing; names longer than 7 characters lose their
            // first 2 characters before the stock info is built.
            if (!TextUtils.isEmpty(stockName)) {
                String name = stockName;
                if (name.length() > 7) {
                    name = name.substring(2, name.length());
                }
                EQBasicStockInfo info = new EQBasicStockInfo(stockCode, name, null);

                EQGotoUnknownFrameAction action = new EQGotoUnknownFrameAction(1, 2205, (byte) 1);
                EQGotoParam param = new EQGotoParam(1, info);
                param.setUsedForAll();
                action.setParam(param);
                MiddlewareProxy.executorAction(action);

                // After the stock page is opened, the stock info is also saved to the database and
                // the list is flagged for refresh.
                MiddlewareProxy.updateStockInfoToDb(info);
                NewsWlsx.this.needRefresh = true;
            }
        }
    }

    /**
     * Implementing ClickableSpan lets the span be clicked inside the text; updateDrawState removes
     * the default underline and applies the themed link color.
     */
    class StockLinkSpan extends ClickableSpan implements OnClickListener {
        private final StockClickListener listener;

        public StockLinkSpan(StockClickListener listener) {
            super();
            this.listener = listener;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ThemeManager.getColor(getContext(), R.color.gjyj_stock_link_color));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View v) {
            listener.onClick(v);
        }
    }

    /**
     * Text is cleared first so a recycled row never keeps an earlier row's codes. Codes arrive as
     * "code|name" entries joined by commas; entries without a second part are skipped.
     */
    private void setStockCodes(String codes, TextView tView) {
        tView.setText("");
        if (!TextUtils.isEmpty(codes)) {
            // Without LinkMovementMethod the ClickableSpans in the text would not receive clicks.
            tView.setMovementMethod(LinkMovementMethod.getInstance());
            String relatedStock = getResources().getString(R.string.relate_stock);
            String[] stockArray = codes.split(",");
            List<String> codeList = new ArrayList<String>();
            List<String> nameList = new ArrayList<String>();
            for (int i = 0; i < stockArray.length; i++) {
                String temp = stockArray[i];
                if (!TextUtils.isEmpty(temp)) {
                    System.out.println("temp = " + temp);
                    String[] tempArray = temp.split("\\|");
                    if (tempArray != null && tempArray.length > 1) {
                        codeList.add(tempArray[0]);
                        nameList.add(tempArray[1]);
                        relatedStock += tempArray[0] + "、";
                    }
                }
            }
            // The trailing separator is removed, so "600000|A,000001|B" becomes the label followed
            // by "600000、000001".
            if (codeList.size() > 0) {
                relatedStock = relatedStock.substring(0, relatedStock.length() - 1);
                SpannableString relateStockString = buildLinkedText(relatedStock, codeList, nameList);
                tView.setText(relateStockString);
            }
        }
    }

    /**
     * Treats the first 5 characters as the label and colors them, then gives each code a span that
     * starts where the previous one ended. Example: with codes 600000 and 000001 the text is 18
     * long; spans cover 5..12 (code plus separator) and 12..18.
     */
    private SpannableString buildLinkedText(String text, List<String> codeList, List<String> nameList) {
        int startIndex = 5;
        int endIndex;
        SpannableString relateStockSpan = new SpannableString(text);
        int relatedStock_temp = ThemeManager.getColor(getContext(), R.color.popwin_bg_light);
        relateStockSpan.setSpan(new ForegroundColorSpan(relatedStock_temp), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        for (int i = 0; i < codeList.size(); i++) {
            // 前 5 个字符为标签，之后每项后跟一个分隔符
            startIndex = startIndex + codeList.get(i).length() + 1;
            endIndex = startIndex - codeList.get(i).length() - 1;
            // The last code has no trailing separator, so its computed end passes the text length
            // and is clamped to it.
            if (startIndex > text.length()) {
                startIndex = text.length();
            }

            StockClickListener listener = new StockClickListener(nameList.get(i), codeList.get(i));

            relateStockSpan.setSpan(new StockLinkSpan(listener), endIndex, startIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return relateStockSpan;
    }

    @Override
    protected void applyListStyle() {
        // Removes list dividers and applies the themed row background selector.
        setDividerHeight(0);
        setSelector(ThemeManager.getDrawableRes(getContext(), R.drawable.listview_item_bg));
    }
}
