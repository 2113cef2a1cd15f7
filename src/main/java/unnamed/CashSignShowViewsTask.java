/*
 * Runnable that switches the sign page from its empty state to its content. It removes the empty
 * view from layout and makes the sign button and sign view visible.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.jhlc.JhlcCashSign;

/** Runnable that shows sign UI elements. */
public class CashSignShowViewsTask implements Runnable {
    final JhlcCashSign sign;

    public CashSignShowViewsTask(JhlcCashSign s) {
        this.sign = s;
    }

    @Override
    public void run() {
        JhlcCashSign.getEmptyView(sign).setVisibility(View.GONE);
        JhlcCashSign.getSignButton(sign).setVisibility(View.VISIBLE);
        JhlcCashSign.getSignView(sign).setVisibility(View.VISIBLE);
    }
}
