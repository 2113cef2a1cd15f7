package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.service.update.EQDownloadManager;
import com.evtanix.android.service.update.EQSiteInfoBean;
import com.evtanix.middleware.HxURLIntent;

public class UrlPdfLoadingCancelClickListener implements View.OnClickListener {
    final HxURLIntent intent;
    final Dialog dialog;
    final EQSiteInfoBean bean;

    public UrlPdfLoadingCancelClickListener(HxURLIntent intent, Dialog dialog, EQSiteInfoBean bean) {
        this.intent = intent;
        this.dialog = dialog;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // A null dialog is allowed. The download is stopped whether or not a dialog was shown.
        if (dialog != null) {
            dialog.dismiss();
        }

        EQDownloadManager.getInstance().closeDownloadFile(bean);
    }
}
