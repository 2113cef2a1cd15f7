/*
 * Click listener that, when its dialog is non-null, tells the screen to reset and then dismisses
 * the dialog. With a null dialog the click does nothing at all.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.rzrq.RzrqZjhk;

public class RzrqZjhkConfirmListener implements View.OnClickListener {

    final RzrqZjhk zjhk;
    final Dialog dialog;

    public RzrqZjhkConfirmListener(RzrqZjhk zjhk, Dialog dialog) {
        this.zjhk = zjhk;
        this.dialog = dialog;
    }

    public void onClick(View v)
    {
        if(dialog != null)
        {
            RzrqZjhk.triggerReset(zjhk);
            dialog.dismiss();
        }
    }
}
