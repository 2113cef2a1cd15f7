/*
 * Maps four product kinds to fixed numeric codes. isFinance tests whether a code, given as an int
 * or a decimal string, matches a given kind, and returns false for a null kind.
 */
package com.evtanix.android.xinan;

public enum FinanceType {
	JJ(1),//基金
	XNLC(2),//券商理财
	XTLC(3),//信托理财
	YHLC(6);  // 银行理财

	int code;

	private FinanceType(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	/*
	 *
	 * 是否是理财产品
	 */
	public static boolean isFinance(FinanceType type, int code) {
		return null != type && type.code == code;

	}

	public static boolean isFinance(FinanceType type, String code) {
		return isFinance(type, Integer.valueOf(code));
	}

}
