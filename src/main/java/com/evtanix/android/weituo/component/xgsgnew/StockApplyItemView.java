/*
 * A row view for a new-share subscription list. It binds its child views after inflation and
 * applies theme colors. It keeps a selected flag in step with a quantity typed into an editable
 * field. Taps on the row area toggle selection, and the plus and minus buttons step the quantity
 * by the model's minimum unit, rounded down to a multiple of it. Editing the field checks the
 * quota, writes the quantity to the model and reselects the row. Selection changes are reported to
 * an optional listener with the row position and model; the model must be set before the user
 * interacts, since the handlers read it.
 */
package com.evtanix.android.weituo.component.xgsgnew;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.CommonBrowserLayout;
import com.evtanix.android.component.hangqing.ZoomInAndOutEditText;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.base.DialogHelper;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

/**
 *
 * 新股申购列表中，每个表项的布局view
 *
 */
public class StockApplyItemView extends RelativeLayout implements View.OnClickListener{

    /**
     * Event codes that onClick passes to handleApplyNumberEvent to choose between adding and
     * subtracting one minimum unit.
     */
    private static final int ADD_EVENT = 1;
    private static final int SUB_EVENT = 2;

    /**
     * Selection flag drawn by mSelectImageView; typing, row taps, setSelected and the two public
     * setters all change it.
     */
    private boolean isSelect = false;
    private ImageView mSelectImageView;
    private TextView mStockNameView;
    private TextView mStockCodeView;
    private TextView mCanApplyNumberView;
    private TextView mApplyStockPriceView;
    private TextView mSubApplyNumView;
    private TextView mAddApplyNumView;
    /**
     * Quantity field; its text is both what the user sees and the starting value for the plus and
     * minus steps.
     */
    private ZoomInAndOutEditText mApplyNumberEditText;

    private TextView mApplyNumberWarningView;
    private View mApplyNumberWarningLayout;

    /**
     * Supplies the maximum quota, the minimum unit and the stock code, and receives the typed
     * quantity in mApplyNumber.
     */
    private ApplyStockModel mApplyStockModel;

    /**
     * 当前表项所在位置 从0号位置开始计算
     */
    private int mPosition = 0;

    /**
     * 改变选中状态时候，通知listview选中和非选中状态的监听器
     */
    private SelectStatueChangeListener sscl;

    public StockApplyItemView(Context context) {
        super(context);
    }

    public StockApplyItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StockApplyItemView(Context context, AttributeSet attrs, int defaultStyles) {
        super(context, attrs, defaultStyles);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // initView must run first because initTheme colors the fields it assigns.
        initView();

        initTheme();
    }

    /**
     * 初始化view
     */
    private void initView(){
        mSelectImageView = (ImageView)findViewById(R.id.select_img);
        mStockNameView = (TextView)findViewById(R.id.stock_name_view);
        mStockCodeView   = (TextView)findViewById(R.id.stock_code_view);
        mCanApplyNumberView = (TextView)findViewById(R.id.apply_number_value_textview);
        mApplyStockPriceView = (TextView)findViewById(R.id.apply_stock_price_view);
        mSubApplyNumView = (TextView)findViewById(R.id.content_price_sub);
        mAddApplyNumView = (TextView)findViewById(R.id.content_price_add);
        mApplyNumberEditText = (ZoomInAndOutEditText) findViewById(R.id.stockprice);

        mApplyNumberWarningView = (TextView)findViewById(R.id.apply_number_warning_view);
        mApplyNumberWarningLayout = findViewById(R.id.apply_number_warning_layout);

        // These four areas share onClick: the first three toggle selection, and the price area
        // opens the detail page.
        findViewById(R.id.select_layout).setOnClickListener(this);
        findViewById(R.id.stock_info_layout).setOnClickListener(this);
        findViewById(R.id.stock_apply_info_layout).setOnClickListener(this);
        findViewById(R.id.stock_price_info_layout).setOnClickListener(this);

        mSubApplyNumView.setOnClickListener(this);
        mAddApplyNumView.setOnClickListener(this);

        // Without the signed flag the field accepts no minus sign.
        mApplyNumberEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Only afterTextChanged does any work; it runs for user typing and for every setText call
        // made in this class.
        mApplyNumberEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String editString = editable.toString();
                // An empty field changes neither selection nor model, so the setText("") below
                // re-enters this watcher and stops here.
                if(TextUtils.isEmpty(editString)){
                    return;
                }

                //校验申购额度
                int maxApplyNum = 0;
                try{
                    // A missing or non-numeric quota, or a null model (whose exception is caught),
                    // leaves 0 and is treated as no quota.
                    maxApplyNum = Integer.valueOf(mApplyStockModel.mApplyMaxNumber);
                }catch(Exception e){
                }
                if(maxApplyNum <= 0){
                    DialogHelper.showMessage(getContext(), "您尚无申购额度！");
                    mApplyNumberEditText.setText("");
                    return;
                }

                // Any text other than exactly "0" after trimming selects the row; for example "00"
                // selects, while " 0 " deselects.
                if(!TextUtils.isEmpty(editString) && !TextUtils.equals(editString.trim(), "0")){
                    isSelect = true;
                }else{
                    isSelect = false;
                }

                if(isSelect){
                    try{
                        // Parsing through Double truncates the value to an int; unparsable text
                        // leaves the earlier mApplyNumber, and deselecting with "0" does not write
                        // it.
                        mApplyStockModel.mApplyNumber = Double.valueOf(editString).intValue();
                    }catch(Exception e){
                    }
                }
                // Selecting here will not overwrite the text, because onSelectApplyItemView only
                // fills an empty field.
                changeApplySelectStatus();
                if(sscl != null){
                    sscl.notifySelectStatueChange(mPosition, mApplyStockModel, isSelect);
                }
            }
        });
    }

    private void initTheme(){
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.apply_content_bg_color));
        int apply_text_dark_color = ThemeManager.getColor(getContext(), R.color.apply_text_dark_color);
        int apply_text_light_color = ThemeManager.getColor(getContext(), R.color.apply_text_light_color);
        mStockNameView.setTextColor(apply_text_dark_color);
        mStockCodeView.setTextColor(apply_text_light_color);
        mCanApplyNumberView.setTextColor(apply_text_light_color);

        mApplyStockPriceView.setTextColor(apply_text_dark_color);

        ((TextView)findViewById(R.id.apply_number_textview)).setTextColor(apply_text_dark_color);

        // This divider's id comes from a different R class than the other views.
        findViewById(com.evtanix.plat.android.ZhongXinSecurity.R.id.middle_line).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.list_divide_shallow_color));
        findViewById(R.id.bottom_lime).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.list_divide_color));
        findViewById(R.id.top_line).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.list_divide_color));
        findViewById(R.id.blank_view_layout).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.apply_global_bg_color));
        findViewById(R.id.stock_price_info_layout).setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.apply_text_bg));

        // 申购额度编辑框，加减按钮  添加背景图，文本色
        mSubApplyNumView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.qiquan_sub_bg));
        mAddApplyNumView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.qiquan_add_bg));
        mApplyNumberEditText.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_input_buy_bg));
        mApplyNumberEditText.setTextColor(apply_text_dark_color);
        mApplyNumberEditText.setHintTextColor(apply_text_light_color);

        // The warning text uses a fixed color resource rather than a theme lookup.
        mApplyNumberWarningView.setTextColor(getResources().getColor(R.color.apply_text_dark_color_night));
    }

    /**
     * 根据是否选择展示对应的状态
     */
    private void changeApplySelectStatus(){
        if(isSelect){
            mSelectImageView.setImageResource(ThemeManager.getDrawableRes(getContext(),R.drawable.one_key_apply_select));
            // An empty field gets the maximum quota; that setText fires the watcher, which sets
            // the model quantity and notifies the listener.
            onSelectApplyItemView();
        }else{
            mSelectImageView.setImageResource(ThemeManager.getDrawableRes(getContext(),R.drawable.one_key_apply_unselect));
        }
    }

    /**
     * 设置item选中状态为非选中状态
     */
    public void setUnSelectApplyStock(){
        // Only the flag and icon change; the listener is not notified and the field text is kept.
        isSelect = false;
        mSelectImageView.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.one_key_apply_unselect));
    }

    /**
     * 设置改item为选中状态
     */
    public void setSelectApplyStock(){
        isSelect = true;
        mSelectImageView.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.one_key_apply_select));

        // May fill an empty field through the watcher, which then notifies the listener even
        // though this method does not.
        onSelectApplyItemView();
    }

    @Override
    public void setSelected(boolean selected) {
        // Redraws the icon from the given flag without notifying the listener.
        isSelect = selected;
        changeApplySelectStatus();
    }

    private void onSelectApplyItemView(){
        //选择时，申购数量为空，则显示可申购额度
        String numbers = mApplyNumberEditText.getText().toString();
        if(null == numbers || TextUtils.isEmpty(numbers.trim())){
            if(null != mApplyStockModel && null != mApplyStockModel.mApplyMaxNumber){
                // For example, a maximum of "3000" makes the field "3000", and the watcher then
                // stores 3000 in mApplyNumber.
                mApplyNumberEditText.setText("" + mApplyStockModel.mApplyMaxNumber);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.select_layout
                || view.getId() == R.id.stock_info_layout
                || view.getId() == R.id.stock_apply_info_layout) {
            //校验申购额度
            int maxApplyNum = 0;
            try{
                maxApplyNum = Integer.valueOf(mApplyStockModel.mApplyMaxNumber);
            }catch(Exception e){
            }
            // Without a positive quota the tap is refused, so such an item cannot be selected this
            // way.
            if(maxApplyNum <= 0){
                DialogHelper.showMessage(getContext(), "您尚无申购额度！");
                return;
            }

            // Deselecting leaves the field text as it is; selecting with an empty field fills it,
            // and the watcher notifies first, so the listener may be called twice.
            isSelect = !isSelect;
            changeApplySelectStatus();

            if(sscl != null){
                sscl.notifySelectStatueChange(mPosition, mApplyStockModel, isSelect);
            }
        }else if(view.getId() == R.id.stock_price_info_layout) {    //股票简要信息，跳转到股票详情页
            if(null != mApplyStockModel){
                // The stock code is substituted into the detail-page address below.
                gotoStockDetailPage(mApplyStockModel.mStockCode);
            }
        }else if(view == mSubApplyNumView){
            handleApplyNumberEvent(SUB_EVENT);
        }else if(view == mAddApplyNumView){
            handleApplyNumberEvent(ADD_EVENT);
        }
    }

    /**
     * 获得对应的数据模型
     */
    public ApplyStockModel getmApplyStockModel() {
        return mApplyStockModel;
    }

    /**
     * 设置列表项的数据模型
     */
    public void setmApplyStockModel(ApplyStockModel mApplyStockModel) {
        this.mApplyStockModel = mApplyStockModel;
    }

    /**
     * 跳转到某股票详情页
     */
    private void gotoStockDetailPage(String stockCode){
        // The resource string is a format pattern whose placeholder takes the stock code.
        String url = String.format(getContext().getString(R.string.newstock_detail_h5), stockCode);

        String title = getResources().getString(R.string.weituo_firstpage_xgsg_text);
        // The title and address are wrapped into a browser entity and sent as a frame action
        // through MiddlewareProxy.
        EQGotoFrameAction gotoFrameAction = new EQGotoFrameAction(1, 4999);
        EQParam param = new EQParam(19,
                CommonBrowserLayout.createCommonBrowserEnity(title, url, "no"));
        gotoFrameAction.setParam(param);
        MiddlewareProxy.executorAction(gotoFrameAction);
    }

    /**
     * This position is passed back unchanged in every listener notification.
     */
    public void setmPosition(int mPosition) {
        this.mPosition = mPosition;
    }

    public void setSscl(SelectStatueChangeListener sscl) {
        this.sscl = sscl;
    }

    /**
     * 处理申购的加减按钮的事件
     * @param eventType 1:加  2：减
     */
    private void handleApplyNumberEvent(int eventType){
        String currentNumStr = mApplyNumberEditText.getText().toString();
        // A non-digit minimum leaves 0, so the steps add or subtract nothing and fixApplyNumber
        // skips rounding.
        int mixApplyStockNum = 0;
        if (HexinUtils.isDigital(mApplyStockModel.mApplyMixNumber)) {
            mixApplyStockNum = Integer.valueOf(mApplyStockModel.mApplyMixNumber);
        }

        int currentNum = 0;
        if (HexinUtils.isDigital(currentNumStr)) {
            currentNum = Integer.valueOf(currentNumStr);
        }
        // Example with unit 1000: adding to "2500" gives 3500, which is rounded to 3000;
        // subtracting from "500" gives -500, which becomes 0.
        if (eventType == SUB_EVENT) {
            currentNum -= mixApplyStockNum;
        } else if (eventType == ADD_EVENT){
            currentNum += mixApplyStockNum;
        }
        //调整当前的申购数值为最小申购额度的整数倍，负数置0
        currentNum = fixApplyNumber(currentNum, mixApplyStockNum);

        // setText fires the watcher, which checks the quota and updates the model and selection; a
        // result of "0" deselects the row.
        mApplyNumberEditText.setText("" + currentNum);
        // Replacing the text would otherwise leave the caret out of place, so it is moved to the
        // end.
        setSelection(mApplyNumberEditText);
    }

    /**
     * EditText中的文本选中最后面
     * @param editText
     */
    private void setSelection(EditText editText) {
        if (null != editText) {
            Editable e = editText.getText();
            if (null != e) {
                String editString = e.toString();
                if (null != editString) {
                    Selection.setSelection(e, editString.length());
                }
            }
        }
    }

    /**
     * 修复申购额度  @param applyNumber 申购额度
     * @param mixApplyNumber 最小申购额度
     * @return 返回处理后背的申购额度
     */
    private int fixApplyNumber(int applyNumber, int mixApplyNumber) {
        // Negative values are clamped to 0, and integer division rounds positive values down, as
        // in 3500 / 1000 * 1000 = 3000. A unit of 0 skips the division.
        if (applyNumber < 0) {
            applyNumber = 0;
        } else {
            if (0 != mixApplyNumber) {
                applyNumber = (applyNumber / mixApplyNumber) * mixApplyNumber;
            }
        }

        return applyNumber;
    }

    /**
     * 当点击item选中或者非选中状态，通知listview
     *
     */
    public interface SelectStatueChangeListener{
        /**
         * Receives the row position, its model and the new selection state after each change made
         * by typing or a row tap.
         */
        void notifySelectStatueChange(int position, ApplyStockModel applyStockModel, boolean isSelectStatue);
    }
}
