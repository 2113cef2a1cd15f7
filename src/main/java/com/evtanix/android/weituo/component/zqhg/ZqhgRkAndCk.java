/*
 * Drives a form that sends bonds in (入库, page type 1) or out (出库, page type 2). A layout attribute
 * chooses the type, and the type fixes the page id that every request goes to. Typing or picking a
 * six-character code sends a 2026 query, and the control reply fills the name, price, unit,
 * available quantity and pledge code. Submitting validates the inputs and sends 2027. Text reply
 * 3016 opens a confirm dialog whose OK sends 2028; 3004 reports success and refreshes the holdings
 * and pledge-detail lists; anything else is shown as a notice.
 */
package com.evtanix.android.weituo.component.zqhg;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.base.DialogHelper;
import com.evtanix.android.view.base.MRelativeLayout;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.component.WeiTuoChicangStockList;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.param.ParamEnum;
import com.evtanix.middleware.param.ParamFactory;
import com.evtanix.middleware.param.TextParam;
import com.evtanix.plat.android.R;

/**
 * Serves as its own OK-button click handler and as the select listener for both embedded lists, so
 * a picked row flows into the code field.
 */
public class ZqhgRkAndCk extends MRelativeLayout implements View.OnClickListener,WeiTuoChicangStockList.OnStockSelectListener,ZqhgZyzkMxTable.ItemClickStockSelectListnerMx{

    private static final int FRAMEID_ZQHG_ZYQ_CK = 3864;
    private static final int FRAMEID_ZQHG_ZYQ_RK = 3863;
    private static final int PAGEID_ZQHG_ZYQ_CC = 22383;
    private static final int PAGEID_ZQHG_ZYQ_CK = 22387;
    private static final int PAGEID_ZQHG_ZYQ_RK = 22386;
    private static final int PAGEID_ZQHG_ZYQ_ZYZKMX = 22382;
    /**
     * Placeholder written to the available-quantity field each time clearData resets the form.
     */
    private static final String strDefaultValue = "--";
    //页面类型  1入库  2出库
    private int pageType;
    private EditText et_stock_code;//证券代码
    private TextView tv_stock_name;//证券名称
    private TextView tv_price;//单价
    private EditText et_volume;//数量
    private TextView tv_volume_unit;//单位
    private TextView tv_ky_volume;//可用数量
    private String unitStr = "";//单位
    /**
     * Target page for the 2026, 2027 and 2028 requests; it stays 0 if pageType is neither 1 nor 2.
     */
    private int pageId;
    private String marketId;
    private String strStockCode;
    private String strStockName;
    private String strMaxAvailableUseValue; //最多可用数量
    /**
     * Pledge code taken from the last 2026 reply and sent as field 36616 on submit; clearData sets
     * it back to null.
     */
    private String zyqCode;//质押券代码
    private WeiTuoChicangStockList weiTuoChicangStockList;
    private ZqhgZyzkMxTable zyzkMxtableList;
    /**
     * Created in init() and set to null by onRemove, so any later call that hides the keyboard
     * needs it to still be present.
     */
    private HexinCommonSoftKeyboard mSoftKeyboard;

    public ZqhgRkAndCk(Context context, AttributeSet attrs) {
        super(context, attrs);
        // pageType is read here, before inflation finishes, because the no-argument init() run
        // from onFinishInflate uses it to pick the page and frame ids.
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {

        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.ZqhgTransaction);
        // Index 1 of the ZqhgTransaction styleable; a layout that omits it gets type 1 (in).
        pageType = ta.getInt(1,
                1);

        // The TypedArray goes back to the framework here, so every attribute must be read before
        // this line.
        ta.recycle();
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views exist only after inflation, so view lookup and listener wiring wait until
        // this point.
        init();
    }
    
    
    private void init(){
        findViewById(R.id.btn_ok).setOnClickListener(this);
        et_volume = (EditText)findViewById(R.id.zqhg_volume_et);
        tv_stock_name= (TextView)findViewById(R.id.zqhg_stock_name_tv);
        tv_price = (TextView)findViewById(R.id.zqhg_price_tv);
        tv_volume_unit = (TextView)findViewById(R.id.zqhg_volume_unit_tv);
        tv_ky_volume = (TextView)findViewById(R.id.zqhg_ky_tv);
        et_stock_code = (EditText) findViewById(R.id.zqhg_stock_code_et);
        
        et_stock_code.addTextChangedListener(new TextWatcher() {           
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {               
            }   
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                           int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                if(s!=null) {
                    String text = s.toString();
                    // Exactly six characters starts a lookup: typing 123456 sends Reqctrl 2026
                    // with field 2102=123456. At five or seven characters the fetched fields are
                    // blanked instead, but the typed code is kept.
                    if(text.length() == 6){
                        TextParam param = ParamFactory
                                .createParam(ParamEnum.Reqctrl, "2026");
                        param.put(2102, text);
                        request0(pageId, param.parseString());
                    }else{
                        clearData(false);
                    }
                }
            }
        });
        
        // Type 1 uses page 22386 in frame 3863 and type 2 uses page 22387 in frame 3864; FRAME_ID
        // is inherited and is also used by the list requests.
        if(pageType == 1){
            pageId = PAGEID_ZQHG_ZYQ_RK;
            FRAME_ID = FRAMEID_ZQHG_ZYQ_RK;
        }else if(pageType == 2){
            pageId = PAGEID_ZQHG_ZYQ_CK;
            FRAME_ID = FRAMEID_ZQHG_ZYQ_CK;
        }
        // The holdings list is optional. When present, this page is its select listener, and
        // notifySelectStock writes the chosen code, which drives the watcher lookup.
        weiTuoChicangStockList = (WeiTuoChicangStockList)findViewById(R.id.chicang_stock_list);
        if(weiTuoChicangStockList != null){
            
            weiTuoChicangStockList.setInTransaction(true);
            weiTuoChicangStockList.addItemClickStockSelectListner(this);
            weiTuoChicangStockList.initTheme();
        }
        
        // The pledge-detail table is optional too; its selections arrive through
        // notifySelectStockMx.
        zyzkMxtableList = (ZqhgZyzkMxTable)findViewById(R.id.zyzkmx_list);
        if(zyzkMxtableList != null){
            zyzkMxtableList.addItemClickStockSelectListnerMx(this);
            zyzkMxtableList.init();
        }
        
        // One keyboard instance serves both inputs, and onBackground and onRemove later release
        // it.
        mSoftKeyboard = new HexinCommonSoftKeyboard(getContext());

        
        HexinCommonSoftKeyboard.HexinEditTextHolder hexinEditTextHolderStockCode =
            new HexinCommonSoftKeyboard.HexinEditTextHolder(et_stock_code,
                    0);
            mSoftKeyboard.registeEditToKeyboard(hexinEditTextHolderStockCode);
            HexinCommonSoftKeyboard.HexinEditTextHolder hexinEditTextHolderVolume =
                new HexinCommonSoftKeyboard.HexinEditTextHolder(et_volume,
                        3);
           mSoftKeyboard.registeEditToKeyboard(hexinEditTextHolderVolume);
    }
    
    @Override
    public void onForeground(){
        // Each return to the foreground reloads both lists, or redirects to login, and then
        // reapplies the theme colors.
        updataWeiTuoChiCangStockList();
        initTheme();
    }
    
    private void initTheme(){
        int textColor = ThemeManager.getColor(getContext(), R.color.textblack);
        et_stock_code.setTextColor(textColor);
        et_volume.setTextColor(textColor);
        tv_stock_name.setTextColor(textColor);
        tv_price.setTextColor(textColor);
        tv_volume_unit.setTextColor(textColor);
        tv_ky_volume.setTextColor(textColor);
        ((TextView)findViewById(R.id.zqhg_volume_tv_title)).setTextColor(textColor);
        ((TextView)findViewById(R.id.zqhg_stock_code_tv)).setTextColor(textColor);
        ((TextView)findViewById(R.id.zqhg_price_tv_title)).setTextColor(textColor);
        ((TextView)findViewById(R.id.zqhg_ky_tv_title)).setTextColor(textColor);
        findViewById(R.id.btn_ok).setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.yellow_btn_bg));
        TextView price_tv = ((TextView)findViewById(R.id.zqhg_price_unit_tv));
        // Only the price unit label and the table are null-checked; the other ids must exist in
        // the layout, or the casts and calls above throw.
        if(price_tv != null)
            price_tv.setTextColor(textColor);
        if(zyzkMxtableList != null)
            zyzkMxtableList.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
    }
    
    /**
     * 
     * 查询更新持仓股票列表
     */
    private void updataWeiTuoChiCangStockList() {
        // When logged out, no list request is sent and the login redirect runs instead.
        if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()) {
            gotoWeituoLoginFirst();
            return;
        }
        // Both lists use the frame id chosen in init(): holdings come from page 22383 and pledge
        // details from page 22382.
        if(weiTuoChicangStockList != null)
        weiTuoChicangStockList.request(FRAME_ID, PAGEID_ZQHG_ZYQ_CC);
        if(zyzkMxtableList != null)
        zyzkMxtableList.request(FRAME_ID, PAGEID_ZQHG_ZYQ_ZYZKMX);
    }
    
    /**
     * 未登录则跳转到登录界面 
     */
    private void gotoWeituoLoginFirst() {
        Message msg = new Message();
        msg.what = 4;
        mHandler.sendMessage(msg);
        EQGotoFrameAction eqGotoFrameAction = new EQGotoFrameAction(
                0,
                2602);
        eqGotoFrameAction.setRuningInUIThread(false);
        MiddlewareProxy.executorAction(eqGotoFrameAction);
    }
    
    /**
     * 清空已获取的数据展示
     */
    private void clearData(boolean clearc){
        // Blanks the fetched name, price and volume, shows the dash placeholder for availability
        // and hides the unit; zyqCode is reset, so no pledge code from an earlier lookup survives.
        tv_stock_name.setText("");
        tv_price.setText("");
        et_volume.setText("");
        tv_ky_volume.setText(strDefaultValue);
        tv_volume_unit.setVisibility(View.INVISIBLE);
        zyqCode = null;
        if(clearc){
            // Emptying the code fires the text watcher with length 0, which runs clearData(false)
            // once more before focus and the keyboard are dropped.
            et_stock_code.setText(null);
            clearFocus();
            mSoftKeyboard.hideSoftKeyboard();
        }
    }
    
    /**
     * Nothing is requested on initialization; the first requests come from onForeground and from
     * the code field.
     */
    @Override
    public void initRequest() {
        
    }

    @Override
    public void handleCtrlDataReply(StuffCtrlStruct data) {
        if (data == null) {
            return;
        }
        // Field 2167 sets the unit: 1 and 0 map to the same unit text. Any other value leaves
        // unitStr as it was, and an empty unitStr keeps the unit label hidden.
        String tmpMarketId = data.getCtrlContent(2167);
        if (tmpMarketId != null) {
            marketId = tmpMarketId;
            if ("1".equals(marketId)) {
                unitStr = "张";
            } else if ("0".equals(marketId)) {
                unitStr = "张";
            }
            if (!"".equals(unitStr)) {
                tv_volume_unit.setText(unitStr);
                tv_volume_unit.setVisibility(View.VISIBLE);
            }  
        }
        strStockCode = data.getCtrlContent(2102);
        strStockName = data.getCtrlContent(2103);
        // Each value is written only when the reply carries it, so a missing field leaves the view
        // as it was (blank after clearData).
        if(null != strStockName && tv_stock_name != null){
            tv_stock_name.setText(strStockName);
        }
        String price = data.getCtrlContent(2127);
        if(null != price && tv_price!=null){
            tv_price.setText(price);
        }
        strMaxAvailableUseValue = data.getCtrlContent(36614);
        if(strMaxAvailableUseValue != null && tv_ky_volume!=null){
            tv_ky_volume.setText(strMaxAvailableUseValue);
        }
        //质押券代码
        zyqCode = data.getCtrlContent(36616);
        // Moves the cursor to the volume field once the lookup has filled the form, ready for the
        // quantity.
        et_volume.requestFocus();
    }
    

    @Override
    public boolean handleTextDataReply(StuffTextStruct data) {
        // Returns true for every id, including unknown ones, which fall to the default notice with
        // no refresh.
        switch (data.getId()) {
           
            case 3016:
                createDialog(data);
                break;
            //提交委托成功的
            case 3004:
                showMsgDialog(0, data.getContent(), true);
            break;
            default:
                showMsgDialog(0, data.getContent(), false);
                break;
        }
        return true;
    }
    
    private void createDialog(StuffTextStruct struct) {
        if(struct == null) {
            return;
        }
        String caption = struct.getCaption();
        String content = struct.getContent();
        // A reply without caption or content shows no dialog and leaves the form untouched.
        if (caption != null && content != null) {
            String ok = getResources().getString(R.string.button_ok);
            String cancel = getResources().getString(R.string.button_cancel);
            final Dialog dialog = DialogFactory.getTwoBtnDialog(getContext(), caption,
                    content, cancel, ok);
            ((Button) dialog.findViewById(R.id.ok_btn))
                    .setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The confirmation sends only control id 2028 with no fields of its
                            // own, and then the whole form, including the code, is reset.
                            TextParam param = ParamFactory
                                    .createParam(ParamEnum.Reqctrl, "2028");
                            request0(pageId,param.parseString());
                            //清空页面
                            clearData(true);
                            if (null != dialog) {
                                dialog.dismiss();
                            }
                        }
                    });
            ((Button) dialog.findViewById(R.id.cancel_btn))
                    .setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null != dialog) {
                                dialog.dismiss();
                            }
                            //重新设置代码以再次请求接口
                            if(et_stock_code.getText().toString().length() < 6){
                                DialogHelper.showMessage(getContext(), getResources().getString(R.string.stock_not_exist));
                            }else{
                                String code = et_stock_code.getText().toString();
                                clearData(true);
                                et_stock_code.setText(code);
                            }
                        }
                    });
            dialog.show();
        }
    }
    
    public void showMsgDialog(int mode, String msg, final boolean needRefresh) {
        // A null message is shown as an empty body rather than failing.
        if (msg == null) {
            msg = "";
        }
        final Dialog dialog = DialogFactory.getOneBtnDialog(getContext(),
                getResources().getString(R.string.revise_notice), msg.toString(),
                "确定");
        ((Button) dialog.findViewById(R.id.ok_btn))
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        dialog.dismiss();
                        // Only success replies (3004) pass true here, so the lists reload after
                        // the user acknowledges the success.
                        if(needRefresh){
                            updataWeiTuoChiCangStockList();
                        }
                    }
                });
        dialog.show();
    }
    
    

    @Override
    public void onClick(View arg0) {
        if (arg0.getId() == R.id.btn_ok) {// 确定
            clearFocus();
            //取得股票代码
            String code = et_stock_code.getText().toString();
            // The checks run in order: code, then volume present, then volume value. The first
            // failure shows a message, focuses the field at fault and stops the submit.
            if(code == null || "".equals(code)){
                DialogHelper.showMessage(getContext(), "请输入证券代码!");
                et_stock_code.requestFocus();
                return;
            }
            String volume = et_volume.getText().toString();
            if(volume == null || "".equals(volume)){
                String str = "请输入出库数量!";
                if(pageType == 1){
                    str = "请输入入库数量!";
                }
                DialogHelper.showMessage(getContext(), str);
                et_volume.requestFocus();
                return;
            }
            try {
                // A volume that does not parse as an int is rejected like a volume of zero.
                int iVolume =  Integer.parseInt(volume);
                // For example, 0 or -5 fails here, while 12a or 3000000000 throw in parseInt and
                // reach the catch below with the same message.
                if(iVolume <= 0){
                    String str = "出库数量需为大于0的整数!";
                    if(pageType == 1){
                        str = "入库数量需为大于0的整数!";
                    }
                    DialogHelper.showMessage(getContext(), str);
                    et_volume.requestFocus();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                DialogHelper.showMessage(getContext(), pageType == 1 ? "入库数量需为大于0的整数!" : "出库数量需为大于0的整数!");
                et_volume.requestFocus();
                return;
            }
            // All checks have passed. The volume is sent as typed, not as the parsed int, so 0100
            // is submitted as the string 0100.
            mSoftKeyboard.hideSoftKeyboard();
            TextParam param = ParamFactory
                    .createParam(ParamEnum.Reqctrl, "2027");
            param.put(2102, code);
            // zyqCode is whatever the last 2026 reply supplied, or null if clearData has run
            // since.
            param.put(36616, zyqCode);
            param.put(36615, volume);
            request0(pageId,param.parseString());
        }
    }

    @Override
    public void notifySelectStock(EQBasicStockInfo info) {
        // The code is written only when present; through the text watcher, a six-character code
        // starts the lookup.
        if(info != null && info.mStockCode != null){
            et_stock_code.setText(info.mStockCode);
        }
        
    }

    @Override
    public void notifySelectStockMx(String stockCode) {
        if(stockCode != null){
            et_stock_code.setText(stockCode);
        }
    }

    @Override
    public void onBackground() {
        clearFocus();
        mSoftKeyboard.onBackground();
    }

    @Override
    public void onRemove() {
        super.onRemove();
        // After this, mSoftKeyboard and both list references are null and this page is
        // unregistered from the lists, so clearData(true), onBackground and clearInput can no
        // longer be used on this page.
        mSoftKeyboard.onRemove();
        mSoftKeyboard = null;
        if(weiTuoChicangStockList != null){
            weiTuoChicangStockList.onRemove();
            weiTuoChicangStockList.removeItemClickStockSelectListner(this);
            weiTuoChicangStockList = null;
        }
        if(zyzkMxtableList != null){
            zyzkMxtableList.onRemove();
            zyzkMxtableList.removeItemClickStockSelectListnerMx();
            zyzkMxtableList = null;
        }
    }

    /**
     * For the separate dialog close listener: clears the form and the code.
     */
    public static void clearInput(ZqhgRkAndCk page) {
        // Same as clearData(true): it also empties the code field, drops focus and hides the
        // keyboard, so page must be non-null and not yet removed.
        page.clearData(true);
    }
}
