/*
 * Posted by HoldingCodeWatcher after a held fund matches. It shows that holding's name as the out
 * fund name, clears every transfer-in choice and sets the fee-mode index back to 0.
 */
package unnamed;

import com.evtanix.android.weituo.kfsjj.KFSJJjjzh;

class ResetFundViewTask implements Runnable {
    final HoldingCodeWatcher watcher;

    ResetFundViewTask(HoldingCodeWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public void run() {
        // Reads the selected holding, which the watcher sets before posting this task.
        KFSJJjjzh.getOutNameView(this.watcher.page).setText(KFSJJjjzh.HoldingInfo.getName(KFSJJjjzh.getSelectedHolding(this.watcher.page)));
        KFSJJjjzh.getInNameView(this.watcher.page).setText("基金名称");
        KFSJJjjzh.setInFundIndex(this.watcher.page, 0);
        KFSJJjjzh.setSelectedInFund(this.watcher.page, null);
        KFSJJjjzh.getInCodeInput(this.watcher.page).setText("");
        KFSJJjjzh.setFeeModeIndex(this.watcher.page, 0);
        // Under source 1 the holding already supplied the fee modes, so the first one is shown.
        // Otherwise the list is dropped until a transfer-in fund supplies it.
        if (KFSJJjjzh.getFeeModeSource(this.watcher.page) == 1) {
            KFSJJjjzh.getFeeModeView(this.watcher.page).setText(KFSJJjjzh.getFeeModes(this.watcher.page)[0]);
            return;
        }
        KFSJJjjzh.setFeeModes(this.watcher.page, null);
        KFSJJjjzh.getFeeModeView(this.watcher.page).setText("");
    }
}
