/*
 * Confirm choice of an exit prompt on a base activity: it saves the activity's config, then asks
 * the activity manager to pop all activities.
 */
package unnamed;

import android.content.DialogInterface;

import com.zalravel.tzt.android.base.BaseActivity;
import com.zalravel.tzt.android.widget.struct.deal.ActivityManager;

public class BaseExitConfirmClickListener implements DialogInterface.OnClickListener{
    final BaseActivity activity;

    public BaseExitConfirmClickListener(BaseActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        // Saving comes first, while the activity is still in the stack.
        activity.record.onSaveConfig();
        ActivityManager.getInstance().popAllActivity();
    }
}
