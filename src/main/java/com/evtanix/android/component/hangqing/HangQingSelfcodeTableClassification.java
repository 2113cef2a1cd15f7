/*
 * Shows a landscape table of the user's self-selected stocks, narrowed to one market or switched
 * to a holdings view by the marketType read from the layout XML. For market types 1 to 3,
 * parseReceiveData filters the received table's rows by market code and its columns by the
 * configured ids, then builds the table model. In holdings mode (4) the flow has two stages: a
 * reply that carries ids 2102 and 2167 is turned into a pipe-separated code list (tempStock) and
 * sent back as a quote request, and the quote reply that follows is stored in tempStuffTableStruct
 * and displayed. Sorting in holdings mode is done locally by sortData on that stored table, which
 * also rewrites tempStock so later code lists keep the sorted order. The login state decides
 * whether the table or a login prompt is visible.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.google.gson.Gson;
import com.evtanix.android.component.ColumnDragableTable;
import com.evtanix.android.component.SortItemDataState;
import com.evtanix.android.component.StockMarketUtils;
import com.evtanix.android.component.model.AndroidColumnDragableTableModel;
import com.evtanix.android.service.SelfCodeSyncPCManager;
import com.evtanix.android.view.HXToast;
import com.evtanix.android.weituo.hkustrade.model.PersonModel;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.connect.hurequest.HUCallback;
import com.evtanix.middleware.connect.hurequest.HURequest;
import com.evtanix.middleware.connect.hurequest.HURetrofit;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.CustomStuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffJsonStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HangQingSelfcodeTableClassification extends HangQingSelfcodeTableLandscape implements View.OnClickListener {
    //全部类型
    public static final int MARKET_ALL_TYPE = 0;
    //港股类型
    public static final int MARKET_HK_TYPE = 1;
    //美股类型
    public static final int MARKET_US_TYPE = 2;
    //沪深类型，即A股
    public static final int MARKET_HS_TYPE = 3;
    //持仓股
    public static final int MARKET_CHICANG_TYPE = 4;
    //持仓股表格列数
    public static final int CHICANG_COL_COUNT = 11;
    /**
     * Set once in the constructor. Values 1 to 3 filter rows by market, 4 enables the holdings
     * flow, and any other value shows the table unfiltered, because the switch in selectMarketType
     * has no default branch.
     */
    private int marketType = 0;
    /**
     * 取自选股界面pageId
     */
    private int pageId = 1808;
    /** 横屏自选股页面 */
    private static final int FRAME_SELFSTOCK_LANDSCAPE = 2238;
    /**
     * Holds the last holdings-mode table that had no 2102/2167 columns, which is the quote reply.
     * dataSetChanged re-sorts from it, so a sort request does nothing until such a reply has
     * arrived.
     */
    private StuffTableStruct tempStuffTableStruct = null;
    /**
     * Code list in the form "CODE|CODE|", always ending in '|'. receive, requestChicangHQ and
     * sortData each replace it, and requestHQAddMarket strips the final '|' before sending.
     */
    private StringBuffer tempStock = null;
    //港股市场代码
    public static final String MARKET_HK_LIST[] = new String[]{"72", "73", "152", "153", "176", "177", "178", "179", "180", "181", "182"};
    //美股市场代码
    public static final String MARKET_US_LIST[] = new String[]{"168", "169", "170", "171", "184", "185", "186", "188", "189"};
    //沪深市场代码
    public static final String MARKET_HS_LIST[] = new String[]{"16", "17", "18", "19", "20", "21", "22", "32", "33", "34", "35", "36", "37", "38"};

    public HangQingSelfcodeTableClassification(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A view created without attrs keeps MARKET_ALL_TYPE. The TypedArray is recycled right
        // after the single read so it goes back to the framework pool.
        if (context != null && attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StockMarketType);
            marketType = typedArray.getInt(0, MARKET_ALL_TYPE);
            typedArray.recycle();
        }
    }

    /**
     * Casts without checking the type; parseReceiveData checks instanceof StuffTableStruct before
     * calling. For HK, US and HS it returns a new struct that keeps only rows whose id 34338 value
     * is in the matching list. Every other type returns the input struct itself.
     */
    public StuffTableStruct selectMarketType(StuffBaseStruct stuffBaseStruct) {
        StuffTableStruct stuffTableStruct = (StuffTableStruct) stuffBaseStruct;
        switch (marketType) {
            //港股类型
            case MARKET_HK_TYPE:
                stuffTableStruct = filterMarket(stuffTableStruct, MARKET_HK_LIST);
                break;
            //美股类型
            case MARKET_US_TYPE:
                stuffTableStruct = filterMarket(stuffTableStruct, MARKET_US_LIST);
                break;
            //沪深类型
            case MARKET_HS_TYPE:
                stuffTableStruct = filterMarket(stuffTableStruct, MARKET_HS_LIST);
                break;
        }
        return stuffTableStruct;
    }

    @Override
    public AndroidColumnDragableTableModel parseReceiveData(StuffBaseStruct stuffBaseStruct) {
        // Returning null here makes handleData stop before posting anything to the UI.
        if (stuffBaseStruct == null || dataCollect == null || !(stuffBaseStruct instanceof StuffTableStruct) || dataCollect.sortIds == null) {
            return null;
        }
        int[] defaultIds = dataCollect.sortIds;
        int ctrlid = dataCollect.functionId;
        String[] titles = dataCollect.headerTitles;
        // Filtering happens before rows is read, so the row count and the arrays below match the
        // rows that are left.
        StuffTableStruct stuffTableStruct = selectMarketType(stuffBaseStruct);
        int rows = stuffTableStruct.getRow();
        int[] dataIds = stuffTableStruct.getTableDataIds();
        ArrayList<Integer> findPositionList = new ArrayList<Integer>();
        // Keeps the defaultIds present in the table, in defaultIds order, and records in
        // findPositionList where members of this.dataIds land. Example: table ids {10,4,7},
        // defaultIds {4,5,7}, this.dataIds containing 7 gives {4,7} and positions {1}.
        dataIds = filterDataIds(dataIds, defaultIds,
                this.dataIds, findPositionList);
        // Both grids are row-major, [row][column], sized from the filtered rows and ids. A cell
        // whose column has no data stays null with color 0.
        int[][] colors = new int[rows][dataIds.length]; //存放每个数据的颜色值
        String[][] texts = new String[rows][dataIds.length];//存放所有元素中的数据

        int dataid, dataTypeFlag;
        // A column is skipped when its text or color array is missing. The inner bounds stop at
        // the shorter of rows and the text and color lengths, so a short column leaves its
        // trailing cells empty.
        for (int i = 0; i < dataIds.length && i < dataIds.length; i++) {
            dataid = dataIds[i];
            String[] columnString = stuffTableStruct.getData(dataid);
            int[] colorString = stuffTableStruct.getDataColor(dataid);

            if (columnString == null || colorString == null) {
                continue;
            }
            for (int j = 0; j < rows && j < columnString.length; j++) {
                if (j < colorString.length) {
                    texts[j][i] = columnString[j];
                    colors[j][i] = colorString[j];
                }
            }
        }

        final AndroidColumnDragableTableModel tableModel = new AndroidColumnDragableTableModel(ctrlid);
        tableModel.ids = dataIds;
        tableModel.rows = rows;
        // cols comes from the struct, not from dataIds.length, so it can differ from the width of
        // values.
        tableModel.cols = stuffTableStruct.getCol();
        tableModel.values = texts;
        tableModel.colors = colors;
        tableModel.tableHeads = titles;
        tableModel.filterIndex = findPositionList;

        // 获取表格结构数据中的整型扩展数据
        dataTypeFlag = stuffTableStruct.getDataType(34056);
        // The ext data is read as an Integer only when the flag's bits under mask 0x7000 equal
        // 8192, and a null value gives 0. The block for 34055 below applies the same test to fill
        // scrollPos.
        if ((dataTypeFlag & 0x7000) == 8192) {
            Object obj = stuffTableStruct.getExtData(34056);
            tableModel.totalSize = obj != null ? (Integer) obj : 0;
        }

        dataTypeFlag = stuffTableStruct.getDataType(34055);
        if ((dataTypeFlag & 0x7000) == 8192) {
            Object obj = stuffTableStruct.getExtData(34055);
            tableModel.scrollPos = obj != null ? (Integer) obj : 0;
        }

        return tableModel;
    }

    /**
     * 横屏自选股表格的请求配置：列id与表头取自SelfCodeSyncPCManager（横屏自选股的列），
     * 请求发往横屏自选股页面2238、自选股界面pageId。
     */
    @Override
    public DataCollect getBaseDataCollect() {
        // Ids and headers are read from the SelfCodeSyncPCManager instance at each call, so the
        // request uses its current column setup.
        SelfCodeSyncPCManager syncManager = SelfCodeSyncPCManager.getInstance(getContext());
        return new DataCollect(FRAME_SELFSTOCK_LANDSCAPE, pageId, FRAME_SELFSTOCK_LANDSCAPE, PAGE_TYPE_GG,
                syncManager.getIds(), syncManager.getHeads());
    }

    @Override
    public String getExtrRequestStr(boolean flag) {
        return null;
    }

    @Override
    public View getFooterView() {
        return null;
    }

    /**
     * 取所有的id中符合的条件的id
     *
     * @param allIds        表格所有id列表
     * @param defaultIds    默认id列表
     * @param filterIds     过滤的id列表
     * @param findPositions 找到的id的位置，从0开始
     * @return
     */
    private int[] filterDataIds(int[] allIds, int[] defaultIds, ArrayList<Integer> filterIds,
                                ArrayList<Integer> findPositions) {
        // Fallback path: defaultIds is returned unchanged and the positions index into defaultIds
        // itself. When defaultIds is empty, nothing is added.
        if (allIds == null || defaultIds == null || defaultIds.length <= 0) {
            int size = defaultIds.length;
            for (int i = 0; i < size; i++) {
                if (filterIds != null && filterIds.contains(defaultIds[i])) {
                    findPositions.add(i);
                }
            }
            return defaultIds;
        }

        // binarySearch only works on sorted input, hence the sort. The result follows the order of
        // defaultIds, not of allIds.
        Arrays.sort(allIds);
        ArrayList<Integer> ids = new ArrayList<Integer>();
        for (int azId : defaultIds) {
            if (Arrays.binarySearch(allIds, azId) >= 0) {
                ids.add(azId);
            }
        }
        // Positions recorded here are indexes into result. Dropped ids shift the later ones down.
        int[] result = new int[ids.size()];
        for (int i = 0; i < ids.size(); i++) {
            result[i] = ids.get(i);
            if (filterIds != null && filterIds.contains(result[i])) {
                findPositions.add(i);
            }
        }
        return result;
    }

    /**
     * 根据市场代码进行数据过滤
     *
     * @param stuffTableStruct
     * @param list
     * @return
     */
    public StuffTableStruct filterMarket(StuffTableStruct stuffTableStruct, String[] list) {
        // Matches each row's value in the id 34338 column against the given market code strings.
        return filterData(stuffTableStruct, list, 34338);
    }

    /**
     * 根据第二个自选股数据,过滤持仓股信息
     *
     * @param allData
     * @param ccData
     * @return
     */
    public StuffTableStruct filterCCStock(StuffTableStruct allData, StuffTableStruct ccData) {
        // Keeps the rows of allData whose id 4 value appears among ccData's id 2102 values.
        return filterData(allData, ccData.getData(2102), 4);
    }

    /**
     * 根据筛选条件进行数据过滤
     *
     * @param stuffTableStruct 通用框架表格数据
     * @param list             数据
     * @param col              根据数据中的某列的某个值进行过滤
     * @return
     */
    public StuffTableStruct filterData(StuffTableStruct stuffTableStruct, String[] list, int col) {
        // An empty table is returned as is. Otherwise a new CustomStuffTableStruct built from the
        // input receives every column cut to the matching rows, in their original order.
        if (stuffTableStruct.getRow() == 0) {
            return stuffTableStruct;
        }
        CustomStuffTableStruct model = new CustomStuffTableStruct(false, stuffTableStruct);
        String[] dates = stuffTableStruct.getData(col);
        int[] ids = stuffTableStruct.getTableDataIds();
        ArrayList<Integer> subscripts = new ArrayList<Integer>();
        // Collects the indexes of matching rows. Example: col values {"72","16","168"} with
        // MARKET_HK_LIST gives {0}, so each column is cut to one row.
        for (int i = 0; i < dates.length; i++) {
            if (isContain(dates[i], list)) {
                subscripts.add(i);
            }
        }
        // Text and color are rebuilt from the same subscripts so they stay aligned row for row. No
        // match gives zero-length columns.
        for (int id : ids) {
            String[] newValue = new String[subscripts.size()];
            int[] newColor = new int[subscripts.size()];
            for (int j = 0; j < subscripts.size(); j++) {
                newValue[j] = stuffTableStruct.getData(id)[subscripts.get(j)];
                newColor[j] = stuffTableStruct.getDataColor(id)[subscripts.get(j)];
            }
            model.setData(id, newValue);
            model.setColor(id, newColor);
        }
        return model;
    }

    /**
     * Linear search with equals. A null target never matches, because data.equals(null) is false.
     */
    public boolean isContain(String target, String[] list) {
        boolean isContain = false;
        for (String data : list) {
            if (data.equals(target)) {
                isContain = true;
                break;
            }
        }
        return isContain;
    }

    /**
     * 初始化完成后调用
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only holdings mode looks up login_button and makes this view its click listener.
        if (this.marketType == MARKET_CHICANG_TYPE) {
            Button button = (Button) findViewById(R.id.login_button);
            button.setOnClickListener(this);
        }
    }


    @Override
    public void onForeground() {
        // Each time the view comes to the foreground in holdings mode, the login state is checked
        // again, so logging in elsewhere reveals the table on return.
        super.onForeground();
        if (this.marketType == MARKET_CHICANG_TYPE) {
            initCCView();
        }
    }


    /**
     * 根据登录状态显示或隐藏表格
     */
    public void initCCView() {
        // Logged out, the table is replaced by login_layout; logged in, the table is shown and the
        // prompt hidden.
        if (!MiddlewareProxy.getmRuntimeDataManager().isLoginState()) { // 没有登录
            hideTable();
        } else {
            showTable();
        }
    }

    /**
     * 隐藏表格
     */
    public void hideTable() {
        // The inverse of showTable: header and list go GONE so they take no space while
        // login_layout is visible.
        findViewById(R.id.list_header).setVisibility(View.GONE);
        findViewById(R.id.list).setVisibility(View.GONE);
        findViewById(R.id.login_layout).setVisibility(View.VISIBLE);
    }

    /**
     * 显示表格
     */
    public void showTable() {
        findViewById(R.id.list_header).setVisibility(View.VISIBLE);
        findViewById(R.id.list).setVisibility(View.VISIBLE);
        findViewById(R.id.login_layout).setVisibility(View.GONE);
    }

    /**
     * Sends the self-stock table kept by the self-stock manager through the same parse-and-show
     * path as received data.
     */
    private void handleData() {
        StuffTableStruct stuffTableStruct = MiddlewareProxy.getSelfStockManager().getSelfStockTable();
        handleData(stuffTableStruct);
    }

    private void handleData(final StuffTableStruct stuffStockCodeStruct) {
        // model is assigned at once, but the adapter update is posted to uiHandler. With no handler
        // or no adapter, the list is not refreshed.
        model = parseReceiveData(stuffStockCodeStruct);
        // A null parse result leaves the field null and posts nothing, so the adapter keeps its
        // old data.
        if (model == null) {
            return;
        }
        if (uiHandler != null) {
            uiHandler.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            // The runnable reads the model field when it runs, so a later
                            // handleData that replaced the field shows its newer model.
                            // doAfterReceiveData still gets the struct from this call.
                            if (simpleListAdapter != null) {
                                simpleListAdapter.setDataModel(model);
                                setListState();
                                doAfterReceiveData(stuffStockCodeStruct);
                            }
                        }
                    }
            );
        }
    }

    /**
     * 接收数据
     *
     * @param stuffBaseStruct
     */
    @Override
    public void receive(StuffBaseStruct stuffBaseStruct) {
        // Non-table replies are ignored.
        if (stuffBaseStruct instanceof StuffTableStruct) {
            StuffTableStruct stuffTableStruct = (StuffTableStruct) stuffBaseStruct;
            // In holdings mode, a table with both 2102 and 2167 is treated as the code list: it
            // starts a quote request and returns without display. Any other table is treated as
            // the quote reply: it is stored for sorting and shown.
            if (marketType == MARKET_CHICANG_TYPE) {
                //拼自选股接口请求数据
                if (stuffTableStruct.getData(2102) != null && stuffTableStruct.getData(2167) != null) {
                    String[] currentData = stuffTableStruct.getData(2102);
                    String[] marketData = stuffTableStruct.getData(2167);
                    // First code list: tempStock is built fresh. Rows are appended only when the
                    // two arrays have equal length; otherwise the buffer stays empty and
                    // requestHQAddMarket sends nothing.
                    if (tempStock == null) {
                        tempStock = new StringBuffer();
                        for (int i = 0; i < currentData.length; i++) {
                            if (marketData.length == currentData.length) {
                                if (StockMarketUtils.isHK(marketData[i])) { //H股、红筹股
                                    // Prefix rules: when StockMarketUtils.isHK accepts the market,
                                    // "01234" becomes "HK1234|" and "123456" becomes "K123456|".
                                    // Other markets append the code unchanged, e.g. "600000|".
                                    if (currentData[i].length() == 5 && currentData[i].substring(0, 1).equals("0")) {//正股代码5位的时候去掉第一位0
                                        tempStock.append("HK" + currentData[i].substring(1)).append("|");
                                    } else {
                                        tempStock.append("K" + currentData[i]).append("|");
                                    }
                                } else { //A股、B股
                                    tempStock.append(currentData[i]).append("|");
                                }
                            }
                        }
                    } else {
                        // Later code lists are built with the same rules into a new buffer and
                        // compared with the stored one.
                        StringBuffer tempStocknew = new StringBuffer();
                        for (int i = 0; i < currentData.length; i++) {
                            if (marketData.length == currentData.length) {
                                if (StockMarketUtils.isHK(marketData[i])) { //H股、红筹股
                                    if (currentData[i].length() == 5 && currentData[i].substring(0, 1).equals("0")) {//正股代码5位的时候去掉第一位0
                                        tempStocknew.append("HK" + currentData[i].substring(1));
                                        tempStocknew.append("|");
                                    } else {
                                        tempStocknew.append("K" + currentData[i]);
                                        tempStocknew.append("|");
                                    }
                                } else { //A股、B股
                                    tempStocknew.append(currentData[i]);
                                    tempStocknew.append("|");
                                }
                            }
                        }
                        // The stored list is replaced only when the new string holds other codes.
                        // The same codes keep the earlier string and its order (sortData writes it).
                        String[] newCodes = tempStocknew.toString().split("\\|");
                        String[] oldCodes = tempStock.toString().split("\\|");
                        Arrays.sort(newCodes);
                        Arrays.sort(oldCodes);
                        // The comparison ignores order. "B|A|" against "A|B|" is equal, because
                        // split drops the trailing empty piece and both sorted arrays are {A,B}.
                        // "A|B|C|" would replace the list.
                        if (!Arrays.equals(newCodes, oldCodes)) {
                            tempStock = tempStocknew;
                        }
                    }
                    // rowcount is the number of codes received, and holdings mode stops here until
                    // the quote reply arrives.
                    requestHQAddMarket(tempStock, currentData.length);
                    return;
                } else {
                    // Stored before handleData so that later sort changes in dataSetChanged can
                    // reorder this reply.
                    tempStuffTableStruct = stuffTableStruct;
                }
            }
            handleData(stuffTableStruct);
        }
    }

    /**
     * 自选股转到行情，并带入刷新市场
     *
     * @param tempStocknew
     * @param size         返回行情数据的行数值
     */
    public void requestHQAddMarket(StringBuffer tempStocknew, int size) {
        String stockStr = tempStocknew.toString();
        if (stockStr.length() > 0) {
            int pressId = 1307;
            // Drops the trailing '|'. Example: "600000|HK1234|" with size 2 gives
            // "stocklist=600000|HK1234\r\nrowcount=2". An empty buffer sends nothing.
            String stockcode = stockStr.substring(0, stockStr.length() - 1);
            StringBuilder sendMsg = new StringBuilder();
            sendMsg.append("stocklist=").append(stockcode).append("\r\n");
            sendMsg.append("rowcount=").append(size);
            String msg = sendMsg.toString();
            if (!TextUtils.isEmpty(msg)) {
                try {
                    // The request is tagged with QueueManagement.getId(this). If the queue is
                    // full, the stack trace is printed and the request is dropped.
                    MiddlewareProxy.request(2250, pressId, QueueManagement.getId(this), msg, true, false);
                } catch (QueueFullException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void dataSetChanged(int paramInt) {
        RuntimeDataManager dataManager = MiddlewareProxy.getmRuntimeDataManager();
        // When logged in with holdings mode, the sort is done locally instead of in super. The
        // sort id and order are looked up by the model's ctrlId. Nothing happens without a model,
        // a sort state or a stored quote table.
        if (this.marketType == MARKET_CHICANG_TYPE && dataManager.isLoginState()) {
            if (model != null && ctrlIdSortItemData.containsKey(model.ctrlId)) {
                SortItemDataState sortItemDataState = ctrlIdSortItemData.get(model.ctrlId);
                if (sortItemDataState != null) {
                    int sortPosition = sortItemDataState.getSortId();
                    int sortOrder = sortItemDataState.getSortOrder();
                    if (tempStuffTableStruct != null) {
                        sortData(tempStuffTableStruct, sortPosition, sortOrder);
                    }
                }
            }
        } else {
            super.dataSetChanged(paramInt);
        }
    }

    /**
     * 数据排序
     *
     * @param stuffTableStruct
     * @param sortPosition     ID
     * @param sortOrder        排序方式
     */
    public void sortData(StuffTableStruct stuffTableStruct, int sortPosition, int sortOrder) {
        // Columns are copied into a row-major grid so whole rows, with text and colors together,
        // can be swapped during the sort.
        if (stuffTableStruct.getRow() == 0) {
            return;
        }
        int[] ids = stuffTableStruct.getTableDataIds();
        int columnCount = ids.length;
        int rowCount = stuffTableStruct.getRow();
        int[][] colors = new int[rowCount][columnCount];
        String[][] dates = new String[rowCount][columnCount];
        for (int i = 0; i < columnCount && i < ids.length; i++) {
            int id = ids[i];
            String[] columnString = stuffTableStruct.getData(id);
            int[] colorInt = stuffTableStruct.getDataColor(id);
            if (columnString == null || colorInt == null) {
                continue;
            }
            for (int j = 0; j < rowCount && j < columnString.length && j < colorInt.length; j++) {
                dates[j][i] = columnString[j];
                colors[j][i] = colorInt[j];
            }
        }
        // Finds the column whose id equals sortPosition by linear search, taking the first match.
        int searchIndex = searchPositionInArray(ids, sortPosition);
        // Exchange sort: row i is compared with each later row j and swapped when out of order,
        // taking O(n²) comparisons. sortOrder 0 is ascending and any other value descending.
        // Example: "1.5%", "-2", "--" parse to 1.5, -2, 0, so ascending gives "-2", "--", "1.5%".
        for (int i = 0; i < rowCount; i++) {
            for (int j = i; j < rowCount; j++) {
                double firstRow = transferType(dates[i][searchIndex]);
                double secondRow = transferType(dates[j][searchIndex]);
                if (sortOrder == 0) {//升序
                    if (firstRow > secondRow) {
                        String[] dataT = dates[i];
                        dates[i] = dates[j];
                        dates[j] = dataT;
                        int[] colorT = colors[i];
                        colors[i] = colors[j];
                        colors[j] = colorT;
                    }
                } else {//降序
                    if (firstRow < secondRow) {
                        String[] dataT = dates[i];
                        dates[i] = dates[j];
                        dates[j] = dataT;
                        int[] colorT = colors[i];
                        colors[i] = colors[j];
                        colors[j] = colorT;
                    }
                }
            }
        }
        // The sorted grid is written back into a new struct column by column under the original
        // ids and colors.
        CustomStuffTableStruct model = new CustomStuffTableStruct(false, stuffTableStruct);
        for (int i = 0; i < columnCount; i++) {
            String[] newValue = new String[rowCount];
            int[] newColor = new int[rowCount];
            for (int j = 0; j < rowCount; j++) {
                newValue[j] = dates[j][i];
                newColor[j] = colors[j][i];
            }
            model.setData(ids[i], newValue);
            model.setColor(ids[i], newColor);
        }
        // tempStock now follows the sorted id 4 column, values appended as they are. The next code
        // list with the same codes keeps this order, because receive keeps the old string when the
        // sorted sets match.
        tempStock = new StringBuffer();
        String[] currentData = model.getData(4);
        for (int i = 0; i < currentData.length; i++) {
            tempStock.append(currentData[i]).append("|");
        }
        handleData(model);
    }

    /**
     * Strips every '%' before parsing. Text that does not parse yields 0, so such rows sort as
     * zero.
     */
    private double transferType(String data) {
        double aDoubleNum = 0;
        try {
            aDoubleNum = Double.parseDouble(data.replace("%", ""));
        } catch (NumberFormatException e) {

        }
        return aDoubleNum;
    }

    /**
     * Returns the first index holding sortPosition, or -1 when absent.
     */
    private int searchPositionInArray(int[] cols, int sortPosition) {
        int sortIndex = -1;
        for (int i = 0; i < cols.length; i++) {
            if (cols[i] == sortPosition) {
                sortIndex = i;
                break;
            }
        }
        return sortIndex;
    }

    /**
     * 请求
     */
    @Override
    public void request() {
        RuntimeDataManager dataManager = MiddlewareProxy.getmRuntimeDataManager();
        // Holdings mode while logged in sends request 2605/22111 with an empty body under this
        // instance's id. Other cases use the base request.
        if (this.marketType == MARKET_CHICANG_TYPE && dataManager.isLoginState()) {
            // 已登录时请求持仓股数据
            MiddlewareProxy.request(2605, 22111, getInstanceId(), "");
        } else {
            super.request();
        }
    }

    /**
     * 查询持仓接口
     */
    private void requestChiCangData() {
        // Builds a HURequest with REQTYPE and MMLB parameters. A non-empty JSON reply is parsed by
        // Gson into ChiCangStock and passed on for a quote request. Parse errors and failures are
        // ignored, so nothing is requested.
        Map<String, String> map = new HashMap<String, String>();
        map.put("REQTYPE", "T");
        map.put("MMLB", "1");

        HURequest mHURequest = new HURequest.Builder().requestType(1376256)
                .frameId(3300).pageId(22100).paramsMap(map).build();

        HURetrofit.Companion.getInstance().createCall(mHURequest).enqueue(new HUCallback() {
            @Override
            public void onResponse(StuffBaseStruct stuffBaseStruct) {
                if (stuffBaseStruct instanceof StuffJsonStruct) {
                    try {
                        StuffJsonStruct jsonStruct = (StuffJsonStruct) stuffBaseStruct;
                        String result = jsonStruct.getJson();
                        if (!TextUtils.isEmpty(result)) {
                            Gson gson = new Gson();
                            PersonModel.ChiCangStock chiCangStock = gson.fromJson(result, PersonModel.ChiCangStock.class);
                            requestChicangHQ(chiCangStock);
                        }
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * 根据返回数据请求行情
     *
     * @param chiCangStock
     */
    private void requestChicangHQ(PersonModel.ChiCangStock chiCangStock) {
        // Rebuilds tempStock from the holdings rows, taking the market from getScdm and the code
        // from getZqdm, with the same HK/K prefix rules as receive. rowcount is the number of
        // rows. A null body leaves tempStock untouched.
        if (chiCangStock != null) {
            List<PersonModel.ChiCangStock.TabledataBean.BodyBean> bodyBeans = chiCangStock.getTabledata().getBody();
            if (bodyBeans != null) {
                tempStock = new StringBuffer();
                for (PersonModel.ChiCangStock.TabledataBean.BodyBean bean : bodyBeans) {
                    String marketCode = bean.getScdm();//证券市场
                    String stockCode = bean.getZqdm();//股票代码
                    if (StockMarketUtils.isHK(marketCode)) { //HK、K
                        if (stockCode.length() == 5 && stockCode.substring(0, 1).equals("0")) {//正股代码5位的时候去掉第一位0
                            tempStock.append("HK" + stockCode.substring(1)).append("|");
                        } else {
                            tempStock.append("K" + stockCode).append("|");
                        }
                    } else { //A股、B股
                        tempStock.append(stockCode).append("|");
                    }
                }
                requestHQAddMarket(tempStock, bodyBeans.size());
            }
        }
    }

    /**
     * 登录按钮点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Only login_button is handled; clicks from other views are ignored.
        switch (v.getId()) {
            case R.id.login_button:
                gotoWeituoLoginFirst();
                break;
            default:
                break;
        }
    }

    private void gotoWeituoLoginFirst() {
        //显示toast消息
        post(new Runnable() {
            @Override
            public void run() {
                Resources resources = getContext().getResources();
                HXToast.makeText(getContext(), resources.getString(R.string.login_first), 4000, 1).show();
            }
        });

        // 跳转到交易页
        EQGotoFrameAction eqGotoFrameAction = new EQGotoFrameAction(0, 2602);
        eqGotoFrameAction.setRuningInUIThread(false);
        MiddlewareProxy.executorAction(eqGotoFrameAction);
    }
}
