/*
 * Runnable that shows a single-choice dialog asking the user to choose a fund, listing the page's
 * fund names with the current fund index checked.
 */
package unnamed;

import android.app.AlertDialog;

import com.evtanix.android.weituo.kfsjj.KFSJJfhsz;

public class ShowFundPickerTask implements Runnable {
    
    final KFSJJfhsz owner;
    
    public ShowFundPickerTask(KFSJJfhsz page) {
        owner = page;
    }
    
    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.getContext());
        builder.setTitle("请选择基金");
        builder.setSingleChoiceItems(KFSJJfhsz.getFundNames(owner),
                KFSJJfhsz.getFundIndex(owner),
                KFSJJfhsz.getFundListener(owner));
        // The same listener serves both item picks and the Cancel button.
        builder.setNegativeButton("取消", KFSJJfhsz.getFundListener(owner));
        builder.show();
    }
}
