/*
 * Dialog button listener tied to a BaseActivity whose onClick is empty, so a click does nothing
 * beyond the dialog's own handling.
 */
package unnamed;

import android.content.DialogInterface;

import com.zalravel.tzt.android.base.BaseActivity;

public class BaseNeutralClickListener implements DialogInterface.OnClickListener {
    final BaseActivity activity;

    public BaseNeutralClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
