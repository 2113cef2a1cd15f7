package unnamed;

import com.evtanix.util.HexinCBASUtil;
import com.evtanix.plat.android.R;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import android.view.View;

import com.evtanix.android.component.CommonBrowserLayout;
import com.evtanix.android.component.ZTAnalysisPage;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * 
 * 涨停原因项目点击事件监听器
 * 
 *
 */
public class ReasonClickListener implements View.OnClickListener {
    
    private final ZTAnalysisPage page;
    /**
     * 涨停原因对象
     */
    private final ZTAnalysisPage.ReasonEntry reason;
    /**
     * 股票名称和代码对象
     */
    private final ZTAnalysisPage.StockEntry stockInfo;
    /**
     * 行索引值
     */
    private final int index;

    public ReasonClickListener(final ZTAnalysisPage pPage, final ZTAnalysisPage.ReasonEntry pReason, final ZTAnalysisPage.StockEntry pStockInfo, final int pIndex) {
        this.page = pPage;
        this.reason = pReason;
        this.stockInfo = pStockInfo;
        this.index = pIndex;
    }
    
    @Override
    public void onClick(View v) {
        // Needs a reason and a stock with code and name, though only the stock fields are read
        // below.
        if (reason != null && stockInfo != null && stockInfo.code != null && stockInfo.name != null) {
            ItemInfo2 mItemInfo = new ItemInfo2();
            int frameId = 2804;
            String pageid = String.valueOf(frameId);
            // Column is the 1-based row plus ".yuanyin": index 0 gives "1.yuanyin".
            String column = String.format("%d.yuanyin", index + 1);
            mItemInfo.setPageId(pageid);
            mItemInfo.setSourcePageId(null);
            mItemInfo.setStockCode(stockInfo.code);
            mItemInfo.setTargetId("free_iwencai_result");
            HexinCBASUtil.logClick(1, column, mItemInfo, true);
            // The stock name is appended as is after "q=", followed by 涨停原因, to the configured
            // search URL.
            String sUrl = page.getResources().getString(R.string.ztzb_iwencai_url) + "q=" + stockInfo.name + "涨停原因";
            String sTitile = page.getResources().getString(R.string.ztzb_iwencai_title);
            EQGotoFrameAction act = new EQGotoFrameAction(1, frameId);
            // Jumps straight to frame 2804, a browser page titled ztzb_iwencai_title.
            act.setReplaceOld(true);
            act.setParam(new EQGotoParam(19, CommonBrowserLayout.createCommonBrowserEnity(sTitile, sUrl, "no")));
            MiddlewareProxy.executorAction(act);
        }
    }

}
