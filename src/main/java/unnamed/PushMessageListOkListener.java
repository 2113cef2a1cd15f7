/*
 * Listener for the single OK button of the dialog PushMessageListHandler builds on message 2; a
 * click only dismisses that dialog.
 */
package unnamed;

import android.content.DialogInterface;

class PushMessageListOkListener implements DialogInterface.OnClickListener {

    final PushMessageListHandler handler;

    PushMessageListOkListener(PushMessageListHandler handler) {
        
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        
        dialog.dismiss();
    }
}
