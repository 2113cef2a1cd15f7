/*
 * Dismisses the dialog whose button was clicked; the which argument is ignored, so the same
 * handler works for any button.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.aqgl.SafetyManagementSzylxx;

public class DialogCancelClickListener2 implements DialogInterface.OnClickListener
{
    final SafetyManagementSzylxx asmi;
    public DialogCancelClickListener2(SafetyManagementSzylxx safetyManagementSzylxx){
        this.asmi = safetyManagementSzylxx;
    }
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
