/*
 * Dismisses the jeton popup's window when the view it is attached to is tapped.
 */
package unnamed;

import android.view.View;

class CloseListener implements View.OnClickListener {

    final JetonPopup popup;

    CloseListener(JetonPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View arg0) {
        this.popup.popup.dismiss();
    }

}
