/*
 * Builds one WeituoYYBInfo from ConfigManager entries and string resources on the first getInfo
 * call, caches it in a static field, and returns that same instance on every later call.
 */
package com.evtanix.android.weituo.hkustrade.login;

import com.evtanix.android.weituo.yyb.WeituoYYBInfo;
import com.evtanix.middleware.session.ConfigManager;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

public class LoginYYBManger {
	private static WeituoYYBInfo info;

	public static WeituoYYBInfo getInfo() {
		if (info == null) {
			info = new WeituoYYBInfo();
			info.qsname = ConfigManager.instance().getConfig("qsname");
			info.accountType = HexinApplication
					.getHxString(R.string.tv_zjzh_title);
			info.area = ConfigManager.instance().getConfig("area");
			info.yybname = HexinApplication
					.getHxString(R.string.app_name);
			info.qsid = ConfigManager.instance().getConfig("qsid");
			info.wtid = ConfigManager.instance().getConfig("wtid");
			info.mSupportStockMarkets=3;
		}
		return info;
	}

}
