/*
 * Bottom action bar for one stock: the buy, sale and chedan areas open trading frames, and the
 * add/sub pair puts the stock into or takes it out of the self-stock list. The stock arrives
 * through parseRuntimeParam, and onClick uses it by branching on the clicked view's id into
 * weituoOperate or the MiddlewareProxy self-code calls. onForeground registers this view as a
 * self-stock change listener, shows one of add or sub, and reapplies theme colours and
 * backgrounds. selfStockChange keeps add/sub in step afterwards, and onRemove unregisters the
 * listener and releases the queue id.
 */
package com.evtanix.android.component.wjs;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.ClearDataListener;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.view.HXToast;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.action.EQGotoChargeFrameAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.app.event.struct.EQTechStockInfo;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.database.SelfStockChangeListener;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

public class GGButtonWJS extends LinearLayout implements Component, View.OnClickListener, ClearDataListener, SelfStockChangeListener, NetWorkClinet {

    /**
     * Set only by parseRuntimeParam and null until then; every use checks for null, so a click
     * before a stock is set only records the behaviour action.
     */
    private EQBasicStockInfo stockInfo;
    /**
     * Created only by the two-argument (XML inflation) constructor; with the other constructors it
     * stays null and showToast drops its message.
     */
    protected TabHandler mActivityHandler;
    private LinearLayout buy, sale, chedan;
    private Button add, sub;
    /**
     * Label ids inside the three action areas, recoloured by setTextColor; ids missing from the
     * layout are skipped.
     */
    private int[] textIds = { R.id.buy_text, R.id.sale_text, R.id.chedan_text };
    /**
     * Cache of the last id from QueueManagement; if getId throws, getInstanceId returns the
     * previous value, which starts at 0.
     */
    private int instanceid;

    public GGButtonWJS(Context context) {
        super(context);
    }

    public GGButtonWJS(Context context, AttributeSet attrs){
        super(context, attrs);
        mActivityHandler = new TabHandler();
    }

    public GGButtonWJS(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    @Override
    public void lock() {

    }

    @Override
    public void receive(StuffBaseStruct stuff) {
    }

    @Override
    public void unlock() {

    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Read once with null guards so the add/sub branches can test the code without
        // dereferencing stockInfo.
        String stockCode = stockInfo != null ? stockInfo.mStockCode : null;
        String stockName = stockInfo != null ? stockInfo.mStockName : null;
        String market = stockInfo != null ? stockInfo.mMarket : null;
        if(id == R.id.buy){
            if (stockInfo != null) {
                weituoOperate(stockInfo.mStockName, stockInfo.mStockCode, 2682);
            }
            // The behaviour action is saved even when stockInfo is null and no navigation happens.
            MiddlewareProxy.getUserBehaviorInstance().saveXiadanAction("buy");
        } else if(id == R.id.sale){
            if (stockInfo != null) {
                weituoOperate(stockInfo.mStockName, stockInfo.mStockCode, 2604);
            }
            MiddlewareProxy.getUserBehaviorInstance().saveXiadanAction("sale");
        } else if(id == androidx.appcompat.R.id.add){
            // A null or empty code skips the call silently, with no toast.
            if (stockCode != null && !"".equals(stockCode)) {
                // A false result shows the repeat tip for 2000 ms; this branch never switches
                // add/sub visibility itself, which is left to selfStockChange.
                boolean result = MiddlewareProxy.addSelfcode(2205, getInstanceId(), stockCode, stockName, market);
                if (!result) {
                    String toastBody = getContext().getResources().getString(R.string.tip_add_selfstock_repeat);
                    HXToast.makeText(getContext(), toastBody, 2000, 0).show();
                }
            }
        } else if(id == R.id.sub){
            if (stockCode != null && !"".equals(stockCode)) {
                // Same pattern as add: false result shows the delete tip, visibility is left to
                // selfStockChange.
                boolean result = MiddlewareProxy.deleteSelfcode(2205, getInstanceId(), stockCode, market);
                if (!result) {
                    String toastBody = getContext().getResources().getString(R.string.tip_del_selfstock_repeat);
                    HXToast.makeText(getContext(), toastBody, 2000, 0).show();
                }
            }
        } else if(id == R.id.chedan){
            if (stockInfo != null) {
                weituoOperate(stockInfo.mStockName, stockInfo.mStockCode, 2683);
            }
            MiddlewareProxy.getUserBehaviorInstance().saveXiadanAction("chedan");
        }
    }

    /**
     * 委托操作，根据是否登陆，进2602或2607
     * 
     * @param stockName
     *            股票名字
     * @param stockCode
     *            股票代码
     * @param firstPage
     *            当前委托页面的firstPage，如2683撤单、2604卖出、2682买入
     */
    private void weituoOperate(String stockName, String stockCode, int firstPage) {
        RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
        // A null runtime manager is treated the same as logged out.
        if (runtimeDataManager != null && runtimeDataManager.isLoginState()) {// 如果登录，跳转2607

            // Both branches build the same EQTechStockInfo with setPageNavi(2607, firstPage), so
            // the frame opens on the page onClick chose; they differ only in using a plain goto
            // action or the charge-frame goto action.
            if(HexinUtils.isSdkUserForIceCream()){
                EQGotoFrameAction gotoAction = new EQGotoFrameAction(0, 2607);

                EQTechStockInfo techStock = new EQTechStockInfo(stockName, stockCode);
                techStock.setPageNavi(2607, firstPage);

                EQParam param = new EQGotoParam(21, techStock);
                gotoAction.setParam(param);

                MiddlewareProxy.executorAction(gotoAction);
            }else{

                EQGotoChargeFrameAction gotoAction = new EQGotoChargeFrameAction(1, 2607,
                        (byte) 1, 0);

                EQTechStockInfo techStock = new EQTechStockInfo(stockName, stockCode);
                techStock.setPageNavi(2607, firstPage);

                EQParam param = new EQGotoParam(21, techStock);
                gotoAction.setParam(param);

                MiddlewareProxy.executorAction(gotoAction);
            }
         
        } else {// 没有登录，跳转2602
            // Logged out: the buy flag and a stock built from name and code are stored on the
            // shared runtime manager; firstPage is not kept, so buy, sale and chedan store
            // identical data here.
            if (runtimeDataManager != null) {
                runtimeDataManager.setBuyState(true);
                runtimeDataManager.setTransStock(new EQBasicStockInfo(stockName, stockCode));
            }
            EQGotoFrameAction gotoFrameAction = new EQGotoFrameAction(1, 2602);
            MiddlewareProxy.executorAction(gotoFrameAction);
        }
    }

    /**
     * Packs the arguments into a Bundle under the keys TabHandler reads; what=2 is the only code
     * the handler acts on, and delivery happens on the looper of the thread that built the
     * handler.
     */
    public void showToast(String toastBody, boolean toastLengthShort, boolean toastInCenter) {
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("toastBody", toastBody);
        bundle.putBoolean("toastLengthShort", toastLengthShort);
        bundle.putBoolean("toastInCenter", toastInCenter);
        message.obj = bundle;
        message.what = 2;
        if (mActivityHandler != null) {
            mActivityHandler.sendMessage(message);
        }
    }

    /**
     * Static nested handler, so it keeps no reference to this view; it shows the toast on the
     * activity obtained from the UI manager.
     */
    static class TabHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2) {
                Bundle bundle = (Bundle) msg.obj;
                String toastBody = bundle.getString("toastBody");
                // A null or empty body produces no toast.
                if (toastBody == null || toastBody.equals("")) {
                    return;
                }
                boolean toastInCenter = bundle.getBoolean("toastInCenter", false);
                boolean toastLengthShort = bundle.getBoolean("toastLengthShort", false);
                // Short means 2000 ms, otherwise 4000 ms.
                int duration = toastLengthShort ? 2000 : 4000;
                try {
                    HXToast toast = HXToast.makeText(MiddlewareProxy.getUiManager().getActivity(), toastBody, duration, 0);
                    if (toastInCenter) {
                        toast.setGravity(Gravity.CENTER);
                    }
                    toast.show();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    @Override
    public void request() {

    }

    /**
     * Queries the queue on every call instead of reusing the cached id.
     */
    private int getInstanceId() {
        try {
            instanceid = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instanceid;
    }

    @Override
    public int OnNotifyProcess(String strActionID) {
        return 0;
    }

    @Override
    public void syncSelfStockSuccess() {
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views exist only after inflation, so listeners are wired here.
        init();
    }

    private void init(){
        buy = (LinearLayout) findViewById(R.id.buy);
        if(buy != null){
            buy.setOnClickListener(this);
        }
        sale = (LinearLayout) findViewById(R.id.sale);
        if(sale != null){
            sale.setOnClickListener(this);
        }
        chedan = (LinearLayout) findViewById(R.id.chedan);
        if(chedan != null){
            chedan.setOnClickListener(this);
        }
        // Unlike the three areas, add and sub are not null-checked, so the layout must contain
        // both ids or init throws.
        add = (Button) findViewById(androidx.appcompat.R.id.add);
        add.setOnClickListener(this);
        sub = (Button) findViewById(R.id.sub);
        sub.setOnClickListener(this);
    }

    @Override
    public void onForeground() {
        // Without a stock the listener is not registered and add/sub keep the visibility set by
        // the layout.
        if (stockInfo != null) {
            MiddlewareProxy.addSelfStockChangeListener(this);
            String stockCode = stockInfo.mStockCode;
            if (stockCode != null && !"".equals(stockCode)) {

                // The market is derived from the code rather than taken from stockInfo.mMarket.
                boolean isInSelfStock = MiddlewareProxy.isSelfStock(stockCode, MiddlewareProxy.getStockMarket(stockCode));
                if (isInSelfStock) {
                    add.setVisibility(View.INVISIBLE);
                    sub.setVisibility(View.VISIBLE);
                } else {
                    add.setVisibility(View.VISIBLE);
                    sub.setVisibility(View.INVISIBLE);
                }
            }

        }
        setTextColor();
        // Theme resources are re-read on every foreground, so a theme change shows up the next
        // time the page comes forward.
        setSelfStockBtnBg();
        setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.bg_stockprice_bottom));
    }

    /**
     * add only gets a themed background; sub also gets the light text colour.
     */
    private void setSelfStockBtnBg() {
        int addDrawabel = ThemeManager.getDrawableRes(getContext(), R.drawable.add_selfstockbtn);
        int subDrawabel = ThemeManager.getDrawableRes(getContext(), R.drawable.sub_selfstockbtn);
        int color = ThemeManager.getColor(getContext(), R.color.text_light_color);
        if (add != null) {
            add.setBackgroundResource(addDrawabel);
        }
        if(sub !=null){
            sub.setTextColor(color);
            sub.setBackgroundResource(subDrawabel);
        }
	}

    private void setTextColor(){
        int count = textIds.length;
        int color = ThemeManager.getColor(getContext(), R.color.text_light_color);
        for(int i = 0;i<count;i++){
            TextView textview = (TextView) findViewById(textIds[i]);
            if(textview != null){
                textview.setTextColor(color);
            }
        }
    }


    @Override
    public void onBackground() {
    }

    @Override
    public void onRemove() {
        // Undoes the registration made in onForeground and frees the id handed out by
        // getInstanceId.
        MiddlewareProxy.removeSelfStockChangeListener(this);
        QueueManagement.remove(this);
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        // Values of any other type are ignored and the previous stock is kept.
        Object value = param.getValue();
        if (value instanceof EQBasicStockInfo) {
            stockInfo = (EQBasicStockInfo) value;
        }
    }

    @Override
    public void clear() {

    }

    @Override
    public void selfStockChange(final boolean isAddSelfStock, final String stockCode) {
        if (stockInfo == null) {
            return;
        }
        // The current code is captured now; post then runs the comparison and visibility change on
        // the view's UI thread.
        final String mStockcode = stockInfo.mStockCode;
        post(new Runnable() {
            @Override
            public void run() {
                // Only the code is compared, not the market, so an event for the same code in
                // another market also toggles the buttons.
                if (stockCode != null && stockCode.equals(mStockcode)) {
                    if (isAddSelfStock) {
                        add.setVisibility(View.INVISIBLE);
                        sub.setVisibility(View.VISIBLE);
                    } else {
                        add.setVisibility(View.VISIBLE);
                        sub.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public void onActivity() {

    }

}
