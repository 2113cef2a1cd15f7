/*
 * Base for holders of data items looked up by int id. Subclasses supply lookup, the map view,
 * adding and refresh. This class keeps a dirty flag and a public loaded flag, plus static helpers
 * for file names, sequential ids and same-day checks.
 */
package unnamed;

import com.evtanix.android.weituo.data.AbsWTDataItem;

import java.util.Calendar;
import java.util.Map;

public abstract class AbstractWTDataHolder {
    protected static int counter = 0;
    protected boolean dirty;
    public boolean loaded = false;

    public abstract AbsWTDataItem getItem(int id);

    public abstract Map<Integer, AbsWTDataItem> getItemMap(boolean includePortfolio);

    public abstract void addItem(AbsWTDataItem item);

    public abstract void refresh();

    public void markDirty() {
        this.dirty = true;
    }

    /**
     * Joins the parts in the order prefix, model, extra, seed. For example ("k", 3, "m", "x")
     * gives "k_m_x_3.dat". A null prefix returns null, while other null parts appear as the text
     * "null".
     */
    public static String buildFileName(String keyPrefix, int seed, String modelName, String extra) {
        return (keyPrefix == null) ? null : (keyPrefix + "_" + modelName + "_" + extra + "_" + seed + ".dat");
    }

    /**
     * Returns the counter's value before the increment, so the first call yields 0 and the next
     * yields 1. Being synchronized on the class, concurrent callers never get the same value.
     */
    public static synchronized int nextId() {
        int i;
        i = counter;
        counter = i + 1;
        return i;
    }

    /**
     * Reads year, month and day for the current moment, then for millis. Both readings use the
     * default time zone and calendar from Calendar.getInstance.
     */
    public static boolean isSameDay(long millis) {
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH);
        int day = now.get(Calendar.DAY_OF_MONTH);

        // The same Calendar is reused, which is fine only because the current date fields were
        // already copied out above.
        now.setTimeInMillis(millis);
        int otherYear = now.get(Calendar.YEAR);
        int otherMonth = now.get(Calendar.MONTH);
        int otherDay = now.get(Calendar.DAY_OF_MONTH);

        return year == otherYear && month == otherMonth && day == otherDay;
    }
}
