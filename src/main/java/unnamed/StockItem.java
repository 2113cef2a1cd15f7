/*
 * Value object for one stock entry. It holds the name, stock code, market and self-stock flag,
 * plus a type code from which it derives the masking flag and a market label. It also keeps a
 * timestamp together with its HH:mm:ss text.
 */
package unnamed;

import android.text.TextUtils;

import com.evtanix.util.HexinUtils;

public class StockItem {
	
	private String name;
	private String stockCode;
	private String market;
	private boolean selfStock;
	private int kind;
	/**
	 * Assigned only in setCode, so hidden and marketLabel always match the current code.
	 */
	private int code;
	private String extra;
	private String timeText;
	/**
	 * Assigned only in setTimestamp, together with timeText.
	 */
	private long timestamp;
	private boolean hidden = false;
	private String marketLabel;
	
	/**
	 * Leaves code at 0 and marketLabel and timeText null, so hasValidMarket is false until setCode
	 * runs.
	 */
	public StockItem() {
		
	}
	
	public StockItem(String name, String stockCode, String market, int kind, long timestamp, int type, String content, boolean selfStock) {
		this.name = name;
		this.stockCode = stockCode;
		this.market = market;
		this.kind = kind;
		this.selfStock = selfStock;
		this.extra = content;
		setCode(type);
		setTimestamp(timestamp);
	}
	
	public String getName() {
		return name;
	}
	
	// hidden names show only their last character, the rest masked with '*'
	public String getDisplayName() {
		String result;
		if (hidden) {
			StringBuffer sb = new StringBuffer();
			// For example, the hidden name "ABC" becomes "**C"; a null or empty hidden name gives
			// "", not null.
			if (name != null) {
				int len = name.length();
				if (len > 0) {
					String s = String.valueOf(name.charAt(len - 1));
					for (int i = 0; i < len - 1; i++) {
						sb.append("*");
					}
					sb.append(s);
				}
			}
			result = sb.toString();
		} else {
			result = name;
		}
		return result;
	}
	
	public String getStockCode() {
		return stockCode;
	}
	
	public String getMarket() {
		return market;
	}
	
	public int getKind() {
		return kind;
	}
	
	public String getTimeText() {
		return timeText;
	}
	
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
		this.timeText = HexinUtils.getFormatTime(timestamp, "HH:mm:ss");
	}
	
	public int getCode() {
		return code;
	}
	
	public void setCode(int code) {
		this.code = code;
		this.hidden = DxjlSettings.isRestrictedType(code);
		this.marketLabel = DxjlSettings.getTypeName(code);
	}
	
	public String getExtra() {
		return extra;
	}
	
	public boolean isSelfStock() {
		return selfStock;
	}
	
	public void setSelfStock(boolean value) {
		selfStock = value;
	}
	
	public boolean isHidden() {
		return hidden;
	}
	
	public String getMarketLabel() {
		return marketLabel;
	}
	
	public boolean hasValidMarket() {
		// Both conditions must hold: a code of 0 or below fails even if a label was found.
		return !TextUtils.isEmpty(this.marketLabel) && code > 0;
	}

}
