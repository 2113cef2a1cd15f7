/*
 * Restores the SafetyManagementSzylxx screen after a dialog closes. Reached through the listener's
 * asmi field, it shows the content layout, hides the result layout, clears the application's last
 * tab name and then calls request.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.aqgl.SafetyManagementSzylxx;
import com.evtanix.plat.android.HexinApplication;

class DialogVisibilityRunnable implements  Runnable{
    final DialogDismissPostListener owner;
    DialogVisibilityRunnable(DialogDismissPostListener dialogDismissPostListener){
        this.owner = dialogDismissPostListener;
    }
    @Override
    public void run()
    {
        SafetyManagementSzylxx.getContentLayout(owner.asmi).setVisibility(
                View.VISIBLE);

        SafetyManagementSzylxx.getResultLayout(owner.asmi).setVisibility(
                View.GONE);
        ((HexinApplication) owner.asmi.getContext()
                .getApplicationContext()).setLastTabName(null);
        owner.asmi.request();

    }
}
