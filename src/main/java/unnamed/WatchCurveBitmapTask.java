/*
 * Builds a curve bitmap for a watch from a StuffCurveStruct and hands it to the smart-view
 * provider. Y values come from column 10, X values from column 1 and the current price from extra
 * value 6. Each failed check calls requestBitMapForWatch(null, -1) and logs an error, while
 * success sends the converted bitmap with 0.
 */
package unnamed;

import com.evtanix.middleware.data.StuffBaseStruct;
import android.graphics.Bitmap;

import com.evtanix.android.component.WatchMsgComponent;
import com.evtanix.middleware.data.mobile.StuffCurveStruct;
import com.evtanix.plat.android.HexinApplication;
import com.samsung.accessory.sagalleryprovider.backend.SASmartViewProviderImpl;

public class WatchCurveBitmapTask implements Runnable {
	final WatchMsgComponent.CurveRenderer holder;
	final StuffBaseStruct struct;

	public WatchCurveBitmapTask(WatchMsgComponent.CurveRenderer holder, StuffBaseStruct struct) {
		this.holder = holder;
		this.struct = struct;
	}

	@Override
	public void run() {
		SASmartViewProviderImpl svp = HexinApplication.getInstance()
				.getSmartViewProvider();
		// Without a provider or a point map the task returns without sending anything.
		if ((svp == null) || (WatchMsgComponent.CurveRenderer.getPointMap(holder) == null))
			return;
		double[] xnum;
		// Structs of any other type fall through with no request at all.
		if (struct instanceof StuffCurveStruct) {
			StuffCurveStruct stuffCurve = (StuffCurveStruct) struct;
			double[] yval = stuffCurve.getColumnValues(10);
			if (yval == null || yval.length == 0) {
				svp.requestBitMapForWatch(null, -1);
				LogUtils.logInfo("WATCHMSGCOMPONENT", "requestBitMapForWatch _ ERROR");
				return;
			}
			xnum = stuffCurve.getColumnValues(1);
			if (xnum == null || xnum.length == 0) {
				svp.requestBitMapForWatch(null, -1);
				LogUtils.logInfo("WATCHMSGCOMPONENT", "requestBitMapForWatch _ ERROR");
				return;
			}
			Object oo = stuffCurve.getExtraValue(6);
			double nowPrice;
			// A missing or non-Double extra becomes 0, which the price check below rejects.
			if (oo instanceof Double) {
				nowPrice = ((Double) oo).doubleValue();
			} else
				nowPrice = 0;
			// 0 and the two placeholder values mark a missing price
			if ((nowPrice == 0) || (nowPrice == -2.147483648E9)
					|| (nowPrice == -2.147483647E9)) {
				svp.requestBitMapForWatch(null, -1);
				LogUtils.logInfo("WATCHMSGCOMPONENT", "requestBitMapForWatch _ ERROR");
				return;
			}
			// Columns must pair one to one; for example, 240 x values with 239 y values fail here.
			if (xnum.length != yval.length) {
				svp.requestBitMapForWatch(null, -1);
				LogUtils.logInfo("WATCHMSGCOMPONENT", "requestBitMapForWatch _ ERROR");
				return;
			}
			// Pairs are added by index, and the holder's map is not cleared here first.
			for (int i = 0; i < xnum.length; i++) {
				WatchMsgComponent.CurveRenderer.getPointMap(holder).put(xnum[i], yval[i]);
			}
			WatchMsgComponent.CurveInfo bd = WatchMsgComponent.CurveRenderer.getCurveInfo(holder);
			if (bd != null) {
				// drawCurve also receives the price, which the checks above have made non-zero.
				Bitmap bitmap = WatchMsgComponent.CurveRenderer.drawCurve(holder, bd, nowPrice);
				if (svp != null) {
					svp.requestBitMapForWatch(WatchMsgComponent.CurveRenderer.toWatchData(holder, bitmap), 0);
					LogUtils.logInfo("WATCHMSGCOMPONENT", "requestBitMapForWatch _ SUCCESS");
				}
			} else {
				svp.requestBitMapForWatch(null, -1);
				LogUtils.logInfo("WATCHMSGCOMPONENT", "requestBitMapForWatch _ ERROR");
			}
		}
	}
}
