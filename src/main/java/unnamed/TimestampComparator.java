/*
 * Comparator that orders Long values ascending and treats a pair as equal when either is null;
 * non-Long elements throw ClassCastException.
 */
package unnamed;

import com.evtanix.android.component.CompanyNoticeContent;

import java.util.Comparator;

public class TimestampComparator implements Comparator
{
    final CompanyNoticeContent content;

    public TimestampComparator(CompanyNoticeContent content)
    {
        this.content = content;
    }

    @Override
    public int compare(Object obj1, Object obj2)
    {
        if (obj1 == null || obj2 == null) return 0;
        return Long.compare(((Long)obj1).longValue(), ((Long)obj2).longValue());
    }
}
