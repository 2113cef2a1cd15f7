/*
 * Dismiss handler for a message dialog on the WeiTuoFxgpjyXYQS page: the click only closes the
 * dialog it was built with.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.WeiTuoFxgpjyXYQS;

/**
 * Dialog消失点击事件监听器。
 */
public class XyqsMsgDismissClickListener implements View.OnClickListener {
    final Dialog dialog;
    final WeiTuoFxgpjyXYQS owner;
    public XyqsMsgDismissClickListener(WeiTuoFxgpjyXYQS owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // A null dialog leaves the click with nothing to do.
        if (dialog != null) {
            this.dialog.dismiss();
        }

    }


}
