/*
 * Click handler for the cancel button of the webpage-type dialog: dismissing it triggers that
 * dialog's dismiss logging, then the window is released with no behavior key.
 */
package unnamed;

import android.view.View;

class WeixinPopCancelListener implements View.OnClickListener {
    final SharePopWindow popWindow;

    WeixinPopCancelListener(SharePopWindow popWindow) {
        this.popWindow = popWindow;
    }

    @Override
    public void onClick(View v) {
        this.popWindow.dialog.dismiss();
        this.popWindow.release();
    }
}
