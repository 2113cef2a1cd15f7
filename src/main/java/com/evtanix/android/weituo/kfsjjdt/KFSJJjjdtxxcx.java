/*
 * Shows a fund list in a draggable column table and lets the user narrow it by search text or by
 * fund company. Every list query is a reqctrl=2027 string with five controls: a fixed 1 (36682),
 * the search key (36676), the company code (36685), the start row (36694) and the row count
 * (36695). It goes through MiddlewareProxy to page 2604 under the current functionId.
 * onFinishInflate calls init to wire the views, and parseRuntimeParam then sets the mode,
 * functionId and title. The picker button sends reqctrl=2026, receiveData turns the reply into a
 * company list and posts the choice dialog, and the dialog listener re-queries with the chosen
 * code. A row click opens frame 3825 with either the fund code or a pipe-joined set of row fields.
 */
package com.evtanix.android.weituo.kfsjjdt;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.base.WeiTuoColumnDragableTable;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

import java.util.ArrayList;
import java.util.List;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.common.net.NetWorkClientTask;
import unnamed.CompanyChoiceDialogRunnable;
import com.evtanix.common.net.DataHandleDelegateListener;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import unnamed.FundCodeQueryWatcher;
import com.evtanix.app.FunctionManager;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import unnamed.NoFundInfoRetryToastRunnable;
import unnamed.NoFundInfoToastRunnable;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.util.config.SPConfig;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.AppEntryHolder;
import unnamed.SortState;

public class KFSJJjjdtxxcx extends WeiTuoColumnDragableTable implements View.OnClickListener, DataHandleDelegateListener {
    private String[] mComponyNames;
    private String[] mCodeValue;
    /**
     * Column ids read from the company-list reply in receiveData: 2623 fills the company names and
     * 2631 the matching codes.
     */
    private final int[] mFields = { 2623, 2631 };
    private ComponyListRequest componyRequest;
    
    /**
     * Holds 2036 only until init replaces it with the resource value; parseRuntimeParam may later
     * switch it to 20458.
     */
    private int functionId = 2036;
    private int defaultFunctionId = 2036;
    
    private String title;
    private int resultMode = 1; // 数据返回结果模式 1 基金代码; 2:买入参数
    
    private RelativeLayout searchLayout;
    private Button pickButton;
    private EditText searchInput;
    private LinearLayout searchButton;
    
    /**
     * loadSortOrder overwrites this from shared preferences, and getRequestText puts this default
     * back if that lookup returned null.
     */
    private String sortOrderConfig = "sortorder=0\nmarketId=0\nsortid=34818"; // 要求的排序方式
    /**
     * Stays null until the first company reply arrives. After a non-empty reply, the first entry
     * is always the "所有公司" item with an empty code.
     */
    private List<ComponyItem> mComponyList = null;
    private ComponyDialogListener dialogListener;
    /**
     * Within this class it is read and written only through isLoadedFlag and setLoadedFlag.
     */
    private boolean loadedFlag = false;
    private boolean  companyListLoaded= false;// 是不是加载了公司名称
    private boolean hasSearchText = false;

    private HexinCommonSoftKeyboard hexinKeyboardHelper; 
    /**
     * Index into mCodeValue that getRequestText uses for the company control. The dialog listener
     * sets it on a choice and restores from it on cancel.
     */
    private int selectedIndex = 0;

    public KFSJJjjdtxxcx(Context paramContext) {
        super(paramContext);
    }

    public KFSJJjjdtxxcx(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        FunctionManager functionManager = MiddlewareProxy.getFunctionManager();

        // A flag value of 10000 turns off the requests the base table would send while scrolling.
        if (functionManager != null && functionManager.getFunctionValue("list_refreshdata_when_scroll", 0) == 10000) {
            this.scrollRequestEnabled = false;
        }
        // onItemClick accepts clicks only when the model's ctrl id equals this same 4444.
        this.requestType = 4444;
        init();
    }

    public void init() {
        // defaultFunctionId keeps this resource value so that the "jjdtdj" parameter can restore
        // it after "jjdtbyqx" has switched functionId to 20458.
        this.functionId = getResources().getInteger(R.integer.function_kfsjj_jjfh_fsccjl);
        this.defaultFunctionId = this.functionId;
        loadSortOrder();
        this.pickButton = ((Button) findViewById(R.id.trans_choice_button));
        this.pickButton.setOnClickListener(this);
        this.searchButton = ((LinearLayout) findViewById(R.id.trans_search_button));
        this.searchButton.setOnClickListener(this);
        this.searchLayout = ((RelativeLayout) findViewById(R.id.layout_searchbox));
        this.searchInput = ((EditText) findViewById(R.id.code_or_name_input));
        // Input type TYPE_NULL keeps the system keyboard from opening. The field is served by the
        // HexinKeyboard registered in setupInputHelper, which must run after searchInput is found.
        this.searchInput.setInputType(InputType.TYPE_NULL);
        // The watcher receives the page itself and reaches its private state through the static
        // accessors at the end of the class.
        this.searchInput.addTextChangedListener(new FundCodeQueryWatcher(this));
        // The listener starts at index 0, which matches the initial selectedIndex.
        this.dialogListener = new ComponyDialogListener(0);
        setupInputHelper();
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        this.pickButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.licaichanpin_choosebox_selector));
        this.pickButton.setTextColor(ThemeManager.getColor(getContext(), R.color.white_FFFFFF));
        this.searchInput.setTextColor(ThemeManager.getColor(getContext(), R.color.gray_464646_and_transdark));
        this.searchInput.setHintTextColor(ThemeManager.getColor(getContext(), R.color.gray_92989e));
    }

    private void setupInputHelper() {
        this.hexinKeyboardHelper = new HexinCommonSoftKeyboard(getContext());

        HexinCommonSoftKeyboard.HexinEditTextHolder field = new HexinCommonSoftKeyboard.HexinEditTextHolder(this.searchInput, 0);
        this.hexinKeyboardHelper.registeEditToKeyboard(field);
    }

    @Override
    public void onBackground() {
        super.onBackground();
        this.hexinKeyboardHelper.hideSoftKeyboard();
    }

    @Override
    public void onRemove() {
        super.onRemove();
        // The helper is released and then nulled. onBackground and onClick use it without a null
        // check, so they rely on running before this.
        this.hexinKeyboardHelper.onRemove();
        this.hexinKeyboardHelper = null;
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        // The parameter value is cast to String. A null or empty value leaves the current mode,
        // functionId and title as they are.
        String paramStr = (String) param.getValue();
        
        if (paramStr == null || "".equals(paramStr)) {
            return;
        } 
        
        // "jjdtdj" gives mode 1, which forwards only the fund code on a click. "jjdtbyqx" gives
        // mode 2, which forwards the full row, and hides the picker and the search box. Any other
        // string changes nothing.
        if ("jjdtdj".equals(paramStr)) {
            this.functionId = this.defaultFunctionId;
            this.resultMode = 1;
            this.title = "基金信息";
        } else if ("jjdtbyqx".equals(paramStr)) {
            this.functionId = 20458;
            this.resultMode = 2;
            this.title = "基金定投委托";
            this.pickButton.setVisibility(View.GONE);
            this.searchLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void handleTipsMessage(StuffTextStruct paramHXUINotification) {
        // Only a tip with id 0 clears the table before its text is shown as a toast.
        if (paramHXUINotification.getId() == 0) {
            this.simpleListAdapter.clearDataModel();
            Toast.makeText(getContext(), paramHXUINotification.getContent(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public String getNoDataTipStr() {
        return "没有查询到符合条件的基金";
    }

    @Override
    public void reset() {
        // reset only records whether the search box holds text. The stored flag is read through
        // getHasSearchText.
        String str = this.searchInput.getText().toString();
        if (str == null || "".equals(str))
            this.hasSearchText = false;
        else
            this.hasSearchText = true;
    }

    /**
     * Set after the first logged-in request and never cleared here, so request queues that first
     * page once per page instance.
     */
    private boolean requestSent = false;

    @Override
    public void request() {
        // Not logged in, requestData opens the login (2602). Logged in, the first page is queued
        // once per instance, since requestSent is never cleared.
        if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()) {
            requestData();
        } else {
            if (!requestSent) {
                // The first page: filter 1, empty search key, empty company code, start row 0 and
                // 20 rows.
                StringBuilder builder = new StringBuilder();
                builder.append("reqctrl=2027\n");
                builder.append("ctrlcount=5\n");
                builder.append("ctrlid_0=36682\n");
                builder.append("ctrlvalue_0=").append(1).append("\n");
                builder.append("ctrlid_1=36676\n");
                builder.append("ctrlvalue_1=").append("").append("\n");
                builder.append("ctrlid_2=36685\n");
                builder.append("ctrlvalue_2=").append("").append("\n");
                builder.append("ctrlid_3=36694\n");
                builder.append("ctrlvalue_3=").append(0).append("\n");
                builder.append("ctrlid_4=36695\n");
                builder.append("ctrlvalue_4=").append(20);
                
                // The first page is queued with addRequestToBuffer rather than sent with request
                // as the later queries are.
                MiddlewareProxy.addRequestToBuffer(2604, functionId, getInstanceId(), builder.toString());
                requestSent = true;
            }
        }
    }

    private void loadSortOrder() {
        // The preference lookup may yield null, and getRequestText covers that case.
        sortOrderConfig=SPConfig.getStringSPValue(this.getContext(), "_sp_hexin_table", "marketOrder");
    }

    /**
     * 传递请求数据
     */
    private String getRequestText() {
        StringBuilder builder = new StringBuilder();

        // These defaults, start 0 and size 20, are used when no model is loaded yet or the model
        // has no rows.
        int requestIndex = 0;
        int requestSize = 20;
        int lastVisiblePosition;
        if (model != null && model.rows > 0) {
            int firstVisiblePosition = this.listview.getFirstVisiblePosition();
            lastVisiblePosition = this.listview.getLastVisiblePosition();
            // Starts two rows above the first visible one. With first 10 and last 17, the start is
            // 8 and the size is max(31, 20) = 31. Whenever last is not below first, the sum is at
            // least 24, so every visible row is covered.
            requestIndex = Math.max(firstVisiblePosition - 2, 0);
            requestSize = Math.max(lastVisiblePosition - firstVisiblePosition + 24, 20);
        }

        if (sortOrderConfig == null) {
            sortOrderConfig = "sortorder=0\nmarketId=0\nsortid=34818";
        }

        // A saved position overrides the computed start. For example, a saved index of 15 makes
        // the request start at row 15 whatever is visible now. savePageState stores that index
        // from the first visible row.
        SortState state = ((HexinApplication) getContext().getApplicationContext()).getSortState();
        if (state != null && state.index != -1) {
            requestIndex = state.index;
        }

        builder.append("reqctrl=2027").append("\n");
        builder.append("ctrlcount=5").append("\n");
        builder.append("ctrlid_0=36682").append("\n");
        builder.append("ctrlvalue_0=").append(1).append("\n");
        builder.append("ctrlid_1=36676").append("\n");
        builder.append("ctrlvalue_1=").append("");
        builder.append("\n");
        builder.append("ctrlid_2=36685").append("\n");
        builder.append("ctrlvalue_2=");
        // The company code is appended only while selectedIndex is inside mCodeValue. Otherwise
        // the control goes out empty, which requests all companies.
        if (mCodeValue != null && mCodeValue.length > selectedIndex) {
            builder.append(mCodeValue[selectedIndex]);
        }
        builder.append("\n");
        builder.append("ctrlid_3=36694").append("\n");
        builder.append("ctrlvalue_3=").append(requestIndex).append("\n");
        builder.append("ctrlid_4=36695").append("\n");
        builder.append("ctrlvalue_4=").append(requestSize);

        return builder.toString();
    }

    @Override
    public void requestMoreDataIfNeeded() {
        if (model != null) {
            int firstVisiblePosition = listview.getFirstVisiblePosition();
            int lastVisiblePosition = listview.getLastVisiblePosition();
            int paddingTopCount = model.scrollPos;
            if (firstVisiblePosition < paddingTopCount
                    || lastVisiblePosition >= model.rows + paddingTopCount && model.rows > 0) {
                MiddlewareProxy.request(2604, functionId, getInstanceId(), getRequestText());
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int position, long id) {
        // Clicks on list positions outside the loaded window, or on a model that came from another
        // control, are ignored.
        if (model == null || position < model.scrollPos || position >= model.scrollPos + model.rows
                || model.getCtrlId() != 4444) {
            return;
        }
        
        // This turns the list position into a model row. For example, a scrollPos of 20 and a
        // position of 25 give row 5.
        int padding = model.getScrollPos();
        if (padding > 0) {
            position -= padding;
        }
        
        String fundCode = model.getValueById(position, 2606);
        String riskCode = model.getValueById(position, 3619);
        String fundName = model.getValueById(position, 3620);
        String fundDate = model.getValueById(position, 3711);
        
        // 是不是需要当前的委托编号
        String wtbh = null;
        // The function flag 10000 chooses column 2135 for the commission number; any other value
        // chooses 3682.
        if (MiddlewareProxy.getFunctionManager().getFunctionValue("jjdt_dj_is_need_wtbh", 0) == 10000) {
            wtbh = model.getValueById(position, 2135);
        } else {
            wtbh = model.getValueById(position, 3682);
        }
        
        String keshouFlag = model.getValueById(position, 2624);
        String riskLevel = model.getValueById(position, 2607);
        String jjdm = model.getValueById(position, 3684);
        String type2 = model.getValueById(position, 2632);
        String type = model.getValueById(position, 2135);
        
        // Both modes open frame 3825 and differ only in the parameter they pass.
        EQGotoFrameAction request = new EQGotoFrameAction(1, 3825);
        if (resultMode == 1) {
            EQGotoParam param = new EQGotoParam(0, fundCode);
            request.setParam(param);
        } else {
            // Joins ten values with '|' in a fixed order that the receiving frame has to split in
            // the same order. A null value is appended by StringBuffer as the text "null".
            StringBuffer currentId = new StringBuffer();
            currentId.append(fundCode).append("|");
            currentId.append(riskCode).append("|");
            currentId.append(fundName).append("|");
            currentId.append(fundDate).append("|");
            currentId.append(wtbh).append("|");
            currentId.append(keshouFlag).append("|");
            currentId.append(riskLevel).append("|");
            currentId.append(jjdm).append("|");
            currentId.append(type2).append("|");
            currentId.append(type);
            
            EQGotoParam param = new EQGotoParam(0, currentId.toString());
            request.setParam(param);
        }
        MiddlewareProxy.executorAction(request);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.trans_choice_button) {
            this.hexinKeyboardHelper.hideSoftKeyboard();
            // The first click fetches the company list. Once a reply has arrived, later clicks
            // reuse the stored list: an empty list shows a toast, and a non-empty one opens the
            // dialog.
            if(!companyListLoaded){
                this.componyRequest = new ComponyListRequest();
                this.componyRequest.registerDataHandleDelegate(this);
                this.componyRequest.request();
            }else{
                if(mComponyList == null || mComponyList.size() == 0 ){
                    post(new NoFundInfoToastRunnable(this));
                }else{
                    showComponyDialog();
                }
            }
        } else if (id == R.id.trans_search_button) {
            this.hexinKeyboardHelper.hideSoftKeyboard();
            String key = this.searchInput.getText().toString();
            // An empty search box sends nothing.
            if (key == null || "".equals(key)) {
                return;
            }

            // A search puts the key in 36676 and leaves the company code, start and count empty.
            // It also ignores selectedIndex and any saved scroll position.
            StringBuffer buffer = new StringBuffer();
            buffer.append("reqctrl=2027").append("\n");
            buffer.append("ctrlcount=5").append("\n");
            buffer.append("ctrlid_0=36682").append("\n");
            buffer.append("ctrlvalue_0=").append(1).append("\n");
            buffer.append("ctrlid_1=36676").append("\n");
            buffer.append("ctrlvalue_1=").append(key).append("\n");
            buffer.append("ctrlid_2=36685").append("\n");
            buffer.append("ctrlvalue_2=");
            buffer.append("\n");
            buffer.append("ctrlid_3=36694").append("\n");
            
            buffer.append("ctrlvalue_3=");
            buffer.append("\n");
            buffer.append("ctrlid_4=36695").append("\n");
            buffer.append("ctrlvalue_4=");

            MiddlewareProxy.request(2604, functionId, getInstanceId(), buffer.toString());
        }
    }

    /**
     * Asks for the company list with reqctrl=2026 under the page's functionId. The reply reaches
     * receiveData through the delegate that onClick registers.
     */
    public class ComponyListRequest extends NetWorkClientTask {
        @Override
        public void request() {
            MiddlewareProxy.request(2604, functionId, this.instanceId, "reqctrl=2026");
        }
    }

    /**
     * Registers this page as the receiver of the task's replies, the same step onClick performs
     * for the company request.
     */
    public void addNetWorkClientTask(NetWorkClientTask task) {
        task.registerDataHandleDelegate(this);
    }

    @Override
    public void receiveData(StuffBaseStruct data, NetWorkClientTask paramk) {
        // Only table replies are handled; any other reply type is dropped.
        if (data instanceof StuffTableStruct) {
            StuffTableStruct stuffTableStruct = (StuffTableStruct) data;
            int rowcount = stuffTableStruct.getRow();
            int colcount = mFields.length;
            String[] key1strings = new String[rowcount];
            String[] key2strings = new String[rowcount];
            // colcount equals mFields.length, so the inner bounds check always passes. The loop
            // only picks the name column and the code column by id.
            for (int i = 0; i < colcount; i++) {
                if (i < mFields.length) {
                    int key = mFields[i];
                    if (key == 2623) {
                        key1strings = stuffTableStruct.getData(key);
                    } else if (key == 2631) {
                        key2strings = stuffTableStruct.getData(key);
                    }
                }
            }

            if (mComponyList == null) {
                mComponyList = new ArrayList<ComponyItem>();
            }
            // The list is cleared so that a repeated reply replaces the old entries instead of
            // adding to them.
            mComponyList.clear();

            // Given n rows, the list ends with n+1 entries, the "所有公司" item plus one per row, or
            // with 0 entries when n is 0.
            if (rowcount > 0) {
                ComponyItem item = new ComponyItem();
                item.companyName = "所有公司";
                item.companyCode = "";
                mComponyList.add(item);
            }

            for (int rowc = 0; rowc < rowcount; rowc++) {
                ComponyItem item = new ComponyItem();
                item.companyName = key1strings[rowc];
                item.companyCode = key2strings[rowc];
                mComponyList.add(item);
            }
          
            // Set even after an empty reply, so later clicks show a toast instead of requesting
            // the list again.
            companyListLoaded= true;
            
            // The list was assigned above, so only the size decides here: an empty reply posts the
            // retry toast.
            if(mComponyList.size()!=0 && mComponyList!=null){
                showComponyDialog();
            }else{
                post(new NoFundInfoRetryToastRunnable(this));
            }
        }
    }

    public void showComponyDialog() {
        // The dialog itself is built in a posted runnable, which runs on the view's UI thread.
        if (mComponyList != null) {
            post(new CompanyChoiceDialogRunnable(this));
        }
    }

    @Override
    public void savePageState() {
        // Saves the first visible position, but only when the list has rows. getRequestText later
        // uses it as the start row.
        SortState sortState = new SortState();
        sortState.index = this.listview.getFirstVisiblePosition();
        if (listview.getCount() > 0) {
            ((HexinApplication) getContext().getApplicationContext()).setSortState(sortState);
        }
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct struct = new TitleBarStruct();
        // An Android View can belong to only one parent, so the button must be detached before the
        // title bar adopts it as its right view.
        if (pickButton.getParent() != null) {
            // 把按钮从以前的父控件中删除
            ((ViewGroup) pickButton.getParent()).removeView(pickButton);
        }

        struct.setTitle(title);
        struct.setRightView(pickButton);
        struct.setTitleBarLeftVisible(true);
        struct.setTitleBarVisible(true);
        return struct;
    }

    /**
     * Handles the company dialog. A non-negative which is a list choice and triggers a new query;
     * the negative button only resets index to the current selection.
     */
    public class ComponyDialogListener implements DialogInterface.OnClickListener {
        private int index = 0;

        public ComponyDialogListener(int initIndex) {
            index = initIndex;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which >= 0) {
                index = which;
                // The choice becomes selectedIndex, so later paging through getRequestText keeps
                // the chosen company code. This query leaves the start and count empty.
                if (mCodeValue != null) {
                    selectedIndex = index;
                    StringBuffer buffer = new StringBuffer();
                    buffer.append("reqctrl=2027").append("\n");
                    buffer.append("ctrlcount=5").append("\n");
                    buffer.append("ctrlid_0=36682").append("\n");
                    buffer.append("ctrlvalue_0=").append(1).append("\n");
                    buffer.append("ctrlid_1=36676").append("\n");
                    buffer.append("ctrlvalue_1=").append("");
                    buffer.append("\n");
                    buffer.append("ctrlid_2=36685").append("\n");
                    buffer.append("ctrlvalue_2=").append(mCodeValue[index]).append("\n");
                    buffer.append("ctrlid_3=36694").append("\n");
                    buffer.append("ctrlvalue_3=");
                    buffer.append("\n");
                    buffer.append("ctrlid_4=36695").append("\n");
                    buffer.append("ctrlvalue_4=");
                    MiddlewareProxy.request(2604, functionId, getInstanceId(), buffer.toString());
                }
                dialog.dismiss();
            } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                // 恢复为当前选中的位置
                index = selectedIndex;
            }

        }
    }

    /**
     * One entry of the company list. An empty companyCode marks the "所有公司" entry.
     */
    public class ComponyItem {
        public String companyName;
        public String companyCode;
    }
    /*
     * Static accessors for the separate search watcher and company dialog runnable of this page
     * (unnamed); the setters return the value they store.
     */
    public static EditText getSearchInput(KFSJJjjdtxxcx page) {
        return page.searchInput;
    }

    public static boolean isLoadedFlag(KFSJJjjdtxxcx page) {
        return page.loadedFlag;
    }

    public static boolean setLoadedFlag(KFSJJjjdtxxcx page, boolean loaded) {
        page.loadedFlag = loaded;
        return loaded;
    }

    public static boolean getHasSearchText(KFSJJjjdtxxcx page) {
        return page.hasSearchText;
    }

    public static boolean setHasSearchText(KFSJJjjdtxxcx page, boolean hasText) {
        page.hasSearchText = hasText;
        return hasText;
    }

    public static int getFunctionId(KFSJJjjdtxxcx page) {
        return page.functionId;
    }

    public static List<ComponyItem> getCompanyList(KFSJJjjdtxxcx page) {
        return page.mComponyList;
    }

    public static String[] getCompanyNames(KFSJJjjdtxxcx page) {
        return page.mComponyNames;
    }

    public static String[] setCompanyNames(KFSJJjjdtxxcx page, String[] names) {
        page.mComponyNames = names;
        return names;
    }

    public static String[] getCompanyCodes(KFSJJjjdtxxcx page) {
        return page.mCodeValue;
    }

    public static String[] setCompanyCodes(KFSJJjjdtxxcx page, String[] codes) {
        page.mCodeValue = codes;
        return codes;
    }

    public static int getSelectedIndex(KFSJJjjdtxxcx page) {
        return page.selectedIndex;
    }

    public static ComponyDialogListener getDialogListener(KFSJJjjdtxxcx page) {
        return page.dialogListener;
    }
}
