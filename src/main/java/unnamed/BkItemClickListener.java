package unnamed;

import com.evtanix.util.HexinCBASUtil;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.app.event.action.EQGotoFrameAction;
import android.view.View;
import android.widget.TextView;

import com.evtanix.android.component.ZTAnalysisPage;
import com.evtanix.android.component.ZtBkItemView;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * 
 * 板块项点击事件监听器
 * 
 *
 */
public class BkItemClickListener implements View.OnClickListener {

    private final ZtBkItemView view;
    
    private final ZTAnalysisPage.PlateEntry bkItem;
    private final TextView nameView;

    public BkItemClickListener(final ZtBkItemView pView, final ZTAnalysisPage.PlateEntry pBkItem, final TextView pNameView) {
        this.view = pView;
        this.bkItem = pBkItem;
        this.nameView = pNameView;
    }
    
    /**
     * Needs a non-blank code and name on the entry and non-empty text in nameView; otherwise the
     * click does nothing.
     */
    @Override
    public void onClick(View v) {
        if (bkItem == null || bkItem.code == null || "".equals(bkItem.code.trim()) || bkItem.name == null
                || "".equals(bkItem.name.trim())) {
            return;
        }

        String bkName = nameView.getText().toString();
        if (bkName == null || "".equals(bkName)) {
            return;
        }

        ItemInfo2 mItemInfo = new ItemInfo2();
        int frameId = 2210;
        String pageid = String.valueOf(frameId);
        // Column uses the 1-based index kept by the item view: index 2 logs "3.bankuai".
        String column = String.format("%d.bankuai", ZtBkItemView.getIndex(view) + 1);
        mItemInfo.setPageId(pageid);
        mItemInfo.setSourcePageId(null);
        mItemInfo.setStockCode(bkItem.code);
        mItemInfo.setTargetId(null);
        HexinCBASUtil.logClick(1, column, mItemInfo, true);
        // Opens frame 2210 with the entry's name and code; nameView's text is only checked, never
        // sent.
        EQBasicStockInfo mStockInfo = new EQBasicStockInfo(bkItem.name, bkItem.code);
        EQGotoFrameAction mAction = new EQGotoFrameAction(1, frameId);
        EQGotoParam mActionParam = new EQGotoParam(1, mStockInfo);
        mActionParam.setUsedForAll();
        mAction.setParam(mActionParam);
        MiddlewareProxy.executorAction(mAction);
    }

}
