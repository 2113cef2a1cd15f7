/*
 * Orders EntryListQs entry items by position, smallest first; arguments of any other type throw
 * ClassCastException.
 */
package unnamed;

import com.evtanix.android.component.firstpage.qs.EntryListQs;

import java.util.Comparator;

/**
 * 用于QsEntryList的item排序，按position升序
 * 
 */
public class EntryComparator implements Comparator {

    final EntryListQs qs;

    /**
     * @param qs
     */
    public EntryComparator(EntryListQs qs) {
        this.qs = qs;
    }

    @Override
    public int compare(Object objectL, Object objectR) {
        return compareEntries((EntryListQs.EntryItem) objectL, (EntryListQs.EntryItem) objectR);
    }

    public int compareEntries(EntryListQs.EntryItem p1, EntryListQs.EntryItem p2) {
        // Comparing rather than subtracting avoids overflow: position Integer.MIN_VALUE against 1
        // gives -1, where subtraction would wrap to a positive number.
        return p1.position < p2.position ? -1 : p1.position == p2.position ? 0 : 1;
    }

}
