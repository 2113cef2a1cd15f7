/*
 * Shows a themed list of transfer records and turns server replies into either list rows or an
 * alert. request() sends a query tagged with the queue id from getInstanceid(), and receive()
 * handles a table reply or a text reply. A table is read column by column into one
 * WeiTuoTransferResultItemModel per row and passed to setData() on the UI thread, where it
 * replaces the list field that MyAdapter reads. A text reply becomes a one-button alert.
 * onFinishInflate() must run before init() or setData(), since both use listView and adapter, and
 * onRemove() releases the queue id.
 */
package com.evtanix.android.weituo.component.ggqq;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.session.HangqingConfigManager;
import com.evtanix.plat.android.R;

public class StockOptionYzzzTransferRecord extends RelativeLayout implements NetWorkClinet, Component {
    private static final int TYPE_DATA_ID = 999;
    private static final int STATUS_DATA_ID = 2105;
    private static final int VALUE_DATA_ID = 2110;
    private static final int DIALOGID_2 = 2;
    /**
     * Order in which receive() reads columns; each id selects which text and color setter pair its
     * values go to.
     */
    private static final int[] DATA_IDS = {TYPE_DATA_ID, VALUE_DATA_ID, STATUS_DATA_ID};
    /**
     * Starts at -1 and keeps its last value if QueueManagement throws QueueFullException.
     */
    private int instanceid = -1;
    private ListView listView;
    private MyAdapter adapter;
    /**
     * Rows currently shown by MyAdapter; only setData() replaces it, and it is null before the
     * first table reply, so getCount() returns 0 until then.
     */
    private WeiTuoTransferResultItemModel[] list;


    public StockOptionYzzzTransferRecord(Context context) {
        super(context);
    }

    public StockOptionYzzzTransferRecord(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StockOptionYzzzTransferRecord(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children exist only after inflation, so the list and its adapter are wired here; init()
        // and setData() rely on both being set.
        listView = (ListView) findViewById(R.id.result);
        adapter = new MyAdapter();
        listView.setAdapter(adapter);
    }


    /**
     * Re-applies the theme colors on every onForeground(), not only at inflation, covering the
     * background, divider, selector, header bar and the three column titles.
     */
    private void init() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        listView.setDivider(new ColorDrawable(ThemeManager.getColor(getContext(),R.color.list_divide_color)));
        // The divider height is in pixels, so the line is one pixel thick at any screen density.
        listView.setDividerHeight(1);
        listView.setSelector(ThemeManager.getDrawableRes(getContext(), R.drawable.list_item_pressed_bg));
        RelativeLayout rl = (RelativeLayout)findViewById(com.evtanix.plat.android.R.id.title);
        rl.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.dragable_list_title_bg));
        TextView tv1 = (TextView) findViewById(R.id.type);
        tv1.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        TextView tv2 = (TextView) findViewById(R.id.status);
        tv2.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        TextView tv3 = (TextView) findViewById(R.id.transfer_money);
        tv3.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
    }

    @Override
    public void receive(StuffBaseStruct stuff) {
        if(stuff instanceof StuffTableStruct) {
            final StuffTableStruct struct = (StuffTableStruct) stuff;
            // One model per table row; a column missing from the reply leaves its text null and
            // its color 0 in every model.
            int row = struct.getRow();
            final WeiTuoTransferResultItemModel[] list = new WeiTuoTransferResultItemModel[row];
            for (int i = 0; i < row; i++) {
                list[i] = new WeiTuoTransferResultItemModel();
            }
            for (int i = 0; i < DATA_IDS.length; i++) {
                String[] data;
                int[] color;
                // The config is read again on each loop pass; with qsid "181" each column is
                // looked up through getDataType() instead of by its raw id.
                String qsId = new HangqingConfigManager(AppEntryHolder.getEQAppFrame().getUIManager().getActivity()).getConfig("qsid");
                if("181".equals(qsId)){//该券商使用的新字段
                    if(DATA_IDS[i] ==2109){
                        data = struct.getData(struct.getDataType(2201));
                        color = struct.getDataColor(struct.getDataType(2201));
                    }else{
                        data = struct.getData(struct.getDataType(DATA_IDS[i]));
                        color = struct.getDataColor(struct.getDataType(DATA_IDS[i]));
                    }
                }else{
                    data = struct.getData(DATA_IDS[i]);
                    color = struct.getDataColor(DATA_IDS[i]);
                }
                // A column absent from the reply comes back null and is skipped; otherwise data[j]
                // and color[j] are read for every j below row, so both arrays need at least row
                // entries.
                if(data != null) {
                    for (int j = 0; j < row; j++) {
                        // Routes the column to the matching setters; for example, row 0 of column
                        // 2110 becomes list[0]'s money value and money color.
                        switch (DATA_IDS[i]) {
                            case TYPE_DATA_ID:
                                list[j].setType(data[j]);
                                list[j].setTypeColor(color[j]);
                                break;
                            case VALUE_DATA_ID:
                                list[j].setMoneyValue(data[j]);
                                list[j].setMoneyValueColor(color[j]);
                                break;
                            case STATUS_DATA_ID:
                                list[j].setStatus(data[j]);
                                list[j].setStatusColor(color[j]);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
            // The array is handed over through post() so that notifyDataSetChanged() runs on the
            // UI thread that owns the ListView.
            post(new Runnable() {
                @Override
                public void run() {
                    setData(list);
                }
            });
        }else if (stuff instanceof StuffTextStruct){
            final StuffTextStruct stuffTextStruct = (StuffTextStruct) stuff;
            post(new Runnable() {
                @Override
                public void run() {
                    // The alert is also shown through post(); showAlert() ignores a reply whose
                    // content is empty.
                    showAlert(stuffTextStruct.getCaption(),stuffTextStruct.getContent());
                }
            });
        }
    }
    private void showAlert(String caption, String text) {
        // A null or empty body shows nothing; a null or empty caption falls back to the default
        // title below.
        if (text == null || ("").equals(text)) {
            return;
        }
        final Dialog dialog;
        if (caption == null || ("".equals(caption))){
            caption = "提示：";
        }
        dialog = DialogFactory.getOneBtnDialog(getContext(), caption, text,
                "确定");
        // OK only dismisses; every dismissal, by OK or otherwise, reaches the same listener that
        // records the close.
        View ok = dialog.findViewById(R.id.ok_btn);
        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                MiddlewareProxy.getUserBehaviorInstance().saveDialogDismissOperation(2621, 2);
            }
        });
        dialog.show();
    }

    private void setData(WeiTuoTransferResultItemModel[] list) {
        // A null array keeps the current rows rather than clearing the list.
        if (list == null) {
            return;
        }
        this.list = list;
        adapter.notifyDataSetChanged();
    }


    @Override
    public void request() {
        // The reply for this query returns through receive(), matched by the queue id from
        // getInstanceid().
        MiddlewareProxy
                .request(
                        3614,
                        22021,
                        getInstanceid(), "");
    }

    public int getInstanceid() {

        // Asks QueueManagement for this component's id on every call; on QueueFullException the
        // trace is printed and the previous value, initially -1, is returned.
        try {
            instanceid = QueueManagement.getId(this);

        } catch (QueueFullException q) {
            q.printStackTrace();

        }
        return instanceid;
    }

    @Override
    public void lock() {

    }

    @Override
    public void unlock() {

    }

    @Override
    public void onForeground() {
        init();
    }

    @Override
    public void parseRuntimeParam(EQParam param) {

    }

    @Override
    public void onActivity() {

    }

    @Override
    public void onPageFinishInflate() {

    }


    @Override
    public void onRemove() {
        // Releases the queue id taken in getInstanceid().
        QueueManagement.remove(this);
    }

    @Override
    public void onBackground() {

    }

    @Override
    public int OnNotifyProcess(String message) {
        return 0;
    }

    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reads the outer list field directly, so the count always follows whatever setData()
            // last stored.
            return list != null ? list.length : 0;
        }

        @Override
        public Object getItem(int position) {
            // Rows are bound in getView() straight from the list field, not through getItem().
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(
                        R.layout.view_weituo_transfer_record_item_qq, null);
            }
            // The model is bound only when the inflated root is a WeiTuoTransferResultItemView;
            // any other view is returned unbound.
            if (convertView instanceof WeiTuoTransferResultItemView) {
                WeiTuoTransferResultItemView view = (WeiTuoTransferResultItemView) convertView;
                view.setModel(list[position]);
            }
            return convertView;
        }

    }

    /**
     * One record's three display texts and their raw color codes; the row view converts each code
     * with HexinUtils.getTransformedColor() before use.
     */
    public static class WeiTuoTransferResultItemModel {
        private String moneyValue;
        private String type;
        private String status;
        private int typeColor;
        private int moneyValueColor;
        private int statusColor;

        public void setType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }

        public void setMoneyValue(String moneyValue) {
            this.moneyValue = moneyValue;
        }

        public String getMoneyValue() {
            return moneyValue;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStatus() {
            return status;
        }

        public void setTypeColor(int typeColor) {
            this.typeColor = typeColor;
        }

        public int getTypeColor() {
            return typeColor;
        }

        public void setMoneyValueColor(int moneyValueColor) {
            this.moneyValueColor = moneyValueColor;
        }

        public int getMoneyValueColor() {
            return moneyValueColor;
        }

        public void setStatusColor(int statusColor) {
            this.statusColor = statusColor;
        }

        public int getStatusColor() {
            return statusColor;
        }
    }


    // Accessors for the page's record and alert helpers in package unnamed
    public static WeiTuoTransferResultItemModel[] getRecordModel(StockOptionYzzzTransferRecord record) {
        // Returns the array last stored by setData(), or null before any table reply.
        return record.list;
    }

    public static void showRecords(StockOptionYzzzTransferRecord record, WeiTuoTransferResultItemModel[] list) {
        // Same null handling as setData(); it notifies the adapter directly, so callers need to be
        // on the UI thread.
        record.setData(list);
    }

    public static void showTipDialog(StockOptionYzzzTransferRecord record, String caption, String text) {
        // Same empty-text rule as showAlert(); the dialog is shown at once, so callers need to be
        // on the UI thread.
        record.showAlert(caption, text);
    }
}
