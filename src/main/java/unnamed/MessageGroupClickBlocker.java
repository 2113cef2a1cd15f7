/*
 * Group click listener that returns true for every tap, consuming it so the ExpandableListView
 * does not expand or collapse groups on click.
 */
package unnamed;

import android.view.View;
import android.widget.ExpandableListView;

import com.evtanix.android.component.MessageCenterNew;

public class MessageGroupClickBlocker implements ExpandableListView.OnGroupClickListener {
    final MessageCenterNew messageCenter;

    public MessageGroupClickBlocker(MessageCenterNew messageCenterNew) {
        this.messageCenter = messageCenterNew;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }
}
