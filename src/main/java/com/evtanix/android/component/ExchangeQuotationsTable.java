/*
 * Configures the shared market table for page 1303 and frame 2275. It supplies the paging text for
 * each request, passes cell values through unchanged, and returns ZHENGZHI and ZHENGFU as the line
 * definitions. A click on a row inside the loaded window saves the names and codes of all loaded
 * rows for the title bar and opens frame 2264 for that stock. The first visible position is saved
 * on each click and restored in onForeground.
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

/**
 * 交易所行情表头 股票信息表
 */
public class ExchangeQuotationsTable extends MarketTableBase {
    public static final int ZHENGZHI = 0x8804;
    public static final int ZHENGFU = 0x8802;
    /**
     * -1 means no row has been clicked yet, so onForeground leaves the scroll position alone.
     */
    private int lastPostion = -1;
    public ExchangeQuotationsTable(Context context) {
        super(context);
    }

    public ExchangeQuotationsTable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExchangeQuotationsTable(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    protected int getPageId() {
    	return 1303;
    }
    
    @Override
    protected void appendRequestContent(StringBuilder builder, int firstRowPos, int requestCount) {

        // For example, requestCount 20 and firstRowPos 40 append
        // "rowcount=20\nstartrow=40\nreqctrl=3700", with no trailing newline after the last field.
        builder.append("rowcount=").append(requestCount).append("\n");
        builder.append("startrow=").append(firstRowPos).append("\n");
        builder.append("reqctrl=").append("3700");
    }
    
    @Override
	protected String standardData(String value, int columnId) {
		// Values are shown exactly as received, with no formatting for any column.
		return value;
	}

    @Override
    protected int getFrameId() {
        return 2275;
    }

    @Override
    protected int getOtherLineDef() {
        return ZHENGZHI;
    }

    @Override
    protected int getThirdLineDef() {
        return ZHENGFU;
    }
    
    @Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
    	// Saved before the model check, so the scroll position is recorded even when the tapped
    	// row has no data.
    	lastPostion = getFirstVisiblePosition();
		MarketTableBaseModel model = adapter.getModel();
		if (model == null) {
			return;
		}
		// The model holds only rows scrollPos through scrollPos+rows-1. For example, with
		// scrollPos 40 and rows 20, positions 40 to 59 are handled and position 45 reads model row
		// 5.
		boolean isClosest = position >= model.scrollPos
				&& position < model.scrollPos + model.rows;
		if (isClosest) {
			// Column ids 55 and 4 supply the values used as stockName and stockCode.
			String stockName = model.getValueById(position - model.scrollPos, 55);
			String stockCode = model.getValueById(position - model.scrollPos,
					4);
			EQGotoUnknownFrameAction action = new EQGotoUnknownFrameAction(
					1, 2264, (byte) 1);
			EQBasicStockInfo info = new EQBasicStockInfo(stockName, stockCode);
			//标题栏数据保存
			TitleLabelListStruct struct = new TitleLabelListStruct();
			List nameList = new List();
			List codeList = new List();
			// The lists cover only the rows currently loaded in the model, and the index stored
			// below is relative to that window.
			for (int i = 0; i < model.rows; i++) {
				nameList.add(model.getValueById(i, 55));
				codeList.add(model.getValueById(i, 4));
			}
			struct.setStockListIndex(position - model.scrollPos);
			struct.setStockNameList(nameList);
			struct.setStockCodeList(codeList);
			MiddlewareProxy.saveTitleLabelListStruct(struct);
			EQGotoParam param = new EQGotoParam(1,
					info);
			// setUsedForAll() is called on the param before it is attached to the action.
			param.setUsedForAll();
			action.setParam(param);
			MiddlewareProxy.executorAction(action);

		}
	}
    
    @Override
    public void onForeground() {
    	// The saved position is restored only on API level 14 and above.
    	if(Build.VERSION.SDK_INT>=14){
    		if(lastPostion != -1){
    			setSelection(lastPostion);
    		}
    	}
    }
    
    @Override
    protected void performMenuItemClick(MenuItem item) {
    	super.performMenuItemClick(item);
    }

}
