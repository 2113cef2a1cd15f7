/*
 * Asks the held screen's list adapter to redraw its rows.
 */
package unnamed;

import com.evtanix.android.weituo.component.rzrq.GuoJinRzrqFinancingMark;

public class FinancingMarkRefreshRunnable
    implements Runnable
{

    final GuoJinRzrqFinancingMark gfm;

    public void run()
    {
        // The adapter may not exist yet, so a null adapter makes this run do nothing.
        if(gfm.simpleListAdapter != null)
            gfm.simpleListAdapter.notifyDataSetChanged();
    }

    public FinancingMarkRefreshRunnable(GuoJinRzrqFinancingMark guojinrzrqfinancingmark)
    {
        super();
        gfm = guojinrzrqfinancingmark;
    }
}
