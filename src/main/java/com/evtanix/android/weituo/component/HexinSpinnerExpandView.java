package com.evtanix.android.weituo.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evtanix.plat.android.R;

import unnamed.SpinnerDeleteAdapter;

/**
 * Drop-down list shown in a popup by the trade pages (broker list, account list, option lists).
 * setAdapter fills it with the given texts; a click on a row is handed to the listener together
 * with the type given to setAdapter, so one page can tell its spinners apart.
 * Type 2 (WeituoYYBAdapter.ACCOUNT_EDIT) shows a delete button on each row.
 */
public class HexinSpinnerExpandView extends LinearLayout implements AdapterView.OnItemClickListener {

    /**
     * Row click: position in the texts given to setAdapter, and the type given with them.
     */
    public interface IHexinSpinnerExpandListOnItemClickLister {
        void onItemClick(AdapterView<?> parent, View view, int position, long id, int type);
    }

    public interface SpinnerExpandListener extends IHexinSpinnerExpandListOnItemClickLister {
    }

    public interface OnSpinnerItemClickListener extends IHexinSpinnerExpandListOnItemClickLister {
    }

    /**
     * Asked to close the popup that holds the list (after the last row has been deleted).
     */
    public interface IHexinSpinnerDismissListener {
        void closePopupWindow();
    }

    /**
     * Told when a row has been deleted, and asked to close the popup when no row is left.
     */
    public interface ExpandViewListener extends IHexinSpinnerDismissListener {
        void deleteSpinnerItem();
    }

    public interface SpinnerActionListener extends ExpandViewListener {
    }

    public interface SpinnerItemListener extends ExpandViewListener {
    }

    public interface OnDeleteListener {
        void onDelete(String id);
    }

    public interface IHexinSpinnerNotifyEditText {
        void notifyEditText(String text);
    }

    private ListView listView;
    private BaseAdapter adapter;
    private IHexinSpinnerExpandListOnItemClickLister itemClickListener;
    private IHexinSpinnerDismissListener dismissListener;
    private int type;

    public HexinSpinnerExpandView(Context context) {
        super(context);
    }

    public HexinSpinnerExpandView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initListView();
    }

    private void initListView() {
        if (listView != null) {
            return;
        }
        View view = findViewById(R.id.spinner_expand_listview);
        if (view instanceof ListView) {
            listView = (ListView) view;
        } else {
            // A layout without the list gets one that fills the view.
            listView = new ListView(getContext());
            addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        listView.setOnItemClickListener(this);
    }

    public void setAdapter(Context context, String[] items, int type,
                           IHexinSpinnerExpandListOnItemClickLister listener) {
        setAdapter(context, items, type, listener,
                listener instanceof IHexinSpinnerDismissListener ? (IHexinSpinnerDismissListener) listener : null);
    }

    public void setAdapter(Context context, String[] items, int type,
                           IHexinSpinnerExpandListOnItemClickLister listener,
                           IHexinSpinnerDismissListener dismissListener) {
        BaseAdapter rowAdapter;
        if (type == WeituoYYBAdapter.ACCOUNT_EDIT) {
            SpinnerDeleteAdapter deleteAdapter = new SpinnerDeleteAdapter(context, texts(items), type);
            deleteAdapter.setCallback(rowCallback);
            rowAdapter = deleteAdapter;
        } else {
            WeituoYYBAdapter yybAdapter = new WeituoYYBAdapter(context, texts(items), type);
            yybAdapter.setDismissListener(dismissListener);
            rowAdapter = yybAdapter;
        }
        bind(rowAdapter, type, listener, dismissListener);
    }

    /**
     * Rows with the given text gravity (1 centres the text).
     */
    public void setAdapter(Context context, String[] items, int type,
                           IHexinSpinnerExpandListOnItemClickLister listener, int gravity) {
        SpinnerDeleteAdapter deleteAdapter = new SpinnerDeleteAdapter(context, texts(items), type, gravity);
        deleteAdapter.setCallback(rowCallback);
        bind(deleteAdapter, type, listener,
                listener instanceof IHexinSpinnerDismissListener ? (IHexinSpinnerDismissListener) listener : null);
    }

    private static String[] texts(String[] items) {
        return items != null ? items : new String[0];
    }

    private void bind(BaseAdapter rowAdapter, int type, IHexinSpinnerExpandListOnItemClickLister listener,
                      IHexinSpinnerDismissListener dismissListener) {
        initListView();
        this.type = type;
        this.itemClickListener = listener;
        this.dismissListener = dismissListener;
        this.adapter = rowAdapter;
        listView.setAdapter(rowAdapter);
    }

    /**
     * Acts as a click on the row at position.
     */
    public void performItemClick(int position) {
        if (adapter == null || position < 0 || position >= adapter.getCount()) {
            return;
        }
        onItemClick(listView, null, position, position);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(parent, view, position, id, type);
        }
    }

    /**
     * The delete rows report here: closing goes to the dismiss listener, a deletion to whichever
     * listener wants to hear of it.
     */
    private final ExpandViewListener rowCallback = new ExpandViewListener() {
        @Override
        public void closePopupWindow() {
            if (dismissListener != null) {
                dismissListener.closePopupWindow();
            }
        }

        @Override
        public void deleteSpinnerItem() {
            if (itemClickListener instanceof ExpandViewListener) {
                ((ExpandViewListener) itemClickListener).deleteSpinnerItem();
            } else if (dismissListener instanceof ExpandViewListener) {
                ((ExpandViewListener) dismissListener).deleteSpinnerItem();
            }
        }
    };

    public void clearData() {
        if (listView != null) {
            listView.setAdapter(null);
        }
        adapter = null;
        itemClickListener = null;
        dismissListener = null;
    }
}
