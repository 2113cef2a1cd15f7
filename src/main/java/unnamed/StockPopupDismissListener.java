package unnamed;

import android.widget.PopupWindow;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.hkstock.ComBehaviourDeclare;

/**
 * When the market popup of the company-behaviour declaration closes, its arrow points down again
 * and the page drops the popup's list, as DeclareDismissListener does for the selection popup.
 */
public class StockPopupDismissListener implements PopupWindow.OnDismissListener {

    final ComBehaviourDeclare declare;

    public StockPopupDismissListener(ComBehaviourDeclare declare) {
        this.declare = declare;
    }

    @Override
    public void onDismiss() {
        ComBehaviourDeclare.getStockSpinnerArrow(declare).setImageResource(ThemeManager.getDrawableRes(declare.getContext(), 2130838541));
        declare.onDismiss();
    }
}
