/*
 * Turns the progress dialog's image by -20 degrees about its centre, then queues the dialog's
 * rotate runnable on the dialog's handler 80 ms later, so repeated runs animate it. 18 steps make
 * a full turn in about 1.44 s.
 */
package unnamed;

import com.evtanix.android.weituo.component.HXProgressDialogWithCloseBtn;

/**
 * Runnable that rotates the dialog's progress image
 */
public class ProgressRotateTask implements Runnable {
    final HXProgressDialogWithCloseBtn dialog;

    public ProgressRotateTask(HXProgressDialogWithCloseBtn progressDialog) {
        dialog = progressDialog;
    }

    @Override
    public void run() {
        // With no image view nothing is posted, which ends the chain.
        if (HXProgressDialogWithCloseBtn.getImageView(dialog) != null)
        {
            final android.graphics.Matrix matrix = HXProgressDialogWithCloseBtn.getImageView(dialog)
                    .getImageMatrix();
            matrix.postRotate(-20.0F, ((float) (1.0D * (double) HXProgressDialogWithCloseBtn
                            .getImageView(dialog).getWidth() / 2D)), ((float) (1.0D * (double) HXProgressDialogWithCloseBtn
                            .getImageView(dialog).getHeight() / 2D)));
            // invalidate redraws the view with the changed matrix.
            HXProgressDialogWithCloseBtn.getImageView(dialog).invalidate();
            HXProgressDialogWithCloseBtn.getHandler(dialog).postDelayed(
                    HXProgressDialogWithCloseBtn.getRotateRunnable(dialog), 80L);
        }
    }
}
