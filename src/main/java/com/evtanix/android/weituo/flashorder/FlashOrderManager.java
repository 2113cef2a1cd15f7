/*
 * Shows, updates, shifts and removes a flash-order panel pinned to the bottom of the fenshi root
 * view, through one lazily created shared manager. A show method inflates a
 * FlashOrderBaseContainer, caches the root view, and registers the container as listener on the
 * page scroller and the navigation label (and, in the dialog form, the outer scroll view) before
 * adding it. removeFlashOrderView undoes those hooks and clears the container and root fields, and
 * other methods test the container for null before touching the panel. Stock changes go through
 * updateFlashOrderView: a missing market is fetched over HTTP, HK and GGT stocks are resolved to a
 * trade channel on the Rx main thread, a numeric order type is chosen, and the panel is then
 * refreshed with a usable account or hidden. Soft-keyboard changes move the panel up or back, and
 * a deferred chicang expand runs once the move ends.
 */
package com.evtanix.android.weituo.flashorder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evtanix.android.component.AnimationLabel;
import com.evtanix.android.component.StockMarketUtils;
import com.evtanix.android.component.fenshitab.FenshiOutScrollView;
import com.evtanix.android.view.AbstractScrollView;
import com.evtanix.android.view.ViewScroller;
import com.evtanix.android.weituo.WeiTuoUtil;
import com.evtanix.android.weituo.data.WTFlagManager;
import com.evtanix.android.weituo.flashorder.chicang.FlashOrderLayout;
import com.evtanix.android.weituo.yyb.AccountHS;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.app.event.struct.EQGGTStockInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.StockInfoHttpClient;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.business.TransAutoReloginManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * 闪电单视图管理
 */
public class FlashOrderManager {

    public void setNeedHideFlashOrderView(boolean needHideFlashOrderView) {
        this.isNeedHideFlashOrderView = needHideFlashOrderView;
    }

    public interface OnFlashOrderViewShowListener{
        void onFlashOrderViewShow();
    }
    /**
     * The scroller, outer scroll view and label are found while showing the panel and kept so
     * removeFlashOrderView can unregister the container from each one and then drop the reference.
     */
    private ViewScroller mViewScroller;
    private AbstractScrollView mFenshiOutScrollView;
    private AnimationLabel mAnimationLabel;
    /**
     * Last keyboard state passed to movePopupWindowForKeyboardShow; the panel is shifted only when
     * a call changes it, and a new popup resets it to false.
     */
    private boolean isSoftKeyboardShowing = false;
    /**
     * Cached fenshi root view that the panel is added to; findFenshiRootView sets it and removal
     * clears it, so each new show looks it up again.
     */
    private ViewGroup mRootView;
    /**
     * Panel currently shown, or null when none; many methods do nothing while it is null.
     */
    private FlashOrderBaseContainer mFlashOrderView;
    private static FlashOrderManager mInstance;
    /**
     * Request to expand chicang after the next keyboard shift; handleAfterKeyboardAnim acts on it
     * once and then clears it.
     */
    private boolean mNeedOpenChicang = false;
    /**
     * Cleared at the start of getFlashOrderLoginAccount and read right after the account lookup in
     * that same call.
     */
    private boolean isNeedReLoginWTAccount = false;//是否需要重新登录委托帐号
    private boolean isNeedHideFlashOrderView = true;
    private OnFlashOrderViewShowListener mOnFlashOrderViewShowListener;

    public FlashOrderBaseContainer createFlashOrderBaseView(
            EQBasicStockInfo stockInfo,
            Context context,
            int fromType,
            ViewGroup rootView){

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the layout root's own layout attributes are not applied; the
        // panel gets its size and bottom alignment from newGravityBottomLayoutParam when a show
        // method adds it.
        FlashOrderBaseContainer mFlashOrderBaseView = (FlashOrderBaseContainer)inflater.inflate(R.layout.flash_order_base_view,null);
        mFlashOrderBaseView.setSupportInfo(stockInfo, fromType, rootView);
        // Unlike createFlashOrderView, which adds the view for a chosen type and account, this
        // adds the container's first view without any account.
        mFlashOrderBaseView.addFlashOrderFirstView();
        return mFlashOrderBaseView;
    }

    /**
     * Builds a panel directly for a known order type and account, for showFlashOrderPopupWindow;
     * the root passed here is the popup container, not the fenshi root the panel is later added
     * to.
     */
    public FlashOrderBaseContainer createFlashOrderView(
            Context context,
            int newFlashOrderType,
            EQBasicStockInfo mEQBasicStockInfo,
            int fromType,
            BaseAccount account,
            View rootView ){

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        FlashOrderBaseContainer mFlashOrderBaseView = (FlashOrderBaseContainer)inflater.inflate(R.layout.flash_order_base_view,null);
        mFlashOrderBaseView.setSupportInfo(mEQBasicStockInfo, fromType, rootView);
        mFlashOrderBaseView.addFlashOrderbaseView(newFlashOrderType, account,null);
        return mFlashOrderBaseView;
    }

    /**
     * 更新闪电单视图
     * @param stockInfo
     */
    public void updateFlashOrderView(final EQBasicStockInfo stockInfo){
            // The do/while(false) lets each check break straight to the end instead of nesting; a
            // null stock or no panel ends the update with nothing changed.
            do {
                if (stockInfo == null||mFlashOrderView==null){
                    break;
                }
                // A GGT stock carries its own trade channel, which the panel receives before the
                // order type is worked out.
                if(stockInfo instanceof EQGGTStockInfo){
                    int tradeMarket =((EQGGTStockInfo)stockInfo).getTradeChannel();
                    mFlashOrderView.setStockTradeMarket(tradeMarket);
                }
                // 没有市场信息时先查询股票信息再处理
                if (TextUtils.isEmpty(stockInfo.mMarket)
                        ) {
                    // The lookup is asynchronous. The callback's parameter shadows the outer
                    // stock, so only the returned info is used: it takes the same HK/GGT or plain
                    // path as the else branch, but hides the panel when the server also gives no
                    // market.
                    StockInfoHttpClient httpClient = new StockInfoHttpClient();
                    httpClient.setmStockInfoCallBack(new StockInfoHttpClient.StockInfoCallBack() {
                        public void dispathStockInfo(EQBasicStockInfo stockInfo) {
                            do {
                                if (TextUtils.isEmpty(stockInfo.mMarket)) {
                                    FlashOrderManager.getInstance().hideFlashOrderView();
                                    break;
                                }
                                boolean isHK = StockMarketUtils.isHK(stockInfo.mMarket);
                                boolean isGGT = StockMarketUtils.isGGT(stockInfo.mMarket);
                                if(isHK||isGGT) {
                                    handleGGTStockInfo(stockInfo);
                                    break;
                                }
                                handleNewStockInfo(stockInfo);
                            }
                            while (false);
                        }
                    });
                    httpClient.getStockInfo(stockInfo);
                }else {
                    boolean isHK = StockMarketUtils.isHK(stockInfo.mMarket);
                    boolean isGGT = StockMarketUtils.isGGT(stockInfo.mMarket);
                    if(isHK||isGGT) {
                        handleGGTStockInfo(stockInfo);
                        break;
                    }
                    handleNewStockInfo(stockInfo);
                }
            } while (false);
    }

    /**
     * Resolves a HK or GGT stock into the form the panel uses. The stock type from WeiTuoUtil is
     * mapped to a GGT trade market; a nonzero market wraps the stock in an EQGGTStockInfo for that
     * channel, and zero gives a plain clone. The result is delivered on the Android main thread,
     * where the views can be touched.
     */
    private void handleGGTStockInfo(final EQBasicStockInfo stockInfo) {
        WeiTuoUtil.getStockType(stockInfo.mStockCode).map(new Function<Integer, EQBasicStockInfo>() {
            @Override
            public EQBasicStockInfo apply(Integer stockType) throws Exception {
                int ggtTradeMarket = WeiTuoUtil.getGGTTradeMarket(stockType);
                if (ggtTradeMarket != 0){
                    EQBasicStockInfo ggtStockInfo = new EQGGTStockInfo(stockInfo, ggtTradeMarket);
                    return ggtStockInfo;
                }
                return stockInfo.cloneStockInfo();
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<EQBasicStockInfo>() {
                    @Override
                    public void accept(EQBasicStockInfo ggtStockInfo) throws Exception {
                        // Only a result whose code matches the requested one, ignoring case, goes
                        // on to handleNewStockInfo; any other result is dropped without hiding the
                        // panel.
                        if (ggtStockInfo.mStockCode.equalsIgnoreCase(stockInfo.mStockCode)){
                            FlashOrderManager.this.handleNewStockInfo(ggtStockInfo);
                        }
                    }
                });
    }
    
	
	/**
	 * Picks the order type and hands off; type 6 goes to handleNewThreeBoard instead of the panel
	 * update.
	 */
	private void handleNewStockInfo(EQBasicStockInfo mStockInfo){
		
		int newFlashOrderType = getSupportFlashOrderType(mStockInfo);
        if(newFlashOrderType==6){
        	handleNewThreeBoard(mStockInfo);
        }else{
        	// Any EQGGTStockInfo is forced to type 5 even when the market tests chose another. For
        	// example, a HK-market stock wrapped by handleGGTStockInfo gets 2 from
        	// getSupportFlashOrderType, because the HK test runs before the GGT one, and is
        	// switched to 5 here.
        	if(mStockInfo instanceof EQGGTStockInfo){
        		newFlashOrderType = 5;
        	}

        	updateFlashOrderView(newFlashOrderType, mStockInfo);
        }
	}

    /**
     * 根据类型更新闪电单view
     * @param newFlashOrderType
     */
    public void updateFlashOrderView(int newFlashOrderType, EQBasicStockInfo stockInfo){
        if (null == mFlashOrderView){
            return;
        }
        //如果进入确认单界面，则隐藏闪电单
        FlashOrderBaseView flashOrderView = mFlashOrderView.getFlashOrderView();
        // This check runs before the type test, so the panel is hidden while confirming even when
        // the new type would fit it.
        if (flashOrderView != null && flashOrderView.isConfirmLayoutViewShow()){
            getInstance().hideFlashOrderView();
            return;
        }
        // A needed change only hides the current panel; this method does not build the
        // replacement.
        if(isNeedChangeFlashOrderView(newFlashOrderType, stockInfo)){
            getInstance().hideFlashOrderView();
        }else{
            //没有可用账户时隐藏闪电单
            BaseAccount newFlashOrderAccount = getFlashOrderLoginAccount(newFlashOrderType);
            if(newFlashOrderAccount!=null){
                // The panel stays in place and receives the new stock, the resolved type and the
                // account.
                mFlashOrderView.setStockInfo(stockInfo,newFlashOrderType,newFlashOrderAccount);
                return;
            }
            getInstance().hideFlashOrderView();
        }
    }


    /**
     * 是否需要隐藏当前的flashOrderView，以便于切换成新的flashOrderView
     * @param newFlashOrderType
     * @param stockInfo
     * @return true表示需要隐藏当前的闪电单，重新创建闪电单
     */
    public boolean isNeedChangeFlashOrderView(int newFlashOrderType, EQBasicStockInfo stockInfo) {
        // With no panel this returns false, so the caller goes on to the account check.
        if (null != mFlashOrderView) {
            FlashOrderBaseView flashOrderView = mFlashOrderView.getFlashOrderView();
            // A RZRQ panel is replaced when the new type is -1, 6, 7, 8 or 9, or when the stock is
            // a GGT stock; any other type keeps it.
            if(flashOrderView instanceof FlashTradeRZRQStockView
                    && isSupportCurOrderView(newFlashOrderType, stockInfo)){
                return true;
            }
            // A null inner view counts as not GGT, so a GGT stock then always asks for a change.
            boolean isShowGGTStockStyle = flashOrderView instanceof FlashTradeGGTStockView;
            //股票是普通股票，而 闪电单是ggt闪电单，隐藏ggt闪电单
            if(isShowGGTStockStyle
                    && !(stockInfo instanceof EQGGTStockInfo)){
                return true;
            }
            //股票是ggt股票而 闪电单不是ggt闪电单，则隐藏当前的，显示ggt闪电单
           if(!isShowGGTStockStyle
                   && stockInfo instanceof EQGGTStockInfo){
               // Inside this branch the stock is already an EQGGTStockInfo, so the helper returns
               // true.
               return shouldShowFlashTradeGGTStockView(stockInfo);
            }
        }
        return false;
    }

    private boolean shouldShowFlashTradeGGTStockView(EQBasicStockInfo stockInfo) {
        return stockInfo instanceof EQGGTStockInfo;
    }

    private boolean isSupportCurOrderView(int newFlashOrderType, EQBasicStockInfo stockInfo) {
        // -1 is the no-type value returned by getSupportFlashOrderType.
        return newFlashOrderType == -1 || newFlashOrderType ==6 ||
                newFlashOrderType == 7 ||
                newFlashOrderType == 8 ||
                newFlashOrderType ==9 ||
                shouldShowFlashTradeGGTStockView(stockInfo);
    }

    /**
     * 更新闪电单盘口
     * @param stockMMPriceView
     */
    public void updateFlashOrderViewStockPrice(View stockMMPriceView){
        if(stockMMPriceView!=null && mFlashOrderView!=null){
            // The container's own current type is passed back, so the price view is set up for the
            // panel already shown.
            mFlashOrderView.initStockMMPriceView(stockMMPriceView,
                    mFlashOrderView.getFlashOrderType());
        }
    }

    /**
     * 根据flashOrderType 获取对应的可用账户，
     * @param flashOrderType
     * @return null 表示没有可用的账户
     */
    public BaseAccount getFlashOrderLoginAccount(int flashOrderType){
        // Reset before the lookup so that a flag left from an earlier call cannot trigger
        // reLoginWTAccount.
        isNeedReLoginWTAccount = false;
        BaseAccount flashOrderLoginAccount = getFlashOrderSupportAccount(flashOrderType);
        if(isNeedReLoginWTAccount){
            reLoginWTAccount(flashOrderLoginAccount);
        }
        // isNeedSetQsNameMoni is false for a null account, so the null result of a failed lookup
        // passes through unchanged. For an AccountHS whose YYB info is marked isMoni, the QS name
        // is replaced with the simulated-trading label.
        if(isNeedSetQsNameMoni(flashOrderLoginAccount)){
            flashOrderLoginAccount.setQsName("模拟炒股");
        }
        return flashOrderLoginAccount;
    }

    /**
     * Uses the runtime's current account when there is one. Otherwise it builds one from the login
     * state: ordinary weituo login gives nature type 1, and only without it RZRQ XY login gives
     * type 2, so type 1 wins when both are set; with neither the result is null.
     */
    private BaseAccount getFlashOrderSupportAccount(int flashOrderType) {
        BaseAccount flashOrderSupportAccount = MiddlewareProxy.getmRuntimeDataManager().getCurrentAccount();
        //没有当前账户时，按委托登录状态用自动重登信息构造账户
        if(flashOrderSupportAccount==null){
            TransAutoReloginManager.TransReloginInfo transReloginInfo = TransAutoReloginManager.getInstance(
                    MiddlewareProxy.getHexin()).getTransReloginInfo();
            if (MiddlewareProxy.getmRuntimeDataManager().isPTWeiTuoLoginState()) {
                flashOrderSupportAccount = new BaseAccount();
                flashOrderSupportAccount.setAccountNatureType(1);
            } else if (MiddlewareProxy.getmRuntimeDataManager().isRzrqXYLoginState()) {
                flashOrderSupportAccount = new BaseAccount();
                flashOrderSupportAccount.setAccountNatureType(2);
            }
            // The account number, trade password and the app's QS name come from the auto-relogin
            // info, and the account is then marked logged in. Without relogin info the account is
            // returned with only its nature type set and is not marked logged in.
            if(flashOrderSupportAccount!=null&&transReloginInfo!=null){
                flashOrderSupportAccount.setAccount(transReloginInfo.strAccount);
                flashOrderSupportAccount.setPWDText(transReloginInfo.strPwdJY);
                flashOrderSupportAccount.setQsName(MiddlewareProxy.getHexin().getResources().getString(R.string.qs_name));
                flashOrderSupportAccount.loginSuccess();
            }
        }
        return flashOrderSupportAccount;
    }

    private BaseAccount getGMGAccountSupportUS(){return null;};
    private BaseAccount getGMGAccountSupportHK(){return null;};
    private BaseAccount getAccountSupportA50(){return null;};

    private BaseAccount selectAccountOnHs(BaseAccount flashOrderSupportAccount) {
        return null;
    }

    /**
     * 处理新三板类型的闪电单
     * @param stockInfo 新三板股票
     */
    private void handleNewThreeBoard(final EQBasicStockInfo stockInfo){
    }

    public void showFlashOrderBaseDialog(final Context context, final EQBasicStockInfo mStockInfo,
                                         final int fromType, final ViewGroup popLayoutContainer) {
        final ViewGroup rootView = findFenshiRootView(popLayoutContainer);
        mFlashOrderView = createFlashOrderBaseView(mStockInfo,
                context, fromType, popLayoutContainer);
        // false hides the scroller's page index while the panel is up; removeFlashOrderView passes
        // true to bring it back.
        updatePageIndexView(popLayoutContainer, false);
        setStockInfoChangedListener(popLayoutContainer);
        setPageOnTouchListener(rootView);
        // A container already in the root under flash_order_base_container is taken out and told
        // onRemove before the new panel is added, so the two do not stack. Only the view is
        // removed here: the manager fields already point at the new panel, and the scroller, label
        // and scroll view listeners were moved to it above.
        FlashOrderBaseContainer baseContainer = (FlashOrderBaseContainer) rootView.findViewById(R.id.flash_order_base_container);
        if (baseContainer != null){
            rootView.removeView(baseContainer);
            baseContainer.onRemove();
        }
        rootView.addView(mFlashOrderView, newGravityBottomLayoutParam());
    }
    /**
     * The view under fenshiScroll is cast to FenshiOutScrollView and kept, so removeFlashOrderView
     * can later clear its touch listener.
     */
    private void setPageOnTouchListener(ViewGroup rootView){
        do {
            if (rootView == null || mFlashOrderView == null) {
                break;
            }
            mFenshiOutScrollView = (FenshiOutScrollView) rootView.findViewById(R.id.fenshiScroll);
            if(mFenshiOutScrollView!=null){
                mFenshiOutScrollView.setOnTouchListener(mFlashOrderView);
            }
        }
        while(false);
    }

    /**
     * 弹出闪电单
     * @param popLayoutContainer
     * @param mContext
     * @param mStockInfo 股票信息
     * @param supportFlashOrderType 支持的闪电单类型
     * @param mAccount 选择的账户信息
     * @param fromType 闪电单来源类型
     */
	public void showFlashOrderPopupWindow(View popLayoutContainer, Context mContext, EQBasicStockInfo mStockInfo,
            int supportFlashOrderType, BaseAccount mAccount, final int fromType) {
		// Removing any current panel first also clears mRootView, so findFenshiRootView looks the
		// root up again from this container.
		removeFlashOrderView();
        final ViewGroup rootView = findFenshiRootView(popLayoutContainer);
        mFlashOrderView = createFlashOrderView(mContext, supportFlashOrderType,
                mStockInfo, fromType, mAccount, popLayoutContainer);
        updatePageIndexView(popLayoutContainer, false);
        setStockInfoChangedListener(popLayoutContainer);
		rootView.addView(mFlashOrderView,
                newGravityBottomLayoutParam());
        // A new panel starts with the keyboard treated as hidden, so the next show event shifts
        // it.
        isSoftKeyboardShowing = false;
	}

    /**
     * Closes the inner view's confirm layout if it is showing; nothing else about the panel
     * changes.
     */
    public void handlePushDialogDissmiss() {
        if (null != mFlashOrderView) {
            FlashOrderBaseView flashOrderView = mFlashOrderView.getFlashOrderView();
            if (null != flashOrderView && flashOrderView.isConfirmLayoutViewShow()){
                flashOrderView.setConfirmLayoutView(false);
            }
        }
    }

    /**
     * 禁止持仓界面按钮的弹出
     * @param isDisable
     */
    public void disableChiCang(boolean isDisable){
        // The chicang guide popup is dismissed in both cases, whether disabling or enabling.
        if(null != mFlashOrderView){
            mFlashOrderView.disableChiCang(isDisable);
            mFlashOrderView.dismissPopChiCangGuide();
        }
    }

    public void dismissChiCangGuide(){
        if(null != mFlashOrderView){
            mFlashOrderView.dismissPopChiCangGuide();
        }
    }
    private void updatePageIndexView(View popLayoutContainer, boolean isShow){
        // The scroller is looked up from the container's window root, not from the fenshi root,
        // and the reference is replaced on every call.
        mViewScroller = (ViewScroller) popLayoutContainer
                .getRootView().findViewById(R.id.queue_scroller);
        if(mViewScroller!=null && mFlashOrderView!=null){
            mViewScroller.setDrawPageIndex(isShow);
            mViewScroller.requestLayout();
            mViewScroller.setInterceptTouchListener(mFlashOrderView);
            mViewScroller.setOnLeftSlipEventListener(mFlashOrderView);
        }
	}

    private void setStockInfoChangedListener(View popLayoutContainer){
        mAnimationLabel = (AnimationLabel) popLayoutContainer
                .getRootView().findViewById(R.id.navi_animation_label);
        if(mAnimationLabel!=null && mFlashOrderView!=null){
            mAnimationLabel.setOnStockInfoChangedListener(mFlashOrderView);
        }
    }

    /**
     * Full width, wrapped height and pinned to the parent's bottom, so a taller panel grows
     * upward; the spacer added by addShiftEmptyView works through this.
     */
    private RelativeLayout.LayoutParams newGravityBottomLayoutParam(){
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        return layoutParams;
	}
	
	/**
	 * 查找分时根布局
	 * @param contentView
	 * @return
	 */
	private ViewGroup findFenshiRootView(View contentView){
		// The root is looked up only when none is cached, so while a panel is shown every caller
		// gets the same root, whatever view it passes.
		if (null == mRootView){
			mRootView = (ViewGroup) contentView.getRootView().findViewById(R.id.fenshirootview);
		}
		
		if (null == mRootView) {
			// A layout without fenshirootview fails here with a NullPointerException; the show
			// methods do not catch it.
			throw new NullPointerException("No Fenshi RootView, Please add fenshirootview in your layout");
		}
		return mRootView;
	}

    /**
     * 键盘弹出时，移动闪电单窗口
     *
     * @param isShow
     */
    public void movePopupWindowForKeyboardShow(Context context, boolean isShow) {
        if(mFlashOrderView == null){
            return;
        }
        // Only a change of keyboard state shifts the panel; repeating the same state skips to the
        // focus and guide step at the end.
        if (isSoftKeyboardShowing != isShow) {
            //键盘要弹出的时候，如果处于持仓打开状态则关闭持仓界面
            if (mFlashOrderView.isChicangExpand() && isShow){
                mFlashOrderView.closeChicang();
            }

            isSoftKeyboardShowing = isShow;
            // The height is read before the spacer or animation changes anything, so the offset is
            // based on the unshifted panel.
            int flashOrderWindowHeight = mFlashOrderView.getHeight();
            FlashOrderBaseView flashOrderView = mFlashOrderView.getFlashOrderView();
            if (flashOrderView != null){
                int yWeiTuoLayoutTop = ((LinearLayout)flashOrderView.findViewById(R.id.cang_wei_layout)).getTop();
                // The keyboard is four rows of key_height, as the built-in keyboard is measured
                // elsewhere. Example: keyboard height 600, window height 500 and cang_wei_layout
                // top 80 give 600 - 500 + 80 = 180 px of upward shift.
                int listOffsest = context.getResources().getDimensionPixelSize(R.dimen.key_height) * 4 - flashOrderWindowHeight + yWeiTuoLayoutTop;
                // ObjectAnimator needs API 11, so older systems move the panel with a spacer view
                // instead.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    shiftFlashOrderBaseContainerUnderAPI11(isShow, listOffsest);
                } else {
                    shiftFlashOrderBaseContainer(isShow, listOffsest);
                }
            }
        }
        // Runs on every call, changed or not: hiding the keyboard gives focus back to the panel,
        // and showing it dismisses the chicang guide.
        if (!isShow) {
            mFlashOrderView.getFocus();
        } else {
            mFlashOrderView.dismissPopChiCangGuide();
        }
    }
    /**
     * 键盘弹出时，按给定偏移移动闪电单窗口
     *
     * @param isShow
     * @param listOffsest
     */
    public void movePopupWindowForKeyboardShow(boolean isShow, int listOffsest) {
        if (null == mFlashOrderView) {
            return;
        }
        if (isSoftKeyboardShowing != isShow) {
            //键盘要弹出的时候，如果处于持仓打开状态则关闭持仓界面
            if (mFlashOrderView.isChicangExpand() && isShow) {
                mFlashOrderView.closeChicang();
            }

            isSoftKeyboardShowing = isShow;

            FlashOrderBaseView flashOrderView = mFlashOrderView.getFlashOrderView();
            if (flashOrderView != null) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    shiftFlashOrderBaseContainerUnderAPI11(isShow, listOffsest);
                } else {
                    shiftFlashOrderBaseContainer(isShow, listOffsest);
                }
            }
        }
        if (!isShow) {
            mFlashOrderView.getFocus();
        } else {
            mFlashOrderView.dismissPopChiCangGuide();
        }
    }
    /**
     * 在API 11以下通过添加占位view移动窗口
     *
     * @param isShow
     * @param listOffsest
     */
    private void shiftFlashOrderBaseContainerUnderAPI11(boolean isShow, int listOffsest) {
        if (null == mFlashOrderView) {
            return;
        }
        if (isShow) {
            addShiftEmptyView(mFlashOrderView,listOffsest);
        } else {
            removeShiftEmptyView(mFlashOrderView);
        }
    }

    private void removeShiftEmptyView(FlashOrderBaseContainer flashOrderBaseContainer) {
        // The after-keyboard step runs only when a spacer was found, so a hide without an earlier
        // show neither opens chicang nor touches the cache flag.
        View shiftView = flashOrderBaseContainer.findViewById(R.id.shift_view);
        if(shiftView!=null){
            flashOrderBaseContainer.removeView(shiftView);
            handleAfterKeyboardAnim();
        }
    }

    /**
     * The spacer goes in as the last child, full width and listOffsest pixels tall. With the
     * container pinned to the bottom at wrapped height this raises its top by the same amount; an
     * offset of 180 lifts it 180 px.
     */
    private void addShiftEmptyView(FlashOrderBaseContainer flashOrderBaseContainer, int listOffsest) {
        View shiftView = new View(flashOrderBaseContainer.getContext());
        shiftView.setId(R.id.shift_view);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, listOffsest);

        flashOrderBaseContainer.addView(shiftView, layoutParams);
    }

    /**
     * handleAfterKeyboardAnim reads and clears this, so a request set here takes effect when the
     * next keyboard shift finishes.
     */
    public boolean isNeedOpenChicang() {
        return mNeedOpenChicang;
    }

    public void setNeedOpenChicang(boolean needOpenChicang) {
        mNeedOpenChicang = needOpenChicang;
    }

    /**
     * 在 API 11以上 移动窗口
     *
     * @param isShow
     * @param listOffsest
     */
    private void shiftFlashOrderBaseContainer(boolean isShow, int listOffsest) {
        ObjectAnimator animator;
        // Setting y moves the panel by translation without a new layout, so getTop keeps its
        // laid-out value and the hide animation can return to it. Example: top 900 and offset 180
        // animate y from 900 to 720 on show, and from 720 back to 900 on hide.
        if (isShow) {
            animator = ObjectAnimator.ofFloat(mFlashOrderView, "y", new float[]{mFlashOrderView.getTop(),
                    mFlashOrderView.getTop() - listOffsest});
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
        } else {
            animator = ObjectAnimator.ofFloat(mFlashOrderView, "y", new float[]{mFlashOrderView.getTop() - listOffsest,
                    mFlashOrderView.getTop()});
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
        }
        animator.setDuration(150);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The animation cache stays off while the panel moves and is turned back on in
                // handleAfterKeyboardAnim, which runs on end and on cancel alike.
                mFlashOrderView.setAnimationCacheEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                handleAfterKeyboardAnim();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
               handleAfterKeyboardAnim();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * Runs after each shift finishes: a pending chicang request is carried out once and cleared,
     * and the animation cache is turned back on. Nothing happens if the panel was removed during
     * the shift.
     */
    private void handleAfterKeyboardAnim(){
        if(mFlashOrderView == null){
            return;
        }
        if (getInstance().isNeedOpenChicang()){
            FlashOrderLayout flOrderLayout = mFlashOrderView.getFlashOrderLayout();
            if (null != flOrderLayout){
                flOrderLayout.onChicangExpand(true);
            }
            getInstance().setNeedOpenChicang(false);
        }
        mFlashOrderView.setAnimationCacheEnabled(true);
    }
	
	
	/**
	 * 处理返回事件
	 * @param keyCode
	 * @return 是否消耗按钮
	 */
	public boolean handleOnKeyDown(int keyCode){
		boolean isHandle = false;
		// Only the back key is handled. The result is true when an exit animation was started, and
		// false when no panel is shown or one is already leaving, so the key is then left to other
		// handlers.
		if (keyCode == KeyEvent.KEYCODE_BACK){
            if (null != mFlashOrderView && mFlashOrderView.getFlashOrderView() != null){
                FlashOrderBaseView fv = mFlashOrderView.getFlashOrderView();
                if(fv!=null){
                    fv.getStockInfo();
                }
            }
			isHandle = removeFlashOrderViewWithAnim();
		}
		return isHandle;
	}
	
	/**
	 * Maps a stock's market to an order type. The first matching test wins, so the order of the
	 * tests decides overlaps, and -1 means no type. An empty market is filled in from
	 * MiddlewareProxy and written back into the passed stock.
	 */
	public int getSupportFlashOrderType(EQBasicStockInfo stockInfo){
		int flashOrderType = -1;//默认无效类型
        do {
            if (stockInfo == null) {
                break;
            }
            String stockMarket = stockInfo.mMarket;
            if (TextUtils.isEmpty(stockMarket)) {
                stockMarket = MiddlewareProxy.getStockMarket(stockInfo.mStockCode);
                stockInfo.mMarket = stockMarket;
            }

            // The new-three-board flag is checked by code before any market test, so a flagged
            // code gets 6 whatever its market.
            if (WTFlagManager.getInstance().isNewThreeBoardStock(stockInfo.mStockCode)) {
                flashOrderType = 6;
                break;
            }
            if (StockMarketUtils.isUS(stockMarket)) {
                flashOrderType = 3;
                break;
            }
            if (StockMarketUtils.isHK(stockMarket)) {
                flashOrderType = 2;
                break;
            }
            if (StockMarketUtils.isHSA(stockMarket) || StockMarketUtils.isTuiShiZhengLi(stockMarket)) {
                flashOrderType = 1;
                break;
            }
            if (StockMarketUtils.isNotGuoZhaiZhaiQuan(stockMarket, stockInfo.mStockCode)) {
                flashOrderType = 4;
                break;
            }
            // A stock of the GGT class gets 5 only when no earlier market test matched; a
            // HK-market one has already been given 2.
            if (StockMarketUtils.isGGT(stockMarket) || stockInfo instanceof EQGGTStockInfo) {
                flashOrderType = 5;
                break;
            }
            if (StockMarketUtils.isGuZhiA50(stockMarket)) {
                flashOrderType = 10;
                break;
            }
        } while (false);
		return flashOrderType;
	}

    public void hideFlashOrderPopupWindow(){
        removeFlashOrderViewWithAnim();
    }

    /**
     * 关闭闪电单
     */
    public void hideFlashOrderView(){
        removeFlashOrderView();
    }

    private boolean isExitAnimationIng;
	/**
	 * Slides the panel down by its own height over 250 ms, then removes it. exitingView holds the
	 * panel being animated, so if a new panel has replaced it in the meantime, the callbacks leave
	 * the new one alone. While an exit is running, further calls return false at once.
	 */
	private boolean removeFlashOrderViewWithAnim(){
		boolean isRemove = false;
		if (null != mRootView && mFlashOrderView != null){
            if (isExitAnimationIng){
                return  isRemove;
            }

            isExitAnimationIng = true;
            final FlashOrderBaseContainer exitingView = mFlashOrderView;
            ObjectAnimator animator = ObjectAnimator.ofFloat(mFlashOrderView, "translationY", 0, mFlashOrderView.getHeight());
            animator.setDuration(250);
            animator.setInterpolator(new AccelerateInterpolator());
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // On Android, a cancelled animation also calls onAnimationEnd, so removal can
                    // run twice. The second run does nothing because the exiting view is no
                    // longer the current one.
                    if (mFlashOrderView == exitingView) {
                        removeFlashOrderView();
                    }
                    isExitAnimationIng = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    if (mFlashOrderView == exitingView) {
                        removeFlashOrderView();
                    }
                    isExitAnimationIng = false;
                }
            });
            animator.start();
            // true reports that the exit has started; the panel stays attached until the animation
            // ends.
            isRemove = true;
		}
		return isRemove;
	}
	
	/**
	 * Undoes each hook made while showing, in this order: page index back on, scroller, scroll
	 * view and label listeners cleared, guide popups dismissed, panel detached and told onRemove.
	 * Clearing mRootView makes the next show look up the root afresh. Does nothing when the root
	 * or the panel is absent.
	 */
	private void removeFlashOrderView(){
        if (mRootView != null && mFlashOrderView != null){
            // Passing true turns the page index back on; the call also points the scroller's
            // listeners at the panel once more, and the two calls below then remove them.
            updatePageIndexView(mRootView, true);
            if (mViewScroller != null){
                mViewScroller.removeInterceptTouchListener();
                mViewScroller.removeOnLeftSlipEventListener();
                mViewScroller = null;
            }

            if (mFenshiOutScrollView != null){
                mFenshiOutScrollView.removeOnTouchListener();
                mFenshiOutScrollView = null;
            }
            if(mAnimationLabel!=null){
                mAnimationLabel.removeOnStockInfoChangedListener();
                mAnimationLabel = null;
            }
            //移除提示框
            mFlashOrderView.dissmissPopGuide();
            mFlashOrderView.dismissPopChiCangGuide();
            mRootView.removeView(mFlashOrderView);
            mFlashOrderView.onRemove();
            mFlashOrderView = null;
            mRootView = null;
        }
	}

    /**
     * 通知闪电单股票变化
     * @param stockInfo
     */
    public void notifyStock(EQBasicStockInfo stockInfo){
        // Pushes the stock with type -1 and a null account, unlike updateFlashOrderView, which
        // resolves both first.
        if(stockInfo!=null&&mFlashOrderView!=null){
            mFlashOrderView.setStockInfo(stockInfo, -1, null);
        }
    }

    /**
     * Returns -1 when no panel is shown, the same no-type value that getSupportFlashOrderType
     * uses.
     */
    public int getFlashOrderType(){
        if(mFlashOrderView!=null){
            return mFlashOrderView.getFlashOrderType();
        }
        return -1;
    }

    /**
     * Creates the shared instance on first use and returns it afterwards; the getInstance() calls
     * inside this class reach the same object.
     */
    public static FlashOrderManager getInstance(){
		if (null == mInstance){
			mInstance = new FlashOrderManager();
		}
		return mInstance;
	}

    public void requestChicang(){
        if(mFlashOrderView!=null){
            mFlashOrderView.requestChicang();
        }
    }

    public boolean isFlashChicangAttached() {
        return mFlashOrderView != null && mFlashOrderView.isFlashChicangAttached();
    }

    /**
     * Holds a single listener: a new one replaces the old, and null turns the notification off.
     */
    public void setmOnFlashOrderViewShowListener(OnFlashOrderViewShowListener mOnFlashOrderViewShowListener) {
        this.mOnFlashOrderViewShowListener = mOnFlashOrderViewShowListener;
    }

    public void notifyFlashTradeViewShown(){
        if(mOnFlashOrderViewShowListener!=null){
            mOnFlashOrderViewShowListener.onFlashOrderViewShow();
        }
    }

    private boolean isSupportXsb(int flashOrderType) {
        return flashOrderType == 6
                ||flashOrderType == 9
                ||flashOrderType == 7;
    }

    private void reLoginWTAccount(BaseAccount flashOrderLoginAccount) {}

    private boolean isHSAccount(BaseAccount flashOrderLoginAccount) {
        return true;
    }

    /**
     * False for null, for accounts that are not AccountHS, and when the YYB info is absent; the
     * null check keeps isMoni from being read on null.
     */
    private boolean isNeedSetQsNameMoni(BaseAccount flashOrderLoginAccount) {
        boolean isNeedSetQsName = (flashOrderLoginAccount instanceof AccountHS)
                && (flashOrderLoginAccount.getWeituoYYBInfo() != null)
                && flashOrderLoginAccount.getWeituoYYBInfo().isMoni;
        return isNeedSetQsName;
    }

    private void handleAccountByLoginStatus(BaseAccount flashOrderLoginAccount) {
        if(flashOrderLoginAccount.getLoginSuccessTime()>0){
            flashOrderLoginAccount.selectSuccess();
        }else{
            isNeedReLoginWTAccount = true;
        }
    }

    private void handleAccountStatus(BaseAccount flashOrderLoginAccount) {}
}
