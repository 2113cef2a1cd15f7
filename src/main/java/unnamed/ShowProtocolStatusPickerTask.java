/*
 * Runnable that shows a single-choice dialog asking the user to pick a protocol status, listing
 * the page's agreement statuses with the current index checked.
 */
package unnamed;

import android.app.AlertDialog;

import com.evtanix.android.weituo.kfsjj.KFSJJdqde;

public class ShowProtocolStatusPickerTask implements Runnable {
    
    final KFSJJdqde owner;
    
    public ShowProtocolStatusPickerTask(KFSJJdqde page) {
        owner = page;
    }
    
    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.getContext());
        builder.setTitle("请选择协议状态");
        // The list is copied to an array when the dialog is shown, so later changes to the list do
        // not affect it.
        builder.setSingleChoiceItems(
                owner.agreementStatuses.toArray(new CharSequence[owner.agreementStatuses.size()]),
                KFSJJdqde.getAgreementStatusIndex(owner),
                KFSJJdqde.getAgreementStatusListener(owner));
        // The same listener handles both picks and Cancel.
        builder.setNegativeButton("取消", KFSJJdqde.getAgreementStatusListener(owner));
        builder.show();
    }
}
