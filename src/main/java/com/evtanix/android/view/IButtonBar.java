/*
 * Contract for a bar of selectable buttons: it maps button indexes to data ids, tracks and sets
 * the selection and focus, sets up the theme, and reports selection changes to a listener.
 */
package com.evtanix.android.view;

import com.evtanix.android.ui.listener.OnSelectedChangeListener;

/**
 * 按钮栏接口定义
 * 
 */
public interface IButtonBar {
	int getDataId(int index);

	void initThemeAndView();

	int getSelectedIndex();

	void setIsUserAction(boolean isUserAction);

	void initSelectedIndex(int dataid);

	void resetNaviName();

	void setSelectedChangeListener(OnSelectedChangeListener selectedListener);

	int getSelectedIndex(int buttonIndex);

	void setButtonFocus(int index);

}
