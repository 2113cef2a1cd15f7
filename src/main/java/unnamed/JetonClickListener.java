/*
 * Tapping the center chip closes the popup window first, then asks the host controller to show the
 * jeton view.
 */
package unnamed;

import android.view.View;

class JetonClickListener implements View.OnClickListener {

    final JetonPopup popup;

    JetonClickListener(JetonPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View arg0) {
        this.popup.popup.dismiss();
        this.popup.host.showJetonView();
    }

}
