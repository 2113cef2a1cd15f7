/*
 * Forwards each child click in the expandable list to the table's onExpandableListViewItemClick,
 * with the same list, view, group and child positions and id.
 */
package unnamed;

import android.view.View;
import android.widget.ExpandableListView;

import com.evtanix.android.component.ColumnDragableExpandableListViewTable;

public class ColumnTableChildClickListener implements ExpandableListView.OnChildClickListener {

    final ColumnDragableExpandableListViewTable table;

    public ColumnTableChildClickListener(ColumnDragableExpandableListViewTable columndragableexpandablelistviewtable) {
        table = columndragableexpandablelistviewtable;
    }

    @Override
    public boolean onChildClick(ExpandableListView expandablelistview, View view, int i, int j, long l) {
        table.onExpandableListViewItemClick(expandablelistview, view, i, j, l);
        // Returning true marks the click as handled, so the ExpandableListView runs no default
        // child-click handling.
        return true;
    }
}
