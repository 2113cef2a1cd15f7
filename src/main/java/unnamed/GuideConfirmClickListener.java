/*
 * Confirm button of the cost line guide on AdFenShiGeGuPage. It turns the guide preference off and
 * reports onGuideDone with the page's tech listener before closing the dialog.
 */
package unnamed;

import com.evtanix.util.config.SPConfig;
import com.evtanix.app.event.action.EQGotoFrameAction;
import android.view.View;

import com.evtanix.android.component.v14.AdFenShiGeGuPage;
import com.evtanix.middleware.MiddlewareProxy;

/** Confirm click listener of the cost line guide. */
public class GuideConfirmClickListener
    implements android.view.View.OnClickListener {

    public GuideConfirmClickListener(AdFenShiGeGuPage adfenshigegupage, boolean flag, SafeDialog safedialog) {
        page = adfenshigegupage;
        showCancel = flag;
        dialog = safedialog;
    }

    @Override
    public void onClick(View view) {
        SPConfig.saveBooleanSPValue("sp_costline_setting", "sp_costline_guide_display", false);
        AdFenShiGeGuPage.getHqListener(page).onGuideDone(AdFenShiGeGuPage.getTechListener(page));
        // The flag works the opposite way to GGConfirmClickListener's. Here true only cancels the
        // dialog, while false dismisses it and opens frame 2602.
        if (showCancel) {
            dialog.cancel();
            return;
        } else {
            dialog.dismiss();
            MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 2602));
            return;
        }
    }

    final AdFenShiGeGuPage page;
    final boolean showCancel;
    final SafeDialog dialog;
}
