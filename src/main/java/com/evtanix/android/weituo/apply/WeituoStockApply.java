/*
 * Shows a selectable list of stock subscription items, keeps the select-all icon and the submit
 * button in step with how many items are selected, and hands the chosen items to the presenter for
 * submission. onForeground asks the presenter built in each constructor to request data.
 * createApplyStockView, updateApplyStockView, updateEDuView and the dialog methods are the public
 * entry points that redraw the screen. Each item view reports selection changes through
 * itemSelectEvent, which re-derives allSelected and the button text from itemViews, the state they
 * all share. The login listener registered in onFinishInflate is only unregistered by onRemove,
 * which also releases the presenter.
 */
package com.evtanix.android.weituo.apply;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evtanix.android.component.CommonBrowserLayout;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.MiddlewareProxy;

import java.util.ArrayList;

import com.evtanix.app.event.action.EQGotoFrameAction;
import unnamed.ApplyCancelClickListener;
import unnamed.ApplyCheckTask;
import unnamed.ApplyDismissClickListener;
import unnamed.ApplyStockCache;
import unnamed.OneKeyApplyStockInfo;
import unnamed.ApplyStockPresenter;
import unnamed.AutoApplyStockManager;
import unnamed.OneKeyApplyConfirmClickListener;
import unnamed.DialogFactory;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import unnamed.LogUtils;
import com.evtanix.app.event.param.EQParam;
import unnamed.SafeDialog;
import com.evtanix.util.HexinCBASUtil;
import unnamed.WeituoLoginManager;

/**
 * 一键申购View
 */
public class WeituoStockApply extends LinearLayout
        implements View.OnClickListener, OneKeyApplyItemView.OneKeyApplyItemListener, WeituoLoginManager.LoginListener {
    /**
     * 全选状态是否被手动切换过，未切换统计 moren，切换后统计 sum+数量
     */
    public static boolean IS_CHANGE_APPLY_DATE = false;

    /**
     * Holds one child per accepted item; createApplyStockView and clearAllViews empty it, but
     * removeAllItems does not.
     */
    private LinearLayout applyListLayout;
    private ScrollView listScrollView;
    /**
     * 底部栏
     */
    private View bottomBar;
    /**
     * 底部提交按钮
     */
    private TextView submitButton;

    private ImageView selectAllIcon;

    // 申购额度
    private TextView eduTextView;
    private ImageView eduIcon;
    private RelativeLayout eduContainer;
    //没数据时候的内容
    private View emptyView;

    private TextView summaryText;

    private TextView agreementText;

    /**
     * 全选
     */
    private View selectAllView;
    /**
     * 申购项列表
     */
    private ArrayList<OneKeyApplyItemView> itemViews = new ArrayList<OneKeyApplyItemView>();

    /**
     * 是否处于全选状态
     */
    private boolean allSelected = false;

    /**
     * 输入键盘
     */
    private HexinCommonSoftKeyboard keyboard;
    /**
     * 当前弹框
     */
    private SafeDialog dialog;

    /**
     * Starts true, so the view counts as in the background until onForeground runs; helper classes
     * read it through isInBackground.
     */
    private boolean inBackground = true;
    /**
     * Bound to the main looper so the login callback can post work onto the UI thread whatever
     * thread it arrives on.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private ApplyStockPresenter applyRequester;

    // 供外部监听类访问
    public static SafeDialog getDialog(WeituoStockApply apply) {
        // These static accessors let listener and task classes outside this view read the current
        // dialog, the background flag and the presenter, and clear the screen.
        return apply.dialog;
    }

    public static boolean isInBackground(WeituoStockApply apply) {
        return apply.inBackground;
    }

    public static ApplyStockPresenter getApplyRequester(WeituoStockApply apply) {
        return apply.applyRequester;
    }

    public static void resetView(WeituoStockApply apply) {
        // clearAllViews only empties the layout and hides the panels; itemViews and their
        // listeners stay, unlike clearItemViews.
        apply.clearAllViews();
    }

    public static void clearItemViews(WeituoStockApply apply) {
        apply.removeAllItems();
    }

    public WeituoStockApply(Context context) {
        super(context);
        applyRequester = new ApplyStockPresenter(this, context);
    }

    public WeituoStockApply(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyRequester = new ApplyStockPresenter(this, context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        eduTextView = (TextView) findViewById(R.id.edu_textview);
        applyListLayout = (LinearLayout) findViewById(R.id.apply_list_layout);
        summaryText = (TextView) findViewById(R.id.summary_text_view);
        agreementText = (TextView) findViewById(R.id.user_agreement_text_view);
        selectAllView = findViewById(R.id.top_bar);
        submitButton = (TextView) findViewById(R.id.submit_button);
        bottomBar = findViewById(R.id.bottom_bar);
        listScrollView = (ScrollView) findViewById(R.id.scrollview);
        selectAllIcon = (ImageView) findViewById(R.id.check_icon);
        eduIcon=(ImageView) findViewById(R.id.iv_edu_help);
        emptyView=findViewById(R.id.tv_empty);
        eduContainer=(RelativeLayout) findViewById(R.id.edu_container);
        // onClick tells these four views apart by identity, so any other view given this listener
        // is ignored.
        eduContainer.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        selectAllView.setOnClickListener(this);
        agreementText.setOnClickListener(this);
        // onRemove is the only place that removes this listener again.
        WeituoLoginManager.getInstance().addLoginListener(this);
    }

    /**
     * 皮肤设置
     */
    private void applyTheme() {
        // Called from onForeground, so colours and drawables are re-read from the current theme
        // every time the screen returns.
        int background=ThemeManager.getColor(getContext(), R.color.bottom_bg);
        int bottomBg=ThemeManager.getColor(getContext(), R.color.bottom_bar_bg);
        int topBg=ThemeManager.getColor(getContext(), R.color.top_bg);
        int agreementColor=ThemeManager.getColor(getContext(), R.color.agreement_text_color);
        int gray=ThemeManager.getColor(getContext(), R.color.text_gray);
        int selectAllColor=ThemeManager.getColor(getContext(), R.color.select_all_text_color);
        this.setBackgroundColor(background);
        eduTextView.setTextColor(gray);
        summaryText.setTextColor(gray);
        agreementText.setTextColor(agreementColor);
        findViewById(R.id.title_divid).setBackgroundColor(topBg);
        findViewById(R.id.check_divid).setBackgroundColor(topBg);
        bottomBar.setBackgroundColor(bottomBg);
        ((TextView) findViewById(R.id.select_all_text_view)).setTextColor(selectAllColor);
        //额度帮助
        int eduDrawable=ThemeManager.getDrawableRes(getContext(),R.drawable.edu_help);
        eduIcon.setBackgroundResource(eduDrawable);
    }

    public void onForeground() {
        // Order matters here: the flag is cleared and the theme applied before the request, so any
        // data that arrives is drawn on a themed, foreground view.
        inBackground = false;
        applyTheme();
        applyRequester.request();
        // The container's help click saves the opposite value, false.
        AutoApplyStockManager.getInstance().saveApplyStatus(true);
    }

    @Override
    public void onClick(View v) {
        if (v == submitButton) {
            submitOneKeyApply();
        } else if (v == selectAllView) {
            toggleSelectAll();
            // Set only after a manual toggle, so the submit event reports "sum" plus the count
            // instead of "moren"; createApplyStockView sets it back to false.
            IS_CHANGE_APPLY_DATE=true;
        } else if (v == agreementText) {
            openAgreementPage();
        }else if(v==eduContainer){
            //额度帮助
            TextView txt=new TextView(getContext());
            int padding = (int) getResources().getDimension(R.dimen.weituo_textzijnxiaoweishu_padding);
            // Padding is scaled per side; with a 10px dimension this gives 13px left, 15px top,
            // 12px right and 15px bottom.
            txt.setPadding((int)(padding * 1.3), (int)(padding * 1.5), (int)(padding * 1.2), (int)(padding * 1.5));
            int drawable = ThemeManager.getDrawableRes(getContext(), R.drawable.dialog_background_new);
            txt.setBackgroundResource(drawable);
            float textSize=getResources().getDimension(R.dimen.weituo_mairujiageziti_textsize);
            txt.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
            int txtColor=ThemeManager.getColor(getContext(), R.color.weituo_moneycolum_textcolor);
            txt.setTextColor(txtColor);
            // Adds 1.5px to each line and then multiplies the spacing by 1.3.
            txt.setLineSpacing(1.5f,1.3f);
            String txt1=getResources().getString(R.string.weituo_apply_tab_eduhelp);
            // The search is for the full-width colon; if it is missing, indexOf returns -1, so the
            // span starts at 0 and the whole text turns red.
            int indexOfColon=txt1.indexOf("：");
            int textColor=R.color.text_red;
            SpannableStringBuilder sp=buildSpannableText(txt1,indexOfColon+1,txt1.length(),textColor);
            txt.setText(sp);
            // The popup is kept in a local, not in the dialog field, so showAlertDialog's
            // isShowing check does not see it.
            SafeDialog d= DialogFactory.createCustomDialog(getContext(),txt);
            d.setCanceledOnTouchOutside(true);
            d.show();
        }
    }
    /**
     * 把 start 到 end 之间的文字设为指定颜色资源的颜色
     */
    private SpannableStringBuilder buildSpannableText(String txt,int start,int end,int color){
        // color is a resource ID resolved through the theme, not a colour value. start and end
        // must lie within the text with start not after end, or setSpan throws.
        // SPAN_EXCLUSIVE_INCLUSIVE also colours any text later inserted at the end.
        SpannableStringBuilder sp = new SpannableStringBuilder(txt);
        ForegroundColorSpan fcs2=new ForegroundColorSpan(ThemeManager.getColor(getContext(), color));
        sp.setSpan(fcs2, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return sp;
    }

    @Override
    public void itemSelectEvent() {
        // The icon is refreshed first because updateSelectAllIcon also resets allSelected, which
        // the next toggle reads.
        updateSelectAllIcon();
        updateSubmitButton();
    }

    @Override
    public void scrollView(int scrollY) {
        if (applyListLayout != null) {
            applyListLayout.scrollBy(applyListLayout.getLeft(), scrollY);
        }
    }

    @Override
    public void changeKeyBoard(HexinCommonSoftKeyboard keyboard) {
        // Only a different keyboard hides the old one; if the same item reports its keyboard
        // again, it stays open.
        if (this.keyboard != null && keyboard != this.keyboard) {
            this.keyboard.hideSoftKeyboard();
        }
        this.keyboard = keyboard;
    }

    public void onBackground() {
        // Hides the active item's keyboard so it does not stay on screen while the page is hidden.
        inBackground = true;
        if (keyboard != null) {
            keyboard.hideSoftKeyboard();
        }
    }

    public void onRemove() {
        removeAllItems();
        if (itemViews != null) {
            itemViews.clear();
        }
        if (applyRequester != null) {
            // The presenter is not recreated after this, so the view is not meant to come back to
            // the foreground once removed.
            applyRequester.release();
        }
        WeituoLoginManager.getInstance().removeLoginListener(this);
    }

    /**
     * 更改可用额度提示消息
     */
    public void updateEDuView(String info) {
        eduTextView.setText(info);
        // Even the empty string that clearAllViews passes shows the help icon and applies this
        // padding.
        int padding = getResources().getDimensionPixelSize(R.dimen.weituo_textzijnxiaoweishu_padding);
        eduTextView.setPadding(padding, 0, 0, 0);
        eduIcon.setVisibility(VISIBLE);
    }
    /**
     * 重置一键申购列表
     *
     * @param applyModels 申购的股票信息
     */
    public void createApplyStockView(ArrayList<OneKeyApplyStockInfo> applyModels) {
        LogUtils.logDebug("WeituoStockApply", "createApplyStockView");
        // The old children and item listeners are dropped before rebuilding, so repeated calls
        // never stack duplicate rows.
        applyListLayout.removeAllViews();
        removeAllItems();
        IS_CHANGE_APPLY_DATE=false;
        if (applyModels != null && !applyModels.isEmpty()) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            int length = applyModels.size();
            for (int i = 0; i < length; i++) {
                OneKeyApplyStockInfo applyModel = applyModels.get(i);
                // The item is inflated against this view for its layout params but is not
                // attached; only accepted items are added to the list below.
                OneKeyApplyItemView view = (OneKeyApplyItemView) inflater.inflate(
                        R.layout.weituo_apply_one_key_apply_item, this, false);
                // setApplyStockModel's result decides whether the row is kept. position still
                // counts every model, so with three models and the second rejected, the rows shown
                // carry positions 0 and 2.
                boolean isValiable = view.setApplyStockModel(applyModel);
                int position = i;
                view.setPostion(position);
                if (isValiable) {
                    view.addOneKeyApplyItemEventListener(this);
                    itemViews.add(view);
                    applyListLayout.addView(view);
                }
            }
            // The list is shown even when every model was rejected; the submit button then shows
            // its no-selection state.
            listScrollView.setVisibility(VISIBLE);
            emptyView.setVisibility(GONE);
            updateSubmitButton();
            bottomBar.setVisibility(VISIBLE);
        } else {
            bottomBar.setVisibility(GONE);
            listScrollView.setVisibility(GONE);
            emptyView.setVisibility(VISIBLE);
        }
        // With no models, size is 0, so the icon shows unselected and allSelected becomes false.
        updateSelectAllIcon();
    }


    public void updateApplyStockView(ArrayList<OneKeyApplyStockInfo> applyModels) {
        LogUtils.logDebug("WeituoStockApply", "updateApplyStockView");
        // Each new model is compared with every row. Only a matching stock whose status is 2
        // copies hasApplyNumber into the row's existing model. A null list throws here;
        // notifyOneKeyApplyDataChange guards against that.
        for (OneKeyApplyStockInfo newStock : applyModels) {
            for (OneKeyApplyItemView item : itemViews) {
                OneKeyApplyStockInfo model = item.getApplyStockModel();
                if (newStock.isSameStock(model) && 2 == newStock.status) {
                    model.hasApplyNumber = newStock.hasApplyNumber;
                    item.updateApplyStockModel(model);
                }
            }
        }
        // The submit button is not refreshed here, only the select-all icon.
        updateSelectAllIcon();
    }

    /**
     * 申购选中的股票
     */
    public void showProcessDialog(ArrayList<OneKeyApplyStockInfo> applyStocks) {
        // The presenter's full stock list and the chosen subset are merged in the shared cache
        // before the apply run starts.
        ApplyStockCache.getInstance().mergeStocks(applyRequester.getStocks(), applyStocks);
        String handleCode = buildOrderText(applyStocks);
        // The run uses the presenter's two exchange prices and the control text built from the
        // chosen stock codes.
        ApplyStockCache.getInstance().startApply(applyStocks, getContext(),applyRequester.shPrice,applyRequester.szPrice, 22515, handleCode);
    }

    /**
     * 一键申购弹框
     *
     * @param confirmInfo 信息
     * @param applyStocks 申购的股票信息
     */
    public void showOneKeyApplyConfirmDialog(String[] confirmInfo, ArrayList<OneKeyApplyStockInfo> applyStocks) {
        // A null input or a mismatch between the confirm lines and the stocks returns without
        // showing anything.
        if (confirmInfo == null || applyStocks == null || confirmInfo.length != applyStocks.size()) {
            return;
        }

        String title = getResources().getString(R.string.weituo_apply_one_key_confirm_dialog_title);
        String subtitle = getResources().getString(R.string.weituo_apply_one_key_confirm_dialog_subtitle);
        // The subtitle resource is a format string filled with the number of confirm lines, which
        // the guard above makes equal to the number of stocks.
        String subtitleFormat = String.format(subtitle, confirmInfo.length);
        String ok = getResources().getString(R.string.weituo_confirm);

        View view = buildConfirmView(confirmInfo);
        // Kept in the dialog field so showAlertDialog will not open a second dialog while this one
        // is showing.
        dialog = DialogFactory.createTwoButtonViewDialogEx(getContext(), title, view, ok, subtitleFormat, false);

        // The confirm listener holds the same stock list it will later submit; the cancel listener
        // only receives this view.
        dialog.findViewById(R.id.btn_right).setOnClickListener(new OneKeyApplyConfirmClickListener(this, applyStocks));
        dialog.findViewById(R.id.btn_left).setOnClickListener(new ApplyDismissClickListener(this));
        dialog.show();
    }

    /**
     * 显示信息
     *
     * @param title   标题
     * @param compose 显示内容
     * @param flag    标识
     */
    public void showAlertDialog(String title, String compose, int flag) {
        // Only one dialog at a time: while the stored dialog is showing, this alert is dropped,
        // not queued.
        if (dialog == null || !dialog.isShowing()) {
            String titleInfo = title;
            if (TextUtils.isEmpty(title)) {
                // A null or empty title falls back to the page's own label.
                titleInfo = getResources().getString(R.string.weituo_apply_one_key_apply_mail_management);
            }
            String ok = getResources().getString(R.string.weituo_confirm2);

            OneKeyApplyReceiveDialogView view = (OneKeyApplyReceiveDialogView) LayoutInflater.from(getContext())
                    .inflate(R.layout.weituo_apply_one_key_apply_receive_dialog_view, null, false);
            view.setContent(compose);
            dialog = DialogFactory.createTwoButtonViewDialog(getContext(), titleInfo, view, ok);
            dialog.findViewById(R.id.btn_right).setOnClickListener(new ApplyCancelClickListener(this));
            dialog.show();
        }
    }

    public void notifyOneKeyApplyDataChange() {
        // Rows are refreshed from the cache's account stocks; a null result changes nothing.
        ArrayList<OneKeyApplyStockInfo> applyStockList = ApplyStockCache.getInstance().getAccountStocks();
        if (applyStockList != null) {
            updateApplyStockView(applyStockList);
        }
    }


    /**
     * 清空所有View
     */
    private void clearAllViews() {
        // The empty-state view is hidden as well, so the screen stays blank until
        // createApplyStockView runs again.
        applyListLayout.removeAllViews();
        bottomBar.setVisibility(GONE);
        listScrollView.setVisibility(GONE);
        emptyView.setVisibility(GONE);
        updateEDuView("");
    }

    /**
     * 生成弹框内容
     *
     * @param confirmInfo 信息
     * @return 弹框内容View
     */
    private View buildConfirmView(String[] confirmInfo) {
        OneKeyApplyConfirmDialogView view = (OneKeyApplyConfirmDialogView) LayoutInflater
                .from(getContext())
                .inflate(R.layout.weituo_apply_one_key_apply_confirm_dialog_view, null);
        view.buildOneKeyApplyConfirmDialogView(confirmInfo);
        return view;
    }

    private String buildOrderText(ArrayList<OneKeyApplyStockInfo> applyStocks) {
        StringBuffer data = new StringBuffer();
        for (OneKeyApplyStockInfo applyStock : applyStocks) {
            // Each code is followed by "||", and the last separator is cut off below; codes A and
            // B give "A||B||", which becomes "A||B". A single code "A" becomes "A", and an empty
            // list leaves the value empty.
            data.append(applyStock.stockCode).append("||");
        }

        String ctrlid_0 = data.length() > 2 ?
                data.substring(0, data.length() - 2).toString() : data.toString();
        String handleCode = String.format("ctrlcount=1\nctrlid_0=2091\nctrlvalue_0=%s", ctrlid_0);
        return handleCode;
    }

    /**
     * 点击全选按钮
     */
    private void toggleSelectAll() {
        // Both branches push the new state to every row and then refresh the button text and
        // colours.
        if (allSelected) {
            // 当前是全选状态，下次点击取消全选
            allSelected = false;
            selectAllIcon.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_apply_unselect_profile_account_icon));
            applySelectionToItems();
            updateSubmitButton();
        } else {
            // 当前不是全选状态下次点击全选
            allSelected = true;
            selectAllIcon.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_ic_select));
            applySelectionToItems();
            updateSubmitButton();
        }
    }

    /**
     * 只要选择变动，就更新是否全选ICON
     */
    private void updateSelectAllIcon() {
        // The select-all icon is recomputed from the rows on every change, so selecting each row
        // by hand also turns it on.
        int checkSize = getSelectApplyStockSize();
        int size = itemViews != null ? itemViews.size() : 0;
        if (size > 0 && size == checkSize) {
            allSelected = true;
            selectAllIcon.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_ic_select));
        } else {
            allSelected = false;
            selectAllIcon.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_apply_unselect_profile_account_icon));
        }
    }

    /**
     * 一键申购提交
     */
    private void submitOneKeyApply() {
        // The submitted list is never null here. With the flag set and three rows chosen, the
        // event name is "jiaoyi_ipo_shengou.sum3"; without it, the name is
        // "jiaoyi_ipo_shengou.moren".
        if (applyRequester != null) {
            ArrayList<OneKeyApplyStockInfo> model = getOneKeyApplyModel();
            applyRequester.submitApply(model);
            HexinCBASUtil.logEvent(1, IS_CHANGE_APPLY_DATE ? String.format("jiaoyi_ipo_shengou.%s", String.format("sum%s", model != null ? model.size() : 0)) : String.format("jiaoyi_ipo_shengou.%s", "moren"), null, false);
        }
    }


    /**
     * 改变选择状态
     */
    private void applySelectionToItems() {
        for (OneKeyApplyItemView item : itemViews) {
            if (allSelected) {
                item.setSelectApplyStock();
            } else {
                item.setUnSelectApplyStock();
            }
        }
    }

    private int getSelectApplyStockSize() {
        int size = 0;
        for (OneKeyApplyItemView view : itemViews) {
            if (view.isSelectApply()) {
                size++;
            }
        }
        return size;
    }

    /**
     * 获取选中的申购项
     *
     * @return 选中的申购股票信息
     */
    private ArrayList<OneKeyApplyStockInfo> getOneKeyApplyModel() {
        // The order follows itemViews, which is the display order.
        ArrayList<OneKeyApplyStockInfo> result = new ArrayList<OneKeyApplyStockInfo>();
        for (OneKeyApplyItemView view : itemViews) {
            if (view.isSelectApply()) {
                result.add(view.getApplyStockModel());
            }
        }
        return result;
    }

    private void updateSubmitButton() {
        int selectedSize = getSelectApplyStockSize();
        // With nothing selected the button is made unclickable and greyed out, so a submit
        // normally carries at least one stock.
        if (selectedSize == 0) {
            submitButton.setClickable(false);
            submitButton.setText(R.string.ths_apply_button_text_no_select);
            submitButton.setTextColor(ThemeManager.getColor(this.getContext(), R.color.weituo_apply_submit_button_text_color));
            submitButton.setBackgroundColor(ThemeManager.getColor(this.getContext(), R.color.text_hint));
        } else {
            submitButton.setTextColor(ThemeManager.getColor(this.getContext(), R.color.weituo_apply_select_submit_button_text_color));
            int bgDrawable=ThemeManager.getDrawableRes(getContext(), R.drawable.apply_selector_btn);
            submitButton.setBackgroundResource(bgDrawable);
            submitButton.setClickable(true);
            String info = getResources().getString(R.string.ths_apply_button_text_has_some_select);
            // The selected count fills the format string, for example 2 for two chosen rows.
            submitButton.setText(String.format(info, selectedSize));
        }
    }

    /**
     * 删除所有的View
     */
    private void removeAllItems() {
        // Each row is detached from this view before its own onRemove runs. The child views stay
        // in applyListLayout, so callers clear that separately.
        for (OneKeyApplyItemView view : itemViews) {
            view.removeOneKeyApplyItemEventListener();
            view.onRemove();
        }
        itemViews.clear();
    }

    /**
     * 用户协议
     */
    private void openAgreementPage() {
        String url = getResources().getString(R.string.weituo_apply_user_agreement_url);
        String agreement = getResources().getString(R.string.weituo_apply_tab_title);

        // This is the same frame action and browser parameters the container uses for its help
        // page, here with the agreement title and URL.
        EQGotoFrameAction actionRequest = new EQGotoFrameAction(1, 2804);

        EQParam runtimeParam = new EQParam(19, CommonBrowserLayout.createCommonBrowserEnity(agreement, url, "no"));
        actionRequest.setParam(runtimeParam);
        MiddlewareProxy.executorAction(actionRequest);
    }

    @Override
    public void handleLoginSuccssEvent(String userid, String username) {
        // The check runs as a task posted to the main thread, not inside the login callback.
        mainHandler.post(new ApplyCheckTask(this));
    }

    @Override
    public void handleLoginFailEvent() {
    }

}
