/*
 * Handles the confirm click of a download dialog. When storage is usable, it builds a site-info
 * bean from the app's download URL and passes it to DownloadManager. It then dismisses the dialog
 * and records a behavior event.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.service.update.EQSiteInfoBean;
import com.evtanix.android.weituo.component.SalesDepartmentListBaseItem;
import com.evtanix.android.weituo.yyb.QsAppInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.HexinUtils;

public class DownloadConfirmClickListener implements View.OnClickListener {
	final SalesDepartmentListBaseItem item;
	final QsAppInfo apkInfo;
	final Dialog dialog;

	public DownloadConfirmClickListener(SalesDepartmentListBaseItem salesDepartmentListBaseItem, QsAppInfo apkInfo, Dialog dialog) {
		this.item = salesDepartmentListBaseItem;
		this.apkInfo = apkInfo;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// With no usable SD card, a notice dialog is shown instead of downloading, but the dismiss
		// and the event below still run.
		if (!HexinUtils.isCanUseSdcard()) {
			SalesDepartmentListBaseItem.showSdcardUnavailableDialog(this.item);
		} else if (this.apkInfo != null) {
			EQSiteInfoBean bean;
			String urlStr = this.apkInfo.downloadUrl;
			String url = HexinUtils.analysisURL(urlStr);
			// When analysisURL yields null, the app name plus ".apk" is passed instead; for
			// example, appName "Demo" gives "Demo.apk".
			if (url == null) {
				bean = HexinUtils.buildEQSiteInfoBean(this.apkInfo.downloadUrl, this.apkInfo.appName + ".apk", this.apkInfo.appName, "");
			} else {
				bean = HexinUtils.buildEQSiteInfoBean(this.apkInfo.downloadUrl, url, this.apkInfo.appName, "");
			}
			// A null bean means nothing is downloaded.
			if (bean != null) {
				DownloadManager.getInstance().startDownload(this.item.getContext(), bean);
			}
		}
		if (this.dialog != null) {
			this.dialog.dismiss();
		}
		MiddlewareProxy.saveBehaviorStr("kaihuzhuanhu.xiazaitishi.quedin", 1);
	}
}
