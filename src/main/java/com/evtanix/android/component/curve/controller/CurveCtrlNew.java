/*
 * Keeps one shared controller for all chart pages: each chart container that attaches gets a page
 * under a random UUID key, and later calls name that key to add request structs, listeners and
 * actions. A page's requests go to the shared CurveDataProvider. Its data and tech-list callbacks
 * come back here and are passed, through a Handler, to the listener of the request struct whose
 * vid matches. A quan state switch either recomputes the loaded curve objects in place under the
 * data manager lock or queries the upper units again. Chart clicks open stock pages, and paid tech
 * plugins go through login, a cover page or an SMS pay config request whose reply opens a pay
 * page.
 */
package com.evtanix.android.component.curve.controller;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.evtanix.android.component.SMSPayConfigNetWork;
import com.evtanix.android.component.curve.CurveXMLParser;
import com.evtanix.android.component.curve.data.CurveDataArrivalListener;
import com.evtanix.android.component.curve.data.CurveDataBean;
import com.evtanix.android.component.curve.data.CurveDataGraphModel;
import com.evtanix.android.component.curve.data.CurveDataManager;
import com.evtanix.android.component.curve.data.CurveDataProvider;
import com.evtanix.android.component.curve.data.CurveDataTechChangeListener;
import com.evtanix.android.component.curve.data.CurveObj;
import com.evtanix.android.component.curve.view.ActionEvent;
import com.evtanix.android.component.curve.view.CurveConfig;
import com.evtanix.android.component.curve.view.CurveUtil;
import com.evtanix.android.component.curve.view.KlineUnit;
import com.evtanix.android.component.curve.view.TechUnit;
import com.evtanix.android.component.fenshitab.TabNodeFactory;
import com.evtanix.android.component.indicatorcover.IndicatorCoverListener;
import com.evtanix.android.component.indicatorcover.IndicatorCoverManager;
import com.evtanix.android.component.v14.FragmentTejiBuyDescriptionDialog;
import com.evtanix.android.service.UnifyUrlManager;
import com.evtanix.app.Product2ServicesList;
import com.evtanix.app.UserInfo;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQGotoActivityAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.action.EQGotoUnknownFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.UserGuzhiDataManager;
import com.evtanix.middleware.session.PackageIdsManager;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.UUID;

/***
 * kline
 */
public class CurveCtrlNew implements CurveCtrlInterface,
									 CurveDataArrivalListener, 
									 CurveDataTechChangeListener, 
									 SMSPayConfigNetWork.SMSPayConfigReceiveListener {

	// The Constant CTRL_TAG.
	public final static String CTRL_TAG = "curvectrl";
	// The Constant VIEW_TAG.
	public final static String VIEW_TAG = "curveview";
	// The Constant DATA_TAG.
	public final static String DATA_TAG = "curvedata";

	/**
	 * Set lazily by getInstance, which is synchronized so that concurrent first calls still build
	 * only one controller.
	 */
	private static CurveCtrlNew mCurveCtrlNew;

	/**
	 * Field initializers run after super() and before this body, so both fields are null here and
	 * both are always created. The no-argument Handler binds to the Looper of the thread that
	 * first calls getInstance, and every dataHandler post runs on that thread.
	 */
	private CurveCtrlNew() {
		super();
		if (mPageMap == null) {
			mPageMap = new HashMap<String, CurveCtrlPage>();
		}
		if (dataHandler == null) {
			dataHandler = new Handler();
		}
	}

	/**
	 * Gets the single instance of CurveCtrlNew
	 * 
	 * @return single instance of CurveCtrlNew
	 */
	public synchronized static CurveCtrlNew getInstance() {
		if (mCurveCtrlNew == null) {
			mCurveCtrlNew = new CurveCtrlNew();
		}
		return mCurveCtrlNew;
	}

	/**
	 * pageKey/CurveCtrlPage
	 */
	private HashMap<String, CurveCtrlPage> mPageMap = null;
	/**
	 * 数据管理
	 */
	private CurveDataProvider mCurveDataProvider = null;

	/**
	 * 数据回调handler
	 */
	private Handler dataHandler = null;

	/**
	 * Inits the data provider.<br>
	 * 
	 * @return the int
	 *         <p>
	 */
	@Override
	public int init() {
		// Must run before any notify or query method, since those dereference mCurveDataProvider.
		// Registering this object as arrival and model listener is what routes provider callbacks
		// back into notifyDataArrival, notifyAllDataArrival, notifyTechChange and
		// notifyNotSupportTech.
		mCurveDataProvider = CurveDataProvider.getInstance();
		mCurveDataProvider.initCacheMap();
		mCurveDataProvider.registerDataArraivalListener(this);
		mCurveDataProvider.registerModelChange(this);
		return 0;
	}

	/**
	 * Adds the tech chanage listener.<br>
	 * 
	 * @param pageKey
	 *            the page key
	 * @param changeListener
	 *            the change listener
	 * @return true, if successful
	 */
	@Override
	public boolean addTechChanageListener(String pageKey,
			CurveEventActionListener changeListener) {
		// Each add or set method that takes a page key behaves the same way: an unknown key
		// returns false or does nothing, because pages exist only after onCurveAttach has created
		// them.
		CurveCtrlPage page = mPageMap.get(pageKey);
		if (page == null) {
			return false;
		}
		page.addTechChangeListener(changeListener);
		return true;
	}

	/**
	 * Adds the period changer listener.<br>
	 * 
	 * @param pageKey
	 *            the page key
	 * @param changeListener
	 *            the change listener
	 * @return true, if successful
	 */
	@Override
	public boolean addPeriodChangerListener(String pageKey,
			CurveEventActionListener changeListener) {
		CurveCtrlPage page = mPageMap.get(pageKey);
		if (page == null) {
			return false;
		}
		page.addPeriodChangeListeners(changeListener);
		return true;
	}

	/**
	 * Adds the tween changer listener.<br>
	 * 
	 * @param pageKey
	 *            the page key
	 * @param changeListener
	 *            the change listener
	 * @return true, if successful
	 */
	@Override
	public boolean addTweenChangerListener(String pageKey,
			CurveEventActionListener changeListener) {
		CurveCtrlPage page = mPageMap.get(pageKey);
		if (page == null) {
			return false;
		}
		page.addTweenChangeListener(changeListener);
		return true;
	}

	/**
	 * 添加Curve上某个K线被点击的监听器
	 * 
	 * @param pageKey
	 * @param clickedListener
	 * @return
	 */
	@Override
	public boolean addCurveClikedListener(String pageKey,
			CurveEventActionListener clickedListener) {
		CurveCtrlPage page = mPageMap.get(pageKey);
		if (page == null) {
			return false;
		}
		page.addCurveClickedListeners(clickedListener);
		return true;
	}

	/**
	 * 强行测量监听器
	 * 
	 * @param pageKey
	 * @param forceMeasure
	 */
	@Override
	public void setForceMeasureListener(String pageKey,
			CurveEventActionListener forceMeasure) {
		CurveCtrlPage page = mPageMap.get(pageKey);
		if (page == null) {
			return;
		}
		page.setForceMeasureListener(forceMeasure);
	}

	/**
	 * Adds the request.<br>
	 * 
	 * @param pageKey
	 *            the page key
	 * @param requestStruct
	 *            the request struct
	 * @return true, if successful
	 */
	@Override
	public boolean addRequest(String pageKey, RequestStruct requestStruct) {
		Log.d(CTRL_TAG, "curvectrl_addRequest:pageKey=" + pageKey);
		// A null key or struct throws before the lookup, unlike an unknown key, which only returns
		// false.
		if (pageKey == null || requestStruct == null) {
			throw new IllegalStateException("pageKey 和requestStruct 不能为空!");
		}
		CurveCtrlPage page = mPageMap.get(pageKey);
		if (page == null) {
			return false;
		}
		page.addRequestStruct(requestStruct);
		return true;
	}

	/**
	 * 添加监听器，且可以替换已经存在的监听器
	 * 
	 * @param pageKey
	 * @param requestStruct
	 * @return
	 */
	@Override
	public boolean addRequestOrReplace(String pageKey,
			RequestStruct requestStruct) {
		Log.d(CTRL_TAG, "curvectrl_addRequest:pageKey=" + pageKey);
		if (pageKey == null || requestStruct == null) {
			throw new IllegalStateException("pageKey 和requestStruct 不能为空!");
		}
		CurveCtrlPage page = mPageMap.get(pageKey);
		if (page == null) {
			return false;
		}

		page.replaceStruct(requestStruct);
		return true;
	}

	/**
	 * Notify request start.<br>
	 * 
	 * @param pageKey
	 *            the page key
	 * @return the int
	 *         <p>
	 */
	@Override
	public int notifyRequestSend(String pageKey) {
		CurveCtrlPage page = mPageMap.get(pageKey);
		// Returns -1 when the page is unknown or has no struct list. Otherwise the kline counts
		// are aligned first, so the provider receives the adjusted value maps with the whole list.
		if (page == null || page.getRequestStructs() == null) {
			return -1;
		}
		Log.d(CTRL_TAG, "curvectrl_notifyRequestSend:pageKey=" + pageKey
				+ ",size=" + page.getRequestStructs().size());
		adapterKlineCount(page.getRequestStructs());
		mCurveDataProvider.query(page.getPageKey(), page.getRequestStructs());
		return 0;
	}

	/***
	 * K线并排请求时，统一各请求的klinecount
	 * 
	 * @param structs
	 */
	private void adapterKlineCount(ArrayList<RequestStruct> structs) {
		if (structs == null || structs.size() <= 0) {
			return;
		}

		// Only the first struct's rid is checked, so a list whose first entry is not a K-line
		// request is left unchanged even if later entries are.
		if (!CurveConfig.isKline(structs.get(0).getRid())) {
			return;
		}

		// The count comes from the first struct whose listener is a KlineUnit, and the loop stops
		// there. If there is no KlineUnit, the -1 sentinel stays and nothing is changed.
		int maxCount = -1;
		for (RequestStruct struct : structs) {
			if (struct.getOnReceiveDataListener() instanceof KlineUnit) {
				maxCount = ((KlineUnit) (struct.getOnReceiveDataListener()))
						.getRequestCount();
				break;
			}
		}

		if (maxCount == -1) {
			return;
		}

		// Only maps that already hold "klinecount" are overwritten, and no key is added. Example:
		// the KlineUnit asks for 120 and a tech struct has klinecount "80"; that struct becomes
		// "120", while a struct without the key keeps its map as it is.
		for (RequestStruct struct : structs) {
			HashMap<String, String> valueMap = struct.getValueMap();
			if (valueMap != null && valueMap.containsKey("klinecount")) {
				valueMap.put("klinecount", String.valueOf(maxCount));
			}
		}

	}

	/**
	 * Notify tech changed.<br>
	 * 
	 * @param pageKey
	 *            the page key
	 * @param struct
	 *            the struct
	 * @return the int
	 *         <p>
	 */
	public int notifyTechChanged(String pageKey, RequestStruct struct) {
		Log.d(CTRL_TAG, "curvectrl_notifyTechChanged:");
		CurveCtrlPage page = mPageMap.get(pageKey);
		if (page == null) {
			return -1;
		}
		// The changed struct is first swapped into the page list so later full queries include it.
		// Only a one-element list holding it is then sent, not the whole page.
		page.replaceStruct(struct);
		ArrayList<RequestStruct> structList = new ArrayList<RequestStruct>();
		structList.add(struct);
		mCurveDataProvider.query(page.getPageKey(), structList, 1);
		return 0;
	}

	/**
	 * Notify period changed.<br>
	 * 
	 * @param pageKey
	 *            the page key
	 * @param period
	 *            the period
	 * @return the int
	 *         <p>
	 */
	public int notifyPeriodChanged(String pageKey, int period) {
		CurveCtrlPage page = mPageMap.get(pageKey);
		if (page == null) {
			return -1;
		}
		// After the period is changed on the page's structs, the full struct list is queried
		// again.
		page.changeStructPeriod(period);
		mCurveDataProvider.query(page.getPageKey(), page.getRequestStructs(), 2);
		return 0;
	}

	/***
	 * 请求历史K线数据
	 * 
	 * @param pageKey
	 * @param end
	 * @param state
	 * @return
	 */
	@Override
	public int notifyHistoryKlineRequestSend(String pageKey, long end, int state) {
		CurveCtrlPage page = mPageMap.get(pageKey);
		if (page == null) {
			return -1;
		}
		// The end value and state are written into the page's structs before the full list is
		// queried.
		page.changeStructHistoryKlineParams(end, state);
		mCurveDataProvider.query(page.getPageKey(), page.getRequestStructs(), 3);

		return 0;
	}

	/**
	 * 跳转到新的选股公式页面
	 */
	public void notifyGoCloudPage(int techId) {
		// Only the four ids below give a name. Any other id leaves the empty string, which then
		// goes into both the formatted URL and the upper-cased title.
		String techEn = "";
		switch (techId) {
		case 7136:
			techEn = "macd";
			break;

		case 7137:
			techEn = "kdj";
			break;

		case 7138:
			techEn = "wr";
			break;

		case 7139:
			techEn = "rsi";
			break;

		}

		// The page param carries a two-element array, the URL and then the title, which are filled
		// in below.
		EQGotoFrameAction frameAction = new EQGotoFrameAction(1, 2400);
		EQGotoParam PageInfo = new EQGotoParam(35, null);
		String url = String.format(UnifyUrlManager.getInstance()
				.getUrlByResourceId(R.string.xuangu_tech_url), techEn);
		String title = techEn.toUpperCase()
				+ HexinApplication.getHxApplication().getResources()
						.getString(R.string.xugu_page_title);
		PageInfo.setValue(new String[] { url, title });
		frameAction.setParam(PageInfo);
		MiddlewareProxy.executorAction(frameAction);

	}

	/**
	 * 复权状态切换，重新计算或请求K线数据
	 */
	public int notifyCFQKlineRequestSend(String pageKey, int state,
			CurveDataGraphModel curveDataGraphModel) {
		Log.d("curvectrl", "curvectrl_notifyCFQKlineRequestSend:key=" + pageKey
				+ ",state=" + state);
		CurveCtrlPage page = mPageMap.get(pageKey);
		if (page == null) {
			return -1;
		}
		// The new state is stored in the runtime data before any check below, so it stays stored
		// even when a later branch returns -1.
		MiddlewareProxy.getmRuntimeDataManager().getCurveRuntimeDataStruct()
				.setStatQ(state);
		page.changeStructCFQParams(state);

		if (curveDataGraphModel != null) {
			CurveObj curveObj = curveDataGraphModel.getCurveObj();
			if (curveObj == null)
				return -1;
			// Local path: when a graph model is given and its period is not a big period, the
			// loaded data is converted in place instead of being requested again.
			if (!HexinUtils.isBigPeriod(curveObj.getStockPeriod())) {
				// Holds CurveDataManager.mLock while the units' curve objects are converted and
				// recalculated, and until the container has been told to redraw.
				synchronized (CurveDataManager.mLock) {
					if (page.getRequestStructs() != null
							&& page.getRequestStructs().size() > 0) {
						for (int i = 0; i < page.getRequestStructs().size(); i++) {
							RequestStruct requestStruct = page
									.getRequestStructs().get(i);
							if (requestStruct.isUpUnit()
									&& requestStruct
											.getOnReceiveDataListener() instanceof KlineUnit) {
								KlineUnit klineUnit = (KlineUnit) requestStruct
										.getOnReceiveDataListener();
								// curveObj is reassigned to each unit's own object. The one taken
								// from the graph model is used only for the null check and the
								// period test above.
								curveObj = klineUnit.getCurveObj();
								// Converts from the object's current source state to the new
								// state, recalculates over the unit's visible start..end window,
								// and then records the new state. That order matters: recording it
								// first would make the conversion go from the new state to itself,
								// and the next switch would start from the wrong base.
								curveObj.convertQuan(curveObj.getSrcStateCQ(),
										state);
								curveObj.recalculate(klineUnit
										.getGraphModel().getStart(), klineUnit
										.getGraphModel().getEnd(), klineUnit
										.getGraphModel().getLineDescList());
								curveObj.setSrcStatCQ(state);
								curveObj.reCalculateKLine_zhangFu();
								// Only the upper K-line unit also recalculates its rise values and
								// dispatches. Lower tech units are only recalculated, and they are
								// drawn through the container calls below.
								klineUnit.dispatchDataToJeton();
								continue;

							} else if (!requestStruct.isUpUnit()
									&& requestStruct
											.getOnReceiveDataListener() instanceof TechUnit) {
								TechUnit techUnit = (TechUnit) requestStruct
										.getOnReceiveDataListener();
								curveObj = techUnit.getCurveObj();
								curveObj.convertQuan(curveObj.getSrcStateCQ(),
										state);
								curveObj.recalculate(techUnit.getGraphModel()
										.getStart(), techUnit.getGraphModel()
										.getEnd(), techUnit.getGraphModel()
										.getLineDescList());
								curveObj.setSrcStatCQ(state);
							}
						}
					}

					if (MiddlewareProxy.getmRuntimeDataManager() == null) {
						return -1;
					}

					CurveUnitContainerInterface curveUnitContainerInterface = page
							.getCurveUnitContainerInterface();
					if (curveUnitContainerInterface != null) {
						curveUnitContainerInterface.notifyCFQChanage();
						curveUnitContainerInterface.notifyDraw();
					}
					// The local path ends here with 0 and sends no query to the provider.
					return 0;
				}
			}
		}

		// Fallback when there is no graph model or the period is big: only the upper-unit structs
		// are collected and queried again.
		ArrayList<RequestStruct> requestStructs = new ArrayList<RequestStruct>();
		if (page.getRequestStructs() != null
				&& page.getRequestStructs().size() > 0) {
			for (int i = 0; i < page.getRequestStructs().size(); i++) {
				RequestStruct requestStruct = page.getRequestStructs().get(i);
				if (requestStruct.isUpUnit())
					requestStructs.add(requestStruct);
			}
		}

		mCurveDataProvider.query(page.getPageKey(), requestStructs, 4);
		return 0;
	}

	/**
	 * 各种事件的通知接口 pageKey : curve对应的容器key actionId : 事件的EVENT_ID event : 事件对应的数据
	 * 
	 */
	@Override
	public boolean notifyAction(String pageKey, int actionId, ActionEvent event) {
		CurveCtrlPage page = mPageMap.get(pageKey);
		if (page == null) {
			return false;
		}
		ArrayList<CurveEventActionListener> eventActionListeners = null;
		boolean isDraw = false;
		// Ids 11 and 6 also request a redraw, 2 and 5 only notify, and 13 goes to the single
		// force-measure listener. Any other id leaves the list null and returns false.
		switch (actionId) {
		case 11:
			isDraw = true;
			eventActionListeners = page.getTweenChangerListeners();
			break;
		case 2:
			eventActionListeners = page.getPeriodChangeListeners();
			break;
		case 5:
			eventActionListeners = page.getTechChangerListeners();
			break;
		case 6:
			isDraw = true;
			eventActionListeners = page.getCurveClickedListeners();
			break;
		case 13:// 强行测量
			CurveEventActionListener mForceMeasureListener = page
					.getForceMeasureListener();
			if (mForceMeasureListener != null) {
				mForceMeasureListener.onEventAction(actionId, event);
			}
			// Returns true whether or not a force-measure listener was set.
			return true;
		}
		if (eventActionListeners == null) {
			return false;
		}

		for (CurveEventActionListener curveEventActionListener : eventActionListeners) {
			curveEventActionListener.onEventAction(actionId, event);
		}

		// Returns true only when a redraw was requested and the page has a container. Periods and
		// tech changes return false even after their listeners have run.
		CurveUnitContainerInterface curveUnitContainerInterface = page
				.getCurveUnitContainerInterface();
		if (curveUnitContainerInterface != null) {
			if (isDraw) {
				curveUnitContainerInterface.notifyDraw();
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 大盘叠加点击监听，跳转到个股页面
	 * @param stockInfo
	 * @param needJumpToAlt 为true时跳转到另一页面
	 */
	public void notifyDPOverLayClicked(EQBasicStockInfo stockInfo, boolean needJumpToAlt) {
		if (stockInfo == null || TextUtils.isEmpty(stockInfo.mStockCode)) {
			return;
		}
		
		String market = stockInfo.mMarket;
		// A missing market is looked up from the stock code and written back into the caller's
		// stockInfo. If the lookup also gives nothing, the click is ignored.
		if (TextUtils.isEmpty(market)) {
			market = MiddlewareProxy.getStockMarket(stockInfo.mStockCode);
			stockInfo.mMarket = market;
		}
		
		if (TextUtils.isEmpty(market)) {
			return;
		}
		
		TabNodeFactory.resetSelectTabIndex();
		
		// Frame 2210 is the default target, and 2225 is used when needJumpToAlt is set.
		int frameId = 2210;
		if (needJumpToAlt) {
			frameId = 2225;
		}
		EQGotoUnknownFrameAction gotoFrameAction = new EQGotoUnknownFrameAction(
				1, frameId, (byte) 1, market);
		EQBasicStockInfo basicStockInfo = new EQBasicStockInfo(
				stockInfo.mStockName, stockInfo.mStockCode, market);
		
		// Runs before the jump, so the current page id checked there is still the page the click
		// came from.
		handleCbas(basicStockInfo, needJumpToAlt, frameId);
		
		EQGotoParam eqGotoParam = new EQGotoParam(1, basicStockInfo);
		gotoFrameAction.setParam(eqGotoParam);
		// Marks the action to be added to the page stack directly.
		gotoFrameAction.setAddToStackDirect(true);// 直接加栈
		MiddlewareProxy.executorAction(gotoFrameAction);
	}
	
	/**
	 * 当前页面为2201时获取估值位置
	 * @param frameId
	 */
	private void handleCbas(EQBasicStockInfo eQBasicStockInfo, boolean needJumpToAlt, int frameId) {
		// The valuation position is fetched for the new stock only when the current page id is
		// 2201.
		boolean isFromPage = MiddlewareProxy.getCurrentPageId() == 2201;
		if (isFromPage) {
			UserGuzhiDataManager.getInstance().getGuzhiPosition(
					eQBasicStockInfo);
		}
	}
	
	/**
	 * 请求插件所需要的权限数据
	 * @param techid
	 * @param param
	 */
	@Override
	public void notifySendRequestTechPremium(int techid, EQBasicStockInfo param) {
		requestPremium(techid, param);
	}
	
	
	/**
	 * 请求插件所需要的权限数据
	 * @param techid
	 * @param param
	 */
	private void requestPremium(int techid, EQBasicStockInfo param) {
		// A missing or temporary user gets the login activity action instead, and no premium
		// handling runs.
		if (MiddlewareProxy.getUserInfo() == null 
		  || MiddlewareProxy.getUserInfo().isTemporary()) {
			// 未登录，弹出登录页面
			MiddlewareProxy
					.executorAction(new EQGotoActivityAction(1, 0, false));
			return;
		}
		switch (techid) {
		case 7030:
		case 7031:
		case 7032:
		case 7130:
		case 7131:
		case 7132:
		case 7134:
		case 7135:
		case 7136:
		case 7137:
		case 7138:
		case 7139:
		case 7140:
			// For this group of ids, the cover hook runs and frame 2780 then opens with the tech
			// id as its param.
			sendCbasWhenClickCoverIcon(techid, 2780, param);
			EQAction eqAction = new EQGotoFrameAction(1, 2780);
			eqAction.setParam(new EQParam(20, techid));
			MiddlewareProxy.executorAction(eqAction);
			break;
		case 7006:
			// Id 7006 opens the same frame only when an introduce URL exists for it.
			sendCbasWhenClickCoverIcon(techid, 2780, param);
			handleFundFightCoverClick(techid);
			break;

		default:
			// 按老方式处理购买逻辑
			handleChargeTechByOldStyle(techid, param);
			break;
		}
	}
	
	private int mTechId;
	/**
	 * 按原来的老方法执行购买逻辑
	 * @param techid
	 */
	private void handleChargeTechByOldStyle(int techid, EQBasicStockInfo param) {
		// The tech id is kept on the singleton, and each old-style request overwrites it.
		this.mTechId = techid;
		int chargeType;
		switch(techid){
		case 100: 
			chargeType = 23;
			break;
		case 101:
			chargeType = 4;
			break;
		case 7133:
			chargeType = 23;
			break;
		default:
			chargeType = 0;
			break;
		}
		UserInfo userInfo = MiddlewareProxy.getUserInfo();
		// A missing user gives "" here, so it takes the same path as a user with no bound phone:
		// frame 1721 with the charge type.
		String mobile = userInfo == null ? "" : userInfo.getPhoneNum();
		//准备跳转的页面
		if(TextUtils.isEmpty(mobile)){
			// 用户未绑定手机号
			EQAction action = new EQGotoFrameAction(1, 1721);
			EQGotoParam eqParam = new EQGotoParam(0, chargeType);
			action.setParam(eqParam);
			MiddlewareProxy.executorAction(action);
		}else{
			// 用户已绑定手机号，请求短信支付配置
			String gotoFunctionName = Product2ServicesList.getInstance().getSidToProduct(chargeType);
			// With no product mapped to the charge type, nothing happens and no request is sent.
			if(gotoFunctionName == null){
				return;
			}
			SMSPayConfigNetWork smsPayConfigNetWork = new SMSPayConfigNetWork();
			smsPayConfigNetWork.setPermissionBite(gotoFunctionName);
			// A new network object is made for each request. Its reply comes back asynchronously
			// to receiveSMSPayConfigData on this controller.
			smsPayConfigNetWork.addSMSPayConfigReceiveListener(CurveCtrlNew.this);
			smsPayConfigNetWork.request();
			
		}
	}
	
	/**
	 * 能取到插件介绍地址时跳转到介绍页面
	 * @param techid
	 */
	private void handleFundFightCoverClick(int techid) {
		String introduceUrl = CurveUtil.getTechIntroduceUrl(techid);
		if (!TextUtils.isEmpty(introduceUrl)) {
			EQAction eqAction = new EQGotoFrameAction(1, 2780);
			eqAction.setParam(new EQParam(20, techid));
			MiddlewareProxy.executorAction(eqAction);
		}
	}

	private HashMap<Integer, String> mCbasMapping = null;
	private void sendCbasWhenClickCoverIcon(int techid, int coverFrameId,
			EQBasicStockInfo param) {
		// The mapping is created on the first cover click and then reused.
		if (mCbasMapping == null) {
			mCbasMapping = new HashMap<Integer, String>();
		}

		String cbasValue = mCbasMapping.get(techid);
		String webrsid = IndicatorCoverManager.getIndicatorCoverWebrsid(techid);
		IndicatorCoverManager.isStringEmpty(webrsid);
	}
	
	/**
	 * 短信支付配置数据返回后执行跳转的回调
	 */
	@Override
	public void receiveSMSPayConfigData(final HashMap<Integer, Object> reciveDataMap) {
		// The flag is unboxed straight from the map, so a reply without this entry throws a
		// NullPointerException here.
		int gotoFlag = (Integer) reciveDataMap.get(FragmentTejiBuyDescriptionDialog.dataIDS[2]);
		if(MiddlewareProxy.getUiManager() != null
	            && MiddlewareProxy.getUiManager().getActivityHandler() != null){
			// The page change is posted to the activity handler. If the UI manager or its handler
			// is null, the reply is dropped.
			MiddlewareProxy.getUiManager().getActivityHandler().post(new Runnable() {
				
				@Override
				public void run() {
					     gotoPayPage();
				}
				/**
				 * gotoPayPage(跳转支付页面)
				 */
				private void gotoPayPage() {
					EQAction action = null;
					// These three flags show the purchase dialog on API 14 and above. On older
					// systems they open frame 2788 with the whole reply map.
					if (gotoFlag == FragmentTejiBuyDescriptionDialog.ONESENDSMS
							|| gotoFlag == FragmentTejiBuyDescriptionDialog.GOTOJINGDOU
							|| gotoFlag == FragmentTejiBuyDescriptionDialog.URLBUY) {
							// 低版本系统跳转到购买页面，否则直接显示购买dialog
						    if(Build.VERSION.SDK_INT < 14){
								action = new EQGotoFrameAction(1, 2788);
								EQParam eqParams = new EQGotoParam(0, reciveDataMap);
								action.setParam(eqParams);
						    }
						    else{
								FragmentTejiBuyDescriptionDialog jingDouDiaolog = new FragmentTejiBuyDescriptionDialog(reciveDataMap);
								jingDouDiaolog.show(MiddlewareProxy.getUiManager().getActivity().getFragmentManager(),"dialog");
						    }
						
					} else if (gotoFlag == FragmentTejiBuyDescriptionDialog.TWOSENDSMS) {
						action = new EQGotoFrameAction(1, 1719);
						EQGotoParam gotoParams = new EQGotoParam(0, reciveDataMap);
						action.setParam(gotoParams);
					} else if (gotoFlag == FragmentTejiBuyDescriptionDialog.THREESENDSMS) {
						action = new EQGotoFrameAction(1, 1720);
						EQGotoParam gotoParams = new EQGotoParam(0, reciveDataMap);
						action.setParam(gotoParams);
					}
					// The dialog branch and any unmatched flag leave action null, so no frame
					// action runs for them.
					if(action != null){
						MiddlewareProxy.executorAction(action);
					}
				}
			});
		}
		
	}

	private int touchAction;
	@Override
	public void onCurveAttach(CurveUnitContainerInterface curveUnitContainerInterface) {
		if (curveUnitContainerInterface == null) {
			return;
		}
		// Finds the page whose isMe accepts this container, so attaching the same container again
		// reuses its key.
		Set<String> keys = mPageMap.keySet();
		boolean isContainsUnit = false;
		String pageKey = null;
		CurveCtrlPage findPage = null;
		for (String key : keys) {
			CurveCtrlPage page = mPageMap.get(key);
			if (page.isMe(curveUnitContainerInterface)) {
				isContainsUnit = true;
				findPage = page;
				break;
			}
		}

		if (!isContainsUnit) {
			// A new container gets a random UUID key. The key reaches the container only through
			// the init-complete callback below.
			pageKey = UUID.randomUUID().toString();
			CurveCtrlPage page = new CurveCtrlPage();
			page.setPageKey(pageKey);
			page.setCurveUnitContainerInterface(curveUnitContainerInterface);

			mPageMap.put(pageKey, page);
			// The last argument is true for a newly created page and false when an existing page
			// was found again.
			curveUnitContainerInterface.notifyCurveCtrlInitComplete(pageKey,
					this, true);
		} else {
			if (findPage != null) {
				curveUnitContainerInterface.notifyCurveCtrlInitComplete(
						findPage.getPageKey(), this, false);
			}

		}
	}

	@Override
	public void removeRequests(String pageKey) {
		if (mPageMap == null || pageKey == null) {
			return;
		}
		CurveCtrlPage findPage = mPageMap.get(pageKey);
		if (findPage != null) {
			// Only the page's request structs are cleared. The page and its listeners stay until
			// onCurveRemove.
			findPage.clearRequestStruct();
		}
	}
	
	@Override
	public void removeHistoryRequests(String pageKey) {
		if (mPageMap == null || pageKey == null) {
			return;
		}
		CurveCtrlPage findPage = mPageMap.get(pageKey);
		if (findPage != null) {
			findPage.clearHistoryRequestStruct();
		}
	}

	@Override
	public void onCurveDetach(String pageKey,
			CurveUnitContainerInterface curveUnitContainerInterface) {

	}

	@Override
	public void onCurveRemove(String pageKey, CurveUnitContainerInterface curveUnitContainerInterface) {
		Log.d(CTRL_TAG, "curvectrl_onCurveRemove:key=" + pageKey + ",size="
				+ mPageMap.size());
		CurveCtrlPage findPage = null;
		if (mPageMap != null) {
			// The page is taken out of the map first, so callbacks posted later can no longer find
			// its listeners.
			findPage = mPageMap.remove(pageKey);
		}
		// The provider is told to drop what it manages for this key, even when no page was found
		// here.
		mCurveDataProvider.notifyRemoveManage(pageKey);

		// Real-time temp requests and the package ids of the page's configured frame are cleared
		// only while no standout window is shown. The package ids are cleared only when the page's
		// rid is not -1 and has a rule config.
		if (!MiddlewareProxy.isStandoutWindowShow()) {
			MiddlewareProxy.justClearTempRequestListForRealdata();
			if (findPage != null && findPage.getRid() != -1) {
				com.evtanix.android.component.curve.CurveConfig ruleConfig = CurveXMLParser.getInstance().getCurveConfigMaps().get(findPage.getRid());
				if (ruleConfig != null) {
					PackageIdsManager.getInstance().clear(ruleConfig.getFrameid());
				}
			}
		}
	}

	@Override
	public void notifyDataArrival(final int vid, final CurveDataBean cdm) {
		Log.d(CTRL_TAG, "curvectrl_notifyDataArrival:vid=" + vid);
		if (dataHandler != null) {
			// The listener is looked up when the runnable runs, not when the data arrives. Data
			// for a page removed in between is silently dropped.
			dataHandler.post(new Runnable() {
				@Override
				public void run() {
					OnReceiveDataListener onReceiveDataListener = getOnReceiveDataListenerFromPages(vid);
					if (onReceiveDataListener != null) {
						onReceiveDataListener.receiveData(cdm);
					}
				}
			});
		}
	}

	@Override
	public void clearRequest() {
		// Clears the request structs of every page, and keeps the pages.
		Set<String> keySet = mPageMap.keySet();
		CurveCtrlPage element = null;
		for (String key : keySet) {
			element = mPageMap.get(key);
			element.clearRequestStruct();
		}
	}

	private OnReceiveDataListener getOnReceiveDataListenerFromPages(int vid) {
		if (mPageMap == null) {
			return null;
		}
		Set<String> keys = mPageMap.keySet();
		CurveCtrlPage element = null;
		for (String key : keys) {
			element = mPageMap.get(key);
			if (element.getRequestStructs() == null) {
				continue;
			}
			// Returns the first struct with a matching vid across all pages. HashMap iteration
			// order is unspecified, so duplicate vids on different pages resolve to either one.
			for (RequestStruct requestStruct : element.getRequestStructs()) {
				if (requestStruct.getVid() == vid) {
					return requestStruct.getOnReceiveDataListener();
				}
			}
		}
		return null;
	}

	@Override
	public void notifyTechChange(HashMap<Integer, HashMap<Integer, ArrayList<Integer>>> hashMap) {
		if (mPageMap == null) {
			return;
		}
		Set<String> keys = mPageMap.keySet();
		CurveCtrlPage element = null;
		for (String key : keys) {
			element = mPageMap.get(key);
			if (element.getRequestStructs() == null) {
				continue;
			}
			for (RequestStruct requestStruct : element.getRequestStructs()) {
				// Tech description lists go only to lower units, meaning structs that are not the
				// upper unit, and only those with a listener.
				if (requestStruct.getOnReceiveDataListener() != null
						&& !requestStruct.isUpUnit()) {
					requestStruct.getOnReceiveDataListener()
							.receiveDESCData(hashMap);
				}
			}
		}
	}

	/**
	 * Hands the current tech map to the lower units of one page, the same way notifyTechChange
	 * does for every page, so a page that comes back sees the lists as they are now.
	 */
	@Override
	public void dispatchModel(String pageKey) {
		CurveCtrlPage page = mPageMap == null ? null : mPageMap.get(pageKey);
		if (page == null || page.getRequestStructs() == null) {
			return;
		}
		HashMap<Integer, HashMap<Integer, ArrayList<Integer>>> techMap = getTotalTechMap();
		for (RequestStruct requestStruct : page.getRequestStructs()) {
			if (requestStruct.getOnReceiveDataListener() != null
					&& !requestStruct.isUpUnit()) {
				requestStruct.getOnReceiveDataListener().receiveDESCData(techMap);
			}
		}
	}

    @Override
    public HashMap<Integer, HashMap<Integer, ArrayList<Integer>>> getTotalTechMap() {
        // Delegates to the provider, so init must have run first.
        return mCurveDataProvider.getTotalTechMap();
    }
	
	@Override
	public void notifyNotSupportTech(final int vid, final Set<Integer> filterSet) {

		if (mPageMap == null) {
			return;
		}

		if (dataHandler != null) {
			dataHandler.post(new Runnable() {
				@Override
				public void run() {

					// Runs on the dataHandler thread, so it sees the page map as it is when posted
					// work runs, not as it was when the call was made.
					Set<String> keys = mPageMap.keySet();
					CurveCtrlPage element = null;
					for (String key : keys) {
						element = mPageMap.get(key);
						if (element.getRequestStructs() == null) {
							continue;
						}
						for (int i = 0; i < element.getRequestStructs().size(); i++) {
							RequestStruct requestStruct = element.getRequestStructs()
									.get(i);
							if (requestStruct.getVid() == vid
									&& requestStruct.getOnReceiveDataListener() != null
									&& !requestStruct.isUpUnit()) {
								requestStruct.getOnReceiveDataListener()
										.notifyNotSupportTech(filterSet);
								// The break leaves only the inner loop. Each page still delivers
								// to its first matching lower unit.
								break;
							}
						}
					}
				}
			});
		}

	}

	/**
	 * 
	 * 更新JCMM开关状态
	 * 
	 * */
	@Override
	public void setJCMMOpenOrClose(int newStatus) {
		// The status is stored only when runtime data exists, but the provider is notified
		// whenever init has run.
		if (MiddlewareProxy.getmRuntimeDataManager() != null) {
			MiddlewareProxy.getmRuntimeDataManager().setCfxfStatus(newStatus);
		}
		if (mCurveDataProvider != null) {
			mCurveDataProvider.notifyJCMMOpenOrClose();
		}
	}
	
	
	/**
	 * 
	 * 获取触摸动作状态
	 * @return
	 */
	public int getTouchAction() {
		// A plain value kept on the singleton, so every page shares one touch action.
		return touchAction;
	}
	
	public void setTouchAction(int action){
		this.touchAction = action;
	}

	/**
	 * 
	 * 所有曲线的时间轴长度一致时才分发数据，否则只打印日志
	 * 
	 * @param vidList
	 *            曲线 唯一标志ID集合
	 * @param dataList
	 *            曲线数据集合
	 */
	@Override
	public void notifyAllDataArrival(ArrayList<Integer> vidList,
			ArrayList<CurveDataBean> dataList) {
		// The vid list and data list are paired by index, so different sizes are rejected with an
		// exception.
		final int size = vidList.size();

		if (size != dataList.size()) {
			throw new IllegalStateException("notifyAllDataArrival");
		}

		int vUp = -1;
		int vDown = -1;
		boolean equal = true;

		if (size == 1) {
			CurveObj curveObj = dataList.get(0).getCurveObj();
			if (curveObj != null) {
				vUp = curveObj.prinHQtimeLegth();
				if (curveObj.getBaseFile() != null) {
					vDown = curveObj.getBaseFile().getTotalPoint();
				}
			}
			// With one curve, the timeline length must equal the base file's point count and not
			// be -1. Example: 240 and 240 match, while 240 and 238, or both left at -1, do not.
			equal = vUp == vDown ? vUp != -1 : false;
		} else {
			for (int j = 0; j < size; j++) {
				CurveObj curveObj = dataList.get(j).getCurveObj();
				if (curveObj != null) {
					int dispathlegth = curveObj.prinHQtimeLegth();
					// With several curves, the first non-null curve sets vUp and every later one
					// must match it. Example: lengths 240, 240, 239 make equal false at the third.
					// Null curve objects are skipped.
					if (dispathlegth == vUp || vUp == -1) {
						vUp = dispathlegth;
					} else {
						equal = false;
					}

				}
			}
		}
		// 所有曲线的时间轴长度都相等
		if (equal) {
			for (int i = 0; i < size; i++) {
				CurveDataBean bean = dataList.get(i);
				CurveObj curveObj = bean.getCurveObj();
				if (curveObj != null) {
					// The shared length becomes each curve's draw count before dispatch.
					curveObj.setShouldDrawCount(vUp);
				}
				// Each bean is posted separately through notifyDataArrival, so delivery happens
				// later on the handler thread.
				notifyDataArrival(vidList.get(i), bean);
				Log.i(DATA_TAG, "----CurveCtrlNew_notifyAllDataArrival():vLength=" + size + "--" + "时间轴数据相等" + "--"
						+ "dispathlegth=" + vUp + ", techid=" + bean.getTechId()
						);
			}
		} else {
			// When the lengths differ, nothing is dispatched and the lengths are only logged.
			if (size == 1) {
				Log.i(DATA_TAG, "vLegth =1" + " 时间轴数据不相等----vUp =" + vDown + "----vDown=" + vUp);
			} else {
				for (int m = 0; m < size; m++) {
					CurveObj curveObj = dataList.get(m).getCurveObj();
					if (curveObj != null) {
						int dispathlegth = curveObj.prinHQtimeLegth();
						Log.i(DATA_TAG, "vLegth =2" + " 时间轴数据不相等----vId =" + String.valueOf(vidList.get(m))
								+ "----dispathlegth=" + dispathlegth);
					}
				}
			}
		}
	}

	/**
	 * 添加指标覆盖层监听器
	 * 
	 * @param pageKey
	 * @param indicatorCoverListener
	 */
	public void setIndicatorCoverListener(String pageKey,
			IndicatorCoverListener indicatorCoverListener) {
		CurveCtrlPage page = mPageMap.get(pageKey);
		if (page == null) {
			return;
		}
		page.setIndicatorCoverListener(indicatorCoverListener);
	}

	/**
	 * 
	 * 请求指标覆盖层需要的数据
	 * 需要请求配置和图片数据
	 * 
	 * @param pageKey
	 */
	public void requestIndicatorCoverConfigAndImage(String pageKey, int techId) {
		// The reply comes back through notifyIndicatorCoverDataArrival with the same page key.
		IndicatorCoverManager.requestIndicatorCoverConfigAndImage(pageKey, techId);
	}

	/**
	 * 将数据返回到对应的指标覆盖层类中
	 * @param pageKey
	 * @param techId
	 * @param bitmap
	 */
	public void notifyIndicatorCoverDataArrival(String pageKey, int techId, Bitmap bitmap) {
		// The bitmap is dropped when the page is gone or has no cover listener.
		CurveCtrlPage page = mPageMap.get(pageKey);
		if (page == null) {
			return;
		}
		IndicatorCoverListener listener = page.getIndicatorCoverListener();
		if (listener == null) {
			return;
		}
		listener.receiveIndicatorCoverData(techId, bitmap);
	}

	private String generateXGUrl(int techid, int period) {
		return null;
	}

	public void notifyGoCFXFXGPage(final int techId, final int period) {
	}

}
