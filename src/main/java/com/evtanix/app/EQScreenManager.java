/*
 * Changes the screen orientation when pages change. The constructor registers the object with the
 * page jump manager, and onPageJump chooses a request from static page tables. turnScreenRecord
 * pairs portrait and landscape page ids, DOUBLE_CLICK_PAGES holds a portrait row and a landscape
 * row, and portraitScreenFirstPage lists pages that open in portrait. Requests are posted to the
 * UI manager's handler as message 11 with a "screenOrientation" value. mCurPageId stops a repeat
 * jump to the same page from posting again.
 */
package com.evtanix.app;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.android.ui.framework.LandUIManager;
import com.evtanix.android.ui.framework.TabUIManager;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * 横竖屏模式下的管理类
 */
public class EQScreenManager implements PageJumpManager.PageJumpListener {

	/**
	 * Column indexes into each turnScreenRecord row.
	 */
	private static final byte SCREEN_RECORD_INDEX_PORTRAIT=0;
	private static final byte SCREEN_RECORD_INDEX_LANDSCAPE=1;
	
	/**
	 * 存储适合竖屏和横屏的页面ID
	 * [i][0]竖屏
	 * [i][1]横屏
	 * **/
	public static int[][] turnScreenRecord={
		    {2205,2215},{2216,2217},{2210,2224},{2225,2226},{2338,2339},
			{2342,2343},{2340,2341},{2344,2345},
			{2357,2358},{2246,2248},{2247,2244},{2245,2249},{2201,2238},
			{2203,2240},{2368,2241},{2255,2258},{2780,2780},{2369,2369},{2742,2741},
			{1719,1719},{1720,1720},{2350,2356},{2360,2363},{2361,2364},
			{4003,4007},{4004,4008},{2384,2385},{2386,2387},{2885,2886},{2829,2828},{2829,2828},
			{2233,2234},
			{2205,2410},{2351,2411},{2210,2412},{2338,2413},{2360,2414},
			{2340,2415},{2384,2416},{4003,2417},{2233,2418},{2323,2419},
			{2327,2420},{2205,2421}
	};
	
	/**
	 * Row 0 is checked by isDoubleClickPortraitPage and row 1 by isDoubleClickLandscapePage.
	 */
	public static int[][] DOUBLE_CLICK_PAGES=
		{{2205,2216,2210,2225,2338,2342,2340,2344,	2351,2352,2360,2361,4003,4004,2384,2386,2323,2324,2327,2328,2233},
		{2215,2217,2224,2226,2339,2343,2341,2345,	2354,2355,2363,2364,4007,4008,2385,2387,2325,2326,2329,2330,2234}
	};
	
	/**
	 * 需要默认进入竖屏模式界面的ID
	 * **/
	private static int[] portraitScreenFirstPage = new int[] {
		2055, 
		2781, 
		2056, 
		2301, 
		2054, 
		2003, 
		2711, 
		2101, 
		2787, 
		2788,
		2791,
		2789,
		1721
	};
	
	/**
	 * Last page handled; 0 means none.
	 */
	private int mCurPageId = 0;
	
	/**
	 * Requires the app frame to be an AndroidAppFrame whose page jump manager is already set.
	 */
	public EQScreenManager() {
		EQAppFrame mAppFrame=AppEntryHolder.getEQAppFrame();
		((AndroidAppFrame) mAppFrame).getPageJumpManager()
				.registerPageJumpListener(this);
	}
	
	
	/**
	 * Tab managers never receive landscape requests, and land managers never receive portrait
	 * ones. Any pending message 11 is removed first, so only the latest request is applied. A
	 * delayed request waits 1000 ms. Nothing is requested while there is no uiManager.
	 */
	private void setDeviceOrientation(int requestedOrientation, boolean isDelay){
		AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
		if(uiManager == null){
			return;
		}
		if(((uiManager instanceof TabUIManager) && (requestedOrientation==ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
				|| requestedOrientation==ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE))
				||((uiManager instanceof LandUIManager) && requestedOrientation==ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)){
			return;
		}
		uiManager.getActivity();
		Handler handler = uiManager.getHandler();
		if(handler == null){
			return;
		}
		handler.removeMessages(11);
		Message mMessage = new Message();
		mMessage.what=11;
		Bundle bundle = new Bundle();
		// The value is one of the ActivityInfo SCREEN_ORIENTATION constants, read back by the
		// handler under this key.
		bundle.putInt("screenOrientation", requestedOrientation);
		mMessage.setData(bundle);
		if(isDelay){
			handler.sendMessageDelayed(mMessage, 1000);
		}else{
			handler.sendMessage(mMessage);
		}
	}
	
	/**
	 * Reports portrait when there is no UI manager or activity, so onPageJump then takes its
	 * portrait branch.
	 */
	public int getDeviceOrientation(){
		AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
		if(uiManager == null || uiManager.getActivity() == null){
			return Configuration.ORIENTATION_PORTRAIT;
		}
		Activity activity = uiManager.getActivity();
		int mOrientation = activity.getResources().getConfiguration().orientation;
		return mOrientation;
	}
	
	/**
	 * 根据进入页面的id、屏幕就进入状态
	 * @param pageId 页面id
	 * @param flag 屏幕进入标志
	 * @return 通过屏幕标志得到的需要相应的屏幕页面
	 */
	public static int getScreenMappingPage(int pageId,int flag){
	    
        // PORTRAIT searches the landscape column and returns the portrait partner, and LANDSCAPE
        // does the reverse. Any other flag leaves both indexes at 0 and returns the page itself
        // when it is in the portrait column. Example: 2215 with PORTRAIT gives 2205, and 2205 with
        // LANDSCAPE gives 2215, because the first matching row wins. 0 means no row matched.
        int mappingPage = 0;
        int screenIndex=0;
		int beginIndex=0;
        if(flag==ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
            beginIndex=SCREEN_RECORD_INDEX_LANDSCAPE;
            screenIndex=SCREEN_RECORD_INDEX_PORTRAIT;
        }else if(flag==ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
            beginIndex=SCREEN_RECORD_INDEX_PORTRAIT;
            screenIndex=SCREEN_RECORD_INDEX_LANDSCAPE;
        }
        int n=turnScreenRecord.length;
        for(int i=0;i<n;i++){
            if(turnScreenRecord[i][beginIndex]!=pageId){
                continue;
            }
            mappingPage=turnScreenRecord[i][screenIndex];
            break;
        }
        // Certain lookup results are replaced afterwards. Example: 2248 with PORTRAIT finds 2246,
        // which becomes 2309.
        if(mappingPage==2246|mappingPage==2245||mappingPage==2247||mappingPage==2357){
            mappingPage=2309;
        }
        if(mappingPage==2368||mappingPage==2366||mappingPage==2367){
            mappingPage=2335;
        }
		if(mappingPage==2220||mappingPage==2350||mappingPage==2290){
			mappingPage=2292;
		}
        return mappingPage;
	}
	
	/**
	 * 该方法用于检测给定的界面ID是否存在于横屏对应关系表中，如果存在，返回false，否则返回true
	 * @param pageId 界面ID
	 */
	public static boolean isOnlyPortraitPage(int pageId) {
		// True only for a page in neither column and not in portraitScreenFirstPage. Example: 2055
		// gives false through the first-page list.
		boolean ret = true;
		int pageCount = turnScreenRecord.length;
		for (int i = 0; i < pageCount; i++) {
			if (turnScreenRecord[i][0] == pageId || turnScreenRecord[i][1] == pageId) {
				ret = false;
				break;
			}
		}
		if(ret) {
			ret = !isPortraitFristPage(pageId);
		}
		return ret;
	}

	/**
	 * 判断该界面是不是横屏模式时候，第一次进入的是竖屏界面
	 * @param pageId
	 */
	public static boolean isPortraitFristPage(int pageId) {
		boolean ret = false;
		int pageCount = portraitScreenFirstPage.length;
		for (int i = 0; i < pageCount; i++) {
			if (portraitScreenFirstPage[i] == pageId) {
				ret = true;
				break;
			}
		}
		return ret;
	}

	/**
	 * 该方法用于检测给定的界面ID是否存在于横屏双击需要转换的界面，如果存在，返回true，否则返回false
	 * @param pageId
	 */
	public static boolean isDoubleClickLandscapePage(int pageId) {
		boolean ret = false;
		final int[] pages = DOUBLE_CLICK_PAGES[1];
		for (int i = 0; i < pages.length; i++) {
			if (pages[i] == pageId) {
				ret = true;
				break;
			}
		}
		return ret;
	}


	/**
	 * 该方法用于检测给定的界面ID是否存在于竖屏双击需要转换的界面，如果存在，返回true，否则返回false
	 * @param pageId
	 */
	public static boolean isDoubleClickPortraitPage(int pageId){
		boolean ret = false;
		final int[] pages =  DOUBLE_CLICK_PAGES[0];
		for (int i = 0; i < pages.length; i++) {
			if (pages[i] == pageId) {
				ret = true;
				break;
			}
		}
		return ret;
	}
	
	public void clearCurrentPage(){
		mCurPageId = 0;
	}
	
	@Override
	public void onPageJump(int pageId) {
		// 清除当前 界面Id记录
		if (pageId == 0) {
			clearCurrentPage();
			return;
		}
		if(mCurPageId == pageId){	//界面没变，不需处理
			return;
		}
		// Pages in the landscape double-click row get sensor landscape at once, and pages in the
		// portrait row get portrait. Pages with a landscape partner get USER after 1000 ms. Other
		// pages are forced to portrait only under a TabUIManager. An orientation that is neither
		// portrait nor landscape posts nothing, but the page is still recorded.
		if (getDeviceOrientation() == Configuration.ORIENTATION_PORTRAIT) {	//当前可能是竖屏或传感旋转
			if (isDoubleClickLandscapePage(pageId)) {
				setDeviceOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, false);
			} else if (isDoubleClickPortraitPage(pageId)) {
				setDeviceOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, false);
			} else if (getScreenMappingPage(pageId, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) != 0) {
				setDeviceOrientation(ActivityInfo.SCREEN_ORIENTATION_USER, true);
			} else {
				if (MiddlewareProxy.getUiManager() instanceof TabUIManager) {//如果是个平板
					setDeviceOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, false);
				}
			}
		} else if (getDeviceOrientation() == Configuration.ORIENTATION_LANDSCAPE) {//当前可能是横屏或传感旋转
			// The double-click rows are checked in the opposite order from the portrait branch.
			if (isDoubleClickPortraitPage(pageId)) {
				setDeviceOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, false);
			} else if (isDoubleClickLandscapePage(pageId)) {
				setDeviceOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, false);
			} else {
				// These two checks never both fire: a portrait-only page is in no row, so its
				// mapping is 0. A page only in the portrait column, or in portraitScreenFirstPage,
				// gets no request here.
				if(isOnlyPortraitPage(pageId)){//只有竖屏
					setDeviceOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, false);
				}
				if(getScreenMappingPage(pageId, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) != 0){//允许横竖屏
					setDeviceOrientation(ActivityInfo.SCREEN_ORIENTATION_USER, true);
				}
			}
		}
		//界面ID发生变化，记录一下
		mCurPageId = pageId;
	}

}
