/*
 * Lists texts in a ListView and passes each row click to one listener, together with the type
 * given to setAdapter. The list is the layout's R.id.spinner_listview, or one created in code when
 * that is missing. setAdapter replaces the adapter, listener and type in one step, and clearData
 * detaches them again. WeituoYYBAdapter builds the rows.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evtanix.plat.android.R;

/**
 * Drop-down list of the trade forms (product, account, date range...). setAdapter fills it with
 * the given texts; a click hands the row layout (which holds R.id.yyb_text), the position and the
 * type given to setAdapter to the listener.
 */
public class HexinSpinnerExpandViewWeiTuo extends LinearLayout implements AdapterView.OnItemClickListener {

    public interface IHexinSpinnerOnItemClickLister {
        void onHexinSpinnerItemClick(AdapterView<?> parent, LinearLayout itemLayout, int position, long id, int type);
    }

    /**
     * This and the next three interfaces add nothing to IHexinSpinnerOnItemClickLister; any of
     * them can be passed to setAdapter.
     */
    public interface OnHexinSpinnerItemClickListener extends IHexinSpinnerOnItemClickLister {
    }

    public interface OnSpinnerItemClickListener extends IHexinSpinnerOnItemClickLister {
    }

    public interface SpinnerItemClickListener extends IHexinSpinnerOnItemClickLister {
    }

    public interface OnHexinSpinnerItemClick extends IHexinSpinnerOnItemClickLister {
    }

    private ListView listView;
    private WeituoYYBAdapter adapter;
    private IHexinSpinnerOnItemClickLister listener;
    private int type;

    public HexinSpinnerExpandViewWeiTuo(Context context) {
        super(context);
    }

    public HexinSpinnerExpandViewWeiTuo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initListView();
    }

    /**
     * Returns early once the list exists, so setAdapter can call it safely before or after
     * inflation.
     */
    private void initListView() {
        if (listView != null) {
            return;
        }
        View view = findViewById(R.id.spinner_listview);
        if (view instanceof ListView) {
            listView = (ListView) view;
        } else {
            // A layout without the list gets one that fills the view.
            listView = new ListView(getContext());
            addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        listView.setOnItemClickListener(this);
    }

    /**
     * Each call replaces the previous adapter, listener and type. Null items give an empty list.
     */
    public void setAdapter(Context context, String[] items, int type, IHexinSpinnerOnItemClickLister listener) {
        initListView();
        this.type = type;
        this.listener = listener;
        this.adapter = new WeituoYYBAdapter(context, items != null ? items : new String[0], type);
        listView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) {
            // A row view that isn't a LinearLayout reaches the listener as null.
            listener.onHexinSpinnerItemClick(parent, view instanceof LinearLayout ? (LinearLayout) view : null,
                    position, id, type);
        }
    }

    /**
     * Clears the list's adapter and drops both references, so later clicks reach no one.
     */
    public void clearData() {
        if (listView != null) {
            listView.setAdapter(null);
        }
        adapter = null;
        listener = null;
    }
}
