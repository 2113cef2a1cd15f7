/*
 * Shows news rows from string maps, with a date on the first row of each day and tappable
 * related-stock links. dealShowDataList flags each new batch in place, comparing days with the
 * last row of displayList; getRealView then binds rows from those flags and fields. The private
 * openNews and openLink both set needRefresh when they navigate and hand a goto action to
 * MiddlewareProxy, and the static bridges expose them to package unnamed.
 */
package com.evtanix.android.component;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.action.EQGotoUnknownFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.middleware.MiddlewareProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.NewsLhggItemClickListener;
import unnamed.NewsLhggLinkClickListener;

/**
 * The lhgg news list (first-page tab type 2): rows of title (BT), date (PUBDATE, shown on the first
 * row of each day) and the related stocks (TRADINGCODE, "code|name,code|name", each a link to the
 * stock). A tap marks the row read and opens the news.
 */
public class NewsLhgg extends NewsShenGangListView {

    public NewsLhgg(Context context) {
        super(context);
    }

    public NewsLhgg(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsLhgg(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public View getRealView(int position, View convertView, ViewGroup parent, List<Map<String, String>> datalist) {
        // The holder kept in the recycled view's tag saves looking the views up again.
        ViewHolder holder;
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
        // A missing or empty map returns the view unbound, keeping whatever a recycled row last
        // showed.
        if (map == null || map.size() < 1) {
            return convertView;
        }
        String date = map.get("PUBDATE");
        // A map that dealShowDataList never flagged has no show_time and hides its date.
        holder.dateView.setVisibility("true".equals(map.get("show_time")) ? View.VISIBLE : View.GONE);
        // For a yyyy-MM-dd... PUBDATE, characters 5 to 9 give MM-dd; values of 9 or fewer
        // characters leave the old text.
        if (!TextUtils.isEmpty(date) && date.length() > 9) {
            holder.dateView.setText(date.substring(5, 10));
        }
        holder.titleView.setText(map.get("BT"));
        setStockLinks(map.get("TRADINGCODE"), holder.codeView);
        int readColor = ThemeManager.getColor(getContext(), R.color.list_item_read);
        // Made on each bind so it holds this row's map, not one from the view's earlier use.
        convertView.setOnClickListener(new NewsLhggItemClickListener(this, map, readColor));
        if ("true".equals(map.get("isread"))) {
            holder.titleView.setTextColor(readColor);
        } else {
            holder.titleView.setTextColor(ThemeManager.getColor(getContext(), R.color.content_default_color));
        }
        holder.dateView.setTextColor(ThemeManager.getColor(getContext(), R.color.info_list_item_color));
        return convertView;
    }

    /** Each "code|name" entry becomes a link to the stock; entries without '|' are skipped. */
    private void setStockLinks(String codes, TextView codeView) {
        // Cleared first so a recycled row without valid codes shows no stale links.
        codeView.setText("");
        if (TextUtils.isEmpty(codes)) {
            return;
        }
        SpannableStringBuilder text = new SpannableStringBuilder(getResources().getString(R.string.relate_stock));
        String firstCode = null;
        for (String entry : codes.split(",")) {
            // Escaped because split takes a regex, where a bare | would split between every
            // character.
            String[] parts = entry.split("\\|");
            if (parts.length > 1) {
                // firstCode only marks that a name was already added, so the separator goes before
                // every name but the first: "1|A,x,2|B" gives the prefix, A, the separator, then
                // B, with x skipped.
                if (firstCode == null) {
                    firstCode = parts[0];
                } else {
                    text.append("、");
                }
                int start = text.length();
                text.append(parts[1]);
                text.setSpan(stockLink(parts[0], parts[1]), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        if (firstCode != null) {
            codeView.setText(text);
            codeView.setTextColor(ThemeManager.getColor(getContext(), R.color.gjyj_stock_link_color));
            codeView.setLinkTextColor(ThemeManager.getColor(getContext(), R.color.gjyj_stock_link_color));
            // Without LinkMovementMethod the TextView passes no taps to its ClickableSpans.
            codeView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    private ClickableSpan stockLink(final String code, final String name) {
        return new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Each tap makes a new listener with the code and name captured for this span.
                new NewsLhggLinkClickListener(NewsLhgg.this, code, name).onClick(widget);
            }
        };
    }

    @Override
    public void dealShowDataList(List<Map<String, String>> list) {
        if (list == null || list.size() <= 0) {
            return;
        }
        // Seeded from the last displayed row, so a batch continuing that day adds no second date.
        String lastDate = "";
        if (displayList != null && displayList.size() > 0) {
            Map<String, String> last = displayList.get(displayList.size() - 1);
            if (last != null && !TextUtils.isEmpty(last.get("PUBDATE"))) {
                lastDate = day(last.get("PUBDATE"));
            }
        }
        // With a last shown day D1 and a batch of D1, D1, D2, the flags are false, false, true;
        // rows without PUBDATE get false and leave lastDate as it was.
        for (Map<String, String> map : list) {
            String currDate = day(map.get("PUBDATE"));
            if (!TextUtils.isEmpty(currDate) && !lastDate.equals(currDate)) {
                map.put("show_time", "true");
                lastDate = currDate;
            } else {
                map.put("show_time", "false");
            }
        }
    }

    private static String day(String date) {
        // The first ten characters, the yyyy-MM-dd of a longer timestamp; shorter strings and null
        // come back unchanged.
        return date != null && date.length() > 9 ? date.substring(0, 10) : date;
    }

    private void openNews(String id) {
        needRefresh = true;
        Map<String, String> map = new HashMap<String, String>();
        map.put("zx_title", getResources().getString(R.string.shengang_con_title));
        // The id is joined with '&', so baseUrl must already carry a query string.
        map.put("zx_url", baseUrl + "&id=" + id);
        EQGotoFrameAction action = new EQGotoFrameAction(1, 5009);
        action.setParam(new EQGotoParam(19, map));
        MiddlewareProxy.executorAction(action);
    }

    /** Opens the stock of code and name (StockAction 2205) and keeps it in the stock list. */
    private void openLink(String code, String name) {
        // An empty code opens nothing and leaves needRefresh unchanged.
        if (TextUtils.isEmpty(code)) {
            return;
        }
        EQBasicStockInfo info = new EQBasicStockInfo(name, code);
        EQGotoUnknownFrameAction action = new EQGotoUnknownFrameAction(1, 2205, (byte) 1);
        EQGotoParam param = new EQGotoParam(1, info);
        param.setUsedForAll();
        action.setParam(param);
        MiddlewareProxy.executorAction(action);
        // The stock is stored after the action is handed over.
        MiddlewareProxy.updateStockInfoToDb(info);
        needRefresh = true;
    }

    @Override
    protected void applyListStyle() {
        setDividerHeight(0);
        setSelector(ThemeManager.getDrawableRes(getContext(), R.drawable.listview_item_bg));
    }

    class ViewHolder {
        TextView titleView;
        TextView dateView;
        TextView codeView;
    }

    /**
     * Bridges for the listener classes in package unnamed, which cannot reach these private
     * methods.
     */
    public static void openNews(NewsLhgg news, String id) {
        news.openNews(id);
    }

    public static void openLink(NewsLhgg news, String code, String name) {
        news.openLink(code, name);
    }
}
