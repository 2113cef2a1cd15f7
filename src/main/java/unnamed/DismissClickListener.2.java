package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.rzrq.RzrqEdtzForW;

public class DismissClickListener implements View.OnClickListener {
    final RzrqEdtzForW owner;
    final Dialog dialog;

    public DismissClickListener(RzrqEdtzForW owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Only closes the dialog; with no dialog the click does nothing.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
