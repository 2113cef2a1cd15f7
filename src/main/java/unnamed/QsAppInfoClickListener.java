/*
 * On click, shows a long toast built from a resource format string and the app's name, opens the
 * info's download URL in an external web view, and then dismisses the given dialog if there is
 * one.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.evtanix.android.weituo.component.WeituoAddThirdAccountPage;
import com.evtanix.android.weituo.yyb.QsAppInfo;
import com.evtanix.util.HexinUtils;

public class QsAppInfoClickListener implements View.OnClickListener {
    final WeituoAddThirdAccountPage page;
    final QsAppInfo info;
    final Dialog dialog;

    public QsAppInfoClickListener(WeituoAddThirdAccountPage page, QsAppInfo info, Dialog dialog) {
        this.page = page;
        this.info = info;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String msg = HexinUtils.formatString(this.page.getContext().getResources().getString(2131167893), this.info.appName);
        Context context = this.page.getContext().getApplicationContext();
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        HexinUtils.openWithExternalWebView(this.info.downloadUrl);
        // A null dialog is allowed, and the toast and the URL open still happen.
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}
