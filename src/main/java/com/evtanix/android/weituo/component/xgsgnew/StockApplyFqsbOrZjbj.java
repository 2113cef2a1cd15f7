/*
 * Shows a list of entries from a server query and lets the user tick rows, type a volume for each
 * one, and send every row with a volume above zero in one request after a confirm dialog. Per-row
 * state lives in StructModes, indexed by adapter position. initArrayData recreates it whenever a
 * reply has rows, and row binding, text watchers and checkbox listeners read and write it.
 * Listeners post codes to MyUIHandler, which makes the view changes. refreshRequest issues the row
 * query and a funds query through a second NetComponent whose reply fills zjTv.
 */
package com.evtanix.android.weituo.component.xgsgnew;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MenuItem;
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
import android.widget.Toast;

import com.evtanix.android.component.TitleBarViewBuilder;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.view.adapter.MTableAdapter;
import com.evtanix.android.view.adapter.ViewHolder;
import com.evtanix.android.view.base.MTabRelativeLayoutC;
import com.evtanix.android.view.base.NetComponent;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.param.ParamFactory;
import com.evtanix.middleware.param.TextParam;
import com.evtanix.plat.android.R;

import java.util.List;

/**
 * Two modes change labels and request content: isZJBJ comes from a function property read at
 * inflate, and isXY comes from the runtime parameter.
 */
public class StockApplyFqsbOrZjbj extends MTabRelativeLayoutC implements ComponentContainer, View.OnClickListener {
    /** 默认frame */
    private static final int FRAMEID_FQSB_OR_BJZJ = 3852;
    /** 融资融券frame */
    private static final int FRAMEID_FQSB_OR_BJZJ_XY = 3855;
    /** 申报提交pageID */
    private static final int PAGEID_FQSB_OR_BJZJ = 20439;
    /** 请求pageID */
    private static final int PAGEID_ZQXX = 20440;
    /** 查询资金pageID */
    private static final int PAGEID_ZJ = 20521;

    /**
     * Message codes for mHandler; CHECKED and UN_CHECKED carry the row's ViewHolder in msg.obj,
     * and the others carry nothing.
     */
    private static final int HANDLER_CHECKED = 0;
    private static final int HANDLER_UN_CHECKED = 1;
    private static final int HANDLER_BUTTON_ENABLED = 2;
    private static final int HANDLER_BUTTON_DISENABLED = 3;
    private static final int HANDLER_NO_DATA = 4;
    private static final int HANDLER_HAVE_DATA = 5;
    private static final int HANDLER_NO_NUMBER = 6;

    /**
     * DEFALUT_STR is shown in zjTv when the funds reply is empty, DEFALUT_INTEGER_STR is the
     * fallback for a row's available quantity, and DEFALUT_INTEGER is both the property default
     * and the volume that binds as an empty field.
     */
    private static final String DEFALUT_STR = "--";
    private static final String DEFALUT_INTEGER_STR = "0";
    private static final int DEFALUT_INTEGER = 0;

    /**
     * The no-argument Handler attaches to the Looper of the thread that constructs this view.
     */
    private MyUIHandler mHandler = new MyUIHandler();

    /**
     * Holds one entry per table row, at the row's adapter position; it is null before the first
     * reply with rows and after onRemove.
     */
    private StructMode[] StructModes;
    private LinearLayout noDataLy;
    private RelativeLayout dataRl;
    private TextView noDataTv;
    private RelativeLayout msgRl;
    private TextView msgTv;
    private TextView deleteTv;
    private TextView zjTv;
    private Button okBtn;

    /**
     * Sent as the frame of both queries; parseRuntimeParam may switch it to the credit frame.
     */
    private int frameId = FRAMEID_FQSB_OR_BJZJ;
    /** 判断是集合竞价还是国库返券申报,默认是false 国库返券申报 */
    private boolean isZJBJ = false;

    /**
     * When set, key 2016 with value "rzrq" is added to the query strings and the submit string.
     */
    private boolean isXY = false;

    public StockApplyFqsbOrZjbj(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Binds the views, starts with the OK button disabled, and picks the mode before any title or
     * row is built.
     */
    protected void onFinishInflate() {
        super.onFinishInflate();
        noDataLy = (LinearLayout) findViewById(R.id.weituo_stock_apply_fqsb_or_zjbj_nodata_ly);
        noDataTv = (TextView) findViewById(R.id.weituo_stock_apply_fqsb_or_zjbj_nodata_gz_tv);
        // setFlags replaces every paint flag with underline alone, so anti-aliasing has to be
        // switched on again afterwards.
        noDataTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // 抗锯齿
        noDataTv.getPaint().setAntiAlias(true);
        noDataTv.setOnClickListener(this);
        dataRl = (RelativeLayout) findViewById(R.id.weituo_stock_apply_fqsb_or_zjbj_rl);
        msgRl = (RelativeLayout) findViewById(R.id.weituo_stock_apply_fqsb_or_zjbj_msg_tip);
        msgTv = (TextView) findViewById(R.id.weituo_stock_apply_fqsb_or_zjbj_msg_text);
        msgTv.setOnClickListener(this);
        deleteTv = (TextView) findViewById(R.id.weituo_stock_apply_fqsb_or_zjbj_delete_text);
        deleteTv.setOnClickListener(this);
        zjTv = (TextView) findViewById(R.id.weituo_stock_apply_fqsb_or_zjbj_zj_tv);

        okBtn = (Button) findViewById(R.id.weituo_stock_apply_fqsb_or_zjbj_ok_btn);
        okBtn.setOnClickListener(this);
        setOkButtonEnable(false);

        // 获取字段确定页面是国库返券申报还是集合竞价
        int temp = MiddlewareProxy.getFunctionManager().getProperty("xgsg_is_zjbj_type", DEFALUT_INTEGER);
        // Only a property value of exactly 10000 selects ZJBJ mode; any other value, including the
        // default 0 passed here, keeps the default mode.
        if (temp == 10000) {
            isZJBJ = true;
        }
        // In ZJBJ mode the tip bar is hidden from the start, so the delete click is never needed.
        if (isZJBJ) {
            msgRl.setVisibility(View.GONE);
        }
    }

    /**
     * OK opens the confirm dialog, the tip text and the no-data link both jump to frame 3853, and
     * delete hides the tip bar only in this view.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.weituo_stock_apply_fqsb_or_zjbj_ok_btn) {
            createConfirmDialog();
        } else if (id == R.id.weituo_stock_apply_fqsb_or_zjbj_msg_text || id == R.id.weituo_stock_apply_fqsb_or_zjbj_nodata_gz_tv) {
            EQGotoFrameAction fDetail = new EQGotoFrameAction(0, 3853);
            MiddlewareProxy.executorAction(fDetail);
        } else if (id == R.id.weituo_stock_apply_fqsb_or_zjbj_delete_text) {
            msgRl.setVisibility(View.GONE);
        }
    }

    /**
     * 获取申报总数
     * 
     * @return
     */
    private int getSumVolumn() {
        // The sum is used only to decide whether clearing a field should disable OK; if the loop
        // throws, for example because StructModes is null, the partial sum (0 here) is returned.
        int sum = 0;
        try {
            int len = StructModes.length;
            for (int i = 0; i < len; i++) {
                sum += StructModes[i].volumn;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sum;
    }

    /**
     * 确定按钮是否可以点击
     * 
     * @param flag
     */
    private void setOkButtonEnable(boolean flag) {
        // The background colour follows the enabled state: orange when enabled, gray when
        // disabled.
        if (okBtn != null) {
            okBtn.setEnabled(flag);
            if (flag) {
                okBtn.setBackgroundResource(R.color.micro_loan_orange);
            } else {
                okBtn.setBackgroundResource(R.color.gray);
            }
        }
    }

    /**
     * One-button notice; a null message shows as empty text, and with isRefresh set, tapping the
     * button also reloads the table with clearing.
     */
    public void showMsgDialog(String msg, final boolean isRefresh) {
        String title = getResources().getString(R.string.revise_notice);
        if (msg == null) {
            msg = "";
        }
        final Dialog dialog = DialogFactory.getOneBtnDialog(getContext(), title, msg.toString(), "确定");
        Button cancelBtn = (Button) dialog.findViewById(R.id.ok_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (dialog != null)
                    dialog.dismiss();
                if (isRefresh) {
                    refreshRequest(true);
                }
            }
        });
        dialog.show();
    }

    /**
     * 构建确认对话框
     * */
    private void createConfirmDialog() {
        // 确定
        String okStr = getResources().getString(R.string.button_ok);
        // 取消
        String cancelStr = getResources().getString(R.string.button_cancel);
        Resources rs = getContext().getResources();
        // 确认申报信息
        String title = rs.getString(R.string.fqrg_confirm_title);
        // 业务
        String productName = rs.getString(R.string.fqrg_confirm_type);
        // 我的申报数量
        String volumn = rs.getString(R.string.fqrg_confirm_volumn);

        // ZJBJ mode replaces all three labels at once, so title, business and volume text always
        // match the mode.
        if (isZJBJ) {
            title = rs.getString(R.string.zjbj_confirm_title);
            productName = rs.getString(R.string.zjbj_confirm_type);
            volumn = rs.getString(R.string.zjbj_confirm_volumn);
        }

        // The body holds one block per row with a volume above zero; rows at zero are only
        // counted. Example: volumes 0, 100, 0 give one block and notVolumnCount 2, so the dialog
        // is shown.
        StringBuffer sb = new StringBuffer("");
        sb.append("业务类型  ");
        sb.append(productName);
        sb.append("\n\n");
        int length = StructModes.length;
        int notVolumnCount = 0;
        for (int i = 0; i < length; i++) {
            if (StructModes[i].volumn > 0) {
                sb.append("证券名称  ");
                sb.append(StructModes[i].stockName);
                sb.append(" ");
                sb.append(StructModes[i].stockCode);
                sb.append("\n");
                sb.append(volumn);
                sb.append(StructModes[i].volumn);
                sb.append("\n\n");
            } else {
                ++notVolumnCount;
            }
        }
        // If no row has a volume above zero, only the toast appears. This can happen because
        // typing "0" still enables OK: it parses to volume 0 but posts BUTTON_ENABLED.
        if (notVolumnCount == length) {
            mHandler.sendEmptyMessage(HANDLER_NO_NUMBER);
            return;
        }

        sb.append("您是否确认以上信息？");
        final Dialog dialog = DialogFactory.getTwoBtnDialog(getContext(), title, sb.toString(), cancelStr, okStr);
        Button okBtn = (Button) dialog.findViewById(R.id.ok_btn);
        // Confirming sends the submit page with the row data; the server's answer comes back
        // through handleTextDataReply.
        okBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                request0(PAGEID_FQSB_OR_BJZJ, getRequestStr());
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        Button cancelBtn = (Button) dialog.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * Builds comma lists in row order from the rows with volume above zero, so the k-th item of
     * each list belongs to the same row. Example: codes c1, c2 with volumes 100, 200 give key 2012
     * "c1,c2" and key 2014 "100,200".
     */
    private String getRequestStr() {
        final StringBuffer zqmcSb = new StringBuffer("");
        final StringBuffer zqdmSb = new StringBuffer("");
        final StringBuffer sbslSb = new StringBuffer("");
        final StringBuffer wtbhSb = new StringBuffer("");
        int length = StructModes.length;
        for (int i = 0; i < length; i++) {
            if (StructModes[i].volumn > 0) {
                zqmcSb.append(StructModes[i].stockName);
                zqmcSb.append(",");
                zqdmSb.append(StructModes[i].stockCode);
                zqdmSb.append(",");
                sbslSb.append(StructModes[i].volumn);
                sbslSb.append(",");
                wtbhSb.append(StructModes[i].wtbh);
                wtbhSb.append(",");
            }
        }
        TextParam tp = ParamFactory.createParam();
        tp.put(2012, removeEndChar(zqdmSb));
        tp.put(2013, removeEndChar(zqmcSb));
        tp.put(2014, removeEndChar(sbslSb));
        // The wtbh list is sent only in ZJBJ mode.
        if (isZJBJ) {
            tp.put(2015, removeEndChar(wtbhSb));
        }
        if (isXY) {
            tp.put(2016, "rzrq");
        }

        return tp.parseString();
    }

    /**
     * Drops the last character, which is the trailing comma: "100,200," becomes "100,200", and an
     * empty buffer gives "".
     */
    private String removeEndChar(StringBuffer zqdmSb) {
        String zqdm = zqdmSb.toString();
        String returnString = "";
        try {
            if (zqdm.length() > 0) {
                returnString = zqdm.substring(0, zqdm.length() - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnString;
    }

    /**
     * Reply 3004 shows the message and reloads after it is dismissed, 3005 switches to the no-data
     * layout, and any other id only shows the message; every reply is reported as handled.
     */
    public boolean handleTextDataReply(StuffTextStruct stuffTextStruct) {
        switch (stuffTextStruct.getId()) {
            case 3004: {
                showMsgDialog(stuffTextStruct.getContent(), true);
                break;
            }
            case 3005: {
                doNoTableData();
                break;
            }
            default: {
                showMsgDialog(stuffTextStruct.getContent(), false);
                break;
            }
        }
        return true;
    }

    /**
     * Routed through the handler so the layout change runs on the handler's thread.
     */
    protected void doNoTableData() {
        mHandler.sendEmptyMessage(HANDLER_NO_DATA);
    }

    /**
     * A reply with rows discards earlier input: every row starts at volume 0 and unchecked. A
     * zero-length reply leaves the array and the layout as they were.
     */
    protected void initArrayData(MTableAdapter.TableStruct table, int length) {
        if (length > 0) {
            StructModes = new StructMode[length];
            for (int i = 0; i < length; i++) {
                StructMode mode = new StructMode();
                mode.volumn = 0;
                StructModes[i] = mode;
            }
            mHandler.sendEmptyMessage(HANDLER_HAVE_DATA);
        }
    }

    /**
     * setValue runs each time a row is bound, and holder views are reused for other positions, so
     * every listener is replaced here.
     */
    protected MTableAdapter initMTableAdapter(Context context) {
        return new MTableAdapter(getContext(), R.layout.view_stock_apply_fqsb_or_zjbj_list_item) {
            protected void setValue(final ViewHolder viewHolder, MTableAdapter.ItemStruct itemStruct, final int position) {
                List<String> headKeys = mTable.getHeadAData(position);
                // 数据列表
                GridView grv = (GridView) viewHolder.getView(R.id.gridView);
                // The row's head keys fill a two-column grid.
                grv.setNumColumns(2);
                ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(StockApplyFqsbOrZjbj.this.getContext(),
                        R.layout.view_otc_cc_gridview_text, headKeys);
                grv.setAdapter(adapter1);

                // Row identifiers are copied into state at bind time, so getRequestStr can read
                // them without the table; a row that was never bound also never gets a volume, so
                // it is never sent.
                StructModes[position].stockCode = mTable.getData(position, 2102, "");
                StructModes[position].stockName = mTable.getData(position, 2103, "");
                StructModes[position].wtbh = mTable.getData(position, 2945, "");
                final ImageView warningImg = (ImageView) viewHolder
                        .getView(R.id.weituo_stock_apply_fqsb_or_zjbj_warning_iv);
                final TextView warningTv = (TextView) viewHolder.getView(R.id.weituo_stock_apply_fqsb_or_zjbj_warning_tv);
                final EditText volumnEt = (EditText) viewHolder.getView(R.id.weituo_stock_apply_fqsb_or_zjbj_volumn_et);
                // 输入数字
                try {
                    // A reused field still carries the watcher of its previous position in its
                    // tag; it must be removed, or typing here would also overwrite that other
                    // row's volume. A failed cast is ignored.
                    if (volumnEt.getTag() != null)
                        volumnEt.removeTextChangedListener((TextWatcher) volumnEt.getTag());
                } catch (Exception e) {

                }
                TextWatcher watcher = new TextWatcher() {

                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    // Non-empty text is parsed into the volume and compared with the available
                    // quantity in column 2199. Example: available "500" and typed "600" show the
                    // warning but keep volume 600 and enable OK. Text that fails parseInt, such as
                    // "99999999999", leaves the old volume and changes nothing else.
                    public void afterTextChanged(Editable s) {
                        String numSt = s.toString();
                        if (null != numSt && !"".equals(numSt)) {
                            try {
                                String kbsl = mTable.getData(position, 2199, DEFALUT_INTEGER_STR);
                                StructModes[position].volumn = Integer.parseInt(numSt);
                                if (null != kbsl) {
                                    double kbslV = Double.parseDouble(kbsl);
                                    if (StructModes[position].volumn > kbslV) {
                                        setVisibility(true);
                                    } else {
                                        setVisibility(false);
                                    }
                                }
                                mHandler.sendEmptyMessage(HANDLER_BUTTON_ENABLED);
                            } catch (NumberFormatException e1) {
                                e1.printStackTrace();
                            }
                        } else {
                            setVisibility(false);
                            StructModes[position].volumn = 0;
                            mHandler.sendEmptyMessage(HANDLER_BUTTON_DISENABLED);
                        }
                    }

                    // INVISIBLE rather than GONE keeps the warning's space, so the row does not
                    // change height.
                    private void setVisibility(boolean flag) {
                        if (flag) {
                            warningImg.setVisibility(View.VISIBLE);
                            warningTv.setVisibility(View.VISIBLE);
                        } else {
                            warningImg.setVisibility(View.INVISIBLE);
                            warningTv.setVisibility(View.INVISIBLE);
                        }
                    }
                };
                // The watcher is attached before setText, so restoring the stored volume runs
                // afterTextChanged for this position: volume 0 binds as "" and posts
                // BUTTON_DISENABLED.
                volumnEt.addTextChangedListener(watcher);
                volumnEt.setTag(watcher);

                // Zero binds as empty text so the hint shows.
                volumnEt.setText(StructModes[position].volumn == DEFALUT_INTEGER ? "" : String
                        .valueOf(StructModes[position].volumn));
                if (isZJBJ) {
                    TextView warningT = (TextView) viewHolder.getView(R.id.weituo_stock_apply_fqsb_or_zjbj_volumn_tv);
                    warningT.setText(StockApplyFqsbOrZjbj.this.getContext().getResources().getString(R.string.zjbj_confirm_volumn));
                    volumnEt.setHint(StockApplyFqsbOrZjbj.this.getContext().getResources().getString(R.string.zjbj_confirm_volumn_hint));
                }
                // 选择
                final CheckBox cb = (CheckBox) viewHolder.getView(R.id.weituo_stock_apply_fqsb_or_zjbj_cb);
                // The listener is set before setChecked; setChecked fires it only when the reused
                // checkbox's state differs, and the posted message then shows or hides this row's
                // input.
                cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Writing ischeck here keeps the state for the next bind; the view change
                        // is posted so it runs after this callback.
                        StructModes[position].ischeck = isChecked;
                        Message message = Message.obtain();
                        message.obj = viewHolder;
                        if (isChecked) {
                            message.what = HANDLER_CHECKED;
                        } else {
                            message.what = HANDLER_UN_CHECKED;
                        }
                        mHandler.sendMessage(message);
                    }
                });
                cb.setChecked(StructModes[position].ischeck);
            }
        };
    }

    public boolean getBottomVisiable() {
        return false;
    }

    /**
     * Also removes the funds component, then drops the handler and the row state.
     */
    public void onRemove() {
        super.onRemove();
        queryZJNetComponent.onRemove();
        mHandler = null;
        StructModes = null;
    }

    /**
     * Re-queries on each return to the foreground without clearing the table.
     */
    public void onForeground() {
        refreshRequest(false);
    }

    public void onComponentContainerForeground() {
    }

    public void onComponentContainerBackground() {
    }

    public void onComponentContainerRemove() {
    }

    public boolean onMenuItemSelected(MenuItem menuItem) {
        return false;
    }

    /**
     * Only a value of type 5 whose Integer equals the credit frame id switches to credit mode; any
     * other parameter keeps the default frame.
     */
    public void parseRuntimeParam(EQParam param) {
        // 融资融券入口使用对应的frame
        if (param != null && param.getValueType() == 5) {
            int type = ((Integer) param.getValue()).intValue();
            if (type == FRAMEID_FQSB_OR_BJZJ_XY) {
                isXY = true;
                frameId = FRAMEID_FQSB_OR_BJZJ_XY;
            }
        }
    }

    public void initRequest() {
    }

    /**
     * 请求全量数据和资金
     * 
     * @param isClear
     *            是否请求全量数据
     */
    private void refreshRequest(boolean isClear) {
        // Clearing empties the adapter table and disables OK, but StructModes stays until the next
        // reply with rows.
        if (isClear) {
            ta.clear();
            setOkButtonEnable(false);
        }
        // Both queries use the same frame and parameters; the table reply comes to this component,
        // and the funds reply goes to queryZJNetComponent.
        request0(frameId, PAGEID_ZQXX, getRequestStrsXY());
         queryZJNetComponent.request0(frameId, PAGEID_ZJ, getRequestStrsXY());
    }

    /**
     * The refresh icon does a full clearing reload; the title text follows the mode chosen in
     * onFinishInflate.
     */
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct title = new TitleBarStruct();
        View iv = TitleBarViewBuilder.createImageView(getContext(), R.drawable.hk_refresh_img);
        iv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                refreshRequest(true);
            }
        });
        title.setRightView(iv);
        if (isZJBJ) {
            title.setTitle(getContext().getResources().getString(R.string.zjbj_confirm_type));
        } else {
            title.setTitle(getContext().getResources().getString(R.string.fqrg_confirm_type));
        }
        return title;
    }

    /**
     * Every view change requested by row listeners and replies runs here, on the handler's Looper.
     */
    class MyUIHandler extends Handler {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // msg.what is fixed inside each case, so this case always shows the input area and
                // focuses the field.
                case HANDLER_CHECKED: {
                    if (msg.obj != null) {
                        ViewHolder viewHolder = (ViewHolder) msg.obj;
                        LinearLayout ll = (LinearLayout) viewHolder
                                .getView(R.id.weituo_stock_apply_fqsb_or_zjbj_ly);
                        ll.setVisibility(msg.what == HANDLER_CHECKED ? View.VISIBLE : View.GONE);
                        EditText volumnEt = (EditText) viewHolder.getView(R.id.weituo_stock_apply_fqsb_or_zjbj_volumn_et);
                        if (msg.what == HANDLER_UN_CHECKED) {
                            volumnEt.setText("");
                        } else {
                            volumnEt.requestFocus();
                        }
                    }

                    break;
                }
                // This case always hides the input area and clears the field; the row's watcher
                // then sets its volume to zero.
                case HANDLER_UN_CHECKED: {
                    if (msg.obj != null) {
                        ViewHolder viewHolder = (ViewHolder) msg.obj;
                        LinearLayout ll = (LinearLayout) viewHolder
                                .getView(R.id.weituo_stock_apply_fqsb_or_zjbj_ly);
                        ll.setVisibility(msg.what == HANDLER_CHECKED ? View.VISIBLE : View.GONE);
                        EditText volumnEt = (EditText) viewHolder.getView(R.id.weituo_stock_apply_fqsb_or_zjbj_volumn_et);
                        if (msg.what == HANDLER_UN_CHECKED) {
                            volumnEt.setText("");
                        } else {
                            volumnEt.requestFocus();
                        }
                    }
                    break;
                }
                // Enables only if OK is currently disabled, so repeated keystrokes do not reset
                // the background.
                case HANDLER_BUTTON_ENABLED: {
                    if (!okBtn.isEnabled()) {
                        setOkButtonEnable(true);
                    }
                    break;
                }
                // Example: volumes 100 and 0; clearing the second field gives a sum of 100, so OK
                // stays enabled.
                case HANDLER_BUTTON_DISENABLED: {
                    int sumVolumn = getSumVolumn();
                    if (sumVolumn == 0) {
                        setOkButtonEnable(false);
                    }
                    break;
                }
                // In ZJBJ mode the link to frame 3853 is hidden as well.
                case HANDLER_NO_DATA: {
                    dataRl.setVisibility(View.GONE);
                    noDataLy.setVisibility(View.VISIBLE);
                    if (isZJBJ)
                        noDataTv.setVisibility(View.GONE);
                    break;
                }
                case HANDLER_HAVE_DATA: {
                    dataRl.setVisibility(View.VISIBLE);
                    noDataLy.setVisibility(View.GONE);
                    break;
                }
                // Posted by createConfirmDialog when no row has a volume above zero.
                case HANDLER_NO_NUMBER: {
                    Toast.makeText(getContext(), "您没有符合要求的委托！", Toast.LENGTH_SHORT).show();
                    break;
                }
            }
        }
    }

    /*
     * 用来查询资金的NetComponent;
     */
    private NetComponent queryZJNetComponent = new NetComponent() {

        // Nothing happens here; the funds query is sent only from refreshRequest.
        @Override
        public void initRequest() {

        }

        // Shows control 36844 of the funds reply, or "--" when it is null or empty.
        @Override
        public void handleCtrlDataReply(StuffCtrlStruct ctrlStruct) {
            //查询返回资金后要做的动作
            String zj = ctrlStruct.getCtrlContent(36844);
            if (zj == null || zj.equals("")) {
                zj = DEFALUT_STR;
            }
            zjTv.setText(zj);
        }
    };

    /**
     * One row's state; the field values come from row binding and the listeners.
     */
    private class StructMode {
        /**
         * 委托编号
         */
        public String wtbh;
        /**
         * 证券代码
         */
        public String stockCode;
        /**
         * 证券名称
         */
        public String stockName;
        /**
         * 是否选择
         */
        public Boolean ischeck = false;

        /**
         * A value above zero puts the row into the confirm text and the submit string; zero means
         * the row is left out.
         */
        public int volumn;
    }

    /**
     * Gives an empty parameter string unless credit mode adds key 2016.
     */
    private String getRequestStrsXY() {
        TextParam tp = ParamFactory.createParam();
        if (isXY) {
            tp.put(2016, "rzrq");
        }
        return tp.parseString();
    }

    /**
     * These static accessors give the separate dialog listeners and reply reader access to private
     * state.
     */
    public static TextView getTipsView(StockApplyFqsbOrZjbj page) {
        // The TextView that shows the funds value from queryZJNetComponent.
        return page.zjTv;
    }

    public static String getRequestText(StockApplyFqsbOrZjbj page) {
        // The same comma-list string the confirm dialog would submit for the current row state.
        return page.getRequestStr();
    }

    public static void refreshPage(StockApplyFqsbOrZjbj page, boolean isClear) {
        // With isClear set, the table is emptied and OK is disabled before both queries go out.
        page.refreshRequest(isClear);
    }

    /** The OK button's action: the confirm dialog of the chosen rows. */
    public static void doApply(StockApplyFqsbOrZjbj page, boolean confirm) {
        // Nothing is sent here: only the dialog's OK button submits, and when no row has a volume
        // above zero, only the toast appears.
        page.createConfirmDialog();
    }
}
