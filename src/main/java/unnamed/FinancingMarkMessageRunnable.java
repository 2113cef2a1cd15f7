/*
 * Shows a message dialog on the held screen whose text comes from a fixed string resource.
 */
package unnamed;

import com.evtanix.android.weituo.component.rzrq.GuoJinRzrqFinancingMark;

public class FinancingMarkMessageRunnable
    implements Runnable
{

    final GuoJinRzrqFinancingMark gfm;

    public void run()
    {
        // The first argument to showMsgDialog is 0, as in the other message runnables.
        gfm.showMsgDialog(0, gfm.getResources().getString(0x7f070940));
    }

    public FinancingMarkMessageRunnable(GuoJinRzrqFinancingMark guojinrzrqfinancingmark)
    {
        super();
        gfm = guojinrzrqfinancingmark;
    }
}
