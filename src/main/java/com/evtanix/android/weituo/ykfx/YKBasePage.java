/*
 * Base view for the profit and loss analysis pages. receive turns each server reply into a
 * Message, which MessageHandler handles on the looper of the thread that built the view. Success
 * and still-calculating replies go to parseSuccessExData and parseDataCalExData, which subclasses
 * override, and failures go to a single-button dialog. Subclasses can also return true from
 * isDataNeedUnPress to have the reply buffer decompressed first. The class also supplies a
 * comparator for sortable records, loading-view helpers and theme values read once at
 * construction. onRemove releases the instance id and drops queued messages, so no parse or dialog
 * runs after removal.
 */
package com.evtanix.android.weituo.ykfx;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.exception.QueueFullException;

import java.text.DecimalFormat;
import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import unnamed.ToastWindow;
import unnamed.DialogFactory;
import unnamed.SafeDialog;
import unnamed.DismissClickListener;
import com.evtanix.app.event.param.EQParam;
import unnamed.InstanceIdManager;
import unnamed.Unpressor;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import unnamed.LogUtils;

/**
 * 盈亏分析基类
 */
public class YKBasePage extends RelativeLayout implements Component,
        ComponentContainer, NetWorkClinet {
    /**
     * Message what codes that receive posts and MessageHandler switches on; handleMessage has no
     * case for HANDLER_REQUEST_TIME_OUT, so that code would be ignored.
     */
    public static final int HANDLER_REQUEST_SUCCESS = 0;
    public static final int HANDLER_REQUEST_FAIL = 1;
    public static final int HANDLER_REQUEST_DATA_CAL = 2;
    public static final int HANDLER_REQUEST_DATA_ERROR = 3;
    public static final int HANDLER_REQUEST_TIME_OUT = 5;
    public static final String BAD_DATA = "??";
    /**
     * RecordComparator reverses order only for DES_SORT; any other mode keeps the order
     * compareWith gives.
     */
    public static final int DES_SORT = 0, ASC_SORT = 1;
    public static final int REQUEST_TIME_OUT = 20000;
    protected YKLoadingView loadingView;
    private MessageHandler uiHandler = new MessageHandler();
    /**
     * Always keeps the integer digit and pads the fraction, so 0.5 prints as "0.50" and 3.14159 as
     * "3.14".
     */
    public DecimalFormat mDecimalFormat2 = new DecimalFormat("#0.00");
    public DecimalFormat mDecimalFormat3 = new DecimalFormat("#0.000");
    /**
     * The theme is read once, when the field is initialised, so a later theme switch does not
     * change these values on an existing view.
     */
    public int mNewRedColor = ThemeManager.getColor(getContext(), R.color.new_red);
    public int mNewBlueColor = ThemeManager.getColor(getContext(), R.color.new_blue);
    public int mTextDarkColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
    public int mTextLightColor = ThemeManager.getColor(getContext(), R.color.text_light_color);
    public int mDiviserColor = ThemeManager.getColor(getContext(), R.color.global_diviser_color);
    public int mTextGreenColor = ThemeManager.getColor(getContext(), R.color.list_green_color);
    public int mDragablelistCodeTextsize = getResources().getDimensionPixelSize(R.dimen.dp12);
    public int mWeituoGeneralTextsize = getResources().getDimensionPixelSize(R.dimen.font_13px);
    public int mListItemBgRes = ThemeManager.getDrawableRes(getContext(), R.drawable.list_item_bg);
    public int mTitleBarBgCol = ThemeManager
            .getColor(getContext(), R.color.dlbh_title_bar_bg_color);

    /**
     * 排序类，根据字段的不同，实现不同的排序方式
     */
    class RecordComparator implements Comparator {
        int sortMode = DES_SORT;
        String sortField = "qcrq";

        public RecordComparator(String sortField, int sortMode) {
            this.sortMode = sortMode;
            this.sortField = sortField;
        }

        @Override
        public int compare(Object object1, Object object2) {
            return compareRecords((SortableRecord) object1,
                    (SortableRecord) object2);
        }

        /**
         * The result is collapsed to -1, 0 or 1: for example, compareWith returning 5 under
         * DES_SORT becomes -1, putting object1 first. The last-record check then overrides this.
         */
        public int compareRecords(SortableRecord object1,
                SortableRecord object2) {
            int result = -1;

            result = object1.compareWith(object2, sortField);

            // 降序 ，升序取反
            if (sortMode == DES_SORT) {
                // Zero stays zero, so equal records keep the sort's tie handling in both
                // directions.
                if (result > 0) {
                    result = -1;
                } else if (result < 0) {
                    result = 1;
                }
            }

            // Checked after the direction flip, so a record marked last stays at the end in both
            // ascending and descending order.
            if (object2.isLast()) {
                result = -1;
            } else if (object1.isLast()) {
                result = 1;
            }
            return result;
        }
    }

    /**
     * 可排序的实现
     */
    abstract class SortableRecord {
        /**
         * The sign should follow Comparator's rule for this record against toCompare, using the
         * field named by sortArg.
         */
        public abstract int compareWith(SortableRecord toCompare, String sortArg);

        /**
         * Overriding this to return true pins the record at the end of any sort done by
         * RecordComparator.
         */
        public boolean isLast() {
            return false;
        }
    }

    public YKBasePage(Context context) {
        super(context);
    }

    public YKBasePage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        return null;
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
    protected void onFinishInflate() {
        super.onFinishInflate();
        // If the layout has no view with this id, loadingView stays null and showLoading and
        // hideLoading do nothing.
        loadingView = (YKLoadingView) findViewById(R.id.ykfx_loading);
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

    public int OnNotifyProcess(String values) {
        return 0;
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onForeground() {
    }

    @Override
    public void onRemove() {
        InstanceIdManager.releaseInstanceId(this);
        if (uiHandler != null) {
            // A null token removes every pending message, so a reply that arrives before removal
            // cannot reach a parse method or open a dialog afterwards.
            uiHandler.removeCallbacksAndMessages(null);
        }
        if (loadingView != null) {
            loadingView.hideLoadingTipView();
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
    public void parseRuntimeParam(EQParam param) {
    }

    @Override
    public void request() {
    }

    /**
     * Only StuffResourceStruct and StuffTextStruct are handled; any other struct type is dropped
     * without a message.
     */
    @Override
    public void receive(StuffBaseStruct dataMessage) {
        if (dataMessage instanceof StuffResourceStruct) {

            StuffResourceStruct response = (StuffResourceStruct) dataMessage;
            byte[] data = response.getBuffer();
            // By default the bytes are decoded with the platform default charset, with no
            // decompression.
            String strData = isDataNeedUnPress() ? unpressData(data) : new String(data);
            Message msg = new Message();
            // Stays false only when the JSON fails to parse; the message is then sent as
            // HANDLER_REQUEST_DATA_ERROR with no obj, which shows the generic data-error dialog.
            boolean parseSuccess = false;
            try {
                LogUtils.logInfo("ykfx_", "YKBasePage receive ");
                JSONObject rootData = new JSONObject(strData);
                if (rootData != null) {
                    String errorCode = rootData.optString("error_code");
                    JSONObject obj_exdata = rootData.optJSONObject("ex_data");
                    // Example: error_code "1" sends ex_data as HANDLER_REQUEST_DATA_CAL. A missing
                    // error_code reads as "" and takes the failure branch, and if error_msg is
                    // also missing, the handler only logs.
                    if ("0".equals(errorCode)) {
                        msg.obj = obj_exdata;
                        msg.what = HANDLER_REQUEST_SUCCESS;
                        parseSuccess = true;
                    } else if ("1".equals(errorCode)) {
                        msg.obj = obj_exdata;
                        msg.what = HANDLER_REQUEST_DATA_CAL;
                        parseSuccess = true;
                    } else {
                        String msg_rst = rootData.optString("error_msg");
                        msg.obj = msg_rst;
                        msg.what = HANDLER_REQUEST_FAIL;
                        parseSuccess = true;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (!parseSuccess) {
                msg.what = HANDLER_REQUEST_DATA_ERROR;
            }
            uiHandler.sendMessage(msg);
        } else if (dataMessage instanceof StuffTextStruct) {
            // A text struct is treated as a failure, and its content becomes the dialog message.
            StuffTextStruct errorResponse = (StuffTextStruct) dataMessage;
            String message = errorResponse.getContent();

            Message msg = new Message();
            msg.what = HANDLER_REQUEST_FAIL;
            msg.obj = message;
            uiHandler.sendMessage(msg);
        }

    }

    public boolean isDataNeedUnPress() {
        return false;
    }

    /**
     * Gets the Unpressor singleton lazily, asks it for the decompressed size and allocates exactly
     * that buffer before decompressing. Returns null for null input.
     */
    private String unpressData(byte[] data) {
        String strData = null;
        if (data != null) {
            if (unpressor == null) {
                unpressor = Unpressor.getInstance();
            }
            int length = data.length;
            int unpressLength = unpressor.getUnpressedLength(data, 0, length);
            byte[] unpressed = new byte[unpressLength];
            unpressor.unpress(data, 0, unpressed, 0, length);
            strData = new String(unpressed);
        }
        return strData;
    }

    /**
     * HANDLER_REQUEST_DATA_CAL shows a 2000 ms toast and still passes the partial data to
     * parseDataCalExData. A failure message that is not a non-empty string is only logged, with no
     * dialog.
     */
    class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            String fail_msg = "";
            switch (msg.what) {
            case HANDLER_REQUEST_DATA_CAL:// 数据计算中
                ToastWindow.makeToast(getContext(),
                        getResources().getString(R.string.ykfx_loading_more_info),
                        2000, 4).showAndScheduleHide();
                if (msg.obj instanceof JSONObject) {
                    parseDataCalExData((JSONObject) msg.obj);
                } else {
                    LogUtils.logError("ykfx_", "YKBasePage exdata is not json");
                }
                break;
            case HANDLER_REQUEST_SUCCESS:
                if (msg.obj instanceof JSONObject) {
                    parseSuccessExData((JSONObject) msg.obj);
                } else {
                    LogUtils.logError("ykfx_", "YKBasePage exdata is not json");
                }
                break;
            case HANDLER_REQUEST_FAIL:
                if (msg.obj instanceof String && !TextUtils.isEmpty(((String) msg.obj))) {
                    fail_msg = (String) msg.obj;
                    showDialog(fail_msg);
                } else {
                    LogUtils.logError("ykfx_", "YKBasePage fail msg is null");
                }
                break;

            case HANDLER_REQUEST_DATA_ERROR:
                fail_msg = getResources()
                        .getString(R.string.dialog_ykfx_data_error);
                showDialog(fail_msg);
                break;
            }
        }
    }

    /**
     * Returns -1 when InstanceIdManager's queue is full, so callers must handle -1 as "no id".
     */
    public int getIntanceId() {
        int instanceId = -1;
        try {
            instanceId = InstanceIdManager.allocateInstanceId(this);
        } catch (QueueFullException e1) {
            e1.printStackTrace();
        }
        return instanceId;
    }

    /**
     * The argument becomes the dialog body; the single button dismisses the dialog through
     * DismissClickListener.
     */
    public void showDialog(String percentage) {
        String dialog_title = getResources().getString(
                R.string.ykfx_dialog_title);
        String btnMsg = getResources().getString(R.string.string_button_know);

        SafeDialog dialog = DialogFactory.createSingleButtonDialog(getContext(),
                dialog_title, percentage, btnMsg);
        dialog.findViewById(R.id.btn_left).setOnClickListener(
                new DismissClickListener(this, dialog));
        dialog.show();
    }

    protected boolean isSellingOrClearing(String type) {
        // Null gives false; any type text containing either phrase anywhere matches.
        return type != null && (type.contains("卖出") || type.contains("清仓"));
    }

    protected boolean isSecondType(int type) {
        return type == 2;
    }

    protected boolean isFirstType(int type) {
        return type == 1;
    }

    protected void showLoading(String message) {
        // An empty message leaves the loading view in its current state.
        if (loadingView != null && !TextUtils.isEmpty(message)) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.showLoadingTipView(message);
        }
    }

    protected void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
            loadingView.hideLoadingTipView();
        }
    }

    /**
     * 解析特定页面数据
     *
     * @param obj_exdata
     */
    public void parseSuccessExData(JSONObject obj_exdata) {

    }

    /**
     * 解析 数据计算中的数据
     *
     * @param obj_exdata
     */
    public void parseDataCalExData(JSONObject obj_exdata) {

    }

    /**
     * Null until the first unpressData call; it holds the singleton after that.
     */
    private Unpressor unpressor;
}
