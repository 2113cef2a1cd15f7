/*
 * Drop-down popup that lists a caller-supplied list of items, showing each one by its toString in
 * a single text row. The constructor inflates the popup layout, sizes it to its content, makes it
 * focusable, applies a theme-aware background and binds an inner adapter to the ListView. The
 * adapter reads the list by reference on every call. Item clicks go straight to the listener
 * passed in, with a position that matches the list index.
 */
package com.evtanix.android.weituo.hkustrade.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

import java.util.List;

/**
 * PopupWindow工具类
 */
public class SpinerPopWindow<T> extends PopupWindow {

    private Context mContext;
    private ListView mListView;
    private List<T> list;
    private MyAdapter mAdapter;
    private LayoutInflater inflater;

    public SpinerPopWindow(Context context, List<T> list, AdapterView.OnItemClickListener clickListener) {
        super(context);
        this.mContext = context;
        this.inflater = LayoutInflater.from(mContext);
        // Kept by reference, not copied, and it must be non-null because getCount calls size on
        // it.
        this.list = list;
        init(clickListener);
    }

    private void init(AdapterView.OnItemClickListener clickListener) {

        View view = inflater.inflate(R.layout.spiner_window_layout, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // The drawable id is mapped through ThemeManager, so the background follows the current
        // theme.
        Drawable dw = mContext.getResources().getDrawable(ThemeManager.getDrawableRes(mContext, R.drawable.shape_help_category_tv_bg));
        setBackgroundDrawable(dw);

        mListView = (ListView) view.findViewById(R.id.listview);
        mAdapter = new MyAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(clickListener);
    }

    private class ViewHolder {
        private TextView tvName;
    }

    private class MyAdapter extends BaseAdapter {

        public int getCount() {
            return list.size();
        }

        public Object getItem(int position) {
            return list.get(position);
        }

        public long getItemId(int position) {
            // The id is the position itself, so the id that reaches the click listener equals the
            // list index.
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // Reused rows keep their ViewHolder in the tag, so the TextView lookup runs only once
            // per inflated row.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.spiner_item_layout,
                        null);
                holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // toString is called on each item, so a null entry in the list throws here.
            holder.tvName.setText(getItem(position).toString());

            return convertView;
        }
    }

}
