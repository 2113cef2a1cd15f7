/*
 * Builds a fund custody-transfer request from a six-character fund code, a counterpart seat number
 * and a share amount. The code can be typed in or picked from a drop-down of held funds that
 * request() loads; a JJZTGPasswordWatcher is attached to the code field, and name and
 * available-share replies reach receive() as control data. receive() also keeps the holdings list
 * and routes text replies to showResult, which picks a dialog by reply id. Outside listener
 * classes reach the code field, error text, lookup flag, RequestHelper and DataManager through the
 * static accessors.
 */
package com.evtanix.android.weituo.kfsjj;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.DialogFactory;
import unnamed.JJZTGCancelClickListener;
import unnamed.JJZTGConfirmDialogRunnable;
import unnamed.JJZTGDialogCloseClickListener;
import unnamed.JJZTGDialogDismissClickListener;
import unnamed.JJZTGDialogRequestClickListener;
import unnamed.JJZTGDismissClickListener;
import unnamed.JJZTGDismissListener;
import unnamed.JJZTGPasswordWatcher;
import unnamed.JJZTGRequestClickListener;

/**
 * 基金转托管：输入或从持仓中选基金代码，填对方席位号和份额后提交
 *
 * 框架3628：持仓列表22011（代码2606、名称2607），代码查询2024（36676带代码，回名称2103、可用份额36677），
 * 提交21798（回3016时确认不带内容再发，回1000时带reqtype=262144再发）。
 */
public class JJZTG extends LinearLayout implements Component, NetWorkClinet, View.OnClickListener {

    private static final int FRAME_ID = 3628;
    private static final int PAGE_HOLDINGS = 22011;
    private static final int PAGE_SUBMIT = 21798;
    private static final int RET_CONFIRM = 3016;
    private static final int RET_SECOND_CONFIRM = 1000;
    private static final int RET_SUCCESS = 3004;

    /**
     * Holds the fund code: submit sends its text as the code, and picking a holding writes the
     * code here.
     */
    private EditText passwordEdit;
    private TextView nameView;
    private TextView availableView;
    private TextView errorText;
    private EditText seatEdit;
    private EditText amountEdit;
    private View pickerView;

    /**
     * 代码输满6位时只查一次，改动后重新允许
     */
    private boolean requestReady = true;
    private final RequestHelper requestHelper = new RequestHelper();
    private DataManager dataManager;
    /**
     * Rows {code, name} from the last holdings reply, replaced as a whole on the UI thread.
     */
    private List<String[]> holdings = new ArrayList<String[]>();
    private PopupWindow popupWindow;
    private int instanceId = -1;

    /**
     * 代码查询前清掉上一次的查询结果
     */
    public class RequestHelper {
        public void reset() {
            // Clears name, available shares and error text together. receive only overwrites name
            // and shares when the reply has them, so without this reset the old values would stay
            // on screen.
            nameView.setText("");
            availableView.setText("");
            errorText.setText("");
        }
    }

    /**
     * 持仓弹框里的数据，弹框关闭时清掉
     */
    public static class DataManager {
        private final List<String[]> items;

        DataManager(List<String[]> holdings) {
            // Copies the list, so swapping in new holdings and clearing this manager do not affect
            // each other.
            items = new ArrayList<String[]>(holdings);
        }

        public String[] getItem(int position) {
            return items.get(position);
        }

        public List<String> getNames() {
            List<String> names = new ArrayList<String>();
            for (String[] item : items) {
                // Each popup line is the code and name joined by a space, with positions matching
                // getItem.
                names.add(item[0] + " " + item[1]);
            }
            return names;
        }

        public void clearData() {
            items.clear();
        }
    }

    // 供外部监听类访问
    public static EditText getPasswordEdit(JJZTG owner) {
        return owner.passwordEdit;
    }

    public static TextView getErrorText(JJZTG owner) {
        return owner.errorText;
    }

    public static boolean isRequestReady(JJZTG owner) {
        return owner.requestReady;
    }

    public static void setRequestReady(JJZTG owner, boolean ready) {
        owner.requestReady = ready;
    }

    public static RequestHelper getRequestHelper(JJZTG owner) {
        return owner.requestHelper;
    }

    public static DataManager getDataManager(JJZTG owner) {
        return owner.dataManager;
    }

    public static void setDataManager(JJZTG owner, DataManager manager) {
        owner.dataManager = manager;
    }

    public JJZTG(Context context) {
        super(context);
    }

    public JJZTG(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        passwordEdit = (EditText) findViewById(R.id.found_code_et);
        nameView = (TextView) findViewById(R.id.found_name_tv);
        availableView = (TextView) findViewById(R.id.can_use_amount);
        errorText = (TextView) findViewById(R.id.amount_error_text);
        seatEdit = (EditText) findViewById(R.id.duifangxiwei_et);
        amountEdit = (EditText) findViewById(R.id.amount_edit);
        pickerView = findViewById(R.id.code_picker);
        passwordEdit.addTextChangedListener(new JJZTGPasswordWatcher(this));
        pickerView.setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        applyTheme();
    }

    private void applyTheme() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        int textColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        int hintColor = ThemeManager.getColor(getContext(), R.color.text_light_color);
        passwordEdit.setTextColor(textColor);
        passwordEdit.setHintTextColor(hintColor);
        seatEdit.setTextColor(textColor);
        seatEdit.setHintTextColor(hintColor);
        amountEdit.setTextColor(textColor);
        amountEdit.setHintTextColor(hintColor);
        nameView.setTextColor(textColor);
        availableView.setTextColor(textColor);
        errorText.setTextColor(ThemeManager.getColor(getContext(), R.color.text_red));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.code_picker) {
            showHoldingsPopup();
        } else if (id == R.id.btn_submit) {
            submit();
        }
    }

    private void submit() {
        String code = passwordEdit.getText().toString();
        String seat = seatEdit.getText().toString().trim();
        String amount = amountEdit.getText().toString().trim();
        // The code is checked untrimmed for exactly six characters, while seat and amount are
        // trimmed and only checked for being non-empty. Only the first failing check shows a
        // message.
        if (code.length() != 6) {
            showMessage("请输入基金代码");
        } else if (TextUtils.isEmpty(seat)) {
            showMessage("请输入对方席位号");
        } else if (TextUtils.isEmpty(amount)) {
            showMessage("请输入转托管份额");
        } else {
            // The trimmed seat and amount are what gets sent, so surrounding spaces never reach
            // the body.
            String body = "ctrlcount=3\nctrlid_0=36676\nctrlvalue_0=" + code
                    + "\nctrlid_1=36685\nctrlvalue_1=" + seat
                    + "\nctrlid_2=36621\nctrlvalue_2=" + amount;
            MiddlewareProxy.request(FRAME_ID, PAGE_SUBMIT, getInstanceId(), body);
        }
    }

    private void showMessage(String message) {
        new AlertDialog.Builder(getContext()).setTitle("提示").setMessage(message)
                .setPositiveButton("确定", new JJZTGDialogDismissClickListener(this)).show();
    }

    /**
     * 持仓弹框，选中一只即填入代码
     */
    private void showHoldingsPopup() {
        // With no holdings loaded, a one-button notice is shown and no DataManager is made.
        if (holdings.isEmpty()) {
            Dialog dialog = DialogFactory.createSingleButtonDialog(getContext(), "提示", "没有可转托管的基金", "确定");
            ((Button) dialog.findViewById(R.id.btn_left)).setOnClickListener(new JJZTGDismissClickListener(this, dialog));
            dialog.show();
            return;
        }
        // A fresh DataManager per popup takes a snapshot of the current holdings, so a reply
        // arriving while the popup is open does not shift positions under it.
        dataManager = new DataManager(holdings);
        ListView listView = new ListView(getContext());
        listView.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        listView.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1,
                dataManager.getNames()));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // dataManager can be replaced through setDataManager, so it is checked before
                // reading. The chosen code goes into the code field, where the attached text
                // watcher sees it like typed input.
                if (dataManager != null) {
                    passwordEdit.setText(dataManager.getItem(position)[0]);
                }
                popupWindow.dismiss();
            }
        });
        // Before layout getWidth() is 0, so the popup falls back to MATCH_PARENT; it is created
        // focusable.
        popupWindow = new PopupWindow(listView, getWidth() > 0 ? getWidth() : ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOnDismissListener(new JJZTGDismissListener(this));
        popupWindow.showAsDropDown(pickerView);
    }

    private void showResult(int code, String title, String content) {
        // 3016 goes to a posted confirm runnable, 1000 to a two-button dialog whose listeners
        // decide the next step, and every other id to a one-button dialog. There only 3004 gets
        // the request listener on OK, and null content shows as empty.
        if (code == RET_CONFIRM) {
            post(new JJZTGConfirmDialogRunnable(this, title, content));
        } else if (code == RET_SECOND_CONFIRM) {
            new AlertDialog.Builder(getContext()).setTitle(title).setMessage(content)
                    .setPositiveButton("确定", new JJZTGDialogRequestClickListener(this))
                    .setNegativeButton("取消", new JJZTGDialogCloseClickListener(this)).show();
        } else {
            Dialog dialog = DialogFactory.createSingleButtonDialog(getContext(), title, content == null ? "" : content, "确定");
            Button ok = (Button) dialog.findViewById(R.id.btn_left);
            if (code == RET_SUCCESS) {
                ok.setOnClickListener(new JJZTGRequestClickListener(this, dialog));
            } else {
                ok.setOnClickListener(new JJZTGCancelClickListener(this, dialog));
            }
            dialog.show();
        }
    }

    @Override
    public void request() {
        MiddlewareProxy.addRequestToBuffer(FRAME_ID, PAGE_HOLDINGS, getInstanceId(), "");
    }

    @Override
    public void receive(StuffBaseStruct data) {
        if (data instanceof StuffTableStruct) {
            StuffTableStruct table = (StuffTableStruct) data;
            String[] codes = table.getData(2606);
            String[] names = table.getData(2607);
            final List<String[]> list = new ArrayList<String[]>();
            // Stops at the shorter of the code column and getRow(), and a missing name becomes an
            // empty string.
            for (int i = 0; codes != null && i < codes.length && i < table.getRow(); i++) {
                list.add(new String[] { codes[i], names != null && i < names.length ? names[i] : "" });
            }
            post(new Runnable() {
                @Override
                public void run() {
                    holdings = list;
                }
            });
        } else if (data instanceof StuffCtrlStruct) {
            final StuffCtrlStruct ctrl = (StuffCtrlStruct) data;
            // Read on the UI thread. An empty name or share count leaves the current text, so
            // earlier values stay unless RequestHelper.reset cleared them.
            post(new Runnable() {
                @Override
                public void run() {
                    String name = ctrl.getCtrlContent(2103);
                    if (!TextUtils.isEmpty(name)) {
                        nameView.setText(name.trim());
                    }
                    String available = ctrl.getCtrlContent(36677);
                    if (!TextUtils.isEmpty(available)) {
                        availableView.setText(available.trim());
                    }
                }
            });
        } else if (data instanceof StuffTextStruct) {
            final StuffTextStruct text = (StuffTextStruct) data;
            // Dialogs are built inside the posted runnable, so showResult creates its views on the
            // UI thread.
            post(new Runnable() {
                @Override
                public void run() {
                    showResult(text.getId(), text.getCaption(), text.getContent());
                }
            });
        }
    }

    public int getInstanceId() {
        // Fetched lazily and cached. After a QueueFullException the id stays -1, and the next call
        // retries.
        if (instanceId == -1) {
            try {
                instanceId = QueueManagement.getId(this);
            } catch (QueueFullException e) {
                e.printStackTrace();
            }
        }
        return instanceId;
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void onForeground() {
        // Reloads the holdings each time the page returns to the foreground.
        request();
    }

    @Override
    public void onBackground() {
        // A popup still showing is closed when the page goes to the background.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onRemove() {
        QueueManagement.remove(this);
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
    public int OnNotifyProcess(String notice) {
        return 0;
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
    }
}
