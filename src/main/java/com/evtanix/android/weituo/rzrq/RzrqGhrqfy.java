/*
 * Shows two amounts and their total, copies the total into an editable input, and asks for
 * confirmation in a dialog before submitting. request asks the middleware for data, or redirects
 * to login when no session exists. receive turns each reply into handler messages, so table
 * replies update the views on the handler's thread and text replies open a message dialog. Every
 * table reply first triggers a reload of the record list, then goes to showTableResult or
 * showTotals depending on its caption. The confirm tap builds its dialog from the current view
 * texts, and outside code reaches the input and the stored response text through static accessors.
 */
package com.evtanix.android.weituo.rzrq;

import com.evtanix.plat.android.R;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.DragableListViewItemExt;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.Component;
import com.evtanix.middleware.data.StuffBaseStruct;
import unnamed.DialogFactory;
import unnamed.GhrqfyCancelClickListener;
import unnamed.GhrqfyMsgDismissClickListener;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import unnamed.InputSubmitClickListener;
import unnamed.InstanceIdManager;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.AppEntryHolder;
import unnamed.ShowMsgDialogTask;
import unnamed.RzrqGhrqfyLoginToastTask;
import unnamed.ToastWindow;

/**
 * Works as both a component and a network client; an instance id from InstanceIdManager tags its
 * requests and is released in onRemove.
 */
public class RzrqGhrqfy extends LinearLayout implements View.OnClickListener, Component,
        ComponentContainer,NetWorkClinet {

    public RzrqGhrqfy(Context context) {
        super(context);
    }

    public RzrqGhrqfy(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private TextView firstAmountText;
    private TextView secondAmountText;
    private TextView totalText;
    private EditText amountInput;
    private Button confirmButton;
    private RzrqWeituoRecord recordList;
    /**
     * First row of each amountFieldIds column, in that order, from the last table reply that
     * showTableResult handled.
     */
    private String[] values;
    /**
     * Content of the last text reply, read back through getResponseText; it starts empty.
     */
    private String responseText = "";
    /**
     * Table header of the last reply; when it is null or empty, showTableResult leaves the view
     * texts unchanged.
     */
    private String[] headers;
    private GhrqfyHandler handler;
    /**
     * Field ids read by showTableResult: the first two are summed into the available total, and
     * the third is compared against that total.
     */
    private int[] amountFieldIds = { 3703, 3699, 2116 };
    /**
     * Replaced by buildDialogView on each confirm tap.
     */
    private View dialogView;

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Views are bound before the theme is applied, because applyTheme uses the fields that
        // bindViews sets.
        bindViews();
        applyTheme();
    }

    private void applyTheme() {
        setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.list_item_background));
        int textColor = ThemeManager.getColor(getContext(), R.color.navi_text_disabled_bg);
        int dividerColor = ThemeManager.getColor(getContext(), R.color.weituo_first_divide_color);

        firstAmountText.setTextColor(textColor);
        secondAmountText.setTextColor(textColor);
        totalText.setTextColor(textColor);

        LinearLayout headLayout = (LinearLayout) findViewById(R.id.head_layout);
        headLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                R.drawable.list_item_background));
        LinearLayout tableRecordHeadLayout = (LinearLayout) findViewById(R.id.record_title_view);
        tableRecordHeadLayout.setBackgroundColor(
                ThemeManager.getColor(getContext(), R.color.window_background));

        ((ImageView) findViewById(R.id.head_line1)).setBackgroundColor(dividerColor);
        ((ImageView) findViewById(R.id.head_line3)).setBackgroundColor(dividerColor);
        ((ImageView) findViewById(R.id.head_line5)).setBackgroundColor(dividerColor);
        ((ImageView) findViewById(R.id.bottom_layout_line)).setBackgroundColor(dividerColor);
        ((TextView) findViewById(R.id.head_tv1)).setTextColor(textColor);
        ((TextView) findViewById(R.id.head_tv2)).setTextColor(textColor);
        ((TextView) findViewById(R.id.head_tv3)).setTextColor(textColor);
        ((TextView) findViewById(R.id.head_tv4)).setTextColor(textColor);
        ((TextView) findViewById(R.id.head_tv4_input)).setTextColor(textColor);

        ((DragableListViewItemExt) findViewById(R.id.record_column_view))
                .setBackgroundColor(
                        ThemeManager.getColor(getContext(), R.color.window_background));
        ColumnDragableListView listView = (ColumnDragableListView) findViewById(R.id.column_dragable_listview);
        // The list may be absent from the layout, so its divider is set only when it is found.
        if (listView != null) {
            listView.setDivider(new ColorDrawable(dividerColor));
            listView.setDividerHeight(1);
        }

        confirmButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                R.drawable.weituo_btn));
        // The record list applies its own theme after the page's views are styled.
        recordList.applyTheme();
    }

    private void bindViews() {
        // The handler is created during inflation, so its messages run on the thread that inflated
        // the view.
        handler = new GhrqfyHandler();

        amountInput = (EditText) findViewById(R.id.head_content_pt);

        confirmButton = (Button) findViewById(R.id.ghrqfy_confirm_btn);
        confirmButton.setOnClickListener(this);

        firstAmountText = (TextView) findViewById(R.id.first_amount);
        secondAmountText = (TextView) findViewById(R.id.second_amount);
        totalText = (TextView) findViewById(R.id.total_amount);

        recordList = (RzrqWeituoRecord) findViewById(R.id.rzrq_ghrqfy_record);
        // The record list is told it is inside this page and shows detail rows.
        recordList.setInGHRQFYPage(true);
        recordList.setIsMx(true);
    }

    class GhrqfyHandler extends Handler {

        private GhrqfyHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            // Codes 1, 3 and 6 show toasts, 2 and 8 update the amounts from a table, and 4 reloads
            // the record list; any other code is ignored.
            switch (msg.what) {
            case 1:
                ToastWindow.makeToast(getContext(), getContext().getResources().getString(R.string.rzrq_root_msg),
                        4000, 1).show();
                break;
            case 2:
                StuffTableStruct stuffTable = (StuffTableStruct) msg.obj;
                showTableResult(stuffTable);
                break;
            case 3:
                ToastWindow.makeToast(getContext(), getContext().getResources().getString(R.string.rzrq_getdata_msg),
                        4000, 3).show();
                break;
            case 4:
                // receive sends this message before each table message, so the record list reloads
                // on every table reply.
                recordList._request();
                break;
            case 6:
                ToastWindow.makeToast(getContext(), getContext().getResources().getString(R.string.rzrq_lssue_msg),
                        4000, 3).show();
                break;
            case 8:
                StuffTableStruct stuffTable8 = (StuffTableStruct) msg.obj;
                showTotals(stuffTable8);
                break;
            default:
            }
        }
    }

    @Override
    public void onPageFinishInflate() {

    }

    @Override
    public void onForeground() {
    }

    public int OnNotifyProcess(String arg0) {
        return 0;
    }

    @Override
    public void onBackground() {

    }

    @Override
    public void onRemove() {
        // Releases the instance id that getInstanceId allocated for this component.
        InstanceIdManager.releaseInstanceId(this);
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button is handled; the total shown must be non-zero before the dialog
        // opens.
        if (v==confirmButton) {
            double total;
            try {
                // DecimalFormat parses the leading number of the total text, so "150.000" gives
                // 150.0; text it cannot parse counts as 0.
                total = new DecimalFormat("0.000").parse(totalText.getText().toString()).doubleValue();
            } catch (ParseException e) {
                total = 0;
            }
            // A zero total shows a toast and returns without opening a dialog.
            if (total == 0) {
                ToastWindow.makeToast(getContext(), getContext().getResources().getString(R.string.canot_argin_msg),
                        4000, 1).show();
                return;
            }
            // The dialog view is inflated again on each tap, so it shows the texts current at that
            // moment.
            buildDialogView();
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setView(dialogView);
            final AlertDialog dialog = builder.create();
            Button btQueRen = (Button) dialogView.findViewById(R.id.btn_ok);
            // InputSubmitClickListener gets the dialog, so the dialog can be closed on submit.
            btQueRen.setOnClickListener(new InputSubmitClickListener(this, dialog));
            Button btQuxiao = (Button) dialogView.findViewById(R.id.bt_quxiao);
            btQuxiao.setOnClickListener(new GhrqfyCancelClickListener(this, dialog));
            dialog.show();
        }
    }

    /**
     * Copies both amounts, the total and whatever is typed in the input into a new confirm-dialog
     * view.
     */
    private void buildDialogView() {
        dialogView = LayoutInflater.from(getContext())
                .inflate(R.layout.weituo_rzrqghrqfy_confirm_dialog, null);
        ((TextView) dialogView.findViewById(R.id.first_amount)).setText(firstAmountText.getText());
        ((TextView) dialogView.findViewById(R.id.second_amount)).setText(secondAmountText.getText());
        ((TextView) dialogView.findViewById(R.id.total_amount)).setText(totalText.getText());
        ((TextView) dialogView.findViewById(R.id.return_amount)).setText(amountInput.getText());
    }

    @Override
    public void parseRuntimeParam(EQParam arg0) {
        // Only params of value type 0 are forwarded, as message 5 holding the value.
        if (arg0 != null && arg0.getValueType() == 0) {
            Message msg = new Message();
            msg.what = 5;
            msg.obj = arg0.getValue();
            handler.sendMessage(msg);
        }
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct tilePageViewConfig = new TitleBarStruct();
        // The title is the only part set in the title struct.
        tilePageViewConfig.setTitle(getContext().getString(R.string.rzrq_ghrqfy_title));
        return tilePageViewConfig;
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    @Override
    public boolean onMenuItemSelected(MenuItem arg0) {
        return false;
    }

    private void showTotals(StuffTableStruct stuff) {
        headers = stuff.getTableHead();
        // Column 3644 fills the first amount and column 3642 the second; when a column is missing,
        // its text is left unchanged.
        String[] firstAmounts = stuff.getData(3644);
        if (firstAmounts != null) {
            firstAmountText.setText(firstAmounts[0]);
        }
        String[] secondAmounts = stuff.getData(3642);
        if (secondAmounts != null) {
            secondAmountText.setText(secondAmounts[0]);
        }
        // A missing or unparsable amount sets both values to 0, so "100.5" with a missing second
        // column gives "0.000", not "100.500".
        double firstDbAmount = 0;
        double secondDbAmount = 0;
        try {
            firstDbAmount = Double.parseDouble(firstAmounts[0]);
            secondDbAmount = Double.parseDouble(secondAmounts[0]);
        } catch (Exception e) {
            firstDbAmount = 0;
            secondDbAmount = 0;
        }
        // With "100.5" and "20" the sum 120.5 shows as "120.500" in both the total and the input.
        double sum = firstDbAmount + secondDbAmount;

        DecimalFormat df = new DecimalFormat("0.000");
        totalText.setText(df.format(sum));

        amountInput.setText(df.format(sum));
    }

    private void showTableResult(StuffTableStruct stuff) {

        headers = stuff.getTableHead();
        List<String> listData = new ArrayList<String>();
        // The first row of every column is appended in order. If any column is missing, the toast is
        // queued and nothing is shown.
        for (int i = 0; i < amountFieldIds.length; i++) {
            String[] data = stuff.getData(amountFieldIds[i]);
            if (data == null) {
                handler.sendEmptyMessage(3);
                return;
            }
            listData.add(data[0]);
        }
        // A zero-length typed array makes toArray return a new String array holding the three
        // values.
        values = new String[0];
        values = listData.toArray(values);

        // The first two values make up the available total, and the third is the returnable limit.
        double firstValue = Double.parseDouble(values[0]);
        double secondValue = Double.parseDouble(values[1]);
        double totalAvailable = firstValue + secondValue;
        double totalReturnable = Double.parseDouble(values[2]);

        DecimalFormat df = new DecimalFormat("0.000");
        // The texts are written only when the reply has a non-empty table header.
        if (headers != null && headers.length != 0) {
            firstAmountText.setText(values[0]);
            secondAmountText.setText(values[1]);
            totalText.setText(df.format(totalAvailable));
            amountInput.setText(df.format(totalAvailable));
        }
        // With "100", "50" and "120" the available total of 150 exceeds 120, so the button stops
        // being clickable and the input shows the reject text. A total of 0 always leaves the
        // button clickable.
        if (totalAvailable != 0 && totalAvailable > totalReturnable) {
            confirmButton.setClickable(false);
            amountInput.setText(R.string.reject_message);
            ToastWindow.makeToast(getContext(),
                    getContext().getResources().getString(R.string.reject_message),
                    4000, 1).show();
        } else {
            confirmButton.setClickable(true);
        }
    }

    @Override
    public void receive(StuffBaseStruct arg0) {
        if (arg0 != null) {
            // Table replies become handler messages; a caption containing the fixed marker text
            // selects code 8 instead of 2.
            if (arg0 instanceof StuffTableStruct) {
                StuffTableStruct stuffTableStruct = (StuffTableStruct) arg0;
                Message m = new Message();
                m.what = 2;
                if (stuffTableStruct.getCaption().contains("合约流水")) {
                    m.what = 8;
                }
                m.obj = stuffTableStruct;
                // The reload message is queued before the table message, so the record list
                // refresh runs first.
                handler.sendEmptyMessage(4);
                handler.sendMessage(m);
            }
            else if (arg0 instanceof StuffTextStruct) {
                StuffTextStruct errorResponse = (StuffTextStruct) arg0;
                // The text is stored before the task is posted, so the task can read it through
                // getResponseText.
                responseText = errorResponse.getContent();
                post(new ShowMsgDialogTask(this));
                // Reply id 3006 also sends a new request after the message is shown.
                if (errorResponse.getId() == 3006) {
                    request();
                }
            }
        }
    }

    public void showMsgDialog(int code, String message) {
        // The single button uses the cancel label; a null message is shown as empty text.
        String strTitle = getResources().getString(R.string.button_cancel);

        StringBuilder errorMsg = new StringBuilder();
        if (message == null)
            message = "";
        errorMsg.append(message);

        Dialog alert = DialogFactory.createSingleButtonDialog(getContext(), getResources().getString(R.string.alert_dialog_message), errorMsg.toString(),
                strTitle);
        Button btOk = (Button) alert.findViewById(R.id.btn_left);
        btOk.setOnClickListener(new GhrqfyMsgDismissClickListener(this,alert));
        alert.show();

    }

    @Override
    public void request() {
        // Without a login session the page redirects to login; with one it requests frame 2604,
        // page 2018.
        if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()) {
            requestTradeRefresh();
        }
        else {
            int requestFrame = 2604;
            int requestStuffid = 2018;
            // A new instance id is allocated for each request.
            int instanceId = getInstanceId();
            MiddlewareProxy.request(requestFrame, requestStuffid, instanceId, null);
        }
    }

    private int getInstanceId() {
        // Returns -1 when the id queue is full, and request still sends with that value.
        int instanceId = -1;
        try {
            instanceId = InstanceIdManager.allocateInstanceId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instanceId;
    }

    private void requestTradeRefresh() {
        // Posts the login toast task, then opens frame 2602 without forcing the UI thread.
        post(new RzrqGhrqfyLoginToastTask(this));
        EQGotoFrameAction request = new EQGotoFrameAction(0, 2602);
        request.setRuningInUIThread(false);
        MiddlewareProxy.executorAction(request);
    }

    public static String getResponseText(RzrqGhrqfy ghrqfy) {
        return ghrqfy.responseText;
    }

    /**
     * Gives outside code access to the amount input, for example to read the typed amount.
     */
    public static EditText getAmountInput(RzrqGhrqfy ghrqfy) {
        return ghrqfy.amountInput;
    }

    /**
     * Allocates a new instance id on each call rather than returning a stored one.
     */
    public static int fetchInstanceId(RzrqGhrqfy ghrqfy) {
        return ghrqfy.getInstanceId();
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

}
