/*
 * Drives an ETF order form with four modes chosen by frameId: online or offline cash subscription,
 * online purchase, and offline stock subscription (FRAMEID_ETF_GPRG_WX). parseRuntimeParam sets
 * frameId and calls initViewText, which relabels the form; in stock-subscription mode it also
 * builds two extra NetComponents and a watcher on the component-stock code field, while the other
 * modes get a funds query instead. Typing a 6-character fund code starts a lookup whose ctrl reply
 * fills the name, limit, unit and hint, and the confirm dialogs later read those values for their
 * warning notes. Pressing OK checks the required fields and shows a mode-specific confirm dialog,
 * and only its positive button sends the order. A 3004 text reply then clears the fund code and,
 * outside stock-subscription mode, refreshes the funds.
 */
package com.evtanix.android.weituo.component.etf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.base.DialogHelper;
import com.evtanix.android.view.base.MLinearLayout;
import com.evtanix.android.view.base.NetComponent;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.param.ParamFactory;
import com.evtanix.middleware.param.TextParam;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

/**
 * ETF现金认购、股票认购与申购
 *
 */
public class ETFXjrgAndSg extends MLinearLayout implements View.OnClickListener {

    /**
     * Frame ids that select the form's mode; parseRuntimeParam copies one into frameId, and the
     * fund-code watcher, initViewText, showConfirmDialog, handleCtrlDataReply and onRemove all
     * branch on it.
     */
    public static final int FRAMEID_ETF_XJRG_WS = 3662;

    public static final int FRAMEID_ETF_XJRG_WX = 3667;

    public static final int FRAMEID_ETF_SG_WS = 3663;

    public static final int FRAMEID_ETF_GPRG_WX = 3668;

    /**
     * Public page ids: PAGEID_ETF_CXJJ is the fund lookup sent from the fund-code watcher, and
     * PAGEID_ETF_CXCFGP is passed to OnCFGQueryListener.onQuery in stock-subscription mode.
     */
    public static final int PAGEID_ETF_CXJJ = 22330;

    public static final int PAGEID_ETF_CXCFG = 22331;

    public static final int PAGEID_ETF_CXCFGP = 22334;

    /**
     * Order page ids; showConfirmDialog maps the current frameId to one of these and sends it as
     * the request page once the user confirms.
     */
    private static final int PAGEID_ETF_XJRG_WS = 22325;

    private static final int PAGEID_ETF_XJRG_WX = 22326;

    private static final int PAGEID_ETF_GPRG_WX = 22327;

    private static final int PAGEID_ETF_SG_WS = 22328;

    private static final String TAG = "ETFXjrgAndSg";

    /**
     * Placeholder shown in the available and limit fields whenever no value is loaded.
     */
    private static final String strDefaultValue = "--";

    /**
     * Holds online cash subscription until parseRuntimeParam receives an integer runtime
     * parameter.
     */
    private int frameId = FRAMEID_ETF_XJRG_WS;

    /*
     * 申购 xx线上现金认购xx份基金，xx线下现金认购xx份基金 股票认购
     */

    private TextView tv_ky_title;// 可用资金题目

    private TextView tv_ky_volume;// 可用数量

    private TextView tv_ky_unit;

    private TextView tv_limit_title;// 申购上限题目

    private TextView tv_limit_volume;// 申购上限

    private TextView tv_limit_unit;
    
    private LinearLayout ll_limit;
    
    private LinearLayout ll_price;

    private TextView tv_buy_volume_title;// 认购数量题目

    private TextView tv_buy_volume_unit;// 单位

    private TextView tv_stock_name;// 基金名称

    private TextView tv_stock_name_zq;// 证券基金名称

    private TextView tv_price;

    /**
     * Set only by the component-stock reply, with a missing or empty value stored as "0";
     * getStrByAmountGpRg parses it.
     */
    private String strKy; // 可用资金

    /**
     * Taken raw from ctrl 2122 by either reply handler, so it can be null or hold a decimal; both
     * amount checks parse it.
     */
    private String strSx; // 申购上限

    private String strXx;// 申购起点

    /**
     * Divisor for the whole-unit checks; starting at "1" lets every amount pass that check until a
     * reply sets it. A reply may also set it to null, in which case the parse in the checks fails
     * and no note is added.
     */
    private String strUnit = "1";// 申购单位

    private EditText et_buy_volume;// 申购数量

    private EditText et_stock_code;// 基金代码 

    private EditText et_stock_code_zq;// 证券代码

    private View content_stock_zq;// 证券基金布局

    private HexinCommonSoftKeyboard mSoftKeyboard;

    /**
     * Filled only by this view's handleCtrlDataReply and sent with every order under key 2167.
     */
    private String scdm;

    /**
     * Set by the main reply and, when the price switch is on, by the subscription-code reply; cash
     * and purchase orders include it only when it is non-null.
     */
    private String rgjg;// 认购价格

    private String rgdm;// 认购代码

    /**
     * Optional listener. In stock-subscription mode it is asked to query component stocks when the
     * fund code reaches 6 characters, and to clear them when the code has any other length.
     * onRemove drops it.
     */
    OnCFGQueryListener mOnCFGQueryListener;

    /**
     * Created only for the three non-stock modes, in parseRuntimeParam; the 3004 dismiss handler
     * and onRemove use it.
     */
    private NetComponent queryZcNetComponent;// 现金认购可用资金

    /**
     * Both components are built in initViewText for stock-subscription mode and replaced on every
     * call to it.
     */
    private NetComponent queryRgdmNetComponent;// 股票认购代码

    private NetComponent queryCfgXXNetComponent;// 查询成分股信息

    /**
     * Kept so initViewText can detach the previous watcher before adding a new one; without that,
     * each onActivity would stack another watcher on the component-stock field.
     */
    private TextWatcher zqTextWatcher;// 证券代码输入监听

    /**
     * Child views are bound later, in onFinishInflate, so no field is usable right after
     * construction.
     */
    public ETFXjrgAndSg(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // init must run after inflation because it looks up child views by id.
        init();
    }

    @Override
    public void initRequest() {
        // Sets the frame id for this view's own requests; each nested NetComponent sets its own in
        // its initRequest.
        FRAME_ID = 3661;
    }

    /**
     * 初始化控件
     */
    private void init() {
        // Binds every child view, then attaches the fund-code watcher and registers both inputs
        // with the custom keyboard; mode-specific wiring waits for initViewText.
        findViewById(R.id.btn_ok).setOnClickListener(this);
        ll_limit = (LinearLayout) findViewById(R.id.content_limit);
        ll_price = (LinearLayout) findViewById(R.id.content_price);
        content_stock_zq = findViewById(R.id.content_stock_zq);
        tv_stock_name_zq = (TextView) findViewById(R.id.tv_stock_name_zq);
        et_stock_code_zq = (EditText) findViewById(R.id.et_stock_code_zq);
        tv_stock_name = (TextView) findViewById(R.id.tv_stock_name);
        tv_ky_title = (TextView) findViewById(R.id.tv_ky_title);
        tv_ky_volume = (TextView) findViewById(R.id.tv_ky_volume);
        tv_ky_unit = (TextView) findViewById(R.id.tv_ky_unit);
        tv_limit_title = (TextView) findViewById(R.id.tv_limit_title);
        tv_limit_volume = (TextView) findViewById(R.id.tv_limit_volume);
        tv_limit_unit = (TextView) findViewById(R.id.tv_limit_unit);
        tv_buy_volume_title = (TextView) findViewById(R.id.tv_buy_volume_title);
        tv_buy_volume_unit = (TextView) findViewById(R.id.tv_buy_volume_unit);
        tv_price = (TextView) findViewById(R.id.tv_price_volume);
        et_buy_volume = (EditText) findViewById(R.id.et_buy_volume);
        et_stock_code = (EditText) findViewById(R.id.et_stock_code);
        // Reacts only when the fund code is exactly 6 characters; any other length, including
        // deletion down to 5, wipes the derived fields so a stale name, limit or price does not
        // stay beside a partial code.
        et_stock_code.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    String stock = s.toString();
                    int stockLenght = stock.length();
                    if (stockLenght == 6) {

                        TextParam textParam = ParamFactory.createParam();
                        textParam.put(36676, stock);

                        // In stock-subscription mode the lookup goes through queryRgdmNetComponent
                        // and the listener instead of this view, and returns before the mode
                        // string is added; the component is null until initViewText has run in
                        // this mode.
                        if (frameId == FRAMEID_ETF_GPRG_WX) {
                            // 根据基金代码查询现金认购代码
                            if (queryRgdmNetComponent != null) {
                                queryRgdmNetComponent.request0(textParam.parseString());
                            }
                            if (mOnCFGQueryListener != null) {
                                mOnCFGQueryListener.onQuery(PAGEID_ETF_CXCFGP, textParam.parseString());
                            }
                            return;
                        }
                        // Maps the mode to a string sent under key 32657; for example, frameId
                        // 3663 sends "wssg", and an id outside the switch sends an empty string.
                        String param = "";
                        switch (frameId) {
                            case FRAMEID_ETF_XJRG_WS:
                                param = "wsxjrg";
                                break;
                            case FRAMEID_ETF_XJRG_WX:
                                param = "wxxjrg";
                                break;
                            case FRAMEID_ETF_SG_WS:
                                param = "wssg";
                                break;
                            case FRAMEID_ETF_GPRG_WX:
                                param = "wxgprg";
                                break;
                            default:
                                break;
                        }
                        textParam.put(32657, param);
                        
                        // Sends the fund lookup under PAGEID_ETF_CXJJ with this view's own frame
                        // id.
                        request0(PAGEID_ETF_CXJJ, textParam.parseString());
                    } else {
                        // Clears the name, volume and limit so none of them outlive the code that
                        // produced them.
                        tv_stock_name.setText("");
                        et_buy_volume.setText("");
                        // 申购上限
                        tv_limit_volume.setText(strDefaultValue);
                        ll_limit.setVisibility(View.GONE);
                        // Stock mode also empties the component-stock code; that setText fires
                        // zqTextWatcher, whose non-6 branch resets the available quantity as well.
                        if (frameId == FRAMEID_ETF_GPRG_WX) {
                            // 清空证券代码
                            tv_stock_name_zq.setText("");
                            et_stock_code_zq.setText("");
                            tv_ky_volume.setText(strDefaultValue);
                            et_buy_volume.setHint("");
                            tv_ky_unit.setVisibility(View.INVISIBLE);
                            ll_price.setVisibility(View.GONE);
                            tv_price.setText("");
                            if(mOnCFGQueryListener != null){
                            	mOnCFGQueryListener.onClear();
                            }
                        }

                    }
                }

            }
        });
        // Both inputs use the custom keyboard, registered with different holder types: 0 for the
        // code and 3 for the volume.
        mSoftKeyboard = new HexinCommonSoftKeyboard(getContext());
        // 注册软键盘
        HexinCommonSoftKeyboard.HexinEditTextHolder holder = new HexinCommonSoftKeyboard.HexinEditTextHolder(
                et_stock_code, 0);
        mSoftKeyboard.registeEditToKeyboard(holder);
        HexinCommonSoftKeyboard.HexinEditTextHolder holder1 = new HexinCommonSoftKeyboard.HexinEditTextHolder(
                et_buy_volume, 3);
        mSoftKeyboard.registeEditToKeyboard(holder1);
    }

    /**
     * 控件的文字显示通过类型frameId来判断显示
     */
    private void initViewText(int frameId) {
        // strBezel replaces "**" in the hint template at the end; it stays "**" only for a frameId
        // that no case matches.
        String strBezel = "**";
        switch (frameId) {
            case FRAMEID_ETF_SG_WS:
                // 可用资金
                tv_ky_title.setText("可用资金");
                tv_ky_unit.setText("元");

                // 申购上限
                tv_limit_title.setText("申购上限");
                tv_limit_unit.setText("份");

                // 申购数量
                tv_buy_volume_title.setText("申购数量");
                tv_buy_volume_unit.setText("份");

                // 挡位赋值为 申购
                strBezel = "申购";

                break;
            case FRAMEID_ETF_XJRG_WS:
            case FRAMEID_ETF_XJRG_WX:

                // 可用资金
                tv_ky_title.setText("可用资金");
                tv_ky_unit.setText("元");

                // 认购上限
                tv_limit_title.setText("认购上限");
                tv_limit_unit.setText("份");

                // 认购数量
                tv_buy_volume_title.setText("认购数量");
                tv_buy_volume_unit.setText("份");
                // 挡位赋值为 认购
                strBezel = "认购";
                break;

            case FRAMEID_ETF_GPRG_WX:
                // 可用数量
                tv_ky_title.setText("可用数量");
                tv_ky_unit.setText("股");

                // 认购上限
                tv_limit_title.setText("认购上限");
                tv_limit_unit.setText("股");

                // 认购数量
                tv_buy_volume_title.setText("认购数量");
                tv_buy_volume_unit.setText("股");
                // Only this mode makes the component-stock row visible.
                content_stock_zq.setVisibility(VISIBLE);

                // 获取现金认购信息的网络组件
                queryRgdmNetComponent = new NetComponent() {

                    @Override
                    public void initRequest() {
                        FRAME_ID = 3661;
                        PAGE_ID = 22340;
                    }

                    @Override
                    public void handleCtrlDataReply(StuffCtrlStruct ctrlStruct) {
                        String lbmc = ctrlStruct.getCtrlContent(2607); // 基金名称
                        if (lbmc != null) {
                            tv_stock_name.setText(lbmc);
                        } else {
                            tv_stock_name.setText("");
                        }
                        String rgdmee = ctrlStruct.getCtrlContent(2102); // 认购代码

                        if (rgdmee != null) {
                            rgdm = rgdmee;
                        } else {
                            rgdm = "";
                        }

                        // The strSx set here is what getStrByAmountGpRg later compares against; a
                        // null empties the limit text without changing the row's visibility.
                        strSx = ctrlStruct.getCtrlContent(2122);
                        if (strSx != null) {
                            tv_limit_volume.setText(strSx);
                            ll_limit.setVisibility(View.VISIBLE);
                        } else {
                            tv_limit_volume.setText("");
                        }

                        // The hint is built only when a start value exists, and the unit then
                        // defaults to "100" when missing. Example: start "1000" with unit "500"
                        // gives 认购起点1000股（每认购单位500股）.
                        StringBuffer sb = new StringBuffer("");
                        strXx = ctrlStruct.getCtrlContent(2123);
                        if (strXx != null && !"".equals(strXx)) {
                            strXx = strXx.trim();
                            sb.append("认购起点");
                            sb.append(strXx);
                            sb.append("股");

                            strUnit = ctrlStruct.getCtrlContent(2124);
                            if (strUnit != null && !"".equals(strUnit)) {
                                strUnit = strUnit.trim();
                            } else {
                                strUnit = "100";
                            }
                            sb.append("（每认购单位");
                            sb.append(strUnit);
                            sb.append("股）");
                        }
                        if (!"".equals(sb.toString())) {
                            // AbsoluteSizeSpan with its dip flag true sizes the whole hint at 12
                            // density-independent pixels; the spanned text is then copied into a
                            // new SpannableString before being set as the hint.
                            SpannableString buySpan = new SpannableString(sb.toString());
                            buySpan.setSpan(new AbsoluteSizeSpan(12,
                                    true), 0, buySpan.length(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            SpannableString newBuySpan = new SpannableString(buySpan);

                            et_buy_volume.setHint(newBuySpan);
                        }

                        // The price row appears only when the function property
                        // etf_gprg_is_need_price equals 10000 and the reply carries a non-empty
                        // price, which is then stored in rgjg.
                        if (MiddlewareProxy.getFunctionManager().getProperty(
                                "etf_gprg_is_need_price", 0) == 10000) {
                            rgjg = ctrlStruct.getCtrlContent(2127);
                            if (rgjg != null && !"".equals(rgjg)) {
                                ll_price.setVisibility(View.VISIBLE);
                                tv_price.setText(rgjg);
                            }
                        }

                    }

                };

                // 根据ETF代码获取成分股信息的网络组件
                queryCfgXXNetComponent = new NetComponent() {

                    @Override
                    public void initRequest() {
                        FRAME_ID = 3661;
                        PAGE_ID = 22339;
                    }

                    @Override
                    public void handleCtrlDataReply(StuffCtrlStruct ctrlStruct) {

                        // Fills the component name and the available quantity; because a missing
                        // quantity becomes "0", with a non-negative limit any positive amount is
                        // later flagged as over the available quantity.
                        String lbmc = ctrlStruct.getCtrlContent(2103); // 代码名称
                        if (lbmc != null) {
                            tv_stock_name_zq.setText(lbmc);
                            tv_stock_name_zq.setVisibility(View.VISIBLE);
                        } else {
                            tv_stock_name_zq.setText("");
                        }
                        String kyss = ctrlStruct.getCtrlContent(2121); // 可用数量
                        if (kyss == null || kyss.equals("")) {
                            strKy = "0";
                        } else {
                            strKy = kyss;
                        }
                        tv_ky_volume.setText(strKy);

                    }

                    @Override
                    public void handleTextDataReply(StuffTextStruct textStruct) {
                        // Text replies on this component appear in a plain alert whose only button
                        // dismisses it.
                        new AlertDialog.Builder(getContext()).setTitle(
                                getResources().getString(R.string.revise_notice))
                                .setMessage(textStruct.getContent()).setPositiveButton(
                                        getResources().getString(R.string.ok_str),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                                dialog.dismiss();
                                            }
                                        }).create().show();
                    }

                };

                // Detaching first keeps only one component-stock watcher active across repeated
                // initViewText calls.
                et_stock_code_zq.removeTextChangedListener(zqTextWatcher);
                zqTextWatcher = new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (s != null) {
                            String stock = s.toString();
                            int stockLenght = stock.length();
                            if (stockLenght == 6) {
                            	// A component code is queried only together with a complete
                            	// 6-character fund code. Otherwise the component field is emptied,
                            	// which re-enters this watcher with empty text, and the user is
                            	// asked to finish the fund code first.
                            	String cfgCode = et_stock_code.getText().toString();
                            	if(cfgCode.length() == 6){
                            		TextParam textParam = ParamFactory.createParam();
                            		textParam.put(36676, cfgCode);
                            		textParam.put(3694, stock);
                            		// 查询成份股详细信息
                            		if (queryCfgXXNetComponent != null) {
                            			queryCfgXXNetComponent.request0(textParam.parseString());
                            		}
                            	}else{
                            		et_stock_code_zq.setText("");
                            		DialogHelper.showMessage(getContext(), "请先输入完整的基金代码!");
                            	}
                            } else {
                                // Any other length resets the component name, the available
                                // quantity and the volume.
                                tv_stock_name_zq.setText("");
                                tv_ky_volume.setText(strDefaultValue);
                                tv_ky_unit.setVisibility(View.INVISIBLE);
                                et_buy_volume.setText("");
                            }
                        }
                    }
                };
                et_stock_code_zq.addTextChangedListener(zqTextWatcher);

                HexinCommonSoftKeyboard.HexinEditTextHolder holder = new HexinCommonSoftKeyboard.HexinEditTextHolder(
                        et_stock_code_zq, 0);
                // Registers the component field with the keyboard on each initViewText call in
                // this mode.
                mSoftKeyboard.registeEditToKeyboard(holder);

                // 挡位赋值为 认购
                strBezel = "认购";
                break;

        }
        // Example: purchase mode turns "请输入**数量" into "请输入申购数量".
        et_buy_volume.setHint(HexinUtils.replaceAll("请输入**数量", "**", strBezel));
        tv_stock_name.setText("");
        tv_ky_volume.setText(strDefaultValue);
        tv_ky_unit.setVisibility(View.INVISIBLE);
        // Emptying the fund code fires its watcher, whose non-6 branch resets the limit and, in
        // stock mode, the component fields and the listener.
        et_stock_code.setText("");
        et_buy_volume.setText("");
        clearFocus();

    }

    @Override
    public void onClick(View v) {
        // Checks fields in order: fund code, then component code (stock mode only), then volume.
        // The first empty one gets a message and focus; nothing is sent until the confirm dialog's
        // positive button is pressed.
        int id = v.getId();
        if (id == R.id.btn_ok) {
            clearFocus();
            String fundCode = et_stock_code.getText().toString();
            if (fundCode == null || "".equals(fundCode)) {
                DialogHelper.showMessage(getContext(), "请输入基金代码!");
                et_stock_code.requestFocus();
                return;
            }
            
            if(frameId == FRAMEID_ETF_GPRG_WX){
            	String stockCodeCfg = et_stock_code_zq.getText().toString();
            	if(stockCodeCfg == null || "".equals(stockCodeCfg)){
            		DialogHelper.showMessage(getContext(), "请输入证券代码!");
            		et_stock_code_zq.requestFocus();
            		return;
            	}
            }
            String buyVolume = et_buy_volume.getText().toString();

            if (buyVolume == null || "".equals(buyVolume)) {
                DialogHelper.showMessage(getContext(), "请输入委托数量!");
                et_buy_volume.requestFocus();
                return;
            }
            // The five-argument overload serves stock mode; the three-argument one shows no dialog
            // for a frame id it does not handle.
            if (frameId == FRAMEID_ETF_GPRG_WX) {
                showConfirmDialog(tv_stock_name.getText().toString(), et_stock_code.getText()
                        .toString(), tv_stock_name_zq.getText().toString(), et_stock_code_zq
                        .getText().toString(), buyVolume);
            } else {
                showConfirmDialog(tv_stock_name.getText().toString(), et_stock_code.getText()
                        .toString(), buyVolume);
            }
            // The keyboard is hidden only after a dialog path is reached, not after a validation
            // message.
            mSoftKeyboard.hideSoftKeyboard();
        }

    }

    /**
     * 给出提交订单的提醒
     *
     * @param fundName
     * @param fundCode
     * @param amount
     */
    private void showConfirmDialog(String fundName, final String fundCode, final String amount) {
        // Builds a numbered summary whose third line carries the amount plus any warning from
        // getStrByAmount. Warnings are only displayed; the user can still confirm. Example: unit
        // 100, limit 1000, amount 250 appends （非认购单位整数倍）.
        int pageId = 0;
        String strTitle = "";
        StringBuffer sb = new StringBuffer("");
        sb.append("\n1.基金代码：");
        sb.append(fundCode);
        sb.append("\n2.基金名称：");
        sb.append(fundName);
        // 现金认购
        if (frameId == FRAMEID_ETF_XJRG_WS) {
            pageId = PAGEID_ETF_XJRG_WS;
            strTitle = "网上现金认购确认";
            sb.append("\n3.认购份额：");
            sb.append(amount);
            sb.append(getStrByAmount(amount, "认购"));
            sb.append("\n是否确认以上现金认购委托");
        } else if (frameId == FRAMEID_ETF_XJRG_WX) {
            pageId = PAGEID_ETF_XJRG_WX;
            strTitle = "网下现金认购确认";
            sb.append("\n3.认购份额：");
            sb.append(amount);
            sb.append(getStrByAmount(amount, "认购"));
            sb.append("\n是否确认以上现金认购委托");
        } else if (frameId == FRAMEID_ETF_SG_WS) {
            pageId = PAGEID_ETF_SG_WS;
            strTitle = "网上申购确认";
            sb.append("\n3.申购数量：");
            sb.append(amount);
            sb.append(getStrByAmount(amount, "申购"));
            sb.append("\n是否确认以上申购委托");
        } else {
            return;
        }
        // Copied into a final local so the click listener can send the page id chosen above.
        final int htid = pageId;
        new DialogHelper.Builder(getContext()).setTitle(strTitle).setMessage(sb)
                .setPositiveButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The order carries the fund code, amount and scdm under fixed keys, plus
                        // rgjg when it is present.
                        TextParam textParam = ParamFactory.createParam();

                        textParam.put(36676, fundCode);
                        // 委托数量
                        textParam.put(36719, amount);
                        textParam.put(2167, scdm);
                        // 认购价格
                        if (rgjg != null) {
                            textParam.put(2127, rgjg);
                        }
                        request0(htid, textParam.parseString());
                        dialog.dismiss();

                    }
                }).setNegativeButton().show();
    }

    /**
     * 给出提交订单的提醒
     *
     * @param fundName
     * @param fundCode
     * @param fundNameCfg
     * @param stockCodeCfg
     * @param amount
     */
    private void showConfirmDialog(String fundName, final String fundCode, String fundNameCfg,
            final String stockCodeCfg, final String amount) {
	    // Lists the fund, rgdm, the component code and name, and the amount with the
	    // getStrByAmountGpRg note; rgdm comes from the last subscription-code reply and is empty
	    // if that reply had none.
	    StringBuffer sb = new StringBuffer("");
		sb.append("\n1.基金代码：");
		sb.append(fundCode);
		sb.append("\n2.基金名称：");
		sb.append(fundName);
		sb.append("\n3.认购代码：");
		sb.append(rgdm);
		sb.append("\n4.成份股代码：");
		sb.append(stockCodeCfg);
		sb.append("\n5.成份股名称：");
		sb.append(fundNameCfg);
		sb.append("\n6.认购数量：");
		sb.append(amount);
		sb.append(getStrByAmountGpRg(amount));
		sb.append("\n是否确认以上股票认购委托");
        String strTitle = "网下股票认购确认";
        new DialogHelper.Builder(getContext()).setTitle(strTitle).setMessage(sb)
		        .setPositiveButton(new DialogInterface.OnClickListener() {
		            @Override
		            public void onClick(DialogInterface dialog, int which) {
		                TextParam textParam = ParamFactory.createParam();
		                
		                // The function property etf_wx_gprg_code_type decides which code fills key
		                // 36676: the typed fund code when it equals 10000, otherwise rgdm.
		                if (MiddlewareProxy.getFunctionManager().getProperty(
		                        "etf_wx_gprg_code_type", 0) == 10000) {
		                    textParam.put(36676, fundCode);
		                } else {
		                    textParam.put(36676, rgdm);
		                }
		                textParam.put(36714, stockCodeCfg);
		                // 委托数量
		                textParam.put(36719, amount);
		                textParam.put(2167, scdm);
		                request0(PAGEID_ETF_GPRG_WX, textParam.parseString());
		                dialog.dismiss();
		            }
		        }).setNegativeButton().show();
    }

    /**
     * 根据委托数量给出可能的提示信息
     *
     * @param amount 委托数量
     * @param actionName 委托动作
     * @return amount不满足提交判断，提示信息
     */
    private String getStrByAmount(String amount, String actionName) {

        // Returns an empty string when the amount passes or cannot be checked: a parse failure, a
        // zero unit (ArithmeticException from %) or a null strSx or strUnit is caught and logged.
        // The multiple check comes first, so an amount failing both shows only that note. Example:
        // unit 100, limit "1000", amount 1200 gives （超过认购上限） for 认购.
        StringBuffer sb = new StringBuffer("");
        try {
            int buyAmount = Integer.parseInt(amount);
            int iUnit = Integer.parseInt(strUnit);

            if (buyAmount % iUnit != 0) // 只能是申购单位的整数倍
            {
                sb.append("（非");
                sb.append(actionName);
                sb.append("单位整数倍）");
            } else {
                // A limit containing a decimal point is parsed as a double and any other as an
                // int, so "1000.00" and "1000" compare the same.
                double maxAmount = strSx.contains(".") ? Double.parseDouble(strSx) : Integer.parseInt(strSx);
                if (buyAmount > maxAmount) {// 不能超过申购上限
                    sb.append("（超过");
                    sb.append(actionName);
                    sb.append("上限）");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
    
    /**
     * 根据认购数量给出可能的提示信息
     *
     * @param amount 
     * @return amount不满足提交判断，提示信息
     */
    private String getStrByAmountGpRg(String amount) {

    	// The cap is the smaller of the available quantity and the limit: ky when ky <= sx,
    	// otherwise sx. An amount over the cap gets the matching note; only an amount within it is
    	// checked for unit multiples. Example: ky 500, sx 1000, unit 100, amount 600 gives
    	// （超出可用数量）; ky 2000, sx 1000, amount 1100 gives （超过认购上限）. Any failure returns an empty
    	// note.
    	StringBuffer msg = new StringBuffer("");
    	try {
    		int value = Integer.parseInt(amount);
    		int zsl = Integer.parseInt(strUnit);// 认购单位
    		double sx = strSx.contains(".") ? Double.parseDouble(strSx):Integer.parseInt(strSx);
    		double ky = strKy.contains(".") ? Double.parseDouble(strKy):Integer.parseInt(strKy);
    		if (ky <= sx) {
    			if (value > ky) {
    				msg.append("（超出可用数量）");
    			} else {
    				if (value % zsl != 0) {
    					msg.append("（非认购单位整数倍）");
    				}
    			}
    		} else {
    			if (value > sx) {
    				 // When etf_wx_gprg_sx_zero equals 10000, a limit of 0 suppresses the
    				 // over-limit note, and such an amount then gets no note at all, not even the
    				 // multiple check.
    				 if (MiddlewareProxy.getFunctionManager().getProperty("etf_wx_gprg_sx_zero", 0) == 10000) {
    					if(sx != 0){
    						msg.append("（超过认购上限）");
    					}
    				 }else{
    					 msg.append("（超过认购上限）");
    				 }
    			} else {
    				if (value % zsl != 0) {
    					msg.append("（非认购单位整数倍）");
    				}
    			}
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return msg.toString();
    }
    

    @Override
    public void onBackground() {
        // Drops focus and forwards the background event to the keyboard.
        clearFocus();
        mSoftKeyboard.onBackground();
    }

    @Override
    public void onForeground() {
        // Only re-applies theme colours; form contents and pending data are left as they are.
        initTheme();
    }

    private void initTheme() {
        // Colours the background, the OK button and each label and input listed below from the
        // current theme.
        setBackgroundColor(ThemeManager.getColor(getContext(),
                R.color.global_bg));
        setBackgroundDrawableRes(findViewById(R.id.btn_ok), R.drawable.yellow_btn_bg);
        setTextColor((TextView) findViewById(R.id.tv_stock_code), R.color.text_dark_color);
        setTextColor((TextView) findViewById(R.id.tv_stock_code_zq), R.color.text_dark_color);
        setTextColor((TextView) findViewById(R.id.tv_ky_title), R.color.text_dark_color);
        setTextColor(et_buy_volume, R.color.text_dark_color);
        setTextColor(et_stock_code, R.color.text_dark_color);
        setTextColor(et_stock_code_zq, R.color.text_dark_color);
        setTextColor(tv_stock_name_zq, R.color.text_dark_color);
        setTextColor(tv_stock_name, R.color.text_dark_color);
        setTextColor(tv_ky_title, R.color.text_dark_color);
        setTextColor(tv_ky_volume, R.color.text_dark_color);
        setTextColor(tv_ky_unit, R.color.text_dark_color);
        setTextColor(tv_limit_title, R.color.text_dark_color);
        setTextColor(tv_limit_volume, R.color.text_dark_color);
        setTextColor(tv_limit_unit, R.color.text_dark_color);
        setTextColor(tv_buy_volume_title, R.color.text_dark_color);
        setTextColor(tv_buy_volume_unit, R.color.text_dark_color);
        setTextColor(tv_price, R.color.text_dark_color);
    }

    @Override
    public void onRemove() {
        // Releases the keyboard and the listener, then removes the network components belonging to
        // the current mode. mSoftKeyboard is null afterwards, so onBackground must not be called
        // after this.
        super.onRemove();
        mSoftKeyboard.onRemove();
        mSoftKeyboard = null;
        removeOnCFGQueryListener();
        if (frameId == FRAMEID_ETF_GPRG_WX) {
            if (queryCfgXXNetComponent != null) {
                queryCfgXXNetComponent.onRemove();
            }
            if (queryRgdmNetComponent != null) {
                queryRgdmNetComponent.onRemove();
            }
        } else if (queryZcNetComponent != null) {
            queryZcNetComponent.onRemove();
        }
    }

    @Override
    public void onActivity() {
        // Re-runs initViewText on each activation, which clears the form and, in stock mode,
        // rebuilds the components and the watcher.
        initViewText(frameId);
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        // 运行时参数需为整型的frameId
        if (param == null || param.getValueType() != 5) {
            return;
        }

        frameId = (Integer) param.getValue();

        initViewText(frameId);
        
        // Stock mode has no funds query; its data comes from the components built in initViewText.
        if(frameId == FRAMEID_ETF_GPRG_WX){
        	return;
        }

        // 获取账户可用资金的网络组件
        queryZcNetComponent = new NetComponent() {

            @Override
            public void initRequest() {
                // The funds query uses its own frame, page and default request string; its table
                // reply shows the first value under id 36625, or the placeholder when that id is
                // absent.
                FRAME_ID = 2605;
                PAGE_ID = 1807; // 当前可用资金
                Default_Request = "reqctrl=2012";
            }

            @Override
            public void handleTableDataReply(StuffTableStruct tableStruct) {
                super.handleTableDataReply(tableStruct);
                // 可用资金36625
                if (tableStruct.getData(36625) != null) {
                    tv_ky_volume.setText(tableStruct.getData(36625)[0]);
                } else {
                    tv_ky_volume.setText(strDefaultValue);
                }

            }
        };
        // Requested once per runtime parameter; later refreshes come from the 3004 dismiss
        // handler.
        queryZcNetComponent.request();

    }

    @Override
    public void handleCtrlDataReply(StuffCtrlStruct ctrlStruct) {
        // Fills the name and limit, then builds the hint per mode. Cash subscription treats start
        // and unit separately, so either part may appear alone; purchase uses the start as both
        // the shown unit and strUnit. Example: purchase start "100" gives 申购起点100份（每申购单位100份） and
        // strUnit "100".
        if (ctrlStruct == null) {
            return;
        }
        String lbmc = ctrlStruct.getCtrlContent(2103); // 代码名称
        if (lbmc != null) {
            tv_stock_name.setText(lbmc);
        } else {
            tv_stock_name.setText("");
        }

        strSx = ctrlStruct.getCtrlContent(2122);// 申购上限
        if (strSx != null) {
            tv_limit_volume.setText(strSx);
            ll_limit.setVisibility(View.VISIBLE);
        } else {
            tv_limit_volume.setText("");
        }
        strXx = ctrlStruct.getCtrlContent(2123);
        // strUnit is overwritten even when the reply has no unit, so it can become null; only the
        // cash branch trims a non-empty value.
        strUnit = ctrlStruct.getCtrlContent(2124);
        StringBuffer sb = new StringBuffer("");
        if (frameId == FRAMEID_ETF_XJRG_WS || frameId == FRAMEID_ETF_XJRG_WX) {
            if (strXx != null && !"".equals(strXx)) {

                strXx = strXx.trim();
                sb.append("认购起点");
                sb.append(strXx);
                sb.append("份");
            }

            if (strUnit != null && !"".equals(strUnit)) {

                strUnit = strUnit.trim();
                sb.append("（每认购单位");
                sb.append(strUnit);
                sb.append("份）");
            }
        } else if (frameId == FRAMEID_ETF_SG_WS) {
            if (strXx != null && !"".equals(strXx)) {

                strXx = strXx.trim();
                sb.append("申购起点");
                sb.append(strXx);
                sb.append("份");
                sb.append("（每申购单位");
                sb.append(strXx);
                sb.append("份）");
                strUnit = strXx;
            }
        }

        // A reply with neither value keeps the previous hint; this one is plain text, without a
        // size span.
        if (!"".equals(sb.toString())) {
            et_buy_volume.setHint(sb.toString());
        }

        // scdm and rgjg are stored for the next order whatever the mode.
        scdm = ctrlStruct.getCtrlContent(2167);
        rgjg = ctrlStruct.getCtrlContent(2127);// 保存认购价格
    }

    @Override
    public boolean handleTextDataReply(StuffTextStruct textStruct) {

        // Handles only text id 3004, showing it in a message dialog and returning true; every
        // other id returns false.
        boolean isHandled = false;

        switch (textStruct.getId()) {

            case 3004:

                Dialog dialog = new DialogHelper.Builder(getContext()).setTitle("消息")
                        .setMessage(textStruct.getContent())
                        .setPositiveButton(new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
                // Dismissing empties the fund code, whose watcher resets the dependent fields;
                // outside stock mode it also re-requests funds through queryZcNetComponent, which
                // parseRuntimeParam creates.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        et_stock_code.setText("");
                        if (frameId == FRAMEID_ETF_GPRG_WX) {
                            return;
                        }
                        queryZcNetComponent.request();
                    }
                });
                dialog.show();
                isHandled = true;
                break;
            default:
                break;
        }
        return isHandled;
    }

    public void setCfgCode(CharSequence text) {
        // Accepts only 6-character text, and text must be non-null. Setting it fires
        // zqTextWatcher, which queries the component stock if the fund code is also complete;
        // other lengths are ignored.
        if (et_stock_code_zq != null) {
            if (text.toString().length() == 6) {
                et_stock_code_zq.setText(text);
            }
        }
    }
    

	/**
	 * Holds a single listener; a new call replaces the previous one.
	 */
	public void setOnCFGQueryListener(OnCFGQueryListener onCFGQueryListener) {
		this.mOnCFGQueryListener = onCFGQueryListener;
	}

	public void removeOnCFGQueryListener() {
		this.mOnCFGQueryListener = null;
	}

	/**
	 * onQuery receives PAGEID_ETF_CXCFGP and the encoded fund-code parameter; onClear fires in
	 * stock mode when the fund code stops being 6 characters.
	 */
	interface OnCFGQueryListener{
		
		/**
		 * 查询成分股
		 * @param pageId
		 * @param parseString
		 */
		void onQuery(int pageId, String parseString);
		
		/**
		 * 清除输入 的成份股
		 */
		void onClear();
		
	}


    // Accessors for the page's dismiss and stock-subscription confirm helpers in package unnamed
    public static int getPageId(ETFXjrgAndSg page) {
        // Returns frameId, the current mode id.
        return page.frameId;
    }

    public static EditText getInputView(ETFXjrgAndSg page) {
        // Returns the fund-code input.
        return page.et_stock_code;
    }

    public static NetComponent getQueryHandler(ETFXjrgAndSg page) {
        // Returns the funds query component, which is null in stock mode or before a runtime
        // parameter arrives.
        return page.queryZcNetComponent;
    }

    public static String getEtfCode(ETFXjrgAndSg page) {
        // Returns rgdm, which only the subscription-code reply sets; it is null until then.
        return page.rgdm;
    }

    public static String getEtfMarketCode(ETFXjrgAndSg page) {
        // Returns scdm from the last main reply, or null before one arrives.
        return page.scdm;
    }
}
