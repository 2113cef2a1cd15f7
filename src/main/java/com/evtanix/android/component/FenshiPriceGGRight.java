/*
 * Picks which of three price panels this frame shows for the current stock. After inflation it
 * looks up the panels and adds a blank child component. When that component receives a runtime
 * parameter holding stock info, it stores it in ggData and calls updateOverFlow. updateOverFlow
 * shows the overseas panel for group A or code-129 stocks, the secondary panel for group B stocks,
 * and the placeholder panel otherwise.
 */
package com.evtanix.android.component;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.evtanix.android.ui.Component;
import com.evtanix.app.event.param.EQParam;
import unnamed.StockCodeClassifier;
import com.evtanix.app.event.struct.EQBasicStockInfo;

public class FenshiPriceGGRight extends FrameLayout {

	private View hgtView ;
	private View placeholderView;
	private View secondaryView;
	private EQBasicStockInfo ggData = null;
	public FenshiPriceGGRight(Context context) {
		super(context);
	}
	public FenshiPriceGGRight(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public FenshiPriceGGRight(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		hgtView = findViewById(R.id.over_sea_price);
		placeholderView = findViewById(R.id.gg_price_right);
		secondaryView = findViewById(R.id.sg_price_right);
		// The added view is the one that receives parseRuntimeParam, so without it ggData is never
		// set and the panels never change.
		addView(new GGPlaceholderView(getContext()));
	}

	class GGPlaceholderView extends View implements Component {

		public GGPlaceholderView(Context context) {
			super(context);
		}

		@Override
		public void onPageFinishInflate() {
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
		public void onActivity() {
		}

		@Override
		public void lock() {
		}

		@Override
		public void unlock() {
		}

		@Override
		public void parseRuntimeParam(EQParam data) {
			// A null parameter or a non-stock value keeps the previous ggData, but the panels are
			// still recomputed from it.
			if (data != null) {
				Object value = data.getValue();
				if (value instanceof EQBasicStockInfo) {
					ggData = (EQBasicStockInfo) value;
				}
			}
			updateOverFlow();
		}

		@Override
		public int OnNotifyProcess(String notice) {
			return 0;
		}
	}

	private void updateOverFlow() {
		if (ggData != null) {
			String stockCode = ggData.mStockCode;
			// The initial true is overwritten whenever the code is non-null; a null code skips
			// straight to the fallback below.
			boolean isHkhggt = true;
			if (stockCode != null) {
				isHkhggt = StockCodeClassifier.isCodeInGroupA(stockCode);
				boolean isShhkhggt2 = StockCodeClassifier.isCodeInGroupB(stockCode);
				boolean isShszhkhggt = StockCodeClassifier.isCode129(stockCode);
				if (isShszhkhggt || isHkhggt) {
					hgtView.setVisibility(View.VISIBLE);
					setHgtHeadVisibility(View.VISIBLE);
					placeholderView.setVisibility(View.GONE);
					if(secondaryView!=null){
					    secondaryView.setVisibility(View.GONE);
					}
					return;
				} else if (isShhkhggt2) {
					if(secondaryView!=null){
						this.hgtView.setVisibility(View.GONE);
						setHgtHeadVisibility(View.GONE);
						placeholderView.setVisibility(View.GONE);
						secondaryView.setVisibility(View.VISIBLE);
						return;
					}
				}
			}
		}
		// Fallback for no data, a null code, an unmatched code, or group B without a secondary
		// panel.
		this.hgtView.setVisibility(View.GONE);
		setHgtHeadVisibility(View.GONE);
		placeholderView.setVisibility(View.VISIBLE);
		if(secondaryView!=null){
			secondaryView.setVisibility(View.GONE);
		}

	}

	/**
	 * Only acts when the overseas panel is a USPriceHGTRight, toggling its head_line child if it
	 * has one.
	 */
	private void setHgtHeadVisibility(int visibility) {
		if(hgtView instanceof USPriceHGTRight){
			View hgtHead = hgtView.findViewById(R.id.head_line);
			if (hgtHead != null) {
				hgtHead.setVisibility(visibility);
			}
		}
	}
}
