/*
 * Browser tab that loads an analysis page for a sector stock whose code starts with "885".
 * parseRuntimeParam stores the stock, and onForeground calls jumpByUrlFromServer, which schedules
 * an AnalyseLoadTask on the shared thread pool with a URL built from a string resource; any other
 * stock gets the error page. parseUrlFromJson reads the server reply, and the static accessors at
 * the end give the task and AnalyseMessageHandler access to private state. onRemove and onActivity
 * cancel the scheduled task and drop pending handler messages of what 1.
 */
package com.evtanix.android.component.fenshitab.component;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.evtanix.android.component.TabCommonBrowserLayout;
import com.evtanix.android.component.fenshitab.TabBrower;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AnalyseLoadTask;
import unnamed.AnalyseMessageHandler;
import com.evtanix.plat.android.R;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.util.HexinThreadPool;
import unnamed.ToastWindow;

public class FenshiBanKuaiGGAnalyse extends TabCommonBrowserLayout{
    private EQBasicStockInfo stockInfo;// 当前显示的个股
    /**
     * Holds at most one scheduled load; each new schedule cancels the previous one with
     * interruption.
     */
    private ScheduledFuture<?> refreshFuture = null;
    /**
     * Messages of what 1 are removed in onRemove and onActivity.
     */
    private Handler handler = new AnalyseMessageHandler(this);
    /**
     * Set in onRemove and read through isDestroyed.
     */
    private boolean isDestroy = false;

    public FenshiBanKuaiGGAnalyse(Context context, AttributeSet attrs) {
        super(context, attrs);
        isDestroy = false;
    }
    
    public FenshiBanKuaiGGAnalyse(Context context) {
        super(context);
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    private boolean isBanKuaiStock(EQBasicStockInfo info) {
        // E.g. "885123" is a sector stock, while "600000", null or "" are not.
        return info != null && info.mStockCode != null && !"".equals(info.mStockCode) && info.mStockCode.startsWith("885");
    }


    public void jumpByUrlFromServer() {
        if (isBanKuaiStock(stockInfo)) {
            String url_head = getContext().getResources().getString(R.string.analyse_selfstock_url);
            url_head = String.format(url_head, stockInfo.mStockCode);
            AnalyseLoadTask task = new AnalyseLoadTask(this, url_head);
            // The previous load is cancelled before a new one is scheduled with zero delay on the
            // pool.
            HexinThreadPool.cancelTaskFuture(refreshFuture, true);
            refreshFuture = HexinThreadPool.getThreadPool().schedule(task, 0, TimeUnit.SECONDS);
        } else {
            loadErrorUrlIfIdle();
        }
    }

    private void loadErrorUrlIfIdle() {
        // The error page is not loaded while a refresh is in progress.
        if (!isRefreshIng()) {
            loadUrl(getErrorUrl());
        }
    }

    private String parseUrlFromJson(String jsonStr) {
        String url = null;
        try {
            if (jsonStr != null) {
                JSONObject json = new JSONObject(jsonStr);
                // Expects success "true", message "ok" and data holding a JSON array whose first
                // element has a "url"; a missing key or an empty array throws JSONException, which
                // is caught, so any failure shows the error toast and returns null.
                String success = json.getString("success");
                String message = json.getString("message");
                if ("true".equals(success) && "ok".equals(message)) {
                    String data = json.getString("data");
                    JSONArray jsonArray = new JSONArray(data);
                    JSONObject urlJson = jsonArray.getJSONObject(0);
                    if (urlJson == null) {
                        ToastWindow.makeToast(getContext(), getResources().getString(R.string.analyse_error), 2000, 3).show();
                    } else {
                        url = urlJson.getString("url");
                    }
                } else {
                    ToastWindow.makeToast(getContext(), getResources().getString(R.string.analyse_error), 2000, 3).show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastWindow.makeToast(getContext(), getResources().getString(R.string.analyse_error), 2000, 3).show();
        }
        return url;
    }


    /**
     * 解析runtimeparam
     */
    @Override
    public void parseRuntimeParam(EQParam param) {
        int type = param.getValueType();
        // Only value types 1 and 0x15 are read, and the value is cast to EQBasicStockInfo; a stock
        // with a code but no name gets its code as name, e.g. "885001".
        if (type == 1 || type == 0x15) {
            EQBasicStockInfo stockinfo = (EQBasicStockInfo) param.getValue();

            this.stockInfo = stockinfo;
            if (this.stockInfo != null && !TextUtils.isEmpty(stockInfo.mStockCode) && TextUtils.isEmpty(stockInfo.mStockName)) {
                this.stockInfo.mStockName = stockInfo.mStockCode;
            }
        }
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public int OnNotifyProcess(String notifyValue) {
        return 0;
    }

    /**
     * 暂停界面
     */
    @Override
    public void onBackground() {
        // Only stops the progress state; the scheduled load is left running.
        if (isRefreshIng()) {
            finishRefresh();
        }
    }

    /**
     * 恢复界面
     */
    @Override
    public void onForeground() {
        jumpByUrlFromServer();
    }

    /**
     * view删除时取消任务并释放浏览器
     */
    @Override
    public void onRemove() {
        // Cancels the load, marks the tab destroyed, drops pending messages and destroys the
        // browser; afterwards getTabBrower returns null.
        HexinThreadPool.cancelTaskFuture(refreshFuture, true);
        isDestroy = true;
        handler.removeMessages(1);
        if (browser != null) {
            browser.destroy();
        }
        browser = null;
    }

    @Override
    public void onActivity() {
        HexinThreadPool.cancelTaskFuture(refreshFuture, true);
        if (handler != null) {
            handler.removeMessages(1);
        }
    }

    @Override
    public void lock() {
        
    }

    @Override
    public void unlock() {
        
    }
    
    @Override
    public void notifyShowProgressBar() {
        // Guards keep progress start and stop from toggling twice.
        if (!isRefreshIng()) {
            setRefreshIng();
        }
    }
    
    @Override
    public void notifyDismissProgressBar() {
        if (isRefreshIng()) {
           finishRefresh();
        }
    }
    /**
     * Accessors for the load task and the message handler of this tab.
     */
    public static TabBrower getTabBrower(FenshiBanKuaiGGAnalyse analyse) {
        return analyse.browser;
    }

    public static Handler getHandler(FenshiBanKuaiGGAnalyse analyse) {
        return analyse.handler;
    }

    public static String parseUrlFromJson(FenshiBanKuaiGGAnalyse analyse, String jsonStr) {
        return analyse.parseUrlFromJson(jsonStr);
    }

    public static boolean isDestroyed(FenshiBanKuaiGGAnalyse analyse) {
        return analyse.isDestroy;
    }

    public static void triggerLoadErrorUrl(FenshiBanKuaiGGAnalyse analyse) {
        analyse.loadErrorUrlIfIdle();
    }
}
