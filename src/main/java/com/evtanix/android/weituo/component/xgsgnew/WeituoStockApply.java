/*
 * Runs the new-share subscription form. When the page comes to the foreground it asks the
 * middleware for the Shanghai/Shenzhen subscription quota and for today's new-stock list, and it
 * feeds that list to a popup through NewStockAdapter. Picking a row requests that stock's details
 * into StockApplyData, which the form then shows. Watchers on the volume field and the optional
 * price field keep isAmountAvailable and isPriceAvailable up to date, and the apply button is
 * enabled only while both are true. Apply sends a confirmation request; a reply with tip id 3016
 * opens a two-button dialog whose confirm sends the purchase. Each receive hands its view work to
 * post(), and isXY switches every request to an alternate page id.
 */
package com.evtanix.android.weituo.component.xgsgnew;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.android.view.inputmethod.SoftKeyboard;
import com.evtanix.android.weituo.apply.BaseComponent;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.app.event.struct.EQTechStockInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.param.ParamFactory;
import com.evtanix.middleware.param.TextParam;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;

/**
 * 新股申购 界面
 * 
 */
public class WeituoStockApply extends BaseComponent implements AdapterView.OnItemClickListener {
    
    /** 本界面的窗口id */
    public static final int FRAME_ID = 3846;
    
    /** 沪深持仓证券市值 */
    public static final int MARKET_LIMIT_ID = 2121;
    
    /** 市场名称 */
    public static final int MARKET_NAME_ID = 2171;
    
    /** 今日新股列表 */
    public static final int TODAY_NEW_STOCKLIST_PAGE_ID = 20437;
    
    private static final String TAG = "WeituoStockApply";
    
    /** 请求沪深申购额度信息 */
    private int sged_pageid;
    
    /** 股票申购请求 */
    private int sg_pageid;
    
    /** 股票信息 */
    private int sginfo_pageid;
    
    /** 索要申购确认信息 */
    private int sghint_pageid;

    /** 申购的数据结构 */
    private StockApplyData mData;
    
    /** 申购的视图 */
    private StockApplyView mApplyView;
    
    /** 键盘 */
    private HexinCommonSoftKeyboard mSoftKeyboard;
    
    /** 新股适配器 */
    private NewStockAdapter mStockAdapter;
    
    /** 新股列表视图 */
    private ListView mStockListView;
    
    /** 弹出窗口 */
    private PopupWindow mPopWindow;
    
    /** 新股列表数据 */
    private StockApplyData.TodayNewStockData mTodayStockData;
    
    /** 股票信息请求 */
    private StockInfoNetworkClient mStockinfoNetwClient;
    
    /** 最后一次点击的索引 */
    private int mLastPosition = -1;

    /** 来源(1-从委托主界面进入) */
    private int mFrom;

    /** 价格是否可更改 */
    private boolean isPriceEditable;

    /** 满足股票申请 */
    private boolean isAmountAvailable;

    /** 满足价格要求 */
    private boolean isPriceAvailable;
    
    /** 搜索 */
    private String mSearchStr;
    
    /** 来源 */
    private static final int FROM_WT_HOST = 1;
    
    /** 是否需要请求沪深申购额度 */
    private boolean isNeedRequestHSLimit = true;
    
    /** 处理沪深额度信息的监听器 */
    private NetWorkClinet mLimitNetwork = new BaseNetWorkClient() {
        
        // Returns early while isNeedRequestHSLimit is false, so the quota is only fetched while
        // that flag holds.
        public void request() {
            if (!isNeedRequestHSLimit) {
                return;
            }
            // Body is the newline-separated ctrl key/value form used by every request here: two
            // controls, 36694 with value 0 and 36695 with value 20.
            StringBuffer sb = new StringBuffer().append("ctrlcount=2").append(
                    "\nctrlid_0=36694").append("\nctrlvalue_0=").append(0).append(
                    "\nctrlid_1=36695").append("\nctrlvalue_1=").append(20);
            // The page id is picked again on each call and stored in sged_pageid, so isXY must
            // already be set by parseRuntimeParam when this runs.
            sged_pageid = 20435;
            if (isXY) {
                sged_pageid = 20035;
            }
            MiddlewareProxy.request(FRAME_ID, sged_pageid, getInstanceid(),
                    sb.toString());
        }

        /*
         * (non-Javadoc)
         * 
         * @see
         * com.evtanix.android.ui.NetWorkClinet#receive(com.evtanix.middleware.
         * data
         * .StuffBaseStruct)
         */
        public void receive(StuffBaseStruct data) {
            // Only table replies are handled; any other struct type is ignored without touching
            // the view.
            if (data instanceof StuffTableStruct) {
                StuffTableStruct pageStruct = (StuffTableStruct) data;
                final int row = pageStruct.getRow();
                // A table without a head id is dropped before any field of mData is changed.
                if (pageStruct.getTableHeadId() == null) return; // 容错处理
                // A negative row count hides the quota row instead of leaving earlier numbers on
                // screen.
                if (row < 0) {
                    post(new Runnable() {
                        
                        public void run() {
                            mApplyView.setHSLimitViewVisible(false);
                        }
                    });
                } else {
                    String[] market = pageStruct.getData(MARKET_NAME_ID);
                    String[] limit = pageStruct.getData(MARKET_LIMIT_ID);
                    // Both limits are zeroed first, so a market missing from this reply shows 0
                    // rather than a value from an earlier reply.
                    mData.setShLimit(0);
                    mData.setSzLimit(0);
                    // The loop also stops at once if either column is absent. A name containing 上
                    // or 沪 sets the SH limit and one containing 深 sets the SZ limit; when rows
                    // repeat a market, the later row wins. Integer.parseInt throws
                    // NumberFormatException on a non-integer cell, and that exception leaves
                    // receive.
                    for (int i = 0; i < row && market != null && limit != null; i++) {
                        if (market[i].contains("上") || market[i].contains("沪")) {
                            mData.setShLimit(Integer.parseInt(limit[i]));
                        } else if (market[i].contains("深")) {
                            mData.setSzLimit(Integer.parseInt(limit[i]));
                        }
                    }
                    // The posted runnable reads the combined figure back through getShownHSLimit,
                    // after both limits have been set above.
                    post(new Runnable() {
                        
                        public void run() {
                            mApplyView.setHSLimit(mData.getShownHSLimit());
                            mApplyView.setHSLimitViewVisible(true);
                        }
                    });
                }
            }
        }
    };

    /** 新股列表请求 */
    private NetWorkClinet mNewStockListNetwork = new BaseNetWorkClient() {

        public void request() {
            // TodayNewStockData decides whether a fetch is needed, so repeated onForeground calls
            // can skip it. This client uses addRequestToBuffer, while the others call request
            // directly.
            if (!mTodayStockData.isNeedRequst()) {
                return;
            }
            
            TextParam param = ParamFactory.createParam();
            // Credit accounts add key 2016 with value rzrq; other accounts send an empty param.
            if (isXY) {
                param.put(2016, "rzrq");
            }
            MiddlewareProxy.addRequestToBuffer(FRAME_ID,
                    TODAY_NEW_STOCKLIST_PAGE_ID, getInstanceid(),
                    param.parseString());
        }

        /*
         * (non-Javadoc)
         * 
         * @see
         * com.evtanix.android.ui.NetWorkClinet#receive(com.evtanix.middleware.
         * data
         * .StuffBaseStruct)
         */
        public void receive(StuffBaseStruct data) {
            if (data instanceof StuffTableStruct) {
                final StuffTableStruct tableStf = (StuffTableStruct) data;
                // Parsing, filtering and notifyDataSetChanged all run inside the one posted
                // runnable, so the adapter never sees half-updated list data.
                post(new Runnable() {

                    @Override
                    public void run() {
                        mTodayStockData.parseNewStocks(tableStf);
                        // In search mode the list is narrowed to mSearchStr before the adapter is
                        // notified, so getItem(0) below is the first match.
                        if (isNeedStockSearch()) {
                            mTodayStockData.filterOutSearchStock(mSearchStr);
                        }
                        mStockAdapter.notifyDataSetChanged();
                        // A description in the reply replaces the selector text and makes the
                        // selector unclickable.
                        if (mTodayStockData.hasInfoDescription()) {
                            mApplyView.setStockContent(mTodayStockData.getDescription());
                            mApplyView.setStockContentClickable(false);
                        } else if (mTodayStockData.getCount() > 0) {
                            if (isNeedStockSearch()) {
                                mApplyView.setStockContent(mStockAdapter.getItem(0).toString());
                                mApplyView.setStockContentClickable(false);
                                EQBasicStockInfo stockInfo = mTodayStockData.getStockInfo(0);
                                if (stockInfo != null) {
                                    mStockinfoNetwClient.requestStockInfo(stockInfo.mStockCode);
                                }
                            } else {
                                mApplyView.setStockContent(getContext().getString(R.string.select_new_stock));
                                mApplyView.setStockContentClickable(true);
                            }
                        }
                    }
                });
            }
        }
    };
    /** 处理确认交易 */
    private NetWorkClinet mStockConfirmNetwork = new BaseNetWorkClient() {
        
        public void request() {
            
            // The volume is read straight from the edit text, while the code and price come from
            // mData, which StockInfoNetworkClient fills when a stock is picked.
            String amount = mApplyView.getApplyVolumnEdit().getText()
                    .toString();
            String stockCode = mData.getStockCode();
            // String.valueOf on a double gives text such as 12.5 or 10.0.
            String price = String.valueOf(mData.getPrice());
            // Sends three controls (code on 2102, price on 2127, volume on 36615) and reqctrl
            // 4507.
            StringBuilder sb = new StringBuilder().append("ctrlcount=3").append("\n").append(
                    "ctrlid_0=2102").append("\n").append("ctrlvalue_0=").append(
                    stockCode).append("\n").append("ctrlid_1=2127").append("\n")
                    .append("ctrlvalue_1=").append(price).append("\n").append(
                            "ctrlid_2=").append(36615)
                    .append("\n").append("ctrlvalue_2=").append(amount).append(
                            "\n").append("reqctrl=").append(4507);
            // Page id is chosen per call as in the other clients, 20433 normally and 20453 with
            // isXY.
            sghint_pageid = 20433;
            if (isXY) {
                sghint_pageid = 20453;
            }
            MiddlewareProxy.request(FRAME_ID, sghint_pageid, getInstanceid(), sb.toString());
            
        }
        
        /* (non-Javadoc)
         * @see com.evtanix.android.ui.NetWorkClinet#receive(com.evtanix.middleware
         * .data.StuffBaseStruct)
         */
        public void receive(StuffBaseStruct data) {
            if (data instanceof StuffTextStruct) {
                final StuffTextStruct textStruct = (StuffTextStruct) data;
                final String content = textStruct.getContent();
                final int tipId = textStruct.getId();
                post(new Runnable() {
                    public void run() {
                        // Only tip id 3016 leads to the confirmation dialog and so to the
                        // purchase. Every other text reply is shown as info, which resets the form
                        // on dismiss, and is logged.
                        if (tipId == 3016) {
                            showApplyConfirmDialog(content);
                        } else {
                            showInfoDialog(content);
                            Log.e(TAG, "mStockConfirmNetwork_ receive():tipId is not defined, tipId=" + tipId);
                        }
                    }
                });
            }
        }
    };
    
    /** 处理股票请求 */
    private NetWorkClinet mPurchaseNetwork = new BaseNetWorkClient() {

        /*
         * (non-Javadoc)
         * 
         * @see com.evtanix.android.ui.NetWorkClinet#request()
         */
        public void request() {            
            // The body holds no stock, price or volume. In this class it is sent from the confirm
            // button of showApplyConfirmDialog and is also exposed by getApplyRequest.
            sg_pageid = 20434;
            if (isXY) {
                sg_pageid = 20454;
            }
            MiddlewareProxy.request(FRAME_ID, sg_pageid, getInstanceid(),
                    ("reqctrl=2001" + "\nctrlcount=1" + "\nctrlid_0=36641" + "\nctrlvalue_0="
                            + 1));
        }

        /*
         * (non-Javadoc)
         * 
         * @see
         * com.evtanix.android.ui.NetWorkClinet#receive(com.evtanix.middleware.
         * data
         * .StuffBaseStruct)
         */
        public void receive(StuffBaseStruct data) {
            if (data instanceof StuffTextStruct) {
                final StuffTextStruct textStruct = (StuffTextStruct) data;
                final String content = textStruct.getContent();
                final int tipId = textStruct.getId();
                post(new Runnable() {
                    public void run() {
                        // Only tip ids 3004 and 3005 produce a dialog; any other text reply is
                        // dropped without feedback.
                        if (tipId == 3004
                                || tipId == 3005) {
                            showInfoDialog(content);
                        }
                    }
                });
            }
        }
    };
    
    private boolean isXY;

    public WeituoStockApply(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeituoStockApply(Context context) {
        super(context);
    }

    /**
     * Builds the data holders, the detail client and the adapter before initListeners, which reads
     * mData, mApplyView and mStockAdapter; reversing the order would dereference nulls.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mData = new StockApplyData();
        mTodayStockData = new StockApplyData.TodayNewStockData();
        mStockinfoNetwClient = new StockInfoNetworkClient();
        // The inflated layout must contain R.id.stockApplyView, because every listener below is
        // attached through mApplyView.
        mApplyView = (StockApplyView) findViewById(R.id.stockApplyView);
        mStockAdapter = new NewStockAdapter();
        initListeners();
    }

    /**
     * Called on each onForeground. It exits when a keyboard already has listeners, so registration
     * happens once per keyboard. Because onRemove nulls mSoftKeyboard, the next foreground builds
     * and registers a new one.
     */
    private void initKeyboard() {
        
        if (mSoftKeyboard != null && mSoftKeyboard.isListenersExist()) {
            return;
        }
        
        mSoftKeyboard = new HexinCommonSoftKeyboard(getContext());
        HexinCommonSoftKeyboard.HexinEditTextHolder holderAmount = new HexinCommonSoftKeyboard.HexinEditTextHolder(
                mApplyView.getApplyVolumnEdit(),
                3);
        mSoftKeyboard.registeEditToKeyboard(holderAmount);
        // isPriceEditable is set in initListeners, which runs at inflate time and so before this
        // method; the price field joins the keyboard only when the view allows editing.
        if (isPriceEditable) {
            HexinCommonSoftKeyboard.HexinEditTextHolder holderPrice = new HexinCommonSoftKeyboard.HexinEditTextHolder(
                    mApplyView.getApplyPriceEdit(),
                    3);
            mSoftKeyboard.registeEditToKeyboard(holderPrice);
        }
        
        // On show, the form scrolls up by calculateScrollY so the apply button clears the
        // keyboard; on dismiss it scrolls back to 0.
        SoftKeyboard.OnKeyboardListener kbListener = new SoftKeyboard.OnKeyboardListener() {
            @Override
            public void onKeyBoardShow(int keyboardHeight, View keyboard) {
                mApplyView.scrollTo(0, calculateScrollY());
            }

            @Override
            public void onKeyBoardDismiss(int keyboardHeight, View keyboard) {
                mApplyView.scrollTo(0, 0);
            }
        };
        mSoftKeyboard.registeOnKeyboardListener(kbListener);
        
        MiddlewareProxy.registeHexinKeyboardToCurrentPage(mSoftKeyboard);
    }
    
    /** 
     * 注册各种监听器
     */
    private void initListeners() {
        
        // The rule flag is read once at inflate time; a later change in StockApplyOldUtil is not
        // picked up by this instance.
        boolean isNew = StockApplyOldUtil.getInstance().isStockApplyNew();
        mData.setNewRule(isNew);
        
        mApplyView.getStockContentLayout().setOnClickListener(
                new OnClickListener() {
                    
                    public void onClick(View v) {
                        showStockListPopWindow(mStockAdapter);
                    }
                });
        
        // A touch-down on the form hides the keyboard, and hideSoftKeyboard's result is returned
        // as the consumed flag. Other actions, or no keyboard yet, return false.
        mApplyView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (mSoftKeyboard != null) {
                        return mSoftKeyboard.hideSoftKeyboard();
                    }
                }
                return false;
            }
        });
        
        mApplyView.getApplyVolumnEdit().addTextChangedListener(new TextWatcher(){
                    public void afterTextChanged(Editable editable) {
                        String amount = editable.toString();
                        boolean valid = false;
                        // Empty text restores the max-apply hint in the default color and disables
                        // the button, whatever the price state.
                        if ("".equals(amount)) {
                            String maxApplyText = mData.getCurrentMaxApplyText();
                            mApplyView.setApplyTip(maxApplyText);
                            mApplyView.setApplyTipColor(ThemeManager.getColor(getContext(), R.color.new_black));
                            mApplyView.setApplyButtonEnable(valid);
                            isAmountAvailable = false;
                        } else if (HexinUtils.isDigital(amount)) {
                            String tip = mData.getApplyTip(amount);
                            if (!"".equals(tip)) {
                                int tipColor = mData.getVolumnTipColor();
                                mApplyView.setApplyTip(tip);
                                mApplyView.setApplyTipColor(tipColor);
                            }
                            isAmountAvailable = mData.isApplyAvaliable(amount);
                            valid = isPriceAvailable && isAmountAvailable;
                            mApplyView.setApplyButtonEnable(valid);
                        } else {
                            // Non-digit text is wiped. setText("") runs this watcher again with
                            // empty text, which takes the first branch, clears isAmountAvailable
                            // and disables the button.
                            mApplyView.getApplyVolumnEdit().setText("");
                        }
                    }
                    public void beforeTextChanged(CharSequence s, int start,
                            int count, int after) {
                    }
                    public void onTextChanged(CharSequence s, int start,
                            int before, int count) {
                    }
                });
        
        mApplyView.getApplyButton().setOnClickListener(new OnClickListener(){
            
            /*
             * (non-Javadoc)
             * 
             * @see
             * android.view.View.OnClickListener#onClick(android.view.View)
             */
            public void onClick(View v) {
                // Assumes initKeyboard has already run, which onForeground does before the form is
                // in use.
                mSoftKeyboard.hideSoftKeyboard();              
                // 进入交易逻辑
                mStockConfirmNetwork.request();
            }
        });
        
        // The button starts disabled. A fixed price counts as valid from the start, so only the
        // volume gates the button; an editable price must also parse before the button enables.
        mApplyView.setApplyButtonEnable(false);
        isPriceEditable = mApplyView.isPriceEditable();
        isPriceAvailable = !isPriceEditable;
        if (isPriceEditable) {
            mApplyView.getApplyPriceEdit().addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable editable) {
                    String priceStr = editable.toString();
                    // Empty price zeroes mData's price and disables the button at once, skipping
                    // the combined check.
                    if ("".equals(priceStr)) {
                        mData.setPrice(0);
                        isPriceAvailable = false;
                        mApplyView.setApplyButtonEnable(false);
                        return;
                    }
                    
                    boolean isEnableApply = false;
                    // Text such as "12.3" parses and is stored; "1.2.3" throws and the field is
                    // wiped. That wipe runs the empty branch first, setting isPriceAvailable
                    // false, so the check after the catch also disables.
                    try {
                        double price = Double.parseDouble(priceStr);
                        mData.setPrice(price);
                        isPriceAvailable = true;
                    } catch(Exception e) {
                        mApplyView.getApplyPriceEdit().setText("");
                    }
                    
                    isEnableApply = isPriceAvailable && isAmountAvailable;
                    mApplyView.setApplyButtonEnable(isEnableApply);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                        int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start,
                        int before, int count) {
                }
                
            });
        }
    }
    
    /** 
     * 滑动高度计算
     * @return 键盘的滑动高度
     */
    private int calculateScrollY() {
        // The page's visible bottom minus the keyboard height is the lowest still-reachable y.
        // Example: page bottom 1800, keyboard 600 gives 1200; a button bottom of 1300 returns a
        // scroll of 100, and a button bottom of 1100 returns 0.
        Rect applyRect = new Rect();
        this.getGlobalVisibleRect(applyRect);

        Rect buttonRect = new Rect();
        mApplyView.getApplyButton().getGlobalVisibleRect(buttonRect);

        // Stays -1 without a keyboard, which moves readyToTouchY one pixel lower rather than
        // skipping the calculation.
        int keyboardHeight = -1;
        if (mSoftKeyboard != null) {
            keyboardHeight = mSoftKeyboard.getKeyboardHeight();
        }
        // A reported height of 0 is replaced by four key heights plus 10 px; for example a
        // key_height of 120 gives 490.
        if (keyboardHeight == 0) {
            int applyKeyHeight = getResources().getDimensionPixelSize(
                    R.dimen.key_height);
            keyboardHeight = applyKeyHeight * 4 + 10;
        }
        int readyToTouchY = applyRect.bottom - keyboardHeight;
        if (readyToTouchY < buttonRect.bottom) {
            int diff = buttonRect.bottom - readyToTouchY;
            return diff;
        } else {
            return 0;
        }
    }

    /**
     * 弹出对话框确认申购
     * @param content 服务器返回的提示信息
     */
    private void showApplyConfirmDialog(String content) {
        // Null or empty content shows nothing, so that reply cannot lead to a purchase.
        if (null == content || "".equals(content)) {
            return;
        }
        String title = getResources().getString(R.string.stock_apply_confirm);
        String btnLeft = getResources().getString(R.string.confirm_to_apply);
        String btnRight = getResources().getString(R.string.button_cancel);
        // Labels are passed cancel first, then confirm; the actions below are bound by view id
        // (ok_btn, cancel_btn), not by label order.
        final Dialog dialog = DialogFactory.getTwoBtnDialog(getContext(),
                title, content, btnRight, btnLeft);
        Button confirm = (Button) dialog.findViewById(R.id.ok_btn);
        confirm.setOnClickListener(new OnClickListener() {
            
            public void onClick(View v) {
                // The purchase request goes out before the dialog closes, and its reply is handled
                // by mPurchaseNetwork.receive.
                mPurchaseNetwork.request();
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        
        Button cancel = (Button) dialog.findViewById(R.id.cancel_btn);
        cancel.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }
    
    /**
     * 显示提示信息
     * @param content 服务器返回的提示信息
     */
    private void showInfoDialog(String content) {
        // Null or empty content shows nothing, so no clearData runs for it either.
        if (null == content || "".equals(content)) {
            return;
        }
        String title = getResources().getString(R.string.system_info);
        String btnLeft = getResources().getString(R.string.button_ok);

        final Dialog dialog = DialogFactory.getOneBtnDialog(getContext(), title, content, btnLeft);
        Button confirm = (Button) dialog.findViewById(R.id.ok_btn);
        confirm.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        
        // Any dismissal, by the button or otherwise, calls clearData, so after each info reply,
        // including purchase results, a stock must be chosen again.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener(){

            @Override
            public void onDismiss(DialogInterface arg0) {
                clearData();
            }
        });
        // While the app is not active the dialog is built but never shown, so its dismiss listener
        // and the reset do not run.
        if (MiddlewareProxy.getHexin() != null && MiddlewareProxy.getHexin().isActive()) {	// 仅在应用处于前台时显示
            dialog.show();
        }
    }

    /** 清空数据 */
    private void clearData() {
        // Literal prompt here, while the list reply shows the select_new_stock resource instead.
        mApplyView.setStockContent("请选择您要申购的新股");
        mApplyView.setStockPrice("--");
        // Clearing the volume fires its watcher, which shows the max-apply hint and disables the
        // button.
        mApplyView.getApplyVolumnEdit().setText("");
        mApplyView.setStockLimit("");
        mData.clearData();
        // Set after mData.clearData so the hint is computed from the cleared data.
        mApplyView.setApplyTip(mData.getCurrentMaxApplyText());
        // Reset so that picking the previously chosen row again counts as a new selection.
        mLastPosition = -1;
    }

    /** @see BaseComponent#onBackground() */
    public void onBackground() {
        dismissPopWindow();
    }

    /** @see BaseComponent#onForeground() */
    public void onForeground() {
        // Requests go out before the keyboard is set up; both run on every return to the
        // foreground, each guarded by its own flag.
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        sendRequest();
        initKeyboard();
    }

    /** 发送请求 */
    private void sendRequest() {
        mLimitNetwork.request();
        mNewStockListNetwork.request();
    }

    /** @see BaseComponent#onRemove() */
    public void onRemove() {
        // Nulling the keyboard makes the next initKeyboard build a new one, and each of the five
        // network clients is removed from QueueManagement.
        mSoftKeyboard = null;
        // 清除
        QueueManagement.remove(mLimitNetwork);
        QueueManagement.remove(mNewStockListNetwork);
        QueueManagement.remove(mStockConfirmNetwork);        
        QueueManagement.remove(mPurchaseNetwork);
        QueueManagement.remove(mStockinfoNetwClient);
        dismissPopWindow();
    }

    /** @see BaseComponent#parseRuntimeParam(EQParam) */
    public void parseRuntimeParam(EQParam param) {
        if (param == null) {
            return;
        }
        // Type 18 marks entry from the host, which turns search off. Type 21 with an
        // EQTechStockInfo stores its code as the search string and clears the runtime transfer
        // stock. Type 5 with "xy" enables credit mode. Other types are ignored, and nothing here
        // resets earlier values.
        int type = param.getValueType();
        if (type == 18) {
            mFrom = FROM_WT_HOST;
        } else if (type == 21) {            
            //该界面搜索股票并请求新股目录
            Object value = param.getValue();
            if (value instanceof EQTechStockInfo) {
                EQTechStockInfo stockInfo = (EQTechStockInfo) value;
                mSearchStr = stockInfo.mStockCode;
                RuntimeDataManager runtimeDataManager = MiddlewareProxy
                        .getmRuntimeDataManager();
                if (runtimeDataManager != null) {
                    runtimeDataManager.setTransStock(null);
                }
            }
        } else if (type == 5) {// 信用账户新股申购
            Object value = param.getValue();
            if("xy".equals(value)){
                isXY = true;
            }
        }
    }

    // ListView选择
    /** @see AdapterView.OnItemClickListener */
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // A new row clears input and data, closes the popup, shows code and name with price "--",
        // then requests details. Tapping the current row again only closes the popup.
        if (position != mLastPosition) {
            mApplyView.clearInput();
            mData.clearData();
            dismissPopWindow();
            // 请求股票信息
            EQBasicStockInfo stockInfo = mTodayStockData.getStockInfo(position);
            // Recorded even when getStockInfo returns null, so tapping that row again only closes
            // the popup.
            mLastPosition = position;
            if (stockInfo != null) {                
                mApplyView.setApplyCodeInfo(stockInfo.mStockCode + " "
                        + stockInfo.mStockName, "--");
                mStockinfoNetwClient.requestStockInfo(stockInfo.mStockCode);
            }
        } else {
            dismissPopWindow();
        }
    }
    
    private boolean isNeedStockSearch() {
        // Search is on only when not entered from the host and a non-empty code was passed; mFrom
        // of 1 turns it off even if mSearchStr is set.
        return !isFromWTHost() && mSearchStr != null && !"".equals(mSearchStr);
    }

    private boolean isFromWTHost() {
        return mFrom == FROM_WT_HOST;
    }
    
    /** 显示股票列表 */
    private void showStockListPopWindow(BaseAdapter baseAdapter) {
        // A null or empty adapter opens nothing, which is also why an empty list never shows a
        // popup.
        if (baseAdapter == null || baseAdapter.getCount() <= 0) {
            return;
        }
        
        // The list view is built once and keeps the adapter from its first call; later calls with
        // another adapter still show the first one.
        if (mStockListView == null) {
            mStockListView = new ListView(getContext());
            mStockListView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                    R.drawable.jiaoyi_login_pulldown_listview_bg));
            mStockListView.setDivider(new ColorDrawable(ThemeManager.getColor(
                    getContext(), R.color.list_divide_color)));
            mStockListView.setDividerHeight(1);
            mStockListView
                    .setSelector(ThemeManager.getDrawableRes(getContext(), R.drawable.list_item_pressed_bg));
            mStockListView.setAdapter(baseAdapter);
            mStockListView.setOnItemClickListener(this);
        }

        // Any popup already showing is closed, and a new PopupWindow is made on each call.
        dismissPopWindow();
        mPopWindow = new PopupWindow(getContext());
        // Half the page width, right-aligned under the stock row: with a page 1080 wide the popup
        // is 540, and a 1000-wide row gives an x offset of 460, placed 10 px below.
        mPopWindow.setWidth((int) (getWidth() * 0.5));
        mPopWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopWindow.setBackgroundDrawable(new ColorDrawable());
        mPopWindow.setContentView(mStockListView);
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setFocusable(true);
        mPopWindow.showAsDropDown(mApplyView.getStockContentLayout(),
                mApplyView.getStockContentLayout().getWidth() - mPopWindow.getWidth(), 10);
        // Calls dismissPopWindow, which finds isShowing false at that point and does nothing more.
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            
            @Override
            public void onDismiss() {
                dismissPopWindow();
            }
        });
    }
    
    private void dismissPopWindow() {
        // Does nothing when no popup was ever made or it is already hidden.
        if (mPopWindow != null && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
        }
    }
    
    /** 新股适配器 */
    private class NewStockAdapter extends BaseAdapter {

        /* (non-Javadoc)
         * @see android.widget.Adapter#getCount()
         */
        public int getCount() {
            // Count and items come straight from mTodayStockData, so filtering by
            // filterOutSearchStock shows after notifyDataSetChanged.
            return mTodayStockData.getCount();
        }

        /* (non-Javadoc)
         * @see android.widget.Adapter#getItem(int)
         */
        public Object getItem(int position) {
            return mTodayStockData.getItem(position);
        }

        /* (non-Javadoc)
         * @see android.widget.Adapter#getItemId(int)
         */
        public long getItemId(int position) {
            // The row position doubles as the id; onItemClick uses the position, not this id.
            return position;
        }

        /* (non-Javadoc)
         * @see android.widget.Adapter#getView(int, android.view.View,
         * android.view.ViewGroup)
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            // The row layout is inflated without a parent; text is set only when its root is a
            // TextView and the item is non-null, so a reused row with a null item keeps its old
            // text.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(
                        R.layout.view_apply_newstock, null);
            }
            if (convertView instanceof TextView) {
                TextView textView = (TextView) convertView;
                String name = mTodayStockData.getItem(position);
                if (name != null) {
                    textView.setText(name);
                    textView.setTextColor(ThemeManager.getColor(getContext(),
                            R.color.text_dark_color));
                }
            }
            return convertView;
        }
    }

    /** 股票信息请求 */
    public class StockInfoNetworkClient extends BaseNetWorkClient {
        // The page this client fills, for its lifted runnable in package unnamed
        public final WeituoStockApply apply = WeituoStockApply.this;
        
        /** 请求 
         * @param stockCode 股票代码 */
        public void requestStockInfo(String stockCode) {
            // A null code sends nothing and only logs.
            if (stockCode != null) {
                StringBuilder sb = new StringBuilder().append("reqtype=262144").append("\n").append(
                        "ctrlcount=1").append("\n").append("ctrlid_0=2102")
                        .append("\n").append("ctrlvalue_0=").append(stockCode)
                        .append("\n").append("reqctrl=").append(
                                4491);
                // Page id 20432 normally and 20452 with isXY, stored in sginfo_pageid on each
                // call.
                sginfo_pageid = 20432;
                if (isXY) {
                    sginfo_pageid = 20452;
                }
                MiddlewareProxy.request(FRAME_ID, sginfo_pageid,
                        getInstanceid(), sb.toString());
            } else {
                Log.e(TAG, "requestStockInfo():stockCode=" + stockCode);
            }
        }
        
        /* (non-Javadoc)
         * @see com.evtanix.android.ui.NetWorkClinet#receive(com.evtanix.middleware
         * .data.StuffBaseStruct)
         */
        public void receive(StuffBaseStruct data) {
            // Only control-struct replies are handled; other struct types are ignored.
            if (data instanceof StuffCtrlStruct) {
                final StuffCtrlStruct ctrlStruct = (StuffCtrlStruct) data;
                post(new Runnable() {
                    
                    /* (non-Javadoc)
                     * @see java.lang.Runnable#run()
                     */
                    public void run() {
                        // After parsing, an editable price is shown as the raw double (12.5 as
                        // "12.5"), while a fixed price uses mData's formatted text.
                        mData.parseApplyStockInfo(ctrlStruct);
                        if (mApplyView.isPriceEditable()) {
                            mApplyView.setApplyCodeInfo(mData.getStockContent(), mData.getPrice() + "");
                        } else {
                            mApplyView.setApplyCodeInfo(mData.getStockContent(), mData.getShownPrice());
                        }
                        mApplyView.setApplyTip(mData.getCurrentMaxApplyText());
                        // The limit row shows when mData reports a limit. The function property
                        // xgsg_sgsx_isvisible set to 10000 still hides it; the default 0 keeps it
                        // visible.
                        if (mData.isApplyLimitAvaliable()) {
                            mApplyView.setStockLimit(mData.getShownStockLimit());

                            int limitInfo = MiddlewareProxy.getFunctionManager().getProperty(
                                    "xgsg_sgsx_isvisible", 0);
                            if (limitInfo == 10000) {
                                mApplyView.setApplyLimitViewVisible(false);
                            }
                        } else {
                            mApplyView.setApplyLimitViewVisible(false);
                        }
                        // In search mode the selector stays locked after each detail reply.
                        if (isNeedStockSearch()) {
                            mApplyView.setStockContentClickable(false);
                        }
                    }
                });
            }
        }
    }
    

    // Accessors for the page's listener and task classes, which live outside this class.
    public static StockApplyView getView(WeituoStockApply w) { return w.mApplyView; }
    /**
     * Returns the same view as getView.
     */
    public static StockApplyView getApplyView(WeituoStockApply w) { return w.mApplyView; }
    public static StockApplyData getModel(WeituoStockApply w) { return w.mData; }
    /**
     * Returns the same StockApplyData as getModel.
     */
    public static StockApplyData getPriceModel(WeituoStockApply w) { return w.mData; }
    /**
     * Returns today's list data, the same object the adapter reads.
     */
    public static StockApplyData.TodayNewStockData getRzrqModel(WeituoStockApply w) { return w.mTodayStockData; }
    public static BaseAdapter getAdapter(WeituoStockApply w) { return w.mStockAdapter; }
    /**
     * Only opens the stock popup with the given adapter; no request is sent.
     */
    public static void submitOrder(WeituoStockApply w, BaseAdapter adapter) { w.showStockListPopWindow(adapter); }
    public static boolean isAdapterMode(WeituoStockApply w) { return w.isNeedStockSearch(); }
    public static String getFilterType(WeituoStockApply w) { return w.mSearchStr; }
    /**
     * Reads the resource string only; no view state is touched.
     */
    public static String getStockContentText(WeituoStockApply w) { return w.getContext().getString(R.string.select_new_stock); }
    public static HexinCommonSoftKeyboard getTouchHandler(WeituoStockApply w) { return w.mSoftKeyboard; }
    public static int getScrollOffset(WeituoStockApply w) { return w.calculateScrollY(); }
    public static boolean isPriceValid(WeituoStockApply w) { return w.isPriceAvailable; }
    /**
     * Changes the flag only; the apply button is not refreshed until one of the text watchers
     * runs.
     */
    public static void setPriceValid(WeituoStockApply w, boolean valid) { w.isPriceAvailable = valid; }
    public static boolean isQuantityValid(WeituoStockApply w) { return w.isAmountAvailable; }
    public static boolean isVolumeValid(WeituoStockApply w) { return w.isAmountAvailable; }
    /**
     * Sets isAmountAvailable, the volume flag; the button state is left as it is.
     */
    public static void setApplyEnabled(WeituoStockApply w, boolean valid) { w.isAmountAvailable = valid; }
    public static boolean isRzrqAccount(WeituoStockApply w) { return w.isXY; }
    /**
     * Returns the flag that gates the quota request.
     */
    public static boolean isHsAccount(WeituoStockApply w) { return w.isNeedRequestHSLimit; }
    /**
     * The value lasts only until the next quota request, which reassigns sged_pageid.
     */
    public static void setHsFlag(WeituoStockApply w, int pageId) { w.sged_pageid = pageId; }
    public static int getHsRequestId(WeituoStockApply w) { return w.sged_pageid; }
    /**
     * Overwritten by the next confirmation request, which reassigns sghint_pageid.
     */
    public static void setApplyFlag(WeituoStockApply w, int pageId) { w.sghint_pageid = pageId; }
    public static int getApplyRequestId(WeituoStockApply w) { return w.sghint_pageid; }
    /**
     * Overwritten by the next purchase request, which reassigns sg_pageid.
     */
    public static void setRzrqFlag(WeituoStockApply w, int pageId) { w.sg_pageid = pageId; }
    public static int getCheckRequestId(WeituoStockApply w) { return w.sg_pageid; }
    public static NetWorkClinet getApplyRequest(WeituoStockApply w) { return w.mPurchaseNetwork; }
    public static NetWorkClinet getListRequest(WeituoStockApply w) { return w.mNewStockListNetwork; }
    public static void showMessage(WeituoStockApply w, String content) { w.showInfoDialog(content); }
    /**
     * The title argument is unused; the dialog title always comes from stock_apply_confirm.
     */
    public static void showTipDialog(WeituoStockApply w, String title, String content) { w.showApplyConfirmDialog(content); }
    /**
     * Runs the same reset as dismissing an info dialog.
     */
    public static void onDialogDismiss(WeituoStockApply w) { w.clearData(); }
    public static void onPopupDismiss(WeituoStockApply w) { w.dismissPopWindow(); }
}
