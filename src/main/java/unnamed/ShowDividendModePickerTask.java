/*
 * Runnable that shows a single-choice dialog asking the user to pick a dividend mode, built from
 * the owner's mode list, with the current mode index checked.
 */
package unnamed;

import android.app.AlertDialog;

import com.evtanix.android.weituo.kfsjj.KFSJJfhsz;

public class ShowDividendModePickerTask implements Runnable {
    
    final KFSJJfhsz owner;
    
    public ShowDividendModePickerTask(KFSJJfhsz page) {
        owner = page;
    }
    
    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.getContext());
        builder.setTitle("请选择分红方式");
        builder.setSingleChoiceItems(KFSJJfhsz.getDividendModes(owner),
                KFSJJfhsz.getDividendModeIndex(owner),
                KFSJJfhsz.getDividendModeListener(owner));
        // The same listener receives both item taps and the Cancel button.
        builder.setNegativeButton("取消", KFSJJfhsz.getDividendModeListener(owner));
        builder.show();
    }
}
