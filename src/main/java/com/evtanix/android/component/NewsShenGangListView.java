/*
 * Shows a paged list of news rows fetched from a URL, and appends the next page when scrolling
 * settles near the end. request() builds the URL from dataUrl, currentPage and a row count, then
 * hands it with a NewsDataParser to requestManager. A parsed result reaches postResult, which
 * posts a ShenGangListLoadTask to the handler. onStatusChanged turns each request status into a
 * handler message that updates the footer, appends newData to displayList and advances
 * currentPage; subclasses draw rows in getRealView. In limited mode, set by setIsLimitLine, one
 * page of limitCount rows is shown at full height, cached or bundled first-page data appears
 * before the network answer, and scrolling loads nothing.
 */
package com.evtanix.android.component;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.MiddlewareProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.evtanix.android.ui.Component;
import unnamed.LogUtils;
import unnamed.NewsDataParser;
import com.evtanix.app.event.param.EQParam;
import unnamed.ShenGangListLoadTask;
import unnamed.StringHolder;
import unnamed.ToastWindow;
import unnamed.XmlNode;

public abstract class NewsShenGangListView extends NewsBase implements AbsListView.OnScrollListener, Component {


    /**
     * These static accessors let code outside the class, given only a view reference, read and set
     * the private paging fields. Each setter returns the value it stored.
     */
    public static int setPageSize(NewsShenGangListView newsShenGangListView, int i) {
        newsShenGangListView.pageSize = i;
        return i;
    }

    public static List getDataList(NewsShenGangListView newsShenGangListView) {
        return newsShenGangListView.dataList;
    }

    public static List setDataList(NewsShenGangListView newsShenGangListView, List list) {
        newsShenGangListView.dataList = list;
        return list;
    }

    public static int setTotalItems(NewsShenGangListView newsShenGangListView, int i) {
        newsShenGangListView.totalItems = i;
        return i;
    }

    public static List getNewData(NewsShenGangListView newsShenGangListView) {
        return newsShenGangListView.newData;
    }

    public static List setNewData(NewsShenGangListView newsShenGangListView, List list) {
        newsShenGangListView.newData = list;
        return list;
    }

    public static int getTotalItems(NewsShenGangListView newsShenGangListView) {
        return newsShenGangListView.totalItems;
    }

    public static int setTotalPages(NewsShenGangListView newsShenGangListView, int i) {
        newsShenGangListView.totalPages = i;
        return i;
    }

    private List<Map<String, String>> dataList;
    private int totalItems;

    private NewsAdapter adapter;
    /**
     * Number of the next page to request. It starts at 1, resetPage sets it back to 1, and each
     * success message adds one, so once page 2 is shown it holds 3.
     */
    public int currentPage;
    protected String dataUrl;
    /**
     * Rows bound to the adapter. Each loaded page is added to it as the same map objects newData
     * holds, and it is cleared when page 1 or a limited-mode page arrives.
     */
    protected List<Map<String, String>> displayList;

    /**
     * Rows of the latest loaded page only. updateList appends them to displayList, and
     * refreshReadStates updates their isread entries.
     */
    private List<Map<String, String>> newData;
    private View footerView;

    private MessageHandler handler;
    public boolean isLimitLine;
    /**
     * Stays true until the first success message. While it is true, onForeground requests again
     * instead of refreshing read states.
     */
    private boolean firstLoad;
    protected boolean loadFailed;
    public boolean needRefresh;
    public int limitCount;
    /**
     * Receives true when a page is shown and false when a request fails. It can be set only
     * through setIsLimitLine.
     */
    private LoadStateListener loadListener;

    /**
     * pageSize and totalPages change only through the static setters. The scroll checks compare
     * them with currentPage and the last visible position.
     */
    private int pageSize;
    private int totalPages;
    /**
     * Taken from the ShenGangTab layout attribute. It selects the first-page file name, and in
     * limited mode it is also passed to the parser.
     */
    private int tabType;
    private String fileName;
    protected NewsDataParser dataParser;
    /** The requestUrl attribute of the layout; requested while no runtime parameter gave dataUrl. */
    protected String defaultUrl;

    /**
     * Read during construction, after the superclass constructor and before any constructor body.
     * Subclasses append query parts to it.
     */
    protected String baseUrl = getResources().getString(R.string.shengang_base_url);
    protected long lastRequestTime;

    public abstract void dealShowDataList(List<Map<String, String>> list);

    /**
     * NewsAdapter calls this with its own item list, so the position indexes that list.
     */
    public abstract View getRealView(int i, View view, ViewGroup viewGroup, List<Map<String, String>> list);

    /**
     * Reads the request URL from index 1 of the NewsGroup styleable and the tab type from index 0
     * of ShenGangTab. When the layout sets no tab type, tabType keeps its old value. Both arrays
     * are recycled after use.
     */
    @Override
    protected void initAttributes(Context context, AttributeSet attributeSet) {
        if (context == null || attributeSet == null) {
            return;
        }
        TypedArray newsGroupArray = context.obtainStyledAttributes(attributeSet, R.styleable.NewsGroup);
        this.defaultUrl = newsGroupArray.getString(1);
        TypedArray tabArray = context.obtainStyledAttributes(attributeSet, R.styleable.ShenGangTab);
        if (tabArray.hasValue(0)) {
            this.tabType = tabArray.getInteger(0, 1);
        }
        tabArray.recycle();
        newsGroupArray.recycle();
    }

    /**
     * Builds the handler, adapter and loading footer once the layout is inflated; until then
     * handler is null, so onStatusChanged drops every status. The footer is added before
     * setAdapter, the order ListView demands on older Android versions.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.handler = new MessageHandler();
        this.adapter = new NewsAdapter(getContext());
        this.footerView = inflate(getContext(), R.layout.listview_shengang_footer, null);
        setOnScrollListener(this);
        addFooterView(this.footerView);
        setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        setAdapter(this.adapter);
        setFooterDividersEnabled(false);
        applyTabFile();
    }

    /**
     * Applies load outcomes on the thread that built it in onFinishInflate. Message 5 follows a
     * successful load, 4 a failed one, and 3 redraws without advancing the page; any other code
     * does nothing.
     */
    public class MessageHandler extends Handler {
        protected MessageHandler() {
        }

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 3:
                    if (NewsShenGangListView.this.loadListener != null) {
                        NewsShenGangListView.this.loadListener.onLoadState(true);
                    }
                    NewsShenGangListView.this.updateList();
                    return;
                case 4:
                    // Removing the footer hides the loading row after a failure. The next success
                    // that still has pages left adds it back.
                    if (NewsShenGangListView.this.getFooterViewsCount() > 0) {
                        NewsShenGangListView.this.removeFooterView(NewsShenGangListView.this.footerView);
                        NewsShenGangListView.this.adapter.notifyDataSetChanged();
                    }
                    if (NewsShenGangListView.this.loadListener != null) {
                        NewsShenGangListView.this.loadListener.onLoadState(false);
                    }
                    return;
                case 5:
                    if (NewsShenGangListView.this.adapter != null) {
                        if (NewsShenGangListView.this.pageSize > 0) {
                            // Example: with pageSize 30 and totalPages 3, the success for page 3
                            // (currentPage 3) removes the footer, while the successes for pages 1
                            // and 2 keep it or add it back.
                            if (NewsShenGangListView.this.currentPage >= NewsShenGangListView.this.totalPages) {
                                if (NewsShenGangListView.this.getFooterViewsCount() > 0) {
                                    NewsShenGangListView.this.removeFooterView(NewsShenGangListView.this.footerView);
                                }
                            } else if (NewsShenGangListView.this.getFooterViewsCount() == 0) {
                                NewsShenGangListView.this.addFooterView(NewsShenGangListView.this.footerView);
                            }
                            if (NewsShenGangListView.this.loadListener != null) {
                                NewsShenGangListView.this.loadListener.onLoadState(true);
                            }
                        }
                        // updateList runs before the increment so that page 1 still clears the old
                        // rows. Afterwards currentPage names the next page to fetch.
                        NewsShenGangListView.this.updateList();
                        NewsShenGangListView.this.currentPage++;
                        NewsShenGangListView.this.firstLoad = false;
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Keeps the list it is handed, not a copy. After updateList that list is displayList itself,
     * so clear() empties displayList as well.
     */
    class NewsAdapter extends BaseAdapter {
        private List<Map<String, String>> items = new ArrayList();
        private Context context;

        public NewsAdapter(Context context) {
            this.context = context;
        }

        public void setItems(List<Map<String, String>> list) {
            if (this.items != null) {
                this.items = list;
            }
        }

        public void clear() {
            this.items.clear();
        }

        @Override
        public int getCount() {
            return this.items != null ? this.items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return this.items != null ? this.items.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Item ids are simply the positions.
            return this.items != null ? position : -1L;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (this.items == null || this.items.size() < 1) {
                return null;
            }
            return NewsShenGangListView.this.getRealView(position, convertView, parent, this.items);
        }
    }

    public interface LoadStateListener {
        void onLoadState(boolean z);
    }

    /**
     * All three constructors set the same defaults: page 1, first load pending and no failure.
     * Each also registers the view as its own scroll listener.
     */
    public NewsShenGangListView(Context context) {
        super(context);
        this.dataList = new ArrayList();
        this.displayList = new ArrayList();
        this.currentPage = 1;
        this.firstLoad = true;
        this.loadFailed = false;
        this.lastRequestTime = 0L;
        super.setOnScrollListener(this);
    }

    public NewsShenGangListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.dataList = new ArrayList();
        this.displayList = new ArrayList();
        this.currentPage = 1;
        this.firstLoad = true;
        this.loadFailed = false;
        this.lastRequestTime = 0L;
        super.setOnScrollListener(this);
    }

    public NewsShenGangListView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.dataList = new ArrayList();
        this.displayList = new ArrayList();
        this.currentPage = 1;
        this.firstLoad = true;
        this.loadFailed = false;
        this.lastRequestTime = 0L;
        super.setOnScrollListener(this);
    }

    /**
     * Maps tab types 2 to 5 to a first-page file name. Any other type leaves fileName as it was,
     * which is null unless set earlier.
     */
    protected void applyTabFile() {
        switch (this.tabType) {
            case 2:
                this.fileName = "lhgg.txt";
                break;
            case 3:
                this.fileName = "wlsx.txt";
                break;
            case 4:
                this.fileName = "sjqd.txt";
                break;
            case 5:
                this.fileName = "scdj.txt";
                break;
        }
    }

    /**
     * Protected so that subclasses can restyle the divider and selector; applyTheme calls it
     * first.
     */
    protected void applyListStyle() {
        setDivider(new ColorDrawable(ThemeManager.getColor(getContext(), R.color.global_sepatater)));
        setDividerHeight(1);
        setSelector(ThemeManager.getDrawableRes(getContext(), R.drawable.list_selector));
    }

    /**
     * Recolors the list, the footer texts and the footer progress bar from the current theme. The
     * progress drawable is a plain color clipped horizontally from the left (Gravity.LEFT is 3,
     * ClipDrawable.HORIZONTAL is 1). Limited lists paint list and footer black_2; other lists
     * paint only the list white_1.
     */
    private void applyTheme() {
        applyListStyle();
        setCacheColorHint(getResources().getColor(R.color.list_cache_color));
        if (this.footerView != null) {
            int color = ThemeManager.getColor(getContext(), R.color.text_dark_color);
            ((TextView) this.footerView.findViewById(R.id.more)).setTextColor(color);
            ((TextView) this.footerView.findViewById(R.id.loading)).setTextColor(color);
            ((ProgressBar) this.footerView.findViewById(R.id.progress)).setProgressDrawable(new ClipDrawable(new ColorDrawable(color), 3, 1));
        }
        if (this.isLimitLine) {
            setBackgroundColor(ThemeManager.getColor(getContext(), R.color.black_2));
            if (this.footerView != null) {
                this.footerView.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.black_2));
            }
        } else {
            setBackgroundColor(ThemeManager.getColor(getContext(), R.color.white_1));
        }
    }

    /**
     * Parsed pages are not applied on the calling thread. They are wrapped in a
     * ShenGangListLoadTask and run on the handler's thread.
     */
    @Override
    protected void postResult(XmlNode node) {
        this.handler.post(new ShenGangListLoadTask(this, node));
    }

    /**
     * Call this before the first request, because the mode decides which parser request creates
     * and how buildUrl pages. Turning the mode on removes the scroll listener, so scrolling never
     * loads more pages. Turning it off does not restore the listener.
     */
    public void setIsLimitLine(boolean z, int i, LoadStateListener loadStateListener) {
        this.isLimitLine = z;
        this.limitCount = i;
        this.loadListener = loadStateListener;
        if (z) {
            setOnScrollListener(null);
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
    }

    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        super.setOnItemClickListener(onItemClickListener);
    }

    /**
     * The parser is created on the first call only, with tabType in limited mode, so a later mode
     * change keeps the first parser. In limited mode the cached page is parsed and posted
     * synchronously before the network request is sent.
     */
    public void request() {
        if (this.dataParser == null) {
            if (this.isLimitLine) {
                this.dataParser = new NewsDataParser(getContext(), this.tabType);
            } else {
                this.dataParser = new NewsDataParser(getContext());
            }
        }
        if (this.isLimitLine) {
            getCacheNewsData();
        }
        requestManager.requestNews(buildUrl(this.currentPage), this.dataParser);
    }

    // Shows the first page stored under the cache's "firstpage" folder before the network answer arrives.
    private void getCacheNewsData() {
        File cacheDir = getContext().getCacheDir();
        // Only the cache directory is created here. A missing "firstpage" folder or file makes
        // the bundled asset of the same name be read instead.
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        InputStream stream = null;
        try {
            // For tab type 4 this is the cache directory path followed by firstpage and sjqd.txt.
            File file = new File(cacheDir.getAbsolutePath() + File.separator + "firstpage" + File.separator + this.fileName);
            stream = file.exists() ? new FileInputStream(file) : null;
            if (stream == null) {
                stream = getContext().getAssets().open("firstpage" + File.separator + this.fileName);
            }
            // The finally block closes the stream even when parsing yields null and the method
            // returns early.
            XmlNode node = this.dataParser.parse(stream);
            if (node == null) {
                return;
            }
            postResult(node);
            // Reports status 2 for the cached page; onStatusChanged in this class handles that
            // code as a loaded page.
            changeInfoStatus(2);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * An empty dataUrl is replaced with defaultUrl before use. The paging parameters start with
     * '&', so the URL must already carry a query. For page 2, a URL u becomes u&page=2&rows=30.
     * Limited mode always asks for page 1 with limitCount rows, for example u&page=1&rows=5.
     */
    protected String buildUrl(int i) {
        if (TextUtils.isEmpty(this.dataUrl)) {
            this.dataUrl = this.defaultUrl;
        }
        String str = this.dataUrl;
        if (this.isLimitLine) {
            str = str + "&page=1&rows=" + this.limitCount;
        } else {
            str = str + "&page=" + i + "&rows=30";
        }
        LogUtils.logInfo("NewsShenGangListView", " url = " + str);
        return str;
    }

    @Override
    protected void onMeasure(int i, int i2) {
        // In limited mode the list measures its full height so that all rows are shown.
        if (this.isLimitLine) {
            // Integer.MIN_VALUE equals MeasureSpec.AT_MOST, so the height is bounded only by a
            // very large size instead of by the parent's spec.
            super.onMeasure(i, View.MeasureSpec.makeMeasureSpec(536870911, Integer.MIN_VALUE));
        } else {
            super.onMeasure(i, i2);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        if (!this.isLimitLine) {
            // Loads the next page once the last loaded row becomes visible.
            switch (i) {
                // Touch scrolling alone never requests a page.
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    // Example: pageSize 30, totalItems 75 and totalPages 3, with currentPage at 2
                    // after page 1. Stopping with the last visible position at 30 or more, which
                    // is the footer row, requests page 2. No request starts while isRequesting()
                    // reports true.
                    if (!isRequesting() && this.totalItems > this.pageSize && getLastVisiblePosition() >= this.pageSize && this.currentPage <= this.totalPages) {
                        request();
                    }
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    // Unlike the idle case, a fling also requires pageSize to be above zero.
                    if (!isRequesting() && this.pageSize > 0 && this.totalItems > this.pageSize && getLastVisiblePosition() >= this.pageSize && this.currentPage <= this.totalPages) {
                        request();
                    }
                    break;
            }
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i2, int i3) {
    }

    @Override
    public void onPageFinishInflate() {
    }

    public int OnNotifyProcess(String str) {
        return 0;
    }

    @Override
    public void onBackground() {
    }

    /**
     * On return, this retries a first or failed load or else refreshes read marks. It then redraws
     * the rows and reapplies the theme colors.
     */
    @Override
    public void onForeground() {
        refreshReadStates();
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
        applyTheme();
    }

    protected void refreshReadStates() {
        // A first or failed load is retried here. loadFailed is cleared right after, and a request
        // that fails again sets it anew through onStatusChanged.
        if (this.firstLoad || this.loadFailed) {
            request();
            this.loadFailed = false;
        } else if (this.adapter != null && this.newData != null && this.newData.size() > 0) {
            // Only the first 90 rows of the latest page are checked. Each map's ID is parsed as a
            // long, and a malformed ID skips just that row. State 0 marks a row unread and state 2
            // marks it read; other states leave isread unchanged. The maps are shared with
            // displayList, so the redraw in onForeground shows the change.
            int size = this.newData.size();
            if (size > 90) {
                size = 90;
            }
            for (int i = 0; i < size; i++) {
                Map<String, String> map = this.newData.get(i);
                if (map != null) {
                    try {
                        int newsState = MiddlewareProxy.getNewsState(Long.parseLong(map.get("ID")), null);
                        if (newsState == 0) {
                            map.put("isread", "false");
                        } else if (newsState == 2) {
                            map.put("isread", "true");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            this.handler.obtainMessage().sendToTarget();
        }
        this.needRefresh = false;
    }

    @Override
    public void onRemove() {
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    /**
     * Only a StringHolder value with value type 19 replaces dataUrl. Any other parameter leaves
     * the previous URL in place.
     */
    @Override
    public void parseRuntimeParam(EQParam runtimeParam) {
        if (runtimeParam == null || runtimeParam.getValue() == null || !(runtimeParam.getValue() instanceof StringHolder) || runtimeParam.getValueType() != 19) {
            return;
        }
        this.dataUrl = ((StringHolder) runtimeParam.getValue()).text;
    }

    /**
     * Status 2 means a page was loaded and becomes message 5. Statuses 4 to 7 each show their own
     * failure toast, set loadFailed so the next onForeground retries, and send message 4. Every
     * other status is ignored.
     */
    @Override
    public void onStatusChanged(int i) {
        if (this.handler == null) {
            return;
        }
        switch (i) {
            case 2:
                this.handler.obtainMessage(5).sendToTarget();
                break;
            case 4:
                ToastWindow.makeToast(getContext(), "请求失败！", 2000, 3).show();
                this.loadFailed = true;
                this.handler.obtainMessage(4).sendToTarget();
                break;
            case 5:
                ToastWindow.makeToast(getContext(), "请求超时！", 2000, 3).show();
                this.loadFailed = true;
                this.handler.obtainMessage(4).sendToTarget();
                break;
            case 6:
                ToastWindow.makeToast(getContext(), "网络可能异常，请检查您的网络情况！", 2000, 3).show();
                this.loadFailed = true;
                this.handler.obtainMessage(4).sendToTarget();
                break;
            case 7:
                ToastWindow.makeToast(getContext(), "数据异常！", 2000, 3).show();
                this.loadFailed = true;
                this.handler.obtainMessage(4).sendToTarget();
                break;
        }
    }

    @Override
    protected String getClassName() {
        return "NewsShenGangListView";
    }

    /**
     * Page 1 replaces the shown rows and later pages append to them; limited mode always replaces.
     * newData must be set before this runs, since addAll reads it directly.
     */
    private void updateList() {
        if (this.currentPage == 1 && this.displayList != null) {
            this.displayList.clear();
        }
        if (this.displayList != null) {
            if (this.isLimitLine) {
                this.displayList.clear();
            }
            this.displayList.addAll(this.newData);
            this.adapter.setItems(this.displayList);
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Records the request time on the pull view, then starts again at page 1, so the answer
     * replaces all rows in updateList.
     */
    @Override
    public void requestWhenPullToFresh() {
        if (this.pullRefreshView instanceof NewsPullToRefreshComponent) {
            ((NewsPullToRefreshComponent) this.pullRefreshView).setRequestTimeBefore(System.currentTimeMillis());
        }
        resetPage();
        request();
    }

    protected void resetPage() {
        this.currentPage = 1;
    }

    /**
     * Empties the adapter's list, which after any load is displayList itself.
     */
    protected void clearAdapter() {
        this.adapter.clear();
        this.adapter.notifyDataSetChanged();
    }
}
