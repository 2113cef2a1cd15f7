/*
 * Dialog button handler whose onClick body is empty. A click therefore neither dismisses the
 * dialog here nor touches the stored sign page.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.yhlc.YhlcContractSign;

/**
 * 对话框空操作点击监听器（什么都不做）。
 */
public class ContractSignNoopClickListener implements DialogInterface.OnClickListener {
    final YhlcContractSign sign;

    /**
     * 构造监听器。
     *
     * @param sign 所属签约页面
     */
    public ContractSignNoopClickListener(YhlcContractSign sign) {
        this.sign = sign;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
