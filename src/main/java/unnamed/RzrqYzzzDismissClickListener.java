/*
 * Click listener that dismisses the dialog given at construction. Unlike the record close
 * listeners, it does not check for null, so it needs a non-null dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.rzrq.RzrqYzzzTransform;

public class RzrqYzzzDismissClickListener implements View.OnClickListener {
    final RzrqYzzzTransform transform;
    final Dialog dialog;

    public RzrqYzzzDismissClickListener(RzrqYzzzTransform transform, Dialog dialog) {
        this.transform = transform;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
