/*
 * Dialog button handler that, for any button, passes MiddlewareProxy an EQGotoActivityAction built
 * with the fixed arguments 1, 0 and false to execute. It does not touch the dialog.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoActivityAction;
import android.content.DialogInterface;

import com.evtanix.android.component.TejiList;
import com.evtanix.middleware.MiddlewareProxy;

public class TejiListRefreshListener  implements DialogInterface.OnClickListener{
    final TejiList tejiList;

    public TejiListRefreshListener(TejiList tejiList) {
        this.tejiList = tejiList;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MiddlewareProxy.executorAction((new EQGotoActivityAction(1, 0, false)));
    }
}
