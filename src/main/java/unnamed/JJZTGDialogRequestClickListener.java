/*
 * DialogInterface button handler that sends the owner a middleware request carrying the fixed text
 * reqtype=262144, then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.kfsjj.JJZTG;
import com.evtanix.middleware.MiddlewareProxy;

public class JJZTGDialogRequestClickListener implements DialogInterface.OnClickListener{
    JJZTG owner;

    public JJZTGDialogRequestClickListener(JJZTG owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String sb = new String();
        sb += "reqtype=262144";
        // Same codes as JJZTGConfirmClickListener, but with this text instead of null.
        MiddlewareProxy.request(3628, 21798, owner.getInstanceId(), sb);
        dialog.dismiss();
    }
}
