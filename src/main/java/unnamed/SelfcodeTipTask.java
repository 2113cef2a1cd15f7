/*
 * Runnable that shows a string-resource toast for 2000 ms, clears the setting's sync-pending flag
 * and hides the delete button if it is currently visible.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.SelfcodeSetting;

public class SelfcodeTipTask implements Runnable {
    final SelfcodeSetting setting;

    public SelfcodeTipTask(SelfcodeSetting setting) {
        this.setting = setting;
    }

    @Override
    public void run() {
        String str = setting.getContext().getResources().getString(2131168255);
        SelfcodeSetting.showToast(setting, str, 2, 2000);
        SelfcodeSetting.setSyncPending(setting, false);
        // The check only skips a redundant change; a button that is already invisible or gone is
        // left as it is.
        if (SelfcodeSetting.getDeleteButton(setting).getVisibility() == View.VISIBLE) {
            SelfcodeSetting.getDeleteButton(setting).setVisibility(View.GONE);
        }
    }
}
