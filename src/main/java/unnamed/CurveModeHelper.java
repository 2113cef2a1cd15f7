package unnamed;

import com.evtanix.android.component.curve.CurveXMLParser;
import com.evtanix.android.component.curve.view.CurveConfig;

/**
 * Mode checks of a chart, read from the curve type of its rid in curve.xml (bits as described in
 * CurveConfig: 1 fenshi, 2 landscape, 4 index, 0x80 PIP, 0x90 five-day).
 */
public class CurveModeHelper {

	/** A fenshi curve configured with its price unit only. */
	public static boolean isSimpleFenshi(int rid) {
		if (!CurveConfig.isFenshi(rid)) {
			return false;
		}
		com.evtanix.android.component.curve.CurveConfig config = CurveXMLParser.getInstance().getCurveConfigMaps().get(rid);
		return config != null && config.getUnitNum() == 1;
	}

	/** The picture-in-picture chart; the five-day type shares the PIP bit but is a full chart. */
	public static boolean isMiniCurve(int rid) {
		return CurveConfig.isPIPCurve(rid) && !CurveConfig.isFiveDay(rid);
	}

	/** The five-day fenshi, drawn from the past days' data. */
	public static boolean isHistoryCurve(int rid) {
		return CurveConfig.isFiveDay(rid);
	}

	/** The full-screen (landscape) fenshi. */
	public static boolean isFullFenshi(int rid) {
		return CurveConfig.isLandFenshi(rid);
	}

	/** A chart of the portrait stock page. */
	public static boolean isStockDetailCurve(int rid) {
		return !CurveConfig.isLand(rid) && !isMiniCurve(rid);
	}

	/** The portrait stock page, the one a chart starts in. */
	public static boolean isDefaultMode(int rid) {
		return isStockDetailCurve(rid);
	}

	public static boolean supportsZoom(int rid) {
		return CurveConfig.isKline(rid) && !isMiniCurve(rid);
	}

	public static boolean supportsScroll(int rid) {
		return CurveConfig.isKline(rid) && !isMiniCurve(rid);
	}

	/** The K-line of the stock page whose lower unit in curve.xml has no volume (7102): its volume unit is
	 *  hidden (weight 0), as when the server refuses 7102; else a big screen shows it above the tech unit. */
	public static boolean needsWeightAdjust(int rid) {
		com.evtanix.android.component.curve.CurveConfig config = CurveXMLParser.getInstance().getCurveConfigMaps().get(rid);
		if (!isStockDetailCurve(rid) || !CurveConfig.isKline(rid) || config == null || config.getUnitNum() < 2) {
			return false;
		}
		for (com.evtanix.android.component.curve.CurveTech tech : config.getUnit(1).values()) {
			if (tech.getTechid() == 7102) {
				return false;
			}
		}
		return true;
	}

	public static boolean needsLandGuide(int rid) {
		return CurveConfig.isLand(rid);
	}

	/** A full-screen (landscape) chart. */
	public static boolean isFullMode(int rid) {
		return CurveConfig.isLand(rid);
	}

	public static boolean isFenshiMode(int rid) {
		return CurveConfig.isFenshi(rid);
	}
}
