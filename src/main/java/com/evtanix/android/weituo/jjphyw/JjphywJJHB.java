/*
 * A form view for merging fund shares: the user enters a product code and an amount, and the
 * Search button validates them and sends them as one request. Replies come back through
 * handleTipsMessage and handleAlertMessage. They fill the name, price, merged code, risk level and
 * bound account, or post helper tasks that show results. A MessageHandler created in init clears
 * the form and shows reply messages on the thread that built the view. When a function flag is
 * set, an account row and a popup picker appear. Picking a different account re-queries the
 * entered code with that account's fields. Static accessors expose private fields and methods to
 * code that holds a reference to the view.
 */
package com.evtanix.android.weituo.jjphyw;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import android.widget.Toast;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.base.WeiTuoColumnDragableTable;
import com.evtanix.android.weituo.component.HexinSpinnerExpandViewWeiTuo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import java.util.ArrayList;

import com.evtanix.middleware.session.HangqingConfigManager;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import unnamed.DialogFactory;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import unnamed.HbButtonClickListener;
import unnamed.HbCloseDialogListener;
import unnamed.HbCodeWatcher;
import unnamed.HbMessageTask;
import unnamed.HbPopupDismissListener;
import unnamed.HbQueryTask;
import unnamed.HbRefreshListener;
import unnamed.HbSplitConfirmTask;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import unnamed.InstanceIdManager;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.AppEntryHolder;
import unnamed.StuffTableRequest;
import unnamed.TitleBarViewFactory;

public class JjphywJJHB extends WeiTuoColumnDragableTable implements View.OnClickListener, HexinSpinnerExpandViewWeiTuo.OnHexinSpinnerItemClickListener
{
    private HexinCommonSoftKeyboard inputController; // 输入键盘
    private Button queryButton;// 查询按钮
    private EditText codeEdit;// 产品代码输入框
    private TextView stockNameText;//产品名称
    private EditText amountEdit;//合并的份额
    private TextView priceText;//合并的价格
    private TextView stockCodeText;//合并后代码
    private LinearLayout riskLayout;//账号行
    private LinearLayout riskLevelLayout;//风险级别行
    private TextView riskLevelText;//风险级别
    /**
     * Holds the last string runtime parameter; parseRuntimeParam also copies it into the code box.
     */
    private String pendingParam = "";
    /**
     * Overwritten on every tips message from its caption, so it may be null after a reply without
     * one.
     */
    private String fundCode;// 产品代码
    private String fundName;// 产品名称
    private RelativeLayout accountLayout; // 账号所在布局
    private TextView accountText; // 选中账号
    private ImageView accountArrow;// 账号后箭头
    /**
     * Null until loaded. Its order matches the popup's rows, so the spinner callback indexes it by
     * the clicked position.
     */
    private ArrayList<jjphywFirstPage.GdzhListItem> accountList;// 所有账号数组
    /**
     * Created only when init finds no cached accounts; onRemove releases its instance id.
     */
    private StuffTableRequest accountRequest;
    /**
     * Created in init, so messages run on the thread that inflated the view.
     */
    private MessageHandler handler;
    /**
     * Sent when a tips reply carries id 3004.
     */
    public static final int CLEAR_DATA = 1;
    /**
     * The message's obj carries the 36713 value, or "" when that value is absent.
     */
    public static final int SHOW_MODE_RETMSG = 2;// 是否设置信息显示模式
    // 账号展开布局
    public HexinSpinnerExpandViewWeiTuo spinnerView = null;
    PopupWindow spinnerPopup = null;

    public JjphywJJHB(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public JjphywJJHB(Context context)
    {
        super(context);
    }

    @Override
    public void onFinishInflate()
    {
        super.onFinishInflate();
        // init looks up child views, so it must run after super.onFinishInflate has inflated them.
        init();
    }

    private void init()
    {
        // Created before any listener is attached, so reply callbacks always find a handler.
        handler = new MessageHandler();
        queryButton = (Button) findViewById(R.id.weituo_hebing_btn_search);
        queryButton.setOnClickListener(this);
        priceText= (TextView) findViewById(R.id.weituo_hebing_stockprice);
        stockCodeText = (TextView)findViewById(R.id.weituo_hebcode_stockcode);
        amountEdit= (EditText) findViewById(R.id.weituo_hebing_amount);
        stockNameText = (TextView) findViewById(R.id.weituo_hebing_stockname_text);
        codeEdit = (EditText) findViewById(R.id.weituo_hebing_stockcode);
        codeEdit.addTextChangedListener(new HbCodeWatcher(this));

        riskLevelLayout = (LinearLayout) findViewById(R.id.risk_level_leavel_layout);
        riskLevelText = (TextView) findViewById(R.id.risk_level_leavel);
        // Must follow the codeEdit and amountEdit lookups, because it registers both fields with
        // the keyboard.
        initInputControllers();
        hideRiskRowForQsid();

        // The account row and its fields are set up only when this flag equals 10000; otherwise
        // accountLayout, accountText and accountArrow stay null.
        int needGdzh = MiddlewareProxy.getFunctionManager().getIntValue("jjfc_hb_need_gdzh", 0);
        if (needGdzh == 10000)
        {
            riskLayout = (LinearLayout) findViewById(R.id.fund_hebing_riskbar);
            riskLayout.setVisibility(View.VISIBLE);
            accountLayout = (RelativeLayout) findViewById(R.id.weituo_drawn_account);
            accountArrow=(ImageView) findViewById(R.id.weituo_drawn_account_ico);
            accountText=(TextView)findViewById(R.id.weituo_drawn_account_text);
            accountArrow.setOnClickListener(this);
            accountList = AppEntryHolder.getEQAppFrame().getRuntimeDataManager().getGdzhDatas();
            // With no cached accounts, the list is fetched and the listener refreshes the display
            // later; otherwise the first account is shown at once.
            if(accountList == null || accountList.isEmpty())
            {
                accountRequest = new StuffTableRequest();
                accountRequest.setListener(new HbRefreshListener(this));
                accountRequest.request();
            }else{
                // The account is shown as its 2171 value and its 2106 value, joined by two tabs.
                jjphywFirstPage.GdzhListItem store = accountList.get(0);
                accountText.setText(store.getDataValue(2171) + "\t\t" + store.getDataValue(2106));
            }
        }
        // A config flag can show the risk row from the start; handleAlertMessage also shows it
        // whenever a reply carries a risk value.
        if (MiddlewareProxy.getFunctionManager().getIntValue("fund_is_show_risk_level_data", 0) == 10000)
        {
            findViewById(R.id.h_line_fund_hebing_riskrow).setVisibility(View.VISIBLE);
            riskLevelLayout.setVisibility(View.VISIBLE);
        }
    }
    /**
     * 账号列表请求返回后刷新显示的账号
     */
    private void refreshData()
    {

            // Re-reads the runtime cache rather than the request result, and leaves the text
            // unchanged if the cache is still empty.
            accountList = AppEntryHolder.getEQAppFrame().getRuntimeDataManager().getGdzhDatas();
            if (accountList != null && !accountList.isEmpty())
            {
                jjphywFirstPage.GdzhListItem store = accountList.get(0);
                accountText.setText(store.getDataValue(2171) + "\t\t" + store.getDataValue(2106));
            }

    }


    @Override
    public void applyTheme()
    {
        super.applyTheme();
        int textColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        // The light color is used only for hint text.
        int textColorDrak = ThemeManager.getColor(getContext(), R.color.text_light_color);
        int numberBgResid = ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_number_bg);
        int backGroundColor = ThemeManager.getColor(getContext(), R.color.hexin_bg);
        int dark = ThemeManager.getDrawableRes(getContext(), R.drawable.hexin_edit_normal_bg);
        setBackgroundColor(backGroundColor);
        codeEdit.setTextColor(textColor);
        codeEdit.setHintTextColor(textColorDrak);
        amountEdit.setTextColor(textColor);
        amountEdit.setHintTextColor(textColorDrak);
        stockNameText.setTextColor(textColor);
        riskLevelText.setTextColor(textColor);
        queryButton.setBackgroundResource(numberBgResid);
        LinearLayout layout = (LinearLayout) findViewById(R.id.hebing_input_area);
        layout.setBackgroundResource(dark);
        findViewById(R.id.weituo_drawn_txtall).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.list_item_divider_bg));
        findViewById(R.id.h_line_hebing_stockcode).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.list_item_divider_bg));
        findViewById(R.id.h_line_hebing_stockamount).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.list_item_divider_bg));
        findViewById(R.id.h_line_hebing_account).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.list_item_divider_bg));
        findViewById(R.id.h_line_fund_hebing_riskrow).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.list_item_divider_bg));
        // This local shadows the field of the same name and is looked up even when the account row
        // was never set up.
        ImageView accountArrow = (ImageView) findViewById(R.id.weituo_drawn_account_ico);
        accountArrow.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.ykapp_fuhe));
        ((TextView)findViewById(R.id.weituo_drawn_txtselectacc_text)).setTextColor(textColor);
        ((TextView)findViewById(R.id.weituo_drawn_account_text)).setTextColor(textColor);
        ((TextView)findViewById(R.id.weituo_hebing_stockcode_text)).setTextColor(textColor);
        ((TextView)findViewById(R.id.jjdm_text)).setTextColor(textColor);
        ((TextView)findViewById(R.id.weituo_hebcode_stockcode)).setTextColor(textColor);
        ((TextView)findViewById(R.id.amount)).setTextColor(textColor);
        ((TextView)findViewById(R.id.weituo_hebing_stockname_title)).setTextColor(textColor);
        ((TextView)findViewById(R.id.weituo_hebing_stockprice_text)).setTextColor(textColor);
        ((TextView)findViewById(R.id.weituo_hebing_stockprice)).setTextColor(textColor);
        ((TextView)findViewById(R.id.risk_level_leavel_text)).setTextColor(textColor);
       
    }

    /**
     * qsid 为 33 时隐藏对应行
     */
    private void hideRiskRowForQsid()
    {
        HangqingConfigManager configReader = new HangqingConfigManager(AppEntryHolder.getEQAppFrame().getUIManager().getActivity());
        String qsid = configReader.getConfig("qsid");
        if ("33".equals(qsid))
        {
            // Hides layout_risk only; riskLevelLayout keeps its own visibility.
            LinearLayout risk = (LinearLayout) findViewById(R.id.layout_risk);
            risk.setVisibility(View.GONE);
        }

    }

    public String getNoDataTipStr()
    {
        return getResources().getString(R.string.text_no_data);
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.weituo_hebing_btn_search)
        {
            // The keyboard is hidden before validation, so it also closes when validation fails.
            inputController.hideSoftKeyboard();
            String fundCode = codeEdit.getText().toString();
            String amount= amountEdit.getText().toString();
            // getText().toString() never returns null, so in practice only the empty check matters
            // here.
            if(fundCode==null||fundCode.equals(""))
            {
                showDialog(getResources().getString(R.string.chicang_info15));
            }
            else if(amount==null||amount.equals("")||amount.equals("0"))
            {
                showDialog(getResources().getString(R.string.chicang_info7));
            }
            else
            {
                boolean hasalert = false;
                // flag counts the dots seen. A leading dot, as in ".5", fails with info1. A second
                // dot, as in "1.2.3" at index 3, fails with info3. A trailing dot, as in "5.",
                // passes.
                int flag = 0;
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < amount.length(); i++)
                {
                    if (amount.charAt(i) == '.')
                    {
                        if (i == 0)
                        {
                            buffer.append(getResources().getString(R.string.weituo_hebing_info1));
                            hasalert = true;
                            break;
                        }
                        else
                        {
                            flag++;
                            if (flag > 1)
                            {
                                buffer.append(getResources().getString(R.string.weituo_hebing_info3));
                                hasalert = true;
                                break;
                            }
                        }
                    }
                }
                if (hasalert)
                    Toast.makeText(getContext(), buffer.toString(), Toast.LENGTH_SHORT).show();
                else
                {
                    // Codes shorter than six characters send nothing and show no message; longer
                    // codes are cut to their first six, so "1234567" becomes "123456".
                    if(fundCode!=null&&fundCode.length()>=6)
                    {
                        // The body lists a control count, then id/value pairs on separate lines:
                        // 2102 carries the code and 36621 the amount as typed.
                        String text1="ctrlcount=2\nctrlid_0=2102\nctrlvalue_0="+fundCode.substring(0,6)+"\nctrlid_1=36621\nctrlvalue_1="+amount;
                        // The instance id routes the reply back to this view's handleTipsMessage
                        // or handleAlertMessage.
                        MiddlewareProxy.request(3126, 21792, this.getInstanceId(),text1);
                    }

                }
            }
        }else if(id == R.id.weituo_hebing_btn_reset){
            // Unlike clearEdit, a reset leaves the merged code and risk level on screen.
            codeEdit.setText("");
            stockNameText.setText("");
            amountEdit.setText("");
            priceText.setText("");
            inputController.hideSoftKeyboard();
        }else if(id == R.id.weituo_hebing_btn_funs_msg){
            // Opens the JjphywJJXX frame with the string "HB". Its parseRuntimeParam stores that
            // string, and its onItemClick then picks frame 3452.
            EQGotoFrameAction ar = new EQGotoFrameAction(1, JjphywJJXX.FRAME_ID);
            ar.setParam(new EQGotoParam(0, "HB"));
            MiddlewareProxy.executorAction(ar);
        }else if(id == R.id.weituo_drawn_account_ico){
            // Throws if the account list was never loaded; an empty list simply does nothing.
            if(accountList.size()==0){
                return;
            }
            String[] accounts = new String[accountList.size()];
            jjphywFirstPage.GdzhListItem store;
            for (int i = 0; i < accountList.size(); i++)
            {
                store = accountList.get(i);
                // Entries whose 2171 value equals this one label get four tabs instead of two.
                if ("\u6caaHK".equals(store.getDataValue(2171)))
                {
                    accounts[i] = store.getDataValue(2171) + "\t\t\t\t" + store.getDataValue(2106);
                }
                else
                {
                    accounts[i] = store.getDataValue(2171) + "\t\t" + store.getDataValue(2106);
                }

            }
            // 绑定账号窗
            showAccountSpinner(accountLayout, accounts, 1);
        }
    }

    private void initInputControllers()
    {
        inputController = new HexinCommonSoftKeyboard(this.getContext());
        // Each field gets its own keyboard mode value: 0 for the code and 3 for the amount.
        HexinCommonSoftKeyboard.HexinEditTextHolder fundcode = new HexinCommonSoftKeyboard.HexinEditTextHolder(codeEdit, 0);
        inputController.registeEditToKeyboard(fundcode);
        HexinCommonSoftKeyboard.HexinEditTextHolder fundamount = new HexinCommonSoftKeyboard.HexinEditTextHolder(amountEdit, 3);
        inputController.registeEditToKeyboard(fundamount);

    }

    public void onBackground()
    {
        super.onBackground();
        // Leaving the page clears every field, including the merged code and risk level.
        clearEdit();
        inputController.hideSoftKeyboard();
    }

    public void clearEdit()
    {
        codeEdit.setText("");
        stockNameText.setText("");
        stockCodeText.setText("");
        amountEdit.setText("");
        priceText.setText("");
        riskLevelText.setText("");
    }
    /**
     * Same as clearEdit, except the code box is kept.
     */
    public void clearCtrl()
    {
        stockNameText.setText("");
        stockCodeText.setText("");
        amountEdit.setText("");
        priceText.setText("");
        riskLevelText.setText("");
    }
    public void onRemove()
    {
        super.onRemove();
        // The keyboard is released and nulled here, so any later call that uses inputController
        // would fail.
        inputController.onRemove();
        inputController = null;
        if(accountRequest != null){
            InstanceIdManager.releaseInstanceId(accountRequest);
        }
    }

    public void parseRuntimeParam(EQParam param)
    {
        // Only value type 0 is read, as a String. Writing it into codeEdit also fires the text
        // watcher added in init.
        if (param != null && param.getValueType() == 0)
        {
            String obj = (String) param.getValue();
            if (obj != null)
            {

                pendingParam = obj;
                codeEdit.setText(pendingParam);

            }
        }
    }

    private void showDialog(String text)
    {
        String title = null;
        Dialog dialog = null;
        title = "提示";
        dialog = DialogFactory.createSingleButtonDialog(getContext(), title, text, "确定");
        View btn = dialog.findViewById(R.id.btn_left);
        // The close listener receives the dialog so its single button can dismiss it.
        btn.setOnClickListener(new HbCloseDialogListener(this, dialog));
        dialog.show();
    }
    // 合拆单返回信息并显示
    private void postResult(StuffTextStruct error)
    {
        // Queued on the view's message queue, so the task runs on the UI thread.
        post(new HbSplitConfirmTask(this, error));
    }
    @Override
    public void request()
    {
        // When not logged in, the base class requestData handles loading. Otherwise
        // page 21795 is requested with no body.
        if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState())
        {
            requestData();
        }
        else
        {
            MiddlewareProxy.request(3126, 21795, this.getInstanceId(), null);
        }
    }
    @Override
    public void handleTipsMessage(StuffTextStruct error)
    {
        // The caption and content are reused as code and name. If the content equals the
        // convert-fund text, a query task is posted; otherwise the split-confirm task is. These
        // two checks are independent of the 3004 check below, so one reply can trigger both.
        fundCode = error.getCaption();// 产品代码
        fundName = error.getContent();// 产品名称
        if (fundCode != null && fundName != null)
        {
            String name = getResources().getString(R.string.weituo_hebing_convert_fund);
            if (name.equals(fundName)){
                post(new HbQueryTask(this));
            }
            else{
                postResult(error);
            }
        }
        int quitServerCode = error.getId();
        if(3004 ==quitServerCode ){
            // The clearing runs through the handler, which also re-requests page 21795.
            Message msg = new Message();
            msg.what = CLEAR_DATA;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void handleAlertMessage(StuffCtrlStruct reply)
    {
        // Each field is overwritten only when the reply carries a non-empty value; otherwise the
        // earlier text stays.
        if (reply != null)
        {
            String t1 = null;// 代码
            String t2 = null;
            t1 = reply.getCtrlContent(2102);// 代码
            if (t1 != null&&!t1.equals(""))
            {
              t1 = t1.trim();
              // The merged code is shown with two leading spaces.
              stockCodeText.setText("  "+t1);
            }
            t1=reply.getCtrlContent(2116);//价格
            if(t1!=null&&!t1.equals(""))
            {
                t1 = t1.trim();
               priceText.setText(t1);
            }
            t2 = reply.getCtrlContent(2103);
            if (t2 != null && !"".equals(t2))
            {
                t2 = t2.trim();
                stockNameText.setText(t2);
            }
            String riskValue = reply.getCtrlContent(65328);
            // 风险级别
            if (!TextUtils.isEmpty(riskValue))
            {
                // A non-empty risk value shows the risk row even when the config flag left it
                // hidden.
                findViewById(R.id.h_line_fund_hebing_riskrow).setVisibility(View.VISIBLE);
                riskLevelLayout.setVisibility(View.VISIBLE);
                riskLevelText.setText(riskValue.trim());
            }
            //绑定账户处理
            String temp = reply.getCtrlContent(2106);
            String[] accs = null;
            if (temp != null && !"".equals(temp))
            {
                // The 2106 value is split by newlines, and its second line is matched against each
                // account's 2106. For "A\nB" the account whose 2106 is "B" is shown. With fewer
                // than two lines nothing changes.
                accs = temp.split("\n");
                for (int i = 0; accountList != null && i < accountList.size(); i++)
                {
                    jjphywFirstPage.GdzhListItem store = accountList.get(i);
                    if(accs.length > 1 && accs[1].equals(store.getDataValue(2106))){
                            accountText.setText(store.getDataValue(2171) + "\t\t" + store.getDataValue(2106));
                            break;
                    }
                }
            }
            String cbno =reply.getCtrlContent(36713);
            String str = reply.getCtrlContent(36712);//信息
            // The message is sent only when 36712 is non-empty, but it carries the 36713 value,
            // with null turned into "".
            if(str != null && !"".equals(str)){
                Message msg = new Message();
                msg.what = SHOW_MODE_RETMSG;
                msg.obj = cbno != null ? cbno : "";
                handler.sendMessage(msg);
            }
        }
    }

    class MessageHandler extends Handler
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
            case CLEAR_DATA:
                // Same as codeEdit.setText(""); this clears everything except the risk level.
                getCodeEdit(JjphywJJHB.this).setText("");
                amountEdit.setText("");
                stockCodeText.setText("");
                priceText.setText("");
                stockNameText.setText("");
                // Requests the same page as request() does when logged in.
                MiddlewareProxy.request(3126, 21795, getInstanceId(), null);

                break;
            case SHOW_MODE_RETMSG:
                postMessage(msg.obj.toString());
                break;
            default:
                break;
            }
        }

    }

    private void postMessage(String msg){
        post(new HbMessageTask(this, msg));
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
    {
        // Column 0 of the model's row is the code and column 1 the name; setting the code fires
        // the text watcher.
        String code=model.getValues()[position][0];
        String zqmc=model.getValues()[position][1];
        codeEdit.setText(code);
        stockNameText.setText(zqmc);
    }
    /**
     * These static helpers let outside code that holds the view reach its private fields and
     * methods.
     */
    public static EditText getCodeEdit(JjphywJJHB editText)
    {
        return editText.codeEdit;
    }
    public static void showMessage(JjphywJJHB editText, String text)
    {
        editText.showDialog(text);
    }

    public static HexinCommonSoftKeyboard getInputController(JjphywJJHB editText)
    {
        return editText.inputController;
    }
    public static void triggerAccountUpdate(JjphywJJHB component){
        component.refreshData();
    }
    public static String getFundName(JjphywJJHB component){
        return component.fundName;
    }
    public static String getFundCode(JjphywJJHB component){
        return component.fundCode;
    }

    @Override
    public TitleBarStruct getTitleStruct()
    {
        TitleBarStruct result= null;
        //基金信息按钮
        int needBtn =MiddlewareProxy.getFunctionManager().getIntValue("jjfc_hb_need_btn_jjxx", 0);
        if(needBtn==0){
            result=new TitleBarStruct();
            TextView textView1 = (TextView) TitleBarViewFactory.createTextView(getContext(), "基金信息");
            textView1.setOnClickListener(new HbButtonClickListener(this));
            result.setRightView(textView1);
        }
        return result;
    }
    // 绑定股账户展示框
    private void showAccountSpinner(View spinnerLayout, String[] accounts, int index)
    {

        // A null or empty array shows nothing.
        if (accounts != null && accounts.length > 0)
        {
            spinnerView = (HexinSpinnerExpandViewWeiTuo) LayoutInflater.from(getContext()).inflate(R.layout.hexin_spinner_expand_weituo, null);
            spinnerView.setAdapter(getContext(), accounts, index, JjphywJJHB.this);// 适配器加载数据和点击事件触发

            // The popup is anchored to the account row. It is widened by twice the padding and
            // shifted left by one padding, so it overhangs both sides equally. For example, a
            // 600-pixel row with 10-pixel padding gives a 620-pixel popup at x offset -10, raised
            // by yOffset.
            spinnerPopup = new PopupWindow(spinnerLayout);
            // 账号展开框的尺寸取自dimens
            float padding = getResources().getDimension(R.dimen.popupwindow_outside_padding);
            float yOffset =  getResources().getDimension(R.dimen.hxspinner_popupwindow_yoffset);
            spinnerPopup.setWidth(spinnerLayout.getWidth() +  (int) (2 *padding));
            spinnerPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // A background drawable lets touches outside the popup dismiss it.
            spinnerPopup.setBackgroundDrawable(new BitmapDrawable());
            spinnerPopup.setOutsideTouchable(true);
            spinnerPopup.setFocusable(true);
            spinnerPopup.setContentView(spinnerView);
            spinnerPopup.showAsDropDown(spinnerLayout, -(int) padding, -(int) yOffset);
            spinnerPopup.setOnDismissListener(new HbPopupDismissListener(this));
        }
    }
    @Override
    public void onHexinSpinnerItemClick(AdapterView<?> arg0, LinearLayout linearLayout, int position, long arg3, int type)
    {
        // The popup is closed before the choice is handled, even when nothing changes.
        spinnerPopup.dismiss();
        switch (type)
        {
        case 1:
            TextView tv = (TextView) linearLayout.findViewById(R.id.gdzh);
            String gdzh = tv.getText().toString();
            String useacc = accountText.getText().toString();
            accountText.setText(tv.getText());
            // Choosing an empty entry or the account already shown stops here without a request.
            if (gdzh == null || "".equals(gdzh)||gdzh.equals(useacc))
            {
                break;
            }
            String code=codeEdit.getText().toString();
            // Needs exactly six characters, unlike Search, which accepts six or more.
            if(code.length()==6){
                stockNameText.setText("");
                // Four controls are sent: the code, 35584 set to 2, and the chosen account's 2106
                // and 2167 values, looked up by the clicked position.
                String temp = "ctrlcount=4\n"
                        + "ctrlid_0=2102\nctrlvalue_0=" + code
                        + "\nctrlid_1=35584\nctrlvalue_1=2"
                        + "\nctrlid_2=2106\nctrlvalue_2=" + accountList.get(position).getDataValue(2106)
                        + "\nctrlid_3=2167\nctrlvalue_3=" + accountList.get(position).getDataValue(2167);
                inputController.hideSoftKeyboard();
                MiddlewareProxy.request(3126, 21791, this.getInstanceId(),temp);
            }

            break;
        default:
            break;
        }

    }
}
