/*
 * Decides whether the cost line guide dialog appears on the page. It stores the guide info on the
 * page, then reports onGuideDone(false) through that info unless four conditions hold: stock info
 * exists, the market is an HS stock or fund market, the guide preference is still on, and
 * isUserMissing() is false.
 */
package unnamed;

import com.evtanix.util.config.SPConfig;
import com.evtanix.android.component.v14.AdFenShiGeGuPage;
import com.evtanix.util.HexinUtils;

/** Cost line guide listener for the Fen Shi page. */
public class FenShiGuideListener
    implements GuideHelper.GuideListener {

    public FenShiGuideListener(AdFenShiGeGuPage adfenshigegupage) {
        page = adfenshigegupage;
    }

    @Override
    public void showGuide(GuideHelper.GuideInfo guideinfo) {
        // Stored first so that every later getHqListener call, including each early exit, reports
        // to this guide info.
        AdFenShiGeGuPage.setHqListener(page, guideinfo);
        boolean flag2 = SPConfig.getBooleanSPValue("sp_costline_setting", "sp_costline_guide_display", true);
        boolean flag1 = false;
        if (AdFenShiGeGuPage.stockInfoOf(page) == null) {
            AdFenShiGeGuPage.getHqListener(page).onGuideDone(false);
            return;
        }
        if (HexinUtils.isMarketIdInHSStock(AdFenShiGeGuPage.stockInfoOf(page).mMarket) ||
            HexinUtils.isMarketIdInHSFund(AdFenShiGeGuPage.stockInfoOf(page).mMarket)) {
            flag1 = true;
        }
        if (!flag2 || !flag1) {
            AdFenShiGeGuPage.getHqListener(page).onGuideDone(false);
            return;
        }
        // This branch reports onGuideDone(false) and returns.
        if (AdFenShiGeGuPage.isUserMissing()) {
            AdFenShiGeGuPage.getHqListener(page).onGuideDone(false);
            return;
        } else {
            // The static flag is set before the dialog is requested.
            AdFenShiGeGuPage.setEnabledFlag2(true);
            AdFenShiGeGuPage.showDialogFor(page);
            return;
        }
    }

    final AdFenShiGeGuPage page;
}
