/*
 * Runnable that, when run, puts the TableHeader's alternate title into its title view.
 */
package unnamed;

import com.evtanix.android.component.TableHeader;

public class TableHeaderAltTextRunnable implements Runnable {
    final TableHeader tableHeader;

    public TableHeaderAltTextRunnable(TableHeader tableHeader) {
        this.tableHeader = tableHeader;
    }

    @Override
    public void run() {
        TableHeader.getTitleView(tableHeader).setText(TableHeader.getAltTitle(tableHeader));
    }
}
