package unnamed;

import android.view.View;

import com.evtanix.android.component.JetonView;

/**
 * Click listener for JetonView that dismisses the popup window.
 */
public class JetonViewClickListener implements View.OnClickListener {

    final JetonView jetonView;

    public JetonViewClickListener(JetonView jetonView) {
        this.jetonView = jetonView;
    }

    @Override
    public void onClick(View v) {
        // Dismiss the popup window when tapped
        if (JetonView.getPopupWindow(jetonView) != null) {
            JetonView.getPopupWindow(jetonView).dismiss();
        }
    }
}
