/*
 * Shows a trading home page as a LinearLayout component: a top block of seven account values and a
 * menu of rows that each open another frame. request() and the title-bar refresh icon send the
 * same middleware request under PAGE_ID and instanceid. receive() reads the reply by the codes in
 * IDS and posts the update to the UI thread, through handleCtrlData for control data or
 * setTextViewData for table data, while text replies open a one-button alert. onPageFinishInflate
 * must run first, because it binds every view and creates the inner risk-tip client that
 * handleCtrlData may call. onForeground reapplies theme colors, and onRemove drops both this page
 * and the risk-tip client from QueueManagement.
 */
package com.evtanix.android.weituo.component.ggqq;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.WeituoNewUtil;
import com.evtanix.android.component.TitleBarViewBuilder;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.android.weituo.component.xgsgnew.BaseNetWorkClient;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.session.HangqingConfigManager;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.data.HXMath;

/**
 * 个股期权 交易首页
 *
 */
public class StockOptionFristPage extends LinearLayout
        implements Component, NetWorkClinet, View.OnClickListener, ComponentContainer {
    /**
     * The seven flags 0 to 6 are positions into IDS and row indexes into the arrays built in
     * receive(), so setTextViewData can switch on the row index directly; each flag must keep
     * matching the IDS entry at its position.
     */
    private static final int totalvalueFlag = 0;
    private static final int FDYKValueFlag = 1;
    private static final int BZJUseValueFlag = 2;
    private static final int capitalValueFlag = 3;
    private static final int canUserFlag = 4;
    private static final int fengxianduFlag = 5;
    private static final int currentoccupyBZJvalueFlag = 6;
    /**
     * Page id sent with every request from this page, both from request() and from the title-bar
     * refresh icon.
     */
    private static final int PAGE_ID = 22003;
    /**
     * Placeholder shown whenever a value is missing, empty or, in table replies, parses as -1.
     */
    private static final String strDefaultValue = "--";
    private TextView mCapitalTotalValue;
    private TextView mCapitalFDYKValue;
    private TextView mCapitalBZJUseValue;
    private TextView mCapitalValue;
    private TextView mCanUserValue;
    private TextView mCanGetValue;
    private TextView mCurrentOccupyBZJValue;
    private Button jyBtn;
    private Button logoutBtn;
    private TextView mQueryWeituoTV;
    private TextView mQueryChengJiaoTV;
    private View xqView;
    private View xqAutoView;
    private View lockView;
    private View transferView;
    private View modifyPwdView;
    private View modifyZjPwdView;
    private View openQuanXianView;
    private LinearLayout topLayout;
    /**
     * Queue id taken from QueueManagement in initView and sent with each request; it keeps its
     * default 0 if getId throws QueueFullException.
     */
    private int instanceid;
    /**
     * Data codes looked up in each reply, one per flag constant; the entry at fengxianduFlag fills
     * mCanGetValue and is shown as a percentage.
     */
    private static final int[] IDS = {3032, 3035, 3885, 3034,
            3881, 34320, 3725};
    /**
     * Created in onPageFinishInflate after the views are bound, and removed from QueueManagement
     * in onRemove together with the page.
     */
    private PositionRiskTipNetWorkClient mPositionRiskTipNetWorkClient;


    /**
     * No constructor binds views; fields stay null until onPageFinishInflate calls initView.
     */
    public StockOptionFristPage(Context context) {
        super(context);
    }


    public StockOptionFristPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public StockOptionFristPage(
            Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onPageFinishInflate() {
        // Binds views and registers the queue id before the risk-tip client exists; initTheme and
        // both data handlers rely on these fields being set.
        initView();
        mPositionRiskTipNetWorkClient = new PositionRiskTipNetWorkClient();
    }

    private void initView() {
        topLayout = (LinearLayout) findViewById(R.id.stock_option_firstpage_top_layout);
        HangqingConfigManager hangqingConfigManager =
                new HangqingConfigManager(AppEntryHolder.getEQAppFrame().getUIManager().getActivity());
        String qsid = hangqingConfigManager.getConfig("qsid");
        // broker-specific top layout
        if ("91".equals(qsid)) {
            topLayout.removeAllViews();
            View view = LayoutInflater.from(getContext()).inflate(R.layout.page_weituo_stock_option_firstpage_top_huafu, null);
            topLayout.addView(view);
        }

        // These lookups go through topLayout rather than the page, so they resolve inside the
        // replaced top content when the qsid branch ran.
        mCapitalTotalValue = (TextView) topLayout.findViewById(R.id.totalasset_value);
        mCapitalFDYKValue = (TextView) topLayout.findViewById(R.id.floatlosewin_value);
        mCapitalBZJUseValue = (TextView) topLayout.findViewById(R.id.canuse_bzj_value);
        mCapitalValue = (TextView) topLayout.findViewById(R.id.totalworth_value);
        mCanUserValue = (TextView) topLayout.findViewById(R.id.canuse_zj_value);
        mCanGetValue = (TextView) topLayout.findViewById(R.id.canget_value);
        mCurrentOccupyBZJValue = (TextView) topLayout.findViewById(R.id.current_occupy_bzj_value);

        jyBtn = (Button) findViewById(R.id.jy_btn);
        jyBtn.setOnClickListener(this);

        mQueryWeituoTV = (TextView) findViewById(R.id.weituo_tv);
        mQueryWeituoTV.setOnClickListener(this);
        mQueryChengJiaoTV = (TextView) findViewById(R.id.chengjiao_tv);
        mQueryChengJiaoTV.setOnClickListener(this);

        xqView = findViewById(R.id.xq_layout);
        xqView.setOnClickListener(this);

        xqAutoView = findViewById(R.id.xq_auto_layout);
        xqAutoView.setOnClickListener(this);

        // The auto row starts hidden and is shown only when the property reads 10000, with 0
        // passed as the default.
        xqAutoView.setVisibility(View.GONE);
        if (MiddlewareProxy.getFunctionManager().getProperty("ggqq_xq_auto_open_or_not", 0) == 10000) {
            xqAutoView.setVisibility(View.VISIBLE);

        }
        lockView = findViewById(R.id.sdjs_layout);
        lockView.setOnClickListener(this);
        transferView = findViewById(R.id.yzzz_layout);
        transferView.setOnClickListener(this);
        modifyPwdView = findViewById(R.id.xgjymm_layout);
        modifyPwdView.setOnClickListener(this);
        modifyZjPwdView = findViewById(R.id.xgzjmm_layout);
        modifyZjPwdView.setOnClickListener(this);
        logoutBtn = (Button) findViewById(R.id.logout_btn);
        logoutBtn.setOnClickListener(this);

        openQuanXianView = findViewById(R.id.qqqzmn_layout);
        openQuanXianView.setOnClickListener(this);
        // When this property reads 10000, the password-change row and the logout button are
        // hidden, so their click branches in onClick cannot be reached.
        if (MiddlewareProxy.getFunctionManager().getProperty("is_mz_ggqq_login_mode", 0) == 10000) {
            modifyPwdView.setVisibility(GONE);
            logoutBtn.setVisibility(GONE);
        }
        // The extra menu row and its two divider lines are shown together only when this property
        // reads 10000.
        if (10000 == MiddlewareProxy.getFunctionManager().getProperty("ggqq_qqqzmn_menu", 0)) {
            openQuanXianView.setVisibility(View.VISIBLE);
            findViewById(R.id.vline13).setVisibility(View.VISIBLE);
            findViewById(R.id.vline14).setVisibility(View.VISIBLE);
        }

        try {
            // If the queue is full the exception is printed and instanceid keeps 0, which
            // request() then sends.
            instanceid = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
    }

    private void initTheme() {
        // Called from onForeground each time the page comes forward, so a theme change takes
        // effect on the next return to this page.
        int bgColor = ThemeManager.getColor(getContext(), R.color.global_bg);
        this.setBackgroundColor(bgColor);

        int dark = ThemeManager.getColor(getContext(), R.color.weituo_firstpage_font_dark_color);
        int light = ThemeManager.getColor(getContext(), R.color.weituo_firstpage_font_light_color);
        int divideColor = ThemeManager.getColor(getContext(), R.color.list_divide_color);
        int rightArrowIcon = ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_firstpage_icon_arrow_right);
        int itemSeletor = ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_firstpage_menu_item_seletor);
        // All seven value fields start in this color; handleCtrlData and setTextViewData later
        // overwrite the color of some of them.
        int valueColor = ThemeManager.getColor(getContext(), R.color.ggqq_jiaoyi_top_txt_value_color);
        int topLayoutBgColor = ThemeManager.getColor(getContext(), R.color.ggqq_jiaoyi_bg_color);
        topLayout.setBackgroundColor(topLayoutBgColor);

        ((TextView) topLayout.findViewById(R.id.totalasset)).setTextColor(light);
        ((TextView) topLayout.findViewById(R.id.floatlosewin)).setTextColor(light);
        ((TextView) topLayout.findViewById(R.id.canuse_bzj)).setTextColor(light);
        ((TextView) topLayout.findViewById(R.id.totalworth)).setTextColor(light);
        ((TextView) topLayout.findViewById(R.id.canuse_zj)).setTextColor(light);
        ((TextView) topLayout.findViewById(R.id.canget)).setTextColor(light);

        topLayout.findViewById(R.id.vline1).setBackgroundColor(divideColor);
        topLayout.findViewById(R.id.vline2).setBackgroundColor(divideColor);
        topLayout.findViewById(R.id.vline3).setBackgroundColor(divideColor);

        int btnBgResId = ThemeManager.getDrawableRes(getContext(), R.drawable.yellow_btn_bg);
        jyBtn.setBackgroundResource(btnBgResId);

        mQueryWeituoTV.setTextColor(dark);
        mQueryChengJiaoTV.setTextColor(dark);

        mQueryWeituoTV.setBackgroundResource(itemSeletor);
        mQueryChengJiaoTV.setBackgroundResource(itemSeletor);


        ((TextView) findViewById(R.id.xq_text)).setTextColor(dark);
        ((TextView) findViewById(R.id.xq_auto_text)).setTextColor(dark);
        ((TextView) findViewById(R.id.sdjs_text)).setTextColor(dark);
        ((TextView) findViewById(R.id.yzzz_text)).setTextColor(dark);
        ((TextView) findViewById(R.id.xgjymm_text)).setTextColor(dark);
        ((TextView) findViewById(R.id.xgzjmm_text)).setTextColor(dark);
        ((TextView) findViewById(R.id.qqqzmn_text)).setTextColor(dark);

        ((ImageView) findViewById(R.id.xq_image)).setBackgroundResource(rightArrowIcon);
        ((ImageView) findViewById(R.id.xq_auto_image)).setBackgroundResource(rightArrowIcon);
        ((ImageView) findViewById(R.id.sdjs_image)).setBackgroundResource(rightArrowIcon);
        ((ImageView) findViewById(R.id.yzzz_image)).setBackgroundResource(rightArrowIcon);
        ((ImageView) findViewById(R.id.xgjymm_image)).setBackgroundResource(rightArrowIcon);
        ((ImageView) findViewById(R.id.xgzjmm_image)).setBackgroundResource(rightArrowIcon);
        ((ImageView) findViewById(R.id.qqqzmn_image)).setBackgroundResource(rightArrowIcon);

        findViewById(R.id.vline2).setBackgroundColor(divideColor);
        findViewById(R.id.vline3).setBackgroundColor(divideColor);
        findViewById(R.id.vline4).setBackgroundColor(divideColor);
        findViewById(R.id.vline5).setBackgroundColor(divideColor);
        findViewById(R.id.vline55).setBackgroundColor(divideColor);
        findViewById(R.id.vline6).setBackgroundColor(divideColor);
        findViewById(R.id.vline7).setBackgroundColor(divideColor);
        findViewById(R.id.vline8).setBackgroundColor(divideColor);
        findViewById(R.id.vline10).setBackgroundColor(divideColor);
        findViewById(R.id.vline11).setBackgroundColor(divideColor);
        findViewById(R.id.vline12).setBackgroundColor(divideColor);
        findViewById(androidx.media.R.id.line1).setBackgroundColor(divideColor);
        findViewById(R.id.vline13).setBackgroundColor(divideColor);
        findViewById(R.id.vline14).setBackgroundColor(divideColor);
        // btnBgResId is reused here for the logout button's background after the trade button got
        // its own.
        btnBgResId = ThemeManager.getDrawableRes(getContext(), R.drawable.red_btn_bg);
        logoutBtn.setBackgroundResource(btnBgResId);
        mCapitalTotalValue.setTextColor(valueColor);
        mCapitalBZJUseValue.setTextColor(valueColor);
        mCapitalValue.setTextColor(valueColor);
        mCanUserValue.setTextColor(valueColor);
        mCanGetValue.setTextColor(valueColor);
        mCapitalFDYKValue.setTextColor(valueColor);
        mCurrentOccupyBZJValue.setTextColor(valueColor);

        xqView.setBackgroundResource(itemSeletor);
        xqAutoView.setBackgroundResource(itemSeletor);
        lockView.setBackgroundResource(itemSeletor);
        transferView.setBackgroundResource(itemSeletor);
        modifyPwdView.setBackgroundResource(itemSeletor);
        modifyZjPwdView.setBackgroundResource(itemSeletor);
        openQuanXianView.setBackgroundResource(itemSeletor);
    }

    /**
     * Fills the seven top values from control data; each value is trimmed and shown, and a null or
     * empty one shows "--".
     */
    private void handleCtrlData(final StuffCtrlStruct struct) {

        if (struct == null) {
            return;
        }

        String totalCapitalvalue = struct.getCtrlContent(IDS[totalvalueFlag]);
        if (totalCapitalvalue == null || totalCapitalvalue.equals("")) {
            mCapitalTotalValue.setText(strDefaultValue);
        } else {
            totalCapitalvalue = totalCapitalvalue.trim();
            mCapitalTotalValue.setText(totalCapitalvalue);
        }

        String FDYKValue = struct.getCtrlContent(IDS[FDYKValueFlag]);
        // The color is worked out from the raw, untrimmed value, and is set even when the text
        // falls back to "--", where it stays the dark default.
        int color = getTextColorWithData(FDYKValue);
        if (FDYKValue == null || FDYKValue.equals("")) {
            mCapitalFDYKValue.setTextColor(HexinUtils.getTransformedColor(color, getContext()));
            mCapitalFDYKValue.setText(strDefaultValue);
        } else {
            FDYKValue = FDYKValue.trim();
            mCapitalFDYKValue.setTextColor(HexinUtils.getTransformedColor(color, getContext()));
            mCapitalFDYKValue.setText(FDYKValue);
        }

        String BZJValue = struct.getCtrlContent(IDS[BZJUseValueFlag]);
        if (BZJValue == null || BZJValue.equals("")) {
            mCapitalBZJUseValue.setText(strDefaultValue);
        } else {
            BZJValue = BZJValue.trim();
            mCapitalBZJUseValue.setText(BZJValue);
        }

        String capitalVlaue = struct.getCtrlContent(IDS[capitalValueFlag]);
        if (capitalVlaue == null || capitalVlaue.equals("")) {
            mCapitalValue.setText(strDefaultValue);
        } else {
            capitalVlaue = capitalVlaue.trim();
            mCapitalValue.setText(capitalVlaue);
        }

        String canUser = struct.getCtrlContent(IDS[canUserFlag]);
        if (canUser == null || "".equals(canUser)) {
            mCanUserValue.setText(strDefaultValue);
        } else {
            canUser = canUser.trim();
            mCanUserValue.setText(canUser);
        }

        // Unlike the other values this one is not trimmed; a numeric value is multiplied by 100
        // and gets "%", so "0.5" gives 50.0, passed to HXMath.formatDouble with 2, then "%"
        // appended, while a non-numeric value is shown as it came.
        String canget = struct.getCtrlContent(IDS[fengxianduFlag]);
        if (canget == null || "".equals(canget)) {
            mCanGetValue.setText(strDefaultValue);
        } else {
            StringBuffer sBuffer = new StringBuffer();
            if (HexinUtils.isNumerical(canget)) {
                double temp = Double.parseDouble(canget) * 100;
                HXMath.formatDouble(temp, 2, true, sBuffer);
                canget = sBuffer.toString() + "%";
            }
            mCanGetValue.setText(canget);
        }
        String currentOccupyBZJValue = struct.getCtrlContent(IDS[currentoccupyBZJvalueFlag]);
        if (currentOccupyBZJValue == null || currentOccupyBZJValue.equals("")) {
            mCurrentOccupyBZJValue.setText(strDefaultValue);
        } else {
            currentOccupyBZJValue = currentOccupyBZJValue.trim();
            mCurrentOccupyBZJValue.setText(currentOccupyBZJValue);
        }

        // The risk-tip request goes out on every control-data refresh, but only when this property
        // reads 10000; its reply goes to PositionRiskTipNetWorkClient.receive, not to this page.
        if (MiddlewareProxy.getFunctionManager().getProperty("ggqq_position_contract_risk", 0) == 10000) {
            mPositionRiskTipNetWorkClient.requestPositionRiskTip();
        }
    }

    /**
     * Picks a color by sign: "12.5" gives new_red, "-3" gives new_green, while "0", null or any
     * non-numeric text keeps text_dark_color.
     */
    private int getTextColorWithData(String value) {
        int color = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        if (value != null && HexinUtils.isNumerical(value)) {
            double doubleVlaue = Double.valueOf(value);
            if (doubleVlaue > 0) {
                color = ThemeManager.getColor(getContext(), R.color.new_red);
            } else if (doubleVlaue < 0) {
                color = ThemeManager.getColor(getContext(), R.color.new_green);
            }
        }
        return color;
    }

    /**
     * Each row i of results was filled in IDS order by receive(), so i equals the flag constant of
     * the field it updates; only the first element of each row and of its color row is used.
     */
    private void setTextViewData(final String[][] results, final int[][] resultsColor) {
        int resultsLen = results.length;
        for (int i = 0; i < resultsLen; i++) {
            if (!(results[i] == null || results[i].length <= 0 || resultsColor == null || resultsColor.length <= 0)) {
                int color = Color.BLACK;
                // A color of -1 means no color was supplied, so black is used; either way the
                // color goes through HexinUtils.getTransformedColor before use.
                if (resultsColor[i][0] != -1) {
                    color = resultsColor[i][0];
                }
                color = HexinUtils.getTransformedColor(color, getContext());
                switch (i) {
                    case totalvalueFlag:
                        // A value of -1 shows "--" and leaves the old text color, while any other
                        // value, including non-numeric text, is shown with the reply's color.
                        if (isUselessData(results[i][0])) {
                            mCapitalTotalValue.setText(strDefaultValue);
                        } else {
                            mCapitalTotalValue.setText(results[i][0]);
                            mCapitalTotalValue.setTextColor(color);
                        }
                        break;
                    case FDYKValueFlag:
                        if (isUselessData(results[i][0])) {
                            mCapitalFDYKValue.setText(strDefaultValue);
                        } else {
                            mCapitalFDYKValue.setText(results[i][0]);
                            mCapitalFDYKValue.setTextColor(color);
                        }
                        break;
                    case BZJUseValueFlag:
                        if (isUselessData(results[i][0])) {
                            mCapitalBZJUseValue.setText(strDefaultValue);
                        } else {
                            mCapitalBZJUseValue.setText(results[i][0]);
                            mCapitalBZJUseValue.setTextColor(color);
                        }
                        break;
                    case capitalValueFlag:
                        if (isUselessData(results[i][0])) {
                            mCapitalValue.setText(strDefaultValue);
                        } else {
                            mCapitalValue.setText(results[i][0]);
                            mCapitalValue.setTextColor(color);
                        }
                        break;
                    case canUserFlag:
                        if (isUselessData(results[i][0])) {
                            mCanUserValue.setText(strDefaultValue);
                        } else {
                            mCanUserValue.setText(results[i][0]);
                            mCanUserValue.setTextColor(color);
                        }
                        break;
                    case fengxianduFlag:
                        String value = results[i][0];
                        if (isUselessData(value)) {
                            mCanGetValue.setText(strDefaultValue);
                        } else {
                            StringBuffer sBuffer = new StringBuffer();
                            if (HexinUtils.isNumerical(value)) {
                                // Same percentage rule as in handleCtrlData: a numeric "0.5"
                                // becomes 50.0 before formatting and "%" is appended; non-numeric
                                // text is shown unchanged.
                                double temp = Double.parseDouble(value) * 100;
                                HXMath.formatDouble(temp, 2, true, sBuffer);
                                value = sBuffer.toString() + "%";
                            }
                            mCanGetValue.setText(value);
                            mCanGetValue.setTextColor(color);
                        }
                        break;
                    case currentoccupyBZJvalueFlag:
                        if (isUselessData(results[i][0])) {
                            mCurrentOccupyBZJValue.setText(strDefaultValue);
                        } else {
                            mCurrentOccupyBZJValue.setText(results[i][0]);
                            mCurrentOccupyBZJValue.setTextColor(color);
                        }
                        break;
                    default:
                        break;
                }
            }
        }

    }

    /**
     * 判断数值是否为-1
     */
    public boolean isUselessData(String value) {
        // Returns true only when the value parses as a number equal to -1, so "-1" and "-1.00"
        // count, while null, "" and "abc" return false because a NumberFormatException is
        // swallowed.
        boolean is_uselessData = false;
        double doubleV;
        if (value != null) {
            try {
                doubleV = Double.parseDouble(value);

                if (doubleV == -1) {
                    is_uselessData = true;
                }
            } catch (NumberFormatException e) {
            }
        }

        return is_uselessData;
    }

    @Override
    public void receive(StuffBaseStruct baseStruct) {
        // Every branch reads what it needs from the struct, then hands the view update to
        // View.post so it runs on the UI thread, whatever thread receive() is called on.
        if (baseStruct instanceof StuffCtrlStruct) {
            final StuffCtrlStruct struct = (StuffCtrlStruct) baseStruct;
            post(new Runnable() {
                @Override
                public void run() {
                    handleCtrlData(struct);
                }
            });
        } else if (baseStruct instanceof StuffTableStruct) {
            StuffTableStruct tableStruct = (StuffTableStruct) baseStruct;
            // Data and colors are copied out into two arrays right here, so the posted Runnable
            // touches only these arrays and not tableStruct.
            final String[][] results = new String[IDS.length][];
            final int[][] resultsColor = new int[IDS.length][];
            for (int i = 0, len = IDS.length; i < len; i++) {
                results[i] = tableStruct.getData(IDS[i]);
                resultsColor[i] = tableStruct.getDataColor(IDS[i]);
            }
            post(new Runnable() {
                @Override
                public void run() {
                    setTextViewData(results, resultsColor);
                }
            });
        } else if (baseStruct instanceof StuffTextStruct) {
            // A text reply only opens an alert; showAlert skips it if the caption or the content
            // is null or empty.
            StuffTextStruct textStruct = (StuffTextStruct) baseStruct;
            final String caption = textStruct.getCaption();
            final String content = textStruct.getContent();

            post(new Runnable() {
                @Override
                public void run() {
                    showAlert(caption, content);
                }
            });

        }
    }

    /**
     * Returns without a dialog when either string is null or empty; the OK button only dismisses
     * the dialog.
     */
    private void showAlert(final String titleStr, final String contentStr) {
        if (contentStr == null || "".equals(contentStr)
                || titleStr == null || "".equals(titleStr)) {
            return;
        }
        String okStr = getResources().getString(R.string.button_ok);
        final Dialog dialog = DialogFactory.getOneBtnDialog(getContext(),
                titleStr == null ? "" : titleStr.toString(), contentStr == null ? "" : contentStr.toString(),
                okStr);
        Button btn = (Button) dialog.findViewById(R.id.ok_btn);
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    @Override
    public void request() {
        // Sends the page's data request tagged with PAGE_ID and the queue id from initView; the
        // title-bar refresh icon sends the same request.
        MiddlewareProxy.request(3601, PAGE_ID,
                instanceid, "");
    }

    @Override
    public void onClick(View view) {
        // Each clicked view maps to one frame action; a view not matched below leaves the action
        // null and nothing is executed.
        EQGotoFrameAction gotoFrameAction = null;
        if (view.getId() == R.id.jy_btn) {
            gotoFrameAction = new EQGotoFrameAction(0,
                    3616);
        } else if (view.getId() == R.id.weituo_tv) {
            // The order and deal rows both open frame 3602 and differ only in the EQGotoParam
            // value, 3603 or 3604, passed with it.
            gotoFrameAction = new EQGotoFrameAction(0,
                    3602);
            gotoFrameAction.setParam(new EQGotoParam(5, 3603));
            gotoFrameAction.setGotoFrameId(3602);
        } else if (view.getId() == R.id.chengjiao_tv) {
            gotoFrameAction = new EQGotoFrameAction(0,
                    3602);
            gotoFrameAction.setParam(new EQGotoParam(5, 3604));
            gotoFrameAction.setGotoFrameId(3602);
        } else if (view.getId() == R.id.xq_layout) {
            gotoFrameAction = new EQGotoFrameAction(0,
                    3606);
        } else if (view.getId() == R.id.xq_auto_layout) {
            gotoFrameAction = new EQGotoFrameAction(0,
                    3619);
        } else if (view.getId() == R.id.qqqzmn_layout) {
            gotoFrameAction = new EQGotoFrameAction(0,
                    3632);
        } else if (view.getId() == R.id.sdjs_layout) {
            gotoFrameAction = new EQGotoFrameAction(0,
                    3607);
        } else if (view.getId() == R.id.yzzz_layout) {
            gotoFrameAction = new EQGotoFrameAction(0,
                    3611);
        } else if (view.getId() == R.id.xgjymm_layout) {
            gotoFrameAction = new EQGotoFrameAction(0,
                    3615);
            gotoFrameAction.setParam(new EQGotoParam(5, 3615));
        } else if (view.getId() == R.id.xgzjmm_layout) {
            gotoFrameAction = new EQGotoFrameAction(0,
                    3631);
            gotoFrameAction.setParam(new EQGotoParam(5, 3631));
        } else if (view.getId() == R.id.logout_btn) {
            // Logout always clears the option login state when the runtime manager exists, but
            // navigates to WeituoNewUtil.getPageNaviId() only while the general login state is
            // still true; otherwise the page stays where it is.
            RuntimeDataManager runtimeDataManager = AppEntryHolder.getEQAppFrame().getRuntimeDataManager();
            if (runtimeDataManager != null) {
                runtimeDataManager.setGgqqLoginState(false);
                boolean isLoginState = runtimeDataManager.isLoginState();
                if (isLoginState) {
                    gotoFrameAction = new EQGotoFrameAction(0, WeituoNewUtil.getPageNaviId());
                }
            }
        }

        if (gotoFrameAction != null) {
            MiddlewareProxy.executorAction(gotoFrameAction);
        }
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onForeground() {
        // Theme is applied here rather than in initView, so colors are refreshed every time the
        // page comes to the foreground.
        initTheme();
    }

    @Override
    public void onRemove() {
        // Both queue entries are dropped, the page's own and the risk-tip client's, so neither
        // keeps a registration after the page is removed.
        QueueManagement.remove(this);
        QueueManagement.remove(mPositionRiskTipNetWorkClient);
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct titleStruct = new TitleBarStruct();
        // The refresh icon repeats the request() call with the same page id and queue id.
        View rightViewImg = TitleBarViewBuilder.createImageView(getContext(), R.drawable.hk_refresh_img);
        rightViewImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MiddlewareProxy.request(3601, PAGE_ID,
                        instanceid, "");
            }
        });
        titleStruct.setRightView(rightViewImg);
        titleStruct.setTitle(getContext().getResources().getString(R.string.ggqq_transaction_title));
        return titleStruct;
    }

    @Override
    public void onComponentContainerBackground() {
    }

    @Override
    public void onComponentContainerForeground() {

    }

    @Override
    public void onComponentContainerRemove() {

    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public int OnNotifyProcess(String s) {
        return 0;
    }

    public class PositionRiskTipNetWorkClient extends BaseNetWorkClient {
        /**
         * Page id for the risk-tip request; the client sends it with its own instance id from
         * BaseNetWorkClient, separate from the page's instanceid.
         */
        private int RISK_TIP_PAGE_ID = 22034;
        private int[] columnNameid;
        private String[] columnName;

        /**
         * Gives access to the enclosing page that owns this client's dialogs and views.
         */
        public StockOptionFristPage getPage() {
            return StockOptionFristPage.this;
        }

        /**
         * Called from handleCtrlData after each control-data refresh when the risk-tip property
         * reads 10000.
         */
        public void requestPositionRiskTip() {
            MiddlewareProxy.request(3601,
                    RISK_TIP_PAGE_ID, getInstanceid(), "");

        }

        @Override
        public void receive(StuffBaseStruct baseStruct) {
            // Builds one "name:value" line per column for each row, with an extra blank line after
            // each row; two rows with columns A and B give "A:a0\nB:b0\n\nA:a1\nB:b1\n\n".
            if (baseStruct instanceof StuffTableStruct) {
                StuffTableStruct struct = (StuffTableStruct) baseStruct;
                int row = struct.getRow();
                columnNameid = struct.getTableHeadId();
                columnName = struct.getTableHead();
                // The header fields are stored before this check, but an empty table opens no
                // dialog.
                if (row <= 0) {
                    return;
                }
                final StringBuffer tipInfo = new StringBuffer("");
                String title = struct.getCaption();

                for (int i = 0; i < row; i++) {
                    for (int j = 0; j < columnNameid.length; j++) {
                        tipInfo.append(columnName[j] + ":");
                        String[] columnData = struct.getData(columnNameid[j]);
                        // A column whose data is missing or shorter than the row count contributes
                        // an empty value after its "name:".
                        tipInfo.append(columnData != null && i < columnData.length ? columnData[i] : "");
                        tipInfo.append("\n");
                    }
                    tipInfo.append("\n");
                }

                final String title1 = title;
                // The dialog is built on the UI thread through the enclosing page's post.
                post(new Runnable() {
                    @Override
                    public void run() {
                        createTipDialog(title1, tipInfo);
                    }
                });

            } else if (baseStruct instanceof StuffTextStruct) {

                StuffTextStruct textStruct = (StuffTextStruct) baseStruct;
                final String caption = textStruct.getCaption();
                final String content = textStruct.getContent();

                post(new Runnable() {
                    @Override
                    public void run() {
                        // Text replies reuse the page's showAlert, so an empty caption or content
                        // again shows nothing.
                        showAlert(caption, content);
                    }
                });

            }

        }

        /**
         * Opens a one-button dialog with the built text; unlike showAlert it does not skip an
         * empty title or body.
         */
        private void createTipDialog(String title, StringBuffer tipInfo) {
            // 弹出提示框
            String okStr = getResources().getString(R.string.button_ok);
            final Dialog dialog = DialogFactory.getOneBtnDialog(getContext(),
                    title, tipInfo.toString(), okStr);
            Button btn = (Button) dialog.findViewById(R.id.ok_btn);
            btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

    }


    // Accessors for the page's data, alert and risk-tip helpers in package unnamed
    public static void updateTable(StockOptionFristPage page, String[][] results, int[][] resultsColor) {
        // Delegates to setTextViewData, so rows must be in IDS order, one per flag constant.
        page.setTextViewData(results, resultsColor);
    }

    public static void handleReceiveData(StockOptionFristPage page, StuffCtrlStruct struct) {
        // Same path as control data from receive(), but runs on the calling thread rather than
        // being posted, so the caller must already be on the UI thread.
        page.handleCtrlData(struct);
    }

    public static int getInstanceId(StockOptionFristPage page) {
        // Returns 0 when QueueManagement.getId failed in initView.
        return page.instanceid;
    }

    public static void showAlertDialog(StockOptionFristPage page, String title, String content) {
        // Passes through to showAlert, which shows nothing when either string is null or empty.
        page.showAlert(title, content);
    }

    public static void showRiskTip(PositionRiskTipNetWorkClient client, String title, StringBuffer tipInfo) {
        // Opens the risk-tip dialog directly on the calling thread, without the post that
        // receive() uses.
        client.createTipDialog(title, tipInfo);
    }
}
