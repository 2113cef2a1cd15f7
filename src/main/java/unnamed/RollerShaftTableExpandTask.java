/*
 * Runnable that applies ranking data to the roller shaft table, expands group 0 only on the first
 * load, and then tells the item adapter that its data changed.
 */
package unnamed;

import com.evtanix.android.component.hangqing.qiquan.RollerShaftTable;

public class RollerShaftTableExpandTask implements Runnable {
	private final RollerShaftTable table;
	private final RankingData data;

	public RollerShaftTableExpandTask(final RollerShaftTable table, final RankingData data) {
		this.table = table;
		this.data = data;
	}

	@Override
	public void run() {
		RollerShaftTable.applyData(table, data);
		// The flag is cleared after the first expansion, so later loads leave group 0 as it is.
		if (RollerShaftTable.isFirstLoad(table) == true) {
			RollerShaftTable.getExpandableListView(table).expandGroup(0);
			RollerShaftTable.setFirstLoad(table, false);
		}
		RollerShaftTable.getItemAdapter(table).notifyDataSetChanged();
		
	}
}
