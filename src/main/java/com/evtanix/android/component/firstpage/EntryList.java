/*
 * Shows a paged grid of entry icons on a first-page node. Cached JSON text is parsed into
 * EntryItem records and passed to the node listener, and onContentUpdate then sorts them by
 * position and splits them into GridViews of twelve cells in four columns, which a ViewPager
 * displays. A page indicator is painted over the pager near the bottom on every dispatchDraw and
 * follows scrolling. Tapping a cell reads its item from the holder tag, may record a behaviour
 * event, and loads the item's jump URI. onFinishInflate must run before any content update,
 * because that is where the pager, its adapter and the inflater are created.
 */
package com.evtanix.android.component.firstpage;

import unnamed.NodeDataListener;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evtanix.android.WeituoNewUtil;
import com.evtanix.android.service.UserBehaviorAnalysis;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.PageIndex;
import com.evtanix.android.weituo.component.WeiTuoActionbarFrame;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.struct.EQTechStockInfo;
import com.evtanix.middleware.HxURLIntent;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.business.ClientHtmlJump;
import com.evtanix.util.config.SPConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EntryList extends AbsFirstpageNode implements View.OnClickListener {

    private ViewPager mViewPager = null;

    private PageIndex mPageIndex = null;

    private LayoutInflater mLayoutInflater = null;

    /**
     * Sorted copy shared by every GridViewAdapter; each adapter reads a twelve-item window of it
     * chosen by its page index.
     */
    private ArrayList<EntryItem> mEntryItems = null;

    /**
     * One GridView per pager page, indexed by pager position; cleared and rebuilt on each content
     * update.
     */
    private ArrayList<GridView> mViews = null;

    private EntryListViewPageAdapter mEntryListViewPageAdapter = null;

    private HxURLIntent mHxURLIntent = null;

    /**
     * Prefix of the behaviour keys built in jumpFrame, as prefix.tjid.frameid or
     * prefix.tjid.weituo.
     */
    private static final String PRIFIX_CBAS_ITEM = "2790.1.1.1";

    /**
     * Fill-parent size used when a page's GridView is added to the pager container.
     */
    private ViewGroup.LayoutParams mGridViewParams = null;

    /**
     * Built in a field initializer, so the resources are read while the view is being constructed;
     * every inflated cell gets this fixed size.
     */
    private AbsListView.LayoutParams mGridParams = new AbsListView.LayoutParams(
            getResources().getDimensionPixelSize(R.dimen.firstpage_node_entrylist_item_width),
            getResources().getDimensionPixelSize(R.dimen.firstpage_node_entrylist_item_height));

    /**
     * Items per page; with four columns a full page fills three rows.
     */
    private static final int PAGE_COUNT = 12;

    private static final int PAGE_COLUMN_COUNT = 4;

    /**
     * JSON keys read by parseAndFilterItems; tjid is read with optString, so a missing key never
     * throws.
     */
    private static final String KEY_TJID = "tjid";

    private static final String KEY_TITLE = "title";

    private static final String KEY_IMGURL = "imgurl";

    private static final String KEY_PIC = "pic";

    private static final String KEY_JUMPURL = "jumpurl";

    private static final String KEY_POSITION = "position";

    private static final String KEY_VERSION = "version";

    private static final String KEY_START_VERSION = "sversion";

    private static final String KEY_END_VERSION = "eversion";

    public EntryList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mLayoutInflater = LayoutInflater.from(getContext());
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mPageIndex = new PageIndex(getContext());
        mPageIndex.setPosition(1);
        mPageIndex.setType(2);

        mEntryListViewPageAdapter = new EntryListViewPageAdapter();

        mViewPager.setAdapter(mEntryListViewPageAdapter);
        // Only onPageScrolled moves the indicator; arg0 is the index of the leftmost page on
        // screen, so the indicator tracks a drag before the page settles.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                mPageIndex.setCurrentIndex(arg0);
                // Forces dispatchDraw to run again so the indicator is repainted with the new
                // index.
                invalidate();
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        mHxURLIntent = new HxURLIntent();

        mGridViewParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        // Drawn after the children so the indicator sits on top of the pager.
        drawPageIndex(canvas);

    }

    /**
     * Shifts the canvas by the horizontal scroll and to 95% of the height, for example y = 190 for
     * a 200-pixel view, then shifts back so later drawing on the same canvas is not offset.
     */
    private void drawPageIndex(Canvas canvas) {
        if (mPageIndex == null) {
            mPageIndex = new PageIndex(getContext());
        }
        int x = this.getScrollX();
        int y = (int) (this.getHeight() * 0.95);

        canvas.translate(x, y);
        mPageIndex.draw(canvas);
        canvas.translate(-x, -y);
    }

    @Override
    protected void requestCache(FirstpageNodeEnity enity,
                                NodeDataListener listener) {
        // A null entity or null data leaves the listener uncalled, so the node keeps its earlier
        // content.
        if (enity == null)
            return;

        if (enity.data == null)
            return;


        // A null result (empty or invalid JSON) and an empty list (JSON "[]") are both dropped
        // without notifying the listener.
        ArrayList<EntryItem> items = parseAndFilterItems(enity.data);
        if (items == null || items.size() == 0) {
            return;
        }
        listener.notifyNodeDataArrive(items);
    }

    @Override
    protected void requestWeb(FirstpageNodeEnity enity,
                              NodeDataListener listener) {
        // no web request
    }

    /**
     * Turns a JSON array of objects into EntryItems in array order; keys that are absent leave the
     * item's defaults. It returns null for null or empty input, and for any parse error, which
     * discards the whole list rather than one element.
     */
    public static ArrayList<EntryItem> parseAndFilterItems(String result) {
        ArrayList<EntryItem> items = new ArrayList<EntryItem>();

        if (result != null && !"".equals(result)) {
            try {
                JSONArray obj = new JSONArray(result);
                for (int i = 0; i < obj.length(); i++) {
                    JSONObject temp = obj.getJSONObject(i);

                    EntryItem item = new EntryItem();
                    if (temp.has(KEY_TITLE))
                        item.name = temp.getString(KEY_TITLE);

                    if (temp.has(KEY_IMGURL))
                        item.imageurl = temp.getString(KEY_IMGURL);

                    if (temp.has(KEY_PIC))
                        item.hotImageurl = temp.getString(KEY_PIC);

                    if (temp.has(KEY_JUMPURL))
                        item.jumpUri = temp.getString(KEY_JUMPURL);

                    // optInt is used after has(), so a value that cannot be read as an int becomes
                    // 0 instead of throwing.
                    if (temp.has(KEY_POSITION))
                        item.position = temp.optInt(KEY_POSITION);

                    if (temp.has(KEY_VERSION))
                        item.version = temp.optInt(KEY_VERSION);

                    if (temp.has(KEY_START_VERSION))
                        item.startVersion = temp.optInt(KEY_START_VERSION);

                    if (temp.has(KEY_END_VERSION))
                        item.endVersion = temp.optInt(KEY_END_VERSION);

                    item.tjID = temp.optString(KEY_TJID);

                    items.add(item);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }

        return items;
    }

    @Override
    protected void onContentUpdate(Object object) {
        // Any payload that is not a list hides the whole node.
        if (!(object instanceof ArrayList)) {
            setVisibility(View.GONE);
            return;
        }

        if (mViews == null)
            mViews = new ArrayList<GridView>();
        else
            mViews.clear();

        ArrayList<EntryItem> infos = (ArrayList<EntryItem>) object;

        // Copies the list so that sorting does not reorder the caller's list.
        mEntryItems = new ArrayList<EntryItem>();

        for (EntryItem entryItem : infos) {
            mEntryItems.add(entryItem);
        }

        // Collections.sort is stable, so items with equal positions keep their JSON order.
        Collections.sort(mEntryItems, mComComparator);

        // Ceiling division: 25 items give 25 / 12 = 2, and the remainder 1 adds a third page
        // holding one item; 24 items give exactly 2 pages.
        int pageCounts = mEntryItems.size() / PAGE_COUNT;
        if (mEntryItems.size() % PAGE_COUNT != 0) {
            pageCounts++;
        }

        for (int i = 0; i < pageCounts; i++) {
            GridView view = new GridView(getContext());
            view.setNumColumns(PAGE_COLUMN_COUNT);
            // Each adapter gets the whole list plus its page index rather than a sublist, and
            // works out its own slice.
            GridViewAdapter adapter = new GridViewAdapter(mEntryItems, i);

            view.setAdapter(adapter);
            view.setClipChildren(false);
            view.setClickable(true);
            view.setFocusable(true);
            // A transparent selector hides the grid's default press highlight.
            view.setSelector(R.color.transparent);
            mViews.add(view);

        }
        mPageIndex.setCount(pageCounts);

        // getItemPosition returns POSITION_NONE, so every existing page is dropped and recreated
        // from the new mViews.
        mEntryListViewPageAdapter.notifyDataSetChanged();

        boolean isAutoScrolled = SPConfig.getBooleanSPValue(getContext(),
                "sp_firstpage", "sp_key_firstpage_entrylist_autoscroll", false);

        // Preview of later pages, run only when there is more than one page and the flag has not
        // been saved; ViewPager clamps item 2 to the last page when there are only two.
        if (pageCounts > 1 && !isAutoScrolled) {
            mViewPager.setCurrentItem(2);
            postDelayed(new Runnable() {

                @Override
                public void run() {
                    // If the pager has no pages by then, the flag is not saved and the preview can
                    // run again on a later load.
                    if (mViewPager.getAdapter().getCount() > 0) {
                        mViewPager.setCurrentItem(0);
                        setAutoScrollComplete();
                    }
                }
            }, 5000);
        }

    }

    public void setAutoScrollComplete() {
        SPConfig.saveBooleanSPValue(getContext(), "sp_firstpage",
                "sp_key_firstpage_entrylist_autoscroll", true);
    }

    @Override
    public void onForeground() {
        super.onForeground();
    }

    /**
     * Orders items by ascending position; comparing the values rather than subtracting them cannot
     * overflow for extreme positions.
     */
    private Comparator<EntryItem> mComComparator = new Comparator<EntryItem>() {
        @Override
        public int compare(EntryItem lhs, EntryItem rhs) {
            if (lhs.position < rhs.position) {
                return -1;
            } else if (lhs.position == rhs.position) {
                return 0;
            } else {
                return 1;
            }
        }
    };

    /**
     * Pages are the prebuilt GridViews in mViews; instantiateItem returns the view itself as the
     * page key, matching the identity check in isViewFromObject.
     */
    class EntryListViewPageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mViews == null ? 0 : mViews.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page's grid adapter is refreshed after attaching so its cells are rebound with
            // current data and theme.
            GridView view = mViews.get(position);
            container.addView(view, mGridViewParams);
            ((GridViewAdapter) view.getAdapter()).notifyDataSetChanged();
            return view;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

    }

    /**
     * Stored as each cell's tag; item is reassigned on every bind, so a recycled cell's click
     * opens the item it currently shows.
     */
    static class ViewHolder {
        ImageView iconView; // 图标

        TextView nameView; // 名字

        ImageView hotView; // 热度表示

        EntryItem item;
    }

    class GridViewAdapter extends BaseAdapter {

        private ArrayList<EntryItem> datas = null;

        private int pageIndex = 0;

        public GridViewAdapter(ArrayList<EntryItem> datas, int pageIndex) {
            this.datas = datas;
            this.pageIndex = pageIndex;
        }

        @Override
        public int getCount() {
            if (datas == null) {
                return 0;
            }

            // Worked case: 25 items, page 2 gives 25 - 24 = 1 cell, page 0 gives 12; when page *
            // 12 equals the size exactly (24 items, page 2), the last branch returns 0.
            if (pageIndex < 0 || pageIndex * PAGE_COUNT > datas.size()) {
                return 0;
            }

            if (datas.size() - pageIndex * PAGE_COUNT >= PAGE_COUNT) {
                return PAGE_COUNT;
            }

            if (datas.size() - pageIndex * PAGE_COUNT < PAGE_COUNT
                    && datas.size() - pageIndex * PAGE_COUNT > 0) {
                return datas.size() - pageIndex * PAGE_COUNT;
            }

            return 0;
        }

        @Override
        public Object getItem(int position) {
            // Positions are page-relative, so the page offset is added to get the index in the
            // shared list.
            return datas.get(pageIndex * PAGE_COUNT + position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // Inflated without a parent, so the cell size is set explicitly from mGridParams
                // below.
                convertView = mLayoutInflater.inflate(
                        R.layout.firstpage_node_entrylist_item, null);
                holder = new ViewHolder();
                holder.iconView = (ImageView) convertView
                        .findViewById(R.id.imageView);
                holder.nameView = (TextView) convertView
                        .findViewById(R.id.textView);
                holder.hotView = (ImageView) convertView
                        .findViewById(R.id.hotImageView);

                convertView.setLayoutParams(mGridParams);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            EntryItem item = datas.get(pageIndex * PAGE_COUNT + position);

            // Looks the icon up through the shared bitmap manager and falls back to the bundled
            // app icon when nothing is returned.
            Bitmap image = FirstpageBitmapManager.getInstance().get(
                    HexinApplication.getHxApplication(), item.imageurl, null, false);
            if (image == null) {
                image = BitmapFactory.decodeResource(HexinApplication.getHxApplication().getResources(),
                        R.drawable.icon);
            }

            if (image != null) {
                // The frame drawable goes in the foreground and the theme-transformed icon is set
                // as the background behind it.
                holder.iconView.setImageResource(R.drawable.firstpage_grideviewitem_bg);
                holder.iconView.setBackgroundDrawable(new BitmapDrawable(ThemeManager
                        .getTransformedBitmap(image)));
            }

            Bitmap hotImage = FirstpageBitmapManager.getInstance().get(
                    HexinApplication.getHxApplication(), item.hotImageurl, null, false);

            // The badge is shown or hidden on every bind, because a recycled cell may still carry
            // the previous item's badge.
            if (hotImage != null) {
                holder.hotView.setImageBitmap(ThemeManager
                        .getTransformedBitmap(hotImage));
                holder.hotView.setVisibility(View.VISIBLE);
            } else {
                holder.hotView.setVisibility(View.GONE);
            }

            holder.nameView.setText(item.name);
            holder.nameView.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
            holder.item = item;
            // All cells share this view as their click listener; onClick finds the item through
            // the tag.
            convertView.setOnClickListener(EntryList.this);
            return convertView;
        }
    }

    private static final String DEFAULTMARKETNAME = "沪深A"; // 默认值为沪深A

    /**
     * Only component-jump URIs get a frame id and a behaviour record; frame 2602 is dispatched as
     * a frame action and returns early, and every other URI reaches urlLoading.
     */
    private void jumpFrame(EntryItem item) {
        if (item == null)
            return;
        if (item.jumpUri == null)
            return;

        String rightUri = item.jumpUri;
        String frameid = null;


        if (HxURLIntent.isComponentJumpAction(rightUri)) {
            frameid = ClientHtmlJump.getFrameId(rightUri);
            // Logged out, the action stays (1, 2602); logged in, it goes to the page-navigation
            // frame, resetting lastPosition when curFrameid is 0, and otherwise passing curFrameid
            // through an EQTechStockInfo param of type 21.
            if (TextUtils.equals(frameid, "2602")) {
                EQGotoFrameAction gotoAction = new EQGotoFrameAction(1, 2602);
                RuntimeDataManager dataManager = MiddlewareProxy.getmRuntimeDataManager();
                if (dataManager != null && dataManager.isLoginState()) {
                    if (WeiTuoActionbarFrame.curFrameid == 0) {
                        WeiTuoActionbarFrame.lastPosition = 0;
                        gotoAction = new EQGotoFrameAction(0, WeituoNewUtil.getPageNaviId());
                    } else {
                        gotoAction = new EQGotoFrameAction(0, WeituoNewUtil.getPageNaviId());
                        EQTechStockInfo stockinfo = new EQTechStockInfo("", "");
                        stockinfo.setPageNavi(WeituoNewUtil.getPageNaviId(), WeiTuoActionbarFrame.curFrameid);
                        gotoAction.setParam(new EQGotoParam(21, stockinfo));
                    }
                }
                MiddlewareProxy.getUserBehaviorInstance().saveBehavior(PRIFIX_CBAS_ITEM + "." + item.tjID + ".weituo", 1,
                        UserBehaviorAnalysis.getActimeTime(), 100, 100);
                MiddlewareProxy.executorAction(gotoAction);
                return;
            }
            // For frame 2203 the stored market id, name and sort order are reset to their defaults
            // before loading.
            if (TextUtils.equals(frameid, "2203")) {
                setDefaultIndex();
            }

            // The key is prefix.tjid.frameid, for example 2790.1.1.1.<tjid>.2203.
            final StringBuilder sb = new StringBuilder();
            sb.append(PRIFIX_CBAS_ITEM).append(".");
            sb.append(item.tjID).append(".");
            sb.append(frameid);
            MiddlewareProxy.getUserBehaviorInstance().saveBehavior(
                    sb.toString(), 1, UserBehaviorAnalysis.getActimeTime(),
                    100, 100);
        }

        // getContext() is cast to Activity, so this view must be inflated with an Activity
        // context.
        mHxURLIntent.urlLoading(null, rightUri, null, null, (Activity) getContext(),
                null, true, "" + item.name);
    }


    /**
     * Recreates the pages and rebinds every cell so that theme-transformed bitmaps and the text
     * colour are worked out again.
     */
    private void changeBackground() {
        mEntryListViewPageAdapter.notifyDataSetChanged();
        if (mViews != null) {
            for (int i = 0; i < mViews.size(); i++) {
                GridViewAdapter gridViewAdapter = (GridViewAdapter) mViews.get(i).getAdapter();
                gridViewAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Writes the default market id 0, the default name and sort order 0 into the shared preference
     * table.
     */
    private void setDefaultIndex() {
        SPConfig.saveIntSPValue(getContext(), "_sp_hexin_table", "gg_market_id", 0);
        SPConfig.saveStringSPValue(getContext(), "_sp_hexin_table", "market_name", DEFAULTMARKETNAME);
        SPConfig.saveIntSPValue(getContext(), "_sp_hexin_table", "market_sort_order_id", 0);
    }

    @Override
    public void notifyThemeChanged() {
        changeBackground();
    }

    @Override
    public void onClick(View paramView) {
        // Only cells bound in getView register this listener, so the tag is always a ViewHolder.
        EntryItem item = ((ViewHolder) paramView.getTag()).item;
        if (item != null) {
            jumpFrame(item);
        }
    }

    /**
     * Left empty; setup happens in onFinishInflate.
     */
    @Override
    public void onPageFinishInflate() {

    }


}
