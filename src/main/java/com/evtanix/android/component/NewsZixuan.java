/*
 * Pages through news for the user's self-selected stocks. updateRequestUrl resets to page zero,
 * clears the rows and fills the format with up to 50 codes, start row 0 and PAGE_SIZE.
 * handleResult turns each reply into NewsItem rows tagged with the current page and passes them to
 * NewsZixuanHandler, which does the follow-up work on adapter and footer. The public static
 * accessors give that handler the adapter, counts, page, footer and requestNews, and the scroll
 * and status callbacks send it further messages.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.news.NewsDataSelfStockZXProcessor;
import com.evtanix.middleware.data.news.StuffBaseNewsStruct;
import com.evtanix.middleware.data.news.StuffLevelOneNewsStruct;

import java.util.ArrayList;
import java.util.List;

import unnamed.NewsZixuanHandler;

/**
 * 自选股资讯列表：按自选股代码分页（每页 25 条）请求，回包由 NewsDataSelfStockZXProcessor 读出，
 * 第一页替换列表、后面各页接在后面；滑到底且还有下一页时请求下一页。请求地址的格式（代码、起始行、
 * 行数）取自布局属性中的资讯地址（NewsGroup 的第 1 个属性）。
 */
public class NewsZixuan extends NewsGroup {

    /**
     * Row count of the first request built in updateRequestUrl.
     */
    private static final int PAGE_SIZE = 25;

    /** 请求地址格式：%s 自选股代码，%d 起始行，%d 行数 */
    public String requestUrlFormat;

    private ZixuanAdapter zixuanAdapter;
    /**
     * Page count read from the reply's "pages" ext data; it keeps its last value when a reply has
     * none or it does not parse.
     */
    private int pageCount;
    private Handler handler;

    public NewsZixuan(Context context) {
        super(context);
        initZixuan();
    }

    public NewsZixuan(Context context, AttributeSet attrs) {
        super(context, attrs);
        initZixuan();
    }

    private void initZixuan() {
        // Copies baseUrl as it stands once the NewsGroup constructor has returned; the format is
        // not read from baseUrl again afterwards.
        requestUrlFormat = baseUrl;
        processor = new NewsDataSelfStockZXProcessor();
        // Built with this view, so messages sent from handleResult, onStatusChanged and
        // onScrollStateChanged reach code that can act on it.
        handler = new NewsZixuanHandler(this);
        zixuanAdapter = new ZixuanAdapter();
        // newsAdapter and the list both point at the same ZixuanAdapter, so NewsGroup code and
        // this class work on one row list.
        newsAdapter = zixuanAdapter;
        setAdapter(zixuanAdapter);
    }

    /** 列表的行：setData 替换，addData 接在后面 */
    public class ZixuanAdapter extends NewsAdapter {
        private final List<NewsItem> items = new ArrayList<NewsItem>();

        public void setData(List<NewsItem> data) {
            items.clear();
            items.addAll(data);
            setNewsList(items);
        }

        public void addData(List<NewsItem> data) {
            items.addAll(data);
            setNewsList(items);
        }
    }

    public static ZixuanAdapter getAdapter(NewsZixuan zixuan) {
        return zixuan.zixuanAdapter;
    }

    public static int getTotalCount(NewsZixuan zixuan) {
        return zixuan.totalCount;
    }

    public static int getCurrentPage(NewsZixuan zixuan) {
        return zixuan.currentPage;
    }

    public static int getPageCount(NewsZixuan zixuan) {
        return zixuan.pageCount;
    }

    public static View getFooterView(NewsZixuan zixuan) {
        return zixuan.footerView;
    }

    /**
     * The only way to move currentPage forward; inside this class it is only ever reset to 0, by
     * updateRequestUrl.
     */
    public static void increaseCurrentPage(NewsZixuan zixuan) {
        zixuan.currentPage++;
    }

    public static void request(NewsZixuan zixuan, String url) {
        zixuan.requestNews(url);
    }

    /**
     * 自选股代码，逗号隔开，最多 50 个；没有自选股时为 null
     */
    @Override
    public String getSelfStockCodeStr() {
        // Only the first row of the returned table, info[0], is read as the list of codes.
        String[][] info = MiddlewareProxy.getSelfCodeList();
        if (info == null) {
            return null;
        }
        StringBuilder buffer = new StringBuilder();
        // Example: 60 self-selected codes give the first 50 joined as "a,b,…". An empty info[0]
        // gives an empty string rather than null, which updateRequestUrl treats the same as null.
        int count = Math.min(50, info[0].length);
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                buffer.append(',');
            }
            buffer.append(info[0][i]);
        }
        return buffer.toString();
    }

    /**
     * 重新从第一页请求
     */
    @Override
    protected void updateRequestUrl() {
        // Page and rows are reset before the URL is built, so the reply to this first request is
        // handled as page 0 and replaces the list.
        currentPage = 0;
        zixuanAdapter.setData(new ArrayList<NewsItem>());
        String codes = getSelfStockCodeStr();
        // With no format or no codes, requestUrl is left null instead of being formatted with
        // missing values.
        if (requestUrlFormat != null && codes != null && codes.length() > 0) {
            requestUrl = String.format(requestUrlFormat, codes, 0, PAGE_SIZE);
        } else {
            requestUrl = null;
        }
    }

    /**
     * 在请求线程上读出一页，交给 NewsZixuanHandler：第一页替换（4）、其余接上（5），再更新底部加载条（1）。
     */
    @Override
    protected void handleResult(StuffBaseNewsStruct struct) {
        // A reply of another struct type produces no rows; only message 3 is sent, the same one
        // onStatusChanged sends for a failed status.
        if (!(struct instanceof StuffLevelOneNewsStruct)) {
            handler.sendEmptyMessage(3);
            return;
        }
        StuffLevelOneNewsStruct news = (StuffLevelOneNewsStruct) struct;
        // A missing or malformed total keeps the previous count rather than zeroing it.
        totalCount = parseInt(news.getExtData("total"), totalCount);
        pageCount = parseInt(news.getExtData("pages"), pageCount);
        String[] seq = news.getData("seq");
        String[] title = news.getData("title");
        String[] ctime = news.getData("ctime");
        String[] source = news.getData("source");
        String[] url = news.getData("url");
        String[] name = news.getData("name");
        String[] code = news.getData("code");
        List<NewsItem> items = new ArrayList<NewsItem>();
        // Columns may be absent or shorter than getRow(); valueAt gives null for such cells
        // instead of throwing.
        for (int i = 0; i < news.getRow(); i++) {
            NewsItem item = new NewsItem();
            item.setSeq(valueAt(seq, i));
            item.setTitle(valueAt(title, i));
            item.setCtime(valueAt(ctime, i));
            item.setSource(valueAt(source, i));
            item.setUrl(valueAt(url, i));
            item.setName(valueAt(name, i));
            item.setCode(valueAt(code, i));
            // Each item carries the page that was current when this reply was read.
            item.setPage(currentPage);
            items.add(item);
        }
        // A new list is built for each reply and travels as the message object, so the handler
        // gets rows no other code holds.
        handler.sendMessage(handler.obtainMessage(currentPage == 0 ? 4 : 5, items));
        handler.sendEmptyMessage(1);
    }

    private static String valueAt(String[] values, int index) {
        return values != null && index < values.length ? values[index] : null;
    }

    private static int parseInt(String value, int defaultValue) {
        try {
            // trim lets padded numbers such as " 12 " parse; a null or unparsable value falls back
            // to the given default.
            return value == null ? defaultValue : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * 请求失败（状态 4 到 7）时收起底部加载条
     */
    @Override
    public void onStatusChanged(int newStatus) {
        super.onStatusChanged(newStatus);
        if (newStatus >= 4 && newStatus <= 7) {
            handler.sendEmptyMessage(3);
        }
    }

    /**
     * 停在最后一行且底部加载条还在时请求下一页
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        super.onScrollStateChanged(view, scrollState);
        // All four conditions must hold: idle, footer still attached, last row visible and no
        // request running; the last check keeps a stop at the end from sending while a page is
        // still loading.
        if (scrollState == SCROLL_STATE_IDLE && getFooterViewsCount() > 0
                && getLastVisiblePosition() >= getCount() - 1 && !isRequesting()) {
            handler.sendEmptyMessage(2);
        }
    }

    @Override
    protected String getClassName() {
        return "NewsZixuan";
    }
}
