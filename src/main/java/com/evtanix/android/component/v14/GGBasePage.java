/*
 * Base page for stock detail screens that ties a curve view, a refresh view, a headline, a scroll
 * view and the navigation bar together. Inflation looks up the children and links them, and a
 * frame id read from XML attributes decides the headline link and whether two refresh children are
 * hidden. Each foreground reapplies the theme, registers tech and pop guide listeners, wires up
 * the navigation bar and takes a stock snapshot. Background detaches those listeners, and removal
 * unlinks the curve and refresh views. Static helpers expose private state and the account guide
 * dialog to code outside the class.
 */
package com.evtanix.android.component.v14;

import unnamed.AccountManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.AnimationLabelNaviBar;
import com.evtanix.android.component.FenshiRefreshView;
import com.evtanix.android.component.GGBasePageButton;
import com.evtanix.android.component.GGButton;
import com.evtanix.android.component.PriceHGTRight;
import com.evtanix.android.component.StockBaseMMPriceView;
import com.evtanix.android.component.StockYDMM;
import com.evtanix.android.component.USPriceHGTRight;
import com.evtanix.android.component.curve.view.CurveColorView;
import com.evtanix.android.component.curve.view.CurveConfig;
import com.evtanix.android.component.curve.view.CurveSurfaceView;
import com.evtanix.android.component.fenshitab.FenshiFrameLayout;
import com.evtanix.android.component.fenshitab.FenshiOutScrollView;
import com.evtanix.android.component.fenshitab.component.FenShiHeadLineComponent;
import com.evtanix.android.component.fenshitab.view.FenShiHeadLineView;
import com.evtanix.android.component.hangqing.qiquan.QiQuanBasePageButton;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.KlineVerticalToolBar;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.HexinUtils;

import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.android.ui.ComponentContainer;
import unnamed.CurveModeHelper;
import unnamed.GGConfirmClickListener;
import unnamed.GGDismissClickListener;
import unnamed.GGGuideListener;
import unnamed.GuideHelper;
import unnamed.LogUtils;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.plat.android.R;
import unnamed.SafeDialog;
import unnamed.StockCodeClassifier;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import unnamed.StockTypeUtils;
import unnamed.ThemeChangeListener;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;

public class GGBasePage extends RelativeLayout implements ThemeChangeListener, ComponentContainer {
    /**
     * Linked both ways with curveView in onFinishInflate, then unlinked and nulled in
     * onComponentContainerRemove.
     */
    private FenshiRefreshView refreshView;
    /**
     * Nulled on removal and restored from GuideHelper by registerPopGuides on the next foreground.
     */
    protected CurveSurfaceView curveView;
    protected FenshiOutScrollView scrollView;
    /**
     * Found once from the root view and cached; kept across removal.
     */
    public AnimationLabelNaviBar naviBar;
    /**
     * Snapshot taken at the end of each foreground; getStockInfo reads the curve view live
     * instead.
     */
    public EQBasicStockInfo stockInfo;
    private GuideHelper.GuideInfo hqListener;
    private TitleBarStruct titleStruct;
    private FenShiHeadLineView headLineView;
    private View headView;
    private View bottomView;
    private View priceView;
    private FenshiFrameLayout frameLayout;
    /**
     * Static, so shared by all pages; only the static setter and getter touch it.
     */
    private static boolean enabledFlag;
    private GuideHelper.GuideListener techListener;
    /**
     * -1 means no frame attribute was given.
     */
    private int frameId;
    private GGButton qiquanButton;

    public GGBasePage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.frameId = -1;
        this.parseFrameFromAttr(context, attrs);
    }

    public GGBasePage(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.frameId = -1;
        this.parseFrameFromAttr(context, attrs);
    }

    /**
     * Created from code, so no attributes are parsed and frameId stays -1, which also skips the
     * headline link in onFinishInflate.
     */
    public GGBasePage(Context context) {
        super(context);
        this.frameId = -1;
    }

    /**
     * Reads index 1 of the StockSearch styleable as an int, defaulting to -1; the TypedArray has
     * to be recycled after reading.
     */
    private void parseFrameFromAttr(Context context, AttributeSet attributeSet) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.StockSearch);
        this.frameId = typedArray.getInt(1, -1);
        LogUtils.logInfo("GGBasePage", "parseFrameFromAttr():frameid=" + this.frameId);
        typedArray.recycle();
    }

    /**
     * The listener is created once and added only when tech cost lines are supported.
     * onComponentContainerBackground clears GuideHelper's listeners, so each foreground adds it
     * again.
     */
    protected void registerTechListener() {
        if (this.techListener == null) {
            this.techListener = new GGGuideListener(this);
        }
        if (MiddlewareProxy.supportTechCostLine()) {
            GuideHelper.getInstance().addListener(this.techListener);
        }
    }

    /**
     * flag is true when the market passes isCode73 or the stock type is not 0. The result is true
     * for HS stocks, HS funds, group E or D markets, or when flag is true, so a market outside all
     * four groups with type 0 gives false. stockInfo must be non-null.
     */
    private boolean isStockSupported(EQBasicStockInfo stockInfo) {
        boolean flag;
        if (!StockCodeClassifier.isCode73(stockInfo.mMarket) && StockTypeUtils.getStockType(stockInfo) == 0) {
            flag = false;
        } else {
            flag = true;
        }
        return HexinUtils.isMarketIdInHSStock(stockInfo.mMarket) || HexinUtils.isMarketIdInHSFund(stockInfo.mMarket) || StockCodeClassifier.isCodeInGroupE(stockInfo.mMarket) || StockCodeClassifier.isCodeInGroupD(stockInfo.mMarket) || flag;
    }

    /**
     * Dialog width is the base dimension plus twice the margin, so 280 and 16 give 312 pixels.
     * Outside touches don't cancel it, so it closes only through the confirm and close listeners.
     */
    private void showDialog() {
        View dlgView = View.inflate(this.getContext(), 2130904608, null);
        if (dlgView != null) {
            dlgView.setContentDescription(this.getResources().getString(2131169396));
            float dimension = this.getResources().getDimension(2131230817);
            float dialogWidth = this.getResources().getDimension(2131230820) + dimension * 2.0F;
            ImageView bgImg = (ImageView) dlgView.findViewById(2131564019);
            ImageView imgCancel = (ImageView) dlgView.findViewById(2131564020);
            Button confirmBtn = (Button) dlgView.findViewById(2131564024);
            this.applyDialogTheme(dlgView, bgImg, imgCancel, confirmBtn);
            SafeDialog dialog = new SafeDialog(this.getContext(), 2131296265);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams((int) dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (dialog != null) {
                dialog.setContentView(dlgView, params);
                dialog.setCanceledOnTouchOutside(false);
                // isGmNeeded keeps the two missing cases apart: when GM trading is needed, only a
                // missing margin account counts; otherwise only a missing stock account does. For
                // example, GM needed with a margin account present gives needOpenAccount false and
                // the else-branch label.
                BaseAccount marginAccount = AccountManager.getInstance().getNewestMarginAccount();
                boolean isGmNeeded = this.needsGmTrade(this.stockInfo);
                boolean marginAccountMissing = marginAccount == null && isGmNeeded;
                boolean stockAccountMissing = !isGmNeeded && isUserMissing();
                boolean needOpenAccount = marginAccountMissing || stockAccountMissing;

                if (needOpenAccount) {
                    confirmBtn.setText(this.getResources().getString(2131165792));
                } else {
                    confirmBtn.setText(this.getResources().getString(2131166767));
                }

                // The listener receives needOpenAccount and marginAccountMissing, matching the
                // label chosen above.
                confirmBtn.setOnClickListener(new GGConfirmClickListener(this, needOpenAccount, dialog, marginAccountMissing));
                ((ImageView) dlgView.findViewById(2131564016)).setOnClickListener(new GGDismissClickListener(this, dialog));

                dialog.show();
            }

        }
    }

    /**
     * True when AccountManager has no newest stock account.
     */
    private boolean isUserMissing() {
        return AccountManager.getInstance().getNewestStockAccount() == null;
    }

    /**
     * The first test reads the parameter, while the group D and E test reads this.stockInfo;
     * showDialog passes this.stockInfo, so both are the same object there. When the market passes
     * isCode73 or the type is non-zero, the answer is MiddlewareProxy's GM trade support.
     * Otherwise group D or E markets give true and all other markets give false.
     */
    private boolean needsGmTrade(EQBasicStockInfo stockInfo) {
        boolean isGMAccountShouldOpen = false;
        boolean isStockSupported = !StockCodeClassifier.isCode73(stockInfo.mMarket) && StockTypeUtils.getStockType(stockInfo) == 0
                ? false : true;
        if (isStockSupported) {
            isGMAccountShouldOpen = MiddlewareProxy.isSupportGMTrade();
        } else if (StockCodeClassifier.isCodeInGroupD(this.stockInfo.mMarket) || StockCodeClassifier.isCodeInGroupE(this.stockInfo.mMarket)) {
            isGMAccountShouldOpen = true;
        }
        return isGMAccountShouldOpen;
    }

    /**
     * Views fetched without a null check must exist in the dialog layout; the three passed-in
     * views are themed only when present.
     */
    private void applyDialogTheme(View dlgView, ImageView bgImg, ImageView imgCancel, Button confirmBtn) {
        ((LinearLayout) dlgView.findViewById(2131564017))
                .setBackgroundResource(ThemeManager.getDrawableRes(this.getContext(), 2130837897));

        ((ImageView) dlgView.findViewById(2131564016))
                .setImageResource(ThemeManager.getDrawableRes(this.getContext(), 2130837891));

        ((TextView) dlgView.findViewById(2131564018)).setTextColor(ThemeManager.getColor(this.getContext(), 2131493007));

        ((TextView) dlgView.findViewById(2131564021)).setTextColor(ThemeManager.getColor(this.getContext(), 2131493007));

        ((TextView) dlgView.findViewById(2131564022)).setTextColor(ThemeManager.getColor(this.getContext(), 2131493005));

        dlgView.findViewById(2131564023).setBackgroundColor(ThemeManager.getColor(this.getContext(), 2131493001));

        if (bgImg != null) {
            bgImg.setImageResource(ThemeManager.getDrawableRes(this.getContext(), 2130837893));
        }

        if (imgCancel != null) {
            imgCancel.setImageResource(ThemeManager.getDrawableRes(this.getContext(), 2130837895));
        }

        if (confirmBtn != null) {
            confirmBtn.setTextColor(ThemeManager.getColor(this.getContext(), 2131493003));
            confirmBtn.setBackgroundResource(ThemeManager.getDrawableRes(this.getContext(), 2130837889));
        }

    }

    /**
     * Static accessors that expose private fields and the dialog to code outside the class; the
     * setters return the value they store.
     */
    public static GuideHelper.GuideInfo getHqListener(GGBasePage page) {
        return page.hqListener;
    }

    public static GuideHelper.GuideInfo setHqListener(GGBasePage page, GuideHelper.GuideInfo listener) {
        page.hqListener = listener;
        return listener;
    }

    public static boolean checkStockSupported(GGBasePage page, EQBasicStockInfo stockInfo) {
        return page.isStockSupported(stockInfo);
    }

    public static void triggerShowDialog(GGBasePage page) {
        page.showDialog();
    }

    public static boolean setEnabledFlag(boolean tf) {
        enabledFlag = tf;
        return tf;
    }

    public static GuideHelper.GuideListener getTechListener(GGBasePage page) {
        return page.techListener;
    }

    public static boolean isEnabledFlag() {
        return enabledFlag;
    }

    /**
     * The child lookups come first so the links below can use them; bindHeadView runs last and
     * needs curveView already bound.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.headLineView = (FenShiHeadLineView) this.findViewById(2131559235);
        this.scrollView = (FenshiOutScrollView) this.findViewById(2131560140);
        this.bottomView = this.findViewById(2131559441);
        this.headView = this.findViewById(2131560130);
        this.curveView = (CurveSurfaceView) this.findViewById(2131559267);
        this.refreshView = (FenshiRefreshView) this.findViewById(2131558924);
        this.priceView = this.findViewById(2131559438);
        if (this.curveView != null && this.refreshView != null) {
            this.refreshView.setSurfaceView(this.curveView);
            // The headline is linked only when the head view is a FenShiHeadLineComponent and a
            // frame id came from XML.
            if (this.headView instanceof FenShiHeadLineComponent && this.frameId != -1) {
                this.refreshView.setHkHeadline((FenShiHeadLineComponent) this.headView);
                this.curveView.addRefreshViewReference(this.refreshView);
            }
            // Frame 2340 hides both refresh children, and only when both are found; if just one is
            // found, it stays visible.
            if (this.frameId == 2340) {
                View firstView = this.refreshView.findViewById(2131558815);
                View secondView = this.refreshView.findViewById(2131558819);
                if (firstView != null && secondView != null) {
                    firstView.setVisibility(View.GONE);
                    secondView.setVisibility(View.GONE);
                }
            }
        }

        // frameLayout is set only when the scroll view's direct parent is a FenshiFrameLayout;
        // otherwise the theme calls on it are skipped.
        if (this.scrollView != null && this.scrollView.getParent() instanceof FenshiFrameLayout) {
            this.frameLayout = (FenshiFrameLayout) this.scrollView.getParent();
        }
        this.bindHeadView();
    }

    /**
     * Looks the head view up again by the same id as headView. The curve's text view becomes both
     * its head view and its cursor visibility listener. The option button is linked only for
     * option-type headlines.
     */
    private void bindHeadView() {
        View view = this.findViewById(2131560130);
        if (view instanceof FenShiHeadLineComponent) {
            FenShiHeadLineComponent component = (FenShiHeadLineComponent) view;
            if (this.curveView != null) {
                CurveColorView curveTextView = component.getCurveTextView();
                if (curveTextView != null) {
                    this.curveView.setFenshiHeadView(curveTextView);
                    this.curveView.setOnCursorVisibleListener(curveTextView);
                }
            }

            if (component.isQiquanType()) {
                this.qiquanButton = (GGButton) this.findViewById(2131558496);
                if (this.qiquanButton != null) {
                    this.qiquanButton.setHeadLineComponent(component);
                }
            }
        }

    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    /**
     * Order matters here. registerPopGuides can restore a curveView that removal nulled, and the
     * stock snapshot is taken last so it reads from that restored view. The theme listener added
     * here is removed in onComponentContainerRemove, not on background.
     */
    @Override
    public void onComponentContainerForeground() {
        this.setBackgroundColor(ThemeManager.getColor(this.getContext(), 2131493245));
        this.registerTechListener();
        this.registerPopGuides();
        if (this.bottomView != null && this.bottomView instanceof GGBasePageButton) {
            ((GGBasePageButton) this.bottomView).checkPermissionAndSetStyle();
        }

        if (this.frameLayout != null) {
            this.frameLayout.initTheme();
        }

        if (this.scrollView != null) {
            this.scrollView.notifyTopViewMode();
        }

        this.setOnFenShiTitleBarTextChangeAndHangQingDataArriveListener();
        ThemeManager.addThemeChangeListener(this);
        if (this.curveView != null) {
            this.stockInfo = this.curveView.getStockInfo();
        }

    }

    /**
     * The bottom view checks are separate ifs, not else-ifs, so a view matching more than one type
     * gets every matching call.
     */
    public void setTheme() {
        this.setBackgroundColor(ThemeManager.getColor(this.getContext(), 2131493245));
        if (this.frameLayout != null) {
            this.frameLayout.initTheme();
        }

        if (this.bottomView != null) {
            if (this.bottomView instanceof GGBasePageButton) {
                ((GGBasePageButton) this.bottomView).setTheme();
            }

            if (this.bottomView instanceof PriceHGTRight) {
                ((PriceHGTRight) this.bottomView).setBgStyle();
            }

            if (this.bottomView instanceof USPriceHGTRight) {
                ((USPriceHGTRight) this.bottomView).setTheme();
            }

            if (this.bottomView instanceof QiQuanBasePageButton) {
                ((QiQuanBasePageButton) this.bottomView).setTheme();
            }
        }

        if (this.priceView != null && this.priceView instanceof USPriceHGTRight) {
            ((USPriceHGTRight) this.priceView).setTheme();
        }

    }

    /**
     * The curve and price pop guides need a non-default curve mode. A StockYDMM price view returns
     * at once, which skips the K-line toolbar step even for a K-line curve. In any other case, the
     * toolbar registers whenever the curve is K-line, default mode included.
     */
    private void registerPopGuides() {
        if (this.curveView == null) {
            this.curveView = GuideHelper.getInstance().getCurveView(this);
        }

        if (this.curveView != null) {
            int curveRid = this.curveView.getmRid();
            if (!CurveModeHelper.isDefaultMode(curveRid)) {
                this.curveView.registerPopGuide();
                StockBaseMMPriceView mPriceView = GuideHelper.getInstance().getPriceView(this);
                if (mPriceView instanceof StockYDMM) {
                    return;
                }

                if (mPriceView != null) {
                    mPriceView.registerPopGuide();
                }
            }

            if (CurveConfig.isKline(curveRid)) {
                KlineVerticalToolBar mVerticalToolBar = GuideHelper.getInstance().getToolBar(this);
                if (mVerticalToolBar != null) {
                    mVerticalToolBar.registerPopGuide();
                }
            }
        }
    }

    /**
     * Undoes the navigation bar links set when the page came to the foreground and clears
     * GuideHelper's listeners, so the next foreground must register them again.
     */
    @Override
    public void onComponentContainerBackground() {
        if (this.scrollView != null) {
            this.scrollView.setOnFenShiTitleBarTextChangeListener(null);
        }

        if (this.headLineView != null) {
            this.headLineView.removeOnFenShiZhangDieChangeListener(this.naviBar);
        }

        GuideHelper.getInstance().clearListeners();
    }

    /**
     * Built lazily with a hidden title bar and reused on later calls.
     */
    @Override
    public TitleBarStruct getTitleStruct() {
        if (this.titleStruct == null) {
            this.titleStruct = new TitleBarStruct();
            this.titleStruct.setTitleBarVisible(false);
        }

        return this.titleStruct;
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    /**
     * Unlinks the curve and refresh views in both directions before nulling them, returns the
     * scroll view to the top and stops theme callbacks. naviBar stays cached but loses its refresh
     * click listener.
     */
    @Override
    public void onComponentContainerRemove() {
        if (this.curveView != null) {
            this.curveView.addRefreshViewReference(null);
            this.curveView = null;
        }

        if (this.refreshView != null) {
            this.refreshView.setSurfaceView(null);
            this.refreshView = null;
        }

        if (this.scrollView != null) {
            this.scrollView.scrollTo(0, 0);
        }

        if (this.naviBar != null) {
            this.naviBar.setOnRefreshClickListener(null);
        }

        ThemeManager.removeThemeChangeListener(this);
    }

    /**
     * The navigation bar is searched from the root view only while naviBar is null, so once found
     * it is cached. The scroll view and headline are wired to it only when it exists.
     */
    public void setOnFenShiTitleBarTextChangeAndHangQingDataArriveListener() {
        if (this.naviBar == null) {
            View rootView = this.getRootView();
            if (rootView != null) {
                View view = rootView.findViewById(2131560333);
                if (view instanceof AnimationLabelNaviBar) {
                    this.naviBar = (AnimationLabelNaviBar) view;
                }
            }
        }

        if (this.naviBar != null) {
            if (this.scrollView != null) {
                this.scrollView.setOnFenShiTitleBarTextChangeListener(this.naviBar);
            }

            if (this.headLineView != null) {
                this.headLineView.setOnFenShiZhangDieChangeListener(this.naviBar);
            }
        }
    }

    /**
     * scrollView must be non-null; it is not checked here.
     */
    public void scrollTabbarTo(int scrollY) {
        this.scrollView.smoothScrollTo(0, scrollY);
    }

    /**
     * Reads the curve view live, so this returns null after removal until registerPopGuides
     * restores the curve view.
     */
    public EQBasicStockInfo getStockInfo() {
        return this.curveView != null ? this.curveView.getStockInfo() : null;
    }

    /**
     * Both this and notifyThemeChanged only reapply the theme.
     */
    public void onActivity() {
        this.setTheme();
    }

    @Override
    public void notifyThemeChanged() {
        this.setTheme();
    }

    /**
     * A headline that opens the price table dialog through the listener it is given.
     */
    public interface NeedShowPriceDialogInstance {
        void setShowPriceDialogListener(com.evtanix.android.component.curve.view.PriceDialogShowListener listener);
    }
}
