/*
 * Decides whether the GG page shows its cost line guide. The guide info is stored on the page
 * first. Then onGuideDone(false) is reported when stock info is null, the preference is off or the
 * stock is unsupported. Otherwise the static flag is set before the dialog is triggered, so a
 * later call finds it already set.
 */
package unnamed;

import com.evtanix.util.config.SPConfig;
import com.evtanix.android.component.v14.GGBasePage;

/** Cost line guide listener for the GG page. */
public class GGGuideListener
    implements GuideHelper.GuideListener {

    public GGGuideListener(GGBasePage ggbasepage) {
        page = ggbasepage;
    }

    @Override
    public void showGuide(GuideHelper.GuideInfo guideinfo) {
        GGBasePage.setHqListener(page, guideinfo);
        // Checked before the preference is read, so a null stock never reaches
        // checkStockSupported.
        if (page.stockInfo == null) {
            GGBasePage.getHqListener(page).onGuideDone(false);
            return;
        }
        boolean flag2 = SPConfig.getBooleanSPValue("sp_costline_setting", "sp_costline_guide_display", true);
        boolean flag1 = GGBasePage.checkStockSupported(page, page.stockInfo);
        if (!flag2 || !flag1) {
            GGBasePage.getHqListener(page).onGuideDone(false);
            return;
        }
        // While this static flag is set, the call reports onGuideDone(false) without showing the
        // dialog.
        if (GGBasePage.isEnabledFlag()) {
            GGBasePage.getHqListener(page).onGuideDone(false);
            return;
        }
        GGBasePage.setEnabledFlag(true);
        GGBasePage.triggerShowDialog(page);
    }

    final GGBasePage page;
}
