/*
 * Dialog button handler that opens protocol signing on the owner page, then cancels the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.otc.OTCRiskTest;

/**
 * 跳转到协议签署并关闭对话框
 */
public class RiskProtocolSignListener implements android.content.DialogInterface.OnClickListener {

    final OTCRiskTest owner;

    public RiskProtocolSignListener(OTCRiskTest owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.gotoProtocolSign();
        // Cancel rather than dismiss, so any cancel listener set on the dialog also fires.
        dialog.cancel();
    }
}
