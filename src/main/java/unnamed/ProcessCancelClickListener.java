/*
 * Button handler that only dismisses the process dialog; the cleanup runs in the dialog's dismiss
 * listener.
 */
package unnamed;

import android.view.View;

class ProcessCancelClickListener implements View.OnClickListener {

    ProcessCancelClickListener(OneKeyApplyManager manager) {
        this.manager = manager;
    }

    final OneKeyApplyManager manager;
    
    @Override
    public void onClick(View v) {
        manager.processDialog.dismiss();
    }
}
