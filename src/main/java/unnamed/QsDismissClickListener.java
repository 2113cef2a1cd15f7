/*
 * Its only effect on click is dismissing its dialog, with a null check; the WithDrawalsQs list and
 * any request are left as they are.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.WithDrawalsQs;

public class QsDismissClickListener implements View.OnClickListener {

    final WithDrawalsQs withDrawalsQs;
    final Dialog dialog;

    public QsDismissClickListener(WithDrawalsQs withDrawalsQs, Dialog dialog) {
        this.withDrawalsQs = withDrawalsQs;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
