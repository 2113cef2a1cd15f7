package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.HexinUtils;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import unnamed.ItemInfo2;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.util.HexinCBASUtil;
import com.evtanix.app.event.struct.EQBasicStockInfo;

/**
 * 成交明细入口模块
 * 
 */
public class Level2TradeDetailEntry extends Level2Grade500Entry implements View.OnClickListener {

	public Level2TradeDetailEntry(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public Level2TradeDetailEntry(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Level2TradeDetailEntry(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		setOnClickListener(this);
	}

	@Override
	public void parseRuntimeParam(EQParam paramEntity) {
		if (paramEntity == null) {
			//do nothing
		} else {
			Object obj = paramEntity.getValue();
			if (obj instanceof EQBasicStockInfo) {
				stockInfo = (EQBasicStockInfo) obj;
			}
		}
		// stockInfo is only replaced when the param carries a StockInfo, so a null param or
		// another value type keeps the previous stock, but visibility is still recomputed on every
		// call.
		String marketStr = stockInfo == null ? null : stockInfo.mMarket;
		// The entry is shown only when both the market check and the permission check pass;
		// otherwise it is GONE and takes no layout space.
		if (MiddlewareProxy.isHSABMarket(marketStr) && hasTradePermission()) {
			setVisibility(View.VISIBLE);
		} else {
			setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		applyTheme();
	}

	/**
	 * 
	 * 上报点击并跳转到成交明细页面
	 */
	private void applyTheme() {
		// Without a stock a click does nothing: no statistics log and no jump.
		if (stockInfo != null) {
			//数据统计点击事件的上报
			HexinCBASUtil.logClickWithJump(1, "zhubimingxi", true, null, stockInfo,
					new ItemInfo2(String.valueOf(2944)));
			// The page id here must match the one logged in the ItemInfo2 above so the click
			// statistic and the jump refer to the same page.
			EQGotoFrameAction actionRequest = new EQGotoFrameAction(1,
					2944, false);
			actionRequest.setParam(new EQGotoParam(1, stockInfo));
			MiddlewareProxy.executorAction(actionRequest);
		}
	}

	private boolean hasTradePermission() {
		return HexinUtils.hasPermission(12);

	}

}
