/*
 * Extends the plain page jump with a stock name, code and optional page index, wrapped in a
 * stock-info parameter that travels with the jump.
 */
package com.evtanix.android.supprtthirdqs.api;

import android.os.Bundle;
import android.text.TextUtils;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.struct.EQTechStockInfo;
import com.evtanix.middleware.MiddlewareProxy;

public class SdkGotoFrameAction extends SdkAction{

    private String stockname;//股票名称
    
    private String stockcode;//股票代码

    private int pagenavi;//界面下标
    
    public SdkGotoFrameAction(Bundle bundle) {
        super(bundle);
    }

    /**
     * 界面跳转参数初始化
     * @param bundle 参数集合
     * @return 如果参数为空或股票代码为空则返回false,否则返回true
     */
    @Override
    protected boolean initParam(Bundle bundle) {
        if ( bundle != null ) {
            stockname = bundle.getString("param_stock_name");
            stockcode = bundle.getString("param_stock_code");
            pagenavi = bundle.getInt("param_target_pagenavi");
            // An empty code fails here before the base class reads the page id; a null Bundle
            // skips this block and the base returns false.
            if ( TextUtils.isEmpty(stockcode)) {
                return false;
            }
        }
        return super.initParam(bundle);
    }
    
    @Override
    protected void gotoFrame() {
        if (!initParam(bundle)) {
            return;
        }
        EQTechStockInfo stockInfo = new EQTechStockInfo(stockname, stockcode);
        EQGotoFrameAction eqGotoFrameAction = null;
        // getInt gives 0 when the key is absent. A non-zero page index becomes the jump target and
        // the shifted frame id is stored inside the stock info; otherwise the shifted frame id is
        // the target. Both use first argument 0, where the base class uses 1.
        if (pagenavi != 0) {
            eqGotoFrameAction = new EQGotoFrameAction(0, pagenavi);
            stockInfo.setPageNavi(pagenavi, frameid);
        } else {
            eqGotoFrameAction = new EQGotoFrameAction(0, frameid);
        }
        // The stock info rides along as a parameter of type 21, set before the action is executed.
        eqGotoFrameAction.setParam(new EQGotoParam(21, stockInfo));
        MiddlewareProxy.executorAction(eqGotoFrameAction);
    }

}
