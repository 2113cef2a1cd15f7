/*
 * A full-width popup listing strings, with a check image on the selected row. Item clicks, close
 * and confirm go to listeners supplied by the caller, and the caller moves the check by calling
 * setIndex. Rows are built by an inner adapter that reads the list and index on every call.
 */
package com.evtanix.android.weituo.hkustrade.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

import java.util.List;

public class WeituoContactPopWindow extends PopupWindow {
    /**
     * Position of the checked row; it starts at 0, so the first row is checked at first. A value
     * outside the list checks no row.
     */
    private int index = 0;
    private Context mContext;
    private LayoutInflater inflater;
    private MyAdapter mAdapter;
    private TextView mConfirmTextView;
    private ListView mListView;
    private TextView mTextView;
    /**
     * Kept as the caller's reference; the adapter reads it directly, so its size and contents
     * decide the rows at each redraw.
     */
    private List<String> list;

    /**
     * Stored in each row's tag so recycled rows skip the findViewById lookups.
     */
    class ViewHolder {
        private TextView accountName;
        private ImageView mImageView;

        ViewHolder() {
        }
    }

    public WeituoContactPopWindow(Context context, List<String> list, AdapterView.OnItemClickListener onItemClickListener, View.OnClickListener closeListener, View.OnClickListener confirmListener) {
        super(context);
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        this.list = list;
        init(onItemClickListener, closeListener, confirmListener);
    }

    private void init(AdapterView.OnItemClickListener onItemClickListener, View.OnClickListener closeListener, View.OnClickListener confirmListener) {
        View inflate = this.inflater.inflate(R.layout.spiner_window_cantact_layout_new, null);
        setContentView(inflate);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the popup takes input focus while it is shown.
        setFocusable(true);
        // Background drawable is resolved through the theme, so it follows the active theme.
        setBackgroundDrawable(this.mContext.getResources().getDrawable(ThemeManager.getDrawableRes(this.mContext, R.drawable.shape_help_category_tv_bg)));
        this.mListView = (ListView) inflate.findViewById(R.id.listview);
        // Divider height is in pixels: 10 px between rows.
        this.mListView.setDividerHeight(10);
        this.mAdapter = new MyAdapter();
        this.mListView.setAdapter(this.mAdapter);
        this.mListView.setOnItemClickListener(onItemClickListener);
        this.mTextView = (TextView) inflate.findViewById(R.id.spinner_window_text_close);
        this.mTextView.setOnClickListener(closeListener);
        this.mConfirmTextView = (TextView) inflate.findViewById(R.id.spinner_window_text_confirm);
        this.mConfirmTextView.setOnClickListener(confirmListener);
    }

    /**
     * notifyDataSetChanged redraws visible rows so the check moves at once; the list does not
     * scroll to the new row.
     */
    public void setIndex(int index) {
        this.index = index;
        this.mAdapter.notifyDataSetChanged();
    }

    private class MyAdapter extends BaseAdapter {
        private MyAdapter() {
        }

        @Override
        public int getCount() {
            return WeituoContactPopWindow.this.list.size();
        }

        @Override
        public Object getItem(int i) {
            return WeituoContactPopWindow.this.list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // No recycled view: inflate a row and cache its views; otherwise reuse the cached
            // holder.
            if (view == null) {
                viewHolder = new ViewHolder();
                view = WeituoContactPopWindow.this.inflater.inflate(R.layout.spiner_window_contact_layout_new_item, null);
                viewHolder.accountName = (TextView) view.findViewById(R.id.account_tv_name);
                viewHolder.mImageView = (ImageView) view.findViewById(R.id.account_imageView);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.accountName.setText((CharSequence) WeituoContactPopWindow.this.list.get(i));
            // Only the selected row shows its check image
            if (WeituoContactPopWindow.this.index == i) {
                viewHolder.mImageView.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE, so the image keeps its space and text does not
                // shift between rows.
                viewHolder.mImageView.setVisibility(View.INVISIBLE);
            }
            return view;
        }
    }
}
