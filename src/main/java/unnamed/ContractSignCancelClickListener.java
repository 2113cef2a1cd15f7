/*
 * Dialog button handler for the contract sign page. It hides the title bar's right view only while
 * the page is at step 0, and it does not dismiss the dialog itself.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

import com.evtanix.android.weituo.yhlc.YhlcContractSign;

/**
 * 对话框按钮监听器，处于第一步时隐藏标题栏中的视图。
 */
public class ContractSignCancelClickListener implements DialogInterface.OnClickListener {
    final YhlcContractSign sign;

    /**
     * 构造监听器。
     *
     * @param sign 所属签约页面
     */
    public ContractSignCancelClickListener(YhlcContractSign sign) {
        this.sign = sign;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (YhlcContractSign.getStep(sign) == 0) {
            // INVISIBLE keeps the view's layout space, unlike GONE, so the title bar does not
            // reflow.
            sign.titleBarStruct.getRightView().setVisibility(View.INVISIBLE);
        }
    }
}
