package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.hkstock.ComBehaviourDeclare;

/**
 * However the resubmit notice closes, the declaration's submit button, locked while its request
 * was out, can be pressed again.
 */
public class DeclareNoticeDismissListener implements DialogInterface.OnDismissListener {

    final ComBehaviourDeclare page;

    public DeclareNoticeDismissListener(ComBehaviourDeclare page) {
        this.page = page;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        ComBehaviourDeclare.getSubmitButton(this.page).setClickable(true);
    }
}
