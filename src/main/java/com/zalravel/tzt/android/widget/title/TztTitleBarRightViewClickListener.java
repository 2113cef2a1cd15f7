package com.zalravel.tzt.android.widget.title;

import android.view.View;

/**
 * Told when the right view of a title bar is pressed; which method depends on the view's type.
 */
public interface TztTitleBarRightViewClickListener {
	void onViewReturnBack(View view, int nType);

	void onViewBackPage(View view, int nType);

	void onViewClick(View view, int nType);
}
