/*
 * Forwards the popup's dismissal to the view's dismiss callback, passing the view itself, and does
 * nothing when no callback is set.
 */
package unnamed;

import android.widget.PopupWindow;

import com.evtanix.android.component.JetonView;

/**
 * Dismiss listener for JetonView popup window.
 */
public class JetonViewDismissListener implements PopupWindow.OnDismissListener {

    final JetonView jetonView;

    public JetonViewDismissListener(JetonView jetonView) {
        this.jetonView = jetonView;
    }

    @Override
    public void onDismiss() {
        if (JetonView.getDismissCallback(jetonView) != null) {
            JetonView.getDismissCallback(jetonView).onDismiss(jetonView);
        }
    }
}
