/*
 * Shows a fund subscription form and sends the order through a confirmation dialog. The form takes
 * an account, code and name from a runtime parameter, lets the user pick a product and an
 * operation type from popup lists, and takes an amount and an agreement checkbox. Product choices
 * come from a table reply that fills parallel code, name and extra arrays, all indexed by
 * productIndex. A second table delivered by xyTable is matched against the selected product code
 * to pre-fill the amount. Both popup lists share one adapter and tag their rows 0 or 1, so
 * onItemClick knows which index to change. Static accessors give the imported listener classes
 * access to private state.
 */
package com.evtanix.android.weituo.otc;

import com.evtanix.android.view.adapter.MTableAdapter;
import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.base.MRelativeLayout;
import com.evtanix.middleware.data.mobile.StuffTableStruct;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.DialogFactory;
import unnamed.DialogUtils;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import unnamed.RgGdCancelListener;
import unnamed.RgGdCloseListener;
import unnamed.RgGdConfirmListener;
import unnamed.RgGdDismissListener;
import unnamed.RgGdNoticeListener;
import unnamed.RgGdSubmitListener;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import unnamed.RequestParamFactory;
import unnamed.ActionClickSpan;

/**
 * 场外基金-认购-认购申购
 */

public class OTCRgGd extends MRelativeLayout implements View.OnClickListener, AdapterView.OnItemClickListener, OTCYqsxyTable.XyTableListener {
    //参数变量
    private MTableAdapter.TableStruct sourceData;
    /**
     * Table handed over by notifyReceiveDataXy; selectProductCode scans it for the current product
     * code and then calls reset() on it.
     */
    private MTableAdapter.TableStruct xyData;

    //界面控件
    private TextView accountView;
    private TextView codeView;
    private TextView nameView;
    private RelativeLayout productSelector;
    private TextView productText;
    private RelativeLayout typeSelector;
    private TextView typeText;
    private LinearLayout amountLayout;
    private EditText amountInput;
    private CheckBox agreeCheckBox;
    private TextView agreementView;

    //选择器相关
    private PopupWindow dropdownWindow;
    /**
     * Horizontal overhang of the dropdown on each side, read from a dimension resource; it sets
     * both the popup width and its x shift.
     */
    private float dropdownOffsetX;
    /**
     * Raises the dropdown by this amount so it slightly overlaps the bottom of its anchor.
     */
    private float dropdownOffsetY;
    /**
     * Each list view is built once and then reused; both are bound to the same optionAdapter,
     * whose items are swapped just before it is shown.
     */
    private ListView productList;
    private ListView typeList;
    /**
     * Shared by the product and type lists; setItems replaces its list and row tag each time a
     * selector is clicked.
     */
    private OptionAdapter optionAdapter;

    //表格
    private OTCYqsxyTable xyTable;

    //键盘
    private HexinCommonSoftKeyboard inputFormatter;

    /**
     * Parallel to typeItems and indexed by typeIndex; the code "qx" hides the amount row and drops
     * the amount line from the confirmation text.
     */
    private String[] typeCodes;
    /**
     * Filled from reply column 2606 and paired by position with productNames; the product list is
     * only rebuilt when both arrays exist and have equal length.
     */
    private String[] productCodes;
    private String[] productNames;
    /**
     * Filled from reply column 2196; only read by other classes, through getProductExtras.
     */
    private String[] productExtras;
    /**
     * Entries read "code name" in the same order as productCodes, so one productIndex addresses
     * both.
     */
    private ArrayList<String> productItems = new ArrayList<>();
    private ArrayList<String> typeItems = new ArrayList<>();
    private int productIndex = 0;
    private int typeIndex = 0;
    /**
     * Amount from column 2624 of the last matching xy row; it keeps its old value when a later
     * scan finds no match.
     */
    private String selectedValue;

    // 供外部监听器访问内部状态
    public static void closeDropdown(OTCRgGd gd) {
        gd.dismissDropdown();
    }

    public static void requestXyData(OTCRgGd gd) {
        gd.requestData();
    }

    public static void resetInput(OTCRgGd gd) {
        gd.clearInput();
    }

    /**
     * Returns the runtime table stored by parseRuntimeParam; it stays null until a parameter of
     * value type 6 arrives.
     */
    public static MTableAdapter.TableStruct getSourceData(OTCRgGd gd) {
        return gd.sourceData;
    }

    public static String[] getProductCodes(OTCRgGd gd) {
        return gd.productCodes;
    }

    public static int getProductIndex(OTCRgGd gd) {
        return gd.productIndex;
    }

    public static String getSelectedValue(OTCRgGd gd) {
        return gd.selectedValue;
    }

    public static String[] getTypeCodes(OTCRgGd gd) {
        return gd.typeCodes;
    }

    public static int getTypeIndex(OTCRgGd gd) {
        return gd.typeIndex;
    }

    public static String[] getProductExtras(OTCRgGd gd) {
        return gd.productExtras;
    }

    /**
     * Inflation constructor; no fields are bound here, because child views only exist once
     * onFinishInflate runs.
     */
    public OTCRgGd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // initViews must run before applyTheme, which dereferences amountLayout, amountInput and
        // the text fields that initViews assigns.
        super.onFinishInflate();
        initViews();
        applyTheme();
    }

    private void initViews() {
        findViewById(R.id.submit_btn).setOnClickListener(this);
        //账号
        accountView = (TextView) findViewById(R.id.account_text);
        //代码
        codeView = (TextView) findViewById(R.id.code_text);
        //名称
        nameView = (TextView) findViewById(R.id.name_text);

        //产品
        productSelector = (RelativeLayout) findViewById(R.id.product_area);
        productSelector.setOnClickListener(this);
        productText = (TextView) findViewById(R.id.product_text);

        //类型
        typeSelector = (RelativeLayout) findViewById(R.id.type_area);
        typeSelector.setOnClickListener(this);
        typeText = (TextView) findViewById(R.id.type_text);

        //金额
        amountLayout = (LinearLayout) findViewById(R.id.amount_layout);
        amountInput = (EditText) findViewById(R.id.amount_input);
        //是否阅读协议
        agreeCheckBox = (CheckBox) findViewById(R.id.agree_cb);
        //协议
        agreementView = (TextView) findViewById(R.id.agreement_text);

        //悬浮窗偏移量
        dropdownOffsetX = getResources().getDimension(R.dimen.dp_35);
        dropdownOffsetY = getResources().getDimension(R.dimen.dp_2);

        //协议表格
        xyTable = (OTCYqsxyTable) findViewById(R.id.xy_table);
        // The listener is registered before init() so that any callback raised during init already
        // reaches this view.
        xyTable.addXyTableListner(this);
        xyTable.init();

        //键盘
        inputFormatter = new HexinCommonSoftKeyboard(getContext());
        // The amount field is registered with the custom keyboard; onClick later hides that
        // keyboard before it validates the amount.
        HexinCommonSoftKeyboard.HexinEditTextHolder amountField = new HexinCommonSoftKeyboard.HexinEditTextHolder(amountInput, 2);
        inputFormatter.registeEditToKeyboard(amountField);

        optionAdapter = new OptionAdapter();
        //认申赎列表
        typeCodes = getResources().getStringArray(R.array.otc_fund_jj_type_code);
        // The display names are copied into typeItems so their positions line up with typeCodes
        // for the same typeIndex.
        String[] typeItemArr = getResources().getStringArray(R.array.otc_fund_jj_type_rgsgshName);
        typeItems.addAll(Arrays.asList(typeItemArr));
        // Shows the first type (typeIndex 0) and sets whether the amount row is visible before any
        // user choice.
        refreshType();

        // The first agreement text uses the fund-risk layout; every later refreshProduct switches
        // it to the other layout.
        setAgreementText(true);
    }

    /**
     * Colors and drawables are resolved through ThemeManager, so this runs after the views are
     * bound and uses only theme lookups.
     */
    private void applyTheme() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.bg_color));
        int textColor = ThemeManager.getColor(getContext(), R.color.text_color_1);
        int lineColor = ThemeManager.getColor(getContext(), R.color.line_e3e3e3);
        int arrowDrawable = ThemeManager.getDrawableRes(getContext(), R.drawable.arrow_down_right);
        int bgDrawable = ThemeManager.getDrawableRes(getContext(), R.drawable.trade_input_bg);

        Button button = (Button) findViewById(R.id.submit_btn);
        button.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.red_btn_bg));

        //设置编辑框背景
        findViewById(R.id.account_row).setBackgroundResource(bgDrawable);
        findViewById(R.id.code_row).setBackgroundResource(bgDrawable);
        findViewById(R.id.product_row).setBackgroundResource(bgDrawable);
        findViewById(R.id.type_row).setBackgroundResource(bgDrawable);

        amountLayout.setBackgroundResource(bgDrawable);
        amountInput.setTextColor(textColor);
        amountInput.setHintTextColor(ThemeManager.getColor(getContext(), R.color.text_color_2));

        accountView.setTextColor(textColor);
        codeView.setTextColor(textColor);

        nameView.setTextColor(textColor);
        productText.setTextColor(textColor);
        typeText.setTextColor(textColor);
        agreementView.setTextColor(textColor);
        ((ImageView) findViewById(R.id.product_indicator)).setImageResource(arrowDrawable);
        ((ImageView) findViewById(R.id.type_indicator)).setImageResource(arrowDrawable);

        ((TextView) findViewById(R.id.code_header)).setTextColor(textColor);
        ((TextView) findViewById(R.id.account_header)).setTextColor(textColor);
        ((TextView) findViewById(R.id.product_header)).setTextColor(textColor);
        ((TextView) findViewById(R.id.type_header)).setTextColor(textColor);
        ((TextView) findViewById(R.id.amount_header)).setTextColor(textColor);
        ((TextView) findViewById(R.id.xy_tips)).setTextColor(textColor);

        findViewById(R.id.header_divider).setBackgroundColor(lineColor);
        findViewById(R.id.top_divider).setBackgroundColor(lineColor);
        findViewById(R.id.product_divider).setBackgroundColor(lineColor);
        findViewById(R.id.type_divider).setBackgroundColor(lineColor);
        findViewById(R.id.mid_divider).setBackgroundColor(lineColor);
        findViewById(R.id.bottom_divider).setBackgroundColor(lineColor);
    }

    /**
     * setText clears the view before the pieces are appended, so each call replaces the whole
     * sentence. With isFundRisk true, the risk book span gets -1 (grey, no action) and the
     * subscription agreement gets 3660. With false, the risk book gets 3659 and the agreement gets
     * -1.
     */
    private void setAgreementText(boolean isFundRisk) {
        agreementView.setText(getContext().getString(R.string.otc_fund_xs_sg_agree));
        agreementView.append(this.buildSpan(getContext().getString(R.string.otc_fund_risk_book), isFundRisk ? -1 : 3659));
        agreementView.append(getContext().getString(R.string.rg_risk_content1));
        agreementView.append(this.buildSpan(getContext().getString(R.string.otc_fund_rg_sub), isFundRisk ? 3660 : -1));
        agreementView.append(getContext().getString(R.string.rg_risk_content2));
        // LinkMovementMethod is needed for the clickable spans to receive taps.
        agreementView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The span covers the whole string with flag 33, which is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. A
     * profileId of -1 gives secondary text color and a null action; any other value gives blue
     * text and a frame jump.
     */
    private SpannableString buildSpan(String spanStr, int profileId) {
        SpannableString spannableStr = new SpannableString(spanStr);
        spannableStr.setSpan(new ActionClickSpan(
                        profileId == -1 ? ThemeManager.getColor(getContext(), R.color.text_color_2) :
                                ThemeManager.getColor(getContext(), R.color.blue_4b90de), this.buildRisk(profileId)),
                0, spannableStr.length(), 33
        );
        return spannableStr;
    }

    /**
     * Before sourceData is set, the action carries no parameter. Once it is set, the parameter
     * holds the current product code, or an empty string if productCodes is still null.
     */
    private EQGotoFrameAction buildRisk(int profileId) {
        EQGotoFrameAction actionRequest2 = profileId == -1 ? null : new EQGotoFrameAction(0, profileId);
        if (actionRequest2 != null && this.sourceData != null) {
            actionRequest2.setParam(new EQGotoParam(5, productCodes == null ? "" : productCodes[productIndex]));
        }
        return actionRequest2;
    }

    /**
     * Reached from outside through resetInput, for example after a message dialog created with
     * clearInput set to true.
     */
    private void clearInput() {
        amountInput.setText("");
        agreeCheckBox.setChecked(false);
    }

    @Override
    public void initRequest() {

    }

    @Override
    public void onForeground() {
        // The xy table is requested again each time the view returns to the foreground, so the
        // amount pre-fill can change between visits.
        requestData();
    }

    private void requestData() {
        // The xy table is asked for data with the frame id and request number 22298; its listener
        // callbacks on this view are what react to it.
        xyTable.request(FRAME_ID, 22298);
    }

    /**
     * Each list gets its own ListView with themed background, divider and selector, and sends item
     * clicks to this view.
     */
    private ListView createListView(BaseAdapter adapter) {
        ListView listView = new ListView(getContext());
        listView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.bg_score_spinner));
        listView.setDivider(new ColorDrawable(ThemeManager.getColor(getContext(), R.color.line_e3e3e3)));
        listView.setDividerHeight(1);
        listView.setSelector(ThemeManager.getDrawableRes(getContext(), R.drawable.spinner_list_select_bg));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        return listView;
    }

    private PopupWindow createPopup(View anchor, ListView listView) {
        PopupWindow window = new PopupWindow(getContext());
        // The popup is wider than the anchor by the offset on each side and is shifted left by
        // that offset, so it overhangs both edges equally. For example, with a 300px anchor and a
        // 70px offset, the width is 440 and the x shift is -70.
        window.setWidth(anchor.getWidth() + (int) (dropdownOffsetX * 2));
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background drawable is set so that outside touches can dismiss the popup
        // together with setOutsideTouchable.
        window.setBackgroundDrawable(new ColorDrawable());
        window.setContentView(listView);
        window.setOutsideTouchable(true);
        // Focusable lets the popup take touches and the back key, so it closes before the form
        // reacts.
        window.setFocusable(true);
        return window;
    }

    private void showDropdown(BaseAdapter adapter, ListView listView, View anchor) {
        // Nothing opens for an empty adapter. Any open popup is dismissed first, so at most one
        // dropdown is shown while a new PopupWindow wraps the reused list.
        if (adapter != null && adapter.getCount() > 0) {
            this.dismissDropdown();
            this.dropdownWindow = this.createPopup(anchor, listView);
            // The negative x offset matches the overhang added to the width in createPopup, so the
            // popup is centered under the anchor.
            this.dropdownWindow.showAsDropDown(anchor, -(int) this.dropdownOffsetX, -(int) this.dropdownOffsetY);
            this.dropdownWindow.setOnDismissListener(new RgGdDismissListener(this));
        }
    }

    private void dismissDropdown() {
        if (dropdownWindow != null && dropdownWindow.isShowing()) {
            dropdownWindow.dismiss();
        }
    }

    /**
     * Stops at the first row whose column 2606 equals the code. For example, if row 3 matches,
     * column 2624 of row 3 becomes selectedValue and the amount text. reset() runs whenever xyData
     * is non-null, even with no match or a null mItems. productCode must be non-null.
     */
    private void selectProductCode(String productCode) {
        if (this.xyData != null) {
            if (this.xyData.mItems != null) {
                for (int rowIndex = 0; rowIndex < this.xyData.mItems.size(); ++rowIndex) {
                    if (productCode.equals(this.xyData.getData(rowIndex, 2606))) {
                        selectedValue = this.xyData.getData(rowIndex, 2624);
                        this.amountInput.setText(selectedValue);
                        break;
                    }
                }
            }
            this.xyData.reset();
        }
    }

    /**
     * productIndex must lie within productItems. The amount is cleared before the lookup, so it
     * stays empty unless a matching xy row refills it.
     */
    private void refreshProduct() {
        productText.setText(productItems.get(productIndex));
        if (productCodes != null) {
            //重置认购金额
            amountInput.setText("");
            //更新协议规模
            selectProductCode(productCodes[productIndex]);
        }
        setAgreementText(false);
    }

    /**
     * typeIndex must be valid for both typeItems and typeCodes. Only the row's visibility changes
     * here; any typed amount is kept but not validated while hidden.
     */
    private void refreshType() {
        typeText.setText(typeItems.get(typeIndex));
        if (isQxType()) {
            amountLayout.setVisibility(View.GONE);
        } else {
            amountLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * If no code matches, productIndex stays as it was, but refreshProduct still runs and clears
     * the amount.
     */
    private void selectProductByCode(String productCode) {
        if (productCodes != null) {
            for (int i = 0; i < productCodes.length; i++) {
                if (productCodes[i].equals(productCode)) {
                    productIndex = i;
                    break;
                }
            }
            refreshProduct();
        }
    }

    private boolean isQxType() {
        // The literal comes first, so a null code counts as not qx instead of throwing.
        return "qx".equals(typeCodes[typeIndex]);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.submit_btn) {
            // Focus is cleared and the keyboard hidden before the amount text is read, so the
            // check sees the final input.
            this.clearFocus();
            this.inputFormatter.hideSoftKeyboard();

            String amountStr = amountInput.getText().toString();
            // The amount is only checked while its row is visible, which means for non-qx types.
            // Text that does not parse as a number is rejected with the same message as a
            // non-positive amount.
            if (amountLayout.getVisibility() == View.VISIBLE) {
                if (TextUtils.isEmpty(amountStr)) {
                    DialogUtils.showMessage(getContext(), "请输入认购金额!");
                    amountInput.requestFocus();
                    return;
                }

                try {
                    double amount = Double.parseDouble(amountStr);
                    if (!(amount > 0)) {
                        DialogUtils.showMessage(getContext(), "认购金额需大于0!");
                        amountInput.requestFocus();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DialogUtils.showMessage(getContext(), "认购金额需大于0!");
                    amountInput.requestFocus();
                    return;
                }
            }

            // Agreement is checked only after the amount passes; with no sourceData yet, a valid
            // submit does nothing.
            if (!agreeCheckBox.isChecked()) {
                DialogUtils.showMessage(getContext(), "认购产品前，请先阅读《风险揭示书》和《认购协议》");
            } else if (sourceData != null) {
                showConfirmDialog(amountStr);
            }
        } else if (viewId == R.id.product_area) {
            if (this.productItems != null && this.productItems.size() > 0) {
                // Tag 0 marks product rows for onItemClick; the type branch below uses tag 1 with
                // the same adapter.
                this.optionAdapter.setItems(this.productItems, 0);
                if (this.productList == null) {
                    this.productList = createListView(this.optionAdapter);
                }
                this.showDropdown(this.optionAdapter, this.productList, this.productSelector);
            }
        } else if (viewId == R.id.type_area) {
            if (this.typeItems != null && this.typeItems.size() > 0) {
                this.optionAdapter.setItems(this.typeItems, 1);
                if (this.typeList == null) {
                    this.typeList = createListView(this.optionAdapter);
                }
                this.showDropdown(this.optionAdapter, this.typeList, this.typeSelector);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Which list was used is read from the tag that getView put on the row view. Picking the
        // current position again changes nothing, so the amount is not cleared.
        dismissDropdown();
        Integer tag = (Integer) view.getTag();
        if (tag == 0) {
            if (productIndex != position) {
                this.productIndex = position;
                this.refreshProduct();
            }
        } else if (tag == 1) {
            if (typeIndex != position) {
                this.typeIndex = position;
                this.refreshType();
            }
        }
    }

    @Override
    public void notifyReceiveDataXy(MTableAdapter.TableStruct xyTableRowSet) {
        // The new table replaces the old one and is scanned at once when products are loaded.
        // Otherwise it waits for the next refreshProduct.
        this.xyData = xyTableRowSet;
        if (this.productCodes != null) {
            this.selectProductCode(this.productCodes[productIndex]);
        }
    }


    @Override
    public void notifyItemSelectXy(String str, String str1) {
        // The product must be selected first, because refreshProduct clears the amount; setting
        // str1 afterwards keeps the value passed in.
        this.selectProductByCode(str);
        this.amountInput.setText(str1);
    }

    @Override
    public void handleTableDataReply(StuffTableStruct stuffTableStruct) {
        // With null head ids nothing changes. With zero rows only the placeholder text is shown
        // and the old arrays and items stay in place.
        int totalCount = stuffTableStruct.getRow();
        int[] keys = stuffTableStruct.getTableHeadId();
        if (keys != null) {
            if (totalCount <= 0) {
                productText.setText("暂无品种代码");
                return;
            }

            // Only columns present in this reply overwrite their arrays; an absent column leaves
            // its previous array in place.
            for (int key : keys) {
                if (2607 == key) {
                    productNames = stuffTableStruct.getData(key);
                } else if (2606 == key) {
                    productCodes = stuffTableStruct.getData(key);
                } else if (2196 == key) {
                    productExtras = stuffTableStruct.getData(key);
                }
            }

            if (productCodes == null || productNames == null || productCodes.length != productNames.length) {
                productText.setText("暂无品种代码");
            } else {
                productItems.clear();
                for (int i = 0; i < productCodes.length; i++) {
                    productItems.add(productCodes[i] + " " + productNames[i]);
                }
                // productIndex keeps the current position when it still fits the new list, and
                // otherwise goes back to the first entry.
                if (productIndex >= productItems.size()) {
                    productIndex = 0;
                }
                refreshProduct();
            }
        }
    }

    @Override
    public boolean handleTextDataReply(StuffTextStruct errorResponse) {
        // 3004 shows a one-button message that clears the input when confirmed. 3005 opens a
        // two-button prompt, and any other id shows a message without clearing. The reply is
        // always reported as handled.
        switch (errorResponse.getId()) {
            case 3004:
                showMsgDialog(errorResponse.getContent(), true);
                break;
            case 3005:
                showPromptDialog(errorResponse);
                break;
            default:
                showMsgDialog(errorResponse.getContent(), false);
                break;
        }
        return true;
    }

    public void showMsgDialog(String msg, boolean clearInput) {
        // A null message is shown as an empty string; the confirm button's listener receives the
        // dialog and the clearInput flag.
        Dialog dialog = DialogFactory.createSingleButtonDialog(getContext(), getResources().getString(R.string.dialog_default_title),
                msg == null ? "" : msg, "确定");
        ((Button) dialog.findViewById(R.id.btn_right)).setOnClickListener(new RgGdConfirmListener(this, dialog, clearInput));
        dialog.show();
    }

    /**
     * For a non-qx type the text reads, for example, product "000001 A", operation type and amount
     * "1000", followed by the closing question. For qx the amount line is left out. The right
     * button submits the given amount and the left one closes the dialog.
     */
    private void showConfirmDialog(String amount) {
        StringBuilder builder = new StringBuilder();
        builder.append("1.品种名称：").append(productItems == null || productIndex >= productItems.size() ? "" : productItems.get(productIndex));
        builder.append("\n2.操作类型：").append(typeItems.get(typeIndex));
        //非qx类型时需要显示协议金额
        if (!isQxType()) {
            builder.append("\n3.协议金额：").append(amount);
        }
        builder.append("\n是否确认以上认购委托？");

        String cancelStr = this.getResources().getString(R.string.otc_cancel);
        String buyStr = this.getResources().getString(R.string.otc_confirm);
        Dialog dialog = DialogFactory.createTwoButtonDialog(this.getContext(), "认购确认", builder.toString(), buyStr, cancelStr);
        ((Button) dialog.findViewById(R.id.btn_right)).setOnClickListener(new RgGdSubmitListener(this, amount, dialog));
        ((Button) dialog.findViewById(R.id.btn_left)).setOnClickListener(new RgGdCloseListener(this, dialog));
        dialog.show();
    }

    private void showPromptDialog(StuffTextStruct errorResponse) {
        String msg = errorResponse.getContent();
        String cancelStr = this.getResources().getString(R.string.otc_cancel);
        String confirmStr = this.getResources().getString(R.string.otc_confirm);
        Dialog dialog = DialogFactory.createTwoButtonDialog(this.getContext(), "提示", msg, confirmStr, cancelStr);
        ((Button) dialog.findViewById(R.id.btn_right)).setOnClickListener(new RgGdNoticeListener(this, dialog));
        ((Button) dialog.findViewById(R.id.btn_left)).setOnClickListener(new RgGdCancelListener(this, dialog));
        dialog.show();
    }

    @Override
    public void onBackground() {
        // Focus is cleared and the keyboard is told the view went to the background, so no input
        // stays active while hidden.
        this.clearFocus();
        this.inputFormatter.onBackground();
    }

    @Override
    public void onRemove() {
        super.onRemove();
        this.inputFormatter.onRemove();
        // The keyboard reference is dropped after its own cleanup, and the listener is taken off
        // xyTable so its callbacks no longer reach this view.
        this.inputFormatter = null;
        this.xyTable.removeXyTableListner();
    }

    @Override
    public void parseRuntimeParam(EQParam runtimeParam) {
        // Only value type 6 is handled; other parameters leave the form unchanged. Account, code
        // and name come from row 0, columns 2631, 2606 and 2607. The account and code are then
        // sent as request 22299 under ids 36685 and 36676.
        if (runtimeParam.getValueType() == 6) {
            sourceData = (MTableAdapter.TableStruct) runtimeParam.getValue();
            accountView.setText(sourceData.getData(0, 2631));
            codeView.setText(sourceData.getData(0, 2606));
            nameView.setText(sourceData.getData(0, 2607));
            this.request0(22299, RequestParamFactory.create(new int[]{36685, 36676}, new String[]{this.sourceData.getData(0, 2631), this.sourceData.getData(0, 2606)}).build());
        }
    }

    /**
     * Holds whichever list was passed last by reference, not a copy, along with the tag for that
     * list.
     */
    class OptionAdapter extends BaseAdapter {
        private ArrayList<String> items = new ArrayList<>();
        private int itemTag;

        private OptionAdapter() {
        }

        /**
         * notifyDataSetChanged makes a list already bound to this adapter redraw with the new
         * items.
         */
        public void setItems(ArrayList<String> arrayList, int tag) {
            this.items = arrayList;
            this.itemTag = tag;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        @Override
        public Object getItem(int position) {
            return this.items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row view is reused. Text, color and tag are set only when the inflated
            // root is a TextView and the item text is non-null.
            View itemView = convertView;
            if (convertView == null) {
                itemView = LayoutInflater.from(OTCRgGd.this.getContext()).inflate(
                        R.layout.score_spinner_item, parent, false);
            }
            if (itemView instanceof TextView) {
                TextView itemText = (TextView) itemView;
                String text = items.get(position);
                if (text != null) {
                    itemText.setText(text);
                    itemText.setTextColor(ThemeManager.getColor(OTCRgGd.this.getContext(), R.color.text_color_1));
                    // This tag is what onItemClick reads to decide whether productIndex or
                    // typeIndex changes.
                    itemText.setTag(itemTag);
                }
            }
            return itemView;
        }
    }
}
