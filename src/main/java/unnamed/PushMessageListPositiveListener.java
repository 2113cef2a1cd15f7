/*
 * Positive-button listener for the confirm dialog PushMessageListHandler builds on message 1. It
 * dismisses the dialog first. It then executes a goto-frame action for frame 2710 whose param
 * carries the msgpage_protocal string, read through the list context of the handler's messageList.
 */
package unnamed;

import com.evtanix.plat.android.R;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.action.EQAction;
import android.content.DialogInterface;

import com.evtanix.android.component.push.PushMessageList;
import com.evtanix.middleware.MiddlewareProxy;

class PushMessageListPositiveListener implements DialogInterface.OnClickListener {

    final PushMessageListHandler handler;

    PushMessageListPositiveListener(PushMessageListHandler handler) {
        
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        
        dialog.dismiss();
        EQAction goInit = new EQGotoFrameAction(1, 2710);
        goInit.setParam(new EQGotoParam(0,
                PushMessageList.getListContext(handler.messageList).getResources()
                        .getString(R.string.msgpage_protocal)));
        MiddlewareProxy.executorAction(goInit);
    }
}
