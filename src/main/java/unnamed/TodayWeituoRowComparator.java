/*
 * Orders TodayWeituo rows by the text of one column, case-insensitively and in descending order.
 */
package unnamed;

import com.evtanix.android.weituo.component.TodayWeituo;

import java.util.Comparator;

public class TodayWeituoRowComparator implements Comparator<Object> {
	final int column;
	final TodayWeituo weituo;

	public TodayWeituoRowComparator(TodayWeituo todayWeituo, int i) {
		this.weituo = todayWeituo;
		this.column = i;
	}

	@Override
	public int compare(Object obj1, Object obj2) {
		TodayWeituo.Row row1 = (TodayWeituo.Row) obj1;
		TodayWeituo.Row row2 = (TodayWeituo.Row) obj2;
		// Negating reverses compareToIgnoreCase; for example, "b" sorts before "A".
		return 0 - row1.cells[this.column].compareToIgnoreCase(row2.cells[this.column]);
	}
}
