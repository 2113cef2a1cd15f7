package unnamed;

import com.evtanix.util.HexinCBASUtil;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import com.evtanix.android.component.hangqing.qiquan.RollerShaftExpandableListView;

public class RollerShaftGroupClickListener implements ExpandableListView.OnGroupClickListener {
	private final RollerShaftExpandableListView view;
	
	public RollerShaftGroupClickListener(final RollerShaftExpandableListView view) {
		this.view = view;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition,
			long id) {
		String text = RollerShaftExpandableListView.getCallback(this.view).getExpandableItemAdapter().getGroupText(groupPosition);
		String yearMonth = RollerShaftExpandableListView.getCallback(this.view).getYearMonthFromText(text);
		// The expand state is read before toggling, so the event names the action taken: open or
		// close.
		if (!this.view.isGroupExpanded(groupPosition)) {
			// Groups whose text gives no year and month still toggle but log nothing.
			if (!TextUtils.isEmpty(yearMonth)) {
				HexinCBASUtil.logEvent(yearMonth + ".open", true);
			}
			this.view.expandGroup(groupPosition);

		} else {
			if (!TextUtils.isEmpty(yearMonth)) {
				HexinCBASUtil.logEvent(yearMonth + ".close", true);
			}
			this.view.collapseGroup(groupPosition);
		}
		// Returning true marks the click as handled, so the list does not expand or collapse it a
		// second time.
		return true;
	}

}
