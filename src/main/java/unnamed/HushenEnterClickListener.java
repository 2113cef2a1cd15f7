/*
 * Opens frame 2333 from the page's entry button. Before that, it counts the visit in shared
 * preferences and sends a jump event tagged with the page's tag. The red-dot image passed in is
 * hidden on the click if it was visible.
 */
package unnamed;

import com.evtanix.android.component.model.CbasJumpPageModel;
import com.evtanix.util.HexinCBASUtil;
import com.evtanix.util.config.SPConfig;
import com.evtanix.app.event.action.EQGotoFrameAction;
import android.view.View;
import android.widget.ImageView;

import com.evtanix.android.component.hangqing.HushenPage;
import com.evtanix.middleware.MiddlewareProxy;

public class HushenEnterClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        // count entries, up to 3
        int time = SPConfig.getIntSPValue(this.page.getContext(), "_sp_hexin_hangqing", 
                "hangqing_hushen_zt_enter_times", 0);
        // The stored count stops growing at 3: a read of 0, 1 or 2 is incremented and saved, and
        // from 3 on nothing is written.
        if (time < 3) {
            SPConfig.saveIntSPValue(page.getContext(), "_sp_hexin_hangqing",
                    "hangqing_hushen_zt_enter_times", ++time);
        }

        // The same number serves as the frame id in the event model and as the navigation target.
        String behaviorId = String.valueOf(2333);
        String in = HushenPage.getZhangTingTag();
        CbasJumpPageModel item = new CbasJumpPageModel();
        item.setmFrameId(behaviorId);
        item.setmCbasObj(null);
        item.setmStockCode(null);
        item.setmWebResourceId(null);
        HexinCBASUtil.sendStandardJumpPageCbas(1, in, item, true);
        MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 2333));
        ImageView msgView = view;
        // A null image, or one that is already hidden or gone, is left untouched.
        if (msgView != null && msgView.getVisibility() == View.VISIBLE) {
            msgView.setVisibility(View.INVISIBLE);
            SPConfig.getBooleanSPValue(page.getContext(), "_sp_hexin_hangqing",
                            "hangqing_hushen_hide_reddot_ztfx", true);
        }
    
    }
    
    final HushenPage page;
    final ImageView view;
    
    public HushenEnterClickListener(HushenPage p, ImageView v) {
        page = p;
        view = v;
    }
}
