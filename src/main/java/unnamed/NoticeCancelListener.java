package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.hkstock.ComBehaviourDeclare;

/**
 * Cancel of the company-behaviour declaration's resubmit notice: it only closes the dialog.
 */
public class NoticeCancelListener implements View.OnClickListener {

    final ComBehaviourDeclare page;

    final Dialog dialog;

    public NoticeCancelListener(ComBehaviourDeclare page, Dialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
