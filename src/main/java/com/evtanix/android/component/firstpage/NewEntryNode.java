/*
 * Shows a horizontally scrolling row of entry icons. setEnity turns the JSON array into EntryItem
 * objects and drops those without an image URL. layoutItems builds one image-and-title column per
 * item, spaced by computeItemSpacing. setContentData then either fills images already cached by
 * FirstPageImageLoader or prefetches the missing ones through NewEntryBitmapCallback. The items
 * list and the itemViews array share indexes, and each column's tag holds that index so onClick
 * can find its item and handleItemClick can route its jump URL.
 */
package com.evtanix.android.component.firstpage;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.firstpage.qs.AbsFirstpageNodeQs;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.HxURLIntent;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DataEntry;
import unnamed.FirstPageImageLoader;
import unnamed.NewEntryBitmapCallback;
import unnamed.NewEntryRecycleRunnable;
import unnamed.NodeDataListener;
import com.evtanix.android.WeituoNewUtil;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.action.EQGotoActivityAction;
import unnamed.ClientHtmlJump;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.UserInfo;
import unnamed.ZxsckhNavigator;

/**
 * 首页入口模块控件.
 */

public class NewEntryNode extends AbsFirstpageNodeQs implements View.OnClickListener {
    /**
     * Row that holds one wrapper column per item; layoutItems clears and refills it, and widens it
     * when the items overflow the visible columns.
     */
    private LinearLayout container;
    private HorizontalScrollView scrollView;
    /**
     * Indexed like items and rebuilt with items.size() slots on each layoutItems call, so
     * loadImages and refreshImages read itemViews[i] for items.get(i).
     */
    private EntryViewHolder[] itemViews;
    private ArrayList<EntryItem> items;
    /**
     * Number of items that fit without scrolling; onFinishInflate replaces the 4 with the integer
     * in config_item_number, which must parse or inflation throws NumberFormatException.
     */
    private int columnCount = 4;
    /**
     * onBackground posts this with a one-second delay, and onForeground and requestRemoteContent
     * remove it, so it runs only if the node stays in the background that long.
     */
    private Runnable hideRunnable = new NewEntryRecycleRunnable(this);
    /**
     * Page ids that isSpecialId sends through goWeiTuoPageEvent instead of URL navigation; the
     * static block below fills it once.
     */
    private static final ArrayList<Integer> specialIds = new ArrayList<Integer>();

    static {
        specialIds.add(new Integer(3851));
    }

    /**
     * Static bridges that let code holding a node reach its private container and its image
     * methods.
     */
    public static LinearLayout getContainer(NewEntryNode node) {
        return node.container;
    }

    public static boolean checkAllImagesCached(NewEntryNode node) {
        return node.isAllImagesCached();
    }

    public static void callLoadImages(NewEntryNode node) {
        node.loadImages();
    }

    public static void callRefreshImages(NewEntryNode node) {
        node.refreshImages();
    }

    /**
     * One parsed entry: the image from imgurl, the title from title, the jump target from jumpurl
     * and statId from tjid.
     */
    class EntryItem {
        String title;
        String jumpUrl;
        String statId;
        String imageUrl;
    }

    /**
     * Views of one entry column, kept in itemViews so images and title color can be updated
     * without rebuilding the row.
     */
    class EntryViewHolder {
        ImageView imageView;
        TextView titleView;
    }

    public NewEntryNode(Context context) {
        super(context);
    }

    public NewEntryNode(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Starts hidden; setEnity makes the node visible once an entity arrives.
        setVisibility(View.GONE);
        columnCount = Integer.parseInt(getResources().getString(
                R.string.config_item_number));
        findViews();
        applyTheme();
        setOffsetTopAndBottom(-1);
    }

    @Override
    public void setEnity(DataEntry entity) {
        super.setEnity(entity);
        // Only a non-null entity changes state: the node becomes visible, items is replaced by the
        // parsed list (null when parsing fails), entries without an image URL are dropped, and the
        // result is passed on through notifyNodeDataArrive.
        if (entity != null) {
            setVisibility(View.VISIBLE);
            items = parseItems(entity.data);
            removeEmptyItems();
            notifyNodeDataArrive(items);
        }
    }

    private void removeEmptyItems() {
        if (items == null || items.size() == 0) {
            return;
        }

        // Stepping i back after a removal re-checks the slot the next element shifted into; for
        // image URLs [a, "", "", b] both blanks are removed from index 1 in turn and the list ends
        // as [a, b].
        for (int i = 0; i < items.size(); i++) {

            String url = items.get(i).imageUrl;
            if (url == null || url.equals("")) {
                items.remove(i);
                i--;
            }
        }
    }

    /**
     * Returns null when field is null or not a JSON array, or when any object lacks tjid, because
     * getString throws JSONException there while optString yields an empty string for a missing
     * imgurl, title or jumpurl. Elements that are not objects are skipped. The items field is also
     * overwritten along the way, but setEnity then replaces it with the return value.
     */
    private ArrayList<EntryItem> parseItems(String field) {
        ArrayList<EntryItem> result = null;
        if (field != null) {
            items = new ArrayList<EntryItem>();
            try {
                JSONArray arr = new JSONArray(field);
                if (arr != null && arr.length() != 0) {
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject obj = arr.optJSONObject(i);
                        if (obj != null) {
                            EntryItem item = new EntryItem();
                            item.imageUrl = obj.optString("imgurl");
                            item.title = obj.optString("title");
                            item.jumpUrl = obj.optString("jumpurl");
                            item.statId = obj.getString("tjid");
                            items.add(item);
                        }
                    }
                }
                result = items;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;

    }

    private void findViews() {
        scrollView = (HorizontalScrollView) findViewById(R.id.horizontal_entry_view);
        container = (LinearLayout) findViewById(R.id.horizontal_layout);
    }

    private void applyTheme() {
        if (scrollView != null) {
            scrollView.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.normal_view_bg));
        }
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.normal_view_bg));
    }

    private void layoutItems() {
        // With nothing to show the node hides; otherwise every column is rebuilt from scratch.
        if (items == null || items.size() == 0) {
            setVisibility(View.GONE);
            return;
        }
        int count = items.size();
        boolean overflow = false;
        // Overflow means more items than columnCount, so the row scrolls and gets an explicit
        // width below.
        if (count > this.columnCount) {
            overflow = true;
        }
        itemViews = new EntryViewHolder[count];
        int leftMargin = computeItemSpacing(overflow);
        int rightMargin = leftMargin;
        container.removeAllViews();
        // With fewer items than columns, each column gets the same margin on both sides, spreading
        // them across the width. Otherwise the first column has no margins and each later one only
        // a left gap, so the gaps fall between items.
        if (count < columnCount) {
            for (int i = 0; i < count; i++) {
                // removeEmptyItems already dropped blank image URLs, so for items set through
                // setEnity this check passes for each item and every itemViews slot gets filled.
                if (items.get(i).imageUrl != null
                    && !items.get(i).imageUrl.equals("")) {
                    addItemView(leftMargin, rightMargin, i);
                }
            }
        } else {
            for (int i = 0; i < count; i++) {
                if (items.get(i).imageUrl != null
                    && !items.get(i).imageUrl.equals("")) {
                    if (i == 0) {
                        addItemView(0, 0, i);
                    } else {
                        addItemView(leftMargin, 0, i);
                    }
                }
            }
        }

        if (overflow) {
            // 设置container宽度
            ViewGroup.LayoutParams lp = container.getLayoutParams();
            int itemWidth = getDimension(R.dimen.firstpage_entry_item_width);
            // The width covers each item plus twice the spacing; with 6 items, an item width of
            // 200 and spacing of 37 it is 6 * (200 + 74) = 1644 pixels.
            int newWidth = count * (itemWidth + computeItemSpacing(true) * 2);
            lp.width = newWidth;
            container.setLayoutParams(lp);
        }

    }

    /**
     * Returns -1 when there are no items; otherwise returns a pixel gap derived from the screen
     * width, the item width and columnCount.
     */
    private int computeItemSpacing(boolean overflow) {
        if (items == null || items.size() == 0) {
            return -1;
        }
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int itemWidth = getDimension(R.dimen.firstpage_entry_item_width);
        int count = items.size();
        int space = 0;
        if (!overflow) {
            int width = screenWidth
                - getDimension(R.dimen.home_page_card_left_margin) * 2;
            // Example with 1000 usable pixels and 150-pixel items: 3 items (fewer than 4 columns)
            // give (1000 - 450) / 3 / 2 = 91 on each side, and 4 items give (1000 - 600) / 3 = 133
            // between neighbours.
            if (count < columnCount) {
                space = (width - count * itemWidth) / count / 2;
            } else {
                space = (width - count * itemWidth) / (count - 1);
            }
        } else {
            // Overflow case: the width left after one card margin and columnCount + 0.5 items is
            // split by columnCount, so a 1080 screen, a margin of 30, 200-pixel items and 4
            // columns give (1080 - 30 - 900) / 4 = 37.
            int width = screenWidth
                - getDimension(R.dimen.home_page_card_left_margin)
                - (int) (itemWidth * (columnCount + 0.5));
            space = width / columnCount;
        }
        return space;
    }

    /**
     * Builds a vertical column holding a square image above a one-line title, adds it to
     * container, stores its holder in itemViews[i] and tags the column with i for onClick.
     */
    private void addItemView(final int leftMargin, final int rightMargin,
                             final int i) {
        if (items == null || items.size() < i) {
            return;
        }

        LinearLayout wrapper = new LinearLayout(getContext());
        wrapper.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams wrapperParams = new LinearLayout.LayoutParams(
            getDimension(R.dimen.firstpage_entry_item_width),
            LinearLayout.LayoutParams.WRAP_CONTENT);
        wrapperParams.gravity = Gravity.CENTER_VERTICAL;
        wrapperParams.leftMargin = leftMargin;
        wrapperParams.rightMargin = rightMargin;
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
            getDimension(R.dimen.firstpage_entry_item_img_width),
            getDimension(R.dimen.firstpage_entry_item_img_width));
        imageParams.gravity = Gravity.CENTER_HORIZONTAL;
        // This background is the placeholder until loadImages or refreshImages replaces it with
        // the item's bitmap.
        imageView.setBackgroundResource(R.drawable.firstpage_four_recom_default_bg);
        wrapper.addView(imageView, imageParams);

        TextView textView = new TextView(this.getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
            getDimension(R.dimen.firstpage_entry_item_textsize));
        textView.setTextColor(ThemeManager.getColor(this.getContext(),
            R.color.new_red));
        // The title is held to a single line at most five ems wide.
        textView.setMaxEms(5);
        textView.setLines(1);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.gravity = Gravity.CENTER_HORIZONTAL;
        textParams.topMargin = getDimension(R.dimen.firstpage_entry_item_top_padding);
        wrapper.addView(textView, textParams);
        container.addView(wrapper, wrapperParams);
        // holder object
        EntryViewHolder holder = new EntryViewHolder();
        holder.imageView = imageView;
        holder.titleView = textView;
        holder.titleView.setText(items.get(i).title);
        itemViews[i] = holder;
        wrapper.setTag(Integer.valueOf(i));
        wrapper.setOnClickListener(this);

    }

    private void loadImages() {
        if (items == null || items.size() == 0) {
            return;
        }
        if (itemViews == null || itemViews.length == 0) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            String url = items.get(i).imageUrl;
            // The lookup passes no callback, so only bitmaps returned at once are shown; items
            // whose bitmap is null keep their current look.
            Bitmap bitmap = FirstPageImageLoader.getInstance().loadBitmap(
                HexinApplication.getInstance(), url, null, false);
            if (bitmap != null) {
                itemViews[i].imageView
                    .setImageResource(2130838107);
                // setBackground exists only from API level 16, so older versions go through
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT < 16) {
                    itemViews[i].imageView.setBackgroundDrawable(new BitmapDrawable(getResources(),
                        ThemeManager.getTransformedBitmap(bitmap)));
                } else {
                    itemViews[i].imageView.setBackground(new BitmapDrawable(getResources(),
                        ThemeManager.getTransformedBitmap(bitmap)));
                }
            }
        }
    }

    private int getDimension(int id) {
        return getContext().getResources().getDimensionPixelSize(id);
    }

    /**
     * Runs the same image pass as loadImages, then reapplies the theme title color to each column
     * and the node background, which is why notifyThemeChanged calls it.
     */
    private void refreshImages() {
        if (items == null || items.size() == 0) {
            return;
        }
        if (itemViews == null || itemViews.length == 0) {
            return;
        }

        for (int i = 0; i < items.size(); i++) {
            String url = items.get(i).imageUrl;
            Bitmap bitmap = FirstPageImageLoader.getInstance().loadBitmap(
                HexinApplication.getInstance(), url, null, false);
            if (bitmap != null) {
                itemViews[i].imageView
                    .setImageResource(2130838107);
                if (Build.VERSION.SDK_INT < 16) {
                    itemViews[i].imageView.setBackgroundDrawable(new BitmapDrawable(getResources(),
                        ThemeManager.getTransformedBitmap(bitmap)));
                } else {
                    itemViews[i].imageView.setBackground(new BitmapDrawable(getResources(),
                        ThemeManager.getTransformedBitmap(bitmap)));
                }
            }
            itemViews[i].titleView.setTextColor(ThemeManager.getColor(this.getContext(),
                R.color.new_red));
        }

        applyTheme();
    }

    @Override
    protected void fetchCachedContent(DataEntry entity, NodeDataListener listener) {
    }

    @Override
    protected void requestRemoteContent(DataEntry entity,
                                        NodeDataListener listener) {
        // Cancels a pending hideRunnable, then re-sends the current items, or hides the node when
        // none were parsed.
        if (handler != null) {
            handler.removeCallbacks(hideRunnable);
        }

        if (items != null && items.size() != 0) {
            notifyNodeDataArrive(items);
        } else {
            setVisibility(View.GONE);// 数据为空不展示
        }
    }

    @Override
    protected void setContentData(Object data) {
        // Ignores data and works from items: it lays out the columns, then shows images at once
        // when every one is cached, or starts asynchronous loads through prefetchImages.
        layoutItems();
        if (!isAllImagesCached()) {
            prefetchImages();
        } else {
            loadImages();
            refreshImages();
        }
    }

    /**
     * True for a null or empty list; false as soon as an item with a non-empty URL reports its
     * bitmap missing.
     */
    private boolean isAllImagesCached() {
        EntryItem item;
        if (items != null && items.size() > 0) {
            for (final Iterator<EntryItem> it = items.iterator(); it.hasNext(); ) {
                item = it.next();
                if (item != null && !TextUtils.isEmpty(item.imageUrl)
                    && FirstPageImageLoader.getInstance().isBitmapMissing(
                    HexinApplication.getInstance(), item.imageUrl)) {
                    return false;
                }
            }
        }
        return true;
    }

    private void prefetchImages() {
        if (items != null && items.size() > 0) {
            int size = items.size();
            for (int i = 0; i < size; ++i) {
                if (items.get(i) != null) {
                    prefetchImage(items.get(i).imageUrl);
                }
            }
        }
    }

    private void prefetchImage(String imageUrl) {
        // Starts a callback load only for URLs not already cached; the callback is given this
        // node.
        if (!isImageCached(imageUrl)) {
            FirstPageImageLoader.getInstance().loadBitmap(HexinApplication.getInstance(), imageUrl,
                new NewEntryBitmapCallback(NewEntryNode.this), true);
        }
    }

    private boolean isImageCached(String imageUrl) {
        return FirstPageImageLoader.getInstance().isBitmapCached(HexinApplication.getInstance(), imageUrl);
    }

    @Override
    public void notifyThemeChanged() {
        super.notifyThemeChanged();
        refreshImages();
    }

    @Override
    public void onBackground() {
        super.onBackground();
        if (handler != null) {
            // onForeground cancels this if the node returns within the second.
            handler.postDelayed(hideRunnable, 1000);
        }
    }

    @Override
    public void onForeground() {
        super.onForeground();
        if (handler != null) {
            // Besides cancelling the pending hideRunnable, redraws every cached image and the
            // theme colors.
            handler.removeCallbacks(hideRunnable);
        }
        loadImages();
        refreshImages();
    }

    @Override
    public void onClick(View v) {
        // The tag is the item index set in addItemView.
        int position = ((Integer) v.getTag()).intValue();
        if (items == null || items.size() < position) {
            return;
        }
        EntryItem item = items.get(position);
        if (item != null) {
            handleItemClick(item);
        }
    }

    // 点击事件处理
    private void handleItemClick(EntryItem item) {
        if (item == null) {
            return;
        }
        String jumpUrl = item.jumpUrl;
        if (TextUtils.isEmpty(jumpUrl)) {
            return;
        }
        // id stays null unless jumpUrl is a component jump action. In that case its web id is
        // extracted and, if it appears in left_home_page_array, ZxsckhNavigator is notified, after
        // which handling still continues below.
        String id = null;
        if (HxURLIntent.isComponentJumpAction(jumpUrl)) {
            id = ClientHtmlJump.getWebIdFromUrl(jumpUrl);
            String[] str = getResources().getStringArray(
                R.array.left_home_page_array);
            for (String scr : str) {
                if (scr.equals(id)) {
                    ZxsckhNavigator.getInstance().onCallback(id, jumpUrl);
                }
            }
        }

        // A null or non-numeric id makes parseInt throw, leaving pageId at -1; -1 is not in
        // specialIds, so the URL branch runs.
        int pageId = -1;
        try {
            pageId = Integer.parseInt(id);
        } catch (NumberFormatException e) {
            // 不是页面id时按url跳转
        }
        if (isSpecialId(pageId)) {
            goWeiTuoPageEvent(pageId);
        } else {
            HxURLIntent intent = new HxURLIntent();
            // HTTP URLs open through ClientHtmlJump with the title; anything else goes to
            // urlLoading, which needs the context to be an Activity or the cast throws
            // ClassCastException.
            if (intent.isHttpHeader(jumpUrl)) {
                ClientHtmlJump.jumpByUrl(jumpUrl, item.title, 2804);
            } else {
                intent.urlLoading(null, jumpUrl, null, null,
                    (Activity) this.getContext(), null, true, item.title);
            }
        }
    }

    // 判断是否为需要特殊跳转的页面id
    private boolean isSpecialId(int pageId) {
        // indexOf boxes pageId to an Integer and compares by equals, so a match depends on the
        // value, not the instance stored in specialIds.
        return specialIds != null && specialIds.indexOf(pageId) > -1;
    }

    public void goWeiTuoPageEvent(int pageId) {
        // In login state the target frame is opened directly with pageId as its parameter;
        // otherwise openPageById routes it through the navigation page.
        if (isRuntimeDataReady()) {
            EQGotoParam p1 = new EQGotoParam(5,
                pageId);
            EQGotoFrameAction request = new EQGotoFrameAction(
                0,
                pageId);
            request.setParam(p1);
            request.setRuningInUIThread(false);
            MiddlewareProxy.executorAction(request);
        } else {
            openPageById(pageId);
        }
    }

    private void refreshRuntimeData() {
        // Flags a pending login check on the runtime data manager when one exists, then fires an
        // activity action.
        RuntimeDataManager mRuntimeDataManager = MiddlewareProxy
            .getmRuntimeDataManager();
        if (mRuntimeDataManager != null) {
            mRuntimeDataManager.setPendingLoginCheck(true);
        }
        EQGotoActivityAction request = new EQGotoActivityAction(
            1, 0, false);
        MiddlewareProxy.executorAction(request);
    }

    /**
     * 判断公共资源状态
     *
     */
    private boolean isRuntimeDataReady() {
        // False when no runtime data manager exists; otherwise its login state.
        if (MiddlewareProxy.getmRuntimeDataManager() != null) {
            return MiddlewareProxy.getmRuntimeDataManager().isLoginState();
        } else {
            return false;
        }
    }

    /**
     * @see #isRuntimeDataReady()
     */
    protected boolean openPageById(int pagid) {
        // A temporary user first triggers refreshRuntimeData. The page id rides in the parameter
        // of a frame action for WeituoNewUtil's navigation page, and that action is itself wrapped
        // as the parameter executeAction sends; the result is always true.
        UserInfo uInfo = MiddlewareProxy.getUserInfo();
        if (uInfo != null && uInfo.isTemporary()) {
            refreshRuntimeData();
        }
        EQGotoFrameAction reqab = new EQGotoFrameAction(
            19,
            WeituoNewUtil.getPageNaviId());
        reqab.setParam(new EQGotoParam(5,
            Integer.valueOf(pagid)));
        executeAction(new EQGotoParam(53, reqab));
        return true;
    }

    /**
     * Execute an action.
     *
     */
    protected void executeAction(EQParam data) {
        // Sends a fixed frame action off the UI thread, carrying data as its parameter only when
        // data is non-null.
        EQGotoFrameAction request = new EQGotoFrameAction(
            0,
            4037);
        if (data != null) {
            request.setParam(data);
        }
        request.setRuningInUIThread(false);
        MiddlewareProxy.executorAction(request);
    }
}
