/*
 * Runnable that, when run, copies the TableHeader's current title into its title view with no
 * fallback for a null or empty title.
 */
package unnamed;

import com.evtanix.android.component.TableHeader;

public class TableHeaderTitleRefreshRunnable implements Runnable {
    final TableHeader tableHeader;

    public TableHeaderTitleRefreshRunnable(TableHeader tableHeader) {
        this.tableHeader = tableHeader;
    }

    @Override
    public void run() {
        TableHeader.getTitleView(tableHeader).setText(TableHeader.getTitle(tableHeader));
    }
}
