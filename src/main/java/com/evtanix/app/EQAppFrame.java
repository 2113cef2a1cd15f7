/*
 * Abstract application-wide holder for the manager objects the rest of the app reaches through
 * AppEntryHolder. A platform subclass assigns the protected fields and implements the lifecycle,
 * dialog, navigation and title methods. The base class only adds getters and a few delegating
 * helpers. Getters return whatever the subclass stored, so they give null until it is assigned.
 * Other classes here depend on construction order. EQFrameSwitchManager reads its data file
 * through getConfigManager, and EQScreenManager registers itself through the page jump manager, so
 * those managers must be set before those classes are constructed.
 */
package com.evtanix.app;

import android.content.DialogInterface;

import com.evtanix.android.service.FileListManager;
import com.evtanix.android.service.MyTechDataManager;
import com.evtanix.android.ui.framework.AbstractUIControllerFactory;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.struct.ScreenChangeStackInfo;
import com.evtanix.app.model.EQModelManager;
import com.evtanix.app.node.EQNodeManager;
import com.evtanix.middleware.cache.StockListCacheManager;
import com.evtanix.middleware.database.DatabaseService;
import com.evtanix.middleware.database.SelfStockManager;
import com.evtanix.middleware.session.CommunicationManager;
import com.evtanix.util.business.FileManager;
import com.evtanix.util.business.IDConvertor;

/**
 * 系统框架抽象类,应用程序的最大的全局类，封装各管理接口
 */
public abstract class EQAppFrame {
	/**
	 * 页面管理
	 */
	protected EQNodeManager nodeManager;

	/**
	 * 框架跳转管理
	 */
	protected EQFrameSwitchManager frameSwitchManager;

	/**
	 * 配置管理
	 */
	protected FileManager configManager;

	/**
	 * 数据库服务
	 */
	protected DatabaseService databaseService;

	/**
	 * 模块管理
	 */
	protected EQModelManager modelManager;
	/**
	 * ID转换器
	 */
	protected IDConvertor idConvertor;
	/**
	 * UI管理
	 */
	protected AbstractUIManager uiManager;

	/**
	 * 通信管理
	 */
	protected CommunicationManager communicationManager;

	/**
	 * 个股数据管理
	 */
	protected EQStockManager stockManager;

	/**
	 * 自选股管理
	 */
	protected SelfStockManager selfStockManager;

	/**
	 * 资源文件管理
	 */
	protected FileListManager fileListManager;

	/**
	 * 股票列表缓存
	 */
	protected StockListCacheManager stockListCacheManager;
	/**
	 * 横竖屏管理
	 */
	protected EQScreenManager screenManager;
	/**
	 * 页面跳转管理
	 */
	protected PageJumpManager pageJumpManager;

	/**
	 * 界面控制器（各平台分别实现）
	 */
	protected AbstractUIControllerFactory uiControllerFactory;

	/**
	 * 数据管理
	 */
	protected MyTechDataManager myTechDataManager;

	/**
	 * 运行时数据的管理类
	 */
	protected RuntimeDataManager runtimeDataManager;

	/**
	 * 初始化资源（根据不同平台进行不同实现）
	 */
	public abstract void initRes();

	/**
	 * None of the abstract methods is called from this class, so when and on which thread they run
	 * is up to the subclass and its callers.
	 */
	public abstract void initCommunication();

	public abstract void onAppResume(ScreenChangeStackInfo info);
	
	public abstract void onAppPause();

	public abstract void onExitApp();
	
	public abstract void exitApp();

	public abstract void showProgressbar(
			DialogInterface.OnCancelListener onCancelListener,
			String title, String text);

	public abstract void cancelProgressbar();

	public abstract void dismissProgressbar();

	public abstract void showDialog(String title,
			String msg);

	public abstract void gotoFrame(
			EQGotoFrameAction action);


	public abstract void resetTab(int tabID);

	public abstract void changeFrameStockCode(int fromPageId, String stockCode,
			String stockName);

	public abstract void changePageStockCode(int fromPageId, String stockCode,
			String stockName);

	public abstract void changeFrameTitle(int outTitleResId,
			String innerTitle, String charge,String longTitle);


	/**
	 * EQFrameSwitchManager's constructor reads "framegroup_bit.dat" through this manager.
	 */
	public FileManager getConfigManager() {
		return configManager;
	}

	public abstract void back();

	/**
	 * Delegates with no null check, so it throws NullPointerException if fileListManager was never
	 * assigned.
	 */
	public void upgradeApp() {
		getFilelistManager().upgradeApp();
	}

	public EQNodeManager getNodeManager() {
		return nodeManager;
	}

	/**
	 * 获取 Frame 跳转管理对象
	 */
	public EQFrameSwitchManager getFrameSwitchManager() {
		return frameSwitchManager;
	}

	public DatabaseService getDatabaseService() {
		return databaseService;
	}

	/**
	 * Unlike upgradeApp, this does nothing when uiManager is not yet set.
	 */
	public void gotoFrameForNet(EQGotoFrameAction action) {
		if (uiManager != null) {
			uiManager.gotoFrameForNet(action);
		}
	}

	public EQModelManager getModelManager() {
		return modelManager;
	}

	/**
	 * EQChargeFunctionManager matches techniques to stocks with this convertor and uses it without
	 * a null check.
	 */
	public IDConvertor getEQIDConvertor() {
		return idConvertor;
	}

	public AbstractUIManager getUIManager() {
		return uiManager;
	}

	public CommunicationManager getCommunicationManager() {
		return communicationManager;
	}

	public EQStockManager getStockManager() {
		return stockManager;
	}

	public EQScreenManager getScreenManager() {
		return screenManager;
	}


	public FileListManager getFilelistManager() {
		return fileListManager;
	}

	/**
	 * EQScreenManager's constructor calls this to register as a page jump listener.
	 */
	public PageJumpManager getPageJumpManager() {
		return pageJumpManager;
	}

	public RuntimeDataManager getRuntimeDataManager() {
		return runtimeDataManager;
	}

	/**
	 * 离开横屏时重置会话：不再处于“已启动横屏页面”的状态
	 */
	public void reset() {
		// Does nothing until a runtime data manager exists.
		if (runtimeDataManager != null) {
			runtimeDataManager.setIsStartLandActivity(false);
		}
	}

}
