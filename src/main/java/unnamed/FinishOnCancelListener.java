/*
 * Finishes the logo activity whenever its dialog is cancelled, for example with the back key.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.plat.android.AndroidLogoActivity;

public class FinishOnCancelListener implements DialogInterface.OnCancelListener {

    final AndroidLogoActivity activity;

    public FinishOnCancelListener(AndroidLogoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        this.activity.finish();
    }

}
