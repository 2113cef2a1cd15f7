/*
 * Shows a batch list of contracts that can be extended. The user ticks rows and enters extension
 * days, and all ticked rows are submitted in one request. Table data arrives through
 * initArrayData, which builds the StructModes array. The row adapter, the select-all toggle,
 * validation and request building all read and write that array by row position. Button state,
 * input-area visibility and empty-view visibility all change through messages queued to
 * MyUIHandler. One property fixes every row's days at MAX_EXTENTION_DAY instead of taking input,
 * and another lets a server reply replace that maximum. Server text replies show a dialog that can
 * reload the list.
 */
package com.evtanix.android.weituo.component.rzrq;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.view.adapter.MTableAdapter;
import com.evtanix.android.view.adapter.ViewHolder;
import com.evtanix.android.view.base.MTabRelativeLayoutC;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.param.ParamFactory;
import com.evtanix.middleware.param.TextParam;
import com.evtanix.plat.android.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Handles the OK and select-all clicks itself, as the listener registered on both in
 * onFinishInflate.
 */
public class RzrqHyzqApplyPL extends MTabRelativeLayoutC implements View.OnClickListener{

    /**
     * One entry per table row, indexed by adapter position; the loops below read it without a null
     * check, so they rely on initArrayData having built it.
     */
    private StructMode[] StructModes;
    
    private RelativeLayout rlytPLContentArea;
    private Button btnOk;
    private CheckBox chkSelectAll;
    private LinearLayout llytNoData;
    /**
     * Frame used for the list and max-day requests; the batch apply request is sent without it,
     * through the two-argument request0.
     */
    private static final int FRAME_ID = 2695;
    private static final int HYZQ_WLJ_PAGEID = 20039;//加载待合约展期股票的
    private static final int HYZQ_APPLY_PL_PAGEID = 20041;//合约展期批量申请的
    private static final int HYZQ_CONFIG_PAGEID = 20040;//拉取最大时间接口
    
    /**
     * Table column ids used to read each row's code, name, contract number and due date.
     */
    public static final int ID_STOCK_CODE = 2102;// 证券代码 
    public static final int ID_STOCK_NAME = 2103;// 证券名称
    public static final int ID_FZJZRQ = 2278;// 负债截止日期
    public static final int ID_FZFSRQ = 2143;// 负债发生日期
    public static final int ID_FZHYBH = 2135;// 合约编号
    public static final int ID_FZ_TYPE = 2109;// 委托类型 信用融资融券crdt_wtlx为负债 0220
    
    private static final int DEFALUT_INTEGER = 0;
    /**
     * Upper bound for entered days and the value filled in by select-all and by fixed-day mode;
     * handleCtrlDataReply may replace it with a positive server value.
     */
    private int MAX_EXTENTION_DAY = 180;//对手延期的最多的天数，默认180天
    
    /**
     * Message codes for MyUIHandler; CHECKED and UN_CHECKED only act when the message carries a
     * row's ViewHolder.
     */
    private static final int HANDLER_CHECKED = 0;//item被选中时
    private static final int HANDLER_UN_CHECKED = 1;//item未被选中时，affect btnok status
    private static final int HANDLER_BUTTON_ENABLED = 2;//选中的条目延期天数输入合法时，affect btnok enable
    private static final int HANDLER_BUTTON_DISABLED = 3;//要延期的股票不存在，或延期天数非法时,affect btnok enable
    private static final int HANDLER_NO_DATA = 4;
    private static final int HANDLER_HAVE_DATA = 5;
    private static final int HANDLER_REFERESH_LISTVIEW_UI = 6;
    /**
     * A Handler created this way binds to the Looper of the thread building the page, so every
     * queued UI change runs there, after the current callback returns.
     */
    private MyUIHandler mHandler = new MyUIHandler();
    /**
     * When false, every row gets MAX_EXTENTION_DAY days and its input field is disabled.
     */
    private boolean isExtentionDayEditable = true;//延期天数是否是可编辑的

    public RzrqHyzqApplyPL(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        llytNoData = (LinearLayout) findViewById(R.id.llyt_hyzq_nodata);
        rlytPLContentArea = (RelativeLayout) findViewById(R.id.rlyt_hyzq_pl_content_area);
        btnOk = (Button)findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(this);
        // Starts disabled; later it is enabled only through HANDLER_BUTTON_ENABLED, which first
        // checks every row.
        setOkButtonEnable(false);
        chkSelectAll = (CheckBox)findViewById(R.id.chk_select_all);
        chkSelectAll.setOnClickListener(this);
        
        //set ExtentionDay editable or not according the call of contract
        int extention_day_editable = MiddlewareProxy.getFunctionManager().getProperty(
                "rzrq_hyzq_is_extention_day_editable", DEFALUT_INTEGER);
        // Any other value, including the default 0, keeps the days editable.
        if(extention_day_editable == 10000) isExtentionDayEditable = false;
    }
    
    /**
     * 设置确认按钮是否可用
     * @param enable
     */
    private void setOkButtonEnable(boolean enable){
        if(btnOk != null){
            // The enabled state and the background are set together, so the colour always matches
            // whether the button can be pressed.
            btnOk.setEnabled(enable);
            if(enable){
                // white on micro_loan_orange (#FF8A00) read 2.36:1, on gray (#999999) 2.85:1; new_yellow reads 5.43:1
                // and gray_666666 5.74:1, day and night (neither has a night value)
                btnOk.setBackgroundResource(R.color.new_yellow);
            }else{
                btnOk.setBackgroundResource(R.color.gray_666666);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // OK only opens a confirmation listing the rows to submit; nothing is sent until that
        // dialog's OK is pressed.
        if(id == R.id.btn_ok){
            createConfirmDialog();
        }else if(id == R.id.chk_select_all){
            toggleSelectAll();
        }
    }
    
    /**
     * 检查所有选中的股票的延期天数是否合法
     * @return
     */
    private boolean checkAllInputValid(){
        boolean isValidate = true;
        // In fixed-day mode every row carries MAX_EXTENTION_DAY, so no per-row check runs.
        if(!isExtentionDayEditable) return isValidate;
        for(int i = 0; i < StructModes.length; i++){
            // Because && binds tighter than ||, a row fails when it is ticked with negative days,
            // or when its days exceed MAX_EXTENTION_DAY whether ticked or not; with maximum 180, a
            // row holding 200 fails in either state.
            if(StructModes[i].ischeck && StructModes[i].zqts < 0 || StructModes[i].zqts > MAX_EXTENTION_DAY){
                isValidate = false;
            }
        }
        return isValidate;
    }
    
    /**
     * 是否有选中且延期天数大于0的条目
     * @return
     */
    private boolean hasCheckedItemWithDays(){
        for(int i = 0; i < StructModes.length; i++){
            // Used by the row watcher's empty-field path to keep OK enabled while another ticked
            // row still has days; a ticked row with 0 days does not count.
            if(StructModes[i].ischeck && StructModes[i].zqts > 0) return true;
        }
        return false;
    }
    
    /**
     * The row data is changed first, then the messages run in posting order: tick message, button
     * message, list redraw. The tick messages carry no holder here, so the handler ignores them.
     */
    private void toggleSelectAll(){
        if(chkSelectAll.isChecked()){
            changeItemCheckState(true);
            mHandler.sendEmptyMessage(HANDLER_CHECKED);
            // This still passes through checkAllInputValid in the handler, so OK is enabled only
            // if every row is in range.
            mHandler.sendEmptyMessage(HANDLER_BUTTON_ENABLED);
        }else{
            changeItemCheckState(false);
            mHandler.sendEmptyMessage(HANDLER_UN_CHECKED);
            mHandler.sendEmptyMessage(HANDLER_BUTTON_DISABLED);
        }
        // The redraw makes each visible row rebind and show its new tick and days.
        mHandler.sendEmptyMessage(HANDLER_REFERESH_LISTVIEW_UI);
    }
    
    /**
     * 更新数据源的选中状态
     * @param isCheck
     */
    private void changeItemCheckState(boolean isCheck){
        int size = StructModes.length;
        for(int i = 0; i < size; i++){
            // Select-all fills in the maximum and deselect resets to 0, which keeps the row out of
            // the request; in fixed-day mode the days stay at the maximum either way.
            if(isExtentionDayEditable){
                StructModes[i].zqts = (isCheck ? MAX_EXTENTION_DAY : DEFALUT_INTEGER);
            }else{
                StructModes[i].zqts = MAX_EXTENTION_DAY;
            }
            
            StructModes[i].ischeck = isCheck;
            // The expected end date is recomputed for every row, ticked or not, so the
            // confirmation shows the date for the days just set.
            StructModes[i].yjfzjzrq = getIncreasedDate(StructModes[i].dqrq,StructModes[i].zqts);
        }
    }
    
    /**
     * Fixed-day mode has no text input, so the button depends only on whether at least one row is
     * ticked.
     */
    private void updateButtonStateInDayFixMode(){
        int itemCheckeNumber = 0;
        int size = StructModes.length;
        for(int i = 0; i < size; i++){
            if(StructModes[i].ischeck) itemCheckeNumber ++;
        }
        if(itemCheckeNumber != 0){
            mHandler.sendEmptyMessage(HANDLER_BUTTON_ENABLED);
        }else{
            mHandler.sendEmptyMessage(HANDLER_BUTTON_DISABLED);
        }
    }
    
    
    /**
     * Reloads the pending contract list; with clearFlag the OK button is disabled and select-all
     * unticked before the request, so both start over for the new list.
     */
    private void refreshRequest(boolean clearFlag) {
        if (clearFlag) {
            ta.clear();
            setOkButtonEnable(false);
            chkSelectAll.setChecked(false);
        }
        TextParam param = new TextParam();
        param.put(6216, "pl");
        request0(FRAME_ID, HYZQ_WLJ_PAGEID, param.parseString());
    }
       
    /**
     * 显示提示框
     * @param content
     */
    public void showMsgDialog(String content, final boolean isRefresh){
    	
        // A null content shows an empty message; the OK button reloads the list only when
        // isRefresh is set.
        final Dialog dialog = DialogFactory.getOneBtnDialog(getContext(),
                getResources().getString(R.string.revise_notice), 
                content == null ? "" : content.toString(),"确定");
        Button btn = (Button) dialog.findViewById(R.id.ok_btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if(isRefresh){
                    refreshRequest(true);
                }
            }
        });
        dialog.show();
    }
    
    private void createConfirmDialog() {
        String okBtnString = getResources().getString(R.string.button_ok);
        String cancelBtnString = getResources().getString(R.string.button_cancel);

        final StringBuffer content = new StringBuffer("");
        // Uses the same filter as getRequestStr, ticked rows with more than 0 days in row order,
        // so the dialog lists exactly what will be sent.
        for(int i = 0; i < StructModes.length; i++){
            if(StructModes[i].ischeck){
                if(StructModes[i].zqts > 0){
                    content.append("合约编号")
                        .append("    ").append(StructModes[i].hybh).append("\n")
                        .append("证券名称")
                        .append("    ").append(StructModes[i].stockName).append(" ")
                        .append(StructModes[i].stockCode).append("\n")
                        .append("申请展期天数")
                        .append("     ").append(StructModes[i].zqts).append("\n")
                        .append("预计负债截至日")
                        .append("    ").append(StructModes[i].yjfzjzrq).append("\n\n");
                }
            }
        }
        content.append("是否确认以上委托？");
        final Dialog dialog = DialogFactory.getTwoBtnDialog(this.getContext(),
            "合约展期确认",
            content.toString(), cancelBtnString, okBtnString);
        Button okBtn = (Button) dialog.findViewById(R.id.ok_btn);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request string is built from the row data at the moment OK is pressed, not
                // when the dialog text was built.
                request0(HYZQ_APPLY_PL_PAGEID,getRequestStr());
                System.out.println(getRequestStr());
                
                if (dialog != null) dialog.dismiss();
            }
        });
        
        Button cancelBtn = (Button) dialog.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Builds two parallel comma-joined lists in row order, so the nth contract number pairs with
     * the nth day count. Example: ticked H1 with 30, unticked H2, and ticked H3 with 90 give
     * 6218=H1,H3 and 6217=30,90.
     */
    private String getRequestStr() {
        StringBuffer hybhs = new StringBuffer("");
        StringBuffer days = new StringBuffer("");
        for(int i = 0; i < StructModes.length; i++){
            if(StructModes[i].ischeck){   
                if(StructModes[i].zqts > 0){
                    hybhs.append(StructModes[i].hybh).append(",");    
                    days.append(StructModes[i].zqts).append(",");
                }
            }
        }
        TextParam param = ParamFactory.createParam();
        param.put(6218, removeEndChar(hybhs));
        param.put(6217, removeEndChar(days));
        return param.parseString();
    }
    
    /**
     * Drops the trailing comma left by the append loops; an empty buffer yields an empty string.
     */
    private String removeEndChar(StringBuffer content) {
        String str = content.toString();
        try {
            int indexFirst = 0;
            if (str.length() > 0) {
                int lighthouse = str.length() - 1;
                return str.substring(indexFirst,lighthouse);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The max-day fetch runs only when the property equals 10000; its reply is read in
     * handleCtrlDataReply.
     */
    @Override
    public void initRequest() {
        //拉取配置的最大天数
        int is_max_day_from_net = MiddlewareProxy.getFunctionManager().getProperty(
                "rzrq_hyzq_is_max_day_from_net", DEFALUT_INTEGER);
        if(is_max_day_from_net == 10000){
            TextParam param = new TextParam();
            param.put(6216, "max_extention_day");
            MiddlewareProxy.request(FRAME_ID, HYZQ_CONFIG_PAGEID, getInstanceId(), param.parseString());
        }
    }
    
    @Override
    public boolean handleTextDataReply(StuffTextStruct data) {
        // Reply id 3004 reloads the list once the user dismisses the message; any other reply only
        // shows it.
        if(data.getId() != 3004){
            showMsgDialog(data.getContent(), false);
        }else{
            showMsgDialog(data.getContent(), true);
        }
        return true;
    }

	@Override
	public void handleCtrlDataReply(StuffCtrlStruct data) {
		// Field 6219 holds the maximum days. A missing, non-numeric or non-positive value keeps
		// the current maximum, since Integer.parseInt throws NumberFormatException on null as
		// well. Only days filled or checked after this reply use the new value.
		String newMaxExtentionDay = data.getCtrlContent(6219);
        int maxExtentionDay = 0;
        try {
            maxExtentionDay = Integer.parseInt(newMaxExtentionDay);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if(maxExtentionDay > 0){
            MAX_EXTENTION_DAY = maxExtentionDay;
        }
	}

    @Override
    protected void doNoTableData() {
        mHandler.sendEmptyMessage(HANDLER_NO_DATA);
    }
    
    @Override
    protected void initArrayData(MTableAdapter.TableStruct tempData, int length) {
        // A length of 0 leaves StructModes as it was.
        if (length > 0) {
            StructModes = new StructMode[length];
            for (int i = 0; i < length; i++) {
                StructMode module = new StructMode();
                // Rows start unticked with 0 days, which the adapter shows as an empty field.
                module.zqts = DEFALUT_INTEGER;
                module.ischeck = false;
                module.stockCode = tempData.getData(i, ID_STOCK_CODE, "");
                module.stockName = tempData.getData(i, ID_STOCK_NAME, "");
                module.hybh = tempData.getData(i, ID_FZHYBH, "");    //合约编号
                module.dqrq = tempData.getData(i, ID_FZJZRQ, "");
                
                //delete Extention input than just set MAX_EXTENTION_DAY
                if(!isExtentionDayEditable){
                    module.zqts = MAX_EXTENTION_DAY;
                    // The end date is precomputed here only in fixed-day mode; editable rows get
                    // it from the text watcher.
                    module.yjfzjzrq = getIncreasedDate(module.dqrq,module.zqts);
                }
                
                StructModes[i] = module;
            }
            // Sent only when rows exist, so the content area is shown only for non-empty data.
            mHandler.sendEmptyMessage(HANDLER_HAVE_DATA);
        }
    }
    
    @Override
    public void initData(MTableAdapter.TableStruct tempData, int length, int scrollPosition) {
        super.initData(tempData, length, scrollPosition);
    }

    @Override
    protected MTableAdapter initMTableAdapter(Context context) {
        MTableAdapter adapter = new MTableAdapter(getContext(),
                R.layout.view_weituo_rzrq_hyzq_pl_list_item) {
            @Override
            protected void setValue(final ViewHolder holder, MTableAdapter.ItemStruct item, final int position) {
                // The grid lists the row's header values two per line.
                List<String> listData = mTable.getHeadAData(position);
                
                GridView gdContent = (GridView) holder.getView(R.id.gd_hyzq_item_content);
                gdContent.setNumColumns(2);
                gdContent.setAdapter(new ArrayAdapter<String>(RzrqHyzqApplyPL.this.getContext(),
                        R.layout.view_otc_cc_gridview_text, listData));
                
                // Row fields are reread on every bind, keeping StructModes aligned with the
                // current table contents at this position.
                StructModes[position].stockCode = mTable.getData(position, ID_STOCK_CODE, "");
                StructModes[position].stockName = mTable.getData(position, ID_STOCK_NAME, "");
                StructModes[position].hybh = mTable.getData(position, ID_FZHYBH, "");
                StructModes[position].dqrq = mTable.getData(position, ID_FZJZRQ, "");
                
                final ImageView ivWarning = (ImageView) holder.getView(R.id.iv_hyzq_zqts_warning);
                final TextView tvWarning = (TextView)holder.getView(R.id.tv_hyzq_zqts_warning);
                EditText editText = (EditText) holder.getView(R.id.et_hyzq_zqts_volumn);
                
                //这里删掉再添加是因为复用view的时候会导致错乱
                try{
                    // The current watcher is stored in the EditText's tag so the next bind can
                    // detach it; without that, a recycled field would keep writing days into the
                    // row it showed before.
                    if(editText.getTag() != null) editText.removeTextChangedListener((TextWatcher)editText.getTag());
                }catch(Exception e){
                }
                TextWatcher textWatcher = new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start,
                            int before, int count) {
                    }
                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                            int count, int after) {
                    }
                    @Override
                    public void afterTextChanged(Editable s) {
                        String text = s.toString();
                        // An empty field counts as 0 days. On a ticked row it disables the button.
                        if(text != null && !"".equals(text)){
                            //判断合约延期天数是否合法
                            try {
                                // Text that does not fit an int throws here, for example more
                                // digits than an int holds, and leaves the row's days unchanged.
                                StructModes[position].zqts = Integer.parseInt(text);
                                // Valid range is 0 to MAX_EXTENTION_DAY inclusive. With maximum
                                // 180, 181 shows the warning and disables OK. 0 passes, but the
                                // confirmation and the request then skip that row.
                                if(StructModes[position].zqts < 0 || StructModes[position].zqts > MAX_EXTENTION_DAY){
                                    setWarningVisibility(true);
                                    mHandler.sendEmptyMessage(HANDLER_BUTTON_DISABLED);
                                }else{
                                    setWarningVisibility(false);
                                    // This takes effect only if checkAllInputValid accepts every
                                    // row.
                                    mHandler.sendEmptyMessage(HANDLER_BUTTON_ENABLED);
                                }
                                StructModes[position].yjfzjzrq = getIncreasedDate(StructModes[position].dqrq,StructModes[position].zqts);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }else{
                            setWarningVisibility(false);
                            StructModes[position].zqts = DEFALUT_INTEGER;
                            // OK stays enabled only when this row is unticked and some other
                            // ticked row has days.
                            mHandler.sendEmptyMessage(!StructModes[position].ischeck && hasCheckedItemWithDays()
                                ? HANDLER_BUTTON_ENABLED : HANDLER_BUTTON_DISABLED);
                        }
                    }
                    
                    private void setWarningVisibility(boolean isShow){
                        if(isShow){
                            ivWarning.setVisibility(View.VISIBLE);
                            tvWarning.setVisibility(View.VISIBLE);
                        }else{
                            ivWarning.setVisibility(View.INVISIBLE);
                            tvWarning.setVisibility(View.INVISIBLE);
                        }
                    }
                };
                
                // Fixed-day mode attaches no watcher, so the disabled field shows the maximum
                // without writing into StructModes.
                if(!isExtentionDayEditable){
                    editText.setEnabled(false);
                    editText.setText(String.valueOf(MAX_EXTENTION_DAY));
                }else{
                    // The watcher is attached before setText, so setting the stored days
                    // immediately revalidates this row and updates its warning and the button.
                    editText.addTextChangedListener(textWatcher);
                    editText.setTag(textWatcher);
                    editText.setText(StructModes[position].zqts == DEFALUT_INTEGER ? "" 
                        : String.valueOf(StructModes[position].zqts));
                }
                
                // The listener is replaced before setChecked, so any change is reported for this
                // position and not for the row the recycled view showed before.
                CheckBox checkBox = (CheckBox) holder.getView(R.id.chk_hyzq_item);
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                            boolean isChecked) {
                        StructModes[position].ischeck = isChecked;
                        Message msg = Message.obtain();
                        // The holder travels with the message so the handler can show or hide this
                        // row's input area.
                        msg.obj = holder;
                        if (isChecked) { // 选中
                            msg.what = HANDLER_CHECKED;
                        } else {  // 未选中
                            msg.what = HANDLER_UN_CHECKED;
                        }
                        mHandler.sendMessage(msg);
                    }
                });
                checkBox.setChecked(StructModes[position].ischeck);
            }
        };
        return adapter;
    }
    
    /**
     * Runs the queued UI changes one at a time, in the order they were posted.
     */
    class MyUIHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            int handlerWhat = msg.what;
            switch (handlerWhat) {
                case HANDLER_CHECKED:
                case HANDLER_UN_CHECKED:
                    // Messages without a holder, such as those sent by toggleSelectAll, change
                    // nothing here.
                    if(msg.obj != null){
                        ViewHolder vh = (ViewHolder)msg.obj;
                        LinearLayout llytInputArea = (LinearLayout) 
                                vh.getView(R.id.llyt_hyzq_item_input_area);
                        llytInputArea.setVisibility(msg.what == HANDLER_CHECKED ? 
                                View.VISIBLE : View.GONE);
                        EditText editText = (EditText) vh.getView(R.id.et_hyzq_zqts_volumn);
                        if(msg.what == HANDLER_UN_CHECKED){
                            // Clearing the text fires the row's watcher, which resets the days to
                            // 0 and updates the button.
                            if(isExtentionDayEditable)
                                editText.setText("");
                            else
                                updateButtonStateInDayFixMode();
                        }else if(msg.what == HANDLER_CHECKED){
                            if(!isExtentionDayEditable)
                                updateButtonStateInDayFixMode();
                        }
                    }
                    break;
                case HANDLER_BUTTON_ENABLED:
                    // Enables only from the disabled state, and only when every row passes
                    // checkAllInputValid.
                    if(!btnOk.isEnabled() && checkAllInputValid()){
                        setOkButtonEnable(true); 
                    }
                    break;
                case HANDLER_BUTTON_DISABLED:
                    if(btnOk.isEnabled()){
                        setOkButtonEnable(false); 
                    }
                    break;
                case HANDLER_NO_DATA:
                    rlytPLContentArea.setVisibility(View.GONE);
                    llytNoData.setVisibility(View.VISIBLE);
                    break;
                case HANDLER_HAVE_DATA:
                    rlytPLContentArea.setVisibility(View.VISIBLE);
                    llytNoData.setVisibility(View.GONE);
                    break;
                case HANDLER_REFERESH_LISTVIEW_UI:
                    ta.notifyDataSetChanged();
                    break;
            }
        }
    }
    
    /**
     * Per-row state: the tick, the entered days and the computed expected end date, plus
     * identifying fields copied from the table.
     */
    private class StructMode {
        /**
         * Boxed, but this class only ever assigns it non-null values, so the && tests can unbox
         * it.
         */
        public Boolean ischeck = false;
        String stockCode; // 证券代码
        String stockName; // 证券名称
        String hybh; // 合约编号
        String dqrq; // 到期日期
        String fsrq; // 负债发生日期
        int zqts; // 申请展期天数
        String yjfzjzrq; // 预计负债截止日期
    }
    
    
    /**
     * monthOfYear is 0-based as Calendar.MONTH returns it, hence the +1; with padding, month 0 and
     * day 5 append "0105" after the year.
     */
    private static String parseDateToString(int year, int monthOfYear, int dayOfMonth) {
        return new StringBuilder().append(year).append(pad(monthOfYear + 1))
                .append(pad(dayOfMonth)).toString();
    }
    
    /**
     * Pads only values below 10, with one zero: 5 gives "05", 12 gives "12".
     */
    private static String pad(int c) {
        if (c >= 10) return String.valueOf(c);
        else return "0" + String.valueOf(c);
    }
    
    /**
     * Parses a yyyyMMdd date, adds the days through Calendar so month and year roll over, and
     * formats the result back to yyyyMMdd; a date that fails to parse gives an empty string.
     */
    private static String getIncreasedDate(String date,int addingDay){
        String resultDate="";
        SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMdd");
        try {
            Date fromDate = sdf.parse(date);
            Calendar c = Calendar.getInstance();
            c.setTime(fromDate);// 设置日历的日期
            c.add(Calendar.DAY_OF_MONTH,addingDay); // 加上展期天数
            // 最后将日历转换成yyyyMMdd格式的字符串
            resultDate=parseDateToString(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return resultDate;
    }
    
    
    @Override
    public void parseRuntimeParam(EQParam arg0) {
    }
    @Override
    public void onForeground() {
        // Each return to the foreground reloads the list and resets the selection.
        refreshRequest(true);
    }
    @Override
    public void onRemove() {
        super.onRemove();
        mHandler = null;
        StructModes = null;
    }

    /**
     * These static accessors give the separate dialog listeners access to private state.
     */
    public static String getEntrustParams(RzrqHyzqApplyPL page) {
        // Returns the same string the confirmation's OK button sends.
        return page.getRequestStr();
    }

    public static void setRefreshing(RzrqHyzqApplyPL page, boolean clearFlag) {
        page.refreshRequest(clearFlag);
    }
}
