/*
 * Refresh button handler. It stops any animation running on the button, then restarts the refresh
 * animation and asks the page for new data, but only when LoginChecker reports a network
 * connection.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.hkstock.HKStockFirstPage;

public class HKStockFirstPageRefreshListener
    implements android.view.View.OnClickListener
{
    final HKStockFirstPage page;

    public HKStockFirstPageRefreshListener(HKStockFirstPage hkstockfirstpage)
    {
        page = hkstockfirstpage;
    }

    @Override
    public void onClick(View view)
    {
        // Clearing first means a click made while offline still stops the animation left from an
        // earlier click.
        HKStockFirstPage.getRefreshButton(page).clearAnimation();
        if (LoginChecker.isNetworkConnected())
        {
            HKStockFirstPage.getRefreshButton(page).startAnimation(HKStockFirstPage.getRefreshAnimation(page));
            page.request();
        }
    }
}
