/*
 * Shows a titled node with an icon and a list of entries parsed from the JSON at entity.url.
 * requestRemoteContent fetches on the caller's thread, parses with DataCenterNode.parseItems and
 * posts a WenCaiListUpdater to the UI thread, which reaches the adapter and list view through the
 * static accessors. setContentData and the cache hook are empty. setEnity and theme changes post a
 * WenCaiImageRunnable for the icon. Tapping an entry whose url passes isValidText sends that url
 * and its title to the node event listener.
 */
package com.evtanix.android.component.firstpage.qs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.component.firstpage.DataCenterItem;
import com.evtanix.android.component.firstpage.DataCenterNode;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;

import unnamed.DataEntry;
import unnamed.NodeDataListener;
import unnamed.WenCaiImageRunnable;
import unnamed.WenCaiListUpdater;

/**
 * 问财选股 node of the first page: the title with its icon and the list of stock-picking entries
 * fetched from entity.url (a JSON array of title/subtitle/url entries, read as DataCenterNode
 * reads its entries); a tap on an entry hands its url to the node event listener.
 */
public class WenCaiXuanGuNodeQS extends AbsFirstpageNodeQs implements AdapterView.OnItemClickListener {

    private TextView titleView;
    private ImageView iconView;
    private ListView listView;
    private ListAdapter adapter;
    /**
     * The icon url from the entity, exposed through getUrl.
     */
    private String iconUrl;

    public WenCaiXuanGuNodeQS(Context context) {
        super(context);
    }

    public WenCaiXuanGuNodeQS(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = (TextView) findViewById(R.id.title);
        iconView = (ImageView) findViewById(R.id.icon);
        listView = (ListView) findViewById(R.id.content_list);
        adapter = new ListAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        applyTheme();
    }

    private void applyTheme() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.hxqs_firstpage_item_background));
        titleView.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
    }

    @Override
    public void notifyThemeChanged() {
        applyTheme();
        adapter.notifyDataSetChanged();
        // Besides repainting the rows, a theme change posts the icon runnable again.
        triggerRefresh(this);
    }

    @Override
    public void setEnity(DataEntry entity) {
        super.setEnity(entity);
        titleView.setText(entity == null ? "" : entity.title);
        iconUrl = entity == null ? null : entity.iconurl;
        triggerRefresh(this);
    }

    @Override
    protected void fetchCachedContent(DataEntry entity, NodeDataListener listener) {
    }

    @Override
    protected void requestRemoteContent(DataEntry entity, NodeDataListener listener) {
        // Reads this.entity, not the argument; without a valid url nothing is fetched or posted.
        if (this.entity == null || !isValidText(this.entity.url)) {
            return;
        }
        String response = HexinUtils.requestJsonString(this.entity.url);
        // The reply goes to parseItems even when it is null or empty. The list itself is only
        // changed on the UI thread, through the posted updater.
        post(new WenCaiListUpdater(this, DataCenterNode.parseItems(response)));
    }

    @Override
    protected void setContentData(Object data) {
    }

    public void setListViewHeightBasedOnChildren(ListView list) {
        // Sizes the list from the heights of its rows through the shared utility.
        HexinUtils.setListViewHeightBasedOnChildren(list);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItem returns null while no list is set, so a tap before data arrives is ignored.
        DataCenterItem item = (DataCenterItem) adapter.getItem(position);
        if (item != null && isValidText(item.url) && nodeEventListener != null) {
            nodeEventListener.handleUrl(item.url, null, item.title);
        }
    }

    public class ListAdapter extends BaseAdapter {
        private ArrayList<DataCenterItem> items;

        public void setItems(ArrayList<DataCenterItem> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            // Shows every item, unlike the fixed four rows of TZCKZixunNodeQs.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items == null ? null : items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // Reuses convertView. Background, text and colour are set on every call, so a recycled
            // row never keeps old values.
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.firstpage_node_tzck_item_else, null);
            }
            view.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.firstpage_listview_bg));
            TextView title = (TextView) view.findViewById(R.id.item_title);
            title.setText(items.get(position).title);
            title.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
            return view;
        }
    }

    // Entry points for the tasks in package unnamed
    public static void triggerRefresh(WenCaiXuanGuNodeQS node) {
        // Posts to the UI thread, so it can be called from any thread.
        node.post(new WenCaiImageRunnable(node));
    }

    public static String getUrl(WenCaiXuanGuNodeQS node) {
        return node.iconUrl;
    }

    public static ImageView getIconView(WenCaiXuanGuNodeQS node) {
        return node.iconView;
    }

    public static ListAdapter getAdapter(WenCaiXuanGuNodeQS node) {
        return node.adapter;
    }

    public static ListView getListView(WenCaiXuanGuNodeQS node) {
        return node.listView;
    }
}
