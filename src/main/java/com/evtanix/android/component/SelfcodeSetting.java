/*
 * Shows the user's watch-list stocks in a drag-sortable list where rows can be reordered, checked
 * and deleted. It then saves the new order locally and syncs it to the server. request() sends a
 * query, and receive() turns the returned table into StockItem rows that a posted refresh task
 * hands to the adapter. Drops from the list reach moveItem through the adapter's c(), which keeps
 * checkmarks with their moved rows and sets modified. The delete button and onRemove() both save
 * the order when something changed. After a button-driven sync, syncPending lets
 * syncSelfStockSuccess() post a tip.
 */
package com.evtanix.android.component;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.util.HexinUtils;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;

import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.Component;
import com.evtanix.middleware.data.StuffBaseStruct;
import unnamed.InstanceIdManager;
import unnamed.LogUtils;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.database.SelfStockChangeListener;
import unnamed.SelfStockOrderManager;
import unnamed.SelfcodeItemClickListener;
import unnamed.SelfcodeRefreshTask;
import unnamed.SelfcodeOpenClickListener;
import unnamed.SelfcodeTipTask;
import unnamed.SelfcodeLongTipClickListener;
import unnamed.SelfcodeNoOpClickListener;
import unnamed.TitleBarViewFactory;
import unnamed.ToastWindow;

/**
 * 自选股排序
 * 
 */
public class SelfcodeSetting extends RelativeLayout implements View.OnClickListener, Component,
        ComponentContainer, NetWorkClinet, SelfStockChangeListener {
    /**
     * Field ids read from the response table; receive() maps them in this order to name, code and
     * market.
     */
    private static final int[] fieldIds = { 55, 4, 34338 };

    private String description = "SelfcodeSetting";

    /**
     * 用于显示自选股列表
     */
    private DragSortListView listView;

    private StockListAdapter adapter;

    /**
     * 用于显示自选股增删操作的提示信息
     */
    private ToastWindow toast;

    private LinearLayout deleteButton;

    private int requestId;

    /**
     * Set by any drag move and cleared after each save and sync, so onRemove() syncs only unsaved
     * moves.
     */
    private boolean modified = false;

    /**
     * Set after the delete button syncs; only then does syncSelfStockSuccess() post a tip.
     */
    private boolean syncPending = false;

    public SelfcodeSetting(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SelfcodeSetting(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelfcodeSetting(Context context) {
        super(context);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        // The list allows multiple choice, so checked positions come from
        // getCheckedItemPositions() in moveItem and onClick.
        listView = (DragSortListView) findViewById(R.id.dslv_selfcode);
        if (listView != null) {
            adapter = new StockListAdapter();
            listView.setAdapter(adapter);
            listView.setItemsCanFocus(false);
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            listView.setDivider(new ColorDrawable(ThemeManager.getColor(getContext(), R.color.list_divide_color)));
            listView.setDividerHeight(1);
            listView.setFloatViewBackGroundDrawableRes(ThemeManager.getDrawableRes(getContext(),
                    R.drawable.dslv_drag_item_bg));
        }
        listView.setOnItemClickListener(new SelfcodeItemClickListener(this));

        deleteButton = (LinearLayout) findViewById(R.id.img_confirm);
        deleteButton.setOnClickListener(this);
        deleteButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.button_bg_selector));

        ImageView tip = (ImageView) findViewById(R.id.icon_tip);
        tip.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.hold_tips));

    }

    public String getDescription() {
        return description;
    }

    /**
     * 获取自选股排序后字符串
     */
    public String getReqStr() {
        if (adapter.getCount() == 0) {
            return "";
        }

        boolean isMarket = true;
        StringBuffer marketStr = new StringBuffer();
        StringBuffer codeStr = new StringBuffer();
        int size = adapter.getCount();
        for (int i = 0; i < size; i++) {
            StockItem item = (StockItem) adapter.getItem(i);
            codeStr.append(item.getCode()).append("|");
            if (isMarket && HexinUtils.isMarketIdAvailable(item.getMarket())) {
                marketStr.append(item.getMarket()).append("|");
            } else {
                // One rejected market turns off market collection for all later rows as well.
                isMarket = false;
            }
        }

        if (isMarket && marketStr.length() > 0) {
            codeStr.append(",").append(marketStr);
        }
        return codeStr.toString();
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getClassType() {
        return 0;
    }

    /**
     * Moves the check state along with the row so the checkmark follows the dragged stock. For
     * four rows with row 1 checked, moving 1 to 3 turns [f,t,f,f] into [f,f,f,t]. Positions with
     * no entry read as false. The remap runs only when the array holds any entry. adapter.moveItem
     * then reorders the data.
     */
    private void moveItem(int from, int to) {
        modified = true;
        SparseBooleanArray source = listView.getCheckedItemPositions();
        ArrayList<StockItem> items = adapter != null ? adapter.getItems() : null;
        int itemCount = items != null ? items.size() : 0;
        if (source.size() > 0) {
            ArrayList<Object> tempData = new ArrayList<Object>(itemCount);
            for (int i = 0; i < itemCount; i++) {
                tempData.add(i, source.get(i));
            }
            if (from < to) {
                tempData.add(to, tempData.remove(from));
            } else {
                tempData.add(to, tempData.remove(from));
            }

            for (int i = 0; i < itemCount; i++) {
                source.put(i, (Boolean) tempData.get(i));
            }
        }
        adapter.moveItem(from, to);
    }

    /**
     * Deletes every checked row from the watch list and the adapter, then saves and syncs the
     * order if anything was deleted or moved.
     */
    @Override
    public void onClick(View v) {
        if (v == deleteButton) {
            SparseBooleanArray cl = listView.getCheckedItemPositions();
            if (cl != null) {
                boolean deleted = false;
                // Keys are sorted ascending, so walking from the last key down removes higher
                // positions first. With checked keys 1 and 3, removing 1 first would shift old row
                // 3 to 2 and remove the wrong stock.
                for (int i = cl.size() - 1; i >= 0; i--) {
                    int key = cl.keyAt(i);
                    boolean value = cl.get(key);
                    if (value) {
                        StockItem item = (StockItem) adapter.getItem(key);
                        MiddlewareProxy.deleteSelfStock(item.getCode(), item.getMarket());
                        adapter.a(key);
                        deleted = true;
                    }
                }
                // Clears choices after the loop because the removed positions no longer match the
                // remaining rows.
                listView.clearChoices();

                if (!deleted && !modified) {// 如果什么都没有删除也没有进行移位不去发同步报文
                    // The prompt appears only when no check state was recorded at all, not when
                    // rows were checked and then unchecked.
                    if (cl.size() == 0) {
                        showToast(getContext().getString(R.string.no_selected_item_del_prompt), 0, 2000);
                    }
                } else {
                    String codeStr = getReqStr();
                    SelfStockOrderManager.getInstance().saveOrder(codeStr);
                    MiddlewareProxy.syncData("/hx/selfcode_order", "stockorder", codeStr);
                    modified = false;
                    // Marks that this page sent the sync, so the success callback shows a tip.
                    syncPending = true;
                }
            }
        }
    }

    /**
     * Dismisses the toast held in the field before creating a new one. duration is passed to
     * makeToast with a fixed 4000.
     */
    private void showToast(String msg, int duration, int anmi) {
        dismissToast();
        toast = ToastWindow.makeToast(getContext(), msg, 4000, duration);
        toast.show();
    }

    private void dismissToast() {
        if (toast != null) {
            toast.dismiss();
        }
    }

    public int OnNotifyProcess(String arg0) {
        return 0;
    }

    /**
     * 自选股排序请求返回数据，用于显示自选股数据
     */
    @Override
    public void receive(StuffBaseStruct mes) {
        InstanceIdManager.releaseInstanceId(this);
        if (mes instanceof StuffTableStruct) {
            StuffTableStruct table = (StuffTableStruct) mes;
            int rowSize = table.getRow();
            ArrayList<StockItem> data = new ArrayList<StockItem>();
            for (int i = 0; i < rowSize; i++) {
                data.add(new StockItem());
            }
            for (int i = 0; i < fieldIds.length; i++) {
                int fieldId = fieldIds[i];
                String[] _data = table.getData(fieldId);
                if (_data != null) {
                    for (int j = 0; j < rowSize; j++) {
                        // Null, empty or "null" cells become "--" in the table's own array before
                        // the value is stored.
                        if (_data[j] == null || _data[j].equals("") || _data[j].equals("null")) {
                            _data[j] = "--";
                        }
                        switch (fieldId) {
                            case 55:
                                data.get(j).setName(_data[j]);
                                break;
                            case 4:
                                data.get(j).setCode(_data[j]);
                                break;
                            case 34338:
                                data.get(j).setMarket(_data[j]);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
            post(new SelfcodeRefreshTask(this, data));
            LogUtils.logSpeed(2228, 1254, mes.getInstanceId(), 10, "COMPONENT_SHOW_ENTILY");
        }
    }

    /**
     * 注册一个过程Id,以便midproxy识别协议
     */
    private boolean registerRequest() {
        try {
            requestId = InstanceIdManager.allocateInstanceId(this);
            return true;
        } catch (QueueFullException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 请求自选股排序数据
     */
    @Override
    public void request() {
        // The boolean result is not checked, so the request goes out with whatever requestId
        // holds.
        registerRequest();
        MiddlewareProxy.addRequestToBuffer(2228, 1254, requestId,
                "\r\n" + "pageList=1254" + "\r\n" + "reqPage=1254" + "\r\n" + "reqPageCount=1");
    }

    @Override
    public void onComponentContainerForeground() {
    }

    @Override
    public void onComponentContainerBackground() {
    }

    @Override
    public void onComponentContainerRemove() {
    }

    @Override
    public void onPageFinishInflate() {
    }

    /**
     * Removes the sync listener while hidden, so syncSelfStockSuccess() arrives only while the
     * page is in the foreground.
     */
    @Override
    public void onBackground() {
        dismissToast();
        MiddlewareProxy.removeSelfStockChangeListener(this);
    }

    @Override
    public void onForeground() {
        MiddlewareProxy.addSelfStockChangeListener(this);
    }

    @Override
    public void onRemove() {
        // Moves made without pressing the delete button are saved and synced here, when the page
        // is removed.
        if (modified) {
            String codeStr = getReqStr();
            SelfStockOrderManager.getInstance().saveOrder(codeStr);
            MiddlewareProxy.syncData("/hx/selfcode_order", "stockorder", codeStr);
            modified = false;
        }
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
    public void parseRuntimeParam(EQParam arg0) {
    }

    /**
     * 自选股股票信息
     */
    public class StockItem {
        private String name;

        private String code;

        private String market;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getMarket() {
            return market;
        }

        public void setMarket(String market) {
            this.market = market;
        }

    }

    /**
     * 用于排序时展示的ListView的Adapter
     */
    public class StockListAdapter extends BaseAdapter implements DragSortListView.e {
        // The page this adapter lists, for the row listeners (SelfcodeLongTipClickListener)
        public final SelfcodeSetting setting = SelfcodeSetting.this;
        private ArrayList<StockItem> items;

        public void setItems(ArrayList<StockItem> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        public ArrayList<StockItem> getItems() {
            return items;
        }

        @Override
        public int getCount() {
            // Returns 0 until setItems() has given a list.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int item) {
            return items.get(item);
        }

        @Override
        public long getItemId(int id) {
            // Every row reports the same id, the row layout resource.
            return R.layout.selfstock_setting_item;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SelfstockSettingItemView item;
            // Reuses a recycled row view when one is given; otherwise it inflates the item layout.
            // The tag and listeners are reset each time because a recycled view may have shown
            // another position.
            if (convertView == null) {
                convertView = item = (SelfstockSettingItemView) LayoutInflater.from(getContext()).inflate(
                        R.layout.selfstock_setting_item, null);
            } else {
                item = (SelfstockSettingItemView) convertView;
            }

            item.setTag("" + position);
            item.setEqModel(items.get(position));
            View tip = convertView.findViewById(R.id.item_delete);
            tip.setOnClickListener(new SelfcodeLongTipClickListener(this, position));
            LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.selistItem);
            layout.setOnClickListener(new SelfcodeNoOpClickListener(this));
            return convertView;
        }

        /**
         * Moves one element from one index to another. Removing first shifts later indices, so the
         * insert at to lands where the drop asked.
         */
        public void moveItem(int from, int to) {
            if (from < to) {
                items.add(to, items.remove(from));
            } else {
                items.add(to, items.remove(from));
            }
            notifyDataSetChanged();
        }

        /**
         * Removes the row at position and refreshes the list; with no list set it does nothing.
         */
        @Override
        public void a(int position) {
            if (items != null) {
                items.remove(position);
                notifyDataSetChanged();
            }
        }

        @Override
        public void b(int from, int to) {
        }

        /**
         * Routes drops through the outer moveItem so check states are remapped and modified is set
         * before the data moves.
         */
        @Override
        public void c(int from, int to) {
            SelfcodeSetting.moveItem(SelfcodeSetting.this, from, to);
        }

    }

    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct config = new TitleBarStruct();
        config.setRightView(TitleBarViewFactory.createTitleView(getContext(), "\u6dfb\u52a0", 1,
                new SelfcodeOpenClickListener(this)));
        return config;
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void selfStockChange(boolean arg0, String arg1) {
    }

    @Override
    public void syncSelfStockSuccess() {
        if (syncPending) {
            post(new SelfcodeTipTask(this));
        }
    }

    /**
     * Static accessors let the helper listener and task classes reach this page's private state.
     */
    public static DragSortListView getListView(SelfcodeSetting selfcodeSetting) {
        return selfcodeSetting.listView;
    }

    public static void moveItem(SelfcodeSetting selfcodeSetting, int from, int to) {
        selfcodeSetting.moveItem(from, to);
    }

    public static void showToast(SelfcodeSetting selfcodeSetting, String msg, int duration, int anmi) {
        selfcodeSetting.showToast(msg, duration, anmi);
    }

    /**
     * Sets syncPending and returns the value just stored.
     */
    public static boolean setSyncPending(SelfcodeSetting selfcodeSetting, boolean adapter) {
        selfcodeSetting.syncPending = adapter;
        return selfcodeSetting.syncPending;
    }

    public static LinearLayout getDeleteButton(SelfcodeSetting selfcodeSetting) {
        return selfcodeSetting.deleteButton;
    }

    public static StockListAdapter getAdapter(SelfcodeSetting selfcodeSetting) {
        return selfcodeSetting.adapter;
    }

}
