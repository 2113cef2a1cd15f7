/*
 * Click handler for the cancel button of the image-text dialog: it dismisses the dialog, then
 * releases the owning window's data and context, recording no behavior key.
 */
package unnamed;

import android.view.View;

class CompactPopCancelListener implements View.OnClickListener {
    final SharePopWindow popWindow;

    CompactPopCancelListener(SharePopWindow popWindow) {
        this.popWindow = popWindow;
    }

    @Override
    public void onClick(View v) {
        this.popWindow.dialog.dismiss();
        this.popWindow.release();
    }
}
