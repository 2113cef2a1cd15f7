/*
 * Orders PushMessageItem objects by info.timestamp, newest first, for sorting MessageCenterNew's
 * messages; the stored MessageCenterNew is never read.
 */
package unnamed;

import com.evtanix.android.component.push.PushMessageList.PushMessageItem;
import com.evtanix.android.component.MessageCenterNew;

import java.util.Comparator;

public class MessageComparator implements Comparator {
    final MessageCenterNew messageCenter;

    public MessageComparator(MessageCenterNew messageCenterNew) {
        this.messageCenter = messageCenterNew;
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        // Both arguments must be PushMessageItem, or the cast throws.
        return compareTime((PushMessageItem) obj1, (PushMessageItem) obj2);
    }

    // Newer messages sort first.
    public int compareTime(PushMessageItem message1, PushMessageItem message2) {
        // With timestamps 5 and 9, compareTime returns 1, so 9 sorts ahead; equal times give 0.
        // Comparing rather than subtracting keeps large values from overflowing.
        if (message1.info.timestamp < message2.info.timestamp) {
            return 1;
        }
        if (message1.info.timestamp > message2.info.timestamp) {
            return -1;
        }
        return 0;
    }
}
