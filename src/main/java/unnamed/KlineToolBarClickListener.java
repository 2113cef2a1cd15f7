/*
 * Click handler built with a position, a width and a guide type. It closes the toolbar's guide
 * popup, shows the tip at the stored x with the width added to y, and saves the guide type as an
 * int.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.view.KlineVerticalToolBar;

/** Dismisses the guide popup, shows the tip and stores the guide state. */
public class KlineToolBarClickListener implements View.OnClickListener {
    final KlineVerticalToolBar bar;
    final int x;
    final int y;
    final int width;
    final int guideType;
    public KlineToolBarClickListener(KlineVerticalToolBar b, int px, int py, int pw, int gt) {
        this.bar = b; this.x = px; this.y = py; this.width = pw; this.guideType = gt;
    }

    @Override
    public void onClick(View view) {
        bar.dismissPopUpWindow(KlineVerticalToolBar.getGuidePopWindow(bar));
        KlineVerticalToolBar.showTipAt(bar, x, y + width);
        till.saveInt("_sp_addtechguid_tip", "kline_cje_setting_yindao_tip", guideType);
    }
}
