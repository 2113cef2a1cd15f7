/*
 * Runnable that sets the TableHeader's title view text to its current title as is, even when that
 * title is null or empty.
 */
package unnamed;

import com.evtanix.android.component.TableHeader;

public class TableHeaderTitleRunnable implements Runnable {
    final TableHeader tableHeader;

    public TableHeaderTitleRunnable(TableHeader tableHeader) {
        this.tableHeader = tableHeader;
    }

    @Override
    public void run() {
        TableHeader.getTitleView(tableHeader).setText(TableHeader.getTitle(tableHeader));
    }
}
