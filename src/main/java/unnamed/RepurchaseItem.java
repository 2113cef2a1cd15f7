/*
 * Holds one repurchase product as plain strings, with no parsing or validation. The buy page's
 * code watcher compares typed six-character codes against getCode, so only an item whose stored
 * code has exactly those six characters can match.
 */
package unnamed;

/**
 * 回购实体类：股票代码等
 * 
 */
public class RepurchaseItem {
	/**
	 * 股票代码
	 */
	private String code;
	/**
	 * 股票名称
	 */
	private String name;
	/**
	 * 品种类型
	 */
	private String type;
	/**
	 * 数量
	 */
	private String amount;
	/**
	 * 价格
	 */
	private String price;
	/**
	 * 交易状态
	 */
	private String status;
	/**
	 * 可用证券数量
	 */
	private String quantity;
	/**
	 * 备注
	 */
	private String remark;

	/**
	 * Compared with equals, so spaces or a different letter case in the stored code prevent a
	 * match.
	 */
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAmount() {
		return amount;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getStatus() {
		return status;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getRemark() {
		return remark;
	}

	// ---- Product columns the buy page fills (2280 term, 2276 maturity yield, 2277 early yield) ----

	/**
	 * 期限，"1"为一天期
	 */
	private String term;
	/**
	 * 到期收益率
	 */
	private String maturityYield;
	/**
	 * 提前终止收益率
	 */
	private String earlyYield;

	public String getTerm() {
		return term;
	}

	public void setTerm(String term) {
		this.term = term;
	}

	public void setMaturityYield(String maturityYield) {
		this.maturityYield = maturityYield;
	}

	public void setEarlyYield(String earlyYield) {
		this.earlyYield = earlyYield;
	}
}
