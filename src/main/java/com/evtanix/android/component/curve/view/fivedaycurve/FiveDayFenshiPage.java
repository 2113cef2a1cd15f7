package com.evtanix.android.component.curve.view.fivedaycurve;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.component.curve.view.CurveCursor;
import com.evtanix.android.component.curve.view.CurveGraph;
import com.evtanix.android.component.curve.view.FenshiPageVertical;

/**
 * 五日分时: the intraday chart of the past days (the page_*_fiveday_fenshi layouts, rid 31). It is
 * built like the one-day chart, with the multi-day graph in the price unit.
 */
public class FiveDayFenshiPage extends FenshiPageVertical {

	public FiveDayFenshiPage(Context context) {
		super(context);
	}

	public FiveDayFenshiPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FiveDayFenshiPage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected CurveGraph createFenshiGraph() {
		return new FiveDayFenshiGraph(CurveCursor.Mode.Cursor, 4, 4);
	}
}
