package com.evtanix.android.view;

/**
 * 在weituo的dismiss要做的事情。
 * 
 */
public interface H5ComponentWithAccount {
	// 刷新H5的页面
	void resetH5Page();

	// 委托登录退出
	public void weituoLoginOut();
}
