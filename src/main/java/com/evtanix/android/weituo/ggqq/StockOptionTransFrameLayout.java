/*
 * Hosts the option transaction view and overlays a full-width switch bar (the top view) above it.
 * After inflation, the view gives the transaction view its chedan image and adds the bar hidden.
 * StockOptionTranscrollView calls showTopView to show or hide the bar. When the bar is shown, its
 * selected tab follows the transaction's list state.
 */
package com.evtanix.android.weituo.ggqq;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evtanix.android.theme.ThemeManager;

import unnamed.ChedanClickListener;
import unnamed.ChicangPanelHolder;
import com.evtanix.android.weituo.component.ggqq.StockOptionTransaction;
import com.evtanix.android.weituo.component.ggqq.StockOptionCCTopView;

public class StockOptionTransFrameLayout extends RelativeLayout {

	public static StockOptionCCTopView getTopView(StockOptionTransFrameLayout layout) {
		return layout.topView;
	}

	public static StockOptionTransaction getTransaction(StockOptionTransFrameLayout layout) {
		return layout.transaction;
	}

	public StockOptionTransFrameLayout(Context context) {
		super(context);
	}

	public StockOptionTransFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StockOptionTransFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private StockOptionTransaction transaction;
	private StockOptionCCTopView topView;

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		setBackgroundColor(ThemeManager.getColor(getContext(), R.color.stock_option_transaction_bg));

		transaction = (StockOptionTransaction) findViewById(R.id.stock_option_transaction);
		transaction.setChedanView((ImageView) findViewById(R.id.stock_option_chedan));
		// The bar is added after the inflated children, so it is drawn over them.
		addView(getSwitchView(), createLayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
	}

	private RelativeLayout.LayoutParams createLayoutParams(int width, int height) {
		LayoutParams params = new RelativeLayout.LayoutParams(width, height);
		return params;
	}

	private StockOptionCCTopView getSwitchView() {
		// The bar is created once, and later calls return the same instance.
		if (topView != null) {
			return topView;
		}

		topView = (StockOptionCCTopView) LayoutInflater.from(getContext()).inflate(R.layout.layout_look_switch, null);
		topView.bringToFront();
		// The bar stays hidden until showTopView(true, …) is called.
		topView.setVisibility(View.INVISIBLE);
		topView.setClickListenerForChedan(new ChedanClickListener(this));
		topView.setClickListenerForChicang(new ChicangPanelHolder(this));
		return topView;
	}

	private int visibilityFor(boolean isShow) {
		return isShow ? View.VISIBLE : View.INVISIBLE;
	}

	/**
	 * This does nothing before onFinishInflate has created topView. When shown, list state 0
	 * selects the chicang tab and any other state selects chedan. Hiding leaves the tab selection
	 * as it was.
	 */
	public void showTopView(boolean isShow, int position) {
		final int visible = visibilityFor(isShow);
		if (topView != null) {
			topView.setVisibility(visible);
			if (visible == View.VISIBLE) {
				if (transaction.getListState() == 0) {
					topView.onChicangTxClick();
				} else {
					topView.onChedanTxClick();
				}
			}
		}
	}
}
