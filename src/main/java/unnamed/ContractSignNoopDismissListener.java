/*
 * Dismiss listener with an empty onDismiss, so closing the dialog runs no page logic. The sign
 * page reference is stored but never read.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.yhlc.YhlcContractSign;

/**
 * 对话框空消失监听器（什么都不做）。
 */
public class ContractSignNoopDismissListener implements DialogInterface.OnDismissListener {
    final YhlcContractSign sign;

    /**
     * 构造监听器。
     *
     * @param sign 所属签约页面
     */
    public ContractSignNoopDismissListener(YhlcContractSign sign) {
        this.sign = sign;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
