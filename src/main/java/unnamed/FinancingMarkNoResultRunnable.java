/*
 * Shows a message dialog on the held screen with fixed text written inline as Unicode escapes, not
 * taken from a resource.
 */
package unnamed;

import com.evtanix.android.weituo.component.rzrq.GuoJinRzrqFinancingMark;

public class FinancingMarkNoResultRunnable implements Runnable
{

    final GuoJinRzrqFinancingMark gfm;

    public void run()
    {
        // Same first argument 0 as the other message runnables; only the text differs.
        gfm.showMsgDialog(0, "\u6CA1\u6709\u67E5\u8BE2\u5230\u7B26\u5408\u6761\u4EF6\u7684\u6570\u636E");
    }

    public FinancingMarkNoResultRunnable(GuoJinRzrqFinancingMark guojinrzrqfinancingmark)
    {
        super();
        gfm = guojinrzrqfinancingmark;
    }
}
