/*
 * Shows a paged live-news list whose rows are grouped into date sections, with the current
 * section's title drawn pinned over the top of the list and a tag filter view added as the list
 * header. handleResult runs each downloaded page on the main thread, drops it if its tag no longer
 * matches the filter, and merges it into newsItemList either at the front (refresh) or at the end
 * (next page). It also stores the URL of the following page. The inner adapter regroups the merged
 * items into sections keyed by formatted date and keeps an hour:minute string per item. onScroll
 * works out which section header to pin and how far to push it up, and dispatchDraw paints it
 * after the rows.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.evtanix.android.component.adapter.PinnedSectionListviewAdapter;
import com.evtanix.android.component.news.NewsLiveFilter;
import com.evtanix.android.component.news.NewsZhiBoItemView;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.data.WeituoDateTimeManager;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.middleware.GlobalHandler;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.news.NewsDataBaseProcessor;
import com.evtanix.middleware.data.news.NewsDataZhiBoProcessor;
import com.evtanix.middleware.data.news.StuffBaseNewsStruct;
import com.evtanix.middleware.data.news.StuffZhiBoStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NewsZhiBo extends NewsGroup {
    /**
     * Marker searched for in response URLs; everything after its first occurrence is taken as the
     * filter tag.
     */
    public final static String TAG_PARAM = "&tag=";
    private MyPinnedListViewAdatper mMyPinnedAdapter;
    /**
     * When false, onScroll stops computing a pinned header and dispatchDraw draws none.
     */
    private boolean mShouldPinnable = true;
    /**
     * Section whose header was last laid out; getSectionHeaderView compares against it to skip
     * re-layout, and isNeedRequestNextWhenIdle adds it to the last visible position.
     */
    private int mCurrentSection;
    /**
     * Header view drawn by hand in dispatchDraw; it is measured and laid out here rather than by a
     * parent.
     */
    private View mCurrentHeaderView;
    /**
     * Width measure mode from the last onMeasure, reused when measuring the pinned header.
     */
    private int mWidthMode;
    private int mCurrentHeaderViewType;
    /**
     * Vertical shift applied to the pinned header when drawn; zero or negative while the next
     * section's header pushes it up.
     */
    private float mHeaderOffset;
    /**
     * Length of the date part of a "yyyy-MM-dd HH:mm:ss" string, so the space before the time must
     * sit at index 10 or later.
     */
    private static final int CTIME_DATE_INDEX_OFFSET = 10;
    /**
     * 之所以是8，计算是(HH:mm:ss)这个字段占8个
     */
    private static final int CTIME_TIME_INDEX_OFFSET = 8;
    /**
     * End offset from the space for the time substring: characters space+1 to space+5 give the
     * five-character hour:minute part.
     */
    private static final int CTIME_TIME_INDEX_SUB_OFFSET = 6;
    /**
     * Today's date captured once in init; a section whose title equals it has its title hidden.
     */
    private String mCurDateStr;
    private static final int CTIME_MIN_LENGTH = 3;
    NewsLiveFilter mNewsLiveFilter;
    /**
     * URL of the next page to load, or null once the last page or an empty page has arrived.
     */
    private String mNextPageRequestURL;
    /**
     * Chooses how handleResult merges the next response: true appends it as a next page, false
     * with a non-zero page count treats it as a refresh.
     */
    private boolean isRequestNextPage = false;
    private boolean mIsLoadAllPages = false;
    /**
     * Counter bumped by getNextPageRequestUrl and cleared by reset and onBackground.
     */
    private int mLoadTimes = 0;

    public NewsZhiBo(Context context) {
        super(context);
    }

    public NewsZhiBo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsZhiBo(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onForeground() {
        super.onForeground();
        mNewsLiveFilter.onForeground();
    }

    @Override
    public void onBackground(){
        super.onBackground();
        // Clears the load counter each time the view leaves the foreground.
        mLoadTimes = 0;
        mNewsLiveFilter.onBackground();
    }

    @Override
    protected void init(final Context context, AttributeSet attrs) {
        if (context != null && attrs != null) {
            final TypedArray a = context.obtainStyledAttributes(attrs,
                    R.styleable.NewsGroup);
            // Index 0 of the NewsGroup styleable gives groupType; -1 is kept when the attribute is
            // absent.
            this.groupType = a.getInt(0, -1);
            a.recycle();
        }
        mMyPinnedAdapter = new MyPinnedListViewAdatper();
        adapter = mMyPinnedAdapter;
        newsItemList = new ArrayList<>();
        // Progress footer shown while the next page loads; handleResult removes it when a page
        // comes back empty.
        footView = inflate(getContext(), R.layout.view_pull_progressbar,
                null);
        isFirst = true;
        setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        // The footer is added before setAdapter, as older platform versions only accept footers
        // added before an adapter is set.
        addFooterView(footView);
        setOnScrollListener(this);
        setAdapter(mMyPinnedAdapter);
        // 使选中条目的背景色透明
        setSelector(R.color.transparent);
        // Date in the same yyyy-MM-dd form as section titles, so getSectionHeaderView can compare
        // them as strings.
        mCurDateStr = WeituoDateTimeManager.getInstance().getCurrentChinaDateStr("yyyy-MM-dd");

        mNewsLiveFilter = (NewsLiveFilter) LayoutInflater.from(getContext()).inflate(R.layout.news_filter, null);
        mNewsLiveFilter.setOnTagClickListener(new NewsLiveFilter.OnTagClickListener() {
            @Override
            public void onClick(final String tag) {
                // The filter's status is copied into a static field on NewsZhiBoItemView, so it
                // affects every item view.
                NewsZhiBoItemView.sCBAS_NEWS_FILTER = mNewsLiveFilter.getCurrentCBASStatus();
                // Choosing a tag rebuilds the request URL for page 1 with that tag and resets
                // paging, so the next response loads as a fresh first page.
                requestUrl = String.format(getResources().getString(R.string.news_zhibo_request_url), 1, tag);;
                reset();
            }
        });
    }

    public void setListViewPinnable(boolean pinnable) {
        mShouldPinnable = pinnable;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Drops the cached pinned header, which belongs to the previous adapter.
        mCurrentHeaderView = null;
        super.setAdapter(adapter);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        if (mMyPinnedAdapter != null &&
                mMyPinnedAdapter.getCount() != 0 && mShouldPinnable && firstVisibleItem >= getHeaderViewsCount()) {
            // Rows before getHeaderViewsCount() are list headers such as the filter, so the first
            // visible position is shifted to count from the adapter's first row.
            View oldView = null; // 保存一份以前的，传递进去给getSectionHeaderView使用，store old
            // view to pass
            // to
            // getSectionHeaderView
            firstVisibleItem = firstVisibleItem - getHeaderViewsCount();  // 从0开始
            // get visible section header view
            final int realFirstVisibleItem = firstVisibleItem;
            // Adapter position mapped to its section, whose header becomes the pinned one.
            int section = mMyPinnedAdapter.getSectionForPosition(realFirstVisibleItem);
            int viewType = mMyPinnedAdapter.getSectionViewType(section);
            // The old header is reused only when view types match; passing a view of another type
            // into the adapter could give a class cast error.
            if (mCurrentHeaderViewType == viewType) { // Optimization: we can
                // re-use the
                // old sectionView
                // we don't look
                // that type
                // before, it may
                // cause
                // classcastExcep...
                oldView = mCurrentHeaderView;
            }
            View sectionView = getSectionHeaderView(section, oldView);
            // try to pin the view
            ensurePinnedHeaderLayout(sectionView);
            mCurrentHeaderView = sectionView;
            // Offset starts at zero and only goes negative if an incoming section header overlaps
            // the pinned one below.
            mHeaderOffset = 0;

            int headerBottom = 0;
            // Scans the visible rows for section headers; getChildAt takes the offset from the
            // first visible row as the child index.
            for (int i = realFirstVisibleItem; i < realFirstVisibleItem
                    + visibleItemCount; ++i) {
                if (mMyPinnedAdapter.isSectionHeader(i)) {
                    View header = getChildAt(i - realFirstVisibleItem);
                    int headerTop = header.getTop();
                    headerBottom = mCurrentHeaderView.getMeasuredHeight();
                    header.setVisibility(View.VISIBLE);
                    // if currentHeader is title just bellow, then record the
                    // offset
                    if (headerTop >= 0 && headerBottom > headerTop) {
                        // An in-list header whose top lies between 0 and the pinned header's
                        // height pushes the pinned one up: with a height of 40 and a top of 25,
                        // the offset is 25 - 40 = -15, so the pinned header is drawn 15 pixels
                        // above the top.
                        mHeaderOffset = headerTop - header.getHeight();
                    }
                    // if currentHeader is bellow the title, hide the title
                    else if (headerTop <= 0) {
                        // A header scrolled above the top is hidden, because the pinned copy is
                        // drawn in its place.
                        header.setVisibility(View.INVISIBLE);
                    }
                }
            }
        } else {
            // With no pinning, the cached header and offset are cleared, and rows hidden by
            // earlier scrolls are made visible again.
            mCurrentHeaderView = null;
            mHeaderOffset = 0;
            for (int i = firstVisibleItem; i < firstVisibleItem
                    + visibleItemCount; ++i) {
                View header = getChildAt(i);
                if(null != header) {
                    header.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the width mode is kept; ensurePinnedHeaderLayout combines it with the measured
        // width.
        mWidthMode = MeasureSpec.getMode(widthMeasureSpec);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        if (mMyPinnedAdapter != null && mShouldPinnable && mCurrentHeaderView != null) {
            // The canvas state is saved so the translate and clip apply only to the pinned header
            // and are undone by restoreToCount.
            int saveCount = canvas.save();
            canvas.translate(0, mHeaderOffset);
            // Clipped to the header's own height, so a header pushed up by a negative offset
            // cannot paint below that band.
            canvas.clipRect(0, 0, getWidth(), mCurrentHeaderView.getMeasuredHeight());

            mCurrentHeaderView.draw(canvas);
            canvas.restoreToCount(saveCount);
        }
    }

    /**
     * 获取可见区域的headerview
     * @param position
     * @param oldView
     * @return
     */
    private View getSectionHeaderView(int position, View oldView) {
        if (null == mMyPinnedAdapter) {
            return null;
        }
        // Layout is needed when the section changed or there is no old view to reuse; the same
        // section with a reused view keeps its existing layout.
        boolean shouldLayout = !(position == mCurrentSection && oldView != null);
        View view = mMyPinnedAdapter.getSectionHeaderView(position, oldView,
                this);
        if (shouldLayout) {
            // a new section, thus a new header. We should lay it out again
            ensurePinnedHeaderLayout(view);
            // Recorded only after a layout pass, so mCurrentSection follows the last section
            // actually laid out.
            mCurrentSection = position;
        }
        return view;
    }

    /**
     * 设置部件的宽高符合位置要求
     * @param view
     */
    private void ensurePinnedHeaderLayout(View view) {
        if (view == null) {
            return;
        }

        // Skips measuring when the view has no pending layout request, such as a reused header
        // whose content did not change.
        if (view.isLayoutRequested()) {
            int widthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(),
                    mWidthMode);
            int heightSpec;

            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // A fixed positive height in the layout params is honoured exactly; otherwise the
            // header is measured with an unspecified height and takes its wrapped size.
            if (layoutParams != null && layoutParams.height > 0) {
                heightSpec = MeasureSpec.makeMeasureSpec(layoutParams.height, MeasureSpec.EXACTLY);
            } else {
                heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            }

            view.measure(widthSpec, heightSpec);
            // Laid out at the origin, because dispatchDraw places it through the canvas
            // translation rather than through a parent.
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
    }

    /**
     * 刷新可见区域避免重新请求数据更改view的主题
     */
    @Override
    public void setListItemTheme() {
        final int fristVisiblePosition = getFirstVisiblePosition();
        final int lastVisiblePosition = getLastVisiblePosition();
        // The existing children are rebound through getView as convertView, so theme colours
        // change without a new data request. The last visible position is included.
        for (int j = fristVisiblePosition; j <= lastVisiblePosition; j++) {
            View view1 = getChildAt(j - fristVisiblePosition);
            mMyPinnedAdapter.getView(j, view1, this);

            // Each row's section header is also rebound so its theme colours refresh; this also
            // updates mCurrentSection through getSectionHeaderView.
            int section = mMyPinnedAdapter.getSectionForPosition(j);
            int viewType = mMyPinnedAdapter.getSectionViewType(section);
            View oldView = null;
            if(mCurrentHeaderViewType == viewType) {
                oldView = mCurrentHeaderView;
            }
            getSectionHeaderView(section, oldView);
        }
    }

    /**
     * 刷新ui，更改主题
     */
    @Override
    public void notifyThemeChanged() {
        setListItemTheme();
        // The filter header is themed separately, since it is not produced by the adapter's row
        // binding.
        mNewsLiveFilter.rereshUI();
    }

    @Override
    protected List<EQBasicStockInfo> getHangQingRequestStocks(int start, int end) {
        // mStockInfos is reused and cleared on every call, so callers get only this call's stocks.
        mStockInfos.clear();
        if (newsItemList == null || newsItemList.size() <= 0 || mMyPinnedAdapter == null) {
            return mStockInfos;
        }
        // Request type 0 covers every adapter row; type 1 covers the visible rows plus a margin
        // the size of the visible span on each side.
        if (mHangQingRequestType == 0) {
            end = mMyPinnedAdapter.getCount();
            start = 0;
        } else if (mHangQingRequestType == 1) {
            // 指定区域查询时，给head和foot添加缓存
            int first = getFirstVisiblePosition();
            int last = getLastVisiblePosition();
            // Example: rows 10 to 15 visible gives size 5, start 5 and end 20; with 18 adapter
            // rows, end is clamped to 18.
            int size = last - first;
            start = first - size;
            end = last + size;
            if (start < 0) {
                start = 0;
            }
            if (end >= mMyPinnedAdapter.getCount()) {
                end = mMyPinnedAdapter.getCount();
            }
        }
        //循环遍历请求股指
         for (int i = start; i < end; i++) {
            // Only rows holding NewsZhiBoItemModel contribute stocks; any other object at a
            // position is skipped.
            Object obj = mMyPinnedAdapter.getItem(i);
             if (obj instanceof NewsZhiBoItemModel) {
                 NewsZhiBoItemModel itemModel = (NewsZhiBoItemModel) obj;
                 List<EQBasicStockInfo> stockInfos = itemModel.getStockList();
                 filterStocks(mStockInfos, stockInfos);
             }
        }
        return mStockInfos;
    }

    /**
     * 获取数据解析器
     * @return
     */
    @Override
    protected NewsDataBaseProcessor getNewsDataBaseProcessor() {
        // The parser is created lazily once and then shared by later calls.
        if (processor == null) {
            processor = new NewsDataZhiBoProcessor();
        }
        return processor;
    }

    /**
     * 接收到推送数据，数据处理完毕后进行此方法 回调
     */
    @Override
    public void onDataReceived() {
        // Refreshes are skipped while the list is scrolling, so rows do not change under a moving
        // list.
        if(!mScrolling && mMyPinnedAdapter != null){
            mMyPinnedAdapter.notifyDataSetChanged();
            this.invalidateViews();
        }
    }

    /**
     * 重置数据清理缓存等
     */
    @Override
    protected void reset() {
        super.reset();
        mLoadTimes = 0;
        requestedPage = 0;
        // Marks the next response as a next-page load, and with requestedPage at 0 it becomes page
        // 1 and shows the update notice.
        isRequestNextPage = true;
        mIsLoadAllPages = false;
    }

    /**
     * 获取url中的tag
     * @param url
     * @return
     */
    private String getTagFromUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            int beginIndex = url.indexOf(TAG_PARAM);
            // Requires the marker after index 0; a URL starting with it, or lacking it, yields an
            // empty tag.
            if (beginIndex > 0) {
                beginIndex += TAG_PARAM.length();
                // Returns the rest of the URL after the marker, so any text following the tag is
                // kept as part of it.
                return url.substring(beginIndex, url.length());
            }
        }
        return "";
    }

    /**
     * 处理下载结束的数据
     * @param struct 和处理单条资讯 responseList 近似
     */
    @Override
    protected void handleResult(final StuffBaseNewsStruct struct) {
        // Posted to GlobalHandler so the list and its header and footer are changed on the
        // handler's thread rather than the download thread.
        GlobalHandler.post(new Runnable() {
            @Override
            public void run() {
                if (struct instanceof StuffZhiBoStruct) {

                    String url = ((StuffZhiBoStruct) struct).getNowUrl();
                    // A response whose tag differs from the filter's current params is dropped, so
                    // a late page for an old tag cannot mix into the new list.
                    if (!TextUtils.equals(getTagFromUrl(url),mNewsLiveFilter.getParams())) {
                        return;
                    }
                    // The filter is added as a list header only once, when the first accepted
                    // response arrives.
                    if (getHeaderViewsCount() == 0) {
                        addHeaderView(mNewsLiveFilter);
                    }

                    //获取当前返回数据条数
                    int currentResultPageCounts = ((StuffZhiBoStruct) struct).getItemModels().size();
                    //获取服务返回的总页数
                    totalPages = ((StuffZhiBoStruct) struct).getTotal();
                    // A refresh merges new items at the front and always shows the count; a
                    // next-page load appends and shows the count only when it produced page 1.
                    int count;
                    if (!isRequestNextPage && requestedPage != 0) {
                        count = handleRefreshResult(struct);
                        showNotice(count);
                    } else {
                        count = handleNextPageResult(struct);
                        if (requestedPage == 1) {
                            showNotice(count);
                        }
                    }

                    //已加载到最后一页时不再记录下一页的url
                    if (requestedPage >= ((StuffZhiBoStruct) struct).getTotal()) {
                        // Once the page counter reaches the server's total, no next URL is kept;
                        // otherwise the URL for requestedPage + 1 is built with the current tag.
                        mNextPageRequestURL = null;
                    } else {
                        url = String.format(getResources().getString(R.string.news_zhibo_request_url), requestedPage + 1, mNewsLiveFilter.getParams());
                        mNextPageRequestURL = url;
                    }

                    // An empty page also ends paging, and the loading footer is removed.
                    if (currentResultPageCounts == 0) {
                        mNextPageRequestURL = null;
                        if(getFooterViewsCount() > 0) {
                            removeFooterView(footView);
                        }
                    }
                    // Recounts stocks over the merged list after every accepted page.
                    setHangQingTotalStockCount();
                }
            }
        });
    }

    /**
     * 展示更新提示
     * @param count
     */
    private void showNotice(int count) {
        mNewsLiveFilter.showTips(this, count);
    }

    /**
     * 进入栏目后为了查询股指，这里要统计股指个数
     */
    @Override
    protected void setHangQingTotalStockCount() {
        // Items are cast to NewsZhiBoItemModel, so newsItemList must hold only that type.
        if(newsItemList != null && newsItemList.size() > 0) {
            int size = newsItemList.size();
            List<EQBasicStockInfo> list = new ArrayList<EQBasicStockInfo>();
            for (int i = 0; i < size; i++) {
                NewsZhiBoItemModel itemModel = (NewsZhiBoItemModel) newsItemList.get(i);
                filterStocks(list, itemModel.getStockList());
            }
            // Stock lists of all items are gathered through filterStocks into a fresh list, and
            // the total is its size.
            mTotalStockCount = list.size();
        } else {
            mTotalStockCount = 0;
        }
    }

    /**
     * 处理下一页返回的数据
     * @param struct
     * @return 返回数据的个数
     */
    private int handleNextPageResult(StuffBaseNewsStruct struct) {
        List<NewsZhiBoItemModel> itemModels = ((StuffZhiBoStruct) struct).getItemModels();
        if(itemModels.size() <= 0) {
            return 0;
        }
        int count = itemModels.size();
        // Each item gets its read flag, and items isContain reports as already listed are removed
        // from the page; example: 20 received with 3 duplicates leaves 17 to append and returns
        // 17.
        for (Iterator<NewsZhiBoItemModel> iterator = itemModels.iterator(); iterator.hasNext(); ) {
            NewsGroupItemModel newsItem = iterator.next();

            updateReadState(newsItem);


            //剔除新资讯中已经存在的项目
            if (isContain(newsItem)) {
                iterator.remove();
                count--;
            }
        }

        currentRequestPageCounts = itemModels.size();
        newsItemList.addAll(itemModels);
        currentCount = newsItemList.size();
        // Page counter advances only after the items are appended, and the flag returns to refresh
        // mode.
        requestedPage++;
        isRequestNextPage = false;
        return count;
    }

    private void updateReadState(NewsGroupItemModel newsItem) {
        //判断新加的是否已读
        boolean isRead = isNewsRead(newsItem.getSeq());
        newsItem.setRead(isRead);
    }

    public boolean isNewsRead(String seq) {
        if (TextUtils.isEmpty(seq)) {
            return false;
        }
        try {
            // The parsed seq is looked up through MiddlewareProxy, and state 2 counts as read; a
            // non-numeric seq throws and is logged, giving false.
            if (MiddlewareProxy.getNewsState(Integer.parseInt(seq), null) == 2) {
                return true;
            }
        } catch (Exception e) {
            Log.printStackTrace(e);
        }
        return false;
    }

    /**
     * 处理刷新返回的数据
     * @param struct
     * @return 返回不重复项目数
     */
    private int handleRefreshResult(StuffBaseNewsStruct struct) {
        List<NewsZhiBoItemModel> itemModels = ((StuffZhiBoStruct) struct).getItemModels();
        NewsZhiBoItemModel item = null;
        // With an empty list, the whole page is added first, and the dedup loop below then sees
        // those items.
        if(newsItemList.size() > 0) {
            item = (NewsZhiBoItemModel) newsItemList.get(0);
        } else {
            newsItemList.addAll(itemModels);
        }
        int count = itemModels.size();
        // If the newest listed item and the newest received item have equal ctime, the refresh is
        // taken as bringing nothing new and 0 is returned unchanged.
        if(item != null && count > 0 && itemModels.get(0) != null
                && item.getCtime().equals(itemModels.get(0).getCtime())) {
            return 0;
        }
        int refreshSize = 0;
        for (int i = 0; i < count; i++) {
            NewsGroupItemModel newsItem = itemModels.get(i);
            //剔除新资讯中已经存在的项目
            if (!isContain(newsItem)) {
                // New items are inserted at index refreshSize, which keeps them in their received
                // order at the top of the list.
                newsItemList.add(refreshSize, newsItem);
                updateReadState(newsItem);
                refreshSize++;
            }
        }

        currentRequestPageCounts = itemModels.size();
        currentCount = newsItemList.size();
        // A refresh resets the page counter to 1, so the following next-page request builds page
        // 2.
        requestedPage = 1;
        return refreshSize;
    }


    /**
     * Splits newsItemList into date sections for the pinned-section base adapter: mSection holds
     * titles in first-seen order, mSectionNewsItemDataList maps each title's index to its items,
     * and mItemTime holds one hour:minute string per item in list order.
     */
    class MyPinnedListViewAdatper extends PinnedSectionListviewAdapter implements NewsGroupAdapterInterface{
        /**
         * 按日期分组的资讯，key 为分组下标
         **/
        private Map<Integer, List<NewsGroupItemModel>> mSectionNewsItemDataList;
        /**
         * 存储Title
         */
        private List<String> mSection = new ArrayList<>();
        /**
         * 存储每条资讯的时间
         */
        private List<String> mItemTime = new ArrayList<>();

        /**
         * @param newsGroupDataList
         */
        @Override
        public void setNewsGroupAdapterDataList(List<NewsGroupItemModel> newsGroupDataList) {
            if (mSectionNewsItemDataList == null) {
                mSectionNewsItemDataList = new HashMap<Integer, List<NewsGroupItemModel>>();
            }
            if (newsGroupDataList == null) {
                // A null list empties sections, items and times, and sets the count to zero.
                mSectionNewsItemDataList.clear();
                mSection.clear();
                mItemTime.clear();
                currentCount = 0;
            } else {
                List<NewsGroupItemModel> dataList = new ArrayList<NewsGroupItemModel>();
                // Grouping works on a copy, so later changes to newsItemList do not alter the
                // sections until this is called again.
                dataList.addAll(newsGroupDataList);

                mSectionNewsItemDataList = convert2HashMap(dataList);
                currentCount = getCount();
            }
            notifyDataSetChanged();
            if (isFirst && getCount() > 0) {
                // Only the first non-empty load scrolls to the top; isFirst is cleared whether or
                // not data arrived.
                setSelection(0);
            }
            isFirst = false;
        }

        /**
         * 按日期分组存放到HashMap
         *
         * @param datalist 待转换数据
         */
        private Map<Integer, List<NewsGroupItemModel>> convert2HashMap(List<NewsGroupItemModel> datalist) {
            Map<Integer, List<NewsGroupItemModel>> map = new HashMap<Integer, List<NewsGroupItemModel>>();

            // initSectionAndTimeData has to run first, since grouping reads the section titles it
            // builds.
            if (datalist != null && datalist.size() > 0) {
                initSectionAndTimeData(datalist);
                int size = mSection.size();
                for (int j = 0; j < size; j++) {
                    List<NewsGroupItemModel> listTemp = new ArrayList<NewsGroupItemModel>();
                    for (NewsGroupItemModel dto : datalist) {
                        String formatString = getDateFormat(dto.getCtime());
                        // For each section every item is scanned, and an item joins a section
                        // whose title is contained in its formatted time; an item with no
                        // formatted time joins none.
                        if (formatString != null && formatString.contains(mSection.get(j))) {
                            listTemp.add(dto);
                        }
                    }
                    // Keys are section indexes, matching positions in mSection.
                    map.put(j, listTemp);
                }
            }
            return map;
        }

        private void initSectionAndTimeData(List<NewsGroupItemModel> datalist) {
            mSection.clear();
            mItemTime.clear();

            for (NewsGroupItemModel list : datalist) {
                String formatString = getDateFormat(list.getCtime());
                if(TextUtils.isEmpty(formatString)) {
                    // An empty entry is still added, so mItemTime stays aligned one-to-one with
                    // the input items.
                    mItemTime.add("");
                    continue;
                }
                int i1 = formatString.lastIndexOf(" ");
                // For a 19-character "yyyy-MM-dd HH:mm:ss" string the space is at index 10,
                // passing both checks (10-10 is 0, and 10+8 is 18, under 19); a shorter string is
                // kept whole as the time and adds no section.
                if (i1 - CTIME_DATE_INDEX_OFFSET < 0 || i1 + CTIME_TIME_INDEX_OFFSET >= formatString.length()) {
                    mItemTime.add(formatString);
                    continue;
                }
                // The date part before the space becomes a section title; repeated dates are added
                // once, in first-seen order.
                String substring = formatString.substring(0, i1);
                if (!mSection.contains(substring)) {
                    mSection.add(substring);
                }
                String subtime = formatString.substring(i1 + 1, i1 + CTIME_TIME_INDEX_SUB_OFFSET);
                mItemTime.add(subtime);
            }
        }


        public String getDateFormat(String date){
            String time = "";
            if (date != null && HexinUtils.isDigital(date)) {
                // A digit string shorter than 11 characters is taken as seconds and gets "000"
                // appended to become milliseconds, so a 10-digit value becomes a 13-digit one.
                if(date.length() < 11){
                    date = date + "000";
                }
                Date dates = new Date(Long.parseLong(date));
                // Formatted in the device's default time zone; null or non-digit input returns the
                // empty string.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                time = format.format(dates);
            }
            return time;
        }


        @Override
        public void clearNewsItemDataList() {
            if (mSectionNewsItemDataList != null) {
                mSectionNewsItemDataList.clear();
            }
            mSection.clear();
            mItemTime.clear();
            currentCount = 0;
            notifyDataSetChanged();
        }
        @Override
        public Object getItem(int section, int position) {
            // Out-of-range sections or positions give null instead of throwing.
            if (mSectionNewsItemDataList == null || section < 0 || section >= mSection.size()) {
                return null;
            }
            List<NewsGroupItemModel> items = mSectionNewsItemDataList.get(section);
            if (items == null || position < 0 || position >= items.size()) {
                return null;
            }
            return items.get(position);
        }

        @Override
        public long getItemId(int section, int position) {
            return getPositionInListViewForPosition(section, position);
        }

        @Override
        public int getSectionCount() {
            int sectionCount = 0;
            if (mSection != null) {
                sectionCount = mSection.size();
            }
            return sectionCount;
        }

        @Override
        public int getItemCountForSection(int section) {
            int sectionItemCount = 0;
            if (mSectionNewsItemDataList != null) {
                List<NewsGroupItemModel> items = mSectionNewsItemDataList
                        .get(section);
                if (items != null) {
                    sectionItemCount = items.size();
                }
            }
            return sectionItemCount;
        }

        @Override
        public View getItemView(int section, final int position, View convertView,
                                ViewGroup parent) {
            View view = null;
            if (convertView == null) {
                LayoutInflater mInflater = (LayoutInflater) getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = mInflater.inflate(R.layout.view_zixun_zhibo_item_layout,
                        parent, false);
                // The position tag is set only when a new view is inflated; a recycled view keeps
                // its earlier tag.
                view.setTag(Integer.valueOf(position));
            } else {
                view = convertView;
            }
            if (mSectionNewsItemDataList != null) {
                List<NewsGroupItemModel> items = mSectionNewsItemDataList
                        .get(section);
                if (items != null && position >= 0 && position < items.size()) {
                    NewsZhiBoItemModel item = (NewsZhiBoItemModel) items
                            .get(position);
                    if (view instanceof NewsZhiBoItemView) {
                        // Example: a list id of 7 in section 2 gives itemId 5 and time index 5 - 1
                        // = 4 in mItemTime.
                        long itemId = getItemId(section, position) - section;
                        NewsZhiBoItemView itemZhibo = (NewsZhiBoItemView) view;
                        // The last item in its section is flagged, for the item view's own use.
                        itemZhibo.setModelData(item, NewsZhiBo.this, position, position == items.size() - 1, itemId);
                        int indexTimeDatas = (int) (itemId - 1);
                        // An index of -1, or one past the end of mItemTime, leaves the time text
                        // unchanged.
                        if (indexTimeDatas != -1 && mItemTime != null && indexTimeDatas < mItemTime.size()) {
                            itemZhibo.refreshUI(mItemTime.get(indexTimeDatas));
                        }
                    }
                }
            }

            return view;
        }

        @Override
        public View getSectionHeaderView(int section, View convertView,
                                         ViewGroup parent) {
            View view = null;
            if (convertView == null) {
                LayoutInflater mInflater = (LayoutInflater) getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = mInflater.inflate(R.layout.view_zx_zhibo_title_layout, parent,
                        false);
            } else {
                view = convertView;
            }

            // A recycled filter view is only refreshed and returned, without title binding.
            if (view instanceof NewsLiveFilter) {
                ((NewsLiveFilter) view).rereshUI();
                return view;
            }

            if (mSection == null || section < 0 || section >= mSection.size()) {
                return view;
            }
            TextView tv = (TextView) view.findViewById(R.id.zx_zhibo_title_tv);
            if (tv == null) {
                return view;
            }
            // Colours are taken from ThemeManager on every bind, so a theme change appears when
            // headers are rebound.
            tv.setTextColor(ThemeManager.getColor(getContext(),
                    R.color.zx_comments_textColor));
            tv.setBackgroundColor(ThemeManager.getColor(getContext(),
                    R.color.firstpage_node_bg));

            String sectionTitle = mSection.get(section);
            // Today's section hides its title; every other date shows it.
            if (mCurDateStr.equalsIgnoreCase(sectionTitle)) {
                tv.setVisibility(View.GONE);
            } else {
                tv.setVisibility(View.VISIBLE);
            }
            tv.setText(mSection.get(section));
            return view;
        }
    }

    /**
     * Data for one live-news item; stockList is read by the stock queries, and isExpand starts
     * false.
     */
    public static class NewsZhiBoItemModel extends NewsGroupItemModel {
        private String fields;
        private String commentNum;
        private int color;
        private String commentUrl;
        private String shareUrl;
        private String appUrl;
        private String stocks;
        private List<EQBasicStockInfo> stockList;
        private String tag;
        private boolean isExpand = false;

        public NewsZhiBoItemModel() {
        }

        public String getAppUrl() {
            return appUrl;
        }

        public void setAppUrl(String appUrl) {
            this.appUrl = appUrl;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public String getCommentUrl() {
            return commentUrl;
        }

        public void setCommentUrl(String commentUrl) {
            this.commentUrl = commentUrl;
        }

        public String getCommentNum() {
            return commentNum;
        }

        public void setCommentNum(String commentNum) {
            this.commentNum = commentNum;
        }

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public String getFields() {
            return fields;
        }

        public void setFields(String fields) {
            this.fields = fields;
        }

        public String getStocks() {
            return stocks;
        }

        public void setStocks(String stocks) {
            this.stocks = stocks;
        }

        public List<EQBasicStockInfo> getStockList() {
            return stockList;
        }

        public void setStockList(List<EQBasicStockInfo> stockList) {
            this.stockList = stockList;
        }

        public boolean isExpand() {
            return isExpand;
        }

        public void setExpand(boolean expand) {
            isExpand = expand;
        }

        public String geTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }

    /**
     * 资讯子项目,点击事件回调接口
     */
    public abstract class OnItemClickListener implements
            AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            if (parent == null) {
                return;
            }
            PinnedSectionListviewAdapter listAdapter;
            // The list has header and footer views, so the adapter it reports may be a
            // HeaderViewListAdapter wrapping the pinned adapter.
            if (parent.getAdapter() instanceof HeaderViewListAdapter) {
                HeaderViewListAdapter hAdapter = (HeaderViewListAdapter) parent
                        .getAdapter();
                listAdapter = (PinnedSectionListviewAdapter) hAdapter
                        .getWrappedAdapter();
            } else {
                listAdapter = (PinnedSectionListviewAdapter) parent
                        .getAdapter();
            }
            int sectionIndex = listAdapter.getSectionForPosition(position);
            int itemIndex = listAdapter.getPositionInSectionForPosition(position);
            //在头上，为-1
            if (itemIndex == -1) {
                // An item index of -1 marks a section header click; -100 marks a click outside any
                // header or item and is ignored.
                onHeaderItemClick(parent, view, sectionIndex, id);
            } else if (itemIndex == -100) { //没有点到，其他未知区域
                return;
            } else { //点到的不是大标题
                onItemClick(parent, view, sectionIndex, itemIndex, id);
            }
        }

        /**
         * 子项被点击，回调方法
         *
         * @param parent
         * @param view
         * @param selection
         * @param item
         * @param id
         */
        public abstract void onItemClick(AdapterView<?> parent, View view,
                                         int selection, int item, long id);

        /**
         * 大标题项被点击，回调方法
         *
         * @param parent
         * @param view
         * @param selection
         * @param id
         */
        public abstract void onHeaderItemClick(AdapterView<?> parent,
                                               View view, int selection, long id);
    }

    @Override
    protected String getNextPageRequestUrl() {
        // hasNextPage is true when no URL is stored; the flag is then cleared, otherwise it is set
        // and the load counter increases, and the stored URL is returned either way.
        if (hasNextPage()) {
            isRequestNextPage = false;
        } else {
            isRequestNextPage = true;
            mLoadTimes++;
        }

        return mNextPageRequestURL;
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // Sets mIsLoadAllPages once an overscroll happens while no next-page URL is stored; reset
        // clears it.
        if(hasNextPage() && !mIsLoadAllPages) {
            mIsLoadAllPages = true;
        }
    }

    @Override
    protected boolean isNeedRequestNextWhenFling() {
        // Next pages are never requested while flinging, only when the list comes to rest.
        return false;
    }

    /**
     * 滚动停止时，判断是否需要请求下一页
     */
    @Override
    protected boolean isNeedRequestNextWhenIdle() {
        // True when a next-page URL is stored, no request is running and the last visible position
        // plus mCurrentSection plus 1 reaches currentCount; for example, 48 + 1 + 1 = 50 against
        // 50 rows.
        return !hasNextPage() && !isRequesting()
                && (getLastVisiblePosition() + mCurrentSection + 1 >= currentCount);
    }
    @Override
    protected boolean hasNextPage() {
        return TextUtils.isEmpty(mNextPageRequestURL);
    }

    @Override
    protected String getCacheFileName() {
        // Fixed name of the cache file used for this list.
        return "selfstock_gg_cache.json";
    }
}
