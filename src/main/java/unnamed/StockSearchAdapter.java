/*
 * Binds a list of EQBasicStockInfo search results to rows that show the code, name and pinyin with
 * the keyword highlighted, plus an icon that adds or removes the stock from the self-stock list.
 * setData replaces the list and redraws. getView reuses row views through a ViewHolder tag and
 * hands binding to bindView, which attaches the per-row click, add and delete listeners.
 * Self-stock changes arrive as selfStockChange calls and are posted to AdapterHandler, which
 * redraws the list on the handler's thread.
 */
package unnamed;

import com.evtanix.middleware.database.SelfStockChangeListener;
import com.evtanix.android.component.StockSearchAutoCompleteTextView.OnHideSoftKeyboardListener;
import com.evtanix.plat.android.R;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.component.HexinStockSearchView;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;

/**
 * Adapter for the stock search result list
 */
@SuppressLint("DefaultLocale")
public class StockSearchAdapter extends BaseAdapter implements
        SelfStockChangeListener {
    private Context context;
    /**
     * Held as passed to setData, not copied; null counts as an empty list, and the accessors below
     * check both null and size before reading.
     */
    private ArrayList<EQBasicStockInfo> items;
    private LayoutInflater inflater = null;
    /**
     * Must be non-null whenever a row has a non-null code or pinyin, because bindView passes it to
     * String.contains, which throws on null.
     */
    protected String keyword;
    /**
     * When set, each bound row gets a themed pressable background and a
     * StockSearchItemClickListener for its position; when null, rows keep the plain color set in
     * getView.
     */
    HexinStockSearchView.SearchListener itemClickListener;

    public StockSearchAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        addIcon = context.getResources().getDrawable(
                R.drawable.item_stock_add_icon);
        selfIcon = context.getResources().getDrawable(
                R.drawable.item_selfstock_delete_btn_bg);
    }

    OnHideSoftKeyboardListener softKeyboardHandler;

    public void setData(ArrayList<EQBasicStockInfo> data, String keyword) {
        this.items = data;
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    public void clearItemClickListener() {
        itemClickListener = null;
    }

    public void setItemClickListener(
            HexinStockSearchView.SearchListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public Object getItem(int position) {
        return items != null && items.size() > position ? items.get(position)
                : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    class ViewHolder {
        TextView nameView;
        TextView priceView;
        TextView changeView;

        ImageView iconView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its three text views are looked up once with the theme text
        // color applied; recycled rows reuse the holder stored in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.stock_search_list_item,
                    parent, false);
            holder = new ViewHolder();
            int textColor = ThemeManager.getColor(context, R.color.new_black2);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.stockcode);
            holder.nameView.setTextColor(textColor);
            holder.priceView = (TextView) convertView
                    .findViewById(R.id.stockname);
            holder.priceView.setTextColor(textColor);
            holder.changeView = (TextView) convertView
                    .findViewById(R.id.stockpinyin);
            holder.changeView.setTextColor(textColor);
            holder.iconView = (ImageView) convertView
                    .findViewById(R.id.stock_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The color is reset on every bind, so a recycled row that bindView earlier gave the
        // pressable drawable falls back to the plain color when no item listener is set.
        int backgroundColor = ThemeManager.getColor(context,
                R.color.search_result_list_item_bg_color);
        convertView.setBackgroundColor(backgroundColor);
        bindView(position, holder, convertView);
        // A fresh touch listener is attached on each bind, replacing the one the recycled row
        // carried.
        convertView.setOnTouchListener(new StockSearchTouchHideKeyboardListener(this));
        return convertView;
    }

    private void bindView(int position, ViewHolder holder, View convertView) {
        if (items != null && items.size() > position) {
            EQBasicStockInfo item = items.get(position);
            int highLight = ThemeManager.getColor(context, 2131493732);
            CharSequence nameSpanned;
            if (item.mStockCode != null) {
                // The match test is case-sensitive, but the index is taken on upper-cased copies;
                // e.g. code 600519 with keyword 519 gives start 3 and end 6, highlighting the last
                // three digits. Codes without a match go to the overload that is given the keyword
                // instead of positions.
                if (item.mStockCode.contains(keyword)) {
                    int startIndex = item.mStockCode.toUpperCase().indexOf(
                            keyword.toUpperCase());
                    int endIndex = startIndex + keyword.length();
                    nameSpanned = HexinUtils.getHighLightValue(item.mStockCode,
                            startIndex, endIndex, highLight);
                } else {
                    nameSpanned = HexinUtils.getHighLightValue(item.mStockCode,
                            keyword, highLight);
                }
            } else {
                nameSpanned = HexinUtils.getHighLightValue(item.mStockCode, keyword,
                        highLight);
            }
            holder.nameView.setText(nameSpanned);
            if (itemClickListener != null) {
                convertView.setBackgroundResource(ThemeManager.getDrawableRes(
                        convertView.getContext(),
                        R.drawable.color_btn_list_white_bg));
                convertView.setOnClickListener(new StockSearchItemClickListener(this,
                        position));
            }
            if (item.mStockPingY != null) {
                // The start and end found in the pinyin are applied to both the name and the
                // pinyin; e.g. pinyin PAYH with keyword AY gives start 1 and end 3, so the name's
                // characters at index 1 and 2 are highlighted too.
                if (item.mStockPingY.contains(keyword)) {
                    int startIndex = item.mStockPingY.toUpperCase().indexOf(
                            keyword.toUpperCase());
                    int endIndex = startIndex + keyword.length();
                    holder.priceView.setText(HexinUtils.getHighLightValue(
                            item.mStockName, startIndex, endIndex, highLight));
                    holder.changeView
                            .setText(HexinUtils.getHighLightValue(item.mStockPingY,
                                    startIndex, endIndex, highLight));
                } else {
                    // Without a pinyin match, both texts go to the overload that is given the
                    // keyword instead of positions.
                    holder.priceView.setText(HexinUtils.getHighLightValue(
                            item.mStockName, keyword, highLight));
                    holder.changeView
                            .setText(HexinUtils.getHighLightValue(item.mStockPingY,
                                    keyword, highLight));
                }
            } else {
                holder.priceView.setText(HexinUtils.getHighLightValue(item.mStockName,
                        keyword, highLight));
                holder.changeView
                        .setText(HexinUtils.getHighLightValue(item.mStockPingY,
                                keyword, highLight));
            }
            // Membership is checked with the text of the highlighted code and the item's market; a
            // self stock gets the delete icon and DeleteSelfStockListener, any other stock the add
            // icon and AddSelfStockListener, both carrying the same code, row and item.
            if (holder.iconView != null) {
                boolean hasAdded = MiddlewareProxy.isSelfStock(
                        nameSpanned.toString(), item.mMarket);
                if (hasAdded) {
                    String code = nameSpanned.toString();
                    holder.iconView.setImageDrawable(selfIcon);
                    holder.iconView.setOnClickListener(new DeleteSelfStockListener(
                            this, position, code, item));
                } else {
                    String code = nameSpanned.toString();
                    holder.iconView.setImageDrawable(addIcon);
                    holder.iconView.setOnClickListener(new AddSelfStockListener(
                            this, position, code, item));
                }
            }
        }
    }

    /**
     * Does nothing when code or market is null; otherwise forwards to MiddlewareProxy.addSelfcode,
     * and the row icon changes only when a later selfStockChange call triggers a redraw.
     */
    void addSelfStock(String code, String type) {
        if (code != null && type != null) {
            MiddlewareProxy.addSelfcode(2299, -1, code, null, type);
        }
    }

    final void deleteSelfStock(String code, String type) {
        if (code != null && type != null) {
            MiddlewareProxy.deleteSelfcode(2299, -1, code, type);
        }
    }

    /**
     * Both icons are loaded once in the constructor and shared by every row.
     */
    private Drawable addIcon;
    private Drawable selfIcon;

    @SuppressLint("HandlerLeak")
    protected Handler handler = new AdapterHandler(this);

    public void setSoftKeyboardHandler(OnHideSoftKeyboardListener keyEventHandler) {
        this.softKeyboardHandler = keyEventHandler;
    }

    /**
     * Returns null when there is no list or the index is at or past its end; getNameAt follows the
     * same rule.
     */
    public String getCodeAt(int i) {
        return items != null && items.size() > i ? items.get(i).mStockCode : null;
    }

    /**
     * Parses the market string as an int; -1 covers no list, an index at or past the end, or a
     * null or non-numeric market, e.g. 17 gives 17 and abc gives -1.
     */
    public int getTypeAt(int i) {
        int type = -1;
        try {
            type = items != null && items.size() > i ? Integer
                    .valueOf(items.get(i).mMarket) : -1;
        } catch (NumberFormatException e) {

        }
        return type;
    }

    public String getNameAt(int i) {
        return items != null && items.size() > i ? items.get(i).mStockName : null;
    }

    @Override
    public void syncSelfStockSuccess() {

    }

    @Override
    public void selfStockChange(boolean sortChgFlag, String codeArr) {
        handler.sendEmptyMessage(5);
    }

}
