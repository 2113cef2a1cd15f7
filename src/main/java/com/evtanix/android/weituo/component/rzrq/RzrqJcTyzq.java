/*
 * Lets the user pick a pending contract row from a server list, shows its details in read-only
 * fields and, after a confirmation dialog, submits a five-field request built by getRequestText.
 * request() buffers the list query once the user is logged in. receive() wraps each reply in a
 * Message for JcTyzqHandler, which runs on the thread that ran init(); there, table replies refill
 * model and rebuild agmNumList. A row chosen in the list or in the popup spinner goes through
 * setValue2Bean, handleBean and the handler to setValueFromList, which also stores kcrq. init(),
 * run from onPageFinishInflate, must come before request or receive, since both post to handler.
 */
package com.evtanix.android.weituo.component.rzrq;

import unnamed.TyzqRequestClickListener;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItemExtWeiTuo;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.view.HXToast;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.component.HexinSpinnerExpandViewWeiTuo;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;

/**
 * 出借同意展期
 */
public class RzrqJcTyzq extends ColumnDragableTableWeiTuo implements Component,
        NetWorkClinet, View.OnClickListener, View.OnTouchListener, View.OnFocusChangeListener,
        View.OnKeyListener, AdapterView.OnItemClickListener,
        HexinSpinnerExpandViewWeiTuo.IHexinSpinnerOnItemClickLister {

    /**
     * Five control id/value pairs; getRequestText fills the %s slots in order with the stock code,
     * the quantity typed in etTyzqNum, the contract number shown, the counterpart contract number
     * and kcrq.
     */
    private static final String REQUEST_STRING = "ctrlcount=5\r\n" + "ctrlid_0=36676\r\n"
            + "ctrlvalue_0=%s\n" + "ctrlid_1=36677\n" + "ctrlvalue_1=%s\n" + "ctrlid_2=36760\n"
            + "ctrlvalue_2=%s\n" + "ctrlid_3=36770\n" + "ctrlvalue_3=%s\n" + "ctrlid_4=36759\n"
            + "ctrlvalue_4=%s";

    /**
     * Message codes for JcTyzqHandler: receive picks UPDATE_TABLE_DATA or UPDATE_TEXT_DATA by
     * reply type, setValue2Bean posts HANDLER_SET_CODE_FROM_LIST and gotoWeituoLoginFirst posts
     * HANDLER_LOGIN_FIRST.
     */
    public static final int HANDLER_LOGIN_FIRST = 1;
    public static final int UPDATE_TABLE_DATA = 2;
    private static final int HANDLER_AUTO_SEARCH = 3;
    private static final int HANDLER_SET_CODE_FROM_LIST = 4;
    public static final int UPDATE_TEXT_DATA = 5;
    public static final int CLEAR_DATA = 6;

    private TextView tvAgreementNum; // 待展期合约编号
    private Button btnTyzq; // 同意展期按钮
    private TextView stockName; // 证券名称
    private TextView tvAgreementAmount; // 合约金额

    private TextView tvAgreementLimit; // 展期期限(天)
    private TextView tvAgreementDeadLine; // 展期到期日

    private EditText etTyzqNum; // 同意展期数量
    private EditText etOthersAgreementNum; // 对方合约编号
    private AutoCompleteTextView fundingCodeAt; // 证券代码

    /**
     * Created in init() and null until then, so receive, request and handleBean depend on init
     * having run first.
     */
    private JcTyzqHandler handler;
    private RelativeLayout agmNumLayout; // 待展期合约编号
    private PopupWindow popupWindow;
    private HexinSpinnerExpandViewWeiTuo hexinSpinnerExpandView;
    /**
     * Rebuilt from model on each table reply, so index i matches model row i and a popup position
     * can be passed straight to setValue2Bean.
     */
    private String[] agmNumList; // 待展期合约编号列表

    /**
     * Column ids passed to model.getValueById to read one cell of a row.
     */
    private static final int ID_AGM_NUM = 3682;
    private static final int ID_AGM_AMT = 2111;
    private static final int ID_AGM_LIM = 2692;
    private static final int ID_AGM_DEADLINE = 2198;
    private static final int ID_STOCK_NAME = 2103;
    private static final int ID_STOCK_CODE = 2102;
    private static final int ID_KCRQ = 2944;
    private static final int FRAME_ID = 3152;
    private static final int PAGE_ID = 20397;
    /**
     * Last id returned by getInstanceId, which is -1 when the queue was full.
     */
    private int instanceid;
    /**
     * Set only in setValueFromList from the chosen row; getRequestText turns null into an empty
     * string before sending.
     */
    private String kcrq;
    // 查询列表所用的页面
    private int frameId = 3156;
    /**
     * Used by request together with a fresh instance id to buffer the list query.
     */
    private int pageId = 20381;

    /**
     * Holds the rows of the latest table reply, filled by handleTableDataReply; its rows count
     * sets the size of agmNumList.
     */
    final AndroidMarketOrderTableLandscapeModel model = new AndroidMarketOrderTableLandscapeModel();

    class AndroidMarketOrderTableLandscapeModel extends
            AndroidColumnDragableTableModel {
        public AndroidMarketOrderTableLandscapeModel() {
            super();
        }
    }

    /**
     * Bound to the looper of the thread that creates it in init, so view updates triggered by
     * receive or by row selection run there. Any other code, including the 0 that receive leaves
     * for unknown reply types, falls through the switch with no effect.
     */
    class JcTyzqHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case HANDLER_LOGIN_FIRST:
                HXToast.makeText(
                        getContext(),
                        getContext().getResources().getString(
                                R.string.login_first), 4000, 1).show();
                break;
            case UPDATE_TABLE_DATA:
                if (msg.obj instanceof StuffTableStruct) {
                    // The list is rebuilt right after the model is refilled, so popup positions
                    // match the new rows.
                    handleTableDataReply((StuffTableStruct) msg.obj, model);
                    initAgmNumList();
                }
                break;
            case HANDLER_SET_CODE_FROM_LIST:
                if (msg.obj instanceof TyzqDataBean) {
                    setValueFromList((TyzqDataBean) msg.obj);
                }
                break;
            case UPDATE_TEXT_DATA:
                if (msg.obj instanceof StuffTextStruct) {
                    String title = ((StuffTextStruct) msg.obj).getCaption();
                    String content = ((StuffTextStruct) msg.obj).getContent();
                    // Server text replies appear as a one-button dialog built from the reply's
                    // caption and content.
                    showNoticeDialog(title, content);
                }
                break;
            case CLEAR_DATA:
                clearData();
                break;
            }
        }
    }

    public RzrqJcTyzq(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RzrqJcTyzq(Context context) {
        super(context);
    }

    @Override
    public void parseRuntimeParam(EQParam e) {

    }

    @Override
    public int OnNotifyProcess(String text) {
        return 0;
    }

    /**
     * 初始化UI
     */

    public void init() {
        // Each view is looked up once here; the other methods use these fields without null
        // checks, so they need this to have run.
        agmNumLayout = (RelativeLayout) findViewById(R.id.agm_num_layout);
        stockName = (TextView) findViewById(R.id.stock_name_tv);
        tvAgreementAmount = (TextView) findViewById(R.id.agreement_amount);
        tvAgreementLimit = (TextView) findViewById(R.id.agreement_limit_day);
        tvAgreementDeadLine = (TextView) findViewById(R.id.agreement_deadline);
        tvAgreementNum = (TextView) findViewById(R.id.agreemenet_num_view);
        tvAgreementNum.setOnClickListener(this);

        btnTyzq = (Button) findViewById(R.id.btn_cj_tyzq);

        btnTyzq.setOnClickListener(this);
        etOthersAgreementNum =  (EditText) findViewById(R.id.other_agreement_num);
        etTyzqNum = (EditText) findViewById(R.id.tyzq_amount);

        fundingCodeAt = (AutoCompleteTextView) findViewById(R.id.et_zqdm);
        // Disabled so the code comes only from a selected row through setValueFromList.
        fundingCodeAt.setEnabled(false);

        // 左列右侧表格
        simpleListAdapter = new SimpleListAdapter();
        // Scrolling, item clicks and drag touches on the list all go to this class; item clicks
        // reach onItemClick.
        listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);
        listview.setAdapter(simpleListAdapter);
        listview.setOnScrollListener(this);
        listview.setOnItemClickListener(this);
        listview.setDragableListViewTouchListener(this);

        header = (DragableListViewItemExtWeiTuo) findViewById(R.id.dragable_listview_header);
        header.setSortable(false);
        header.setMhandler(mHandler);

        // Created after the views it updates are bound.
        handler = new JcTyzqHandler();

    }

    /**
     * Carries one row's values from setValue2Bean through the handler to setValueFromList, as the
     * strings read from the model.
     */
    class TyzqDataBean {
        private String stockCode;
        private String stockName;
        private String agreementNum;
        private String agreementAmount;
        private String agreementLimit;
        private String agreementDeadLine;
        private String kcrq;

        public String getStockCode() {
            return stockCode;
        }

        public void setStockCode(String stockCode) {
            this.stockCode = stockCode;
        }

        public String getStockName() {
            return stockName;
        }

        public void setStockName(String stockName) {
            this.stockName = stockName;
        }

        public String getAgreementNum() {
            return agreementNum;
        }

        public void setAgreementNum(String agreementNum) {
            this.agreementNum = agreementNum;
        }

        public String getAgreementAmount() {
            return agreementAmount;
        }

        public void setAgreementAmount(String agreementAmount) {
            this.agreementAmount = agreementAmount;
        }

        public String getAgreementLimit() {
            return agreementLimit;
        }

        public void setAgreementLimit(String agreementLimit) {
            this.agreementLimit = agreementLimit;
        }

        public String getAgreementDeadLine() {
            return agreementDeadLine;
        }

        public void setAgreementDeadLine(String agreementDeadLine) {
            this.agreementDeadLine = agreementDeadLine;
        }

        public String getKcrq() {
            return kcrq;
        }

        public void setKcrq(String kcrq) {
            this.kcrq = kcrq;
        }

    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * Empties the four contract fields only; stock name, code, kcrq and the two editable fields
     * keep their values.
     */
    public void clearValue() {
        tvAgreementAmount.setText("");
        tvAgreementDeadLine.setText("");
        tvAgreementLimit.setText("");
        tvAgreementNum.setText("");
    }

    /**
     * Runs when the handler gets CLEAR_DATA. It also resets the stock name to its label text and
     * empties the code, but etTyzqNum, etOthersAgreementNum and kcrq keep their values.
     */
    public void clearData() {
        tvAgreementAmount.setText("");
        tvAgreementDeadLine.setText("");
        tvAgreementLimit.setText("");
        tvAgreementNum.setText("");
        stockName.setText("证券名称");
        fundingCodeAt.setText("");
    }

    @Override
    public void onActivity() {

    }

    @Override
    public void onBackground() {

    }

    @Override
    public void onForeground() {

    }

    @Override
    public void onRemove() {

    }

    @Override
    public void lock() {

    }

    @Override
    public void unlock() {

    }

    @Override
    public void onPageFinishInflate() {
        // View lookups happen here, after inflation, so init can find the child views.
        init();
    }

    @Override
    public void onClick(View v) {

        // The submit button opens the confirmation only when isArgsOK passes; the contract number
        // view opens the picker popup, which does nothing until a non-empty list has arrived.
        int id = v.getId();
        if (id == R.id.btn_cj_tyzq) {
            if (isArgsOK()) {
                showConfirmDialog();
            } else {
                showNoticeDialog("提示", "数据填写不完整");
            }
        } else if (id == R.id.agreemenet_num_view) {
            showWindow2Select();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only clicks from the contract list build a bean; the row position indexes model
        // directly.
        if (parent == listview) {
            setValue2Bean( position);
        }
    }

    @Override
    public void receive(StuffBaseStruct captionContent) {
        // Only wraps the reply in a Message and posts it, leaving all view work to handleMessage.
        // A reply that is neither text nor table is still posted with what 0, which the handler
        // ignores.
        Message msg = new Message();
        if (captionContent instanceof StuffTextStruct) {
            StuffTextStruct stuffTextStruct = (StuffTextStruct) captionContent;
            msg.what = UPDATE_TEXT_DATA;
            msg.obj = stuffTextStruct;
        } else if (captionContent instanceof StuffTableStruct) {
            StuffTableStruct mStruct = (StuffTableStruct) captionContent;
            msg.what = UPDATE_TABLE_DATA;
            msg.obj = mStruct;

        }
        handler.sendMessage(msg);

    }

    @Override
    public void request() {
        // When not logged in no query is sent; a toast is posted and a frame switch is dispatched
        // instead.
        if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()) {
            gotoWeituoLoginFirst();
        } else {
            // A fresh instance id is taken for each query; if the queue is full it is -1 and is
            // still sent, with an empty request body.
            int instanceId = getInstanceId();
            MiddlewareProxy.addRequestToBuffer(frameId, pageId, instanceId, "");
        }
    }

    private void gotoWeituoLoginFirst() {
        // The toast is posted through handler, so it is shown on the handler's thread whichever
        // thread calls request.
        Message msg = new Message();
        msg.what = HANDLER_LOGIN_FIRST;
        handler.sendMessage(msg);

        EQGotoFrameAction action = new EQGotoFrameAction(0, 2602);
        action.setRuningInUIThread(false);
        MiddlewareProxy.executorAction(action);
    }

    public int getInstanceId() {

        int instanceId = -1;

        try {

            // On QueueFullException the stack trace is printed, and -1 is stored in instanceid and
            // returned.
            instanceId = QueueManagement.getId(this);

        } catch (QueueFullException e) {

            e.printStackTrace();
        }
        instanceid = instanceId;
        return instanceId;
    }

    /**
     * 将选中行的数据发送给handler处理
     * 
     */

    private void handleBean(TyzqDataBean bean, int what) {
        // A null bean is dropped. Otherwise the bean is posted with the given code instead of
        // being applied directly, so the view update runs on the handler's thread.
        if (bean != null) {
            Message msg = new Message();
            msg.what = what;
            msg.obj = bean;
            handler.sendMessage(msg);
        }

    }

    /**
     * Copies every bean field into the form. kcrq goes only into the field, since no view shows
     * it, and getRequestText sends it later.
     */
    public void setValueFromList(TyzqDataBean bean) {
        tvAgreementAmount.setText(bean.getAgreementAmount());
        tvAgreementDeadLine.setText(bean.getAgreementDeadLine());
        tvAgreementLimit.setText(bean.getAgreementLimit());
        tvAgreementNum.setText(bean.getAgreementNum());
        stockName.setText(bean.getStockName());
        fundingCodeAt.setText(bean.getStockCode());
        kcrq = bean.getKcrq();
    }

    public void showConfirmDialog() {
        StringBuffer sb = new StringBuffer();
        // The summary reads the current view texts, so it shows exactly what the user sees,
        // including an empty counterpart number.
        sb.append("1.证券代码: ").append(fundingCodeAt.getText()).append("\n")
                .append("2.证券名称: ").append(stockName.getText()).append("\n")
                .append("3.合约编号: ").append(tvAgreementNum.getText()).append("\n")
                .append("4.对方合约编号: ").append(etOthersAgreementNum.getText()).append("\n")
                .append("5.同意展期数量: ").append(etTyzqNum.getText()).append("\n")
                .append("你是否确认以上委托?");
        final Dialog confirmDialog = DialogFactory.getTwoBtnDialog(getContext(), "出借同意展期申请确认",
                sb.toString(), getContext().getString(R.string.button_cancel),
                getContext().getString(R.string.label_ok_key));

        Button ok = (Button) confirmDialog.findViewById(R.id.ok_btn);
        // A new instance id is taken for each confirmed submission, sent to 3152/20397 (FRAME_ID and
        // PAGE_ID), while the list query uses frameId and pageId.
        ok.setOnClickListener(new TyzqRequestClickListener(this, confirmDialog));
        // Cancel only dismisses the dialog; nothing is sent.
        Button cancel = (Button) confirmDialog.findViewById(R.id.cancel_btn);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                }
            }
        });
        confirmDialog.show();

    }

    public String getRequestText() {
        // String.format writes null as the text "null", so a missing kcrq, as when no row was
        // chosen, is replaced with empty. Example: code 000001, quantity 100, contract A1,
        // counterpart B2 and no kcrq give ctrlvalue_0=000001 up to ctrlvalue_3=B2, and an empty
        // ctrlvalue_4.
        if (kcrq == null) {
            kcrq = "";
        }
        return String.format(REQUEST_STRING, fundingCodeAt.getText(),
                etTyzqNum.getText(), tvAgreementNum.getText(),
                etOthersAgreementNum.getText(), kcrq);
    }

    /**
     * Used both for the validation message and for server text replies; the single button only
     * dismisses the dialog.
     */
    public void showNoticeDialog(String title, String content) {
        final Dialog dialog = DialogFactory.getOneBtnDialog(getContext(), title, content,
                getContext().getResources().getString(R.string.label_ok_key));

        Button ok = (Button) dialog.findViewById(R.id.ok_btn);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        dialog.show();
    }

    public boolean isArgsOK() {
        // Only the quantity field is checked, so an empty contract number or counterpart number
        // still reaches the confirmation.
        if (isViewHasData(etTyzqNum)){
            return true;
        }
        return false;
    }

    public boolean isViewHasData(EditText et) {
        Boolean flag = false;
        // True for any non-empty text; whitespace alone counts as data.
        if (!"".equals(et.getText().toString()) && et.getText() != null) {
            flag = true;
        }
        return flag;
    }

    /**
     * 生成选择弹窗，代替原来的下拉列表
     */
    private void showWindow2Select() {

        // With no list reply yet, or an empty one, no popup opens.
        if (agmNumList == null || agmNumList.length <= 0) {
            return;
        }
        // A fresh spinner view is inflated each time, because onDismiss clears the previous one
        // and drops it.
        hexinSpinnerExpandView = (HexinSpinnerExpandViewWeiTuo) LayoutInflater.from(getContext())
                .inflate(R.layout.component_weituo_spinner_expand_list, null);
        hexinSpinnerExpandView.setAdapter(getContext(), agmNumList, 0, this);

        // Width is the layout width plus marginLeft on both sides, and the drop-down is shifted
        // left by marginLeft, so it overhangs the layout equally. A 600 px layout with a 20 px
        // margin gives a 640 px popup starting 20 px to its left; the top margin shifts it up.
        popupWindow = new PopupWindow(agmNumLayout);
        float marginLeft = getResources().getDimension(
                R.dimen.weituo_login_popwindow_margin_left);
        float margintop = getResources().getDimension(
                R.dimen.weituo_login_popwindow_margin_top);
        popupWindow.setWidth(agmNumLayout.getWidth() + (int) (2 * marginLeft));
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable, together with outside-touchable and focusable, lets a touch
        // outside or the back key dismiss the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        popupWindow.setContentView(hexinSpinnerExpandView);
        popupWindow.showAsDropDown(agmNumLayout, -(int) marginLeft,
                -(int) margintop);

        // Set after showing. On dismiss it clears the spinner data and nulls the field, so the
        // next popup builds its own view.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (hexinSpinnerExpandView != null) {

                    hexinSpinnerExpandView.clearData();
                    hexinSpinnerExpandView = null;
                }
            }

        });

    }

    @Override
    public void onHexinSpinnerItemClick(AdapterView<?> parent, LinearLayout layout,
                                        int position, long id, int selectValue) {

        // The popup is closed before the row is applied. position indexes agmNumList, whose
        // entries follow model row order, so the same row is read back.
        if (this.popupWindow != null && this.popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        setValue2Bean( position);
    }

    /**
     * 获取待展期合约编号列表
     */
    public void initAgmNumList() {
        // One entry per model row, read from the contract number column; with zero rows the array
        // is empty and the popup stays closed. Example: a 3-row reply gives a 3-entry list, and
        // choosing entry 2 later reads model row 2.
        agmNumList = new String[model.rows];
        for (int i = 0; i < model.rows; i++)
            agmNumList[i] = model.getValueById(i, ID_AGM_NUM);
    }

    /**
     * 根据表格中的某一行，构造TyzqBean
     * 
     * @param position
     */
    public void setValue2Bean(int position) {
        // Reads seven columns of the given row into a new bean and posts it. The position is not
        // range-checked here, so it must be a valid model row.
        TyzqDataBean bean = new TyzqDataBean();

        bean.setStockCode(model.getValueById(position, ID_STOCK_CODE));
        bean.setStockName(model.getValueById(position, ID_STOCK_NAME));
        bean.setAgreementNum(model.getValueById(position, ID_AGM_NUM));
        bean.setAgreementAmount(model.getValueById(position, ID_AGM_AMT));
        bean.setAgreementLimit(model.getValueById(position, ID_AGM_LIM));
        bean.setAgreementDeadLine(model.getValueById(position, ID_AGM_DEADLINE));
        bean.setKcrq(model.getValueById(position, ID_KCRQ));

        handleBean(bean, HANDLER_SET_CODE_FROM_LIST);
    }

    /**
     * These static accessors give the separate popup dismiss listener access to private state.
     */
    public static HexinSpinnerExpandViewWeiTuo getExpandView(RzrqJcTyzq tyzq) {
        // Returns the popup spinner view of the given instance, which is null before a popup opens
        // and after one is dismissed.
        return tyzq.hexinSpinnerExpandView;
    }

    public static void setExpandView(RzrqJcTyzq tyzq, HexinSpinnerExpandViewWeiTuo view) {
        // Replaces the stored spinner view; passing null leaves the same state as onDismiss.
        tyzq.hexinSpinnerExpandView = view;
    }
}
