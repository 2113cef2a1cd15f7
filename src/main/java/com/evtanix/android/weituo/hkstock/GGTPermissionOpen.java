/*
 * Shows the steps needed to open a trading permission in one of two modes, and lets the user
 * submit once every required step is done. Up to four rows come from resource arrays, and each
 * row's five views are tagged with a status number that names its step. Later code finds rows by
 * that tag, not by position. request() asks the middleware for the user's state, and receive()
 * posts the reply to ViewHandler. updateView then fills the rows, icons, status text and button.
 * Row clicks and the submit button each build a frame-jump action, and onPageFinishInflate must
 * run first because it creates the views, the strings and the handler.
 */
package com.evtanix.android.weituo.hkstock;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plugininterface.R;
import com.evtanix.util.HexinUtils;

import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.Component;
import unnamed.DialogFactory;
import unnamed.GGTPermissionOpenCloseListener;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import unnamed.ShareholderUpdateRequest;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.event.param.EQParam;
import unnamed.InstanceIdManager;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import unnamed.RequestParamFactory;
import unnamed.RequestParam;

public class GGTPermissionOpen extends LinearLayout implements View.OnClickListener, Component, ComponentContainer, NetWorkClinet {
    /**
     * Five parallel id tables: index i in each one names a view of the same row. The view arrays
     * below are sized from them, and initViews walks them with the row-layout length, so all five
     * must stay the same length.
     */
    private int[] rowLayoutIds = new int[] {R.id.row_0, R.id.row_1, R.id.row_2, R.id.row_3};
    private int[] rowIconIds = new int[] {R.id.iv_icon_0, R.id.iv_icon_1, R.id.iv_icon_2, R.id.iv_icon_3};
    private int[] rowTitleIds = new int[] {R.id.tv_main_0, R.id.tv_main_1, R.id.tv_main_2, R.id.tv_main_3};
    private int[] rowDescIds = new int[] {R.id.tv_desc_0, R.id.tv_desc_1, R.id.tv_desc_2, R.id.tv_desc_3};
    private int[] rowArrowIds = new int[] {R.id.iv_arrow_0, R.id.iv_arrow_1, R.id.iv_arrow_2, R.id.iv_arrow_3};

    /**
     * Filled by initViews. Every element is null before onPageFinishInflate runs.
     */
    private RelativeLayout[] rowLayouts = new RelativeLayout[rowLayoutIds.length];
    private ImageView[] rowIcons = new ImageView[rowIconIds.length];
    private TextView[] rowTitles = new TextView[rowTitleIds.length];
    private TextView[] rowDescs = new TextView[rowDescIds.length];
    private ImageView[] rowArrows = new ImageView[rowArrowIds.length];

    private TextView titleText; // 标题
    private TextView riskText;
    private TextView tipText;
    private TextView statusText; // 权限开通状态文本
    private Button actionButton;

    private String productName = ""; // 产品名称
    private String pageTitle = ""; // 导航栏标题
    /**
     * Comes from field 36768 of the reply. handleClick shows an error dialog instead of submitting
     * while this is null or empty.
     */
    private String reportKey; // 提交时使用的key
    /**
     * Comes from field 36762. It is shown on the tag-3 row and, when riskEnabled is false, checked
     * against "未知" and sent with the submission.
     */
    private String riskLevel; // 风险等级

    /**
     * Read from the layout's styled attribute. A value other than 0 or 1 skips row setup in
     * initViews, so productName stays empty and no row gets a tag.
     */
    private int mode = 0; // 0:hgt; 1:sgt
    /**
     * Created at the end of initViews. receive drops any data that arrives while this is still
     * null.
     */
    private ViewHandler handler;

    // 为false时还要求风险等级不为"未知"才可提交
    private boolean riskEnabled = true;

    // 36771标志为1时隐藏图标并直接允许提交
    private boolean flagSet = false;

    /**
     * Created without attributes, so mode keeps its default of 0.
     */
    public GGTPermissionOpen(Context context) {
        super(context);
    }

    public GGTPermissionOpen(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GGTQuery);
        // Reads the first attribute of the GGTQuery styleable and falls back to 0. recycle()
        // releases the TypedArray right after.
        mode = typedArray.getInt(0, 0);
        typedArray.recycle();
    }

    @Override
    public void onPageFinishInflate() {
        // applyTheme colors views that are looked up here, so the two calls must stay in this
        // order.
        initViews();

        applyTheme();
    }

    private void initViews() {
        titleText = (TextView) findViewById(R.id.title_tips);
        riskText = (TextView) findViewById(R.id.risk_value);
        tipText = (TextView) findViewById(R.id.tip_value);

        // Every one of the four row ids must exist in the inflated layout. A missing row layout
        // would fail at setOnClickListener.
        for (int i = 0; i < rowLayoutIds.length; i++) {
            rowLayouts[i] = (RelativeLayout) findViewById(rowLayoutIds[i]);
            rowLayouts[i].setOnClickListener(this);

            rowIcons[i] = (ImageView) findViewById(rowIconIds[i]);
            rowTitles[i] = (TextView) findViewById(rowTitleIds[i]);
            rowDescs[i] = (TextView) findViewById(rowDescIds[i]);
            rowArrows[i] = (ImageView) findViewById(rowArrowIds[i]);
        }

        statusText = (TextView) findViewById(R.id.tv_status_content);
        actionButton = (Button) findViewById(R.id.button_next);
        actionButton.setOnClickListener(this);

        Resources res = getResources();
        // The mode picks the product name and the row label and status arrays. showRows turns each
        // status into that row's tag.
        if (mode == 0) {
            productName = res.getString(R.string.permission_ggt_product_name_hgt);
            String[] rowTitleArray = res.getStringArray(R.array.permission_ggt_row_titles_hgt);
            int[] rowStatusArray = res.getIntArray(R.array.permission_ggt_row_status_hgt);
            showRows(rowTitleArray, rowStatusArray);
        } else if (mode == 1) {
            productName = res.getString(R.string.permission_ggt_product_name_sgt);
            String[] rowTitleArray = res.getStringArray(R.array.permission_ggt_row_titles_sgt);
            int[] rowStatusArray = res.getIntArray(R.array.permission_ggt_row_status_sgt);
            showRows(rowTitleArray, rowStatusArray);
        }

        // Each format string takes productName. pageTitle is read later by getTitleStruct for the
        // title bar.
        pageTitle = String.format(res.getString(R.string.permission_ggt_title_format), productName);
        riskText.setText(String.format(res.getString(R.string.permission_ggt_risk_format), productName));
        tipText.setText(String.format(res.getString(R.string.permission_ggt_tip_format), productName));

        handler = new ViewHandler();

        // 风险测评的分支控制
        if (MiddlewareProxy.getFunctionManager().getConfigValue("ggt_open_risk_level_is_matter", 0) == 10000) {
            riskEnabled = false;
        }
    }

    private void applyTheme() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.weituo_query_bg));

        int color = ThemeManager.getColor(getContext(), R.color.weituo_query_textcolor);
        int lineColor = ThemeManager.getColor(getContext(), R.color.weituo_query_line);
        int rowBg = ThemeManager.getColor(getContext(), R.color.permission_ggt_rows_bg);

        for (int i = 0; i < rowLayouts.length; i++) {
            rowLayouts[i].setBackgroundColor(rowBg);

            rowTitles[i].setTextColor(color);
            rowDescs[i].setTextColor(color);
        }

        titleText.setTextColor(ThemeManager.getColor(getContext(), R.color.weituo_query_value_color));
        riskText.setTextColor(color);
        tipText.setTextColor(color);

        statusText.setTextColor(ThemeManager.getColor(getContext(), R.color.weituo_query_value_color));

        // The enabled-state background is set here, and setButtonEnable later swaps it with the
        // disabled drawable.
        actionButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.btn_red_selector));
        actionButton.setTextColor(getResources().getColor(R.color.text_light_color));

        findViewById(R.id.mid_horizon_divider).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.weituo_form_field_divider_color));
        findViewById(R.id.header_divider).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.weituo_version));

        findViewById(R.id.line_0).setBackgroundColor(lineColor);
        findViewById(R.id.line_1).setBackgroundColor(lineColor);
    }

    /**
     * 设置各条目的文字与tag，并将条数之外的item隐藏、tag设置为-1
     */
    private void showRows(String[] rowTitleArray, int[] rowStatusArray) {
        // Does nothing unless both arrays are non-empty and the same length, and then every row
        // keeps a null tag. Example: titles of length 3 with statuses {1,2,3} tag rows 0 to 2 as
        // 1, 2 and 3, and hide row 3 with tag -1. More than four entries would overrun the view
        // arrays. The catch then prints the error and keeps the rows already set.
        if (rowTitleArray != null && rowTitleArray.length > 0 && rowStatusArray != null && rowStatusArray.length > 0 && rowTitleArray.length == rowStatusArray.length) {

            try {
                for (int i = 0; i < rowTitleArray.length; i++) {
                    // The resource label goes into the description view. The title view of each
                    // row is left for server values that setRowText writes.
                    rowDescs[i].setText(rowTitleArray[i]);
                    setRowTags(i, rowStatusArray[i]);

                    // A row with status 1 loses its arrow, though its layout still has the click
                    // listener.
                    if (rowStatusArray[i] == 1) {
                        rowArrows[i].setVisibility(View.INVISIBLE);
                    }
                }

                for (int i = rowTitleArray.length; i < rowLayouts.length; i++) {
                    rowLayouts[i].setVisibility(View.GONE);
                    setRowTags(i, -1);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * All five views of a row carry the same tag, so a lookup through any view array finds the
     * same row. Tags 1 to 4 stand for the asset, knowledge, risk and signature steps, and -1 marks
     * a hidden row.
     */
    private void setRowTags(int index, int id) {
        rowDescs[index].setTag(id);
        rowTitles[index].setTag(id);
        rowLayouts[index].setTag(id);
        rowIcons[index].setTag(id);
        rowArrows[index].setTag(id);
    }

    /**
     * Gives the view id of the first row layout with this tag, and treats an untagged row as -1.
     * onClick compares the clicked view's id against the result.
     */
    private int getRowIdByTag(int tag) {
        for (RelativeLayout relativeLayout : rowLayouts) {
            int t = -1;
            if (relativeLayout.getTag() != null)
                t = (int) relativeLayout.getTag();

            if (t == tag) {
                return relativeLayout.getId();
            }
        }
        // The row layouts are found by id, so a tag no row carries never matches
        // a clicked row.
        return View.NO_ID;
    }

    /**
     * 设置对应的item的标题
     * 
     * @param tag item的tag
     * @param str 要显示的文字
     */
    private void setRowText(int tag, String str) {
        // Changes only the first title view with a matching tag. If no row carries the tag,
        // nothing happens.
        for (TextView textView : rowTitles) {
            int t = -1;
            if (textView.getTag() != null)
                t = (int) textView.getTag();

            if (t == tag) {
                textView.setText(str);
                break;
            }
        }
    }

    /**
     * 设置对应的item的icon
     * 
     * @param tag item的tag
     * @param imageId icon的id
     */
    private void setRowImage(int tag, int imageId) {
        for (ImageView imgView : rowIcons) {
            int t = -1;
            if (imgView.getTag() != null)
                t = (int) imgView.getTag();

            if (t == tag) {
                imgView.setImageResource(imageId);
                break;
            }
        }
    }

    /**
     * 设置tag为1的条目的文字并隐藏其icon
     * 
     * @param leftText 左侧的文字
     * @param rightText 标题的文字
     */
    private void setRowTextPair(String leftText, String rightText) {
        // Matches on the description view's tag, which setRowTags set to the same value as the
        // rest of the row.
        for (int i = 0; i < rowDescs.length; i++) {
            int t = -1;
            if (rowDescs[i].getTag() != null)
                t = (int) rowDescs[i].getTag();

            if (t == 1) {
                rowDescs[i].setText(leftText);
                rowTitles[i].setText(rightText);
                rowIcons[i].setVisibility(View.INVISIBLE);
                break;
            }
        }
    }

    /**
     * 设置tag为4的条目的状态
     * 
     * @param text 要显示的文字
     * @param status 状态标志 0:已完成，1：可点击，2：只显示说明文字
     */
    private void setRowStatus(String text, int status) {
        // Matches on the description tag. All view arrays have length four, so the rowTitles bound
        // covers every row. A status other than 0, 1 or 2 leaves the row unchanged. Status 2
        // writes over the resource label in the description and hides the title.
        for (int i = 0; i < rowTitles.length; i++) {
            int t = -1;
            if (rowDescs[i].getTag() != null)
                t = (int) rowDescs[i].getTag();

            if (t == 4) {
                if (status == 0) {
                    rowTitles[i].setText(text);
                    rowTitles[i].setVisibility(View.VISIBLE);
                    rowArrows[i].setVisibility(View.INVISIBLE);
                    rowLayouts[i].setClickable(false);
                } else if (status == 1) {
                    rowTitles[i].setText(text);
                    rowTitles[i].setVisibility(View.VISIBLE);
                    rowArrows[i].setVisibility(View.VISIBLE);
                    rowLayouts[i].setClickable(true);
                } else if (status == 2) {
                    rowDescs[i].setText(text);
                    rowTitles[i].setVisibility(View.INVISIBLE);
                    rowArrows[i].setVisibility(View.INVISIBLE);
                    rowLayouts[i].setClickable(false);
                }

                break;
            }
        }
    }

    /**
     * A tag no row carries and a row that is present but not VISIBLE both give false.
     */
    private boolean isRowVisible(int tag) {
        for (RelativeLayout relativeLayout : rowLayouts) {
            int t = -1;
            if (relativeLayout.getTag() != null)
                t = (int) relativeLayout.getTag();

            if (t == tag && relativeLayout.getVisibility() == View.VISIBLE) {
                return true;
            }
        }

        return false;
    }

    /**
     * Hides the icons of all four rows, including rows that showRows already hid.
     */
    private void hideIcons() {
        for (ImageView imageView : rowIcons) {
            imageView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Ignores its argument and reports 0.
     */
    public int OnNotifyProcess(String s) {
        return 0;
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        // A runtime parameter of type 18 with value "1" starts a shareholder update request. Any
        // other parameter is ignored.
        if (param != null && 18 == param.getValueType() && "1".equals(param.getValue())) {
            new ShareholderUpdateRequest(getContext()).request();
        }
    }

    @Override
    public void receive(StuffBaseStruct data) {
        // The no-argument Handler in initViews is bound to that thread's Looper. Posting here
        // makes updateView and showDialog run on that thread. Ctrl replies become message 0, text
        // replies become message 1 with their content, and other types are dropped.
        if (data != null && handler != null) {
            if (data instanceof StuffCtrlStruct) {
                Message message = Message.obtain();
                message.what = 0;
                message.obj = data;

                handler.sendMessage(message);
            } else if (data instanceof StuffTextStruct) {
                Message message = Message.obtain();
                message.what = 1;
                message.obj = ((StuffTextStruct) data).getContent();

                handler.sendMessage(message);
            }
        }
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

    /**
     * Mode 1 adds ctrl 2167 with "sgt". Mode 0 sends the request with no ctrl entries. The reply
     * comes back through receive().
     */
    @Override
    public void request() {
        RequestParam req = RequestParamFactory.create();

        if (mode == 1) {
            req.putCtrl(2167, "sgt");
        }

        MiddlewareProxy.request(2602, 21625, getInstanceId(), req.build());
    }

    /**
     * Registers this page to get a fresh instance id. If the id queue is full, it logs the
     * exception and returns 0.
     */
    public int getInstanceId() {
        int instanceId = 0;

        try {
            instanceId = InstanceIdManager.allocateInstanceId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }

        return instanceId;
    }

    /**
     * 设置提交按钮的enable
     * @param enable true:enable,false:disable
     */
    public void setButtonEnable(boolean enable) {
        actionButton.setEnabled(enable);
        if (enable) {
            actionButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.btn_red_selector));
        } else {
            actionButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.btn_gray_disabled));
        }
    }

    /**
     * 根据返回数据刷新界面
     */
    public void updateView(StuffCtrlStruct data) {
        // 刷新提交按钮的enable
        if (transImageByFlag(data)) {
            setButtonEnable(true);
            statusText.setText(String.format(getResources().getString(R.string.permission_ggt_status_text_can_set_format), productName));
            statusText.setTextColor(ThemeManager.getColor(getContext(), R.color.red_lable_trans_color));
        } else {
            setButtonEnable(false);
            statusText.setText(String.format(getResources().getString(R.string.permission_ggt_status_text_cannot_set_format), productName));
            statusText.setTextColor(ThemeManager.getColor(getContext(), R.color.weituo_query_value_color));
        }

        // 36766为1时灰掉按钮
        String status = data.getCtrlContent(36766);
        if ("1".equals(status)) {
            setButtonEnable(false);
            titleText.setText(getResources().getString(R.string.permission_ggt_title_text_2));
        } else {
            titleText.setText(getResources().getString(R.string.permission_ggt_title_text_1));
        }
    }

    /**
     * 通过数据包的flag置换图片
     * @param reply 返回数据
     * @return 是否可以提交
     */
    public boolean transImageByFlag(StuffCtrlStruct reply) {
        boolean isAllFinished = false; // 是否全部完成

        // The asset amount is formatted by HexinUtils. Knowledge and risk values are shown as
        // received.
        setRowText(1, HexinUtils.formatNumberStr(reply.getCtrlContent(36764)));
        setRowText(2, reply.getCtrlContent(36763));
        riskLevel = reply.getCtrlContent(36762);
        // 设置风险等级
        setRowText(3, riskLevel);

        // 提交时使用的关键字段
        reportKey = reply.getCtrlContent(36768);

        // flagSet is never cleared, so one reply with "1" lets every later reply pass as
        // submittable too. That only holds for replies whose step flag is at least three
        // characters long.
        String ggtFlag = reply.getCtrlContent(36771);
        if (ggtFlag != null && ggtFlag.equals("1")) {
            hideIcons();
            flagSet = true;
        }

        // 权限开通标志位
        String flag = reply.getCtrlContent(36767);

        // Characters 0, 1 and 2 give the risk, knowledge and asset steps. Anything shorter returns
        // false and leaves the icons unchanged. Example: "110" marks risk and knowledge yes and
        // asset no, so the steps are not all finished.
        if (flag != null && flag.length() >= 3) {
            isAllFinished = true;

            if (flag.charAt(0) == '1') {// 风险测评
                setRowImage(3, R.drawable.permission_ggt_yes);
            } else {
                setRowImage(3, R.drawable.permission_ggt_no);

                isAllFinished = false;
            }

            if (flag.charAt(1) == '1') {// 知识测评
                setRowImage(2, R.drawable.permission_ggt_yes);
            } else {
                setRowImage(2, R.drawable.permission_ggt_no);

                isAllFinished = false;
            }

            if (flag.charAt(2) == '1') {// 资产标识
                setRowImage(1, R.drawable.permission_ggt_yes);
            } else if (flag.charAt(2) == '0') {
                setRowImage(1, R.drawable.permission_ggt_no);

                isAllFinished = false;
            } else if (flag.charAt(2) == '#' && flag.length() > 3) {
                String desc = "您的资产";
                setRowTextPair(desc, HexinUtils.formatNumberStr(flag.substring(3)));
            }

            if ("1".equals(reply.getCtrlContent(36765))) {// 已签署

                setRowImage(4, R.drawable.permission_ggt_yes);
                setRowStatus("已签署", 0);
            } else {// 未签署
                setRowImage(4, R.drawable.permission_ggt_no);
                // With this option on, the unsigned row stays clickable with an arrow. Otherwise
                // it shows an explanation with no arrow and no click.
                if (MiddlewareProxy.getFunctionManager().getConfigValue("ggt_permission_open_contract_2jump", 0) == 10000) {
                    setRowStatus("未签署", 1);
                } else {
                    setRowStatus("您尚未签署电子签名约定书，请前往开户网点签署", 2);
                }

                // 该条目可见时才影响提交按钮
                if (isRowVisible(4)) {
                    isAllFinished = false;
                }
            }

            // The 36771 flag allows submitting on its own. Otherwise every step must be finished,
            // and when riskEnabled is false the risk level must also be present and differ from "未知".
            if (flagSet || ((riskEnabled && isAllFinished) || (!riskEnabled && isAllFinished && riskLevel != null && !riskLevel.equals("未知")))) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void onClick(View view) {
        // Built before the branch. A row click whose tag is not 3, 2 or 4 reaches executorAction
        // with the frame id and param given to this constructor.
        EQGotoFrameAction request = new EQGotoFrameAction(0, 0);
        int id = view.getId();

        if (id == R.id.button_next) { // 提交按钮点击
            handleClick();
        } else { // 列表的点击事件
            // getRowIdByTag returns View.NO_ID when no row has the tag, so a clicked row only
            // matches a tag that some row carries.
            if (id == getRowIdByTag(3)) {
                request.setGotoFrameId(getResources().getInteger(R.integer.frame_id_old_query_risk));

                EQGotoParam action = null;
                // The first option takes precedence. When neither option is on, the jump goes to
                // the resource frame id with a null param.
                if (MiddlewareProxy.getFunctionManager().getConfigValue("ggt_jump_to_kfsjj_with_frameid", 0) == 10000) {
                    request.setGotoFrameId(2642);
                    action = new EQGotoParam(5, 2642);
                } else if (MiddlewareProxy.getFunctionManager().getConfigValue("ggt_open_risk_test_is_special", 0) == 10000) {
                    action = new EQGotoParam(18, mode == 0 ? "hgt_risk_param_ggt" : "sgt_risk_param_ggt");
                    request.setGotoFrameId(3422);
                }
                request.setParam(action);

            } else if (id == getRowIdByTag(2)) {
                request.setParam(new EQGotoParam(18, mode == 0 ? "hgt_knowledge_param" : "sgt_knowledge_param"));
                request.setGotoFrameId(3422);
            } else if (id == getRowIdByTag(4)) {
                // The param value is a boxed Integer rather than a string.
                request.setParam(new EQGotoParam(5, Integer.valueOf(3052)));
                request.setGotoFrameId(3040);
            }

            MiddlewareProxy.executorAction(request);
        }
    }

    /**
     * 弹出单按钮对话框
     * @param value 对话框内容
     */
    public void showDialog(String value) {
        String captionText = getContext().getResources().getString(R.string.dialog_alert);
        String text = getContext().getResources().getString(R.string.button_ok);
        Dialog dlg = DialogFactory.createSingleButtonDialog(getContext(), captionText, value, text);
        if (dlg != null) {
            dlg.findViewById(R.id.btn_left).setOnClickListener(new GGTPermissionOpenCloseListener(this, dlg));
            dlg.show();
        }
    }

    /**
     * 按钮点击事件处理
     */
    public void handleClick() {
        // Builds "key:risk" with an optional ":SGT". Example: key "K" with riskEnabled true gives
        // "K:EmptyValue". Key "K" in mode 1 with riskEnabled false and risk "R" gives "K:R:SGT".
        if (reportKey != null && !"".equals(reportKey)) {
            String riskLevelTemp = (!riskEnabled) ? riskLevel : "EmptyValue";

            String data = reportKey + ":" + riskLevelTemp;
            // 深股通追加SGT字段
            if (mode == 1) {
                data += ":SGT";
            }

            // The string is passed as a type-26 param on a jump to frame 3321.
            EQGotoFrameAction request = new EQGotoFrameAction(0, 3321);
            request.setParam(new EQGotoParam(26, data));
            MiddlewareProxy.executorAction(request);

        } else {
            showDialog(getResources().getString(R.string.permission_ggt_error_msg));
        }
    }

    /**
     * pageTitle stays empty until initViews has run.
     */
    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct config = new TitleBarStruct();
        config.setTitle(pageTitle);
        return config;
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    /**
     * As an inner class, it calls the enclosing page's updateView and showDialog directly. Any
     * message code other than 0 or 1 is ignored.
     */
    class ViewHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    StuffCtrlStruct reply = (StuffCtrlStruct) message.obj;
                    updateView(reply);
                    break;
                case 1:
                    String data = message.obj.toString();
                    showDialog(data);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onComponentContainerForeground() {
    }

    @Override
    public void onComponentContainerBackground() {
    }

    @Override
    public void onComponentContainerRemove() {
    }

    /**
     * Returns false, so this page handles no menu items.
     */
    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }
}
