/*
 * On confirm, builds a subscription request from row 0 of the owner's source data plus the account
 * id, sends it, then dismisses the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.otc.OTCRgFgd;

/**
 * OTC认购确认按钮监听器：发送认购请求并关闭弹窗
 */
public class OtcConfirmOrderListener implements View.OnClickListener {

    final OTCRgFgd owner;
    final String accountId;
    final Dialog dialog;

    public OtcConfirmOrderListener(OTCRgFgd owner, String accountId, Dialog dialog) {
        this.owner = owner;
        this.accountId = accountId;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // 构建认购请求
        int[] ids = new int[]{36685, 36676, 36725};
        // Values pair with ids by index: 36685 gets column 2631, 36676 gets column 2606 and 36725
        // gets the account id.
        String[] values = new String[]{
            OTCRgFgd.getSourceData(owner).getData(0, 2631),
            OTCRgFgd.getSourceData(owner).getData(0, 2606),
            accountId
        };

        owner.request0(22296, RequestParamFactory.create(ids, values).build());
        dialog.dismiss();
    }
}
