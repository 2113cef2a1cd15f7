/*
 * A trading form view where the user picks one row from a list that a table reply loads, picks a
 * business option from the option list for that row's market, chooses one of three tabs, enters a
 * price and a quantity, and submits everything as one request. The market type "8" or "9" is the
 * shared state that ties the parts together: it selects the hgt or sgt option list, the row icon,
 * the market code sent to the server and the code field submitted. Option lists arrive in a
 * control reply through QueryReceiver. Picking a row with a non-empty code sends a follow-up
 * request whose control reply fills the name and price. Text replies open dialogs. On the middle
 * tab, when a function flag equals 10000, an embedded HKQueryCommon list is shown, and selecting a
 * stock there feeds the same path as picking a row.
 */
package com.evtanix.android.weituo.hkstock;

import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.base.MRelativeLayout;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.util.HexinUtils;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.StuffBaseStruct;
import unnamed.DeclareAllCancelListener;
import unnamed.DeclareAllCloseListener;
import unnamed.DeclareAllDismissListener;
import unnamed.DeclareAllSubmitListener;
import unnamed.DialogFactory;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import unnamed.InstanceIdManager;
import com.evtanix.android.ui.TitleBarStruct;
import unnamed.RequestParam;
import unnamed.RequestParamFactory;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.util.HexinThreadPool;
import unnamed.TitleBarViewFactory;

/**
 * Acts as its own click listener for the buttons and tabs, as the item listener for both dropdown
 * lists, as a component container for the frame lifecycle, and as the stock-select listener that
 * the embedded query view calls back.
 */
public class ComBehaviourDeclareAll extends MRelativeLayout
        implements View.OnClickListener, AdapterView.OnItemClickListener, ComponentContainer,
        HKQueryCommon.StockSelectListener {

    private TextView titleView;
    private TextView codeView;
    private TextView businessView;
    private TextView buyTab;
    private TextView sellTab;
    private TextView cancelTab;
    private EditText priceInput;
    private EditText quantityInput;
    private Button submitButton;
    private float horizontalPad;
    private float verticalPad;
    private LinearLayout stockPanel;
    private LinearLayout headerLayout;
    private PopupWindow dropdownWindow;
    private ListView businessList;
    private ListView stockList;
    private OptionAdapter adapter;
    private ImageView iconView;
    private QueryReceiver receiver;
    private HexinCommonSoftKeyboard inputWatcher;
    private String stockCode;
    private String exchangeCode;
    private String marketType;
    /**
     * Rows parsed by handleTableDataReply. The field is null until the first reply arrives, and
     * both dropdown buttons do nothing while it is null or empty.
     */
    private StockItem[] stockItems;
    /**
     * Option entries shaped "id|name", split from control field 2153. The field stays null until a
     * reply carries non-empty content for it.
     */
    private String[] sgtOptions;
    /**
     * Same shape as sgtOptions, filled from control field 2152. onForeground keeps re-requesting
     * as long as either list is still null.
     */
    private String[] hgtOptions;
    /**
     * Index of the checked row in the row dropdown, or -1 when none is checked. onItemClick
     * compares it with the clicked position so that re-picking the checked row does nothing.
     */
    private int selectedStockIndex;
    /**
     * Index into the option list of the current market, or -1 when businessName matches no entry.
     * onClick only sends the option id while this index is in range.
     */
    private int selectedOptionIndex;
    private int iconResId;
    private String statusText;
    /**
     * Decides which array the shared adapter shows and how onItemClick reads a click: 0 for stock
     * rows, 1 for option names.
     */
    private int listMode;
    /**
     * Row position submitted as control 3754. It is set by a row click or by the seventh runtime
     * parameter.
     */
    private int selectedRowIndex;
    private String businessName;
    private String defaultPrice;
    private int selectedTab;
    /**
     * Raw value of the serial-number function flag. Only the value 10000 enables the query list on
     * the middle tab.
     */
    private int serialNumberFlag;
    private boolean serialNumberShown;
    private static final int FIELD_BUSINESS_NAME = 2102;
    private static final int FIELD_STOCK_NAME = 2719;
    private static final int FIELD_MARKET_TYPE = 2167;
    private static final int FIELD_SERIAL_NUMBER = 2137;
    private static final int FIELD_STOCK_CODE = 2192;
    /**
     * Column ids read for every row. Their order only decides the order in which the switch in
     * handleTableDataReply fills each StockItem.
     */
    private static final int[] fieldIds = new int[] { 2102, 2167, 2719, 2137, 2192 };
    private HKQueryCommon queryView;
    private LinearLayout listPanel;
    private EditText searchInput;
    private TextView hintView;
    private LinearLayout bottomPanel;
    private Button titleButton;
    /**
     * True when the transfer-stockcode function flag equals 10000. In that case getCodeForMarket
     * always submits exchangeCode, whatever the market.
     */
    private boolean transferStockCode;
    /**
     * Text last put into the search box. It is reset on the middle tab and set from part 5 of a
     * query-list selection, while the submit reads the box itself.
     */
    private String searchText;

    // Accessors used by the listener classes
    public static String marketCodeOf(ComBehaviourDeclareAll view, String code) {
        return view.toMarketCode(code);
    }

    public static void dismissDropdownOf(ComBehaviourDeclareAll view) {
        view.dismissDropdown();
    }

    public static String marketTypeOf(ComBehaviourDeclareAll view) {
        return view.marketType;
    }

    public static void clearFormOf(ComBehaviourDeclareAll view) {
        view.clearForm();
    }

    /**
     * Starts with no row or option checked (-1), row mode in the shared adapter, and row index 0,
     * which clearForm restores as well.
     */
    public ComBehaviourDeclareAll(Context context, AttributeSet attrs) {
        super(context, attrs);
        listMode = 0;
        selectedStockIndex = -1;
        selectedOptionIndex = -1;
        selectedRowIndex = 0;
    }

    @Override
    protected void onFinishInflate() {
        // bindViews must run first, because applyTheme and initInputWatchers use the fields it
        // assigns. applyTheme calls setSelected(0) while inputWatcher is still null, which is why
        // setSelected checks it for null.
        super.onFinishInflate();
        bindViews();
        applyTheme();
        initInputWatchers();
        // Frame and page ids are assigned after the views are set up. They are inherited fields
        // that this code never reads.
        FRAME_ID = 3335;
        PAGE_ID = 21619;
    }

    @Override
    public void initRequest() {
    }

    private void bindViews() {
        // Both dropdown anchors (headerLayout and stockPanel) are looked up here. The two
        // clickable wrappers route to onClick by their ids btn_code and btn_business.
        headerLayout = (LinearLayout) findViewById(R.id.headerLayout);
        ((RelativeLayout) findViewById(R.id.btn_code)).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_code_title);
        codeView = (TextView) findViewById(R.id.code_input);
        iconView = (ImageView) findViewById(R.id.code_icon);
        stockPanel = (LinearLayout) findViewById(R.id.stock_layout);
        ((RelativeLayout) findViewById(R.id.btn_business)).setOnClickListener(this);
        businessView = (TextView) findViewById(R.id.business_input);
        buyTab = (TextView) findViewById(R.id.buy_tab);
        buyTab.setOnClickListener(this);
        sellTab = (TextView) findViewById(R.id.sell_tab);
        sellTab.setOnClickListener(this);
        cancelTab = (TextView) findViewById(R.id.cancel_tab);
        cancelTab.setOnClickListener(this);
        priceInput = (EditText) findViewById(R.id.price_input);
        quantityInput = (EditText) findViewById(R.id.quantity_input);
        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
        // Padding used for both the popup offset and the extra popup width in createPopup.
        horizontalPad = getResources().getDimension(R.dimen.mf_ggt_gsxwsb_cusheng_horizontal_pad);
        verticalPad = getResources().getDimension(R.dimen.mf_ggt_gsxwsb_cusheng_vertical_pad);
        adapter = new OptionAdapter();
        receiver = new QueryReceiver();
        // The flag defaults to 0 when absent, so only an explicit 10000 turns the serial-number
        // behaviour on. setSelected later overwrites serialNumberShown per tab.
        serialNumberFlag = MiddlewareProxy.getFunctionManager().getInt("is_ggt_gsxwsb_show_serial_number", 0);
        if (serialNumberFlag == 10000) {
            serialNumberShown = true;
        } else {
            serialNumberShown = false;
        }
        hintView = (TextView) findViewById(R.id.tv_bottom);
        bottomPanel = (LinearLayout) findViewById(R.id.bottom_layout);
        searchInput = (EditText) findViewById(R.id.search_input);
        listPanel = (LinearLayout) findViewById(R.id.list_layout);
        queryView = (HKQueryCommon) findViewById(R.id.query_view);
        // The title-bar button is built in code rather than inflated. getTitleStruct hands it to
        // the title bar, and setResultVisible toggles it opposite to the result panels.
        titleButton = (Button) TitleBarViewFactory.createButton(getContext(), getResources().getString(R.string.super_query_title));
        if (MiddlewareProxy.getFunctionManager().getInt("is_ggt_gsxwsb_transfer_stockcode", 0) == 10000) {
            transferStockCode = true;
        } else {
            transferStockCode = false;
        }
    }

    /**
     * Applies theme colours and backgrounds to every section, label, divider and input. It ends by
     * selecting the first tab, so the form starts in tab 0 with the result panels hidden.
     */
    private void applyTheme() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.list_bg_color));
        int color1 = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        int color2 = ThemeManager.getColor(getContext(), R.color.text_light_color);
        int color3 = ThemeManager.getColor(getContext(), R.color.global_bg);
        int drawable1 = ThemeManager.getDrawableRes(getContext(), R.drawable.font5_box);
        int drawable2 = ThemeManager.getDrawableRes(getContext(), R.drawable.et_right_drawable);
        headerLayout.setBackgroundResource(drawable1);
        stockPanel.setBackgroundResource(drawable1);
        LinearLayout layout1 = (LinearLayout) findViewById(R.id.buytype_layout);
        layout1.setBackgroundResource(drawable1);
        LinearLayout layout2 = (LinearLayout) findViewById(R.id.price_layout);
        layout2.setBackgroundResource(drawable1);
        LinearLayout layout3 = (LinearLayout) findViewById(R.id.quantity_layout);
        layout3.setBackgroundResource(drawable1);
        bottomPanel.setBackgroundResource(drawable1);
        titleView.setTextColor(color1);
        TextView label1 = (TextView) findViewById(R.id.business_label);
        label1.setTextColor(color1);
        TextView label2 = (TextView) findViewById(R.id.buytype_label);
        label2.setTextColor(color1);
        TextView label3 = (TextView) findViewById(R.id.price_label);
        label3.setTextColor(color1);
        TextView label4 = (TextView) findViewById(R.id.quantity_label);
        label4.setTextColor(color1);
        TextView label5 = (TextView) findViewById(R.id.tv_top);
        label5.setTextColor(color1);
        TextView label6 = (TextView) findViewById(R.id.gsxw_search_label);
        label6.setTextColor(color1);
        findViewById(R.id.divider1).setBackgroundColor(color3);
        findViewById(R.id.divider2).setBackgroundColor(color3);
        findViewById(R.id.divider3).setBackgroundColor(color3);
        findViewById(R.id.divider4).setBackgroundColor(color3);
        findViewById(R.id.divider6).setBackgroundColor(color3);
        findViewById(R.id.divider5).setBackgroundColor(color3);
        findViewById(R.id.divider7).setBackgroundColor(color3);
        hintView.setBackgroundColor(color3);
        codeView.setTextColor(color1);
        codeView.setHintTextColor(color2);
        businessView.setTextColor(color1);
        businessView.setHintTextColor(color2);
        priceInput.setTextColor(color1);
        priceInput.setHintTextColor(color2);
        quantityInput.setTextColor(color1);
        quantityInput.setHintTextColor(color2);
        searchInput.setTextColor(color1);
        searchInput.setHintTextColor(color2);
        // Both dropdown arrows use the same themed drawable.
        ImageView buyTypeIcon = (ImageView) findViewById(R.id.buy_type_icon);
        buyTypeIcon.setImageResource(drawable2);
        ImageView businessIcon = (ImageView) findViewById(R.id.business_icon);
        businessIcon.setImageResource(drawable2);
        submitButton.setTextColor(getResources().getColor(R.color.list_odd));
        submitButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.btn_style2));
        setSelected(0);
    }

    /**
     * Registers the price, quantity and search boxes with one shared soft keyboard. The price box
     * uses keyboard type 0 and the other two use type 3. Later code hides this keyboard on tab
     * changes, submit, clear and background.
     */
    private void initInputWatchers() {
        inputWatcher = new HexinCommonSoftKeyboard(getContext());
        HexinCommonSoftKeyboard.HexinEditTextHolder priceField = new HexinCommonSoftKeyboard.HexinEditTextHolder(priceInput, 0);
        inputWatcher.registeEditToKeyboard(priceField);
        HexinCommonSoftKeyboard.HexinEditTextHolder quantityField = new HexinCommonSoftKeyboard.HexinEditTextHolder(quantityInput, 3);
        inputWatcher.registeEditToKeyboard(quantityField);
        HexinCommonSoftKeyboard.HexinEditTextHolder searchField = new HexinCommonSoftKeyboard.HexinEditTextHolder(searchInput, 3);
        inputWatcher.registeEditToKeyboard(searchField);
    }

    @Override
    public void onForeground() {
        // Either list missing triggers a request, so a reply that filled only one of them makes
        // every later foreground ask again. Once both are loaded, no further request is made here.
        if (hgtOptions == null || sgtOptions == null) {
            receiver.request();
        }
        // Registers for selections from the embedded query list. onRemove undoes this.
        if (queryView != null)
            queryView.addItemClickStockSelectListnerBehav(this);
    }

    /**
     * Restyles all three tabs so exactly one looks selected, then sets the quantity box and the
     * result panels for the chosen tab. Tab 2 empties and disables quantity, which also exempts it
     * from validation. Tab 1 shows the query list and re-requests it only when the flag equals
     * 10000, and otherwise leaves panel visibility as the previous tab set it. Tab 0 re-enables
     * quantity and hides the panels. Any other index only records selectedTab.
     */
    private void setSelected(int tabIndex) {
        styleTab(buyTab, 0, tabIndex == 0);
        styleTab(sellTab, 1, tabIndex == 1);
        styleTab(cancelTab, 2, tabIndex == 2);
        // inputWatcher is null during the first call from applyTheme and again after onRemove.
        if (inputWatcher != null) {
            inputWatcher.hideSoftKeyboard();
        }
        if (tabIndex == 2) {
            quantityInput.setText("");
            quantityInput.setEnabled(false);
            quantityInput.setBackgroundColor(getContext().getResources().getColor(R.color.global_bg_with_transparency));
            serialNumberShown = false;
            setResultVisible(true);
        } else if (tabIndex == 1) {
            if (serialNumberFlag == 10000) {
                serialNumberShown = true;
                setResultVisible(false);
                // The list scrolls back to the top and the search box is cleared before the fresh
                // query, so old results and old text do not linger.
                queryView.getListView().setSelection(0);
                queryView.request();
                searchText = "";
                searchInput.setText(searchText);
            }
            quantityInput.setEnabled(true);
            quantityInput.setBackgroundColor(getContext().getResources().getColor(R.color.edittext_bg_color));
        } else if (tabIndex == 0){
            serialNumberShown = false;
            quantityInput.setEnabled(true);
            quantityInput.setBackgroundColor(getContext().getResources().getColor(R.color.edittext_bg_color));
            setResultVisible(true);
        }
        // The stored tab index is sent as control 34827 on submit.
        selectedTab = tabIndex;
    }

    /**
     * Passing true hides the hint, bottom and list panels and shows the title button. Passing
     * false does the reverse. Tabs 0 and 2 pass true, and tab 1 passes false when the flag is set.
     */
    private void setResultVisible(boolean visible) {
        if(visible){
            hintView.setVisibility(View.GONE);
            bottomPanel.setVisibility(View.GONE);
            listPanel.setVisibility(View.GONE);
            titleButton.setVisibility(View.VISIBLE);
        }else {
            hintView.setVisibility(View.VISIBLE);
            bottomPanel.setVisibility(View.VISIBLE);
            listPanel.setVisibility(View.VISIBLE);
            titleButton.setVisibility(View.GONE);
        }
    }

    /**
     * Position 0 takes the left-edge drawables, position 2 the right-edge ones, and any other
     * position the middle ones. The text colour follows only the selected state. A null view is
     * ignored.
     */
    private void styleTab(TextView textView, int position, boolean selected) {
        if (textView != null) {
            int selectedColor = ThemeManager.getColor(getContext(), R.color.gsxw_tab_text_selected_color);
            int normalColor = ThemeManager.getColor(getContext(), R.color.gsxw_tab_text_normal_color);
            int backgroundResource;

            if (position == 0) {
                backgroundResource = selected ? 
                        ThemeManager.getDrawableRes(getContext(), R.drawable.gsxw_left_tab_selected) : 
                        ThemeManager.getDrawableRes(getContext(), R.drawable.gsxw_left_tab_normal);
            } else if (position == 2) {
                backgroundResource = selected ? 
                        ThemeManager.getDrawableRes(getContext(), R.drawable.gsxw_right_tab_selected) : 
                        ThemeManager.getDrawableRes(getContext(), R.drawable.gsxw_right_tab_normal);
            } else {
                backgroundResource = selected ? 
                        ThemeManager.getDrawableRes(getContext(), R.drawable.gsxw_middle_tab_selected) : 
                        ThemeManager.getDrawableRes(getContext(), R.drawable.gsxw_middle_tab_normal);
            }

            textView.setBackgroundResource(backgroundResource);
            textView.setTextColor(selected ? selectedColor : normalColor);
        }
    }

    /**
     * One row of the table reply. The setters are filled by column, for example column 2102 fills
     * code and column 2719 fills businessName, so each field holds whatever its column sends.
     */
    class StockItem {
        private String code;
        private String marketType;
        private String businessName;
        private String defaultPrice;
        private String stockCode;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getMarketType() {
            return marketType;
        }

        public void setMarketType(String marketType) {
            this.marketType = marketType;
        }

        public String getBusinessName() {
            return businessName;
        }

        public void setBusinessName(String businessName) {
            this.businessName = businessName;
        }

        public String getDefaultPrice() {
            return defaultPrice;
        }

        public void setDefaultPrice(String defaultPrice) {
            this.defaultPrice = defaultPrice;
        }

        public String getStockCode() {
            return stockCode;
        }

        public void setStockCode(String stockCode) {
            this.stockCode = stockCode;
        }
    }

    /**
     * Network client that handles both the option-list reply and text replies for requests it
     * registers.
     */
    public class QueryReceiver implements NetWorkClinet {
        private ScheduledFuture<?> pendingTask = null;
        /**
         * A 20 ms delay means several request calls in quick succession collapse into a single
         * registration.
         */
        private long delayMillis = 20;
        private TimeUnit delayUnit = TimeUnit.MILLISECONDS;

        private QueryReceiver() {
        }

        /**
         * Registers this receiver under a new instance id. When the queue is full, the stack trace
         * is printed and -1 comes back. The caller in request ignores the result.
         */
        private int submitRequest() {
            int instanceId = -1;

            try {
                instanceId = InstanceIdManager.allocateInstanceId(this);
                return instanceId;
            } catch (QueueFullException e) {
                e.printStackTrace();
                return instanceId;
            }
        }

        /**
         * A control reply refreshes the option lists, and a text reply is handed to the UI
         * handler.
         */
        public void receive(StuffBaseStruct dataMessage) {
            if (dataMessage instanceof StuffCtrlStruct) {
                StuffCtrlStruct data = (StuffCtrlStruct) dataMessage;
                String hgtData = data.getCtrlContent(2152);
                // An empty field leaves the previous array in place, so a partial reply never
                // erases a list that is already loaded. For example, "01|A||02|B" becomes ["01|A",
                // "02|B"].
                if (!TextUtils.isEmpty(hgtData))
                    hgtOptions = hgtData.split("\\|\\|");
                String sgtData = data.getCtrlContent(2153);
                if (!TextUtils.isEmpty(sgtData))
                    sgtOptions = sgtData.split("\\|\\|");
                // Re-matches the current businessName against the list of the current market, so a
                // row picked before the options arrived gets its checked option once they do.
                // indexOfOption reads businessName, which has no value until a row has been
                // applied.
                selectedOptionIndex = indexOfOption(getOptionsFor(marketType));
            } else if (dataMessage instanceof StuffTextStruct) {
                StuffTextStruct response = (StuffTextStruct) dataMessage;
                // The reply goes to mHandler as message 3 rather than being shown from this
                // callback. Nothing is sent when the handler is null.
                android.os.Message msg = android.os.Message.obtain();
                msg.what = 3;
                msg.obj = response;
                if (mHandler != null) {
                    mHandler.sendMessage(msg);
                }
            }
        }

        public void request() {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    QueryReceiver.this.submitRequest();
                }
            };
            // Cancels any pending registration before scheduling the new one, so only the last
            // call within the delay actually runs.
            HexinThreadPool.cancelTaskFuture(this.pendingTask, true);
            this.pendingTask = HexinThreadPool.getThreadPool().schedule(runnable, this.delayMillis, this.delayUnit);
        }
    }

    /**
     * Rebuilds stockItems from scratch on every reply. A row count of 0 yields an empty array, and
     * then both dropdown buttons do nothing. A negative count leaves the previous rows untouched.
     */
    public void handleTableDataReply(StuffTableStruct tableStruct) {
        int rowCount = tableStruct.getRow();
        if (rowCount >= 0) {
            stockItems = new StockItem[rowCount];

            int i;
            // All items are created before any column is read, so every slot is non-null even when
            // some columns are missing.
            for (i = 0; i < rowCount; ++i) {
                stockItems[i] = new StockItem();
            }

            for (i = 0; i < rowCount; ++i) {
                int[] ids = fieldIds;
                int len = ids.length;

                for (int k = 0; k < len; ++k) {
                    int id = ids[k];
                    switch (id) {
                        case FIELD_BUSINESS_NAME:
                            // A column missing from the reply gives "" for every row instead of
                            // null. That matters because getView calls equals on marketType.
                            stockItems[i].setCode(tableStruct.getData(FIELD_BUSINESS_NAME) == null ? "" : tableStruct.getData(FIELD_BUSINESS_NAME)[i]);
                            break;
                        case FIELD_STOCK_NAME:
                            stockItems[i].setBusinessName(tableStruct.getData(FIELD_STOCK_NAME) == null ? "" : tableStruct.getData(FIELD_STOCK_NAME)[i]);
                            break;
                        case FIELD_MARKET_TYPE:
                            stockItems[i].setMarketType(tableStruct.getData(FIELD_MARKET_TYPE) == null ? "" : tableStruct.getData(FIELD_MARKET_TYPE)[i]);
                            break;
                        case FIELD_SERIAL_NUMBER:
                            stockItems[i].setDefaultPrice(tableStruct.getData(FIELD_SERIAL_NUMBER) == null ? "" : tableStruct.getData(FIELD_SERIAL_NUMBER)[i]);
                            break;
                        case FIELD_STOCK_CODE:
                            stockItems[i].setStockCode(tableStruct.getData(FIELD_STOCK_CODE) == null ? "" : tableStruct.getData(FIELD_STOCK_CODE)[i]);
                            break;
                    }
                }
            }

        }
    }

    /**
     * Fills the code line as exchangeCode, a tab and the name from control 2103. The price comes
     * from control 2105, or falls back to the defaultPrice kept from the row when that control is
     * empty. The business field is refreshed, and the market icon appears when one was chosen.
     * When applyStockInfo has set statusText, the middle tab's label is replaced with it.
     */
    public void handleCtrlDataReply(StuffCtrlStruct ctrlData) {
        if (ctrlData != null) {
            String name = ctrlData.getCtrlContent(2103);
            if (!TextUtils.isEmpty(name)) {
                codeView.setText(String.format("%s\t%s", exchangeCode, name));
            }
            String defaultPrice = ctrlData.getCtrlContent(2105);
            if (!TextUtils.isEmpty(defaultPrice)) {
                priceInput.setText(defaultPrice);
            } else {
                priceInput.setText(this.defaultPrice);
            }
            if (iconResId > 0) {
                iconView.setVisibility(View.VISIBLE);
                Bitmap bitMap = ThemeManager.getTransformedBitmap(getContext(), ViewGroup.LayoutParams.WRAP_CONTENT, iconResId);
                iconView.setImageBitmap(bitMap);
            }
            businessView.setText(businessName);
            if(!TextUtils.isEmpty(statusText))
                sellTab.setText(statusText);
        }
    }

    /**
     * Id 3016 gets a two-button dialog built from the reply's caption and content. Any other id
     * shows the content in a single-button tip. The reply is always reported as handled.
     */
    public boolean handleTextDataReply(StuffTextStruct errorResponse) {
        int errorCode = errorResponse.getId();
        if (errorCode == 3016) {
            showErrorDialog(errorResponse);
        } else {
            String tosstr = errorResponse.getContent();
            showTipDialog(tosstr);
        }
        return true;
    }

    public void onClick(View view) {
        int viewId = view.getId();
        // validateInput returns "" when every check passes. Otherwise the message is computed
        // again for the dialog, and the focus request repeats.
        if (viewId == R.id.btn_submit) {
            if (!TextUtils.isEmpty(validateInput())) {
                showTipDialog(validateInput());
            } else {
                inputWatcher.hideSoftKeyboard();
                RequestParam param = RequestParamFactory.create();
                // The code field depends on the market and the transfer flag; see
                // getCodeForMarket.
                param.putCtrl(2102, getCodeForMarket(marketType));
                String[] options = getOptionsFor(marketType);
                // Only the id part before '|' is sent, and only when the checked option index fits
                // the current market's list. Otherwise control 34826 is left out entirely.
                if (options != null && selectedOptionIndex >= 0 && options.length > selectedOptionIndex) {
                    param.putCtrl(34826, splitPart(options[selectedOptionIndex], 0));
                }
                param.putCtrl(34827, selectedTab + "");
                param.putCtrl(34828, priceInput.getText().toString());
                param.putCtrl(3016, quantityInput.getText().toString());
                param.putCtrl(2167, toMarketCode(marketType));
                param.putCtrl(2945, searchInput.getText().toString());
                param.putCtrl(2192, stockCode);
                param.putCtrl(3754, selectedRowIndex + "");
                // The submit carries the tab, price, quantity, market code, search text, stockCode
                // and row index in one request to page 21621.
                request0(21621, param.build());
            }
        } else if (viewId == R.id.btn_code) {
            // The row dropdown reuses the shared adapter in mode 0. setData keeps the option
            // array, and the ListView is created once and then reused.
            if (stockItems != null && stockItems.length > 0) {
                adapter.setData(stockItems, (String[]) null, 0);
                if (businessList == null) {
                    businessList = createListView(adapter);
                }
                showDropdown(adapter, businessList, headerLayout);
            }
        } else if (viewId == R.id.btn_business) {
            // The option dropdown also requires loaded rows, although it lists the options of the
            // current market. With no market picked, getOptionsFor returns null, the count is 0,
            // and showDropdown does nothing.
            if (stockItems != null && stockItems.length > 0) {
                adapter.setData((StockItem[]) null, getOptionsFor(marketType), 1);
                if (stockList == null) {
                    stockList = createListView(adapter);
                }
                showDropdown(adapter, stockList, stockPanel);
            }
        } else if (viewId == R.id.buy_tab) {
            setSelected(0);
        } else if (viewId == R.id.sell_tab) {
            setSelected(1);
        } else if (viewId == R.id.cancel_tab) {
            setSelected(2);
        } else if (viewId == R.id.button_left) {
            // A view with id button_left opens frame 3339, passing 3337 as a type 5 parameter.
            EQGotoFrameAction action = new EQGotoFrameAction(0, 3339);
            action.setParam(new EQGotoParam(5, Integer.valueOf(3337)));
            MiddlewareProxy.executorAction(action);
        }
    }

    /**
     * Checks code, business, price and then quantity, and stops at the first empty one, so at most
     * one message is returned. The price and quantity checks also move focus to the offending box.
     * Quantity counts only while its box is enabled, so tab 2 skips it.
     */
    private String validateInput() {
        StringBuilder errorMsg = new StringBuilder("");
        if (TextUtils.isEmpty(codeView.getText())) {
            errorMsg.append("请选择证券代码！");
        } else if (TextUtils.isEmpty(businessView.getText())) {
            errorMsg.append("请选择业务类型！");
        } else if (TextUtils.isEmpty(priceInput.getText())) {
            errorMsg.append("请输入行为代码！");
            priceInput.requestFocus();
        } else if (quantityInput.isEnabled() && TextUtils.isEmpty(quantityInput.getText())) {
            errorMsg.append("请输入申报数量！");
            quantityInput.requestFocus();
        }
        return errorMsg.toString();
    }

    /**
     * Resets every field and selection to the constructor's defaults and returns to tab 0, which
     * also hides the result panels. Listener classes call it through clearFormOf.
     */
    private void clearForm() {
        codeView.setText("");
        iconView.setVisibility(View.GONE);
        businessView.setText("");
        priceInput.setText("");
        quantityInput.setText("");
        selectedStockIndex = -1;
        selectedOptionIndex = -1;
        listMode = 0;
        selectedRowIndex = 0;
        exchangeCode = "";
        marketType = "";
        defaultPrice = "";
        stockCode = "";
        businessName = "";
        selectedTab = 0;
        setSelected(0);
        clearFocus();
        inputWatcher.hideSoftKeyboard();
    }

    private void showErrorDialog(StuffTextStruct response) {
        String title = response.getCaption();
        String content = response.getContent();
        // Nothing is shown when the caption or the content is null.
        if (title != null && content != null) {
            String submitText = getResources().getString(R.string.button_ok);
            String cancelText = getResources().getString(R.string.button_cancel);
            Dialog dialog = DialogFactory.createTwoButtonDialog(getContext(), title, content, cancelText, submitText);
            ((Button)dialog.findViewById(R.id.btn_right)).setOnClickListener(new DeclareAllSubmitListener(this, dialog));
            ((Button)dialog.findViewById(R.id.btn_left)).setOnClickListener(new DeclareAllCloseListener(this, dialog));
            dialog.show();
        }
    }

    private void showTipDialog(String tosstr) {
        // The one button in this dialog is looked up by the id btn_left.
        Dialog tipDialog = DialogFactory.createSingleButtonDialog(getContext(), "提示", tosstr, getContext().getResources().getString(R.string.button_confirm));
        ((Button)tipDialog.findViewById(R.id.btn_left)).setOnClickListener(new DeclareAllCancelListener(this, tipDialog));
        tipDialog.show();
    }

    /**
     * Builds a themed list with 1 px divider lines. This view is the item listener, so every click
     * goes to onItemClick, which reads listMode to tell the two lists apart.
     */
    private ListView createListView(BaseAdapter adapter) {
        ListView listView = new ListView(this.getContext());
        listView.setBackgroundResource(ThemeManager.getDrawableRes(this.getContext(), R.drawable.refactor_gushou_panel_bg));
        int lineColor = ThemeManager.getColor(this.getContext(), R.color.global_bg);
        ColorDrawable draw = new ColorDrawable(lineColor);
        listView.setDivider(draw);
        listView.setDividerHeight(1);
        listView.setSelector(ThemeManager.getDrawableRes(this.getContext(), R.drawable.list_selector_bg_style));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        return listView;
    }

    class ViewHolder {
        ImageView icon;
        TextView label;
    }

    /**
     * One adapter instance serves both dropdowns. It keeps the last row array and the last option
     * array separately and reads the outer listMode to decide which one to expose.
     */
    class OptionAdapter extends BaseAdapter {
        private StockItem[] stockItems;
        private String[] optionNames;

        private OptionAdapter() {
        }

        /**
         * Mode 0 replaces only the rows and mode 1 only the options. Any mode value is written
         * into listMode before the list is refreshed.
         */
        public void setData(StockItem[] items, String[] options, int mode) {
            if (mode == 0) {
                stockItems = items;
            } else if (mode == 1) {
                optionNames = options;
            }
            listMode = mode;
            notifyDataSetChanged();
        }

        public int getCount() {
            if (listMode == 0) {
                if (stockItems != null) {
                    return stockItems.length;
                }
            } else if (listMode == 1) {
                if (optionNames != null) {
                    return optionNames.length;
                }
            }
            return 0;
        }

        public Object getItem(int position) {
            if (listMode == 0) {
                if (stockItems != null) {
                    return stockItems[position];
                }
            } else if (listMode == 1) {
                if (optionNames != null) {
                    return optionNames[position];
                }
            }
            return null;
        }

        public long getItemId(int position) {
            return (long) position;
        }

        /**
         * Rows are recycled through a ViewHolder. The check icon and text colour are set only at
         * inflation, and the layout and text are set on every call.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_check_item, parent, false);
                holder = new ViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.check_image);
                holder.label = (TextView) convertView.findViewById(R.id.check_text);
                holder.icon.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.checkbox));
                holder.label.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
                holder.label.setGravity(Gravity.CENTER_VERTICAL);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            if (listMode == 0) {
                // Row mode: the label is left-aligned with a 20 px margin. The check mark shows
                // only on selectedStockIndex, and the label falls back to stockCode when code is
                // empty.
                if (stockItems != null && stockItems.length > position) {
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    params.setMargins(20, 0, 0, 0);
                    holder.label.setLayoutParams(params);
                    StockItem item = stockItems[position];
                    holder.icon.setVisibility(position == selectedStockIndex ? View.VISIBLE : View.INVISIBLE);
                    String name = item.getCode();
                    if (TextUtils.isEmpty(name)) {
                        name = item.getStockCode();
                    }
                    holder.label.setText(String.format("%s\t\t%s", name, item.getBusinessName()));
                    Bitmap bitmap = null;
                    // Market "8" and market "9" each get their own icon. Any other value gets
                    // none.
                    if (item.getMarketType().equals("8")) {
                        bitmap = ThemeManager.getTransformedBitmap(getContext(), -2, R.drawable.mf_ggt_gsxwsb_hgt);
                    } else if (item.getMarketType().equals("9")) {
                        bitmap = ThemeManager.getTransformedBitmap(getContext(), -2, R.drawable.mf_ggt_gsxwsb_sgt);
                    }
                    if (bitmap != null) {
                        Drawable drawable = new BitmapDrawable(bitmap);
                        // The icon is 1.8 times the text size wide and one text size tall. A 20 px
                        // text gives a 36 by 20 icon.
                        drawable.setBounds(0, 0, (int) ((double) holder.label.getTextSize() * 1.8), (int) holder.label.getTextSize());
                        holder.label.setCompoundDrawables(drawable, null, null, null);
                    }
                }
            } else if (listMode == 1) {
                // Option mode: the label is centred, the check mark shows on selectedOptionIndex,
                // and the label shows only the name part after '|'.
                if (optionNames != null && optionNames.length > position) {
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    holder.label.setLayoutParams(params);
                    holder.icon.setVisibility(position == selectedOptionIndex ? View.VISIBLE : View.INVISIBLE);
                    holder.label.setText(splitPart(optionNames[position], 1));
                }
            }
            return convertView;
        }
    }

    /**
     * Shows nothing when the adapter is empty. Any open popup is closed before a new one is built,
     * so at most one dropdown is open at a time. The dismiss listener is attached after showing.
     */
    private void showDropdown(BaseAdapter adapter, ListView listView, View anchor) {
        if (adapter != null && adapter.getCount() > 0) {
            dismissDropdown();
            dropdownWindow = createPopup(anchor, listView);
            HexinUtils.showPoupWindow(dropdownWindow, anchor, horizontalPad, verticalPad);
            dropdownWindow.setOnDismissListener(new DeclareAllDismissListener(this));
        }
    }

    /**
     * The width adds the horizontal pad on both sides, so a 600 px anchor with a 12 px pad gives
     * 624 px. An empty ColorDrawable background is set together with outside-touchable and
     * focusable, so that a tap outside the popup closes it.
     */
    private PopupWindow createPopup(View anchor, ListView listView) {
        PopupWindow window = new PopupWindow(getContext());
        window.setWidth(anchor.getWidth() + (int) (horizontalPad * 2.0F));
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable());
        window.setContentView(listView);
        window.setOutsideTouchable(true);
        window.setFocusable(true);
        return window;
    }

    /**
     * Safe to call at any time. It does nothing when no popup exists or the popup is already
     * hidden.
     */
    private void dismissDropdown() {
        if (dropdownWindow != null && dropdownWindow.isShowing()) {
            dropdownWindow.dismiss();
        }

    }

    /**
     * With the transfer flag set, exchangeCode is always returned. Without it, market "9" submits
     * stockCode, "8" submits exchangeCode, and any other value submits "".
     */
    private String getCodeForMarket(String marketType) {
        String result = "";
        if (transferStockCode) {
            result = exchangeCode;
        } else {
            if (TextUtils.isEmpty(marketType)) {
                result = "";
            } else if (marketType.equals("9")) {
                result = stockCode;
            } else if (marketType.equals("8")) {
                result = exchangeCode;
            }
        }
        return result;
    }

    /**
     * Returns the first entry whose name part equals businessName, or -1 when the list is null or
     * nothing matches. businessName must be non-null here.
     */
    private int indexOfOption(String[] options) {
        if (options != null) {
            for (int i = 0; i < options.length; i++) {
                String option = options[i];
                if (businessName.equals(splitPart(option, 1))) {
                    return i;
                }
            }

            return -1;
        } else {
            return -1;
        }
    }

    /**
     * Returns "" unless the input contains '|'. "01|A" gives "01" for index 0 and "A" for index 1.
     * split drops trailing empty parts, so "01|" has no index 1 and gives "".
     */
    private String splitPart(String input, int index) {
        String result = "";
        if (!TextUtils.isEmpty(input) && input.contains("|")) {
            String[] parts = input.split("\\|");
            if (parts.length > index) {
                result = parts[index];
            }
        }
        return result;
    }

    /**
     * Market "9" maps to sgtOptions and "8" to hgtOptions. Any other market, or an empty one,
     * gives null.
     */
    private String[] getOptionsFor(String marketType) {
        String[] result = null;
        if (!TextUtils.isEmpty(marketType)) {
            if (marketType.equals("9")) {
                result = sgtOptions;
            } else if (marketType.equals("8")) {
                result = hgtOptions;
            }
        }
        return result;
    }

    /**
     * "9" becomes "sgt" and "8" becomes "hgt". Anything else, including null, becomes "".
     */
    private String toMarketCode(String code) {
        String result = "";
        if (TextUtils.isEmpty(code)) {
            result = "";
        } else if (code.equals("9")) {
            result = "sgt";
        } else if (code.equals("8")) {
            result = "hgt";
        }
        return result;
    }

    /**
     * The popup always closes first. A click on the item already checked in the current mode
     * changes nothing.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dismissDropdown();
        if ((listMode != 0 || selectedStockIndex != position) &&
                (listMode != 1 || selectedOptionIndex != position)) {
            // A row click records the position as both the checked row and the submitted row
            // index, then applies all the row's fields.
            if (listMode == 0) {
                selectedStockIndex = position;
                StockItem item = stockItems[position];
                selectedRowIndex = position;
                applyStockInfo(item.getCode(), item.getMarketType(), item.getBusinessName(), item.getStockCode(), item.getDefaultPrice());
            } else if (listMode == 1) {
                String[] options = getOptionsFor(marketType);
                if (options != null) {
                    // businessName stores the part after the '|' of the option entry, for example
                    // "A" from "01|A", and that part is shown in the view.
                    businessName = splitPart(options[position], 1);
                    selectedOptionIndex = position;
                    businessView.setText(businessName);
                }
            }
        }
    }

    /**
     * Stores the five values and re-matches businessName against the current market's options.
     * businessName is cleared only when no option matches and both lists are loaded. While a list
     * is still missing, the name is kept, so receive can match it later.
     */
    private void applyStockInfo(String exchangeCode, String marketType, String businessName, String stockCode, String defaultPrice) {
        this.exchangeCode = exchangeCode;
        this.marketType = marketType;
        this.stockCode = stockCode;
        this.defaultPrice = defaultPrice;
        this.businessName = businessName;
        int index = indexOfOption(getOptionsFor(this.marketType));
        selectedOptionIndex = index;
        if(selectedOptionIndex < 0 && hgtOptions != null && sgtOptions != null) {
            this.businessName = "";
        }

        // Market "9" or "8" chooses the icon and the middle-tab label. Any other market keeps the
        // previous icon and label.
        if(marketType != null && marketType.equals("9")) {
            iconResId = R.drawable.mf_ggt_gsxwsb_sgt;
            statusText = "撤单";
        }else if(marketType != null && marketType.equals("8")) {
            iconResId = R.drawable.mf_ggt_gsxwsb_hgt;
            statusText = "撤销";
        }

        // With no exchange code, the row is shown directly under a different title, with stockCode
        // as the code. Otherwise only the title changes here, and the name and price come from the
        // control reply to the 21631 request, handled by handleCtrlDataReply.
        if (TextUtils.isEmpty(exchangeCode)) {
            titleView.setText("权益代码");
            codeView.setText(this.stockCode);
            businessView.setText(this.businessName);
            priceInput.setText(this.defaultPrice);
            if (iconResId > 0) {
                iconView.setVisibility(View.VISIBLE);
                Bitmap bitMap = ThemeManager.getTransformedBitmap(getContext(), ViewGroup.LayoutParams.WRAP_CONTENT, iconResId);
                iconView.setImageBitmap(bitMap);
            }
        } else {
            titleView.setText("证券代码");
            RequestParam param = RequestParamFactory.create();
            param.putCtrl(FIELD_BUSINESS_NAME, this.exchangeCode);
            param.putCtrl(FIELD_MARKET_TYPE, toMarketCode(this.marketType));
            request0(21631, param.build());
        }
    }

    /**
     * Accepts only a non-empty string of type 5, split on ':' keeping empty parts. Five or more
     * parts are applied as code, market, business name, stock code and price. For example,
     * "A:8:N:S:P:x:2" also sets the row and checked row to 2. A non-numeric seventh part is
     * ignored.
     */
    public void parseRuntimeParam(EQParam param) {
        if (param != null && param.getValueType() == 5 && param.getValue() instanceof String) {
            String paramString = (String) param.getValue();
            if (!TextUtils.isEmpty(paramString)) {
                String[] params = paramString.split(":", -1);
                if (params.length >= 5) {
                    applyStockInfo(params[0], params[1], params[2], params[3], params[4]);
                }
                if (params.length == 6) {

                }
                if (params.length > 6) {
                    try {
                        selectedRowIndex = Integer.parseInt(params[6]);
                        // This is set after applyStockInfo, so the row dropdown checks the passed
                        // row.
                        selectedStockIndex = selectedRowIndex;
                    } catch (NumberFormatException e) {
                        // no-op
                    }
                }
            }
        }
    }

    /**
     * Clears focus, the keyboard and any open dropdown whenever the view leaves the foreground.
     */
    public void onBackground() {
        clearFocus();
        inputWatcher.hideSoftKeyboard();
        dismissDropdown();
    }

    /**
     * Releases the keyboard and unregisters from the query list. Since inputWatcher is null
     * afterwards, later calls that hide the keyboard must not happen.
     */
    public void onRemove() {
        super.onRemove();
        inputWatcher.onRemove();
        inputWatcher = null;
        queryView.removeItemClickStockSelectListnerBehav();
    }

    /**
     * Each call attaches this view as the title button's click listener and places the button on
     * the right of the title bar.
     */
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct config = new TitleBarStruct();
        if (titleButton != null) {
            titleButton.setOnClickListener(this);
            config.setRightView(titleButton);
        }
        return config;
    }


    /**
     * Hides the bottom bar. Menu items are not handled, and the container callbacks below are
     * no-ops.
     */
    public boolean getBottomVisiable() {
        return false;
    }

    public boolean onMenuItemSelected(MenuItem menuItem) {
        return false;
    }

    public void onComponentContainerForeground() {
    }

    public void onComponentContainerBackground() {
    }

    public void onComponentContainerRemove() {
    }

    /**
     * Called by the embedded query list once onForeground has registered this view. The selection
     * uses the same ':' layout as the runtime parameter, plus part 5 for the search text, so at
     * least six parts are needed or nothing happens.
     */
    @Override
    public void notifySelectStockBehav(String selectionData) {
        String[] stockData = selectionData.split(":", -1);
        if (stockData != null && stockData.length > 5) {
            searchText = stockData[5];
            searchInput.setText(searchText);
            applyStockInfo(stockData[0], stockData[1], stockData[2], stockData[3], stockData[4]);
        }
    }
}
