/*
 * Guide listener that stores the guide info on the view before calling showGuideTip, so the tip
 * has its data when shown.
 */
package unnamed;

import com.evtanix.android.component.StockBaseMMPriceView;

public class StockBaseMMPriceViewGuideListener implements GuideHelper.GuideListener {
    final StockBaseMMPriceView view;

    public StockBaseMMPriceViewGuideListener(final StockBaseMMPriceView stockBaseMMPriceView) {
        view = stockBaseMMPriceView;
    }

    @Override
    public void showGuide(GuideHelper.GuideInfo guideInfo) {
        StockBaseMMPriceView.setGuideInfo(view, guideInfo);
        view.showGuideTip();
    }
}
