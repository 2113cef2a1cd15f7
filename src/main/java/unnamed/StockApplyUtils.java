/*
 * Static helpers for the subscription screens: building a request body from parallel id and value
 * arrays, parsing a date string to milliseconds, and building the text that lists today's new
 * stocks.
 */
package unnamed;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.regex.Pattern;

public class StockApplyUtils {

	public static final Pattern DIGITS_PATTERN = Pattern.compile("[0-9]\\d*");

	/**
	 * 构建请求信息
	 * 
	 * @param requestId   请求id
	 * @param requestData 请求的数据
	 * @return 请求文本，参数无效时返回空串
	 */
	public static String buildReqInfo(int[] requestId, String[] requestData) {
		// Empty string when the arrays are null, empty or of unequal length. Example: ids {2102,
		// 36773} and values {"A", "B"} give ctrlcount=2, ctrlid_0=2102, ctrlvalue_0=A,
		// ctrlid_1=36773, ctrlvalue_1=B, each line ending in CRLF.
		String result = "";
		if (requestId == null || requestData == null || requestId.length != requestData.length
				|| requestId.length == 0) {
			LogUtils.logError("WeituoStockApply", "buildReqInfo():param is error");
			return result;
		}
		int count = requestId.length;
		StringBuilder builder = new StringBuilder();
		builder.append("ctrlcount=").append(count).append("\r\n");
		for (int i = 0; i < count; i++) {
			builder.append("ctrlid_").append(i).append("=").append(requestId[i]).append("\r\n");
			builder.append("ctrlvalue_").append(i).append("=").append(requestData[i]).append("\r\n");
		}
		return builder.toString();
	}

	/**
	 * 将String型日期转化成long型
	 * 
	 * @param time 2017-12-15
	 * @return 毫秒数，为空或解析失败时返回0
	 */
	public static long parseDateToMillis(String time) {
		long millis = 0;
		if (!TextUtils.isEmpty(time)) {
			// Parsed in the default time zone. A new formatter is created on each call, so no
			// SimpleDateFormat instance, which is not thread-safe, is shared; a failed parse
			// returns 0.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			try {
				millis = format.parse(time).getTime();
			} catch (ParseException e) {
				LogUtils.printException(e);
			}
		}
		return millis;
	}

	/**
	 * 构建今日可申购新股提示信息文本
	 * 
	 * @param newStocks
	 * @return 可申购信息
	 */
	public static String buildTodayApplyText(List<ApplyStockManager.IpoStockItem> newStocks) {
		if (newStocks == null || newStocks.isEmpty()) {
			return null;
		}
		int count = newStocks.size();
		String formatString = "";
		if (count == 1) {
			formatString = "今日有%s(%s)1只新股可以申购:\r\n";
		} else {
			formatString = "今日有%s(%s)等%s只新股可以申购:\r\n";
		}
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < count; i++) {
			ApplyStockManager.IpoStockItem newStock = newStocks.get(i);
			if (newStock == null) {
				continue;
			}

			// The header is taken from the first element and counts all elements, nulls included;
			// if the first element is null, no header is written.
			if (i == 0) {
				result.append(String.format(formatString, newStock.stockName, newStock.stockCode, count));
			}
			// Each non-null item adds name(code, issue price) and a trailing comma, and the
			// closing phrase is appended after the loop.
			result.append(String.format("%s(%s, 申购价%s元),", newStock.stockName, newStock.stockCode, newStock.issuePrice));
		}
		String head = result.toString();
		head += "跟我一块去打新啦!";
		result.setLength(0);
		result.append(head);
		return result.toString();
	}

}
