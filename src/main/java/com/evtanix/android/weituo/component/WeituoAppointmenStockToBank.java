/*
 * Pre-appointment securities-to-bank form. frameId, set by parseRuntimeParam, picks which frame
 * and page the fetch and the submit use. request creates a RequestClient once and asks it to
 * fetch. The client posts a frame-specific task on the page's handler and hands replies back to
 * receive. receive turns every reply into a Message for the same main-looper handler. Control
 * replies are stored in currentData, then a refresh task is posted; text replies go to
 * handleServerMessage. Submitting needs a bank list and a non-empty amount. A confirmation dialog
 * then leads to confirmAppointment, which sends the four control values.
 */
package com.evtanix.android.weituo.component;

import com.evtanix.plat.android.R;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;

import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import unnamed.AgreementCheckListener;
import unnamed.AppointmentRefreshTask;
import unnamed.AppointmentRequest2621Task;
import unnamed.AppointmentRequest2645Task;
import unnamed.AppointmentRequest2648Task;
import unnamed.AppointmentCloseDialogListener;
import unnamed.AppointmentConfirmDialogListener;
import unnamed.AppointmentConfirmRequestListener;
import unnamed.StockToBankConfirmCancelListener;
import unnamed.DialogFactory;
import unnamed.InstanceIdManager;
import unnamed.ShowDialogClickListener;
import unnamed.AppointStockToBankSpinnerDismissListener;

/**
 * 预约证券转银行页面。银行列表与可转金额由请求客户端的控件应答给出，同意协议后才能提交，
 * 提交前再确认一次。帧号 2621 为普通账户，2645、2648 的请求由各自的任务发出。
 */
public class WeituoAppointmenStockToBank extends WeiTuoActionbarFrame implements View.OnClickListener,
        NetWorkClinet, HexinSpinnerExpandViewWeiTuo.IHexinSpinnerOnItemClickLister {

    /** 116 转账银行，96 银行密码，97 资金密码，98 转账金额，104 可转金额提示，与证券转银行页相同 */
    private static final int[] ctrls = {116, 96, 97, 98, 104};

    /**
     * The fields below are shared between the handler, the click paths and the static accessors.
     */
    private TextView selectedText;
    private View spinnerLayout;
    private EditText amountEdit;
    private EditText bankPwdEdit;
    private EditText dealPwdEdit;
    private TextView messageText;
    private CheckBox agreeCheck;
    private TextView agreementText;
    private Button submitButton;
    private PopupWindow pop;
    private HexinSpinnerExpandViewWeiTuo spinnerView;
    /**
     * Bank names split from control 116. It is null until a reply carries a non-empty list.
     */
    private String[] spinner;
    /**
     * -1 until a bank list arrives. onClick ignores every click while it is negative.
     */
    private int selectedIndex = -1;
    private int instanceId = -1;
    /**
     * Defaults to 2621. Any value other than 2645 or 2648 is treated as 2621 by both RequestClient
     * and confirmAppointment.
     */
    private int frameId = 2621;
    /**
     * The latest control reply, stored on the main thread before the refresh task is posted.
     */
    private StuffCtrlStruct currentData;
    private RequestClient requestClient;

    /** 1 服务器提示，2 控件应答，6 重新请求前清空输入 */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (msg.obj instanceof StuffTextStruct) {
                        handleServerMessage((StuffTextStruct) msg.obj);
                    }
                    break;
                case 2:
                    if (msg.obj instanceof StuffCtrlStruct) {
                        // currentData is stored before posting, so a posted task that reads it
                        // finds this reply.
                        currentData = (StuffCtrlStruct) msg.obj;
                        post(new AppointmentRefreshTask(WeituoAppointmenStockToBank.this));
                    }
                    break;
                case 6:
                    clearInputs();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 取银行列表与控件数据的客户端，用自己的实例号收应答，交给页面的 handler
     */
    public static class RequestClient implements NetWorkClinet {
        /**
         * Holds its own instance id, separate from the page's id. Page and client allocate and
         * release their ids independently.
         */
        public final WeituoAppointmenStockToBank bank;
        private int clientInstanceId = -1;

        public RequestClient(WeituoAppointmenStockToBank bank) {
            this.bank = bank;
        }

        /**
         * Returns the result of a new allocation each time it is called.
         */
        public static int getRequestText(RequestClient client) {
            return client.getInstanceId();
        }

        private int getInstanceId() {
            try {
                clientInstanceId = InstanceIdManager.allocateInstanceId(this);
            } catch (QueueFullException e) {
                e.printStackTrace();
            }
            return clientInstanceId;
        }

        @Override
        public void request() {
            // frameId is read when request runs. Example: 2648 picks the 2648 task; 2621 or any
            // other value picks the 2621 task.
            Runnable task;
            if (bank.frameId == 2645) {
                task = new AppointmentRequest2645Task(this);
            } else if (bank.frameId == 2648) {
                task = new AppointmentRequest2648Task(this);
            } else {
                task = new AppointmentRequest2621Task(this);
            }
            // Posting on the page's handler makes the request task run on the main thread.
            bank.handler.post(task);
        }

        @Override
        public void receive(StuffBaseStruct data) {
            // Replies to the client take the same path as replies to the page.
            bank.receive(data);
        }

        public void onRemove() {
            // Called from the page's onRemove.
            InstanceIdManager.releaseInstanceId(this);
        }
    }

    // 以下静态方法供外部回调类调用
    public static void refreshView(WeituoAppointmenStockToBank bank, StuffCtrlStruct data) {
        bank.applyControlData(data);
    }

    public static StuffCtrlStruct getCurrentData(WeituoAppointmenStockToBank bank) {
        return bank.currentData;
    }

    public static int getBankRequestText(WeituoAppointmenStockToBank bank) {
        // Allocates a new page instance id on every call.
        return bank.getInstanceid();
    }

    public static Handler getHandler(WeituoAppointmenStockToBank bank) {
        return bank.handler;
    }

    public static RequestClient getRequestClient(WeituoAppointmenStockToBank bank) {
        return bank.requestClient;
    }

    public static HexinSpinnerExpandViewWeiTuo getSpinnerView(WeituoAppointmenStockToBank bank) {
        return bank.spinnerView;
    }

    public static void setSpinnerView(WeituoAppointmenStockToBank bank, HexinSpinnerExpandViewWeiTuo view) {
        bank.spinnerView = view;
    }

    public WeituoAppointmenStockToBank(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeituoAppointmenStockToBank(Context context) {
        this(context, null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        spinnerLayout = findViewById(R.id.spinner_layout);
        spinnerLayout.setOnClickListener(this);
        selectedText = (TextView) findViewById(R.id.selected);
        amountEdit = (EditText) findViewById(R.id.amount);
        bankPwdEdit = (EditText) findViewById(R.id.weituo_bank_password);
        dealPwdEdit = (EditText) findViewById(R.id.weituo_deal_password);
        messageText = (TextView) findViewById(R.id.message);
        agreeCheck = (CheckBox) findViewById(R.id.agree_checkbox);
        agreementText = (TextView) findViewById(R.id.agreement_text);
        submitButton = (Button) findViewById(R.id.submit);
        submitButton.setOnClickListener(this);
        agreeCheck.setOnCheckedChangeListener(new AgreementCheckListener(this, agreeCheck, submitButton));
        agreementText.setOnClickListener(new ShowDialogClickListener(this,
                getResources().getDisplayMetrics().widthPixels));
        // Sets the starting state: submit is enabled when the agreement box is hidden or already
        // checked.
        submitButton.setEnabled(agreeCheck.getVisibility() != View.VISIBLE || agreeCheck.isChecked());
    }

    private void applyControlData(StuffCtrlStruct result) {
        if (result == null) {
            return;
        }
        // Unlike the transfer form, a flagged control is only skipped here. No view is hidden or
        // shown for 96, 97 or 98.
        for (int id : ctrls) {
            // 0x08000000 位表示该控件不用
            if ((result.getCtrlType(id) & 0x08000000) == 0x08000000) {
                continue;
            }
            String data = result.getCtrlContent(id);
            if (id == 116) {
                // Every non-empty list resets the choice to the first item. Example: "A\nB" gives
                // spinner {"A","B"}, selectedIndex 0 and the text "A".
                if (data != null && !"".equals(data)) {
                    String[] items = data.split("\n");
                    selectedIndex = 0;
                    selectedText.setText(items[0]);
                    spinner = items;
                }
            } else if (id == 104) {
                // Uses the same rule as the transfer form: only the text between the first two
                // newlines is shown. A hint that is missing or "null" leaves messageText
                // unchanged.
                String hint = WeiTuoStockToBankLayoutQs.lineAfterFirst(data);
                if (hint != null && !"".equals(hint) && !"null".equals(hint)) {
                    messageText.setText(hint);
                    messageText.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 3014 需要用户确认后重新请求；其余只提示
     */
    private void handleServerMessage(StuffTextStruct result) {
        // Replies with null or empty content are dropped. An empty caption falls back to
        // dialog_default_title.
        if (result == null || result.getContent() == null || "".equals(result.getContent())) {
            return;
        }
        String title = result.getCaption();
        if (title == null || "".equals(title)) {
            title = getResources().getString(R.string.dialog_default_title);
        }
        if (result.getId() == 3014) {
            // Message id 3014 gets a two-button dialog: the left button sends the request again
            // through a confirm listener, and the right button cancels. Any other id gets a
            // one-button message.
            Dialog dialog = DialogFactory.createTwoButtonDialog(getContext(), title, result.getContent(),
                    getResources().getString(R.string.button_cancel), getResources().getString(R.string.button_confirm));
            dialog.findViewById(R.id.btn_left).setOnClickListener(new AppointmentConfirmRequestListener(this, dialog));
            dialog.findViewById(R.id.btn_right).setOnClickListener(new StockToBankConfirmCancelListener(this, dialog));
            dialog.show();
        } else {
            Dialog dialog = DialogFactory.createMessageDialog(getContext(), result.getContent(),
                    getResources().getString(R.string.button_confirm));
            dialog.show();
        }
    }

    private void clearInputs() {
        amountEdit.setText("");
        bankPwdEdit.setText("");
        dealPwdEdit.setText("");
    }

    /**
     * 确认框里点确定：按证券转银行页的控件号提交
     */
    public void confirmAppointment() {
        // %1$s formats the int index as text. Example: index 1, passwords "p" and "q", amount "50"
        // give "ctrlvalue_0=1 … ctrlvalue_3=50\r\nreqctrl=6011".
        String content = String.format(
                "ctrlcount=4\r\nctrlid_0=116\r\nctrlvalue_0=%1$s\r\nctrlid_1=96\r\nctrlvalue_1=%2$s\r\nctrlid_2=97\r\nctrlvalue_2=%3$s\r\nctrlid_3=98\r\nctrlvalue_3=%4$s\r\nreqctrl=6011",
                selectedIndex, bankPwdEdit.getText().toString(), dealPwdEdit.getText().toString(),
                amountEdit.getText().toString());
        // 与请求客户端相同的帧与页：2645 用 22410，2648 用 22411，其余为 2621 的 1829
        if (frameId == 2645) {
            MiddlewareProxy.request(2645, 22410, getInstanceid(), content);
        } else if (frameId == 2648) {
            MiddlewareProxy.request(2648, 22411, getInstanceid(), content);
        } else {
            MiddlewareProxy.request(2621, 1829, getInstanceid(), content);
        }
    }

    private void showConfirm() {
        // show() comes before setContentView because AlertDialog only builds its window content
        // when shown. Setting the layout earlier would be replaced.
        AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
        dialog.show();
        dialog.getWindow().setContentView(R.layout.component_weituo_custom_dialog);
        ((TextView) dialog.getWindow().findViewById(R.id.dialog_title)).setText(
                selectedText.getText() + "\n" + amountEdit.getText());
        dialog.getWindow().findViewById(R.id.middle_btn).setVisibility(View.GONE);
        dialog.getWindow().findViewById(R.id.ok_btn).setOnClickListener(new AppointmentConfirmDialogListener(this, dialog));
        dialog.getWindow().findViewById(R.id.cancel_btn).setOnClickListener(new AppointmentCloseDialogListener(this, dialog));
    }

    @Override
    public void parseRuntimeParam(EQParam data) {
        // Only an Integer value changes frameId. Any other param leaves the current frame in
        // place.
        if (data != null && data.getValue() instanceof Integer) {
            frameId = (Integer) data.getValue();
        }
    }

    @Override
    public void onRemove() {
        // Releases the page's own id first. The client then releases its id and is dropped, so a
        // later request builds a new one.
        InstanceIdManager.releaseInstanceId(this);
        if (requestClient != null) {
            requestClient.onRemove();
            requestClient = null;
        }
    }

    @Override
    public void receive(StuffBaseStruct data) {
        // Replies other than control or text structs are dropped before any Message is sent.
        Message msg = new Message();
        if (data instanceof StuffCtrlStruct) {
            msg.what = 2;
        } else if (data instanceof StuffTextStruct) {
            msg.what = 1;
        } else {
            return;
        }
        msg.obj = data;
        handler.sendMessage(msg);
    }

    @Override
    public void request() {
        // The client is created once and reused for every later request until onRemove.
        if (requestClient == null) {
            requestClient = new RequestClient(this);
        }
        requestClient.request();
    }

    private int getInstanceid() {
        try {
            instanceId = InstanceIdManager.allocateInstanceId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instanceId;
    }

    @Override
    public void onClick(View view) {
        // 银行列表到达之前点击无效
        if (selectedIndex < 0 || spinner == null) {
            return;
        }
        if (view == spinnerLayout) {
            showSpinner();
        } else if (view == submitButton) {
            if ("".equals(amountEdit.getText().toString())) {
                DialogFactory.createMessageDialog(getContext(),
                        getResources().getString(R.string.weituo_bank_alert_enbdata),
                        getResources().getString(R.string.button_confirm)).show();
            } else {
                showConfirm();
            }
        }
    }

    private void showSpinner() {
        spinnerView = (HexinSpinnerExpandViewWeiTuo) LayoutInflater.from(getContext())
                .inflate(R.layout.hexin_spinner_expand_weituo, null);
        spinnerView.setAdapter(getContext(), spinner, 1, this);
        pop = new PopupWindow(spinnerLayout);
        // The popup matches the width of the selected-text view and sits below spinnerLayout,
        // offset by that view's left edge.
        pop.setWidth(selectedText.getWidth() + 2);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        pop.setContentView(spinnerView);
        pop.showAsDropDown(spinnerLayout, selectedText.getLeft(), -2);
        pop.setOnDismissListener(new AppointStockToBankSpinnerDismissListener(this));
    }

    @Override
    public void onHexinSpinnerItemClick(AdapterView<?> parent, LinearLayout itemLayout, int position, long id, int type) {
        // Choosing the current item again leaves the text alone. In both cases no request is sent
        // here; the choice is only used at submit.
        if (selectedIndex != position) {
            selectedIndex = position;
            selectedText.setText(spinner[position]);
        }
        pop.dismiss();
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        // Returns a default title struct, built new on each call.
        return new TitleBarStruct();
    }
}
