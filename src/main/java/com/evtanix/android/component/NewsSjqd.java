/*
 * Draws news rows with a title, description, relative update time and clickable stock names, using
 * the paging and loading of NewsShenGangListView. getRealView binds each row map and attaches
 * click listeners. These listeners come back through the static forwarders to mark a row read,
 * open its detail or open a news page. Each stock name in a row becomes a span, and its
 * StockClickListener opens that stock's page and sets needRefresh.
 */
package com.evtanix.android.component;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.MiddlewareProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.util.DateUtil;
import unnamed.NewsSjqdDetailClickListener;
import unnamed.NewsSjqdReadClickListener;
import unnamed.NewsSjqdReadRecordTask;
import com.evtanix.app.event.action.EQGotoUnknownFrameAction;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.util.HexinThreadPool;

public class NewsSjqd extends NewsShenGangListView {
    /**
     * Keys of the row maps; CONSTDESC holds the description text.
     */
    public static final String CONSTDESC = "CONSTDESC";
    public static final String THEMECODE = "THEMECODE";

    /**
     * These static forwarders let listener and task classes that are given this view call its
     * private handlers.
     */
    public static void markReadFrom(NewsSjqd newsSjqd, Map map, View view) {
        newsSjqd.markRead(map, view);
    }

    public static void openNewsPageFrom(NewsSjqd newsSjqd, String str) {
        newsSjqd.openNewsPage(str);
    }

    public static void openDetailFrom(NewsSjqd newsSjqd, Map map, View view) {
        newsSjqd.openDetail(map, view);
    }

    /**
     * Paints a stock name in the list item color without an underline, and passes each click to
     * its StockClickListener.
     */
    class StockLinkSpan extends ClickableSpan implements View.OnClickListener {
        private final StockClickListener listener;

        public StockLinkSpan(StockClickListener stockClickListener) {
            this.listener = stockClickListener;
        }

        @Override
        public void onClick(View view) {
            this.listener.onClick(view);
        }

        @Override
        public void updateDrawState(TextPaint textPaint) {
            textPaint.setColor(ThemeManager.getColor(NewsSjqd.this.getContext(), R.color.list_item_color));
            textPaint.setUnderlineText(false);
        }
    }

    class StockClickListener implements View.OnClickListener {
        private String stockCode;
        private String stockName;

        public StockClickListener(String code, String name) {
            this.stockCode = code;
            this.stockName = name;
        }

        /**
         * Opens the stock's page with its name and code, records the stock in the database through
         * MiddlewareProxy, and sets needRefresh. The shortened code is stored back into stockCode,
         * so an eight-character code AB123456 becomes 123456 on the first click and stays that
         * way.
         */
        @Override
        public void onClick(View view) {
            if (TextUtils.isEmpty(this.stockCode)) {
                return;
            }
            // Drops the two-character market prefix from long codes.
            if (this.stockCode.length() > 7) {
                this.stockCode = this.stockCode.substring(2, this.stockCode.length());
            }
            EQGotoUnknownFrameAction stockAction = new EQGotoUnknownFrameAction(1, 2205, (byte) 1);
            EQBasicStockInfo stockInfo = new EQBasicStockInfo(this.stockName, this.stockCode, null);
            EQGotoParam ac = new EQGotoParam(1, stockInfo);
            ac.setUsedForAll();
            stockAction.setParam(ac);
            MiddlewareProxy.executorAction(stockAction);
            MiddlewareProxy.updateStockInfoToDb(stockInfo);
            NewsSjqd.this.needRefresh = true;
        }
    }

    /**
     * Child views of one row, kept in the row's tag so a recycled row skips the lookups.
     */
    class ViewHolder {
        RelativeLayout clickLayout;
        TextView stockView;
        TextView descView;
        TextView titleView;
        TextView timeView;
    }

    public NewsSjqd(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    public NewsSjqd(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public NewsSjqd(Context context) {
        super(context);
    }

    @Override
    public void dealShowDataList(List<Map<String, String>> list) {
    }

    @Override
    public View getRealView(int i, View view, ViewGroup viewGroup, List<Map<String, String>> list) {
        ViewHolder viewHolder;
        // Only a new view is inflated and has its detail area made visible.
        // Recycled views reuse the holder from their tag.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(getContext()).inflate(R.layout.component_news_sjqd_layout, null);
            viewHolder.titleView = (TextView) view.findViewById(R.id.title);
            viewHolder.descView = (TextView) view.findViewById(R.id.desc);
            viewHolder.timeView = (TextView) view.findViewById(R.id.time);
            viewHolder.stockView = (TextView) view.findViewById(R.id.stocks);
            viewHolder.clickLayout = (RelativeLayout) view.findViewById(R.id.click_item_stock_detail);
            viewHolder.clickLayout.setVisibility(View.VISIBLE);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        Map<String, String> map = list.get(i);
        if (map == null || map.size() < 1) {
            return view;
        }
        viewHolder.titleView.setText(map.get("REPORTTITLE"));
        viewHolder.descView.setText(map.get(CONSTDESC));
        String updateTime = formatUpdateTime(map.get("UPDATETIME"));
        if (!TextUtils.isEmpty(updateTime)) {
            viewHolder.timeView.setText(updateTime);
            viewHolder.timeView.setVisibility(View.VISIBLE);
        } else {
            // Rows without a time are GONE and take no space.
            viewHolder.timeView.setVisibility(View.GONE);
        }
        // Stock links are rebuilt on every bind, since a recycled row may now show another map.
        setStockLinks(map.get("TRADINGCODE"), viewHolder.stockView);
        int color = ThemeManager.getColor(getContext(), R.color.news_title_have_read);
        int color2 = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        // Listeners are replaced on every bind so that clicks act on the map now shown, not the
        // one a recycled row held before.
        view.setOnClickListener(new NewsSjqdReadClickListener(this, map, view));
        viewHolder.clickLayout.setOnClickListener(new NewsSjqdDetailClickListener(this, map, view));
        // isread is set by markRead or refreshReadStates, and only the exact string true counts as
        // read.
        if ("true".equals(map.get("isread"))) {
            viewHolder.titleView.setTextColor(color);
            viewHolder.timeView.setTextColor(color);
        } else {
            viewHolder.titleView.setTextColor(color2);
            viewHolder.timeView.setTextColor(ThemeManager.getColor(getContext(), R.color.text_gray_color));
        }
        viewHolder.descView.setTextColor(ThemeManager.getColor(getContext(), R.color.list_item_color));
        return view;
    }

    /**
     * Marks the map read at once, so the next bind uses the read color. The record is then written
     * on a pool thread by NewsSjqdReadRecordTask.
     */
    private void markRead(Map<String, String> map, View view) {
        map.put("isread", "true");
        HexinThreadPool.getThreadPool().execute(new NewsSjqdReadRecordTask(this, map));
    }

    /**
     * Opens frame 7005 with the whole row map as its parameter.
     */
    private void openDetail(Map<String, String> map, View view) {
        EQGotoParam ac = new EQGotoParam(19, map);
        EQGotoFrameAction actionRequest2 = new EQGotoFrameAction(1, 7005);
        actionRequest2.setParam(ac);
        MiddlewareProxy.executorAction(actionRequest2);
    }

    /**
     * Opens frame 5009, passing under the keys zx_title and zx_url a title resource and a URL
     * built from baseUrl and the given id.
     */
    private void openNewsPage(String str) {
        HashMap map = new HashMap();
        String url = this.baseUrl + "&servicehost=20102&id=" + str;
        map.put("zx_title", getResources().getString(R.string.shengang_con_title));
        map.put("zx_url", url);
        EQGotoFrameAction actionRequest2 = new EQGotoFrameAction(1, 5009);
        EQGotoParam ac = new EQGotoParam(19, map);
        actionRequest2.setParam(ac);
        MiddlewareProxy.executorAction(actionRequest2);
    }

    // Entries are "name|code" pairs separated by commas.
    private void setStockLinks(String str, TextView textView) {
        // An empty value also clears text left over from a recycled row.
        if (TextUtils.isEmpty(str)) {
            textView.setText("");
            return;
        }
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        String text = getResources().getString(R.string.shengang_con_stock);
        String[] entries = str.split(",");
        ArrayList stockNames = new ArrayList();
        ArrayList stockCodes = new ArrayList();
        for (int i = 0; i < entries.length; i++) {
            String entry = entries[i];
            if (!TextUtils.isEmpty(entry)) {
                String[] pair = entry.split("\\|");
                // An entry without '|' ends the method at once, so the text view keeps its
                // previous content and gets no links.
                if (pair == null || pair.length < 2) {
                    return;
                }
                stockNames.add(pair[0]);
                stockCodes.add(pair[1]);
                // Names are joined with '、', and the last separator is cut off before the spans
                // are built.
                text = text + pair[0] + "、";
            }
        }
        if (stockNames.size() > 0) {
            textView.setText(buildLinkedText(text.substring(0, text.length() - 1), stockNames, stockCodes));
        }
    }

    /**
     * The first five characters are colored as the prefix. Each name gets a span covering the name
     * and the separator after it, and the last span is clamped to the string end. Example: with
     * names AB and CDE the text is the prefix plus AB、CDE, 11 characters. The first span runs from
     * 5 to 8, and the second from 8 to 12, clamped to 11.
     */
    private SpannableString buildLinkedText(String str, List<String> list, List<String> list2) {
        int i = 5;
        SpannableString spannableString = new SpannableString(str);
        int color = ThemeManager.getColor(getContext(), R.color.link_hotword_color);
        spannableString.setSpan(new ForegroundColorSpan(color), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int length = list.size();
        for (int i2 = 0; i2 < length; i2++) {
            i = i + 1 + list.get(i2).length();
            int start = i - list.get(i2).length() - 1;
            if (i > str.length()) {
                i = str.length();
            }
            spannableString.setSpan(new StockLinkSpan(new StockClickListener(list2.get(i2), list.get(i2))), start, i, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Uses DateUtil.minutesSince on the raw value. From 1 to 60 minutes it shows the minute count,
     * so 45 gives 45 plus the minute text. From 61 minutes up to 23 hours it shows whole hours, so
     * 150 minutes gives 2 plus the hour text. A time not in the past, or one at least 24 hours
     * old, shows characters 2 to 9 of the raw value when that value is longer than 10. Empty input
     * is returned as it is.
     */
    private String formatUpdateTime(String str) {
        if (!TextUtils.isEmpty(str)) {
            int minutes = DateUtil.minutesSince(str);
            if (minutes <= 0) {
                if (str.length() > 10) {
                    str = str.substring(2, 10);
                }
            } else {
                int hours = minutes / 60;
                if (minutes < 1) {
                    str = getResources().getString(R.string.info_time_now);
                } else if (minutes <= 60) {
                    str = minutes + getResources().getString(R.string.info_time_min);
                } else if (hours < 1 || hours >= 24) {
                    if (str.length() > 10) {
                        str = str.substring(2, 10);
                    }
                } else {
                    str = hours + getResources().getString(R.string.info_time_hour);
                }
            }
        }
        return str;
    }
}
