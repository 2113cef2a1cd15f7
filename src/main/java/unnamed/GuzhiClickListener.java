/*
 * Navigates from a GuzhiPage item according to its config value. A value of 0 targets frame id
 * 4057 through action 2202. A value of 1 targets 4058 through action 2208 and also hides a visible
 * red dot next to the clicked view. Any other value targets 4058 through 2202. A statistics tag
 * ending in "0" is sent first when the item has a name.
 */
package unnamed;

import com.evtanix.util.config.SPConfig;
import com.evtanix.plat.android.R;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import android.view.View;
import android.view.ViewParent;

import com.evtanix.android.component.hangqing.ExpandablePage;
import com.evtanix.android.component.hangqing.GuzhiPage;
import com.evtanix.middleware.MiddlewareProxy;

public class GuzhiClickListener implements View.OnClickListener {
    final GuzhiPage page;
    final int itemIndex;

    public GuzhiClickListener(GuzhiPage page, int itemIndex) {
        this.page = page;
        this.itemIndex = itemIndex;
    }

    public void onClick(View v) {
        String pageName = GuzhiPage.getItemNameOf(page, itemIndex);
        if (pageName != null) {
            page.title = pageName + ExpandablePage.sSeparator + "0";
            page.sendStandardFunctionCbasByClick(page.title, true);
        }

        int frameId = page.configValues[itemIndex] == 0 ? 4057 : 4058;
        int actionId = 2202;

        if (page.configValues[itemIndex] == 1) {
            // The red dot is looked up from the clicked view's parent; a parent that is not a View
            // skips the hiding.
            ViewParent parent = v.getParent();
            if (parent instanceof View) {
                View redDotView = ((View) parent).findViewById(R.id.reddot_view);
                if (redDotView != null && redDotView.getVisibility() == View.VISIBLE) {
                    redDotView.setVisibility(View.INVISIBLE);
                    // Written only when the dot was visible, so later clicks with the dot already
                    // hidden write nothing.
                    SPConfig.saveBooleanSPValue(page.getContext(), "_sp_hexin_hangqing", "hangqing_hide_reddot_gzqh", true);
                }
            }
            actionId = 2208;
        }

        EQGotoFrameAction request = new EQGotoFrameAction(1, actionId);
        // Parameter type 40 carries the frame id chosen above.
        EQGotoParam param = new EQGotoParam(40, frameId);
        param.setUsedForAll();
        request.setParam(param);
        MiddlewareProxy.executorAction(request);
    }
}
