/*
 * Shows a single-choice dialog of the page's fee modes with the page's current choice preselected.
 * Item taps and the cancel button both go to the page's fee-mode listener, which tells them apart
 * by the which value; cancel sends a negative button constant.
 */
package unnamed;

import android.app.AlertDialog;

import com.evtanix.android.weituo.kfsjj.KFSJJjjzh;

public class FeeModeChoiceTask implements Runnable {
    final KFSJJjjzh page;

    public FeeModeChoiceTask(KFSJJjjzh page) {
        this.page = page;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.page.getContext());
        builder.setTitle("请选择收费方式");
        builder.setSingleChoiceItems(KFSJJjjzh.getFeeModes(this.page), KFSJJjjzh.getFeeModeChoice(this.page), KFSJJjjzh.getFeeModeListener(this.page));
        builder.setNegativeButton("取消", KFSJJjjzh.getFeeModeListener(this.page));
        builder.show();
    }
}
