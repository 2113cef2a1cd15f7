/*
 * Shows a themed, collapsible home-page card whose list shows three news-style entries at a time,
 * loaded from a cache file, a bundled asset or a remote JSON array. Data flows from
 * fetchCachedContent or requestRemoteContent through parseData to the listener, and then into
 * setContentData, which sorts the items, gives them to NewsAdapter and queues a 15-second refresh
 * message on refreshHandler. The adapter shows the page of three items chosen by pageIndex, which
 * the handler and runnables reach through the static accessors at the end. The folded flag is
 * saved in preferences on each header tap and decides both whether the list is visible and whether
 * remote requests run. onBackground and onForeground stop and restart the timed refresh.
 */
package com.evtanix.android.component.firstpage;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.firstpage.qs.AbsFirstpageNodeQs;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.cache.BitmapCacheManager;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BKNodeHandler;
import unnamed.NodeHeightComparator;
import unnamed.IdleNodeRunnable;
import unnamed.NodeLoadRunnable;
import unnamed.BitmapLoadRunnable;
import unnamed.AdapterRefreshRunnable;
import unnamed.NodeDataListener;
import unnamed.DataEntry;
import unnamed.FirstPageImageLoader;
import com.evtanix.android.component.model.CbasJumpPageModel;
import com.evtanix.android.ui.Component;
import com.evtanix.app.UserInfo;
import com.evtanix.app.event.action.EQGotoActivityAction;
import com.evtanix.util.HexinCBASUtil;
import com.evtanix.util.HexinThreadPool;
import unnamed.ClientHtmlJump;
import com.evtanix.util.config.SPConfig;

/**
 * The node is its own listener for header and footer clicks, row clicks, animation events and
 * image-download callbacks, so all of its wiring stays in this class.
 */
public class BKNode extends AbsFirstpageNodeQs implements View.OnClickListener, Animation.AnimationListener,
        AdapterView.OnItemClickListener, FirstPageImageLoader.DownloadCallback, Component {

    /**
     * Delay in milliseconds between queued list refresh messages, so 15 seconds, as passed to
     * sendEmptyMessageDelayed.
     */
    public static final int DEFAULT_REFRESH_TIME = 15000;

    /**
     * 30 * 60 * 1000 = 1,800,000 ms, or 30 minutes: the age at which isExpired treats the last
     * remote request as stale.
     */
    public static final int DEFAULT_REQUEST_TIME = 30 * 60 * 1000;

    /**
     * Base name of the bundled asset under firstpage/ and, after getCacheFileName, of the
     * downloaded cache file.
     */
    private static final String GSZB_CACHE_FILE = "lgt_default.txt";

    /**
     * The message code that drives list paging; most reschedules remove a queued one first, so it
     * is replaced rather than doubled.
     */
    public static final int MSG_REFRESH_LIST = 0;

    private TextView titleView = null;

    private ListView listView = null;

    private NewsAdapter adapter = null;

    private LayoutInflater inflater = null;

    private ImageView backgroundImage = null;

    private RelativeLayout headerLayout = null;

    /**
     * Set from the entry's titleurl in setEnity and read back only through getImageUrl.
     */
    private String headerUrl = null;

    /**
     * Wall-clock time of the last remote request attempt. It is 0 until the first request and is
     * set whether or not the response was usable.
     */
    private long lastRequestTime = 0l;

    /**
     * 1-based page of three items shown by the adapter; setItems resets it to 1 each time new
     * items arrive.
     */
    private int pageIndex = 1;

    /**
     * Handler given this node; it receives MSG_REFRESH_LIST and runs refreshRunnable.
     */
    private Handler refreshHandler = new BKNodeHandler(this);

    /**
     * Orders itemList in setContentData before the list goes to the adapter.
     */
    private Comparator<NewsItem> comparator = new NodeHeightComparator(this);

    /**
     * Posted one second after the node goes to the background, and removed again in onForeground.
     */
    private Runnable refreshRunnable = new IdleNodeRunnable(this);

    /**
     * The last list accepted by setContentData. It stays null until data arrives, and while it is
     * null updateFoldState keeps the list hidden.
     */
    private ArrayList<NewsItem> itemList = null;

    // the list is shown while this is true
    private boolean folded = true;

    private ImageView foldIcon = null;

    private LinearLayout myLayout = null;

    private LinearLayout allLayout = null;

    private View divider = null;

    /**
     * Loaded once at inflate and attached to the list each time the last row is bound.
     */
    private Animation listAnimation;

    public BKNode(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Views are looked up before applyTheme and updateFoldState run, because both use
        // listView, divider, foldIcon and the layouts without null checks.
        inflater = LayoutInflater.from(getContext());
        titleView = (TextView) findViewById(R.id.title);
        listView = (ListView) findViewById(R.id.list);
        adapter = new NewsAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        backgroundImage = (ImageView) findViewById(R.id.background);
        listView.setDividerHeight(1);
        listAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_nodelistview);

        headerLayout = (RelativeLayout) findViewById(R.id.headerlayout);
        headerLayout.setOnClickListener(this);
        divider = findViewById(R.id.divider);
        foldIcon = (ImageView) findViewById(R.id.folder_icon);

        myLayout = (LinearLayout) findViewById(R.id.mylay);
        allLayout = (LinearLayout) findViewById(R.id.alllay);
        myLayout.setOnClickListener(this);
        allLayout.setOnClickListener(this);

        applyTheme();

        // Restores the choice saved by onClick, defaulting to true. Even so, the list stays hidden
        // until itemList is set.
        folded = SPConfig.getBooleanSPValue("sp_firstpage", "is_fold", true);
        updateFoldState();
    }

    /**
     * Reads the current theme's colors and drawables and applies them to the header, body, footer
     * buttons, dividers and icons. It runs at inflate and again from changeBackground, so every
     * view it looks up must exist in the layout.
     */
    private void applyTheme() {
        int titlecolor = ThemeManager.getColor(getContext(), R.color.title_text_color);
        int dividerColor = ThemeManager.getColor(getContext(), R.color.split_color_new);
        int bodycolor = ThemeManager.getColor(getContext(), R.color.firstpage_bg_color);
        int backgroundResId = ThemeManager.getDrawableRes(getContext(),
                R.drawable.firstpage_node_item_bg);
        LinearLayout bodyLayout = (LinearLayout) findViewById(R.id.listlayout);
        TextView mytext = (TextView) findViewById(R.id.mytext);
        TextView alltext = (TextView) findViewById(R.id.alltext);
        View midlineView = findViewById(R.id.midline);
        View bottomline = findViewById(R.id.bottomline);
        ImageView myicon = (ImageView) findViewById(R.id.myicon);
        ImageView allicon = (ImageView) findViewById(R.id.allicon);
        listView.setDivider(new ColorDrawable(dividerColor));
        backgroundImage.setImageBitmap(ThemeManager.getTransformedBitmap(getContext(),
                R.drawable.firstpage_stock_download_icon));
        titleView.setTextColor(titlecolor);
        headerLayout.setBackgroundResource(backgroundResId);
        bodyLayout.setBackgroundColor(bodycolor);
        myLayout.setBackgroundResource(backgroundResId);
        allLayout.setBackgroundResource(backgroundResId);
        mytext.setTextColor(titlecolor);
        alltext.setTextColor(titlecolor);
        divider.setBackgroundColor(dividerColor);
        midlineView.setBackgroundColor(dividerColor);
        bottomline.setBackgroundColor(dividerColor);
        myicon.setImageBitmap(ThemeManager.getTransformedBitmap(getContext(),
                R.drawable.hxife_qs_node_my));
        allicon.setImageBitmap(ThemeManager.getTransformedBitmap(getContext(),
                R.drawable.hxife_qs_node_all));
    }

    /**
     * Matches the arrow icon and the visibility of the list and divider to folded. When folded is
     * true and data exists, the list is shown and the 15-second refresh message restarts. When
     * folded is true without data, or folded is false, both are hidden.
     */
    private void updateFoldState() {
        int visible = View.VISIBLE;
        Resources res = getResources();
        Drawable element = null;
        if (folded) {
            element = res.getDrawable(R.drawable.firstpage_down_arrow_icon);
            if (itemList != null) {
                refreshHandler.removeMessages(MSG_REFRESH_LIST);
                refreshHandler.sendEmptyMessageDelayed(MSG_REFRESH_LIST, DEFAULT_REFRESH_TIME);
            }
            else {
                visible = View.GONE;
            }

        }
        else {
            element = res.getDrawable(R.drawable.firstpage_up_arrow_icon);
            visible = View.GONE;
        }
        listView.setVisibility(visible);
        divider.setVisibility(visible);
        foldIcon.setImageDrawable(element);

    }

    /**
     * Rebinds the rows so getView reads the new theme colors, re-themes the fixed views, then
     * queues the bitmap load through refreshAdapter.
     */
    public void changeBackground() {

        adapter.notifyDataSetChanged();
        myLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                R.drawable.firstpage_node_item_bg));
        allLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                R.drawable.firstpage_node_item_bg));
        applyTheme();
        refreshAdapter();
    }

    @Override
    public void notifyThemeChanged() {
        changeBackground();
    }

    @Override
    public void onPageFinishInflate() {

    }

    @Override
    protected void fetchCachedContent(DataEntry entry, NodeDataListener listener) {
        if (entry != null) {
            File cacheDir = getContext().getCacheDir();
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            File cacheFile = new File(cacheDir.getAbsolutePath() + File.separator + "firstpage"
                    + File.separator + getCacheFileName(GSZB_CACHE_FILE));
            String cacheContent = HexinUtils.readStringCache(cacheFile);
            if (cacheContent == null || "".equals(cacheContent)) {
                AssetManager am = getContext().getAssets();
                cacheContent = HexinUtils.readStringFromAssets(am, "firstpage"
                        + File.separator + GSZB_CACHE_FILE);
            }
            if (cacheContent != null && !"".equals(cacheContent)) {
                ArrayList<NewsItem> newsItems = parseData(cacheContent);
                listener.notifyNodeDataArrive(newsItems);
            }

        }

    }

    /**
     * One element of the JSON array. Its fields are package-visible so that parseData and the
     * adapter can fill and read them directly.
     */
    public class NewsItem {

        String iconUrl;

        String fiIconUrl;

        long time;

        String num;

        String content;

        String name;

        String url;

        public int position;

        NewsItem() {
        }
    }

    /**
     * Expects a top-level JSON array of objects with keys name, content, iconurl, num, time, url,
     * position and fiurl; a missing key becomes an empty string or 0 through the opt getters. It
     * returns null for null or empty input and for malformed JSON, so a partly parsed list is
     * never returned.
     */
    public ArrayList<NewsItem> parseData(String content) {
        ArrayList<NewsItem> itemList = null;
        if (content != null && !"".equals(content)) {
            itemList = new ArrayList<BKNode.NewsItem>();
            try {
                JSONArray array = new JSONArray(content);
                for (int i = 0; i < array.length(); i++) {
                    NewsItem n = new NewsItem();
                    JSONObject obj = array.getJSONObject(i);
                    n.name = obj.optString("name");
                    n.content = obj.optString("content");
                    n.iconUrl = obj.optString("iconurl");
                    n.num = obj.optString("num");
                    // Stored as read; getView multiplies it by 1000 before formatting.
                    n.time = obj.optLong("time");
                    n.url = obj.optString("url");
                    n.position = obj.optInt("position");
                    n.fiIconUrl = obj.optString("fiurl");
                    itemList.add(n);
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
                itemList = null;
            }
        }
        return itemList;
    }

    @Override
    public void requestRemoteContent(DataEntry entry, NodeDataListener listener) {
        if (folded && entry != null && entry.url != null) {
            String content = HexinUtils.requestJsonString(entry.url);
            // The time is stamped before the response is checked, so an empty reply still counts
            // as a request for isExpired and onForeground.
            lastRequestTime = System.currentTimeMillis();
            if (content != null && !"".equals(content)) {
                File cacheDir = getContext().getCacheDir();
                File cacheFile = new File(cacheDir.getAbsolutePath() + File.separator
                        + "firstpage" + File.separator + getCacheFileName(GSZB_CACHE_FILE));
                HexinUtils.writeStringCache(cacheFile, content);
                ArrayList<NewsItem> list = parseData(content);
                listener.notifyNodeDataArrive(list);

            }

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.headerlayout:
                // The flag is toggled first, because updateFoldState, the request check below and
                // reportClick all read the new value.
                folded = !folded;
                updateFoldState();
                if (folded) {
                    // Requests when there is no data, no earlier request, or a request more than
                    // 30 minutes old. lastRequestTime == 0 already makes isExpired true.
                    if (itemList == null || lastRequestTime == 0 || isExpired()) {
                        requestData();
                    }
                }
                SPConfig.saveBooleanSPValue("sp_firstpage", "is_fold", folded);

                break;
            case R.id.mylay:
                String myUrl = getResources().getString(R.string.hxife_qs_node_gszb_my);
                UserInfo userInfo = MiddlewareProxy.getUserInfo();
                // ensureLoggedIn returns true after it starts the login action, so the jump
                // happens only for a non-null, non-temporary user.
                if (!ensureLoggedIn(userInfo)) {
                    ClientHtmlJump.jumpByUrl(myUrl,
                            getResources().getString(R.string.hxife_qs_node_gszb_more), 2804);
                }

                break;

            case R.id.alllay:

                String url = getResources().getString(R.string.hxife_qs_node_gszb_all);
                String backURL = getResources().getString(R.string.hxife_qs_node_gszb_more);
                ClientHtmlJump.jumpByUrl(url, backURL, 2804);
                break;
            default:
                break;
        }
        reportClick(v);

    }

    /**
     * folded already holds the new state, so a header tap that shows the list sends
     * "shouye_gushizhibo.open" and one that hides it sends "shouye_gushizhibo.close". Footer taps
     * append ".my" or ".all", for example "shouye_gushizhibo.open.all", and send a jump record.
     * Any other id sends nothing.
     */
    private void reportClick(View v) {

        if (v == null)
            return;

        String extendStr = folded ? "open" : "close";

        int id = v.getId();
        String requestId = "";
        CbasJumpPageModel item2 = null;

        if (id == R.id.headerlayout) {

            HexinCBASUtil.sendStandardFunctionActionCbas(1, String.format("shouye_gushizhibo.%s", extendStr), null, false,
                    String.valueOf(12));
        }
        else if (id == R.id.mylay) {
            requestId = String.format("shouye_gushizhibo.%s", extendStr) + ".my";
            item2 = new CbasJumpPageModel(String.valueOf(2804));

        }
        else if (id == R.id.alllay) {
            requestId = String.format("shouye_gushizhibo.%s", extendStr) + ".all";
            item2 = new CbasJumpPageModel(String.valueOf(2804));

        }

        if (!TextUtils.isEmpty(requestId) && item2 != null) {
            HexinCBASUtil.sendStandardJumpPageCbas(requestId, item2, false, String.valueOf(12));
        }

    }

    /**
     * Example: for a request at time t, a check at t + 1,800,001 ms gives true. With
     * lastRequestTime 0 the result is true at any current time.
     */
    private boolean isExpired() {
        return System.currentTimeMillis() - lastRequestTime > DEFAULT_REQUEST_TIME;
    }

    private void requestData() {
        // Runs a NodeLoadRunnable for this node on the shared thread pool, but only once an entity
        // has been set.
        if (getFirstpageNodeEnity() != null) {
            HexinThreadPool.getThreadPool().execute(new NodeLoadRunnable(this));
        }

    }

    // returns true when a login had to be requested
    protected boolean ensureLoggedIn(UserInfo info) {
        // Null user info and temporary user info both count as not logged in.
        if ((info == null || info.isTemporary())) {
            MiddlewareProxy.executorAction(new EQGotoActivityAction(1, 0, false));
            return true;
        }
        return false;
    }

    @Override
    public void setEnity(DataEntry entry) {
        // A null entry clears the title and headerUrl; in every case the bitmap load is queued
        // again.
        super.setEnity(entry);
        titleView.setText(entry == null ? "" : entry.title);
        headerUrl = entry == null ? null : entry.titleurl;
        refreshAdapter();
    }

    /**
     * Pages through items three at a time. The page number lives in the outer node, so the static
     * accessors can read and change it.
     */
    public class NewsAdapter extends BaseAdapter {

        private ArrayList<NewsItem> items = null;

        NewsAdapter() {
        }

        /**
         * Keeps the caller's list reference itself rather than a copy, and goes back to page 1.
         */
        public void setItems(ArrayList<NewsItem> items) {
            this.items = items;
            pageIndex = 1;
        }

        // three items are shown per page
        private int getItemIndex(int position) {
            // Example: pageIndex 2 and position 1 give 4, the fifth item. Whoever advances
            // pageIndex must keep (pageIndex - 1) * 3 + 2 below items.size().
            return (pageIndex - 1) * 3 + position;
        }

        @Override
        public int getCount() {
            // Always 0 or 3: a list of fewer than three items shows no rows, and a longer list
            // still shows only one page of three.
            return items == null || items.size() < 3 ? 0 : 3;
        }

        @Override
        public Object getItem(int position) {
            return items.get(getItemIndex(position));
        }

        @Override
        public long getItemId(int position) {
            return getItemIndex(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder vh = null;
            // A new row is inflated without a parent and keeps its subviews in the tag, so
            // recycled rows skip the findViewById lookups.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.hxife_qs_node_gsgt_listitem, null);
                vh = new ViewHolder();
                convertView.setTag(vh);
                vh.iconView = (ImageView) convertView.findViewById(R.id.iconimage);
                vh.titleView = (TextView) convertView.findViewById(R.id.text1);
                vh.timeView = (TextView) convertView.findViewById(R.id.text2);
                vh.numView = (TextView) convertView.findViewById(R.id.text3);
                vh.contentView = (TextView) convertView.findViewById(R.id.text4);
                vh.fiIconView = (ImageView) convertView.findViewById(R.id.fiiconimage);
            }
            else {
                vh = (ViewHolder) convertView.getTag();
            }
            NewsItem item = items.get(getItemIndex(position));
            Bitmap bmp = null;
            // Any non-null URL is passed on, including the empty string that parseData gives for a
            // missing key.
            if (item.iconUrl != null) {
                bmp = FirstPageImageLoader.getInstance().loadBitmap(
                        HexinApplication.getInstance(), item.iconUrl, BKNode.this, false);
            }
            if (bmp == null) {
                bmp = BitmapFactory.decodeResource(HexinApplication.getInstance()
                        .getResources(), R.drawable.firstpage_stock_default_icon);
            }

            vh.iconView.setImageBitmap(ThemeManager.getTransformedBitmap(bmp));

            Bitmap fibmp = null;
            if (item.fiIconUrl != null) {
                fibmp = FirstPageImageLoader.getInstance().loadBitmap(
                        HexinApplication.getInstance(), item.fiIconUrl, BKNode.this, false);
            }
            if (fibmp == null) {
                fibmp = BitmapFactory.decodeResource(HexinApplication.getInstance()
                        .getResources(), R.drawable.firstpage_stock_tmp);
            }

            vh.fiIconView.setImageBitmap(ThemeManager.getTransformedBitmap(fibmp));

            vh.titleView.setText(item.name);
            // The stored time is multiplied by 1000, then formatted as month-day hour:minute.
            vh.timeView.setText(HexinUtils.getFormatTime(item.time * 1000, "MM-dd HH:mm"));
            vh.numView.setText(item.num + "");
            vh.contentView.setText(item.content);

            vh.titleView.setTextColor(ThemeManager.getColor(getContext(), R.color.title_text_color));

            vh.timeView.setTextColor(ThemeManager
                    .getColor(getContext(), R.color.title_text_color));

            vh.numView.setTextColor(ThemeManager.getColor(getContext(), R.color.title_text_color));

            vh.contentView.setTextColor(ThemeManager.getColor(getContext(),
                    R.color.title_text_color));

            // Binding the last row, position 2, attaches the slide-in animation to the list.
            if (getCount() > 0 && position == getCount() - 1) {

                setAnnmationIn();
            }
            convertView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                    R.drawable.firstpage_node_item_bg));
            return convertView;
        }

    }

    /**
     * Holds one row's subviews in the row's tag so that getView does not look them up again.
     */
    static class ViewHolder {
        ImageView iconView;

        ImageView fiIconView;

        TextView titleView;

        TextView timeView;

        TextView numView;

        TextView contentView;
    }

    @Override
    public int OnNotifyProcess(String json) {
        return 0;
    }

    @Override
    protected void setContentData(Object obj) {
        if (!(obj instanceof ArrayList<?>)) {
            setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        }
        else {
            // Unchecked cast: the list is assumed to hold NewsItem objects, as parseData produces.
            itemList = (ArrayList<NewsItem>) obj;

            if (itemList.size() < 3) {
                setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
            }
            else {
                boolean isShow = folded;
                int listViewStatus = listView.getVisibility();
                // Shows the list only when the user left it open and updateFoldState had hidden it
                // because there was no data yet.
                if (isShow && listViewStatus == View.GONE) {
                    listView.setVisibility(View.VISIBLE);
                    divider.setVisibility(View.VISIBLE);
                }
                setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                Collections.sort(itemList, comparator);
                adapter.setItems(itemList);
                adapter.notifyDataSetChanged();
                refreshHandler.removeMessages(MSG_REFRESH_LIST);
                refreshHandler.sendEmptyMessageDelayed(MSG_REFRESH_LIST, DEFAULT_REFRESH_TIME);
            }
        }

    }

    @Override
    public void onBackground() {
        super.onBackground();
        refreshHandler.removeMessages(MSG_REFRESH_LIST);
        refreshHandler.postDelayed(refreshRunnable, 1000);
    }

    /**
     * Visits only the rows currently attached to the list; reached through onIdle.
     */
    private void recycleBitmaps() {
        if (listView != null) {
            int count = listView.getChildCount();
            for (int i = 0; i < count; i++) {
                BitmapCacheManager.getInstance().recycleBitmapByView(listView.getChildAt(i));
            }
        }
    }

    @Override
    public void onForeground() {
        super.onForeground();
        // The lastRequestTime != 0 check limits the refresh to a node that has already made a
        // request, since isExpired is always true while the time is 0.
        if (isExpired() && lastRequestTime != 0) {
            requestData();
        }
        // Removes a still-pending background runnable and any queued refresh before the 15-second
        // cycle starts again.
        refreshHandler.removeCallbacks(refreshRunnable);
        refreshHandler.removeMessages(MSG_REFRESH_LIST);
        refreshHandler.sendEmptyMessageDelayed(MSG_REFRESH_LIST, DEFAULT_REFRESH_TIME);
    }

    private void refreshAdapter() {
        // View.post runs the load on the UI thread after the work already queued there.
        post(new BitmapLoadRunnable(this));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NewsItem item = (NewsItem) parent.getItemAtPosition(position);
        if (entity != null && item != null) {
            CbasJumpPageModel mItemInfo = new CbasJumpPageModel(
                    ClientHtmlJump.getWebIdOrDefault(item.url, String.valueOf(2804)), null, "");
            HexinCBASUtil.sendStandardJumpPageCbas(String.format("shouye_gushizhibo.%s", position + 1), mItemInfo,
                    false, String.valueOf(entity.tid));
            ClientHtmlJump.jumpByUrl(item.url, entity.title, 2804);
        }
    }

    @Override
    public void onBitmapDownloadComplete() {
        post(new AdapterRefreshRunnable(this));
    }

    @Override
    public void onAnimationStart(Animation animation) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        refreshHandler.sendEmptyMessageDelayed(BKNode.MSG_REFRESH_LIST, BKNode.DEFAULT_REFRESH_TIME);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    public void setAnnmationIn() {
        // Only attaches the animation; the list plays it on its next draw rather than at once.
        listView.setAnimation(listAnimation);
    }

    // 以下供 runnable、handler 调用

    public static NewsAdapter getAdapter(BKNode node) {
        return node.adapter;
    }

    public static ListView getContentView(BKNode node) {
        return node.listView;
    }

    public static ArrayList<NewsItem> getItemList(BKNode node) {
        return node.itemList;
    }

    /**
     * Returns the page before advancing it: starting from 1, it returns 1 and leaves 2.
     */
    public static int getAndIncrementPageIndex(BKNode node) {
        return node.pageIndex++;
    }

    public static int getPageIndex(BKNode node) {
        return node.pageIndex;
    }

    /**
     * There is no range check, so the value must keep getItemIndex within the list.
     */
    public static void setPageIndex(BKNode node, int pageIndex) {
        node.pageIndex = pageIndex;
    }

    public static Animation getInAnimation(BKNode node) {
        return node.listAnimation;
    }

    public static String getImageUrl(BKNode node) {
        return node.headerUrl;
    }

    public static ImageView getImageView(BKNode node) {
        return node.backgroundImage;
    }

    /**
     * Releases the bitmaps of the rows currently shown.
     */
    public static void onIdle(BKNode node) {
        node.recycleBitmaps();
    }

    /**
     * The header image has arrived: load it again, now from the cache.
     */
    public static void onBitmapDownloaded(BKNode node) {
        // Queues the same load that setEnity and changeBackground trigger.
        node.refreshAdapter();
    }
}
