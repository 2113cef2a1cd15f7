/*
 * Handles AppUpgradeService download results, keyed on msg.what. Success (0) shows a toast and
 * installs the file whose path is in the message data. Failure (-1) cancels the notification whose
 * id is in arg1. Code -2 reports a file that is not an apk. Both failure codes reset the download
 * state and stop the service.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.evtanix.android.service.AppUpgradeService;
import com.evtanix.plat.android.R;

import java.io.File;

public class UpgradeHandler extends Handler{
	
		final AppUpgradeService service;
		
	public UpgradeHandler(AppUpgradeService service)
	{
		this.service = service;
	}
	
		@Override
		public void handleMessage(Message msg) {
			Bundle dh;
			// Any other code is ignored.
			switch (msg.what) {
			case 0:
				Toast.makeText(service.getApplicationContext(), R.string.upgrade_download_finished, Toast.LENGTH_LONG).show();
				
				dh = msg.getData();
				String path = (String) dh.get("path");
				File file = new File(path);
				service.installApk(file);				
				break;

			case -1:
				Toast.makeText(service.getApplicationContext(), R.string.upgrade_download_failed, Toast.LENGTH_LONG).show();
				AppUpgradeService.getNotificationManager(service).cancel(msg.arg1);
				AppUpgradeService.resetDownloadState(service);	
				AppUpgradeService.stopSelfService(service);
				break;
				
			case -2:
				LogUtils.logInfo("AppUpgradeService", "handler file is not apk file");
				AppUpgradeService.resetDownloadState(service);	
				Toast.makeText(service.getApplicationContext(), R.string.upgrade_download_fail_filenotexist, Toast.LENGTH_LONG).show();
				AppUpgradeService.stopSelfService(service);
				break;
			}
		}		
	}
