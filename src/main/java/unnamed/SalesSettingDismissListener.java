/*
 * Click listener that only dismisses the given dialog and does nothing when it is null; the stored
 * setting is not used.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.SalesSetting;

public class SalesSettingDismissListener implements View.OnClickListener {
    final SalesSetting setting;
    final Dialog dialog;

    public SalesSettingDismissListener(SalesSetting setting, Dialog dialog) {
        this.setting = setting;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
