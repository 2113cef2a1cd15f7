/*
 * Frame jump whose target frame depends on a stock's market, used when that market is not yet
 * known. requestStockMarketID asks StockInfoHttpClient for the stock's details, and the reply
 * arrives in dispathStockInfo. That method fills the market, name and pinyin into the stock
 * parameter, resolves the real frame through switchFrame and jumps. For market "73", when the
 * stored trading-status update time is more than 30 minutes old, it first requests a fresh status
 * and posts itself to the UI handler as a 1 s fallback. onReceiveZT then cancels that fallback and
 * calls dispathStockInfo again, or run jumps when the fallback fires. The static switchFrame and
 * createEQAction resolve the frame directly when the market id is already usable.
 */
package com.evtanix.app.event.action;

import android.text.TextUtils;

import com.evtanix.android.component.StockMarketUtils;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.EQAppFrame;
import com.evtanix.app.EQFrameSwitchManager;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.middleware.HGTJiaoYiRiZTClient;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.StockInfoHttpClient;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;

public class EQGotoUnknownFrameAction extends EQGotoFrameAction implements StockInfoHttpClient.StockInfoCallBack, HGTJiaoYiRiZTClient.OnReceiveJiaoYiZT, Runnable {
    public static final byte SWITCH_FRAMEID_FROM_PARAM = 2;
    public static final byte SWITCH_STOCK_GROUP = 1;
    private HGTJiaoYiRiZTClient hgtJiaoYiRiZTClient;
    private String mMarketId = null;
    private byte mSwitchType = -1;
    /**
     * Keeps the stock info from the first reply so onReceiveZT can pass it to dispathStockInfo
     * again.
     */
    private EQBasicStockInfo tempStockInfo = null;
    private StockInfoHttpClient stockMarketIdNetWorkClient;

    public EQGotoUnknownFrameAction(int sysEventType, int gotoFrameId, byte switchType) {
        super(sysEventType, gotoFrameId);
        this.mSwitchType = switchType;
    }

    public EQGotoUnknownFrameAction(int sysEventType, int gotoFrameId, byte switchType, String marketId) {
        super(sysEventType, gotoFrameId);
        this.mSwitchType = switchType;
        this.mMarketId = marketId;
    }

    public byte getSwitchType() {
        return this.mSwitchType;
    }

    public String getmMarketId() {
        return this.mMarketId;
    }

    public void setmMarketId(String marketId) {
        this.mMarketId = marketId;
    }

    /**
     * Creates a new client on each call; dispathStockInfo removes it once the reply has been
     * handled.
     */
    public void requestStockMarketID(EQBasicStockInfo stockInfo) {
        Log.i("EQGotoUnknownFrameAction", "requestStockMarketID");
        this.stockMarketIdNetWorkClient = new StockInfoHttpClient();
        this.stockMarketIdNetWorkClient.setmStockInfoCallBack(this);
        this.stockMarketIdNetWorkClient.getStockInfo(stockInfo);
    }

    @Override // com.evtanix.middleware.StockInfoHttpClient.StockInfoCallBack
    public void dispathStockInfo(EQBasicStockInfo stockInfo) {
        Log.i("EQGotoUnknownFrameAction", "dispathStockInfo stockInfo=" + stockInfo);
        if (stockInfo != null) {
            setGotoFrameId(switchFrame(stockInfo.mMarket));
            // Only a parameter holding EQBasicStockInfo is updated: its market is kept when
            // already set, while the name and pinyin are always overwritten.
            if (!(getParam() == null || !(getParam().getValue() instanceof EQBasicStockInfo))) {
                EQBasicStockInfo paramStockInfo = (EQBasicStockInfo) getParam().getValue();
                if (TextUtils.isEmpty(paramStockInfo.mMarket)) {
                    paramStockInfo.mMarket = stockInfo.mMarket;
                }
                paramStockInfo.mStockName = stockInfo.mStockName;
                paramStockInfo.mStockPingY = stockInfo.mStockPingY;
                getParam().setValue(paramStockInfo);
                // The market stored here is what the market "73" check below tests.
                this.mMarketId = paramStockInfo.mMarket;
            }
        }
        StockInfoHttpClient stockInfoHttpClient = this.stockMarketIdNetWorkClient;
        if (stockInfoHttpClient != null) {
            stockInfoHttpClient.remove();
        }
        // Market 73 needs a fresh trading-day status (older than 30 minutes) before switching; fall back after 1 s
        if (TextUtils.equals(this.mMarketId, "73") && System.currentTimeMillis() - MiddlewareProxy.getmRuntimeDataManager().getHGTJiaoYiZTUpdateTime() > 1800000) {
            this.hgtJiaoYiRiZTClient = new HGTJiaoYiRiZTClient();
            this.hgtJiaoYiRiZTClient.setOnReceiveJiaoYiZT(this);
            // Uses the reply's market, or the stored market id when this is a repeat call with
            // null stock info.
            this.hgtJiaoYiRiZTClient.requestNow(stockInfo != null ? stockInfo.mMarket : this.mMarketId);
            this.tempStockInfo = stockInfo;
            if (MiddlewareProxy.getUiManager() != null) {
                // Without a UI manager no fallback is posted, so the jump then waits on
                // onReceiveZT.
                MiddlewareProxy.getUiManager().getHandler().postDelayed(this, 1000);
            }
        } else {
            AppEntryHolder.getEQAppFrame().gotoFrame(this);
        }
    }

    /**
     * Changes the frame only for switch type 1 with a non-blank market and a parameter of value
     * type 1 or 21; otherwise the current frame id is returned unchanged. For example, a group
     * frame that resolves to 2224 for a market-88 global index stock becomes 2341.
     */
    public int switchFrame(String marketId) {
        EQAppFrame appFrame = AppEntryHolder.getEQAppFrame();
        int gotoFrameId = getGotoFrameId();
        if (getSwitchType() == 1 && marketId != null && !"".equals(marketId.trim())) {
            EQParam param = getParam();
            int valueType = param.getValueType();
            if (valueType == 1 || valueType == 21) {
                EQBasicStockInfo paramStockInfo = (EQBasicStockInfo) param.getValue();
                if (!(marketId == null || "".equals(marketId.trim()))) {
                    EQFrameSwitchManager frameSwitchManager = appFrame.getFrameSwitchManager();
                    if (frameSwitchManager != null) {
                        gotoFrameId = frameSwitchManager.getRealFrameFromGroup(gotoFrameId, marketId);
                    }
                }
                // This remap tests the parameter's own market and stock code, not the marketId
                // argument.
                if (String.valueOf(88).equals(paramStockInfo.mMarket) && EQFrameSwitchManager.isGlobaleGZ(paramStockInfo.mStockCode)) {
                    if (gotoFrameId == 2210) {
                        gotoFrameId = 2340;
                    } else {
                        switch (gotoFrameId) {
                            case 2223:
                                gotoFrameId = 2348;
                                break;
                            case 2224:
                                gotoFrameId = 2341;
                                break;
                            case 2225:
                                gotoFrameId = 2344;
                                break;
                            case 2226:
                                gotoFrameId = 2345;
                                break;
                        }
                    }
                }
            }
        }
        return gotoFrameId;
    }

    /**
     * Returns frameId unchanged when HexinUtils does not accept the market id; otherwise it
     * resolves the group frame and then applies the same 2210/2223–2226 remap as the instance
     * method.
     */
    public static int switchFrame(int frameId, String marketId) {
        if (!HexinUtils.isMarketIdAvailable(marketId)) {
            return frameId;
        }
        if (!TextUtils.isEmpty(marketId)) {
            EQFrameSwitchManager frameSwitchManager = AppEntryHolder.getEQAppFrame().getFrameSwitchManager();
            if (frameSwitchManager != null) {
                frameId = frameSwitchManager.getRealFrameFromGroup(frameId, marketId);
            }
            if (StockMarketUtils.isGuoJiGuZhi(marketId) && EQFrameSwitchManager.isGlobaleGZ(marketId)) {
                if (frameId == 2210) {
                    return 2340;
                }
                switch (frameId) {
                    case 2223:
                        return 2348;
                    case 2224:
                        return 2341;
                    case 2225:
                        return 2344;
                    case 2226:
                        return 2345;
                }
            }
        }
        return frameId;
    }

    /**
     * A usable market id gives a plain frame action with the frame already resolved; any other id
     * gives an unknown-frame action with switch type 1 that keeps the raw frame and market so they
     * can be resolved later. Both use event type 1.
     */
    public static EQGotoFrameAction createEQAction(int frameId, String marketId) {
        EQGotoFrameAction action;
        if (HexinUtils.isMarketIdAvailable(marketId)) {
            action = new EQGotoFrameAction(1, switchFrame(frameId, marketId));
        } else {
            action = new EQGotoUnknownFrameAction(1, frameId, (byte) 1, marketId);
        }
        return action;
    }

    @Override // com.evtanix.middleware.HGTJiaoYiRiZTClient.OnReceiveJiaoYiZT
    public void onReceiveZT(String status) {
        if (MiddlewareProxy.getUiManager() != null) {
            MiddlewareProxy.getUiManager().getHandler().removeCallbacks(this);
        }
        QueueManagement.remove(this.hgtJiaoYiRiZTClient);
        if (MiddlewareProxy.getUiManager() != null) {
            MiddlewareProxy.getUiManager().getHandler().post(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    EQGotoUnknownFrameAction.this.dispathStockInfo(EQGotoUnknownFrameAction.this.tempStockInfo);
                }
            });
        }
    }

    @Override // java.lang.Runnable
    public void run() {
        QueueManagement.remove(this.hgtJiaoYiRiZTClient);
        AppEntryHolder.getEQAppFrame().gotoFrame(this);
    }

    @Override // com.evtanix.app.event.action.EQGotoFrameAction, com.evtanix.app.event.action.EQAction, com.evtanix.util.config.ClassType
    public int getClassType() {
        return 7510;
    }

    @Override // com.evtanix.middleware.HGTJiaoYiRiZTClient.OnReceiveJiaoYiZT
    public void onReceiveZTUpdateTime(long updateTime) {
    }
}
