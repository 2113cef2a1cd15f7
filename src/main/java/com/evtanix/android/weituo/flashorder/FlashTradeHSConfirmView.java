/*
 * Drives the confirmation panel of a quick-order popup, from confirming an order to tracking its
 * status. After inflation, onFinishInflate binds the child views and theme. initData then ties the
 * panel to a presenter, an order type and a host view, and updateConfirmData fills in stock,
 * account, price and quantity. Tapping confirm (with a trade password when one is required) hands
 * the order to the presenter and spins a waiting icon. The host's updateConfirmView then either
 * shows an error dialog or parses a contract number, animates into the deal layout and queries the
 * order list. The query callbacks switch mConfirmButtonStatus, which decides what the next confirm
 * tap does, and updateViewClickStatus locks back/close with a 20-second fallback that onRemove
 * cancels with the other pending work.
 */
package com.evtanix.android.weituo.flashorder;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.hangqing.ZoomInAndOutText;
import com.evtanix.android.component.model.AndroidColumnDragableTableModel;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.android.view.inputmethod.SoftKeyboard;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.networkclient.CheDanNetworkClient;
import com.evtanix.android.weituo.networkclient.WeituoBaseListNetoworkClient;
import com.evtanix.android.weituo.networkclient.WeituoQueryNetworkClient;
import com.evtanix.android.weituo.networkclient.WeituoRzrqQueryNetworkClient;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

/**
 * 
 * 快速交易中证券交易的
 * confirm界面的构造
 *
 */
public class FlashTradeHSConfirmView extends LinearLayout
        implements WeituoBaseListNetoworkClient.WeituoDataReceiveCallBack, View.OnClickListener {

    /**
     * 委托确认状态
     */
    private static final int BUTTON_STATUS_WEITUO_CONFIRM = 1;

    /**
     * 撤单状态
     */
    private static final int BUTTON_STATUS_CHEDAN = 2;


    /**
     * 重新委托状态
     */
    private static final int BUTTON_STATUS_WEITUO = 3;

    /**
     * 默认状态
     */
    private static final int BUTTON_STATUS_DEFAULT = 0;

    /**
     * 跳转到持仓界面
     */
    private static final int BUTTON_STATUS_GOTO_CHICANG = 4;
    
    /**
     * Confirm-button labels used only when the host is a FlashTradeRZRQStockView;
     * updateConfirmData indexes this array by that view's getCurrentPageIndex, so the index must
     * stay between 0 and 5 or the lookup throws ArrayIndexOutOfBoundsException.
     */
    private static final String[] RZRQ_CONFIRM_BUTTONS = {"确定融资买入", "确定融券卖出", "确定卖券还款", "确定买券还券", "确定担保品买入","确定担保品卖出"};

    /**
     * 股票名称
     */
    private TextView mStockNameTV;

    /**
     * 股票代码
     */
    private TextView mStockCodeTV;


    /**
     * 操作类型图标,即买入、卖出类型的icon
     */
    private ImageView mOrderTypeIconImgV;

    /**
     * 帐户名称，如上交所A、深交所A
     */
    private TextView mWeituoAccountTV;

    /**
     * 帐户图标
     */
    private ImageView mWeituoAccountIcon;

    /**
     * 委托状态
     */
    private TextView mWeituoStatusTV;

    /**
     * 请求完成后尾位股票图标, 正常完成，失败
     */
    private ImageView mWeituoStatusIcon;

    /**
     * 查询的时候右上角转圈
     */
    private View mRefreshViewLayout;
    /**
     * Icon inside mRefreshViewLayout that spins with mRefreshAnimation while an order query is
     * running; every data callback and startRequestDealInfo clear its animation.
     */
    private ImageView mRefreshImageView;
    /**
     * Built once in onFinishInflate and reused by each refresh; startAnimation restarts it from
     * zero each time.
     */
    private RotateAnimation mRefreshAnimation;

    /**
     * 委托价格标题
     */
    private TextView mWeituoPriceKeyTV;

    /**
     * 委托价格
     */
    private TextView mWeituoPriceValueTV;

    /**
     * 委托数量
     */
    private TextView mWeituoNumberValueTV;

    /**
     * 委托数量标题
     */
    private TextView mWeituoNumberKeyTV;


    /**
     * 委托说明提示
     */
    private TextView mWeituoConfirmTipTV;

    /**
     * 成交均价
     */
    private TextView mWeituoDealPriceTV;

    /**
     * 委托成交数量
     */
    private TextView mWeituoDealNumberTV;

    /**
     * 返回按钮
     */
    private View mGoBackLayout;

    /**
     * 确认按钮
     */
    private View mConfirmBtnLayout;

    /**
     * 确认按钮文字显示
     */
    private TextView mConfirmBtnTextView;

    /**
     * 等待旋转的圆圈
     */
    private ImageView mWaitingView;

    /**
     * 委托关键字
     */
    private TextView mWeituoDealApplyKeyTV;

    /**
     * 成交关键字
     */
    private TextView mWeituoDealFinishKeyTV;

    /**
     * 成交失败提示
     */
    private TextView mWeituoDealErrorTipTV;
    
    /**
     * Sits between the price and quantity values on screen; its location feeds the slide distances
     * computed in handleAnimationForSuccessEvent, and reductionForWeituo hides it at alpha 0.
     */
    private TextView mMultiIcon;
    
    /**
     * Deal-row counterpart of mMultiIcon; faded in by the success animation and hidden again when
     * the query reports status "4" or the unknown-status fallback runs.
     */
    private TextView mDealMultiIcon;
    
    /**
     * Row holding the trade-password field; made visible by initData when a password is required
     * and hidden as soon as an order takes the success path.
     */
    private LinearLayout mLlTradePassWord;
    
    private EditText mEdtTradePsw;
    
    /**
     * Refreshed from the runtime flag on every initData; while true, handleConfirmEvent refuses to
     * send an order whose password field is empty.
     */
    private boolean needTradePsw = false;
    
    /**
     * Bound to mEdtTradePsw in initSoftKeyBoard and hidden at the start of every
     * handleConfirmEvent, before any validation.
     */
    private HexinCommonSoftKeyboard mSoftKeyboard;
    /**
     * inputbox(交易密码)  第一行错误提示
     */
    private TextView mTvPswError;
    
    /**
     * 交易密码
     */
    private String mTradePsw = "";
    
    private String mNeedShowError = "";

    /**
     * 1 selects buy icons, red colours and the buy label, 2 selects sell ones; any other value
     * keeps the red defaults that initData sets.
     */
    protected int mOrderType = 1;

    private EQBasicStockInfo mStockInfo;

    /**
     * 委托状态
     */
    private String mWeituoStatus;

    /**
     * 委托合同编号
     */
    private String mHTBH;

    /**
     * 委托按钮的状态
     */
    private int mConfirmButtonStatus = 1;

    /**
     * Receives the order (handleConfirmEvent with the password), handleTuiShiConfirmEvent and
     * keyboard scroll offsets; set by initData, which therefore has to run before any confirm tap
     * or keyboard event.
     */
    private FlashTradeHSStockPresenter mFlashOrderPresenter;

    /**
     * Order-list query client created by initNetworkClient; its replies come back through
     * receiveTableData, receiveTextData and recevieTableData with this view registered as the
     * callback.
     */
    private WeituoBaseListNetoworkClient mWeituoBaseListNetworkClient;
    private CheDanNetworkClient mCheDanNetworkClient;

    /**
     * Host that owns the panel: setConfirmLayoutView(false) closes the panel, and whether it is a
     * FlashTradeRZRQStockView picks the query client, button labels and account icon.
     */
    private FlashOrderBaseView mFlashOrderBaseView;
    /**
     * 记录是否按了确认按钮，在关闭弹出窗前对各状态进行复位处理，
     * 通过该标志避免重复复位操作。
     */
    private boolean isConfirmBtnClick = false;

    /**
     * View fields are bound only in onFinishInflate, which runs when the view is inflated from
     * XML; before that every view field is null.
     */
    public FlashTradeHSConfirmView(Context context) {
        super(context);
    }

    public FlashTradeHSConfirmView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Looks up every child, routes the four tappable areas to onClick, builds the refresh spin,
     * then applies theme and keyboard setup; initTheme and initSoftKeyBoard must come after the
     * lookups because they dereference these fields.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mStockCodeTV = (TextView) findViewById(R.id.stock_code_textview);
        mStockNameTV = (TextView) findViewById(R.id.stock_name_textview);

        mOrderTypeIconImgV = (ImageView) findViewById(R.id.order_type_icon);

        mWeituoAccountIcon = (ImageView) findViewById(R.id.account_index_logo);
        mWeituoAccountTV = (TextView) findViewById(R.id.confirm_account_textview);

        mWeituoStatusTV = (TextView) findViewById(R.id.weituo_status_value);
        mWeituoStatusIcon = (ImageView) findViewById(R.id.weituo_status_logo);

        mRefreshViewLayout = findViewById(R.id.confirm_refresh_view);
        mRefreshImageView = (ImageView) findViewById(R.id.confirm_refresh_imageview);

        mWeituoPriceKeyTV = (TextView) findViewById(R.id.order_price);
        mWeituoPriceValueTV = (TextView) findViewById(R.id.order_price_value);

        mWeituoNumberValueTV = (TextView) findViewById(R.id.order_number_value);
        mWeituoNumberKeyTV = (TextView) findViewById(R.id.order_number);


        mWeituoConfirmTipTV = (TextView) findViewById(R.id.order_tips);


        mWeituoDealPriceTV = (TextView) findViewById(R.id.confirm_deal_junjia_textview);
        mWeituoDealNumberTV = (TextView) findViewById(R.id.confirm_deal_number_value_textview);

        mConfirmBtnLayout = findViewById(R.id.confirm_btn_layout);
        mConfirmBtnTextView = (TextView) findViewById(R.id.confirm_btn_view);

        mWaitingView = (ImageView) findViewById(R.id.confirm_process_imageview);

        mGoBackLayout = findViewById(R.id.back_confirm_layout);

        mWeituoDealApplyKeyTV = (TextView) findViewById(R.id.confirm_weituo_textview);

        mWeituoDealFinishKeyTV = (TextView) findViewById(R.id.confirm_deal_textview);

        mWeituoDealErrorTipTV = (TextView) findViewById(R.id.confirm_deal_error_tips_view);

        mMultiIcon = (TextView) findViewById(R.id.confirm_multi_icon);

        mDealMultiIcon = (TextView) findViewById(R.id.confirm_deal_multi_icon);
        
        mLlTradePassWord = (LinearLayout) findViewById(R.id.ll_trade_password);
        
        // Confirm, close, back and refresh all share onClick, which tells them apart by id or by
        // identity.
        mConfirmBtnLayout.setOnClickListener(this);

        findViewById(R.id.close_confirm_layout).setOnClickListener(this);

        mGoBackLayout.setOnClickListener(this);

        mRefreshViewLayout.setOnClickListener(this);

        // Full turn pivoting on the image's own centre (0.5 of its width and height).
        mRefreshAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mRefreshAnimation.setInterpolator(new LinearInterpolator());

        mRefreshAnimation.setDuration(250);
        // 250 ms per turn with 80 repeats gives 81 turns, about 20.25 seconds, so the spin ends on
        // its own near the 20-second recovery timeout of updateViewClickStatus.
        mRefreshAnimation.setRepeatCount(80);
        mRefreshAnimation.setRepeatMode(RotateAnimation.RESTART);
        // Keeps the final frame after the last repeat instead of jumping back to the start.
        mRefreshAnimation.setFillAfter(true);


        mEdtTradePsw = (EditText) findViewById(R.id.edt_psw);
        
        mEdtTradePsw.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        
        mEdtTradePsw.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
        		R.drawable.jiaoyi_login_round_rectangle_bg));
        
        mTvPswError = (TextView) findViewById(R.id.tv_psw_error);
        
        initTheme();
        
        initSoftKeyBoard();
    }

    /**
     * Creates the keyboard, binds it to the password field and registers mKeyBoardListener so the
     * presenter can scroll the popup while the keyboard is up; mEdtTradePsw must already be found,
     * which onFinishInflate guarantees by calling this last.
     */
    public void initSoftKeyBoard() {
        mSoftKeyboard = new HexinCommonSoftKeyboard(getContext());
        mSoftKeyboard.registeEditToKeyboard(
                new HexinCommonSoftKeyboard.HexinEditTextHolder(mEdtTradePsw, 7));
        mSoftKeyboard.registeOnKeyboardListener(mKeyBoardListener);

        // The listener below hides the keyboard only when the
        // password field raises the action.
        mEdtTradePsw.setImeActionLabel(getResources().getString(R.string.werituo_hidden_softkeyboard), EditorInfo.IME_ACTION_DONE);
        HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener softKeyboardListener = new HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener() {
            @Override
            public void onHexinImeAction(int actionCode, View clickView) {
                if (clickView == mEdtTradePsw && mSoftKeyboard != null) {
                    mSoftKeyboard.hideSoftKeyboard();
                }
            }
        };
        mSoftKeyboard.registeHexinEditAndSoftKeyboardListener(softKeyboardListener);
    }

    /**
     * Labels get the default colour and values the dark one, both resolved through ThemeManager
     * for the current theme; the error tip and password field get their own colours.
     */
    private void initTheme() {
        int defaultTextColor = ThemeManager.getColor(getContext(), R.color.weituo_chedan_dialog_default_color);
        int darkTextColor = ThemeManager.getColor(getContext(), R.color.weituo_chedan_dialog_dark_color);

        mStockNameTV.setTextColor(darkTextColor);
        mStockCodeTV.setTextColor(defaultTextColor);

        mWeituoAccountTV.setTextColor(darkTextColor);


        mWeituoPriceKeyTV.setTextColor(defaultTextColor);
        mWeituoPriceValueTV.setTextColor(darkTextColor);

        mWeituoNumberKeyTV.setTextColor(defaultTextColor);
        mWeituoNumberValueTV.setTextColor(darkTextColor);


        mWeituoConfirmTipTV.setTextColor(defaultTextColor);


        mWeituoDealApplyKeyTV.setTextColor(defaultTextColor);
        mWeituoDealFinishKeyTV.setTextColor(defaultTextColor);

        mWeituoDealPriceTV.setTextColor(darkTextColor);
        mWeituoDealNumberTV.setTextColor(darkTextColor);

        mRefreshImageView.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.flash_trade_refresh));

        mWeituoDealErrorTipTV.setTextColor(ThemeManager.getColor(getContext(), R.color.wt_flash_chedan_red_color));

        ImageView imageView = (ImageView) findViewById(R.id.back_confirm_imageview);
        imageView.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.flash_goback_arrow_left));

        ImageView closeView = (ImageView) findViewById(R.id.close_confirm_imageview);
        closeView.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.select_heyue_close));

        TextView refreshTextView = (TextView) findViewById(R.id.confirm_refresh_textview);
        refreshTextView.setTextColor(defaultTextColor);

        mMultiIcon.setTextColor(darkTextColor);

        mDealMultiIcon.setTextColor(darkTextColor);

        findViewById(R.id.title_split_view).setBackgroundColor(ThemeManager.getColor(getContext(),
                R.color.list_divide_color));
        
        mTvPswError.setTextColor(ThemeManager.getColor(getContext(), R.color.new_red));
        
        mEdtTradePsw.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
        		R.drawable.jiaoyi_login_round_rectangle_bg));
    }

    /**
     * Margin hosts get the margin query client with no column list, all others the plain query
     * client asking for the ids columns; either way this view becomes the data callback.
     */
    private void initNetworkClient() {
        if (mFlashOrderBaseView instanceof FlashTradeRZRQStockView) {
            mWeituoBaseListNetworkClient = new WeituoRzrqQueryNetworkClient();
            mWeituoBaseListNetworkClient.initClient(2698, 2015, null);
            mWeituoBaseListNetworkClient.addDataReceiveDataCallBack(this);
        } else {
            mWeituoBaseListNetworkClient = new WeituoQueryNetworkClient();
            mWeituoBaseListNetworkClient.initClient(2698, 20506, ids);
            mWeituoBaseListNetworkClient.addDataReceiveDataCallBack(this);
        }
    }

    /**
     * Column ids for the plain query; recevieTableData reads 2135, 4001, 2128, 2129 and 2105, all
     * of which appear in this list.
     */
    private final static int[] ids = new int[]{
            2103, 2140, 2127, 2129, 2126, 2128, 2109, 2105, 2102, 2135,4001
    };

    /**
     * Must be called before updateConfirmData and before any tap. It stores the presenter, order
     * type, stock and host, creates a new query client, resets the confirm button to red, picks
     * the type icon and re-reads the password flag.
     */
    public void initData(FlashTradeHSStockPresenter flashTradeHSStockPresenter,
                         int orderType,
                         FlashOrderBaseView weituoQueryFlashStockView,
                         EQBasicStockInfo stockInfo) {

        mFlashOrderPresenter = flashTradeHSStockPresenter;
        mOrderType = orderType;
        mStockInfo = stockInfo;

        mFlashOrderBaseView = weituoQueryFlashStockView;

        initNetworkClient();

        mConfirmBtnLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                R.drawable.flash_red_button_background));
        mConfirmBtnTextView.setTextColor(ThemeManager.getColor(getContext(), R.color.wt_flash_chedan_red_color));

        if (mOrderType == 1) {
            mOrderTypeIconImgV.setImageResource(ThemeManager.getDrawableRes(getContext(),
                    R.drawable.weituo_withdrawals_buy_icon));
        } else if (mOrderType == 2) {
            mOrderTypeIconImgV.setImageResource(ThemeManager.getDrawableRes(getContext(),
                    R.drawable.weituo_withdrawals_sale_icon));
        }
        
        // Only the exact string "1" turns the password requirement on; any other value leaves it
        // off.
        needTradePsw = MiddlewareProxy.getmRuntimeDataManager().NEED_TRADE_PSW_STATE[0].equals("1");
        
        // Posted to the view's message queue, so these visibility changes run after the current
        // call returns rather than immediately.
        post(new Runnable() {
            @Override
            public void run() {
            	if(needTradePsw){
    	            mLlTradePassWord.setVisibility(View.VISIBLE);
    	            mEdtTradePsw.setVisibility(View.VISIBLE);
    	            // Clears a password typed for an earlier order.
    	            mEdtTradePsw.setText(null);
            	}else{
            		mEdtTradePsw.setVisibility(View.GONE);
            	}
            	mTvPswError.setVisibility(View.GONE);
            }
        });
        
    }

    /**
     * Returns without touching anything if any argument is null. The price is padded by
     * resizeWeituoPrice before it is measured, so the width fits the shown text. The button colour
     * and label follow mOrderType, a margin host replaces the label with its page-specific entry,
     * and back/close are unlocked at the end.
     */
    public void updateConfirmData(EQBasicStockInfo stockInfo,
                                  String accountText,
                                  String weituoPrice,
                                  String weituoCount) {
       
    	if(stockInfo == null || accountText == null || weituoPrice == null || weituoCount == null) {
        	return;
        }
    	
    	if (needTradePsw) {
            mEdtTradePsw.setText(null);
		}
    	
        mStockCodeTV.setText(stockInfo.mStockCode);

        mStockNameTV.setText(stockInfo.mStockName);

        mWeituoAccountTV.setText(accountText);

        weituoPrice = resizeWeituoPrice(weituoPrice);

        updateSpaceViewWidth(weituoPrice);

        mWeituoPriceValueTV.setText(weituoPrice);

        mWeituoNumberValueTV.setText(weituoCount);

        if (mOrderType == 1) {
            mConfirmBtnTextView.setTextColor(ThemeManager.getColor(getContext(), R.color.wt_flash_chedan_red_color));
            mConfirmBtnLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                    R.drawable.flash_red_button_background));
            mConfirmBtnTextView.setText(R.string.wt_flash_buy_ok);
        } else if (mOrderType == 2) {
            mConfirmBtnTextView.setTextColor(ThemeManager.getColor(getContext(), R.color.wt_flash_chedan_blue_color));
            mConfirmBtnLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                    R.drawable.flash_blue_button_background));
            mConfirmBtnTextView.setText(R.string.wt_flash_sell_ok);
        }
        // Runs after the buy/sell branch, so for margin hosts this label wins over the one just
        // set.
        if (mFlashOrderBaseView instanceof FlashTradeRZRQStockView) {
            mConfirmBtnTextView.setText(RZRQ_CONFIRM_BUTTONS[((FlashTradeRZRQStockView) mFlashOrderBaseView).getCurrentPageIndex()]);
        }
      if (mFlashOrderBaseView instanceof FlashTradeRZRQStockView) {
            mWeituoAccountIcon.setVisibility(View.VISIBLE);
            mWeituoAccountIcon.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.rzrq_index_logo));
        }
        updateViewClickStatus(true);
    }

    /**
     * Pads prices of at most 8 characters to three decimals; empty or longer strings pass through
     * unchanged. "12" becomes "12.000", "12.5" becomes "12.500", and "12.345" or "1.23456" return
     * as they are.
     */
    private String resizeWeituoPrice(String weituoPrice) {
        if (!TextUtils.isEmpty(weituoPrice)) {
            if (weituoPrice.length() <= 8) {
                StringBuilder weituoPriceSB = new StringBuilder(weituoPrice);
                int chinaIndex = weituoPrice.indexOf(".");
                // Digits after the point; with no point the index is -1 and this value is ignored
                // because the first branch handles that case.
                int betweenCount = weituoPrice.length() - 1 - chinaIndex;
                if (chinaIndex == -1) {
                    weituoPriceSB.append(".");
                    weituoPriceSB.append("0");
                    weituoPriceSB.append("0");
                    weituoPriceSB.append("0");
                } else {
                    // A trailing point gives betweenCount 0, which matches neither branch, so
                    // "12." comes back unchanged.
                    if (betweenCount > 0 && betweenCount < 3) {
                        for (int i = 0; i < 3 - betweenCount; i++) {
                            weituoPriceSB.append("0");
                        }
                    } else if (betweenCount >= 3) {
                        return weituoPrice;
                    }
                }
                weituoPrice = weituoPriceSB.toString();
            }
        }
        return weituoPrice;
    }

    /**
     * Sizes the price value to its measured text width in pixels, and the spacer and deal-price
     * views to that width plus 8 px, so the deal price lines up under the ordered price; all three
     * must carry RelativeLayout.LayoutParams or the casts throw.
     */
    private void updateSpaceViewWidth(String weituoPrice) {
        float width = mWeituoPriceValueTV.getPaint().measureText(weituoPrice);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mWeituoPriceValueTV
                .getLayoutParams();
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) mWeituoDealPriceTV
                .getLayoutParams();
        View view = findViewById(R.id.space_view);
        RelativeLayout.LayoutParams spaceViewLayoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();

        layoutParams.width = (int) width;

        spaceViewLayoutParams.width = (int) width + 8;

        layoutParams2.width = (int) width + 8;

        view.setLayoutParams(spaceViewLayoutParams);

        mWeituoPriceValueTV.setLayoutParams(layoutParams);

        mWeituoDealPriceTV.setLayoutParams(layoutParams2);

        invalidate();
    }

    /**
     * Handles the server reply to an order. Request types 3004 and 3006 take the success path: a
     * result icon, the contract number parsed from the reply, the password row hidden and the
     * success animation started. Any other type shows drawInfo in a one-button dialog whose
     * dismissal closes the panel.
     */
    public void updateConfirmView(String drawInfo, int requestType) {
        // Stops the rotateAction spin that handleConfirmEvent posted on this view.
        if (mWaitingView != null) removeCallbacks(rotateAction);
        if (requestType == 3004 || requestType == 3006) {
            // Type 1 gets flash_trade_ok; every other type gets flash_trade_all_deal.
            if (mOrderType == 1) {
                mWaitingView.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.flash_trade_ok));
            } else {
                mWaitingView.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.flash_trade_all_deal));
            }
            // Splits on the full-width colon "：", and mHTBH takes the second piece: "abc：123"
            // gives "123". With no colon mHTBH stays empty, and the animation end then skips the
            // follow-up query.
            String[] split = drawInfo.split("：");
            mHTBH = "";
            if (split.length > 1) {
                mHTBH = split[1];
            }
            mConfirmBtnTextView.setText(R.string.wt_flash_weituo_success);

            mLlTradePassWord.setVisibility(View.GONE);
            handleAnimationForSuccessEvent();
        } else {

            showOneBtnAlertDialog(drawInfo);
            mWaitingView.setVisibility(INVISIBLE);
        }
    }

    /**
     * Shows nothing if any of the four strings is empty. OK runs handleConfirmEvent(type) and then
     * marks isConfirmBtnClick, so the dismiss listener leaves the panel open. Dismissing any other
     * way (cancel, back key) closes the confirm panel. The factory receives the right label before
     * the left one.
     */
    public void showAlertDialog(String title, String content, String btnLeftStr, String btnRightStr, final int type){
    	  if (TextUtils.isEmpty(title)||TextUtils.isEmpty(content)||TextUtils.isEmpty(btnLeftStr)||TextUtils.isEmpty(btnRightStr)) {
                return;
            }
    	 isConfirmBtnClick = false;
         final Dialog dialog = DialogFactory.getTwoBtnDialog(
         		getContext(), title, content,btnRightStr,btnLeftStr);
 
         Button button = (Button) dialog.findViewById(R.id.ok_btn);
         button.setOnClickListener(new OnClickListener() {
             @Override
             public void onClick(View v) {
                 handleConfirmEvent(type);
                 // Must be set before dismiss(), because dismissal synchronously reaches the
                 // listener that reads this flag.
                 isConfirmBtnClick = true;
                 dialog.dismiss();
             }
         });
         button = (Button) dialog.findViewById(R.id.cancel_btn);
         button.setOnClickListener(new OnClickListener() {
             @Override
             public void onClick(View v) {
                 dialog.dismiss();
             }
         });
         dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
             @Override
             public void onDismiss(DialogInterface dialog) {
                 if (!isConfirmBtnClick) {
                     if (mFlashOrderBaseView != null && mFlashOrderBaseView.isConfirmLayoutViewShow()) {
                         mFlashOrderBaseView.setConfirmLayoutView(false);
                     }
                 }
                 // Cleared after each dismissal so the next dialog starts from false.
                 isConfirmBtnClick = false;
             }
         });
         dialog.show();
    }

    /**
     * Stops everything that could call back into this view after it is removed: the waiting spin,
     * the refresh animation, both network clients and the pending 20-second recovery.
     */
    public void onRemove() {
        if (mWaitingView != null) {
            mWaitingView.removeCallbacks(rotateAction);
        }
        if (mRefreshImageView != null) {
            mRefreshImageView.clearAnimation();
        }
        if (mCheDanNetworkClient != null) {
            mCheDanNetworkClient.onRemove();
        }
        if (mWeituoBaseListNetworkClient != null) {
            mWeituoBaseListNetworkClient.onRemove();
        }
        if(mRecoveryAction != null) {
            removeCallbacks(mRecoveryAction);
            mRecoveryAction = null;
        }
    }

    /**
     * Single OK button; however the dialog is dismissed, the confirm panel is closed if the host
     * still shows it.
     */
    private void showOneBtnAlertDialog(String content) {
        String tishi = getResources().getString(R.string.notice);
        String btnConfirm = getResources().getString(R.string.button_ok);
        final Dialog dialog = DialogFactory.getOneBtnDialog(
                getContext(), tishi, content, btnConfirm);

        View button = dialog.findViewById(R.id.ok_btn);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mFlashOrderBaseView != null && mFlashOrderBaseView.isConfirmLayoutViewShow()) {
                    mFlashOrderBaseView.setConfirmLayoutView(false);
                }
            }
        });
        dialog.show();
    }

    /**
     * 委托确认界面复位，供下次使用
     */
    public void reductionForWeituo() {
        // Returns the panel to confirm mode. The button status goes back to WEITUO_CONFIRM,
        // deal-row views fade to alpha 0 and order-row labels return to full alpha. Deal texts are
        // cleared, and the price and quantity margins are reset.
        mGoBackLayout.setVisibility(View.VISIBLE);

        mConfirmButtonStatus = BUTTON_STATUS_WEITUO_CONFIRM;
        mWeituoStatusTV.setVisibility(View.INVISIBLE);

        mMultiIcon.setAlpha(0.0f);

        mMultiIcon.setVisibility(View.INVISIBLE);

        mWeituoDealApplyKeyTV.setAlpha(0.0f);

        mDealMultiIcon.setAlpha(0.0f);

        mDealMultiIcon.setVisibility(View.GONE);

        mWeituoDealFinishKeyTV.setAlpha(0.0f);

        mWeituoDealFinishKeyTV.setVisibility(View.INVISIBLE);

        mWeituoAccountIcon.setAlpha(1.0f);
        mWeituoAccountTV.setAlpha(1.0f);
        mWeituoPriceKeyTV.setAlpha(1.0f);
        mWeituoNumberKeyTV.setAlpha(1.0f);
        mWeituoConfirmTipTV.setAlpha(1.0f);

        mConfirmBtnLayout.setClickable(true);

        mRefreshViewLayout.setVisibility(View.INVISIBLE);

        mWeituoDealNumberTV.setText("");
        mWeituoDealPriceTV.setText("");

        mWeituoStatusIcon.setVisibility(View.INVISIBLE);
        mWeituoAccountTV.setVisibility(View.VISIBLE);
        mConfirmBtnLayout.setVisibility(View.VISIBLE);

        mWeituoDealErrorTipTV.setVisibility(View.INVISIBLE);

        // Undoes the leftMargin shifts made by animator2, so the next success animation measures
        // from the same 5dp starting point.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mWeituoPriceValueTV
                .getLayoutParams();
        layoutParams.leftMargin = (int) (getResources().getDimension(R.dimen.apply_margin_5dp));
        mWeituoPriceValueTV.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) mWeituoNumberValueTV
                .getLayoutParams();
        layoutParams2.leftMargin = (int) (getResources().getDimension(R.dimen.apply_margin_5dp));
        mWeituoNumberValueTV.setLayoutParams(layoutParams2);

        // Stops the spin and hides the icon if it is still showing.
        if (mWaitingView != null && mWaitingView.getVisibility() == View.VISIBLE) {
            removeCallbacks(rotateAction);
            mWaitingView.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Locks back/close (which starts the 20-second recovery), hides the confirm button and blanks
     * its label, then requests the order list. With haveAnimation the request waits for the
     * refresh text's zoom animation to end, then the refresh icon spins. Without it the request
     * goes out at once and nothing spins.
     */
    private void startRequestDealInfo(boolean haveAnimation) {
        updateViewClickStatus(false);
        mConfirmBtnLayout.setVisibility(INVISIBLE);
        mRefreshImageView.clearAnimation();
        mConfirmBtnLayout.setVisibility(View.INVISIBLE);
        mConfirmBtnTextView.setText("");
        if (haveAnimation) {
            ZoomInAndOutText textView = (ZoomInAndOutText) findViewById(R.id.confirm_refresh_textview);
            textView.setHXAnimationListener(
                    new ZoomInAndOutText.HXAnimationListener() {
                        @Override
                        public void onAnimationEnd() {
                            mWeituoBaseListNetworkClient.request(true);
                            mRefreshImageView.startAnimation(mRefreshAnimation);
                        }
                    });
            textView.runStockPriceZoomInAnimation();
        } else {
            mWeituoBaseListNetworkClient.request(true);
        }
    }


    /**
     * Plays the layout change after a successful order and then queries the order if a contract
     * number was parsed. animator0 fades out the account, price and quantity labels and the tip
     * over 300 ms. Then animator1 fades in the deal-row views while animator2 slides the price
     * value right and the quantity value left.
     */
    private void handleAnimationForSuccessEvent() {
        final ValueAnimator animator0 = ValueAnimator.ofFloat(1.0f, 0.0f);
        animator0.setDuration(300);
        animator0.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue();
                mWeituoAccountIcon.setAlpha(alpha);
                mWeituoAccountTV.setAlpha(alpha);
                mWeituoPriceKeyTV.setAlpha(alpha);
                mWeituoNumberKeyTV.setAlpha(alpha);
                mWeituoConfirmTipTV.setAlpha(alpha);
            }
        });

        ValueAnimator animator1 = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator1.setDuration(300);
        animator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue();
                mMultiIcon.setAlpha(alpha);
                mMultiIcon.setVisibility(View.VISIBLE);

                mWeituoDealApplyKeyTV.setAlpha(alpha);
                mWeituoDealApplyKeyTV.setVisibility(View.VISIBLE);

                mWeituoDealFinishKeyTV.setAlpha(alpha);
                mWeituoDealFinishKeyTV.setVisibility(View.VISIBLE);

                mDealMultiIcon.setAlpha(alpha);
                mDealMultiIcon.setVisibility(View.VISIBLE);
            }
        });

        int[] outLocation0 = new int[2];


        // Positions are read in screen pixels before anything moves, so the slide distances
        // reflect the confirm-mode layout.
        mWeituoPriceValueTV.getLocationOnScreen(outLocation0);

        final int weituoPriceWidth = mWeituoPriceValueTV.getWidth();

        final int left0 = ((RelativeLayout.LayoutParams) mWeituoPriceValueTV
                .getLayoutParams())
                .leftMargin;

        int[] outLocation1 = new int[2];
        mMultiIcon.getLocationOnScreen(outLocation1);

        int[] outLocation2 = new int[2];
        mWeituoNumberValueTV.getLocationOnScreen(outLocation2);


        // Gap from the price value's right edge to mMultiIcon: price at x=100 with width 80 and
        // icon at x=300 gives between0 = 120.
        final float between0 = outLocation1[0] - outLocation0[0] - weituoPriceWidth;

        final int between = (int) (getResources().getDimension(R.dimen.apply_margin_5dp));

        // Gap from mMultiIcon to the quantity value, less the 5dp margin in pixels.
        final float between1 = outLocation2[0] - outLocation1[0] - between;

        final int left1 = ((RelativeLayout.LayoutParams) mWeituoNumberValueTV
                .getLayoutParams())
                .leftMargin;


        ValueAnimator animator2 = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator2.setDuration(300);
        animator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();

                // Offsets are clamped at 0, so nothing moves until animatedValue times the gap
                // exceeds the 5dp margin. With between0 = 120 and between = 10, wp is 50 at value
                // 0.5 and 110 at value 1.
                float wp = (animatedValue * between0) - between > 0 ? (animatedValue * between0) - between : 0;

                float wn = (animatedValue * between1) - between > 0 ? (animatedValue * between1) - between : 0;

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mWeituoPriceValueTV
                        .getLayoutParams();
                // The price margin grows, moving it right; the quantity margin at the next step
                // shrinks by wn, moving it left.
                layoutParams.leftMargin = (int) (wp + left0);
                mWeituoPriceValueTV.setLayoutParams(layoutParams);

                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) mWeituoNumberValueTV
                        .getLayoutParams();
                layoutParams2.leftMargin = (int) (left1 - wn);
                mWeituoNumberValueTV.setLayoutParams(layoutParams2);
            }
        });


        AnimatorSet animatorSet = new AnimatorSet();
        // animator1 waits for animator0; playTogether then ties animator2 to animator1's start, so
        // the whole set runs 600 ms.
        animatorSet.play(animator1).after(animator0);
        animatorSet.playTogether(animator1, animator2);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // An empty mHTBH leaves the panel in the deal layout without querying the order.
                if (!TextUtils.isEmpty(mHTBH)) {
                    startRequestDealInfo(false);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    /**
     * 委托查询请求请求
     */
    @Override
    public void receiveTableData(String[][] result, int[][] baseColors) {
        // Unlocks back/close and stops the refresh spin. For every row whose column 9 equals
        // mHTBH, it takes column 10 as the status and passes columns 5, 3 and 7 as deal number,
        // price and status text. It does not stop at a match, so the last matching row decides,
        // and any row shorter than 11 columns throws.
        updateViewClickStatus(true);
        mRefreshImageView.clearAnimation();


        for (String[] strings : result) {
            if (TextUtils.equals(strings[9], mHTBH)) {
                mWeituoStatus = strings[10];
                String condition = strings[3];
                changeViewOnWeituoStatus(strings[5], condition, strings[7]);
            }
        }
    }

    @Override
    public void receiveTextData(int i, String s, String s1) {
        updateViewClickStatus(true);
        mRefreshImageView.clearAnimation();
    }

    @Override
    public void recevieTableData(AndroidColumnDragableTableModel tableModel) {
        updateViewClickStatus(true);
        mRefreshImageView.clearAnimation();

        if(tableModel == null) {
        	return;
        }
        
        String[] mWeituoList = tableModel.getValueById(2135);
        if(mWeituoList != null) {
            int length = mWeituoList.length;
            for (int i = 0; i < length; i++) {
                if (TextUtils.equals(mWeituoList[i], mHTBH)) {
                    mWeituoStatus = tableModel.getValueById(i, 4001);
                    changeViewOnWeituoStatus(tableModel.getValueById(i, 2128),
                    		tableModel.getValueById(i, 2129), tableModel.getValueById(i, 2105));
                    break;
                }
            }
        }

    }

    /**
     * Fills the deal row and picks the next button mode from mWeituoStatus. Statuses "1" and "3"
     * give a yellow cancel button with refresh shown, "2" gives the positions button with refresh
     * hidden, and "4" gives the red re-order layout with the deal row cleared. Any other status
     * repeats that red layout only while the button is DEFAULT, otherwise nothing below changes.
     */
    private void changeViewOnWeituoStatus(
            String dealNumber,
            String price,
            String statusStr) {

        String dealPrice = price;
        // A numeric price of zero or below shows as "0.000"; "-1" becomes "0.000", while "3.5"
        // continues to resizeWeituoPrice and shows "3.500".
        if(HexinUtils.isNumerical(dealPrice)) {
            if(Float.valueOf(dealPrice) <= 0) {
                dealPrice = "0.000";
            }
        }

        mWeituoDealNumberTV.setText(dealNumber);

        mWeituoDealPriceTV.setText(resizeWeituoPrice(dealPrice));

        mWeituoStatusIcon.setVisibility(View.VISIBLE);
        mConfirmBtnLayout.setClickable(true);


        mWaitingView.setVisibility(INVISIBLE);
        mWeituoStatusTV.setVisibility(View.VISIBLE);
        mConfirmBtnLayout.setVisibility(View.VISIBLE);


        updateViewClickStatus(true);

        if (TextUtils.equals(mWeituoStatus, "1")) {
            mConfirmButtonStatus = BUTTON_STATUS_CHEDAN;
            mWeituoStatusTV.setText(statusStr);
            mWeituoStatusTV.setTextColor(ThemeManager.getColor(getContext(), R.color.wt_flash_chedan_blue_color));
            mConfirmBtnTextView.setText(R.string.wt_chedan);
            mConfirmBtnTextView.setTextColor(ThemeManager.getColor(getContext(), R.color.wt_flash_chedan_yellow_color));
            mWeituoStatusIcon.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.flash_trade_part_deal));
            mConfirmBtnLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.flash_yellow_button_background));
            mRefreshViewLayout.setVisibility(View.VISIBLE);
            mDealMultiIcon.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(mWeituoStatus, "3")) {
            mConfirmButtonStatus = BUTTON_STATUS_CHEDAN;
            mConfirmBtnTextView.setText(R.string.wt_chedan);
            mConfirmBtnTextView.setTextColor(ThemeManager.getColor(getContext(), R.color.wt_flash_chedan_yellow_color));
            mWeituoStatusTV.setText(statusStr);
            mWeituoStatusTV.setTextColor(ThemeManager.getColor(getContext(), R.color.wt_flash_chedan_yellow_color));
            mWeituoStatusIcon.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.flash_trade_has_weituo));
            mConfirmBtnLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.flash_yellow_button_background));
            mRefreshViewLayout.setVisibility(View.VISIBLE);
            mDealMultiIcon.setVisibility(View.VISIBLE);
        }else if (TextUtils.equals(mWeituoStatus, "2")) {
            mRefreshViewLayout.setVisibility(View.INVISIBLE);
            mConfirmButtonStatus = BUTTON_STATUS_GOTO_CHICANG;
            mConfirmBtnTextView.setText(R.string.wt_flash_chicang);
            mConfirmBtnTextView.setTextColor(ThemeManager.getColor(getContext(), R.color.wt_flash_chedan_blue_color));
            mWeituoStatusTV.setText(statusStr);
            mWeituoStatusTV.setTextColor(ThemeManager.getColor(getContext(), R.color.wt_flash_chedan_blue_color));
            mWeituoStatusIcon.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.flash_trade_all_deal));
            mConfirmBtnLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.flash_blue_button_background));
            mDealMultiIcon.setVisibility(View.VISIBLE);

        } else if (TextUtils.equals(mWeituoStatus, "4")) {
            mConfirmButtonStatus = BUTTON_STATUS_WEITUO;
            mConfirmBtnTextView.setText(R.string.wt_flash_reweituo);
            mConfirmBtnTextView.setTextColor(ThemeManager.getColor(getContext(), R.color.wt_flash_chedan_red_color));
            mRefreshViewLayout.setVisibility(View.INVISIBLE);
            mWeituoDealErrorTipTV.setText(statusStr);
            mWeituoDealErrorTipTV.setVisibility(View.VISIBLE);

            mWeituoDealNumberTV.setText("");
            mWeituoDealPriceTV.setText("");

            mDealMultiIcon.setAlpha(0.0f);
            mDealMultiIcon.setVisibility(View.INVISIBLE);

            mWeituoStatusTV.setText(statusStr);
            mWeituoStatusTV.setTextColor(ThemeManager.getColor(getContext(), R.color.wt_flash_chedan_red_color));
            mWeituoStatusIcon.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.flash_trade_fail));
            mConfirmBtnLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.flash_red_button_background));
        } else if(mConfirmButtonStatus == BUTTON_STATUS_DEFAULT) {

            mConfirmBtnTextView.setText(R.string.wt_flash_reweituo);
            mConfirmBtnTextView.setTextColor(ThemeManager.getColor(getContext(), R.color.wt_flash_chedan_red_color));
            mRefreshViewLayout.setVisibility(View.INVISIBLE);
            mWeituoDealErrorTipTV.setText(statusStr);
            mWeituoDealErrorTipTV.setVisibility(View.VISIBLE);

            mWeituoDealNumberTV.setText("");
            mWeituoDealPriceTV.setText("");

            mDealMultiIcon.setAlpha(0.0f);
            mDealMultiIcon.setVisibility(View.INVISIBLE);

            mWeituoStatusTV.setText(statusStr);
            mWeituoStatusTV.setTextColor(ThemeManager.getColor(getContext(), R.color.wt_flash_chedan_red_color));
            mWeituoStatusIcon.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.flash_trade_fail));
            mConfirmBtnLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.flash_red_button_background));
        }

    }

    @Override
    public void onClick(View v) {
        // Close hides the whole popup through FlashOrderManager; back only asks the host to close
        // the confirm panel, without resetting its state.
        if (v.getId() == R.id.close_confirm_layout) {
            handleCloseConfirmEvent();
        } else if (v == mGoBackLayout) {
            mFlashOrderBaseView.setConfirmLayoutView(false);
        } else if (v == mConfirmBtnLayout) {
            assignConfirmEvent();
        } else if (mRefreshViewLayout == v) {
            startRequestDealInfo(true);
            updateViewClickStatus(false);
        }
    }

    /**
     * Confirm mode sends the order; CHEDAN runs handleCheDanEvent; WEITUO and DEFAULT close the
     * panel; GOTO_CHICANG runs gotoChicangPage.
     */
    private void assignConfirmEvent() {
        if (mConfirmButtonStatus == BUTTON_STATUS_WEITUO_CONFIRM) {
            handleWeituoConfirmEvent();
        } else if (mConfirmButtonStatus == BUTTON_STATUS_CHEDAN) {
            handleCheDanEvent();
        } else if (mConfirmButtonStatus == BUTTON_STATUS_WEITUO || mConfirmButtonStatus == BUTTON_STATUS_DEFAULT) {
            mFlashOrderBaseView.setConfirmLayoutView(false);
        } else if (mConfirmButtonStatus == BUTTON_STATUS_GOTO_CHICANG) {
            gotoChicangPage();
        }
    }

    private void gotoChicangPage() {
        // Page 2605 is used unless runtime data exists and both login checks are true, in which
        // case 2665 is used; a null RuntimeDataManager keeps the default.
        int gotoPage = 2605;
        RuntimeDataManager mRuntimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
        if (mRuntimeDataManager != null && mRuntimeDataManager.isLoginState() && mRuntimeDataManager.isRzrqXYLoginState()) {
            gotoPage = 2665;
        }
        MiddlewareProxy.executorAction(new EQGotoFrameAction(1, gotoPage));
    }

    private void handleCheDanEvent() {
        // Same selection as gotoChicangPage with pages 2683 and 2651.
        int gotoPage = 2683;
        RuntimeDataManager mRuntimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
        if (mRuntimeDataManager != null && mRuntimeDataManager.isLoginState() && mRuntimeDataManager.isRzrqXYLoginState()) {
            gotoPage = 2651;
        }
        MiddlewareProxy.executorAction(new EQGotoFrameAction(1, gotoPage));
    }

    private void handleWeituoConfirmEvent() {
        // A false return (empty required password) leaves the panel unchanged so the user can
        // retry.
        if (!handleConfirmEvent(10)) {
            return;
        }
        // Until the query reply sets a real status, the button is unclickable and any later
        // unknown status keeps this DEFAULT mode.
        mConfirmButtonStatus = BUTTON_STATUS_DEFAULT;

        if (mFlashOrderBaseView instanceof FlashTradeRZRQStockView) {
            ((FlashTradeRZRQStockView) mFlashOrderBaseView).getCurrentPageIndex();

        }
        updateViewClickStatus(false);
    }


    private void handleCloseConfirmEvent() {
        FlashOrderManager.getInstance().hideFlashOrderPopupWindow();
    }


    /**
     * Locking posts mRecoveryAction 20,000 ms later, so back/close come back even if no reply
     * arrives. Unlocking removes every pending post of it, including duplicates from repeated
     * locks.
     */
    private void updateViewClickStatus(boolean clickable) {
        if (mGoBackLayout != null) {
            mGoBackLayout.setClickable(clickable);
        }
        final View closeView = findViewById(R.id.close_confirm_layout);
        if (closeView != null) {
            closeView.setClickable(clickable);
        }
        if(clickable) {
        	removeCallbacks(mRecoveryAction);
        } else {
            postDelayed(mRecoveryAction, 20000);
        }
    }


    /**
     * Hides the keyboard first. For type 10 with a password required, an empty field shows the
     * error tip and returns false before anything is sent; otherwise the presenter receives the
     * password, or "" when none is needed. Type 11 calls handleTuiShiConfirmEvent. Then the panel
     * enters the waiting state and the spin starts 80 ms later.
     */
    private boolean handleConfirmEvent(int fenshiId) {
    	
    	if(mSoftKeyboard != null) {
            mSoftKeyboard.hideSoftKeyboard();
        }
    	
    	String tradePsw = "";
    	if (fenshiId == 10) { //10___普通委托
    		
    		//判断交易密码不能为空
    		if (needTradePsw) {
				 tradePsw = mEdtTradePsw.getText().toString();
				 mTradePsw = mEdtTradePsw.getText().toString();
				 if (TextUtils.isEmpty(mTradePsw)) {
					mTvPswError.setText(getResources().getString(R.string.wt_deal_password));
					mTvPswError.setVisibility(View.VISIBLE);
					return false;
				}
			}
    		
    		mFlashOrderPresenter.handleConfirmEvent(tradePsw);
    		
		} else if (fenshiId == 11){
			mFlashOrderPresenter.handleTuiShiConfirmEvent();
		}
    	
        // Back is hidden and the confirm button disabled so the order cannot be re-sent or the
        // panel left while waiting.
        mGoBackLayout.setVisibility(View.INVISIBLE);
        mConfirmBtnTextView.setText(R.string.wt_flash_weituo_ing);
        mWaitingView.setVisibility(View.VISIBLE);
        mConfirmBtnLayout.setClickable(false);

        // Only type 1 gets the buy icon; every other type, not just 2, gets the sell icon.
        final boolean isBuy = mOrderType == 1;
        if (isBuy) {
            mWaitingView.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.flash_trade_flash_icon));
        } else {
            mWaitingView.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.flash_trade_flash_sale_icon));
        }

        if (mWaitingView != null) {
            int rotateSpan = 80;
            postDelayed(rotateAction, rotateSpan);
        }
        
        return true;
    }

    private static final int ROTATE_SPAN = 80;

    /**
     * Rotates the waiting icon's image matrix 20° around the view centre every 80 ms, one turn per
     * 1.44 s, and reposts itself. It spins until updateConfirmView, reductionForWeituo or onRemove
     * removes it.
     */
    private Runnable rotateAction = new Runnable() {
        @Override
        public void run() {
            if (mWaitingView != null) {
                mWaitingView.getImageMatrix().postRotate(20, mWaitingView.getWidth() * 1.0f / 2, mWaitingView
                        .getHeight() * 1.0f / 2);


                mWaitingView.invalidate();

                postDelayed(rotateAction, ROTATE_SPAN);
            }
        }
    };
    /**
     * Fallback posted by updateViewClickStatus(false); it re-enables back and close.
     */
    private Runnable mRecoveryAction = new Runnable() {
        @Override
        public void run() {
            updateViewClickStatus(true);
        }
    };
    
    /**
     * tempScrollY is shared between show and dismiss. The distance computed when the keyboard
     * shows is handed back on dismiss, so the presenter can undo the same scroll.
     */
    private final SoftKeyboard.OnKeyboardListener mKeyBoardListener = new SoftKeyboard.OnKeyboardListener() {

        private int tempScrollY = 0;

        @Override
        public void onKeyBoardShow(int keyBoardHeight, View activeEditView) {
            tempScrollY = 0;
            tempScrollY = mSoftKeyboard.getScrollHeightWhenShowKeyboard(mConfirmBtnLayout, activeEditView);
            // Negative results are clamped, so -30 becomes 0 and the popup never scrolls the other
            // way.
            tempScrollY = tempScrollY < 0 ? 0 : tempScrollY;
            mFlashOrderPresenter.handleKeyBoardShow(tempScrollY);
        }

        @Override
        public void onKeyBoardDismiss(int keyBoardHeight, View editView) {
            mFlashOrderPresenter.handleKeyBoardHide(tempScrollY);
        }
    };
    
}
