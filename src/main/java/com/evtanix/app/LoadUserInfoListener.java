package com.evtanix.app;

/**
 * 用户信息获取完毕监听：
 *  用于在最底层数据获取完毕后处理某些状态UI
 *  
 */
public interface LoadUserInfoListener {
	/**
	 * 用户信息获取完毕回调
	 */
	public void onLoadUserInfoFinish();
}
