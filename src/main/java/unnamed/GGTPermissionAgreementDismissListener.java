/*
 * On any dismissal of the agreement dialog, this callback navigates to the frame whose id comes
 * from GGTPermissionOpenAgreement.getFunctionId. It passes the agreed flag along as a goto
 * parameter.
 */
package unnamed;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import android.content.DialogInterface;

import com.evtanix.android.weituo.hkstock.GGTPermissionOpenAgreement;
import com.evtanix.middleware.MiddlewareProxy;

public class GGTPermissionAgreementDismissListener
    implements android.content.DialogInterface.OnDismissListener
{
    /**
     * This flag is fixed at construction, so the user's choice must be known when the listener is
     * created, not when the dialog closes.
     */
    final boolean agreed;
    final GGTPermissionOpenAgreement agreement;

    public GGTPermissionAgreementDismissListener(GGTPermissionOpenAgreement ggtpermissionopenagreement, boolean isAgreed)
    {
        agreement = ggtpermissionopenagreement;
        agreed = isAgreed;
    }

    @Override
    public void onDismiss(DialogInterface dialoginterface)
    {
        EQGotoFrameAction actionrequest2 = new EQGotoFrameAction(0, GGTPermissionOpenAgreement.getFunctionId(agreement));
        // Parameter key 18 carries "1" when agreed is true and "0" otherwise.
        EQGotoParam actionparam = new EQGotoParam(18, agreed ? "1" : "0");
        actionrequest2.setParam(actionparam);
        MiddlewareProxy.executorAction(actionrequest2);
    }
}
