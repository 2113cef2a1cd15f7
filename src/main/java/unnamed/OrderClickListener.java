/*
 * Positive button of the purchase dialog. It branches on the fragment's action type, then logs the
 * same event for every type, including types that match no branch.
 */
package unnamed;

import com.evtanix.util.HexinCBASUtil;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.action.EQAction;
import android.content.DialogInterface;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.HexinUtils;

class OrderClickListener
    implements android.content.DialogInterface.OnClickListener {
    final BuyDialogFragment owner;
    OrderClickListener(BuyDialogFragment buydialogfragment) {
        owner = buydialogfragment;
    }
    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        // Type 0 opens frame 2055 with the second code as its param. Type 1 sends an SMS from the
        // first stored content to the first stored number, so both vectors need an entry at index
        // 0. Type 4 shows ServiceChoiceDialog under the tag "dialog".
        if (owner.actionType == 0) {
            Object obj = new EQGotoFrameAction(1, 2055);
            EQGotoParam actionparam = new EQGotoParam(19, null);
            actionparam.setValue((Object) owner.codeAt(1));
            ((EQAction) (obj)).setParam(actionparam);
            MiddlewareProxy.executorAction(((EQAction) (obj)));
        } else
        if (1 == owner.actionType) {
            String s = (String)owner.smsContents.get(0);
            Object obj1 = (String)owner.smsNumbers.get(0);
            HexinUtils.sendMessageForResult(owner.getActivity(), ((String) (obj1)), HexinUtils.formatSMSCMD(s), 0);
        } else
        if (4 == owner.actionType) {
            owner.new ServiceChoiceDialog().show(owner.getFragmentManager(), "dialog");
        }
        HexinCBASUtil.logEvent("woyaodinggou");
        return;
    }
}
