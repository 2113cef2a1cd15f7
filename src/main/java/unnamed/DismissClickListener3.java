package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.webjs.HFOpenBrowser;

public class DismissClickListener3 implements View.OnClickListener {
    final HFOpenBrowser browser;
    final Dialog dialog;

    public DismissClickListener3(HFOpenBrowser browser, Dialog dialog) {
        this.browser = browser;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
