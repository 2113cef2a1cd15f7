package com.evtanix.android.component;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinThreadPool;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.LogUtils;
import unnamed.NewsParser;
import unnamed.NewsTouTiaoStateUpdateTask;
import unnamed.XmlDocument;
import unnamed.XmlNode;

/**
 * 头条: the news of an XML news address (title, url and key "seq" of each item, the elements
 * NewsSelfStock reads), shown through the NewsAdapter a subclass sets in initAttributes. Each reply
 * has its read states looked up (NewsTouTiaoStateUpdateTask) before the list shows it; a later
 * load shows the news it holds unless needReload. The news pictures are files under imageDir. A
 * tapped news is marked read and opened in the news page.
 */
public class NewsTouTiao extends NewsBase {

    /** The list the subclass's adapter shows. */
    protected NewsAdapter listAdapter;
    protected View footerView;
    protected boolean firstLoad;
    protected boolean needReload;
    protected String dataUrl;
    protected List<NewsItem> newsList = new ArrayList<NewsItem>();
    /** News read from a reply and not shown yet. */
    protected List<NewsItem> pendingNews = new ArrayList<NewsItem>();
    protected long loadStartTime;
    public File cacheDir;
    /** The folder of the news pictures, ending with a separator. */
    protected String imageDir;

    /** 3: the news of a reply, read states looked up, to show. */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 3 && msg.obj instanceof List) {
                showNewsList((List<NewsItem>) msg.obj);
            }
        }
    };

    public NewsTouTiao(Context context) {
        super(context);
        init();
    }

    public NewsTouTiao(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        cacheDir = getContext().getCacheDir();
        imageDir = cacheDir.getAbsolutePath() + File.separator;
        // The subclass makes its parser on its first load (loadUrl).
        parser = null;
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                if (item instanceof NewsItem) {
                    openNews((NewsItem) item);
                }
            }
        });
    }

    /** Marks the news read and opens it in the news page. */
    protected void openNews(NewsItem item) {
        if (!item.isRead()) {
            item.setRead(true);
            try {
                MiddlewareProxy.insertNewsReaded(Long.parseLong(item.getNewsId()), null, System.currentTimeMillis());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (listAdapter != null) {
                listAdapter.notifyDataSetChanged();
            }
        }
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("zx_title", getResources().getString(R.string.news_windowtitle_text_default));
        dataMap.put("zx_url", item.getUrl());
        EQGotoFrameAction action = new EQGotoFrameAction(1, 5009);
        action.setParam(new EQGotoParam(19, dataMap));
        MiddlewareProxy.executorAction(action);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        footerView = inflate(getContext(), R.layout.view_progressbar, null);
        addFooterView(footerView);
    }

    @Override
    public void onForeground() {
        super.onForeground();
        applyStyle();
        loadData();
    }

    /**
     * The first load, or one after needReload, requests dataUrl; a later one shows the news held.
     */
    protected void loadData() {
        if (dataUrl == null) {
            return;
        }
        if (!firstLoad && !needReload) {
            if (listAdapter != null && newsList.size() > 0) {
                showNewsList(new ArrayList<NewsItem>(newsList));
            }
        } else {
            loadStartTime = new Date().getTime();
            loadUrl(dataUrl);
            needReload = false;
        }
    }

    protected void loadUrl(String url) {
        if (parser == null) {
            parser = new NewsParser();
        }
        pendingNews.clear();
        requestNews(url, parser);
    }

    protected void requestNews(String url, NewsParser newsParser) {
        if (url != null) {
            requestManager.requestNews(url, newsParser);
        }
    }

    /** Colours of the list; subclasses give theirs. */
    protected void applyStyle() {
    }

    @Override
    protected void postResult(XmlNode node) {
        List<NewsItem> list = readNews(node);
        if (list != null) {
            HexinThreadPool.getThreadPool().execute(new NewsTouTiaoStateUpdateTask(this, list));
        }
    }

    /**
     * Shows a reply read from the cache; called on the thread that read it.
     */
    protected void showCachedNews(XmlNode node) {
        List<NewsItem> list = readNews(node);
        if (list != null) {
            new NewsTouTiaoStateUpdateTask(this, list).run();
        }
    }

    private List<NewsItem> readNews(XmlNode node) {
        if (!(node instanceof XmlDocument)) {
            return null;
        }
        XmlDocument xml = (XmlDocument) node;
        pendingNews.clear();
        // The news key is "seq", as NewsSelfStock reads it. No element for the pictures stands in
        // the code: none is read.
        parseResult(xml.getItemCount(), xml.getValues("title"), xml.getValues("url"), null, null, null,
                xml.getValues("seq"), pendingNews);
        return new ArrayList<NewsItem>(pendingNews);
    }

    /**
     * Reads the first count items of a reply into newsList, colKeys their news keys; an item
     * without a title is left out. Dates and sources are not shown.
     */
    protected void parseResult(int count, String[] titles, String[] urls, String[] dates, String[] sources,
                               String[] imageUrls, String[] colKeys, List<NewsItem> newsList) {
        if (titles == null || newsList == null) {
            return;
        }
        int size = Math.min(count, titles.length);
        for (int i = 0; i < size; i++) {
            if (titles[i] == null) {
                continue;
            }
            NewsItem item = new NewsItem();
            item.setTitle(titles[i].trim());
            item.setUrl(valueAt(urls, i));
            item.setImageUrl(valueAt(imageUrls, i));
            item.setNewsId(valueAt(colKeys, i));
            newsList.add(item);
        }
    }

    private static String valueAt(String[] values, int index) {
        return values != null && index < values.length ? values[index] : null;
    }

    /** Shows the news and keeps them as the news held. */
    protected void showNewsList(List<NewsItem> list) {
        if (list != newsList) {
            newsList.clear();
            newsList.addAll(list);
        }
        if (listAdapter != null) {
            listAdapter.setItems(list);
        }
    }

    /** Whether the item's picture is on the device, under imageDir. */
    protected boolean shouldLoadImage(NewsItem item) {
        return item != null && item.getImageUrl() != null && new File(imageDir + item.getImageUrl()).exists();
    }

    /**
     * The end of a load: 1 the news are shown.
     */
    protected void handleLoadMessage(int what) {
        if (what == 1) {
            LogUtils.logDebug(getClassName(), "news shown after " + (new Date().getTime() - loadStartTime) + " ms");
        }
    }

    @Override
    protected String getClassName() {
        return "NewsTouTiao";
    }

    /**
     * The adapter of a headline list: the news it shows, totalCount of them.
     */
    public abstract class NewsAdapter extends BaseAdapter {

        protected int totalCount;

        public abstract void setItems(List<NewsItem> items);

        public abstract NewsItem getNewsItem(int position);
    }

    /**
     * One news of the list. A pushed news (pushType not -1) takes its read state from its push
     * message, any other from the news database under newsId.
     */
    public static class NewsItem {
        private String title;
        private String url;
        private String imageUrl;
        private String newsId;
        private int pushType = -1;
        private int messageId;
        private boolean read;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /** The picture's file name under imageDir. */
        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getNewsId() {
            return newsId;
        }

        public void setNewsId(String newsId) {
            this.newsId = newsId;
        }

        public int getPushType() {
            return pushType;
        }

        public int getMessageId() {
            return messageId;
        }

        public boolean isRead() {
            return read;
        }

        public void setRead(boolean read) {
            this.read = read;
        }
    }
}
