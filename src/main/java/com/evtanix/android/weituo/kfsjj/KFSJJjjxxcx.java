/*
 * Shows a draggable table of fund details that can be narrowed by a six-digit fund code, a fund
 * company and, when enabled, a matching-funds or all-funds tab. Every list query goes out as
 * request 2604 / 2036 with a reqctrl=2027 body, mostly built by buildRequest from the typed code,
 * the company code at selectedCompanyIndex in companyCodes, a start row, a row count and a match
 * flag. The first tap on the company button sends CompanyRequest. receiveData turns the reply into
 * CompanyEntry rows and posts a dialog task, and the dialog's choice comes back through
 * CompanyDialogListener, which re-queries. selectedCompanyIndex and the tab group's tag are the
 * shared state that every query builder reads.
 */
package com.evtanix.android.weituo.kfsjj;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.base.WeiTuoColumnDragableTable;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.param.ParamEnum;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;
import java.util.List;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.middleware.session.HangqingConfigManager;
import unnamed.CompanyChoiceDialogTask;
import unnamed.KfsjjQueryFundCodeWatcher;
import unnamed.KfsjjQueryNoFundToastRunnable;
import unnamed.NoFundInfoToastTask;
import com.evtanix.common.net.DataHandleDelegateListener;
import com.evtanix.common.net.NetWorkClientTask;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.app.FunctionManager;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.util.config.SPConfig;
import unnamed.RequestParam;
import unnamed.RequestParamFactory;
import com.evtanix.app.AppEntryHolder;
import unnamed.SortState;

/**
 * 基金详细信息 界面控制
 */
public class KFSJJjjxxcx extends WeiTuoColumnDragableTable implements View.OnClickListener, DataHandleDelegateListener {
    /**
     * Reply columns read in receiveData: 2623 fills each entry's companyName and 2631 its
     * companyCode.
     */
    private final int[] structFieldIds = {2623, 2631 };
    // 标签名称
    private static final String[] tabLabels = { "匹配基金", "全部基金" };
    public String[][] isValue = null;
    /**
     * Replaced in init by loadSortConfig, and set back to this default by getRequestText whenever
     * the stored preference came back null.
     */
    private String sortConfig = "sortorder=0\nmarketId=0\nsortid=34818";

    /**
     * Rebuilt by each company reply; when the reply has rows, entry 0 is the all-companies item
     * with an empty code, followed by one entry per row.
     */
    private List<CompanyEntry> companyList = null;// 所有公司
    /**
     * Index into companyCodes; every reader checks it against the array length, so an index past
     * the end gives an empty company id rather than an exception.
     */
    private int selectedCompanyIndex = 0;
    private CompanyDialogListener dialogListener;

    private EditText fundCodeInput;
    private Button companyButton;
    private HexinCommonSoftKeyboard dataManager;

    private int selectedTabColor;
    private int normalTabColor;
    private LinearLayout tabGroup;

    private CompanyRequest companyRequest;
    private String[] companyCodes;
    private String[] companyNames;

    private LinearLayout searchLayout;
    private boolean companySelected = false;
    private boolean filterTextEntered = false;
    /**
     * Set after the first company reply, even an empty one, so later company taps never fetch
     * again.
     */
    private boolean companyDataLoaded = false;
    /**
     * Makes the logged-in initial request in request() go out only once per instance.
     */
    private boolean requestSent = false;

    public KFSJJjjxxcx(Context context) {
        super(context);
    }

    public KFSJJjjxxcx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // onItemClick compares model.getCtrlId() with this same value, so row taps only navigate
        // while the table holds data of this type.
        requestType = 4444;

        FunctionManager manager = MiddlewareProxy.getFunctionManager();
        // 配置为滚动时不刷新数据
        if ((manager != null)
        		&& (manager.getValue("list_refreshdata_when_scroll", 0) == 10000)) {
            // When the feature value equals 10000, the table does not refresh while scrolling.
            scrollRequestEnabled = false;
        }

        init();
    }

    /**
     * fundCodeInput must be found before initDataManager runs, because that step registers the
     * field with the custom keyboard.
     */
    public void init() {
        loadSortConfig();

        companyButton = (Button) findViewById(R.id.company);
        companyButton.setOnClickListener(this);

        searchLayout = (LinearLayout) findViewById(R.id.ok);
        searchLayout.setOnClickListener(this);

        fundCodeInput = (EditText) findViewById(R.id.fundcode);
        // 由自定义键盘输入
        fundCodeInput.setInputType(InputType.TYPE_NULL);
        // Caps the code at six characters.
        fundCodeInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
        fundCodeInput.addTextChangedListener(new KfsjjQueryFundCodeWatcher(this));

        dialogListener = new CompanyDialogListener(0);
        initDataManager();
    }

    /**
     * Builds the tabs only when the child count differs from the label count, so repeated
     * onForeground calls do not add a second set. Each tab is tagged with its label so isTabView
     * can recognise it in onClick, and the first tab starts shown as selected.
     */
    private void addTabViews(ViewGroup group) {
        if (group.getChildCount() != tabLabels.length) {
            for (int i = 0; i < tabLabels.length; i++) {
                TextView tab = new TextView(getContext());
                tab.setSingleLine();
                tab.setText(tabLabels[i]);
                tab.setTag(tabLabels[i]);

                // The font size is read as pixels and applied with COMPLEX_UNIT_PX, so it is not
                // scaled a second time.
                int textSize = getContext().getResources().getDimensionPixelSize(R.dimen.immediate_table_tab_font_size);
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                if (i == 0) {
                    tab.setSelected(true);
                    tab.setTextColor(selectedTabColor);
                    updateTabBackground(tab, 0, tabLabels.length, true);
                } else {
                    tab.setTextColor(normalTabColor);
                    tab.setSelected(false);
                    updateTabBackground(tab, i, tabLabels.length, false);
                }

                tab.setOnClickListener(this);
                tab.setGravity(Gravity.CENTER);
                int padding = HexinUtils.dip2px(getContext(), 3.0f);
                tab.setPadding(padding, tab.getPaddingTop(), padding, tab.getPaddingBottom());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                group.addView(tab, lp);
            }
        }
    }

    /**
     * 修改按钮背景
     * 
     * @param tab
     * @param position
     * @param size
     * @param selected
     */
    private void updateTabBackground(TextView tab, int position, int size, boolean selected) {
        // Only the first and the last positions get a drawable: the tick pair for position 0 and
        // the frame pair for size - 1. A middle position is left as it is. With two labels,
        // positions 0 and 1 cover every tab.
        if (tab == null) {
            return;
        }

        if (position == 0) {
            if (selected) {
                tab.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.pic_imme_trade_tick_select));
            } else {
                tab.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.pic_imme_trade_tick_normal));
            }
        } else if (position == size - 1) {
            if (selected) {
                tab.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.pic_imme_trade_frame_select));
            } else {
                tab.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.pic_imme_trade_frame_normal));
            }
        }
    }

    /**
     * Matches the view's tag string against the labels; an untagged view yields "null" and never
     * matches.
     */
    private boolean isTabView(View view) {
        boolean isTabView = false;
        for (int i = 0; i < tabLabels.length; i++) {
            if (TextUtils.equals(String.valueOf(view.getTag()), tabLabels[i])) {
                isTabView = true;
                break;
            }
        }
        return isTabView;
    }

    /**
     * Restyles the first tabLabels.length children and stores the tapped index as a string in
     * tabGroup's tag, which isMatchTabSelected reads. It then queries that page; for example,
     * tapping the second tab stores "1" and calls requestPage(1), which sends no match flag.
     */
    private void selectTab(View view) {
        int position = 0;
        for (int i = 0; i < tabLabels.length; i++) {
            View tabView = tabGroup.getChildAt(i);
            if (tabView instanceof TextView) {
                TextView tab = (TextView) tabView;
                if (view == tabView) {
                    tab.setSelected(true);
                    tab.setTextColor(selectedTabColor);
                    updateTabBackground(tab, i, tabLabels.length, true);

                    tabGroup.setTag("" + i);
                    position = i;
                } else {
                    tab.setSelected(false);
                    tab.setTextColor(normalTabColor);
                    updateTabBackground(tab, i, tabLabels.length, false);
                }
            }
        }
        requestPage(position);
    }

    /**
     * Always asks for rows 0 to 20 with the current code and company; the match flag is set only
     * for position 0.
     */
    private void requestPage(int position) {
        String companyid = "";
        if (companyCodes != null && selectedCompanyIndex < companyCodes.length) {
            companyid = companyCodes[selectedCompanyIndex];
        }
        String fundCode = fundCodeInput.getText().toString();
        String requestText = buildRequest(fundCode, companyid, "0", "20", 0 == position);

        MiddlewareProxy.request(2604, 2036, getInstanceId(), requestText);
    }

    /**
     * Fills control 36676 with the fund code, 36685 with the company id, 36694 with the start row
     * and 36695 with the row count, even when these are empty. Control 36696 = "1" is added only
     * when match is true.
     */
    public String buildRequest(String fundCode, String conpanyId, String position, String requestCount,boolean match) {
        RequestParam requestParam = RequestParamFactory.create(ParamEnum.Reqctrl, "2027");
        requestParam.putCtrl(36676, fundCode);
        requestParam.putCtrl(36685, conpanyId);
        requestParam.putCtrl(36694, position);
        requestParam.putCtrl(36695, requestCount);
        if (match) {
            requestParam.putCtrl(36696, "1");
        }
        return requestParam.build();
    }

    /**
     * 匹配基金标签被选中
     */
    public boolean isMatchTabSelected() {
        // True only after selectTab has stored "0". A null tag becomes "null" here, so this stays
        // false until a tab has been tapped, and whenever tabs are disabled.
        return tabGroup != null &&
                "0".equals(String.valueOf(tabGroup.getTag()));
    }

    @Override
    public void applyTheme() {
        super.applyTheme();

        companyButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_company_selector));
        companyButton.setTextColor(ThemeManager.getColor(getContext(), R.color.text_light_color));

        fundCodeInput.setTextColor(ThemeManager.getColor(getContext(), R.color.edittext_color));
        fundCodeInput.setHintTextColor(ThemeManager.getColor(getContext(),  R.color.gray_81888f));
        fundCodeInput.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_fund_edittext_bg));

        // addTabViews reads these two colours, so the tabs only get themed colours if this has run
        // before onForeground builds them.
        selectedTabColor = ThemeManager.getColor(getContext(), R.color.hxui_red_e93030);
        normalTabColor = ThemeManager.getColor(getContext(), R.color.hxui_black_232324);
    }

    @Override
    public void onForeground() {
        super.onForeground();

        // 匹配全部
        if (0 == MiddlewareProxy.getFunctionManager().getValue("has_tab_btn_fund_info_query", 10000)) {
            tabGroup = (LinearLayout) findViewById(R.id.jjxxcx_tab);
            addTabViews(tabGroup);
        }
    }

    @Override
    public void onBackground() {
        super.onBackground();
        dataManager.onBackground();
    }

    @Override
    public void onRemove() {
        super.onRemove();
        dataManager.onRemove();
        // Dropped after removal; the keyboard calls in onBackground, reset and onClick assume it
        // is still set.
        dataManager = null;
    }

    @Override
    public String getNoDataTipStr() {
        return "没有查询到符合条件的基金";
    }

    @Override
    public void handleTipsMessage(StuffTextStruct msg) {
        int id = msg.getId();
        // Only message id 0 is handled: the adapter's rows are cleared so stale data does not stay
        // on screen, and the text is shown as a toast. Other ids are ignored.
        if (id == 0) {
            // 更新数据失败后,清空原来的数据
            simpleListAdapter.clearDataModel();

            Toast.makeText(getContext(), msg.getContent(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void reset() {
        // Also records in filterTextEntered whether the code field holds any text.
        dataManager.hideSoftKeyboard();

        String fundCode = fundCodeInput.getText().toString();
        if (fundCode == null || "".equals(fundCodeInput.getText().toString())) {
            filterTextEntered = false;
        } else {
            filterTextEntered = true;
        }
    }

    @Override
    public void request() {
        
        // Logged in, the buffered first request goes out once per instance (requestSent), with no
        // fund code or company, asking for rows 0 to 20.
        if (AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()) {// 初始请求处理
            if (!requestSent) {
                String requestText = buildRequest("", "", "0", "20", isMatchTabSelected());

                MiddlewareProxy.addRequestToBuffer(2604, 2036, getInstanceId(), requestText);
                requestSent = true;
            }
        } else {
            // When not logged in, the base class's requestData does the loading.
            requestData();
        }
    }

    private void loadSortConfig() {
        // May return null; getRequestText restores the default in that case.
        sortConfig = SPConfig.getStringSPValue(getContext(), "_sp_hexin_table", "marketOrder");
    }

    /**
     * Works out the scroll window for a refresh. With no rows loaded it asks for 20 rows from 0. A
     * start index saved by savePageState overrides the computed one. The company and match flag
     * are taken from the current state.
     */
    private String getRequestText() {
        int startIndex = 0;
        int size = 20;
        if (model != null && model.rows > 0) {
            // Worked case: first visible 10 and last visible 19 give size 9 + 4 + 20 = 33, capped
            // to 20 below, and a start of max(10 - 2, 0) = 8.
            size = listview.getLastVisiblePosition() - listview.getFirstVisiblePosition() + 4 + 20;
            startIndex = Math.max(listview.getFirstVisiblePosition() - 2, 0);
            size = Math.min(size, 20);
        }

        if (sortConfig == null) {
            sortConfig = "sortorder=0\nmarketId=0\nsortid=34818";
        }

        // Written by savePageState; an index of -1 means none was saved.
        SortState state = ((HexinApplication) getContext().getApplicationContext()).getLandscapePage();
        int index = startIndex;
        if (state != null && state.index != -1) {
            index = state.index;
        }

        String companyid = "";
        if (companyCodes != null && companyCodes.length > selectedCompanyIndex) {
            companyid = companyCodes[selectedCompanyIndex];
        }

        String requestText = buildRequest("", companyid, String.valueOf(index), String.valueOf(size), isMatchTabSelected());
        return requestText;
    }

    @Override
    public void requestMoreDataIfNeeded() {
        if (model != null) {
            int firstPos = listview.getFirstVisiblePosition();
            int lastPos = listview.getLastVisiblePosition();
            int prev = model.scrollPos;

            // 可见范围超出已加载的数据时重新请求
            if ((firstPos < prev || lastPos >= prev + model.rows && model.rows > 0)) {
                MiddlewareProxy.request(2604, 2036, getInstanceId(),
                        getRequestText());
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        FunctionManager manager = MiddlewareProxy.getFunctionManager();
        // Row taps are switched off entirely when this feature value is 10000.
        if (manager != null && manager.getValue("kfsjj_jjxx_not_jump", 0) == 10000) {
            return;
        }
        // Ignores taps outside the loaded window or on data of another type, so the position can
        // safely be turned into a row index below.
        if (model == null || pos < model.scrollPos || pos >= model.scrollPos + model.rows || model.getCtrlId() != 4444) {
            return;
        }

        String qsid = new HangqingConfigManager(AppEntryHolder.getEQAppFrame().getUIManager().getActivity()).getConfig("qsid");
        // For qsid "85" the status column 2002 decides: 3, 4, 5, 9 and a only show a toast; 1
        // opens frame 3201; any other value opens frame 2633. Every other qsid always opens frame
        // 2633 with the code from column 2606.
        if ("85".equals(qsid)) {// 该券商按基金状态决定跳转
            // The tapped position counts from the top of the whole list, while the model rows
            // start at scrollPos. For example, a tap at 25 with scrollPos 20 reads row 5.
            int headerOffset = model.getScrollPos();
            if (headerOffset > 0) {
                pos -= headerOffset;
            }
            String status = model.getValueById(pos, 2002);
            if (status.equals("3") || status.equals("4") || status.equals("5") || status.equals("9") || status.equals("a")) {
                Toast toast = Toast.makeText(getContext(), "当前基金状态无法申购", Toast.LENGTH_SHORT);
                toast.show();
                return;
            } else if (status.equals("1")) {
                String fundcode = model.getValueById(pos, 2606);
                EQGotoFrameAction request = new EQGotoFrameAction(1, 3201);
                EQGotoParam param = new EQGotoParam(0, fundcode);
                request.setParam(param);
                MiddlewareProxy.executorAction(request);
            } else {
                String fundcode = model.getValueById(pos, 2606);
                EQGotoFrameAction request = new EQGotoFrameAction(1, 2633);
                EQGotoParam param = new EQGotoParam(0, fundcode);
                request.setParam(param);
                MiddlewareProxy.executorAction(request);
            }
        } else {
            int headerOffset = model.getScrollPos();
            if (headerOffset > 0) {
                pos -= headerOffset;
            }
            String fundcode = model.getValueById(pos, 2606);
            EQGotoFrameAction request = new EQGotoFrameAction(1, 2633);
            EQGotoParam param = new EQGotoParam(0, fundcode);
            request.setParam(param);
            MiddlewareProxy.executorAction(request);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.company) {// 选择公司名称
            dataManager.hideSoftKeyboard();
            // The first click fetches the list and receiveData shows the dialog. Later clicks
            // reuse the list, or only tell that no fund company came back when it was empty.
            if (!companyDataLoaded) {
                // Registering this view as delegate makes the reply arrive in receiveData, which
                // shows the dialog.
                companyRequest = new CompanyRequest();
                companyRequest.registerDataHandleDelegate(this);

                companyRequest.request();
            } else {
                if (companyList == null || companyList.size() == 0) {
                    // 公司列表加载失败
                    post(new NoFundInfoToastTask(this));
                } else {
                    // 显示公司列表
                    showComponyDialog();
                }
            }
        } else if (id == R.id.ok) {
            dataManager.hideSoftKeyboard();
            // Runs only when a code was typed. The body is written out by hand: the company, start
            // and count controls are sent empty and no match flag is added.
            String text = fundCodeInput.getText().toString();
            if (text != null && !"".equals(text)) {
                StringBuffer sb = new StringBuffer();
                sb.append("reqctrl=2027").append('\n');
                sb.append("ctrlcount=4").append("\n");
                sb.append("ctrlid_0=36676\n").append("ctrlvalue_0=").append(text).append("\n");
                sb.append("ctrlid_1=36685\n").append("ctrlvalue_1=").append("\n");
                sb.append("ctrlid_2=36694\n").append("ctrlvalue_2=").append("\n");
                sb.append("ctrlid_3=36695\n").append("ctrlvalue_3=");
                MiddlewareProxy.request(2604, 2036, getInstanceId(), sb.toString());
            }
        } else if (isTabView(view)) {
            selectTab(view);
        }
    }

    /**
     * Request 创建请求
     */
    public class CompanyRequest extends NetWorkClientTask {
        @Override
        public void request() {
            MiddlewareProxy.request(2604, 2036, instanceId, "reqctrl=2026");
        }
    }

    /**
     * Routes the replies of any given task to receiveData.
     */
    public void addNetWorkClientTask(NetWorkClientTask request) {
        request.registerDataHandleDelegate(this);
    }

    @Override
    public void receiveData(StuffBaseStruct resp, NetWorkClientTask request) {
        String[] runtime_data;
        String[] fund;

        int fundCount = 0;

        if (!(resp instanceof StuffTableStruct)) {
            return;
        }

        StuffTableStruct tableData = (StuffTableStruct) resp;
        fundCount = tableData.getRow();
        // 获取返回包数据
        int fieldCount = structFieldIds.length;
        runtime_data = new String[fundCount];
        fund = new String[fundCount];
        for (int i = 0; i < fieldCount; i++) {
            if (i < structFieldIds.length) {
                int fid = structFieldIds[i];
                if (fid == 2623) {
                    runtime_data = tableData.getData(fid);
                } else if (fid == 2631) {
                    fund = tableData.getData(fid);
                }
            }
        }
        if (companyList == null) {
            companyList = new ArrayList<CompanyEntry>();
        }
        companyList.clear();
        if (fundCount > 0) {
            CompanyEntry entry0 = new CompanyEntry();
            entry0.companyName = "所有公司";
            entry0.companyCode = "";
            companyList.add(entry0);
            for (int r = 0; r < fundCount; r++) {
                CompanyEntry entry = new CompanyEntry();
                entry.companyName = runtime_data[r];
                entry.companyCode = fund[r];
                companyList.add(entry);
            }
        }
        // Set whatever the outcome, so an empty result is not requested again; later taps only
        // repeat the toast.
        companyDataLoaded = true;
        // 根据公司数据是否为空，进行不同的操作
        if (companyList.size() == 0 || companyList == null) {
            // 公司列表加载失败
            post(new KfsjjQueryNoFundToastRunnable(this));
        } else {
            // 显示公司列表
            showComponyDialog();
        }
    }

    /** 显示公司列表 **/
    public void showComponyDialog() {
        if (companyList != null) {
            post(new CompanyChoiceDialogTask(this));
        }
    }

    /**
     * 保存页面状态
     */
    @Override
    public void savePageState() {
        SortState state = new SortState();
        int currentIndex = listview.getFirstVisiblePosition();
        state.index = currentIndex;

        if (listview.getCount() > 0) {
            ((HexinApplication) getContext().getApplicationContext()).setLandscapePage(state);
        }
    }

    // 公司详细信息
    public class CompanyEntry {
        public String companyName;
        public String companyCode;
    }

    /**
     * Hands fundCodeInput to the custom keyboard, which is the only way text gets into the field
     * because its input type is TYPE_NULL.
     */
    private void initDataManager() {
        dataManager = new HexinCommonSoftKeyboard(getContext());
        HexinCommonSoftKeyboard.HexinEditTextHolder fundcodeField = new HexinCommonSoftKeyboard.HexinEditTextHolder(fundCodeInput, 0);
        dataManager.registeEditToKeyboard(fundcodeField);
    }

    /**
     * Listener 创建对话框监听器
     */
    public class CompanyDialogListener implements DialogInterface.OnClickListener {
        /**
         * Local copy of the choice, kept apart from the outer selectedCompanyIndex until a choice
         * is confirmed.
         */
        private int selectedIndex = 0;

        public CompanyDialogListener(int index) {
            this.selectedIndex = index;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which >= 0) {
                this.selectedIndex = which;
                if (getCompanyCodes() != null) {
                    // 点击后更新数据
                    selectedCompanyIndex = selectedIndex;
                    reductionListPosition();
                    String fundCode = getFundCodeInput().getText().toString();
                    // Start and count are sent empty here, unlike the "0" and "20" sent by
                    // requestPage.
                    String requestText = buildRequest(fundCode, getCompanyCodes()[selectedIndex], "", "",
                            isMatchTabSelected());

                    MiddlewareProxy.request(2604, 2036, getInstanceId(),
                            requestText);
                }
                dialog.dismiss();
            } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                this.selectedIndex = getSelectedCompanyIndex();
            }
        }

    }

    /** 表头设置 **/
    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct pageViewConfig = new TitleBarStruct();
        // A view can have only one parent, so the button is detached from its inflated layout
        // before the title bar takes it as the right view.
        if (companyButton.getParent() != null) {
            ((ViewGroup) companyButton.getParent()).removeView(companyButton);
        }
        pageViewConfig.setRightView(companyButton);
        pageViewConfig.setTitleBarMiddleVisible(true);
        pageViewConfig.setTitleBarVisible(true);
        return pageViewConfig;
    }

    public EditText getFundCodeInput() {
        return fundCodeInput;
    }

    public int getSelectedCompanyIndex() {
        return selectedCompanyIndex;
    }

    public CompanyDialogListener getDialogListener() {
        return dialogListener;
    }

    public String[] getCompanyCodes() {
        return companyCodes;
    }

    /**
     * companyCodes and companyNames are only assigned through these setters; requestPage,
     * getRequestText and the dialog listener read companyCodes.
     */
    public void setCompanyCodes(String[] companyCodes) {
        this.companyCodes = companyCodes;
    }

    public String[] getCompanyNames() {
        return companyNames;
    }

    public void setCompanyNames(String[] companyNames) {
        this.companyNames = companyNames;
    }

    public List<CompanyEntry> getCompanyList() {
        return companyList;
    }

    public boolean isCompanySelected() {
        return companySelected;
    }

    public void setCompanySelected(boolean companySelected) {
        this.companySelected = companySelected;
    }

    public boolean isFilterTextEntered() {
        return filterTextEntered;
    }

    public void setFilterTextEntered(boolean filterTextEntered) {
        this.filterTextEntered = filterTextEntered;
    }
}
