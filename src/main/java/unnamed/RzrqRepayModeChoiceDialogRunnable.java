/*
 * Opens a single-choice list of RzrqZxMqhq's repay mode names with the page's current index
 * checked; the page's own listener handles whichever item is picked.
 */
package unnamed;

import android.app.AlertDialog;

import com.evtanix.android.weituo.rzrq.RzrqZxMqhq;

public class RzrqRepayModeChoiceDialogRunnable
    implements Runnable
{

    final RzrqZxMqhq page;

    public RzrqRepayModeChoiceDialogRunnable(RzrqZxMqhq page1)
    {
        page = page1;
    }

    @Override
    public void run()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(page.getContext());
        builder.setSingleChoiceItems(RzrqZxMqhq.getRepayModeNames(), RzrqZxMqhq.getRepayModeIndex(page), RzrqZxMqhq.getRepayModeListener(page));
        builder.show();
    }
}
