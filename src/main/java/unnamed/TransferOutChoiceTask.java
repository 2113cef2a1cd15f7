/*
 * Shows a single-choice dialog of the page's transfer-out fund names with the current choice
 * preselected. Item taps and the cancel button both go to the page's transfer-out listener, which
 * must tell them apart by the which value.
 */
package unnamed;

import android.app.AlertDialog;

import com.evtanix.android.weituo.kfsjj.KFSJJjjzh;

public class TransferOutChoiceTask implements Runnable {
    final KFSJJjjzh page;

    public TransferOutChoiceTask(KFSJJjjzh page) {
        this.page = page;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.page.getContext());
        builder.setTitle("请选择转出基金");
        builder.setSingleChoiceItems(KFSJJjjzh.getOutFundNames(this.page), KFSJJjjzh.getOutFundChoice(this.page), KFSJJjjzh.getOutFundListener(this.page));
        builder.setNegativeButton("取消", KFSJJjjzh.getOutFundListener(this.page));
        builder.show();
    }
}
