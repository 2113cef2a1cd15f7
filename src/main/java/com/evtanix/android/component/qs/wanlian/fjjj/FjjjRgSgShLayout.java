/*
 * Form for frame ids 3934 and 3935. It looks up a fund by its six-character code, shows its name,
 * net value and available amount, and submits an order after the user confirms. parseRuntimeParam
 * stores frameId, and that value then picks the labels in onAttachedToWindow, the lookup variant,
 * the validation message and the request that is sent. Lookup replies are handled as
 * HANDLER_JJ_INFO messages on uiHandler. Text replies passed to receive are posted again as
 * HANDLER_TEXT_REPLY, and one with id 3004 clears the form and asks the host, through the
 * NotifyViewChange set by setViewsController, to reload its table.
 */
package com.evtanix.android.component.qs.wanlian.fjjj;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.view.adapter.MTableAdapter;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;

/**
 * Plays both roles the host needs: a CCListRelativeComponent whose getView is itself, and a
 * NetWorkClinet whose instance id is sent with each submission.
 */
public class FjjjRgSgShLayout extends RelativeLayout implements FjjjRelativeWithCCList.CCListRelativeComponent,
        NetWorkClinet, View.OnClickListener {
    /**
     * Created in initViews with the no-argument Handler constructor, so it runs messages on the
     * thread that inflated this view.
     */
    private UIHandler uiHandler;
    private EditText jijinCode;
    private EditText jijinName;
    private EditText buyValue;
    private TextView jinzhiValue;
    private TextView canUseValue;
    private TextView jine_title;
    private TextView canUseTitle;
    private Button submit;
    /**
     * Stays 0 until a type-5 parameter arrives. Only 3934 and 3935 choose a lookup and a request;
     * with any other value, the OK button of the confirm dialog sends nothing.
     */
    private int frameId;
    /**
     * Set by setViewsController. refreshViews calls it, so it must be set before a reply with id
     * 3004 is handled.
     */
    private FjjjRelativeWithCCList.NotifyViewChange nvc;
    /**
     * The what codes of uiHandler messages: fund lookup replies and text replies.
     */
    private static final int HANDLER_JJ_INFO = 0;
    private static final int HANDLER_TEXT_REPLY = 1;
    /**
     * Table column that holds the fund code; onClickItem copies it into the code field.
     */
    private static final int JJ_CODE = 2102;

    public FjjjRgSgShLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Looks up child views, so it must run after inflation. onFinishInflate calls it before
     * initTheme.
     */
    private void initViews(){

        jine_title = (TextView) findViewById(R.id.rengou_jine_tv);
        canUseTitle = (TextView) findViewById(R.id.can_use_price_title);
        canUseValue = (TextView) findViewById(R.id.can_use_price);
        jinzhiValue = (TextView) findViewById(R.id.before_jinzhi);
        jijinCode = (EditText) findViewById(R.id.found_code_et);
        jijinName = (EditText) findViewById(R.id.found_name_et);
        buyValue = (EditText) findViewById(R.id.rengou_jine_et);
        submit = (Button) findViewById(R.id.btn_sengou);
        uiHandler = new UIHandler();
        submit.setOnClickListener(this);

        jijinCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a length of exactly 6 starts a lookup. For example, typing the sixth
                // character of "123456" sends it, and deleting one character clears the derived
                // fields. Frame 3935 also trims the code and passes "shuhui" as an extra argument.
                if(s.toString().length() == 6){
                    if(frameId == 3934){
                        FjjjHelper.getJJInfo(uiHandler, HANDLER_JJ_INFO, s.toString());
                    }else if(frameId == 3935){
                        FjjjHelper.getJJInfo(uiHandler, HANDLER_JJ_INFO, s.toString().trim(), "shuhui");
                    }
                }else{
                    clearViews();
                }
            }
        });
    }


    /**
     * 根据输入框的条件综合判断
     * @return 为空串代表输入正常，否则返回错误String
     */
    private String judgeInput(){
        // Checks run in order, so only the first problem is reported; an empty code hides an empty
        // name or amount.
        String retStr = "";
        if("".equals(jijinCode.getText().toString())){
            retStr = "请输入基金代码！";
        }else if("".equals(jijinName.getText().toString())){
            // The name is filled only by a successful lookup, so an empty name means the code was
            // not found or not looked up yet.
            retStr = "未查询到相应基金名称，请确认基金代码是否正确！";
        }else if("".equals(buyValue.getText().toString())){
            if(frameId == 3934){
                retStr = "请输入购买金额！";
            }else if(frameId == 3935){
                retStr = "请输入赎回份额！";
            }
        }
        return retStr;
    }


    /**
     * A control struct fills fields from control ids 36686 and 36680, then 36729 or 36768
     * depending on the frame. A null entry leaves that field as it was. A text struct is treated
     * as an error: its text is shown, the derived fields are emptied, and submit stays disabled
     * until a later control reply enables it. Any other struct type is ignored.
     */
    private void handleJJInfoReply(StuffBaseStruct obj){
        String value = null;

        if (obj instanceof StuffCtrlStruct) {
            StuffCtrlStruct baseStruct = (StuffCtrlStruct) obj;
            value = baseStruct.getCtrlContent(36686);//基金名称

            if (value != null) {
                jijinName.setText(value);
            }
            value = baseStruct.getCtrlContent(36680);// 当前净值
            if (value != null) {
                jinzhiValue.setText(value);
            }
            if(frameId == 3934){
                value = baseStruct.getCtrlContent(36729);//可购买金额
            }else if(frameId == 3935){
                value = baseStruct.getCtrlContent(36768);//可赎回份额
            }
            if (value != null) {
                canUseValue.setText(value.trim());//可用金额
            }

            submit.setEnabled(true);
        }else if (obj instanceof StuffTextStruct) {
            StuffTextStruct baseStruct = (StuffTextStruct) obj;
            FjjjHelper.showAlertDialog(getContext(), baseStruct.getContent());
            jijinName.setText("");
            jinzhiValue.setText("");
            canUseValue.setText("");
            submit.setEnabled(false);
        }
    }

    /**
     * 交易成功后，清空数据
     */
    private void refreshViews(){
        // Clearing the code fires the TextWatcher, and its branch for lengths other than 6 runs
        // clearViews too.
        jijinCode.setText("");
        jijinName.setText("");
        jinzhiValue.setText("");
        canUseValue.setText("");
        buyValue.setText("");
        // Requires setViewsController to have been called first.
        nvc.refreshCCListView();
    }

    /**
     * 基金代码不完整时，清空数据
     */
    private void clearViews(){
        // The code field is left as typed, and only the fields derived from it plus the amount are
        // emptied.
        jijinName.setText("");
        jinzhiValue.setText("");
        canUseValue.setText("");
        buyValue.setText("");
    }

    @Override
    public void parseRuntimeParam(EQParam runtimeParameter) {
        // Only a type-5 parameter sets frameId. It must arrive before the view is attached,
        // because onAttachedToWindow reads frameId.
        if(runtimeParameter.getValueType() == 5){
            frameId = (Integer) runtimeParameter.getValue();
        }

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
        initTheme();
    }

    private void initTheme() {
        // Applies the theme's dark text color to the form's labels and input fields.
        ThemeManager.setTextColor((TextView)this.findViewById(R.id.found_code_tv), R.color.text_dark_color);
        ThemeManager.setTextColor((TextView)this.findViewById(R.id.found_code_et), R.color.text_dark_color);
        ThemeManager.setTextColor((TextView)this.findViewById(R.id.productName), R.color.text_dark_color);
        ThemeManager.setTextColor((TextView)this.findViewById(R.id.found_name_tv), R.color.text_dark_color);
        ThemeManager.setTextColor((TextView)this.findViewById(R.id.found_name_et), R.color.text_dark_color);
        ThemeManager.setTextColor((TextView)this.findViewById(R.id.rengou_jine_tv), R.color.text_dark_color);
        ThemeManager.setTextColor((TextView)this.findViewById(R.id.productName2), R.color.text_dark_color);
        ThemeManager.setTextColor((TextView)this.findViewById(R.id.rengou_jine_et), R.color.text_dark_color);
        ThemeManager.setTextColor((TextView)this.findViewById(R.id.productName2), R.color.text_dark_color);
        ThemeManager.setTextColor((TextView)this.findViewById(R.id.rengou_jine_et), R.color.text_dark_color);
        ThemeManager.setTextColor((TextView)this.findViewById(R.id.can_use_price_title), R.color.text_dark_color);
        ThemeManager.setTextColor((TextView)this.findViewById(R.id.before_jinzhi_title), R.color.text_dark_color);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on every attach, so the labels, hint and button background follow the current
        // frameId. For other values, the layout's own texts remain.
        if(frameId == 3934){
            jine_title.setText("购买金额");
            canUseTitle.setText("可用金额");
            buyValue.setHint("请输入购买金额");
            submit.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_btn_buy_bg));
        }else if(frameId == 3935){
            jine_title.setText("赎回份额");
            canUseTitle.setText("可赎回份额");
            buyValue.setHint("请输入赎回份额");
            submit.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_btn_sale_bg));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    @Override
    public void onClickItem(MTableAdapter.TableStruct table, int row) {
        // Setting the code fires the TextWatcher, so a six-character code from the tapped row
        // starts a lookup at once.
        jijinCode.setText(table.getData(row, JJ_CODE));
    }

    @Override
    public void onBackground() {
    }

    /**
     * 不起作用
     */
    @Override
    public void request() {}

    public int getInstanceId() {
        // Falls back to -1 when QueueManagement throws QueueFullException. The id is fetched again
        // on every submission.
        int instanceId = -1;
        try {
            instanceId = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instanceId;
    }

    @Override
    public void receive(StuffBaseStruct struct) {
        // Only text replies are forwarded. The Message moves their handling onto uiHandler's
        // thread, where dialogs and view updates run.
        if(struct instanceof StuffTextStruct){
            Message msg = Message.obtain();
            msg.what = HANDLER_TEXT_REPLY;
            msg.obj = (StuffTextStruct) struct;
            uiHandler.sendMessage(msg);
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btn_sengou){
            String resutStr = judgeInput();
            String title = "";
            // An empty string from judgeInput means the code, name and amount are all filled.
            if("".equals(resutStr)){
                StringBuilder sb = new StringBuilder();
                sb.append("基金代码：").append(jijinCode.getText().toString()).append("\n");
                sb.append("基金名称：").append(jijinName.getText().toString().trim()).append("\n");
                if(frameId == 3934){
                    sb.append("购买金额：").append(buyValue.getText().toString()).append("\n");
                    title = "认购/申购确认";
                }else if(frameId == 3935){
                    sb.append("赎回金额：").append(buyValue.getText().toString()).append("\n");
                    title = "赎回确认";
                }
                sb.append("您是否确认上述委托？");

                // Field values are read again when OK is pressed, not when the dialog is built.
                FjjjHelper.confirmDialog(getContext(), title, sb.toString(), new FjjjHelper.DialogOKClick(){
                    @Override
                    public void onClick() {
                        if(frameId == 3934){
                            StringBuilder billString = new StringBuilder();
                            // The bill lists two controls as id/value pairs. For example, code
                            // 123456 and amount 1000 give ctrlcount=2, ctrlid_0=2102,
                            // ctrlvalue_0=123456, ctrlid_1=2118 and ctrlvalue_1=1000, each on its
                            // own line with no newline after the last.
                            billString.append("ctrlcount=2\n");
                            billString.append("ctrlid_0=2102\n");
                            billString.append("ctrlvalue_0=");
                            billString.append(jijinCode.getText().toString().trim()).append("\n");
                            billString.append("ctrlid_1=2118\n");
                            billString.append("ctrlvalue_1=");
                            billString.append(buyValue.getText().toString().trim());
                            MiddlewareProxy.request(2682, 22428, getInstanceId(), billString.toString());
                        }else if(frameId == 3935){
                            // Builds the same bill as the 3934 branch; only the second request
                            // argument differs, 22429 instead of 22428.
                            StringBuilder billString = new StringBuilder();
                            billString.append("ctrlcount=2\n");
                            billString.append("ctrlid_0=2102\n");
                            billString.append("ctrlvalue_0=");
                            billString.append(jijinCode.getText().toString().trim()).append("\n");
                            billString.append("ctrlid_1=2118\n");
                            billString.append("ctrlvalue_1=");
                            billString.append(buyValue.getText().toString().trim());
                            MiddlewareProxy.request(2682, 22429, getInstanceId(), billString.toString());
                        }
                    }
                });
            }else{
                // Shows the first validation message and sends nothing.
                FjjjHelper.showAlertDialog(getContext(), resutStr);
            }
        }
    }

    @Override
    public void setViewsController(FjjjRelativeWithCCList.NotifyViewChange notifyViewChange) {
        this.nvc = notifyViewChange;
    }


    @Override
    public View getView() {
        // The host puts this layout itself into opt_layout.
        return this;
    }

    class UIHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // HANDLER_JJ_INFO messages carry lookup replies for handleJJInfoReply.
            // HANDLER_TEXT_REPLY messages carry text replies, which are shown in a dialog.
            switch (msg.what) {
                case HANDLER_JJ_INFO:
                    StuffBaseStruct obj = (StuffBaseStruct) msg.obj;
                    handleJJInfoReply(obj);
                    break;
                case HANDLER_TEXT_REPLY:
                    StuffTextStruct tstext = (StuffTextStruct) msg.obj;
                    FjjjHelper.showAlertDialog(getContext(), tstext.getContent());
                    // Only a reply with id 3004 clears the form and reloads the host's table;
                    // other ids just show their text.
                    if(tstext.getId() == 3004){
                        refreshViews();
                    }
                    break;
                default:break;
            }
        }
    }
}
