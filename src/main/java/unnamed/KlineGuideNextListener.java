/*
 * Guide callback that stores the delivered guide info on the toolbar before showing its popup, so
 * the popup and its dismiss path both read that info.
 */
package unnamed;

import com.evtanix.android.view.KlineVerticalToolBar;

/** Stores the guide info and shows the guide. */
public class KlineGuideNextListener implements GuideHelper.GuideListener {
    final KlineVerticalToolBar bar;
    public KlineGuideNextListener(KlineVerticalToolBar b) { this.bar = b; }
    @Override
    public void showGuide(GuideHelper.GuideInfo guideInfo) {
        KlineVerticalToolBar.setGuideInfo(bar, guideInfo);
        KlineVerticalToolBar.showGuidePopup(bar);
    }
}
