/*
 * onFinishInflate builds the views, the handler and listRequest's text, and everything else
 * depends on them. Each Request routes its reply by identity: listRequest goes to receiveList and
 * tTypeRequest to receiveHeYue. receiveList posts to the view thread, which stores names and
 * codes, picks paramCode's index or 0, shows it on the label and sends message 1. The handler and
 * listeners drive the contract request through the static members, and prepareHeYueRequest resets
 * retryRequest and instance before each new underlying. onForeground fetches the list or replays
 * message 1, onBackground cancels messages and buffered requests, and onRemove also frees queue
 * entries.
 */
package com.evtanix.android.component.hangqing.qiquan;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.R;

import unnamed.QiQuanColumnConfig;
import unnamed.QiQuanTTypePageRefreshHandler;
import unnamed.QiQuanTTypePageRetryClickListener;
import unnamed.QiQuanTTypePageToggleClickListener;
import unnamed.RankingData;

/**
 * 期权T型报价页：the title label steps through the underlyings (request 4001, as the option
 * contract popup of the trade pages), the head line shows the current underlying's quote and the
 * table its option contracts (request 4002 with the underlying's code, the same fields as that
 * popup). Choosing an underlying (message 1) empties the page and sends the contract request after
 * a short delay (message 3), registered for refresh; while no reply has come it is sent once more
 * (message 2), and after an empty reply a tap on the empty view sends it again. A tap on the head line asks the
 * contracts once at once.
 */
public class QiQuanTTypePageContainer extends LinearLayout implements Component,
        QiQuanAnimationLabel.OnIndexChangedListener {

    /** 标的券列表 */
    private static final int PAGE_BIAODI_LIST = 4001;
    /**
     * Asks for 20 rows starting at row 0, sorted by field 34818 with sort order 1.
     */
    private static final String BIAODI_LIST_TEXT = "rowcount=20\nstartrow=0\nsortid=34818\nsortorder=1";
    /** 标的券的期权合约 */
    private static final int PAGE_HEYUE = 4002;
    /**
     * This order fixes the table's columns: receiveHeYue puts field IDS_HEYUE[i] in column i.
     */
    private static final int[] IDS_HEYUE = { 143, 10, 34818, 34821, 24, 25, 30, 31, 8, 9, 4, 34338, 36008, 284, 36012,
            280, 148, 55 };
    /** 每侧可见的滚轴列数 */
    private static final int VISIBLE_COLUMN = 2;
    /**
     * Both delays are in milliseconds and are exposed through getRequestDelay and getRetryDelay.
     */
    private static final long REQUEST_DELAY = 300;
    private static final long RETRY_DELAY = 5000;

    private QiQuanAnimationLabel titleLabel;
    private QiQuanTTypeHeadLine headLine;
    private RollerShaftTable table;
    private TextView emptyView;
    private Handler messageHandler;

    /**
     * Created with the container; its text is set in onFinishInflate.
     */
    private final Request listRequest = new Request(PAGE_BIAODI_LIST);
    /**
     * Created on the first prepareHeYueRequest and reused for every underlying; only its text
     * changes.
     */
    private Request tTypeRequest;
    /**
     * Non-null means the contract request may be sent again. prepareRetry or an empty reply sets
     * it; prepareHeYueRequest and a non-empty reply clear it.
     */
    private Request retryRequest;
    /** The contract request is registered for refresh; cleared for a single request at once. */
    private boolean instance = true;
    /**
     * True only between onForeground and onBackground.
     */
    private boolean retryEnabled;

    private String[] biaoDiNames;
    private String[] biaoDiCodes;
    /**
     * Stays -1 until the list arrives; prepareHeYueRequest does nothing while it is out of range.
     */
    private int currentIndex = -1;
    /** 打开页面时指定的标的券 */
    private String paramCode;

    /**
     * One request of the page with its own instance id: the underlying list or the contracts.
     */
    public class Request implements NetWorkClinet {
        /**
         * Used as both frame and page id.
         */
        final int pageId;
        /**
         * sendRequest skips a request whose text is null.
         */
        String text;

        Request(int pageId) {
            this.pageId = pageId;
        }

        int getInstanceId() {
            int id = 0;
            try {
                // If the queue is full, the exception is printed and id 0 is used.
                id = QueueManagement.getId(this);
            } catch (QueueFullException e) {
                e.printStackTrace();
            }
            return id;
        }

        @Override
        public void request() {
            // Always a direct request, never buffered.
            MiddlewareProxy.request(pageId, pageId, getInstanceId(), text);
        }

        @Override
        public void receive(StuffBaseStruct struct) {
            if (!(struct instanceof StuffTableStruct)) {
                return;
            }
            // Routed by identity; a reply on any other Request object is dropped.
            if (this == listRequest) {
                receiveList((StuffTableStruct) struct);
            } else if (this == tTypeRequest) {
                receiveHeYue((StuffTableStruct) struct);
            }
        }
    }

    public QiQuanTTypePageContainer(Context context) {
        super(context);
    }

    public QiQuanTTypePageContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setOrientation(VERTICAL);
        // The order of the addView calls sets the vertical order: label, head line, empty view,
        // then the table taking the remaining height through weight 1.
        titleLabel = new QiQuanAnimationLabel(getContext());
        titleLabel.setOnIndexChangedListener(this);
        addView(titleLabel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        headLine = new QiQuanTTypeHeadLine(getContext());
        headLine.setOnClickListener(new QiQuanTTypePageToggleClickListener(this));
        addView(headLine, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        emptyView = new TextView(getContext());
        emptyView.setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        emptyView.setPadding(padding, padding, padding, padding);
        emptyView.setText(R.string.nodata);
        emptyView.setVisibility(View.GONE);
        emptyView.setOnClickListener(new QiQuanTTypePageRetryClickListener(this));
        addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        table = new RollerShaftTable(getContext());
        addView(table, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        // Created before any request, since receiveList sends message 1 to it.
        messageHandler = new QiQuanTTypePageRefreshHandler(this);
        // Set here so sendRequest does not skip the list request.
        listRequest.text = BIAODI_LIST_TEXT;
    }

    // ------- members the handler and listeners use -------

    public static Handler getMessageHandler(QiQuanTTypePageContainer container) {
        return container.messageHandler;
    }

    public static long getRequestDelay(QiQuanTTypePageContainer container) {
        return REQUEST_DELAY;
    }

    public static long getRetryDelay(QiQuanTTypePageContainer container) {
        return RETRY_DELAY;
    }

    public static Request getTTypeRequest(QiQuanTTypePageContainer container) {
        return container.tTypeRequest;
    }

    public static Request getRetryRequest(QiQuanTTypePageContainer container) {
        return container.retryRequest;
    }

    public static boolean isRetryEnabled(QiQuanTTypePageContainer container) {
        return container.retryEnabled;
    }

    public static void setInstance(QiQuanTTypePageContainer container, boolean instance) {
        container.instance = instance;
    }

    /**
     * Sets up the contract request of the current underlying and empties the page for it.
     */
    public static void prepareRequest(QiQuanTTypePageContainer container) {
        container.prepareHeYueRequest();
    }

    /**
     * The contract request goes once more unless its reply has come before.
     */
    public static void prepareRetry(QiQuanTTypePageContainer container) {
        // Points at the same object, so a later prepareHeYueRequest clears it again.
        container.retryRequest = container.tTypeRequest;
    }

    public static void startRequest(QiQuanTTypePageContainer container, Request request) {
        container.sendRequest(request);
    }

    private void sendRequest(Request request) {
        if (request == null || request.text == null) {
            return;
        }
        // The contract request in instance mode is added to the buffer for refresh; the list
        // request, and a contract request with instance cleared, are sent directly.
        if (request == tTypeRequest && instance) {
            MiddlewareProxy.addRequestToBuffer(request.pageId, request.pageId, request.getInstanceId(), request.text);
        } else {
            request.request();
        }
    }

    private void prepareHeYueRequest() {
        // With no list, or an index out of range, nothing changes and the page is not emptied.
        if (biaoDiCodes == null || currentIndex < 0 || currentIndex >= biaoDiCodes.length) {
            return;
        }
        // The old buffered request is removed before its text changes; otherwise the previous
        // underlying would keep refreshing.
        removeHeYueRequest();
        if (tTypeRequest == null) {
            tTypeRequest = new Request(PAGE_HEYUE);
        }
        String code = biaoDiCodes[currentIndex];
        tTypeRequest.text = String.format("stockcode=%s", code);
        // Clears the retry and restores buffered mode for the new underlying.
        retryRequest = null;
        instance = true;
        table.clear();
        emptyView.setVisibility(View.GONE);
        headLine.clear();
        headLine.setStockCode(code);
        // The head line sends its own buffered quote request for the same code.
        headLine.request();
    }

    private void removeHeYueRequest() {
        if (tTypeRequest != null) {
            // Matches how sendRequest added it, with the same id as frame and page.
            MiddlewareProxy.removeRequestStruct(PAGE_HEYUE, PAGE_HEYUE, tTypeRequest.getInstanceId());
        }
    }

    // ------- replies -------

    private void receiveList(StuffTableStruct struct) {
        // Names come from field 55 and codes from field 4.
        String[] names = struct.getData(55);
        String[] codes = struct.getData(4);
        // The codes decide the count; with no codes, the earlier list and index stay.
        if (names == null || codes == null || codes.length == 0) {
            return;
        }
        final String[] nameList = new String[codes.length];
        for (int i = 0; i < codes.length; i++) {
            // A missing name falls back to the code: 3 codes and 2 names show the third entry by
            // its code.
            nameList[i] = i < names.length && names[i] != null ? names[i] : codes[i];
        }
        final String[] codeList = codes;
        // The list state and the label are changed on the view's thread.
        post(new Runnable() {
            @Override
            public void run() {
                biaoDiNames = nameList;
                biaoDiCodes = codeList;
                int index = 0;
                // The first matching code wins; a null or unmatched paramCode gives index 0.
                for (int i = 0; paramCode != null && i < codeList.length; i++) {
                    if (paramCode.equals(codeList[i])) {
                        index = i;
                        break;
                    }
                }
                currentIndex = index;
                titleLabel.setNames(biaoDiNames);
                titleLabel.showIndex(index);
                // Message 1 starts the contract request, as in onIndexChanged.
                messageHandler.sendEmptyMessage(1);
            }
        });
    }

    private void receiveHeYue(StuffTableStruct struct) {
        int row = struct.getRow();
        // Column i holds the field IDS_HEYUE[i]; cells the reply lacks stay null.
        String[][] values = new String[row][IDS_HEYUE.length];
        int[][] colors = new int[row][IDS_HEYUE.length];
        for (int i = 0; i < IDS_HEYUE.length; i++) {
            String[] data = struct.getData(IDS_HEYUE[i]);
            int[] dataColors = struct.getDataColor(IDS_HEYUE[i]);
            // A field missing its texts or its colours leaves its column null, with colour 0; rows
            // stop at the shortest of row, data and colours.
            if (data != null && dataColors != null) {
                for (int j = 0; j < row && j < data.length && j < dataColors.length; j++) {
                    values[j][i] = data[j];
                    colors[j][i] = dataColors[j];
                }
            }
        }
        RankingData data = new RankingData();
        data.setColumnIds(IDS_HEYUE);
        data.setCellStrings(values);
        data.setCellInts(colors);
        // The source starts at column 0 with VISIBLE_COLUMN roller columns per side; rebuild must
        // run before getGroupCount is read.
        data.setDataSource(new QiQuanColumnConfig(0, VISIBLE_COLUMN, QiQuanColumnConfig.createDefaultGroups()));
        data.rebuild();
        final boolean empty = data.getGroupCount() == 0;
        // An empty reply may be asked again from the empty view.
        retryRequest = empty ? tTypeRequest : null;
        table.setData(data);
        post(new Runnable() {
            @Override
            public void run() {
                // Posted so the visibility change happens on the view's thread.
                emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onIndexChanged(int index) {
        // The label already shows the new index; clearing pending messages keeps a delayed request
        // or retry for the earlier underlying from firing.
        currentIndex = index;
        messageHandler.removeCallbacksAndMessages(null);
        messageHandler.sendEmptyMessage(1);
    }

    // ------- page lifecycle -------

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void onForeground() {
        // Allows the empty-view retry while the page is in front.
        retryEnabled = true;
        int textColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        emptyView.setTextColor(textColor);
        // The first visit fetches the list; later visits replay message 1 to rebuild the contract
        // request for the current index.
        if (biaoDiCodes == null) {
            sendRequest(listRequest);
        } else {
            messageHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onBackground() {
        retryEnabled = false;
        // Messages are stopped first, so none can add a request back after the removals.
        messageHandler.removeCallbacksAndMessages(null);
        removeHeYueRequest();
        headLine.removeRequest();
    }

    @Override
    public void onRemove() {
        // Reuses the background cleanup, then frees the queue entries.
        onBackground();
        QueueManagement.remove(listRequest);
        if (tTypeRequest != null) {
            QueueManagement.remove(tTypeRequest);
        }
        headLine.onRemove();
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        if (param != null && param.getValue() instanceof EQBasicStockInfo) {
            String code = ((EQBasicStockInfo) param.getValue()).mStockCode;
            // An empty code keeps the earlier paramCode; it is read only when the list next
            // arrives.
            if (!TextUtils.isEmpty(code)) {
                paramCode = code;
            }
        }
    }

    @Override
    public int OnNotifyProcess(String notice) {
        return 0;
    }
}
