/*
 * Lets the user lend cash in a treasury reverse-repo trade. The page shows a five-level quote, a
 * yield box and an amount box, and turns them into an expected return, a fee and an order request.
 * Replies come to the page and to three inner clients, each taking its own id from
 * QueueManagement, and every reply is applied on the UI thread through post(). ZiJinUseDateClient
 * supplies the dates, day counts, fee rate and rule flag that the yield and amount calculations
 * read; StockInfoClient fills in the latest yield; CouldBorrowMoneyClient fills in the lendable
 * amount that the quick-fraction keys reuse. parseRuntimeParam must run before onForeground,
 * because most steps do nothing while mStockInfo is null.
 */
package com.evtanix.android.weituo.component.gznhg;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.StockWDMMView;
import com.evtanix.android.component.TitleBarViewBuilder;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.view.CalenderView;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.android.view.inputmethod.SoftKeyboard;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.config.SPConfig;

import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 国债逆回购
 */
public class GuoZhaiJiaoYiPage extends RelativeLayout implements View.OnClickListener, Component, ComponentContainer, NetWorkClinet, StockWDMMView.StockWDMMSelectChangeListner {
    /**
     * Control ids read from the StuffCtrlStruct reply of ZiJinUseDateClient. The date controls
     * arrive as yyyyMMdd strings, which getFormatDateString and showCalendarView parse.
     */
    private static final int GUZHAI_KEYONG_DATE_ID = 3038;// 可用到期日ID
    private static final int GUZHAI_KEQU_DATE_ID = 3039;// 可取日ID
    private static final int GUZHAI_TODAY_ID = 3040;// 今天ID
    private static final int GUZHAI_ZIJIN_USE_DATE_ID = 3041;// 资金占用天数ID
    private static final int GUZHAI_SHOUCIJIAOSHOURI_DATE_ID = 3042;// 首次交收日ID
    private static final int GUZHAI_ZIJIN_SHOUYI_DATE_ID = 3037;// 资金收益天数ID
    private static final int GUZHAI_YONGJIN_ID = 3036;// 佣金费率ID
    /**
     * StockInfoClient reads WEITUO_NEW_ANNUALYIELD_ID, splits it on newlines and takes the second
     * piece. CouldBorrowMoneyClient reads WEITUO_COULE_BORROW_MONEY_ID as a table column.
     */
    private static final int WEITUO_NEW_ANNUALYIELD_ID = 2127;// 年化收益率ID
    private static final int WEITUO_COULE_BORROW_MONEY_ID = 36625;// 可融出余额ID
    private static final int GUZHAI_CAN_SUIT_OLD = 3043;// 是否可切换至原费率
    /**
     * Message codes for mHandler: HANDLER_SHOW_TIPS opens the guide popup and HANDLER_DIS_TIPS
     * closes it. They are sent with delays of 500 ms and 2000 ms.
     */
    private static final int HANDLER_SHOW_TIPS = 1;
    private static final int HANDLER_DIS_TIPS = 2;

    /**
     * Set by parseRuntimeParam, which also overwrites its mMarket from the stock code; that market
     * drives every Shanghai/Shenzhen branch. While it is null, the data requests, the steppers and
     * the lend button do nothing.
     */
    private EQBasicStockInfo mStockInfo; // 传入的对象
    private StockWDMMView mStockWDMMVIEW; // 五档买卖
    private EditText mAnnualYieldEdit; // 年化收益率
    private EditText mBorrowMoneyEdit; // 借出金额
    private Button mJieChuButton; // 借出
    private Button mChaXunButton; // 查询
    private Button mCheDanButton; // 撤单
    private TextView mJieKuangDateTextView; // 借入日
    private TextView mKeYongDateTextView; // 到期日
    private TextView mKeQuDateTextView; // 可取日
    private TextView mZiJinUseDayTextView; // 资金占用天数
    private TextView mCouldBorrowTextView; // 可借出
    private TextView mFormatBorrowMoneyTextView;
    private TextView mYuQiShouYiTextView; // 预期收益
    private TextView mRealShouYiTextView; // 实际收益
    private ImageView mYuQiShouYiMathImg;
    private ImageView mRealShouYiMathImg;
    private TextView mFactorageTextView; // 手续费
    private View mAnnualYieldSubView;
    private View mAnnualYieldAddView;
    private View mBorrowSubView;
    private View mBorrowAddView;
    private TextView mTipTextView;

    private ZiJinUseDateClient mZiJinUseDateClient;
    private StockInfoClient mStockInfoClient;
    private CouldBorrowMoneyClient mCouldBorrowMoneyClient;

    /**
     * Id this page takes from QueueManagement in onFinishInflate. It is passed with the order
     * request and the confirm request.
     */
    private int mInstanceId = 0; // 页面实例id
    /**
     * True once the user has set the yield by a stepper or by picking a quote level. While true,
     * requestData skips StockInfoClient, so the server yield does not overwrite the user's entry.
     * It is cleared by clearData and by dismissing an alert whose id is 3006.
     */
    private boolean hasChangeAnnualYieldValue = false; // 是否改变过输入框中的年化收益率值

    private String mJieKuangDate; // 借入日
    private String mKeYongDate; // 到期日
    private String mKeQuDate; // 可取日
    private String mShouCiJiaoRi; // 首次交收日
    /**
     * Occupied days and earning days stay 0 until ZiJinUseDateClient replies. Both must be above 0
     * before any yield or return figure is computed.
     */
    private int mZiJinUseDay = 0; // 资金占用天数
    private int mZiJinEffectiveDate = 0; // 资金收益天数
    /**
     * Lendable amount rounded down to the market unit by formatChineseNum. The quick-fraction keys
     * divide this value.
     */
    private BigInteger mCouldUseMoney = BigInteger.valueOf(0);
    /**
     * Fee rate as received. formatBorrowMoneyValue multiplies it directly by the amount in yuan.
     */
    private float mYongJinLiLv; // 佣金费率
    /**
     * Cached keyboard scroll offset. 0 means not yet computed, so getContainerMoveY measures
     * again.
     */
    private int mKeyBoardMoveY = 0;
    /**
     * Set by whether a first-settlement date arrives. True selects occupied days and a 365-day
     * year. False selects earning days, and for Shanghai a 360-day year.
     */
    private boolean isNewRules = true;// 是否按新规则计算收益
    /**
     * Market codes compared with mStockInfo.mMarket. Shanghai steps the amount by 100000 and the
     * yield by 0.005; Shenzhen steps them by 1000 and 0.001. A market matching neither code gets a
     * step of 0.
     */
    private static final String SHANG_ZHENG_GUOZHAI = "19"; // 上证国债
    private static final String SHEN_ZHENG_GUOZHAI = "35"; // 深证国债
    private static final int SHANG_ZHENG_MONEY_LEVEL = 100000; // 上证国债金额档次
    private static final int SHANG_ZHENG_YEAR_DATE = 360; // 上证国债一年天数
    private static final int SHEN_ZHENG_MONEY_LEVEL = 1000; // 深证国债金额档次
    private static final float SHEN_ZHENG_YIELD_LEVEL = 0.001f;
    private static final float SHANG_ZHENG_YIELD_LEVEL = 0.005f;

    /**
     * Static, so the guide shows at most once per process however many page instances exist. The
     * count kept through SPConfig limits it to two showings in total.
     */
    private static boolean hasShowTips = false;
    /**
     * Order template. request() fills the four %s in the order code, rate, quantity, amount, so
     * ctrlvalue_2 carries the quantity and ctrlvalue_3 the amount.
     */
    private static final String REQUEST_PARAM = "ctrlcount=4\nctrlid_0=2102\nctrlvalue_0=%s\nctrlid_1=2127\nctrlvalue_1=%s\nctrlid_2=36621\nctrlvalue_2=%s\nreqctrl=4530\nctrlid_3=36659\nctrlvalue_3=%s";
    /**
     * mPopupWindow holds the calendar and mTipsWindow the guide. Each is set to null when
     * dismissed, and the next show builds a new window.
     */
    private PopupWindow mPopupWindow;
    private PopupWindow mTipsWindow;
    /**
     * Bound to the main looper, so the delayed tips messages always run on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_DIS_TIPS:
                    dismissTipsWindow();
                    break;
                case HANDLER_SHOW_TIPS:
                    showTipsWindow();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 构造函数
     */
    public GuoZhaiJiaoYiPage(Context context) {
        // Both constructors only call super. All setup waits for onFinishInflate, so the page must
        // be inflated from a layout that holds the looked-up ids.
        super(context);
    }

    public GuoZhaiJiaoYiPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // Runs once after inflation. It binds the views first, then takes the page's queue id and
        // creates the three clients; each client takes its own id when it sends a request.
        initView();
        mInstanceId = getInstance();
        mStockInfoClient = new StockInfoClient();
        mZiJinUseDateClient = new ZiJinUseDateClient();
        mCouldBorrowMoneyClient = new CouldBorrowMoneyClient();
    }

    /**
     * 初始化View
     */
    private void initView() {
        // Binds the views and wires their clicks. The steppers, the three buttons, both info icons
        // and the day-count row all route to onClick.
        mStockWDMMVIEW = (StockWDMMView) findViewById(R.id.five_buy_sale);
        mStockWDMMVIEW.addStockWDMMSelectChangeListner(this);
        mStockWDMMVIEW.setPresType(2);
        mAnnualYieldEdit = (EditText) findViewById(R.id.annual_yield_edit);
        mAnnualYieldSubView = findViewById(R.id.annual_yield_sub);
        mAnnualYieldSubView.setOnClickListener(this);
        mAnnualYieldAddView = findViewById(R.id.annual_yield_add);
        mAnnualYieldAddView.setOnClickListener(this);
        mBorrowMoneyEdit = (EditText) findViewById(R.id.borrow_money_edit);
        mBorrowSubView = findViewById(R.id.borrow_money_sub);
        mBorrowSubView.setOnClickListener(this);
        mBorrowAddView = findViewById(R.id.borrow_money_add);
        mBorrowAddView.setOnClickListener(this);
        mCouldBorrowTextView = (TextView) findViewById(R.id.kejie_text);
        mFormatBorrowMoneyTextView = (TextView) findViewById(R.id.jiechu_tip_text);
        mYuQiShouYiTextView = (TextView) findViewById(R.id.yuqi_shouyilv_value_tx);
        mYuQiShouYiMathImg = (ImageView) findViewById(R.id.yuqi_shouyi_math_img);
        mYuQiShouYiMathImg.setOnClickListener(this);
        mRealShouYiTextView = (TextView) findViewById(R.id.real_shouyilv_value_tv);
        mRealShouYiMathImg = (ImageView) findViewById(R.id.real_shouyi_math_img);
        mRealShouYiMathImg.setOnClickListener(this);
        mFactorageTextView = (TextView) findViewById(R.id.factorage_value_tv);
        mJieChuButton = (Button) findViewById(R.id.btn_jiechu);
        mJieChuButton.setOnClickListener(this);
        mChaXunButton = (Button) findViewById(R.id.btn_chaxun);
        mChaXunButton.setOnClickListener(this);
        mCheDanButton = (Button) findViewById(R.id.btn_chedan);
        mCheDanButton.setOnClickListener(this);
        mJieKuangDateTextView = (TextView) findViewById(R.id.jiekuang_text);
        mKeYongDateTextView = (TextView) findViewById(R.id.keyong_text);
        mKeQuDateTextView = (TextView) findViewById(R.id.kequ_text);
        mZiJinUseDayTextView = (TextView) findViewById(R.id.zijin_use_text);
        findViewById(R.id.zijin_use_layout).setOnClickListener(this);

        mAnnualYieldEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(final Editable editable) {
                // post defers the work to a later pass of the UI queue, after the edit and its
                // listeners return. A yield edit recomputes the real yield and, through it, the
                // amount figures.
                post(new Runnable() {

                    @Override
                    public void run() {
                        String annualYield = editable.toString();
                        setAnnualYieldValue(annualYield);
                    }
                });
            }
        });

        mBorrowMoneyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(final Editable editable) {
                // An amount edit recomputes only the amount figures. formatBorrowMoneyValue still
                // reads the yield box itself.
                post(new Runnable() {
                    @Override
                    public void run() {
                        String borrowMoney = editable.toString();
                        formatBorrowMoneyValue(borrowMoney);
                    }
                });
            }
        });
    }

    /**
     * 初始化主题
     */
    private void initTheme() {
        // Called from each onForeground to reapply colours and drawables from ThemeManager. The
        // amount hint set here depends on mStockInfo's market, so parseRuntimeParam must have run
        // first.
        int color1 = ThemeManager.getColor(getContext(), R.color.text_light_color);
        int color2 = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        int lineColor = ThemeManager.getColor(getContext(), R.color.list_divide_color);
        /** 底背景色 **/
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        /** 输入框 **/
        mAnnualYieldEdit.setHintTextColor(color1);
        mAnnualYieldEdit.setTextColor(color2);
        int hqBgDrawable = ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_input_buy_bg);
        mAnnualYieldEdit.setBackgroundResource(hqBgDrawable);
        int subBgDrawable = ThemeManager.getDrawableRes(getContext(), R.drawable.qiquan_sub_bg);
        mAnnualYieldSubView.setBackgroundResource(subBgDrawable);
        int addBgDrawable = ThemeManager.getDrawableRes(getContext(), R.drawable.qiquan_add_bg);
        mAnnualYieldAddView.setBackgroundResource(addBgDrawable);

        mBorrowMoneyEdit.setHintTextColor(color1);
        mBorrowMoneyEdit.setTextColor(color2);
        mBorrowMoneyEdit.setBackgroundResource(hqBgDrawable);
        mBorrowMoneyEdit.setHint(getBorrowHintString());
        mBorrowSubView.setBackgroundResource(subBgDrawable);
        mBorrowAddView.setBackgroundResource(addBgDrawable);

        /**  左边借入日到期日可取日字体颜色 **/
        mJieKuangDateTextView.setTextColor(ThemeManager.getColor(getContext(), R.color.new_blue));
        mKeYongDateTextView.setTextColor(color1);
        mKeQuDateTextView.setTextColor(color1);
        /** 占用天数、收益与手续费字体颜色 **/
        int zhangdieColor = ThemeManager.getColor(getContext(), R.color.systemsetting_dividercolor_red);
        mZiJinUseDayTextView.setTextColor(zhangdieColor);
        mRealShouYiTextView.setTextColor(zhangdieColor);
        mFactorageTextView.setTextColor(color2);
        mYuQiShouYiTextView.setTextColor(color2);
        mChaXunButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.guozhai_chedan_bg));
        mChaXunButton.setTextColor(ThemeManager.getColor(getContext(), R.color.hangqing_xuangu_peroid_textcolor));
        mCheDanButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.guozhai_chedan_bg));
        mCheDanButton.setTextColor(ThemeManager.getColor(getContext(), R.color.hangqing_xuangu_peroid_textcolor));
        mJieChuButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.red_btn_bg));
        mJieChuButton.setTextColor(ThemeManager.getColor(getContext(), R.color.gzngh_index_head_buttontext));

        mFormatBorrowMoneyTextView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.buy_price_value));

        ImageView rilImageView = (ImageView) findViewById(R.id.zijin_use_img);
        rilImageView.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.rili_img));
        ImageView line4 = (ImageView) findViewById(R.id.line4);
        line4.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.guozhai_xuxian_bg));
        ImageView line5 = (ImageView) findViewById(R.id.line5);
        line5.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.guozhai_xuxian_bg));
        mRealShouYiMathImg.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.info));
        mYuQiShouYiMathImg.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.info));

        TextView shouYiTextView = (TextView) findViewById(R.id.yuqi_shouyilv_tv);
        shouYiTextView.setTextColor(color2);
        TextView realShouYiTextView = (TextView) findViewById(R.id.real_shouyilv_tv);
        realShouYiTextView.setTextColor(color2);
        TextView factorageTextView = (TextView) findViewById(R.id.factorage_tv);
        factorageTextView.setTextColor(color2);

        TextView line0 = (TextView) findViewById(R.id.line0);
        line0.setBackgroundColor(lineColor);

        TextView jieKuanConer = (TextView) findViewById(R.id.jiekuang_text_coner);
        jieKuanConer.setTextColor(ThemeManager.getColor(getContext(), R.color.new_blue));
        jieKuanConer.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.guozhai_blue_stroke_bg));
        TextView keyongConer = (TextView) findViewById(R.id.keyong_text_coner);
        keyongConer.setTextColor(color1);
        keyongConer.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.guozhai_corners_bg));
        TextView kequConer = (TextView) findViewById(R.id.kequ_text_coner);
        kequConer.setTextColor(color1);
        kequConer.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.guozhai_corners_bg));

        TextView line1 = (TextView) findViewById(R.id.line1);
        line1.setBackgroundColor(color1);
        TextView line2 = (TextView) findViewById(R.id.line2);
        line2.setBackgroundColor(color1);

        TextView line3 = (TextView) findViewById(R.id.line3);
        line3.setBackgroundColor(lineColor);
        TextView wuDanTitle = (TextView) findViewById(R.id.wudan_title);
        setNormalTextColor(wuDanTitle);

        mTipTextView = (TextView) findViewById(R.id.zijin_use_tip_tv);
        mTipTextView.setTextColor(color2);
        mCouldBorrowTextView.setTextColor(color2);

        findViewById(R.id.tips_layout).setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.guozhai_red_stroke_bg));
    }

    /**
     * Returns how far the page must scroll up for the option layout to clear the keyboard:
     * keyboard height minus the space from that layout's top to the screen bottom. With a 1920 px
     * screen, the layout top at 1500 and a 600 px keyboard, the offset is 600 - 420 = 180. The
     * first non-zero result is cached.
     */
    private int getContainerMoveY() {
        if (mKeyBoardMoveY != 0) {
            return mKeyBoardMoveY;
        }
        LinearLayout optionLayoout = (LinearLayout) findViewById(R.id.option_layout);
        Rect rect = new Rect();
        optionLayoout.getGlobalVisibleRect(rect);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int height = dm.heightPixels;
        int screenRemain = height - rect.top;
        // Stays -1 when no keyboard exists. That gives a negative offset, which the keyboard
        // listener ignores, and the offset is still cached because it is non-zero.
        int keyBoardHeight = -1;
        if (mSoftKeyboard != null) {
            keyBoardHeight = mSoftKeyboard.getKeyboardHeight();
        }
        if (keyBoardHeight == 0) {
            // 取不到键盘高度时按4行键高估算
            keyBoardHeight = getResources().getDimensionPixelSize(R.dimen.key_height) * 4 + 6;
        }
        mKeyBoardMoveY = keyBoardHeight - screenRemain;
        return mKeyBoardMoveY;
    }

    /**
     * Created by initSoftKeyboard on foreground and set to null in onRemove. showCalendarView
     * calls it directly, so onForeground must have run before the calendar opens.
     */
    private HexinCommonSoftKeyboard mSoftKeyboard;// 软键盘

    /**
     * 初始化键盘
     */
    private void initSoftKeyboard() {
        // Rebuilt when it is missing or its listeners are gone. The yield box is registered with 2
        // and the amount box with 4; the keyboard listener below scrolls only for 4.
        if (mSoftKeyboard == null || !mSoftKeyboard.isListenersExist()) {
            mSoftKeyboard = new HexinCommonSoftKeyboard(getContext());
            HexinCommonSoftKeyboard.HexinEditTextHolder holder = new HexinCommonSoftKeyboard.HexinEditTextHolder(mAnnualYieldEdit, 2);
            mSoftKeyboard.registeEditToKeyboard(holder);
            HexinCommonSoftKeyboard.HexinEditTextHolder holder1 = new HexinCommonSoftKeyboard.HexinEditTextHolder(mBorrowMoneyEdit, 4);
            mSoftKeyboard.registeEditToKeyboard(holder1);
            mSoftKeyboard.registeOnKeyboardListener(mKeyBoardListener);
            HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener mEditAndSoftKeyboardListener = new HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener() {

                @Override
                public boolean onHexinKey(View v, int keyCode, KeyEvent event) {
                    return false;
                }

                @Override
                public void onHexinFocusChange(View v, boolean hasFocus) {

                }

                @Override
                public void onHexinClick(View v) {

                }

                @Override
                public void onHexinImeAction(int actionId, View view) {

                }

                @Override
                public void onHexinSpecialKey(int specialKeyCode, View view, int[] pos) {
                    // Special keys go to handleOnHexinSpecialKeyClickedEvent. onHexinKey returns
                    // false, so ordinary keys are not consumed here.
                    handleOnHexinSpecialKeyClickedEvent(specialKeyCode, view, pos);
                }
            };
            mSoftKeyboard.registeHexinEditAndSoftKeyboardListener(mEditAndSoftKeyboardListener);
            MiddlewareProxy.registeHexinKeyboardToCurrentPage(mSoftKeyboard);
        }
    }

    /**
     * Scrolls the page up by the offset when the type-4 keyboard of the amount box opens, and back
     * by the same offset when it closes. The cached offset keeps the two moves equal.
     */
    private SoftKeyboard.OnKeyboardListener mKeyBoardListener = new SoftKeyboard.OnKeyboardListener() {

        @Override
        public void onKeyBoardShow(int type, View edittext) {
            int moveY = getContainerMoveY();
            if (type == 4 && moveY > 0) {
                scrollBy(getLeft(), moveY);
            }
        }

        @Override
        public void onKeyBoardDismiss(int type, View edittext) {
            int moveY = getContainerMoveY();
            if (type == 4 && moveY > 0) {
                scrollBy(getLeft(), -moveY);
            }
        }
    };

    /**
     * 比例调整监听事件
     */
    private void handleOnHexinSpecialKeyClickedEvent(int spectialCode, View view, int[] location) {
        // Sets the box to a share of mCouldUseMoney using integer division: -60003 gives a
        // quarter, -60002 a third, -60001 half and -60000 all of it. With 300000 lendable, -60003
        // gives 75000 and -60002 gives 100000. Any other code writes 0. The value goes into
        // whichever EditText raised the key.
        if (view instanceof EditText) {
            EditText editText = (EditText) view;
            BigInteger biginteger = BigInteger.valueOf(0);
            BigInteger couldBorrowMoney = mCouldUseMoney;
            switch (spectialCode) {
                case -60003:
                    biginteger = couldBorrowMoney.divide(BigInteger.valueOf(4));
                    break;
                case -60002:
                    biginteger = couldBorrowMoney.divide(BigInteger.valueOf(3));
                    break;
                case -60001:
                    biginteger = couldBorrowMoney.divide(BigInteger.valueOf(2));
                    break;
                case -60000:
                    biginteger = couldBorrowMoney;
                    break;
                default:
                    break;
            }
            editText.setText(biginteger.toString());
        }
    }

    @Override
    public void receive(StuffBaseStruct stuffStruct) {
        // Order and confirm replies arrive as text. Id 3020 opens the two-button confirm dialog.
        // Any other id goes to showAlertDialog with that id, so dismissing the alert refreshes the
        // data whenever the id is non-zero.
        if (stuffStruct instanceof StuffTextStruct) {
            final StuffTextStruct stuffTextStruct = (StuffTextStruct) stuffStruct;
            post(new Runnable() {
                @Override
                public void run() {
                    int id = stuffTextStruct.getId();
                    String text = stuffTextStruct.getContent();
                    String caption = stuffTextStruct.getCaption();
                    if (id == 3020) {
                        showConfirmDialog(caption, text, id);
                    } else {
                        showAlertDialog(null, text, caption, id);
                    }
                }
            });
        }
    }

    /**
     * 发请求
     *
     * @param rate  年化收益率
     * @param money 借出金额
     * @param code  股票代码
     * @param qty   委托数量
     */
    public void request(String rate, String money, String code, String qty) {
        // The arguments arrive as (rate, money, code, qty), but the template takes them as (code,
        // rate, qty, money).
        String currentRequest = String.format(REQUEST_PARAM, code, rate, qty, money);
        MiddlewareProxy.request(2626, 1805, mInstanceId, currentRequest);
    }

    @Override
    public void onClick(View view) {
        // The lend button validates and sends the order. The cancel and query buttons open other
        // pages, and gotoPage adds the query page id as a parameter for the cancel page.
        if (view == mJieChuButton) {
            handleJieChuRequest();
        } else if (view == mCheDanButton) {
            gotoPage(4642);
        } else if (view == mChaXunButton) {
            gotoPage(4643);
        } else if (view == mAnnualYieldSubView) {
            // The yield steppers mark the yield as user-set, so the next refresh keeps it. The
            // amount steppers leave that flag alone.
            hasChangeAnnualYieldValue = true;
            changeAnnualYieldValue(-getAnnualYieldMoneyLevel());
        } else if (view == mAnnualYieldAddView) {
            hasChangeAnnualYieldValue = true;
            changeAnnualYieldValue(getAnnualYieldMoneyLevel());
        } else if (view == mBorrowSubView) {
            changeBorrowMoneyValue(-getBorrowMoneyLevel());
        } else if (view == mBorrowAddView) {
            changeBorrowMoneyValue(getBorrowMoneyLevel());
        } else if (view == mRealShouYiMathImg) {
            showAlertDialog(null, getResources().getString(R.string.guozhai_shouyilv_math), getResources().getString(R.string.notice), 0);
        } else if (view == mYuQiShouYiMathImg) {
            showAlertDialog(null, getContext().getString(R.string.guozhai_yuqishouyilv_math), getResources().getString(R.string.notice), 0);
        } else if (view.getId() == R.id.zijin_use_layout) {
            showCalendarView();
        }
    }

    /**
     * 弹出日历控件
     */
    private void showCalendarView() {
        // Opens only one calendar at a time. The dates come from the last ZiJinUseDateClient
        // reply.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            return;
        }
        mSoftKeyboard.hideSoftKeyboard();
        final String dateFormat = "yyyyMMdd";
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.getDefault());

        // The dates default to now because a parse failure skips the rest of the assignments. If
        // the due date fails to parse, the due and withdrawable dates both stay at now while the
        // borrow date keeps its parsed value.
        Date keQuDate = new Date();// 必须初始化
        Date keYongDate = new Date();
        Date jieKuangDate = new Date();
        Date shouCiJiaoShouDate = null;
        try {
            jieKuangDate = sdf.parse(mJieKuangDate);
            keYongDate = sdf.parse(mKeYongDate);
            keQuDate = sdf.parse(mKeQuDate);
            if (mShouCiJiaoRi != null) {
                shouCiJiaoShouDate = sdf.parse(mShouCiJiaoRi);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        final CalenderView calenderView = createCalenderView(
                jieKuangDate,
                keYongDate, keQuDate, shouCiJiaoShouDate);
        mPopupWindow = new PopupWindow(calenderView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(R.style.PopupAnimationSlide);
        mPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.ggqq_yindao_bg));
        mPopupWindow.showAtLocation((View) findViewById(R.id.inputcontainer), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // The calendar data is cleared however the popup closes: an outside touch, the close view
        // or the header view.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                calenderView.clearData();
            }
        });
    }

    /**
     * 构建日历View
     *
     * @param jieKuangDate       借入日
     * @param keYongDate         到期日
     * @param keQuDate           可取日
     * @param shouCiJiaoShouDate 首次交收日
     * @return 日历View
     */
    private CalenderView createCalenderView(Date jieKuangDate, Date keYongDate,
                                            Date keQuDate, Date shouCiJiaoShouDate) {
        // Inflates a new calendar; both the close area and the header dismiss the popup. The due
        // date goes to setCalendarDate. setZhanDate gets the first-settlement date and
        // mZiJinUseDay only when that date is known.
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        final CalenderView calenderView = (CalenderView) layoutInflater.inflate(R.layout.calendar, null);
        View closeView = calenderView.findViewById(R.id.close_layout);
        closeView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopupWindow();
            }
        });
        View headView = calenderView.findViewById(R.id.head_layout);
        headView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopupWindow();
            }
        });
        calenderView.setCalendarType(1);
        calenderView.setCalendarDate(keYongDate);
        if (shouCiJiaoShouDate != null) {
            calenderView.setZhanDate(shouCiJiaoShouDate, mZiJinUseDay);
        }
        calenderView.show(false, keQuDate, keYongDate, jieKuangDate);
        return calenderView;
    }

    /**
     * 隐藏日历弹框
     */
    private void dismissPopupWindow() {
        // Dismisses the calendar popup and drops it. Does nothing when no calendar is showing.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }

    /**
     * 借出请求
     */
    private void handleJieChuRequest() {
        // Validates both boxes, converts the amount into a quantity for the market, then sends the
        // order. Each failure shows an alert with id 0, whose OK refocuses the bad box without a
        // refresh. Does nothing while mStockInfo is null.
        String rate; // 年化收益率
        String money; // 金额
        String requestMoney;// 需要发送请求的数量
        String promptMsg;
        BigInteger biginteger = BigInteger.valueOf(0);
        if (mStockInfo != null) {
            rate = mAnnualYieldEdit.getText().toString();
            // The yield may be a decimal (isNumerical). The amount must be an integer string
            // (isDigital) because it becomes a BigInteger.
            if (!HexinUtils.isNumerical(rate)) {
                promptMsg = getResources().getString(R.string.guozhai_jiaoyi_nianhuashouye_tip);
                showAlertDialog(mAnnualYieldEdit, promptMsg, null, 0);
                return;
            }
            money = mBorrowMoneyEdit.getText().toString();
            if (!HexinUtils.isDigital(money)) {// 判断是否是整数
                promptMsg = getResources().getString(R.string.guozhai_jiaoyi_shengzheng_jine_tip);
                if (SHANG_ZHENG_GUOZHAI.equals(mStockInfo.mMarket)) {
                    promptMsg = getResources().getString(R.string.guozhai_jiaoyi_shangzheng_jine_tip);
                }
                showAlertDialog(mBorrowMoneyEdit, promptMsg, null, 0);
                return;
            }
            biginteger = new BigInteger(money);
            int n;
            BigInteger requestBigqty;
            // Shanghai: the amount must be a multiple of 100000, and the quantity is amount/1000,
            // so 300000 becomes 300. Every other market takes the Shenzhen branch: a multiple of
            // 1000, and quantity amount/100, so 5000 becomes 50.
            if (SHANG_ZHENG_GUOZHAI.equals(mStockInfo.mMarket)) {
                //上证 借出数量=借出金额/1000 只能输入10万的倍数
                n = biginteger.remainder(BigInteger.valueOf(SHANG_ZHENG_MONEY_LEVEL)).intValue();
                if (n != 0) {
                    showAlertDialog(mBorrowMoneyEdit, getResources().getString(R.string.guozhai_jiaoyi_shangzheng_jine_tip), null, 0);
                    return;
                }
                requestBigqty = biginteger.divide(BigInteger.valueOf(1000));
            } else {
                //深证  借出数量=借出金额/100
                n = biginteger.remainder(BigInteger.valueOf(SHEN_ZHENG_MONEY_LEVEL)).intValue();
                if (n != 0) {
                    showAlertDialog(mBorrowMoneyEdit, getResources().getString(R.string.guozhai_jiaoyi_shengzheng_jine_tip), null, 0);
                    return;
                }
                requestBigqty = biginteger.divide(BigInteger.valueOf(100));
            }
            // 配置了价格时按价格计算数量
            int stockPrice = MiddlewareProxy.getFunctionManager().getProperty("zqhg_rzrq_stock_price", 0);
            if (stockPrice != 0) {
                //金额/价格
                requestBigqty = biginteger.divide(BigInteger.valueOf(stockPrice));
            }
            requestMoney = requestBigqty.toString();
            request(rate, money, mStockInfo.mStockCode, requestMoney);
        }
    }

    /**
     * 弹出alert框
     *
     * @param textid 关闭后获取焦点的输入框
     * @param msg    弹出内容
     */
    private void showAlertDialog(final EditText textid, String msg, String title, final int isFromId) {
        // A null or empty title falls back to the notice string. OK dismisses the dialog and
        // refocuses textid when one is given. On dismiss, id 0 does nothing, id 3006 clears the
        // user-yield flag before refreshing so the server yield is fetched again, and any other id
        // just refreshes.
        String btnStr = getResources().getString(R.string.ok_str);
        if (title == null || "".equals(title)) {
            title = getResources().getString(R.string.notice);
        }
        final Dialog dialog = DialogFactory.getOneBtnDialog(getContext(), title, msg, btnStr);
        View okButton = dialog.findViewById(R.id.ok_btn);
        okButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (textid != null) {
                    textid.requestFocus();
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                if (isFromId == 3006) {
                    hasChangeAnnualYieldValue = false;
                    requestData();
                } else if (isFromId != 0) {
                    requestData();
                }
            }
        });
        dialog.show();
    }

    /**
     * 弹出确认框
     *
     * @param content 弹出内容
     */
    private void showConfirmDialog(String caption, String content, final int id) {
        // Shown only when the content is non-empty. Confirming sends a follow-up request with
        // reqctrl=4626 under the page's id and clears the user-yield flag, so the next refresh
        // loads the server yield again. Cancel only closes the dialog.
        if (content == null || "".equals(content)) {
            return;
        }
        String title = getResources().getString(R.string.guozhai_jiaoyi_ok_confirm);
        String okStr = getResources().getString(R.string.guozhai_jiaoyi_ok_confirm);
        String cancelStr = "取消";
        final Dialog dialog = DialogFactory.getTwoBtnDialog(getContext(), title, content, cancelStr, okStr);
        View okButton = dialog.findViewById(R.id.ok_btn);
        okButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                String requestStr = "reqctrl=4626";
                MiddlewareProxy.request(2618, 1821, mInstanceId, requestStr);
                clearData();
            }
        });
        View cancelButton = dialog.findViewById(R.id.cancel_btn);
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 改变年化收益率 value 要改变的值
     */
    private void changeAnnualYieldValue(float value) {
        // Adds the market step to the current yield, starting from 0 when the box is not numeric,
        // and writes it back with three decimals: 2.500 + 0.005 shows 2.505. A result below 0
        // empties the box. The new text fires the yield watcher, which recomputes the returns.
        if (mStockInfo != null) {
            String annualYield = mAnnualYieldEdit.getText().toString();
            float number = 0;
            if (HexinUtils.isNumerical(annualYield)) {
                number = Float.valueOf(annualYield);
            }
            float resultFloat = number + value;
            if (resultFloat < 0) {
                mAnnualYieldEdit.setText("");
            } else {
                DecimalFormat df = new DecimalFormat("#0.000");
                mAnnualYieldEdit.setText(String.valueOf(df.format(resultFloat)));
            }
        }
    }

    /**
     * 改变借出金额 value
     */
    private void changeBorrowMoneyValue(int value) {
        // Adds the market step to the amount, treating a non-integer box as 0. A result of 0 or
        // less empties the box, so 1000 - 1000 on Shenzhen clears it instead of showing 0.
        if (mStockInfo != null) {
            String borrowMoney = mBorrowMoneyEdit.getText().toString();
            BigInteger money = BigInteger.valueOf(0);
            if (HexinUtils.isDigital(borrowMoney)) {
                money = new BigInteger(borrowMoney);
            }
            money = money.add(BigInteger.valueOf(value));
            if (money.compareTo(BigInteger.valueOf(0)) <= 0) {
                mBorrowMoneyEdit.setText("");
            } else {
                mBorrowMoneyEdit.setText(money.toString());
            }
        }
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        // The right side is a refresh image that calls requestData. The stock name and code go in
        // the middle only when the stock is known, so a title built before parseRuntimeParam has
        // no middle view.
        TitleBarStruct titlestruct = new TitleBarStruct();
        final View buySell = TitleBarViewBuilder.createImageView(getContext(), R.drawable.hk_refresh_img);
        buySell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
            }
        });
        // 中间
        if (mStockInfo != null) {
            View titleContainer = LayoutInflater.from(getContext()).inflate(R.layout.view_weituo_guozhai_jiaoyi_title, null);
            TextView titleTextView = (TextView) titleContainer.findViewById(R.id.navi_title);
            titleTextView.setText(mStockInfo.mStockName);
            titleTextView.setTextColor(ThemeManager.getColor(getContext(), R.color.titlebar_title_color));
            TextView codeTextView = (TextView) titleContainer.findViewById(R.id.al_viewfilpper_text2);
            codeTextView.setText(mStockInfo.mStockCode);
            codeTextView.setTextColor(ThemeManager.getColor(getContext(), R.color.titlebar_title_color));
            titlestruct.setMiddleView(titleContainer);
        }

        // 右侧刷新
        titlestruct.setRightView(buySell);
        return titlestruct;
    }

    /**
     * 切后台
     */
    @Override
    public void onBackground() {
        // Stops the five-level quote's live updates and clears the runtime transfer stock. The
        // page's own clients stay registered.
        if (mStockWDMMVIEW != null) {
            mStockWDMMVIEW.requestStopRealTimeData();
        }
        RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
        if (runtimeDataManager != null) {
            runtimeDataManager.setTransStock(null);
        }
    }

    /**
     * 切前台
     */
    @Override
    public void onForeground() {
        // The order matters: the keyboard must exist before the calendar or keyboard scrolling are
        // used, and the theme sets the market-specific hint. Then the data is requested and the
        // guide may be scheduled.
        initSoftKeyboard();
        initTheme();
        requestData();
        operateIsNeedShowTipWindow();
    }

    /**
     * 操作是否需要显示引导提示框页面
     */
    private void operateIsNeedShowTipWindow() {
        // Schedules the guide 500 ms ahead when it has been shown fewer than two times in total
        // and not yet in this process.
        int showTimes = SPConfig.getIntSPValue(getContext(), "_sp_selfcode_tip", "guozhai_yindao_tip", 0);
        if (showTimes < 2 && !hasShowTips) {
            mHandler.sendEmptyMessageDelayed(HANDLER_SHOW_TIPS, 500);
        }
    }

    /**
     * 增加显示次数
     */
    private void addShowTimes() {
        // Reads, increments and writes back the stored show count. It runs once for each guide
        // that shows without an exception.
        int showTimes = SPConfig.getIntSPValue(getContext(), "_sp_selfcode_tip", "guozhai_yindao_tip", 0);
        showTimes += 1;
        SPConfig.saveIntSPValue(getContext(), "_sp_selfcode_tip", "guozhai_yindao_tip", showTimes);
    }

    /**
     * 弹出提示框
     */
    private void showTipsWindow() {
        // Skips when the guide is already showing. After showing it, this sets the static flag,
        // schedules the auto-dismiss after 2000 ms and bumps the count. Tapping the content
        // cancels the pending dismiss and closes the guide at once. If showing throws, the flag
        // and count are left unchanged.
        if (mTipsWindow != null && mTipsWindow.isShowing()) {
            return;
        }
        try {
            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            RelativeLayout view = (RelativeLayout) layoutInflater.inflate(R.layout.view_guozhai_yindao_tip, null);
            mTipsWindow = new PopupWindow(view, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
            mTipsWindow.showAtLocation(GuoZhaiJiaoYiPage.this, Gravity.CENTER, 0, 0);
            mTipsWindow.setOutsideTouchable(true);
            mTipsWindow.update();
            mTipsWindow.getContentView().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTipsWindow != null) {
                        mHandler.removeMessages(HANDLER_DIS_TIPS);
                        dismissTipsWindow();
                    }
                }
            });
            hasShowTips = true;
            mHandler.sendEmptyMessageDelayed(HANDLER_DIS_TIPS, 2000);
            addShowTimes();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 消失弹框
     */
    private void dismissTipsWindow() {
        // Any exception from dismiss is swallowed. The field is set to null only after a dismiss
        // that did not throw.
        try {
            if (mTipsWindow != null && mTipsWindow.isShowing()) {
                mTipsWindow.dismiss();
                mTipsWindow = null;
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onPageFinishInflate() {
    }

    /**
     * 请求数据
     */
    private void requestData() {
        // Points the five-level view at the stock and refreshes it, then asks for the dates and
        // fees and for the lendable amount. The latest yield is fetched only when the user has not
        // set one.
        if (mStockInfo != null) {
            mStockWDMMVIEW.setStockInfo(mStockInfo);
            mStockWDMMVIEW.request();
            mZiJinUseDateClient.request();
            mCouldBorrowMoneyClient.request();
            if (!hasChangeAnnualYieldValue) {
                mStockInfoClient.request();
            }
        }
    }

    /**
     * 切换到这个画面的时候调用的方法
     */
    @Override
    public void parseRuntimeParam(EQParam param) {
        // Accepts only value types 21 and 1 and casts the value to EQBasicStockInfo. The market is
        // then re-derived from the stock code, replacing whatever the parameter carried.
        if (param != null && (param.getValueType() == 21 || param.getValueType() == 1)) {
            mStockInfo = (EQBasicStockInfo) param.getValue();
            mStockInfo.mMarket = MiddlewareProxy.getStockMarket(mStockInfo.mStockCode);
        }
    }

    @Override
    public int OnNotifyProcess(String data) {
        return 0;
    }

    @Override
    public void request() {
    }

    /**
     * 返回这个画面看是否需要底部操作框
     */
    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem menu) {
        return false;
    }

    @Override
    public void unlock() {
    }

    @Override
    public void lock() {
    }

    /**
     * 画面被销毁的时候调用，释放资源
     */
    @Override
    public void onRemove() {
        // Unregisters the page and each client from QueueManagement and drops the keyboard. If the
        // page returns, initSoftKeyboard builds a new keyboard because the field is null.
        QueueManagement.remove(this);
        mStockWDMMVIEW.onRemove();
        mStockInfoClient.onRemove();
        mZiJinUseDateClient.onRemove();
        mCouldBorrowMoneyClient.onRemove();
        mSoftKeyboard = null;
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void notifySelectPrice(String price) {
        // Picking a quote level counts as a user-set yield, so later refreshes keep it. Setting
        // the text fires the yield watcher.
        hasChangeAnnualYieldValue = true;
        mAnnualYieldEdit.setText(price);
    }

    @Override
    public void notifyUpdateCurrentPrice(double arg0, int arg1) {
    }

    @Override
    public void onComponentContainerBackground() {
    }

    @Override
    public void onComponentContainerForeground() {
    }

    @Override
    public void onComponentContainerRemove() {

    }

    /**
     * 清除数据
     */
    private void clearData() {
        // Resets only the user-yield flag and leaves both boxes unchanged.
        hasChangeAnnualYieldValue = false;
    }

    /**
     * 获取借出金额 档次
     */
    private int getBorrowMoneyLevel() {
        // Step for the amount steppers: 100000 for Shanghai, 1000 for Shenzhen, 0 for any other
        // market.
        int yiQianHint = 0;
        if (mStockInfo != null) {
            if (SHANG_ZHENG_GUOZHAI.equals(mStockInfo.mMarket)) {
                yiQianHint = SHANG_ZHENG_MONEY_LEVEL;
            } else if (SHEN_ZHENG_GUOZHAI.equals(mStockInfo.mMarket)) {
                yiQianHint = SHEN_ZHENG_MONEY_LEVEL;
            }
        }
        return yiQianHint;
    }

    /**
     * 获取收益率 和 年化收益率 档次
     */
    private float getAnnualYieldMoneyLevel() {
        // Step for the yield steppers: 0.005 for Shanghai, 0.001 for Shenzhen, 0 for any other
        // market.
        float level = 0;
        if (mStockInfo != null) {
            if (SHANG_ZHENG_GUOZHAI.equals(mStockInfo.mMarket)) {
                level = SHANG_ZHENG_YIELD_LEVEL;
            } else if (SHEN_ZHENG_GUOZHAI.equals(mStockInfo.mMarket)) {
                level = SHEN_ZHENG_YIELD_LEVEL;
            }
        }
        return level;
    }

    /**
     * 获取借出金额 HintString
     */
    private String getBorrowHintString() {
        // Only Shanghai swaps in its own hint; Shenzhen and unknown markets keep the default.
        String yiQianHint = getResources().getString(R.string.guozhai_jiaoyi_yiqian_hint);
        if (mStockInfo != null) {
            if (SHANG_ZHENG_GUOZHAI.equals(mStockInfo.mMarket)) {
                yiQianHint = getResources().getString(R.string.guozhai_jiaoyi_shiwan_hint);
            }
        }
        return yiQianHint;
    }

    /**
     * 页面跳转，撤单页带上查询页参数
     */
    private void gotoPage(int pageId) {
        EQGotoFrameAction action = new EQGotoFrameAction(1, pageId);
        if (pageId == 4642) {
            action.setParam(new EQGotoParam(5, 4643));
        }
        MiddlewareProxy.executorAction(action);
    }

    /**
     * 资金使用日期
     */
    class ZiJinUseDateClient implements NetWorkClinet {
        /**
         * The day label fills %s with a day count followed by 天. The request sends only the stock
         * code; one StuffCtrlStruct reply carries the fee rate, day counts, dates and rule flag.
         */
        String requestParm = "ctrlcount=1\nctrlid_0=2102\nctrlvalue_0=%s";
        String ziJinUseDayText = "%s天";

        @Override
        public void request() {
            if (mStockInfo != null) {
                String currentRequest = String.format(requestParm, mStockInfo.mStockCode);
                MiddlewareProxy.request(2626, 22439, getInstanceId(), currentRequest);
            }
        }

        @Override
        public void receive(StuffBaseStruct stuffStruct) {
            if (stuffStruct instanceof StuffCtrlStruct) {
                final StuffCtrlStruct ctrlStruct = (StuffCtrlStruct) stuffStruct;
                post(new Runnable() {

                    @Override
                    public void run() {
                        // The fee rate and earning days change only when the reply holds a number;
                        // otherwise the previous values stay.
                        String content = ctrlStruct.getCtrlContent(GUZHAI_YONGJIN_ID);
                        if (content != null && HexinUtils.isNumerical(content)) {
                            mYongJinLiLv = Float.valueOf(content);
                        }
                        content = ctrlStruct.getCtrlContent(GUZHAI_ZIJIN_SHOUYI_DATE_ID);
                        if (content != null && HexinUtils.isDigital(content)) {
                            mZiJinEffectiveDate = Integer.valueOf(content);
                        }

                        // Dates are stored raw for the calendar and shown reformatted. A missing
                        // date is stored as null and leaves its label empty.
                        mKeYongDate = ctrlStruct.getCtrlContent(GUZHAI_KEYONG_DATE_ID);// 可用到期日
                        mKeYongDateTextView.setText(getFormatDateString(mKeYongDate));
                        mKeQuDate = ctrlStruct.getCtrlContent(GUZHAI_KEQU_DATE_ID);// 可取日
                        mKeQuDateTextView.setText(getFormatDateString(mKeQuDate));
                        mJieKuangDate = ctrlStruct.getCtrlContent(GUZHAI_TODAY_ID);// 借款日期
                        mJieKuangDateTextView.setText(getFormatDateString(mJieKuangDate));
                        content = ctrlStruct.getCtrlContent(GUZHAI_ZIJIN_USE_DATE_ID);// 资金使用天数
                        if (content != null && HexinUtils.isDigital(content)) {
                            mZiJinUseDay = Integer.valueOf(content);// 计息天数
                        }

                        // A first-settlement date that HexinUtils.isEmptyOrDoubleline rejects
                        // switches to new rules and is kept for the calendar. Otherwise the page
                        // switches to old rules and mShouCiJiaoRi keeps its earlier value.
                        content = ctrlStruct.getCtrlContent(GUZHAI_SHOUCIJIAOSHOURI_DATE_ID);// 首次交收日
                        if (!HexinUtils.isEmptyOrDoubleline(content)) {
                            isNewRules = true;
                            mShouCiJiaoRi = content;
                        } else {
                            isNewRules = false;
                        }
                        // New rules show occupied days and hide the old-rate switch row. Old rules
                        // show earning days and hide the expected-return formula icon. They reveal
                        // the switch row only when GUZHAI_CAN_SUIT_OLD is exactly "true".
                        if (isNewRules) {
                            mZiJinUseDayTextView.setText(String.format(ziJinUseDayText, mZiJinUseDay));
                            mTipTextView.setText("实际占款天数");
                            findViewById(R.id.year_fit_layout).setVisibility(View.GONE);
                            findViewById(R.id.line4).setVisibility(View.GONE);
                            findViewById(R.id.yuqi_shouyi_math_img).setVisibility(View.VISIBLE);
                        } else {
                            mZiJinUseDayTextView.setText(String.format(ziJinUseDayText, mZiJinEffectiveDate));
                            mTipTextView.setText("资金共占用");
                            content = ctrlStruct.getCtrlContent(GUZHAI_CAN_SUIT_OLD);
                            if (!HexinUtils.isEmptyOrDoubleline(content) && "true".equals(content)) {
                                findViewById(R.id.year_fit_layout).setVisibility(View.VISIBLE);
                                findViewById(R.id.line4).setVisibility(View.VISIBLE);
                            }
                            findViewById(R.id.yuqi_shouyi_math_img).setVisibility(View.GONE);
                        }
                    }
                });
            }
        }

        public void onRemove() {
            QueueManagement.remove(this);
        }

        /**
         * Takes this client's id from QueueManagement. When the queue is full, the exception is
         * printed and 0 is used.
         */
        private int getInstanceId() {
            int instanceid = 0;
            try {
                instanceid = QueueManagement.getId(this);
            } catch (QueueFullException e) {
                e.printStackTrace();
            }
            return instanceid;
        }
    }

    /**
     * Fetches the lendable balance as a table and shows it. It also seeds mCouldUseMoney and the
     * amount box.
     */
    public class CouldBorrowMoneyClient implements NetWorkClinet {
        // The page this client reports to, for its lifted runnable in package unnamed
        public final GuoZhaiJiaoYiPage owner = GuoZhaiJiaoYiPage.this;
        /**
         * The label is 可借出 followed by the amount. showData colours from index 3, just after those
         * three characters.
         */
        private static final String COULD_BORROW_TEXT = "可借出%s";
        private static final int COULD_BORROW_REQUEST = 2012;

        @Override
        public void receive(StuffBaseStruct arg0) {
            if (arg0 instanceof StuffTableStruct) {
                showData((StuffTableStruct) arg0);
            }
        }

        @Override
        public void request() {
            // Asks for the table with reqctrl 2012 under this client's own id. No stock code is
            // sent.
            int reqctrl = COULD_BORROW_REQUEST;
            String requestParm = "reqctrl=" + reqctrl;
            MiddlewareProxy.request(2626, 1807, getInstanceid(), requestParm);
        }

        public void onRemove() {
            QueueManagement.remove(this);
        }

        private int getInstanceid() {
            int instanceid = 0;
            try {
                instanceid = QueueManagement.getId(this);
            } catch (QueueFullException e) {
                e.printStackTrace();
            }
            return instanceid;
        }

        private void showData(StuffTableStruct stuffTableStruct) {
            // Only the first value in the lendable column is used, and only when it is numeric.
            // formatChineseNum is called with isEditTextValue true, so it also rounds
            // mCouldUseMoney and writes it into the amount box.
            final String[] values = stuffTableStruct.getData(WEITUO_COULE_BORROW_MONEY_ID);
            if (values != null && values.length > 0) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (HexinUtils.isNumerical(values[0])) {
                            double money = Double.valueOf(values[0]);
                            String str = String.format(COULD_BORROW_TEXT, formatChineseNum(money, true));
                            getDiffColorTextStr(mCouldBorrowTextView, str, R.color.new_yellow, 3, str.length());
                        }
                    }
                });
            }
        }
    }

    /**
     * 获取最新的历史收益率
     */
    public class StockInfoClient implements NetWorkClinet {
        // The page this client reports to, for its lifted runnable in package unnamed
        public final GuoZhaiJiaoYiPage owner = GuoZhaiJiaoYiPage.this;
        /**
         * Latest-yield request. The stock code fills ctrlvalue_0.
         */
        String requestParam = "reqtype=262144\nctrlcount=1\nctrlid_0=2102\nctrlvalue_0=%s\nreqctrl=4514";

        @Override
        public void request() {
            if (mStockInfo != null) {
                String currentRequest = String.format(requestParam, mStockInfo.mStockCode);
                MiddlewareProxy.request(2626, 1805, getInstanceId(), currentRequest);
            }
        }

        @Override
        public void receive(StuffBaseStruct stuffStruct) {
            if (stuffStruct instanceof StuffCtrlStruct) {
                StuffCtrlStruct ctrlStruct = (StuffCtrlStruct) stuffStruct;
                // The yield control holds newline-separated lines, and the second line is the
                // value. With fewer than two lines nothing changes.
                final String data = ctrlStruct.getCtrlContent(WEITUO_NEW_ANNUALYIELD_ID);
                if (data != null) {
                    final String[] tmp = data.split("\n");
                    if (tmp.length > 1) {
                        post(new Runnable() {

                            @Override
                            public void run() {
                                // Setting the text fires the watcher, which posts a recompute. The
                                // direct call also recomputes straight away.
                                mAnnualYieldEdit.setText(tmp[1]);
                                setAnnualYieldValue(tmp[1]);
                            }
                        });
                    }
                }
            }
        }

        public void onRemove() {
            QueueManagement.remove(this);
        }

        private int getInstanceId() {
            int instanceid = 0;
            try {
                instanceid = QueueManagement.getId(this);
            } catch (QueueFullException e) {
                e.printStackTrace();
            }
            return instanceid;
        }
    }

    /**
     * 获取组件的实例id
     */
    private int getInstance() {
        // Takes an id from QueueManagement for the page itself. When the queue is full, the
        // exception is printed and 0 is used.
        int instanceid = 0;
        try {
            instanceid = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instanceid;
    }

    /**
     * Real yield is annual yield × earning days / occupied days, with three decimals: 3.0 with 1
     * earning day and 3 occupied days gives 1.000%. This needs both counts above 0 and a numeric
     * yield; otherwise both return labels show --. On success it also recomputes the amount
     * figures.
     */
    private void setAnnualYieldValue(String annualYieldText) {
        if (mZiJinEffectiveDate > 0 && mZiJinUseDay > 0 && HexinUtils.isNumerical(annualYieldText)) {
            DecimalFormat df = new DecimalFormat("#0.000");
            float annualYield = Float.valueOf(annualYieldText);
            float real = annualYield * mZiJinEffectiveDate / mZiJinUseDay;
            mRealShouYiTextView.setText(df.format(real) + "%");
            String borrowMoney = mBorrowMoneyEdit.getText().toString();
            formatBorrowMoneyValue(borrowMoney);
        } else {
            mYuQiShouYiTextView.setText("--");
            mRealShouYiTextView.setText("--");
        }
    }

    /**
     * 格式化借出金额
     */
    private void formatBorrowMoneyValue(String borrowMoney) {
        // An integer amount gets its Chinese-unit form. When the yield is numeric and both day
        // counts are known, the fee and expected return are shown and the method returns. Every
        // other case, including a valid amount with no usable yield, falls through and clears the
        // amount label, the expected return and the fee.
        if (HexinUtils.isDigital(borrowMoney)) {
            double money = new BigInteger(borrowMoney).doubleValue();
            mFormatBorrowMoneyTextView.setVisibility(VISIBLE);
            mFormatBorrowMoneyTextView.setText(formatChineseNum(money, false));
            String annualYieldText = mAnnualYieldEdit.getText().toString();
            if (HexinUtils.isNumerical(annualYieldText) && mZiJinUseDay > 0 && mZiJinEffectiveDate > 0) {
                DecimalFormat df = new DecimalFormat("#0.00");
                // Fee is fee rate × amount with two decimals. The coloured span covers everything
                // except the trailing 元.
                String factorage = df.format(mYongJinLiLv * money) + "元";
                getDiffColorTextStr(mFactorageTextView, factorage, R.color.systemsetting_dividercolor_red, 0, factorage.length() - 1);
                //原费率的预期收益
                double yuQiShouYi = (Float.valueOf(annualYieldText) / 100) * money * mZiJinEffectiveDate / getRealYearDate();
                if (isNewRules) {//如果是新费率  计算预期收益即是实际收益
                    yuQiShouYi = (Float.valueOf(annualYieldText) / 100) * money * mZiJinUseDay / getRealYearDate();
                }
                String yuQiShouYiText = df.format(yuQiShouYi) + "元";
                getDiffColorTextStr(mYuQiShouYiTextView, yuQiShouYiText, R.color.systemsetting_dividercolor_red, 0, yuQiShouYiText.length() - 1);
                return;
            }
        }
        mYuQiShouYiTextView.setText("--");
        mFormatBorrowMoneyTextView.setText("");
        mFormatBorrowMoneyTextView.setVisibility(INVISIBLE);
        mFactorageTextView.setText("--");
    }

    /**
     * 格式化可融出余额
     *
     * @param bigFloat        金额
     * @param isEditTextValue 是否同时填充借出金额输入框
     * @return 格式化后的文字
     */
    private String formatChineseNum(double bigFloat, boolean isEditTextValue) {
        // wan is bigFloat/1000 truncated, yi is wan/10, nn is the part below 10000 and qian is the
        // thousands in nn. In display mode (false), 123456 gives 12万3456元, 120000 gives 12万元 and
        // 5600 gives 5600元.
        String form = "0元";
        int wan = (int) (bigFloat / 1000);// 千的个数
        int nn = 0;
        int yi = 0;
        int qian = 0;
        // From 10000 up in fill mode, Shanghai rounds down to whole 100000s, and below 100000 it
        // sets 0 and keeps the label 0元. Other markets round down to whole 1000s. So 123456 gives
        // 10万元 / 100000 for Shanghai and 12万3000元 / 123000 for Shenzhen.
        if (wan >= 10) {
            yi = wan / 10;// 万的个数
            nn = (int) (bigFloat % 10000);// 万以下的零头
            qian = nn / 1000;//几个千
            if (isEditTextValue) {//是否填充editText中的值
                if (SHANG_ZHENG_GUOZHAI.equals(mStockInfo.mMarket)) {
                    if (yi < 10) {
                        mCouldUseMoney = BigInteger.valueOf(0);
                    } else {
                        int shiWan = yi / 10;// 十万的个数
                        form = shiWan + "0万元";
                        mCouldUseMoney = new BigInteger(shiWan + "00000");
                    }
                } else {
                    if (qian > 0) {
                        form = yi + "万" + qian + "000元";
                        mCouldUseMoney = new BigInteger("" + yi + qian + "000");
                    } else {
                        form = yi + "万元";
                        mCouldUseMoney = new BigInteger(yi + "0000");
                    }
                }
            } else {//字符串显示
                if (nn != 0) {
                    form = yi + "万" + nn + "元";
                } else {
                    form = yi + "万元";
                }
            }
        } else {
            // Below 10000 in fill mode, Shenzhen keeps whole thousands (5600 gives 5000元 / 5000),
            // and every other case stays 0元. The amount is parsed back from the label without its
            // trailing 元.
            if (isEditTextValue) {
                // 深证按千取整，不足1000按0处理
                if (SHEN_ZHENG_GUOZHAI.equals(mStockInfo.mMarket) && wan >= 1) {
                    form = wan + "000元";
                }
                mCouldUseMoney = new BigInteger(form.substring(0, form.length() - 1));
            } else {
                form = (int) bigFloat + "元";
            }

        }
        // In fill mode the rounded amount also replaces the amount box text, which fires the
        // amount watcher.
        if (isEditTextValue) {
            mBorrowMoneyEdit.setText(mCouldUseMoney.toString());
        }
        return form;
    }

    /**
     * Turns a yyyyMMdd string into yyyy/MM/dd. Null is returned as null, and an unparsable string
     * is returned unchanged.
     */
    private String getFormatDateString(String dateString) {
        SimpleDateFormat fromDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        SimpleDateFormat toDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        String string = dateString;
        if (dateString == null) {
            return string;
        }
        try {
            string = toDateFormat.format((fromDateFormat.parse(dateString)));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return string;
    }

    /**
     * Colours characters from begin (inclusive) to end (exclusive) with the theme colour colorId
     * and sets the result on the view.
     */
    private void getDiffColorTextStr(TextView targetTextView, String priceStr,
                                     int colorId, int begin, int end) {
        SpannableStringBuilder builder = new SpannableStringBuilder(priceStr);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
                ThemeManager.getColor(getContext(), colorId));
        builder.setSpan(foregroundColorSpan, begin, end,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        targetTextView.setText(builder);
    }

    /**
     * Returns 360 only for Shanghai under old rules; new rules and every other market use 365.
     */
    private int getRealYearDate() {
        if (mStockInfo != null && SHANG_ZHENG_GUOZHAI.equals(mStockInfo.mMarket) && !isNewRules) {//上证国债
            return SHANG_ZHENG_YEAR_DATE;
        } else {
            return 365;
        }
    }

    /**
     * Dark text on the divider colour, applied to the five-level title.
     */
    private void setNormalTextColor(TextView showTextView) {
        showTextView.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        showTextView.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.list_divide_color));
    }


    /**
     * These static accessors give the separate listeners, handler and runnables access to private
     * state.
     */
    public static Handler getHandler(GuoZhaiJiaoYiPage page) {
        return page.mHandler;
    }

    /**
     * Queue id taken in onFinishInflate. It is 0 before that or when the queue was full.
     */
    public static int getInstanceId(GuoZhaiJiaoYiPage page) {
        return page.mInstanceId;
    }

    /**
     * Returns the guide popup, not the calendar. It is null before the first show and after a
     * dismiss.
     */
    public static PopupWindow getPopupView(GuoZhaiJiaoYiPage page) {
        return page.mTipsWindow;
    }

    /** Message 1 of the page's handler: shows the tips window. */
    public static void refreshData(GuoZhaiJiaoYiPage page) {
        page.showTipsWindow();
    }

    /**
     * Leaves mHandler untouched. A pending HANDLER_DIS_TIPS still arrives later and finds no
     * window to close.
     */
    public static void hidePopup(GuoZhaiJiaoYiPage page) {
        page.dismissTipsWindow();
    }

    public static void showSpecialDialog(GuoZhaiJiaoYiPage page, String caption, String content, int id) {
        // Does nothing for empty content, just as showConfirmDialog does.
        page.showConfirmDialog(caption, content, id);
    }

    public static void showResultDialog(GuoZhaiJiaoYiPage page, EditText focusEdit, String content, String title, int id) {
        // id controls the refresh on dismiss: 0 gives none, 3006 clears the user-yield flag first,
        // and any other id refreshes.
        page.showAlertDialog(focusEdit, content, title, id);
    }

    /** Reloads the page data, keeping or (after 3006) dropping a user-entered yield. */
    public static void resetInput(GuoZhaiJiaoYiPage page) {
        // Calls requestData as it is and leaves hasChangeAnnualYieldValue alone. A user-set yield
        // is kept unless setSpecialRequest(page, false) ran first.
        page.requestData();
    }

    public static void setSpecialRequest(GuoZhaiJiaoYiPage page, boolean changed) {
        // Sets the user-yield flag directly. While it is true, requestData does not fetch the
        // server yield.
        page.hasChangeAnnualYieldValue = changed;
    }

    public static void onRequestSent(GuoZhaiJiaoYiPage page) {
        // Resets only the user-yield flag, the same as after a confirmed request.
        page.clearData();
    }

    /** The query button's action: the query page 4643. */
    public static void onQueryClick(GuoZhaiJiaoYiPage page) {
        page.gotoPage(4643);
    }

    public static int getScrollOffset(GuoZhaiJiaoYiPage page) {
        // Computes and caches the keyboard offset on the first non-zero result; later calls return
        // the cached value.
        return page.getContainerMoveY();
    }

    public static void onSoftKey(GuoZhaiJiaoYiPage page, int keyCode, View view, int[] location) {
        // Uses the same quarter, third, half and all mapping of mCouldUseMoney as the
        // soft-keyboard path.
        page.handleOnHexinSpecialKeyClickedEvent(keyCode, view, location);
    }

    public static void onAmountChanged(GuoZhaiJiaoYiPage page, String amount) {
        // Recomputes the fee and expected return from this amount and the yield currently in the
        // box.
        page.formatBorrowMoneyValue(amount);
    }

    public static void onPriceChanged(GuoZhaiJiaoYiPage page, String annualYield) {
        // Recomputes the real yield from this value, then the amount figures from the boxes.
        page.setAnnualYieldValue(annualYield);
    }

    // The lendable-amount label, its number format and colouring, and the yield box, for the
    // lifted runnables of CouldBorrowMoneyClient and StockInfoClient
    public static String formatAmount(GuoZhaiJiaoYiPage page, double money, boolean isEditTextValue) {
        // With isEditTextValue true, this also updates mCouldUseMoney and the amount box, not only
        // the returned text.
        return page.formatChineseNum(money, isEditTextValue);
    }

    public static void setColoredText(GuoZhaiJiaoYiPage page, TextView view, String text, int colorId, int start, int end) {
        // The span end is exclusive. Passing text.length() - 1 leaves the last character in its
        // default colour.
        page.getDiffColorTextStr(view, text, colorId, start, end);
    }

    public static TextView getAmountTipView(GuoZhaiJiaoYiPage page) {
        return page.mCouldBorrowTextView;
    }

    public static EditText getPriceView(GuoZhaiJiaoYiPage page) {
        return page.mAnnualYieldEdit;
    }
}
