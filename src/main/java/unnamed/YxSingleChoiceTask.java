/*
 * Shows a single-choice list of the limit date names built by YxMultiChoiceOkListener. The page's
 * current index is checked, with -1 meaning none, and the page's own listener handles picks.
 */
package unnamed;

import android.app.AlertDialog;

import com.evtanix.android.weituo.rzrq.RzrqJcYxWeituo;

public class YxSingleChoiceTask implements Runnable {
    final RzrqJcYxWeituo weituo;

    public YxSingleChoiceTask(RzrqJcYxWeituo weituo) {
        this.weituo = weituo;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(weituo.getContext());
        builder.setSingleChoiceItems(RzrqJcYxWeituo.getLimitDateNames(), RzrqJcYxWeituo.getLimitDateIndex(weituo), RzrqJcYxWeituo.getChoiceListener(weituo));
        builder.show();
    }
}
