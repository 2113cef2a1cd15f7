/*
 * Button listener that closes the tips dialog given at construction. The CustomTimeSetting it
 * receives is stored but not used by the click.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.apply.CustomTimeSetting;

public class CustomTimeTipsDismissListener implements View.OnClickListener {

    private final CustomTimeSetting setting;
    private final Dialog dialog;

    public CustomTimeTipsDismissListener(CustomTimeSetting customTimeSetting, Dialog dialog) {
        this.setting = customTimeSetting;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog passed to the constructor must be non-null, since it is dismissed here
        // unchecked.
        dialog.dismiss();
    }
}
