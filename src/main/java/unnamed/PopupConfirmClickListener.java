/*
 * Confirm button for the activity's popup: reports the action with choice 1 to DealDialogAction,
 * then dismisses the popup and clears m_pPopupWindow.
 */
package unnamed;

import com.zalravel.tzt.android.base.BaseActivity;

public class PopupConfirmClickListener implements android.view.View.OnClickListener {
    final BaseActivity activity;
    private final int action;
    public PopupConfirmClickListener(BaseActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }
    @Override
    public void onClick(android.view.View v) {
        // This runs before the dismissal, so the handler still sees the popup field set.
        activity.DealDialogAction(action, 1);
        activity.m_pPopupWindow.dismiss();
        activity.m_pPopupWindow = null;
    }
}
