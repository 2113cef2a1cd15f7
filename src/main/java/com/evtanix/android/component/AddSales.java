/*
 * Shows a searchable, letter-grouped list of entries sent by the server and routes the user's
 * choice onward through the middleware. request() buffers a table request, and receive() turns the
 * reply into sorted SalesEntry rows with an upper-case header before each initial letter, then
 * posts them to the list. Typing in salesEdit filters the adapter, and the letter indicator jumps
 * to header positions in the full list. A tap either opens frame 2013 directly or sends a further
 * request whose reply comes back through receive and handleBinaryResponse. qsCode, qsType,
 * isSearched and qsAppInfo are written by the click and read when that reply arrives, so the click
 * must come before its reply.
 */
package com.evtanix.android.component;

import unnamed.AccountManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.component.LetterIndicatorView;
import com.evtanix.android.weituo.yyb.QsAppInfo;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.util.HexinUtils;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import unnamed.LetterClickListener;
import unnamed.SalesListUpdater;
import unnamed.TitleButtonListener;
import unnamed.TitleBarViewFactory;
import com.evtanix.android.component.model.CbasJumpPageModel;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.android.weituo.yyb.WeituoYYBInfo;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import unnamed.InstanceIdManager;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.util.HexinCBASUtil;
import unnamed.PageData;
import com.evtanix.android.weituo.hkustrade.SalesItem;

/**
 * One view acts as the list's click handler, the middleware component and the network client. Each
 * request allocates an instance id through getInstanceid, and receive releases it.
 */
public class AddSales extends LinearLayout implements AdapterView.OnItemClickListener, Component, ComponentContainer, NetWorkClinet {
    private SalesEdit salesEdit;
    private LetterIndicatorView letterIndicator;
    private SalesList salesList;
    /**
     * Type column of the last tapped entry. It is sent to frame 2013 and stamped onto parsed
     * third-party info.
     */
    private String qsType;
    private WeituoAccountManager accountManager;
    private String qsCode;
    private QsAppInfo qsAppInfo;
    /**
     * True when the search box held text at the moment of the tap. It picks the statistics prefix
     * in sendStatistics.
     */
    private boolean isSearched;
    /**
     * Defaults to 41 with targetPageId 2602. parseRuntimeParam can switch the pair to 45 and 2612,
     * and nothing shown switches it back.
     */
    private int paramType;
    private int targetPageId;
    /**
     * Stays -1 until getInstanceid first succeeds, and keeps its last value if an allocation
     * fails.
     */
    private int instanceId;
    // table column ids: code, sort key, name, third-party flag, type
    private static final int[] COLUMN_IDS = new int[]{34340, 34329, 34328, 34339, 34342};
    /**
     * Static, so it is shared by every AddSales instance and outlives any one of them. Each tap on
     * a non-header entry overwrites it.
     */
    private static String lastQSName;

    /**
     * Static accessors let code holding an AddSales reach its private list and indicator.
     */
    public static SalesList getSalesList(AddSales sales) {
        return sales.salesList;
    }

    public static LetterIndicatorView getLetterIndicator(AddSales sales) {
        return sales.letterIndicator;
    }

    /**
     * Either a real row from the server table or a letter header (header true, with headerText
     * set). Ordering uses only the first character of sortKey.
     */
    public static class SalesEntry implements Comparable {
        private String code;
        private String sortKey;
        private String name;
        private String type;
        private boolean thirdParty;
        private boolean header;
        private int groupPosition;
        private String headerText;

        /**
         * New entries start as non-header, non-third-party rows with an empty header text.
         */
        public SalesEntry() {
            this.thirdParty = false;
            this.header = false;
            this.groupPosition = -1;
            this.headerText = "";
        }

        /**
         * Casts without checking the type, so comparing against anything other than a SalesEntry
         * throws ClassCastException.
         */
        public int compareTo(Object obj) {
            return compareSortKey((SalesEntry) obj);
        }

        public String getCode() {
            return this.code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getSortKey() {
            return this.sortKey;
        }

        public void setSortKey(String sortKey) {
            this.sortKey = sortKey;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return this.name;
        }

        /**
         * A null value leaves the previous flag unchanged. Only "1" sets it, so the "--"
         * placeholder that receive puts in empty cells reads as false.
         */
        public void setThirdParty(String is) {
            if (is == null) {
                return;
            }
            if (is.equals("1")) {
                this.thirdParty = true;
            } else {
                this.thirdParty = false;
            }
        }

        public String getType() {
            return this.type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public boolean isHeader() {
            return this.header;
        }

        public void setHeader(boolean isHeader) {
            this.header = isHeader;
        }

        public void setGroupPosition(int position) {
            this.groupPosition = position;
        }

        public String getHeaderText() {
            return this.headerText;
        }

        public void setHeaderText(String headerText) {
            this.headerText = headerText;
        }

        /**
         * Compares single chars case-sensitively, so "Banana" sorts before "apple" ('B' is 66, 'a'
         * is 97). "abc" against "bcd" gives 'a' - 'b' = -1. An empty or null key on either side,
         * or a null other entry, counts as equal.
         */
        public int compareSortKey(SalesEntry another) {
            if (TextUtils.isEmpty(this.sortKey) || another == null || TextUtils.isEmpty(another.sortKey)) {
                return 0;
            }
            return this.sortKey.charAt(0) - another.sortKey.charAt(0);
        }
    }

    public interface SalesChangeListener {
        void changeSalesList(String str);
    }

    /**
     * Keeps two lists: sourceList holds every entry including headers, and displayList holds what
     * the ListView shows. Filtering replaces only displayList.
     */
    public class SalesAdapter extends BaseAdapter implements Filterable {
        private ArrayList<SalesEntry> displayList;
        private ArrayList<SalesEntry> sourceList;
        private SalesFilter salesFilter;
        private Filter.FilterListener filterListener;
        private LayoutInflater inflater;
        /**
         * Pixel sizes are read once in the constructor. The item pair applies to real rows and the
         * group pair to letter headers.
         */
        private int itemHeight;
        private int itemMargin;
        private int groupHeight;
        private int groupMargin;

        class SalesFilter extends Filter {
            private SalesFilter() {
            }

            /**
             * Builds the matches in a new list, which publishResults makes the list the adapter
             * shows. A non-empty keyword keeps non-header entries whose sort key contains it anywhere,
             * ignoring case, so "bc" matches "abcd". An empty or null keyword restores every
             * entry, headers included.
             */
            protected FilterResults performFiltering(CharSequence contraint) {
                String keyword;
                if (contraint != null) {
                    keyword = contraint.toString();
                } else {
                    keyword = null;
                }
                FilterResults results = new FilterResults();
                ArrayList<SalesEntry> filtered = new ArrayList();
                if (keyword != null && keyword.length() != 0) {
                    String prefix = keyword.toLowerCase();
                    for (int i = 0; i < SalesAdapter.this.sourceList.size(); i++) {
                        SalesEntry entry = SalesAdapter.this.sourceList.get(i);
                        if (entry != null && !entry.isHeader() && entry.getSortKey() != null && entry.getSortKey().toLowerCase().contains(prefix)) {
                            filtered.add(entry);
                        }
                    }
                    results.values = filtered;
                    results.count = filtered.size();
                } else {
                    // An empty keyword still copies sourceList into a fresh list, so displayList
                    // never becomes the sourceList object itself and a later clearData cannot
                    // empty both through one reference.
                    filtered.addAll(SalesAdapter.this.sourceList);
                    results.values = filtered;
                    results.count = filtered.size();
                }
                return results;
            }

            /**
             * With no match, the keyword is logged under "sousuo." and the list is made invisible
             * rather than gone, so it keeps its space. Any match makes it visible again.
             */
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Also reached with count 0 when the source is empty and the keyword is empty, in
                // which case the logged name is just "sousuo.".
                SalesAdapter.this.displayList = (ArrayList<SalesEntry>) results.values;
                if (results.count > 0) {
                    SalesAdapter.this.notifyDataSetChanged();
                    AddSales.this.salesList.setVisibility(View.VISIBLE);
                } else {
                    HexinCBASUtil.sendPagefunctionPointCBAS("sousuo." + constraint.toString());
                    SalesAdapter.this.notifyDataSetInvalidated();
                    AddSales.this.salesList.setVisibility(View.INVISIBLE);
                }
            }
        }

        /**
         * displayList stays null until setData, and getCount reports 0 until then.
         */
        public SalesAdapter() {
            this.sourceList = new ArrayList();
            this.inflater = LayoutInflater.from(AddSales.this.getContext());
            this.itemHeight = AddSales.this.getResources().getDimensionPixelSize(2131231595);
            this.itemMargin = AddSales.this.getResources().getDimensionPixelSize(2131232454);
            this.groupHeight = AddSales.this.getResources().getDimensionPixelSize(2131231774);
            this.groupMargin = AddSales.this.getResources().getDimensionPixelSize(2131231775);
        }

        /**
         * A null keyword does nothing. The indicator is shown only for an empty keyword, because
         * getPositionForLetter returns positions in sourceList, which match what is displayed only
         * while the list is unfiltered.
         */
        public void filterByKeyword(String str) {
            if (str != null) {
                // Android's Filter runs performFiltering on a worker thread and publishResults
                // later on the UI thread, so the indicator visibility below changes before the new
                // rows appear.
                getFilter().filter(str);
                if (TextUtils.isEmpty(str)) {
                    AddSales.this.letterIndicator.setVisibility(View.VISIBLE);
                } else {
                    AddSales.this.letterIndicator.setVisibility(View.INVISIBLE);
                }
            }
        }

        public void setFilterListener(Filter.FilterListener listener) {
            this.filterListener = listener;
        }

        /**
         * Created lazily and reused, so there is one filter per adapter.
         */
        public Filter getFilter() {
            if (this.salesFilter == null) {
                this.salesFilter = new SalesFilter();
            }
            return this.salesFilter;
        }

        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        public void notifyDataSetInvalidated() {
            super.notifyDataSetInvalidated();
        }

        public int getCount() {
            return this.displayList == null ? 0 : this.displayList.size();
        }

        public long getItemId(int position) {
            return 0;
        }

        /**
         * Out-of-range positions give null instead of throwing: -1 and getCount() both return
         * null.
         */
        public SalesEntry getItemAt(int pos) {
            if (pos <= -1 || pos >= getCount()) {
                return null;
            }
            return this.displayList.get(pos);
        }

        public Object getItem(int pos) {
            return getItemAt(pos);
        }

        /**
         * Clears the lists in place. Because displayList may be the very list handed to setData,
         * that caller's list is emptied as well.
         */
        private void clearData() {
            if (this.displayList != null) {
                this.displayList.clear();
            }
            if (this.sourceList != null) {
                this.sourceList.clear();
            }
        }

        /**
         * displayList becomes the passed list itself, while sourceList gets its own copy. Replacing
         * displayList during filtering therefore leaves sourceList intact. Calling clearData first
         * also empties the previous displayList object.
         */
        public void setData(ArrayList<SalesEntry> items) {
            clearData();
            this.displayList = items;
            this.sourceList.addAll(items);
            notifyDataSetChanged();
        }

        /**
         * Returns null for positions outside displayList. The inflated layout's root must be a
         * SalesItem, or the cast below throws.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position < 0 || position >= getCount()) {
                return null;
            }
            TextView yybText;
            View itemView = convertView;
            if (itemView == null) {
                itemView = this.inflater.inflate(2130904777, parent, false);
            }
            SalesItem salesItem = (SalesItem) itemView;
            yybText = (TextView) salesItem.findViewById(2131564148);
            SalesEntry entry = getItemAt(position);
            // The instanceof test also skips a null entry, leaving a reused view showing its old
            // text.
            if (entry instanceof SalesEntry) {
                LayoutParams params = (LayoutParams) yybText.getLayoutParams();
                // Headers and rows use the same text colour and differ only in text source, height
                // and left margin. The layout params are rewritten every time because a recycled
                // view may have been the other kind.
                if (entry.isHeader()) {
                    yybText.setText(entry.getHeaderText());
                    yybText.setTextColor(ThemeManager.getColor(AddSales.this.getContext(), 2131493832));
                    params.height = this.groupHeight;
                    params.leftMargin = this.groupMargin;
                } else {
                    yybText.setTextColor(ThemeManager.getColor(AddSales.this.getContext(), 2131493832));
                    yybText.setText(entry.getName());
                    params.height = this.itemHeight;
                    params.leftMargin = this.itemMargin;
                }
                yybText.setLayoutParams(params);
            }
            return salesItem;
        }

        /**
         * The position argument is ignored. Scans sourceList for the header whose text matches
         * keyString ignoring case, so "b" finds the "B" header. A null key or no match gives 0,
         * the top of the list.
         */
        public int getPositionForLetter(int position, String keyString) {
            if (keyString == null) {
                return 0;
            }
            int count = this.sourceList.size();
            for (int i = 0; i < count; i++) {
                SalesEntry entry = this.sourceList.get(i);
                if (entry != null && entry.isHeader() && keyString.equalsIgnoreCase(entry.getHeaderText())) {
                    return i;
                }
            }
            return 0;
        }
    }

    /**
     * Both constructors set the same defaults. Views are looked up later in init, not here.
     */
    public AddSales(Context context) {
        super(context);
        this.paramType = 41;
        this.targetPageId = 2602;
        this.instanceId = -1;
    }

    public AddSales(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.paramType = 41;
        this.targetPageId = 2602;
        this.instanceId = -1;
    }

    /**
     * Must run after the layout is inflated (onPageFinishInflate calls it). applyTheme and
     * onItemClick dereference the views found here and would throw before it.
     */
    public void init() {
        this.salesEdit = (SalesEdit) findViewById(2131560150);
        this.letterIndicator = (LetterIndicatorView) findViewById(2131560152);
        this.letterIndicator.setOnItemLetterClickListener(new LetterClickListener(this));
        this.salesList = (SalesList) findViewById(2131560151);
        this.accountManager = WeituoAccountManager.getInstance();
        SalesAdapter adapter = new SalesAdapter();
        this.salesList.init(adapter);
        this.salesList.setFocusable(true);
        this.salesList.setOnItemClickListener(this);
        this.salesList.setSelected(false);
        this.salesList.setCacheColorHint(getResources().getColor(2131493864));
        this.salesEdit.setListener(this.salesList);
    }

    /**
     * Runs from onForeground, so colours and drawables are re-read from ThemeManager each time the
     * page returns.
     */
    private void applyTheme() {
        setBackgroundColor(ThemeManager.getColor(getContext(), 2131493245));
        RelativeLayout header = (RelativeLayout) findViewById(2131558719);
        header.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130838337));
        this.salesEdit.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130838483));
        this.salesEdit.setHintTextColor(ThemeManager.getColor(getContext(), 2131493841));
        this.salesEdit.setTextColor(ThemeManager.getColor(getContext(), 2131493832));
        this.salesList.setDivider(new ColorDrawable(ThemeManager.getColor(getContext(), 2131493505)));
        this.salesList.setDividerHeight(1);
        this.salesList.setSelector(ThemeManager.getDrawableRes(getContext(), 2130838752));
    }

    /**
     * Header rows and out-of-range positions are ignored.
     */
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (position >= 0 && position < this.salesList.getCount()) {
            SalesEntry entry = (SalesEntry) this.salesList.getItemAtPosition(position);
            if (entry != null && !entry.isHeader()) {
                this.qsCode = entry.code;
                // The search state must be read before setText("") below clears the box, or every
                // tap would count as unsearched.
                if (this.salesEdit == null || this.salesEdit.getText().length() <= 0) {
                    this.isSearched = false;
                } else {
                    this.isSearched = true;
                }
                ChooseSaleArea.setLastQSAreaName(null);
                this.salesEdit.setText("");
                this.salesList.requestFocus();
                lastQSName = entry.getName();
                this.qsType = entry.getType();
                // Third-party entries are not opened here. A request is sent instead, and its
                // reply reaches handleBinaryResponse or receive.
                if (entry.thirdParty) {
                    String ctrlText;
                    if ("1".equals(this.qsType)) {
                        // With cached info for this code, its md5 is appended to the request after
                        // "|", and the info is kept in qsAppInfo for the reply code "1" path.
                        // Without cached info, qsAppInfo keeps whatever an earlier tap left there.
                        if (this.accountManager != null) {
                            QsAppInfo bean = this.accountManager.getQsAppInfo(entry.code);
                            if (bean != null) {
                                this.qsAppInfo = bean;
                                MiddlewareProxy.request(2012, 1023, getInstanceid(), "qsList=" + entry.code + "|" + bean.md5);
                                return;
                            }
                        }
                        MiddlewareProxy.request(2012, 1023, getInstanceid(), "qsList=" + entry.code);
                        return;
                    }
                    // Third-party entries of any other type use a separate control request that
                    // wraps the code in '#' markers.
                    ctrlText = "reqctrl=1803\r\n" + "yyblist=#" + entry.code + "#!#";
                    MiddlewareProxy.request(2019, 2019, getInstanceid(), ctrlText);
                    return;
                }
                // Ordinary entries go straight to frame 2013. qsType, paramType and targetPageId
                // are passed as strings in that order.
                sendStatistics(2013, this.isSearched, this.qsCode);
                EQGotoFrameAction action = new EQGotoFrameAction(0, 2013);
                EQGotoParam actionPatam = new EQGotoParam(0, new String[]{this.qsType, String.valueOf(this.paramType), String.valueOf(this.targetPageId)});
                action.setParam(actionPatam);
                MiddlewareProxy.executorAction(action);
            }
        }
    }

    /**
     * name receives the entry code. For example, a code "600" tapped after searching is logged as
     * "jieguo.600", and without a search as "list.600". The action id travels as a string inside
     * the model.
     */
    private void sendStatistics(int actionId, boolean isSearched, String name) {
        String statName = "list." + name;
        if (isSearched) {
            statName = "jieguo." + name;
        }
        HexinCBASUtil.sendStandardJumpPageCbas(statName, new CbasJumpPageModel(String.valueOf(actionId)));
    }

    /**
     * Allocates a new id on every call rather than reusing one. If the queue is full, the
     * exception is only printed and the previous id (initially -1) is returned.
     */
    public int getInstanceid() {
        try {
            this.instanceId = InstanceIdManager.allocateInstanceId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return this.instanceId;
    }

    public int OnNotifyProcess(String contents) {
        return 0;
    }

    public void lock() {
    }

    public void onBackground() {
    }

    public void onForeground() {
        applyTheme();
    }

    public void onPageFinishInflate() {
        init();
    }

    /**
     * Empties the adapter lists when the page is removed, so stale rows are gone if the view is
     * shown again.
     */
    public void onRemove() {
        if (this.salesList != null && this.salesList.getAndroidSalseAdapter() != null) {
            this.salesList.getAndroidSalseAdapter().clearData();
        }
    }

    public void onActivity() {
    }

    /**
     * Only a parameter whose value type is 0 changes the target. Any other or a null parameter
     * keeps the current pair.
     */
    public void parseRuntimeParam(EQParam data) {
        if (data != null && data.getValueType() == 0) {
            this.paramType = 45;
            this.targetPageId = 2612;
        }
    }

    /**
     * Queued with addRequestToBuffer rather than sent at once like the click requests. The reply
     * arrives in receive as a table.
     */
    public void request() {
        String ctrlText = "thrQSSupport=1";
        MiddlewareProxy.addRequestToBuffer(2012, 1019, getInstanceid(), ctrlText);
    }

    public void unlock() {
    }

    /**
     * Every structure type, even one that is not handled, ends with the instance id being released
     * below.
     */
    public void receive(StuffBaseStruct inData) {
        if (inData instanceof StuffTableStruct) {
            StuffTableStruct stuffTable = (StuffTableStruct) inData;
            // The row count comes from the table. Each column array returned by getData is indexed
            // up to that count.
            int length = stuffTable.getRow();
            String[][] salesTable = (String[][]) Array.newInstance(String.class, new int[]{length, COLUMN_IDS.length});
            SalesEntry[] entryList = new SalesEntry[length];
            for (int idx = 0; idx < length; idx++) {
                entryList[idx] = new SalesEntry();
            }
            for (int col = 0; col < COLUMN_IDS.length; col++) {
                String[] items = stuffTable.getData(COLUMN_IDS[col]);
                // A missing column leaves that field at its SalesEntry default, for example a null
                // sortKey, which then gets no letter header.
                if (items != null) {
                    for (int row = 0; row < length; row++) {
                        // Empty or null cells are replaced in the returned array itself. An entry
                        // with no sort key therefore gets "--", sorts by '-' and falls under a "-"
                        // header.
                        if (items[row] == null || items[row].equals("")) {
                            items[row] = "--";
                        }
                        salesTable[row][col] = items[row];
                        switch (COLUMN_IDS[col]) {
                            case 34328:
                                entryList[row].setName(items[row]);
                                break;
                            case 34340:
                                entryList[row].setCode(items[row]);
                                break;
                            case 34329:
                                entryList[row].setSortKey(items[row]);
                                break;
                            case 34339:
                                entryList[row].setThirdParty(items[row]);
                                break;
                            case 34342:
                                entryList[row].setType(items[row]);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
            int n = entryList.length;
            List<SalesEntry> yybList = new ArrayList();
            for (int i = 0; i < n; i++) {
                yybList.add(entryList[i]);
            }
            if (yybList.size() > 0) {
                // Collections.sort is stable, so entries sharing a first character keep the
                // server's order within their group.
                Collections.sort(yybList);
            }
            String leadWord = "";
            ArrayList<SalesEntry> items2 = new ArrayList();
            ArrayList<String> letterList = new ArrayList();
            int listSize = yybList.size();
            for (int k = 0; k < listSize; k++) {
                if (yybList.get(k) != null) {
                    // insert a letter header before the first entry of each new initial
                    if (!TextUtils.isEmpty(yybList.get(k).getSortKey()) && ("".equals(leadWord) || !yybList.get(k).getSortKey().startsWith(leadWord))) {
                        leadWord = yybList.get(k).getSortKey().substring(0, 1);
                        if (!"".equals(leadWord) && !letterList.contains(leadWord)) {
                            letterList.add(leadWord.toUpperCase());
                        }
                        SalesEntry headerEntry = new SalesEntry();
                        headerEntry.setHeader(true);
                        headerEntry.setGroupPosition(items2.size());
                        headerEntry.setHeaderText(leadWord.toUpperCase());
                        items2.add(headerEntry);
                    }
                    items2.add(yybList.get(k));
                }
            }
            // The rows and letters are handed over through post, so the list update runs on the UI
            // thread whichever thread called receive.
            post(new SalesListUpdater(this, items2, letterList));
        } else if (inData instanceof StuffTextStruct) {
            // A text reply forwards the whole structure, as parameter type 3, to the current
            // target frame.
            EQGotoFrameAction action = new EQGotoFrameAction(0, this.targetPageId);
            EQGotoParam parampack = new EQGotoParam(3, inData);
            action.setParam(parampack);
            action.setRuningInUIThread(false);
            MiddlewareProxy.executorAction(action);
        } else if (inData instanceof StuffResourceStruct) {
            handleBinaryResponse((StuffResourceStruct) inData);
        }
        InstanceIdManager.releaseInstanceId(this);
    }

    /**
     * Only the first map is parsed. A null or empty vector gives null, and then no frame is
     * opened.
     */
    private WeituoYYBInfo getTradeAccount(Vector<HashMap<String, String>> items) {
        if (items == null || items.size() <= 0 || items.size() < 1) {
            return null;
        }
        return WeituoAccountManager.getInstance().parseYybInfo(items.get(0));
    }

    /**
     * Buffers of type 4 are parsed as XML and type 5 as JSON. Any other type, or a page type that
     * does not match, is dropped silently.
     */
    private void handleBinaryResponse(StuffResourceStruct binary) {
        switch (binary.getType()) {
            case 4:
                PageData page = new PageData();
                HexinUtils.stuffXml(new ByteArrayInputStream(binary.getBuffer()), page);
                if (page.type != null && page.type.equals("wlh_query_yyb")) {
                    WeituoYYBInfo acc = getTradeAccount(page.items);
                    if (acc != null) {
                        // The account is sent to targetPageId with paramType, so a
                        // parseRuntimeParam switch also changes where this reply leads.
                        sendStatistics(this.targetPageId, this.isSearched, this.qsCode);
                        EQGotoFrameAction action = new EQGotoFrameAction(0, this.targetPageId);
                        EQGotoParam parampack = new EQGotoParam(this.paramType, acc);
                        action.setParam(parampack);
                        action.setRuningInUIThread(false);
                        MiddlewareProxy.executorAction(action);
                        return;
                    }
                    return;
                }
                return;
            case 5:
                PageData page2 = new PageData();
                HexinUtils.stuffJson(new ByteArrayInputStream(binary.getBuffer()), page2);
                if (page2.type != null && page2.type.equals("third_qs_info")) {
                    // Code "0" carries fresh info in the first item, which is tagged with the
                    // qsType saved at click time. Code "1" reuses the qsAppInfo cached at click
                    // time. Any other code is ignored.
                    if ("0".equals(page2.code)) {
                        Vector<HashMap<String, String>> vector = page2.items;
                        if (vector != null && vector.size() > 0) {
                            sendStatistics(2608, this.isSearched, this.qsCode);
                            QsAppInfo requestItem = this.accountManager.parseQsTableInfo(vector.get(0));
                            requestItem.qsAppType = this.qsType;
                            EQGotoFrameAction action2 = new EQGotoFrameAction(1, 2608);
                            EQGotoParam param = new EQGotoParam(41, requestItem);
                            action2.setParam(param);
                            action2.setRuningInUIThread(false);
                            MiddlewareProxy.executorAction(action2);
                            return;
                        }
                        return;
                    } else if ("1".equals(page2.code)) {
                        sendStatistics(2608, this.isSearched, this.qsCode);
                        EQGotoFrameAction actionReq = new EQGotoFrameAction(0, 2608);
                        EQGotoParam paramData = new EQGotoParam(41, this.qsAppInfo);
                        actionReq.setParam(paramData);
                        actionReq.setRuningInUIThread(false);
                        MiddlewareProxy.executorAction(actionReq);
                        return;
                    } else {
                        return;
                    }
                }
                return;
            default:
                return;
        }
    }

    /**
     * Returns the name of the last entry tapped in any instance, or null if none has been tapped
     * yet.
     */
    public static String getLastQSName() {
        return lastQSName;
    }

    /**
     * The title bar carries a single right-hand view whose button calls back through
     * TitleButtonListener with this view.
     */
    public TitleBarStruct getTitleStruct() {
        String title = getResources().getString(2131166346);
        TitleBarStruct group = new TitleBarStruct();
        group.setRightView(TitleBarViewFactory.createTitleView(getContext(), title, 3, new TitleButtonListener(this)));
        return group;
    }

    public boolean getBottomVisiable() {
        return false;
    }

    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    public void onComponentContainerForeground() {
    }

    public void onComponentContainerBackground() {
    }

    public void onComponentContainerRemove() {
    }
}
