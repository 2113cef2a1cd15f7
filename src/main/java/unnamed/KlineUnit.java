/*
 * Drives a candlestick chart unit built on CurveUnit. It subscribes to K-line data for the current
 * stock, merges each delivery into the visible window of bars, and turns operation-bar actions
 * into zoom, move, ex-rights and navigation steps. Zoom and move presses cancel the pending
 * auto-hide and post delayed handler messages (what 3, 5, 6, 7). stopAction and resetZoomState
 * remove those messages later. Scrolling or zooming near the oldest loaded bar asks
 * CurveDataManager for older history. A PopupWindow shows a PanKouHangQingComponent for the stock.
 */
package unnamed;

import com.evtanix.android.component.curve.controller.CurveCtrlInterface;
import com.evtanix.android.component.curve.controller.RequestStruct;
import com.evtanix.android.component.curve.view.CurveView;
import com.evtanix.android.component.curve.view.TechUnit;
import com.evtanix.android.component.curve.view.ActionEvent;
import com.evtanix.android.component.curve.data.CurveDataBean;
import com.evtanix.android.component.curve.data.CurveObj;
import com.evtanix.android.component.curve.data.CurveDataGraphModel;
import com.evtanix.android.component.curve.data.CurveHeadTextModel;
import com.evtanix.android.component.curve.data.CurveColorTextModel;
import com.evtanix.android.component.curve.view.CurveUnit;
import com.evtanix.android.component.curve.view.KlineWidthUtil;
import com.evtanix.android.service.MyTechDataManager;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.android.component.curve.view.CurveGraph;
import com.evtanix.android.component.curve.data.CurveDataManager;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.evtanix.android.component.curve.view.CurveScale;
import com.evtanix.android.component.fenshitab.component.PanKouHangQingComponent;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.TitleBar;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.HexinUtils;

import java.util.HashMap;

public class KlineUnit extends CurveUnit {
	/**
	 * Built lazily by initPopup and reused while both it and panKouComponent exist.
	 */
	public PopupWindow popupWindow;
	/**
	 * Taken from the inflated layout in createPopupView; PopupDismissListener releases it when the
	 * popup closes.
	 */
	public PanKouHangQingComponent panKouComponent;
	/**
	 * Set through setCfqListener; it may stay null, so every use checks it.
	 */
	private CFQListener listener;
	/**
	 * Ten labels handed to the inherited periodNames in initCurve.
	 */
	private String[] periodLabels = new String[]{"1\u5206", "5\u5206", "15\u5206",
					"30\u5206", "60\u5206", "2\u5c0f\u65f6", "4\u5c0f\u65f6", 
					"\u65e5\u7ebf", "\u5468\u7ebf", "\u6708\u7ebf"};
	/**
	 * Stays true until initCurve first schedules the auto-hide, so the operation bar collapses on
	 * its own at most once per instance.
	 */
	private boolean firstShowPending = true;
	// Collapses the operation bar a while after the curve is first shown.
	private Runnable hideRunnable = new DelayedHideTask(this);

	// Notified before and after the ex-rights (CFQ) mode is switched.
	public interface CFQListener {
		/**
		 * Called at the start of toggleCfq, before the data check, so it fires even when no
		 * request follows.
		 */
		void onCFQChangedBefore();

		/**
		 * Receives the requested type, 0 or 10. It is never called with the -1 that toggleCfq
		 * returns when there is no curve data.
		 */
		void onCFQStateChanged(int i);
	}

	/**
	 * Installs the labels and tech id. When the stock has a code, it sends a subscribed request
	 * with name, code, market and K-line count through the host, with this unit as the callback,
	 * so replies reach onReceiveKlineData. Steps that need the handler or the operation bar are
	 * skipped when either is null.
	 */
	@Override
	public void initCurve(String key, CurveCtrlInterface host) {
		super.initCurve(key, host);
		this.periodNames = this.periodLabels;
		// Must be set before the request is built, because setTechId reads it.
		this.currentTechId = 7101;
		EQBasicStockInfo stock = getStockInfo();
		if (!(stock == null || stock.mStockCode == null)) {
			RequestStruct request = new RequestStruct();
			request.setPageId(this.pageId);
			request.setRid(this.rid);
			request.setSubscribe(true);
			request.setTechId(this.currentTechId);
			request.setCallback(this);
			HashMap<String, String> params = new HashMap<>();
			params.put("stockname", stock.mStockName);
			params.put("stockcode", stock.mStockCode);
			params.put("marketid", stock.mMarket);
			params.put("klinecount", "" + getKlineCount());
			request.setParams(params);
			host.sendRequest(key, request);
			LogUtils.logInfo("KlineUnit",
					"KlineUnit_notifyCurveCtrlInitComplete():RID=" + this.rid + ", mCurrentPeriod=" + this.currentPeriod
							+ ", mCurrentTechId=" + this.currentTechId);
		}
		// Only the first call with a handler and an expanded bar schedules the 3000 ms collapse;
		// clearing the flag keeps later calls from stacking another one.
		if (this.firstShowPending && this.handler != null && this.operationBar != null && this.operationBar.isExpanded()) {
			this.firstShowPending = false;
			this.handler.postDelayed(this.hideRunnable, 3000);
		}
		if (this.operationBar != null && !this.operationBar.isExpanded()) {
			dismissTopBar();
		}
	}

	/**
	 * The base class handles the action first, then the ids map to local handlers. Ids 9 and 10
	 * share moveByAction. Id 26 shows the popup only for a market that supports it and only when
	 * none is showing. The labels the helpers return are dropped here.
	 */
	@Override
	public void dispatchCurveAction(CurveView graph, int actionID, MotionEvent event) {
		super.dispatchCurveAction(graph, actionID, event);
		switch (actionID) {
			case 7:
				zoomIn(actionID, event);
				break;
			case 8:
				zoomOut(actionID, event);
				break;
			case 9:
			case 10:
				moveByAction(actionID, event);
				break;
			case 12:
				toggleOperationBar();
				break;
			case 16:
				onCfqClicked();
				break;
			case 20:
				openStockDetail();
				break;
			case 21:
				StockJumpHelper.jump(this.rid, getStockInfo());
				break;
			case 26: {
				EQBasicStockInfo stockInfo = getStockInfo();
				if (stockInfo != null && MarketUtils.isPanKouSupported(stockInfo.mMarket)
						&& (this.popupWindow == null || !this.popupWindow.isShowing())) {
					showPanKouPopup(stockInfo);
				}
				break;
			}
			default:
				break;
		}
	}

	/**
	 * The listener hears only when toggleCfq really sent a request, meaning the result is not -1.
	 */
	private void onCfqClicked() {
		int cfqState = toggleCfq();
		if (this.listener != null && cfqState != -1) {
			this.listener.onCFQStateChanged(cfqState);
		}
	}

	/**
	 * Steps the zoom index down on ACTION_DOWN (0) and cancels message 7 on ACTION_UP (1); any
	 * other action only returns the label. Returns null when index 0 was already reached, after
	 * disabling flag 8 and showing a toast.
	 */
	@Nullable
	private String zoomOut(int actionID, MotionEvent event) {
		String name = "suoxiao";
		if (this.handler == null) {
			return name;
		}
		this.handler.removeCallbacks(this.hideRunnable);
		int action = event.getAction();
		ActionEvent msg;
		Message me;
		if (action == 0) {
			int zoom = getZoomIndex();
			if (zoom <= 0) {
				LogUtils.logInfo("AM_CURVE", "KlineUnit_zoomDown(), zoomindex reach the min!");
				setZooming(false);
				propagateFlag(8, false);
				refreshView();
				ToastWindow.makeToast(HexinApplication.getInstance(), "\u4e0d\u80fd\u518d\u7f29\u5c0f\u4e86", 2000, 1).show();
				return null;
			} else {
				// Leaving the minimum re-enables flag 7.
				propagateFlag(7, true);
				zoom--;
				setZoomIndex(zoom);
				if (isCursorVisible()) {
					int cursorX = getCursorX();
					// Scales the cursor x by old step width over new step width, with the index
					// already lowered, and looks up the bar there. For example, widths 10 then 8
					// move x 80 to 100. Multiplying before dividing keeps integer precision.
					setCursorIndex(findCursorIndex(getCurveData(), KlineWidthUtil.getWidthWithSpace(zoom + 1) * cursorX / KlineWidthUtil.getWidthWithSpace(zoom)));
				} else {
					showLatestData();
				}
				msg = new ActionEvent(actionID);
				// Tells units on the same curve key about the zoom through action 11.
				CurveDataManager.getInstance().sendAction(this.curveKey, 11, msg);
				setZooming(true);
				me = Message.obtain();
				me.what = 7;
				me.arg1 = actionID;
				// Message 7 fires after 80 ms unless stopAction(7) on release removes it first.
				this.handler.sendMessageDelayed(me, 80);
				return name;
			}
		} else if (action != 1) {
			return name;
		} else {
			stopAction(7);
			return name;
		}
	}

	/**
	 * Mirror of zoomOut. It raises the index up to KlineWidthUtil.getLevelCount() - 1, disables
	 * flag 7 at that limit, posts message 6 and ends with stopAction(6).
	 */
	@Nullable
	private String zoomIn(int actionID, MotionEvent event) {
		String name = "fangda";
		if (this.handler == null) {
			return name;
		}
		this.handler.removeCallbacks(this.hideRunnable);
		int action = event.getAction();
		ActionEvent msg;
		Message me;
		if (action == 0) {
			int zoom = getZoomIndex();
			// Flags 9 and 10 are enabled before the bound check, so they change even when the zoom
			// is refused.
			propagateFlag(9, true);
			propagateFlag(10, true);
			if (zoom >= KlineWidthUtil.getLevelCount() - 1) {
				setZooming(false);
				propagateFlag(7, false);
				refreshView();
				ToastWindow.makeToast(HexinApplication.getInstance(), "\u4e0d\u80fd\u518d\u653e\u5927\u4e86", 2000, 1).show();
				return null;
			} else {
				propagateFlag(8, true);
				zoom++;
				setZoomIndex(zoom);
				if (isCursorVisible()) {
					int cursorX = getCursorX();
					// Previous width over new width; a wider bar maps the cursor x to a smaller
					// value.
					setCursorIndex(findCursorIndex(getCurveData(), KlineWidthUtil.getWidthWithSpace(zoom - 1) * cursorX / KlineWidthUtil.getWidthWithSpace(zoom)));
				} else {
					showLatestData();
				}
				msg = new ActionEvent(actionID);
				CurveDataManager.getInstance().sendAction(this.curveKey, 11, msg);
				setZooming(true);
				me = Message.obtain();
				me.what = 6;
				me.arg1 = actionID;
				this.handler.sendMessageDelayed(me, 80);
				return name;
			}
		} else if (action != 1) {
			return name;
		} else {
			stopAction(6);
			return name;
		}
	}

	/**
	 * On ACTION_DOWN it sends action 11 with actionState 1, marks the unit moving, posts message 3
	 * after 200 ms and message 5 after 500 ms. On ACTION_UP it removes both. Nothing happens
	 * without a handler. Always returns an empty string.
	 */
	private String moveByAction(int actionID, MotionEvent event) {
		int action = event.getAction();
		if (this.handler != null) {
			this.handler.removeCallbacks(this.hideRunnable);
			if (action == 0) {
				ActionEvent msg = new ActionEvent(actionID);
				msg.actionState = 1;
				CurveDataManager.getInstance().sendAction(this.curveKey, 11, msg);
				setMoving(true);
				Message mMsg = Message.obtain();
				mMsg.what = 3;
				mMsg.arg1 = actionID;
				this.handler.sendMessageDelayed(mMsg, 200);
				this.handler.sendEmptyMessageDelayed(5, 500);
			} else if (action == 1) {
				resetZoomState();
				this.handler.removeMessages(5);
			}
		}
		return "";
	}

	@NonNull
	private String toggleOperationBar() {
		if (this.handler != null) {
			this.handler.removeCallbacks(this.hideRunnable);
		}
		refreshView();
		if (this.operationBar != null && this.operationBar.isExpanded()) {
			return "caozuotiaozhankai";
		}
		dismissTopBar();
		return "caozuotiaoyincang";
	}

	/**
	 * Records the stock code, then switches CurveDataManager to that stock; skipped when the code
	 * is empty.
	 */
	private void openStockDetail() {
		EQBasicStockInfo mStockInfo = getStockInfo();
		if (mStockInfo != null && !TextUtils.isEmpty(mStockInfo.mStockCode)) {
			setStockCode(mStockInfo.mStockCode);
			CurveDataManager.getInstance().changeStock(mStockInfo, true);
		}
	}

	/**
	 * Also sets the operation-bar button of the same type and every TechUnit on the curve page, so
	 * one flag change reaches all parts of the chart.
	 */
	@Override
	public void propagateFlag(int type, boolean show) {
		super.propagateFlag(type, show);
		if (this.operationBar != null) {
			this.operationBar.setButtonState(type, show);
		}
		if (getCurvePage() != null) {
			for (CurveView chartComponent : getCurvePage().getComponents()) {
				if (chartComponent instanceof TechUnit) {
					((CurveUnit) chartComponent).propagateFlag(type, show);
				}
			}
		}
	}

	/**
	 * measureListener is called only after the base class has handled the new size.
	 */
	@Override
	public synchronized void onSizeChanged(int w, int h) {
		super.onSizeChanged(w, h);
		if (this.measureListener != null) {
			this.measureListener.measureFinish();
		}
	}

	/**
	 * A current type of 10 requests 0, and any other type requests 10, using the current window.
	 * Returns the requested type, or -1 when there is no curve data and nothing was sent.
	 */
	public int toggleCfq() {
		int state = 10;
		if (this.listener != null) {
			this.listener.onCFQChangedBefore();
		}
		if (getCurveData() != null) {
			if (getCurveData().getCfqType() == 10) {
				state = 0;
			}
			CurveDataManager.getInstance().requestCfq(this.curveKey, state, getCurveWindow());
		} else {
			state = -1;
		}
		return state;
	}

	@Override
	public void onReceiveKlineData(CurveDataBean backData) {
		super.onReceiveKlineData(backData);
		if (backData != null) {
			LogUtils.logInfo("KlineUnit", "KlineUnit_receiveData: kline data coming! isNew=" + backData.isNew());
			if (backData.isNew()) {
				prepareKlineData(backData, true);
			} else {
				CurveDataGraphModel graphModel = getCurveWindow();
				CurveObj dataObj = getCurveData();
				if (!(dataObj == null || graphModel == null)) {
					int oldDataCount = dataObj.getCount();
					int oldGraphStart = graphModel.getStart();
					int oldGraphEnd = graphModel.getEnd();
					CurveObj dataObj1 = backData.getCurveData();
					CurveDataGraphModel graphObj1 = backData.getCurveWindow();
					if (!(dataObj1 == null || graphObj1 == null)) {
						// A delivery shorter than the data on screen is dropped, and returning
						// here also skips the refresh steps below.
						if (dataObj1.getCount() < oldDataCount) {
							LogUtils.logError("AM_CURVE",
									"KlineUnit_receiveData():oldataCount>=newCount ===>" + oldDataCount + ">="
											+ dataObj1.getCount());
							return;
						}
						// Clears the in-flight flag set by moveLeft2, so a later scroll can
						// request more history.
						graphObj1.setRequestingHistory(false);
						this.dataModel = backData;
						onDataModelChanged(backData);
						graphObj1.setCurveData(dataObj1);
						int needDrawCount = getAxisLength(getZoomIndex());
						int newDataCount = dataObj1.getCount();
						int currentReceiveCount = newDataCount - oldDataCount;
						// A draw count of -1 leaves the range as it is, but the layers still
						// redraw.
						if (needDrawCount != -1) {
							int newGraphStart;
							int newGraphEnd;
							int newOldGraphEnd = oldGraphEnd + currentReceiveCount;
							if (newOldGraphEnd >= needDrawCount) {
								newGraphStart = newOldGraphEnd - needDrawCount;
								newGraphEnd = newOldGraphEnd;
							} else if (needDrawCount > newDataCount) {
								newGraphStart = 0;
								newGraphEnd = newDataCount;
							} else {
								newGraphStart = 0;
								newGraphEnd = needDrawCount;
							}
							setGraphRange(graphObj1, newGraphStart, newGraphEnd);
							LogUtils.logInfo("AM_CURVE",
									"KlineUnit_receiveData():new Count=" + backData.getCurveData().getCount() + ",oldCount=" + oldDataCount
											+ ", oldStart=" + oldGraphStart + ", oldEnd=" + oldGraphEnd
											+ ", receiveCOunt=" + currentReceiveCount + ", newStart = "
											+ (newOldGraphEnd - needDrawCount) + ", newEnd=" + (oldGraphEnd + currentReceiveCount));
						}
						refreshCurveLayers(true);
					}
				}
			}
			// Runs for both new and incremental deliveries.
			refreshTechBar();
			if (!isCursorVisible()) {
				showLatestData();
			}
			if (this.jetonDataListener != null) {
				this.jetonDataListener.onReceiveJetonData(backData);
			}
			refreshView();
		}
	}

	private void refreshTechBar() {
		CurveGraph curveGraph = getCurveGraph();
		if (curveGraph != null) {
			curveGraph.setTechTitle(TechTitleHelper.buildTitle(curveGraph.getTechName(), getStockInfo(), true));
		}
	}

	/**
	 * onReceiveKlineData passes true, which realigns the window to the newest bar. For refresh
	 * data it stays true only when a valid old window reaches at least the old bar count.
	 * Otherwise the old start and end are kept so the scrolled position is restored.
	 */
	private void prepareKlineData(CurveDataBean backData, boolean isFromHistroy) {
		int oldGraphStart = 0;
		int oldGraphEnd = 0;
		if (backData.isRefreshData()) {
			CurveDataGraphModel graphModel = getCurveWindow();
			CurveObj dataObj = getCurveData();
			if (dataObj == null || graphModel == null) {
				isFromHistroy = false;
			} else {
				int oldDataCount = dataObj.getCount();
				oldGraphStart = graphModel.getStart();
				oldGraphEnd = graphModel.getEnd();
				if (oldGraphStart >= 0 && oldGraphEnd >= 0 && oldDataCount > 0 && oldGraphEnd >= oldDataCount) {
					isFromHistroy = true;
				} else {
					isFromHistroy = false;
				}
			}
		}
		applyKlineData(backData, isFromHistroy, oldGraphStart, oldGraphEnd);
	}

	/**
	 * Swaps in the delivery as the data model before reading its parts; with no curve data only
	 * the swap happens. The window is set before the text index is chosen: the last bar when
	 * realigned, the selected bar otherwise.
	 */
	private void applyKlineData(CurveDataBean backData, boolean isFromHistroy, int oldGraphStart, int oldGraphEnd) {
		this.dataModel = backData;
		onDataModelChanged(backData);
		CurveObj dataObj = this.dataModel.getCurveData();
		CurveDataGraphModel graphObj = this.dataModel.getCurveWindow();
		CurveColorTextModel indcDataObj = this.dataModel.getIndicatorData();
		CurveHeadTextModel headModel = this.dataModel.getHeadTextModel();
		if (dataObj != null) {
			if (isFromHistroy) {
				setGraphValue(graphObj, dataObj, true);
			} else {
				restoreGraphValue(graphObj, dataObj, oldGraphStart, oldGraphEnd);
			}
			int maPeriod = getLastIndex(dataObj);
			if (!isFromHistroy) {
				maPeriod = getSelectedIndex();
			}
			updateIndicatorCurves(dataObj, indcDataObj, maPeriod);
			updateTailText(dataObj, headModel, maPeriod);
			updateHeadText(dataObj, headModel, maPeriod);
			updateScales(graphObj);
			updateExtraCurve(this.extraCurve, backData, dataObj);
		}
	}

	/**
	 * Main and sub curves get the same indicator data, with flags false and true; both are skipped
	 * when the delivery has none.
	 */
	private void updateIndicatorCurves(CurveObj dataObj, CurveColorTextModel indcDataObj, int maPeriod) {
		if (indcDataObj != null) {
			if (this.mainIndicatorCurve != null) {
				this.mainIndicatorCurve.setIndicatorData(indcDataObj, false);
				refreshCurveText(this.mainIndicatorCurve, maPeriod, dataObj);
			}
			if (this.subIndicatorCurve != null) {
				this.subIndicatorCurve.setIndicatorData(indcDataObj, true);
				refreshCurveText(this.subIndicatorCurve, maPeriod, dataObj);
			}
		}
	}

	/**
	 * Points every scale at the new window before recalculating, then redraws and places the
	 * cursor again at its current x.
	 */
	private void updateScales(CurveDataGraphModel graphObj) {
		CurveGraph curveGraph = getCurveGraph();
		if (curveGraph != null) {
			for (CurveScale scaleObj : curveGraph.getCurveScaleList()) {
				scaleObj.setCurveWindow(graphObj);
			}
			curveGraph.calculateScales();
			curveGraph.invalidateGraph();
			updateCursorByX(getCursorX());
		}
	}

	/**
	 * Needs both the head view and the model; the text is for the bar at maPeriod.
	 */
	private void updateHeadText(CurveObj dataObj, CurveHeadTextModel headModel, int maPeriod) {
		if (this.headTextView != null && headModel != null) {
			this.headTextView.setHeadTextModel(headModel);
			refreshHeadText(maPeriod, dataObj);
		}
	}

	/**
	 * The tech text bar takes the head model as its text model.
	 */
	private void updateTailText(CurveObj dataObj, CurveHeadTextModel headModel, int maPeriod) {
		if (this.techTextBar != null && headModel != null) {
			this.techTextBar.setTextModel(headModel);
			refreshCurveText(this.techTextBar, maPeriod, dataObj);
		}
	}

	public void dismissTopBar() {
		TopBarManager.getInstance().dismiss();
	}

	/**
	 * Moves the cursor diff bar steps from the last touch point; for example, diff 2 with step
	 * width 8 moves it 16 pixels. With no cursor, or the cursor on the last bar, flag 10 is
	 * disabled and a toast is shown instead.
	 */
	@Override
	protected void scrollByStep(int diff) {
		if (!isCursorVisible()) {
			propagateFlag(10, false);
			ToastWindow.makeToast(HexinApplication.getInstance(), "\u5df2\u7ecf\u5230\u8fbe\u6700\u65b0K\u7ebf", 2000, 1).show();
		} else if (isCursorAtEnd()) {
			propagateFlag(10, false);
			ToastWindow.makeToast(HexinApplication.getInstance(), "\u5df2\u7ecf\u5230\u8fbe\u6700\u65b0K\u7ebf", 2000, 1).show();
		} else {
			float lastX = getCurvePage().touchX;
			float lastY = getCurvePage().touchY;
			lastX = lastX + KlineWidthUtil.getWidthWithSpace(getZoomIndex()) * diff;
			this.cursorController.moveCursorTo(lastX, lastY);
			refreshCurveLayers(true);
		}
	}

	/**
	 * Re-enables flag 25 each time the unit becomes visible; hiding the unit leaves the flag
	 * unchanged.
	 */
	@Override
	public void onVisibilityChanged(boolean visible) {
		super.onVisibilityChanged(visible);
		if (visible && this.operationBar != null) {
			this.operationBar.setButtonState(25, visible);
		}
	}

	/**
	 * With all data loaded and start at 0, flag 9 is disabled and a toast is shown. Otherwise flag
	 * 10 is enabled. When no request is in flight, a start within max(10, preload count + 10)
	 * requests older bars; a preload count of 20 gives 30, so start 25 triggers a request.
	 */
	@Override
	public void moveLeft2(int leftamount) {
		super.moveLeft2(leftamount);
		CurveObj dataObj = getCurveData();
		CurveDataGraphModel graphModel = getCurveWindow();
		if (dataObj == null || dataObj.getCount() <= 0 || graphModel == null || this.dataModel == null) {
			LogUtils.logError("KlineUnit",
					"moveLeft():curveobj=" + dataObj + ", graphModel=" + graphModel + ", dataModel=" + this.dataModel);
			resetZoomState();
			return;
		}
		int start = graphModel.getStart();
		if (this.dataModel.isAllLoaded() && start <= 0) {
			propagateFlag(9, false);
			ToastWindow.makeToast(HexinApplication.getInstance(), "\u6570\u636e\u8bf7\u6c42\u5b8c\u6bd5", 2000, 1).show();
			resetZoomState();
			return;
		}
		propagateFlag(10, true);
		// Stops here during a pending request, so repeated scrolls send no duplicates.
		if (graphModel.isRequestingHistory() || this.dataModel.isAllLoaded()) {
			LogUtils.logInfo("AM_CURVE",
					"KlineUnit moveLeft():isRequestingHistroy=" + graphModel.isRequestingHistory() + ", start=" + start);
			return;
		}
		int borderThreshold = Math.max(10, MyTechDataManager.getInstance().getPreloadCount() + 10);
		if (start <= borderThreshold) {
			double[] dataX = getTimeData(dataObj);
			if (dataX != null) {
				long endTS;
				// An empty time column sends 0 as the end point.
				if (dataX.length > 0) {
					endTS = (long) dataX[0];
				} else {
					endTS = 0;
				}
				int currentKlineCount = getKlineCount();
				// Cleared again when the reply is merged in onReceiveKlineData or setGraphValue.
				graphModel.setRequestingHistory(true);
				CurveDataManager.getInstance().requestHistory(this.curveKey, endTS, currentKlineCount);
				LogUtils.logInfo("AM_CURVE",
						"KlineUnit moveLeft(), request data, start=" + start + ", requestklineCount=" + currentKlineCount);
			}
		}
	}

	/**
	 * Keeps the window end and fits the new axis length: end 100 with axis 60 gives 40 to 100.
	 * When the end is below axis + 5, the window runs from 0 to the smaller of the count and the
	 * axis; for example, end 50, 80 bars and axis 60 give 0 to 60. Fully loaded data starting at 0
	 * ends the zoom with a toast and removes message 7.
	 */
	@Override
	protected void zoomDown2() {
		super.zoomDown2();
		CurveDataGraphModel graphModel = getCurveWindow();
		CurveObj dataObj = getCurveData();
		if (dataObj == null || dataObj.getCount() <= 0) {
			LogUtils.logError("KlineUnit", "zoomDown():curveobj is null or no data");
			resetZoomState();
			return;
		}
		int zoomIndex = getZoomIndex();
		if (!(graphModel == null || this.dataModel == null)) {
			int axisLen = getAxisLength(zoomIndex);
			int newDrawCount = dataObj.getCount();
			int newGraphEnd = graphModel.getEnd();
			int newGraphStart = 0;
			if (newGraphEnd >= axisLen + 5) {
				newGraphStart = newGraphEnd - axisLen;
			} else if (axisLen >= newDrawCount) {
				newGraphEnd = newDrawCount;
			} else {
				newGraphEnd = axisLen;
			}
			setGraphRange(graphModel, newGraphStart, newGraphEnd);
			LogUtils.logInfo("AM_CURVE", "KlineUnit_zoomDown():start=" + newGraphStart + ", end=" + newGraphEnd
					+ ", zoomindex=" + zoomIndex + ", axisLen=" + axisLen);
			if (this.dataModel.isAllLoaded() && newGraphStart <= 0 && newDrawCount > 0) {
				ToastWindow.makeToast(HexinApplication.getInstance(), "\u6570\u636e\u8bf7\u6c42\u5b8c\u6bd5", 2000, 1).show();
				resetZoomState();
				stopAction(7);
				return;
			}
			requestHistoryIfNeeded(dataObj, axisLen, newGraphEnd);
		}
	}

	/**
	 * Requests only while data is not fully loaded and the end is below max(axisLen + 5, preload +
	 * axisLen + 5); for example, axis 60 and preload 20 give 85.
	 */
	private void requestHistoryIfNeeded(CurveObj dataObj, int axisLen, int newGraphEnd) {
		if (this.dataModel != null && !this.dataModel.isAllLoaded()) {
			int borderThreshold = Math.max(axisLen + 5, MyTechDataManager.getInstance().getPreloadCount() + axisLen + 5);
			if (newGraphEnd < borderThreshold) {
				double[] block = getTimeData(dataObj);
				if (block != null) {
					long endTS = block.length >= 0 ? (long) block[0] : 0;
					int requestCount = getKlineCount();
					LogUtils.logInfo("AM_CURVE", "KlineUnit_zoomDown():request kline requestCount=" + requestCount
							+ ", end=" + newGraphEnd + ", axisLen=" + axisLen);
					CurveDataManager.getInstance().requestHistory(this.curveKey, endTS, requestCount);
				}
			}
		}
	}

	/**
	 * Column 1 of the data table, whose first value both history requests use as their end point;
	 * null without data or a table.
	 */
	public double[] getTimeData(CurveObj curveObj) {
		if (curveObj == null || curveObj.getDataTable() == null) {
			return null;
		}
		return (double[]) curveObj.getDataTable().getColumn(1);
	}

	/**
	 * Places needDrawCount bars ending at an anchor: the bar count for received data, the current
	 * end otherwise. For example, 300 received bars with 80 to draw give 220 to 300. Below the
	 * draw count, the window runs from 0 to the smaller of the draw count and the bar count.
	 */
	@Override
	public void setGraphValue(CurveDataGraphModel graphObj, CurveObj dataObj, boolean isFromReceiveData) {
		int currentZoom = 0;
		if (graphObj != null && dataObj != null) {
			int dataTotalCount = dataObj.getCount();
			if (isFromReceiveData) {
				graphObj.setRequestingHistory(false);
				currentZoom = dataTotalCount;
			} else {
				currentZoom = graphObj.getEnd();
			}
			graphObj.setCurveData(dataObj);
			int zoomIndex = getZoomIndex();
			int needDrawCount = getAxisLength(zoomIndex);
			LogUtils.logInfo("TMP", "get draw count from klineunit isfromReceiveData:" + isFromReceiveData
					+ ",need draw count=" + needDrawCount + ", currentzoom=" + zoomIndex);
			if (needDrawCount != -1) {
				int newGraphEnd;
				int newGraphStart = 0;
				if (currentZoom >= needDrawCount) {
					newGraphStart = currentZoom - needDrawCount;
					newGraphEnd = currentZoom;
				} else if (needDrawCount >= dataTotalCount) {
					newGraphEnd = dataTotalCount;
				} else {
					newGraphEnd = needDrawCount;
				}
				setGraphRange(graphObj, newGraphStart, newGraphEnd);
				LogUtils.logInfo("AM_CURVE",
						"KlineUnit_setGraphValue(): start =" + newGraphStart + ", end=" + dataTotalCount
								+ ", dataCount=" + dataTotalCount);
			}
		}
	}

	/**
	 * Same subscribed request as initCurve, but without the K-line count and sent through
	 * CurveDataManager under this unit's key.
	 */
	@Override
	public void requestStockCurve(EQBasicStockInfo stock) {
		if (stock != null && stock.mStockCode != null) {
			RequestStruct request = new RequestStruct();
			request.setPageId(this.pageId);
			request.setRid(this.rid);
			request.setTechId(this.currentTechId);
			request.setSubscribe(true);
			HashMap<String, String> params = new HashMap<>();
			params.put("stockcode", stock.mStockCode);
			params.put("stockname", stock.mStockName);
			params.put("marketid", stock.mMarket);
			request.setParams(params);
			request.setCallback(this);
			CurveDataManager.getInstance().sendRequest(this.curveKey, request);
		}
	}

	/**
	 * Redraws the sub indicator, tech bar and head texts for the selected bar, only when a window
	 * exists.
	 */
	@Override
	public void refreshCurveLayers(boolean isFromKlineRefresh) {
		super.refreshCurveLayers(isFromKlineRefresh);
		CurveObj dataObj = getCurveData();
		if (getCurveWindow() != null) {
			int maPeriod = getSelectedIndex();
			refreshCurveText(this.subIndicatorCurve, maPeriod, dataObj);
			refreshCurveText(this.techTextBar, maPeriod, dataObj);
			refreshHeadText(maPeriod, dataObj);
		}
	}

	/**
	 * Ends a move by clearing the moving flag and removing pending message 3.
	 */
	public void resetZoomState() {
		setMoving(false);
		if (this.handler != null) {
			this.handler.removeMessages(3);
		}
	}

	/**
	 * Ends a zoom; pass 6 for zoom-in or 7 for zoom-out.
	 */
	public void stopAction(int actionID) {
		setZooming(false);
		if (this.handler != null) {
			this.handler.removeMessages(actionID);
		}
	}

	/**
	 * Last value of series 11, or 0.0 when anything is missing, so 0.0 also means no data.
	 */
	public double getLatestValue() {
		double[] values;
		CurveObj curveObj = getCurveData();
		if (curveObj != null) {
			CurveObj.EQCurveItemData series = curveObj.getSeries(11);
			if (series != null) {
				values = series.getValues();
				if (values != null && values.length > 0) {
					return values[values.length - 1];
				}
			}
		}
		return 0.0d;
	}

	/**
	 * Needs at least two values; otherwise returns 0.0.
	 */
	public double getPreviousValue() {
		double[] values;
		CurveObj curveObj = getCurveData();
		if (curveObj != null) {
			CurveObj.EQCurveItemData series = curveObj.getSeries(11);
			if (series != null) {
				values = series.getValues();
				if (values != null && values.length > 1) {
					return values[values.length - 2];
				}
			}
		}
		return 0.0d;
	}

	public void setCfqListener(CFQListener cfqListener) {
		this.listener = cfqListener;
	}

	/**
	 * Builds the popup when the tech bar exists and the popup or its component is missing. Its
	 * height fills the window below the status bar, title bar and tech bar. It is focusable and
	 * outside-touchable, with a transparent background.
	 */
	private void initPopup() {
		if (this.techTextBar != null && (this.popupWindow == null || this.panKouComponent == null)) {
			this.popupWindow = new PopupWindow(createPopupView());
			this.popupWindow.setHeight(((HexinUtils.getWindowHeight() - HexinUtils.getStatusBarHeight())
							- HexinUtils.getTitleBarHeight(HexinApplication.getInstance()))
							- this.techTextBar.getBarHeight());
			this.popupWindow.setWidth(HexinUtils.getWindowWidth());
			this.popupWindow.setFocusable(true);
			this.popupWindow.setOutsideTouchable(true);
			this.popupWindow.setBackgroundDrawable(new ColorDrawable(0));
			this.popupWindow.setOnDismissListener(new PopupDismissListener(this));
			this.popupWindow.setAnimationStyle(2131296311);
		}
	}

	/**
	 * The component is made clickable so taps on it stay there, while taps elsewhere on the root
	 * view dismiss the popup.
	 */
	public View createPopupView() {
		View rootView = LayoutInflater.from(HexinApplication.getInstance()).inflate(2130903299, null);
		this.panKouComponent = (PanKouHangQingComponent) rootView.findViewById(2131559512);
		this.panKouComponent.setClickable(true);
		rootView.setOnClickListener(new PopupCloseClickListener2(this));
		return rootView;
	}

	/**
	 * Themes the component, loads it for the stock and anchors the popup below the title bar,
	 * offset by the tech bar height. Without a UI manager or title bar, nothing is shown even
	 * though the request has already started.
	 */
	public void showPanKouPopup(EQBasicStockInfo stockInfo) {
		initPopup();
		if (this.panKouComponent != null && this.popupWindow != null) {
			applyPopupTheme();
			this.panKouComponent.setmStockInfo(stockInfo);
			this.panKouComponent.onForeground();
			this.panKouComponent.request();
			MiddlewareProxy.requestFlush(false);
			if (MiddlewareProxy.getUiManager() != null) {
				TitleBar mTitleBar = MiddlewareProxy.getUiManager().getTitleBar();
				if (mTitleBar != null) {
					adjustPopupHeight(this.popupWindow, mTitleBar);
					this.popupWindow.showAsDropDown(mTitleBar, 0, this.techTextBar.getBarHeight());
				}
			}
		}
	}

	/**
	 * Does nothing until the popup has first been built.
	 */
	public void refreshStockPopup() {
		if (this.panKouComponent != null) {
			this.panKouComponent.clearDataAndRefresh();
		}
	}

	/**
	 * From API 24 the height comes from the anchor's visible bottom; for example, window 1920,
	 * bottom 200 and bar 60 give 1660.
	 */
	private void adjustPopupHeight(PopupWindow popupWindow, View anchor) {
		if (Build.VERSION.SDK_INT >= 24) {
			Rect location = new Rect();
			anchor.getGlobalVisibleRect(location);
			popupWindow.setHeight(HexinUtils.getWindowHeight() - (location.bottom + this.techTextBar.getBarHeight()));
		}
	}

	/**
	 * Expects panKouComponent to be set, which showPanKouPopup checks first.
	 */
	private void applyPopupTheme() {
		this.panKouComponent.setBackgroundColor(ThemeManager.getColor(HexinApplication.getInstance(), 2131493125));
		this.panKouComponent.findViewById(2131559513)
				.setBackgroundColor(ThemeManager.getColor(HexinApplication.getInstance(), 2131493130));
	}
}
