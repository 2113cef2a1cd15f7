/*
 * Shows a short list of news headlines for the stock handed in through parseRuntimeParam, laid out
 * as a header row and divider followed by one HQNewsItem and one divider per headline. A stock
 * code is turned into a URL and sent through InformationUtils with a NewsDataBaseProcessor while a
 * progress dialog is shown. The parsed struct comes back through handleStruct, is posted to
 * NewsListHandler, and is rendered by initViews on the handler's thread. usedStockCode and
 * runtimeStockCode keep the same code from being requested twice, and displayState decides whether
 * a request is sent at once or put off until onForeground. Menu events can also open a price-table
 * dialog for the current stock.
 */
package com.evtanix.android.component;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.UIDisplayState;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.android.view.HXProgressDialog;
import com.evtanix.android.view.HXToast;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.app.event.struct.EQMenuEventInfo;
import com.evtanix.app.event.struct.EQWebViewListStruct;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.news.NewsDataBaseProcessor;
import com.evtanix.middleware.data.news.NewsDataHQListProcessor;
import com.evtanix.middleware.data.news.StuffBaseNewsStruct;
import com.evtanix.middleware.data.news.StuffLevelOneNewsStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;
import com.evtanix.util.business.BusinessUtils;
import com.evtanix.util.business.InformationUtils;

/**
 * 
 * 行情页资讯列表 自定义组件
 *
 */
public class HQNewsList extends LinearLayout implements Component, View.OnClickListener,
        InformationUtils.InformationListener {
    /**
     * 默认请求个股新闻的url 没解析
     */
    private String primaryUrl;
    /**
     * handler
     */
    private NewsListHandler handler;
    /**
     * 信息调度
     */
    private InformationUtils inforUtils;
    /**
     * 当前显示状态
     */
    private UIDisplayState displayState;
    /**
     * 新闻列表
     */
    private StuffLevelOneNewsStruct struct;
    /**
     * 保存的股票信息
     */
    private EQBasicStockInfo stockInfo;
    /**
     * 类型
     */
    protected int groupType;
    /**
     * 数据解析器
     */
    protected NewsDataBaseProcessor processor;
    /**
     * 等待条
     */
    private HXProgressDialog hxProgressDialog;

    public HQNewsList(Context context) {
        super(context);
        init(context, null);
    }

    public HQNewsList(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * 
     * 初始化数据
     * 
     */
    public void init(Context context, AttributeSet attrs) {
        // Field initializers have already run by the time the constructor calls init, so each
        // attribute that is not set falls back to the field defaults (true, 45, 16 and 14). The
        // attribute indices 0 to 3 must match the order of the HQNewsList styleable.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HQNewsList);
        // 用于个股资讯还是行业资讯
        setHqType(typedArray.getBoolean(3, hqType));
        // 设置Item的高度
        setLineHeight(typedArray.getDimension(0, lineHeight));
        // 设置Item标题的字体大小
        setItemTitleSize(typedArray.getDimension(2,
                itemTitleSize));
        // 设置Item来源的字体大小
        setItemSourceSize(typedArray.getDimension(1,
                itemSourceSize));
        typedArray.recycle();
        // groupType is read only when attributes exist. Code-built instances keep the int default
        // 0 instead of the -1 fallback.
        if (context != null && attrs != null) {
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.NewsGroup);
            groupType = typedArray.getInt(0, -1);
            typedArray.recycle();
        }
        // The URL template is fixed here from hqType, so calling setHqType later does not change
        // which URL is used.
        if (getHqType()) {
            primaryUrl = getResources().getString(R.string.news_gegu_request_url);
        } else {
            primaryUrl = getResources().getString(R.string.news_hy_request_url);
        }
        inforUtils = new InformationUtils(context, "HQNewsList");
        handler = new NewsListHandler();
        displayState = new UIDisplayState();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to fit the children: every item and divider pair takes lineHeight+1,
        // and the header pair counts as one more line. With 10 items there are 22 children, giving
        // (45+1)*22/2+20 = 526 px. The width spec is passed through unchanged.
        heightMeasureSpec =
                MeasureSpec.makeMeasureSpec(
                        (((int) lineHeight + 1) * getChildCount() / 2 + 20),
                        MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 
     * 新闻资讯列表更新后界面更新
     * 
     */
    private void initViews(StuffBaseNewsStruct infoStruct) {
        // A null struct, a non level-one struct or a missing stock clears the list. onActivity
        // relies on this to empty the view.
        if (!(infoStruct instanceof StuffLevelOneNewsStruct) || (stockInfo == null)) {
            removeAllViews();
            return;
        }
        struct = (StuffLevelOneNewsStruct) infoStruct;
        int count = struct.getRow();
        int col = struct.getCol();
        // An empty result returns without touching the views, so the previous headlines stay on
        // screen.
        if (count <= 0 || col <= 0) {
            return;
        }
        String[] titleStr = struct.getData(TAG_TITLE);
        String[] sourceStr = struct.getData(TAG_SROUCE);
        String[] linkStr = struct.getData(TAG_LINK);
        // At most maxCount rows are shown; for example, 25 returned rows display as 10 items.
        count = (count > maxCount) ? maxCount : count;
        // The views must be cleared before setNewsBar, because the header and divider are inserted
        // at fixed indices 0 and 1, and addNewsItem places items after them.
        removeAllViews();
        setNewsBar();
        for (int index = 0; index < count; index++) {
            HQNewsItemStruct itemStruct = new HQNewsItemStruct();
            itemStruct.setSource(sourceStr[index]);
            itemStruct.setTitle(titleStr[index]);
            itemStruct.setUrl(linkStr[index]);
            addNewsItem(itemStruct, index);
        }
    }

    /**
     * Column keys passed to struct.getData. onClick uses the same keys to read the link and title
     * of the tapped row.
     */
    private final String TAG_TITLE = "title";
    private final String TAG_SROUCE = "source";
    private final String TAG_LINK = "link";

    /**
     * Builds the header label from the numeric market id of stockInfo. A missing or unparseable
     * market leaves the id at 0, which falls into the default branch.
     */
    public void setNewsBar() {
        String paramMarket = stockInfo.mMarket;
        short marketId = 0;
        if (paramMarket != null) {
            try {
                marketId = Short.valueOf(paramMarket);
            } catch (Exception e) {
                Log.e("HQNewsList:", e.getMessage());
            }
        }
        TextView textView = new TextView(getContext());

        switch (marketId) {
            case 177:
            case 178:
                textView.setText(getContext().getResources().getString(R.string.gangguyaowen));
                break;
            case 16:
            case 32:
                textView.setText(getContext().getResources().getString(R.string.dapanzixun));
                break;
            case 65:
                textView.setText(getContext().getResources().getString(R.string.qihuozixun));
                break;
            case 88:
                // For this market id, the label depends on whether the stock name equals the
                // R.string.hengshengzhishu resource.
                if (stockInfo.mStockName.equals(getContext().getResources().getString(
                                R.string.hengshengzhishu))) {
                    textView.setText(getContext().getResources().getString(R.string.gangguyaowen));
                } else {
                    textView.setText(getContext().getResources().getString(R.string.guojiyaowen));
                }
                break;
            case 97:
                textView.setText(getContext().getResources().getString(R.string.waihuizixun));
                break;
            default:
                // The hidden header is still added below, so the item indices stay aligned. It
                // also still counts in onMeasure's child count.
                textView.setVisibility(View.GONE);
                break;
        }
        textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        textView.setPadding(2, 3, 0, 3);
        textView.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        textView.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        addView(textView, 0);

        View line = new View(getContext());
        line.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
        line.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.wd_divider));
        addView(line, 1);
    }

    /**
     * The view id is set to the row index so that onClick can map the tapped item back to the same
     * row of struct. Item i goes at child 2i+2 and its divider at 2i+3, after the header and
     * divider.
     */
    private void addNewsItem(HQNewsItemStruct itemStruct, int index) {
        HQNewsItem item = new HQNewsItem(getContext());
        item.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) getLineHeight()));
        item.setId(index);
        item.setTitleTextSize(getItemTitleSize());
        item.setSourceTextSize(getItemSourceSize());
        item.setOnClickListener(this);
        item.setBackgroundResource(ThemeManager.getDrawableRes(
                getContext(), R.drawable.list_item_backgroud));
        item.setData(itemStruct);
        addView(item, index * 2 + 2);
        View view = new View(getContext());
        view.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
        view.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.wd_divider));
        addView(view, index * 2 + 3);
    }

    /**
     * 
     * item的点击响应
     * 
     */
    @Override
    public void onClick(View v) {
        // The row is looked up in the struct currently displayed, using the id given by
        // addNewsItem. The news struct is then wrapped in an EQGotoParam and dispatched as a
        // goto-frame action through MiddlewareProxy.
        EQWebViewListStruct mNewsStruct = new EQWebViewListStruct();
        mNewsStruct.setPosition(v.getId());
        mNewsStruct.setUrlStr(struct.getData(TAG_LINK)[v.getId()]);
        mNewsStruct.setTitle(stockInfo.mStockName);
        mNewsStruct.setSummaryInfoStr(struct.getData(TAG_TITLE)[v.getId()]);
        mNewsStruct.setShowCount(true);
        mNewsStruct.setNewsType(1);
        EQAction action = new EQGotoFrameAction(1, 2209);
        EQGotoParam mParam = new EQGotoParam(24, null);
        mParam.setValue(mNewsStruct);
        action.setParam(mParam);
        MiddlewareProxy.executorAction(action);
    }

    /**新闻item的行高和字体大小**/
    private float lineHeight = 45;
    private float itemTitleSize = 16;
    private float itemSourceSize = 14;
    private int maxCount = 10;

    /**
     * 表明控件是用在行情页的个股资讯还是行业资讯
     */
    private boolean hqType = true;
    /** 设置请求时使用的StockCode **/
    private String usedStockCode = "";
    /** 控件运行时使用的StockCode **/
    private String runtimeStockCode = "";

    public boolean getHqType() {
        return hqType;
    }

    public void setHqType(boolean hqType) {
        this.hqType = hqType;
    }

    public float getLineHeight() {
        return lineHeight;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public float getItemTitleSize() {
        return itemTitleSize;
    }

    public void setItemTitleSize(float titleSize) {
        this.itemTitleSize = titleSize;
    }

    public float getItemSourceSize() {
        return itemSourceSize;
    }

    public void setItemSourceSize(float sourceSize) {
        this.itemSourceSize = sourceSize;
    }

    @Override
    public void onBackground() {
        displayState.mState = 2;
    }

    @Override
    public void onForeground() {
        // State 3 is the value parseRuntimeParam checks before requesting, so a stock that arrived
        // in the background is fetched here. The listener is registered again before each such
        // request.
        displayState.mState = 3;
        /** 股票代码与上次请求的不同时重新请求 **/
        if (runtimeStockCode != null && usedStockCode != null
                && (runtimeStockCode.equals(usedStockCode) == false)) {
            inforUtils.registerInformationListener(this);
            requestNewsList(runtimeStockCode);
        }
    }

    @Override
    public void onRemove() {
        // Unregistering stops handleStruct callbacks for requests still in flight, and the
        // progress dialog is closed with the component.
        displayState.mState = 4;
        inforUtils.removeInformationListener(this);
        cancelHxProgressDialog();
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void onActivity() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        if (getParent() != null && (getParent() instanceof View)) {
            ((View) getParent()).setBackgroundColor(ThemeManager.getColor(getContext(),
                    R.color.global_bg));
        }
        // Resetting both codes to empty means the next stock code always differs from
        // usedStockCode, so it is requested again even if it is the same stock as before.
        stockInfo = null;
        runtimeStockCode = "";
        usedStockCode = "";
        struct = null;
        initViews(null);
    }

    @Override
    public int OnNotifyProcess(String arg0) {
        return 0;
    }

    /**
     * 
     * 接收传过来的股票信息和菜单事件
     * 
     */
    @Override
    public void parseRuntimeParam(EQParam param) {
        // Value types 1 and 21 carry an EQBasicStockInfo, and type 30 carries a menu event. Any
        // other type is ignored.
        int paramType = param.getValueType();
        switch (paramType) {
            case 1:
            case 21:
                stockInfo = (EQBasicStockInfo) param.getValue();
                runtimeStockCode = stockInfo.mStockCode;
                // Outside the foreground state only the code is remembered; onForeground sends the
                // request later.
                if (displayState.mState != 3) {
                    break;
                }
                removeAllViews();
                requestNewsList(stockInfo.mStockCode);
                break;
            case 30:
                EQMenuEventInfo menuParam = (EQMenuEventInfo) param.getValue();
                int menuId = menuParam.getMenuId();
                switch (menuId) {
                    // Either of these two menu ids opens the price-table dialog; other menu ids do
                    // nothing.
                    case 6016:
                    case 6075:
                        createPriceTableDialog();
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * 通过解析stockcode请求数据
     * 
     */
    public void requestNewsList(String code) {
        if (code == null || code.length() == 0) {
            return;
        }
        // A repeated code does nothing. Because usedStockCode is set before the request completes,
        // a failed request for a code is not sent again here until the code changes or onActivity
        // resets it.
        if (usedStockCode.equals(code)) {
            return;
        }
        usedStockCode = code;
        /**
         *  查询网络版新闻地址
         */
        String urlString = BusinessUtils.formatHyNewsUrl(primaryUrl, usedStockCode);
        // 确定请求策略
        if (processor == null) {
            // The processor is created once and then reused; a processor already assigned to the
            // protected field is kept.
            processor = new NewsDataHQListProcessor();
        }
        requestByPolicy(urlString, processor, R.string.waiting_dialog_notice);
    }

    /**
     * 
     * 按策略请求
     * 
     */
    public void requestByPolicy(String url, NewsDataBaseProcessor requestProcessor, int waitTextRId) {
        String waitText = getContext().getResources().getString(waitTextRId);
        if (waitText != null && !HexinUtils.isHexinActivityFinished()) {
            // Any dialog already showing is closed before the same instance is reused with the new
            // message.
            cancelHxProgressDialog();
            if (hxProgressDialog == null) {
                hxProgressDialog = new HXProgressDialog(
                        MiddlewareProxy.getUiManager().getActivity());
            }
            hxProgressDialog.setMessage(waitText);
            try {
                // show throws BadTokenException when the activity's window is no longer valid. The
                // exception is caught so that the request still goes out.
                hxProgressDialog.show();
            } catch (WindowManager.BadTokenException e) {
                // Activity可能已经退出
                e.printStackTrace();
            }
        }
        inforUtils.requestByPolicy(url, requestProcessor);
    }

    /**
     * Exceptions from cancel are swallowed, and the dialog object is kept so requestByPolicy can
     * reuse it.
     */
    private void cancelHxProgressDialog() {
        if (hxProgressDialog != null) {
            try {
                hxProgressDialog.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 
     * 新闻资讯经过解析,返回结构体是改接口的处理函数
     * 
     */
    public final static int HANDLER_UPDATE = 1;
    /**
     * A zero-length array used only as a lock object, so that messages from concurrent callers are
     * posted one at a time.
     */
    public final byte[] updateKey = new byte[0];

    public void newsStructChanged(StuffBaseNewsStruct newsStruct) {
        synchronized (updateKey) {
            // Results are handed to the Handler rather than rendered directly, because views may
            // only be changed on the thread whose Looper the Handler was created on, which is the
            // thread that built this view.
            Message mHandlerMsg = new Message();
            mHandlerMsg.what = HANDLER_UPDATE;
            mHandlerMsg.obj = newsStruct;
            handler.sendMessage(mHandlerMsg);
        }
    }

    /**
     * 
     * NewsListHandler
     * 
     */
    class NewsListHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HANDLER_UPDATE) {
                StuffBaseNewsStruct newsStruct = (StuffBaseNewsStruct) msg.obj;
                // The dialog is closed first, then the list is rebuilt from the parsed struct,
                // which may be null or of another type; initViews handles both.
                cancelHxProgressDialog();
                initViews(newsStruct);
            }
        }
    }

    @Override
    public void changeInfoStatus(int infoStatus) {
        // Status 4 means a failed request, 7 bad data, 5 a timeout and 6 a network problem, as the
        // toast texts show. Each of these closes the dialog and shows a 2000 ms toast. Any other
        // status is ignored and leaves the dialog open.
        if (infoStatus == 4) {
            cancelHxProgressDialog();
            HXToast.makeText(getContext(), "请求失败！", 2000, 3).show();
        } else if (infoStatus == 7) {
            cancelHxProgressDialog();
            HXToast.makeText(getContext(), "数据异常！", 2000, 3).show();
        } else if (infoStatus == 5) {
            cancelHxProgressDialog();
            HXToast.makeText(getContext(), "请求超时！", 2000, 3).show();
        } else if (infoStatus == 6) {
            cancelHxProgressDialog();
            HXToast.makeText(getContext(), "网络可能异常，请检查您的网络情况！", 2000,
                    3).show();
        }
    }

    @Override
    public void handleStruct(StuffBaseNewsStruct newsStruct) {
        // Callback from InformationUtils once a response is parsed; it may run off the UI thread,
        // so it goes through newsStructChanged.
        newsStructChanged(newsStruct);
    }

    /**
     * 创建个股的价格档
     */
    private void createPriceTableDialog() {
        // Without a UI manager or a current activity there is no window to attach a dialog to, so
        // nothing is shown.
        AbstractUIManager manager = MiddlewareProxy.getUiManager();
        if (manager == null) {
            return;
        }
        Activity activity = manager.getActivity();
        if (activity == null) {
            return;
        }
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        final LinearLayout scrollView =
                (LinearLayout) layoutInflater.inflate(R.layout.page_gg_hangqing_price, null);

        final Dialog dialog;
        // On API 14 and above, a standard AlertDialog wraps the inflated layout. Older versions
        // use a styled Dialog whose content area receives the layout and whose own cancel button
        // is wired to dismiss it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            dialog =
                    new AlertDialog.Builder(activity)
                            .setView(scrollView)
                            .setTitle(R.string.price_dialog_title)
                            .setIcon(null)
                            .setCancelable(true)
                            .setNegativeButton(R.string.price_dialog_cancel,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).create();
            dialog.show();
        } else {
            dialog = new Dialog(activity, R.style.PriceDialog);
            dialog.setContentView(R.layout.component_price_detail_dialog);
            RelativeLayout rlContent =
                    (RelativeLayout) dialog.findViewById(com.evtanix.gmg.optimize.R.id.content);
            rlContent.addView(scrollView);
            Button btnCancle = (Button) dialog.findViewById(R.id.dialog_button_cancle);
            btnCancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
        final RelativeLayout relativeLayout =
                (RelativeLayout) scrollView.findViewById(R.id.gg_hangqing_price);
        // The price table is fed the current stock as a type-1 EQParam and asked to load only if
        // the inflated view really is a GGDetailPriceTable. This happens after the dialog is
        // already showing.
        if (relativeLayout instanceof GGDetailPriceTable) {
            GGDetailPriceTable tableView = (GGDetailPriceTable) relativeLayout;
            tableView.parseRuntimeParam(new EQParam(1, stockInfo));
            tableView.request();
        }
        // Dismissing the dialog, by button or by back since it is cancelable, calls onRemove on
        // the table so that it is torn down with the dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (relativeLayout != null && relativeLayout instanceof GGDetailPriceTable) {
                    GGDetailPriceTable tableView = (GGDetailPriceTable) relativeLayout;
                    tableView.onRemove();
                }
            }

        });

    }

}
