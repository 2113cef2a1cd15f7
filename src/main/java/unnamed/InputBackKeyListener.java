/*
 * Handles the back key in the popup's text field: if the owning popup is showing, it hides the
 * soft keyboard and then dismisses the popup; otherwise it does nothing.
 */
package unnamed;

import com.evtanix.android.lgt.LgtEditText;

class InputBackKeyListener implements LgtEditText.onBackKeyListener {
    final InputPopupWindow popup;

    InputBackKeyListener(InputPopupWindow inputPopupWindow) {
        popup = inputPopupWindow;
    }

    @Override
    public void onBack() {
        if (popup.owner != null && popup.owner.isShowing()) {
            if (popup.inputEdit != null) {
                popup.setKeyboardVisible(false, popup.inputEdit);
            }
            popup.owner.dismiss();
        }
    }
}
