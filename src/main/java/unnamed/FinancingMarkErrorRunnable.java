/*
 * Shows a message dialog on the held screen, with text from getDialogMessage.
 */
package unnamed;

import com.evtanix.android.weituo.component.rzrq.GuoJinRzrqFinancingMark;

public class FinancingMarkErrorRunnable
    implements Runnable
{

    final GuoJinRzrqFinancingMark gfm;

    public void run()
    {
        // The message is read when run executes, not when the runnable is built.
        gfm.showMsgDialog(0, GuoJinRzrqFinancingMark.getDialogMessage(gfm));
    }

    public FinancingMarkErrorRunnable(GuoJinRzrqFinancingMark guojinrzrqfinancingmark)
    {
        super();
        gfm = guojinrzrqfinancingmark;
    }
}
