/*
 * Runnable that shows the TableHeader's title in its title view, or the default title when the
 * title is null or empty.
 */
package unnamed;

import com.evtanix.android.component.TableHeader;

public class TableHeaderFallbackRunnable implements Runnable {
    final TableHeader tableHeader;

    public TableHeaderFallbackRunnable(TableHeader tableHeader) {
        this.tableHeader = tableHeader;
    }

    @Override
    public void run() {
        // Example: a title of "" falls through to the default title, but " " does not, because
        // only length zero counts as empty.
        if (TableHeader.getTitle(tableHeader) != null && TableHeader.getTitle(tableHeader).length() != 0) {
            TableHeader.getTitleView(tableHeader).setText(TableHeader.getTitle(tableHeader));
        } else {
            TableHeader.getTitleView(tableHeader).setText(TableHeader.getDefaultTitle(tableHeader));
        }
    }
}
