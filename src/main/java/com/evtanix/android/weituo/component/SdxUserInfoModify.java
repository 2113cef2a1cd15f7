/*
 * Runs an editable form of twelve text fields that is filled from a control-data reply and sent
 * back as a request. handleCtrlDataReply writes each non-empty reply value into the field mapped
 * to its control id, records it in originalTexts and resets changedStatus. Each field's
 * EditTextWatcher flags the field when its text differs from that recorded value, and the submit
 * button is enabled only while some flag is set. The query button calls request(); submit runs
 * verifyInput and then sends getRequestText's values through request0. A text reply with id 3016
 * opens a single-button dialog.
 */
package com.evtanix.android.weituo.component;

import unnamed.ToastWindow;
import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.base.MLinearLayout;

import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import unnamed.ToastUtil;
import unnamed.DialogFactory;
import unnamed.ModifyDialogClickListener;
import unnamed.ModifyDismissListener;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import unnamed.RequestParamFactory;
import unnamed.RequestParam;

public class SdxUserInfoModify extends MLinearLayout implements View.OnClickListener, Component, ComponentContainer, NetWorkClinet {
    // 控件ID，与editTexts按下标一一对应
    private static final int[] editTextIds = {36838, 36772, 36818, 36834, 36840, 36835, 36841, 36842, 36843, 36849, 36850, 36851};

    /**
     * Built in bindViews in the same order as editTextIds, so editTexts[i] is the field for
     * control id editTextIds[i]; both arrays hold twelve entries and the loops index them
     * together.
     */
    private EditText[] editTexts;
    /**
     * Text last received from the server for each field, keyed by the view id and not by the
     * control id. A field whose reply value was empty gets no entry here.
     */
    private SparseArray<String> originalTexts = new SparseArray<String>();
    /**
     * Maps each control id from editTextIds to its EditText, so a reply value can be routed to the
     * right field.
     */
    private SparseArray<EditText> editTextsById = new SparseArray<EditText>();
    /**
     * Change flag per field, keyed by view id: 1 when the text differs from originalTexts, 0
     * otherwise. The flags are summed by allEditTextStatus, so they must stay 0 or 1.
     */
    private SparseArray<Integer> changedStatus = new SparseArray<Integer>();

    private EditText nameEdit;
    private EditText postcodeEdit;//邮政编码
    private EditText phoneBackupEdit;//备用电话
    private EditText faxEdit;
    private EditText accountEdit;
    private EditText controllerEdit;

    /**
     * Static accessor to the private submit button, used by the inner EditTextWatcher.
     */
    public static Button getSubmitButton(SdxUserInfoModify smMain) {
        return smMain.submitButton;
    }

    private EditText beneficiaryEdit;
    private EditText phoneEdit;
    private EditText idTypeEdit;
    private EditText addressEdit;
    private EditText emailEdit;
    private EditText remarkEdit;

    private Button queryButton;
    private Button submitButton;

    public SdxUserInfoModify(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * Sets the inherited page and frame ids used when this component issues its requests.
     */
    @Override
    public void initRequest() {
        PAGE_ID = 20281;
        FRAME_ID = 3778;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // bindViews must run first, because applyTextColors dereferences the EditText and Button
        // fields it assigns.
        bindViews();

        applyTextColors();
    }

    /**
     * Applies theme colours: labels and the first five fields get one grey, the remaining seven
     * fields get the dark text and hint colours, and dividers get light grey.
     */
    private void applyTextColors() {
        nameEdit.setTextColor(ThemeManager.getColor(getContext(), R.color.gray_575b61));
        postcodeEdit.setTextColor(ThemeManager.getColor(getContext(), R.color.gray_575b61));
        phoneBackupEdit.setTextColor(ThemeManager.getColor(getContext(), R.color.gray_575b61));
        faxEdit.setTextColor(ThemeManager.getColor(getContext(), R.color.gray_575b61));
        accountEdit.setTextColor(ThemeManager.getColor(getContext(), R.color.gray_575b61));

        controllerEdit.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        controllerEdit.setHintTextColor(ThemeManager.getColor(getContext(), R.color.hint_color));

        beneficiaryEdit.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        beneficiaryEdit.setHintTextColor(ThemeManager.getColor(getContext(), R.color.hint_color));

        phoneEdit.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        phoneEdit.setHintTextColor(ThemeManager.getColor(getContext(), R.color.hint_color));

        idTypeEdit.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        idTypeEdit.setHintTextColor(ThemeManager.getColor(getContext(), R.color.hint_color));

        addressEdit.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        addressEdit.setHintTextColor(ThemeManager.getColor(getContext(), R.color.hint_color));

        emailEdit.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        emailEdit.setHintTextColor(ThemeManager.getColor(getContext(), R.color.hint_color));

        remarkEdit.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        remarkEdit.setHintTextColor(ThemeManager.getColor(getContext(), R.color.hint_color));

        ((TextView) findViewById(R.id.name_textview)).setTextColor(ThemeManager.getColor(getContext(), R.color.gray_575b61));
        ((TextView) findViewById(R.id.backup_phone_textview)).setTextColor(ThemeManager.getColor(getContext(), R.color.gray_575b61));
        ((TextView) findViewById(R.id.post_code_textview)).setTextColor(ThemeManager.getColor(getContext(), R.color.gray_575b61));
        ((TextView) findViewById(R.id.account_textview)).setTextColor(ThemeManager.getColor(getContext(), R.color.gray_575b61));
        ((TextView) findViewById(R.id.fax_textview)).setTextColor(ThemeManager.getColor(getContext(), R.color.gray_575b61));

        ((TextView) findViewById(R.id.controller_textview)).setTextColor(ThemeManager.getColor(getContext(), R.color.gray_575b61));
        ((TextView) findViewById(R.id.beneficiary_textview)).setTextColor(ThemeManager.getColor(getContext(), R.color.gray_575b61));
        ((TextView) findViewById(R.id.phone_textview)).setTextColor(ThemeManager.getColor(getContext(), R.color.gray_575b61));
        ((TextView) findViewById(R.id.id_type)).setTextColor(ThemeManager.getColor(getContext(), R.color.gray_575b61));
        ((TextView) findViewById(R.id.address_textview)).setTextColor(ThemeManager.getColor(getContext(), R.color.gray_575b61));
        ((TextView) findViewById(R.id.email_textview)).setTextColor(ThemeManager.getColor(getContext(), R.color.gray_575b61));
        ((TextView) findViewById(R.id.remark_textview)).setTextColor(ThemeManager.getColor(getContext(), R.color.gray_575b61));

        findViewById(R.id.name_divider).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.lightgray));
        findViewById(R.id.backup_phone_divider).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.lightgray));
        findViewById(R.id.post_code_divider).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.lightgray));
        findViewById(R.id.account_divider).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.lightgray));
        findViewById(R.id.fax_divider).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.lightgray));

        findViewById(R.id.controller_divider).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.lightgray));
        findViewById(R.id.beneficiary_divider).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.lightgray));
        findViewById(R.id.phone_divider).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.lightgray));
        findViewById(R.id.id_type_divider).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.lightgray));
        findViewById(R.id.address_divider).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.lightgray));
        findViewById(R.id.email_divider).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.lightgray));

        findViewById(R.id.sdx_close_account_image_view).setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.sdx_user_modify_image));
        queryButton.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        submitButton.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
    }

    /**
     * Looks up all twelve fields, registers one watcher per field, zeroes the change flags and
     * wires both buttons to onClick. Submit starts disabled, so nothing can be sent before a reply
     * has been loaded and then edited.
     */
    private void bindViews() {

        nameEdit = (EditText) findViewById(R.id.name_edit);
        postcodeEdit = (EditText) findViewById(R.id.postcode_edit);
        phoneBackupEdit = (EditText) findViewById(R.id.phone_backup_edit);
        faxEdit = (EditText) findViewById(R.id.fax_edit);
        accountEdit = (EditText) findViewById(R.id.account_edit);
        controllerEdit = (EditText) findViewById(R.id.controller_edit);
        beneficiaryEdit = (EditText) findViewById(R.id.beneficiary_edit);
        phoneEdit = (EditText) findViewById(R.id.phone_edit);
        idTypeEdit = (EditText) findViewById(R.id.id_type_edit);
        addressEdit = (EditText) findViewById(R.id.address_edit);
        emailEdit = (EditText) findViewById(R.id.email_edit);
        remarkEdit = (EditText) findViewById(R.id.remark_edit);

        editTexts = new EditText[]{nameEdit, phoneBackupEdit, accountEdit,
                idTypeEdit, remarkEdit, addressEdit,
                phoneEdit, emailEdit, postcodeEdit,
                faxEdit, controllerEdit, beneficiaryEdit,
        };

        for (int i = 0; i < editTextIds.length; i++) {
            editTextsById.put(editTextIds[i], editTexts[i]);

            // The watcher stores the view id, matching the keys used by originalTexts and
            // changedStatus.
            editTexts[i].addTextChangedListener(new EditTextWatcher(editTexts[i].getId()));
        }

        initStatus();

        queryButton = (Button) findViewById(R.id.query_info_button);
        submitButton = (Button) findViewById(R.id.modify_submit);
        submitButton.setEnabled(false);
        queryButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    /**
     * Clears the flags, then puts 0 for every field's view id, leaving twelve entries with no
     * change recorded.
     */
    public void initStatus() {
        if (changedStatus != null && changedStatus.size() > 0) {
            changedStatus.clear();
        }

        for (int i = 0; i < editTextIds.length; i++) {
            changedStatus.put(editTexts[i].getId(), Integer.valueOf(0));
        }
    }

    @Override
    public void handleCtrlDataReply(StuffCtrlStruct data) {
        // A null reply is ignored entirely, leaving the fields, originals and button state as they
        // were.
        if (data != null) {
            // Originals from an earlier reply are dropped, so only fields present in this reply
            // count as changeable.
            if (originalTexts != null && originalTexts.size() > 0) {
                originalTexts.clear();
            }

            String value;

            if (editTextsById != null && editTextsById.size() > 0) {
                for (int i = 0; i < editTextIds.length; i++) {
                    value = data.getCtrlContent(editTextIds[i]);

                    // Empty values are skipped, so the field keeps its previous text and gets no
                    // original. Later edits to it never set its flag.
                    if (!TextUtils.isEmpty(value)) {
                        // A value that trims to the word null is shown as empty. For example "
                        // null " becomes "", while " abc " is stored and shown as "abc".
                        value = "null".equals(value.trim()) ? "" : value;

                        EditText edit = editTextsById.get(editTextIds[i]);
                        // setText fires the watcher before the original is put on the next line.
                        // The watcher therefore finds no original and writes 0.
                        edit.setText(value.trim());

                        originalTexts.put(edit.getId(), value.trim());
                    }
                }
            }
            // Submit is disabled and the flags are reset after loading, so the text set above,
            // which matches the originals, does not count as a user change.
            submitButton.setEnabled(false); // 修改数据后提交置灰
            initStatus();
        }
    }

    @Override
    public boolean handleTextDataReply(final StuffTextStruct errInfo) {
        // Only reply id 3016 gets the custom dialog and returns true. Every other reply, including
        // null, goes to the superclass handler.
        if (errInfo != null && errInfo.getId() == 3016) {
            Dialog dialog = DialogFactory.createSingleButtonDialog(getContext(),
                    getResources().getString(R.string.sdx_modify_dialog_reset_pwd_title),
                    errInfo.getContent(),
                    getResources().getString(R.string.button_ok));
            // btn_left is looked up on the dialog's own view, since that is where the single
            // button is created.
            Button okButton = (Button) dialog.findViewById(R.id.btn_left);
            okButton.setOnClickListener(new ModifyDialogClickListener(SdxUserInfoModify.this, dialog));

            dialog.setOnDismissListener(new ModifyDismissListener(this));
            dialog.show();
            return true;
        } else {
            return super.handleTextDataReply(errInfo);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == queryButton) {
            request();
        } else if (v == submitButton) {
            if (verifyInput()) {
                // The request is sent only after the required-field checks pass; a failed check
                // leaves only its toast.
                request0(20283, getRequestText());
            }
        }
    }

    /**
     * Packs the current text of all twelve fields into one request, each under the control id
     * given in the line's comment, and returns the built string.
     */
    private String getRequestText() {
        RequestParam req = RequestParamFactory.create();

        req.putCtrl(36838, nameEdit.getText().toString());//用户名称
        req.putCtrl(36836, phoneBackupEdit.getText().toString());//备用电话
        req.putCtrl(36839, accountEdit.getText().toString());//资金账号
        req.putCtrl(36834, idTypeEdit.getText().toString());//证件类型
        req.putCtrl(36841, phoneEdit.getText().toString());//电话号码
        req.putCtrl(36840, remarkEdit.getText().toString());//备注
        req.putCtrl(36835, addressEdit.getText().toString());//联系地址
        req.putCtrl(36843, postcodeEdit.getText().toString());//邮政编码
        req.putCtrl(36842, emailEdit.getText().toString());//电子邮箱
        req.putCtrl(36849, faxEdit.getText().toString());//传真号码
        req.putCtrl(36850, controllerEdit.getText().toString()); //实际控制人
        req.putCtrl(36851, beneficiaryEdit.getText().toString()); //实际受益人

        return req.build();
    }

    /**
     * 输入校验
     */
    public boolean verifyInput() {
        boolean result = false;
        String msg = null;
        if (TextUtils.isEmpty(controllerEdit.getText().toString())) {
            msg = "请输入实际控制人";
        } else if (TextUtils.isEmpty(beneficiaryEdit.getText().toString())) {
            msg = "请输入实际受益人";
        } else if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
            msg = "请输入电话号码";
        } else if (TextUtils.isEmpty(addressEdit.getText().toString())) {
            msg = "请输入联系地址";
        } else {
            result = true;
        }
        if (!result) {
            ToastWindow.makeToast(getContext(), msg, 2000, 0).show();
        }

        return result;
    }

    //判断所有的Edit状态，有变化则返回true，无变化返回false
    public boolean allEditTextStatus() {
        if (changedStatus == null || changedStatus.size() == 0) {
            return false;
        }

        int result = 0;
        for (int i = 0; i < changedStatus.size(); i++) {
            result += changedStatus.valueAt(i).intValue();
        }

        return result > 0;
    }

    /*
        * 对EditText进行监听判断提交是否可点击
        */
    public class EditTextWatcher implements TextWatcher {

        private int viewId;

        public EditTextWatcher(int id) {
            viewId = id;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            String str = s.toString();

            // A field with no recorded original always gets 0. Example: original "abc", typed
            // "abcd" gives 1, and deleting back to "abc" gives 0.
            if (originalTexts.get(viewId) != null && !str.equals(originalTexts.get(viewId))) { //EditText的内容有变化
                changedStatus.put(viewId, 1);
            } else {
                changedStatus.put(viewId, 0);
            }

            // The button state is written only when it must flip, so with original "abc", typing
            // "abcd" in one field enables submit and restoring "abc" disables it again if no other
            // flag is set.
            if (allEditTextStatus() && !getSubmitButton(SdxUserInfoModify.this).isEnabled()) {
                getSubmitButton(SdxUserInfoModify.this).setEnabled(true);
            } else if (!allEditTextStatus() && getSubmitButton(SdxUserInfoModify.this).isEnabled()) {
                getSubmitButton(SdxUserInfoModify.this).setEnabled(false);
            }
        }
    }

    /**
     * The remaining interface methods supply no title bar or bottom bar, handle no menu item and
     * take no action on container lifecycle events.
     */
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
    public void onComponentContainerForeground() {
    }

    @Override
    public void onComponentContainerBackground() {
    }

    @Override
    public void onComponentContainerRemove() {
    }
}
