/*
 * List adapter over a stock search log loaded from a database Cursor. Each row shows name, code
 * and jianPin text, a market icon for market ids 73 and 153, and an add or remove icon chosen by
 * whether the stock is a self stock. Icon clicks go through SelfCodeAddListener or
 * SelfCodeDeleteListener to addSelfStock or deleteSelfStock. When a listener is set, row clicks go
 * through SearchItemClickListener. Self-stock change events post a NotifyDataRunnable on the
 * adapter's Handler so the icons are redrawn.
 */
package unnamed;

import com.evtanix.middleware.database.SelfStockChangeListener;
import com.evtanix.middleware.database.SearchLogStockInfo;
import com.evtanix.plat.android.R;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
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

import java.util.ArrayList;

public class SearchLogAdapter extends BaseAdapter implements SelfStockChangeListener {
    LayoutInflater inflater;
    /**
     * Read directly by SearchItemClickListener; while null, getView gives rows no click handler
     * and no selectable background.
     */
    HexinStockSearchView.SearchListener listener;
    private Context context;
    private ArrayList<SearchLogStockInfo> items;
    private Drawable addIcon;
    private Drawable removeIcon;
    /**
     * Handler() binds to the looper of the thread that builds the adapter, so selfStockChange runs
     * its refresh there.
     */
    private Handler handler;

    /**
     * Caches a row's child views in the row's tag, so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView codeView;
        TextView extraView;
        ImageView actionIcon;
        TextView nameView;
        TextView priceView;
        ImageView typeIcon;

        ViewHolder() {
        }
    }

    /**
     * Leaves context, items, icons and inflater unset; getCount returns 0 until changeCursor loads
     * rows.
     */
    public SearchLogAdapter() {
        this.handler = new Handler();
        this.inflater = null;
    }

    public SearchLogAdapter(Context context, Cursor self_Mystock) {
        this.handler = new Handler();
        this.inflater = null;
        this.context = context;
        resetList(self_Mystock);
        this.addIcon = context.getResources().getDrawable(2130837535);
        this.removeIcon = context.getResources().getDrawable(2130837538);
        this.inflater = LayoutInflater.from(context);
    }

    public void clearListener() {
        this.listener = null;
    }

    public void setListener(HexinStockSearchView.SearchListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Builds a new EQBasicStockInfo on every call from name, code and the market id as text,
        // e.g. market 73 becomes "73"; a position past the end gives null.
        if (this.items == null || this.items.size() <= position) {
            return null;
        }
        EQBasicStockInfo info;
        SearchLogStockInfo item = this.items.get(position);
        if (item == null) {
            info = null;
        } else {
            info = new EQBasicStockInfo(item.stockName, item.stockCode, String.valueOf(item.marketId));
        }
        return info;
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and wired only when no recycled view is given; text colour is
        // applied once here, while the background is reset on every call.
        if (convertView == null) {
            convertView = this.inflater.inflate(2130904794, parent, false);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.stockname);
            holder.codeView = (TextView) convertView.findViewById(R.id.stockcode);
            holder.priceView = (TextView) convertView.findViewById(R.id.prefix);
            holder.extraView = (TextView) convertView.findViewById(R.id.stocklistext);
            int color = ThemeManager.getColor(this.context, 2131493845);
            holder.nameView.setTextColor(color);
            holder.codeView.setTextColor(color);
            holder.priceView.setTextColor(color);
            holder.extraView.setTextColor(color);
            holder.actionIcon = (ImageView) convertView.findViewById(R.id.self_stock_img);
            holder.typeIcon = (ImageView) convertView.findViewById(R.id.stock_market_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Resetting the background first clears the selectable background a recycled row may keep
        // from an earlier bind made while a listener was set.
        convertView.setBackgroundColor(ThemeManager.getColor(this.context, 2131493245));
        if (this.items != null && this.items.size() > position) {
            SearchLogStockInfo item = this.items.get(position);
            holder.nameView.setText(item.stockName);
            holder.codeView.setText(item.stockCode);
            holder.priceView.setText(item.jianPin);
            int market = item.marketId;
            Bitmap bm = null;
            // Any market id other than 73 or 153 leaves bm null, and setImageBitmap(null) then
            // clears an icon a recycled row may still show.
            String marketName = String.valueOf(market);
            if (marketName.equals("73")) {
                bm = ThemeManager.getTransformedBitmap(this.context, -2, 2130838415);
            } else if (marketName.equals("153")) {
                bm = ThemeManager.getTransformedBitmap(this.context, -2, 2130838416);
            }
            if (holder.typeIcon != null) {
                holder.typeIcon.setImageBitmap(bm);
            }
            if (this.listener != null) {
                convertView.setBackgroundResource(ThemeManager.getDrawableRes(convertView.getContext(), 2130838750));
                // Every bind installs a new listener holding this position, so a recycled row
                // never reports its old position.
                convertView.setOnClickListener(new SearchItemClickListener(this, position));
            }
            if (holder.actionIcon != null) {
                boolean isselfStock;
                // The test uses the stock name and the market id as text, the same pair that
                // addSelfStock and deleteSelfStock send.
                if (MiddlewareProxy.isSelfStock(item.stockName, "" + item.marketId)) {
                    isselfStock = true;
                } else {
                    isselfStock = false;
                }
                String itemName = item.stockName;
                View.OnClickListener onClickListener;
                if (isselfStock) {
                    holder.actionIcon.setImageDrawable(this.removeIcon);
                    onClickListener = new SelfCodeDeleteListener(this, position, itemName, item);
                } else {
                    holder.actionIcon.setImageDrawable(this.addIcon);
                    onClickListener = new SelfCodeAddListener(this, position, itemName, item);
                }
                holder.actionIcon.setOnClickListener(onClickListener);
            }
        }
        return convertView;
    }

    /**
     * After this, getCount returns 0 and the *At accessors return null or -1 until changeCursor
     * loads rows again.
     */
    public void clearItems() {
        if (this.items != null) {
            this.items.clear();
            this.items = null;
        }
    }

    /**
     * Sends an add request by name and market text through MiddlewareProxy; a null name sends
     * nothing.
     */
    final void addSelfStock(String stockName, int market) {
        if (stockName != null) {
            MiddlewareProxy.addSelfcode(2299, -1, stockName, null, "" + market);
        }
    }

    /**
     * Mirrors addSelfStock but calls deleteSelfcode; a null name sends nothing.
     */
    final void deleteSelfStock(String stockName, int market) {
        if (stockName != null) {
            MiddlewareProxy.deleteSelfcode(2299, -1, stockName, "" + market);
        }
    }

    public void changeCursor(Cursor cursor) {
        resetList(cursor);
        notifyDataSetChanged();
    }

    /**
     * Reads columns 1 to 4 of each row (three strings, then an int) into a SearchLogStockInfo;
     * column 0 is not read.
     */
    private void resetList(Cursor cursor) {
        try {
            if (this.items == null) {
                this.items = new ArrayList<>();
            } else {
                this.items.clear();
            }
            if (cursor != null) {
                int count = cursor.getCount();
                // moveToFirst returns false on an empty cursor, leaving the list empty; otherwise
                // the loop reads exactly getCount rows.
                if (cursor.moveToFirst() && count > 0) {
                    for (int i = 0; i < count; i++) {
                        this.items.add(new SearchLogStockInfo(cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getInt(4)));
                        cursor.moveToNext();
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.logDebug("AM_DATAARCHIVING", "SearchLogListAdapter_resetList:info=" + e);
        }
    }

    /**
     * The index must be below getCount() while a list exists, or ArrayList.get throws.
     */
    public String getNameAt(int index) {
        return this.items != null ? this.items.get(index).stockName : null;
    }

    public String getCodeAt(int index) {
        return this.items != null ? this.items.get(index).stockCode : null;
    }

    public int getMarketAt(int index) {
        return this.items != null ? this.items.get(index).marketId : -1;
    }

    @Override
    public void syncSelfStockSuccess() {
    }

    @Override
    public void selfStockChange(boolean isOptionals, String stockCode) {
        // Both arguments are ignored, so any self-stock change redraws every row.
        this.handler.post(new NotifyDataRunnable(this));
    }
}
