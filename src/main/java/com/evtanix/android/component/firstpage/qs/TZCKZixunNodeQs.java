/*
 * Loads news items from JSON, keeps the last response in a cache file under the app's cache
 * directory, and shows the items in a four-row ListView. fetchCachedContent reads that file and
 * falls back to a copy in the assets; requestRemoteContent fetches entity.url and rewrites the
 * file. Both pass parsed items to the listener. setContentData collapses the node to zero height
 * unless it gets a list of at least five items, which it sorts with NodeComparator before giving
 * them to the adapter. Taps carry the item url, stored as the view tag, to openNews, which records
 * a behaviour event and opens a browser frame.
 */
package com.evtanix.android.component.firstpage.qs;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.component.CommonBrowserLayout;
import com.evtanix.android.service.UserBehaviorAnalysis;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.TzckZixunBitmapLoadRunnable;
import unnamed.DataEntry;
import unnamed.NodeComparator;
import unnamed.NodeDataListener;

/**
 * 投资参考 node of the first page (Qs family): the news list of entity.url, cached under
 * firstpage/, sorted by position and shown in 4 rows (the first row holds the first and the last
 * item), as TZCKZixunNode does; a tap opens the news in the browser frame.
 */
public class TZCKZixunNodeQs extends AbsFirstpageNodeQs implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String CACHE_NAME = "tzck.txt";
    private static final String KEY_NAME = "title";
    private static final String KEY_NEWSURL = "newsurl";
    private static final String KEY_POSITION = "position";
    /**
     * Prefix of the behaviour key; openNews appends a dot and the entity's tjID.
     */
    private static final String PRIFIX_CBAS_ITEM = "2790.1.4.1";

    private TextView titleView = null;
    private ListView contentListView = null;
    private LayoutInflater inflater = null;
    private ListViewAdapter adapter = null;
    private LinearLayout layout = null;
    private View divider = null;
    private ImageView iconView = null;
    /**
     * Set in setEnity and exposed only through getImageUrl.
     */
    private String iconUrl = null;

    public TZCKZixunNodeQs(Context context) {
        super(context);
    }

    public TZCKZixunNodeQs(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        inflater = LayoutInflater.from(getContext());
        titleView = (TextView) findViewById(R.id.title);
        contentListView = (ListView) findViewById(R.id.content_list);
        adapter = new ListViewAdapter();
        contentListView.setAdapter(adapter);
        contentListView.setOnItemClickListener(this);
        iconView = (ImageView) findViewById(R.id.icon);
        layout = (LinearLayout) findViewById(R.id.firstpage_tzck_layout);
        divider = findViewById(R.id.divider);
        applyTheme();
    }

    private void applyTheme() {
        contentListView.setDivider(new ColorDrawable(ThemeManager.getColor(getContext(), R.color.list_divide_color)));
        // The divider height of 1 is in pixels.
        contentListView.setDividerHeight(1);
        iconView.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.first_page_tzck_icon));
        layout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.firstpage_node_bg_img));
        divider.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.list_divide_color));
        titleView.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
    }

    @Override
    public void notifyThemeChanged() {
        applyTheme();
        // getView inflates every row afresh, so notifying the adapter repaints the rows in the new
        // theme colours; triggerRefresh then posts the icon runnable again.
        adapter.notifyDataSetChanged();
        triggerRefresh(this);
    }

    public boolean shouldShowImage(String url) {
        return isValidText(url);
    }

    private ArrayList<ZixunItem> parseItems(String content) {
        // Null or empty content gives null, not an empty list.
        if (content == null || "".equals(content)) {
            return null;
        }
        ArrayList<ZixunItem> list = new ArrayList<ZixunItem>();
        try {
            JSONArray jsonArray = new JSONArray(content);
            for (int i = 0; i < jsonArray.length(); i++) {
                ZixunItem item = new ZixunItem();
                JSONObject obj = jsonArray.getJSONObject(i);
                // A missing key leaves name or url null and sortKey 0; optInt also yields 0 for a
                // position that is not numeric.
                if (obj.has(KEY_NAME)) {
                    item.name = obj.getString(KEY_NAME);
                }
                if (obj.has(KEY_NEWSURL)) {
                    item.url = obj.getString(KEY_NEWSURL);
                }
                if (obj.has(KEY_POSITION)) {
                    item.sortKey = obj.optInt(KEY_POSITION);
                }
                list.add(item);
            }
        } catch (JSONException e) {
            // One malformed element drops the whole list, not just that entry.
            e.printStackTrace();
            return null;
        }
        return list;
    }

    private File getCacheFile() {
        // The path is <cacheDir>/firstpage/ followed by the name getCacheFileName derives from
        // tzck.txt.
        return new File(getContext().getCacheDir().getAbsolutePath() + File.separator + "firstpage"
                + File.separator + getCacheFileName(CACHE_NAME));
    }

    /** The last response kept under firstpage/, else the copy in the assets. */
    @Override
    protected void fetchCachedContent(DataEntry entity, NodeDataListener listener) {
        if (entity == null) {
            return;
        }
        // An empty or missing cache file falls back to the bundled asset of the same name.
        String result = HexinUtils.readStringCache(getCacheFile());
        if (result == null || "".equals(result)) {
            result = HexinUtils.readStringFromAssets(getContext().getAssets(),
                    "firstpage" + File.separator + getCacheFileName(CACHE_NAME));
        }
        // Nothing reaches the listener when both sources are empty; a parse failure still sends
        // null.
        if (result != null && !"".equals(result)) {
            listener.notifyNodeDataArrive(parseItems(result));
        }
    }

    @Override
    protected void requestRemoteContent(DataEntry entity, NodeDataListener listener) {
        if (entity == null || entity.url == null) {
            return;
        }
        // Fetches on the caller's thread. A null or empty reply leaves the cache file untouched
        // and notifies no one.
        String plain = HexinUtils.requestJsonString(entity.url);
        if (plain == null || "".equals(plain)) {
            return;
        }
        // The raw reply is cached before it is parsed, so a reply that fails to parse is still
        // written and is read again by fetchCachedContent.
        HexinUtils.writeStringCache(getCacheFile(), plain);
        listener.notifyNodeDataArrive(parseItems(plain));
    }

    @Override
    public void setEnity(DataEntry entity) {
        super.setEnity(entity);
        titleView.setText(entity == null ? "" : entity.title);
        iconUrl = entity == null ? null : entity.iconurl;
        triggerRefresh(this);
    }

    /** Fewer than 5 items (or none) collapse the node. */
    @Override
    protected void setContentData(Object content) {
        // Anything but a list, including null, or a list of fewer than five items sets height 0 so
        // the node takes no space; for example, 4 items collapse the node and 5 show it.
        if (!(content instanceof ArrayList<?>) || ((ArrayList<?>) content).size() < 5) {
            setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            return;
        }
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ArrayList<ZixunItem> items = (ArrayList<ZixunItem>) content;
        // Sorts the caller's list in place before the adapter keeps a reference to it.
        Collections.sort(items, new NodeComparator(this));
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    private void openNews(String url) {
        if (entity == null) {
            return;
        }
        // Records the tap under PRIFIX_CBAS_ITEM plus the tjID; for example, tjID 3 gives the key
        // "2790.1.4.1.3".
        MiddlewareProxy.getUserBehaviorInstance().saveBehavior(PRIFIX_CBAS_ITEM + "." + entity.tjID, 1,
                UserBehaviorAnalysis.getActimeTime(), 100, 100);
        // Opens frame 2805 with a browser entity built from the url.
        EQGotoFrameAction gotoFrameAction = new EQGotoFrameAction(1, 2805);
        gotoFrameAction.setParam(new EQGotoParam(19, CommonBrowserLayout.createCommonBrowserEnity(null, url)));
        MiddlewareProxy.executorAction(gotoFrameAction);
    }

    @Override
    public void onClick(View v) {
        // Tags hold the item url set in getView or bindTitle; a view without a tag is ignored.
        Object tag = v.getTag();
        if (tag == null) {
            return;
        }
        openNews(tag.toString());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 resolves to items.get(0) here. Row 0 also shows the last item, but that
        // item's own title view handles its taps through onClick.
        openNews(((ZixunItem) parent.getItemAtPosition(position)).url);
    }

    class ListViewAdapter extends BaseAdapter {
        private ArrayList<ZixunItem> items = null;

        public void setItems(ArrayList<ZixunItem> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            // Reports four rows once items are set. setContentData only hands over lists of five
            // or more, so positions 0 to 3 always exist.
            return items == null ? 0 : 4;
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Each title view carries its own url tag and click listener, so the two titles in row 0
         * open different news.
         */
        private void bindTitle(TextView view, ZixunItem item) {
            view.setText(item.name);
            view.setTag(item.url);
            view.setOnClickListener(TZCKZixunNodeQs.this);
            view.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
            view.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.firstpage_listview_bg));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            // With 5 sorted items, row 0 shows items 0 and 4 and rows 1 to 3 show items 1, 2 and
            // 3, so all five appear.
            if (position == 0) {
                // 首行同时显示第一条和最后一条
                view = inflater.inflate(R.layout.firstpage_node_tzck_item_first, null);
                bindTitle((TextView) view.findViewById(R.id.item_title1), items.get(0));
                bindTitle((TextView) view.findViewById(R.id.item_title2), items.get(items.size() - 1));
            } else {
                view = inflater.inflate(R.layout.firstpage_node_tzck_item_else, null);
                view.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.firstpage_listview_bg));
                TextView title = (TextView) view.findViewById(R.id.item_title);
                title.setText(items.get(position).name);
                title.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
                // The whole row is clickable and carries its url as the tag.
                view.setTag(items.get(position).url);
                view.setOnClickListener(TZCKZixunNodeQs.this);
            }
            return view;
        }
    }

    /** One news entry; sortKey is its position in the node. */
    public static class ZixunItem {
        /**
         * Package-private fields set by parseItems; each stays null when its key is absent.
         */
        String name;
        String url;
        /**
         * Public so NodeComparator, which is in another package, can read it.
         */
        public int sortKey;
    }

    // Entry points for the tasks in package unnamed
    public static void triggerRefresh(TZCKZixunNodeQs node) {
        // Posts the icon runnable to the UI thread; setEnity and notifyThemeChanged both call it.
        node.post(new TzckZixunBitmapLoadRunnable(node));
    }

    public static String getImageUrl(TZCKZixunNodeQs node) {
        return node.iconUrl;
    }

    public static ImageView getIconView(TZCKZixunNodeQs node) {
        return node.iconView;
    }
}
