/*
 * Shows a list of subscribed securities where the user ticks rows and types a payment sequence
 * number for each, then submits those choices in one request. refreshRequest sends a table query
 * and a separate query through queryZJNetComponent; replies arrive in initArrayData,
 * handleTextDataReply and handleCtrlDataReply. initArrayData builds the StructModes array, which
 * the adapter rows, the text watchers, checkButtonStatus, createConfirmDialog and getRequestStr
 * all read or write by row index. Changes made through row widgets reach the OK button and the
 * data or empty layouts as messages to MyUIHandler. isXY, set in parseRuntimeParam, adds one extra
 * field to every request.
 */
package com.evtanix.android.weituo.component.xgsgnew;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.TitleBarViewBuilder;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.view.widget.AutoFitTextView;
import com.evtanix.android.view.adapter.MTableAdapter;
import com.evtanix.android.view.adapter.ViewHolder;
import com.evtanix.android.view.base.MTabRelativeLayoutC;
import com.evtanix.android.view.base.NetComponent;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.param.ParamFactory;
import com.evtanix.middleware.param.TextParam;
import com.evtanix.plat.android.R;

import java.math.BigDecimal;
import java.util.List;

/**
 * Implements View.OnClickListener only for the OK button, which is registered in onFinishInflate.
 */
public class StockApplyJksx extends MTabRelativeLayoutC implements ComponentContainer, View.OnClickListener
{
    //用于页面的更新
    class MyUIHandler extends Handler
    {
        @Override
        public void handleMessage(Message msg)
        {
            // HAVE_DATA and NO_DATA swap which of the list layout and the empty-state layout is
            // visible.
            switch (msg.what) {
                case HANDLER_HAVE_DATA:
                    dataRl.setVisibility(View.VISIBLE);
                    noDataLy.setVisibility(View.GONE);

                    break;
                case HANDLER_NO_DATA:
                    dataRl.setVisibility(View.GONE);
                    noDataLy.setVisibility(View.VISIBLE);

                    break;

                // Enabling is checked against all rows, so a number typed into an unticked row
                // alone keeps the button off.
                case HANDLER_BUTTON_ENABLED:
                    if (!okBtn.isEnabled())
                    {
                        if (checkButtonStatus()) {
                            setOkButtonEnable(true);
                        }
                    }
                    break;
                // Disabling happens only when no ticked row with a number is left; clearing one
                // row's field leaves the button on while another row still qualifies.
                case HANDLER_BUTTON_DISENABLED:
                    if (!checkButtonStatus())
                    {
                        setOkButtonEnable(false);
                    }
                    break;
            }
        }
    }

    /**
     * Fills zjTv from one control value of the reply; a null or empty value shows the placeholder
     * "--" instead.
     */
    private NetComponent queryZJNetComponent = new NetComponent() {

        @Override
        public void handleCtrlDataReply(StuffCtrlStruct caption) {
            String text = caption.getCtrlContent(36844);
            if (text == null || text.equals("")) {
                text = DEFALUT_STR;
            }
            zjTv.setText(text);
        }

        @Override
        public void initRequest() {

        }
    };

    /**
     * One entry per table row, indexed like the adapter positions; ischeck and volumn are edited
     * by the row widgets, the other fields are copied from the reply in initArrayData.
     */
    private class StructMode
    {
        //证券名称
        public String stockName;
        //证券代码
        public String stockCode;
        //选中状态，默认为false
        public Boolean ischeck = false;
        //设置的缴款序号
        public String volumn;
        //委托编号
        public String wtbh;
        //证券日期
        public String zqDate;
        //证券金额
        public double zqje;
    }

    /**
     * Bound to the Looper of the thread that creates this view, so handleMessage runs there
     * whichever thread posts the message.
     */
    private MyUIHandler mHandler = new MyUIHandler();
    private static final int HANDLER_BUTTON_ENABLED = 2;
    private static final int HANDLER_BUTTON_DISENABLED = 3;
    private static final int HANDLER_NO_DATA = 4;
    private static final int HANDLER_HAVE_DATA = 5;
    private static final int DEFALUT_INTEGER = 99;
    private static final String DEFALUT_STR ="--";


    private static final int PAGEID_FQSB_OR_BJZJ = 20439;
    /**
     * Not final: onFinishInflate may replace it with 20442, and because the field is static the
     * new value holds for every instance from then on.
     */
    private static int PAGEID_ZQXX = 20438;
    private static final int PAGEID_ZJ = 20521;
    private static final int FRAMEID_FQSB_OR_BJZJ = 3857;
    /**
     * Column id of the securities date, parsed from a string resource in onFinishInflate.
     */
    private int ZQ_DATE_ID;

    private  Button okBtn;
    private LinearLayout noDataLy;
    private TextView noDataTv;
    private ListView lv;
    private RelativeLayout dataRl;
    private TextView zjTv;
    private StructMode[] StructModes;

    /**
     * Used as the frame for both queries sent by refreshRequest.
     */
    private int frameId = FRAMEID_FQSB_OR_BJZJ;

    private TextView tvYjkje;
    private LinearLayout yjkjeLay;

    private boolean isXY = false;
    private boolean isShowYjkje = false;     //是否显示应缴款金额

    /**
     * Per-row sequence number from the reply; written back into the field when a row is ticked
     * while its number is empty.
     */
    private String[] defaultList; // 初始输入框中的数据

    public StockApplyJksx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initRequest() {

    }

    @Override
    protected MTableAdapter initMTableAdapter(Context context) {
        // Each recycled row is rebuilt: the four column containers are emptied first, otherwise
        // views from the previously shown position would stay appended.
        return new MTableAdapter(getContext(), R.layout.view_stock_apply_jksx_list_item) {
            @Override
            protected void setValue(final ViewHolder holder, MTableAdapter.ItemStruct paramITEM, final int position) {
                ((ViewGroup) holder.getView(R.id.llyt_column0)).removeAllViews();
                ((ViewGroup) holder.getView(R.id.llyt_column1)).removeAllViews();
                ((ViewGroup) holder.getView(R.id.llyt_column2)).removeAllViews();
                ((ViewGroup) holder.getView(R.id.llyt_column3)).removeAllViews();
                // Table ids alternate between two column pairs: even indexes put their head in
                // column0 and value in column1, odd ones use column2 and column3. With five ids,
                // ids 0, 2 and 4 fill the left pair and 1 and 3 the right pair.
                for (int i = 0; i < mTable.getTableIds().length; ++i)
                {
                    AutoFitTextView tvHead = null;
                    AutoFitTextView tvContent = null;
                    String headStr = mTable.getHead(mTable.getTableIds()[i]);
                    String contentStr = mTable.getData(position, mTable.getTableIds()[i]);
                    switch (i % 2)
                    {
                        case (0):
                            tvHead = createDefaultAutoScaleTextView(mContext);
                            tvHead.setText(headStr);
                            ViewGroup linearFrameColumnTextName0 = ((ViewGroup) holder.getView(R.id.llyt_column0));
                            linearFrameColumnTextName0.addView(tvHead);

                            tvContent = createDefaultAutoScaleTextView(mContext);
                            ViewGroup linearFrameColumnText0 = ((ViewGroup) holder.getView(R.id.llyt_column1));
                            tvContent.setTextColor(getResources().getColor(R.color.lgt_content_color));
                            tvContent.setText(contentStr);
                            linearFrameColumnText0.addView(tvContent);
                            break;
                        case (1):
                            tvHead = createDefaultAutoScaleTextView(mContext);
                            tvHead.setText(headStr);
                            ViewGroup linearFrameColumnTextName1 = ((ViewGroup) holder.getView(R.id.llyt_column2));
                            linearFrameColumnTextName1.addView(tvHead);

                            tvContent = createDefaultAutoScaleTextView(mContext);
                            ViewGroup linearFrameColumnText1 = ((ViewGroup) holder.getView(R.id.llyt_column3));
                            tvContent.setTextColor(getResources().getColor(R.color.lgt_content_color));
                            tvContent.setText(contentStr);
                            linearFrameColumnText1.addView(tvContent);
                            break;
                        default:
                            break;
                    }

                }

                // The EditText is reused across positions, so the watcher bound to the old
                // position is taken off through the tag before a new one is added; otherwise
                // typing would also overwrite the StructModes entry of the row shown here before.
                final EditText editText = ((EditText) holder.getView(R.id.weituo_stock_apply_fqsb_or_zjbj_volumn_et));
                try {
                    if (editText.getTag() != null) {
                        editText.removeTextChangedListener((TextWatcher) editText.getTag());
                    }
                } catch (Exception e) {
                    //不用管
                }
                TextWatcher tw = new TextWatcher()
                {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s)
                    {
                        String str = s.toString();
                        // Every edit is stored at once so it survives row recycling, and the OK
                        // button state is then reconsidered through the handler.
                        StructModes[position].volumn = str;
                        if (str == null || "".equals(str))
                        {
                            mHandler.sendEmptyMessage(HANDLER_BUTTON_DISENABLED);
                        }
                        else
                        {
                            mHandler.sendEmptyMessage(HANDLER_BUTTON_ENABLED);
                        }
                    }
                };
                editText.addTextChangedListener(tw);
                editText.setTag(tw);
                // Set after the watcher is attached, so this also fires afterTextChanged, which
                // writes the same value back and posts a button update.
                editText.setText(StructModes[position].volumn);
                ((LinearLayout)holder.getView(R.id.top_layout)).setOnClickListener(new OnClickListener() {
                    // Toggles the row; the input layout's visibility is computed from the value
                    // before the toggle, so a ticked row hides its field and an unticked one shows
                    // it.
                    @Override
                    public void onClick(View v) {
                        ((LinearLayout)holder.getView(R.id.weituo_stock_apply_fqsb_or_zjbj_ly)).setVisibility(StructModes[position].ischeck ? View.GONE : View.VISIBLE);
                        EditText volumnEditText = ((EditText)holder.getView(R.id.weituo_stock_apply_fqsb_or_zjbj_volumn_et));
                        CheckBox cb = (CheckBox)holder.getView(R.id.weituo_stock_apply_fqsb_or_zjbj_cb);
                        if(StructModes[position].ischeck){
                            StructModes[position].ischeck = false;
                            mHandler.sendEmptyMessage(HANDLER_BUTTON_DISENABLED);
                        }else{
                            StructModes[position].ischeck = true;
                            // A newly ticked row with no number gets the reply's default; setText
                            // also triggers the watcher, which stores it and asks to enable the
                            // button, and the cursor is then moved to the end.
                            String volumn = TextUtils.isEmpty(StructModes[position].volumn)
                                    ? defaultList[position] : StructModes[position].volumn;
                            volumnEditText.setText(volumn);
                            Spannable spanText = volumnEditText.getText();
                            Selection.setSelection(spanText, spanText.length());
                        }
                        cb.setChecked(StructModes[position].ischeck);
                    }
                });
                ((CheckBox)holder.getView(R.id.weituo_stock_apply_fqsb_or_zjbj_cb)).setChecked(StructModes[position].ischeck);
                ((LinearLayout)holder.getView(R.id.weituo_stock_apply_fqsb_or_zjbj_ly)).setVisibility(!StructModes[position].ischeck ? View.GONE : View.VISIBLE);
            }
        };
    }

    @Override
    protected void onFinishInflate() {
        lv = (ListView)findViewById(android.R.id.list);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_xgsg_footerview, null);
        lv.addFooterView(view);
        super.onFinishInflate();
        noDataLy = (LinearLayout)findViewById(R.id.weituo_stock_apply_fqsb_or_zjbj_nodata_ly);
        noDataTv = (TextView)findViewById(R.id.weituo_stock_apply_fqsb_or_zjbj_nodata_gz_tv);
        // Underline and anti-aliasing are set on the paint so the empty-state text is drawn
        // underlined.
        noDataTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        noDataTv.getPaint().setAntiAlias(true);
        dataRl = (RelativeLayout)findViewById(R.id.weituo_stock_apply_fqsb_or_zjbj_rl);
        zjTv = (TextView)findViewById(R.id.weituo_stock_apply_fqsb_or_zjbj_zj_tv);
        okBtn = (Button)findViewById(R.id.weituo_stock_apply_fqsb_or_zjbj_ok_btn);
        okBtn.setOnClickListener(this);
        // Starts disabled; only a ticked row with a number enables it, through MyUIHandler.
        setOkButtonEnable(false);
        tvYjkje = (TextView)findViewById(R.id.should_add_payment_tv);
        yjkjeLay = (LinearLayout)findViewById(R.id.add_pay_lay);
        //获取告诉前端配置是否显示应缴款金额的数据。
        int key = MiddlewareProxy.getFunctionManager().getProperty("payment_set_show_should_add_pay", 0);
        // Only the exact value 10000 turns the payable total on; any other value, including the
        // default 0, keeps it hidden.
        if (key == 10000) {
            isShowYjkje = true;
        }else {
            isShowYjkje = false;
        }
        // Integer.parseInt throws NumberFormatException if the resource text is not a whole
        // number.
        ZQ_DATE_ID = Integer.parseInt(getResources().getString(R.string.jksx_zqri_id));

        //xgsg_jksz_req_differ：区分请求
        int previewKey = MiddlewareProxy.getFunctionManager().getProperty("xgsg_jksz_req_differ", 0);
        // The same 10000 switch chooses the alternate table page id.
        if (previewKey == 10000) {
            PAGEID_ZQXX = 20442;
        }
    }


    @Override
    public void onClick(View paramView) {
        switch (paramView.getId())
        {
            // The OK button opens the confirmation dialog rather than submitting directly.
            case R.id.weituo_stock_apply_fqsb_or_zjbj_ok_btn://确定
                createConfirmDialog();
                break;
            default:
                break;
        }
    }

    /**
     * True when at least one row is ticked and has a non-empty number. Before the first reply
     * StructModes is null; the resulting exception is caught and the result stays false.
     */
    private boolean checkButtonStatus()
    {
        boolean flag = false;
        try {
            for(int i = 0; i < StructModes.length; i++)
            {
                if(StructModes[i].ischeck && !TextUtils.isEmpty(StructModes[i].volumn))
                {
                    flag = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return flag;
    }

    private void setOkButtonEnable(boolean paramBoolean)
    {
        if(okBtn != null)
        {
            okBtn.setEnabled(paramBoolean);
        }
    }

    /**
     * needClear empties the adapter and disables OK before both queries go out; the table query
     * and the queryZJNetComponent query use the same frame and the same isXY parameter.
     */
    private void refreshRequest(boolean needClear) {
        if (needClear) {
            ta.clear();
            setOkButtonEnable(false);
        }
        request0(frameId, PAGEID_ZQXX, getRequestStrsXY());
        queryZJNetComponent.request0(frameId, PAGEID_ZJ, getRequestStrsXY());
    }

    /**
     * isMsg decides whether dismissing the notice reloads the list with a cleared table.
     */
    public void showMsgDialog(String content, final boolean isMsg)
    {
        final Dialog dialog = DialogFactory.getOneBtnDialog(getContext(), getResources()
                .getString(R.string.revise_notice), content == null ? ""
                : content.toString(), "确定");
        Button okBtn = (Button) dialog.findViewById(R.id.ok_btn);
        okBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View paramView) {
                dialog.dismiss();
                if (isMsg)
                {
                    refreshRequest(true);
                }
            }
        });
        dialog.show();
    }

    /**
     * Lists only ticked rows with a number, numbered consecutively: if rows 0 and 2 qualify they
     * appear as 1 and 2. With none, a tip dialog is shown and nothing is sent.
     */
    private void createConfirmDialog()
    {
        String okBtnStr = getResources().getString(R.string.button_ok);
        String cancelBtnStr = getResources().getString(R.string.button_cancel);
        String title = getContext().getResources().getString(R.string.jksx_confirm_type);
        StringBuffer tipStr = new StringBuffer("");
        tipStr.append("请确认您设置的缴款顺序：");
        tipStr.append("\n");
        boolean isSetJksx = false;
        int number = 0;
        for(int i = 0; i < StructModes.length; i++)
        {
            if(StructModes[i].ischeck && !TextUtils.isEmpty(StructModes[i].volumn))
            {
                isSetJksx = true;
                number++;
                tipStr.append(String.valueOf(number));
                tipStr.append(".");
                tipStr.append(" ");
                tipStr.append(StructModes[i].stockName);
                tipStr.append(" ");
                tipStr.append(StructModes[i].stockCode);
                tipStr.append(" ");
                tipStr.append("缴款序号");
                tipStr.append(" ");
                tipStr.append(StructModes[i].volumn);
                tipStr.append(" ");
                tipStr.append("\n");
            }
        }
        if(!isSetJksx)
        {
            showTipDialog(getResources().getString(R.string.notice),getResources().getString(R.string.jksx_dialog_error_tip));
            return;
        }

        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.view_stock_apply_jksx_dialog, null);
        TextView dialogContent = (TextView) view
                .findViewById(R.id.view_stock_apply_jksx_dialog_text);
        dialogContent.setText(tipStr);

        final Dialog dialog = DialogFactory.getTwoBtnDialogByView(getContext(), title, view, cancelBtnStr, okBtnStr);
        Button okBtn = (Button) dialog.findViewById(R.id.ok_btn);
        okBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View paramView)
            {
                // Submission uses the two-argument request0 with the submission page and the
                // comma-joined fields from getRequestStr; its text reply is handled in
                // handleTextDataReply.
                request0(PAGEID_FQSB_OR_BJZJ, getRequestStr());
                if (null != dialog)
                {
                    dialog.dismiss();
                }
            }
        });

        Button cancelBtn = (Button) dialog.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View paramView)
            {
                if (null != dialog)
                {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    private void showTipDialog(String title, String content)
    {
        String okBtnStr = getResources().getString(R.string.button_ok);

        final Dialog dialog = DialogFactory.getOneBtnDialog(getContext(), title == null ? "" : title.toString(), content == null ? "" : content.toString(), okBtnStr);
        Button okBtn = (Button) dialog.findViewById(R.id.ok_btn);
        okBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View paramView)
            {
                if (null != dialog)
                {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * Builds five parallel comma-separated lists in row order, using the same filter as
     * createConfirmDialog, so the nth entry of each list belongs to the same row. Codes A and B
     * give "A,B," and removeEndChar turns that into "A,B".
     */
    private String getRequestStr()
    {
        StringBuffer StockName = new StringBuffer("");
        StringBuffer StockCode = new StringBuffer("");
        StringBuffer Volumn = new StringBuffer("");
        StringBuffer ZqDate = new StringBuffer("");
        StringBuffer Wtbh = new StringBuffer("");
        for(int i = 0; i < StructModes.length; i++)
        {
            if(StructModes[i].ischeck && !TextUtils.isEmpty(StructModes[i].volumn))
            {
                StockName.append(StructModes[i].stockName);
                StockName.append(",");
                StockCode.append(StructModes[i].stockCode);
                StockCode.append(",");
                Volumn.append(StructModes[i].volumn);
                Volumn.append(",");
                Wtbh.append(StructModes[i].wtbh);
                Wtbh.append(",");
                ZqDate.append(StructModes[i].zqDate);
                ZqDate.append(",");
            }
        }

        TextParam table = ParamFactory.createParam();
        table.put(2012, removeEndChar(StockCode));//证券代码
        table.put(2013, removeEndChar(StockName));//证券名称

        table.put(2014, removeEndChar(Volumn));//缴款顺序
        table.put(2015, removeEndChar(Wtbh));//委托编号
        if(isXY)
        {
            table.put(2016, "rzrq");
        }
        table.put(2017, removeEndChar(ZqDate));//证券日期
        table.put(2018, "jksz");//操作 提交缴款顺序
        return table.parseString();
    }

    /**
     * Strips the last character when the text is longer than one; an empty buffer or a single
     * character yields "," instead, so one qualifying row with an empty value, buffered as ",",
     * also sends ",".
     */
    private String removeEndChar(StringBuffer param)
    {
        String temp = param.toString();
        try{
            if(temp.length()>1)
            {
                return temp.substring(0,temp.length()-1);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return ",";
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    /**
     * Id 3004 shows the message and reloads after it is dismissed, 3005 switches to the empty
     * state, and any other id only shows the message; every case reports the reply as handled.
     */
    @Override
    public boolean handleTextDataReply(StuffTextStruct caption) {
        switch(caption.getId())
        {
            case 3004:
                showMsgDialog(caption.getContent(), true);
                return true;
            case 3005:
                doNoTableData();
                return true;
            default:
                showMsgDialog(caption.getContent(), false);
                return true;
        }

    }

    @Override
    protected void doNoTableData()
    {
        mHandler.sendEmptyMessage(HANDLER_NO_DATA);
    }

    /**
     * Runs only for a positive row count; a count of zero leaves the previous StructModes and the
     * current layout as they are.
     */
    @Override
    protected void initArrayData(MTableAdapter.TableStruct caption, int paramInt)
    {
        if (paramInt > 0)
        {
            StructModes = new StructMode[paramInt];
            defaultList = new String[paramInt];
            for (int i = 0; i < paramInt; i++)
            {
                StructMode StructMode = new StructMode();
                StructModes[i] = StructMode;
            }

            List<MTableAdapter.ItemStruct> items = caption.mItems;
            // Amounts are read from caption.mItems by the same index as StructModes; text that
            // does not parse as a number counts as 0 in the total.
            if (isShowYjkje) {
                int zqjeId = Integer.parseInt(getResources().getString(R.string.jksx_zqje_index));
                for (int i = 0; i < items.size(); i++) {
                    MTableAdapter.ItemStruct is = items.get(i);
                    try {
                        StructModes[i].zqje = Double.parseDouble(is.getValue(zqjeId));
                    } catch (NumberFormatException e) {
                        StructModes[i].zqje = 0;
                    }
                }
                showYjkje();
            }

            for (int i = 0; i < StructModes.length; i++)
            {
                // Each row's fields are read with an empty-string default before being joined into
                // the submission lists.
                StructModes[i].stockCode = caption.getData(i, 2102, "");
                StructModes[i].stockName = caption.getData(i, 2103, "");
                StructModes[i].wtbh = caption.getData(i, 2945, "");
                StructModes[i].zqDate = caption.getData(i, ZQ_DATE_ID, "");
                // Rows without a sequence value default to "99", both as the editable number and
                // as the value restored on ticking.
                StructModes[i].volumn = caption.getData(i, 3712, "99");
                defaultList[i] = caption.getData(i, 3712, "99");
            }
            // Posted after the array is filled, so the list is shown only once its row state
            // exists.
            mHandler.sendEmptyMessage(HANDLER_HAVE_DATA);
        }
    }

    /**
     * Sums the amounts with BigDecimal.valueOf, which uses each double's shortest decimal text, so
     * 0.1 and 0.2 total "0.3" rather than 0.30000000000000004; toPlainString keeps the result out
     * of exponent notation.
     */
    private void showYjkje() {
        if (StructModes != null) {
            BigDecimal zqje = BigDecimal.ZERO;
            for (int i = 0; i < StructModes.length; i++) {
                zqje = zqje.add(BigDecimal.valueOf(StructModes[i].zqje));
            }
            tvYjkje.setText(zqje.toPlainString());
            yjkjeLay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a single-line label whose height, top margin, size and colour come from resources.
     */
    private AutoFitTextView createDefaultAutoScaleTextView(Context paramContext)
    {
        AutoFitTextView temp = new AutoFitTextView(paramContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                getResources().getDimensionPixelSize(R.dimen.xgsg_jksx_tv_height));
        layoutParams.setMargins(0,getResources().getDimensionPixelSize(R.dimen.xgsg_jksx_tv_margintop), 0,0);
        temp.setLayoutParams(layoutParams);
        temp.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        temp.setSingleLine();
        // The size is already in pixels from getDimensionPixelSize, so it is applied with
        // COMPLEX_UNIT_PX rather than being scaled again as sp.
        temp.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.xgsg_jksx_tv_textsize));
        temp.setTextColor(getResources().getColor(R.color.xgsg_item_textcolor));
        temp.setIncludeFontPadding(false);
        return temp;
    }

    /**
     * Query parameters carry only the 2016 field, and only for an isXY account; otherwise the
     * parameter table is empty.
     */
    private String getRequestStrsXY() {
        TextParam table = ParamFactory.createParam();
        if (isXY) {
            table.put(2016, "rzrq");
        }
        return table.parseString();
    }

    /**
     * Each return to the foreground clears the table and reloads both queries.
     */
    @Override
    public void onForeground() {
        refreshRequest(true);

    }

    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct titleBarStruct = new TitleBarStruct();
        View toolButton = TitleBarViewBuilder.createImageView(getContext(), R.drawable.hk_refresh_img);
        toolButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The title bar's refresh icon performs the same clearing reload as onForeground.
                refreshRequest(true);
            }
        });
        titleBarStruct.setRightView(toolButton);
        titleBarStruct.setTitle(getContext().getResources().getString(R.string.jksx_confirm_title));
        return titleBarStruct;
    }

    @Override
    public void onComponentContainerForeground() {

    }

    @Override
    public void onComponentContainerBackground() {

    }

    @Override
    public boolean onMenuItemSelected(MenuItem paramMenuItem) {
        return false;
    }

    @Override
    public void onComponentContainerRemove() {

    }

    /**
     * isXY is reset first so a call without a matching parameter falls back to an ordinary
     * account; it becomes true only for value type 50 with the value "xy".
     */
    @Override
    public void parseRuntimeParam(EQParam param) {
        // 首先默认是普通户
        isXY = false;
        if(param != null){
            if(param.getValueType() == 50){
                if(param.getValue().equals("xy")){
                    isXY = true;
                }
            }
        }
    }

    /**
     * Also releases the second NetComponent and drops the handler and the row array.
     */
    @Override
    public void onRemove() {
        super.onRemove();
        queryZJNetComponent.onRemove();
        mHandler = null;
        StructModes = null;
    }

    /**
     * These static accessors give the separate dialog listeners and reply reader access to private
     * state.
     */
    public static String getRequestParams(StockApplyJksx page) {
        return page.getRequestStr();
    }

    public static void requestRefresh(StockApplyJksx page, boolean needClear) {
        page.refreshRequest(needClear);
    }

    /**
     * Returns the ListView assigned in onFinishInflate; before inflation it is null.
     */
    public static ListView getContainer(StockApplyJksx page) {
        return page.lv;
    }

    /**
     * The returned view shows the text set by queryZJNetComponent, or "--".
     */
    public static TextView getMinLotageView(StockApplyJksx page) {
        return page.zjTv;
    }
}
