/*
 * Animation listener that records the current edit panel as the last edit panel when the show
 * animation starts. The end and repeat callbacks do nothing. PreWarningHideAnimationListener later
 * clears that reference.
 */
package unnamed;

import android.view.animation.Animation;

import com.evtanix.android.component.CheckPreWarningListView;

public class PreWarningShowAnimationListener implements Animation.AnimationListener {

    final CheckPreWarningListView view;

    public PreWarningShowAnimationListener(CheckPreWarningListView checkPreWarningListView) {
        view = checkPreWarningListView;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        CheckPreWarningListView.setLastEditPanel(view, CheckPreWarningListView.getEditPanel(view));
    }
}
