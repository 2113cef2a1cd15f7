package unnamed;

import com.evtanix.android.view.KlineVerticalToolBar;

/** Stores the guide info and shows the guide popup window. */
public class KlineGuideShowListener implements GuideHelper.GuideListener {
    final KlineVerticalToolBar bar;
    public KlineGuideShowListener(KlineVerticalToolBar b) { this.bar = b; }
    @Override
    public void showGuide(GuideHelper.GuideInfo guideInfo) {
        // The guide info must be stored before the popup is built and shown, because the popup
        // relies on it.
        KlineVerticalToolBar.setGuideInfo(bar, guideInfo);
        bar.initAndShowGuidePopWindow();
    }
}
