/*
 * A fund product table that can be narrowed by fund company or by a typed fund code, and that
 * opens a detail frame when a row is tapped. After inflation, init wires the company button, the
 * clickable layout and the code field, and applyTheme then styles them. The first press of the
 * company button sends a CompanyRequest; its reply arrives in receiveData, which fills companies
 * and posts the picker, and later presses reuse that list. A company chosen in
 * CompanyClickListener is kept in selectedIndex, which getRequestText reuses when
 * requestMoreDataIfNeeded pages through the table.
 */
package com.evtanix.android.weituo.kfsjj;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.evtanix.common.net.DataHandleDelegateListener;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.util.config.SPConfig;
import com.evtanix.app.AppEntryHolder;
import unnamed.SortState;
import unnamed.ShowCompanyPickerTask;
import unnamed.ShowNoProductInfoRetryTask;
import unnamed.ShowNoProductInfoTask;
import unnamed.FundCodeWatcher;

/**
 * Implements DataHandleDelegateListener so that company-list replies from a registered
 * CompanyRequest come back through receiveData.
 */
public class KFSJJcpkgmjj extends
        WeiTuoColumnDragableTable implements View.OnClickListener,
        DataHandleDelegateListener {
    
    /**
     * Created in initTableHelper and set to null in onRemove, so it can only be used between
     * inflation and removal.
     */
    private HexinCommonSoftKeyboard tableHelper;
    private Button queryButton;
    private LinearLayout companyLayout;
    private EditText searchEdit;

    /**
     * Column ids read from a company-list reply: receiveData takes the names from column 2623 and
     * the codes from column 2631.
     */
    private final int[] requestIds = new int[]{2623, 2631};

    private CompanyRequest companyRequest;

    /**
     * Null until the first company reply arrives. After that it holds an "all companies" entry
     * with an empty code, followed by one entry per reply row, or nothing at all when the reply
     * has no rows.
     */
    private List<CompanyInfo> companies = null;//公司信息集合
    private String[] companyNames;// 公司名字
    private String[] companyCodes;// 公司编号
    /**
     * Index into companyCodes. getRequestText appends companyCodes[selectedIndex] only when that
     * index is inside the array.
     */
    private int selectedIndex = 0;//当前的index值

    private CompanyClickListener companyListener;// 点击事件
    /**
     * Changed only through the static accessors below.
     */
    private boolean dialogShown = false;
    private boolean dialogPending = false;
    /**
     * Set after the first table reply, even an empty one, so that onClick stops refetching and
     * goes to the retry path instead.
     */
    private boolean companyDataLoaded = false;
    /**
     * Keeps the logged-in first-page request in request() to at most one per instance.
     */
    private boolean requestSent = false;


    
    /**
     * Overwritten in loadMarketOrder with the stored value; getRequestText puts this default back
     * if that value is null.
     */
    private String marketOrder = "sortorder=0\nmarketId=0\nsortid=34818";//排序

    /**
     * These static accessors let code outside the class read or write private fields. Each setter
     * returns the value it stored.
     */
    public static EditText getSearchEdit(KFSJJcpkgmjj view) {
        return view.searchEdit;
    }

    public static boolean setDialogShown(KFSJJcpkgmjj view, boolean shown) {
        view.dialogShown = shown;
        return shown;
    }

    public static String[] setCompanyNames(KFSJJcpkgmjj view, String[] names) {
        view.companyNames = names;
        return names;
    }

    public static boolean isDialogPending(KFSJJcpkgmjj view) {
        return view.dialogPending;
    }

    public static boolean setDialogPending(KFSJJcpkgmjj view, boolean pending) {
        view.dialogPending = pending;
        return pending;
    }

    public static String[] setCompanyCodes(KFSJJcpkgmjj view, String[] codes) {
        view.companyCodes = codes;
        return codes;
    }

    public static boolean isDialogShown(KFSJJcpkgmjj view) {
        return view.dialogShown;
    }

    public static List<CompanyInfo> getCompanies(KFSJJcpkgmjj view) {
        return view.companies;
    }

    public static String[] getCompanyNames(KFSJJcpkgmjj view) {
        return view.companyNames;
    }

    public static String[] getCompanyCodes(KFSJJcpkgmjj view) {
        return view.companyCodes;
    }

    public static int getSelectedIndex(KFSJJcpkgmjj view) {
        return view.selectedIndex;
    }

    public static CompanyClickListener getCompanyListener(KFSJJcpkgmjj view) {
        return view.companyListener;
    }

    public KFSJJcpkgmjj(Context context) {
        super(context);
    }
    
    public KFSJJcpkgmjj(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    /**
     * super runs first so the child views exist. init must run before applyTheme, because
     * applyTheme uses the queryButton and searchEdit that init looks up.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Same value that onItemClick compares with model.getCtrlId().
        requestType = 4444;
        init();
        applyTheme();
    }
    
    /**
     * Registers this view as the task's delegate, so the task's replies reach receiveData.
     */
    public void addNetWorkClientTask(NetWorkClientTask ct) {
        ct.registerDataHandleDelegate(this);
    }
    
    /**
     * Only table replies are handled. For example, a reply with 3 rows gives 4 companies: "所有公司"
     * ("all companies") with an empty code at index 0, then rows 0 to 2. With 0 rows the list
     * stays empty, a no-product task is posted and no picker is shown.
     */
    @Override
    public void receiveData(StuffBaseStruct data, NetWorkClientTask request) {
        if (data instanceof StuffTableStruct) {
            StuffTableStruct stuff = (StuffTableStruct)data;
            int row = stuff.getRow();
            stuff.getCol();

            int len = requestIds.length;
            int[][] idMap = new int[row][len];
            String[][] valueMap = new String[row][len];

            String[] names = new String[row];
            String[] codes = new String[row];

            // Picks each column array by its id. names[i] and codes[i] below assume each array has
            // at least row entries.
            for (int i = 0; i < len; i++) {
                if (i < requestIds.length) {
                    int id = requestIds[i];
                    if (id == 2623) {
                        names = stuff.getData(id);
                    } else if (id == 2631) {
                        codes = stuff.getData(id);
                    }
                }
            }
            if (companies == null) {
                companies = new ArrayList<CompanyInfo>();
            }
            // The list is reused and cleared, so a second reply replaces the old entries instead
            // of adding to them.
            companies.clear();
            if (row > 0) {
                CompanyInfo info = new CompanyInfo();
                info.name = "所有公司";
                info.code = "";
                companies.add(info);
                for (int i = 0; i < row; i++) {
                    CompanyInfo companyInfo = new CompanyInfo();
                    companyInfo.name = names[i];
                    companyInfo.code = codes[i];
                    companies.add(companyInfo);
                }
            }
            companyDataLoaded = true;
            if (companies.size() == 0 || companies == null) {
                post(new ShowNoProductInfoTask(this));
                return;
            }
            showComponyDialog();
        }
    }
    
    /**
     * Saves the first visible position only when the list has rows. getRequestText uses it once as
     * the start of the next page and then resets it to -1.
     */
    @Override
    public void savePageState() {
        SortState sort = new SortState();
        sort.index = this.listview.getFirstVisiblePosition();
        if (this.listview.getCount() > 0) {
            ((HexinApplication) getContext().getApplicationContext()).setLandscapePage(sort);
        }
    }
    
    @Override
    public String getNoDataTipStr() {
        return "没有查询到符合条件的基金";
    }
    
    /**
     * A tip with id 0 empties the table and shows its text as a toast. Tips with any other id are
     * ignored.
     */
    @Override
    public void handleTipsMessage(StuffTextStruct tips) {
        if (tips.getId() == 0) {
            simpleListAdapter.clearDataModel();
            Toast.makeText(getContext(), tips.getContent(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * When not logged in, the base class's requestData is used. When logged in, a first page
     * (start 0, length 20, with no code or company) is queued once through the request buffer.
     */
    @Override
    public void request() {
        if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()) {
            requestData();
        } else {
            if (!requestSent) {
                MiddlewareProxy.addRequestToBuffer(2604, 20469, this.getInstanceId(), "reqctrl=2027\nctrlcount=4\nctrlid_0=36676\nctrlvalue_0=\nctrlid_1=36685\nctrlvalue_1=\nctrlid_2=36694\nctrlvalue_2=0\nctrlid_3=36695\nctrlvalue_3=20");
                requestSent = true;
            }
        }
    }
    
    @Override
    public void onBackground() {
        super.onBackground();
        tableHelper.onBackground();
    }
    
    
    @Override
    public void onRemove() {
        super.onRemove();
        tableHelper.onRemove();
        tableHelper = null;
    }
    
    /**
     * The first company-button press only sends the company request and returns; the picker
     * appears later, when receiveData gets the reply. The numeric id branch matches the same
     * literal that init uses to find companyLayout.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.companyButton) {
            tableHelper.hideSoftKeyboard();
            if (!companyDataLoaded) {
                companyRequest = new CompanyRequest();
                companyRequest.registerDataHandleDelegate(this);
                companyRequest.request();
                return;
            }
            if (companies == null || companies.size() == 0) {
                post(new ShowNoProductInfoRetryTask(this));
                return;
            }
            showComponyDialog();
        } else if (id == 2131561145) {
            tableHelper.hideSoftKeyboard();
            String code = searchEdit.getText().toString();//的到编号
            // An empty code sends nothing.
            if (code == null || "".equals(code)) {
                return;
            }
            // The typed code goes into ctrlvalue_0. The company, start and length values are left
            // blank.
            StringBuffer sb = new StringBuffer();
               sb.append("reqctrl=2027")
               .append("\nctrlcount=4") 
               .append("\nctrlid_0=36676")
               .append("\nctrlvalue_0=")
               .append(code)
               .append("\nctrlid_1=36685")
               .append("\nctrlvalue_1=")
               .append("\nctrlid_2=36694")
               .append("\nctrlvalue_2=")
               .append("\nctrlid_3=36695") 
               .append("\nctrlvalue_3=");
            MiddlewareProxy.request(2604, 20469, this.getInstanceId(), sb.toString());
        }
    }
    
    /**
     * Positions outside the loaded window [scrollPos, scrollPos + rows) are ignored. Only a model
     * whose ctrl id is 4444 (set in onFinishInflate) acts on a tap.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.model == null || position < this.model.scrollPos || position >= this.model.scrollPos + this.model.rows) {
            return;
        }

        if (this.model.getCtrlId() == 4444) {
            //有header的时候获得真实位置
            int headerCount = this.model.getScrollPos();
    
            // Converts the list position to a model row. For example, with a header count of 40,
            // position 45 reads row 5.
            if (headerCount > 0) {
                position = position - headerCount;
            }
            //基金编号 
            String fundcode = model.getValueById(position, 2606);

            // Opens frame 2633 with the fund code read from column 2606.
            EQGotoFrameAction action = new EQGotoFrameAction(1,2633);
            action.setParam(new EQGotoParam(0, fundcode));
            MiddlewareProxy.executorAction(action);      
        }
    }
    
    /**
     * loadMarketOrder runs first, and initTableHelper runs last because it needs searchEdit to be
     * set already.
     */
    public void init() {
        loadMarketOrder();//排序
        queryButton = (Button) this.findViewById(R.id.companyButton);
        queryButton.setOnClickListener(this);
        
        companyLayout = (LinearLayout) this.findViewById(2131561145);
        companyLayout.setOnClickListener(this);
        
        searchEdit = (EditText) this.findViewById(R.id.fundcode_edit);
        
        FundCodeWatcher watch = new FundCodeWatcher(this);
        searchEdit.addTextChangedListener(watch);
        companyListener = new CompanyClickListener(0);

        initTableHelper();
    }
    
    @Override
    public void applyTheme() {
        super.applyTheme();
        
        queryButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.button_bg_selector));
        queryButton.setTextColor(ThemeManager.getColor(getContext(), R.color.weituo_table_checked_text));
        searchEdit.setTextColor(ThemeManager.getColor(getContext(), R.color.weituo_table_text));
        searchEdit.setHintTextColor(ThemeManager.getColor(getContext(), R.color.weituo_table_title_color));
        searchEdit.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.edit_bg));
    }
    
    
    /**
     * Takes whatever string is stored under this key; a null result is replaced with the default
     * in getRequestText.
     */
    private void loadMarketOrder() {
        marketOrder = SPConfig.getStringSPValue(getContext(), "_sp_hexin_table", "marketOrder");
    }
   
    /**
     * Builds the paging text around the visible rows. With first 30 and last 37, start = 18 and
     * length = 37 - 30 + 24 = 31, at least 20. With no model or no rows, start 0 and length 20
     * are used.
     */
    private String getRequestText() {
        StringBuilder sb = new StringBuilder();
        int start = 0;
        int length = 20;
        // 不是第一次请求并且第一次请求的不是空数据
        if (model != null && model.rows > 0) {
            int firstPos = listview.getFirstVisiblePosition();
            int lastPos = listview.getLastVisiblePosition();
            start = firstPos - 12;
            length = lastPos - firstPos + 24;
            
            if (start < 0) {
                start = 0;
            }
            if (length < 20) {
                length = 20;
            }
        }
        
        if (marketOrder == null) {
            marketOrder = "sortorder=0\nmarketId=0\nsortid=34818";
        }
        
        // 是否是缓存中取值的
        SortState ss = 
                ((HexinApplication) getContext().getApplicationContext()).getLandscapePage();
        // A saved page state whose index is not -1 overrides the computed start once, even on the
        // first request; its index is then reset to -1.
        if (ss != null && ss.index != -1) {
            start = ss.index;
            ss.index = -1;
        }

        sb.append("reqctrl=2027")
        .append("\nctrlcount=4") 
        .append("\nctrlid_0=36676")
        .append("\nctrlvalue_0=")
        .append("\nctrlid_1=36685")
        .append("\nctrlvalue_1=");
        // If no codes have been set, or selectedIndex is outside the array, ctrlvalue_1 is sent
        // empty. This covers every request made before a company is picked.
        if (companyCodes != null && companyCodes.length > selectedIndex) {
            sb.append(companyCodes[selectedIndex]);
        }
        sb.append("\nctrlid_2=36694")
        .append("\nctrlvalue_2=")
        .append(start)
        .append("\nctrlid_3=36695") 
        .append("\nctrlvalue_3=")
        .append(length);
        return sb.toString();
    }
    
    /**
     * Requests a new page once the visible range leaves the loaded window. For example, with
     * scrollPos 20 and rows 40 the window is 20..59, so a first visible position of 15 or a last
     * visible position of 60 triggers a request. With 0 rows, only the first-position check can
     * trigger one.
     */
    @Override
    public void requestMoreDataIfNeeded() {
        if (this.model != null) {
            int firstPos = listview.getFirstVisiblePosition();
            int lastPos = listview.getLastVisiblePosition();

            if (firstPos < this.model.scrollPos || 
                    (lastPos >= this.model.scrollPos + this.model.rows && this.model.rows > 0)) { // 往上下拉的时候的请求
                MiddlewareProxy.request(2604, 20469, 
                        this.getInstanceId(), getRequestText());
            }
        }
    }
    
    /**
     * 显示公司列表
     */
    public void showComponyDialog() {
        // View.post runs the picker task on the UI thread after the current event. When companies
        // is null, nothing is shown.
        if (companies != null) {
            post(new ShowCompanyPickerTask(this));
        }
    }
    
    /**
     * Binds searchEdit, under id 0, to the custom soft keyboard, which onClick later hides before
     * each query.
     */
    private void initTableHelper() {
        tableHelper = new HexinCommonSoftKeyboard(getContext());
        HexinCommonSoftKeyboard.HexinEditTextHolder searchEditField = new HexinCommonSoftKeyboard.HexinEditTextHolder(searchEdit, 0);
        tableHelper.registeEditToKeyboard(searchEditField);
    }
    
    /**
     * Pairs one company name with its code, as read from the reply columns in receiveData.
     */
    public class CompanyInfo {
        public String name;
        public String code;
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct struct = new TitleBarStruct();
        // Android allows a view only one parent, so queryButton is removed from its layout before
        // being placed in the title bar.
        if (queryButton.getParent() != null) {
            ((ViewGroup) queryButton.getParent()).removeView(queryButton);
        }
        struct.setRightView(queryButton);
        struct.setTitleBarLeftVisible(true);
        struct.setTitleBarRightVisible(true);
        return struct;
    }

    /**
     * A which value of 0 or more is a list item. The choice is stored in selectedIndex only when
     * companyCodes has been set, and then a query for that company's code is sent. The second
     * (negative) button puts the listener's index back to the current selectedIndex.
     */
    public class CompanyClickListener implements DialogInterface.OnClickListener {
        private int index;

        public CompanyClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {

            if (which >= 0) {
                index = which;

                if (companyCodes != null) {
                    selectedIndex = index;

                    reductionListPosition();

                    StringBuffer sb = new StringBuffer();
                    sb.append("reqctrl=2027")
                    .append("\nctrlcount=4")
                    .append("\nctrlid_0=36676")
                    .append("\nctrlvalue_0=")
                    .append("\nctrlid_1=36685")
                    .append("\nctrlvalue_1=")
                    .append(companyCodes[getSelectedIndex(KFSJJcpkgmjj.this)])
                    .append("\nctrlid_2=36694")
                    .append("\nctrlvalue_2=")
                    .append("\nctrlid_3=36695")
                    .append("\nctrlvalue_3=");
                    MiddlewareProxy.request(2604, 20469, 
                            getInstanceId(), sb.toString());
                }

                // The dialog is dismissed even when companyCodes is null and no request was sent.
                dialog.dismiss();
                
            } else {// 会有dialog点取消时调这个函数把之前的index指回来
                if (which == Dialog.BUTTON2) {
                    this.index = getSelectedIndex(KFSJJcpkgmjj.this);
                }
            }
        }
    }

    /**
     * Sends the company-list request under the task's own instanceId. onClick registers this view
     * as the task's delegate before it calls request.
     */
    public class CompanyRequest extends NetWorkClientTask {
        @Override
        public void request() {
            StringBuffer body = new StringBuffer();
            body.append("reqctrl=2026");
            MiddlewareProxy.request(2604, 2026, instanceId, body.toString());
        }
    }
}
