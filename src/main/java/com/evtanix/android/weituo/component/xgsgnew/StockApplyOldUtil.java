/*
 * Decides whether new subscription rules apply and builds the tip text for a subscription;
 * getApplyTipPrice consults isStockApplyNew through the lazily created shared instance.
 */
package com.evtanix.android.weituo.component.xgsgnew;

import android.app.Application;

import com.evtanix.app.QsConfigManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class StockApplyOldUtil {

	private static final DecimalFormat doubleFormat = new DecimalFormat("#0.00");

	private static StockApplyOldUtil mStockApplyOldUtil;

	private StockApplyOldUtil() {
	}

	public static StockApplyOldUtil getInstance() {
		if (mStockApplyOldUtil == null) {
			mStockApplyOldUtil = new StockApplyOldUtil();
		}
		return mStockApplyOldUtil;
	}

	/**
	 * A property value of exactly 10000 forces the new rules; otherwise QsConfigManager decides.
	 */
	public boolean isStockApplyNew() {
		int key = MiddlewareProxy.getFunctionManager().getProperty("xgsg_is_new_rules", 0);
		if (10000 == key) {
			return true;
		}
		return QsConfigManager.getInstance().isNewRules();
	}

	public String getApplyTipPrice(Application paramApplication, int paramInt, double paramDouble1, double paramDouble2) {
		String applyPriceTipStr;
		// A positive price under old rules shows quantity times price with two decimals, 100 and
		// 12.5 giving "1250.00"; otherwise the second double is printed via new BigDecimal, 1000.0
		// as "1000".
		if (paramDouble1 > 0 && !getInstance().isStockApplyNew()) {// 价格大于0的才算是不是新规则
			applyPriceTipStr = String.format(paramApplication.getString(R.string.apply_money_take),
					doubleFormat.format(paramInt * paramDouble1));
		} else {
			applyPriceTipStr = String.format(paramApplication.getString(R.string.max_apply_num), "" + new BigDecimal(paramDouble2).toString());
		}
		return applyPriceTipStr;
	}
}
