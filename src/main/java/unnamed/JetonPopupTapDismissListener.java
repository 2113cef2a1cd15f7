/*
 * Tap handler that closes the JetonPopup's popup window, and only when that field is set at tap
 * time.
 */
package unnamed;

import android.view.View;

class JetonPopupTapDismissListener implements View.OnClickListener {

    final JetonPopup popup;

    JetonPopupTapDismissListener(JetonPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        if (popup.popup != null) {
            this.popup.popup.dismiss();
        }
    }

}
