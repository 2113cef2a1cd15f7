/*
 * Shows a margin holdings query. After inflation it copies the table type into frameId and uses
 * page 20755. Tapping a row opens frame 3140 with that row's 2102 value. Once a menu parameter of
 * value type 5 has been received, taps do nothing.
 */
package com.evtanix.android.weituo.rzrq;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.evtanix.android.weituo.base.WeiTuoQueryComponentBase;
import com.evtanix.middleware.MiddlewareProxy;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;

/**
 * 融资融券持仓查询
 */
public class RzrqZxTcChicang extends WeiTuoQueryComponentBase {

    /**
     * 表格ID
     */
    private int tableType = 3143;

    private boolean isHuangxiangFirstPage = false;

    public RzrqZxTcChicang(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RzrqZxTcChicang(Context context) {
        super(context);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // frameId is copied once here, so calling setTableType after inflation does not change
        // frameId.
        frameId = tableType;
        pageId = 20755;

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!isHuangxiangFirstPage) {
            // The tapped position is used directly as the row index, with no scrollPos offset.
            String code = model.getValueById(position, 2102);
            EQBasicStockInfo stockInfo = new EQBasicStockInfo(null, code);
            // 点击进入二级页面
            EQGotoFrameAction action = new EQGotoFrameAction(1, 3140);
            action.setParam(new EQGotoParam(0, stockInfo));
            MiddlewareProxy.executorAction(action);
        }
    }

    @Override
    public void parseRuntimeParam(EQParam data) {
        if (data != null && data.getValueType() == 5) {
            // Any value-type-5 parameter sets the flag, and nothing in this class clears it.
            isHuangxiangFirstPage = true;
        }
    }

    public void setTableType(int tableType) {
        this.tableType = tableType;
    }

}
