/*
 * Shows a single-choice dialog of the page's transfer-in fund names with the current choice
 * preselected. Item taps and the cancel button both go to the page's transfer-in listener, which
 * tells them apart by the which value.
 */
package unnamed;

import android.app.AlertDialog;

import com.evtanix.android.weituo.kfsjj.KFSJJjjzh;

public class TransferInChoiceTask implements Runnable {
    final KFSJJjjzh page;

    public TransferInChoiceTask(KFSJJjjzh page) {
        this.page = page;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.page.getContext());
        builder.setTitle("请选择转入基金");
        builder.setSingleChoiceItems(KFSJJjjzh.getInFundNames(this.page), KFSJJjjzh.getInFundChoice(this.page), KFSJJjjzh.getInFundListener(this.page));
        builder.setNegativeButton("取消", KFSJJjjzh.getInFundListener(this.page));
        builder.show();
    }
}
