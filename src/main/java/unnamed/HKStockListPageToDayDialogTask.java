/*
 * Runnable that shows a single-button dialog on the today page with the stored title and message.
 * The button label comes from the page's resources.
 */
package unnamed;

import android.app.Dialog;

import com.evtanix.android.weituo.hkstock.HKStockListPageToDay;

public class HKStockListPageToDayDialogTask
    implements Runnable
{
    final String message;
    final HKStockListPageToDay day;
    final String title;

    public HKStockListPageToDayDialogTask(HKStockListPageToDay hkstocklistpagetoday, String title1, String message1)
    {
        day = hkstocklistpagetoday;
        title = title1;
        message = message1;
    }

    @Override
    public void run()
    {
        Dialog dialog = DialogFactory.createSingleButtonDialog(day.getContext(), title, message, day.getResources().getString(2131165209));
        // The button listener gets both this task and the dialog it acts on.
        dialog.findViewById(2131559040).setOnClickListener(new HKStockListPageToDayDialogButtonListener(this, dialog));
        dialog.show();
    }
}
