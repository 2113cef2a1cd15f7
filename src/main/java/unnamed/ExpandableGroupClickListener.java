/*
 * Toggles one group of the ExpandablePage's list on click, reports the new expanded state to the
 * page and then re-requests data.
 */
package unnamed;

import android.view.View;
import android.widget.ExpandableListView;

import com.evtanix.android.component.hangqing.ExpandablePage;

/**
 * Click listener for ExpandablePage.
 * Handles group expand/collapse and triggers data refresh.
 */
public class ExpandableGroupClickListener implements android.widget.ExpandableListView.OnGroupClickListener {
    final ExpandablePage page;

    public ExpandableGroupClickListener(ExpandablePage page) {
        this.page = page;
    }

    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Toggling needs both the icon flag and loaded data; otherwise the click does nothing.
        if (page.isShowIcon() && page.hasData()) {
            if (!page.listView.isGroupExpanded(groupPosition)) {
                page.listView.expandGroup(groupPosition);
                page.onStateChanged(true, groupPosition);
            } else {
                page.listView.collapseGroup(groupPosition);
                page.onStateChanged(false, groupPosition);
            }
            // Data is refreshed after every toggle, whichever direction.
            page.refreshData2(false, true);
        }
        // Returning true consumes the click in every case, so the list's own expand and collapse
        // handling never runs.
        return true;
    }
}
