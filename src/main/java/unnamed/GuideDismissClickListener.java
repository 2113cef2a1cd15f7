/*
 * Dismiss button of the cost line guide on AdFenShiGeGuPage. It saves the guide preference as
 * false, so FenShiGuideListener skips the guide afterwards, and closes the dialog without
 * reporting onGuideDone.
 */
package unnamed;

import com.evtanix.util.config.SPConfig;
import android.view.View;

import com.evtanix.android.component.v14.AdFenShiGeGuPage;

/** Dismiss click listener of the cost line guide. */
public class GuideDismissClickListener implements View.OnClickListener {


    public GuideDismissClickListener(AdFenShiGeGuPage adfenshigegupage, SafeDialog safedialog) {
        page = adfenshigegupage;
        dialog = safedialog;
    }

    @Override
    public void onClick(View view) {
        SPConfig.saveBooleanSPValue("sp_costline_setting", "sp_costline_guide_display", false);
        dialog.dismiss();
    }

    final AdFenShiGeGuPage page;
    final SafeDialog dialog;
}
