/*
 * Handles the confirm button of a jump-to-application dialog. It records the choice, then either
 * asks for storage or downloads the target app's APK, and finally closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.evtanix.android.component.webjs.HXJumpApplicationJSInterface;
import com.evtanix.android.service.update.EQSiteInfoBean;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.HexinUtils;

public class JumpAppOkListener implements View.OnClickListener {
    final HXJumpApplicationJSInterface jsInterface;
    final HXJumpApplicationJSInterface.JumpApplicationData data;
    final Context context;
    final Dialog dialog;

    public JumpAppOkListener(HXJumpApplicationJSInterface jsInterface, HXJumpApplicationJSInterface.JumpApplicationData data, Context context, Dialog dialog) {
        this.jsInterface = jsInterface;
        this.data = data;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // As in the cancel listener, missing data yields jumpapplication.ok.-1.
        Object packageName = this.data != null ? (Object) this.data.getPackagename() : (Object) Integer.valueOf(-1);
        StringBuilder sb = new StringBuilder();
        sb.append("jumpapplication.ok.").append(packageName);
        MiddlewareProxy.saveBehaviorStr(sb.toString());
        // Without usable external storage the download is skipped and a storage dialog is shown
        // instead; the confirm dialog is still dismissed below.
        if (!HexinUtils.isCanUseSdcard()) {
            jsInterface.showNeedSdcardDialog(this.context);
        } else if (this.data != null) {
            // A missing app name falls back to temp, giving temp.apk; a name such as Foo gives
            // Foo.apk with the title Foo.
            String str = this.data.getAppName() != null ? this.data.getAppName() : "temp";
            EQSiteInfoBean eQSiteInfoBean = HexinUtils.buildEQSiteInfoBean(this.data.getDownloadurl(), str + ".apk", str, "");
            // A null bean means no download starts, and the user gets no message.
            if (eQSiteInfoBean != null) {
                DownloadManager.getInstance().startDownload(this.context, eQSiteInfoBean);
            }
        }
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}
