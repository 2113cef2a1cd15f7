/*
 * Variant of the search table that sends its initial request at most once per instance, through
 * the requested flag. A table row click opens page navigation 3925/3926 with the row's code, and
 * clicks on suggestions or history still go to the parent.
 */
package com.evtanix.android.weituo.rzrq;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.evtanix.middleware.MiddlewareProxy;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.action.EQGotoPageNaviAction;

public class RzrqDbpQueryForPl extends RzrqDbpQuery {

	/**
	 * Set by the first request(); never cleared, so every later call returns at once.
	 */
	private boolean requested = false;

	public RzrqDbpQueryForPl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void request() {
		if (requested) {
			return;
		}
		requested = true;
		super.request();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		if (parent == listview) {
			hideSoftKeyboard();
			// Uses the same loaded-window check and index shift as the parent before reading the
			// code.
			if (pos >= model.scrollPos && pos < (model.scrollPos + model.rows)) {
				int headerSize = model.getScrollPos();
				if (headerSize > 0) {
					pos = pos - headerSize;
				}
				String code = model.getValueById(pos, 2102);
				EQGotoFrameAction actionRequest = new EQGotoPageNaviAction(1, 3925, 3926);
				EQGotoParam actionParam = new EQGotoParam(6, code);
				actionRequest.setParam(actionParam);
				MiddlewareProxy.executorAction(actionRequest);
			}
		} else {
			super.onItemClick(parent, view, pos, id);
		}
	}
}
