/*
 * Shows an untitled single-choice dialog with no buttons. It lists the contract numbers, read
 * statically rather than from the page, with the page's current index preselected and the page's
 * listener handling each choice.
 */
package unnamed;

import android.app.AlertDialog;

import com.evtanix.android.weituo.rzrq.RzrqZxMqhq;

public class RzrqChoiceDialogRunnable
    implements Runnable
{

    final RzrqZxMqhq page;

    public RzrqChoiceDialogRunnable(RzrqZxMqhq page1)
    {
        page = page1;
    }

    @Override
    public void run()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(page.getContext());
        builder.setSingleChoiceItems(RzrqZxMqhq.getContractNumbers(), RzrqZxMqhq.getContractIndex(page), RzrqZxMqhq.getContractListener(page));
        builder.show();
    }
}
