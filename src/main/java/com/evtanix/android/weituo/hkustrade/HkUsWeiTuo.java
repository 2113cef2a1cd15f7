/*
 * Shows a trading page with three order lists (uncompleted, completed and cancelled) and lets the
 * user cancel or modify uncompleted orders. The user picks a tab, and setSelectStateBtnTheme
 * records currentTab and the columnIds layout. loadTabData then clears the adapter, removes every
 * receiver from QueueManagement and sends that tab's request under the id of
 * receivers[currentTab]. OrderDataReceiver.receive turns a table reply into row-by-column arrays
 * ordered like columnIds and hands them to uiHandler on the main looper; text replies become
 * dialogs or a frame jump. Because receive reads columnIds and getInstanceId reads currentTab, the
 * tab must be set before data is loaded. Static accessors at the end expose private state to the
 * listener and runnable classes in package unnamed.
 */
package com.evtanix.android.weituo.hkustrade;

import unnamed.ToastWindow;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.PositiveDigtalEditText;
import com.evtanix.android.weituo.hkustrade.view.SwipeMenuListView;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.util.HexinUtils;

import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.android.ui.Component;
import com.evtanix.app.event.action.EQGotoFrameAction;
import unnamed.SecurityTypeHelper;
import unnamed.ConfirmDialogRunnable;
import unnamed.DialogFactory;
import unnamed.DeviceInfo;
import unnamed.HideDialogClickListener;
import unnamed.HkUsImeActionListener;
import unnamed.MenuOpenOnItemClickListener;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import unnamed.OpenHelpClickListener;
import unnamed.OrderConfirmDialogRunnable;
import unnamed.PriceStepDownListener;
import unnamed.PriceStepUpListener;
import unnamed.QuantityAddListener;
import unnamed.QuantitySubtractListener;
import unnamed.HkUsWeiTuoRefreshClickListener;
import unnamed.ClearImageAnimationRunnable;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.param.EQParam;
import unnamed.CancelableConfirmRunnable;
import com.evtanix.util.HexinCBASUtil;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import unnamed.SwipeMenuCreator;
import unnamed.SwipeMenuItemClickListener;
import com.evtanix.android.ui.TitleBarStruct;
import unnamed.ToastWindow;
import unnamed.WeiTuoDataHandler;
import com.evtanix.android.weituo.component.WeiTuoActionbarFrame;

public class HkUsWeiTuo extends WeiTuoActionbarFrame implements View.OnClickListener, Component {

    public static final String TAG = "HkUsWeiTuo";
    /**
     * Field ids requested per column for the uncompleted and cancelled tabs; position i fills
     * column i of each row, so adapter indexes such as 9 (price), 10 (quantity), 11 (buy/sell
     * flag) and 12 (order index) refer to positions in this array.
     */
    public static final int[] mUnCmpIds = new int[]{2103, 2140, 2127, 2129, 2126, 2128, 2109, 2946, 2102, 2116, 2121, 3639, 999};
    /**
     * Same 13-position layout as mUnCmpIds, used for the completed tab; positions 2 and 4 hold -1
     * instead of a field id.
     */
    public static final int[] mCmpIds = new int[]{2103, 2142, -1, 2129, -1, 2128, 2109, 2001, 2102, 2116, 2121, 3639, 999};
    public static final int HANDLER_UPDATE_ADAPTER_DATA = 1;
    public static final int REMAIN_COUNT = 5;
    /**
     * Values of the idx argument to requestOrderAction: 0 sends a cancel request, 1 sends a modify
     * request.
     */
    public static final int STATECHEDAN = 0; //撤
    public static final int STATEGAIDAN = 1; //改
    public static final int STATEUNCMP = 0; //未完成
    public static final int STATECMP = 1; //已完成
    public static final int STATECANCEL = 2; //已撤单
    public static final String updateDanzi = "改单确认";
    public static final int TOTAL_TAB = 3;
    // 特定账户类型下，已完成列表成交额一列所用的字段 id
    public static final int GGCJE_PRODEF = 2131;
    /**
     * Position in columnIds that setSelectStateBtnTheme overwrites with GGCJE_PRODEF; getView
     * shows cells[row][7] in the item_cje view.
     */
    public static final int GGCJE_INDEX = 7;

    public static final String EMPTY = "0";
    public static final String BUY_STATE = "1";
    public static final String SALE_STATE = "2";
    public static final String MINSTEP = "1";

    /**
     * Row whose status, price and quantity confirmModifyOrder checks; it is set from outside
     * through setSelectedRow.
     */
    private int selectedRow;
    private SwipeMenuListView listView;
    private HkUsAdapter adapter;
    private Button cancelledButton;
    private Button uncompletedButton;
    private Button completedButton;
    /**
     * Current column layout; replaced by setSelectStateBtnTheme and read by
     * OrderDataReceiver.receive when it sizes and fills the table.
     */
    private int[] columnIds = mUnCmpIds;
    private TextView tabTextOne;
    private TextView tabTextTwo;
    private TextView tabTextThree;
    private int listState = STATEUNCMP;
    private TextView labelText;
    private LinearLayout toolbarLayout;
    /**
     * Tab index (0 uncompleted, 1 completed, 2 cancelled); it selects the receiver whose queue id
     * goes with each request and decides whether getView shows the buy/sell icon.
     */
    private int currentTab = 0;
    private RelativeLayout menuLayout;
    private ImageView titleImage;
    private RotateAnimation rotateAnimation;
    private PositiveDigtalEditText dialogEditCount;
    private PositiveDigtalEditText dialogEditPrice;
    /**
     * Runs on the main looper, so table data built in receive reaches the adapter on the UI thread
     * through HANDLER_UPDATE_ADAPTER_DATA messages.
     */
    private Handler uiHandler = new WeiTuoDataHandler(this, Looper.getMainLooper());
    /**
     * Holds whichever dialog is currently open (confirm or modify) so that onBackground and
     * confirmModifyOrder can dismiss it.
     */
    private Dialog dialog;
    private TextView titleText;


    public HkUsWeiTuo(Context context) {
        super(context);
    }

    public HkUsWeiTuo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HkUsWeiTuo(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onPageFinishInflate() {
        initTitleView();
    }

    /**
     * applyTheme dereferences titleText, so this must run before the first onForeground.
     */
    private void initTitleView() {
        titleText = (TextView) findViewById(R.id.title);
        titleText.setOnClickListener(new OpenHelpClickListener(this));
        SecurityTypeHelper.updateVisibility(titleText);
    }

    public int OnNotifyProcess(String arg0) {
        return 0;
    }

    /**
     * Closes any open dialog when the page leaves the foreground, so it does not stay on screen
     * over another page.
     */
    @Override
    public void onBackground() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * lastSessionId is read first because applyTheme ends in setSelectStateBtnTheme, which uses it
     * to choose the completed-tab columns; then the current tab is reloaded with fresh data.
     */
    @Override
    public void onForeground() {
        lastSessionId = DeviceInfo.getCurrentAccountType();
        applyTheme();
        needClear = false;
        loadTabData(currentTab);
    }

    /**
     * Account type captured in onForeground; -1 until then. When it equals 4, the completed tab
     * takes column 7 from GGCJE_PRODEF.
     */
    private int lastSessionId = -1;

    /**
     * Detaches all three receivers from QueueManagement, drops the keyboard, empties and releases
     * the adapter; resetAdapter builds a new adapter if the page loads data again.
     */
    @Override
    public void onRemove() {
        releaseReceivers();
        keyboard = null;
        if (adapter != null) {
            adapter.setNumbers(null);
            adapter.setCells(null);
            adapter.notifyDataSetChanged();
            adapter = null;
        }
    }

    private void releaseReceivers() {
        for (int i = 0; i < TOTAL_TAB; i++) {
            QueueManagement.remove(receivers[i]);
        }
    }

    @Override
    public void onActivity() {
    }

    /**
     * Set to true by a 3100 text reply and reset to false in onForeground; helpers read and write
     * it through isPendingRefresh and setPendingRefresh.
     */
    private boolean needClear = false;

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    /**
     * When the runtime parameter carries an EQBasicStockInfo, the runtime manager's transfer stock
     * is cleared to null rather than set to the passed stock.
     */
    @Override
    public void parseRuntimeParam(EQParam arg0) {
        if (arg0 != null) {
            Object exData = arg0.getValue();
            if (exData != null && exData instanceof EQBasicStockInfo) {
                RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
                if (runtimeDataManager != null) {
                    runtimeDataManager.setTransStock((EQBasicStockInfo) null);
                }
            }
        }
    }

    /**
     * Callback for one tab's queue id; receive sorts replies by type into table data, text
     * messages or control structs.
     */
    class OrderDataReceiver implements NetWorkClinet {

        @Override
        public void receive(StuffBaseStruct response) {
            // The refresh-icon animation is cleared for every reply type, including errors, before
            // the reply is handled.
            postRefreshTask();
            if (response instanceof StuffTableStruct) {
                int User_nums = columnIds.length;
                StuffTableStruct data = (StuffTableStruct) response;
                int sepRow = data.getRow();
                // Arrays are rows by columnIds.length; for example, 4 rows on the uncompleted tab
                // give 4 by 13 arrays. A column whose text or color array is null stays as null
                // strings and zero colors.
                int[][] numbers = new int[sepRow][User_nums];
                String[][] cells = new String[sepRow][User_nums];
                boolean[] bMartket = new boolean[sepRow];
                for (int i = 0; i < User_nums && i < columnIds.length; i++) {
                    int column = columnIds[i];
                    String[] value = data.getData(column);
                    int[] numvalue = data.getDataColor(column);
                    if (value != null && numvalue != null) {
                        for (int j = 0; j < sepRow; j++) {
                            cells[j][i] = value[j];
                            numbers[j][i] = numvalue[j];
                        }
                    }
                }
                // Row flags are allocated as false for each row and passed along with the table;
                // the adapter itself only receives cells and numbers.
                TableData histData = new TableData(cells, numbers, bMartket);
                Message msg = uiHandler.obtainMessage(HANDLER_UPDATE_ADAPTER_DATA, histData);
                uiHandler.sendMessage(msg);
            } else if (response instanceof StuffTextStruct) {
                StuffTextStruct errorInfo = (StuffTextStruct) response;
                int errorId = errorInfo.getId();
                // Reply ids select the handling: 3100 sets needClear and then still falls through
                // to the generic message dialog; 3000 jumps to frame 2602 and returns; 3024 shows
                // a cancelable dialog and returns; any other id shows the generic confirm dialog.
                switch (errorId) {
                    case 3100:
                        needClear = true;
                        break;
                    case 3000:
                        EQGotoFrameAction frameJumpAction = new EQGotoFrameAction(0, 2602);
                        frameJumpAction.setRuningInUIThread(false);
                        MiddlewareProxy.executorAction(frameJumpAction);
                        return;
                    case 3024:
                        String title = errorInfo.getCaption();
                        String message = errorInfo.getContent();
                        showDialog(title, message, getContext());
                        return;
                }
                String title = errorInfo.getCaption();
                String message = errorInfo.getContent();
                postMessageResult(title, message, errorId);
            } else if (response instanceof StuffCtrlStruct) {
                postResultEvent((StuffCtrlStruct) response);
            }
        }

        @Override
        public void request() {
        }
    }

    /**
     * Uses View.post so that the animation is stopped on the UI thread, since receive may run
     * elsewhere.
     */
    private void postRefreshTask() {
        post(new ClearImageAnimationRunnable(this));
    }

    /**
     * A control struct reply is shown through OrderConfirmDialogRunnable on the UI thread.
     */
    private void postResultEvent(StuffCtrlStruct message) {
        post(new OrderConfirmDialogRunnable(this, message));
    }

    /**
     * Carries the arrays built in receive to the UI handler; it stores the passed references
     * without copying them.
     */
    public class TableData {
        private String[][] cells;
        private int[][] numbers;
        private boolean[] bMarketable;

        public TableData(String[][] cells2, int[][] numbers2, boolean[] bMarketable) {
            cells = cells2;
            numbers = numbers2;
            this.bMarketable = bMarketable;
        }

        public String[][] getCells() {
            return cells;
        }

        public int[][] getNumbers() {
            return numbers;
        }
    }

    /**
     * Backs the swipe list with string cells and color codes indexed as row by column position in
     * columnIds. cells starts as an empty array, so the count is 0 before any data arrives, and
     * null cells also give 0.
     */
    public class HkUsAdapter extends BaseAdapter {

        private String[][] cells = new String[0][0];
        private int[][] numbers;

        HkUsAdapter() {
        }

        /**
         * Returns the buy/sell flag in column 11 of the row (compared with BUY_STATE "1" and
         * SALE_STATE "2"), or null when the position is out of range.
         */
        public String getStatus(int position) {
            if (cells != null && cells.length > position && position >= 0) {
                return cells[position][11];
            }
            return null;
        }

        /**
         * Parses column 10 and truncates it to an int, for example "300.0" becomes 300; it returns
         * -1 when the position is out of range or the text is not numerical.
         */
        public int getQuantity(int position) {
            int quantity = -1;
            if (cells != null && cells.length > position && position >= 0) {
                String temp = cells[position][10];
                if (HexinUtils.isNumerical(temp)) {
                    quantity = (int) Double.parseDouble(temp);
                }
            }
            return quantity;
        }

        /**
         * Parses column 9 as a double; it returns -1 on an out-of-range position or non-numerical
         * text, and confirmModifyOrder treats a negative value as unknown.
         */
        public double getPrice(int position) {
            double quantity = -1;
            if (cells != null && cells.length > position && position >= 0) {
                String temp = cells[position][9];
                if (HexinUtils.isNumerical(temp)) {
                    quantity = Double.parseDouble(temp);
                }
            }
            return quantity;
        }

        /**
         * Order sequence number from column 12, truncated to an int; -1 makes requestOrderAction
         * send no request.
         */
        public int getOrderIndex(int position) {
            int index = -1;
            if (cells != null && cells.length > position && position >= 0) {
                String temp = cells[position][12];
                if (HexinUtils.isNumerical(temp)) {
                    index = (int) Double.parseDouble(temp);
                }
            }
            return index;
        }

        @Override
        public int getCount() {
            return cells == null ? 0 : cells.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }


        @Override
        public long getItemId(int position) {
            return 0;
        }

        public String[][] getCells() {
            return cells;
        }

        public void setNumbers(int[][] numbers) {
            this.numbers = numbers;
        }

        public void setCells(String[][] cells) {
            this.cells = cells;
        }

        /**
         * Reuses convertView when the list supplies one. Columns 0 and 1 use the theme text color,
         * while columns 2 to 7 take their color from numbers through getTransformedHkUsColor.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup notLength) {
            View view = convertView;
            if (view == null) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                view = inflater.inflate(R.layout.hk_us_weituo_item, null);
            }
            int colors = ThemeManager.getColor(getContext(), R.color.hkus_wt_text);
            ImageView stateImage = (ImageView) view.findViewById(R.id.item_state);
            // The buy/sell icon is hidden on the uncompleted tab and shown on the other two.
            if (currentTab == 0) {
                stateImage.setVisibility(View.INVISIBLE);
            } else {
                stateImage.setVisibility(View.VISIBLE);
            }
            // A row whose flag is neither "1" nor "2" gets no new icon set here.
            if (SALE_STATE.equals(cells[position][11])) {
                stateImage.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.sale_state));
            } else if (BUY_STATE.equals(cells[position][11])) {
                stateImage.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.buy_state));
            }
            setCellText((TextView) view.findViewById(R.id.item_updatetime), cells[position][0], colors);
            setCellText((TextView) view.findViewById(R.id.item_stockcode), cells[position][1], colors);
            setCellText((TextView) view.findViewById(R.id.item_counter), cells[position][2], HexinUtils.getTransformedHkUsColor(numbers[position][2], getContext()));
            setCellText((TextView) view.findViewById(R.id.item_orderType), cells[position][3], HexinUtils.getTransformedHkUsColor(numbers[position][3], getContext()));
            setCellText((TextView) view.findViewById(R.id.item_price), cells[position][4], HexinUtils.getTransformedHkUsColor(numbers[position][4], getContext()));
            setCellText((TextView) view.findViewById(R.id.item_amount), cells[position][5], HexinUtils.getTransformedHkUsColor(numbers[position][5], getContext()));
            setCellText((TextView) view.findViewById(R.id.item_cjl), cells[position][6], HexinUtils.getTransformedHkUsColor(numbers[position][6], getContext()));
            setCellText((TextView) view.findViewById(R.id.item_cje), cells[position][7], HexinUtils.getTransformedHkUsColor(numbers[position][7], getContext()));
            return view;
        }

        /**
         * A missing view in the item layout is skipped rather than failing the row.
         */
        private void setCellText(TextView textView, String text, int color) {
            if (textView != null) {
                textView.setText(text);
                textView.setTextColor(color);
            }
        }

    }


    // 校验改单的价格与数量，通过后发送改单请求
    private void confirmModifyOrder() {
        // When either edit field is missing, no request is sent but the dialog is still dismissed.
        if (dialogEditCount != null && dialogEditPrice != null) {
            String quantity = dialogEditCount.getText().toString();
            String editPrice = dialogEditPrice.getText().toString();
            if (adapter != null) {
                String status = adapter.getStatus(selectedRow);
                int total = adapter.getQuantity(selectedRow);
                double amout = adapter.getPrice(selectedRow);
                // Buy orders: the new quantity times the new price is checked against column 9 of
                // the row. For example, 200 shares at 12.5 give 2500, which exceeds 2000, so a
                // toast is shown and the method returns with the dialog still open.
                if (BUY_STATE.equals(status)) {
                    // The checks only run when both inputs are numerical and the row value is
                    // known (not -1); otherwise execution goes straight on to the request.
                    if (HexinUtils.isNumerical(editPrice) && HexinUtils.isNumerical(quantity) && amout >= 0) {
                        int count = (int) Double.parseDouble(quantity);
                        // A quantity such as "0.5" truncates to 0 and is rejected with the
                        // at-least-one toast.
                        if (count == 0) {
                            ToastWindow.makeToast(getContext(), getContext().getResources().getString(
                                    R.string.amount_least_one), 4000, 1).show();
                            return;
                        }
                        if (count * Double.parseDouble(editPrice) > amout) {
                            ToastWindow.makeToast(getContext(), getContext().getResources().getString(
                                    R.string.amount_exceed), 4000, 1).show();
                            return;
                        }
                    }
                } else if (SALE_STATE.equals(status) && HexinUtils.isNumerical(quantity) && total >= 0) {
                    int count = (int) Double.parseDouble(quantity);
                    if (count == 0) {
                        ToastWindow.makeToast(getContext(), getContext().getResources().getString(
                                R.string.volume_least_one), 4000, 1).show();
                        return;
                    }
                    if (count > total) {
                        ToastWindow.makeToast(getContext(), getContext().getResources().getString(
                                R.string.exceed_vailable), 4000, 1).show();
                        return;
                    }
                }
            }
            // Reached only when no check failed; the dialog is dismissed after the request is
            // sent.
            requestModifyOrder(editPrice, quantity);
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * IME action from the price field moves focus to the quantity field with the cursor at its
     * end; an action from the quantity field submits the modification.
     */
    public void handleOnImeActionEvent(int actionId, View view) {
        if (view == dialogEditPrice) {
            dialogEditCount.requestFocus();
            setCursorToLast(dialogEditCount);
        } else if (view == dialogEditCount) {
            confirmModifyOrder();
        }
    }

    /**
     * Shows the caption and message through ConfirmDialogRunnable on the UI thread.
     */
    private void postMessageResult(final String caption, final String message, int errorId) {
        post(new ConfirmDialogRunnable(this, caption, message));
    }

    /**
     * Fills the price edit with the order price, puts the cursor at the end and stores the same
     * price in a hidden view that the step-down and step-up listeners receive with the edit.
     */
    private void setupEditField(final TextView labelPrice, final EditText editPrice, final String numericalPrice, final TextView dialog_stock_price_curprice,
                                final TextView dialog_stock_price_up, final TextView dialog_stock_price_drop) {
        editPrice.setText(numericalPrice);
        setCursorToLast(editPrice);
        dialog_stock_price_curprice.setText(numericalPrice);
        dialog_stock_price_curprice.setVisibility(View.INVISIBLE);
        dialog_stock_price_drop.setOnClickListener(new PriceStepDownListener(this, editPrice, dialog_stock_price_curprice));
        dialog_stock_price_up.setOnClickListener(new PriceStepUpListener(this, editPrice, dialog_stock_price_curprice));
        dialog_stock_price_curprice.setText(numericalPrice);
    }

    /**
     * Hides the quantity label and gives numericalCount to both step listeners; the parameter
     * order here (subtract, then add) differs from applyAmountField's, which passes them in
     * swapped order.
     */
    private void setupCountField(final String numericalCount, final PositiveDigtalEditText countEdit, final TextView countLabel,
                                 final TextView subtractView, final TextView addView) {
        countLabel.setVisibility(View.INVISIBLE);
        addView.setOnClickListener(new QuantityAddListener(this, countEdit, countLabel, numericalCount));
        subtractView.setOnClickListener(new QuantitySubtractListener(this, countEdit, countLabel, numericalCount));
    }

    private void setOperKeyBoard(final EditText priceEdit, final EditText countEdit) {
        // A new keyboard is built and registered only when there is none or keyboard.isListenersExist() is false.
        // Otherwise the existing one and its fields are reused.
        if (keyboard == null || !keyboard.isListenersExist()) {
            keyboard = new HexinCommonSoftKeyboard(getContext());
            keyboard.registeEditToKeyboard(new HexinCommonSoftKeyboard.HexinEditTextHolder(priceEdit, 8));
            keyboard.registeEditToKeyboard(new HexinCommonSoftKeyboard.HexinEditTextHolder(countEdit, 8));
            // The Done action and submit label on the quantity field, and the IME listener, are
            // only installed when a new keyboard is built.
            dialogEditCount.setImeOptions(EditorInfo.IME_ACTION_DONE);
            dialogEditCount.setImeActionLabel(getContext().getString(R.string.btn_submit_text), EditorInfo.IME_ACTION_DONE);
            keyboard.registeHexinEditAndSoftKeyboardListener(new HkUsImeActionListener(this));
            // Registers the keyboard with the current page through MiddlewareProxy.
            MiddlewareProxy.registeHexinKeyboardToCurrentPage(keyboard);
        }
    }

    /**
     * Recreates the adapter when onRemove has released it, then empties it so the previous tab's
     * rows disappear before the new reply arrives.
     */
    private void resetAdapter() {
        if (adapter == null) {
            adapter = new HkUsAdapter();
            listView.setAdapter(adapter);
        }
        adapter.setCells(null);
        adapter.setNumbers(null);
        adapter.notifyDataSetChanged();
    }

    /**
     * The context argument is not used; the dialog is built by CancelableConfirmRunnable, posted
     * to the UI thread.
     */
    public void showDialog(final String caption, final String message, final Context context) {
        post(new CancelableConfirmRunnable(this,caption,message));
    }

    /**
     * Sent under the current tab receiver's queue id, so the reply arrives in that tab's
     * OrderDataReceiver.
     */
    private void requestAccountInfo() {
        MiddlewareProxy.request(3307, 22007, getInstanceId(), "");
    }

    private HexinCommonSoftKeyboard keyboard;

    /**
     * Builds a CRLF-separated key=value body from the raw edit texts. For example, price "12.5"
     * and quantity "200" give "reqtype=196608\r\nprice=12.5\r\nmount=200\r\n".
     */
    private void requestModifyOrder(String currentPrice, String quantity) {
        StringBuilder sb = new StringBuilder();
        sb.append("reqtype=196608").append("\r\n");
        sb.append("price=").append(currentPrice).append("\r\n");
        sb.append("mount=").append(quantity).append("\r\n");
        MiddlewareProxy.request(3309, 22009, getInstanceId(), sb.toString());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    /**
     * Creates the adapter and binds the three tab buttons to onClick; this runs at inflation,
     * before any data request.
     */
    private void initViews() {
        toolbarLayout = (LinearLayout) findViewById(R.id.toolbar_layout);
        labelText = (TextView) findViewById(R.id.weituo_hkus_lable);
        tabTextOne = (TextView) findViewById(R.id.tab_text_one);
        tabTextTwo = (TextView) findViewById(R.id.tab_text_two);
        tabTextThree = (TextView) findViewById(R.id.tab_text_three);
        adapter = new HkUsAdapter();
        listView = (SwipeMenuListView) findViewById(R.id.weituo_list);
        listView.setAdapter(adapter);
        completedButton = (Button) findViewById(R.id.completed_button);
        completedButton.setOnClickListener(this);
        uncompletedButton = (Button) findViewById(R.id.uncompleted_button);
        uncompletedButton.setOnClickListener(this);
        cancelledButton = (Button) findViewById(R.id.cancelled_button);
        cancelledButton.setOnClickListener(this);
    }

    /**
     * Installs the swipe menu, its item handler and a row click that opens the menu; only the
     * uncompleted tab uses it.
     */
    private void initListMenu(SwipeMenuListView listView) {
        listView.setMenuCreator(new SwipeMenuCreator(this));
        listView.setOnMenuItemClickListener(new SwipeMenuItemClickListener(this));
        listView.setOnItemClickListener(new MenuOpenOnItemClickListener(this, listView));
    }

    /**
     * Removes every swipe-menu hook, so rows on the completed and cancelled tabs cannot be swiped
     * or clicked.
     */
    public void clearListMenuFuction(SwipeMenuListView listView) {
        listView.setMenuCreator(null);
        listView.setOnMenuItemClickListener(null);
        listView.setOnItemClickListener(null);
    }

    /**
     * The new dialog is stored in the dialog field so onBackground can dismiss it; its left button
     * is wired to HideDialogClickListener.
     */
    private void showConfirmDialog() {
        dialog = DialogFactory.createSingleButtonDialog(getContext(), getResources().getString(R.string.weituo_cancel_order), getResources().getString(R.string.weituo_cancel), getResources().getString(R.string.button_ok));
        dialog.show();
        View okButton = dialog.findViewById(R.id.btn_left);
        okButton.setOnClickListener(new HideDialogClickListener(this));
    }

    //根据当前主题加载当前view的主题
    private void applyTheme() {
        int color = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        titleText.setTextColor(color);
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        toolbarLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.tab_bg));
        labelText.setTextColor(color);
        tabTextOne.setTextColor(color);
        tabTextTwo.setTextColor(color);
        tabTextThree.setTextColor(color);
        findViewById(R.id.tab_two_left_line).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.hkus_item_line));
        findViewById(R.id.tab_two_right_line).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.hkus_item_line));
        findViewById(R.id.tab_three_left_line).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.hkus_item_line));
        listView.setDivider(new ColorDrawable(ThemeManager.getColor(getContext(), R.color.hkus_item_line)));
        listView.setDividerHeight(1);
        listView.setSelector(ThemeManager.getDrawableRes(getContext(), R.drawable.common_listview_function_selector));
        setSelectStateBtnTheme(currentTab);
    }

    /**
     * Reads the sequence number from column 12 of row pos. idx STATEGAIDAN sends a
     * modify-preparation request and STATECHEDAN sends a confirmed cancel. For example, a cancel
     * with sequence 5 sends "reqtype=196608\r\nkeydown=ok\r\nctrlcount=1\r\nindex=5\r\n".
     */
    public void requestOrderAction(int idx, int pos) {
        StringBuilder sb = new StringBuilder();
        int seqNum = -1;
        String engineid = "";
        if (adapter != null) {
            seqNum = adapter.getOrderIndex(pos);
        }
        if (seqNum != -1) {
            if (idx == STATEGAIDAN) {
                engineid = "weituodingdan.gaidan";
                sb.append("reqtype=196608").append("\r\n");
                sb.append("index=").append(seqNum).append("\r\n");
                MiddlewareProxy.request(2683, 22008, this.getInstanceId(), sb.toString());
            } else if (idx == STATECHEDAN) {
                engineid = "weituodingdan.chedan";
                sb.append("reqtype=196608").append("\r\n");
                sb.append("keydown=ok").append("\r\n");
                sb.append("ctrlcount=1").append("\r\n");
                sb.append("index=").append(seqNum).append("\r\n");
                MiddlewareProxy.request(2683, 22006, this.getInstanceId(), sb.toString());
            }
        }
        // Runs even when no request was sent, in which case engineid is still empty.
        HexinCBASUtil.sendPagefunctionPointCBAS(engineid);
    }

    /**
     * Every tab requests page 3303 with a tab-specific id; only tab 1 sends a control body.
     * Receivers are removed first, and getInstanceId then takes an id for receivers[currentTab],
     * so position should match currentTab.
     */
    private void loadTabData(int position) {
        resetAdapter();
        releaseReceivers();
        if (position == 0) {
            MiddlewareProxy.request(3303, 22103, getInstanceId(), "");
        } else if (position == 1) {
            MiddlewareProxy.request(3303, 22102, getInstanceId(), "ctrlcount=1\r\nctrlid_0=36917\r\nctrlvalue_0=ok");
        } else if (position == 2) {
            MiddlewareProxy.request(3303, 22110, getInstanceId(), "");
            resetAdapter();
        }
    }

    // 每个标签页各用一个 receiver
    private OrderDataReceiver[] receivers = new OrderDataReceiver[]{new OrderDataReceiver(), new OrderDataReceiver(), new OrderDataReceiver()};

    /**
     * If QueueManagement.getId throws QueueFullException, the stack trace is printed and 0 is
     * returned as the id.
     */
    private int getInstanceId() {
        int instanceId = 0;
        try {
            instanceId = QueueManagement.getId(receivers[currentTab]);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instanceId;
    }

    //切换标签按钮的状态、表头与列字段
    private void setSelectStateBtnTheme(int position) { //0未完成,1已完成,2已撤单
        String engineid = "";
        if (position == 0) {
            initListMenu(listView);
            engineid = "weituodingdan.weiwancheng";
            cancelledButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.btn_center_unselect_selector));
            cancelledButton.setTextColor(ThemeManager.getColor(getContext(), R.color.color_theme_unselect));
            completedButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_btn_left_normal));
            completedButton.setTextColor(ThemeManager.getColor(getContext(), R.color.color_theme_unselect));
            uncompletedButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.btn_center_select_selector));
            uncompletedButton.setTextColor(getResources().getColor(R.color.red_weituo_listtitle_text));
            tabTextOne.setText(R.string.item_cancel_order);
            tabTextTwo.setText(R.string.weituo_price_counter);
            tabTextThree.setText(R.string.weituo_go);
            columnIds = mUnCmpIds;
        } else if (position == 2) {//已撤单
            clearListMenuFuction(listView);
            engineid = "weituodingdan.yiquxiao";
            cancelledButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.btn_right_select_selector));
            cancelledButton.setTextColor(getResources().getColor(R.color.red_weituo_listtitle_text));
            completedButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_btn_left_normal));
            completedButton.setTextColor(ThemeManager.getColor(getContext(), R.color.color_theme_unselect));
            uncompletedButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.btn_left_unselect_selector));
            uncompletedButton.setTextColor(ThemeManager.getColor(getContext(), R.color.color_theme_unselect));
            tabTextOne.setText(R.string.wt_code);
            tabTextTwo.setText(R.string.weituo_price_counter);
            tabTextThree.setText(R.string.weituo_go);
            columnIds = mUnCmpIds;
        } else if (position == 1) {//已完成
            clearListMenuFuction(listView);
            engineid = "weituodingdan.yiwancheng";
            cancelledButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.btn_center_unselect_selector));
            cancelledButton.setTextColor(ThemeManager.getColor(getContext(), R.color.color_theme_unselect));
            completedButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_btn_middle_normal));
            completedButton.setTextColor(getResources().getColor(R.color.red_weituo_listtitle_text));
            uncompletedButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.btn_left_unselect_selector));
            uncompletedButton.setTextColor(ThemeManager.getColor(getContext(), R.color.color_theme_unselect));
            tabTextOne.setText(R.string.wt_column_title_usbs_usbm);
            tabTextTwo.setText(R.string.wt_mainui_cjslje_hk);
            tabTextThree.setText(R.string.wt_cancel_rate_time);
            // Cloned so that replacing position 7 for account type 4 does not change the shared
            // static mCmpIds.
            columnIds = mCmpIds.clone();
            if (lastSessionId == 4) {
                columnIds[GGCJE_INDEX] = GGCJE_PRODEF;
            }
        }
        HexinCBASUtil.sendPagefunctionPointCBAS(engineid);
        currentTab = position;
    }

    /**
     * Looks up the refresh layout and its icon by ids 3000 and 3001 in the title's right view; the
     * click listener and animation helpers later use titleImage and rotateAnimation.
     */
    @Override
    public TitleBarStruct getTitleStruct() {
        WeituoTitleBuilder titleStructFactory = new WeituoTitleBuilder();
        TitleBarStruct titleStruct = titleStructFactory.buildStructWithRefreshBtn(getContext());
        menuLayout = (RelativeLayout) titleStruct.getRightView().findViewById(3000);
        menuLayout.setOnClickListener(new HkUsWeiTuoRefreshClickListener(this));
        titleImage = ((ImageView) titleStruct.getRightView().findViewById(3001));
        rotateAnimation = titleStructFactory.getRefreshAnimation();
        return titleStruct;
    }

    /**
     * Switches the tab state and then reloads currentTab; a click from any other view reloads the
     * tab already shown.
     */
    @Override
    public void onClick(View view) {
        if (view == completedButton) {
            setSelectStateBtnTheme(1);
        } else if (view == uncompletedButton) {
            setSelectStateBtnTheme(0);
        } else if (view == cancelledButton) {
            setSelectStateBtnTheme(2);
        }
        loadTabData(currentTab);
    }

    /**
     * Moves the caret to the end of the text; nothing is done when the edit has no Editable.
     */
    public void setCursorToLast(EditText editText) {
        Editable editable = editText.getText();
        if (editable != null) {
            String str = editable.toString();
            if (str != null) {
                Selection.setSelection(editable, str.length());
            }
        }
    }

    // Accessors for the page's dialog, edit and refresh helpers in package unnamed
    public static Dialog getProgressDialog(HkUsWeiTuo page) {
        return page.dialog;
    }

    public static void setProgressDialog(HkUsWeiTuo page, Dialog dialog) {
        page.dialog = dialog;
    }

    public static HkUsAdapter getAdapter(HkUsWeiTuo page) {
        return page.adapter;
    }

    public static int getCurrentTab(HkUsWeiTuo page) {
        return page.currentTab;
    }

    public static void requestTabData(HkUsWeiTuo page, int position) {
        page.loadTabData(position);
    }

    public static HexinCommonSoftKeyboard getKeyboard(HkUsWeiTuo page) {
        return page.keyboard;
    }

    public static void setKeyboard(HkUsWeiTuo page, HexinCommonSoftKeyboard keyboard) {
        page.keyboard = keyboard;
    }

    public static int getListState(HkUsWeiTuo page) {
        return page.listState;
    }

    public static int getLastSessionId(HkUsWeiTuo page) {
        return page.lastSessionId;
    }

    public static ImageView getTitleImage(HkUsWeiTuo page) {
        return page.titleImage;
    }

    public static RotateAnimation getRotateAnimation(HkUsWeiTuo page) {
        return page.rotateAnimation;
    }

    public static boolean isPendingRefresh(HkUsWeiTuo page) {
        return page.needClear;
    }

    public static void setPendingRefresh(HkUsWeiTuo page, boolean needClear) {
        page.needClear = needClear;
    }

    public static void openConfirmDialog(HkUsWeiTuo page) {
        page.showConfirmDialog();
    }

    public static void setSelectedRow(HkUsWeiTuo page, int row) {
        page.selectedRow = row;
    }

    public static PositiveDigtalEditText getPriceEdit(HkUsWeiTuo page) {
        return page.dialogEditPrice;
    }

    public static void setPriceEdit(HkUsWeiTuo page, PositiveDigtalEditText edit) {
        page.dialogEditPrice = edit;
    }

    public static PositiveDigtalEditText getAmountEdit(HkUsWeiTuo page) {
        return page.dialogEditCount;
    }

    public static void setAmountEdit(HkUsWeiTuo page, PositiveDigtalEditText edit) {
        page.dialogEditCount = edit;
    }

    public static void showKeyboardFor(HkUsWeiTuo page, EditText priceEdit, EditText countEdit) {
        page.setOperKeyBoard(priceEdit, countEdit);
    }

    public static void applyEditField(HkUsWeiTuo page, TextView labelPrice, EditText editPrice, String numericalPrice,
                                      TextView curPrice, TextView upView, TextView dropView) {
        page.setupEditField(labelPrice, editPrice, numericalPrice, curPrice, upView, dropView);
    }

    /**
     * Takes addView before subtractView and passes them to setupCountField in the order it
     * declares, subtract first.
     */
    public static void applyAmountField(HkUsWeiTuo page, String numericalCount, PositiveDigtalEditText countEdit,
                                        TextView countLabel, TextView addView, TextView subtractView) {
        page.setupCountField(numericalCount, countEdit, countLabel, subtractView, addView);
    }

    /**
     * Runs the same validation and request as the IME Done action on the quantity field.
     */
    public static void submitOrder(HkUsWeiTuo page) {
        page.confirmModifyOrder();
    }

    public static void refreshAccountInfo(HkUsWeiTuo page) {
        page.requestAccountInfo();
    }
}
