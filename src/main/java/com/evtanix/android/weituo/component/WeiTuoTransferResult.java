/*
 * Requests the transfer record table (frame 2621, page 20120) and shows one list row per record.
 * receive reads three columns into TransferResultModel objects and stores them in models. It then
 * posts a show task on GlobalHandler, or an error task for an empty table or a text reply. The
 * adapter reads models each time the list asks for rows, and setData swaps models and notifies it.
 * So the list shows new rows only after a posted task reaches the adapter.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.GlobalHandler;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;

import unnamed.InstanceIdManager;
import unnamed.NoMessageView;
import unnamed.TransferResultErrorTask;
import unnamed.TransferResultShowTask;
import unnamed.TransferResultToggleTask;

/**
 * 转账记录查询页面：2621/20120(与券商版转账查询同一功能号)应答的每一行是一条转账记录，
 * 无记录或出错时在列表处显示提示。
 */
public class WeiTuoTransferResult extends LinearLayout implements Component, NetWorkClinet {

    /**
     * FRAME_ID and PAGE_ID are the two numbers sent by request.
     */
    private static final int FRAME_ID = 2621;
    private static final int PAGE_ID = 20120;
    /** 2105 状态，2140 时间，999 转账类别(与期权转账记录页相同的列号) */
    private static final int STATUS_DATA_ID = 2105;
    private static final int DATE_DATA_ID = 2140;
    private static final int STEP_DATA_ID = 999;

    /**
     * Keeps its old value when allocation throws, and starts at -1.
     */
    private int instanceId = -1;
    private ListView listView;
    private TextView messageText;
    private NoMessageView tipView;
    private ResultAdapter adapter;
    /**
     * null until the first table reply, so the adapter reports 0 rows before that.
     */
    private TransferResultModel[] models;

    // 以下静态方法供外部回调类调用
    public static void dispatchListVisible(WeiTuoTransferResult result, boolean visible) {
        result.setListVisible(visible);
    }

    public static TransferResultModel[] getModels(WeiTuoTransferResult result) {
        return result.models;
    }

    public static void dispatchData(WeiTuoTransferResult result, TransferResultModel[] models) {
        result.setData(models);
    }

    public static TextView getMessageText(WeiTuoTransferResult result) {
        return result.messageText;
    }

    public static NoMessageView getTipView(WeiTuoTransferResult result) {
        return result.tipView;
    }

    public static ListView getListView(WeiTuoTransferResult result) {
        return result.listView;
    }

    public WeiTuoTransferResult(Context context) {
        super(context);
    }

    public WeiTuoTransferResult(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        listView = (ListView) findViewById(R.id.result);
        messageText = (TextView) findViewById(R.id.message);
        adapter = new ResultAdapter();
        listView.setAdapter(adapter);
        // The no-record view is created once here but is not added to the layout in this method.
        tipView = new NoMessageView(getContext());
    }

    /**
     * 列表显示时摘掉提示，隐藏时把提示挂在列表的父布局上
     */
    private void setListVisible(boolean visible) {
        // The list's visibility changes at once. The toggle task for the tip view runs later, from
        // the view's queue.
        listView.setVisibility(visible ? View.VISIBLE : View.GONE);
        post(new TransferResultToggleTask(this, visible));
    }

    private void setData(TransferResultModel[] models) {
        this.models = models;
        // Without this notify, the ListView would keep its old row count after models is replaced.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void receive(StuffBaseStruct data) {
        if (data instanceof StuffTableStruct) {
            StuffTableStruct table = (StuffTableStruct) data;
            int rows = table.getRow();
            // posted on the main looper: a View.post from this receive thread, as the page was attached at that moment,
            // went into a run queue that the attach had already emptied, and the answer never showed
            if (rows <= 0) {
                // A row count of zero or less is turned into a tip text built from list_notice.
                // That text takes the same error-task path as a server text reply.
                GlobalHandler.post(new TransferResultErrorTask(this, noRecordText()));
                return;
            }
            TransferResultModel[] list = new TransferResultModel[rows];
            // Each column is read with its colors. A null array for a column leaves that column's
            // fields null and 0 in every model. Example: rows 2 and status {"a","b"} give
            // list[1].status "b".
            String[] status = table.getData(STATUS_DATA_ID);
            int[] statusColor = table.getDataColor(STATUS_DATA_ID);
            String[] date = table.getData(DATE_DATA_ID);
            int[] dateColor = table.getDataColor(DATE_DATA_ID);
            String[] step = table.getData(STEP_DATA_ID);
            int[] stepColor = table.getDataColor(STEP_DATA_ID);
            for (int i = 0; i < rows; i++) {
                TransferResultModel model = new TransferResultModel();
                if (status != null && statusColor != null) {
                    model.status = status[i];
                    model.statusColor = statusColor[i];
                }
                if (date != null && dateColor != null) {
                    model.date = date[i];
                    model.dateColor = dateColor[i];
                }
                if (step != null && stepColor != null) {
                    model.step = step[i];
                    model.stepColor = stepColor[i];
                }
                list[i] = model;
            }
            // models is replaced as a whole, and only after every row has been built.
            models = list;
            GlobalHandler.post(new TransferResultShowTask(this));
        } else if (data instanceof StuffTextStruct) {
            GlobalHandler.post(new TransferResultErrorTask(this, (StuffTextStruct) data));
        }
    }

    private StuffTextStruct noRecordText() {
        // Builds a tip-type text struct. Only its content is set.
        StuffTextStruct text = new StuffTextStruct(StuffTextStruct.TEXT_TIP);
        text.setContent(getResources().getString(R.string.list_notice));
        return text;
    }

    @Override
    public void request() {
        // Sent directly with an empty parameter string, without the request buffer.
        MiddlewareProxy.request(FRAME_ID, PAGE_ID, getInstanceId(), "");
    }

    private int getInstanceId() {
        try {
            // A new id is allocated on every request. On QueueFullException the earlier id, or -1,
            // is used.
            instanceId = InstanceIdManager.allocateInstanceId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instanceId;
    }

    @Override
    public void onForeground() {
        // Colors are read again on each foreground, and the divider is rebuilt as a 1-pixel line
        // in the theme color.
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        listView.setDivider(new ColorDrawable(ThemeManager.getColor(getContext(), R.color.list_divide_color)));
        listView.setDividerHeight(1);
    }

    @Override
    public void onRemove() {
        // Gives back the id allocated in getInstanceId.
        InstanceIdManager.releaseInstanceId(this);
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onPageFinishInflate() {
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
    }

    @Override
    public int OnNotifyProcess(String notice) {
        return 0;
    }

    private class ResultAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null models array reports zero rows, so the list can be drawn before any reply.
            return models != null ? models.length : 0;
        }

        @Override
        public Object getItem(int position) {
            return models[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Row views are inflated only when there is no recycled view. Recycled views just
                // get a new model.
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_weituo_transfer_record_item, null);
            }
            // A view of any other class is returned without a model.
            if (convertView instanceof WeiTuoTransferResultItemView) {
                ((WeiTuoTransferResultItemView) convertView).setModel(models[position]);
            }
            return convertView;
        }
    }

    /**
     * 一条转账记录，颜色是服务器给的原值
     */
    public static class TransferResultModel {
        /**
         * Set only by receive in the outer class. A column that was missing leaves its string null
         * and its color 0.
         */
        private String status;
        private String step;
        private String date;
        private int statusColor;
        private int stepColor;
        private int dateColor;

        public String getStatus() {
            return status;
        }

        public String getStep() {
            return step;
        }

        public String getDate() {
            return date;
        }

        public int getStatusColor() {
            return statusColor;
        }

        public int getStepColor() {
            return stepColor;
        }

        public int getDateColor() {
            return dateColor;
        }
    }
}
