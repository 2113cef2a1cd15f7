/*
 * Holds the live-text news feed state: item models kept without duplicates, a total count, the
 * current and next page URLs, and a stock count. parsingItemModel converts one parsed feed entry
 * into a NewsZhiBoItemModel and merges its two stock lists into at most MAX_STOCK_COUNT stock
 * infos. Callers fill the structure through addItemModel and the setters, then read it back by
 * index or as the whole list.
 */
package com.evtanix.middleware.data.news;

import android.text.TextUtils;

import com.evtanix.android.component.NewsZhiBo;
import com.evtanix.app.event.struct.EQBasicStockInfo;

import java.util.ArrayList;
import java.util.List;

public class StuffZhiBoStruct extends StuffBaseNewsStruct {

    public static final String SEQ = "seq";//消息ID
    public static final String STOCKS = "stocks";//相关股票，可以是多只股票
    public static final String COMMENT_NUMBER = "commentNum";//评论数
    public static final String TITLE = "title";//标题
    public static final String CTIME = "ctime";//发布时间
    public static final String URL = "url";//详细链接
    public static final String SHARE_URL = "shareUrl";//分享时用的链接
    public static final String SOURCE = "source";//来源
    public static final String DIGEST = "digest";//新闻摘要信息
    public static final String FIELD = "field";//栏目属性
    public static final String COMMENT_URL = "commentUrl";//评论链接
    public static final String COLOR = "color";//新闻标题颜色

    /**
     * Caps the number of stocks that parsingStocksForMerge attaches to one item.
     */
    private static final int MAX_STOCK_COUNT = 2;//文字直播显示股票数量

    private int mStockCount = 0;//实际显示股票数目
    private int mTotal;//返回新闻实体总个数

    private String mNextPageUrl;//下一页url
    private String mNowUrl;//加载当前页面的url
    private List<NewsZhiBo.NewsZhiBoItemModel> mZhiBoItemModels = new ArrayList<>();

    public int getTotal() {
        return mTotal;
    }

    public void setmTotal(int mTotal) {
        this.mTotal = mTotal;
    }

    /**
     * A null or empty URL is ignored and the previous value is kept; setNowUrl follows the same
     * rule.
     */
    public void setNextPageUrl(String nextPageUrl) {
        if (!TextUtils.isEmpty(nextPageUrl)) {
            this.mNextPageUrl = nextPageUrl;
        }
    }

    public void setNowUrl(String nowUrl) {
        if (!TextUtils.isEmpty(nowUrl)) {
            this.mNowUrl = nowUrl;
        }
    }

    public String getNowUrl() {
        return mNowUrl;
    }

    public String getNextPageUrl() {
        return mNextPageUrl;
    }

    /**
     * Null models are dropped, and a model already present by the model's equals is not added
     * again, so first-seen order is kept.
     */
    public void addItemModel(NewsZhiBo.NewsZhiBoItemModel model) {
        if (model != null) {
            if (!mZhiBoItemModels.contains(model)) {
                mZhiBoItemModels.add(model);
            }
        }
    }

    public int getStockCount() {
        return mStockCount;
    }

    public void setStockCount(int count) {
        mStockCount = count;
    }

    /**
     * Returns null for an index at or past the end of the list.
     */
    public NewsZhiBo.NewsZhiBoItemModel getItemModel(int index) {
        if (mZhiBoItemModels.size() <= index) {
            return null;
        }
        return mZhiBoItemModels.get(index);
    }

    /**
     * Returns the internal list object itself, so caller changes alter this structure.
     */
    public List<NewsZhiBo.NewsZhiBoItemModel> getItemModels() {
        return mZhiBoItemModels;
    }

    /**
     * 更换数据解析方式
     */
    public NewsZhiBo.NewsZhiBoItemModel parsingItemModel(NewsLiveModel.DataBean.ListBean item) {
        NewsZhiBo.NewsZhiBoItemModel resultModel = new NewsZhiBo.NewsZhiBoItemModel();
        // The numeric id and ctime become strings through String.valueOf. The entry's field list
        // is passed as the first, preferred stock source and its stock list as the second.
        resultModel.setSeq(String.valueOf(item.getId()));
        resultModel.setTitle(item.getTitle());
        resultModel.setCtime(String.valueOf(item.getCtime()));
        resultModel.setUrl(item.getUrl());
        resultModel.setShareUrl(item.getShareUrl());
        resultModel.setDigest(item.getDigest());
        resultModel.setTag(item.getTag());
        resultModel.setColor(item.getColor());
        resultModel.setStockList(parsingStocksForMerge(item.getField(), item.getStock()));
        resultModel.setAppUrl(item.getAppUrl());
        return resultModel;
    }

    /**
     * 将股票合并
     */
    private List<EQBasicStockInfo> parsingStocksForMerge(
            List<NewsLiveModel.DataBean.ListBean.StockBean> stocks
            , List<NewsLiveModel.DataBean.ListBean.StockBean> stckList) {
        // mCount is shared by both loops, so the cap covers stocks from either list. With a field
        // list of one and a stock list of three, the result is field[0] then stock[0]. A field
        // list of two or more returns its first two at once. Each info gets "--" as its first
        // argument, with the code and market id.
        List<EQBasicStockInfo> eqBasicStockInfos = new ArrayList<>();
        int mCount = 0;
        if (stocks != null) {
            for (NewsLiveModel.DataBean.ListBean.StockBean stock : stocks) {
                EQBasicStockInfo stockInfo = new EQBasicStockInfo("--", stock.getCode(), stock.getMarketid());
                eqBasicStockInfos.add(stockInfo);
                if (++mCount >= MAX_STOCK_COUNT) {
                    return eqBasicStockInfos;
                }
            }
        }
        if (stckList != null) {
            for (NewsLiveModel.DataBean.ListBean.StockBean stock : stckList) {
                EQBasicStockInfo stockInfo = new EQBasicStockInfo("--", stock.getCode(), stock.getMarketid());
                eqBasicStockInfos.add(stockInfo);
                if (++mCount >= MAX_STOCK_COUNT) {
                    break;
                }
            }
        }
        return eqBasicStockInfos;
    }
}
