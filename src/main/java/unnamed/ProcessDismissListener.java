/*
 * Links dismissal of the process dialog to OneKeyApplyManager.reset, so any close ends the request
 * and clears the batch.
 */
package unnamed;

import android.content.DialogInterface;

class ProcessDismissListener implements DialogInterface.OnDismissListener {
    
    final OneKeyApplyManager manager;
    
    ProcessDismissListener(OneKeyApplyManager manager) {
        this.manager = manager;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        manager.reset();
    }
}
