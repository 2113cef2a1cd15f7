/*
 * Confirm button of the GG page's cost line guide. It turns the guide preference off, so
 * GGGuideListener skips the guide afterwards, and reports onGuideDone with the page's tech
 * listener.
 */
package unnamed;

import com.evtanix.util.config.SPConfig;
import com.evtanix.app.event.action.EQGotoFrameAction;
import android.view.View;

import com.evtanix.android.component.v14.GGBasePage;
import com.evtanix.middleware.MiddlewareProxy;

/** Confirm click listener of the cost line guide on the GG page. */
public class GGConfirmClickListener
    implements android.view.View.OnClickListener {


    public GGConfirmClickListener(GGBasePage ggbasepage, boolean flag, SafeDialog safedialog, boolean flag1) {
        page = ggbasepage;
        cancelable = flag;
        dialog = safedialog;
        useAltAction = flag1;
    }

    @Override
    public void onClick(View view) {
        SPConfig.saveBooleanSPValue("sp_costline_setting", "sp_costline_guide_display", false);
        GGBasePage.getHqListener(page).onGuideDone(GGBasePage.getTechListener(page));
        // With the cancelable flag false, the dialog is cancelled and nothing else happens.
        // Otherwise the dialog is dismissed and frame 2602 opens, or frame 2628 when useAltAction
        // is set.
        if (!cancelable) {
            dialog.cancel();
            return;
        }
        dialog.dismiss();
        int i = 2602;
        if (useAltAction)
            i = 2628;
        MiddlewareProxy.executorAction(new EQGotoFrameAction(1, i));
    }

    final GGBasePage page;
    final boolean cancelable;
    final SafeDialog dialog;
    final boolean useAltAction;
}
