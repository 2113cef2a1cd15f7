package com.zalravel.tzt.android.widget.viewflow;

import android.view.View;

/**
 * Shows where a ViewFlow stands: told of its scrolling and of each page switch.
 */
public interface FlowIndicator {
	void setViewFlow(ViewFlow view);

	void onScrolled(int h, int v, int oldh, int oldv);

	void onSwitched(View view, int position);
}
