package unnamed;

import com.evtanix.util.HexinCBASUtil;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.app.event.action.EQGotoFrameAction;
import android.view.View;

import com.evtanix.android.component.ZTAnalysisPage;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * 
 * 股票项目点击事件监听器
 * 
 *
 */
public class StockClickListener implements View.OnClickListener {
    
    private final ZTAnalysisPage page;
    /**
     * 股票名称和代码对象
     */
    private final ZTAnalysisPage.StockEntry stockInfo;
    /**
     * 行索引值
     */
    private final int index;

    public StockClickListener(final ZTAnalysisPage pPage, final ZTAnalysisPage.StockEntry pStockInfo, final int pIndex) {
        this.page = pPage;
        this.stockInfo = pStockInfo;
        this.index = pIndex;
    }
    
    /**
     * Does nothing unless stockInfo has both name and code.
     */
    @Override
    public void onClick(View v) {
        if (stockInfo != null && stockInfo.name != null && stockInfo.code != null) {
            ItemInfo2 mItemInfo = new ItemInfo2();
            int frameId = 2205;
            String pageid = String.valueOf(frameId);
            // Logged column is the 1-based row: index 3 logs "4".
            String column = String.format("%d", index + 1);
            mItemInfo.setPageId(pageid);
            mItemInfo.setSourcePageId(null);
            mItemInfo.setStockCode(stockInfo.code);
            mItemInfo.setTargetId(null);
            HexinCBASUtil.logClick(1, column, mItemInfo, true);
            EQBasicStockInfo mStockInfo = new EQBasicStockInfo(stockInfo.name, stockInfo.code, 3);
            MiddlewareProxy.saveTitleLabelListStruct(null);
            // Opens frame 2205 for the tapped stock.
            EQGotoFrameAction mAction = new EQGotoFrameAction(1, frameId);
            EQGotoParam mActionParam = new EQGotoParam(1, mStockInfo);
            mActionParam.setUsedForAll();
            mAction.setParam(mActionParam);
            MiddlewareProxy.executorAction(mAction);
        }
    }

}
