package unnamed;

import android.widget.PopupWindow;

/** Saves the guide state in SharedPreferences when the popup is dismissed. */
class GuidePopupDismissListener implements PopupWindow.OnDismissListener {
    final GuidePopupHelper owner;
    GuidePopupDismissListener(GuidePopupHelper owner) { this.owner = owner; }

    @Override
    public void onDismiss() {
        // This fires on every close, so the guide is recorded as shown even when it is dismissed
        // in code.
        owner.onPopupDismissed();
    }
}
