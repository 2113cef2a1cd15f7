/*
 * View click handler that sends the owner a middleware request, then dismisses the Dialog it was
 * given when that is not null.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.kfsjj.JJZTG;
import com.evtanix.middleware.MiddlewareProxy;

public class JJZTGRequestClickListener implements View.OnClickListener {
    JJZTG owner;
    Dialog mDialog;

    public JJZTGRequestClickListener(JJZTG owner, Dialog dialog) {
        this.owner = owner;
        mDialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Nothing is appended, so the request text is an empty string rather than null.
        StringBuffer sb = new StringBuffer();
        MiddlewareProxy.request(3628, 22011, owner.getInstanceId(), sb.toString());
        if(mDialog != null) {
            mDialog.dismiss();
        }
    }
}
