package unnamed;

import com.evtanix.util.HexinCBASUtil;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.action.EQAction;
import android.view.View;

import com.evtanix.android.component.ZTAnalysisPage;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * 
 * 意见反馈点击事件监听器
 * 
 *
 */
public class FeedbackClickListener implements View.OnClickListener {

    private final ZTAnalysisPage page;

    public FeedbackClickListener(final ZTAnalysisPage pPage) {
        this.page = pPage;
    }
    
    @Override
    public void onClick(View v) {
        // Logs the click with target free_cate_15, then opens frame 1726 with "15" as parameter
        // 26; both uses of "15" must stay in step.
        int frameId = 1726;
        ItemInfo2 mItemInfo = new ItemInfo2();
        // String.format here always gives "free_cate_15".
        String weituo_id1 = String.format("free_cate_%s", "15");
        mItemInfo.setPageId(String.valueOf(frameId));
        mItemInfo.setSourcePageId(null);
        mItemInfo.setStockCode(null);
        mItemInfo.setTargetId(weituo_id1);
        HexinCBASUtil.logClick(1, "fankui", mItemInfo, true);
        EQAction mAction = new EQGotoFrameAction(1, frameId);
        mAction.setParam(new EQGotoParam(26, "15"));
        if (mAction != null) {
            MiddlewareProxy.executorAction(mAction);
        }
    }

}
