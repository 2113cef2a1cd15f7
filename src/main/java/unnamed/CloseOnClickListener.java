/*
 * Dismisses its dialog on click. The dialog must not be null, because dismiss is called without a
 * check.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.WeiTuoActionbarFrame;

public class CloseOnClickListener implements android.view.View.OnClickListener {
    final WeiTuoActionbarFrame frame;
    final Dialog dialog;

    public CloseOnClickListener(WeiTuoActionbarFrame wf, Dialog dlg) {
        this.frame = wf;
        this.dialog = dlg;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
