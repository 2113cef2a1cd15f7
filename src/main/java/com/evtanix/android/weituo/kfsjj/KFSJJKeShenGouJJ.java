/*
 * Shows a paged, draggable fund table filtered by keyword, fund company and, when tabs are
 * enabled, a matching-fund flag, and opens a detail frame when a loaded row is tapped. Most list
 * queries go through buildRequest, which packs keyword, company code, start row and row count into
 * a reqctrl=2027 parameter string sent with MiddlewareProxy ids 2604 and 2026. The search icon
 * instead builds the same keys by hand with only the keyword filled in. The company list is
 * fetched on the first company-button tap with reqctrl=2026 and turned into companies by
 * receiveData; a posted runnable then shows it as a dialog, and CompanyChoiceListener reissues the
 * query. The paths share the chosen company index, the tab index kept as the tab container's tag,
 * and the requestSent and dataReceived flags that gate repeated requests.
 */
package com.evtanix.android.weituo.kfsjj;

import android.content.Context;
import android.content.DialogInterface;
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

import com.evtanix.common.net.NetWorkClientTask;
import com.evtanix.common.net.DataHandleDelegateListener;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.FunctionManager;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.util.config.SPConfig;
import unnamed.RequestParam;
import unnamed.RequestParamFactory;
import com.evtanix.app.AppEntryHolder;
import unnamed.SortState;
import unnamed.KeShenGouNoFundToast;
import unnamed.KeShenGouNoProductToast;
import unnamed.KeShenGouTextWatcher;
import unnamed.KeShenGouCompanyChoiceRunnable;

public class KFSJJKeShenGouJJ extends WeiTuoColumnDragableTable implements View.OnClickListener, DataHandleDelegateListener {
    // Tab标签
    private static final String[] TAB_TITLES = {"匹配基金", "全部基金"};
    
    private final int[] fieldIds = {2623, 2631}; // 公司名称, 公司标识
    /**
     * Null until the first company-list response arrives; each later response clears and rebuilds
     * it.
     */
    private List<CompanyItem> companies = null;
    private int unselectedColor;
    private CompanyRequest companyRequest;
    private HexinCommonSoftKeyboard inputHelper;
    /**
     * Company names and codes are assigned only through the static setters; itemCodes is indexed
     * both by selectedIndex and by the dialog's which value.
     */
    private String[] itemNames;
    private String[] itemCodes;
    private String marketOrderParams = "sortorder=0\nmarketId=0\nsortid=34818";
    /**
     * Index of the chosen company in itemCodes, not the tab index; the tab index lives in
     * tabLayout's tag.
     */
    private int selectedIndex = 0;
    private LinearLayout tabLayout;
    private Button companyButton;
    private EditText searchEdit;
    private LinearLayout searchLayout;
    private int selectedColor;
    private boolean namesLoaded = false;
    private CompanyChoiceListener companyListener;
    private boolean searchTextSet = false;
    /**
     * Set after any table response to the company request, even an empty one, so later button taps
     * reuse companies instead of requesting again.
     */
    private boolean dataReceived = false;
    /**
     * Cleared in onBackground, so the first request after the page returns is sent again.
     */
    private boolean requestSent = false; // 是否已发送过请求（防止多次触发）

    /**
     * These static accessors let code holding a page reference read and write its private state
     * and call its private helpers; each setter returns the value it stored.
     */
    public static EditText getSearchEdit(KFSJJKeShenGouJJ page) {
        return page.searchEdit;
    }

    public static String callBuildRequest(KFSJJKeShenGouJJ page, String keyword, String company, String sortStart,
            String sortCount, boolean matchFund) {
        return page.buildRequest(keyword, company, sortStart, sortCount, matchFund);
    }

    public static boolean setNamesLoaded(KFSJJKeShenGouJJ page, boolean loaded) {
        page.namesLoaded = loaded;
        return loaded;
    }

    public static String[] setItemNames(KFSJJKeShenGouJJ page, String[] names) {
        page.itemNames = names;
        return names;
    }

    public static boolean isSearchTextSet(KFSJJKeShenGouJJ page) {
        return page.searchTextSet;
    }

    public static boolean setSearchTextSet(KFSJJKeShenGouJJ page, boolean set) {
        page.searchTextSet = set;
        return set;
    }

    public static String[] setItemCodes(KFSJJKeShenGouJJ page, String[] codes) {
        page.itemCodes = codes;
        return codes;
    }

    public static boolean isNamesLoaded(KFSJJKeShenGouJJ page) {
        return page.namesLoaded;
    }

    public static String[] getItemCodes(KFSJJKeShenGouJJ page) {
        return page.itemCodes;
    }

    public static int getSelectedIndex(KFSJJKeShenGouJJ page) {
        return page.selectedIndex;
    }

    public static boolean callIsFirstTabSelected(KFSJJKeShenGouJJ page) {
        return page.isFirstTabSelected();
    }

    public static List<CompanyItem> getCompanies(KFSJJKeShenGouJJ page) {
        return page.companies;
    }

    public static String[] getItemNames(KFSJJKeShenGouJJ page) {
        return page.itemNames;
    }

    public static CompanyChoiceListener getCompanyListener(KFSJJKeShenGouJJ page) {
        return page.companyListener;
    }

    public class CompanyItem {
        /** 基金公司名称 */
        public String name;
        /** 基金公司标识 */
        public String code;
    }

    public class CompanyChoiceListener implements DialogInterface.OnClickListener {
        /**
         * The dialog's own pick, which can differ from the page's committed selectedIndex until an
         * item is chosen.
         */
        private int selectedIndex;

        public CompanyChoiceListener(int defaultIndex) {
            selectedIndex = defaultIndex;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // A list item (which >= 0) commits the pick and reloads with the current search text
            // and the chosen company code, leaving start and count empty; the negative button only
            // rolls the listener's pick back to the page's committed index.
            if (which >= 0) {
                selectedIndex = which;
                // The page index and the request are updated only once codes exist, but the dialog
                // is dismissed either way.
                if (itemCodes != null) {
                    KFSJJKeShenGouJJ.this.selectedIndex = selectedIndex;
                    reductionListPosition();
                    String searchText = searchEdit.getText().toString();
                    String requestData = buildRequest(searchText, itemCodes[which], "", "",
                            isFirstTabSelected());
                    MiddlewareProxy.request(2604, 2026, getInstanceId(), requestData);
                }
                dialog.dismiss();
            } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                selectedIndex = KFSJJKeShenGouJJ.this.selectedIndex;
            }
        }
    }

    /** 
     * 获取请求基金公司列表Request
     */
    public class CompanyRequest extends NetWorkClientTask {
        @Override
        public void request() {
            // The response reaches receiveData only if this page was registered as the task's
            // delegate beforehand, as onClick does.
            MiddlewareProxy.request(2604, 2026, instanceId, "reqctrl=2026");
        }
    }

    public KFSJJKeShenGouJJ(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public KFSJJKeShenGouJJ(Context context) {
        super(context);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Matches the ctrl id that onItemClick checks on the model before it handles a tap.
        requestType = 4444;
        FunctionManager function = MiddlewareProxy.getFunctionManager();
        // A config value of exactly 10000 clears scrollRequestEnabled; a missing manager or any
        // other value leaves it as it was.
        if (function != null && function.getIntValue("list_refreshdata_when_scroll", 0) == 10000) {
            scrollRequestEnabled = false;
        }
        // init binds the views, so methods that touch companyButton, searchEdit or inputHelper
        // depend on inflation having finished.
        init();
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        companyButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130839547));
        companyButton.setTextColor(ThemeManager.getColor(getContext(), 2131493854));
        searchEdit.setTextColor(ThemeManager.getColor(getContext(), 2131493832));
        searchEdit.setHintTextColor(ThemeManager.getColor(getContext(), 2131493841));
        searchEdit.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130838563));
    }

    public void addNetWorkClientTask(NetWorkClientTask request) {
        // Registers this page as the task's delegate so the task's results come back through
        // receiveData.
        request.registerDataHandleDelegate(this);
    }

    @Override
    public void receiveData(StuffBaseStruct receivedData, NetWorkClientTask request) {
        // Non-table payloads are ignored, leaving companies and dataReceived untouched.
        if (receivedData instanceof StuffTableStruct) {
            StuffTableStruct table = (StuffTableStruct) receivedData;
            int itemCount = table.getRow();
            int fieldCount = fieldIds.length;
            
            String[] names = new String[itemCount];
            String[] codes = new String[itemCount];
            
            for (int i = 0; i < fieldCount && i < fieldIds.length; i++) {
                int fieldId = fieldIds[i];
                if (fieldId == 2623) {
                    names = table.getData(fieldId);
                } else if (fieldId == 2631) {
                    codes = table.getData(fieldId);
                }
            }
            
            if (companies == null) {
                companies = new ArrayList<>();
            }
            companies.clear();
            // Example: three returned rows give four entries, with "所有公司" and an empty code at
            // index 0 and the server rows at 1 to 3; zero rows leave the list empty.
            if (itemCount > 0) {
                CompanyItem allItem = new CompanyItem();
                allItem.name = "所有公司";
                allItem.code = "";
                companies.add(allItem);
                for (int i = 0; i < itemCount; i++) {
                    CompanyItem item = new CompanyItem();
                    item.name = names[i];
                    item.code = codes[i];
                    companies.add(item);
                }
            }
            
            dataReceived = true;
            if (companies.size() == 0 || companies == null) {
                // An empty list posts the no-fund toast instead of the dialog; because
                // dataReceived is already set, the next button tap posts the no-product toast
                // rather than requesting again.
                post(new KeShenGouNoFundToast(this));
            } else {
                showComponyDialog();
            }
        }
    }

    @Override
    public void savePageState() {
        SortState pageState = new SortState();
        // Only the first visible position is kept, and it is stored only when the list has rows;
        // getRequestText consumes it once.
        pageState.index = listview.getFirstVisiblePosition();
        if (listview.getCount() > 0) {
            ((HexinApplication) getContext().getApplicationContext()).setSortState(pageState);
        }
    }

    @Override
    public String getNoDataTipStr() {
        return "没有查询到符合条件的基金";
    }

    @Override
    public void handleTipsMessage(StuffTextStruct error) {
        // Only code 0 empties the list, as in the sibling fund lists, and shows the server message;
        // other codes are ignored here.
        if (error.getId() == 0) {
            this.simpleListAdapter.clearData();
            Toast.makeText(getContext(), error.getContent(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void request() {
        if (AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()) {
            // Logged in: the first 20 rows are queued once per foreground cycle through
            // addRequestToBuffer. Logged out: the superclass requestData runs instead.
            if (!requestSent) {
                String requestData = buildRequest("", "", "0", "20", isFirstTabSelected());
                MiddlewareProxy.addRequestToBuffer(2604, 2026, getInstanceId(), requestData);
                requestSent = true;
            }
        } else {
            requestData();
        }
    }

    @Override
    public void onBackground() {
        super.onBackground();
        inputHelper.onBackground();
        // Lets request send again when the page comes back.
        requestSent = false;
    }

    @Override
    public void onRemove() {
        super.onRemove();
        inputHelper.onRemove();
        // After removal inputHelper is null, so onClick, reset and onBackground would throw if
        // called on this page again.
        inputHelper = null;
    }

    @Override
    public void onClick(View clickedView) {
        int id = clickedView.getId();
        if (id == R.id.company_select_button) {
            // 点击选择基金公司弹框按钮
            inputHelper.hideSoftKeyboard();
            // The first tap fetches companies, and the dialog then opens from receiveData; later
            // taps use the cached list.
            if (!dataReceived) {
                companyRequest = new CompanyRequest();
                companyRequest.registerDataHandleDelegate(this);
                companyRequest.request();
            } else if (companies == null || companies.size() == 0) {
                post(new KeShenGouNoProductToast(this));
            } else {
                showComponyDialog();
            }
        } else if (id == R.id.search_layout) {
            // 点击查询图标
            inputHelper.hideSoftKeyboard();
            String searchText = searchEdit.getText().toString();
            // Empty text sends nothing. Unlike buildRequest, this fixed string leaves company,
            // start and count blank and never sets ctrl 36696, so neither the tab nor the chosen
            // company applies to icon searches.
            if (searchText != null && !"".equals(searchText)) {
                StringBuffer buffer = new StringBuffer();
                buffer.append("reqctrl=2027\n")
                      .append("ctrlcount=4\nctrlid_0=36676\nctrlvalue_0=")
                      .append(searchText)
                      .append("\nctrlid_1=36685\nctrlvalue_1=")
                      .append("\nctrlid_2=36694\nctrlvalue_2=")
                      .append("\nctrlid_3=36695\nctrlvalue_3=");
                MiddlewareProxy.request(2604, 2026, getInstanceId(), buffer.toString());
            }
        } else if (isTabView(clickedView)) {
            // 点击Tab
            onTabClicked(clickedView);
        }
    }

    @Override
    public void reset() {
        inputHelper.hideSoftKeyboard();
        // Records whether a search term is present when the page resets, after hiding the
        // keyboard.
        if (searchEdit.getText().toString() == null || "".equals(searchEdit.getText().toString())) {
            searchTextSet = false;
        } else {
            searchTextSet = true;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (model != null) {
            // Only rows inside the model's loaded window, and only when the model came from this
            // page's 4444 request type, open a detail frame.
            if (position >= model.scrollPos && position < model.scrollPos + model.rows
                    && model.getCtrlId() == 4444) {
                int headerCount = model.getScrollPos();
                // Example: with scrollPos 20, tapping position 25 reads model row 5; with
                // scrollPos 0 the position is used as is.
                int itemIndex = (headerCount > 0) ? position - headerCount : position;
                String stockCode = model.getValueById(itemIndex, 2606);
                // Navigates with the value of field 2606 in that row as the target frame's
                // parameter.
                EQGotoFrameAction actionRequest = new EQGotoFrameAction(1, 2633);
                actionRequest.setParam(new EQGotoParam(0, stockCode));
                MiddlewareProxy.executorAction(actionRequest);
            }
        }
    }

    public void init() {
        // Order matters: searchEdit must be bound before initInputHelper registers it with the
        // keyboard.
        loadMarketOrder();
        companyButton = (Button) findViewById(R.id.company_select_button);
        companyButton.setOnClickListener(this);
        searchLayout = (LinearLayout) findViewById(R.id.search_layout);
        searchLayout.setOnClickListener(this);
        searchEdit = (EditText) findViewById(R.id.search_edit_text);
        searchEdit.addTextChangedListener(new KeShenGouTextWatcher(this));
        companyListener = new CompanyChoiceListener(0);
        initInputHelper();

        // Tabs appear only when this config value is 0. With the default 10000, tabLayout stays
        // null, so isFirstTabSelected stays false and the matching-fund flag is never sent.
        if (MiddlewareProxy.getFunctionManager().getIntValue("has_tab_btn_fund_info_query", 10000) == 0) {
            selectedColor = ThemeManager.getColor(getContext(), 2131492946);
            unselectedColor = ThemeManager.getColor(getContext(), 2131492948);
            tabLayout = (LinearLayout) findViewById(R.id.search_tab_layout);
            // The initial tag is the Integer 0, while clicks later store the String "0" or "1";
            // isFirstTabSelected compares with String.valueOf, so both forms work.
            tabLayout.setTag(0);
            addTabs(tabLayout);
        }
    }

    // 读取保存的排序条件
    private void loadMarketOrder() {
        // May yield null; getRequestText restores the default string in that case.
        marketOrderParams = SPConfig.getStringSPValue(getContext(), "_sp_hexin_table", "marketOrder");
    }

    private String getRequestText() {
        int startRow = 0;
        int rowCount = 20;
        
        StringBuilder builder = new StringBuilder();
        // Without loaded rows, the window stays at start 0 and 20 rows.
        if (model != null && model.rows > 0) {
            int firstVisible = listview.getFirstVisiblePosition();
            int lastVisible = listview.getLastVisiblePosition();
            // Starts two rows above the first visible row, clamped at 0.
            startRow = Math.max(firstVisible - 2, 0);
            // The window is at least 20 rows. Example: visible rows 10..17 give start 8 and count
            // max(31, 20) = 31.
            rowCount = Math.max(lastVisible - firstVisible + 24, 20);
        }
        if (marketOrderParams == null) {
            marketOrderParams = "sortorder=0\nmarketId=0\nsortid=34818";
        }
        SortState pageState = ((HexinApplication) getContext().getApplicationContext()).getSortState();
        int topIndex;
        // A saved first-visible position overrides the computed start once; -1 means none was saved.
        if (pageState == null || pageState.index == -1) {
            topIndex = startRow;
        } else {
            topIndex = pageState.index;
            pageState.index = -1;
        }

        String companyCode = "";
        // A missing code array or an out-of-range index falls back to an empty company code, the
        // same rule requestByTab uses.
        if (itemCodes != null && selectedIndex < itemCodes.length) {
            companyCode = itemCodes[selectedIndex];
        }
        return buildRequest("", companyCode, String.valueOf(topIndex), String.valueOf(rowCount),
                isFirstTabSelected());
    }

    @Override
    public void requestMoreDataIfNeeded() {
        if (model != null) {
            int firstVisible = listview.getFirstVisiblePosition();
            int lastVisible = listview.getLastVisiblePosition();
            int startIndex = model.scrollPos;
            // && binds tighter than ||, so this reads: first visible before the window, or last
            // visible past its end while rows > 0. Example: window start 0 with 20 rows and
            // visible rows 15 to 22 sends a request, since 22 >= 20.
            if (firstVisible < startIndex || lastVisible >= startIndex + model.rows && model.rows > 0) {
                MiddlewareProxy.request(2604, 2026, getInstanceId(), getRequestText());
            }
        }
    }

    public void showComponyDialog() {
        if (companies != null) {
            // The runnable runs later on the view's message queue; nothing is posted while
            // companies is still null.
            post(new KeShenGouCompanyChoiceRunnable(this));
        }
    }

    private void initInputHelper() {
        inputHelper = new HexinCommonSoftKeyboard(getContext());
        HexinCommonSoftKeyboard.HexinEditTextHolder field = 
                            new HexinCommonSoftKeyboard.HexinEditTextHolder(searchEdit, 0);
        inputHelper.registeEditToKeyboard(field);
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct config = new TitleBarStruct();
        // A view can have only one parent, so the button is detached from its current parent
        // before the title bar takes it; repeated calls work because it is detached each time.
        if (companyButton.getParent() != null) {
            ((ViewGroup) companyButton.getParent()).removeView(companyButton);
        }
        config.setRightView(companyButton);
        config.setTitleBarLeftVisible(true);
        config.setTitleBarRightVisible(true);
        return config;
    }

    /**
     * 动态添加Tab
     */
    private void addTabs(ViewGroup tabContainer) {
        // Building is skipped when the container already holds as many children as there are
        // titles, so a second call does not duplicate the tabs.
        if (tabContainer.getChildCount() != TAB_TITLES.length) {
            for (int i = 0; i < TAB_TITLES.length; i++) {
                TextView tabView = new TextView(getContext());
                tabView.setSingleLine();
                tabView.setText(TAB_TITLES[i]);
                // The title doubles as the tag that isTabView uses to recognise tab clicks in
                // onClick.
                tabView.setTag(TAB_TITLES[i]);
                tabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
                    getContext().getResources().getDimensionPixelSize(2131230957));

                // 设置默认选中状态
                if (i == 0) {
                    tabView.setSelected(true);
                    tabView.setTextColor(selectedColor);
                    setTabBackground(tabView, 0, TAB_TITLES.length, true);
                } else {
                    tabView.setTextColor(unselectedColor);
                    tabView.setSelected(false);
                    setTabBackground(tabView, i, TAB_TITLES.length, false);
                }

                tabView.setOnClickListener(this);
                tabView.setGravity(Gravity.CENTER);
                int padding = HexinUtils.dip2px(getContext(), 3f);
                tabView.setPadding(padding, tabView.getPaddingTop(), padding, tabView.getPaddingBottom());

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                tabContainer.addView(tabView, params);
            }
        }
    }

    private void setTabBackground(TextView tab, int index, int total, boolean selected) {
        if (tab != null) {
            // Only the first and last positions get a background; with the two titles here, that
            // covers both tabs.
            if (index == 0) {
                if (selected) {
                    tab.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130838302));
                } else {
                    tab.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130838304));
                }
            } else if (index == total - 1) {
                if (selected) {
                    tab.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130838310));
                } else {
                    tab.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130838312));
                }
            }
        }
    }

    private boolean isTabView(View view) {
        boolean isTab = false;
        for (int i = 0; i < TAB_TITLES.length; i++) {
            // String.valueOf turns a null tag into "null", which matches no title, so views
            // without a tag are not treated as tabs.
            if (TextUtils.equals(String.valueOf(view.getTag()), TAB_TITLES[i])) {
                isTab = true;
                break;
            }
        }
        return isTab;
    }

    private void onTabClicked(View clickedTab) {
        // Local tab index; it shadows the page's selectedIndex field, which keeps holding the
        // company index.
        int selectedIndex = 0;
        for (int i = 0; i < TAB_TITLES.length; i++) {
            View childView = tabLayout.getChildAt(i);
            if (childView instanceof TextView) {
                TextView tabView = (TextView) childView;
                if (clickedTab == childView) {
                    tabView.setSelected(true);
                    tabView.setTextColor(selectedColor);
                    setTabBackground(tabView, i, TAB_TITLES.length, true);
                    // Stored as a String, which is what isFirstTabSelected reads back.
                    tabLayout.setTag("" + i);
                    selectedIndex = i;
                } else {
                    tabView.setSelected(false);
                    tabView.setTextColor(unselectedColor);
                    setTabBackground(tabView, i, TAB_TITLES.length, false);
                }
            }
        }

        requestByTab(selectedIndex);
    }

    private void requestByTab(int tabIndex) {
        String companyCode = "";
        // Resets to the first 20 rows with the current search text and chosen company; tab 0 adds
        // the matching-fund flag.
        if (itemCodes != null && selectedIndex < itemCodes.length) {
            companyCode = itemCodes[selectedIndex];
        }
        String requestData = buildRequest(searchEdit.getText().toString(), companyCode, "0", "20", tabIndex == 0);
        MiddlewareProxy.request(2604, 2026, getInstanceId(), requestData);
    }

    private String buildRequest(String keyword, String company, String sortStart, String sortCount, boolean matchFund) {
        // Values go under fixed ctrl ids in this order: keyword 36676, company 36685, start 36694,
        // count 36695, then 36696 set to "1" only for matching funds.
        RequestParam requestParam = RequestParamFactory.create(ParamEnum.Reqctrl, "2027");
        requestParam.putCtrl(36676, keyword);
        requestParam.putCtrl(36685, company);
        requestParam.putCtrl(36694, sortStart);
        requestParam.putCtrl(36695, sortCount);
        if (matchFund) {
            requestParam.putCtrl(36696, "1");
        }
        return requestParam.build();
    }

    private boolean isFirstTabSelected() {
        // A null tabLayout, meaning tabs are disabled, counts as not the first tab.
        return tabLayout != null && "0".equals(String.valueOf(tabLayout.getTag()));
    }
}
