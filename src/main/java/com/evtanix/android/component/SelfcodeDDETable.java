/*
 * Shows a sortable list for market id 9 by building paged row requests to the middleware and
 * turning each table reply into an adapter model. onFinishInflate registers the view for
 * self-stock changes and onRemove unregisters it; each change re-sends the current request with
 * update=1 appended. refreshSortId fills sendToServerMessage, which getRequestText embeds, so it
 * has to run before a request is built; onForeground calls it first. onForeground also shows a
 * guide toast on at most three first-foreground events, counted across instances in preferences.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.view.HXToast;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.database.SelfStockChangeListener;
import com.evtanix.plat.android.R;
import com.evtanix.util.config.SPConfig;

public class SelfcodeDDETable extends GGDdeTable implements SelfStockChangeListener {
    /**
     * Sentinel meaning the persisted guide count has not been read yet.
     */
    private static final int INVALID_SHOW_TIMES = -1;
    /**
     * Makes the guide logic in onForeground run only once per instance.
     */
    private boolean hasLoaded = false;
    private int showTimes = -1;

    public SelfcodeDDETable(Context context) {
        super(context);
    }

    public SelfcodeDDETable(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public SelfcodeDDETable(Context context, AttributeSet attr, int defaultStyle) {
        super(context, attr, defaultStyle);
    }

    @Override
    public void onForeground() {
        refreshSortId();
        if (!hasLoaded) {
            // The stored count is read once per instance, defaulting to 0 when absent.
            if (INVALID_SHOW_TIMES == showTimes) {
                showTimes = SPConfig.getIntSPValue(getContext(), "_sp_new_showtimes", "dde_guide_showtimes", 0);
            }
            // Example: a stored 2 shows the toast and saves 3; the next instance reads 3, so it
            // shows nothing and stops incrementing, capping the stored value at 3.
            if (showTimes < 3) {
                String text = getContext().getResources().getString(R.string.selfcode_dde_guide);
                HXToast.makeText(getContext(), text, 2000, 0).show();
            }
            if (showTimes < 3) {
                ++showTimes;
                SPConfig.saveIntSPValue(getContext(), "_sp_new_showtimes", "dde_guide_showtimes", showTimes);
            }
            hasLoaded = true;
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        MiddlewareProxy.addSelfStockChangeListener(this);
    }

    /**
     * Does nothing until a model has been received, since the adapter has no model before the
     * first reply.
     */
    private void forceRefreshList() {
        if (adapter == null) {
            return;
        }
        GGDdeTable.AndroidGGDdeTableModel model = adapter.getModel();
        if (model == null) {
            return;
        }
        int ins = getInstanceId();
        if (ins != -1) {
            String req = getRequestText() + "\nupdate=1";
            MiddlewareProxy.request(2246, 1278, ins, req, true, false);
        }
    }

    @Override
    protected void refreshSortId() {
        // Sort id is always 34370; only the order comes from the stored index, giving for example
        // "sortid=34370\nsortorder=1\n".
        int defaultIndex = 0;
        final int defaultSortId = 34370;
        int sortorder = SPConfig.getIntSPValue(getContext(), "_sp_hexin_table", "gg_dde_group1_select_index", defaultIndex);
        sendToServerMessage = new StringBuffer().append("sortid=").append(defaultSortId).append("\n").append("sortorder=").append(sortorder).append("\n").toString();
    }

    @Override
    public void request() {
        // Uses the same ids as forceRefreshList but goes through addRequestToBuffer and carries no
        // update flag.
        MiddlewareProxy.addRequestToBuffer(2246, 1278, getInstanceId(), getRequestText());
    }

    @Override
    protected String getRequestText() {
        final int market = 9;
        final int minCount = 20;
        final int specialRowCount = 14;
        final int frontRequestNumber = 10;
        final int behindRequestNumber = 10;
        final int initFrontRowNumber = 5;
        int startRow = 0;
        int endRow;
        int rowCount;
        StringBuilder builder = new StringBuilder();
        int firstVisible = getFirstVisiblePosition();
        int lastVisible = getLastVisiblePosition();
        AndroidGGDdeTableModel model = adapter != null ? adapter.getModel() : null;
        // With a model, the window follows the visible rows and is clamped to the adapter's last
        // index. Example for gesture 2 with rows 30 to 40 visible and 100 items: startRow 20,
        // endRow 45, rowCount 26. Gesture 0 starts at row 0, gesture 1 reaches 5 rows back, and
        // any other value ends at row 0.
        if (model != null && model.rows > 0 && adapter != null) {
            if (gesture == 0) {
                endRow = Math.min(lastVisible + behindRequestNumber, adapter.getCount() - 1);
            } else if (gesture == 2) {
                startRow = Math.max(firstVisible - frontRequestNumber, 0);
                endRow = Math.min(lastVisible + behindRequestNumber / 2, adapter.getCount() - 1);
            } else if (gesture == 1) {
                startRow = Math.max(firstVisible - initFrontRowNumber, 0);
                endRow = Math.min(lastVisible + behindRequestNumber, adapter.getCount() - 1);
            } else {
                endRow = 0;
            }
        } else {
            // Without a model the first request covers rows 0 to 14, which the minimum below
            // raises to 20 rows.
            endRow = specialRowCount;
        }
        // At least 20 rows are always requested, even for a window of one row.
        rowCount = Math.max(endRow - startRow + 1, minCount);
        builder.append("rowcount=").append(rowCount).append("\n").append("startrow=").append(startRow).append("\n").append(sendToServerMessage).append("\n").append("marketid=").append(market);
        return builder.toString();
    }

    @Override
    public void receive(final StuffBaseStruct data) {
        // Replies other than tables, or ones arriving before ids is set, are ignored. Columns
        // follow the order of ids, not the reply's own column order.
        if ((data instanceof StuffTableStruct) && ids != null) {
            final int idsColNumber = ids.length;
            final StuffTableStruct tableStruct = (StuffTableStruct) data;
            int lrv_rowCount = tableStruct.getRow();
            int lrv_colCount = tableStruct.getCol();
            final int[][] colors = new int[lrv_rowCount][idsColNumber];
            final String[][] values = new String[lrv_rowCount][idsColNumber];
            final String[] tableHeads = tableStruct.getTableHead();
            for (int i = 0; i < idsColNumber && i < ids.length; i++) {
                int id = ids[i];
                final String[] res = tableStruct.getData(id);
                final int[] tmpColor = tableStruct.getDataColor(id);
                // A column with no data or no colors is skipped, leaving null text and color 0 in
                // that column for every row.
                if (res == null || tmpColor == null) {
                    continue;
                }
                for (int row = 0; row < lrv_rowCount; row++) {
                    values[row][i] = res[row];
                    colors[row][i] = tmpColor[row];
                }
            }
            final AndroidGGDdeTableModel model = new AndroidGGDdeTableModel();
            model.ids = ids;
            model.rows = lrv_rowCount;
            // Holds the reply's column count, which can differ from the length of ids used to size
            // the arrays.
            model.cols = lrv_colCount;
            model.values = values;
            model.colors = colors;
            model.tableHeads = tableHeads;
            int totalData_ValueNo = 34056;
            // Field 34056 is read as totalSize, and 34055 as scrollPos below, only when its type
            // masked with 0x7000 equals 8192; a null value gives 0.
            if ((tableStruct.getDataType(totalData_ValueNo) & 0x7000) == 8192) {
                Object lrv_obj = tableStruct.getExtData(totalData_ValueNo);
                model.totalSize = (lrv_obj != null) ? ((Integer) lrv_obj).intValue() : 0;
            }
            totalData_ValueNo = 34055;
            if ((tableStruct.getDataType(totalData_ValueNo) & 0x7000) == 8192) {
                Object lrv_obj = tableStruct.getExtData(totalData_ValueNo);
                model.scrollPos = (lrv_obj != null) ? ((Integer) lrv_obj).intValue() : 0;
            }
            // Without an adapter the built model is discarded.
            if (adapter == null) {
                return;
            }
            currentSortId = (adapter.changePrice) ? 34370 : 34313;
            // The adapter is updated through mHandler and checked again inside, because it can
            // become null before the posted task runs.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (adapter == null) {
                        return;
                    }
                    adapter.setData(model);
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void onRemove() {
        super.onRemove();
        MiddlewareProxy.removeSelfStockChangeListener(this);
    }

    @Override
    public void selfStockChange(boolean result,String code) {
        // The result and code are ignored; any change refetches the whole current window.
        forceRefreshList();
    }

    @Override
    public void syncSelfStockSuccess() {
    }

}
