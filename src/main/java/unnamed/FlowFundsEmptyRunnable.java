/*
 * Fills the flow funds screen's empty view with a string resource and makes it visible.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.rzrq.GuoJinRzrqFlowFunds;

public class FlowFundsEmptyRunnable
    implements Runnable
{

    final GuoJinRzrqFlowFunds funds;

    /**
     * Shows the empty-result text.
     */
    public void run()
    {
        // Both calls touch views, so this must run on the UI thread. The empty view is only shown
        // here, never hidden.
        GuoJinRzrqFlowFunds.getEmptyView(funds).setText(funds.getResources().getString(0x7f07093e));
        GuoJinRzrqFlowFunds.getEmptyView(funds).setVisibility(View.VISIBLE);
    }

    public FlowFundsEmptyRunnable(GuoJinRzrqFlowFunds guojinrzrqflowfunds)
    {
        super();
        funds = guojinrzrqflowfunds;
    }
}
