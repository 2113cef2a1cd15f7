/*
 * Runs one buy or sale order page for Hong Kong and US stocks. The side is chosen when the view is
 * built, from a styled boolean that defaults to buy. The user picks a stock by typing a code,
 * which searches a web service after a 500 ms pause and falls back to the local stock database, or
 * by tapping the history or holdings list. A pick loads a quote into HkUsStockWDMMView and sends
 * an edit request, and the reply fills in the name, market, lot size, order types and available
 * count. Submitting checks code, price and volume, sends key=value order text and disables the
 * button until a timer, a confirmation dialog or the next foreground enables it again. Server
 * replies pass from receive to MyUIHandler as messages, while the search steps and the button
 * reset run through a second handler, RequestDataHandler.
 */
package com.evtanix.android.weituo.component.hkustrade;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.HXNetworkManager;
import com.evtanix.android.component.Browser;
import com.evtanix.android.component.HkUsStockPriceStepUtil;
import com.evtanix.android.component.StockSearchAutoCompleteTextView;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.view.HXToast;
import com.evtanix.android.view.PositionsAdapter;
import com.evtanix.android.view.SearchLogListAdapter;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.android.view.inputmethod.SoftKeyboard;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.component.ViewFactory;
import com.evtanix.android.weituo.hkustrade.widget.HkUsStockWDMMView;
import com.evtanix.android.weituo.component.hkustrade.yyb.WeituoTitleBuilder;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.common.util.SPHelper;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffInteractStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.database.NewStockListAdapter;
import com.evtanix.plat.android.database.StockListAdapter;
import com.evtanix.util.HexinThreadPool;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.HttpTools;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  港股美股交易类
 */
public class HkUsTransaction extends WeiTuoActionbarFrame implements Component, NetWorkClinet,
        View.OnClickListener, AdapterView.OnItemClickListener,
        StockSearchAutoCompleteTextView.OnHideSoftKeyboardListener
{

    /*--------------------静态私有变量--------------------*/
    /**
     * 保留两位小数格式化
     */
    private static final DecimalFormat retain_two = new DecimalFormat("########.##");

    /**
     * 两位小数格式化
     */
    private static final DecimalFormat doubleFormat = new DecimalFormat("#0.00");

    /**
     * Unit suffix added to the lot hint and to the available count, so a lot value of "100" shows
     * as "每手100股" and a count of 2800 shows with the 可买 or 可卖 prefix before it.
     */
    private static final String strUnit = "股";

    /**
     * 数字正则表达式
     */
    private static final Pattern DIGITAL_PATTERN = Pattern.compile("[1-9]\\d*");

    /**
     * 价格正则表达式1
     */
    private static final Pattern PRICE_PATTERN = Pattern.compile("[0-9]*");

    /**
     * 价格正则表达式2
     */
    private static Pattern PRICE_PATTERN2 = Pattern.compile("[0-9]\\d*\\.\\d{1,4}");

    /**
     * 市价常量
     */
    private static final String SHIJIA = "1";

    /**
     * 限价常量
     */
    private static final String XIANJIA = "2";

    /**
     * 止损常量
     */
    private static final String ZHISHUN = "4";

    /**
     * 香港市场价格保留三位小数
     */
    private static final int Hk_RetainOfDeciaml = 3;

    /**
     * 美股价格大于1保留两位小数
     */
    private static final int Us_RetainOfDeciamlNotLessthanOne = 2;

    /**
     * 美股价格小于1保留三位小数
     */
    private static final int Us_RetainOfDeciamlLessthanOne = 3;

    /**
     * 香港市场价格小数点位数
     */
    private static final int THREE_PRICE_DECIMALS = 3;

    /**
     * 美股市场价格小数点位数
     */
    private static final int TWO_PRICE_DECIMALS = 2;

    /**
     * 美股市场价格小数点位数
     */
    private static final int FOUR_PRICE_DECIMALS = 4;

    /**
     * 请求数据常量
     */
    private static final int HANDLER_REQUEST_DATA = 1;

    /**
     * 显示本地数据库查询结果常量
     */
    private static final int HANDLER_SHOW_CURSOR_DATA = 2;

    /**
     *显示服务器返回的搜索结果常量 
     */
    private static final int HANDLER_SHOW_SERVICE_DATA = 3;

    /**
     * 重置买卖按钮常量,处理防重复提交
     */
    private static final int HANDLER_RESET_BUYORSALE = 4;

    /**
     * 设置代码常量，用于请求询价数据刷新可买数界面
     */
    private static final int HANDLER_SET_EDIT_CODE = 3;

    /**
     * 输入错误提示常量
     */
    private static final int HANDLER_EDIT_ERRO = 4;

    /**
     * 未登录提示常量
     */
    private static final int HANDLER_LOGIN_FIRST = 5;

    /**
     * 从列表选择股票
     */
    private static final int HANDLER_SET_EDIT_CODE_FROM_LIST = 6;

    /**
     * 请求整个界面数据常量
     */
    private static final int HANDLER_CTRL_UPDATE = 1;

    /**
     * 界面文本数据常量
     */
    private static final int HANDLER_TEXT_UPDATE = 2;

    /**
     * 自动补全常量
     */
    private static final int HANDLER_AUTO_SEARCH = 8;

    /**
     * 顶层界面提示常量
     */
    private static final int HANDLER_SHOW_ALERTDIALOG = 9;

    /**
     * 特殊弹框常量
     */
    private static final int HANDLER_SHOW_SPECIALDIALOG = 10;

    /**
     * 收到确认成功提示处理常量
     */
    private static final int HANDLER_SHOW_ALERTOK = 11;

    /**
     * 表格数据更新常量
     */
    private static final int HANDLER_TABLE_UPDATE = 7;

    /**
     * 交易类型为买入常量
     */
    private static final String BUY_CONFIRM_TYPE = "确认买入";

    /**
     * 交易类型为卖出常量
     */
    private static final String SALE_CONFIRM_TYPE = "确认卖出";

    /**
     * 特殊弹框显示请求页面
     */
    private static final int TUISHI_CONFRIM_PAGEID = 1835;

    /**
     * 特殊弹框文本ID
     */
    private static final int TUISHI_BACK_TEXT_ID = 3047;

    /**
     * 特殊弹框显示请求类型
     */
    private static final int INTERACT_CONFRIM_PAGEID = 1837;

    /**
     * 特殊弹框文本ID
     */
    private static final int INTERACT_DIALOG_TEXT_ID = 3049;

    /**
     * 输入框无改变状态
     */
    private static final int NORMAL = 0;

    /**
     * 显示网页常量
     */
    private static final int WEBVIEW = 1;
    
    /**
     * 网络成功返回码
     */
    private static final int RESPONSE_CODE = 200;
    
    /**
     * 查询等待时间
     */
    private static final int QUICK_INPUT_SPACE = 500;
    
    /**
     * utf编码方式
     */
    private static final String UTF = "utf-8";
    
    /**
     * gbk编码方式
     */
    private static final String GBK = "gbk";
    
    /**
     * RESET_BUYORSALE_BUTTON_TIME按钮取消时的时间（5S）
     */
    private static final int RESET_BUYORSALE_BUTTON_TIME = 5 * 1000;
    
    /**
     * 前缀数组
     */
    private static final String[] BUY_OR_SALE_PREFIX = new String[] { "可买", "可卖" };

    /**
     * 港股限价类委托方式
     */
    private static final String[] GGXIANJIA = { "L", "E", "S", "I", "A" };

    
    
    /**
     * Slide-out animation loaded in initAttribute and played by hiddenListView on the search
     * panel; its listener is replaced on each play, so the panel is set GONE only when that play
     * ends.
     */
    private Animation hiddenAnimation;

    /*--------------------私有非静态变量--------------------*/
    /**
     * 当前买卖跳转框
     */
    private EditText autoStockCode;

    /**
     * 股票名称框
     */
    private TextView stockName;

    /**
     * 股票代码框
     */
    private TextView stockCode;

    /**
     * 市场图标区
     */
    private ImageView marketView;

    /**
     * 显示买一卖一等信息控件
     */
    private HkUsStockWDMMView stockYDMMView;

    /**
     * 交易类型标签
     */
    private TextView content_style_label;

    /**
     * 交易类型显示内容,用于单独显示
     */
    private TextView content_style_content;

    /**
     * 向左箭头
     */
    private TextView content_style_left;

    /**
     * 向右箭头
     */
    private TextView content_style_right;

    /**
     * 价格label
     */
    private TextView content_price_label;

    /**
     * 市价时显示的标签
     */
    private TextView content_realdata_label;

    /**
     * 止损提示
     */
    private TextView content_zhishun_tip;

    /**
     * 价格减按钮
     */
    private TextView content_price_sub;

    /**
     * 价格加按钮
     */
    private TextView content_price_add;

    /**
     * 价格内容
     */
    private EditText content_price_content;

    /**
     * 交易数量label
     */
    private TextView content_stockvolumn_label;

    /**
     * 可买可卖数
     */
    private TextView content_stockvolumn_oneHand;

    /**
     * 股票数量内容
     */
    private EditText content_stockvolumn_content;

    /**
     * 股票代码label
     */
    private TextView content_code_label;

    /**
     * 当前股票对买卖不支持标签
     */
    private TextView content_notsupport;

    /**
     * 美股交易,切换美股账号标签
     */
    private TextView content_switch_account;
    
    /**
     * 代码框父布局
     */
    private View jiaoyistocklayout;

    /**
     * 交易数量布局
     */
    private View jiaolilayout;

    /**
     * Input row themed in initTheme with button_jiaoyistock_background, like jiaolilayout and
     * jiaoyistocklayout.
     */
    private View xiajialayout;

    /**
     * Input row themed in initTheme with the same background as the other input rows.
     */
    private View weituozlayout;

    /**
     * 买入按钮
     */
    private Button buyOrSaleButton;

    /**
     * 当前委托方式索引
     */
    private int mCurrentStyleIndex;

    /**
     * 当前是否处于买入界面,默认为买入界面
     */
    private boolean isBuyState;

    /**
     * 股票搜索栏
     */
    private LinearLayout mStockSearchLinearLayout;

    /**
     * 股票搜索列表
     */
    private ListView mStockListView;

    /**
     * 搜索历史或持仓的listview
     */
    private ListView listView;

    /**
     * 用于listview底部
     */
    private LinearLayout mFooterLayout;

    /**
     *  用于清除交易记录 
     */
    private Button mDelHistoryBtn;
    /**
     * 股票适配器
     */
    private StockListAdapter stockListAdapter;

    /**
     * 搜索历史适配器
     */
    private SearchLogListAdapter searchLogListAdapter;

    /**
     * 持仓适配器
     */
    private PositionsAdapter positionsAdapter;
    
    /**
     * 回调handler
     */
    private MyUIHandler handler;

    /**
     * 搜索请求序号
     */
    private int mReqPackageId = 1;

    /**
     * 该页面参数类
     */
    private EQBasicStockInfo stockInfo = null;

    /**
     * 页面在前后台的标识
     */
    private boolean isInBackground = false;

    /**
     * 输入区域容器
     */
    private View inputContainer = null;
    
    /**
     * request url error
     */
    private boolean mIsConnectFalse = false;
    
    /**
     * 搜索列表是否可见
     */
    private boolean mIsSearchViewVisisble = false;
    
    /* 输入错误提示数据 */
    class TextStruct
    {
        /**
         * Chooses the field createErroDialog focuses after OK: 0 focuses none, 1 the price box, 2
         * the volume box; checkStockcode sets 0 for a bad code, 1 for a price error and 2 for a
         * volume error.
         */
        private int textId;

        /**
         * Message shown in the error dialog, taken from string resources by checkStockcode or by
         * onClick.
         */
        private String textContent;
    }

    /**
     * 可买数
     */
    private String strMaxVol;

    /**
     * Lot size from control 4001 of the last edit reply; updateViewData turns it into the volume
     * hint, and updateStockCountsByPrice rounds US buy counts down to whole lots of it.
     */
    private String strOneHandValue;

    /**
     * Market code from control 2167, second line kept when there are two; it selects HK or US
     * price steps, decimals and the market icon, and it is sent as stocktype in edit and order
     * requests.
     */
    private String strScdm;

    /**
     * Name from control 2103 of the edit reply; updateViewData prefers it over the name held in
     * stockInfo.
     */
    private String strStockName;

    /**
     * Code from control 2102, shown in the stockCode view; getRequestStock reads that view, so an
     * order carries the code from the server reply rather than the text typed in the code box.
     */
    private String strStockCode;

    /**
     * 当前编辑的code
     */
    private String mCurrentEditString;
    
    /**
     * 可交易数量
     */
    private long limitCount = 0L;

    /**
     * 软键盘
     */
    private HexinCommonSoftKeyboard mSoftKeyboard;
    
    /**
     * Adapter for web search results; mStockListView switches between it and stockListAdapter
     * depending on which source answered, and handleOnImeActionEvent and onItemClick test the
     * current adapter's type before reading codes.
     */
    private NewStockListAdapter mNewStockListAdapter;
    /**
     * 刷新按钮
     */
    private ImageView mRefreshBtn;
    
    /**
     * Title-bar container found by tag 3000; a tap on it restarts the refresh spin and sends the
     * edit request again.
     */
    private RelativeLayout mRefreshContainer;
    
    /**
     * Spin animation from WeituoTitleBuilder, played on mRefreshBtn while a refresh is pending and
     * cleared by clearRefreshAnimation when any reply arrives.
     */
    private RotateAnimation mRefreshAnimation;

    /**
     * 初始化界面控件
     */
    private void initView()
    {
        // Only looks views up; it must run before initAttribute, which attaches listeners and
        // adapters to these fields.
        content_code_label = (TextView) this.findViewById(R.id.label_jygp);
        autoStockCode = (EditText) this.findViewById(R.id.auto_stockcode);
        mStockSearchLinearLayout = (LinearLayout) this.findViewById(R.id.stock_search);
        mStockListView = (ListView) this.findViewById(R.id.stock_search_list);
        listView = (ListView) this.findViewById(R.id.listView);
        // The footer is inflated against listView without attaching it; initAttribute adds it to
        // the list only in buy state, where it holds the button that clears search history.
        mFooterLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_delete_stock_history_layout, listView, false);
        mDelHistoryBtn = (Button) mFooterLayout.findViewById(R.id.delete_stock_history_btn);
        
        stockName = (TextView) this.findViewById(R.id.stockname);
        stockCode = (TextView) this.findViewById(R.id.stockcode);

        marketView = (ImageView) this.findViewById(R.id.marketview);
        stockYDMMView = (HkUsStockWDMMView) this.findViewById(R.id.one_buy_sale);
        content_style_label = (TextView) this.findViewById(R.id.label_wtfs);

        content_style_left = (TextView) this.findViewById(R.id.content_style_left);
        content_style_right = (TextView) this.findViewById(R.id.content_style_right);
        content_style_content = (TextView) this.findViewById(R.id.contentstyle);

        content_price_label = (TextView) this.findViewById(R.id.label_xjjg);
        content_price_sub = (TextView) this.findViewById(R.id.content_price_sub);
        content_price_add = (TextView) this.findViewById(R.id.content_price_add);
        content_price_content = (EditText) this.findViewById(R.id.stockprice);

        content_realdata_label = (TextView) this.findViewById(R.id.label_realdata);
        content_zhishun_tip = (TextView) this.findViewById(R.id.label_zstip);

        inputContainer = this.findViewById(R.id.inputcontainer);
        content_stockvolumn_label = (TextView) this.findViewById(R.id.label_jysl);
        content_stockvolumn_oneHand = (TextView) this.findViewById(R.id.couldbuy);
        // 买状态时不显示可买手数,只有卖状态时才显示可卖数
        if (isBuyState)
        {
            // isBuyState already holds the side here, because init ran in the constructor before
            // inflation finished.
            content_stockvolumn_oneHand.setVisibility(View.GONE);
        }
        content_stockvolumn_content = (EditText) this.findViewById(R.id.stockvolume);

        content_notsupport = (TextView) this.findViewById(R.id.nosupporttip);
        content_switch_account = (TextView) this.findViewById(R.id.switchusaccount);

        buyOrSaleButton = (Button) this.findViewById(R.id.btn_transaction);
        jiaolilayout = this.findViewById(R.id.jiaoyicountlayout);
        xiajialayout = this.findViewById(R.id.xiajialayout);
        weituozlayout = this.findViewById(R.id.weituozlayout);
        jiaoyistocklayout = this.findViewById(R.id.content_stock);
    }

    /**
     *  初始化控件属性
     */
    private void initAttribute()
    {
        // MyUIHandler is created on the thread running onFinishInflate, so messages that receive
        // posts are handled on that thread's looper.
        handler = new MyUIHandler();
        mNewStockListAdapter = new NewStockListAdapter(getContext());
        // 选股查询监听
        autoStockCode.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void afterTextChanged(Editable s)
            {
                // Text written while the search view is collapsed, for example a code set after a
                // list pick, is ignored and starts no search.
                if(!mIsSearchViewVisisble) {
                    return;
                }
                mCurrentEditString = s.toString();
                // Each keystroke cancels the pending search, so typing "007" quickly sends one
                // request, 500 ms after the last key, carrying the whole text.
                mHandler.removeMessages(HANDLER_REQUEST_DATA);
                if (mCurrentEditString.length() > 0)
                {
                    mStockSearchLinearLayout.setVisibility(View.INVISIBLE);
                    mStockListView.setVisibility(View.VISIBLE);
                    Message msg = new Message();
                    msg.what = HANDLER_REQUEST_DATA;
                    msg.obj = mCurrentEditString;
                    mHandler.sendMessageDelayed(msg, QUICK_INPUT_SPACE);
                }
                else
                {
                    // An emptied box hides the results and shows the history or holdings panel
                    // again; in buy state the clear-history footer shows only while the history
                    // has entries.
                    mStockListView.setVisibility(View.GONE);
                    if (isBuyState && searchLogListAdapter != null && searchLogListAdapter.getCount() > 0)
                    {
                        mFooterLayout.setVisibility(View.VISIBLE);
                    }
                    else if (isBuyState)
                    {
                        mFooterLayout.setVisibility(View.GONE);
                    }
                    mStockSearchLinearLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }
        });
        // 股票搜索适配器
        stockListAdapter = new StockListAdapter(getContext(), null, true);
        // Toasts stay off until stretchAET turns them on for search mode.
        stockListAdapter.setShowTost(false);
        stockListAdapter.setKeyboardListener(this);
        mStockListView.setOnItemClickListener(this);
        mStockListView.setDividerHeight(1);
        content_stockvolumn_content.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        // Scrolling the history or holdings list hides the custom keyboard; returning false leaves
        // the touch to the list, so it still scrolls.
        listView.setOnTouchListener(new OnTouchListener()
        {
           @Override
           public boolean onTouch(View v, MotionEvent event)
           {
              int event_code = event.getAction();
              if ((listView == v) && (MotionEvent.ACTION_MOVE == event_code) && (mSoftKeyboard != null))
              {
                 // 隐藏键盘
                 mSoftKeyboard.hideSoftKeyboard();
              }
              return false;
           }
        });
        listView.setDividerHeight(1);
        // 获取搜索历史Cursor
        Cursor cursor = getSearchLogCursor();
        // The history adapter is built in both states, but only buy state shows it; sale state
        // sets positionsAdapter instead, which holdings table replies fill.
        searchLogListAdapter = new SearchLogListAdapter(getContext(), cursor);
        
        mDelHistoryBtn.setOnClickListener(this);
        
        if (isBuyState)
        {
            // With no history the whole panel and the footer start hidden in buy state.
            if (searchLogListAdapter.getCount() <= 0)
            {
                mStockSearchLinearLayout.setVisibility(View.GONE);
                mFooterLayout.setVisibility(View.GONE);
            }
            else
            {
                mFooterLayout.setVisibility(View.VISIBLE);
            }
            listView.addFooterView(mFooterLayout);
            listView.setAdapter(searchLogListAdapter);
        }
        else
        {
            positionsAdapter = new PositionsAdapter(getContext());
            listView.setAdapter(positionsAdapter);

        }
        // 价格输入监听
        content_price_content.addTextChangedListener(mPriceWatch);
    
        // Loaded once here and reused by each hiddenListView call.
        hiddenAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.push_left_out);
        
        // 价格减
        content_price_sub.setOnClickListener(this);
        // 价格加
        content_price_add.setOnClickListener(this);

        // 买/卖按钮
        buyOrSaleButton.setOnClickListener(this);
    }
    
    /**
     * Fetches a fresh search-log cursor from the middleware on each call; saveCodeToSeachLog and
     * notifyByCodeFocus put it into the history adapter.
     */
    public Cursor getSearchLogCursor(){
       return MiddlewareProxy.querySearchLog(10);
     }
    /**
     * Last price step used by the price buttons; onClick also derives the number of shown decimals
     * from it through getDecimalFormat.
     */
    private double subValue;

    /*-------------------重写接口实现方法------------------*/
    public HkUsTransaction(Context context)
    {
        // Built with only a context, init is not run, so isBuyState keeps its default false and
        // the page works in sale mode.
        super(context);
    }

    public HkUsTransaction(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context, attrs);
    }

    public HkUsTransaction(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Reads the side from the first attribute of the Transaction styleable, defaulting to buy when
     * the layout omits it; the typed array is recycled right after the read.
     */
    public void init(Context context, AttributeSet attrs)
    {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Transaction);
        isBuyState = a.getBoolean(0, true);
        a.recycle();
    }
    
    @Override
    protected void onFinishInflate()
    {
        // Child views exist only after inflation, so view lookup and listener setup happen here
        // rather than in the constructor.
        super.onFinishInflate();
        initView();
        initAttribute();
    }

    @Override
    public void onPageFinishInflate()
    {

    }

    /**
     * Called from mPriceWatch.onTextChanged with the text from before the edit; it reverts an edit
     * that leaves more than digitM decimals. With digitM 3 and new text "1.2345", pointPosition is
     * 1 and len is 6, so rightCount is 4 and the box goes back to the old text with the cursor at
     * begin; text without a point is left as it is.
     */
    public void modifyPriceManual(int begin, int pointPosition, int len, int digitM, TextWatcher pricee, String temp)
    {
        /* 非法字符 */
        if (pointPosition < 0)
        {
            return;
        }
        int rightCount = len - (pointPosition + 1);
        /* 小数位数超出时恢复为修改前的内容 */
        if (!(rightCount <= digitM))
        {
            // The watcher is removed around setText so that restoring the old text does not call
            // onTextChanged again and recurse.
            content_price_content.removeTextChangedListener(pricee);
            int begin_tmp = pointPosition + digitM + 1;
            content_price_content.setText(temp);
            content_price_content.setSelection(begin);
            content_price_content.addTextChangedListener(pricee);
        }
    }

    @Override
    public TitleBarStruct getTitleStruct()
    {
        TitleBarStruct titleStruct = null;
        WeituoTitleBuilder builder = new WeituoTitleBuilder();
        titleStruct = builder.buildStructWithRefreshBtn(getContext());
        // Views are found by the tags WeituoTitleBuilder assigns: 3000 for the tap target and,
        // below, 3001 for the spinning image.
        mRefreshContainer = (RelativeLayout)titleStruct.getRightView().findViewWithTag(3000);
        mRefreshContainer.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //点击后立即取消动画，然后再播放
                mRefreshBtn.clearAnimation();
                // The spin starts only when a network is available, but refurbish runs in both
                // cases; receive stops the spin when any reply comes back.
                if(HXNetworkManager.isAvaliable())
                {
                    mRefreshBtn.startAnimation(mRefreshAnimation);
                }
                refurbish();
            }
        });
        mRefreshBtn = (ImageView)titleStruct.getRightView().findViewWithTag(3001);
        mRefreshAnimation = builder.getRefreshAnimation();
        return titleStruct;
    }

    
    /**
     * Sends the edit request for the typed code again, using the buy or the sale ids;
     * getRequestEdit returns null for an empty code, and then nothing is sent.
     */
    private void refurbish()
    {
        if (isBuyState)
        {
            requestBuyEdit();
        }
        else
        {
            requestSaleEdit();
        }
    }

    @Override
    public void onBackground()
    {
        // Control replies that arrive while this flag is set are dropped in receive.
        isInBackground = true;
        // 处于后台时隐藏搜索状态
        setCtrlVisibility(false);
        // 处于后台时隐藏搜索窗口
        if (mStockSearchLinearLayout.getVisibility() == View.VISIBLE)
        {
            mStockSearchLinearLayout.setVisibility(View.GONE);
        }
        // Passing false keeps stockListAdapter open for the return; only the history adapter is
        // closed and set to null, and notifyByCodeFocus builds a new one when the code box is used
        // again.
        closeSqlite(false);
        // Stops the quote stream while the page is hidden.
        stockYDMMView.requestStopRealTimeData();
    }

    @Override
    public void onForeground()
    {
        // Theme first, then the three adapters subscribe to self-stock changes; the view state is
        // reset, the keyboard is built again if needed, and the order button is made clickable, so
        // a submit still pending when the page left does not keep it disabled.
        initTheme();
        MiddlewareProxy.addSelfStockChangeListener(searchLogListAdapter);
        MiddlewareProxy.addSelfStockChangeListener(stockListAdapter);
        MiddlewareProxy.addSelfStockChangeListener(mNewStockListAdapter);
        isInBackground = false;
        // 恢复页面控件可见性
        initStockTypeView();
        if (stockListAdapter != null)
        {
            stockListAdapter.setShowTost(false);
        }
        hiddenListView();
        clearFocus();
        initSoftKeyBoard();
        buyOrSaleButton.setClickable(true);
    }

    /**
     * 初始化股票类型界面
     */
    private void initStockTypeView()
    {
        // Only the unsupported-stock tip is reset here.
        content_notsupport.setVisibility(View.GONE);
    }

    /**
     * Runs on every onForeground, so a theme change made while the page was away is applied on
     * return.
     */
    private void initTheme()
    {
        // the price and quantity boxes and the holdings tip stand on grounds with no night look: dark text in both themes
        int textcolor = ThemeManager.getColor(getContext(), R.color.text_light_color);
        int hintcolor = ThemeManager.getColor(getContext(), R.color.text_light_color);
        content_style_content.setTextColor(ThemeManager.getColor(getContext(), R.color.xianjiadan_newfont));
        // Buy and sale differ in the order-type background, the arrows, the input borders and the
        // order button; the price step buttons use the buy drawables in both branches.
        if (isBuyState)
        {
            content_style_content.setBackgroundColor(ThemeManager.getColor(getContext(),
                    R.color.xianjiadan_background_buy));
            // 价格减背景
            content_price_sub.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                    R.drawable.weituo_buy_subbutton));
            // 价格加背景
            content_price_add.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                    R.drawable.weituo_buy_addbutton));
            content_price_content.setBackgroundResource(ThemeManager.getDrawableRes(
                    getContext(), R.drawable.weituo_buy_border));
            content_stockvolumn_content.setBackgroundResource(ThemeManager.getDrawableRes(
                    getContext(), R.drawable.weituo_buy_border));
            buyOrSaleButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                    R.drawable.weituo_hkustrade_buy));
            // 向左箭头背景
            content_style_left.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                    R.drawable.jiaoyi_buy_minus_pic));
            // 向右箭头背景
            content_style_right.setBackgroundResource(ThemeManager.getDrawableRes(
                    getContext(), R.drawable.jiaoyi_buy_plus_pic));

        }
        else
        {
            content_style_content.setBackgroundColor(ThemeManager.getColor(getContext(),
                    R.color.xianjiadan_background_sale));
            // 向左箭头背景
            content_style_left.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                    R.drawable.weituo_leftdirectionbutton));
            // 向右箭头背景
            content_style_right.setBackgroundResource(ThemeManager.getDrawableRes(
                    getContext(), R.drawable.weituo_rightdirectionbutton));
            // 价格减背景
            content_price_sub.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                    R.drawable.weituo_buy_subbutton));
            // 价格加背景
            content_price_add.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                    R.drawable.weituo_buy_addbutton));
            // 价格框背景
            content_price_content.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                    R.drawable.weituo_sale_border));
            // 数量框背景
            content_stockvolumn_content.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 
                    R.drawable.weituo_sale_border));
            buyOrSaleButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                    R.drawable.weituo_hkustrade_sale));
        }

        // the holdings list's rows write textblack (#000000 in both themes): the panel stays light at night (global_bg's #1C1C1E read 1.2:1)
        mStockSearchLinearLayout.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.apply_item_bg));
        // The holdings tip is looked up on each theme pass rather than kept in a field.
        TextView holdStocks = (TextView) this.findViewById(R.id.tip);
        holdStocks.setTextColor(textcolor);
        holdStocks.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.apply_item_bg));

        listView.setDivider(new ColorDrawable(ThemeManager.getColor(getContext(),
                R.color.list_divide_color)));
        listView.setDividerHeight(1);
        listView.setSelector(ThemeManager.getDrawableRes(getContext(),
                R.drawable.list_item_pressed_bg));

        mStockListView.setDivider(new ColorDrawable(ThemeManager.getColor(getContext(), R.color.list_divide_color)));
        mStockListView.setSelector(ThemeManager.getDrawableRes(getContext(), R.drawable.list_item_pressed_bg));
        
        content_stockvolumn_label.setTextColor(ThemeManager.getColor(getContext(),
                R.color.dayfont));
        content_price_label.setTextColor(ThemeManager.getColor(getContext(), R.color.dayfont));
        content_code_label.setTextColor(ThemeManager.getColor(getContext(), R.color.dayfont));
        content_style_label.setTextColor(ThemeManager.getColor(getContext(), R.color.dayfont));
        stockName
                .setTextColor(ThemeManager.getColor(getContext(), R.color.dayfont));
        content_stockvolumn_content.setHintTextColor(ThemeManager.getColor(getContext(), R.color.dayhintfont));
        content_notsupport.setTextColor(ThemeManager.getColor(getContext(),
                R.color.label_zstipcolor));
        content_switch_account.setTextColor(ThemeManager.getColor(getContext(),
                R.color.switchchusaccountcolor));
        content_zhishun_tip.setTextColor(ThemeManager.getColor(getContext(),
                R.color.label_zstipcolor));
        content_realdata_label.setTextColor(ThemeManager.getColor(getContext(), R.color.xianjiadan_font));
        content_realdata_label.setBackgroundColor(ThemeManager.getColor(getContext(),
                R.color.xianjiadan_background));
        this.setBackgroundResource(ThemeManager.getDrawableRes(
                getContext(), R.drawable.button_zhong_buyorsalelayout));

        jiaolilayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                R.drawable.button_jiaoyistock_background));
        xiajialayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                R.drawable.button_jiaoyistock_background));
        weituozlayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
               R.drawable.button_jiaoyistock_background));
        jiaoyistocklayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
        R.drawable.button_jiaoyistock_background));
        
        // Hint and text colors come from the same light-theme color set at the top of this method.
        autoStockCode.setHintTextColor(hintcolor);
        content_price_content.setHintTextColor(hintcolor);
        content_price_content.setTextColor(textcolor);
        content_stockvolumn_content.setHintTextColor(hintcolor);
        content_stockvolumn_content.setTextColor(textcolor);
    }

    @Override
    public void onRemove()
    {
        // Mirrors the listener registration in onForeground.
        MiddlewareProxy.removeSelfStockChangeListener(searchLogListAdapter);
        MiddlewareProxy.removeSelfStockChangeListener(stockListAdapter);
        MiddlewareProxy.removeSelfStockChangeListener(mNewStockListAdapter);
        if(mNewStockListAdapter != null){
            mNewStockListAdapter.setKeyboardListener(null);
        }
        mSoftKeyboard = null;
        // Passing true also closes the stock search adapter and sets it to null, as the page is
        // going away.
        closeSqlite(true);
        if (stockYDMMView != null)
        {
            stockYDMMView.onRemove();
        }
        // Frees this page's id in QueueManagement, the id getInstanceId attaches to every request.
        QueueManagement.remove(this);
        // Both handlers are cleared, so a pending delayed search or the button reset cannot run
        // after removal.
        handler.removeCallbacksAndMessages(null);
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void lock()
    {

    }

    @Override
    public void unlock()
    {

    }

    @Override
    public int OnNotifyProcess(String tabal)
    {
        return 0;
    }

    @Override
    public void onActivity()
    {

    }

    @Override
    public void parseRuntimeParam(EQParam obj)
    {
        // Only an EQBasicStockInfo value is kept; request() then uses its code to load the quote
        // and the edit data.
        if (obj != null)
        {
            Object param = obj.getValue();
            if (param instanceof EQBasicStockInfo)
            {
                stockInfo = (EQBasicStockInfo) param;
            }

        }
    }
    
    /**
     * Sorts each reply by type and forwards it to MyUIHandler; parsing and view work happen in its
     * handleMessage.
     */
    @Override
    public void receive(StuffBaseStruct inStruct)
    {
        // Any reply stops the refresh spin; the clearing is posted through the view.
        clearRefreshAnimation();
        if (inStruct instanceof StuffCtrlStruct)
        {
            // Control replies are dropped in the background so the form is not refilled while
            // hidden; text, table and interact replies are still forwarded.
            if (isInBackground)
            {
                return;
            }
            StuffCtrlStruct struct = (StuffCtrlStruct) inStruct;
            Message message = new Message();
            message.what = HANDLER_CTRL_UPDATE;
            message.obj = struct;
            if (handler != null)
            {
                handler.sendMessage(message);
            }
        }
        else if (inStruct instanceof StuffTextStruct)
        {
            StuffTextStruct struct = (StuffTextStruct) inStruct;
            int textId = struct.getId();
            Message message = new Message();
            // Text ids 3004 and 3006 go to showAlert, 3047 to the risk dialog, and all others to
            // createDialog, which treats 3016 and 3020 as order confirmations.
            if (textId == 3004 || textId == 3006)
            {
                message.what = HANDLER_SHOW_ALERTOK;
                message.obj = struct;
                if (handler != null)
                {
                    handler.sendMessage(message);
                }
            }
            else if (textId == TUISHI_BACK_TEXT_ID)
            {

                // 显示风险提示弹框
                message.what = HANDLER_SHOW_ALERTDIALOG;
                message.obj = struct;
                if (handler != null)
                {
                    handler.sendMessage(message);
                }

            }
            else
            {
                message.what = HANDLER_TEXT_UPDATE;
                message.obj = struct;
                if (handler != null)
                {
                    handler.sendMessage(message);
                }
            }
        }
        else if (inStruct instanceof StuffTableStruct)
        {
            // Table replies carry the holdings list requested in displayListView and showAlert.
            StuffTableStruct struct = (StuffTableStruct) inStruct;
            Message message = new Message();
            message.what = HANDLER_TABLE_UPDATE;
            message.obj = struct;
            if (handler != null)
            {
                handler.sendMessage(message);
            }

        }
        else if (inStruct instanceof StuffInteractStruct)
        {
            StuffInteractStruct struct = (StuffInteractStruct) inStruct;
            int pageId = struct.getId();
            Message message = new Message();
            // Only interact id 3049 is handled; any other interact reply is ignored.
            if (pageId == INTERACT_DIALOG_TEXT_ID)
            {
                message.what = HANDLER_SHOW_SPECIALDIALOG;
                message.obj = struct;
                if (handler != null)
                {
                    handler.sendMessage(message);
                }
            }
        }
    }
    
    /**
     * Posted through the view, so the animation is cleared on the view's thread whichever thread
     * called receive.
     */
    private void clearRefreshAnimation()
    {
        post(new Runnable()
        {
            @Override
            public void run()
            {
                if(mRefreshBtn != null)
                {
                    mRefreshBtn.clearAnimation();
                }
            }
        });
    }

    @Override
    public void request()
    {
        RuntimeDataManager mRuntimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
        // A null runtime manager counts as logged in; only an explicit logged-out state leads to
        // the login frame.
        if (null != mRuntimeDataManager && !mRuntimeDataManager.isLoginState())
        {
            gotoWeituoLoginFirst();
        }
        else
        {
            // Without a passed-in stock with a code, the page shows an empty form and waits for
            // the user to pick one.
            if (stockInfo != null && !"".equals(stockInfo.mStockCode))
            {
                stockYDMMView.setStockInfo(stockInfo);
                stockYDMMView.setVisibility(View.VISIBLE);
                stockYDMMView.request();
                // HANDLER_SET_EDIT_CODE clears the form, writes the code into the code box and
                // sends the edit request for it.
                Message msg = new Message();
                msg.what = HANDLER_SET_EDIT_CODE;
                msg.obj = stockInfo.mStockCode;
                handler.sendMessage(msg);
            }
        }

    }

    /**
     * 在 点击按钮事件中 调用 已做防重复提交
     */
    private void requestBuyStock()
    {
        // A null result means a check failed and its dialog is already posted; no request is sent
        // and the button stays clickable, as only placeOrder disables it.
        String buyData = getRequestStock(true, true);
        if (buyData == null)
        {
            return;
        }
        MiddlewareProxy.request(3314, 22114, getInstanceId(), buyData);
        // The reset message enables the button again after 5 s unless createDialog removes it when
        // a confirmation arrives.
        mHandler.sendEmptyMessageDelayed(HANDLER_RESET_BUYORSALE, RESET_BUYORSALE_BUTTON_TIME);
    }

    /**
     * 在 点击按钮事件中 调用 已做防重复提交
     */
    private void requestSaleStock(boolean isCheck)
    {
        // isCheck is false only on the call from the short-sale dialog, whose confirmation takes
        // the place of the volume check.
        String saleData = getRequestStock(false, isCheck);
        if (saleData == null)
        {
            return;
        }
        MiddlewareProxy.request(3315, 22115, getInstanceId(), saleData);
        mHandler.sendEmptyMessageDelayed(HANDLER_RESET_BUYORSALE, RESET_BUYORSALE_BUTTON_TIME);
    }

    /**
     * Takes the code from the stockCode view (set from the reply) and price and volume from the
     * inputs; with isCheck, checkStockcode posts its own error dialog and a true result makes this
     * return null.
     */
    private String getRequestStock(boolean isBuy, boolean isCheck)
    {
        String stockCode = this.stockCode.getText().toString();
        String stockPrice = content_price_content.getText().toString();
        String stockVolume = content_stockvolumn_content.getText().toString();
        String stockName = this.stockName.getText().toString();
        if (isCheck)
        {
            if (checkStockcode(isBuy, stockCode, stockPrice, stockVolume))
            {
                return null;
            }
        }
        return placeOrder(stockCode, stockPrice, stockVolume, stockName);
    }

    /**
     * Returns true when an error dialog was posted or a short-sale dialog opened, so the order
     * stops; false lets placeOrder run. Code, price and volume are checked in that order, and the
     * first failure posts one HANDLER_EDIT_ERRO message.
     */
    private boolean checkStockcode(boolean isBuy, String stockCode, String stockPrice, String stockVolume)
    {
        TextStruct textStruct = new TextStruct();
        Message message = new Message();
        message.what = HANDLER_EDIT_ERRO;

        if (!isStockcodeRight(stockCode))
        {
            // 股票代码不正确
            textStruct.textId = NORMAL;
            textStruct.textContent = getResources().getString(R.string.stock_not_exist);
            message.obj = textStruct;
            handler.sendMessage(message);
            return true;
        }

        else
        {
            // digit_price is the allowed decimal count (from the HK step, or 2 or 4 for US), used
            // only to pick the wording when the price format is wrong.
            int digit_price = decimals(stockPrice);
            // isPriceRight's return codes reuse these constants: 0 (NORMAL) empty, 1 (WEBVIEW) out
            // of range, 2 (TWO_PRICE_DECIMALS) bad format, 3 (THREE_PRICE_DECIMALS) valid.
            if (isPriceRight(stockPrice) != THREE_PRICE_DECIMALS)
            {
                // 价格为空，价格错误
                textStruct.textId = 1;
                if (isPriceRight(stockPrice) == NORMAL)
                {
                    if (isBuy)
                    {
                        // 买入价格为空
                        textStruct.textContent = getResources().getString(R.string.buy_price_notice);
                    }
                    else
                    {
                        // 卖出价格为空
                        textStruct.textContent = getResources().getString(R.string.sale_price_notice);
                    }

                }
                else if (isPriceRight(stockPrice) == WEBVIEW)
                {
                    textStruct.textContent = getResources().getString(R.string.transaction_price_notice1);
                }
                else if (isPriceRight(stockPrice) == TWO_PRICE_DECIMALS)
                {
                    if (digit_price == 3)
                    {
                        textStruct.textContent = getResources().getString(R.string.transaction_price_notice2);
                    }
                    else
                    {
                        textStruct.textContent = getResources().getString(R.string.transaction_price_notice3);
                    }
                }
                message.obj = textStruct;
                handler.sendMessage(message);
                return true;
            }
            else
            {
                // 股票数量不正确
                if (!isVolumnRight(stockVolume))
                {
                    // Volume errors use text id 2, which makes the error dialog focus the volume
                    // box.
                    textStruct.textId = TWO_PRICE_DECIMALS;
                    boolean alertNotice = false;
                    if (isBuy)
                    {
                        // 买入输入数量异常，不能买入
                        if (checkBuyVolumn(stockVolume) == TWO_PRICE_DECIMALS)
                        {
                            textStruct.textContent = getResources().getString(R.string.buy_volume_notice1);
                        }
                        else if (checkBuyVolumn(stockVolume) == NORMAL)
                        {
                            textStruct.textContent = getResources().getString(R.string.buy_volume_notice);
                        }

                    }
                    else
                    {
                        // 卖出数量不正确
                        if (checkSellVolumn(stockVolume) == NORMAL)
                        {
                            textStruct.textContent = getResources().getString(R.string.sale_volume_notice);
                        }
                        else if (canSellingShort())
                        {
                            if (needNotice())
                            {
                                showSellingShortAlert();
                                return true;
                            }
                            alertNotice = true;
                        }
                        else
                        {
                            // 卖出数量不足
                            if (checkSellVolumn(stockVolume) == 4)
                            {
                                textStruct.textContent = getResources().getString(R.string.sale_volume_notice2);
                            }
                        }
                    }
                    if (!alertNotice)
                    {
                        message.obj = textStruct;
                        handler.sendMessage(message);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 生成下单请求数据
     */
    private String placeOrder(String stockCode, String stockPrice, String stockVolume, String stockName)
    {
        // The order is newline-separated key=value pairs; jypb carries the id of the selected
        // order type, so with ids "2" and "1" and index 1 it sends jypb=1, and an empty value when
        // no types arrived.
        String buyData = "reqtype=196608"
                + "\n" + "stockcode=" + stockCode + "\n" + "stocktype=" + strScdm + "\n"
                + "stockname=" + stockName + "\n" + "price=" + stockPrice + "\n" + "mount="
                + stockVolume + "\n" + "jypb=" + ((mJypbZone != null && mJypbZone.length > mCurrentStyleIndex) ? mJypbZone[mCurrentStyleIndex].mId : "") + "\n";
        // Disabling here covers every submit path; the button comes back through the 5 s reset,
        // the confirmation dialog's dismissal or onForeground.
        buyOrSaleButton.setClickable(false);
        return buyData;
    }

    /**
     * Order types parsed from control 4003; mCurrentStyleIndex points into this array and the
     * arrows cycle through it.
     */
    private JYPBStruct[] mJypbZone = null;

    /**
     * OK sends the sale again with checks skipped; a ticked box first stores false, so later
     * over-limit sales pass without this dialog.
     */
    private void showSellingShortAlert()
    {
        Resources res = getResources();
        View checkboxView =  ViewFactory.getCheckBoxView(getContext(),
                res.getString(R.string.hkustrade_selling_short_hint),
                res.getString(R.string.hkustrade_selling_short_checkbox_text),
                new CompoundButton.OnCheckedChangeListener()
                {                    
                    @Override
                    public void onCheckedChanged(CompoundButton listener, boolean checked)
                    {
                    }
                }); 
        final CheckBox cb = (CheckBox)checkboxView.findViewById(R.id.checkBox);
        Dialog dialog = DialogFactory.getTwoBtnDialogByView(
                getContext(), res.getString(R.string.hkustrade_selling_short_title), checkboxView,
                res.getString(R.string.button_ok), new DialogFactory.OnClickListener()
                {
                    @Override
                    public void onClick(View v, Dialog dg)
                    {
                        if (cb.isChecked())
                        {
                            saveNotic();
                        }
                        requestSaleStock(false);
                        dg.dismiss();
                    }
                });
        dialog.show();
    }

    private boolean canSellingShort()
    {
        // The short-sale permission is looked up by the market code of the last reply.
        return MiddlewareProxy.getSellingState(strScdm);
    }

    private boolean needNotice()
    {
        // The reminder flag reads true until saveNotic stores false.
        return SPHelper.getBooleanSPValue(getContext(), "_sp_selling_short", "_key_selling_short", true);
    }

    private void saveNotic()
    {
        SPHelper.saveBooleanSPValue(getContext(), "_sp_selling_short", "_key_selling_short", false);
    }

    /**
     * 校验股票代码合法性
     * 
     * @return
     */
    private boolean isStockcodeRight(String stockcode)
    {
        // Any non-empty code passes; whether the stock exists is left to the server.
        if (stockcode == null || "".equals(stockcode))
        {
            return false;
        }

        return true;

    }

    /**
     * 校验输入价格合法性
     * 
     * @return 0价格为空，1价格不在合理范围，2格式不正确，3合法
     */
    private int isPriceRight(String stockPrice)
    {
        // A market-price order hides the price box with INVISIBLE, so the price is not checked and
        // 3 is returned.
        if (!(content_price_content.getVisibility() == View.INVISIBLE))
        {
            if (stockPrice != null && stockPrice.length() > 0)
            {
                // Replaces the static pattern with one that allows any number of decimals, since
                // mPriceWatch limits decimals while typing; "12" and "12.345" pass, while "12."
                // and ".5" give 2.
                PRICE_PATTERN2 = Pattern.compile("[0-9]\\d*\\.\\d+");
                Matcher isNum = PRICE_PATTERN.matcher(stockPrice);
                Matcher isNum2 = PRICE_PATTERN2.matcher(stockPrice);
                if (!isNum.matches() && !isNum2.matches())
                {

                    /* 不是正确的浮点数 */
                    return TWO_PRICE_DECIMALS;

                }
                // 满足正则表达式
                else
                {
                    // 对浮点数值是否合法进行校验
                    try
                    {
                        // "0" matches the pattern but gives 1; "10000" is accepted and "10000.01"
                        // gives 1. A parse failure is caught and the price then counts as valid
                        // (3).
                        if (Float.parseFloat(stockPrice) <= 0)
                        {
                            /* 输入的浮点数不在合理范围(0.00 ~ 10000) */
                            return WEBVIEW;
                        }
                        else if (Float.parseFloat(stockPrice) > 10000)
                        {
                            /* 输入的浮点数不在合理范围(0.00 ~ 10000) */
                            return WEBVIEW;
                        }
                    }
                    catch (Exception e)
                    {
                    }
                }
            }
            else
            {
                /* 价格为空 */
                return NORMAL;
            }
        }
        return 3;
    }

    /**
     * 校验股票数量合法性
     * 
     * @return
     */
    private boolean isVolumnRight(String volume)
    {
        // The side's own check must return 3; a null volume is always rejected.
        if (volume != null)
        {
            if (isBuyState)
            {
                if (checkBuyVolumn(volume) == 3)
                {
                    // 可买数目合法
                    return true;
                }
            }
            else
            {
                // 判断交易数量是否合法
                if (checkSellVolumn(volume) == 3)
                {
                    return true;
                }
            }
        }
        else
        {
            return false;
        }
        return false;
    }

    /**
     * 校验卖出数目
     * 
     * @param sell_vol
     * @return
     */
    private int checkSellVolumn(String sell_vol)
    {
        // The pattern rejects "0", leading zeros and decimals; a digit string too long for a long
        // makes parseLong throw, which returns 0.
        if (isDigital(sell_vol))
        {
            try
            {
                // limitCount is the sellable count from the last sale reply: with 500 held, "600"
                // gives 4 and "500" gives 3.
                if (Long.parseLong(sell_vol) > limitCount)
                {
                    // 卖出数量不足
                    return 4;
                }
            }
            catch (NumberFormatException e)
            {
                e.printStackTrace();
                return 0;
            }
            catch (Exception e)
            {
                e.printStackTrace();
                return 0;
            }
        }
        else
        {
            // 卖出数量不正确
            return 0;
        }
        return 3;
    }

    /**
     * 对买交易数目进行正确性检查
     * 
     * @param buy_vol
     * @return
     */
    private int checkBuyVolumn(String buy_vol)
    {
        // Buy volumes are checked for format only; the shown available count is not compared here.
        if (isDigital(buy_vol))
        {

            return 3;
        }
        else
        {
            return 0;
        }
    }

    public boolean isDigital(String str)
    {
        // The whole string must match, starting with 1 to 9: "100" matches, "0100" and "1.5" do
        // not.
        return DIGITAL_PATTERN.matcher(str).matches();
    }

    private void gotoWeituoLoginFirst()
    {
        Message msg = new Message();
        msg.what = HANDLER_LOGIN_FIRST;
        handler.sendMessage(msg);
        // The toast is posted first, then the action for frame 2602 is executed with
        // setRuningInUIThread(false).
        EQGotoFrameAction ga = new EQGotoFrameAction(0, 2602);
        ga.setRuningInUIThread(false);
        MiddlewareProxy.executorAction(ga);
    }

    /**
     * 关闭数据库
     */
    private void closeSqlite(boolean isFordroid)
    {
        // true (from onRemove) also closes the search adapter; in both cases the history adapter
        // is unsubscribed, closed and set to null.
        if (isFordroid)
        {
            if (stockListAdapter != null)
            {
                // 关闭光标
                stockListAdapter.closeCursor();
                stockListAdapter.notifyDataSetChanged();
                // 去掉键盘监听
                stockListAdapter.setKeyboardListener(null);
                stockListAdapter = null;
            }
        }

        if (searchLogListAdapter != null)
        {
            MiddlewareProxy.removeSelfStockChangeListener(searchLogListAdapter);
            searchLogListAdapter.closeCursor();
            searchLogListAdapter.notifyDataSetChanged();
            searchLogListAdapter = null;
        }
    }

    @Override
    public void onClick(View v)
    {
        TextStruct textStruct = new TextStruct();
        Message message = new Message();
        if (v == buyOrSaleButton)
        {
            // The keyboard is hidden before any validation dialog appears.
            if(mSoftKeyboard != null) {
                mSoftKeyboard.hideSoftKeyboard();
            }
            
            String inputStockCode = autoStockCode.getText().toString();

            // This tests the typed code box, while the order itself uses the code shown from the
            // server reply.
            if (inputStockCode == null || "".equals(inputStockCode))
            {
                textStruct.textId = NORMAL;
                textStruct.textContent = getResources().getString(R.string.stock_input_first);
                message.what = HANDLER_EDIT_ERRO;
                message.obj = textStruct;
                handler.sendMessage(message);
                return;
            }
            else
            {
                if (isBuyState)
                {
                    RuntimeDataManager manager = MiddlewareProxy.getmRuntimeDataManager();
                    if (manager != null)
                    {
                        // The typed code is stored in the runtime manager before the order request
                        // goes out.
                        manager.setBuyStockCode(inputStockCode);
                    }
                    requestBuyStock();
                }
                else
                {
                    RuntimeDataManager manager = MiddlewareProxy.getmRuntimeDataManager();
                    if (manager != null)
                    {
                        manager.setSaleStockCode(inputStockCode);
                    }
                    requestSaleStock(true);
                }

            }
        }
        else if (v == content_price_sub)
        {
            String temp = content_price_content.getText().toString();
            if (temp == null || "".equals(temp))
            {
                return;
            }
            content_price_content.requestFocus();
            double res = Double.parseDouble(temp);
            // 美股与港股使用不同的价格步长
            subValue = !MiddlewareProxy.isUSStock(strScdm)
                    ? HkUsStockPriceStepUtil.Companion.getInstance().getMinPriceStep(res, stockInfo.mStockCode)
                    : HexinUtils.getMeiPriceStep(res, true);
            // The step depends on the current price, so it is recomputed on each tap.
            double subResult = res - subValue; // 减一步
            // A result of zero or below keeps the old price: at 0.01 with a step of 0.01 the box
            // stays 0.01.
            double price = subResult > 0 ? subResult : res;
            // Decimals follow the step: a step of 0.005 gives "#0.000", so 1.235 becomes "1.230";
            // setText also runs mPriceWatch, which recomputes the buy count.
            content_price_content.setText(getDecimalFormat(""+subValue).format(price));
            Editable etext = content_price_content.getText();
            if(etext != null){
                String str = etext.toString();
                if(str != null){
                    // The cursor moves to the end so further typing appends.
                    Selection.setSelection(etext, str.length());
                }
            }
        }
        else if (v == content_price_add)
        {
            String temp = content_price_content.getText().toString();
            if (temp == null || "".equals(temp))
            {
                return;
            }
            content_price_content.requestFocus();
            double res = Double.parseDouble(temp);            
            // 美股与港股使用不同的价格步长
            subValue = !MiddlewareProxy.isUSStock(strScdm)
                    ? HkUsStockPriceStepUtil.Companion.getInstance().getMinPriceStep(res, stockInfo.mStockCode)
                    : HexinUtils.getMeiPriceStep(res, false);
            // There is no upper bound here; isPriceRight rejects prices above 10000 at submit.
            res = res + subValue; // 加一步
            content_price_content.setText(getDecimalFormat(""+subValue).format(res));
            Editable etext = content_price_content.getText();
            if(etext != null){
                String str = etext.toString();
                if(str != null){
                    Selection.setSelection(etext, str.length());
                }
            }
        }// 删除查询历史
        else if (v == mDelHistoryBtn)
        {
            performDeleteBtn();
        }
        else if (v == content_style_left)
        {
            // Acts only while the arrow is visible; the label fades and slides left by its own
            // width over 500 ms, and the previous order type is set when the animation ends.
            if (v.getVisibility() == View.VISIBLE)
            {
                AnimationSet set = new AnimationSet(true);
                AlphaAnimation a1 = new AlphaAnimation(1.0f, 0.0F);
                TranslateAnimation animation = new TranslateAnimation(0.0F,
                        (-1) * content_style_content.getWidth(), 0.0F, 0.0f);
                set.addAnimation(a1);
                set.addAnimation(animation);
                set.setDuration(500);
                set.setAnimationListener(new Animation.AnimationListener()
                {

                    @Override
                    public void onAnimationStart(Animation animation)
                    {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation)
                    {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation)
                    {
                        setNextIndexTitle(false);
                    }
                });
                content_style_content.startAnimation(set);
            }
        }
        else if (v == content_style_right)
        {
            // Mirror of the left arrow: the label slides right, and the next order type is set at
            // the end.
            if (v.getVisibility() == View.VISIBLE)
            {
                AnimationSet set = new AnimationSet(true);
                AlphaAnimation a1 = new AlphaAnimation(1.0f, 0.0F);
                TranslateAnimation animation = new TranslateAnimation(0.0F,
                        content_style_content.getWidth(), 0.0F, 0.0f);
                set.addAnimation(a1);
                set.addAnimation(animation);
                set.setDuration(500);
                set.setAnimationListener(new Animation.AnimationListener()
                {

                    @Override
                    public void onAnimationStart(Animation animation)
                    {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation)
                    {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation)
                    {
                        setNextIndexTitle(true);
                    }
                });
                content_style_content.startAnimation(set);
            }
        }
        else if (v == content_switch_account)
        {
            // 切换账号暂无处理
        }
    }

    /**
     * Finds the shown label among mJypbZone by trimmed name and moves one step with wrap-around:
     * with three types, next from index 2 goes to 0 and previous from 0 goes to 2. A label that
     * matches no type leaves everything as it was.
     */
    private void setNextIndexTitle(boolean isAdd)
    {
        String temp = (String) content_style_content.getText();
        int index = -1;
        for (int i = 0; i < mJypbZone.length; i++)
        {
            if (mJypbZone[i].mShowText.trim().equals(temp.trim()))
            {
                index = i;
                break;
            }
            index = -1;
        }
        if (index != -1)
        {
            if (isAdd)
            {
                index++;
                if (index == mJypbZone.length)
                {
                    index = 0;
                }
            }
            else
            {
                index--;
                if (index == -1)
                {

                    index = mJypbZone.length - 1;
                }
            }
            // placeOrder sends the id at this index, and setVisibleForStyle adjusts the price
            // inputs to it.
            mCurrentStyleIndex = index;
            content_style_content.setText(mJypbZone[index].mShowText);
            setVisibleForStyle(mJypbZone[index].mId);
        }
    }

    /**
     * Works only while the footer is visible, which the text watcher and notifyByCodeFocus tie to
     * a non-empty history in buy state.
     */
    private void performDeleteBtn()
    {
        if (mFooterLayout.getVisibility() == View.VISIBLE)
        {
            MiddlewareProxy.delAllSearchLogData();
            if(searchLogListAdapter != null)
            {
                searchLogListAdapter.changeCursor(null);
                searchLogListAdapter.notifyDataSetChanged();
                mFooterLayout.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * Builds the display format from the decimals of the step's string: "0.001" has three, giving
     * "#0.000"; "0.01" or "0.5" has fewer than three and uses "#0.00".
     */
    private DecimalFormat getDecimalFormat(String subValue)
    {
        int dotPos = subValue.indexOf(".");
        int stepCount = subValue.substring(dotPos + 1).length();
        if (stepCount < 3)
        {
            return doubleFormat;
        }
        StringBuffer format = new StringBuffer("#0.");
        for (int i = 0; i < stepCount; i++)
        {
            format.append("0");
        }
        return new DecimalFormat(format.toString());
    }
    
    /**
     * 按下回车时
     */
    private void handleOnImeActionEvent(int actionId, View v)
    {
        if(autoStockCode == null) {
            return;
        }

        // Enter in the price box moves focus to volume; enter in the volume box acts as a tap on
        // the order button.
        if (v == content_price_content)
        {
            content_stockvolumn_content.requestFocus();
        }
        else if (v == content_stockvolumn_content)
        {//按下回车时点击 ‘确认买入’ | ‘确认卖出’按钮
            onClick(buyOrSaleButton);
        }
        else if(autoStockCode.getImeActionId() == EditorInfo.IME_ACTION_PREVIOUS) {
            int count = 0;
            String code = null;
            if(mStockListView.getAdapter() instanceof StockListAdapter) {
                count = stockListAdapter.getCount();
                code = stockListAdapter.getStockCode(0);
            }
            else {
                count = mNewStockListAdapter.getCount();
                code = mNewStockListAdapter.getStockCode(0);
            }
            if(count > 0) {//有股票
                try
                {
                    // 保存代码至搜索记录        
                    saveCodeToSeachLog(code);
                    // Exceptions from recording or loading are caught and dropped, so enter then
                    // does nothing further.
                    handleCode(code, null, HANDLER_SET_EDIT_CODE_FROM_LIST);
                }
                catch (Exception e)
                {
                    
                }
            }
            else {//没有匹配的股票代码
                String stockCode = autoStockCode.getText().toString();
                if (HexinUtils.checkStockCode(stockCode))
                {
                    handleCode(stockCode, null, HANDLER_AUTO_SEARCH);
                }
            }
        }
    }

    /**
     * Resets name, code, market icon, available count, order type (back to the limit label with
     * the single-type layout), price and volume, and clears the stored trade stock; clearKeyCode
     * false keeps the typed code, which the auto-search path uses.
     */
    public void clear(boolean clearKeyCode)
    {
        stockName.setText("");
        stockCode.setText("");
        marketView.setBackgroundResource(0);
        // 可买数恢复默认值
        content_stockvolumn_oneHand.setVisibility(View.INVISIBLE);
        if(clearKeyCode) {
            autoStockCode.setText(null);
        }
        
        content_style_content.setText(R.string.hkustrade_transaction_xjd);
        initSingleChoiceButton();  
        content_price_content.setText(null);
        content_stockvolumn_content.setText(null);
        content_stockvolumn_content.setHint(null);
        clearFocus();
        RuntimeDataManager manager = MiddlewareProxy.getmRuntimeDataManager();
        if(manager != null) {
            manager.setTransStock(null);
        }
    }

    /**
     * Hides the keyboard, clears the old quote and requests the new one, then posts whichWay with
     * the code so MyUIHandler fills the form and sends the edit request.
     */
    private void handleCode(String stockCode, String stockName, int whichWay)
    {
        if(mSoftKeyboard != null) {
            mSoftKeyboard.hideSoftKeyboard();
        }
        
        this.stockYDMMView.clearData();
        // stockInfo is built anew when null or when it holds another code (the bar's 买入 hands on an empty
        // one); otherwise the existing object, with its market, is passed on to the quote view.
        if (this.stockInfo == null || stockCode != null && !stockCode.equals(this.stockInfo.mStockCode)){
            this.stockInfo = new EQBasicStockInfo(stockName, stockCode);
        }
        this.stockYDMMView.setStockInfo(this.stockInfo);
        this.stockYDMMView.request();

        if (null != stockCode)
        {
            Message msg = new Message();
            msg.what = whichWay;
            msg.obj = stockCode;
            handler.sendMessage(msg);
        }

    }

    /**
     * Records the code, then loads a fresh cursor so the history list shows it; a null code is
     * ignored.
     */
    private void saveCodeToSeachLog(String stockCode){
        if(stockCode == null) {
            return;
        }
        MiddlewareProxy.recordSearchLog(stockCode);
        Cursor cursor = getSearchLogCursor();
        searchLogListAdapter.changeCursor(cursor);
      
    }
    
    /**
     * Needs a code box and a non-null code; the argument is only tested, as getRequestEdit reads
     * the code from the box.
     */
    private void requestEditStockCode(String stockCode)
    {
        if(autoStockCode != null) {
            if(stockCode != null){
                if (isBuyState)
                {
                    requestBuyEdit();
                }
                else
                {
                    requestSaleEdit();
                }
            }
        }
    }

    /**
     * Edit request for the buy side; the sale side uses the ids in requestSaleEdit, and both reply
     * with a control struct.
     */
    private void requestBuyEdit()
    {
        String buyData = getRequestEdit();
        if (buyData == null)
        {
            return;
        }
        MiddlewareProxy.request(3312, 22112, getInstanceId(), buyData);
    }

    private void requestSaleEdit()
    {
        String saleData = getRequestEdit();
        if (saleData == null)
        {
            return;
        }
        MiddlewareProxy.request(3313, 22113, getInstanceId(), saleData);
    }

    /**
     * Builds "reqtype=196608", "stockcode=" and "stocktype=" lines from the code box; an "HK" code
     * of six characters becomes a five-digit code, so "HK0700" gives "00700", and other codes pass
     * unchanged. Before any reply strScdm is null and is written as the text null.
     */
    private String getRequestEdit()
    {
        String stockCode = autoStockCode.getText().toString();
        if (!isStockcodeRight(stockCode))
        {
            return null;
        }
        
        String buyData = "";
        buyData = buyData + "reqtype=196608" + "\n"
                + "stockcode=";
        if(stockCode.startsWith("HK") && stockCode.length() == 6) {
            stockCode = "0"+stockCode.substring(2,stockCode.length());
        }
        buyData = buyData  + stockCode
                + "\n" + "stocktype=" + strScdm;

        return buyData;
    }

    /**
     * Returns the page's queue id for requests, or -1 when the queue is full and the exception is
     * printed.
     */
    private int getInstanceId()
    {
        int rid = -1;
        try
        {
            rid = QueueManagement.getId(this);
        }
        catch (QueueFullException e)
        {
            e.printStackTrace();
        }
        return rid;
    }

    /**
     * Single type: both arrows are hidden and disconnected, the label colors are restored for the
     * side, and the limit-price layout is shown.
     */
    private void initSingleChoiceButton()
    {
        content_style_left.setVisibility(View.INVISIBLE);
        content_style_content.setTextColor(ThemeManager.getColor(getContext(), R.color.xianjiadan_newfont));
        if (isBuyState)
        {
            content_style_content.setBackgroundColor(ThemeManager.getColor(getContext(),
                    R.color.xianjiadan_background_buy));
        }
        else
        {
            content_style_content.setBackgroundColor(ThemeManager.getColor(getContext(),
                    R.color.xianjiadan_background_sale));
        }
        content_style_left.setOnClickListener(null);
        content_style_right.setVisibility(View.INVISIBLE);
        content_style_right.setOnClickListener(null);

        setVisibleForStyle(XIANJIA);
    }

    /**
     * First picks the icon from the reply's market code; a held stockInfo with a market then
     * overrides it by its market type when that type is HK or US, and otherwise the first choice
     * stays.
     */
    private void updateMarketImg(String marketStr)
    {

        if (MiddlewareProxy.isHKStock(marketStr))
        {

            marketView.setBackgroundResource(R.drawable.hk);

        }
        else if (MiddlewareProxy.isUSStock(marketStr))
        {
            marketView.setBackgroundResource(R.drawable.us);

        }
        else
        // 不是港股也不是美股的市场，都将图片设置成空
        {
            marketView.setBackgroundResource(0);
        }
        if (stockInfo != null && !TextUtils.isEmpty(stockInfo.mMarket))
        { // 按股票信息中的市场类型修正市场图标
            if (MiddlewareProxy.isHKStock(String.valueOf(stockInfo.mMarketType)))
            {
                marketView.setBackgroundResource(R.drawable.hk);
            }
            else if (MiddlewareProxy.isUSStock(String.valueOf(stockInfo.mMarketType)))
            {
                marketView.setBackgroundResource(R.drawable.us);
            }
        }
    }

    /**
     * 设置委托类别可见性
     * 
     * @param id
     *            委托类别ID
     */
    private void setVisibleForStyle(String id)
    {
        // Id "2" and the HK limit ids "L", "E", "S", "I", "A" show the price box with its step
        // buttons; "1" hides the price box and shows the live-price label; "4" shows the price box
        // with the stop tip; any other id leaves the layout as it was.
        if ((XIANJIA.equals(id)) || Arrays.asList(GGXIANJIA).contains(id))
        {
            content_price_label.setText(getResources().getString(R.string.hkustrade_transaction_xj));
            content_price_sub.setVisibility(View.VISIBLE);
            content_price_sub.setOnClickListener(this);
            content_price_content.setVisibility(View.VISIBLE);
            content_price_add.setOnClickListener(this);
            content_price_add.setVisibility(View.VISIBLE);
            content_zhishun_tip.setVisibility(View.GONE);
            content_realdata_label.setVisibility(View.GONE);
        }
        else if (SHIJIA.equals(id))
        {
            content_price_label.setText(getResources().getString(R.string.hkustrade_transaction_sj));
            content_price_sub.setOnClickListener(null);
            content_price_add.setOnClickListener(null);
            content_price_sub.setVisibility(View.INVISIBLE);
            // INVISIBLE rather than GONE, because isPriceRight tests for INVISIBLE to skip the
            // price check on market orders.
            content_price_content.setVisibility(View.INVISIBLE);
            content_price_add.setVisibility(View.INVISIBLE);
            content_zhishun_tip.setVisibility(View.GONE);
            content_realdata_label.setVisibility(View.VISIBLE);
        }
        else if (ZHISHUN.equals(id))
        {
            content_price_label.setText(getResources().getString(R.string.hkustrade_transaction_zs));
            content_price_sub.setOnClickListener(this);
            content_price_add.setOnClickListener(this);
            content_price_sub.setVisibility(View.VISIBLE);
            content_price_content.setVisibility(View.VISIBLE);
            content_realdata_label.setVisibility(View.GONE);
            content_price_add.setVisibility(View.VISIBLE);
            content_zhishun_tip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Allowed decimals for a price: HK counts them in the step's string, so a step of 0.005
     * ("0.005", point at 1, length 5) gives 3; US gives 4 below 1.0 and 2 from 1.0 up; non-numeric
     * text and other markets give 3.
     */
    private int decimals(String stockPrice)
    {
        if (HexinUtils.isNumerical(stockPrice))
        {
            double price = Double.parseDouble(stockPrice);
            
            if (MiddlewareProxy.isHKStock(strScdm))
            {
                double hk_price_buystep = HkUsStockPriceStepUtil.Companion.getInstance().getMinPriceStep(price ,stockInfo.mStockCode);

                int refine = String.valueOf(hk_price_buystep).indexOf(".");

                if(refine  != -1){
                    return  String.valueOf(hk_price_buystep).trim().length()  - refine -1;
                }    
        
            }
            else if (MiddlewareProxy.isUSStock(strScdm))
            {
                /* 美股价格小于1为四位小数，否则为两位小数 */
                if (price < 1.0)
                {
                    return FOUR_PRICE_DECIMALS;
                }
                else
                {
                    return TWO_PRICE_DECIMALS;
                }
            }
        }
        return THREE_PRICE_DECIMALS;
    }

    /**
     * Copies the last parsed reply into the views: reply name and code win over stockInfo, then
     * the lot hint, the order types, the price from the quote and the available count are set in
     * turn.
     */
    private void updateViewData()
    {

        if (strStockName != null)
        {
            this.stockName.setText(strStockName);
        }
        else if (stockInfo != null)
        {
            this.stockName.setText(stockInfo.mStockName);
        }

        if (strStockCode != null)
        {
            this.stockCode.setText(strStockCode);

        }

        else if (stockInfo != null)
        {
            this.stockCode.setText(stockInfo.mStockCode);

        }

        if (strScdm != null)
        {
            updateMarketImg(strScdm);
        }
        if (strOneHandValue != null   && !"".equals(strOneHandValue))
        {
            // A lot of "1" clears the hint; "100" shows "每手100股".
            if (HexinUtils.isNumberDecimal(strOneHandValue)
                    && Integer.valueOf(strOneHandValue) == 1)
            {
                content_stockvolumn_content.setHint("");
            }
            else{
                content_stockvolumn_content.setHint("每手" + strOneHandValue + strUnit);                
            }
        }

        // 委托方式逻辑处理
        if (content_style_content != null && mJypbZone != null)
        {
            // 当有多种委托方式的时候，显示左右切换箭头
            if (mJypbZone.length > 1)
            {
                // 重置委托类别文本信息
                content_style_content.setText(mJypbZone[0].mShowText);
                // 重置委托类别背景颜色
                content_style_content.setBackgroundColor(getResources().getColor(R.color.transparent));
                // 重置委托类别字体颜色
                content_style_content.setTextColor(ThemeManager.getColor(getContext(), R.color.xianjiadan_font_another));
                // With several types the arrows are shown and wired, and the label shows the first
                // type.
                content_style_left.setVisibility(View.VISIBLE);
                content_style_left.setOnClickListener(this);
                content_style_right.setVisibility(View.VISIBLE);
                content_style_right.setOnClickListener(this);
            }
            else if (mJypbZone.length == 1)
            {
                content_style_content.setText(mJypbZone[0].mShowText);
                initSingleChoiceButton();
            }
            // The first type is selected after each reply, whatever the user had picked before.
            mCurrentStyleIndex = 0;
            if (mJypbZone.length > 0)
            {
                setVisibleForStyle(mJypbZone[0].mId);
            }
        }

        // The price box is filled from the quote's current price for this side; US prices of 1 or
        // more get at most two decimals from retain_two, so 12.3456 shows as "12.35" and 12.5 as
        // "12.5".
        if (stockYDMMView != null && stockYDMMView.getCurrenrPrice(isBuyState) != null  && HexinUtils.isNumerical(stockYDMMView.getCurrenrPrice(isBuyState)))
        {
                double price = Double.parseDouble(stockYDMMView.getCurrenrPrice(isBuyState));
                // 美股价格不小于1时保留两位小数
                if (price >= 1 && MiddlewareProxy.isUSStock(strScdm))
                {
                    content_price_content.setText(retain_two.format(price).toString());
                }
                else
                {
                    content_price_content.setText(stockYDMMView
                            .getCurrenrPrice(isBuyState));
                }
        }
                // 单次查询时修改可买可卖数
                if (strMaxVol != null) {
                    // Sale: strMaxVol is the sellable count, shown as it is and used as
                    // limitCount. Buy: it is divided by the price in updateStockCountsByPrice.
                    if (!isBuyState)
                    {
                        content_stockvolumn_oneHand.setText(getBuyOrSalePrefix()+strMaxVol + strUnit);
                        limitCount = Long.parseLong(strMaxVol);
                        content_stockvolumn_oneHand.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        if (stockYDMMView != null)
                        {
                            if (stockYDMMView.getCurrenrPrice(isBuyState)!= null)
                            {
                                String buyOrSalePrice = stockYDMMView.getCurrenrPrice(isBuyState);
                                content_stockvolumn_oneHand.setVisibility(View.GONE);
                                updateStockCountsByPrice(buyOrSalePrice);
                            }
                        }
                    }

                }
    }

    /**
     * Buy only: shares = strMaxVol / price, truncated; 10000 at 3.5 gives 2857. A US stock with a
     * lot of 100 is cut to whole lots, 28 × 100 = 2800, which also becomes limitCount. mPriceWatch
     * calls this on every price edit, so the count follows the typed price.
     */
    private void updateStockCountsByPrice(String buyOrSalePrice)
    {
        if (isBuyState && HexinUtils.isNumerical(strMaxVol) && HexinUtils.isNumerical(buyOrSalePrice))
        {
            double total = Double.parseDouble(strMaxVol);
            double currentPrice = Double.parseDouble(buyOrSalePrice);    
            // A zero price leaves the shown count unchanged.
            if (currentPrice != 0)
            {                
                content_stockvolumn_oneHand.setText(getBuyOrSalePrefix() + String.valueOf((int)(total / currentPrice)) + strUnit);
                if(MiddlewareProxy.isUSStock(strScdm)) {  
                    if(HexinUtils.isNumerical(strOneHandValue)) {
                        int oneHandCount = (int)Double.parseDouble(strOneHandValue);
                        if(oneHandCount!=0) {
                            int maxLotCount = (int) ((total / currentPrice) / oneHandCount);
                            limitCount = (long) maxLotCount * oneHandCount;
                            content_stockvolumn_oneHand.setText(getBuyOrSalePrefix() + String.valueOf(maxLotCount * oneHandCount) + strUnit);
                        }
                    }
                } else {
                    limitCount = (long)(total/currentPrice);
                    content_stockvolumn_oneHand.setText(getBuyOrSalePrefix() + String.valueOf((int)(total / currentPrice)) + strUnit);
                    }
                }
            }
    }

    /**
     * Parses one edit reply into fields. Several controls arrive as two lines, of which the second
     * is kept: "a\nb" gives "b", while a single line stays whole.
     */
    private void doDataPrase(StuffCtrlStruct struct)
    {
        if (struct == null)
        {
            return;
        }
        // 提取股票名称
        strStockName = struct.getCtrlContent(2103);
        if (strStockName != null)
        {
            String[] strNames = strStockName.split("\n");
            if (strNames.length > 1)
            {
                strStockName = strNames[1];
            }
        }

        // 提取股票代码
        strStockCode = struct.getCtrlContent(2102);
        if (strStockCode != null)
        {
            String[] strCodes = strStockCode.split("\n");
            if (strCodes.length > 1)
            {
                strStockCode = strCodes[1];
            }
        }

        // 提取一手股数
        strOneHandValue = struct.getCtrlContent(4001);
        // Reset first, so a reply without control 4003 leaves no order types from the previous
        // stock.
        mJypbZone = null;
        mCurrentStyleIndex = -1;
        // 提取委托方式列表
        String strJypb = struct
                .getCtrlContent(4003);
        if (strJypb != null)
        {
            try{
                // The types arrive as a JSON array of objects with "name" (shown) and "id" (sent
                // as jypb); optString turns a missing key into an empty string.
                JSONArray dataArray = new JSONArray(strJypb);
                int len = dataArray.length();
                mJypbZone = new JYPBStruct[len];
                for( int j = 0; j < len; j++ ){
                    JYPBStruct jypb = new JYPBStruct();
                    JSONObject obj =  (JSONObject) dataArray.get(j);
                    jypb.mShowText = obj.optString("name");
                    jypb.mId = obj.optString("id");
                    mJypbZone[j] = jypb;
                }
            }catch (JSONException e){
                e.printStackTrace();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // 提取可买可卖数
        if (!isBuyState)
        {
            // Sale reads control 2111 whole; buy reads 2112 and keeps its second line.
            strMaxVol = struct.getCtrlContent(2111);
        }
        else
        {
            strMaxVol = struct.getCtrlContent(2112);
            if (strMaxVol != null)
            {
                String[] strCans = strMaxVol.split("\n");
                if (strCans.length > 1)
                {
                    strMaxVol = strCans[1];
                }
            }
        }

        // 提取市场

        strScdm = struct.getCtrlContent(2167);
        if (strScdm != null)
        {
            String[] strScdms = strScdm.split("\n");
            if (strScdms.length > 1)
            {
                strScdm = strScdms[1];
            }
        }
    }

    /**
     * Sale state only, as positionsAdapter exists only there: the holdings are rebuilt with one
     * row per table row from columns 2103 and 2102; a missing column leaves the value null and a
     * null cell becomes "".
     */
    private void handleTableData(StuffTableStruct struct)
    {
        if (positionsAdapter != null && struct != null)
        {
            int[] ids = { 2103, 2102 };
            ArrayList<PositionsAdapter.SearchLogStockInfo> positionsList = positionsAdapter.getPositionsList();
            if (positionsList == null)
            {
                return;
            }
            int row = struct.getRow();
            // The old positions are replaced by the reply's rows; an empty table empties the list.
            positionsList.clear();
            for (int i = 0; i < row; i++)
            {
                PositionsAdapter.SearchLogStockInfo info = positionsAdapter.new SearchLogStockInfo();
                for (int j = 0; j < ids.length; j++)
                {
                    String[] data = struct.getData(ids[j]);
                    String value = null;
                    if (data != null && data.length > 0)
                    {
                        value = data[i];
                        if (value == null)
                        {
                            value = "";
                        }
                    }
                    info.setValue(ids[j], value);
                }
                positionsList.add(info);
            }
            positionsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * One order type: mShowText is shown in the label and matched by setNextIndexTitle, mId is
     * sent as jypb and read by setVisibleForStyle.
     */
    class JYPBStruct
    {
        String mShowText;
        String mId;
    }
    
    /* 收到服务器返回的数据分析之后统一在界面显示 */
    class MyUIHandler extends Handler
    {
        /**
         * Handles reply, input-error and code-selection messages; its what values form a set apart
         * from RequestDataHandler's, so equal numbers in the two handlers do not clash.
         */
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case HANDLER_CTRL_UPDATE:
                    // Parsing comes before updateViewData, which reads the fields it sets.
                    doDataPrase((StuffCtrlStruct) msg.obj);
                    updateViewData();
                    break;
                case HANDLER_TEXT_UPDATE:
                    createDialog((StuffTextStruct) msg.obj);
                    break;
                case HANDLER_EDIT_ERRO:
                    createErroDialog((TextStruct) msg.obj);
                    break;
                case HANDLER_LOGIN_FIRST:
                    HXToast
                            .makeText(
                                    getContext(),
                                    getContext().getResources().getString(
                                            R.string.login_first),
                                    4000, 1).show();
                    break;
                case HANDLER_SET_EDIT_CODE:
                    // The form is cleared before the code is written, and the edit request then
                    // reads the new code from the box.
                    clear(true);
                    if(autoStockCode != null) {
                        autoStockCode.setText((String)msg.obj);
                    }
                    mStockListView.setVisibility(View.GONE);
                    requestEditStockCode((String)msg.obj);
                    break;
                case HANDLER_TABLE_UPDATE:
                    if (msg.obj instanceof StuffTableStruct)
                    {
                        handleTableData((StuffTableStruct) msg.obj);
                    }
                    // When holdings exist, the panel shows only while the code box is empty; no
                    // holdings hide both the panel and the results list.
                    if (positionsAdapter != null && positionsAdapter.getCount() > 0)
                    {
                        // 搜索框无内容的情况下才显示持仓列表
                        if (autoStockCode.getText().toString().length() < 1)
                        {
                            mStockSearchLinearLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    else
                    {
                        mStockSearchLinearLayout.setVisibility(View.GONE);
                        mStockListView.setVisibility(View.GONE);
                    }
                    break;
                case HANDLER_SET_EDIT_CODE_FROM_LIST:
                    // 重置股票代码时执行,先收起搜索状态; out of search mode (the holdings the table update shows) it hides the list
                    if (!setCtrlVisibility(true)) {
                        mStockSearchLinearLayout.setVisibility(View.GONE);
                    }
                    clear(true);
                    clearFocus();
                    if(autoStockCode != null) {
                        // In search mode setCtrlVisibility has just cleared mIsSearchViewVisisble,
                        // so writing the code here starts no new search.
                        autoStockCode.setText((String)msg.obj);
                    }
                    clearFocus();
                    requestEditStockCode((String)msg.obj);
                    mStockListView.setVisibility(View.GONE);
                    break;
                case HANDLER_AUTO_SEARCH:
                    // 重置股票代码时执行,先收起搜索状态
                    setCtrlVisibility(false);
                    clear(false);
                    mStockListView.setVisibility(View.GONE);
                    requestEditStockCode((String)msg.obj);
                    break;
                // 提示弹框
                case HANDLER_SHOW_ALERTDIALOG:
                    showAlertDialog((StuffTextStruct) msg.obj);
                    break;
                // 交易风险警示弹框
                case HANDLER_SHOW_SPECIALDIALOG:
                    showAlertDialog((StuffInteractStruct) msg.obj);
                    break;
                // 收到确认成功提示
                case HANDLER_SHOW_ALERTOK:
                    showAlert(((StuffTextStruct) msg.obj).getContent());
                    break;
                default:
                    break;

            }
        }
    }
    /**
     * Each call raises mReqPackageId, so requestStockSearchString ignores replies to older
     * searches; the lookup runs on a pool thread and falls back to the local database when the
     * network is down, an earlier request failed, or the web search produced nothing.
     */
    private void doAfterTextChanged(final String code)
    {
        mReqPackageId++;
        /**
         * 股票联网搜索，请求数据
         */
        HexinThreadPool.getThreadPool().execute(new Runnable()
        {
            @Override
            public void run()
            {
                if(mIsConnectFalse || !HXNetworkManager.isAvaliable()){//连接服务器失败或无网络
                    searchHexinDB(code);
                    return;
                }
                if (!requestStockSearchString(code, mReqPackageId))
                {
                    // 如果请求失败就去本地数据库搜股票
                    searchHexinDB(code);
                }
            }

        });
    }
    
    /**
     * Fetches the search URL with the text inserted; a reply is used only if reqId is still
     * current and the box still holds csString. A code other than 200 or -2 sets mIsConnectFalse,
     * which sends later searches of this page to the local database. Returns true only when
     * results were parsed and dispatched.
     */
    private boolean requestStockSearchString(String csString, int reqId)
    {
        String temp = String.format(getResources().getString(R.string.stock_search_url), csString);
        try
        {
            HttpTools.ResponseBytesMessage responseMessage = HttpTools.getBytesMessage(temp.trim(), null,
                    true);
            if(responseMessage!= null && reqId == mReqPackageId)
            {
                if(responseMessage.responseCode != RESPONSE_CODE && responseMessage.responseCode != -2)
                {
                    mIsConnectFalse = true;
                }
                else 
                {
                    if (responseMessage.contentBytes != null &&csString.equals(mCurrentEditString))
                    {
                        String data = "";
                        // The body is decoded as UTF-8 only when the header says so; GBK is used
                        // for a GBK header and for any other value.
                        if (GBK.equalsIgnoreCase(responseMessage.headEncoding))
                        {
                            data = new String(responseMessage.contentBytes, "GBK");
                        }
                        else if (UTF.equalsIgnoreCase(responseMessage.headEncoding))
                        {
                            data = new String(responseMessage.contentBytes, "UTF-8"); 
                        }
                        else
                        {
                            data = new String(responseMessage.contentBytes, "GBK");
                        }
                        if (!"".equals(data.trim()))
                        {
                            return parseStockSearchData(data,csString);
                        }
                    }
                }
            }
        }catch(IOException e)
        {
           e.printStackTrace();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * 解析股票数据
     * 
     * @param data
     * @return
     */
    private boolean parseStockSearchData(String data, String csString)
    {
        // Each line is "code|name|pinyin|market"; a line without exactly four fields is skipped,
        // so "a|b|c" is dropped while "a|b|c|d" becomes one result.
        if (null == data || "".equals(data))
        {
            return false;
        }
        String[] stockinfos = data.split("\n");
            
        ArrayList<EQBasicStockInfo> stockList = new ArrayList<EQBasicStockInfo>();
        if (null != stockinfos && stockinfos.length > 0)
        {
            for (String str : stockinfos)
            {
                String[] stockValues = str.split("\\|");
                if (stockValues != null && stockValues.length == 4)
                {
                    EQBasicStockInfo mStock = new EQBasicStockInfo();
                    mStock.mStockCode = stockValues[0]; // 股票代码
                    mStock.mStockName = stockValues[1]; // 股票名称
                    mStock.mStockPingY = stockValues[2];// 拼音
                    mStock.mMarket = stockValues[3];    // 市场
                    stockList.add(mStock);
                }
            }
        }
        if (null != stockList && stockList.size() > 0)
        {   
                // The results reach the views through mHandler, as this runs on a pool thread.
                dispatchShowServiceData(stockList, csString);
                return true;
        }
        return false;
    }
    
    public void dispatchShowServiceData(ArrayList<EQBasicStockInfo> stockList , String keyword){
        Message msg = new Message();
        msg.what = HANDLER_SHOW_SERVICE_DATA;
        msg.obj = stockList;
        Bundle b = new Bundle();
        // The search text travels in the message Bundle so the adapter receives the text the
        // results belong to.
        b.putString(BUNDLE_EDIT_KEY, keyword);
        msg.setData(b);
        mHandler.sendMessage(msg);
    }
    
    /**
     * An empty cursor shows a no-result toast and is closed; otherwise stockListAdapter takes the
     * cursor and becomes the list's adapter.
     */
    private void showHexinDBData(Cursor dbCursor , String csString){
        if(dbCursor != null  && dbCursor.getCount() < 1)
        {// 本地查询无结果时提示
            HXToast toast = HXToast.makeText(getContext(), getResources().getString(R.string.transaction_search_notice), 4000, 0);
            toast.setGravity(Gravity.CENTER);
            toast.show();
            dbCursor.close();
        }
        else{
            mStockListView.setAdapter(stockListAdapter);
            stockListAdapter.setCursorData(dbCursor, csString);
            stockListAdapter.setKeyboardListener(this);
        }
    
    }

    private void showServiceData(ArrayList<EQBasicStockInfo> stockList , String csString){
        // Web results replace whichever adapter the list had.
        mStockListView.setAdapter(mNewStockListAdapter);
        mNewStockListAdapter.setArrayListData(stockList, csString);
        mNewStockListAdapter.setKeyboardListener(this);
    }
    
    // 本地数据库查询
    private void searchHexinDB(String input)
    {
        // The local query runs on the calling pool thread; only a non-null cursor is passed on to
        // the UI through mHandler.
        Cursor cursor = stockListAdapter.runQueryOnBackgroundThread(input);
        if (cursor != null)
        {
            // 将查询结果显示到搜索框下方的列表
            Message msg = new Message();
            msg.what = HANDLER_SHOW_CURSOR_DATA;
            msg.obj = cursor;
            Bundle b = new Bundle();
            b.putString(BUNDLE_EDIT_KEY, input);
            msg.setData(b);
            mHandler.sendMessage(msg);
        }
    }

    private String getBuyOrSalePrefix()
    {
        if (isBuyState)
        {
            return BUY_OR_SALE_PREFIX[0];
        }
        return BUY_OR_SALE_PREFIX[1];
    }
    
    /**
     * Bundle key under which result messages carry the search text.
     */
    private final static String BUNDLE_EDIT_KEY = "bundle_key";
    
    /**
     * Created with the page; it handles the search pause, search results and the button reset, and
     * onRemove clears it.
     */
    private RequestDataHandler mHandler = new RequestDataHandler();
    
    class RequestDataHandler extends Handler
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case HANDLER_REQUEST_DATA:// 开始进行请求数据
                    // Runs the search only if the box still holds the text that was queued 500 ms
                    // earlier.
                    if (mCurrentEditString != null && mCurrentEditString.equals((String)msg.obj))
                    {
                        doAfterTextChanged(mCurrentEditString);
                    }
                    break;
                case HANDLER_SHOW_CURSOR_DATA://显示本地数据库数据
                    showHexinDBData((Cursor)msg.obj , msg.getData().getString(BUNDLE_EDIT_KEY));
                    break;
                case HANDLER_SHOW_SERVICE_DATA://显示联网搜数据
                    showServiceData((ArrayList<EQBasicStockInfo>)msg.obj , msg.getData().getString(BUNDLE_EDIT_KEY));
                    break;
                case HANDLER_RESET_BUYORSALE://恢复买卖按钮可点击
                    buyOrSaleButton.setClickable(true);
                    break;
                default:
                    break;
            }
        }
    }
    
    /**
     * 价格输入监听，限制小数位数
     */
    TextWatcher mPriceWatch = new TextWatcher()
    {
        // Text before the current edit, saved in beforeTextChanged and restored by
        // modifyPriceManual when an edit has too many decimals.
        private String beforeString = "";

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            String temp = s.toString();
            int pointPosition = temp.indexOf(".");
            int len = temp.length();
            // HK prices keep at most 3 decimals; otherwise numeric text keeps 2 from 1.0 up and 3
            // below it, and text HexinUtils.isNumerical rejects is not limited.
            if (MiddlewareProxy.isHKStock(strScdm)){
                // 港股价格保留三位小数
                modifyPriceManual(start, pointPosition, len, Hk_RetainOfDeciaml, this, beforeString);
            }else if (HexinUtils.isNumerical(temp))
            {
                if (Double.parseDouble(temp) >= 1)
                {
                    // 美股价格不小于1时，精确到小数点后两位
                    modifyPriceManual(start, pointPosition, len, Us_RetainOfDeciamlNotLessthanOne,
                            this, beforeString);
                }
                else
                    // 美股价格小于1时，精确到小数点后三位
                    modifyPriceManual(start, pointPosition, len, Us_RetainOfDeciamlLessthanOne,
                            this, beforeString);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
            beforeString = s.toString();
        }

        @Override
        public void afterTextChanged(Editable s)
        {
            // Every change, including one made by setText, recomputes the buy count from the new
            // price.
            updateStockCountsByPrice(s.toString());
        }
    };

    /**
     * Three sources lead to handleCode: history rows in buy state (recorded again), holdings rows
     * in sale state (with their name), and search results (recorded in history).
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        String stockcode = null;
        String stockName = null;
        if (listView == parent)
        {
            if (isBuyState)
            {
                if (searchLogListAdapter == null)
                {
                    return;
                }
                stockcode = searchLogListAdapter.getStockCode(position);
                saveCodeToSeachLog(stockcode);
            }
            else
            {
                if (positionsAdapter == null)
                {
                    return;
                }
                stockcode = positionsAdapter.getStockCode(position);
                stockName = positionsAdapter.getStockName(position);
            }

        }
        else if (mStockListView == parent){
            // The adapter's type tells whether web or local results are showing.
            ListAdapter adapter = mStockListView.getAdapter();
            if(adapter instanceof NewStockListAdapter) {
                stockcode = ((NewStockListAdapter)adapter).getStockCode(position);
                EQBasicStockInfo nowBasicStockInfo = (EQBasicStockInfo) ((NewStockListAdapter)adapter).getItem(position);
                if( nowBasicStockInfo != null ){
                    // stored into hx_stocklist here, before the merge, whose write runs on a pool thread: the search
                    // log below records only codes already listed (a first pick was left out of the history)
                    new unnamed.DatabaseSaveTask(nowBasicStockInfo).run();
                    MiddlewareProxy.judgeAndMergeStockInfoToDB(nowBasicStockInfo);
                }
                
            }
            else {
                stockcode = ((StockListAdapter)adapter).getStockCode(position);
            }
            saveCodeToSeachLog(stockcode);
        }
        
        handleCode(stockcode, stockName, HANDLER_SET_EDIT_CODE_FROM_LIST);
    }
    
    /**
     * 返回值true表示事件已处理
     */
    private boolean handleOnKeyEvent(View view, int keyCode, KeyEvent keyEvent)
    {
        // Returns whether the key was consumed; only ACTION_DOWN is handled, and the superclass
        // sees the key first.
        boolean consumeEvent = false;
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN)
        {
            consumeEvent = super.onKeyDown(keyCode, keyEvent);
            // 按下回退键
            if (keyCode == KeyEvent.KEYCODE_BACK)
            {
                // 只隐藏软键盘
                if (mSoftKeyboard != null)
                {
                    // Back hides the keyboard; while the code box is being edited, the result
                    // instead comes from collapsing search mode.
                    consumeEvent = mSoftKeyboard.hideSoftKeyboard();
                    // 股票代码搜索栏处于搜索状态,执行取消股票代码搜索操作
                    if (mSoftKeyboard.getCurrentEditText() == autoStockCode)
                    {                         
                        consumeEvent = setCtrlVisibility(false);
                    }
                }
            }
        }
        return consumeEvent;
    }
    
    /**
     * Returns true when search mode was on (quote view GONE) and has just been collapsed;
     * otherwise nothing changes and false is returned.
     */
    private boolean setCtrlVisibility(boolean ctrlStatus)
    {
        if (stockYDMMView.getVisibility() == View.GONE)
        {
            shrinkAET();
            hiddenListView();
            return true;
        }
        return false;
    }
    
    /**
     * Enters search mode: the flag enables the code box's watcher, and the quote view, code label
     * and name are hidden; setCtrlVisibility detects this mode by the hidden quote view.
     */
    private void stretchAET()
    {
        mIsSearchViewVisisble = true;
        stockYDMMView.setVisibility(View.GONE);
        content_code_label.setVisibility(View.GONE);
        stockName.setVisibility(View.GONE);
        stockListAdapter.setShowTost(true);
    }

    /**
     * Leaves search mode, reversing stretchAET, and also hides the results list.
     */
    private void shrinkAET()
    {
        mIsSearchViewVisisble = false;
        stockListAdapter.setShowTost(false);
        content_code_label.setVisibility(View.VISIBLE);
        stockYDMMView.setVisibility(View.VISIBLE);
        mStockListView.setVisibility(View.GONE);
        stockName.setVisibility(View.VISIBLE);
    }
    
    /**
     * Acts on the volume box only; its keyboard holder is given type 7 when it has an edit text.
     */
    private void filteKeyboardByEditText(View view)
    {
        if (view != content_stockvolumn_content)
        {
            return;
        }
        
        HexinCommonSoftKeyboard.HexinEditTextHolder editHolder = null;
        if (mSoftKeyboard != null)
        {
            editHolder = mSoftKeyboard
                    .getHexinEditTextHolderByEditText(view);
        }

        if (editHolder != null && editHolder.getmEditText() != null)
        {
            boolean isSingle = autoStockCode == null
            || autoStockCode.getText() == null
            || "".equals(autoStockCode.getText().toString());
            if (isSingle && editHolder.getmEditText() == content_stockvolumn_content){
                editHolder
                .setmKeyboardType(7);
            }
            else{
                editHolder.setmKeyboardType(7);
            }
        }
    }
    
    /**
     * Hides the custom keyboard if one exists; false is returned in both cases.
     */
    @Override
    public boolean hideSoftKeyboard()
    {
        if (mSoftKeyboard != null)
        {
            mSoftKeyboard.hideSoftKeyboard();
        }
        return false;
    }

    /**
     * 计算软键盘弹出时输入区域需要上移的距离
     */
    private int getContainerMoveY()
    {
        // Four key heights minus the space below the volume box, plus 10 px: with 50 px keys, a
        // 1920 px screen and the box ending at 1800, it is 200 - 120 + 10 = 90; zero or less means
        // no shift.
        Rect rect = new Rect();
        content_stockvolumn_content.getGlobalVisibleRect(rect);
        int bottomSpace = getResources().getDisplayMetrics().heightPixels - rect.bottom;
        return getResources().getDimensionPixelSize(R.dimen.key_height) * 4 - bottomSpace + 10;
    }
    
    /**
     * Search-mode layout: hides the trade form with INVISIBLE, asks for holdings in sale state,
     * reloads history, and shows the panel only while the code box is empty.
     */
    private   void displayListView(){
        LinearLayout evaluatelayout =(LinearLayout)findViewById(R.id.content_buy_stock);
        evaluatelayout.setVisibility(View.INVISIBLE);
        if (!isBuyState)
        {
            // The holdings come back through receive as a table and are shown by
            // HANDLER_TABLE_UPDATE.
            MiddlewareProxy.request(3301, 22111, getInstanceId(), "");
        }
        notifyByCodeFocus();
        // 搜索框无内容的情况下才显示最近交易
        if (autoStockCode.getText().toString().length() < 1){
            mStockSearchLinearLayout.setVisibility(View.VISIBLE);
        } 
    }

    /**
     * Buy: loads history into the existing adapter, or builds and registers a new one after
     * onBackground set it to null, and shows the footer only for a non-empty history. Sale: the
     * field gets an adapter with no cursor.
     */
    private void notifyByCodeFocus()
    {
        if (isBuyState)
        {
            Cursor cursor = getSearchLogCursor();
            if (searchLogListAdapter != null)
            {
                searchLogListAdapter.changeCursor(cursor);
            }
            else
            {
                searchLogListAdapter = new SearchLogListAdapter(getContext(), cursor);
                MiddlewareProxy.addSelfStockChangeListener(searchLogListAdapter);
                listView.setAdapter(searchLogListAdapter);
                // 刷新最近搜索
                searchLogListAdapter.notifyDataSetChanged();
            }
            // 最近交易列表为空时隐藏清除交易记录按钮，不为空时显示
            if (searchLogListAdapter != null && searchLogListAdapter.getCount() > 0)
            {
                mFooterLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                mFooterLayout.setVisibility(View.GONE);
            }
        }
        else
        {
            searchLogListAdapter = new SearchLogListAdapter(getContext(), (Cursor) null);
        }
    }

    /**
     * Shows the trade form again and, if the panel is visible, animates it out; the panel becomes
     * GONE only at the animation's end.
     */
    private void hiddenListView(){
        LinearLayout evaluatelayout =(LinearLayout)findViewById(R.id.content_buy_stock);
        if(evaluatelayout.getVisibility()== View.INVISIBLE){
            evaluatelayout.setVisibility(View.VISIBLE);
        }
        if (mStockSearchLinearLayout.getVisibility() == View.VISIBLE){
                hiddenAnimation.setAnimationListener(new Animation.AnimationListener()
                {
                    @Override
                    public void onAnimationStart(Animation animation){}
                    
                    @Override
                    public void onAnimationRepeat(Animation animation){}
                    
                    @Override
                    public void onAnimationEnd(Animation animation)
                    {
                        mStockSearchLinearLayout.setVisibility(View.GONE);
                    }
                });            
                mStockSearchLinearLayout.startAnimation(hiddenAnimation);
        }
    }
    
    /**
     * A keyboard whose listeners still exist is reused. Otherwise the three edits are registered
     * with types 0 (code) and 7 (price, volume), focus, key, click and enter events are routed to
     * this page's handlers, and the keyboard is registered with the current page.
     */
    private void initSoftKeyBoard()
    {
        if (mSoftKeyboard != null &&  mSoftKeyboard.isListenersExist())
        {
            return;
        }
        mSoftKeyboard = new HexinCommonSoftKeyboard(getContext());

        HexinCommonSoftKeyboard.HexinEditTextHolder autoEditHolder = new HexinCommonSoftKeyboard.HexinEditTextHolder(
                autoStockCode, 0);
        mSoftKeyboard.registeEditToKeyboard(autoEditHolder);
        HexinCommonSoftKeyboard.HexinEditTextHolder priceEditHolder = new HexinCommonSoftKeyboard.HexinEditTextHolder(
                content_price_content, 7);
        mSoftKeyboard.registeEditToKeyboard(priceEditHolder);
        HexinCommonSoftKeyboard.HexinEditTextHolder countEditHolder = new HexinCommonSoftKeyboard.HexinEditTextHolder(
                content_stockvolumn_content, 7);
        mSoftKeyboard.registeEditToKeyboard(countEditHolder);

        mSoftKeyboard.registeOnKeyboardListener(mKeyBoardListener);
        
        // 设置点击'回车'键盘弹出框上的确认按钮的文字
        content_stockvolumn_content.setImeActionLabel(this.getContext().getString( R.string.confirm_button), EditorInfo.IME_ACTION_DONE);

        HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener editAndKeyboardListener = new HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener()
        {
            public void onHexinFocusChange(View v, boolean hasFocus)
            {
                handleOnFocusChangeEvent(v, hasFocus);
            }

            public boolean onHexinKey(View v, int keyCode, KeyEvent event)
            {
                return handleOnKeyEvent(v, keyCode, event);
            }

            public void onHexinClick(View v)
            {
                // Tapping the code box enters search mode and shows history or holdings, as
                // focusing it does.
                if(v instanceof EditText) {
                    filteKeyboardByEditText(v);
                    if (v == autoStockCode)
                    {
                        stretchAET();
                        displayListView();
                    }
                }
            }

            public void onHexinImeAction(int actionId, View v)
            {   
                handleOnImeActionEvent(actionId, v);
            }

            @Override
            public void onHexinSpecialKey(int key_type, View v, int[] e_ids)
            {

            }

        };
        mSoftKeyboard.registeHexinEditAndSoftKeyboardListener(editAndKeyboardListener);
        MiddlewareProxy.registeHexinKeyboardToCurrentPage(mSoftKeyboard);
    }

    /**
     * 焦点改变时事件响应办法
     */
    private void handleOnFocusChangeEvent(View v, boolean hasFocus)
    {
        // Only gaining focus is handled.
        if (!hasFocus)
        {
            return;
        }
        
        if (v instanceof EditText)
        {
            filteKeyboardByEditText(v);
            if (autoStockCode == v)
            {
                // The cursor goes to the end of the code so typing appends.
                Editable etext = autoStockCode.getText();
                if(etext != null){
                    String str = etext.toString();
                    if(str != null){
                        Selection.setSelection(etext, str.length());
                    }
                }
                stretchAET();
                displayListView();
            }
        }
    }
    
    /**
     * 软键盘事件处理
     */
    private SoftKeyboard.OnKeyboardListener mKeyBoardListener = new SoftKeyboard.OnKeyboardListener()
    {
        // Total scroll applied while the keyboard was up, undone in one step on dismiss.
        private int moveDistance = 0;

        public void onKeyBoardShow(int h, View view)
        {
            if (inputContainer == null) {
                return;
            }
            boolean focused = false;
            focused = content_price_content.isFocusable() || content_stockvolumn_content.isFocusable();

            if (focused)
            {
                int availableHeight = HkUsTransaction.this.getContainerMoveY();
                // 根据软键盘调整输入区域位置
                if (view.equals(content_price_content) && availableHeight > 0)
                {
                    // The price box shifts by a fixed height and the volume box by the computed
                    // amount, both only when getContainerMoveY is positive; shifts add up in
                    // moveDistance.
                    int moveY = getResources().getDimensionPixelSize(R.dimen.weituo_buysale_component_height);
                    inputContainer.scrollBy(getLeft(), moveY);
                    moveDistance += moveY;
                }
                else if (view.equals(content_stockvolumn_content) && availableHeight > 0)
                {
                    int moveY = availableHeight;
                    inputContainer.scrollBy(getLeft(), moveY);
                    moveDistance += moveY;
                }
            }
        }

        public void onKeyBoardDismiss(int h, View view)
        {
            if (inputContainer == null)
            {
                return;
            }
            // 软键盘收起时恢复输入区域位置
            if (view.equals(content_price_content) && moveDistance > 0)
            {
                int moveY = -moveDistance;
                inputContainer.scrollBy(getLeft(), moveY);
                moveDistance = 0;
            }
            else if (view.equals(content_stockvolumn_content) && moveDistance > 0)
            {
                int moveY = -moveDistance;
                inputContainer.scrollBy(getLeft(), moveY);
                moveDistance = 0;
            }
        }
    };
    
    /**
     * 输入校验出错时弹出该提示框
     */
    private void createErroDialog(TextStruct textstruct)
    {

        // Shows a one-button dialog; OK focuses the field named by textId (see TextStruct) before
        // closing, and a null struct shows nothing.
        if (textstruct == null)
        {
            return;
        }
        final int editId = textstruct.textId;
        String str_caption = textstruct.textContent;

        String captionString = getResources().getString(R.string.system_info);
        String okString = getResources().getString(R.string.button_ok);
        final Dialog dialog = DialogFactory.getOneBtnDialog(getContext(), captionString, str_caption, okString);

        Button okButton = (Button) dialog.findViewById(R.id.ok_btn);
        okButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                switch (editId)
                {
                    case NORMAL:
                        break;
                    case 1:
                        clearFocus();
                        content_price_content.requestFocus();
                        break;
                    case 2:
                        clearFocus();
                        content_stockvolumn_content.requestFocus();
                        break;
                    default:
                        break;
                }
                if (dialog != null)
                {
                    dialog.dismiss();
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface arg0)
            {
            }
        });
        dialog.show();
    }

    /**
     * 展示交易服务器返回的提示框
     */
    private void createDialog(StuffTextStruct struct)
    {
        // A missing caption or content shows nothing; ids 3016 and 3020 open the order
        // confirmation, and any other id stops the quote stream and shows a plain message.
        final StuffTextStruct textStruct = struct;
        if (textStruct == null)
        {
            return;
        }
        int textId = textStruct.getId();
        String string_caption = textStruct.getCaption();
        String string_content = textStruct.getContent() == null ? null : textStruct.getContent().trim();
        if (string_caption == null || string_content == null)
        {
            return;
        }
        else
        {
            if (textId != 3016 && textId != 3020)
            {

                stockYDMMView.requestStopRealTimeData();
                String ok_string = getResources().getString(R.string.button_ok);
                final Dialog dialog = DialogFactory.getOneBtnDialog(getContext(), string_caption, string_content, ok_string);
                Button okbtn = (Button) dialog.findViewById(R.id.ok_btn);

                okbtn.setOnClickListener(new OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        if (dialog != null)
                        {
                            dialog.dismiss();
                        }
                    }
                });
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
                {
                    @Override
                    public void onDismiss(DialogInterface arg0)
                    {
                    }
                });
                dialog.show();
            }
            else
            {
                String ok_string = isBuyState ? BUY_CONFIRM_TYPE : SALE_CONFIRM_TYPE;
                String cancel_string = getResources().getString(R.string.button_cancel);
                getResources().getString(R.string.wt_buy_title);
                String head_string = isBuyState ? getResources().getString(R.string.wt_buy_title) : getResources()
                        .getString(R.string.wt_sale_title);
                final Dialog dialog = DialogFactory.getTwoBtnDialog(getContext(), head_string, string_content, cancel_string, ok_string);
                Button okbtn = (Button) dialog.findViewById(R.id.ok_btn);
                okbtn.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // 确认后提交委托
                        String data = null;
                        // Confirming sends the order again: buy checks the inputs once more, sale
                        // skips the checks; the form, quote and stockInfo are then cleared for the
                        // next order.
                        if (isBuyState)
                        {
                            data = getRequestStock(true, true);
                            MiddlewareProxy.request(3316, 22116, getInstanceId(), data);
                        }
                        else
                        {
                            data = getRequestStock(false, false);
                            MiddlewareProxy.request(3317, 22117, getInstanceId(), data);
                        }
                        stockYDMMView.clearData();
                        clear(true);
                        stockInfo = null;

                        if (dialog != null)
                        {
                            dialog.dismiss();
                        }
                    }
                });

                Button cancelbtn = (Button) dialog.findViewById(R.id.cancel_btn);
                cancelbtn.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (dialog != null)
                        {
                            dialog.dismiss();
                        }
                    }
                });

                dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
                {
                    @Override
                    public void onDismiss(DialogInterface arg0)
                    {
                        // Dismissal by either button enables the order button again.
                        buyOrSaleButton.setClickable(true);
                    }
                });
                dialog.show();
                // The 5 s reset is removed, so the button stays disabled while the confirmation is
                // open.
                mHandler.removeMessages(HANDLER_RESET_BUYORSALE);
            }
        }

    }
    
    private void showAlert(String string_content) {
        // Used for text ids 3004 and 3006; empty or null text shows no dialog.
        if (string_content == null || "".equals(string_content)) {
            return;
        }
        new AlertDialog.Builder(getContext()).setTitle("提示：")
        .setMessage(string_content)
        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                content_stockvolumn_oneHand.setHint("");
                // Confirming the alert asks the holdings again and clears the volume hint.
                MiddlewareProxy.request(3301, 22111,
                        getInstanceId(), "");
            }
        }).create().show();
    }
    
    /**
     * 风险提示弹框，确认后继续委托
     */
    private void showAlertDialog(StuffTextStruct struct)
    {
        // Handles text id 3047: continuing sends request 2617 with TUISHI_CONFRIM_PAGEID,
        // cancelling only closes the dialog.
        if (struct == null)
        {
            return;
        }
        String string_content = struct.getContent();
        if (string_content == null)
        {
            return;
        }
        String head_string = getResources().getString(R.string.danger_prompt);
        String confirm_string = getResources().getString(R.string.continue_buy);
        String cancel_string = getResources().getString(R.string.button_cancel);
        final Dialog dialog = DialogFactory.getTwoBtnDialog(getContext(), head_string, string_content, cancel_string, confirm_string);
        Button buy_button = (Button) dialog.findViewById(R.id.ok_btn);

        buy_button.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                MiddlewareProxy.request(2617, TUISHI_CONFRIM_PAGEID, getInstanceId(), "");
                if (dialog != null)
                {
                    dialog.dismiss();
                }
            }
        });
        Button cancel_button = (Button) dialog.findViewById(R.id.cancel_btn);
        cancel_button.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (dialog != null)
                {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * 交易风险提示弹框，支持文本与网页两种内容
     */
    private void showAlertDialog(StuffInteractStruct struct)
    {
        // Handles interact id 3049: title and button texts come from the struct or fall back to
        // resources; type 0 shows the text and type 1 loads it as HTML into a Browser, while any
        // other type shows nothing.
        if (struct == null)
        {
            return;
        }
        String string_content = struct.getContent();

        if (string_content == null)
        {
            return;
        }
        final int btnType = struct.getType();
        String head_string = null;
        if (struct.getCaption() != null)
        {
            head_string = struct.getCaption();
        }
        else
        {
            head_string = getResources().getString(R.string.danger_tip);
        }

        String confirm_string = null;
        if (struct.getConfirmText() != null)
        {
            confirm_string = struct.getConfirmText();
        }
        else
        {
            confirm_string = getResources().getString(R.string.continue_buy);
        }
        String cancel_string = null;
        if (struct.getCancelText() != null)
        {
            cancel_string = struct.getCancelText();
        }
        else
        {
            cancel_string = getResources().getString(R.string.button_cancel);
        }
        switch (btnType)
        {
            case NORMAL:
            {
                final Dialog dialog = DialogFactory.getTwoBtnDialog(getContext(),
                        head_string, string_content, cancel_string, confirm_string);
                setOnDialogClickListener(dialog);
                dialog.show();
                break;
            }
            case WEBVIEW:
            {
                View mWebView = LayoutInflater.from(getContext()).inflate(
                        R.layout.view_webview_notice, null);
                final Dialog dialog = DialogFactory.getTwoBtnDialogByView(getContext(),head_string, mWebView, cancel_string, confirm_string);                
                Browser browser = (Browser) mWebView.findViewById(R.id.webviewnotice);
                // When the browser's back stack clears, the dialog closes if it is still showing.
                browser.setBackStackClearListener(new Browser.BackStackClearListener(){
                    public void onBackStackClear() {

                        if(dialog != null && dialog.isShowing()) {

                            dialog.dismiss();
                        }
                    }
                });
                browser.loadData(string_content, "text/html;charset=UTF-8", null);
                setOnDialogClickListener(dialog);
                dialog.show();
                break;
            }
        }
    }

    /**
     * Confirm sends request 2633 with INTERACT_CONFRIM_PAGEID and closes; cancel only closes; a
     * button missing from the layout is skipped.
     */
    private void setOnDialogClickListener(final Dialog dialog)
    {
        // 确定委托按钮
        Button okbtn = (Button) dialog.findViewById(R.id.ok_btn);
        Button cancelbtn = (Button) dialog.findViewById(R.id.cancel_btn);
        if (okbtn != null)
        {
            okbtn.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    MiddlewareProxy.request(2633,
                            INTERACT_CONFRIM_PAGEID, getInstanceId(), "");
                    if (dialog != null)
                    {
                        dialog.dismiss();
                    }
                }
            });
        }
        if (cancelbtn != null)
        {
            cancelbtn.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (dialog != null)
                    {
                        dialog.dismiss();
                    }
                }
            });
        }
    }

    // Accessors for the page's search, keyboard and input helpers in package unnamed
    public static String getSearchText(HkUsTransaction page) {
        // mCurrentEditString is the text a queued search compares against before it runs and
        // before its web reply is used.
        return page.mCurrentEditString;
    }

    public static void setSearchText(HkUsTransaction page, String text) {
        // Changing it decides which queued search still runs and which web reply is accepted.
        page.mCurrentEditString = text;
    }

    public static boolean isTextWatchEnabled(HkUsTransaction page) {
        // The same flag that makes the code box's watcher return early.
        return page.mIsSearchViewVisisble;
    }

    public static Handler getSearchHandler(HkUsTransaction page) {
        // Returns the search handler, not MyUIHandler.
        return page.mHandler;
    }

    public static LinearLayout getPlaceholderView(HkUsTransaction page) {
        return page.mStockSearchLinearLayout;
    }

    public static ListView getClearView(HkUsTransaction page) {
        return page.mStockListView;
    }

    public static boolean isShowHistory(HkUsTransaction page) {
        // The history list is used only in buy state, so this reports the page's side.
        return page.isBuyState;
    }

    public static SearchLogListAdapter getHistoryAdapter(HkUsTransaction page) {
        return page.searchLogListAdapter;
    }

    public static LinearLayout getHistoryView(HkUsTransaction page) {
        return page.mFooterLayout;
    }

    public static void doAfterTextChanged(HkUsTransaction page, String code) {
        // Goes through the same request-number increase as typing does.
        page.doAfterTextChanged(code);
    }

    public static boolean isConnectFalse(HkUsTransaction page) {
        return page.mIsConnectFalse;
    }

    public static int getReqPackageId(HkUsTransaction page) {
        return page.mReqPackageId;
    }

    public static boolean requestStockSearchString(HkUsTransaction page, String text, int reqId) {
        // A reqId other than the current mReqPackageId makes the reply be ignored.
        return page.requestStockSearchString(text, reqId);
    }

    public static void searchHexinDB(HkUsTransaction page, String input) {
        page.searchHexinDB(input);
    }

    public static void showHexinDBData(HkUsTransaction page, Cursor cursor, String text) {
        page.showHexinDBData(cursor, text);
    }

    public static void showServiceData(HkUsTransaction page, ArrayList<EQBasicStockInfo> stockList, String text) {
        page.showServiceData(stockList, text);
    }

    public static Button getOrderButton(HkUsTransaction page) {
        // Returns the same button as getSubmitButton.
        return page.buyOrSaleButton;
    }

    public static Button getSubmitButton(HkUsTransaction page) {
        return page.buyOrSaleButton;
    }

    public static EditText getStockCodeEdit(HkUsTransaction page) {
        return page.autoStockCode;
    }

    public static EditText getPriceInput(HkUsTransaction page) {
        return page.content_price_content;
    }

    public static EditText getVolumeInput(HkUsTransaction page) {
        return page.content_stockvolumn_content;
    }

    public static ImageView getRefreshImage(HkUsTransaction page) {
        return page.mRefreshBtn;
    }

    public static ListView getListView(HkUsTransaction page) {
        return page.listView;
    }

    public static HexinCommonSoftKeyboard getSoftKeyboard(HkUsTransaction page) {
        return page.mSoftKeyboard;
    }

    public static void onEditFocused(HkUsTransaction page, View view) {
        page.filteKeyboardByEditText(view);
    }

    public static void prepareStockCodeInput(HkUsTransaction page) {
        page.stretchAET();
    }

    public static void refreshStockCodeInput(HkUsTransaction page) {
        page.displayListView();
    }

    public static void handleFocusChange(HkUsTransaction page, View view, boolean hasFocus) {
        page.handleOnFocusChangeEvent(view, hasFocus);
    }

    public static boolean handleKeyEvent(HkUsTransaction page, View view, int keyCode, KeyEvent keyEvent) {
        return page.handleOnKeyEvent(view, keyCode, keyEvent);
    }

    public static void handleImeAction(HkUsTransaction page, int actionId, View view) {
        page.handleOnImeActionEvent(actionId, view);
    }

    public static String getMarketCode(HkUsTransaction page) {
        // Null before the first edit reply; afterwards the second line of control 2167 when it had
        // two.
        return page.strScdm;
    }

    public static void updateStockCountsByPrice(HkUsTransaction page, String price) {
        // Has an effect only in buy state with numeric strMaxVol and price.
        page.updateStockCountsByPrice(price);
    }

    public static int getInstanceId(HkUsTransaction page) {
        // -1 when the request queue is full.
        return page.getInstanceId();
    }
}
