/*
 * Holds the state of one new-share or convertible-bond subscription form and turns the typed
 * quantity into hint text. parseApplyStockInfo fills code, name, quota, price, limit and market
 * from a control reply, where each field carries its value on the second newline-separated line.
 * The setters add the range, the rules flag, the bond flag and the judge value. getHint parses the
 * input, runs checkQuantity, stores the result for canApply and picks the text and colour. unit
 * and statusHint are static, so setConvertibleBond changes them for every instance and for the
 * nested list.
 */
package unnamed;

import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import android.app.Application;
import android.text.TextUtils;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.HexinUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class StockApplyData {

	/**
	 * -1 means unset; hasQuantityRange needs both bounds to be set.
	 */
	private int minQuantity = -1;
	private int maxQuantity = -1;

	/**
	 * -1 means no limit was received and lets any quantity pass the final check; 0 makes every
	 * quantity fail it.
	 */
	private int limit = -1;
	private String market;
	private String stockCode;
	private String stockName;
	private double price;
	private boolean newRules;
	private boolean isConvertibleBond;

	/**
	 * Shared by all instances: setConvertibleBond switches it between share and bond units, and
	 * the text getters append it.
	 */
	public static String unit = "股";

	/**
	 * Error text that the nested list uses when its table is empty or unusable; it is null until
	 * setConvertibleBond runs.
	 */
	private static String statusHint;

	/**
	 * 可申购数量
	 */
	private Double canApplyNum = -1.0D;

	/**
	 * Read only when no stock code is known, and then only to tell no input from some input.
	 */
	private String inputText;

	/**
	 * Last checkQuantity result, written by getHint and read by canApply; it keeps its earlier
	 * value when the input cannot be parsed.
	 */
	private int checkResult;

	/**
	 * 用于判断申购数量下限的值
	 */
	private int judgeValue = -1;
	
	/**
	 * Set by each getHint call: the normal theme colour, or the error colour for failing results
	 * other than the simple-error case.
	 */
	private int textColor;

	/**
	 * Selectable stocks kept as two parallel lists, a display string and a stock info at the same
	 * index.
	 */
	public static class NewStockList {
		
		private List<String> displayItems;
		private List<EQBasicStockInfo> stocks;
		
		private String errorMessage;
		
		/**
		 * Rebuilds both lists from a table reply and sets errorMessage to empty on success or to
		 * statusHint on failure.
		 */
		public void parseNewStocks(StuffTableStruct table) {
			int row = table.getRow();
			table.getCol();
			int[] idArray = table.getTableDataIds();

			int[][] intData = new int[row][idArray.length];
			String[][] stringData = new String[row][idArray.length];
			int[] ids = new int[idArray.length];
			if (idArray != null) {
				for (int i = 0; i < ids.length; i++) {
					ids[i] = -1;
				}
				// An empty table returns before the lists are rebuilt, so the earlier lists
				// remain.
				if (row <= 0) {
					errorMessage = statusHint;
					LogUtils.logError("StockApplyData", "parseNewStocks():row is <=0");
					return;
				}
				String[] stockCodes = null;
				String[] stockNames = null;
				// Only columns 2102 and 2103 are used, read as codes and names.
				for (int i = 0; i < idArray.length; i++) {
					int ctrlId = idArray[i];
					if (2102 == ctrlId) {
						stockCodes = table.getData(2102);
					} else if (2103 == ctrlId) {
						stockNames = table.getData(2103);
					}
				}

				stocks = new ArrayList<EQBasicStockInfo>();
				displayItems = new ArrayList<String>();
				// Codes and names must pair up one to one, or both lists stay empty. Example: 3
				// codes and 3 names give 3 items shown as "name code".
				if (stockCodes != null && stockNames != null && stockCodes.length == stockNames.length) {
					for (int i=0; i < stockCodes.length; i++) {
						EQBasicStockInfo info = new EQBasicStockInfo(stockNames[i], stockCodes[i]);
						stocks.add(info);
						displayItems.add(stockNames[i] + " " + stockCodes[i]);
					}
					errorMessage = "";
				} else {
					errorMessage = statusHint;
				}
			}
		
		}
		
		/**
		 * Returns a new info for the first stock whose code matches and whose name is non-empty,
		 * or null when there is none.
		 */
		private EQBasicStockInfo findStockByCode(String stockCode) {
			if (stockCode == null || "".equals(stockCode)) {
				return null;
			}
			if (stocks == null || stocks.size() <= 0) {
				return null;
			}
			for (EQBasicStockInfo info : stocks) {
				if (info == null) {
					continue;
				}
				if (stockCode.equals(info.mStockCode)) {
					String stockName = info.mStockName;
					if (stockName != null && !"".equals(stockName)) {
						return new EQBasicStockInfo(stockName, stockCode);
					}
				}
			}
			return null;
		}
		
		public void selectStock(String stockCode) {
			// The lookup has to run before the lists are cleared below, because it searches
			// stocks.
			EQBasicStockInfo info = findStockByCode(stockCode);
			if (displayItems == null) {
				displayItems = new ArrayList<String>();
			} else {
				displayItems.clear();
			}
			if (stocks == null) {
				stocks = new ArrayList<EQBasicStockInfo>();
			} else {
				stocks.clear();
			}
			// With no match both lists end empty and the error becomes the code followed by a
			// string resource; a match is shown as "code name", the reverse of parseNewStocks.
			if (info == null) {
				errorMessage = stockCode + HexinApplication.getInstance().getString(2131165592);
			} else {
				String code = info.mStockCode;
				String name = info.mStockName;
				displayItems.add(code + " " + name);
				stocks.add(info);
			}
			
		}
		
		public boolean hasError() {
			// A blank or whitespace-only message counts as no error.
			return errorMessage == null || "".equals(errorMessage.trim()) ? false : true;
		}
		
		public String getErrorMessage() {
			return errorMessage;
		}
		
		public int getDisplayCount() {
			return displayItems == null ? 0 : displayItems.size();
		}
		
		public String getDisplayItem(int index) {
			return (displayItems != null && index >= 0 && index < displayItems.size()) ? displayItems.get(index) : "";
		}
		
		public EQBasicStockInfo getStock(int index) {
			return (stocks != null && index >= 0 && index < stocks.size()) ? stocks.get(index) : null;
		}
		
		public boolean isEmpty() {
			// Unlike hasError this does not trim, so a message made only of spaces makes the list
			// non-empty without making it an error.
			return (errorMessage == null || "".equals(errorMessage)) && (stocks == null || stocks.size() == 0);
		}
	}

	/**
	 * 能否申购
	 */
	public boolean canApply(String text) {
		// Uses the result stored by the last getHint call. Under new rules any code up to
		// CHECK_RESULT_OFFSET (OK, upper limit, out of range) allows applying; otherwise only OK
		// does.
		if (newRules) {
			return checkResult <= CHECK_RESULT_OFFSET;
		} else {
			return checkResult == CHECK_RESULT_OK;
		}
	}

	/**
	 * Result codes of checkQuantity; the numbers matter because canApply compares them against
	 * CHECK_RESULT_OFFSET.
	 */
	private static final int CHECK_RESULT_OK = 1;
	private static final int CHECK_RESULT_OUT_OF_UPPER_LIMIT = 2;
	private static final int CHECK_RESULT_OUT_OF_RANGE = 3;
	private static final int CHECK_RESULT_HAS_DECIMAL = 4;
	private static final int CHECK_RESULT_HAS_DECIMAL2 = 9;
	private static final int CHECK_RESULT_OUT_OF_LOWER_LIMIT = 5;
	private static final int CHECK_RESULT_NO_INPUT = 6;
	private static final int CHECK_RESULT_INPUT_IS_ZERO = 7;

	/**
	 * 未取得股票代码但已有输入
	 */
	private static final int CHECK_RESULT_HINT_FOR_SIMPLE_ERROR = 10;
	/**
	 * Highest result code that still allows applying under new rules.
	 */
	private static final int CHECK_RESULT_OFFSET = 3;

	/**
	 * quantity is not multiple of 10
	 */
	private static final int CHECK_RESULT_OUT_OF_CONVERTIBLE_BOND = 8;

	/**
	 * 判断申购的数量
	 */
	private int checkQuantity(int quantity) {
		// Checks run in order and the first failure is returned. Example: market "1", quota 5000,
		// quantity 1500 passes the quota but 1500 % 1000 = 500, so 5 is returned.
		int result = CHECK_RESULT_OUT_OF_RANGE;
		// Without a stock code, all that matters is whether anything was typed.
		if (null == stockCode || "".equals(stockCode)) {
			result = TextUtils.isEmpty(inputText) ?
					CHECK_RESULT_NO_INPUT : CHECK_RESULT_HINT_FOR_SIMPLE_ERROR;
			return result;
		}
		if (0 == quantity) {
			result = CHECK_RESULT_INPUT_IS_ZERO;
			return result;
		}
		// A quota of 0 blocks every quantity, and -1 means unknown and skips the comparison.
		if (canApplyNum == 0 || (quantity > canApplyNum && canApplyNum != -1)) {
			result = CHECK_RESULT_OUT_OF_UPPER_LIMIT;
			return result;
		}
		if (isConvertibleBond) {
			// Bond quantities must be multiples of 10, and the judge value then acts as a lower
			// bound.
			if (quantity % 10 != 0) {
				return CHECK_RESULT_OUT_OF_CONVERTIBLE_BOND;
			}
			// 申购数量不得低于判断值
			if (judgeValue != 0 && judgeValue != -1 && quantity < judgeValue) {
				return CHECK_RESULT_HAS_DECIMAL2;
			}
		} else {
			// Market "1" needs multiples of 1000; every other market, "0" included, needs
			// multiples of 500.
			if (this.isMarketOne()) {
				if (quantity % 1000 != 0) {
					result = CHECK_RESULT_OUT_OF_LOWER_LIMIT;
					return result;
				}
			} else {
				if (quantity % 500 != 0) {
					result = CHECK_RESULT_HAS_DECIMAL;
					return result;
				}
			}

			// && binds tighter than ||, so with a range set market "1" checks only the minimum and
			// market "0" only the maximum.
			if (hasQuantityRange() && (this.isMarketOne() && quantity < minQuantity
					|| this.isMarketZero() && maxQuantity < quantity)) {
				result = CHECK_RESULT_OUT_OF_RANGE;
				return result;
			}
		}
		// Bonds also reach this check. Example: limit 10000 accepts 10000 and rejects 10500; -1
		// accepts any quantity.
		if (limit != 0 && (quantity <= limit || limit == -1)) {
			result = CHECK_RESULT_OK;
			return result;
		} else {
			result = CHECK_RESULT_OUT_OF_RANGE;
			return result;
		}
	}

	/**
	 * 根据检测结果，返回提示文本
	 * 
	 * @param result 1可以申购 4数量应是500的整数倍 5数量应是1000的整数倍
	 * 6:未输入 7:数量为0 8债券申购数量应是10的整数倍
	 */
	private String getHintText(int result) {
		// Maps a result code to a string resource; OK and unknown codes give an empty string.
		String text = "";
		Application mApplication = HexinApplication.getInstance();
		switch (result) {
		case CHECK_RESULT_OUT_OF_UPPER_LIMIT:
		case CHECK_RESULT_OUT_OF_RANGE:
			text = mApplication.getString(2131165361);
			// Old rules give the upper-limit and out-of-range failures separate messages, while
			// new rules share one.
			if (!newRules) {
				if (result == CHECK_RESULT_OUT_OF_RANGE) {
					text = mApplication.getString(2131165350);
				} else {
					text = mApplication.getString(2131165353);
				}
			}
			break;
		case CHECK_RESULT_HAS_DECIMAL:
			text = mApplication.getString(2131165364);
			break;
		case CHECK_RESULT_HAS_DECIMAL2:
			text = mApplication.getString(2131165358);
			break;
		case CHECK_RESULT_OUT_OF_LOWER_LIMIT:
			text = mApplication.getString(2131165363);
			break;
		case CHECK_RESULT_NO_INPUT:
			text = mApplication.getString(2131165359);
			break;
		case CHECK_RESULT_INPUT_IS_ZERO:
			text = mApplication.getString(2131165365);
			break;
		case CHECK_RESULT_OUT_OF_CONVERTIBLE_BOND:
			text = mApplication.getString(2131165362);
			break;
		case CHECK_RESULT_HINT_FOR_SIMPLE_ERROR:
			text = mApplication.getString(2131165357);
			break;
		default:
			break;
		}
		return text;
	}

	public boolean isMarketOne() {
		return null != market && "1".equals(market);
	}

	public boolean isMarketZero() {
		return null != market && "0".equals(market);
	}

	/**
	 * 解析 申购股票基本信息 数据
	 * 
	 * @param ctrlStruct
	 */
	public void parseApplyStockInfo(StuffCtrlStruct ctrlStruct) {
		if (ctrlStruct == null) {
			LogUtils.logError("StockApplyData", "parseApplyStockInfo():ctrlStruct is null");
			return;
		}
		// 股票代码
		String stockCodeStr = ctrlStruct.getCtrlContent(2102);
		if (stockCodeStr != null) {
			// A value with no second line leaves the earlier stockCode in place; name, quota and
			// market follow the same pattern.
			String[] data = stockCodeStr.split("\n");
			if (data.length > 1) {
				String stockCodeForCtrl = data[1];
				if (stockCodeForCtrl != null) {
					stockCode = stockCodeForCtrl;
				}
			}
		}
		// 股票名称
		String stockNameStr = ctrlStruct.getCtrlContent(2103);
		if (stockNameStr != null) {
			String[] data = stockNameStr.split("\n");
			if (data.length > 1) {
				String stockNameForCtrl = data[1];
				if (stockNameForCtrl != null) {
					stockName = stockNameForCtrl;
				}

			}
		}
		// 可申购额度
		String canApplyStr = ctrlStruct.getCtrlContent(3016);
		if (canApplyStr != null) {
			String[] data = canApplyStr.split("\n");
			if (data.length > 1) {
				// An empty quota is read as 0, which then blocks every quantity in checkQuantity.
				String canApplyForCtrl = data[1] == null || "".equals(data[1]) ? "0" : data[1];
				if (HexinUtils.isDigital(canApplyForCtrl)) {
					this.canApplyNum = Double.parseDouble(canApplyForCtrl);
				} else {
					LogUtils.logError("StockApplyData", "parseApplyStockInfo():canApplyNum is not valid, canApplyNum="
							+ canApplyForCtrl);
				}
			}
		}

		// 发行价格
		String priceStr = ctrlStruct.getCtrlContent(2127);
		// A missing price sets price to 0 and also skips limit and market parsing, because that
		// parsing sits in the else branch.
		if (priceStr == null) {
			price = 0d;
			LogUtils.logError("StockApplyData", "parseApplyStockInfo():mPrice is null");
		} else {
			try {
				String[] data = priceStr.split("\n");
				if (data.length > 1) {
					price = Double.parseDouble(data[1]);
				}
			} catch (Exception e) {
				LogUtils.logError("StockApplyData", "parseApplyStockInfo():" + e);
				price = 0d;
				// A price that fails to parse returns early, so limit and market keep their
				// earlier values.
				return;
			}
			String limitStr = ctrlStruct.getCtrlContent(36773);
			if (limitStr != null) {
				String[] data = limitStr.split("\n");
				if (data.length > 1) {
					if (HexinUtils.isNumberDecimal(data[1])) {
						try {
							double limitForCtrl = Double.valueOf(data[1]);
							// The limit is truncated to an int, e.g. 1234.9 becomes 1234.
							limit = ((Double) limitForCtrl).intValue();
							// In bond units the limit also replaces the quota, so the upper-limit
							// check uses it.
							if ("张".equals(unit)) {
								canApplyNum = Double.valueOf(data[1]);
							}
						} catch (Exception e) {
							LogUtils.logError(
									"StockApplyData", "parseApplyStockInfo():" + "" + "limit is not valid, limit="
											+ limitStr);
						}
					} else {
						LogUtils.logError("StockApplyData", "parseApplyStockInfo():" + "" + "limit is not valid, limit="
								+ limitStr);
					}
				}
			}
			String marketStr = ctrlStruct.getCtrlContent(2167);
			if (marketStr != null) {
				String[] data = marketStr.split("\n");
				if (data.length > 1) {
					String marketForCtrl = data[1];
					if (marketForCtrl != null) {
						market = marketForCtrl;
					}
				}
			}

		}
	}

	/**
	 * New rules use one resource with the unit appended as the format, and old rules another
	 * resource alone; the quota string is the only format argument.
	 */
	public String getCanApplyText() {
		HexinApplication app = HexinApplication.getInstance();
		String hintText = "";
		hintText += app.getString(2131167246);
		hintText += unit;
		if (!newRules) {
			hintText = app.getString(2131167247);
		}
		String tempText = "";
		// BigDecimal prints the exact double without a trailing ".0", e.g. 1000.0 becomes "1000";
		// -1 is then replaced by "--".
		BigDecimal bd = new BigDecimal(canApplyNum);
		tempText += bd.toString();
		if (-1 == canApplyNum) {
			tempText = "--";
		}
		return String.format(hintText, tempText);
	}

	/**
	 * Returns -1 for non-digit text or for values too large for int, since the parse exception is
	 * caught.
	 */
	private int parseQuantity(String inputText) {
		int quantity = -1;
		if (HexinUtils.isDigital(inputText)) {
			try {
				quantity = Integer.parseInt(inputText);
			} catch (Exception e) {
			}
		}
		return quantity;
	}

	public String getHint(String inputText) {
		String hint = "";
		HexinApplication application = HexinApplication.getInstance();
		// 获取正常字体颜色
		textColor = ThemeManager.getColor(application, 2131493603);
		// A negative quantity leaves the hint empty, and checkResult keeps its earlier value.
		int quantity = parseQuantity(inputText);
		if (-1 < quantity) {
			// 根据数据，检测结果
			checkResult = checkQuantity(quantity);
			// 根据检测结果，返回提示文本
			if (checkResult == CHECK_RESULT_OK) {
				// Only an OK result goes through the formatter with quantity, price and quota; the
				// unit is appended when the formatter reports new rules.
				hint = ApplyHintFormatter.getInstance().formatHint(application, quantity, price, this.canApplyNum);
				if (ApplyHintFormatter.getInstance().isNewRules()) {
					hint += unit;
				}
			} else if (checkResult == CHECK_RESULT_HINT_FOR_SIMPLE_ERROR) {
				// The simple-error hint keeps the normal colour, and every other failure switches
				// to the error colour below.
				hint = getHintText(checkResult);
			} else {
				hint = getHintText(checkResult);
				// 设置错误提示字体颜色
				textColor = ThemeManager.getColor(application, 2131493639);
			}
		}
		return hint;
	}

	public String getStockCodeAndName() {
		return (null == stockCode ? "" : stockCode) + " " + (null == stockName ? "" : stockName);
	}

	public int getTextColor() {
		return textColor;
	}

	public String getPriceText() {
		// A negative price is reset to 0 in the field itself, not just in the returned text.
		if (price < 0) {
			price = 0;
		}
		return price + "元";
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public String getLimitText() {
		// Example: 1000 with unit "股" gives "1000股"; -1 gives "--".
		return -1 == limit ? "--" : (limit + unit);
	}

	public boolean hasLimit() {
		return limit >= 0;
	}

	/**
	 * Gets the quantity range text if any.
	 * 
	 * @return quantity range text.
	 */
	public String getQuantityRangeText() {
		String text = "";
		// The text stays empty unless both bounds are set; then min and max fill a format
		// resource.
		if (hasQuantityRange()) {
			text = String.format(HexinApplication.getInstance().getString(2131168395), minQuantity,
					maxQuantity);
		}
		return text;
	}

	public String getStockCode() {
		return stockCode;
	}

	public void setInputText(String inputText) {
		this.inputText = inputText;
	}

	public boolean hasQuantityRange() {
		return minQuantity != -1 && maxQuantity != -1;
	}

	/**
	 * 数据重置
	 */
	public void reset() {
		// Clears only what parseApplyStockInfo fills; range, rules, bond flag, judge value, input
		// and last result are kept. An empty market makes both market tests false.
		market = "";
		stockCode = "";
		stockName = "";
		price = 0;
		limit = -1;
		// 设置默认的可申购数量为 -1
		canApplyNum = -1.0D;
	}

	public void setNewRules(boolean newRules) {
		this.newRules = newRules;
	}

	public void setMaxQuantity(int maxQuantity) {
		this.maxQuantity = maxQuantity;
	}

	public void setMinQuantity(int minQuantity) {
		this.minQuantity = minQuantity;
	}

	/**
	 * 是否是可转债
	 */
	public void setConvertibleBond(boolean isConvertibleBond) {
		this.isConvertibleBond = isConvertibleBond;
		// Also switches the static unit and status hint, which affects every instance and
		// NewStockList.
		if (this.isConvertibleBond) {
			unit = "张";
			statusHint = HexinApplication.getInstance().getString(2131167545);
		} else {
			unit = "股";
			statusHint = HexinApplication.getInstance().getString(2131167546);
		}
	}

	/**
	 * 为可转债新股申购所特供，开关打开时设置判断值，否则置为 -1
	 */
	public void setJudgeValue(String value) {
		// With the function switch at 0, judgeValue is -1 and checkQuantity skips it; otherwise
		// value must parse as an int, or parseInt throws.
		if (MiddlewareProxy.getFunctionManager().getFunctionValue("kzz_apply_need_judge_sgxx", 0) == 0) {
			this.judgeValue = -1;
		} else {
			this.judgeValue = Integer.parseInt(value);
		}
	}

}
