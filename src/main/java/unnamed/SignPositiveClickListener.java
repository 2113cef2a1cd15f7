/*
 * Dialog button listener that closes the dialog and posts a frame jump to the owner.
 */
package unnamed;

import android.content.DialogInterface;

//签订协议确定按钮监听器。
class SignPositiveClickListener implements DialogInterface.OnClickListener {
    final SignAgreementDialogTask task;

    SignPositiveClickListener(SignAgreementDialogTask task) {
        this.task = task;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With a null dialog nothing happens, and no jump is made.
        if(dialog!=null){
            dialog.dismiss();
            // Posting makes the jump run after this click callback returns.
            task.owner.post(new PostActionTask(this));
        }
    }
}
