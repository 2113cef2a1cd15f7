/*
 * Dialog button listener whose click does nothing; it holds a base activity, but the choice
 * touches no state.
 */
package unnamed;

import android.content.DialogInterface;

import com.zalravel.tzt.android.base.BaseActivity;

public class BaseNoOpDialogClickListener implements DialogInterface.OnClickListener {
    final BaseActivity activity;
    public BaseNoOpDialogClickListener(BaseActivity activity) { this.activity = activity; }
    @Override
    public void onClick(DialogInterface dialog, int which) {}
}
