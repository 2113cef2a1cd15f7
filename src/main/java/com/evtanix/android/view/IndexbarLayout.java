/*
 * Shows up to three index quotes side by side. receive accepts a table answer, stores its name,
 * price, change and change-percent columns, together with the price colours, under this object's
 * lock, and then sends MSG_UPDATE to the handler. updateGuzhiView holds the same lock while it
 * rebuilds the child columns from those fields. An answer with no rows posts a hide task and
 * leaves the stored data as it was. backGround stops real-time data for 2312 and removes this view
 * from QueueManagement.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import unnamed.IndexbarHandler;
import unnamed.IndexbarHideTask;
import unnamed.IndexbarShowTask;

/**
 * 股指条: the main indexes of the first page side by side, each with its name, price and change.
 * request asks for them (frame 2312, page 1201) and shows the bar; each answer is kept and drawn
 * on the UI thread; an answer without rows hides the bar.
 */
public class IndexbarLayout extends LinearLayout implements NetWorkClinet {

    /**
     * Sent by receive once a new answer has been stored.
     */
    public static final int MSG_UPDATE = 1;
    /** The most indexes the bar shows. */
    private static final int MAX_ITEMS = 3;
    /**
     * Column ids read from the answer table; the price column also supplies the value colours.
     */
    private static final int DATAID_NAME = 55;
    private static final int DATAID_PRICE = 10;
    private static final int DATAID_ZHANGDIE = 34821;
    private static final int DATAID_ZHANGFU = 34818;

    /**
     * receive hands it MSG_UPDATE after it stores new data.
     */
    private final Handler handler = new IndexbarHandler(this);

    /**
     * Parallel arrays from the last non-empty answer, where entry i of each belongs to index i.
     * They are guarded by this object's lock, and their lengths may differ, which valueAt and the
     * colour check allow for.
     */
    private String[] names;
    private String[] prices;
    private String[] zhangdies;
    private String[] zhangfus;
    private int[] colors;

    public IndexbarLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public IndexbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public int getInstanceId() {
        // QueueManagement supplies the id for this instance; backGround later calls
        // QueueManagement.remove for the same object.
        return QueueManagement.getInstanceId(this);
    }

    @Override
    public void request() {
        // Only posts a task to the view's queue and returns at once.
        post(new IndexbarShowTask(this));
    }

    @Override
    public void receive(StuffBaseStruct struct) {
        // Answers of any other type are ignored.
        if (!(struct instanceof StuffTableStruct)) {
            return;
        }
        StuffTableStruct table = (StuffTableStruct) struct;
        // An empty answer does not clear the stored arrays.
        if (table.getRow() <= 0) {
            post(new IndexbarHideTask(this));
            return;
        }
        String[] newPrices = table.getData(DATAID_PRICE);
        int[] newColors = table.getDataColor(DATAID_PRICE);
        // All five fields change together under the lock, so the synchronized updateGuzhiView
        // never draws columns from two different answers.
        synchronized (this) {
            names = table.getData(DATAID_NAME);
            prices = newPrices;
            zhangdies = table.getData(DATAID_ZHANGDIE);
            zhangfus = table.getData(DATAID_ZHANGFU);
            colors = newColors;
        }
        // Sent after the lock is released.
        handler.sendEmptyMessage(MSG_UPDATE);
    }

    /**
     * Stops the bar's real-time data and gives its instance id back.
     */
    public void backGround() {
        MiddlewareProxy.requestStopRealTimeData(2312);
        QueueManagement.remove(this);
    }

    public void initTheme() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
    }

    /**
     * Draws the kept answer, one column per index; the values take the colour the answer gives
     * the price (rise, fall or flat).
     */
    public synchronized void updateGuzhiView() {
        // Old columns are removed first, so with no stored names the bar is left empty.
        removeAllViews();
        if (names == null) {
            return;
        }
        // An answer with 5 rows gives 3 columns; one with 2 rows gives 2 columns, each taking half
        // the width.
        int count = Math.min(names.length, MAX_ITEMS);
        int nameColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
                getResources().getDisplayMetrics());
        for (int i = 0; i < count; i++) {
            // Falls back to the name colour when the colour array is missing or shorter than the
            // names.
            int valueColor = colors != null && i < colors.length
                    ? HexinUtils.getTransformedColor(colors[i], getContext()) : nameColor;
            LinearLayout item = new LinearLayout(getContext());
            item.setOrientation(VERTICAL);
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, padding, 0, padding);
            item.addView(newText(names[i], nameColor, 14));
            item.addView(newText(valueAt(prices, i), valueColor, 18));
            // Change and percent are joined by two spaces, and a missing value shows "--", giving
            // for example "--  --".
            item.addView(newText(valueAt(zhangdies, i) + "  " + valueAt(zhangfus, i), valueColor, 12));
            // Width 0 with weight 1 splits the bar's width evenly among the columns.
            addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private static String valueAt(String[] values, int index) {
        // A null array, an index past the end or a null entry all give "--".
        return values != null && index < values.length && values[index] != null ? values[index] : "--";
    }

    private TextView newText(String text, int color, int sizeSp) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setGravity(Gravity.CENTER);
        view.setSingleLine(true);
        return view;
    }
}
