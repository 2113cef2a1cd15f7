/*
 * Shows the details of one new stock chosen on the list page and opens purchase frame 2607 for it.
 * parseRuntimeParam takes the row map from a type-26 param, and setStockInfo copies its fields
 * into the text views, so onPageFinishInflate must have bound those views first. The purchase
 * button reads the name and code back from the views and wraps them in an EQTechStockInfo for the
 * next frame.
 */
package com.evtanix.android.component.zheshang;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.ui.Component;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQTechStockInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import java.util.Map;

public class NewStockPurchaseInfo extends LinearLayout implements Component {

	/**
	 * 从jason中去数据字段的key,股票代码
	 */
	private static final String STOCKCODE_KEY = "STOCKCODE";

	/**
	 * 申购日
	 */
	private static final String STOCK_PUBLIC_DATA_KEY = "SGDATE";

	/**
	 * 季度
	 */
	private static final String FUND_OPEN_DATE_KEY = "JD";

	/**
	 * 发行价格
	 */
	private static final String STOCK_PUBLIC_PRICE = "FXJG";

	/**
	 * 发行市盈率
	 */
	private static final String STOCK_PUBLIC_INCOME = "FXSYL";

	/**
	 * 发行股数
	 */
	private static final String STOCK_PUBLIC_AMOUNT = "FXSL";

	/**
	 * 从jason中去数据字段的key,股票名称
	 */
	private static final String STOCKNAME_KEY = "STOCKNAME";

	/**
	 * Row map passed from the list page; keys are the constants above, and a missing key shows as
	 * empty text.
	 */
	private Map<String, String> preStockInfoMap;

	private TextView mStockName;
	private TextView mStockCode;
	private TextView mPurchaseDate;
	private TextView mReOpenDate;
	private TextView mPublicPrice;
	private TextView mPublicIncome;
	private TextView mPublicAmount;

	private Button mPurchaseBtn;

	private TextView stockNameTv;

	public NewStockPurchaseInfo(Context context) {
		super(context);
	}

	public NewStockPurchaseInfo(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void lock() {

	}

	@Override
	public void unlock() {

	}

	@Override
	public int OnNotifyProcess(String notifyContent) {
		return 0;
	}

	@Override
	public void onActivity() {

	}

	@Override
	public void onBackground() {

	}

	@Override
	public void onForeground() {

	}

	@Override
	public void onRemove() {

	}

	@Override
	public void parseRuntimeParam(EQParam param) {
		// Only type-26 values are taken, and the cast assumes the value is a map of strings.
		if (param != null && param.getValueType() == 26) {
			preStockInfoMap = (Map<String, String>) param.getValue();
			setStockInfo();
		}
	}

	public void setStockInfo() {
		// A null or empty map leaves the views as they were inflated.
		if (preStockInfoMap == null || preStockInfoMap.size() == 0) {
			return;
		}
		// The name is shown twice, in the header view and in the detail row.
		stockNameTv.setText(preStockInfoMap.get(STOCKNAME_KEY));
		mStockName.setText(preStockInfoMap.get(STOCKNAME_KEY));
		mStockCode.setText(preStockInfoMap.get(STOCKCODE_KEY));
		mPurchaseDate.setText(preStockInfoMap.get(STOCK_PUBLIC_DATA_KEY));
		mReOpenDate.setText(preStockInfoMap.get(FUND_OPEN_DATE_KEY));
		mPublicPrice.setText(preStockInfoMap.get(STOCK_PUBLIC_PRICE));
		mPublicIncome.setText(preStockInfoMap.get(STOCK_PUBLIC_INCOME));
		mPublicAmount.setText(preStockInfoMap.get(STOCK_PUBLIC_AMOUNT));
	}

	@Override
	public void onPageFinishInflate() {
		stockNameTv = (TextView) findViewById(R.id.newstock_name_tv);
		mStockName = (TextView) findViewById(R.id.stockname_2);
		mStockCode = (TextView) findViewById(R.id.stockcode_2);
		mPurchaseDate = (TextView) findViewById(R.id.purchase_date_2);
		mReOpenDate = (TextView) findViewById(R.id.open_data_2);
		mPublicPrice = (TextView) findViewById(R.id.public_price_2);
		mPublicIncome = (TextView) findViewById(R.id.income_2);
		mPublicAmount = (TextView) findViewById(R.id.total_amount_2);
		mPurchaseBtn = (Button) findViewById(R.id.newstock_purchase_btn);
		mPurchaseBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				EQGotoFrameAction mAction = new EQGotoFrameAction(
						0, 2607);
				// Name and code are read from the views, so they are empty if no param was applied
				// before the click.
				EQTechStockInfo stockInf = new EQTechStockInfo(mStockName
						.getText().toString(),
						mStockCode.getText().toString());
				stockInf.setPageNavi(2607, 2682);
				mAction.setParam(new EQGotoParam(
						21, stockInf));
				MiddlewareProxy.executorAction(mAction);
			}
		});
	}

}
