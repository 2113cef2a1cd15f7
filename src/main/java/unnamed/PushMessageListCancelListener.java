/*
 * Negative-button listener for the dialog that PushMessageListHandler builds on message 1; a click
 * only dismisses that dialog.
 */
package unnamed;

import android.content.DialogInterface;

class PushMessageListCancelListener implements DialogInterface.OnClickListener {

    final PushMessageListHandler handler;

    PushMessageListCancelListener(PushMessageListHandler handler) {
        
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        
        dialog.dismiss();
    }
}
