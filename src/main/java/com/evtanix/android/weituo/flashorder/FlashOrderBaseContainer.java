/*
 * Hosts the flash-order panel that sits under a stock quote page. It first shows a
 * FlashOrderFirstView entry strip. On a buy or sell request it swaps that strip for a
 * FlashOrderLayout chosen by mSupportType, or it sends cancel, holdings and unsupported requests
 * to trading frames through MiddlewareProxy actions. After the layout is added, it walks up from
 * mParentView to the enclosing GGBasePage, collects the price presenters and headline views there,
 * and registers itself so picked or latest prices flow into the order view. One-time guide popups
 * are gated by counters and flags kept in SPConfig. setSupportInfo must run before the add
 * methods, because mStockInfo, mSupportType and mParentView drive everything else; onRemove undoes
 * the listener registrations.
 */
package com.evtanix.android.weituo.flashorder;

import com.nineoldandroids.animation.Animator;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evtanix.android.WeituoNewUtil;
import com.evtanix.android.component.AnimationLabel;
import com.evtanix.android.component.IStockMMPricePresenter;
import com.evtanix.android.component.StockBaseMMPriceView;
import com.evtanix.android.component.StockMMPriceSelectChangeListener;
import com.evtanix.android.component.fenshitab.interfaces.OnFenShiZhangDieChangeListener;
import com.evtanix.android.component.fenshitab.view.FenShiHeadLineView;
import com.evtanix.android.component.v14.GGBasePage;
import com.evtanix.android.view.HXToast;
import com.evtanix.android.view.HexinBaseLayout;
import com.evtanix.android.view.RoundGuideView;
import com.evtanix.android.view.ViewScroller;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.flashorder.chicang.FlashOrderLayout;
import com.evtanix.android.weituo.view.RZRQMultipleButtonGuideView;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.action.EQGotoChargeFrameAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.app.event.struct.EQGGTStockInfo;
import com.evtanix.app.event.struct.EQTechStockInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;
import com.evtanix.util.bubblelayout.BubbleLayout;
import com.evtanix.util.config.SPConfig;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * One instance receives the entry view's events, price selections from quote views, headline price
 * updates, ViewScroller touch and left-slip callbacks, stock switches and raw touches, and turns
 * each into a change of its own children or a FlashOrderManager call.
 */
public class FlashOrderBaseContainer extends LinearLayout implements
		FlashOrderFirstView.FlashOrderEventListener,
		StockMMPriceSelectChangeListener, OnFenShiZhangDieChangeListener,
		ViewScroller.InterceptTouchListener,
		ViewScroller.OnLeftSlipEventListener,
		AnimationLabel.OnStockInfoChangedListener, View.OnTouchListener {
	private static final String TAG = "FlashOrderBaseContainer";
	/**
	 * Milliseconds before a shown price or holdings guide popup is dismissed automatically.
	 */
	private static final int TIME_DISMISS_GUIDE_DELAY = 4000;
	/**
	 * Milliseconds between building the order layout and showing a guide; the guide then runs from
	 * the message queue instead of inline.
	 */
	private static final int TIME_SHOW_GUIDE_DELAY = 150;
	private EQBasicStockInfo mStockInfo;
	/**
	 * Stays -1 until setSupportInfo runs; handleChangeOrderView only inflates a layout for 1, 2,
	 * 3, 4, 5, 7, 9 and 10.
	 */
	private int mSupportType = -1;
	/**
	 * Taken from mFlashOrderLayout.getFlashOrderView(); null until an order layout is built and
	 * again after onRemove, so every user checks it.
	 */
	private FlashOrderBaseView mFlashOrderView;
	private FlashOrderLayout mFlashOrderLayout;
	private FlashOrderFirstView mFlashOrderFirstView;
	/**
	 * Start point for the upward walks that look for GGBasePage or HexinBaseLayout ancestors, and
	 * the view given focus when TalkBack is off.
	 */
	private View mParentView;

	/**
	 * Filled by findStockMMPricePresenter; cleared before each refill in handleFenshiPageEvent and
	 * in onRemove, so repeated shows do not register duplicates.
	 */
	private List<IStockMMPricePresenter> mStockMMPricePresenterList = new ArrayList<IStockMMPricePresenter>();
	private List<FenShiHeadLineView> mFenshiHeadLineViewList = new ArrayList<FenShiHeadLineView>();
	/**
	 * Shared by the price guide and the credit multi-button guide, so a showing one of either
	 * blocks the other; each show replaces the reference.
	 */
	private PopupWindow mFlashGuideDialog;
	private PopupWindow mFlashGuideAnimationDialog;
	private PopupWindow mFlashGuideChiCangDialog;

	public FlashOrderBaseContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FlashOrderBaseContainer(final Context context) {
		super(context);
	}

	/**
	 * Must be called before addFlashOrderFirstView or the add methods; parentView must be non-null
	 * because the focus runnable scheduled here dereferences it when TalkBack is off.
	 */
	public void setSupportInfo(EQBasicStockInfo stockInfo, int supportType,
			View parentView) {
		mStockInfo = stockInfo;
		mSupportType = supportType;
		mParentView = parentView;
		// Focus is moved 100 ms later rather than at once.
		postDelayed(mGoTopRunnable, 100);
	}

	public FlashOrderBaseView getFlashOrderView() {
		return mFlashOrderView;
	}

	/**
	 * Reruns the same focus logic, posted without delay.
	 */
	public void getFocus() {
		post(mGoTopRunnable);
	}

	/**
	 * With TalkBack on, focus goes to this container and its siblings are hidden from
	 * accessibility so only the panel is read. Otherwise the parent view takes focus.
	 */
	private Runnable mGoTopRunnable = new Runnable() {

		@Override
		public void run() {
			if (HexinUtils.isTalkBackOpened()) {
				setFocus();
			} else {
				mParentView.setFocusableInTouchMode(true);
				mParentView.setFocusable(true);
				mParentView.requestFocus();
			}
		}
	};

	public void setFocus() {
		setFocusableInTouchMode(true);
		setFocusable(true);
		requestFocus();

		// setImportantForAccessibility needs API 16, hence the version gate here and in
		// onDetachedFromWindow.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
			cancelAccessibility();
		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void cancelAccessibility() {
		ViewGroup group = (ViewGroup) getParent();
		for (int i = 0; i < group.getChildCount(); i++) {
			if (!group.getChildAt(i).equals(this)) {
				group.getChildAt(i).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
			}
		}

	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void addAccessibility() {
		ViewGroup group = (ViewGroup) getParent();
		if (group != null) {
			for (int i = 0; i < group.getChildCount(); i++) {
				if (!group.getChildAt(i).equals(this)) {
					group.getChildAt(i).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
				}
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
			addAccessibility();
		}
	}

	/**
	 * Tears down in a fixed order: the entry view, the order view, the order layout, then the
	 * page-side listeners.
	 */
	public void onRemove() {
		if (mFlashOrderFirstView != null) {
			mFlashOrderFirstView.removeFlashOrderEventListener();
			mFlashOrderFirstView.dismissProgressDialog();
			mFlashOrderFirstView = null;
		}
		if (mFlashOrderView != null) {
			mFlashOrderView.removeData();
			mFlashOrderView = null;
		}
		if (mFlashOrderLayout != null) {
			mFlashOrderLayout.clearAnimation();
			mFlashOrderLayout.clearRes();
			mFlashOrderLayout = null;

		}
		// Must run before the lists are cleared below, since getCurrentShowStockMMPricePresenter
		// searches mStockMMPricePresenterList; the first valid presenter is told flash ordering is
		// off.
		IStockMMPricePresenter stockMMPricePresenter = getCurrentShowStockMMPricePresenter();
		if (stockMMPricePresenter != null) {
			stockMMPricePresenter.notifyFlashOrderStatus(false);
		}

		for (IStockMMPricePresenter presenter : mStockMMPricePresenterList) {
			presenter.removeStockWDMMSelectChangeListner();
		}

		for (FenShiHeadLineView view : mFenshiHeadLineViewList) {
			view.removeOnFenShiZhangDieChangeListener(this);
		}

		//个股首页数据清除
		mFenshiHeadLineViewList.clear();
		mStockMMPricePresenterList.clear();
	}

	public void setStockInfo(EQBasicStockInfo stockInfo, int supportType,
			BaseAccount account) {

		// Ignored while only the entry view is shown.
		if (mFlashOrderView != null) {
			mFlashOrderView.setStockInfo(stockInfo, supportType, account);
		}
	}

	public void disableChiCang(boolean isDisable) {
		if (mFlashOrderLayout != null) {
			mFlashOrderLayout.disableChiCang(isDisable);
		}
	}

	public int getFlashOrderType() {
		// -1 is returned while no order view exists.
		int flashType = -1;
		if (mFlashOrderView != null) {
			flashType = mFlashOrderView.getFlashOrderType();
		}

		return flashType;
	}

	/**
	 * Inflates with attachToRoot false so this container supplies the layout params, then adds the
	 * view; reads mStockInfo and mSupportType, so setSupportInfo must come first.
	 */
	public void addFlashOrderFirstView() {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mFlashOrderFirstView = (FlashOrderFirstView) inflater.inflate(
				R.layout.flash_order_first_view, this, false);
		mFlashOrderFirstView.setSupportInfo(mStockInfo, mSupportType);
		mFlashOrderFirstView.addFlashOrderEventListener(this);
		addView(mFlashOrderFirstView);
	}

	public void addFlashOrderbaseView(int orderViewType, BaseAccount account,
			ImageView view) {
		// The layout is built first, then FlashOrderManager is told that the trade view is shown.
		handleChangeOrderView(orderViewType, account);
		FlashOrderManager.getInstance().notifyFlashTradeViewShown();
	}

	/**
	 * Picks the layout by mSupportType: 1, 4, 9 and 7 use the credit layout under credit login and
	 * the normal layout otherwise; 2 and 5 use the HK layout; 3 and 10 use the US layout. Any
	 * other value leaves mFlashOrderLayout as it was, so with no earlier layout the method returns
	 * without changing children.
	 */
	private void handleChangeOrderView(int orderViewType, BaseAccount account) {
		final LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (mSupportType == 1 || mSupportType == 4
				|| mSupportType == 9
				|| mSupportType == 7) {
			// Only the credit layout skips setChicangLayout; every other branch sets the normal
			// holdings layout.
			if (MiddlewareProxy.getmRuntimeDataManager().isRzrqXYLoginState()) {
				mFlashOrderLayout = (FlashOrderLayout) inflater.inflate(
						R.layout.flashorder_rzrq_layout, this, false);
				mFlashOrderLayout.setSupportType(mSupportType);
			} else {
				mFlashOrderLayout = (FlashOrderLayout) inflater.inflate(
						R.layout.flashorder_hs_layout, this, false);
				mFlashOrderLayout.setSupportType(mSupportType);
				mFlashOrderLayout
						.setChicangLayout(R.layout.flashorder_chicang_normal);
			}

		} else if (mSupportType == 2 || mSupportType == 5) {
			mFlashOrderLayout = (FlashOrderLayout) inflater.inflate(
					R.layout.flashorder_hk_layout, this, false);
			mFlashOrderLayout.setSupportType(mSupportType);
			mFlashOrderLayout
					.setChicangLayout(R.layout.flashorder_chicang_normal);

		} else if (mSupportType == 3) {
			mFlashOrderLayout = (FlashOrderLayout) inflater.inflate(
					R.layout.flashorder_us_layout, this, false);
			mFlashOrderLayout.setSupportType(mSupportType);
			mFlashOrderLayout
					.setChicangLayout(R.layout.flashorder_chicang_normal);

		} else if (mSupportType == 10) {
			mFlashOrderLayout = (FlashOrderLayout) inflater.inflate(
					R.layout.flashorder_us_layout, this, false);
			mFlashOrderLayout.setSupportType(mSupportType);
			mFlashOrderLayout
					.setChicangLayout(R.layout.flashorder_chicang_normal);
		}

		if (mFlashOrderLayout != null) {
			mFlashOrderView = mFlashOrderLayout.getFlashOrderView();
		}

		if (mFlashOrderView != null) {
			mFlashOrderView.setOrderViewType(orderViewType);
		}

		// Returning here keeps the entry view on screen when no order view could be built.
		if (mFlashOrderLayout == null || mFlashOrderView == null) {
			return;
		}

		// Removes the entry view or a previous layout, so only the new order layout is a child.
		if (getChildCount() > 0) {
			removeAllViews();
		}

		addView(mFlashOrderLayout);
		mFlashOrderView.setOrderViewType(orderViewType);
		// Stock, type and account are pushed only after attachment; the view's own runnable is
		// posted so it runs once the view is in the hierarchy.
		mFlashOrderView.setStockInfo(mStockInfo, mSupportType, account);
		mFlashOrderView.post(mFlashOrderView.getRunnable());
		// Hooks the page's quote views and decides on guides only after the order view exists, so
		// price callbacks have a target.
		handleFenshiPageEvent(orderViewType, account);

	}

	@Override
	public void dissmissFlashOrderView() {
		// The entry view's dismiss request hides the whole flash-order popup.
		FlashOrderManager.getInstance().hideFlashOrderPopupWindow();
	}

	/**
	 * Purpose codes used by these handlers: 0 from buy, 1 from sale, 2 from both cancel handlers,
	 * and 7 from holdings. weituoJump maps each one to a navigation id.
	 */
	@Override
	public void handleGotoWeiTuoBuyPage() {
		transcationOperation(0, "",
				mStockInfo, mSupportType);
	}

	@Override
	public void handleGotoWeiTuoCheDanPage(EQBasicStockInfo info, int type) {
		transcationOperation(2, "", info, type);
	}

	@Override
	public void handleShowFlashBuyView(ImageView buyTextView) {
		// Buy shows the order view with order type 1, sale with order type 2; the first argument
		// is used only for the direct jump made under support type 6.
		flashTranscationOperation(0, 1, buyTextView);
	}

	@Override
	public void handleShowFlashSaleView(ImageView saleTextView) {
		flashTranscationOperation(1, 2, saleTextView);
	}

	@Override
	public void handleGotoWeiTuoSalePage(EQBasicStockInfo info, int type) {
		transcationOperation(1, "", info, type);
	}

	@Override
	public void handleShowFlashCheView(EQBasicStockInfo info, int type) {
		transcationOperation(2, "", info, type);

	}

	@Override
	public void handleGotoChiCangPage() {
		transcationOperation(7, "",
				mStockInfo, mSupportType);
	}

	/**
	 * For support type 5, or type 2 whose stock is an EQGGTStockInfo with trade channel 1 or 2,
	 * maps funcId 0, 1 or 2 to a constant and jumps through weituoJumpGGT. The result is true only
	 * when funcId matched, and false for a type 2 stock that is not EQGGTStockInfo.
	 */
	private boolean handleGGTWLStyle(int funcId) {
		boolean result = false;
		int cbasConstants = -1;

		if (mSupportType == 5) {
			switch (funcId) {
				case 0:
					result = true;
					cbasConstants = 3181;
					break;
				case 1:
					result = true;
					cbasConstants = 3182;
					break;
				case 2:
					result = true;
					cbasConstants = 3184;
					break;
			}
			weituoJumpGGT(mStockInfo.mStockName,
					mStockInfo.mStockCode, mStockInfo.mMarket, cbasConstants);
		} else if (mSupportType == 2) {
			if (!(mStockInfo instanceof EQGGTStockInfo)) {
				return false;
			}
			EQGGTStockInfo ggtStockInfo = (EQGGTStockInfo) mStockInfo;
			if (ggtStockInfo.getTradeChannel() == 1
					|| ggtStockInfo.getTradeChannel() == 2) {
				switch (funcId) {
					case 0:
						result = true;
						cbasConstants = 3181;
						break;
					case 1:
						result = true;
						cbasConstants = 3182;
						break;
					case 2:
						result = true;
						cbasConstants = 3184;
						break;
				}
				// replace swaps every "HK" for "0", so the code "HK0700" becomes "00700". Channel
				// 1 picks market "73" and channel 2 picks "153".
				String stockCode = mStockInfo.mStockCode.replace("HK", "0");
				String stockMarket = ggtStockInfo.getTradeChannel() == 1 ? "73"
						: ggtStockInfo.getTradeChannel() == 2 ? "153" : "73";
				weituoJumpGGT(mStockInfo.mStockName,
						stockCode, stockMarket, cbasConstants);
			}
		}
		return result;
	}

	/**
	 * Resolves the flash-order login account for the given support type and passes it on; the jump
	 * itself reads mStockInfo and mSupportType.
	 */
	private void transcationOperation(int funcId, String cbasConstants,
			EQBasicStockInfo stockInfo, int supportType) {

		FlashOrderManager instance = FlashOrderManager.getInstance();
		BaseAccount account = instance.getFlashOrderLoginAccount(supportType);
		weituoOperation(account, funcId, cbasConstants);
	}

	private void weituoOperation(BaseAccount account, final int wtPurposeType,
			final String cbasConstants) {
		// Only support type 10 with no logged-in account gets the two-button notice. Its ok button
		// only dismisses, and its cancel button dismisses and then jumps. All other cases jump at
		// once.
		if (account == null && mSupportType == 10) {
			final Dialog dialog = DialogFactory.getTwoBtnDialog(getContext(),
					getContext().getResources().getString(R.string.notice),
					getContext().getResources().getString(
							R.string.transcationLogin), getContext()
							.getResources().getString(R.string.gotologin),
					getContext().getResources().getString(R.string.button_cancel));
			Button okBtn = (Button) dialog.findViewById(R.id.ok_btn);
			Button cancelBtn = (Button) dialog.findViewById(R.id.cancel_btn);
			okBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			cancelBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					weituoJump(wtPurposeType, cbasConstants);
				}
			});
			dialog.show();
		} else {
			weituoJump(wtPurposeType, cbasConstants);
		}
	}

	private void weituoJump(int wtPurposeType, String cbasConstants) {
		int naviId = -1;
		if (!TextUtils.isEmpty(cbasConstants)) {
			String.format("", cbasConstants);
		}
		// The popup is hidden before the target is chosen, so it is gone even when the final
		// branch only shows a toast.
		FlashOrderManager.getInstance().hideFlashOrderPopupWindow();
		RuntimeDataManager manager = MiddlewareProxy.getmRuntimeDataManager();
		// For 1 and 4, purposes 0, 1, 2 and 7 map to 2933 to 2936, and any other purpose leaves
		// -1. Credit login routes through weituoJumpXY, any other state through weituoJumpPT.
		if (mSupportType == 1 || mSupportType == 4) {
			switch (wtPurposeType) {
				case 0:
					naviId = 2933;
					break;
				case 1:
					naviId = 2934;
					break;
				case 2:
					naviId = 2935;
					break;
				case 7:
					naviId = 2936;
					break;
			}
			if (manager.isRzrqXYLoginState()) {
				weituoJumpXY(naviId);
			} else {
				weituoJumpPT(naviId);
			}
		} else if (mSupportType == 3
				|| mSupportType == 2
				|| mSupportType == 5) {
			switch (wtPurposeType) {
				case 0:
					naviId = 2933;
					break;
				case 1:
					naviId = 2934;
					break;
				case 2:
					naviId = 2935;
					break;
				case 7:
					naviId = 2936;
					break;
			}
			weituoJumpGGT(mStockInfo.mStockName, mStockInfo.mStockCode, mStockInfo.mMarket, naviId);

		} else if (mSupportType == 6) {
			switch (wtPurposeType) {
				case 0:
					naviId = 3301;
					break;
				case 1:
					naviId = 3302;
					break;
				case 2:
					naviId = 3303;
					break;
			}
			weituoGZOperate(mStockInfo.mStockName, mStockInfo.mStockCode, mStockInfo.mMarket, naviId);
		} else {
			HXToast.makeText(getContext(), "暂不支持行情交易！", 2000, 3).show();
		}
	}

	/**
	 * When logged in, an ordinary-trade login opens frame naviId with a name-and-code stock, while
	 * a credit login opens frame 4035 with page navi (naviId, 4037). Logged in with neither state
	 * set, nothing happens. When not logged in, the pending buy state and stock are cleared and
	 * frame 2602 opens.
	 */
	private void weituoGZOperate(String stockName, String stockCode, String market, int naviId) {
		RuntimeDataManager manager = MiddlewareProxy.getmRuntimeDataManager();
		if (manager != null && manager.isLoginState()) {
			if (manager.isPTWeiTuoLoginState()) {
				EQGotoFrameAction action = new EQGotoFrameAction(
						0, naviId);
				EQTechStockInfo stockInfo = new EQTechStockInfo(stockName, stockCode);
				action.setParam(new EQGotoParam(21,
						stockInfo));
				MiddlewareProxy.executorAction(action);
			} else if (manager.isRzrqXYLoginState()) {
				EQGotoFrameAction gotoFrameAction = new EQGotoFrameAction(0, 4035);
				EQTechStockInfo stockInfo = new EQTechStockInfo(stockName, stockCode, market);
				stockInfo.setPageNavi(naviId, 4037);
				gotoFrameAction.setParam(new EQGotoParam(21, stockInfo));
				MiddlewareProxy.executorAction(gotoFrameAction);
			}
		} else {
			if (manager != null) {
				manager.setBuyState(false);
				manager.setTransStock(null);
			}

			EQGotoFrameAction gotoFrameAction = new EQGotoFrameAction(1, 2602);
			MiddlewareProxy.executorAction(gotoFrameAction);
		}
	}

	/**
	 * Under credit login this fires the host action from WeituoNewUtil with EQParam(34, 1) and
	 * does not carry the stock. Otherwise an ice-cream SDK user gets frame 2930 and other users
	 * get charge frame 3180, each with naviId as the second page navi.
	 */
	private void weituoJumpGGT(String stockName, String stockCode, String market, int naviId) {
		RuntimeDataManager manager = MiddlewareProxy.getmRuntimeDataManager();
		if (manager != null && manager.isLoginState()) {
			if (manager.isRzrqXYLoginState()) {
				MiddlewareProxy.executorAction(WeituoNewUtil.getWtHostAction(new EQParam(
						34, 1)));
			} else {
				if (HexinUtils.isSdkUserForIceCream()) {
					EQGotoFrameAction gotoFrameAction = new EQGotoFrameAction(0, 2930);
					EQTechStockInfo stockInfo = new EQTechStockInfo(stockName, stockCode, market);
					stockInfo.setPageNavi(2930, naviId);
					gotoFrameAction.setParam(new EQGotoParam(21, stockInfo));
					MiddlewareProxy.executorAction(gotoFrameAction);
				} else {
					EQGotoChargeFrameAction gotoChargeFrameAction = new EQGotoChargeFrameAction(1,
							3180, (byte) 1, 0);
					EQTechStockInfo stockInfo = new EQTechStockInfo(stockName, stockCode, market);
					stockInfo.setPageNavi(3180, naviId);
					gotoChargeFrameAction.setParam(new EQGotoParam(
							21, stockInfo));
					MiddlewareProxy.executorAction(gotoChargeFrameAction);
				}
			}
		} else {
			// Clears any pending buy state and transfer stock before frame 2602, so nothing stale
			// is carried over.
			if (manager != null) {
				manager.setBuyState(false);
				manager.setTransStock(null);
			}

			EQGotoFrameAction gotoFrameAction = new EQGotoFrameAction(1,
					2602);
			MiddlewareProxy.executorAction(gotoFrameAction);
		}
	}

	/**
	 * The dialog is returned already shown so the caller can keep or dismiss it; its single button
	 * cancels it.
	 */
	public Dialog showAlertDialog(String info, String title, String buttontext) {
		final Dialog hxDialog = DialogFactory.getOneBtnDialog(getContext(),
				title, info, buttontext);
		hxDialog.findViewById(R.id.ok_btn).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						hxDialog.cancel();
					}
				});
		hxDialog.show();
		return hxDialog;
	}

	/**
	 * Returns a clone of the current stock, or null when none is set.
	 */
	private EQBasicStockInfo getNewStockInfo() {
		EQBasicStockInfo newStock = null;
		if (mStockInfo != null) {
			newStock = (EQBasicStockInfo) mStockInfo.clone();
		}
		return newStock;
	}

	/**
	 * Order matters: the display counter is bumped before handleGuideView reads it, and both lists
	 * are emptied before the page is searched again.
	 */
	private void handleFenshiPageEvent(int orderViewType, BaseAccount account) {
		saveHandleCount();
		int tabbarHeight = this.getContext().getResources().getDimensionPixelSize(R.dimen.gg_fenshi_headline_height);
		handleScrollFenShiPage(tabbarHeight, mParentView);
		mStockMMPricePresenterList.clear();
		mFenshiHeadLineViewList.clear();
		initStockMMPriceView(mParentView, orderViewType);
		initHeadLineView(mParentView, mSupportType);
		handleGuideView(getContext(), account, orderViewType);
	}

	/**
	 * Persistent count of order-layout shows; the first show stores 1.
	 */
	private void saveHandleCount() {
		int count = SPConfig
				.getIntSPValue("sp_flash_display_count",
						"sp_key_flash_container_show", 0);
		SPConfig.saveIntSPValue("sp_flash_display_count",
				"sp_key_flash_container_show", ++count);
	}

	/**
	 * Climbs ancestors until a GGBasePage, whose tab bar is scrolled to the headline height, or a
	 * HexinBaseLayout, where it stops. Expects one of the two among the ancestors, since each step
	 * casts the parent to ViewGroup.
	 */
	private void handleScrollFenShiPage(int tabbarHeight, View view) {
		if (view instanceof GGBasePage) {
			GGBasePage page = (GGBasePage) view;
			page.scrollTabbarTo(tabbarHeight);
			return;
		} else if (view instanceof HexinBaseLayout) {
			return;
		} else {
			handleScrollFenShiPage(tabbarHeight, (ViewGroup) view.getParent());
		}
	}


	/**
	 * Same upward walk, but it stops quietly when the parent is not a ViewGroup. At the
	 * GGBasePage, every presenter in its subtree gets this as its select listener and is asked for
	 * a fresh price with the order type.
	 */
	public void initStockMMPriceView(View view, int orderType) {
		if (view instanceof GGBasePage) {
			ViewGroup vg = (ViewGroup) view;
			findStockMMPricePresenter(vg);
			for (IStockMMPricePresenter presenter : mStockMMPricePresenterList) {
				presenter.addStockWDMMSelectChangeListner(this);
				presenter.notifyGetNewStockPrice(orderType);
			}
			return;
		} else if (view instanceof HexinBaseLayout) {
			return;
		} else {
			if (view.getParent() instanceof ViewGroup) {
				ViewGroup parent = (ViewGroup) view.getParent();
				initStockMMPriceView(parent, orderType);
			}
		}

	}

	/**
	 * Depth-first search that does not descend into a view once it is a presenter.
	 */
	private void findStockMMPricePresenter(ViewGroup vg) {
		int count = vg.getChildCount();
		for (int i = 0; i < count; i++) {
			View view = vg.getChildAt(i);
			if (view instanceof IStockMMPricePresenter) {
				mStockMMPricePresenterList
						.add((IStockMMPricePresenter) view);
			} else if (view instanceof ViewGroup) {
				findStockMMPricePresenter((ViewGroup) view);
			}
		}
	}

	private void initHeadLineView(View view, int orderType) {
		// Only type 9 wires headline views; the caller passes mSupportType here, not the order
		// view type.
		if (orderType != 9) {
			return;
		}
		if (view instanceof GGBasePage) {
			ViewGroup vg = (ViewGroup) view;
			findHeadLineView(vg);
			for (FenShiHeadLineView headlineView : mFenshiHeadLineViewList) {
				headlineView.setOnFenShiZhangDieChangeListener(this);
				// Each headline view gets this as its listener and is asked for a fresh price,
				// which comes back through notifyZuiXinJiaChaned.
				headlineView.notifyGetNewStockPrice();
			}
			return;
		} else if (view instanceof HexinBaseLayout) {
			return;
		} else {
			ViewGroup parent = (ViewGroup) view.getParent();
			initHeadLineView(parent, orderType);
		}
	}

	/**
	 * Depth-first search that collects FenShiHeadLineView instances and does not search inside
	 * them.
	 */
	private void findHeadLineView(ViewGroup vg) {
		int count = vg.getChildCount();
		for (int i = 0; i < count; i++) {
			View view = vg.getChildAt(i);
			if (view instanceof FenShiHeadLineView) {
				mFenshiHeadLineViewList.add((FenShiHeadLineView) view);
			} else if (view instanceof ViewGroup) {
				findHeadLineView((ViewGroup) view);
			}
		}
	}

	/**
	 * The price guide has priority. If the counters allow it but no valid presenter exists, no
	 * guide is shown at all. Otherwise credit login gets the one-time multi-button guide, which
	 * returns before the holdings guide is considered. The holdings guide shows until its flag is
	 * saved.
	 */
	private void handleGuideView(final Context context, BaseAccount account, int orderType) {
		if (isNeedShowFlashTradeGuideView()) {
			if (getCurrentShowStockMMPricePresenter() != null) {
				postDelayed(new Runnable() {
					@Override
					public void run() {
						showGuidePopupWindow(context);
					}
				}, TIME_SHOW_GUIDE_DELAY);
			}
		} else {
			RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
			if (runtimeDataManager.isRzrqXYLoginState()) {
				if (isNeedShowFlashTradeMultipleButtonGuideView()) {
					showRZRQMulipleButtonGuide(context, orderType);
					return;
				}
			}
			if (isNeedShowFlashTadeChiCangGuideView()) {
				//持仓引导
				postDelayed(new Runnable() {
					@Override
					public void run() {
						showPopChiCangGuide();
					}
				}, TIME_SHOW_GUIDE_DELAY);
			}
		}
	}

	/**
	 * 是否需要显示弹出框引导弹出框
	 */
	private boolean isNeedShowFlashTradeGuideView() {
		// True while the guide has been dismissed fewer than 2 times and the display count is 1 or
		// above 2. For example, counts 1 and 3 show it and count 2 skips it.
		int guideCount = SPConfig.getIntSPValue("sp_status",
				"flash_trade_wd_new", 0);
		int showCount = SPConfig
				.getIntSPValue("sp_flash_display_count", "sp_key_flash_container_show", 0);
		return guideCount < 2 && (showCount == 1 || showCount > 2) ? true : false;
	}

	/**
	 * 持仓点击引导
	 */
	private boolean isNeedShowFlashTadeChiCangGuideView() {
		// Stays true until showPopChiCangGuide saves the flag, so the holdings guide appears once.
		return !SPConfig.getBooleanSPValue("sp_status",
				"flash_trade_chicang_click", false);
	}

	/**
	 * 是否需要显示多按钮引导
	 */
	private boolean isNeedShowFlashTradeMultipleButtonGuideView() {
		// Defaults to true, so the multi-button guide shows until
		// saveShowFlashTradeMultipleButtonGuideView stores false.
		return SPConfig.getBooleanSPValue("sp_status",
				"flash_trade_multiple_button", true);
	}

	/**
	 * 记录多按钮引导已显示
	 */
	private void saveShowFlashTradeMultipleButtonGuideView() {
		SPConfig.saveBooleanSPValue("sp_status",
				"flash_trade_multiple_button", false);
	}

	/**
	 * Stores the dismiss count that isNeedShowFlashTradeGuideView compares against 2.
	 */
	private void saveShowFlashTradeGuideViewFlash(int value) {
		SPConfig.saveIntSPValue("sp_status",
				"flash_trade_wd_new", value);
	}

	/**
	 * Bumps the count that needShowGuideAnimation compares against 3.
	 */
	private void saveShowGuideAnimation() {
		int showCount = SPConfig.getIntSPValue("sp_status",
				"flash_trade_wd_click", 0);
		SPConfig.saveIntSPValue("sp_status",
				"flash_trade_wd_click", ++showCount);
	}

	/**
	 * Returns the first presenter whose isValid is true, or null when none is valid or the list is
	 * empty.
	 */
	private IStockMMPricePresenter getCurrentShowStockMMPricePresenter() {
		IStockMMPricePresenter presenter = null;
		if (mStockMMPricePresenterList != null) {
			for (IStockMMPricePresenter item : mStockMMPricePresenterList) {
				if (item.isValid()) {
					presenter = item;
					break;
				}
			}
		}
		return presenter;
	}

	private void showGuidePopupWindow(Context context) {
		// Skips only when a guide is already showing and a valid presenter exists.
		if (mFlashGuideDialog != null && mFlashGuideDialog.isShowing()
				&& getCurrentShowStockMMPricePresenter() != null) {
			return;
		}
		try {
			StockBaseMMPriceView mmPriceView = getStockMMView(mParentView);
			if (mmPriceView == null) {
				return;
			}
			// getFlashOrderGuideTop supplies the start Y in slot 0 and the row height in slot 1.
			int[] guideTop = mmPriceView.getFlashOrderGuideTop();
			int itemHeight = guideTop[1];
			int guideY = guideTop[0];
			int wdWidth = getResources().getDimensionPixelOffset(R.dimen.stock_wd_mx_tj_width);
			int bubbleWidth = getResources().getDimensionPixelOffset(R.dimen.setting_aboutus_logoheight);
			int bubbleHeight = getResources().getDimensionPixelOffset(R.dimen.firstpage_node_survey_margin_top);
			int roundHeight = getResources().getDimensionPixelOffset(R.dimen.hangqing_stock_code_paddingleft) * 6;
			int[] location = new int[2];
			getLocationOnScreen(location);
			//按档位高度上移，直到引导框位于当前视图上方
			while (guideY > location[1] - bubbleHeight) {
				guideY -= itemHeight;
			}
			View guideView = createGuideLayout(bubbleWidth, bubbleHeight + roundHeight, itemHeight);
			mFlashGuideDialog = new PopupWindow(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			mFlashGuideDialog.setContentView(guideView);
			mFlashGuideDialog.setOutsideTouchable(false);
			mFlashGuideDialog.setFocusable(false);
			((RoundGuideView) guideView.findViewById(R.id.guide_center_round)).start();
			// Anchored to the top right. The x offset is half the order-book width minus a third
			// of the bubble width plus 4 dp, which places the bubble arrow over the book column.
			mFlashGuideDialog.showAtLocation(this, Gravity.TOP | Gravity.RIGHT,
					wdWidth / 2 - bubbleWidth / 3 + HexinUtils.dp2px(context, 4.0f), guideY);
			// The guide is removed after TIME_DISMISS_GUIDE_DELAY unless it was clicked first.
			postDelayed(new Runnable() {
				@Override
				public void run() {
					dissmissPopGuide();
				}
			}, TIME_DISMISS_GUIDE_DELAY);
		} catch (Exception e) {
			Log.e(TAG, "showGuidePopupWindow", e);
		}
	}

	/**
	 * The round marker is centred at two thirds of the width and half a row plus 3 px down. Its
	 * view height is that centre plus its outer radius, so the ring fits.
	 */
	private View createGuideLayout(int width, int height, int itemHeight) {
		View guideView = LayoutInflater.from(getContext()).inflate(R.layout.new_guide_layout, null);
		BubbleLayout bubbleLayout = (BubbleLayout) guideView.findViewById(R.id.guide_bottom);
		bubbleLayout.setVisibility(View.VISIBLE);
		TextView tipView = (TextView) guideView.findViewById(R.id.bottom_tv);
		RoundGuideView roundView = (RoundGuideView) guideView.findViewById(R.id.guide_center_round);
		guideView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
		int centerY = itemHeight / 2 + 3;
		int centerX = width * 2 / 3;
		roundView.setCenter(new Point(centerX, centerY));
		((LinearLayout.LayoutParams) roundView.getLayoutParams()).height = centerY + (int) roundView.getOuterMaxRadius2();
		int bubbleWidth = getResources().getDimensionPixelOffset(R.dimen.setting_aboutus_logoheight);
		int bubbleHeight = getResources().getDimensionPixelOffset(R.dimen.firstpage_node_survey_margin_top);
		LinearLayout.LayoutParams bubbleParams = (LinearLayout.LayoutParams) bubbleLayout.getLayoutParams();
		bubbleParams.width = bubbleWidth;
		bubbleParams.height = bubbleHeight;
		// The arrow is scaled from the bubble size. With a width of 260 the arrow is 25 wide and
		// centred at 173, so it starts at 161. With a height of 70 the arrow is 12 high.
		int arrowCenter = bubbleWidth * 2 / 3;
		int arrowWidth = bubbleWidth * 25 / 260;
		bubbleLayout.setArrowPosition(arrowCenter - arrowWidth / 2);
		bubbleLayout.setArrowWidth(arrowWidth);
		bubbleLayout.setArrowHeight(bubbleHeight * 12 / 70);
		bubbleLayout.requestLayout();
		tipView.setText(R.string.pop_guide_quick_sale);
		guideView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A click dismisses the guide and counts as one more dismissal toward the limit of
				// 2.
				mFlashGuideDialog.dismiss();
				int guideCount = SPConfig.getIntSPValue("sp_status", "flash_trade_wd_new", 0) + 1;
				saveShowFlashTradeGuideViewFlash(guideCount);
			}
		});
		return guideView;
	}

	/**
	 * The timed dismissal also adds one to the count, so both clicks and timeouts use up the two
	 * allowed shows.
	 */
	public void dissmissPopGuide() {
		if (mFlashGuideDialog != null && mFlashGuideDialog.isShowing()) {
			mFlashGuideDialog.dismiss();
			saveShowFlashTradeGuideViewFlash(SPConfig.getIntSPValue("sp_status", "flash_trade_wd_new", 0) + 1);
		}
	}

	@SuppressWarnings("deprecation")
	private void showPopChiCangGuide() {
		if (mFlashGuideChiCangDialog != null && mFlashGuideChiCangDialog.isShowing()) {
			return;
		}
		// Only shown when the order view has a holdings controller. It is centred across the
		// window width relative to the order view's screen x and aligned with its top edge.
		if (mFlashOrderView != null && mFlashOrderView.getChicangViewController() != null) {
			int paddingFive = getResources().getDimensionPixelOffset(R.dimen.flash_order_padding_five_dp);
			int paddingTen = getResources().getDimensionPixelOffset(R.dimen.flash_order_padding_ten_dp);
			int guideWidth = getResources().getDimensionPixelOffset(R.dimen.hangqing_stock_code_paddingleft) * 6
					+ paddingFive * 2;
			int guideHeight = getResources().getDimensionPixelOffset(R.dimen.flash_order_chicang_expand_height)
					- paddingTen;
			int[] location = new int[2];
			mFlashOrderView.getLocationOnScreen(location);
			int guideX = location[0] + (HexinUtils.getWindowWidth() - guideWidth) / 2;
			int guideY = location[1];
			View guideView = createPopChiCangGuideLayout(guideWidth, guideHeight);
			mFlashGuideChiCangDialog = new PopupWindow(getContext());
			mFlashGuideChiCangDialog.setWidth(guideWidth);
			mFlashGuideChiCangDialog.setHeight(guideHeight);
			mFlashGuideChiCangDialog.setBackgroundDrawable(new BitmapDrawable());
			mFlashGuideChiCangDialog.setContentView(guideView);
			mFlashGuideChiCangDialog.setOutsideTouchable(false);
			mFlashGuideChiCangDialog.setFocusable(false);
			((RoundGuideView) guideView.findViewById(R.id.guide_center_round)).start();
			mFlashGuideChiCangDialog.showAtLocation(this, Gravity.TOP | Gravity.LEFT, guideX, guideY);
			// The flag is saved as soon as the guide is shown, so it never appears again even if
			// it is dismissed early.
			SPConfig.saveBooleanSPValue("sp_status", "flash_trade_chicang_click", true);
			postDelayed(new Runnable() {
				@Override
				public void run() {
					dismissPopChiCangGuide();
				}
			}, TIME_DISMISS_GUIDE_DELAY);
		}
	}

	/**
	 * Centres the round marker in the popup's width and height; a click just dismisses.
	 */
	private View createPopChiCangGuideLayout(int width, int height) {
		View guideView = LayoutInflater.from(getContext()).inflate(R.layout.new_guide_layout, null);
		RoundGuideView roundView = (RoundGuideView) guideView.findViewById(R.id.guide_center_round);
		int centerY = height / 2;
		int centerX = width / 2;
		roundView.setCenter(new Point(centerX, centerY));
		guideView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mFlashGuideChiCangDialog.dismiss();
			}
		});
		return guideView;
	}

	public void dismissPopChiCangGuide() {
		if (mFlashGuideChiCangDialog != null && mFlashGuideChiCangDialog.isShowing()) {
			mFlashGuideChiCangDialog.dismiss();
		}
	}

	/**
	 * Searches the view's own subtree when it is a GGBasePage. Otherwise, unless it is a
	 * HexinBaseLayout, it searches only the immediate parent's subtree. Returns null for a null
	 * view.
	 */
	public StockBaseMMPriceView getStockMMView(View view) {
		StockBaseMMPriceView mmPriceView = null;
		if (view == null) {
			return null;
		}
		if (view instanceof GGBasePage) {
			mmPriceView = findStockMMView(view);
		} else if (!(view instanceof HexinBaseLayout) && view.getParent() instanceof ViewGroup) {
			mmPriceView = findStockMMView((View) view.getParent());
		}
		return mmPriceView;
	}

	/**
	 * Depth-first search for the first visible StockBaseMMPriceView. A hidden ViewGroup is skipped
	 * along with everything inside it.
	 */
	public StockBaseMMPriceView findStockMMView(View view) {
		StockBaseMMPriceView mmPriceView = null;
		if (view == null) {
			return null;
		}
		if (view instanceof StockBaseMMPriceView && view.getVisibility() == View.VISIBLE) {
			return (StockBaseMMPriceView) view;
		}
		if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				mmPriceView = findStockMMView(group.getChildAt(i));
				if (mmPriceView != null && mmPriceView.getVisibility() == View.VISIBLE) {
					return mmPriceView;
				}
			}
		}
		return mmPriceView;
	}

	@SuppressWarnings("deprecation")
	private void showRZRQMulipleButtonGuide(Context context, int orderType) {
		if (mFlashGuideDialog != null && mFlashGuideDialog.isShowing()) {
			return;
		}
		try {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			RZRQMultipleButtonGuideView guideView = (RZRQMultipleButtonGuideView) inflater
					.inflate(R.layout.view_yindao_rzrq_multiple_btn, null);
			if (orderType == 1) {
				guideView.setBuyState(true);
			} else {
				guideView.setBuyState(false);
			}
			guideView.setOnDemoFinishListener(new RZRQMultipleButtonGuideView.OnDemoFinishListener() {
				@Override
				public void finish() {
					mFlashGuideDialog.dismiss();
				}
			});
			guideView.setOnCloseBtnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mFlashGuideDialog.dismiss();
				}
			});
			guideView.startDemo();
			mFlashGuideDialog = new PopupWindow(guideView,
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			mFlashGuideDialog.showAtLocation(this, Gravity.BOTTOM, 0, 0);
			saveShowFlashTradeMultipleButtonGuideView();
		} catch (Exception e) {
			Log.e(TAG, "showRZRQMulipleButtonGuide", e);
		}
	}

	@Override
	public void notifyZuiXinJiaChaned(String price) {
		if (mFlashOrderView != null) {
			mFlashOrderView.notifyStockCurrentPriceChange(price);
		}
	}

	@Override
	public void notifyZhangDieChanged(String[] data) {

	}

	@Override
	public void notifySelectPrice(String selectPrice) {
		if (!TextUtils.isEmpty(selectPrice)) {
			if (mFlashOrderView != null) {
				mFlashOrderView.setFlashOrderPrice(selectPrice, true);
			}
		}
	}

	@Override
	public void notifyStockInfo(EQBasicStockInfo stockInfo) {
		if (stockInfo != null) {
			if (mFlashOrderView != null) {
				mFlashOrderView.setStockInfo(stockInfo, mSupportType, null);
			}
		}
	}

	@Override
	public boolean needShowGuideAnimation() {
		int showCount = SPConfig.getIntSPValue("sp_status",
				"flash_trade_wd_click", 0);
		return showCount < 3;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void notifyRunGuideAnimatin(MotionEvent event,
			final Context context, final String value,
			float minPrice, float maxPrcie, View topView) {

		// Only one animation popup at a time; a second request while it is showing is dropped.
		if (mFlashGuideAnimationDialog != null) {
			if (mFlashGuideAnimationDialog.isShowing()) {
				return;
			}
		}


		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		FlashTradeAnimationView view = (FlashTradeAnimationView) inflater
				.inflate(R.layout.flash_trade_animation_view, null);
		view.initView(event, value, minPrice, maxPrcie);
		mFlashGuideAnimationDialog = new PopupWindow(view,
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		mFlashGuideAnimationDialog.showAtLocation(this, Gravity.BOTTOM, 0, 0);
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mFlashGuideAnimationDialog.dismiss();
			}
		});

		// The counter is bumped when the animation starts, not when it ends.
		saveShowGuideAnimation();

		final Animator.AnimatorListener listne = new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator arg0) {

			}

			@Override
			public void onAnimationRepeat(Animator arg0) {


			}

			@Override
			public void onAnimationEnd(Animator arg0) {
				// When the animation finishes, the popup closes and the animated price is applied
				// as if the user had picked it; a cancelled animation only closes.
				mFlashGuideAnimationDialog.dismiss();
				notifySelectPrice(value);

			}

			@Override
			public void onAnimationCancel(Animator arg0) {
				mFlashGuideAnimationDialog.dismiss();
			}
		};

		float height = context.getResources().getDimension(R.dimen.weituo_multiaccount_loginaccounts_bind_item_height);
		view.startRunAnimation(height, (float) getRunGuideGoalYpoint(context), listne);
	}

	/**
	 * @functions: 获取动画引导结束的Y点
	 */
	private double getRunGuideGoalYpoint(Context context) {
		int height = HexinUtils.getWindowHeight();
		float dimension = context.getResources().getDimension(
				R.dimen.flash_order_buy_button_width);

		if (!hasSmartBar()) {
			return height - dimension * 600 / 669;
		} else {
			float bottomParamHeight = context.getResources().getDimension(
					R.dimen.smart_bar_height);
			return height - dimension * 600 / 669 - bottomParamHeight;
		}
	}

	/**
	 * Calls a static hasSmartBar on android.os.Build by reflection. When the method is absent, the
	 * exception is logged and false is returned.
	 */
	private boolean hasSmartBar() {
		boolean has_smartBar = false;
		try {
			Class<?> c = Class.forName("android.os.Build");
			Method m = c.getMethod("hasSmartBar");
			has_smartBar = (Boolean) m.invoke(null);
		} catch (Exception e) {
			Log.e(TAG, "getRunGuideGoalYpoint", e);
		}
		return has_smartBar;
	}

	@Override
	public boolean isCanClickItemView() {
		return mFlashOrderView != null && !mFlashOrderView.isConfirmLayoutViewShow();
	}

	public boolean isChicangExpand() {
		return mFlashOrderLayout != null && mFlashOrderLayout.isChicangExpand();
	}

	public void closeChicang() {
		if (mFlashOrderLayout != null) {
			mFlashOrderLayout.onChicangExpand(false);
		}
	}

	public FlashOrderLayout getFlashOrderLayout() {
		return mFlashOrderLayout;
	}

	@Override
	public boolean isNeedInterceptTouchEvent(MotionEvent ev) {
		boolean isNeedIntercept = false;
		int touchX = (int) ev.getRawX();
		int touchY = (int) ev.getRawY();
		Rect rect = new Rect();
		int childCount = this.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View childAt = this.getChildAt(i);
			if (childAt instanceof ViewGroup) {
				childAt.getGlobalVisibleRect(rect);
				if (rect.contains(touchX, touchY)) {
					isNeedIntercept = true;
					break;
				}
			}
		}
		return isNeedIntercept;
	}

	@Override
	public void onLeftSlipEvent(MotionEvent ev) {
		FlashOrderManager.getInstance().hideFlashOrderPopupWindow();
	}

	@Override
	public void onStockInfoChanged(EQBasicStockInfo info) {
		if (mFlashOrderLayout != null) {
			FlashOrderManager.getInstance().updateFlashOrderView(info);
		} else {
			FlashOrderManager.getInstance().hideFlashOrderPopupWindow();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// While only the entry view is shown, any touch hides the popup. Returning false leaves
		// the event unconsumed.
		if (mFlashOrderLayout == null) {
			if (mFlashOrderFirstView != null) {
				FlashOrderManager.getInstance().hideFlashOrderPopupWindow();
			}
		}
		return false;
	}

	/**
	 * True only while the order layout is a direct child of this container, not merely created.
	 */
	public boolean isFlashChicangAttached() {
		if (mFlashOrderLayout == null) {
			return false;
		}

		boolean result = false;
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View childView = getChildAt(i);
			if (childView == mFlashOrderLayout) {
				result = true;
				break;
			}
		}
		return result;
	}

	public void requestChicang() {
		// Holdings are requested only when the layout is attached.
		if (mFlashOrderLayout != null && isFlashChicangAttached()) {
			mFlashOrderLayout.requestChicang();
		}
	}

	/**
	 * Under credit login this opens 4035 with page navi (status, 4037). An ordinary login opens
	 * 2930, or the charge frame for WeituoNewUtil.getPageNaviId(). When not logged in, the stock
	 * and its navi are stored as the transfer stock before frame 2602 opens, unlike the other
	 * jumps, which clear it.
	 */
	private void weituoJumpPT(int status) {
		RuntimeDataManager manager = MiddlewareProxy.getmRuntimeDataManager();
		if (manager != null && manager.isLoginState()) {
			if (manager.isRzrqXYLoginState()) {
				EQGotoFrameAction gotoFrameAction = new EQGotoFrameAction(0, 4035);
				EQTechStockInfo stockInfo = new EQTechStockInfo(mStockInfo.mStockName, mStockInfo.mStockCode, mStockInfo.mMarket);
				stockInfo.setPageNavi(status, 4037);
				gotoFrameAction.setParam(new EQGotoParam(21, stockInfo));
				MiddlewareProxy.executorAction(gotoFrameAction);
			} else {
				if (HexinUtils.isSdkUserForIceCream()) {
					EQGotoFrameAction gotoFrameAction = new EQGotoFrameAction(0, 2930);
					EQTechStockInfo stockInfo = new EQTechStockInfo(mStockInfo.mStockName, mStockInfo.mStockCode, mStockInfo.mMarket);
					stockInfo.setPageNavi(2930, status);
					gotoFrameAction.setParam(new EQGotoParam(21, stockInfo));
					MiddlewareProxy.executorAction(gotoFrameAction);
				} else {
					EQGotoChargeFrameAction gotoChargeFrameAction = new EQGotoChargeFrameAction(1,
							WeituoNewUtil.getPageNaviId(), (byte) 1, 0);
					EQTechStockInfo stockInfo = new EQTechStockInfo(mStockInfo.mStockName, mStockInfo.mStockCode, mStockInfo.mMarket);
					stockInfo.setPageNavi(WeituoNewUtil.getPageNaviId(), status);
					gotoChargeFrameAction.setParam(new EQGotoParam(21, stockInfo));
					MiddlewareProxy.executorAction(gotoChargeFrameAction);
				}
			}
		} else {
			if (manager != null) {
				EQTechStockInfo stockInfo = new EQTechStockInfo(mStockInfo.mStockName, mStockInfo.mStockCode, mStockInfo.mMarket);
				stockInfo.setPageNavi(WeituoNewUtil.getPageNaviId(), status);
				manager.setTransStock(stockInfo);
			}

			EQGotoFrameAction gotoFrameAction = new EQGotoFrameAction(1,
					2602);
			MiddlewareProxy.executorAction(gotoFrameAction);

		}
	}

	/**
	 * Logged in, this always opens 4035 with page navi (status, 4038). Otherwise it clears the
	 * pending state and opens 2602.
	 */
	private void weituoJumpXY(int status) {
		RuntimeDataManager manager = MiddlewareProxy.getmRuntimeDataManager();
		if (manager != null && manager.isLoginState()) {
			EQGotoFrameAction gotoFrameAction = new EQGotoFrameAction(0, 4035);
			EQTechStockInfo stockInfo = new EQTechStockInfo(mStockInfo.mStockName, mStockInfo.mStockCode, mStockInfo.mMarket);
			stockInfo.setPageNavi(status, 4038);
			gotoFrameAction.setParam(new EQGotoParam(21, stockInfo));
			MiddlewareProxy.executorAction(gotoFrameAction);

		} else {

			if (manager != null) {
				manager.setBuyState(false);
				manager.setTransStock(null);
			}

			EQGotoFrameAction gotoFrameAction = new EQGotoFrameAction(1,
					2602);
			MiddlewareProxy.executorAction(gotoFrameAction);
		}
	}


	/**
	 * Only support type 6 with a credit or ordinary trade login jumps directly, mapping view types
	 * 0 to 2 to 3301 to 3303. Every other case builds the flash order view with orderViewType and
	 * the looked-up account.
	 */
	private void flashTranscationOperation(final int viewType,
			final int orderViewType,
			final ImageView view) {
		FlashOrderManager instance = FlashOrderManager.getInstance();
		BaseAccount account = instance.getFlashOrderLoginAccount(mSupportType);
		RuntimeDataManager manager = MiddlewareProxy.getmRuntimeDataManager();
		if (manager.isRzrqXYLoginState() || manager.isPTWeiTuoLoginState()) {
			if (mSupportType == 6) {
				int naviId = -1;
				switch (viewType) {
					case 0:
						naviId = 3301;
						break;
					case 1:
						naviId = 3302;
						break;
					case 2:
						naviId = 3303;
						break;
				}
				weituoGZOperate(mStockInfo.mStockName, mStockInfo.mStockCode, mStockInfo.mMarket, naviId);
				return;
			}
		}
		addFlashOrderbaseView(orderViewType, account, view);
	}

	public void setStockTradeMarket(int trade_market) {
		// Only applies when the current order view is a FlashTradeGGTStockView; otherwise the call
		// has no effect.
		if (mFlashOrderView instanceof FlashTradeGGTStockView) {
			((FlashTradeGGTStockView) mFlashOrderView).setStockTradeMarket(trade_market);
		}
	}

	private void weituoOperate(int wtPurposeType, EQBasicStockInfo stockInfo,
			int supportType, String cbasConstants) {
	}

}
