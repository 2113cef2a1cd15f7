/*
 * Dialog button handler that sends action 3652 carrying the result page's data as a type 6
 * parameter; it does not call dismiss itself.
 */
package unnamed;

import com.evtanix.app.event.param.EQGotoParam;
import android.content.DialogInterface;

import com.evtanix.android.weituo.component.otc.OTCRiskTestResult;

/**
 * 对话框按钮事件，发送Action(3652)并携带结果页数据
 */
public class RiskResultConfirmListener implements android.content.DialogInterface.OnClickListener {

    final OTCRiskTestResult result;

    public RiskResultConfirmListener(OTCRiskTestResult result) {
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        EQGotoParam param = new EQGotoParam(6, result.data);
        ExecutorActions.sendActionWithData(3652, param);
    }
}
