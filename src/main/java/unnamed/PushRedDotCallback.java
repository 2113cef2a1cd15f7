package unnamed;

import android.os.Handler;
import android.view.View;

import com.evtanix.android.view.BadgeView;
import com.evtanix.plat.android.Hexin;

/**
 * Shows or hides the red mark on the main activity's first tab as the message centre's mark comes
 * and goes.
 */
public class PushRedDotCallback implements LoginStateManager.DataChangeListener {

    final Hexin hexin;

    public PushRedDotCallback(Hexin hexin) {
        this.hexin = hexin;
    }

    @Override
    public void notifyBadgeUpdate(final Boolean hasBadge, Object data) {
        Handler handler = Hexin.getHandler(hexin);
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                BadgeView badgeView = Hexin.getBadgeView(hexin);
                if (badgeView != null) {
                    badgeView.setVisibility(Boolean.TRUE.equals(hasBadge) ? View.VISIBLE : View.GONE);
                }
            }
        });
    }
}
