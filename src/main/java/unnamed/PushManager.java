package unnamed;

import com.evtanix.android.component.push.PushBadgeHelper;

/**
 * Counts the push messages that raised the badge since it was last cleared: each update that shows
 * the badge adds one, clearing it (PushBadgeHelper.clearBadge) starts again from zero.
 */
public class PushManager implements PushBadgeHelper.BadgeUpdateListener {

    private static PushManager instance;

    private int unreadCount;

    private PushManager() {
    }

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
            // The helper reports its current state at once, so a badge already showing counts one.
            PushBadgeHelper.getInstance().addBadgeUpdateListener(instance);
        }
        return instance;
    }

    public int getUnreadMessageCount() {
        return unreadCount;
    }

    @Override
    public void notifyBadgeUpdate(Boolean isShow, Object object) {
        if (isShow != null && isShow.booleanValue()) {
            unreadCount++;
        } else {
            unreadCount = 0;
        }
    }
}
