/*
 * Runnable that shows a single-choice dialog asking the user to choose a fund company, listing the
 * page's fund names with the current index checked.
 */
package unnamed;

import android.app.AlertDialog;

import com.evtanix.android.weituo.kfsjj.KFSJJdqde;

public class ShowFundCompanyPickerTask implements Runnable {
    
    final KFSJJdqde owner;
    
    public ShowFundCompanyPickerTask(KFSJJdqde page) {
        owner = page;
    }
    
    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.getContext());
        builder.setTitle("请选择基金公司");
        // toArray copies the list when the dialog is shown, so later changes to the list do not
        // affect an open dialog.
        builder.setSingleChoiceItems(
                owner.fundNames.toArray(new CharSequence[owner.fundNames.size()]),
                KFSJJdqde.getFundNameIndex(owner),
                KFSJJdqde.getFundNameListener(owner));
        // The same listener handles both picks and Cancel.
        builder.setNegativeButton("取消", KFSJJdqde.getFundNameListener(owner));
        builder.show();
    }
}
