/*
 * Draws a titled grid of data-centre entries. onFinishInflate finds the views and attaches a
 * GridViewAdapter. setEnity sets the title, the title link and the icon, and stores runtype, which
 * the adapter returns as its cell count. fetchCachedContent parses entity.data with
 * DataCenterNode.parseItems and passes the list to the listener. setContentData takes a result,
 * hides the node when it is not a list or has fewer than two items, gives the list to the adapter
 * and starts loads for icons not yet cached. Image listeners and tasks call back through the
 * static methods at the end to refresh the icon and the grid.
 */
package com.evtanix.android.component.firstpage.qs;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.firstpage.DataCenterItem;
import com.evtanix.android.component.firstpage.DataCenterNode;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.HexinApplication;

import java.util.ArrayList;

import unnamed.DataCenterBitmapListener;
import unnamed.DataCenterImageTask;
import unnamed.DataCenterRefreshListener;
import unnamed.DataEntry;
import unnamed.FirstPageImageLoader;
import unnamed.NodeDataListener;

/**
 * 数据中心节点 of the first page: a title with an icon and a grid of entries (title, subtitle, icon)
 * parsed from entity.data the same way as DataCenterNode; a tap on an entry or on the title bar
 * hands its url to the node event listener.
 */
public class DataCenterNodeQS extends AbsFirstpageNodeQs implements View.OnClickListener, AdapterView.OnItemClickListener {

    private GridViewAdapter adapter = null;
    private LayoutInflater inflater = null;
    private TextView titleView = null;
    private ImageView imageView = null;
    private LinearLayout titleMoreLayout = null;
    private RelativeLayout titleLayout = null;
    private View divider = null;
    private LinearLayout layout = null;
    /**
     * Also the grid's cell count, because GridViewAdapter.getCount returns it: runtype 2 shows two
     * cells whatever the list size, and 0, its value before setEnity, shows none.
     */
    private int runType = 0;
    private String iconUrl = null;
    /**
     * Assigned only by setContentData and read by onItemClick, hasItems and, through setItems, the
     * adapter.
     */
    private ArrayList<DataCenterItem> items = null;

    public DataCenterNodeQS(Context context) {
        super(context);
    }

    public DataCenterNodeQS(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Kept for GridViewAdapter.getView, which inflates each cell with it.
        inflater = LayoutInflater.from(getContext());
        imageView = (ImageView) findViewById(R.id.icon);
        titleView = (TextView) findViewById(R.id.title);
        titleMoreLayout = (LinearLayout) findViewById(R.id.titlemorelayout);
        titleLayout = (RelativeLayout) findViewById(R.id.titlebar);
        GridView view = (GridView) findViewById(R.id.datacenter_gridview);
        // Item taps go to onItemClick, which indexes the same items list that the adapter draws
        // from.
        view.setOnItemClickListener(this);
        layout = (LinearLayout) findViewById(R.id.firstpage_datacenter_layout);
        divider = findViewById(R.id.divider);
        adapter = new GridViewAdapter();
        view.setAdapter(adapter);
        // Theme colours go on the node body, divider and title; notifyThemeChanged calls this
        // again.
        setBackground();
    }

    private void setBackground() {
        layout.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.firstpage_node_bg));
        divider.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.list_divide_color));
        titleView.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
    }

    @Override
    public void onClick(View v) {
        // The url is the title bar's tag, set in setEnity only when titleurl is valid, which is
        // also the only case that gives the bar this listener.
        if (v.getId() == R.id.titlebar && entity != null) {
            String url = (String) v.getTag();
            if (isValidText(url) && nodeEventListener != null) {
                nodeEventListener.handleUrl(url, null, entity.title);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Covers a tap before data arrives, a position past the list (the grid's count is runType,
        // not the list size) and a null entry.
        if (items == null || position >= items.size() || items.get(position) == null) {
            return;
        }
        DataCenterItem item = items.get(position);
        if (isValidText(item.url) && nodeEventListener != null) {
            nodeEventListener.handleUrl(item.url, null, item.title);
        }
    }

    @Override
    public void setEnity(DataEntry entity) {
        super.setEnity(entity);
        if (entity == null) {
            return;
        }
        runType = entity.runtype;
        // Runtype 2 switches the node body to the fixed two-item height.
        if (2 == runType) {
            int height = getResources().getDimensionPixelOffset(R.dimen.first_node_datacentertwo_height);
            // The cast requires the body's parent in the inflated layout to be a LinearLayout; a
            // different parent type would throw here.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
            params.height = height;
            layout.setLayoutParams(params);
        }
        titleView.setText(entity.title);
        iconUrl = entity.iconurl;
        // Without a valid titleurl the title bar gets no tag, no listener and no pressed
        // background, and the more area keeps its inflated visibility.
        if (isValidText(entity.titleurl)) {
            titleLayout.setTag(entity.titleurl);
            titleLayout.setOnClickListener(this);
            titleLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.firstpage_listview_bg));
            titleMoreLayout.setVisibility(View.VISIBLE);
        }
        updateIconImage();
    }

    @Override
    protected void fetchCachedContent(DataEntry entity, NodeDataListener listener) {
        // Missing data or a null or empty parse reports nothing, so this method only ever passes
        // the listener a non-empty list.
        if (entity == null || TextUtils.isEmpty(entity.data)) {
            return;
        }
        ArrayList<DataCenterItem> parsed = DataCenterNode.parseItems(entity.data);
        if (parsed != null && parsed.size() > 0 && listener != null) {
            listener.notifyNodeDataArrive(parsed);
        }
    }

    @Override
    protected void requestRemoteContent(DataEntry entity, NodeDataListener listener) {
        // The entries come with the node config (entity.data); there is nothing more to fetch.
    }

    @Override
    protected void setContentData(Object result) {
        // A null result also fails instanceof and hides the node.
        if (!(result instanceof ArrayList)) {
            setVisibility(View.GONE);
            return;
        }
        // The list's elements are taken as DataCenterItem without a check, and items is set before
        // the size test below.
        items = (ArrayList<DataCenterItem>) result;
        // A node with fewer than two items is hidden rather than shown partly filled.
        if (items.size() < 2) {
            setVisibility(View.GONE);
            return;
        }
        adapter.setItems(items);
        // Each valid icon url not yet cached starts a load whose DataCenterRefreshListener holds
        // this node; cached icons are drawn straight from getView.
        for (DataCenterItem item : items) {
            if (item != null && isValidText(item.iconUrl)
                    && !FirstPageImageLoader.getInstance().isBitmapCached(getContext(), item.iconUrl)) {
                FirstPageImageLoader.getInstance().loadBitmap(HexinApplication.getInstance(), item.iconUrl,
                        new DataCenterRefreshListener(this), true);
            }
        }
        // The grid redraws now with whatever icons are cached; the rest show no image until their
        // loads call back.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void notifyThemeChanged() {
        // The title background is reapplied only where setEnity set it, that is when titleurl is
        // valid.
        if (entity != null && isValidText(entity.titleurl)) {
            titleLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.firstpage_listview_bg));
        }
        setBackground();
        adapter.notifyDataSetChanged();
        updateIconImage();
    }

    private void updateIconImage() {
        if (isValidText(iconUrl)) {
            // A null or recycled result leaves the image view untouched; the
            // DataCenterBitmapListener passed here holds this node for a later update.
            Bitmap bitmap = FirstPageImageLoader.getInstance().loadBitmap(HexinApplication.getInstance(), iconUrl,
                    new DataCenterBitmapListener(this), true);
            if (bitmap == null || bitmap.isRecycled()) {
                return;
            }
            imageView.setImageBitmap(ThemeManager.getTransformedBitmap(bitmap));
            // Made visible only after a usable bitmap, so an icon that never loads leaves the view
            // in its inflated visibility.
            imageView.setVisibility(View.VISIBLE);
        }
    }

    class GridViewAdapter extends BaseAdapter {

        /**
         * Starts empty so getView has a list before setItems; after setItems it is the node's own
         * items object, not a copy.
         */
        ArrayList<DataCenterItem> items = new ArrayList<DataCenterItem>();

        private void setItems(ArrayList<DataCenterItem> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            // The count follows runType rather than the list, so a list longer than runType shows
            // only its first runType entries.
            return runType;
        }

        @Override
        public Object getItem(int position) {
            // Nothing here reads getItem; onItemClick looks up the node's items directly.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // Inflated with a null parent, so the root layout parameters from the item XML are
                // not applied and the grid supplies its own.
                convertView = inflater.inflate(R.layout.firstpage_node_datacenter_item, null);
                holder = new ViewHolder();
                holder.imageView = (ImageView) convertView.findViewById(R.id.datacentericon);
                holder.titleTextView = (TextView) convertView.findViewById(R.id.maintitletext);
                holder.subTitleTextView = (TextView) convertView.findViewById(R.id.subtitletext);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A position past the list leaves the cell as it was, either empty from inflation or
            // still showing a recycled entry.
            if (items != null && position < items.size() && items.get(position) != null) {
                DataCenterItem item = items.get(position);
                setTitle(holder.titleTextView, holder.subTitleTextView, item.title, item.subTitle);
                // With a null listener this call arranges no callback; loads for missing icons are
                // started in setContentData.
                Bitmap bitmap = FirstPageImageLoader.getInstance().loadBitmap(HexinApplication.getInstance(),
                        item.iconUrl, null, false);
                if (bitmap != null && !bitmap.isRecycled()) {
                    holder.imageView.setImageBitmap(ThemeManager.getTransformedBitmap(bitmap));
                } else {
                    // Cleared so a recycled cell does not keep another entry's icon.
                    holder.imageView.setImageDrawable(null);
                }
                // An item without a url keeps its grid slot but is made invisible.
                if (!TextUtils.isEmpty(item.url)) {
                    convertView.setVisibility(View.VISIBLE);
                    convertView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.firstpage_listview_bg));
                } else {
                    convertView.setVisibility(View.INVISIBLE);
                }
            }
            return convertView;
        }
    }

    class ViewHolder {
        ImageView imageView;
        TextView titleTextView;
        TextView subTitleTextView;
    }

    private void setTitle(TextView mainTitleView, TextView subTitleView, String mainTitle, String subTitle) {
        // An invalid main title leaves both text views as last drawn, which on a recycled cell is
        // another entry's text.
        if (isValidText(mainTitle)) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mainTitleView.getLayoutParams();
            if (isValidText(subTitle)) {
                // With a subtitle the main title gets a fixed height so both fit in the cell;
                // without one it fills the cell, and the subtitle view is left as it was.
                params.height = getResources().getDimensionPixelOffset(R.dimen.first_node_datacentertextview_height);
                subTitleView.setVisibility(View.VISIBLE);
                subTitleView.setText(subTitle);
                subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimensionPixelOffset(R.dimen.weituo_font_size_medium));
                // The subtitle colour comes straight from resources rather than through
                // ThemeManager, unlike the main title's.
                subTitleView.setTextColor(getResources().getColor(R.color.label_more_color));
            } else {
                params.height = LinearLayout.LayoutParams.MATCH_PARENT;
            }
            mainTitleView.setLayoutParams(params);
            mainTitleView.setText(mainTitle);
            mainTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimensionPixelOffset(R.dimen.weituo_font_size_larger));
            mainTitleView.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        }
    }

    // Entry points for the listeners and tasks in package unnamed
    public static void refreshImage(DataCenterNodeQS node) {
        // Posted so the icon refresh runs on the view's message queue after the caller returns.
        node.post(new DataCenterImageTask(node));
    }

    public static String getImageUrl(DataCenterNodeQS node) {
        return node.iconUrl;
    }

    public static ImageView getImageView(DataCenterNodeQS node) {
        return node.imageView;
    }

    public static BaseAdapter getAdapter(DataCenterNodeQS node) {
        return node.adapter;
    }

    public static boolean hasItems(DataCenterNodeQS node) {
        // True for a one-item list too, because setContentData assigns items before it hides the
        // node for having fewer than two.
        return node.items != null && node.items.size() > 0;
    }
}
