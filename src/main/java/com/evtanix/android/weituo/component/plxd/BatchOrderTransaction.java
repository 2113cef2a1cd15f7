/*
 * A trading form view that extends TransactionOld with batch-order settings: a policy picker
 * (fixed quantity, random range, decreasing quantity) and per-order upper and lower limit fields.
 * Text watchers keep uplimitValue and downlimitValue in step with those fields. Submitting runs
 * buildOrderRequest, which checks the limits in isInputLegal, saves the entered amount and sends a
 * keyed parameter string to the confirmation page. When the reply with id 3016 or 3020 reaches
 * showTradeError, getDialogStr turns the same policy, limits and saved amount into a custom
 * confirmation dialog. Its OK button sends the final buy or sell request and resets the form.
 */
package com.evtanix.android.weituo.component.plxd;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.android.view.inputmethod.SoftKeyboard;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.component.HexinSpinnerExpandViewWeiTuo;
import com.evtanix.android.weituo.component.TransactionOld;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.param.ParamFactory;
import com.evtanix.plat.android.R;

/**
 * 批量下单 组件
 */
public class BatchOrderTransaction extends TransactionOld
        implements HexinSpinnerExpandViewWeiTuo.IHexinSpinnerOnItemClickLister {
    /**批量买入页面标识**/
    public static int BATCH_ORDER_BUY_PAGEID = 22301;
    
    /**批量卖出页面标识**/
    public static int BATCH_ORDER_SALE_PAGEID = 22302;
    
    /**下单确认页面标识**/
    public static int BATCH_ORDER_CONFIRM_PAGEID = 22305;
    /**
     * The popup and its list are inflated anew on each showPopWindow call, and the popup's dismiss
     * listener sets hexinSpinnerExpandView back to null.
     */
    HexinSpinnerExpandViewWeiTuo hexinSpinnerExpandView = null;
    PopupWindow popupWindow = null;
    /**交易参数key**/
    public static int[] PARAM_KEY = new int[]{2102, 2127, 36648, 36649,36650, 36651, 36652};
    /**
     * 固定数量策略
     */
    public static int POLICY_GDSL = 0;
    /**
     * 区间随机策略
     */
    public static int POLICY_QJSJ = 1;
    /**
     * 数量递减策略
     */
    public static int POLICY_SLDJ = 2;
    
    /**设置下单策略**/
    private TextView policyTv;
    /**设置下单策略箭头**/
    private ImageView arrowImg;
    /**
     * The order must match POLICY_GDSL, POLICY_QJSJ and POLICY_SLDJ (0, 1, 2), because the picked
     * spinner position is stored directly as policyIndex and also indexes this array for display.
     */
    private String[] policyItem = new String []{"固定数量","区间随机","数量递减"};
    /**策略布局**/
    private RelativeLayout policyLayout;
    /**下单策略**/
    private int policyIndex = POLICY_GDSL;
    /**单笔下限布局**/
    private RelativeLayout downlimitLayout;
    /**单笔上限**/
    private EditText uplimitEdit;
    
    /**
     * Label of the lower-limit row; adjustDownlimitLayout switches it between "单笔下限" and "递减数量",
     * so the same field serves as the lower bound or as the decrement step.
     */
    private TextView downlimitTv;
    /**单笔下限**/
    private EditText downlimitEdit;
    
    /**单笔上限输入框监听**/
    private UplimitTextwatcher uplimitTextwatcher;
    
    /**单笔下限输入框监听**/
    private DownlimitTextwatcher downlimitTextwatcher;
   
    /**下单数量的最大值**/
    private int uplimitValue = 1000000;
    /**下单数量的最小值**/
    private int downlimitValue = 100;
    /**
     * Its click asks the holdings list inherited from the parent to reload.
     */
    private Button mRefreshImg;
    
    /**
     * These bounds drive isInputLegal: the upper limit must lie in [100, 1000000], and the lower
     * limit or decrement must be at least 100.
     */
    public static int UP_LIMIT_MAXVALUE = 1000000;
    public static int DOWN_LIMIT_MINVALUE = 100;
    
    public static int UP_LIMIT_MINVALUE = 100;
    /**
     * Filled in buildOrderRequest and read later by getDialogStr, so the confirmation dialog shows
     * the amount that was actually sent, not whatever the field holds when the reply comes back.
     */
    private String amountStr = "";
    private String[] dialogStr;


    public BatchOrderTransaction(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BatchOrderTransaction(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BatchOrderTransaction(Context context) {
        super(context);
    }
    @Override
    public void onFinishInflate() {
        // The child views are looked up before super.onFinishInflate(). If the parent calls an
        // overridden hook such as initKeyboard from there, uplimitEdit and downlimitEdit are
        // already assigned.
        viewinit();
        super.onFinishInflate();
    }
    /**
     * 
     * 功能描述 界面初始化
     */
    private void viewinit(){
        // Each limit field gets its own watcher, so the int fields are updated on every edit,
        // including the setText calls made in setDefaultLimit.
        uplimitEdit = (EditText) findViewById(R.id.up_limit_edit);
        uplimitTextwatcher = new UplimitTextwatcher();
        uplimitEdit.addTextChangedListener(uplimitTextwatcher);
        
        downlimitEdit =(EditText) findViewById(R.id.down_limit_edit);
        downlimitTextwatcher = new DownlimitTextwatcher();
        downlimitEdit.addTextChangedListener(downlimitTextwatcher);
        
        
        policyTv = (TextView) findViewById(R.id.policy_tv);
        policyTv.setOnClickListener(this);
        
        arrowImg = (ImageView) findViewById(R.id.policy_arrow_image);
        arrowImg.setOnClickListener(this);
        
        downlimitTv = (TextView) findViewById(R.id.down_limit_tv);
        
        policyLayout = (RelativeLayout) findViewById(R.id.policy_layout);
        
        downlimitLayout = (RelativeLayout) findViewById(R.id.down_limit);
        // policyIndex starts as POLICY_GDSL, so the lower-limit row starts hidden until another
        // policy is picked.
        adjustDownlimitLayout(policyIndex);
        mRefreshImg = (Button)findViewById(R.id.refresh_buttom);
        mRefreshImg.setOnClickListener(this);
        // The refresh background is resolved through ThemeManager so it follows the current theme.
        mRefreshImg.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                R.drawable.refresh_button_img));
    }
    
    private void showPopWindow( View view ,String[] strListData ,int type){
        // An empty or null list shows nothing.
        if( strListData != null && strListData.length > 0 ){
            //实例化popupwindow文本内容
            hexinSpinnerExpandView = (HexinSpinnerExpandViewWeiTuo)LayoutInflater.from(getContext()).inflate(R.layout.component_weituo_spinner_expand_list, null);
            hexinSpinnerExpandView.setAdapter(getContext(), strListData, type ,this );
            popupWindow = new PopupWindow( view );
            float x = getResources().getDimension(R.dimen.weituo_login_popwindow_margin_left);
            float y = getResources().getDimension(R.dimen.weituo_login_popwindow_margin_top);
            // The popup is 2·x wider than the anchor, and the -x offset in showAsDropDown centres
            // it so it sticks out x on each side; the -y offset pulls it up over the anchor.
            popupWindow.setWidth(view.getWidth() + (int)(x*2));
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // A background drawable is set so that touches outside the window dismiss it together
            // with setOutsideTouchable.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            // 设置点击窗口外边窗口消失
            popupWindow.setOutsideTouchable(true);
            // 设置此参数获得焦点，否则无法点击
            popupWindow.setFocusable(true);
            popupWindow.setContentView(hexinSpinnerExpandView);
            popupWindow.showAsDropDown( view , -(int)x, -(int)y );
            popupWindow.setOnDismissListener( new PopupWindow.OnDismissListener() {   //添加pop窗口关闭事件
                @Override
                public void onDismiss() {
                    if( hexinSpinnerExpandView !=null ){
                        hexinSpinnerExpandView.clearData();
                        hexinSpinnerExpandView = null;
                    }
                }
            });
        }
    }

    @Override
    public void onHexinSpinnerItemClick(AdapterView<?> parent, LinearLayout view,
            int position, long id,int type) {
        // The popup is closed before the selection is handled.
        popupWindow.dismiss();
        if(policyTv == null){
            return;
        }
        // Type 1 is the policy list opened from onClick. Choosing the policy already in use
        // changes nothing, so limits the user typed are kept; choosing another one updates the
        // label, shows or relabels the lower row and resets both limits to 1000000 and 100.
        if(type == 1 && position != policyIndex ){
            policyTv.setText(policyItem[position]);
            this.policyIndex = position;
            adjustDownlimitLayout(policyIndex);
            setDefaultLimit();
        }

    }

    @Override
    public void onClick(View v) {
        // The parent handles its own views first; only the policy controls and the refresh button
        // are handled here.
        super.onClick(v);
        int id = v.getId();
        switch(id){
            case R.id.policy_arrow_image:
            case R.id.policy_tv:
                // The policy list is anchored to the whole policy row, and the soft keyboard is
                // hidden so it doesn't cover the popup.
                showPopWindow(policyLayout,policyItem,1);
                hideSoftKeyboard();
                break;
            case R.id.refresh_buttom:
                chicangStockList.requestByRefresh();
                break;
            default:
                break;
        }
        
    }
    
    /**
     * 
     * 功能描述 调整下单策略的单笔下限item
     *
     * @param chooseIndex 选择的下单策略
     */
    private void adjustDownlimitLayout(int chooseIndex){
        if(downlimitLayout == null || downlimitTv == null){
            return;
        }
        // Fixed quantity needs only the upper limit, so the second row is hidden. Random range
        // uses it as a lower bound, and any other index (decreasing quantity) uses it as the
        // decrement step.
        if(chooseIndex == POLICY_GDSL){
            downlimitLayout.setVisibility(View.GONE);
        }else if(chooseIndex ==POLICY_QJSJ){
            downlimitLayout.setVisibility(View.VISIBLE);
            downlimitTv.setText("单笔下限");
        }else{
            downlimitLayout.setVisibility(View.VISIBLE);
            downlimitTv.setText("递减数量");
        }
    }
    /**
     * 
     * 功能描述 重置单笔上限和单笔下限为默认值
     *
     */
    private void setDefaultLimit(){
        if(uplimitEdit == null || downlimitEdit == null){
            return ;
        }
        // setText fires the watchers, so after this uplimitValue is 1000000 and downlimitValue is
        // 100.
        uplimitEdit.setText(String.valueOf(UP_LIMIT_MAXVALUE));
        downlimitEdit.setText(String.valueOf(DOWN_LIMIT_MINVALUE));
    }

    @Override
    public void clear(boolean isclear) {
        super.clear(isclear);
        dialogStr = null;
    }

    @Override
    public void requestBuyOrder() {
        // The buy and sell paths differ only in the codes passed to buildOrderRequest, the request
        // id sent to MiddlewareProxy and the buy flag that chooses 3016 or 3020.
        String requestBuyString = buildOrderRequest("36615", "4507",true);
        if (requestBuyString == null) {
            return;
        }
        MiddlewareProxy.request(2682, BATCH_ORDER_CONFIRM_PAGEID, getInstanceId(),
                requestBuyString);
    }

    @Override
    public void requestSellOrder() {
        String requestSellString = buildOrderRequest("36621", "4530",false);
        if (requestSellString == null) {
            return;
        }
        MiddlewareProxy.request(2604, BATCH_ORDER_CONFIRM_PAGEID, getInstanceId(),
                requestSellString);
    }
    
    @Override
    public String buildOrderRequest(String request ,String requestType,boolean isBuyState) {
        // The parent's result is used only as a check: when it is non-null, it is replaced by the
        // batch parameter string built below.
        String param = super.buildOrderRequest(request, requestType,isBuyState);
        if(param != null){
            // A null return makes requestBuyOrder and requestSellOrder skip the request.
            // isInputLegal has already shown the reason.
            if(!isInputLegal()){
                return null;
            }
            amountStr = quantityInput.getText().toString();//不传递到Transaction 需要单独保存
            // The values are matched to PARAM_KEY by position, so the two arrays must stay the
            // same length and order: code, price, amount, policy index, upper limit, lower limit,
            // then 3016 for buy or 3020 for sell. showTradeError uses that same 3016/3020 id to
            // recognise the confirmation reply.
            String[] value = new String[] {codeInput.getText().toString(),
                    priceInput.getText().toString(),amountStr,String.valueOf(policyIndex),
                    String.valueOf(uplimitValue),
                    String.valueOf(downlimitValue),
                    String.valueOf(isBuyState ? 3016 : 3020)};
            // createParam pairs each key in PARAM_KEY with the value at the same index, and
            // parseString gives the request text sent to the confirmation page.
            param = ParamFactory.createParam(PARAM_KEY, value).parseString();
        
        }
        return param;
    }
    
    /**
     * 
     * 功能描述输入合法检查
     *
     * @return
     */
    private boolean isInputLegal() {
        String resultStr = "";
        // Only the limits that the current policy uses are checked. Example for random range:
        // upper 500 and lower 800 fail both checks ("upper < lower" and "lower > upper"), so the
        // dialog lists both messages on separate lines.
        if (policyIndex == POLICY_GDSL) {
            if (uplimitValue > UP_LIMIT_MAXVALUE || uplimitValue < UP_LIMIT_MINVALUE) {
                resultStr = resultStr
                        + String.format("单笔上限不能小于%s，且不能大于%s", UP_LIMIT_MINVALUE, UP_LIMIT_MAXVALUE);
            }
        } else if (policyIndex == POLICY_SLDJ) {
            if (uplimitValue > UP_LIMIT_MAXVALUE || uplimitValue < UP_LIMIT_MINVALUE) {
                resultStr = String.format("单笔上限不能小于%s，且不能大于%s", UP_LIMIT_MINVALUE, UP_LIMIT_MAXVALUE) + "\n";
            }
            if (downlimitValue < DOWN_LIMIT_MINVALUE) {
                resultStr += String.format("递减数量不能小于%s", DOWN_LIMIT_MINVALUE);
            }
        } else {
            if (uplimitValue > UP_LIMIT_MAXVALUE || uplimitValue < downlimitValue
                    || uplimitValue < UP_LIMIT_MINVALUE) {
                resultStr = String.format("单笔上限不能小于单笔下限，且不能大于%s", UP_LIMIT_MAXVALUE) + "\n";
            }
            if (downlimitValue < DOWN_LIMIT_MINVALUE || downlimitValue > uplimitValue) {
                resultStr += String.format("单笔下限不能小于%s，且不能大于单笔上限", DOWN_LIMIT_MINVALUE);
            }
        }
        if (!TextUtils.isEmpty(resultStr)) {
            showTipDialog(null, resultStr);
            // The submit button is made clickable again here, so the user can correct the values
            // and resubmit.
            this.submitButton.setClickable(true);
            return false;
        }
        return true;

    }
    
    /**
     * 
     * 功能描述 提示框
     *
     * @param title
     * @param content
     */
    private void showTipDialog(String title ,String content){
        String btnTxt = getResources().getString(R.string.button_ok);
        // Null title or content become empty strings before they are passed to the dialog factory.
        final Dialog dialog = DialogFactory.getOneBtnDialog(getContext(),
                (title == null ? "" : title.toString()),
                (content == null ? "" : content.toString()), btnTxt);
        final Button okBtn = (Button) dialog.findViewById(R.id.ok_btn);
        okBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }
    /**
     * 自定义dialogview，拿到展示数据
     * @param htmlReturn
     * @return
     */
    private String[] getDialogStr(String htmlReturn) {
        try {
            // Each branch returns seven items in the same order: code, name, price with "元", saved
            // amount with "股", policy text, limit text and the server content. For decreasing
            // quantity with decrement 200 and upper 1000, the policy text is "数量递减200" and the
            // range is "[100,1000]", starting at UP_LIMIT_MINVALUE.
            if(policyIndex == POLICY_GDSL){
                return new String[]{
                        this.codeInput.getText().toString(),
                        this.stockNameView.getText().toString(),
                        this.priceInput.getText()+"元",
                        amountStr+"股",
                        policyItem[policyIndex],
                        String.valueOf(uplimitValue),
                        htmlReturn
                } ;
            }else if(policyIndex ==POLICY_QJSJ){
                return new String[]{
                        this.codeInput.getText().toString(),
                        this.stockNameView.getText().toString(),
                        this.priceInput.getText()+"元",
                        amountStr+"股",
                        policyItem[policyIndex],
                        "["+downlimitValue+","+uplimitValue+"]",
                        htmlReturn
                } ;
            }else{
                return new String[]{
                        this.codeInput.getText().toString(),
                        this.stockNameView.getText().toString(),
                        this.priceInput.getText()+"元",
                        amountStr+"股",
                        policyItem[policyIndex]+downlimitValue,
                        "["+UP_LIMIT_MINVALUE+","+uplimitValue+"]",
                        htmlReturn
                } ;
            }
        } catch (Exception e) {
            // Any exception while reading the views gives null, and that null is passed on to the
            // dialog view's init.
            return null;
        }
    }


    @Override
    public void showTradeError(StuffTextStruct stuffctx) {
        // A null struct, or a missing caption or content, returns without calling the parent, so
        // nothing is shown.
        if (stuffctx == null) {
            return;
        }
        int id = stuffctx.getId();
        String caption = stuffctx.getCaption();
        String content = stuffctx.getContent();
        if (caption == null || content == null) {
            return;
        }
        content = content.trim();
        if (id == 3016
                || id == 3020) {// 确认下单界面
            // 确认按钮文字显示及确认回调处理标识
            String okBtnStr = buyMode ? "确认买入" : "确认卖出";
            final String cancelBtnStr = getResources().getString(R.string.button_cancel);
            String titleStr = "";
            if (buyMode) {// 判断是买入状态
                titleStr = getResources().getString(R.string.wt_buy_title);
            } else {
                titleStr = getResources().getString(R.string.wt_sale_title);
            }
            if (shiJiaCheckBox.isChecked()) {
                // When shiJiaCheckBox is checked, a strategy line is inserted before the first "\n您"
                // in the server text. If that marker is absent, the text is left unchanged.
                content = content.replace("\n您", "\n6.委托策略：" + optionLabel + "\n\n您");
            }
            /**
             * 从自定义的布局中取参数
             */
            BatchOrderWeituoDialogView myView = (BatchOrderWeituoDialogView) LayoutInflater
                    .from(getContext()).inflate(R.layout.batch_order_weituo_dialog_layout, null);
            // The dialog body comes from getDialogStr, so it uses policyIndex, the limits and
            // amountStr as they were when the order was built.
            myView.init(getContext(), getDialogStr(content), policyIndex,buyMode);
            final Dialog dialog = DialogFactory.getTwoBtnDialogByView(getContext(), caption, myView,
                    cancelBtnStr, okBtnStr);
            final Button okBtn = (Button) dialog.findViewById(R.id.ok_btn);
            okBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitButton.setClickable(true);
                    if (buyMode) {
                        MiddlewareProxy.request(2617, BATCH_ORDER_BUY_PAGEID, getInstanceId(),
                                null);
                    } else {
                        MiddlewareProxy.request(2618, BATCH_ORDER_SALE_PAGEID, getInstanceId(),
                                null);
                    }
                    // After the confirm request is sent, the stock fields are cleared, the limits
                    // are reset to their defaults and currentStock is set to null, so the next
                    // batch starts empty.
                    clearStockData();
                    clear(true);
                    setDefaultLimit();
                    currentStock = null;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
            Button cancelBtn = (Button) dialog.findViewById(R.id.cancel_btn);
            cancelBtn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Message handmsg = new Message();
                    TextStruct textStruct = new TextStruct();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    submitButton.setClickable(true);
                    // Cancelling sends a message to the parent's messageHandler. A code shorter
                    // than 5 characters sends a message with the default what of 0 and a
                    // TextStruct holding the stock_not_exist text; otherwise it sends what 3 with
                    // the code as its obj.
                    if (codeInput.getText().toString().length() < 5) {

                        textStruct.textId = 0;
                        textStruct.textContent = getResources().getString(
                                R.string.stock_not_exist);
                        handmsg.obj = textStruct;
                        messageHandler.sendMessage(handmsg);
                    } else {
                        handmsg.what = 3;

                        handmsg.obj = codeInput.getText().toString();

                        messageHandler.sendMessage(handmsg);

                    }
                }
            });
            // Whichever way the dialog closes, the submit button becomes clickable again and the
            // dismissal is recorded through the user-behaviour instance.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (submitButton != null) {
                        submitButton.setClickable(true);
                    }
                    MiddlewareProxy.getUserBehaviorInstance().saveDialogDismissOperation(
                            2604, 1);
                }
            });
            dialog.show();
            // 已自行弹框，父类不再处理该数据
            stuffctx = null;
        }
        super.showTradeError(stuffctx);
    }

    /**
     * Payload carried by the message that the cancel button sends to messageHandler: a text id and
     * its text.
     */
    class TextStruct {
        private String textContent;

        private int textId;

    }
    
    private class UplimitTextwatcher implements TextWatcher {
        private int maxVale = UP_LIMIT_MAXVALUE;
        private int minVale = UP_LIMIT_MINVALUE;

        @Override
        public void afterTextChanged(Editable s) {
            // An empty field stores 0, which then fails the minimum checks in isInputLegal. Text
            // that can't be parsed as an int, such as 99999999999, stores maxVale (1000000).
            if(!TextUtils.isEmpty(s)){
                int value = maxVale;
                try {
                    value = Integer.parseInt(s.toString());
                }catch(Exception e){
                    value = maxVale;
                }
                uplimitValue = value;
            }else{
                uplimitValue = 0;
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

    }
    
    private class DownlimitTextwatcher implements TextWatcher {
        private int maxVale = UP_LIMIT_MAXVALUE;
        private int minVale = UP_LIMIT_MINVALUE;

        @Override
        public void afterTextChanged(Editable s) {
            // It is parsed the same way as the upper limit: empty gives 0, and unparsable text
            // gives 1000000, which fails the "lower ≤ upper" check for random range unless the
            // upper limit is also 1000000.
            if(!TextUtils.isEmpty(s)){
                int value = maxVale;
                try {
                    value = Integer.parseInt(s.toString());
                }catch(Exception e){
                    value = maxVale;
                }
                downlimitValue = value;
            }else{
                downlimitValue = 0;
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

    }
    @Override
    public TitleBarStruct getTitleStruct() {
        // A null title struct is returned.
        return null;
    }
    
    @Override
    public void initKeyboard() {
        // Both limit fields are added to the parent's soft keyboard with the same holder type 3.
        // This runs after viewinit has assigned them, because onFinishInflate calls viewinit
        // first.
        super.initKeyboard();
        //单笔上限键盘
        HexinCommonSoftKeyboard.HexinEditTextHolder holder = new HexinCommonSoftKeyboard.HexinEditTextHolder(uplimitEdit,3);
        keyboard.registeEditToKeyboard(holder);
        //单笔下限键盘
        holder = new HexinCommonSoftKeyboard.HexinEditTextHolder(downlimitEdit,3);
        keyboard.registeEditToKeyboard(holder);
        //注册监听
        keyboard.registeOnKeyboardListener(myKeyBoardListener);
    }
    /**
     * 键盘监听
     */
    private SoftKeyboard.OnKeyboardListener myKeyBoardListener = new SoftKeyboard.OnKeyboardListener() {
        
        @Override
        public void onKeyBoardShow(int action, View view) {
            if (mainContainer == null) {
                return;
            }
            if (getMoveDistance() > 0) {
                if ((action == 1
                        || action == 2
                        || action == 3
                        || action == 4)) {
                    int dimen = getResources().getDimensionPixelSize(R.dimen.weituo_buysale_component_height);
                    mainContainer.scrollBy(getLeft(), dimen);
                }
            }

        }
        
        @Override
        public void onKeyBoardDismiss(int action, View view) {
            if (mainContainer == null) {
                return;
            }
            if (getMoveDistance() > 0) {
                if ((action == 1
                        || action == 2
                        || action == 3
                        || action == 4)) {
                    int dimen = getResources().getDimensionPixelSize(R.dimen.weituo_buysale_component_height);
                    mainContainer.scrollBy(getLeft(), -dimen);
                }

            }
        }
    };
    /**
     * Estimates how far the keyboard would cover the stock list: key height minus the space from
     * the list's top to the bottom of the screen. Example: a 1920 px screen, list top at 1500 and
     * key height 600 give 600 − 420 = 180, which is positive, so the listener scrolls.
     */
    private int getMoveDistance() {

        LinearLayout stockListLayout = (LinearLayout) findViewById(R.id.stock_list);
        Rect visivleRect = new Rect();
        stockListLayout.getGlobalVisibleRect(visivleRect);
        int height = getResources().getDisplayMetrics().heightPixels;

        int spaceHieght = height - visivleRect.top;

        int hiddenArea = getResources().getDimensionPixelSize(R.dimen.key_height) - spaceHieght;

        return hiddenArea;
    }

}
