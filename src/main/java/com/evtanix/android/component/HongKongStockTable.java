/*
 * A MarketTableBase subclass for a Hong Kong stock table. It supplies the request body, frame and
 * page ids and the column ids for its extra lines, and passes cell text through unchanged. Tapping
 * a loaded row saves the names and codes of every loaded row, with the tapped index, so the detail
 * frame can step between them. It then opens that frame for the tapped stock. onForeground scrolls
 * back to the first visible position recorded at the last tap.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.evtanix.app.event.action.EQGotoUnknownFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.app.event.struct.TitleLabelListStruct;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.data.List;

public class HongKongStockTable extends MarketTableBase {
    public static final int ZHANGFU = 34313; //涨幅
    public static final int ZHANGDIE = 34387; //涨跌

    /**
     * -1 means no tap has been recorded yet, so onForeground leaves the scroll alone.
     */
    private int lastPostion = -1;

    public HongKongStockTable(Context context) {
        super(context);
    }

    public HongKongStockTable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HongKongStockTable(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected String standardData(String data, int colId) {
        return data;
    }

    @Override
    protected void appendRequestContent(StringBuilder sb, int begin, int end) {
        // end is written as rowcount and begin as startrow, in that order, and reqctrl ends the
        // body with no trailing newline.
        sb.append("rowcount=").append(end).append("\n");
        sb.append("startrow=").append(begin).append("\n");
        sb.append("reqctrl=3703");
    }

    @Override
    protected int getFrameId() {
        return 2276;
    }

    @Override
    protected int getPageId() {
        return 1304;
    }

    @Override
    protected int getOtherLineDef() {
        return ZHANGDIE;
    }

    @Override
    protected int getThirdLineDef() {
        return ZHANGFU;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Recorded before the checks below, so even an ignored tap updates the restore position.
        lastPostion = this.getFirstVisiblePosition();
        MarketTableBaseModel model = adapter.getModel();

        //点击位置不合法 直接返回
        if (model == null) {
            return;
        }
        // Positions are absolute, while the model holds only rows from scrollPos on. With
        // scrollPos 20 and rows 30, taps on 20–49 are accepted and map to rows 0–29.
        if (position < model.scrollPos || position >= model.scrollPos + model.rows) {
            return;
        }
        String name = model.getValueById(position - model.scrollPos, 55);
        String code = model.getValueById(position - model.scrollPos, 4);

        //发送页面跳转协议
        EQGotoUnknownFrameAction action = new EQGotoUnknownFrameAction(1, 2264, (byte) 1);
        EQBasicStockInfo stockInfo = new EQBasicStockInfo(name, code);

        TitleLabelListStruct label = new TitleLabelListStruct();
        List nameList = new List();
        List codeList = new List();
        // The lists hold the loaded window only, so the saved index is relative to scrollPos.
        for(int i = 0; i < model.rows; i++){
            nameList.add(model.getValueById(i, 55));
            codeList.add(model.getValueById(i, 4));
        }
        label.setStockListIndex(position - model.scrollPos);
        label.setStockNameList(nameList);
        label.setStockCodeList(codeList);
        MiddlewareProxy.saveTitleLabelListStruct(label);
        EQGotoParam param = new EQGotoParam(1, stockInfo);
        param.setUsedForAll();
        action.setParam(param);
        MiddlewareProxy.executorAction(action);
    }

    @Override
    public void onForeground(){
        // The saved position is restored only on API level 14 or later.
        if (Build.VERSION.SDK_INT >= 14 && lastPostion != -1) {
            setSelection(lastPostion);
        }
    }

    @Override
    protected void performMenuItemClick(MenuItem item) {
        super.performMenuItemClick(item);
    }
}
