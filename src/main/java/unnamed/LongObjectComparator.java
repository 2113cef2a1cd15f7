/*
 * Compares objects that must be Long, in ascending order, and treats a null on either side as
 * equal; non-Long arguments throw ClassCastException.
 */
package unnamed;

import com.evtanix.android.component.qs.xinan.JDZMessageContent;

import java.util.Comparator;

public class LongObjectComparator implements Comparator<Object>{

	final JDZMessageContent content;

	public LongObjectComparator(JDZMessageContent content) {
		this.content = content;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		if (lhs == null || rhs == null)
			return 0;
		else {
			return ((Long) lhs).compareTo((Long) rhs);
		}
	}
}
