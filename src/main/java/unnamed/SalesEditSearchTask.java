/*
 * Runnable that filters the sales list by handing the edit field's current text to the list view's
 * changeSalesList.
 */
package unnamed;

import com.evtanix.android.component.SalesEdit;

public class SalesEditSearchTask implements Runnable {
    final SalesEdit edit;

    public SalesEditSearchTask(SalesEdit salesEdit) {
        this.edit = salesEdit;
    }

    @Override
    public void run() {
        SalesEdit.getSalesListView(this.edit).changeSalesList(this.edit.getText().toString());
    }
}
