/*
 * A list view base class that can also drive a ZXDataService for quote data, but only when its
 * styled boolean attribute turns that on. onForeground registers this view as listener and
 * requests quotes, onAuthSuccess requests again, and onRemove unregisters and drops the request.
 * Subclasses supply the stocks through getHangQingRequestStocks and the total through
 * mTotalStockCount. From 30 stocks upward the request mode becomes partial: scroll-idle events
 * then record the visible range and re-request for it, while touch scrolling and flinging stop
 * real-time notification.
 */
package com.evtanix.android.component.news;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.AbsListView;

import com.evtanix.android.HXNetworkManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.view.HexinAbsListView;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.middleware.session.AuthProcessListener;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 该类主要是对新闻列表和行情数据的处理,但是没有强制进行抽象方法定义
 *
 */
public abstract class AbsNewsBaseWithHangQing extends HexinAbsListView implements Component,
        AbsListView.OnScrollListener, ZXDataService.DataReceivedListener, AuthProcessListener
{
    private final static String TAG = "AbsNewsBaseWithHangQing";
    /**
     * 全量请求数据
     */
    protected final static int HANG_QING_REQUEST_TYPE_ALL = 0;
    /**
     * 最大请求行情的数目
     */
    protected final static int HANG_QING_REQUEST_MAX_STOCK_SIZE = 30;
    /**
     * 分片请求数据
     */
    protected final static int HANG_QING_REQUEST_TYPE_PART = 1;
    /**
     * 展示列表的最上面一行
     */
    private int mFirstVisibleItem = 0;

    /**
     * 展示最下面一行
     */
    private int mLastVisibleItem = 0;

    /**
     * 是否需要获取行情数据
     */
    private boolean mIsNeedHangData = false;

    /**
     * 当滑动的时候，是否在请求滑动的数据，这个变量只在滑动的过程中被使用
     */
    private boolean mIsRequestByScroll = false;

    /**
     * Created in init when quote data is enabled, or later by requestHangQingData. It stays null
     * otherwise, so each use checks it first.
     */
    protected ZXDataService mZXDataService;

    /**
     * Replaced on each requestHangQingData by the subclass's result, so it holds the stocks last
     * handed to the data service.
     */
    protected List<EQBasicStockInfo> mStockInfos = new ArrayList<EQBasicStockInfo>();

    /**
     * Scratch list that filterStocks reuses to collect entries not yet present; it is cleared at
     * the start of each merge.
     */
    private List<EQBasicStockInfo> filterList = new ArrayList<EQBasicStockInfo>();

    /**
     * 当前行情数据的类型
     */
    protected int mHangQingRequestType = HANG_QING_REQUEST_TYPE_ALL;

    /**
     * Compared with HANG_QING_REQUEST_MAX_STOCK_SIZE to choose a full or a partial request. It
     * stays 0 unless a subclass sets it, which keeps the mode at full.
     */
    protected int mTotalStockCount = 0;

    /**
     * mScrolling 表示列表在滚动状态
     */
    protected boolean mScrolling = false;

    public AbsNewsBaseWithHangQing(Context context)
    {
        this(context, null);
    }

    public AbsNewsBaseWithHangQing(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public AbsNewsBaseWithHangQing(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs)
    {
        if (context != null && attrs != null)
        {
            // Index 0 of the styleable array is the "needs quote data" flag, default false. Views
            // built without attrs keep quotes off.
            TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.AbsNewsBaseWithHangQing);
            mIsNeedHangData = arr.getBoolean(0, false);
            arr.recycle();
            if (mIsNeedHangData)
            {
                mZXDataService = new ZXDataServiceImpl(this);
            }
        }
    }

    @Override
    public void parseRuntimeParam(EQParam parameter)
    {
    }

    @Override
    public void onForeground()
    {
        if (mIsNeedHangData)
        {
            if (mZXDataService != null)
            {
                // onBackground does not unregister, so the listener stays registered across
                // background and foreground; only onRemove removes it.
                mZXDataService.addDataReceivedListener(this);
            }
            requestHangQingData();
        }
    }

    @Override
    public void onAuthSuccess(boolean result)
    {
        if (mIsNeedHangData)
        {
            requestHangQingData();
        }
    }

    @Override
    public void onBackground()
    {
        if (mIsNeedHangData)
        {
            // 此处不删除请求。
        }
    }

    @Override
    public void onActivity()
    {
    }

    @Override
    public void onRemove()
    {
        // Does nothing unless quote data is enabled and a service exists.
        removeHangQingRequest();
    }

    @Override
    public void lock()
    {
    }

    @Override
    public void unlock()
    {
    }

    @Override
    public int OnNotifyProcess(String str)
    {
        return 0;
    }

    @Override
    public void onPageFinishInflate()
    {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
    }

    /**
     * @Description: 滚动状态的监听
     * @param view
     * @param scrollState
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        // Scroll states matter only in partial mode. In full mode the visible range is not
        // tracked, so mFirstVisibleItem and mLastVisibleItem keep their last values (0 at first).
        if (!mIsRequestByScroll)
        {
            return;
        }
        switch (scrollState)
        {
        case OnScrollListener.SCROLL_STATE_IDLE:
            mScrolling = false;
            // Captures the settled range, for example rows 12 to 20. requestHangQingData passes it
            // to getHangQingRequestStocks so a subclass can return just those rows.
            mFirstVisibleItem = getFirstVisiblePosition();
            mLastVisibleItem = getLastVisiblePosition();
            requestHangQingData();
            break;
        case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
            mScrolling = true;
            if (mZXDataService != null)
            {
                // Stops pushes while the list moves; no new request is made until scrolling goes
                // idle.
                mZXDataService.stopRealDataNotify();
            }
            break;
        case OnScrollListener.SCROLL_STATE_FLING:
            mScrolling = true;
            if (mZXDataService != null)
            {
                mZXDataService.stopRealDataNotify();
            }
            break;
        default:
            break;
        }
    }

    protected void setHangQingTotalStockCount()
    {
    }

    @Override
    public void onDataReceived()
    {
        Log.d(TAG, "ZXDataService onDataReceived() called");
    }

    /**
     * @Description: 获取行情数据
     */
    protected void requestHangQingData()
    {
        // Without a network nothing is requested, and the mode and mIsRequestByScroll keep their
        // previous values.
        if (!HXNetworkManager.isAvailable())
        {
            return;
        }
        setHangQingRequestType(); // 请求行情的类型是全量还是分片
        if (mIsNeedHangData)
        {
            if (mZXDataService == null)
            {
                mZXDataService = new ZXDataServiceImpl(this);
            }
            // For example, mTotalStockCount 45 gives partial mode and turns on idle-scroll
            // re-requests; 10 gives full mode, and scroll states are then ignored.
            if (mHangQingRequestType == HANG_QING_REQUEST_TYPE_PART)
            { // 最大的请求数为30个，达到30为分片请求
                mIsRequestByScroll = true;
            }
            else if (mHangQingRequestType == HANG_QING_REQUEST_TYPE_ALL)
            {
                mIsRequestByScroll = false;
            }
            mStockInfos = getHangQingRequestStocks(mFirstVisibleItem, mLastVisibleItem);
            // The base getHangQingRequestStocks returns null, so nothing is sent unless a subclass
            // overrides it, and mStockInfos is left null.
            if (mStockInfos != null)
            {
                Log.d(TAG, "requestHangQingData() called mStockInfos.size = " + mStockInfos.size());
                // Stocks are added before requestData so the request includes them.
                mZXDataService.addRequestStocks(mStockInfos);
                mZXDataService.requestData();
            }
        }
    }

    /**
     * @Description: 去除不同的股票信息
     * @param stockInfos 要返回的股票信息，这个是个引用，会改变值
     * @param newStockInfos 新的股票的信息
     */
    protected void filterStocks(List<EQBasicStockInfo> stockInfos, List<EQBasicStockInfo> newStockInfos)
    {
        // If the target is empty, all new entries are copied, and a null new list does nothing.
        // Otherwise newStockInfos must be non-null, and only entries with no isSameStockInfo match
        // in the target are appended: target [A,B] plus new [B,C] gives [A,B,C].
        if (stockInfos.size() <= 0)
        {
            if (newStockInfos == null)
            {
                return;
            }
            stockInfos.addAll(newStockInfos);
        }
        else
        {
            filterList.clear();
            for (EQBasicStockInfo stockInfoOne : newStockInfos)
            {
                boolean isFind = false;
                for (EQBasicStockInfo stockInfoTwo : stockInfos)
                {
                    if (stockInfoOne.isSameStockInfo(stockInfoTwo))
                    {
                        isFind = true;
                    }
                }
                if (!isFind)
                { // 返回的数据在现有列表中不存在
                    filterList.add(stockInfoOne);
                }
            }
            // Entries are collected first and appended after the loop, so the new entries are
            // never compared with each other.
            stockInfos.addAll(filterList);
        }
    }

    /**
     * @Description: 子类可以覆写这个方法，返回需要更新行情的列表
     * @param firstVisibleItem ListView中展示的第一条数据
     * @param lastVisibleItem ListView中展示的最后一条数据
     * @return
     */
    protected List<EQBasicStockInfo> getHangQingRequestStocks(int firstVisibleItem, int lastVisibleItem)
    {
        // Returning null makes requestHangQingData skip the request.
        return null;
    }

    /**
     * @Description: 删除行情请求
     */
    protected void removeHangQingRequest()
    {
        if (mIsNeedHangData)
        {
            if (mZXDataService != null)
            {
                mZXDataService.removeDataReceivedListener(this);
                mZXDataService.removeRequest();
            }
        }

    }

    protected void setHangQingRequestType()
    {
        // Fewer than 30 stocks means the whole set is requested; 30 or more switches to partial
        // requests for the visible range.
        if (mTotalStockCount < HANG_QING_REQUEST_MAX_STOCK_SIZE)
        {
            mHangQingRequestType = HANG_QING_REQUEST_TYPE_ALL;
        }
        else
        {
            mHangQingRequestType = HANG_QING_REQUEST_TYPE_PART;
        }
    }

    /**
     * @Description: 返回股票代码的行情数据
     * @param stockCode
     * @return
     */
    protected EQBasicStockInfo getHangQingDataByStockCode(String stockCode)
    {
        EQBasicStockInfo stockInfo = null;
        if (mZXDataService != null)
        {
            // Returns null when no data service exists.
            stockInfo = mZXDataService.getStockDataByStockCode(stockCode);
        }
        return stockInfo;
    }

}
