/*
 * Runs a two-step account-information page: it first verifies the user's identity, then edits the
 * account's contact details. The first tap on the button, with no valid data, sends an empty
 * query, and handleCtrlDataReply stores the reply in userInfo, prefills the contact fields and
 * sets dataValid only when name, id type and id number are all present. The next tap checks the
 * typed name, the chosen id type and the typed id number against those stored values, and a match
 * calls setEditMode(true), which locks the identity fields and turns the button into submit.
 * submitModify validates mobile, postcode and email and sends all eight values paired with
 * fieldIds; the static helpers at the end expose private views and setEditMode to other classes.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.TitleBar;
import com.evtanix.android.view.base.MLinearLayout;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import java.util.regex.Pattern;

import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import unnamed.RequestParamFactory;
import unnamed.ShowConfirmDialogTask;
import unnamed.TitleBarBackListener;
import com.evtanix.android.ui.framework.AbstractUIManager;

/**
 * 账户信息校验页面
 * 
 */
public class UserInfoModify extends MLinearLayout implements View.OnClickListener,
        HexinSpinnerExpandView.SpinnerExpandListener
{

    /**
     * Holds the last queried values. The verification step compares input against them, and
     * submitModify sends the name, id type and id number from here rather than from the edit
     * fields.
     */
    class UserInfo

    {
        public String name; // 姓名
        public String idType; // 证件类型
        public String idNumber; // 证件号码
        public String mobile; // 手机
        public String telephone; // 电话
        public String postcode; // 邮政编码
        public String address; // 通信地址
        public String email; // 电子邮箱

        private UserInfo()
        {
        }
    }

    /**
     * Created in initViews, so a reply handled before inflation would find it null.
     */
    private UserInfo userInfo;

    /** 背景色 **/
    private int highlightColor, backgroundColor;
    /**
     * Order matters: index i is paired with values[i] in submitModify (name, id type, id number,
     * mobile, telephone, postcode, address, email). handleCtrlDataReply reads indices 0 and 3 to 7
     * from here, but takes id type and id number from two other field ids.
     */
    private final int[] fieldIds = new int[]
    { 36838, 36836, 36839, 36834, 36841, 36842, 36835, 36840 }; // 查询和修改功能号需要的field

    /**
     * Set only in handleCtrlDataReply; while it is false, a tap on the button re-sends the query
     * instead of verifying.
     */
    private boolean dataValid = false; // 标示是否为有效数据（用于客户端对输入进行判断
    private boolean editing = false; // 标识是否正在编辑字段

    private String[] idTypes = null; // 证件类型列表
    private String[] idTypeNames = null; // 证件类型名称列表，用于显示
    /**
     * Stays -1 until onItemClick receives a type-0 selection; it indexes both idTypes and
     * idTypeNames.
     */
    private int selectedIdType = -1; // 选中的证件类型索引

    private LinearLayout topRow, secondRow, thirdRow, nameRow, idTypeRow, idNumberRow, mobileRow, emailRow;
    private TextView queryHint, nameLabel, idTypeLabel, idNumberLabel, mobileLabel, telephoneLabel, postcodeLabel,
            addressLabel, emailLabel;
    private EditText nameEdit, idNumberEdit, mobileEdit, telephoneEdit, postcodeEdit, addressEdit, emailEdit;
    private HexinSpinnerView idTypeSpinner;
    private Button submitButton;

    public UserInfoModify(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        initViews();
    }

    @Override
    public void initRequest()
    {
        // Shares its page id with the empty query sent from onClick; modification uses a different
        // id.
        FRAME_ID = 3892;
        PAGE_ID = 20281;
    }

    /**
     * this method is used for initialize views and variables before the
     * requesting for userInfo's data from server
     */
    private void initViews()
    {
        userInfo = new UserInfo();

        topRow = (LinearLayout) findViewById(R.id.edit_info_first_row);
        secondRow = (LinearLayout) findViewById(R.id.status_row);
        thirdRow = (LinearLayout) findViewById(R.id.username_row);
        nameRow = (LinearLayout) findViewById(R.id.name_row);
        idTypeRow = (LinearLayout) findViewById(R.id.idtype_row);
        idNumberRow = (LinearLayout) findViewById(R.id.idnumber_row);
        mobileRow = (LinearLayout) findViewById(R.id.mobile_row);
        emailRow = (LinearLayout) findViewById(R.id.email_row);

        queryHint = (TextView) findViewById(R.id.query_hint_text);

        nameLabel = (TextView) findViewById(R.id.tag1);
        idTypeLabel = (TextView) findViewById(R.id.tag2);
        idNumberLabel = (TextView) findViewById(R.id.tag3);
        mobileLabel = (TextView) findViewById(R.id.tag4);
        telephoneLabel = (TextView) findViewById(R.id.tag5);
        postcodeLabel = (TextView) findViewById(R.id.tag6);
        addressLabel = (TextView) findViewById(R.id.tag7);
        emailLabel = (TextView) findViewById(R.id.tag8);

        nameEdit = (EditText) findViewById(R.id.username);
        idTypeSpinner = (HexinSpinnerView) findViewById(R.id.idtype);
        // The placeholder text stays until onItemClick replaces it with the chosen name.
        idTypeSpinner.updateSpinnerText("请选择");
        idTypeSpinner.setOnClickListener(this);
        idNumberEdit = (EditText) findViewById(R.id.idnumber);
        mobileEdit = (EditText) findViewById(R.id.mobile);
        telephoneEdit = (EditText) findViewById(R.id.telephone);
        postcodeEdit = (EditText) findViewById(R.id.postcode);
        addressEdit = (EditText) findViewById(R.id.address);
        emailEdit = (EditText) findViewById(R.id.email);

        submitButton = (Button) findViewById(R.id.submit);
        submitButton.setOnClickListener(this);

        // applyTheme must come first, because setEditMode paints rows with highlightColor and
        // backgroundColor, which are only assigned there.
        applyTheme();
        setEditMode(false);
    }

    /**
     * apply theme
     */
    private void applyTheme()
    {
        // highlightColor paints the submit text and the edit-mode top rows; backgroundColor paints
        // the detail rows and the query-mode top rows.
        highlightColor = ThemeManager.getColor(getContext(), R.color.page_bg); // 高亮色
        backgroundColor = ThemeManager.getColor(getContext(), R.color.global_bg); // 常规背景
        int contentColor = ThemeManager.getColor(getContext(), R.color.deposit_banlance_text_color_1);
        int hintColor = ThemeManager.getColor(getContext(), R.color.hexin_edittext_hint_color);
        nameRow.setBackgroundColor(backgroundColor);
        idTypeRow.setBackgroundColor(backgroundColor);
        idNumberRow.setBackgroundColor(backgroundColor);
        mobileRow.setBackgroundColor(backgroundColor);
        emailRow.setBackgroundColor(backgroundColor);

        queryHint.setTextColor(ThemeManager.getColor(getContext(), R.color.stockFiveRightTextColor));
        nameLabel.setTextColor(contentColor);
        idTypeLabel.setTextColor(contentColor);
        idNumberLabel.setTextColor(contentColor);
        mobileLabel.setTextColor(contentColor);
        telephoneLabel.setTextColor(contentColor);
        postcodeLabel.setTextColor(contentColor);
        addressLabel.setTextColor(contentColor);
        emailLabel.setTextColor(contentColor);
        nameEdit.setTextColor(contentColor);
        nameEdit.setHintTextColor(hintColor);
        idNumberEdit.setTextColor(contentColor);
        idNumberEdit.setHintTextColor(hintColor);
        mobileEdit.setTextColor(contentColor);
        mobileEdit.setHintTextColor(hintColor);
        telephoneEdit.setTextColor(contentColor);
        telephoneEdit.setHintTextColor(hintColor);
        postcodeEdit.setTextColor(contentColor);
        postcodeEdit.setHintTextColor(hintColor);
        addressEdit.setTextColor(contentColor);
        addressEdit.setHintTextColor(hintColor);
        emailEdit.setTextColor(contentColor);
        emailEdit.setHintTextColor(hintColor);
        submitButton.setTextColor(highlightColor);
    }

    /**
     * this method is used for controlling the appearance of UI
     * 
     * @param edit
     */
    private void setEditMode(boolean edit)
    {
        // Without a UI manager there is no title bar, and the back listener is neither set nor
        // cleared.
        AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
        TitleBar titleBar = null;
        if (uiManager != null)
        {
            titleBar = uiManager.getTitleBar();
        }

        // Edit mode hides the hint, shows the detail rows and disables name, id type and id
        // number, so the verified identity cannot change before submit. The back listener is
        // registered only in this mode, and the else branch undoes each step.
        if (edit)
        {
            queryHint.setVisibility(GONE);
            topRow.setBackgroundColor(highlightColor);
            secondRow.setBackgroundColor(highlightColor);
            thirdRow.setBackgroundColor(highlightColor);
            nameRow.setVisibility(VISIBLE);
            idTypeRow.setVisibility(VISIBLE);
            idNumberRow.setVisibility(VISIBLE);
            mobileRow.setVisibility(VISIBLE);
            emailRow.setVisibility(VISIBLE);
            // 禁用编辑的字段
            nameEdit.setEnabled(false);
            idTypeSpinner.setEnabled(false);
            idNumberEdit.setEnabled(false);
            // 更改按钮
            submitButton.setText("修改信息");
            editing = true;

            // 通知TitleBar，监听返回点击事件
            if (titleBar != null)
            {
                titleBar.setOnBackActionOnTopListener(new TitleBarBackListener(this));
            }
        }
        else
        {
            queryHint.setVisibility(VISIBLE);
            topRow.setBackgroundColor(backgroundColor);
            secondRow.setBackgroundColor(backgroundColor);
            thirdRow.setBackgroundColor(backgroundColor);
            nameRow.setVisibility(GONE);
            idTypeRow.setVisibility(GONE);
            idNumberRow.setVisibility(GONE);
            mobileRow.setVisibility(GONE);
            emailRow.setVisibility(GONE);
            // 将禁用的字段恢复可编辑状态
            nameEdit.setEnabled(true);
            idTypeSpinner.setEnabled(true);
            idNumberEdit.setEnabled(true);
            // 更改按钮
            submitButton.setText("查询我的信息");
            editing = false;

            // 通知TitleBar，不再监听返回点击事件
            if (titleBar != null)
            {
                titleBar.setOnBackActionOnTopListener(null);
            }
        }
    }

    @Override
    public void handleCtrlDataReply(StuffCtrlStruct reply)
    {

        // 将获取的用户信息保存起来，以便查询返回时使用
        userInfo.name = reply.getCtrlContent(fieldIds[0]) != null ? reply.getCtrlContent(fieldIds[0]) : "";
        // 证件类型字段是一个复合字段，例如"0#1|身份证|1|军官证"，第一个不是以‘|’分割的数字是证件类型，之后的|分割的信息是所有证件类型选项的key和value
        // 本方法的功能就是分解该信息将证件类型选项保留下来，用于填充Spinner，确定用户选择的key以便修改用户信息时传送证件类型至服务器
        String idTypeData = reply.getCtrlContent(36772) != null ? reply.getCtrlContent(36772) : "";
        if (idTypeData != null)
        {
            // For example, "0#1|身份证|1|军官证" gives idType "0" and options "1|身份证|1|军官证". Without a
            // "#" there is one part, so idType keeps its old value (null on the first reply), and
            // dataValid then stays false.
            String[] types = idTypeData.split("#");
            if (types != null && types.length > 1)
            {
                userInfo.idType = types[0];
                parseIdTypes(types[1]);
            }
        }
        userInfo.idNumber = reply.getCtrlContent(36818) != null ? reply.getCtrlContent(36818) : "";
        // Mobile, telephone, postcode, address and email are written into their fields so edit
        // mode starts from stored values. Name and id number are not filled in, so the user must
        // type them to pass verification.
        userInfo.mobile = reply.getCtrlContent(fieldIds[3]) != null ? reply.getCtrlContent(fieldIds[3]) : "";
        mobileEdit.setText(userInfo.mobile);
        userInfo.telephone = reply.getCtrlContent(fieldIds[4]) != null ? reply.getCtrlContent(fieldIds[4]) : "";
        telephoneEdit.setText(userInfo.telephone);
        userInfo.postcode = reply.getCtrlContent(fieldIds[5]) != null ? reply.getCtrlContent(fieldIds[5]) : "";
        postcodeEdit.setText(userInfo.postcode);
        userInfo.address = reply.getCtrlContent(fieldIds[6]) != null ? reply.getCtrlContent(fieldIds[6]) : "";
        addressEdit.setText(userInfo.address);
        userInfo.email = reply.getCtrlContent(fieldIds[7]) != null ? reply.getCtrlContent(fieldIds[7]) : "";
        emailEdit.setText(userInfo.email);

        /*
         * 判断查询返回信息是否为有效信息 只有姓名、证件类型和证件号码三者存在时，才认为信息有效
         */
        dataValid = (!TextUtils.isEmpty(userInfo.name) && !TextUtils.isEmpty(userInfo.idNumber) && !TextUtils
                .isEmpty(userInfo.idType));

    }

    /**
     * 分解证件类型字段，保留证件类型选项的key和value
     * 
     * @param s
     */
    private void parseIdTypes(String s)
    {
        // Splits on "|" and takes the parts in key/name pairs. For example, "1|身份证|1|军官证" gives 4
        // parts and 2 pairs, so idTypes is {"1","1"} and idTypeNames is {"身份证","军官证"}; an odd last
        // part is dropped, and an empty string yields empty arrays.
        String[] types = s.split("\\|");
        if (types != null)
        {
            int length = types.length / 2;
            idTypes = new String[length];
            idTypeNames = new String[length];

            for (int i = 0; i < length; i++)
            {
                idTypes[i] = types[i * 2];
                idTypeNames[i] = types[i * 2 + 1];
            }
        }
    }

    @Override
    public void onClick(View view)
    {
        // The spinner opens only after a reply has filled idTypeNames, and its selection comes
        // back through onItemClick.
        if (view == idTypeSpinner)
        {
            // 填充Spinner
            if (idTypeNames == null || idTypeNames.length == 0)
            {
                return;
            }
            idTypeSpinner.updateSpinner(idTypeNames, 0, this);
        }
        else if (view == submitButton)
        {
            // One button covers three states: submit in edit mode, verify once valid data exists,
            // and query otherwise.
            if (editing)
            {
                submitModify(); // 修改信息
            }
            else
            {
                if (dataValid)
                {
                    boolean errorFlag = false; // 有误标识
                    String message = "您的输入有误，请重新输入";
                    // The checks run in order and only the first missing input is reported. After
                    // that, the chosen option's key, not its name, is compared with the stored
                    // idType; for example, a stored idType of "1" matches an option whose key is
                    // "1".
                    if (TextUtils.isEmpty(nameEdit.getText().toString()))
                    {
                        message = "请先输入姓名！";
                        errorFlag = true;
                    }
                    else if (idTypes == null || selectedIdType == -1)
                    {
                        message = "请先选择证件类型！";
                        errorFlag = true;
                    }
                    else if (TextUtils.isEmpty(idNumberEdit.getText().toString()))
                    {
                        message = "请先输入证件号码！";
                        errorFlag = true;
                    }

                    /*
                     * 在发送查询请求之前在客户端对所有输入进行判断 判断所有输入都要与查询返回的数据一致
                     */
                    if (errorFlag)
                    {
                        showMessage(getResources().getString(R.string.alert_title), message);
                    }
                    else if (!userInfo.name.equals(nameEdit.getText().toString())
                            || !userInfo.idType.equals(idTypes[selectedIdType])
                            || !userInfo.idNumber.equals(idNumberEdit.getText().toString()))

                    {
                        showMessage(getResources().getString(R.string.alert_title), "您输入的信息不正确！");
                    }
                    else
                    {
                        // 显示修改界面
                        setEditMode(true);
                    }
                }
                else
                // 查询用户信息
                {
                    // The reply arrives in handleCtrlDataReply. If it lacks any of the three
                    // identity fields, dataValid stays false and the next tap queries again.
                    request0(20281, ""); // 发送空数据查询账户信息
                }
            }
        }
    }

    /**
     * 修改用户信息<br>
     * <br>
     * 只有在所有输入信息都合法并且与查询返回信息保持一致时，才向服务器发送修改请求
     */
    private void submitModify()
    {
        /*
         * 逐个判断用户输入信息合法性
         */
        String data = "";
        // Mobile is required and must be "1" followed by exactly ten digits, 11 digits in all.
        data = mobileEdit.getText().toString();
        if ("".equals(data))
        {
            showMessage("提示", "手机号不可为空，请重新输入");
            return;
        }
        if (!"".equals(data) && !isMatch(data, "^1\\d{10}$"))
        {
            showMessage("提示", "手机号格式输入错误，请重新输入");
            return;
        }
        data = postcodeEdit.getText().toString();
        // Postcode is optional; if present it must be exactly six digits.
        if (!"".equals(data) && !isMatch(data, "^[0-9]\\d{5}$"))
        {
            showMessage("提示", "邮政编码格式输入错误，请重新输入");
            return;
        }
        data = emailEdit.getText().toString();
        if (!"".equals(data) && !isMatch(data, "[0-9A-Za-z]+@([0-9a-zA-Z-]+\\.){1,2}(com|net|cn|com\\.cn)"))
        {
            showMessage("提示", "邮箱格式输入错误，请重新输入");
            return;
        }

        // 修改信息，组包发送
        userInfo.mobile = mobileEdit.getText().toString();
        userInfo.telephone = telephoneEdit.getText().toString();
        userInfo.postcode = postcodeEdit.getText().toString();
        userInfo.address = addressEdit.getText().toString();
        userInfo.email = emailEdit.getText().toString();
        String[] values = new String[]
        { userInfo.name, userInfo.idType, userInfo.idNumber, userInfo.mobile, userInfo.telephone, userInfo.postcode,
                userInfo.address, userInfo.email };

        // The factory pairs each field id with the value at the same index, so fieldIds and values
        // must keep the same length and order.
        request0(20283, RequestParamFactory.create(fieldIds, values).build());
    }

    /**
     * 判断用于input是否符合正则表达式patternStr中的表达式
     * 
     * @param input
     * @param patternStr
     * @return
     */
    private boolean isMatch(String input, String patternStr)
    {
        // Empty or null input never matches; the pattern is compiled again on every call.
        if (input == null || input.length() == 0)
        {
            return false;
        }
        Pattern pattern = Pattern.compile(patternStr);
        return pattern.matcher(input).matches();
    }

    /**
     * 显示对话框
     * 
     * @param title
     * @param message
     */
    private void showMessage(String title, String message)
    {
        // The dialog is posted to the view's message queue instead of being shown inside the
        // current call.
        post(new ShowConfirmDialogTask(this, title, message));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id, int type)
    {
        // Only type-0 events are handled; position becomes the index used for idTypes during
        // verification.
        if (type == 0)
        {
            selectedIdType = position;
            idTypeSpinner.updateSpinnerText(idTypeNames[position]);
            idTypeSpinner.dismissPop();
        }
    }

    /**
     * These static accessors give other classes that hold this page access to its private views
     * and to setEditMode.
     */
    public static EditText getNameEdit(UserInfoModify userInfoModify)
    {
        return userInfoModify.nameEdit;
    }

    public static void applyEditMode(UserInfoModify userInfoModify, boolean edit)
    {
        userInfoModify.setEditMode(edit);

    }

    public static HexinSpinnerView getIdTypeSpinner(UserInfoModify userInfoModify)
    {

        return userInfoModify.idTypeSpinner;
    }

    public static EditText getIdNumberEdit(UserInfoModify userInfoModify)
    {
        return userInfoModify.idNumberEdit;
    }
}
