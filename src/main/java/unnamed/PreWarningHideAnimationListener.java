/*
 * Animation listener whose end callback tears down the open edit panel. It hides the panel and its
 * child view with the 0x7f0d0143 id, clears the current and last panel references, sets the
 * selected index to -1 and resets the pending input to a new two-element array.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.evtanix.android.component.CheckPreWarningListView;

public class PreWarningHideAnimationListener implements Animation.AnimationListener {

    final CheckPreWarningListView view;

    public PreWarningHideAnimationListener(CheckPreWarningListView checkPreWarningListView) {
        view = checkPreWarningListView;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        CheckPreWarningListView.getEditPanel(view).setVisibility(View.GONE);
        CheckPreWarningListView.getEditPanel(view).findViewById(0x7f0d0143).setVisibility(View.GONE);
        // Both hides go through getEditPanel, so they must run before the panel reference is
        // cleared here.
        CheckPreWarningListView.setEditPanel(view, null);
        CheckPreWarningListView.setLastEditPanel(view, (LinearLayout) null);
        CheckPreWarningListView.setSelectedIndex(view, -1);
        CheckPreWarningListView.setPendingInput(view, new String[2]);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
