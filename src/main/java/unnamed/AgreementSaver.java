/*
 * Records that the user has accepted the agreement. It sends the session's start and end times to
 * the server through the middleware, stores the current time in local preferences under the
 * session key, and releases its instance id. A null session does nothing.
 */
package unnamed;

import com.evtanix.util.config.SPConfig;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.MiddlewareProxy;

import java.util.Calendar;
import java.util.Locale;
import com.evtanix.android.weituo.hkustrade.HKUSTradeUtils;

/**
 * 保存协议
 */
public class AgreementSaver implements NetWorkClinet {

	// 向服务器保存协议
	public void saveAgreement(TradeSessionInfo info) {
		if (info != null) {
			String reqString = String.format(
					"ctrlcount=2\n" +
							"ctrlid_0=36633\nctrlvalue_0=%1$s\n" +
							"ctrlid_1=36634\nctrlvalue_1=%2$s\n" +
							"ctrlid_2=3678",
					info.startTime, info.endTime);

			MiddlewareProxy.request(2671, 21540, HKUSTradeUtils.getInstanceId(this), reqString, true, true, false);

			// 记录本地数据
			saveLocalRecord(info);
			unregister();
		}
	}

	@Override
	public void request() {
	}

	@Override
	public void receive(StuffBaseStruct dataMessage) {
	}

	private void saveLocalRecord(TradeSessionInfo info) {
		// The stored value is the save time in milliseconds, keyed by userId!@#fundAccount!@#qsid,
		// so each account combination keeps its own record.
		long now = Calendar.getInstance(Locale.CHINA).getTimeInMillis();
		SPConfig.saveLongSPValue("", info.getSessionKey(), now);
	}

	private void unregister() {
		InstanceIdManager.releaseInstanceId(this);
	}
}
