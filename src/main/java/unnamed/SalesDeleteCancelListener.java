package unnamed;

import com.evtanix.util.HexinCBASUtil;
import android.view.View;

import com.evtanix.android.component.SalesSetting;

public class SalesDeleteCancelListener implements View.OnClickListener {
    final SalesSetting setting;
    final SafeDialog dialog;

    public SalesDeleteCancelListener(SalesSetting setting, SafeDialog dialog) {
        this.setting = setting;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View arg0) {
        // Only dismisses the dialog and logs the cancel click. The selection is not touched.
        if (dialog != null) {
            dialog.dismiss();
        }
        HexinCBASUtil.recordClick(1, "del.quxiao", null);
    }
}
