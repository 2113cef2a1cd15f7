/*
 * Click handler that sends a request with the fixed values 2903 and 20004 and an empty body under
 * the stock-to-bank page's instance id.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.dyh.DYHStockToBank;
import com.evtanix.middleware.MiddlewareProxy;

public class DYHInstanceIdRequestListener implements View.OnClickListener {
    final DYHStockToBank bank;

    public DYHInstanceIdRequestListener(DYHStockToBank bank) {
        this.bank = bank;
    }

    @Override
    public void onClick(View view) {
        MiddlewareProxy.request(2903, 20004, bank.getInstanceid(), "");
    }
}
