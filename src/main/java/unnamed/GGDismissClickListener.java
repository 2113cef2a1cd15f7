/*
 * Dismiss button of the GG cost line guide. It saves the guide preference as false, which makes
 * GGGuideListener report onGuideDone(false) from then on. It closes the dialog without reporting
 * onGuideDone itself.
 */
package unnamed;

import com.evtanix.util.config.SPConfig;
import android.view.View;

import com.evtanix.android.component.v14.GGBasePage;

/** Dismiss click listener of the cost line guide on the GG page. */
public class GGDismissClickListener implements android.view.View.OnClickListener {


    public GGDismissClickListener(GGBasePage ggbasepage, SafeDialog safedialog) {
        page = ggbasepage;
        dialog = safedialog;
    }

    @Override
    public void onClick(View view) {
        SPConfig.saveBooleanSPValue("sp_costline_setting", "sp_costline_guide_display", false);
        dialog.dismiss();
    }

    final GGBasePage page;
    final SafeDialog dialog;
}
