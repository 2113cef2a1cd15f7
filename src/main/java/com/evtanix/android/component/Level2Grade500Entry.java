/*
 * Shows a themed title and icon view only for stocks that pass a permission and market check.
 * parseRuntimeParam keeps the latest stock. It makes the view visible only when permission 12 is
 * held and the stock's market id parses to 33 or 34; in every other case, including no stock at
 * all, the view is gone. onForeground applies theme colors to the background, the title and the
 * icon.
 */
package com.evtanix.android.component;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.HexinUtils;

import com.evtanix.android.ui.Component;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;

public class Level2Grade500Entry extends RelativeLayout implements Component {

	private TextView title;
	private ImageView icon;
	/**
	 * Public and kept across calls: a param without a stock leaves the previous stock in place.
	 */
	public EQBasicStockInfo stockInfo;

	public Level2Grade500Entry(Context context) {
		super(context);
	}

	public Level2Grade500Entry(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public Level2Grade500Entry(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Either view may be absent from the layout, so applyTheme checks both for null.
		title = (TextView) findViewById(R.id.grade500_title);
		icon = (ImageView) findViewById(R.id.grade500_tag_icon);
	}

	private void applyTheme() {
		setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
		if (title != null) {
			title.setTextColor(ThemeManager.getColor(getContext(), R.color.TabLabelTitleOff));
		}
		if (icon != null) {
			icon.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.hq_lv1_grade500_icon_bg));
		}
	}

	@Override
	public void onPageFinishInflate() {

	}

	public int OnNotifyProcess(String arg0) {
		return 0;
	}

	@Override
	public void onBackground() {

	}

	@Override
	public void onForeground() {
		applyTheme();
	}

	@Override
	public void onRemove() {

	}

	@Override
	public void onActivity() {

	}

	@Override
	public void lock() {

	}

	@Override
	public void unlock() {

	}

	@Override
	public void parseRuntimeParam(EQParam arg0) {
		if(arg0 != null) {
			Object obj = arg0.getValue();
			if(obj instanceof EQBasicStockInfo) {
				stockInfo = (EQBasicStockInfo) obj;
			}
		}
		if (stockInfo == null) {
			this.setVisibility(View.GONE);
			return;
		}
		String Level2Market = MiddlewareProxy.getStockMarket(stockInfo.mStockCode);
		short marketid = 0;
		// A market string that isDigital rejects leaves marketid at 0, which hides the view.
		if(HexinUtils.isDigital(Level2Market)){
			marketid = Short.valueOf(Level2Market).shortValue();
		}
		if (HexinUtils.hasPermission(12) && (marketid == 33 || marketid == 34)) {
			this.setVisibility(View.VISIBLE);
		} else {
			this.setVisibility(View.GONE);
		}
	}
}
