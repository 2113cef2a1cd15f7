/*
 * Wraps one parsed table of fund-flow rows and reads it for display. isDataValid checks every cell
 * before getStockInfo builds a stock record from a row. getMaxAbsValue and getValueAt read field
 * 34391 through normalizeValue, which strips a 亿 or 万 unit and scales the number so all rows
 * compare in one unit.
 */
package unnamed;

import com.evtanix.app.event.struct.EQBasicStockInfo;
import android.text.TextUtils;

import java.math.BigDecimal;

import com.evtanix.util.HexinUtils;

/** FundFlowDataModel - 板块资金流向数据模型 */
public class FundFlowDataModel{

	/** 协议解析后的原始数据, 可能为 null */
	private TableData data;

	public FundFlowDataModel(TableData data) {
		this.data = data;
	}

	/**
	 * 数据有效性校验：元素数量 > 0 且所有元素均非 null 且不为 "null".
	 */
	public boolean isDataValid() {
		// Missing or empty data is invalid, and a single null or literal "null" cell rejects the
		// whole table.
		if (data == null || data.values == null || data.values.length <= 0) {
			return false;
		}
		int rowCount = data.values.length;
		for (int i = 0; i < rowCount; i++) {
			int colCount = data.values[i].length;
			for (int j = 0; j < colCount; j++) {
				if (data.values[i][j] == null || TextUtils.equals("null", data.values[i][j])) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * 遍历全部净流入值, 找出绝对值最大的数.
	 */
	public float getMaxAbsValue() {
		// Returns -1 when data is null, when there are no rows, or when any value fails to parse.
		if (data == null) {
			return -1;
		}
		try {
			int rowCount = data.rowCount;
			if (rowCount > 0) {
				// 取第一行净流入字段做初始值
				String str = data.getString(0, 34391);
				// Units are scaled to a common base, so "1.2亿" reads larger than "1.2万".
				str = normalizeValue(str);
				float maxVal = Math.abs(Float.valueOf(str));
				// 取去除亿、万后的绝对值
				for (int i = 1; i < rowCount; i++) {
					str = data.getString(i, 34391);
					str = normalizeValue(str);
					float curVal = Float.valueOf(str);
					// The running maximum is already absolute, so the result is never negative.
					maxVal = Math.max(Math.abs(maxVal), Math.abs(curVal));
				}
				return maxVal;
			}
		} catch (NumberFormatException e) {
				e.printStackTrace();
		}
		return -1;
	}

	/**
	 * 净流入值标准化：按“亿”“万”换算为同一单位并把空/"--"返回 "0.0"。
	 */
	private String normalizeValue(String str) {
		long scale = 1L;
		if (str != null && str.indexOf("亿") != -1) {
			// Text before the unit is kept and the scale is recorded; for example, "1.2亿" becomes
			// 1.2 times 100000000 and is returned as "120000000.0".
			str = str.substring(0, str.indexOf("亿"));
			scale = 100000000L;
		}
		if (str != null && str.indexOf("万") != -1) {
			str = str.substring(0, str.indexOf("万"));
			scale = 10000L;
		}
		// Null, empty or "--" input counts as zero.
		if (TextUtils.isEmpty(str) || "--".equals(str)) {
			return String.valueOf(0.0f);
		}
		if (scale != 1L) {
			try {
				return new BigDecimal(str.trim()).multiply(BigDecimal.valueOf(scale)).toPlainString();
			} catch (NumberFormatException e) {
				// If the number does not parse, the stripped text is returned unscaled.
				return str;
			}
		}
		return str;
	}

	/**
	 * 获取指定行的净流入值 (浮点化, 非数值返 0).
	 */
	public float getValueAt(int row) {
		// Rows outside 0 to rowCount - 1 and non-numeric values both give 0.
		if (data != null && data.rowCount > row && row >= 0) {
			String valStr = data.getString(row, 34391);
			valStr = normalizeValue(valStr);
			if (HexinUtils.isNumerical(valStr)) {
				return Float.valueOf(valStr);
			}
			return 0;
		}
		return 0;
	}

	/**
	 * 获取指定行的股票信息 (名称、代码、市场).
	 */
	public EQBasicStockInfo getStockInfo(int stockId) {
		EQBasicStockInfo result = null;
		// Returns null unless the whole table passes isDataValid and stockId is not -1.
		if (data != null && isDataValid() && stockId != -1) {
			String stockName = data.getString(stockId, 55);
			String stockCode = data.getString(stockId, 4);
			String marketCode = data.getString(stockId, 34338);
			result = new EQBasicStockInfo(stockName, stockCode, marketCode);
		}
		return result;
	}

	/**
	 * 原始 TableData 访问.
	 */
	public TableData getData() {
		return data;
	}
}
