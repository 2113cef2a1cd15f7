/*
 * Dialog button listener for the update prompt on a TztInitActivity. If bQZUpdata is set it kills
 * the app's process; otherwise it calls ChangePage, unless bShowViewFlow is true.
 */
package unnamed;

import android.content.DialogInterface;

import com.zalravel.tzt.android.app.TztInitActivity;

public class UpdateCancelListener implements DialogInterface.OnClickListener {
    final TztInitActivity activity;

    public UpdateCancelListener(TztInitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if(activity.bQZUpdata)
        {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        else
        {
            if(!activity.bShowViewFlow)
            {
                activity.ChangePage();
            }
        }
    }
}
