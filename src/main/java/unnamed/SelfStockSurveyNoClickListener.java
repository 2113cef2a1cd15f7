package unnamed;

import com.evtanix.util.HexinCBASUtil;
import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.SelfStockXWContainer;

public class SelfStockSurveyNoClickListener implements View.OnClickListener {
    final SelfStockXWContainer container;
    final Dialog dialog;

    public SelfStockSurveyNoClickListener(SelfStockXWContainer container, Dialog dialog) {
        this.container = container;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismisses the survey dialog if one was given. The click is logged either way, and
        // nothing else happens.
        if (dialog != null) {
            dialog.dismiss();
        }
        HexinCBASUtil.recordClickEvent("diaocha.meiyou");
    }
}
