package com.zalravel.tzt.android.widget.title;

import android.view.View;

/**
 * Told when the left view of a title bar is pressed; which method depends on the view's type.
 */
public interface TztTitleBarLeftViewClickListener {
	void onViewReturnBack(View view, int nType);

	void onViewBackPage(View view, int nType);

	void onViewClick(View view, int nType);
}
