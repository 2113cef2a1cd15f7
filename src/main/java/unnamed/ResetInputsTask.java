/*
 * Writes any pending out-fund value and minimum amount into their views, then empties the
 * transfer-in code, value and name fields.
 */
package unnamed;

import com.evtanix.android.weituo.kfsjj.KFSJJjjzh;

public class ResetInputsTask implements Runnable {
    final KFSJJjjzh page;

    public ResetInputsTask(KFSJJjjzh page) {
        this.page = page;
    }

    @Override
    public void run() {
        // Each pending value is used once and then nulled, so a later run won't write it again;
        // null leaves the view's text as it is.
        if (this.page.zhuanChuFundValue != null) {
            KFSJJjjzh.getOutValueView(this.page).setText(this.page.zhuanChuFundValue);
            this.page.zhuanChuFundValue = null;
        }
        if (this.page.leastCovertAmountValue != null) {
            KFSJJjjzh.getMinAmountView(this.page).setText(this.page.leastCovertAmountValue);
            this.page.leastCovertAmountValue = null;
        }
        KFSJJjjzh.getInCodeInput(this.page).setText("");
        KFSJJjjzh.getInValueView(this.page).setText("");
        KFSJJjjzh.getInNameView(this.page).setText("基金名称");
    }
}
