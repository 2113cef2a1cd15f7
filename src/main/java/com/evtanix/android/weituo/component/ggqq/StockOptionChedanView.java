/*
 * A FenshiListBaseContent that serves as the order list in StockOptionCheDanList; after the base
 * loadContent it points contentLayout at R.id.contentlayout, and requestMore does nothing, so no
 * further rows are requested.
 */
package com.evtanix.android.weituo.component.ggqq;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.evtanix.android.view.FenshiListBaseContent;
import com.evtanix.plat.android.R;

public class StockOptionChedanView extends FenshiListBaseContent {

	public StockOptionChedanView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public StockOptionChedanView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StockOptionChedanView(Context context) {
		super(context);
	}

	@Override
	public void loadContent() {
		super.loadContent();
		contentLayout = (LinearLayout) findViewById(R.id.contentlayout);

	}

	protected void requestMore() {

	}
}
