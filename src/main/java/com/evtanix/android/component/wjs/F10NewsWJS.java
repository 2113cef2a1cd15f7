/*
 * Shows a stock's latest F10 news in an embedded Browser. The base address is read from the
 * browser once inflation finishes, and each runtime parameter carrying stock info rebuilds the
 * full address from that base and the stock code. When the page is in front, the address is loaded
 * at once; otherwise it is kept in f10Url and isNeedLoad is set so that onForeground loads it
 * later. Only the most recent address survives, since each new parameter overwrites f10Url.
 */
package com.evtanix.android.component.wjs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.evtanix.android.component.Browser;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;

public class F10NewsWJS extends LinearLayout implements ComponentContainer, Component{
    
    private Browser browser;
    /**
     * Base address taken from the browser's customer URL; while it is null, no parameter can
     * trigger a load.
     */
    private String url;
    /**
     * 最新F10新闻的地址
     */
    private String f10Url;
    /**
     * Set when an address was built while the page was in the background; cleared whenever the
     * address is loaded.
     */
    private boolean isNeedLoad = false;
    /**
     * 页面是否在前端
     */
    private boolean isOnForeground = false;
    
    /**
     * @param context
     * @param attrs
     */
    public F10NewsWJS(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    /**
     * @param context
     * @param attrs
     * @param defStyle
     */
    public F10NewsWJS(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    /**
     * @param context
     */
    public F10NewsWJS(Context context) {
        super(context);
    }
    
    /* (non-Javadoc)
     * @see android.view.View#onFinishInflate()
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout must contain a Browser with this id. url is read here, before any runtime
        // parameter arrives, because parseRuntimeParam ignores parameters while it is null.
        browser = (Browser)findViewById(R.id.view_browser);
        url = browser.getCustomerUrl();
    }
    
    /* (non-Javadoc)
     * @see com.evtanix.android.ui.ComponentContainer#onMenuItemSelected(android.view.MenuItem)
     */
    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    /* (non-Javadoc)
     * @see com.evtanix.android.ui.ComponentContainer#getBottomVisiable()
     */
    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    /* (non-Javadoc)
     * @see com.evtanix.android.ui.ComponentContainer#getTitleStruct()
     */
    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct t = new TitleBarStruct();
        // The page hides the title bar entirely.
        t.setTitleBarVisible(false);
        return t;
    }

    /* (non-Javadoc)
     * @see com.evtanix.android.ui.ComponentContainer#onComponentContainerBackground()
     */
    @Override
    public void onComponentContainerBackground() {
    }

    /* (non-Javadoc)
     * @see com.evtanix.android.ui.ComponentContainer#onComponentContainerForeground()
     */
    @Override
    public void onComponentContainerForeground() {
    }

    /* (non-Javadoc)
     * @see com.evtanix.android.ui.ComponentContainer#onComponentContainerRemove()
     */
    @Override
    public void onComponentContainerRemove() {
    }
    /* (non-Javadoc)
     * @see com.evtanix.android.ui.Page#onPageFinishInflate()
     */
    @Override
    public void onPageFinishInflate() {
    }
    
    /* (non-Javadoc)
     * @see com.evtanix.android.ui.Component#OnNotifyProcess(java.lang.String)
     */
    @Override
    public int OnNotifyProcess(String notify) {
        
        return 0;
    }

    /* (non-Javadoc)
     * @see com.evtanix.android.ui.Component#lock()
     */
    @Override
    public void lock() {
    }

    /* (non-Javadoc)
     * @see com.evtanix.android.ui.Component#onActivity()
     */
    @Override
    public void onActivity() {
    }

    /* (non-Javadoc)
     * @see com.evtanix.android.ui.Component#onBackground()
     */
    @Override
    public void onBackground() {
        // Clearing the flag makes later parameters defer their load until onForeground runs again.
        isOnForeground = false;
    }

    /* (non-Javadoc)
     * @see com.evtanix.android.ui.Component#onForeground()
     */
    @Override
    public void onForeground() {
        isOnForeground = true;
        // isOnForeground is set before this check, so a parameter processed after this point loads
        // immediately instead of being deferred.
        if(isNeedLoad) {
            //有待刷新的数据时，回到前端再加载
            browser.loadCustomerUrl(f10Url);
            isNeedLoad = false;
        }
    }

    /* (non-Javadoc)
     * @see com.evtanix.android.ui.Component#onRemove()
     */
    @Override
    public void onRemove() {
    }

    /* (non-Javadoc)
     * @see com.evtanix.android.ui.Component#parseRuntimeParam(com.evtanix.app.event.param.EQParam)
     */
    @Override
    public void parseRuntimeParam(EQParam param) {
        int valueType = param.getValueType();
        // Only value types 1 and 21 are handled, and both are expected to carry an
        // EQBasicStockInfo; any other type leaves the page unchanged.
        if(valueType == 1 || valueType == 21) {
            EQBasicStockInfo stockInfo = (EQBasicStockInfo)param.getValue();
            if(url != null && stockInfo != null) {
                //存在url并且param不为null时才进行拼url和刷新的操作
                f10Url = HexinUtils.formatNewsUrl(url, stockInfo.mStockCode);
                Log.d("Gaocb", "f10Url="+f10Url);
                if(isOnForeground) {
                    //如果F10新闻页面就处在前端则直接刷新
                    browser.loadCustomerUrl(f10Url);
                    isNeedLoad = false;
                } else {
                    //F10新闻界面不处在前端，但有数据需要刷新，先记录，待F10新闻界面显示时再刷新
                    isNeedLoad = true;
                }
            }
        }
    }

    /* (non-Javadoc)
     * @see com.evtanix.android.ui.Component#unlock()
     */
    @Override
    public void unlock() {
    }
    
    
    
}
