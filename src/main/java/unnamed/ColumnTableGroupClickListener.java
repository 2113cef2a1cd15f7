/*
 * Group click handler that opens or closes a group itself and reports the new state to the table.
 * It does this only while isGroupClickEnabled returns true.
 */
package unnamed;

import android.view.View;
import android.widget.ExpandableListView;

import com.evtanix.android.component.ColumnDragableExpandableListViewTable;

public class ColumnTableGroupClickListener implements ExpandableListView.OnGroupClickListener {

    final ColumnDragableExpandableListViewTable table;

    public ColumnTableGroupClickListener(ColumnDragableExpandableListViewTable columndragableexpandablelistviewtable) {
        table = columndragableexpandablelistviewtable;
    }

    @Override
    public boolean onGroupClick(ExpandableListView expandablelistview, View view, int i, long l) {
        if (table.isGroupClickEnabled()) {
            // Each click flips the group: a collapsed group is expanded and reported with true,
            // and an expanded group is collapsed and reported with false.
            if (!ColumnDragableExpandableListViewTable.getExpandableListView(table).isGroupExpanded(i)) {
                ColumnDragableExpandableListViewTable.getExpandableListView(table).expandGroup(i);
                table.onGroupExpandChanged(true, i);
            } else {
                ColumnDragableExpandableListViewTable.getExpandableListView(table).collapseGroup(i);
                table.onGroupExpandChanged(false, i);
            }
        }
        // Returning true in every case suppresses the list's own toggling, so a click does nothing
        // while group clicks are disabled, and no double toggle happens while they are enabled.
        return true;
    }
}
