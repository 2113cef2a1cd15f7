/*
 * View click handler that dismisses the Dialog supplied at construction and sends no request; with
 * a null dialog the click has no effect.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.kfsjj.JJZTG;

public class JJZTGDismissClickListener implements View.OnClickListener{
    JJZTG owner;
    Dialog mDialog;

    public JJZTGDismissClickListener(JJZTG owner, Dialog dialog) {
        this.owner = owner;
        mDialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if(mDialog != null) {
            mDialog.dismiss();
        }
    }
}
