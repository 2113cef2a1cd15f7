/*
 * Dialog button handler that does nothing on click. It keeps the activity reference but never
 * reads it.
 */
package unnamed;

import android.content.DialogInterface;

import com.zalravel.zxsckh.android.app.TztSingleSelfVideoActivity;

public class SingleSelfVideoDismissListener implements DialogInterface.OnClickListener {
    final TztSingleSelfVideoActivity activity;

    public SingleSelfVideoDismissListener(TztSingleSelfVideoActivity outer) {
        this.activity = outer;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
    }
}
