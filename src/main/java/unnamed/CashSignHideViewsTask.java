/*
 * Runnable that sets the sign page's sign view and sign button to GONE, which also frees their
 * layout space. The empty view is left unchanged.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.jhlc.JhlcCashSign;

/** Runnable that hides sign UI elements. */
public class CashSignHideViewsTask implements Runnable {
    final JhlcCashSign sign;

    public CashSignHideViewsTask(JhlcCashSign s) {
        this.sign = s;
    }

    @Override
    public void run() {
        JhlcCashSign.getSignView(sign).setVisibility(View.GONE);
        JhlcCashSign.getSignButton(sign).setVisibility(View.GONE);
    }
}
