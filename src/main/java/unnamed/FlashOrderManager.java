/*
 * Drives the flash-order flow on a quote page through one shared instance. A first dialog offers
 * actions, and showOrderDialog replaces it with an order dialog holding a market-specific view
 * chosen by trade type. resolveAccount picks an account and may start a relogin; while one is
 * pending, createOrderView skips its refresh and the login callback refreshes instead. Once the
 * order dialog opens, the manager registers with the page's price presenters, so picked prices and
 * stocks reach the order view. Closing the order dialog tears down the other dialogs and the view.
 */
package unnamed;

import com.evtanix.android.weituo.yyb.AccountUS;
import com.evtanix.android.weituo.yyb.AccountHK;
import com.evtanix.android.weituo.yyb.AccountRZRQStepOne;
import com.evtanix.android.weituo.yyb.AccountRZRQStepTwo;
import com.evtanix.android.weituo.yyb.AccountHS;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.util.config.SPConfig;
import com.evtanix.plat.android.R;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.app.RuntimeDataManager;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.evtanix.android.component.v14.GGBasePage;
import com.evtanix.android.component.IStockMMPricePresenter;
import com.evtanix.android.component.StockMMPriceSelectChangeListener;
import com.evtanix.android.view.HexinBaseLayout;
import com.evtanix.android.weituo.flashorder.FlashOrderBaseView;
import com.evtanix.android.weituo.flashorder.FlashOrderFirstView;
import com.evtanix.android.weituo.flashorder.FlashTradeAnimationView;
import com.evtanix.android.weituo.flashorder.FlashTradeHKStockView;
import com.evtanix.android.weituo.flashorder.FlashTradeHSStockView;
import com.evtanix.android.weituo.flashorder.FlashTradeUSStockView;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.HexinUtils;
import com.nineoldandroids.animation.ValueAnimator;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class FlashOrderManager implements StockMMPriceSelectChangeListener
{
    /**
     * Created lazily by getInstance, without locking.
     */
    private static FlashOrderManager instance;

    /**
     * showFirstDialog will not open another first dialog while this one or the order dialog is
     * showing.
     */
    private SafeDialog firstDialog;
    /**
     * These four fields are package-private so the dismiss listeners and login callbacks in this
     * package can reach them.
     */
    Dialog orderDialog;
    /**
     * Set by createOrderView and read by the login callbacks and presenter notifications. The
     * order dialog's close listener sets it back to null.
     */
    FlashOrderBaseView flashOrderView;
    Dialog tipDialog;
    Dialog animationDialog;

    /**
     * Milliseconds (3000) before the tip dialog's delayed-close runnable runs.
     */
    private int closeDelay = 3 * 1000;

    /**
     * Set by resolveAccount when the chosen account is not the active one and a relogin is
     * started. The login callback then does the refresh that createOrderView skips.
     */
    private boolean needsRelogin = false;

    /**
     * Trade type and account of the order view last built, for a stock change from the quote.
     */
    private int orderTradeType;
    private BaseAccount orderAccount;

    /**
     * Price presenters found under the current page. Each gets this manager as its listener and is
     * unregistered again in dismissAll.
     */
    private ArrayList<IStockMMPricePresenter> stockWatchViews = new ArrayList<IStockMMPricePresenter>();
    /**
     * Whether the keyboard offset is currently applied. Each new order dialog resets it to false,
     * so applyKeyboardOffset only acts on a real change of state.
     */
    private boolean offsetApplied = false;

    /**
     * Inflates the first-step view without a parent, gives it the stock and step, and registers
     * the controller to receive its buy, sell, close, cancel and trade events.
     */
    public View buildFirstView(EQBasicStockInfo stockInfo, Context context,
                                  FlashOrderActionListener controller, int step) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        FlashOrderFirstView firstView =
                 (FlashOrderFirstView) inflater.inflate(R.layout.history_flash_order_first_view, null);
        firstView.setSupportInfo(stockInfo, step);
        firstView.addFlashOrderEventListener(controller);
        return firstView;
    }

    /**
     * Layout is chosen by trade type: 1, 4 and 6 use the HS layout, 2 and 5 the HK layout, and 3
     * the US layout. Any other type leaves the field unchanged, and whatever it then holds is
     * returned and configured.
     */
    public FlashOrderBaseView createOrderView(Context context, int type,
                                                 EQBasicStockInfo stockInfo, int tradeType, BaseAccount account) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (tradeType == 1
                || tradeType == 4
                || tradeType == 6) {
            flashOrderView =  (FlashTradeHSStockView) inflater
                    .inflate(R.layout.history_trade_hs_order_alert, null);

        }
        else if (tradeType == 2
                || tradeType == 5) {
            flashOrderView = (FlashTradeHKStockView) inflater
                    .inflate(R.layout.history_trade_hk_order_alert, null);
        }
        else if (tradeType == 3) {
            flashOrderView = (FlashTradeUSStockView) inflater
                    .inflate(R.layout.history_trade_us_order_alert, null);
        }

        if (flashOrderView != null) {
            orderTradeType = tradeType;
            orderAccount = account;
            flashOrderView.setOrderViewType(type);
            flashOrderView.setStockInfo(stockInfo, tradeType, account);
            // With a relogin pending, the view is left unrefreshed until the login callback
            // refreshes it.
            if (!needsRelogin) {
                flashOrderView.refreshFlashOrderView();
            }
        }
        return flashOrderView;
    }

    /**
     * Chooses the account for a trade type and starts a relogin when it is not the active one.
     * Returns null when neither a plain nor a margin trading login is active (as the in-page
     * flash order manager decides), or when no account of the needed kind exists.
     */
    public BaseAccount resolveAccount(int tradeType, EQBasicStockInfo stockInfo) {
        BaseAccount account = null;
        // Reset on every call, so a relogin flag from an earlier stock does not carry over.
        needsRelogin = false;
        BaseAccount activeAccount = AccountManager.getInstance().getActiveAccount();
        BaseAccount defaultAccount = AccountManager.getInstance().getDefaultAccount();
        BaseAccount newestMarginAccount = AccountManager.getInstance()
                .getNewestMarginAccount();
        RuntimeDataManager runtimeDataManager =
                MiddlewareProxy.getmRuntimeDataManager();

        // A null runtime manager does not block; only both logins being off returns early.
        if (runtimeDataManager != null && !runtimeDataManager.isPTWeiTuoLoginState() && !runtimeDataManager.isRzrqXYLoginState()) {
            return account;
        }

        // For types 1, 4 and 6 the active account is used when it is HS or either RZRQ step
        // account; otherwise the default account is used and a relogin is needed. Example: active
        // is an HK account and a default exists, so account = default and needsRelogin = true.
        if (tradeType == 1
                || tradeType == 4
                || tradeType == 6) {
            if (isPlainAccount(activeAccount)) {
                account = activeAccount;
            } else if (defaultAccount != null) {
                account = defaultAccount;
                needsRelogin = true;
            }
        } else if (tradeType == 3) {
            // Types 3 and 2 accept only the newest margin account, and only when it is of the US
            // or HK kind respectively; otherwise the result stays null and no relogin starts.
            if (newestMarginAccount instanceof AccountUS) {
                account = newestMarginAccount;
                if (account != activeAccount) {
                    needsRelogin = true;
                }
            }
        } else if (tradeType == 2) {
            if (newestMarginAccount instanceof AccountHK) {
                account = newestMarginAccount;
                if (account != activeAccount) {
                    needsRelogin = true;
                }
            }
        } else if (tradeType == 5) {
            // Type 5 prefers the default account and falls back to the newest margin account only
            // when that is an HK account. Either way, a relogin is flagged when the choice is not
            // the active account.
            if (defaultAccount != null) {
                account = defaultAccount;
                if (activeAccount != defaultAccount) {
                    needsRelogin = true;
                }
            } else if (newestMarginAccount instanceof AccountHK) {
                account = newestMarginAccount;
                if (activeAccount != account) {
                    needsRelogin = true;
                }
            }
        }

        // The relogin call depends on the account kind. HS and RZRQ step accounts pass true with
        // the full status callback, which also shows error text; HK and US accounts pass false
        // with the simple callback, which only refreshes on success.
        if (isPlainAccount(account)) {
            if (needsRelogin) {
                SwitchAccountManager.getInstance().startReloginLastAccount(true,
                        false, new FlashOrderStatusCallback(this), 1);
            }
        } else if (account instanceof AccountHK || account instanceof AccountUS) {
            if (needsRelogin) {
                SwitchAccountManager.getInstance().startReloginLastAccount(false,
                        false, new FlashOrderSimpleStatusCallback(this), 2);
            }
        }
        // A simulated HS account has its display name set to 模拟炒股 before it is returned.
        if (account instanceof AccountHS && account.getWeituoYYBInfo() != null && account.getWeituoYYBInfo().isMoni) {
            account.setQsName("模拟炒股");
        }
        return account;
    }

    /**
     * True for HS and both RZRQ step accounts. A null account gives false, because instanceof
     * rejects null.
     */
    private boolean isPlainAccount(BaseAccount account) {
        return account instanceof AccountHS || account instanceof AccountRZRQStepOne
                || account instanceof AccountRZRQStepTwo;
    }

    /**
     * The first dialog spans the full window width and takes a fixed dimen height. Its dismissal
     * reaches the caller through onDismissed.
     */
    public void showFirstDialog(Context context, EQBasicStockInfo stockInfo,
                                FlashOrderActionListener controller, int step, FlashOrderDismissCallback callback) {
        if((orderDialog == null || !orderDialog.isShowing())
            && (firstDialog == null || !firstDialog.isShowing())) {
            firstDialog = DialogFactory.createCustomDialogEx(context,
                    buildFirstView(stockInfo, context, controller, step), true);
            WindowManager.LayoutParams lp = firstDialog.getWindow().getAttributes();
            lp.horizontalMargin = 1;
            lp.verticalMargin = 1;
            lp.height = (int) (context.getResources().getDimension(
                    R.dimen.flash_trade_top_view_height));
            lp.width = HexinUtils.getWindowWidth();
            firstDialog.onWindowAttributesChanged(lp);
            firstDialog.setOnDismissListener(new FlashOrderDialogDismissListener(this, callback));
            firstDialog.show();
        }
    }


    /**
     * The step argument is passed to createOrderView in its trade-type position. Everything after
     * the build runs only when a view came back: a bottom-anchored dialog, a tab-bar scroll,
     * presenter registration and possibly the tip.
     */
    public void showOrderDialog(View rootView, Context context,
                                EQBasicStockInfo stockInfo, int type, BaseAccount account, int step, FlashOrderDismissCallback callback) {
        if (firstDialog != null && firstDialog.isShowing()) {
            firstDialog.dismiss();
        }
        flashOrderView = createOrderView(context, type, stockInfo, step, account);
        if (flashOrderView != null) {
            // A fresh dialog starts at its normal position, so any earlier keyboard offset is
            // forgotten.
            offsetApplied = false;

            orderDialog = new Dialog(context, R.style.flash_order_dialog_theme);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            orderDialog.setContentView(flashOrderView, layoutParams);

            // Touches outside do not close the order dialog; a cancel still dismisses it through
            // the close listener.
            orderDialog.setCanceledOnTouchOutside(false);
            orderDialog.setCancelable(true);

            Window window = orderDialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams dialogParams = window.getAttributes();
                dialogParams.gravity = Gravity.BOTTOM;
                dialogParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setAttributes(dialogParams);
                // FLAG_NOT_FOCUSABLE leaves key focus with the window behind. Per the platform, it
                // also lets touches outside the dialog reach that window, so the quote page stays
                // usable while the order dialog is up.
                window.setFlags(
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }

            orderDialog.setOnDismissListener(new FlashOrderDialogCloseListener(this, callback));
            if (isDialogOnUi(orderDialog)) { // 判断闪电下单是否在当前界面
                orderDialog.show();
            }

            // The page's tab bar is scrolled by a fixed dimen, found by walking up from rootView.
            scrollTabbar(context.getResources()
                    .getDimensionPixelSize(R.dimen.history_flash_order_tabbar_scroll), rootView);

            stockWatchViews.clear();
            notifyStockViews(rootView, type);

            // The tip needs a stored flag that is still true and at least one valid presenter,
            // because the tip's image height is computed from that presenter's average row height.
            if (shouldShowTip() && findValidStockView() != null) {
                showTipDialog(rootView.getContext(), rootView);
            }
        }
    }

    /**
     * True only when the dialog's context wraps exactly the activity the UI manager currently
     * holds. A context that is not a ContextThemeWrapper, or a missing UI manager, gives false and
     * the show is skipped.
     */
    private boolean isDialogOnUi(Dialog dialog) {
        if (dialog != null && dialog.getContext() instanceof ContextThemeWrapper) {
            Context context = ((ContextThemeWrapper) dialog.getContext()).getBaseContext();
            if (MiddlewareProxy.getUiManager() == null) {
                return false;
            }
            if (context == MiddlewareProxy.getUiManager().getActivity()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Acts only while the order dialog is showing and the requested state differs from
     * offsetApplied. The offset is four title text sizes minus 53% of the view height; for
     * example, a 40 px size and a 400 px view give 160 - 212 = -52. Raising animates 0 to that
     * value over 100 ms through the offset listener; lowering subtracts it from the window's y at
     * once.
     */
    public void applyKeyboardOffset(Context context, boolean up) {
        if (orderDialog != null && orderDialog.isShowing() && offsetApplied != up) {
            offsetApplied = up;
            int height = flashOrderView.getHeight();
            int dx = (int) (context.getResources().getDimensionPixelSize(R.dimen.flash_trade_title_name_size) * 4 - height * 0.53);
            if (up) {

                ValueAnimator va = ValueAnimator.ofInt(0, dx);

                va.setDuration(100);

                va.addUpdateListener(new FlashWindowOffsetListener(this));

                va.start();
            } else {
                Window window = orderDialog.getWindow();
                if (window != null) {
                    WindowManager.LayoutParams dialogParams = window.getAttributes();
                    dialogParams.y -= dx;
                    window.setAttributes(dialogParams);
                }
            }
        }
    }

    /**
     * Consumes back only while the order dialog is showing. The first press hides an open
     * keyboard; a later press dismisses the dialog, which fires its close listener, and drops the
     * reference. Other keys return false so the caller keeps its default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && orderDialog != null && orderDialog.isShowing()) {
            if (flashOrderView.isKeyboardShow()) {
                flashOrderView.hideKeyboard();
            } else {
                orderDialog.dismiss();
                orderDialog = null;
            }
            result = true;
        }
        return result;
    }

    /**
     * Returns a type code 1 to 6, the same values createOrderView and resolveAccount branch on.
     * Checks run in a fixed order and the first match wins: group E gives 3, D gives 2, F or 21
     * gives 1, prefixed non-HS 4, 73 gives 5, prefixed HS 6. A null stock or no match gives -1.
     */
    public int classifyStock(EQBasicStockInfo stockInfo) {
        if (stockInfo != null) {
            String marketId = stockInfo.mMarket;
            // A blank market is looked up from the stock code and written back into the stock
            // info, so later calls skip the lookup.
            if (TextUtils.isEmpty(marketId)) {
                marketId = MiddlewareProxy.getStockMarket(stockInfo.mStockCode);
                stockInfo.mMarket = marketId;
            }
            if (StockCodeClassifier.isCodeInGroupE(marketId)) {
                return 3;
            } else if (StockCodeClassifier.isCodeInGroupD(marketId)) {
                return 2;
            } else if (StockCodeClassifier.isCodeInGroupF(marketId)
                    || StockCodeClassifier.isCode21(marketId)) {
                return 1;
            } else if (StockCodeClassifier.isNonHsCodeWithPrefix(marketId, stockInfo != null ? stockInfo.mStockCode : "")) {
                return 4;
            } else if (StockCodeClassifier.isCode73(marketId)) {
                return 5;
            } else if (StockCodeClassifier.isHsCodeWithPrefix(marketId, stockInfo != null ? stockInfo.mStockCode : "")) {
                return 6;
            }
        }
        return -1;
    }

    /**
     * Closes whichever of the order and first dialogs is showing, then tells the first valid
     * presenter that flash order is off. After that it unregisters and forgets every collected
     * presenter.
     */
    public void dismissAll() {
        if (orderDialog != null && orderDialog.isShowing()) {
            orderDialog.dismiss();
        }
        if (firstDialog != null && firstDialog.isShowing()) {
            firstDialog.dismiss();
        }
        // This runs before the list is cleared, because findValidStockView searches that list.
        IStockMMPricePresenter stockView = findValidStockView();
        if (stockView != null) {
            stockView.notifyFlashOrderStatus(false);
        }
        for (IStockMMPricePresenter view : stockWatchViews) {
            view.removeStockWDMMSelectChangeListner();
        }
        stockWatchViews.clear();
    }

    /**
     * A presenter calls this when a price is picked. Empty prices, or prices that arrive while no
     * order view is held, are ignored.
     */
    @Override
    public void notifySelectPrice(String price) {
        if (!TextUtils.isEmpty(price) && flashOrderView != null) {
            flashOrderView.setFlashOrderPrice(price);
        }
    }

    /**
     * A new stock from the quote view goes to the open order view with the trade type and account
     * it was built with.
     */
    @Override
    public void notifyStockInfo(EQBasicStockInfo stockInfo) {
        // Uses the trade type and account stored when the view was built, since a presenter only
        // supplies the stock.
        if (stockInfo != null && flashOrderView != null) {
            flashOrderView.setStockInfo(stockInfo, orderTradeType, orderAccount);
        }
    }

    /**
     * Presenter items take clicks only while the order dialog is showing.
     */
    @Override
    public boolean isCanClickItemView() {
        return orderDialog != null && orderDialog.isShowing();
    }

    @Override
    public boolean needShowGuideAnimation() {
        // Active until the animation has been triggered three times; notifyRunGuideAnimatin raises
        // the count.
        return SPConfig.getIntSPValue("sp_status", "flash_trade_wd_click", 0) < 3;
    }

    /**
     * Returns early while an animation dialog is already showing. Otherwise it shows a full-screen
     * animation dialog that closes on tap, raises the stored run count, and starts the run
     * animation toward a fixed x and the y from calcTargetY; the end listener gets the stock name.
     */
    @Override
    public void notifyRunGuideAnimatin(MotionEvent event, Context context, String stockName, float stockPrice, float myPosition, View view) {
        if(animationDialog != null && animationDialog.isShowing())return;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        FlashTradeAnimationView animationView = (FlashTradeAnimationView) inflater.inflate(R.layout.history_flash_trade_animation_view, null);
        animationView.initView(event, stockName, stockPrice, myPosition);
        animationDialog = new Dialog(context, R.style.flash_order_dialog_theme);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        animationDialog.setContentView(animationView,layoutParams);
        animationDialog.setCanceledOnTouchOutside(true);
        animationDialog.setCancelable(true);
        Window window = animationDialog.getWindow();
        if(window != null){
            WindowManager.LayoutParams dialogParams = window.getAttributes();
            dialogParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setAttributes(dialogParams);
            window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        }
        if (isDialogOnUi(animationDialog)) {
            animationDialog.show();
        }

        animationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animationDialog.dismiss();
            }
        });
        // The count rises even when the show was skipped by the activity check.
        incrementClickCount();
        //计算自选股区域的期望Y坐标
        animationView.startRunAnimation(context.getResources().getDimension(R.dimen.flash_trade_wd_target_x),(float) calcTargetY(context),new FlashAnimationEndListener(this, stockName));
    }

    /**
     * Result is the window height minus 600/669 of a dimension looked up by numeric resource id;
     * for example, 1920 and 669 give 1920 - 600 = 1320. The navigation bar height is also taken
     * off when android.os.Build has a static hasSmartBar returning true. Any reflection failure,
     * such as the method not existing, returns the value without that deduction.
     */
    private double calcTargetY(Context context) {
        int winHeight = HexinUtils.getWindowHeight();

        float topViewHeight = context.getResources().getDimension(2131231042);

        double dropImageHeight = winHeight - topViewHeight * 600 / 669;
        try {
            Class<?> class_ = Class.forName("android.os.Build");
            Method method = class_.getMethod("hasSmartBar");
            boolean hasSmartBar = (boolean) method.invoke(null);
            if(hasSmartBar){
                double bottomAreaHeight = context.getResources().getDimension(R.dimen.android_naviationbar_h);
                dropImageHeight -= bottomAreaHeight;
            }
        } catch (Exception e) {
            return dropImageHeight;
        }
        return dropImageHeight;
    }

    /**
     * Returns the first collected presenter that reports itself valid, or null when none does.
     */
    private IStockMMPricePresenter findValidStockView() {
        if (stockWatchViews != null) {
            for (IStockMMPricePresenter stockView : stockWatchViews) {
                if (stockView.isValid()) {
                    return stockView;
                }
            }
        }
        return null;
    }

    /**
     * Skips only when a tip is already showing and a valid presenter exists. The image height is
     * status bar + postTable dimen + 27 dp + 1.5 presenter rows - 52/184 of the tip image height.
     * Example: 60 + 100 + 81 (density 3) + 150 (rows of 100) - 104 (image 368) = 287 px.
     */
    private void showTipDialog(Context context, View rootView) {
        if(tipDialog != null && tipDialog.isShowing() && findValidStockView() != null) {
            return;
        }
        try {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            RelativeLayout tipView = (RelativeLayout) inflater.inflate(R.layout.history_flash_order_tip_layout,null);
            View tipImage = tipView.findViewById(R.id.flash_spend_left);
            ViewGroup.LayoutParams layoutPara = tipImage.getLayoutParams();
            int statusBarHeight = HexinUtils.getStatusBarHeight(context);
            float navibarHeight =  context.getResources().getDimension(R.dimen.android_postTable_h);
            float sub_margin = 27 * HexinUtils.getDensity();
            float destImgHeight = context.getResources().getDimension(R.dimen.flash_trade_tip_image_height);
            layoutPara.height = (int) (statusBarHeight + navibarHeight + sub_margin + 1.5 * findValidStockView().getAverageH() - 52 * destImgHeight / 184);
            tipImage.setLayoutParams(layoutPara);
            tipDialog = new Dialog(context,R.style.flash_order_dialog_theme);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            tipDialog.setContentView(tipView, layoutParams);
            tipDialog.setCanceledOnTouchOutside(true);
            tipDialog.setCancelable(true);

            Window window = tipDialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams dialogParams = window.getAttributes();
                dialogParams.gravity = Gravity.BOTTOM;
                dialogParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                window.setAttributes(dialogParams);
                window.setFlags(
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            }

            tipView.setOnClickListener(new FlashOrderClickListener(this));
            if (isDialogOnUi(tipDialog)) {
                tipDialog.show();
            }
            // The stored flag is cleared even when the show was skipped, so the tip is attempted
            // only once. A delayed runnable then runs after closeDelay.
            markTipShown();
            rootView.postDelayed(new FlashDelayedCloseRunnable(this), closeDelay);
        } catch (Exception e) {
        }
    }

    /**
     * Null-tolerant helper used by the order dialog's close listener; it only dismisses a dialog
     * that is showing.
     */
    final void dismissDialog(Dialog dialog){
        if(dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
    /**
     * 向上查找GGBasePage并滚动其标签栏，遇到HexinBaseLayout时停止
     */
    void scrollTabbar(int scrollTabbar, View rootView) {
        if(rootView instanceof GGBasePage){
            ((GGBasePage) rootView).scrollTabbarTo(scrollTabbar);
        } else if(rootView instanceof HexinBaseLayout){
            return;
        }else{
            scrollTabbar(scrollTabbar, (ViewGroup) rootView.getParent());
        }
    }

    /**
     * 为视图中的股票网格视图设置回调
     */
    private void notifyStockViews(View rootView, int type) {
        // Uses the same upward walk as scrollTabbar: collection starts at the first GGBasePage
        // ancestor and stops at a HexinBaseLayout.
        if(rootView instanceof GGBasePage){
            collectStockViews((ViewGroup) rootView);
            for (IStockMMPricePresenter view : stockWatchViews) {
                // Each presenter is registered before it is asked for a new price for this order
                // type.
                view.addStockWDMMSelectChangeListner(this);
                view.notifyGetNewStockPrice(type);
            }
        } else if(rootView instanceof HexinBaseLayout){
            return;
        }else{
            notifyStockViews((ViewGroup) rootView.getParent(), type);
        }
    }

    /**
     * Depth-first; a IStockMMPricePresenter is added without searching inside it. Appends, so callers
     * clear the list first.
     */
    private void collectStockViews(ViewGroup rootView) {
        final int childCount = rootView.getChildCount();
        for (int index = 0; index < childCount; index++) {
            View view = rootView.getChildAt(index);
            if (view instanceof IStockMMPricePresenter) {
                stockWatchViews.add((IStockMMPricePresenter) view);
            } else if (view instanceof ViewGroup) {
                collectStockViews((ViewGroup) view);
            }
        }
    }

    /**
     * Defaults to true, so the tip stays eligible until markTipShown stores false.
     */
    private boolean shouldShowTip() {
        return SPConfig.getBooleanSPValue("sp_status", "flash_trade_wd", true);
    }

    private void markTipShown() {
        SPConfig.saveBooleanSPValue("sp_status", "flash_trade_wd", false);
    }

    /**
     * Reads the stored counter and writes it back plus one; needShowGuideAnimation compares it
     * with 3.
     */
    private void incrementClickCount() {
        SPConfig.saveIntSPValue("sp_status", "flash_trade_wd_click", SPConfig.getIntSPValue("sp_status", "flash_trade_wd_click", 0) + 1);
    }

    /**
     * Returns -1 when no order view is held, for example after the order dialog's close listener
     * has run.
     */
    public int getFlashOrderType() {
        return flashOrderView != null ? flashOrderView.getFlashOrderType() : -1;
    }

    public static FlashOrderManager getInstance() {
        if (instance == null) {
            instance = new FlashOrderManager();
        }
        return instance;
    }

    /**
     * onDismissed is called by the first dialog's dismiss listener, onClosed by the order
     * dialog's.
     */
    public interface FlashOrderDismissCallback {
        void onDismissed();
        void onClosed();
    }

    /**
     * Receives the first view's events; buildFirstView registers it on that view.
     */
    public interface FlashOrderActionListener {
        void onBuy(EQBasicStockInfo stockInfo, int type);

        void onSell(EQBasicStockInfo stockInfo, int type);

        void onClose();

        void onCancel();

        void onTrade(EQBasicStockInfo stockInfo, int type);
    }
}
