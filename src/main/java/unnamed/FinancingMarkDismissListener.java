/*
 * Dialog button handler that only closes its dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.rzrq.GuoJinRzrqFinancingMark;

public class FinancingMarkDismissListener
    implements android.content.DialogInterface.OnClickListener
{

    final GuoJinRzrqFinancingMark gfm;

    /**
     * Dismisses for every button, whatever value i holds.
     */
    public void onClick(DialogInterface dialogInterface, int i)
    {
        dialogInterface.dismiss();
    }

    public FinancingMarkDismissListener(GuoJinRzrqFinancingMark guojinrzrqfinancingmark)
    {
        super();
        gfm = guojinrzrqfinancingmark;
    }
}
