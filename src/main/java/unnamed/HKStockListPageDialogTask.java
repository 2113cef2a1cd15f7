/*
 * Runnable that shows a single-button dialog on the list page. It uses the stored title and
 * message, takes the button label from the page's resources, and wires the button to close the
 * dialog.
 */
package unnamed;

import android.app.Dialog;

import com.evtanix.android.weituo.component.hkstock.HKStockListPage;

public class HKStockListPageDialogTask
    implements Runnable
{
    final String message;
    final HKStockListPage page;
    final String title;

    public HKStockListPageDialogTask(HKStockListPage hkstocklistpage, String title1, String message1)
    {
        page = hkstocklistpage;
        title = title1;
        message = message1;
    }

    @Override
    public void run()
    {
        Dialog dialog = DialogFactory.createSingleButtonDialog(page.getContext(), title, message, page.getResources().getString(2131165209));
        dialog.findViewById(2131559040).setOnClickListener(new HKStockListPageDialogButtonListener(this, dialog));
        // No dismiss listener is set, so closing this dialog triggers nothing else.
        dialog.show();
    }
}
