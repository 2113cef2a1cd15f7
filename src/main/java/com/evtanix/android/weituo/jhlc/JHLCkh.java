/*
 * Shows a checkbox list of wealth-management companies fetched from the server and, once at least
 * one is ticked, opens a scrolling form whose values are sent together with the ticked company
 * codes. request() asks for the list kind held in pageMode, and receive() swaps the new rows in on
 * the UI thread before posting the refresh and toast tasks. The static helpers give outside
 * listener classes access to the page's views and state. Form values live in the static FormData,
 * which every instance shares, so what was typed survives closing the dialog. Server text replies
 * are kept in alertTitle/alertMessage and handed to a posted alert task.
 */
package com.evtanix.android.weituo.jhlc;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;

import unnamed.CheckItemListener;
import unnamed.DialogShowListener;
import unnamed.RefreshListTask;
import unnamed.ShowAlertTask;
import unnamed.ShowNoMatchToastTask;
import unnamed.JhlcKhCheckInputToastTask;
import unnamed.JhlcKhFormSubmitClickListener;

/**
 * 理财开户：列出可开户（模式1）或已开户（模式2）的理财公司，勾选后填写开户资料提交
 *
 * 与开放式基金开户同一功能号2651：列表2046（36733=1未开户/2已开户，行为代码2606、名称2607），
 * 开户2045（36734为所选公司代码以"|"相连，其余为开户资料）。回3059~3063为开户结果，3062时按开户
 * 状态引导去风险测评。
 */
public class JHLCkh extends LinearLayout implements Component, NetWorkClinet, View.OnClickListener {

    private static final int FRAME_ID = 2651;
    private static final int PAGE_SUBMIT = 2045;
    private static final int PAGE_QUERY = 2046;

    private static final String[] CERT_TYPES = { "身份证", "护照", "军官证", "其他" };
    private static final String[] GENDERS = { "男", "女" };
    private static final String[] NATIONALITIES = { "中国", "其他" };
    private static final String[] EDUCATIONS = { "博士", "硕士", "本科", "大专", "中专及以下" };

    /**
     * 资料录入方式：1（可开户列表）需校验，其余直接提交
     */
    private static int entryType = 1;
    /**
     * Static, so one copy is shared by all instances of this page and outlives each dialog;
     * showFormDialog seeds every field from it and onInputConfirmed reads it back.
     */
    private static final FormData formData = new FormData();

    private ListView listView;
    private TextView tipView;
    private Button submitButton;
    private CompanyListAdapter adapter;

    /**
     * Rows are {code, name}, and checkStates has one entry per row, where 1 means ticked; receive
     * and clearData replace both together so their lengths stay equal.
     */
    private String[][] listData = new String[0][];
    private int[] checkStates = new int[0];
    /**
     * Index of the first ticked row as found by refreshSelection; setSelectedIndex lets listener
     * classes overwrite it.
     */
    private int selectedIndex = 0;
    /**
     * Set from outside through setHasData; refreshSelection unboxes it to choose the hint text, so
     * it must not be null when that runs.
     */
    private Boolean hasData = Boolean.FALSE;
    /**
     * 1：可开户公司；2：已开户公司
     */
    private int pageMode = 1;
    /**
     * 开户后风险测评：0开放式基金测评，1银行理财测评
     */
    private int openState = 0;
    private String alertTitle;
    private String alertMessage;
    /**
     * Stays -1 until getInstanceId obtains an id from QueueManagement.
     */
    private int instanceId = -1;

    private EditText nameInput;
    private EditText certNoInput;
    private Spinner certTypeSpinner;
    private EditText addressInput;
    private Spinner genderSpinner;
    private Spinner nationalitySpinner;
    private EditText postcodeInput;
    private EditText phoneInput;
    private EditText mobileInput;
    private EditText emailInput;
    private EditText occupationInput;
    private EditText employerInput;
    private EditText contactNameInput;
    private EditText contactPhoneInput;
    private Spinner educationSpinner;

    /**
     * 开户资料，录入框关闭后保留到下次打开
     */
    public static class FormData {
        public String name = "";
        public String certNo = "";
        public int certTypeIndex = 0;
        public String address = "";
        public int genderIndex = 0;
        public int nationalityIndex = 0;
        public String postcode = "";
        public String phone = "";
        public String mobile = "";
        public String email = "";
        public String occupation = "";
        public String employer = "";
        public String contactName = "";
        public String contactPhone = "";
        public int educationIndex = 0;

        public void reset() {
            name = "";
            certNo = "";
            certTypeIndex = 0;
            address = "";
            genderIndex = 0;
            nationalityIndex = 0;
            postcode = "";
            phone = "";
            mobile = "";
            email = "";
            occupation = "";
            employer = "";
            contactName = "";
            contactPhone = "";
            educationIndex = 0;
        }
    }

    /**
     * 公司列表：每行一个带公司名称的勾选框
     */
    public class CompanyListAdapter extends BaseAdapter {
        /**
         * Lets code that holds only the adapter reach the page; getView passes the adapter itself,
         * not the page, to CheckItemListener.
         */
        public final JHLCkh outer = JHLCkh.this;

        @Override
        public int getCount() {
            return listData.length;
        }

        @Override
        public Object getItem(int position) {
            return listData[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused only when it is already a CheckBox; otherwise a new box is
            // built.
            CheckBox box = convertView instanceof CheckBox ? (CheckBox) convertView : new CheckBox(getContext());
            // The old listener is removed before the state changes, so setting a recycled box's
            // checked state below does not fire a listener bound to another row's position.
            box.setOnCheckedChangeListener(null);
            box.setText(listData[position][0] + " " + listData[position][1]);
            box.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
            // Rows past the end of checkStates read as unticked, and only the value 1 shows as
            // ticked.
            box.setChecked(position < checkStates.length && checkStates[position] == 1);
            // Ticking is possible only in mode 1; in mode 2 the list is read-only.
            box.setEnabled(pageMode == 1);
            box.setOnCheckedChangeListener(new CheckItemListener(this, position));
            return box;
        }

        /**
         * Empties rows and states together and redraws, leaving the list blank until the next
         * receive.
         */
        public void clearData() {
            listData = new String[0][];
            checkStates = new int[0];
            notifyDataSetChanged();
        }
    }

    // 供外部监听类访问
    public static int getFrameId() {
        return FRAME_ID;
    }

    /**
     * Returns the list-query page id whatever owner is passed.
     */
    public static int getPageId(JHLCkh owner) {
        return PAGE_QUERY;
    }

    public static int getEntryType() {
        return entryType;
    }

    public static FormData getFormData() {
        return formData;
    }

    /**
     * One-control query body; for listType 2 the text ends in ctrlvalue_0=2. request() passes
     * pageMode here.
     */
    public static String buildRequestText(JHLCkh owner, int listType) {
        return "ctrlcount=1\nctrlid_0=36733\nctrlvalue_0=" + listType;
    }

    public static CompanyListAdapter getAdapter(JHLCkh owner) {
        return owner.adapter;
    }

    public static int[] getCheckStates(JHLCkh owner) {
        return owner.checkStates;
    }

    public static String[][] getListData(JHLCkh owner) {
        return owner.listData;
    }

    public static void setHasData(JHLCkh owner, Boolean hasData) {
        owner.hasData = hasData;
    }

    public static void setSelectedIndex(JHLCkh owner, int index) {
        owner.selectedIndex = index;
    }

    public static int getPageMode(JHLCkh owner) {
        return owner.pageMode;
    }

    public static int getOpenState(JHLCkh owner) {
        return owner.openState;
    }

    public static TextView getTipView(JHLCkh owner) {
        return owner.tipView;
    }

    public static String getAlertTitle(JHLCkh owner) {
        return owner.alertTitle;
    }

    public static String getAlertMessage(JHLCkh owner) {
        return owner.alertMessage;
    }

    /**
     * 按勾选状态刷新提示：选中数量，第一个选中的公司记为当前项
     */
    public static void refreshSelection(JHLCkh owner) {
        // Example: checkStates {0,1,1} makes selectedIndex 1 and count 2, so the tip reads
        // 已选择2家理财公司. With nothing ticked the tip depends on hasData and pageMode, and
        // selectedIndex keeps its old value.
        int count = 0;
        for (int i = 0; i < owner.checkStates.length; i++) {
            if (owner.checkStates[i] == 1) {
                if (count == 0) {
                    owner.selectedIndex = i;
                }
                count++;
            }
        }
        if (count > 0) {
            owner.tipView.setText("已选择" + count + "家理财公司");
        } else if (!owner.hasData) {
            owner.tipView.setText(owner.pageMode == 1 ? "没有可开户的理财公司" : "没有已开户的理财公司");
        } else {
            owner.tipView.setText(owner.pageMode == 1 ? "请勾选要开户的理财公司" : "已开户的理财公司");
        }
    }

    public static void updateSubmitButton(JHLCkh owner) {
        // The scan stops at the first 1, and an empty checkStates leaves the button disabled.
        boolean checked = false;
        for (int state : owner.checkStates) {
            if (state == 1) {
                checked = true;
                break;
            }
        }
        owner.submitButton.setEnabled(checked);
    }

    /**
     * 必填：姓名、证件号码、手机
     */
    public static boolean checkInput(JHLCkh owner) {
        // Reads the static formData, not the input views, so only values already stored there are
        // checked; fields made only of spaces count as empty because of trim. On failure the toast
        // is posted and false is returned.
        boolean ok = !TextUtils.isEmpty(formData.name.trim()) && !TextUtils.isEmpty(formData.certNo.trim())
                && !TextUtils.isEmpty(formData.mobile.trim());
        if (!ok) {
            owner.post(new JhlcKhCheckInputToastTask(owner));
        }
        return ok;
    }

    public static void prepareDismiss(JHLCkh owner) {
        // Clears focus held within this page's view tree.
        owner.clearFocus();
    }

    /**
     * 资料确认后提交开户
     */
    public static void onInputConfirmed(JHLCkh owner) {
        // Joins the codes of ticked rows with '|'; for example, rows A, B, C with B and C ticked
        // give "B|C". With nothing ticked it returns without sending.
        StringBuilder codes = new StringBuilder();
        for (int i = 0; i < owner.checkStates.length; i++) {
            if (owner.checkStates[i] == 1) {
                if (codes.length() > 0) {
                    codes.append('|');
                }
                codes.append(owner.listData[i][0]);
            }
        }
        if (codes.length() == 0) {
            return;
        }
        // Thirteen controls are sent. Spinners send their position index, not the shown text, and
        // two controls pack several fields with '|'; for example, occupation "x", employer "y" and
        // education index 2 give "x|y|2".
        String body = "ctrlcount=13"
                + "\nctrlid_0=36734\nctrlvalue_0=" + codes
                + "\nctrlid_1=36833\nctrlvalue_1=" + formData.certNo
                + "\nctrlid_2=36834\nctrlvalue_2=" + formData.phone
                + "\nctrlid_3=36835\nctrlvalue_3=" + formData.email
                + "\nctrlid_4=36836\nctrlvalue_4=" + formData.certTypeIndex
                + "\nctrlid_5=36837\nctrlvalue_5=" + formData.nationalityIndex
                + "\nctrlid_6=36838\nctrlvalue_6=" + formData.name
                + "\nctrlid_7=36839\nctrlvalue_7=" + formData.mobile
                + "\nctrlid_8=36840\nctrlvalue_8=" + formData.address
                + "\nctrlid_9=36841\nctrlvalue_9=" + formData.occupation + "|" + formData.employer
                + "|" + formData.educationIndex
                + "\nctrlid_10=36842\nctrlvalue_10=" + formData.postcode
                + "\nctrlid_11=36843\nctrlvalue_11=" + formData.genderIndex
                + "\nctrlid_12=36721\nctrlvalue_12=" + formData.contactName + "|" + formData.contactPhone;
        // Unlike request(), which goes through addRequestToBuffer, the submit is sent with
        // MiddlewareProxy.request on the submit page id under the same instance id.
        MiddlewareProxy.request(FRAME_ID, PAGE_SUBMIT, owner.getInstanceId(), body);
    }

    public static EditText getNameInput(JHLCkh owner) {
        return owner.nameInput;
    }

    public static EditText getCertNoInput(JHLCkh owner) {
        return owner.certNoInput;
    }

    public static Spinner getCertTypeSpinner(JHLCkh owner) {
        return owner.certTypeSpinner;
    }

    public static EditText getAddressInput(JHLCkh owner) {
        return owner.addressInput;
    }

    public static Spinner getGenderSpinner(JHLCkh owner) {
        return owner.genderSpinner;
    }

    public static Spinner getNationalitySpinner(JHLCkh owner) {
        return owner.nationalitySpinner;
    }

    public static EditText getPostcodeInput(JHLCkh owner) {
        return owner.postcodeInput;
    }

    public static EditText getPhoneInput(JHLCkh owner) {
        return owner.phoneInput;
    }

    public static EditText getMobileInput(JHLCkh owner) {
        return owner.mobileInput;
    }

    public static EditText getEmailInput(JHLCkh owner) {
        return owner.emailInput;
    }

    public static EditText getOccupationInput(JHLCkh owner) {
        return owner.occupationInput;
    }

    public static EditText getEmployerInput(JHLCkh owner) {
        return owner.employerInput;
    }

    public static EditText getContactNameInput(JHLCkh owner) {
        return owner.contactNameInput;
    }

    public static EditText getContactPhoneInput(JHLCkh owner) {
        return owner.contactPhoneInput;
    }

    public static Spinner getEducationSpinner(JHLCkh owner) {
        return owner.educationSpinner;
    }

    public JHLCkh(Context context) {
        super(context);
    }

    public JHLCkh(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        listView = (ListView) findViewById(R.id.listview);
        tipView = (TextView) findViewById(R.id.tip_text);
        submitButton = (Button) findViewById(R.id.btn_submit);
        adapter = new CompanyListAdapter();
        listView.setAdapter(adapter);
        submitButton.setOnClickListener(this);
        submitButton.setEnabled(false);
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        tipView.setTextColor(ThemeManager.getColor(getContext(), R.color.text_light_color));
    }

    @Override
    public void onClick(View v) {
        // Only the submit button is handled, and it opens the form rather than sending anything.
        if (v == submitButton) {
            showFormDialog();
        }
    }

    /**
     * 开户资料录入框；校验不过时框保持打开
     */
    private void showFormDialog() {
        // Each call builds fresh views and reassigns the input fields, so the static getters
        // return the views of the latest dialog; every field starts from formData.
        LinearLayout form = new LinearLayout(getContext());
        form.setOrientation(VERTICAL);
        nameInput = addInput(form, "姓名", formData.name);
        certTypeSpinner = addSpinner(form, "证件类型", CERT_TYPES, formData.certTypeIndex);
        certNoInput = addInput(form, "证件号码", formData.certNo);
        genderSpinner = addSpinner(form, "性别", GENDERS, formData.genderIndex);
        nationalitySpinner = addSpinner(form, "国籍", NATIONALITIES, formData.nationalityIndex);
        addressInput = addInput(form, "联系地址", formData.address);
        postcodeInput = addInput(form, "邮政编码", formData.postcode);
        phoneInput = addInput(form, "固定电话", formData.phone);
        mobileInput = addInput(form, "手机", formData.mobile);
        emailInput = addInput(form, "电子邮箱", formData.email);
        occupationInput = addInput(form, "职业", formData.occupation);
        employerInput = addInput(form, "工作单位", formData.employer);
        educationSpinner = addSpinner(form, "学历", EDUCATIONS, formData.educationIndex);
        contactNameInput = addInput(form, "联系人", formData.contactName);
        contactPhoneInput = addInput(form, "联系人电话", formData.contactPhone);

        LinearLayout buttons = new LinearLayout(getContext());
        Button ok = new Button(getContext());
        ok.setText("确定");
        Button cancel = new Button(getContext());
        cancel.setText("取消");
        // Both buttons get width 0 and weight 1 so they split the row equally, with cancel on the
        // left.
        buttons.addView(cancel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(ok, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        form.addView(buttons);

        ScrollView scroll = new ScrollView(getContext());
        scroll.addView(form);
        // The buttons are plain views inside the scroll view, not builder buttons, so nothing
        // closes the dialog on its own; the two listeners, which receive the dialog, decide when
        // it goes.
        Dialog dialog = new AlertDialog.Builder(getContext()).setTitle("填写开户资料").setView(scroll).create();
        ok.setOnClickListener(new JhlcKhFormSubmitClickListener(this, dialog));
        cancel.setOnClickListener(new DialogShowListener(this, dialog));
        dialog.show();
    }

    /**
     * Adds a label with a single-line edit box below it, and returns the box so the caller can
     * keep it.
     */
    private EditText addInput(LinearLayout form, String label, String value) {
        TextView title = new TextView(getContext());
        title.setText(label);
        form.addView(title);
        EditText input = new EditText(getContext());
        input.setSingleLine(true);
        input.setText(value);
        form.addView(input);
        return input;
    }

    private Spinner addSpinner(LinearLayout form, String label, String[] items, int index) {
        TextView title = new TextView(getContext());
        title.setText(label);
        form.addView(title);
        Spinner spinner = new Spinner(getContext());
        spinner.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, items));
        // A stored index out of range falls back to the first item; for example, index 4 with the
        // two gender items selects 男.
        spinner.setSelection(index < items.length ? index : 0);
        form.addView(spinner);
        return spinner;
    }

    @Override
    public void request() {
        // Queries the list kind in pageMode, which defaults to 1 and is set by parseRuntimeParam.
        MiddlewareProxy.addRequestToBuffer(FRAME_ID, PAGE_QUERY, getInstanceId(), buildRequestText(this, pageMode));
    }

    @Override
    public void receive(StuffBaseStruct data) {
        if (data instanceof StuffTableStruct) {
            StuffTableStruct table = (StuffTableStruct) data;
            String[] codes = table.getData(2606);
            String[] names = table.getData(2607);
            // The row count is the smaller of the code column's length and getRow(); for example,
            // 5 codes with getRow() 3 give 3 rows. A missing code column gives 0 rows, and a short
            // or missing name column fills in empty names.
            int rows = codes == null ? 0 : Math.min(codes.length, table.getRow());
            final String[][] list = new String[rows][];
            for (int i = 0; i < rows; i++) {
                list[i] = new String[] { codes[i], names != null && i < names.length ? names[i] : "" };
            }
            // The new list and a fresh all-zero checkStates are swapped in on the UI thread, which
            // drops earlier ticks. This runnable is posted before RefreshListTask, so the refresh
            // runs after the swap.
            post(new Runnable() {
                @Override
                public void run() {
                    listData = list;
                    checkStates = new int[list.length];
                }
            });
            post(new RefreshListTask(this));
            if (rows == 0) {
                // The empty-result toast is posted only when no rows came back.
                post(new ShowNoMatchToastTask(this));
            }
        } else if (data instanceof StuffTextStruct) {
            StuffTextStruct text = (StuffTextStruct) data;
            // Stored in the fields read by getAlertTitle/getAlertMessage before the task is
            // posted; the reply's id is handed to ShowAlertTask.
            alertTitle = text.getCaption();
            alertMessage = text.getContent();
            post(new ShowAlertTask(this, text.getId()));
        }
    }

    public int getInstanceId() {
        // Fetched lazily and cached. If the queue is full, the exception is only printed, the id
        // stays -1, and the next call tries again.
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
        // Each return to the foreground reloads the list, which also clears all ticks.
        request();
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onRemove() {
        // Counterpart to the QueueManagement.getId call in getInstanceId.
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

    /**
     * 参数：1可开户 / 2已开户列表；3102表示开户后做银行理财测评
     */
    @Override
    public void parseRuntimeParam(EQParam param) {
        // Only Integer values are read. 1 and 2 set both the instance's pageMode and the static
        // entryType, which every instance shares; 3102 sets only openState, and any other value
        // changes nothing.
        if (param != null && param.getValue() instanceof Integer) {
            int value = (Integer) param.getValue();
            if (value == 1 || value == 2) {
                pageMode = value;
                entryType = value;
            } else if (value == 3102) {
                openState = 1;
            }
        }
    }
}
