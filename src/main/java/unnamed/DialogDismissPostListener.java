/*
 * When the dialog is dismissed, hands a DialogVisibilityRunnable to asmi.post, so the screen reset
 * and reload run afterwards, not inside the dismiss callback.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.aqgl.SafetyManagementSzylxx;

public class DialogDismissPostListener implements DialogInterface.OnDismissListener
{
    final SafetyManagementSzylxx asmi;
    public DialogDismissPostListener(SafetyManagementSzylxx safetyManagementSzylxx){
        this.asmi = safetyManagementSzylxx;
    }
    @Override
    public void onDismiss(DialogInterface dialog)
    {
        asmi.post(new DialogVisibilityRunnable(this));

    }

}
