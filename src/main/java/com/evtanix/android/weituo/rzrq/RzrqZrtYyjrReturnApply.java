/*
 * Lets the user return a borrowed refinancing position. request() loads the list from frame 3123,
 * page 20714. Tapping a row fills five info lines, keeps that row's values, and sends a
 * two-control detail query; a control reply then supplies the notice line. Submitting checks that
 * the entered quantity is a positive number and sends seven controls to frame 3123, page 20709.
 * receive hands each reply to ResetHandler, which calls the matching handler on that handler's
 * Looper. Tip 3008 clears the form and reloads the list.
 */
package com.evtanix.android.weituo.rzrq;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.weituo.base.WeiTuoColumnDragableTable;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.R;

import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import unnamed.ReturnApplyDialogDismissListener;
import unnamed.ReturnApplyDialogTask;

/**
 * 融资融券-转融通预约借入归还申请
 */
public class RzrqZrtYyjrReturnApply extends WeiTuoColumnDragableTable
        implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * 错误信息
     */
    private String errorMessage = "";
    /**
     * 页面ID
     */
    private int pageId = 20708;

    /**
     * Detail area. Page type 1 and the first tab hide it; the second tab shows it.
     */
    private LinearLayout detailLayout;

    /**
     * 第一个tab
     */
    private Button firstTabButton;

    /**
     * 第二个tab
     */
    private Button secondTabButton;

    /**
     * tab布局
     */
    private LinearLayout tabLayout;

    /**
     * 数字键盘
     */
    private HexinCommonSoftKeyboard keyboardHelper;

    // 第一行信息
    private TextView nameView;
    // 第二行信息
    private TextView secondInfoView;
    // 第三行信息
    private TextView thirdInfoView;
    // 第四行信息
    private TextView fourthInfoView;
    // 第五行信息
    private TextView fifthInfoView;

    /**
     * 数量输入框
     */
    private EditText returnAmountEdit;

    /**
     * 提示文本
     */
    private TextView noticeView;

    /**
     * 确认
     */
    private Button submitButton;

    /**
     * 当前选择的列表索引
     */
    private int selectedIndex = -1;
    /**
     * Values of the selected row, kept so the submit uses the row that is shown.
     */
    private String[] selectedValues;

    /**
     * 提示文本
     */
    private String noticeText = null;

    /**
     * @param context
     * @param attrs
     */
    public RzrqZrtYyjrReturnApply(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param context
     */
    public RzrqZrtYyjrReturnApply(Context context) {
        super(context);
    }

    @Override
    public void onFinishInflate() {
        // The views are looked up before super.onFinishInflate, so the fields are set before the
        // base class runs its own inflate handling.
        initPageViews();
        super.onFinishInflate();
    }

    /**
     * 初始化View
     */
    private void initPageViews() {
        thirdInfoView = (TextView) findViewById(R.id.center_text2_tv);
        fourthInfoView = (TextView) findViewById(R.id.center_text4_tv);
        fifthInfoView = (TextView) findViewById(R.id.center_text5_tv);
        returnAmountEdit = (EditText) findViewById(R.id.stock_num);
        returnAmountEdit.setOnClickListener(this);
        noticeView = (TextView) findViewById(R.id.confirm_msg_tv);

        nameView = (TextView) findViewById(R.id.center_text0_tv);

        secondInfoView = (TextView) findViewById(R.id.center_text1_tv);
        // 确定按钮
        submitButton = (Button) findViewById(R.id.rz_mq_hq_btn);
        submitButton.setOnClickListener(this);

        firstTabButton = (Button) findViewById(R.id.first_tab_button);
        firstTabButton.setOnClickListener(this);

        secondTabButton = (Button) findViewById(R.id.second_tab_button);
        secondTabButton.setOnClickListener(this);

        detailLayout = (LinearLayout) findViewById(R.id.detail_layout);

        tabLayout = (LinearLayout) findViewById(R.id.tab_layout);

        // 根据不同的配置类型，改变不同的行为方式
        int zrtPageType = MiddlewareProxy.getFunctionManager().getInt(
                "rzrq_zrt_page_type", 0);
        // Types 1 and 2 both hide the tabs, and type 1 also hides the detail area. Any other
        // value, including the default 0, keeps the layout as declared.
        switch (zrtPageType) {
            case 2:
                pageId = 20708;
                tabLayout.setVisibility(View.GONE);
                break;
            case 1:
                tabLayout.setVisibility(View.GONE);
                detailLayout.setVisibility(View.GONE);
                break;

        }
        // A no-argument Handler binds to the Looper of the thread that runs initPageViews.
        resetHandler = new ResetHandler();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rz_mq_hq_btn) {
            // 隐藏键盘
            keyboardHelper.hideSoftKeyboard();

            // 验证选择的列表索引
            if (selectedIndex != -1) {
                String stockNumString = returnAmountEdit.getText().toString();
                // The text is parsed as a double, so "100" and "100.5" both pass. Text that is not
                // a number shows a toast and stops the submit.
                Double stockNum = Double.valueOf(-1);
                try {
                    stockNum = Double.parseDouble(stockNumString);
                }
                catch (NumberFormatException e) {
                    e.printStackTrace();
                    Toast.makeText(getContext(),
                            getResources().getString(R.string.rzrq_num_input_error_tip),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                // Zero and negative quantities are rejected with the same toast.
                if (stockNum <= 0) {
                    Toast.makeText(getContext(),
                            getResources().getString(R.string.rzrq_num_input_error_tip),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                // The seven placeholders are filled in order by String.format, so the argument
                // order must match ctrlid_0 to ctrlid_6. The quantity is sent as the text the user
                // entered.
                StringBuilder sb = new StringBuilder();
                // 7控件数
                sb.append("ctrlcount=7\n");
                sb.append("ctrlid_0=2102\nctrlvalue_0=");
                sb.append("%s\n");

                sb.append("ctrlid_1=2103\nctrlvalue_1=");
                sb.append("%s\n");

                sb.append("ctrlid_2=36633\nctrlvalue_2=");
                sb.append("%s\n");

                sb.append("ctrlid_3=36634\nctrlvalue_3=");
                sb.append("%s\n");

                sb.append("ctrlid_4=36764\nctrlvalue_4=");
                sb.append("%s\n");

                // 输入的数量
                sb.append("ctrlid_5=36765\nctrlvalue_5=");
                sb.append("%s\n");
                sb.append("ctrlid_6=2135\nctrlvalue_6=");
                sb.append("%s");
                // The first five values are the row's columns 2102, 2103, 2195, 2196 and 3016, in
                // that order. Then comes the trimmed quantity, and column 2135 goes last as
                // ctrlid_6.
                String request = String
                        .format(sb.toString(), selectedValues[0],
                                selectedValues[1], selectedValues[2],
                                selectedValues[3], selectedValues[4],
                                stockNumString.trim(), selectedValues[5]);
                // Submit always targets frame 3123, page 20709, whatever pageId holds.
                MiddlewareProxy.request(3123, 20709,
                        getInstanceId(), request);
            }
        }
        else if (id == R.id.first_tab_button) {
            // Both tabs set the same pageId, so the only difference between them is whether the
            // detail area is visible.
            pageId = 20708;
            detailLayout.setVisibility(View.GONE);
        }
        else if (id == R.id.second_tab_button) {
            pageId = 20708;
            detailLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * @param type
     * @param errorMessage 给Dialog显示
     */
    public void showMsgDialog(int type, String errorMessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getResources().getString(R.string.dialog_alert_title));
        builder.setMessage(errorMessage);
        builder.setPositiveButton("确定", new ReturnApplyDialogDismissListener(this));
        builder.create().show();
    }

    @Override
    public void requestMoreDataIfNeeded() {
        if (model != null) {
            // 计算可见区域的起始行和结束行
            final int firstPosition = listview.getFirstVisiblePosition();
            final int lastPosition = listview.getLastVisiblePosition();

            final int headerCount = model.scrollPos;
            if (firstPosition < headerCount ||
                    (lastPosition >= headerCount + model.rows &&
                            model.rows > 0)) {
                // Paging requests use the current pageId with no control fields.
                MiddlewareProxy.request(3123, pageId, getInstanceId(), "");
            }
        }
    }

    private ResetHandler resetHandler;

    @Override
    public void receive(StuffBaseStruct data) {
        // Each reply type is wrapped in a new Message with code 2, 3 or 4 and sent to
        // resetHandler, so handling runs on that handler's Looper. Null data and other types are
        // dropped.
        if (data != null) {
            Message msg = new Message();
            if (data instanceof StuffTableStruct) {
                msg.what = 2;
                msg.obj = data;
                resetHandler.sendMessage(msg);
            }
            else if (data instanceof StuffTextStruct) {
                msg.what = 3;
                msg.obj = data;
                resetHandler.sendMessage(msg);
            }
            else if (data instanceof StuffCtrlStruct) {
                msg.what = 4;
                msg.obj = data;
                resetHandler.sendMessage(msg);
            }
        }

    }

    /**
     * An inner class, so handleMessage can call this component's handlers and clearForm directly.
     */
    class ResetHandler extends Handler {
        private ResetHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            // Codes 2, 3 and 4 hand the reply from receive to its handler; code 5, sent from
            // handleTipsMessage, clears the form. Every other code is ignored here.
            switch (msg.what) {
                case 2:
                    handleTableData((StuffTableStruct) msg.obj);
                    break;
                case 3:
                    handleTipsMessage((StuffTextStruct) msg.obj);
                    break;
                case 4:
                    handleAlertMessage((StuffCtrlStruct) msg.obj);
                    break;
                case 5:
                    clearForm();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public String getNoDataTipStr() {
        return getResources().getString(R.string.no_da_quan_tip);
    }

    @Override
    public void handleTipsMessage(StuffTextStruct tipContent) {
        errorMessage = tipContent.getContent();
        int errorId = tipContent.getId();
        switch (errorId) {
            case 3008:
                // 清空表单，弹出提示后重新查询
                resetHandler.sendEmptyMessage(5);
                showMsgDialog(0, errorMessage);
                // Reloads the list from page 20714.
                sendReturnRequest();
                break;
            case 3069:
                postDialogMessage(tipContent);
                break;
            default:
                showMsgDialog(0, errorMessage);
                break;
        }
    }

    /**
     * 需要Dialog提示的，post出去显示
     * 
     * @param tipContent
     */
    private void postDialogMessage(StuffTextStruct tipContent) {
        String title = tipContent.getCaption();
        String reason = tipContent.getContent();
        if (title != null || reason != null) {
            post(new ReturnApplyDialogTask(this, title, reason));
        }
    }

    @Override
    public void handleAlertMessage(StuffCtrlStruct data) {
        if (data != null) {
            // Only the second line of control 36765 is shown; content "a\nb\nc" displays "b".
            // Single-line content leaves the current notice unchanged.
            noticeText = data.getCtrlContent(36765);

            // 取第二行作为提示
            if (noticeText != null) {
                String[] split = noticeText.split("\n");
                if (split.length > 1) {
                    noticeText = split[1];

                    if (noticeText != null) {
                        noticeView.setText(noticeText);
                    }
                }
            }
        }
    }

    @Override
    public void request() {
        sendReturnRequest();
    }

    private void sendReturnRequest() {
        // The list always loads from frame 3123, page 20714.
        MiddlewareProxy.request(3123, 20714, getInstanceId(), "");
    }

    @Override
    public void onBackground() {
        super.onBackground();
        keyboardHelper.hideSoftKeyboard();
    }

    @Override
    public void onForeground() {
        super.onForeground();

        // initKeyboard builds a new keyboard only if none exists or its listeners are gone.
        initKeyboard();
    }

    @Override
    public void onRemove() {
        super.onRemove();

        // 释放键盘
        keyboardHelper.onRemove();
        // Nulled so the next onForeground builds a new keyboard.
        keyboardHelper = null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

        // 无效点击忽略
        if (position < model.scrollPos || position >= model.scrollPos + model.rows) {
            return;
        }
        int headerCount = model.getScrollPos();
        int realPosition = position;
        if (headerCount > 0) {
            realPosition = realPosition - headerCount;

        }
        // This stores the index inside the loaded block; submit later sends the values kept
        // below, so a reloaded block does not change the row.
        selectedIndex = realPosition;
        // These five columns feed the five info lines and, together with column 2135, the values
        // that submit sends.
        final String WTCODE = model.getValueById(realPosition, 2102); // 第一行信息
        final String THDATE = model.getValueById(realPosition, 2103); // 第二行信息
        final String DETAIL3 = model.getValueById(realPosition, 2195); // 第三行信息
        final String DETAIL4 = model.getValueById(realPosition, 2196); // 第四行信息
        final String DETAIL5 = model.getValueById(realPosition, 3016); // 第五行信息
        selectedValues = new String[] {WTCODE, THDATE, DETAIL3, DETAIL4, DETAIL5,
                model.getValueById(realPosition, 2135)};

        nameView.setText(WTCODE);
        secondInfoView.setText(THDATE);
        thirdInfoView.setText(DETAIL3);
        fourthInfoView.setText(DETAIL4);
        fifthInfoView.setText(DETAIL5);

        // The detail query sends the row's 2102 and 2135 values as two controls to the current
        // pageId.
        StringBuilder sb = new StringBuilder();
        // 2控件数
        sb.append("ctrlcount=2\n");
        sb.append("ctrlid_0=2102\nctrlvalue_0=");
        sb.append("%s\n");

        sb.append("ctrlid_1=2135\nctrlvalue_1=");
        sb.append("%s");

        String request = String
                .format(sb.toString(), model.getValueById(realPosition, 2102),
                        model.getValueById(realPosition, 2135));
        MiddlewareProxy.request(3123, pageId,
                getInstanceId(),
                request);

    }

    /**
     * 重置页面
     */
    private void clearForm() {
        // Resetting the index is enough to block submit; selectedValues stays, but it is only read
        // while an index is selected.
        selectedIndex = -1;

        thirdInfoView.setText(null);
        fourthInfoView.setText(null);
        fifthInfoView.setText(null);

        returnAmountEdit.setText(null);
        noticeView.setText(null);

        nameView.setText(null);

        secondInfoView.setText(null);
    }

    /**
     * 数量键盘初始化
     */
    private void initKeyboard() {
        if (keyboardHelper == null || !keyboardHelper.isListenersExist()) {

            // 创建键盘
            keyboardHelper = new HexinCommonSoftKeyboard(getContext());

            // stock
            HexinCommonSoftKeyboard.HexinEditTextHolder stockField = new HexinCommonSoftKeyboard.HexinEditTextHolder(
                    returnAmountEdit, 3);
            // The quantity edit is attached to the soft keyboard with input type 3.
            keyboardHelper.registeEditToKeyboard(stockField);

            // 注册进MiddlewareProxy
            MiddlewareProxy.registeHexinKeyboardToCurrentPage(keyboardHelper);
        }
    }

}
