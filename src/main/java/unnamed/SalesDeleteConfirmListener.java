package unnamed;

import com.evtanix.util.HexinCBASUtil;
import android.view.View;

import com.evtanix.android.component.SalesSetting;

public class SalesDeleteConfirmListener implements View.OnClickListener {
    final SalesSetting setting;
    final SafeDialog dialog;

    public SalesDeleteConfirmListener(SalesSetting setting, SafeDialog dialog) {
        this.setting = setting;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View arg0) {
        // Deletes the selection before dismissing. The click is logged even when no dialog was
        // given.
        SalesSetting.deleteSelected(setting);
        if (dialog != null) {
            dialog.dismiss();
        }
        HexinCBASUtil.recordClick(1, "del.ok", null);
    }
}
