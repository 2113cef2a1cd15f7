/*
 * Shows one stock of the one-key subscription list and keeps its selection in step with the
 * quantity typed. setApplyStockModel fills the labels and puts the entered quantity, or else the
 * maximum, into the amount box. Every text change then reaches AmountTextWatcher. The static
 * accessors let the watcher and keyboard listener classes reach private state: they can set
 * applyEnabled and call updateApplyState, which writes the parsed number into the shared
 * OneKeyApplyStockInfo. A click on the icon or the stock area toggles selection; both paths report
 * through itemSelectEvent. A soft keyboard bound to the amount box is created in onFinishInflate
 * and released in onRemove.
 */
package com.evtanix.android.weituo.apply;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import unnamed.AmountTextWatcher;
import unnamed.OneKeyApplyStockInfo;
import unnamed.KeyboardListener;

/**
 * 一键申购列表中的一项：选择框、股票名称代码、申购价格、申购上限、已申购数量和申购数量输入框
 */
public class OneKeyApplyItemView extends LinearLayout implements View.OnClickListener {

    /**
     * 申购项事件监听（一键申购页面）
     */
    public interface OneKeyApplyItemListener {
        /**
         * 选择状态变化
         */
        void itemSelectEvent();

        /**
         * 键盘弹出/收起时滚动列表
         */
        void scrollView(int scrollY);

        /**
         * 当前弹出的键盘
         */
        void changeKeyBoard(HexinCommonSoftKeyboard keyboard);
    }

    private ImageView selectIcon;
    private TextView stockNameView;
    private TextView stockCodeView;
    private TextView priceView;
    private TextView maxNumberView;
    private TextView hasApplyView;
    private EditText amountEdit;

    /**
     * The object passed in, not a copy made here, is where updateApplyState writes the entered
     * quantity.
     */
    private OneKeyApplyStockInfo applyStockModel;
    /**
     * 在申购列表中的位置
     */
    private int position = 0;
    /**
     * 是否选中
     */
    private boolean isSelect = false;
    /**
     * 申购数量不为空且不为0
     */
    private boolean applyEnabled = false;

    private HexinCommonSoftKeyboard keyboard;
    private OneKeyApplyItemListener listener;

    // 供外部监听类访问
    public static OneKeyApplyItemListener getApplyPage(OneKeyApplyItemView view) {
        return view.listener;
    }

    public static HexinCommonSoftKeyboard getKeyboard(OneKeyApplyItemView view) {
        return view.keyboard;
    }

    /**
     * Returns 0 once onRemove has cleared the keyboard; otherwise the keyboard computes the scroll
     * needed for the amount box.
     */
    public static int getScrollHeight(OneKeyApplyItemView view) {
        if (view.keyboard == null) {
            return 0;
        }
        return view.keyboard.getScrollHeightByViewWhenShowKeyboard(view.amountEdit);
    }

    public static int getItemIndex(OneKeyApplyItemView view) {
        return view.position;
    }

    /**
     * Only sets the flag; the selection follows it at the next updateApplyState.
     */
    public static void setApplyEnabled(OneKeyApplyItemView view, boolean enabled) {
        view.applyEnabled = enabled;
    }

    public static void updateApplyState(OneKeyApplyItemView view) {
        view.updateApplyState();
    }

    public OneKeyApplyItemView(Context context) {
        super(context);
    }

    public OneKeyApplyItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        selectIcon = (ImageView) findViewById(R.id.select_img);
        stockNameView = (TextView) findViewById(R.id.stock_name_view);
        stockCodeView = (TextView) findViewById(R.id.stock_code_view);
        priceView = (TextView) findViewById(R.id.apply_stock_price_view);
        maxNumberView = (TextView) findViewById(R.id.apply_number_value_textview);
        hasApplyView = (TextView) findViewById(R.id.status_text);
        amountEdit = (EditText) findViewById(R.id.amount_edit);

        selectIcon.setOnClickListener(this);
        findViewById(R.id.stock_info_layout).setOnClickListener(this);
        // Every setText on amountEdit, including those from setAmountText, passes through this
        // watcher.
        amountEdit.addTextChangedListener(new AmountTextWatcher(this));

        keyboard = new HexinCommonSoftKeyboard(getContext());
        keyboard.registeEditToKeyboard(new HexinCommonSoftKeyboard.HexinEditTextHolder(amountEdit, 3));
        keyboard.registeOnKeyboardListener(new KeyboardListener(this));

        // Runs last because it needs every view found above; its showSelectIcon call sets the
        // initial unselected icon.
        applyTheme();
    }

    private void applyTheme() {
        int dark = ThemeManager.getColor(getContext(), R.color.apply_text_dark_color);
        int light = ThemeManager.getColor(getContext(), R.color.apply_text_light_color);
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.apply_content_bg_color));
        stockNameView.setTextColor(dark);
        stockCodeView.setTextColor(light);
        priceView.setTextColor(dark);
        maxNumberView.setTextColor(light);
        hasApplyView.setTextColor(ThemeManager.getColor(getContext(), R.color.text_red));
        amountEdit.setTextColor(dark);
        amountEdit.setHintTextColor(light);
        amountEdit.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_input_buy_bg));
        showSelectIcon();
    }

    /**
     * 设置申购股票信息
     *
     * @return 信息不全（代码、名称、价格）时返回false，此项不显示
     */
    public boolean setApplyStockModel(OneKeyApplyStockInfo model) {
        applyStockModel = model;
        // The model is stored even when null or invalid, so getApplyStockModel returns it while
        // the labels keep their previous text.
        if (model == null || !model.isValid(false)) {
            return false;
        }
        stockNameView.setText(model.stockName);
        stockCodeView.setText(model.stockCode);
        priceView.setText(model.price);
        String maxNumber = getMaxNumberText();
        // An empty limit is shown as "--".
        maxNumberView.setText(TextUtils.isEmpty(maxNumber) ? "--" : maxNumber);
        showHasApplyNumber();
        // 默认填入已输入的数量，否则填入申购上限；填入后由AmountTextWatcher选中此项
        if (model.number > 0) {
            setAmountText(String.valueOf(model.number));
        } else {
            // With no positive number and no limit text, this writes an empty string.
            setAmountText(maxNumber);
        }
        return true;
    }

    public OneKeyApplyStockInfo getApplyStockModel() {
        return applyStockModel;
    }

    /**
     * 申购结果更新后刷新已申购数量
     */
    public void updateApplyStockModel(OneKeyApplyStockInfo model) {
        applyStockModel = model;
        showHasApplyNumber();
    }

    public void setPostion(int position) {
        this.position = position;
    }

    public void addOneKeyApplyItemEventListener(OneKeyApplyItemListener listener) {
        this.listener = listener;
    }

    public void removeOneKeyApplyItemEventListener() {
        this.listener = null;
    }

    public boolean isSelectApply() {
        return isSelect;
    }

    /**
     * 选中，申购数量为空时填入申购上限
     */
    public void setSelectApplyStock() {
        isSelect = true;
        showSelectIcon();
        // Only an empty or all-space box is filled; a quantity the user typed is kept.
        if (TextUtils.isEmpty(amountEdit.getText().toString().trim())) {
            setAmountText(getMaxNumberText());
        }
    }

    /**
     * 取消选中，已输入的数量保留
     */
    public void setUnSelectApplyStock() {
        isSelect = false;
        showSelectIcon();
    }

    public void onRemove() {
        // Hides the keyboard before releasing it, then nulls it so getScrollHeight returns 0; a
        // second call does nothing.
        if (keyboard != null) {
            keyboard.hideSoftKeyboard();
            keyboard.onRemove();
            keyboard = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (isSelect) {
            // Each click flips the state, and the listener is told in both directions.
            setUnSelectApplyStock();
        } else {
            setSelectApplyStock();
        }
        if (listener != null) {
            listener.itemSelectEvent();
        }
    }

    /**
     * 申购数量变化后：数量写入申购信息，数量不为0时选中，为空或0时取消选中
     */
    private void updateApplyState() {
        if (applyStockModel != null) {
            String text = amountEdit.getText().toString().trim();
            // Text that HexinUtils.isDigital rejects, including an empty box, counts as 0. For
            // example, "500" stores 500, while "" or "abc" stores 0.
            applyStockModel.number = HexinUtils.isDigital(text) ? Integer.valueOf(text) : 0;
        }
        // Selection follows applyEnabled, which is set from outside before this call, not the
        // number just parsed. With a null model the selection still updates.
        isSelect = applyEnabled;
        showSelectIcon();
        if (listener != null) {
            listener.itemSelectEvent();
        }
    }

    private void showSelectIcon() {
        int icon = isSelect ? R.drawable.weituo_ic_select : R.drawable.weituo_apply_unselect_profile_account_icon;
        selectIcon.setImageResource(ThemeManager.getDrawableRes(getContext(), icon));
    }

    private void showHasApplyNumber() {
        // Shown only for a positive count. Zero or a null model hides the label with GONE, so it
        // takes no space.
        if (applyStockModel != null && applyStockModel.hasApplyNumber > 0) {
            hasApplyView.setText("已申购" + applyStockModel.hasApplyNumber);
            hasApplyView.setVisibility(VISIBLE);
        } else {
            hasApplyView.setVisibility(GONE);
        }
    }

    /**
     * 申购上限：有额度限制时取限制后的数量，否则取柜台返回的数量
     */
    private String getMaxNumberText() {
        if (applyStockModel == null) {
            return "";
        }
        // A non-negative maxNumber is used, including 0; a negative one falls back to the text, or
        // to empty when that is null. For example, maxNumber -1 with text "1000" gives "1000", and
        // maxNumber 500 gives "500".
        if (applyStockModel.maxNumber >= 0) {
            return String.valueOf(applyStockModel.maxNumber);
        }
        return applyStockModel.maxNumberText == null ? "" : applyStockModel.maxNumberText;
    }

    private void setAmountText(String text) {
        amountEdit.setText(text);
        Editable e = amountEdit.getText();
        if (e != null) {
            // Puts the cursor at the end so further typing extends the filled-in number.
            Selection.setSelection(e, e.length());
        }
    }
}
