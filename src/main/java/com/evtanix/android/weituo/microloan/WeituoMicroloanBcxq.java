/*
 * Shows each row of a table reply as one list line, built from its first three columns. Tapping a
 * line fills the detail view with every column of that row, caption and value. Back while the
 * detail view is visible switches back. Changes to the visible views are posted as separate tasks,
 * which reach the page through the static getters. A text reply appears in a one-button dialog.
 */
package com.evtanix.android.weituo.microloan;

import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.view.base.MLinearLayout;
import com.evtanix.common.ui.listener.PageCanBackListener;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;

import java.util.ArrayList;
import java.util.List;

import unnamed.BcxqCloseDialogListener;
import unnamed.BcxqRefreshRunnable;
import unnamed.BcxqViewSwitchReverseRunnable;
import unnamed.BcxqViewSwitchRunnable;
import unnamed.DialogFactory;

/**
 * 补充详情：the rows of a table reply in a list (main view); a tapped row shows all its columns,
 * caption and value, in the detail view, and back returns to the list. The frame and page ids of
 * its query are written nowhere in the code, so PAGE_ID stays unset and request() sends nothing
 * until they are known.
 */
public class WeituoMicroloanBcxq extends MLinearLayout implements AdapterView.OnItemClickListener,
        PageCanBackListener {

    /**
     * The list container; the switch tasks get it and the detail view through getMainView and
     * getDetailView.
     */
    private View mainView;
    private LinearLayout detailView;
    private ListView listView;
    private RowAdapter adapter;
    /**
     * Captions of the latest reply; never null, so the length checks in onItemClick are enough.
     */
    private String[] heads = new String[0];
    /**
     * One String[] per table row, in head-id order. The same list is cleared and refilled on each
     * reply and read directly by RowAdapter.
     */
    private final List<String[]> rows = new ArrayList<String[]>();

    public WeituoMicroloanBcxq(Context context) {
        super(context);
    }

    public WeituoMicroloanBcxq(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static BaseAdapter getAdapter(WeituoMicroloanBcxq bcxq) {
        return bcxq.adapter;
    }

    public static View getMainView(WeituoMicroloanBcxq bcxq) {
        return bcxq.mainView;
    }

    public static View getDetailView(WeituoMicroloanBcxq bcxq) {
        return bcxq.detailView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mainView = findViewById(R.id.main_layout);
        detailView = (LinearLayout) findViewById(R.id.detail_layout);
        listView = (ListView) findViewById(R.id.listview);
        adapter = new RowAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void handleTableDataReply(StuffTableStruct table) {
        int[] ids = table.getTableHeadId();
        String[] names = table.getTableHead();
        heads = names == null ? new String[0] : names;
        rows.clear();
        // Without head ids, rows stays empty and the list shows nothing.
        if (ids != null) {
            // Turns column data into rows, e.g. two head ids and getRow() 3 give three arrays of
            // length 2. A cell missing from a short or null column becomes "".
            for (int row = 0; row < table.getRow(); row++) {
                String[] values = new String[ids.length];
                for (int col = 0; col < ids.length; col++) {
                    String[] column = table.getData(ids[col]);
                    values[col] = column != null && row < column.length ? column[row] : "";
                }
                rows.add(values);
            }
        }
        // The adapter refresh is posted after rows has been rebuilt.
        post(new BcxqRefreshRunnable(this));
    }

    @Override
    public boolean handleTextDataReply(StuffTextStruct text) {
        // A null text or null content is left unhandled (false).
        if (text == null || text.getContent() == null) {
            return false;
        }
        Dialog dialog = DialogFactory.createSingleButtonDialog(getContext(),
                getResources().getString(R.string.notice), text.getContent(),
                getResources().getString(R.string.button_ok));
        // The dialog's btn_left button gets a listener that holds both this page and the dialog.
        dialog.findViewById(R.id.btn_left).setOnClickListener(new BcxqCloseDialogListener(this, dialog));
        dialog.show();
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions outside rows are ignored.
        if (position < 0 || position >= rows.size()) {
            return;
        }
        String[] values = rows.get(position);
        detailView.removeAllViews();
        for (int i = 0; i < values.length; i++) {
            TextView line = new TextView(getContext());
            line.setText((i < heads.length ? heads[i] + "：" : "") + values[i]);
            detailView.addView(line);
        }
        post(new BcxqViewSwitchRunnable(this));
    }

    /**
     * Back on the detail view returns to the list.
     */
    @Override
    public boolean onKeyDown(int keyCode) {
        // Consumes back only while the detail view is visible; otherwise it returns false so back
        // is handled elsewhere.
        if (keyCode == KeyEvent.KEYCODE_BACK && detailView.getVisibility() == View.VISIBLE) {
            post(new BcxqViewSwitchReverseRunnable(this));
            return true;
        }
        return false;
    }

    private class RowAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
            String[] values = rows.get(position);
            StringBuilder text = new StringBuilder();
            // Shows at most the first three columns joined by two spaces, e.g. {"A","B","C","D"}
            // gives "A  B  C".
            for (int i = 0; i < values.length && i < 3; i++) {
                if (i > 0) {
                    text.append("  ");
                }
                text.append(values[i]);
            }
            view.setText(text.toString());
            return view;
        }
    }
}
