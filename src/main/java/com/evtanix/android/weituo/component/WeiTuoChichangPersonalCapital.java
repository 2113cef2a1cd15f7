/*
 * Shows the account's capital summary as one page or three swipeable pages, one per currency, each
 * a copy of the same capital layout. Once the layout is inflated, initViews builds the pages and
 * gives pageData a null slot for each page. request sends the query for the current page. receive
 * stores each table reply as that page's data and posts a task that writes the five columns into
 * the page's text views. Swiping moves the dot indicator, switches the request id and control
 * string by page index, and requests again when realtime refresh is on or the page has no data
 * yet. Text replies either open a message dialog or start the agreement check, and onForeground
 * turns a pending stock call into navigation to a trade page.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import com.evtanix.android.WeituoNewUtil;
import unnamed.StockInfoManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import unnamed.AbstractCapitalManager;
import unnamed.ChichangMoneyChangeClickListener;
import unnamed.PersonalCapitalActionListener;
import unnamed.ChichangCapitalMessageDialogTask;
import unnamed.UpdateTableTask;
import unnamed.ComputeAmountTask;
import unnamed.YzzzSignedGotoFrameTask;
import unnamed.SignAgreementDialogTask;
import unnamed.SzChangeData;
import com.evtanix.android.weituo.model.MoniAccount;
import unnamed.AccountDetailInfo;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.action.EQGotoPageNaviAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.app.event.struct.EQTechStockInfo;
import unnamed.InstanceIdManager;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.session.HangqingConfigManager;

public class WeiTuoChichangPersonalCapital extends RelativeLayout implements ViewPager.OnPageChangeListener,
        Component, NetWorkClinet, WeiTuoChicangStockList.OnSzChangeListener {
    /**
     * Column ids read from each reply. fillStockRows switches on their index: 0 account, 1
     * available, 2 frozen, 3 withdrawable, 4 total assets. setTextViewDataAfterRefresh reads
     * indexes 0, 1 and 3, so changing the order changes what lands in each field.
     */
    private static final int[] columnIds = { 36628, 36629, 36625, 36626, 36623 };

    /**
     * Indexed by page number. Page 0 uses the first entry, so this array and reqCtrls must stay at
     * least as long as the largest page count, which is three.
     */
    private static final int[] requestIds = { 2605, 2628, 2629 };

    /**
     * Control string sent together with the request id at the same index.
     */
    private static final String[] reqCtrls = { "reqctrl=2012", "reqctrl=2013", "reqctrl=2014" };

    private ViewPager viewPager;

    private LinearLayout dotLayout;

    /**
     * Id allocated in initViews and passed with every request. It keeps its default 0 if the
     * allocation throws.
     */
    private int requestSeq;

    private boolean realtimeRefresh;

    /**
     * Receives every table reply, but only when realtimeRefresh is true. Task classes reach it
     * through getPushCache.
     */
    private AbstractCapitalManager pushCache;

    private ArrayList<View> pageViews = new ArrayList<View>();

    /**
     * One slot per page, null until a reply for that page arrives. onPageSelected treats null as
     * "not loaded" when deciding whether to request.
     */
    private ArrayList<StuffTableStruct> pageData = new ArrayList<StuffTableStruct>();

    private int currentPage = 0;

    /**
     * These two fields are kept in step with currentPage by onPageSelected. Their initial values
     * come from index 0.
     */
    private int currentRequestId = requestIds[currentPage];

    private String reqCtrl = reqCtrls[currentPage];

    /**
     * Starts at 2621. Task classes read it and replace it through the static accessors.
     */
    private int targetPageId = 2621;

    private CaptialChangeListener captialChangeListener;

    // 供外部任务类访问私有成员的静态方法
    public static int getRequestSeq(WeiTuoChichangPersonalCapital capital) {
        return capital.requestSeq;
    }

    /**
     * Returns the value it just stored, so a caller can assign it and use it in one expression.
     */
    public static int setTargetPageId(WeiTuoChichangPersonalCapital capital, int targetPageId) {
        capital.targetPageId = targetPageId;
        return targetPageId;
    }

    /**
     * data and color must be indexed in columnIds order, because fillStockRows picks the target
     * field by array index.
     */
    public static void updateStockRows(WeiTuoChichangPersonalCapital capital, View view, String[][] data,
            int[][] color) {
        capital.fillStockRows(view, data, color);
    }

    /**
     * The table is read with Integer keys equal to column ids; a null table changes nothing.
     */
    public static void updateTextViewData(WeiTuoChichangPersonalCapital capital, Hashtable hashtable) {
        capital.setTextViewDataAfterRefresh(hashtable);
    }

    public static int getTargetPageId(WeiTuoChichangPersonalCapital capital) {
        return capital.targetPageId;
    }

    public static AbstractCapitalManager getPushCache(WeiTuoChichangPersonalCapital capital) {
        return capital.pushCache;
    }

    public WeiTuoChichangPersonalCapital(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WeiTuoChichangPersonalCapital(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeiTuoChichangPersonalCapital(Context context) {
        super(context);
    }

    /**
     * Must run after inflation; it is called from onFinishInflate because it finds the pager and
     * dots by id among the inflated children.
     */
    private void initViews() {

        viewPager = (ViewPager) findViewById(R.id.pager);
        dotLayout = (LinearLayout) findViewById(R.id.linear_dots);
        int isRmbCapital = MiddlewareProxy.getFunctionManager().getIntValue("pt_capital_only_renminbi", 0);
        // 该柜台账户只有人民币账户 只显示人民币的数据
        LinearLayout contentView1 = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.chicang_capital,
                null);
        LinearLayout contentView2 = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.chicang_capital,
                null);
        LinearLayout contentView3 = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.chicang_capital,
                null);
        // A flag value of 10000 gives the single-page mode: the dots are hidden and one page is
        // wired by initSingleButton. Any other value builds three pages.
        if (isRmbCapital == 10000) {
            dotLayout.setVisibility(View.GONE);
            pageViews.add(contentView1);
            // pageData gets exactly one null per page, so index lookups in initTheme, updatePage
            // and onPageSelected stay in range.
            for (int i = 0; i < pageViews.size(); i++) {
                pageData.add(null);
            }
            initSingleButton(contentView1);
        } else {
            pageViews.add(contentView1);
            pageViews.add(contentView2);
            pageViews.add(contentView3);
            for (int i = 0; i < pageViews.size(); i++) {
                pageData.add(null);
            }
            initPageButton(contentView1);
            initPageButton(contentView2);
            initPageButton(contentView3);
        }
        
        pageAdapter = new ChicangViewAdapter();
        viewPager.setAdapter(pageAdapter);
        viewPager.setOnPageChangeListener(this);
        viewPager.setCurrentItem(currentPage);
        // If the id queue is full, the stack trace is printed and setup continues with requestSeq
        // left at 0.
        try {
            requestSeq = InstanceIdManager.allocateInstanceId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        // A flag value of 10000 turns on realtime refresh. With it on, every page switch requests
        // again and every reply also goes to pushCache.
        int realtime = MiddlewareProxy.getFunctionManager().getIntValue("chicang_page_realtime_refresh", 0);
        if (realtime == 10000) {
            realtimeRefresh = true;
        } else {
            realtimeRefresh = false;
        }
        pushCache = new AbstractCapitalManager(false);
        pushCache.listener = null;
    }

    /**
     * Runs once per page during setup. The button is hidden for simulated accounts and for the
     * three listed qsid values; otherwise it is shown and opens ChichangMoneyChangeClickListener.
     */
    private void initPageButton(LinearLayout contentView) {
        Button moneyChangeBtn = (Button) contentView.findViewById(R.id.capital_btn);
        String qsid = new HangqingConfigManager(AppEntryHolder.getEQAppFrame().getUIManager().getActivity()).getConfig("qsid");
        BaseAccount account = WeituoAccountManager.getInstance().getLastLoginAccount();
        if(account!=null&&account.getWeituoYYBInfo()!=null&&account.getWeituoYYBInfo().isMoni){
        	// 模拟炒股不需要厅内划转
        	moneyChangeBtn.setVisibility(View.GONE);
        }else{
	        if ("166".equals(qsid) || "301".equals(qsid) || "552".equals(qsid)) {// 这些券商隐藏出入金按钮，以免在炒股页面出现该按钮
	            moneyChangeBtn.setVisibility(View.GONE);
	        } else {
	            moneyChangeBtn.setVisibility(View.VISIBLE);
	            moneyChangeBtn.setOnClickListener(new ChichangMoneyChangeClickListener(this));
	        }
        }
    }

    /**
     * Unlike initPageButton, there is no simulated-account check here: only qsid "166" hides the
     * button.
     */
    private void initSingleButton(LinearLayout contentView1) {
        Button moneyChangeBtn = (Button) contentView1.findViewById(R.id.capital_btn);
        // The single page relabels its button and uses PersonalCapitalActionListener instead of
        // ChichangMoneyChangeClickListener.
        moneyChangeBtn.setText("出入金");
        String qsid = new HangqingConfigManager(AppEntryHolder.getEQAppFrame().getUIManager().getActivity()).getConfig("qsid");
        if ("166".equals(qsid)) {// 该券商隐藏出入金按钮，其他券商在正常流程上
            moneyChangeBtn.setVisibility(View.GONE);
        } else {
            moneyChangeBtn.setOnClickListener(new PersonalCapitalActionListener(this));
        }
    }

    private ChicangViewAdapter pageAdapter;

    /**
     * Hands the pager the prebuilt page views themselves instead of creating new ones, so each
     * page keeps its text, colors and listeners across swipes.
     */
    public class ChicangViewAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the very view it added.
            return view == object;
        }

        /*
         * position ： 根据ViewPager传过来的这个参数可以展示不同的数据
         * 
         * @see android.support.v4.view.PagerAdapter#instantiateItem(android.view .ViewGroup, int)
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = pageViews.get(position);
            ((ViewPager) container).addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is only detached from the pager; it stays in pageViews and is added again
            // when the page comes back.
            View view = pageViews.get(position);
            ((ViewPager) container).removeView(view);
        }
    }

    /**
     * Recolors every page for the current theme and sets each page's header text and icon by
     * index: 0 RMB, 1 USD, 2 HKD. The available-money color is rebuilt from the cached column-1
     * value, so a theme change keeps the red, blue or gray sign color.
     */
    public void initTheme() {
        int LabelColor = ThemeManager.getColor(getContext(), R.color.chicang_label_color);
        int ValueColor = ThemeManager.getColor(getContext(), R.color.chicang_value_color);
        int modelLineColor = ThemeManager.getColor(getContext(), R.color.chicang_table_line_color);
        for (int i = 0; i < pageViews.size(); i++) {
            View view = pageViews.get(i);
            LinearLayout head = (LinearLayout) view.findViewById(R.id.head);
            head.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.bg));
            ImageView img = (ImageView) view.findViewById(R.id.pic);
            TextView head_view = (TextView) view.findViewById(R.id.selectedText);
            head_view.setTextColor(ValueColor);
            TextView capital_value = (TextView) view.findViewById(R.id.capital_value);
            capital_value.setTextColor(ValueColor);
            TextView capital_label = (TextView) view.findViewById(R.id.money_label);
            capital_label.setTextColor(LabelColor);
            TextView capital_available_value = (TextView) view.findViewById(R.id.money_available_value);
            StuffTableStruct pagedata = pageData.get(i);
            // Example: a cached "-200.5" gives blue, "0" gives gray and "35" gives red. No cached
            // data, or an empty column, gives the plain value color. An empty string leaves the
            // current color as it is.
            if (pagedata != null) {
                String[] items1 = pagedata.getData(columnIds[1]);
                if (items1 != null && items1.length != 0) {
                    String s = items1[0];
                    if (s != null && !"".equals(s)) {
                        Double zfNum = Double.parseDouble(s);
                        if (zfNum > 0) {
                            capital_available_value.setTextColor(ThemeManager.getColor(getContext(),
                                    R.color.new_red));
                        } else if (zfNum < 0) {
                            capital_available_value.setTextColor(ThemeManager.getColor(getContext(),
                                    R.color.new_blue));
                        } else {
                            capital_available_value.setTextColor(ThemeManager.getColor(getContext(),
                                    R.color.new_gray));
                        }
                    }
                } else {
                    capital_available_value.setTextColor(ValueColor);
                }
            } else {
                capital_available_value.setTextColor(ValueColor);
            }
            TextView capital_available_label = (TextView) view.findViewById(R.id.money_available_label);
            capital_available_label.setTextColor(LabelColor);
            TextView capital_buy_value = (TextView) view.findViewById(R.id.money_buy_value);
            capital_buy_value.setTextColor(ValueColor);
            TextView capital_buy_label = (TextView) view.findViewById(R.id.money_buy_label);
            capital_buy_label.setTextColor(LabelColor);
            TextView capital_asset_value = (TextView) view.findViewById(R.id.money_asset_value);
            capital_asset_value.setTextColor(ValueColor);
            TextView capital_asset_label = (TextView) view.findViewById(R.id.money_asset_label);
            capital_asset_label.setTextColor(LabelColor);
            TextView capital_frozen_value = (TextView) view.findViewById(R.id.money_frozen_value);
            capital_frozen_value.setTextColor(ValueColor);
            TextView capital_frozen_label = (TextView) view.findViewById(R.id.money_frozen_label);
            capital_frozen_label.setTextColor(LabelColor);

            // 设置底部分割线颜色
            view.findViewById(R.id.zi_jin_line1).setBackgroundColor(modelLineColor);
            view.findViewById(R.id.zi_jin_model_line).setBackgroundColor(modelLineColor);
            // This line may be missing from the layout, hence the null check before coloring it.
            View zjLine3 = view.findViewById(R.id.zi_jin_line3);
            if (zjLine3 != null) {
                zjLine3.setBackgroundColor(modelLineColor);
            }
            view.findViewById(R.id.zi_jin_left_line).setBackgroundColor(modelLineColor);

            // button 背景颜色
            Button button = (Button) view.findViewById(R.id.capital_btn);
            button.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.wt_btn_bg_selector));
            if (i == 0) {
                head_view.setText("人民币账户");
                img.setImageResource(R.drawable.wt_rmb);
            } else if (i == 1) {
                head_view.setText("美元账户");
                img.setImageResource(R.drawable.wt_us);
            } else if (i == 2) {
                head_view.setText("港币账户");
                img.setImageResource(R.drawable.wt_hk);
            }
        }
        // 更新指示器
        updateIndicator();
    }

    /**
     * Highlights the dot at currentPage. It loops over however many dot children the layout holds,
     * independent of pageViews.
     */
    private void updateIndicator() {
        int dotCount = dotLayout.getChildCount();
        for (int i = 0; i < dotCount; i++) {
            View dotView = dotLayout.getChildAt(i);
            if (currentPage == i) {
                dotView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_dot_hl));
            } else {
                dotView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_dot_normal));
            }
        }

    }

    @Override
    public void receive(StuffBaseStruct instance) {
        // Each table reply is written to the page that is current when it arrives, not necessarily
        // the page that sent the request.
        if (instance instanceof StuffTableStruct) {
            StuffTableStruct data = (StuffTableStruct) instance;
            if (realtimeRefresh) {
                pushCache.refreshCapitalValues(instance);
            }
            updatePage(data, currentPage);
        } else if (instance instanceof StuffTextStruct) {
            StuffTextStruct error = (StuffTextStruct) instance;
            // Text replies lacking either content or caption are dropped silently.
            if(error.getContent() != null && error.getCaption() != null){
            	// Replies with id 0x1004 go to verifyYzzzAgreement, which parses their content as
            	// an integer. Any other id shows its caption and content in a dialog.
            	if(error.getId() == 0x1004){
            		verifyYzzzAgreement(instance);
            	}else{
            		postMessageDialog(error);
            	}
            }
        }

    }

    /**
     * 
     * 展示提示信息的对画框
     * 
     */
    private void postMessageDialog(StuffTextStruct error) {
        String errorMessage = error.getContent();
        String errorTitle = error.getCaption();
        // The dialog task is posted to this view's message queue rather than run inline.
        post(new ChichangCapitalMessageDialogTask(this, errorTitle, errorMessage));
    }

    /**
     * A null table or an index outside pageViews is ignored. Otherwise the table is cached for
     * that page, then values and colors are copied per column in columnIds order and handed to
     * UpdateTableTask.
     */
    private void updatePage(StuffTableStruct stuffTableStruct, int index) {
        if (stuffTableStruct == null || index < 0 || index >= pageViews.size()) {
            return;
        }
        pageData.set(index, stuffTableStruct);
        View view = pageViews.get(index);
        if (view != null) {
            String[][] data = new String[columnIds.length][];
            int[][] color = new int[columnIds.length][];
            for (int i = 0; i < data.length; i++) {
                data[i] = stuffTableStruct.getData(columnIds[i]);
                color[i] = stuffTableStruct.getDataColor(columnIds[i]);
            }
            post(new UpdateTableTask(this, view, data, color));
        }
    }

    @Override
    public void request() {
        requestCurrentPageData();
    }

    /**
     * The query is tagged with requestSeq, the id allocated for this instance. The listener is
     * notified on every call, including calls made by a page switch.
     */
    public void requestCurrentPageData() {
        MiddlewareProxy.request(currentRequestId, 1807, requestSeq,
                reqCtrl);
        // 通知切换币种
        if (captialChangeListener != null) {
            captialChangeListener.notifyCaptialChange();
        }
    }

    /**
     * Only the first entry of each column is shown. A missing or empty column, or a null or empty
     * color array, skips that field and leaves its previous text in place.
     */
    private void fillStockRows(View view, String[][] data, int[][] color) {
        // 资金账号
        TextView tv_capital_value = (TextView) view.findViewById(R.id.capital_value);
        // 可用资金
        TextView tv_available_value = (TextView) view.findViewById(R.id.money_available_value);
        // 可取资金
        TextView tv_buy_value = (TextView) view.findViewById(R.id.money_buy_value);
        // 总资产
        TextView tv_asset_value = (TextView) view.findViewById(R.id.money_asset_value);
        // 冻结资金
        TextView tv_frozen_value = (TextView) view.findViewById(R.id.money_frozen_value);
        int size = data.length;
        for (int i = 0; i < size; i++) {
            if (data[i] == null || data[i].length <= 0 || color == null || color.length <= 0) {
                continue;
            }
            switch (i) {
                case 0: // 资金账号
                    tv_capital_value.setText(data[i][0]);
                    // Column 0 is also handed to saveCapitalValue, which keeps it only for
                    // simulated accounts.
                    saveCapitalValue(data[i][0]);
                    break;
                case 1: // 可用资金
                    String balance = data[i][0];
                    // Example: "1200.00" is shown as "+1200.00" in red, "-35.1" as is in blue, and
                    // "0.00" as is in gray. Empty text changes nothing.
                    if (balance != null && !"".equals(balance)) {
                        Double balanceDouble = 0d;
                        try {
                            balanceDouble = Double.parseDouble(balance);
                        } catch (Exception e) {
                            // 解析失败时显示缺省值
                            tv_available_value.setText(getResources().getString(R.string.weituo_chicang_biance));
                            tv_available_value.setTextColor(ThemeManager.getColor(getContext(),
                                    R.color.chicang_value_color));
                            // This break leaves only the switch, so the remaining columns are
                            // still filled.
                            break;
                        }
                        if (balanceDouble > 0) {
                            tv_available_value.setText("+" + data[i][0]);
                            tv_available_value.setTextColor(ThemeManager
                                    .getColor(getContext(), R.color.new_red));
                        } else if (balanceDouble < 0) {
                            tv_available_value.setText(data[i][0]);
                            tv_available_value.setTextColor(ThemeManager.getColor(getContext(),
                                    R.color.new_blue));
                        } else {
                            tv_available_value.setText(data[i][0]);
                            tv_available_value.setTextColor(ThemeManager.getColor(getContext(),
                                    R.color.new_gray));
                        }
                    }
                    break;
                case 2: // 冻结资金
                    tv_frozen_value.setText(data[i][0]);
                    break;
                case 3: // 可取
                    tv_buy_value.setText(data[i][0]);
                    break;
                case 4: // 总资产
                    tv_asset_value.setText(data[i][0]);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Writes the value only for a simulated account, into the detail entry stored under that
     * account's yybid in getMoniAccountMap. If the manager, the account, the map or the entry is
     * missing, nothing is written.
     */
    private void saveCapitalValue(String balance) {
        BaseAccount account = WeituoAccountManager.getInstance().getLastLoginAccount();
        if(account!=null&&account.getWeituoYYBInfo()!=null&&account.getWeituoYYBInfo().isMoni){
        	// 如果为模拟账户，将该值保存到对应的模拟账户数据中
        	RuntimeDataManager rdm = MiddlewareProxy.getmRuntimeDataManager();
        	if(rdm != null){
        		MoniAccount ma = rdm.getMoniAccount();
        		HashMap<String, AccountDetailInfo> positions = rdm.getMoniAccountMap();
        		if(ma != null && positions != null){
        			AccountDetailInfo userpositionAccount = positions.get(ma.yybid);
    				if(userpositionAccount != null){
    					userpositionAccount.capitalValue = balance;
    				}
        		}
        	}
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onFinishInflate() {
        // initViews runs before super.onFinishInflate, so the pages and flags exist as soon as
        // inflation ends.
        initViews();
        super.onFinishInflate();
    }

    @Override
    public void onPageFinishInflate() {
    }

    public int OnNotifyProcess(String arg0) {
        return 0;
    }

    @Override
    public void onActivity() {

    }

    @Override
    public void onBackground() {

    }

    @Override
    public void onForeground() {
        // Two sources are checked in turn: call parameters from another app first, then a stock
        // left in the runtime data manager.
        RuntimeDataManager runtimeDataManager = AppEntryHolder.getEQAppFrame().getRuntimeDataManager();
        // When the app was called by another app, the pending stock is not consulted.
        if (HexinApplication.getInstance().isFromRemoteApp() && StockInfoManager.getInstance() != null) {
            HashMap<String, String> pushDataMap = StockInfoManager.getInstance().getCallParams();
            if (pushDataMap != null) {
                String stockcode = pushDataMap.get("stockcode");
                String stockname = pushDataMap.get("stockname");
                String actionType = pushDataMap.get("callstate");
                // A null, empty or "-1" callstate does nothing and leaves the call parameters in
                // StockInfoManager unreset.
                if (actionType == null || "".equals(actionType) || "-1".equals(actionType)) {
                } else if ("0".equals(actionType)) {
                    runtimeDataManager.setBuyState(true);
                    executeStockAction(0, stockname, stockcode);
                } else if ("1".equals(actionType)) {
                    runtimeDataManager.setBuyState(false);
                    executeStockAction(1, stockname, stockcode);
                } else if ("2".equals(actionType)) {
                    // "2" navigates to page 2683 directly with empty stock fields, because
                    // executeStockAction returns early on an empty name or code.
                    EQGotoFrameAction fa = new EQGotoPageNaviAction(0, WeituoNewUtil.getPageNaviId(), 2683);
                    EQTechStockInfo param = new EQTechStockInfo("", "");
                    EQGotoParam actionParam = new EQGotoParam(21, param);
                    fa.setParam(actionParam);
                    MiddlewareProxy.executorAction(fa);
                    StockInfoManager.getInstance().reset();
                }
            }
        } else if (runtimeDataManager.getTransStock() != null) {
            // The stored stock is reopened in the direction given by isBuyState: true maps to
            // action 0, false to action 1.
            EQBasicStockInfo stockinfo = runtimeDataManager.getTransStock();
            executeStockAction(runtimeDataManager.isBuyState() ? 0 : 1, stockinfo.mStockName, stockinfo.mStockCode);
        }
    }

    /**
     * Maps action type 0 to page 2682, 1 to 2604, 8 to no navigation, and any other value to 2683.
     * The stock is passed inside a type-21 param. A missing name or code returns early, and the
     * StockInfoManager reset is skipped too.
     */
    private void executeStockAction(int actionType, String stockname, String stockcode) {
        if (stockcode == null || "".equals(stockcode) || stockname == null || "".equals(stockname)) {
            return;
        }
        EQGotoFrameAction actionRequest = null;
        if (actionType == 0) {
            actionRequest = new EQGotoPageNaviAction(0, WeituoNewUtil.getPageNaviId(), 2682);
        } else if (actionType == 1) {
            actionRequest = new EQGotoPageNaviAction(0, WeituoNewUtil.getPageNaviId(), 2604);
        } else if (actionType == 8) {
            return;
        } else {
            actionRequest = new EQGotoPageNaviAction(0, WeituoNewUtil.getPageNaviId(), 2683);
        }
        EQTechStockInfo param = new EQTechStockInfo(stockname, stockcode);
        EQGotoParam actionParam = new EQGotoParam(21, param);
        actionRequest.setParam(actionParam);
        MiddlewareProxy.executorAction(actionRequest);
        if (StockInfoManager.getInstance() != null) {
            StockInfoManager.getInstance().reset();
        }
    }

    @Override
    public void onRemove() {
        // Frees the id allocated in initViews.
        InstanceIdManager.releaseInstanceId(this);
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        // A stock passed in as a runtime param is not kept: the stored trans stock is cleared.
        // onForeground's second branch runs only while getTransStock is non-null, so this prevents
        // reopening an earlier stock.
        if (param != null) {
            Object data = param.getValue();
            if (data instanceof EQBasicStockInfo) {
                RuntimeDataManager dataManager = MiddlewareProxy.getmRuntimeDataManager();
                if (dataManager != null) {
                    dataManager.setTransStock((EQBasicStockInfo) null);
                }
            }
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * Keeps the request id and control string in step with the page. With realtime on, every
     * selection requests again. Otherwise a request goes out only for a page whose pageData slot
     * is null; returning to a loaded page shows its cached values without a request.
     */
    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        updateIndicator();

        currentRequestId = requestIds[currentPage];
        reqCtrl = reqCtrls[currentPage];
        // 实时刷新
        if (realtimeRefresh) {
            requestCurrentPageData();
        } else {
            if (pageData.get(currentPage) == null) {
                requestCurrentPageData();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    // 用刷新得到的数据直接修改当前页的显示值
    private void setTextViewDataAfterRefresh(Hashtable<Integer, String> dataMap) {
        // Updates only the current page's account, available and withdrawable fields. Frozen money
        // and total assets keep their earlier text.
        if (dataMap != null) {
            String capitalNum = dataMap.get(columnIds[0]);
            String available = dataMap.get(columnIds[1]);
            String buyOut = dataMap.get(columnIds[3]);
            setRowTexts(pageViews.get(currentPage), capitalNum, available, buyOut);
        }
    }

    /**
     * The account and withdrawable fields show "--" when their value is empty or not numerical.
     */
    private void setRowTexts(View view, String capitalNum, String available, String buyOut) {
        // 资金账号
        TextView tv_capital_value = (TextView) view.findViewById(R.id.capital_value);
        // 可用资金
        TextView tv_available_value = (TextView) view.findViewById(R.id.money_available_value);
        // 可取资金
        TextView tv_buy_value = (TextView) view.findViewById(R.id.money_buy_value);
        setNumberText(tv_capital_value, capitalNum);
        setNumberText(tv_buy_value, buyOut);
        // Available money changes only when it is numerical. Example: "1500" becomes "+1500" in
        // red, and "+1500" is not prefixed again. "-8" is shown in blue. "0" gets the plain value
        // color, not the gray that fillStockRows uses.
        if (!TextUtils.isEmpty(available) && HexinUtils.isNumerical(available)) {
            Double balanceDouble = Double.parseDouble(available);
            if (balanceDouble == 0) {
                tv_available_value.setTextColor(ThemeManager.getColor(getContext(), R.color.chicang_value_color));
            } else if (balanceDouble > 0) {
                tv_available_value.setTextColor(ThemeManager.getColor(getContext(), R.color.new_red));
                if (!available.startsWith("+")) {
                    available = "+" + available;
                }
            } else {
                tv_available_value.setTextColor(ThemeManager.getColor(getContext(), R.color.new_blue));
            }
            tv_available_value.setText(available);
        }
    }

    /**
     * Empty or non-numerical content is shown as "--"; otherwise the content is shown unchanged.
     */
    private void setNumberText(TextView textview, String content) {
        if (!TextUtils.isEmpty(content) && HexinUtils.isNumerical(content)) {
            textview.setText(content);
        } else {
            textview.setText("--");
        }
    }

    @Override
    public void notifySzChange(SzChangeData model) {
        // 获得活动币种最新可取金额
        double buyNumber = 0;
        // Picks the amount by the current page: 1 is USD and 2 is HKD, matching the header order
        // in initTheme; every other page takes RMB. A zero amount posts nothing.
        if (currentPage == 1) {
            buyNumber = model.getUsdAmount();
        } else if (currentPage == 2) {
            buyNumber = model.getHkdAmount();
        } else {
            buyNumber = model.getRmbAmount();
        }
        if (buyNumber != 0) {
            post(new ComputeAmountTask(this, buyNumber));
        }
    }

    public void setCaptialChangeListener(CaptialChangeListener captialChangeListener) {
        this.captialChangeListener = captialChangeListener;
    }

    public interface CaptialChangeListener {
        public void notifyCaptialChange();
    }
    
    /**
     * 检验是否签署易融智赚协议
     * @param instance
     */
	public void verifyYzzzAgreement(StuffBaseStruct instance) {
		StuffTextStruct error = (StuffTextStruct) instance;
		String errorMessage = error.getContent();
		String errorTitle = error.getCaption();
        // Empty content does nothing. Otherwise the content is parsed as a decimal int, which
        // throws for non-integer text since nothing here catches it. Its binary form is then
        // tested at the 15th digit from the right.
        if (errorMessage != null && !"".equals(errorMessage)) {
        	int num = Integer.parseInt(errorMessage);
            String binaryString = Integer.toBinaryString(num);
            char[] result = binaryString.toCharArray();
            // Example: 16384 gives "100000000000000", 15 characters with result[0] == '1', so the
            // signed task is posted. Any value from 0 to 16383 has fewer than 15 digits and gets
            // the agreement dialog.
            if (result.length > 14 && result[result.length - 15] == '1') {//第15位为1：签署了易融智赚协议
            	post(new YzzzSignedGotoFrameTask(this));
            	return;
            }else{
            	post(new SignAgreementDialogTask(this, errorTitle));
            }
        }
	}

}
