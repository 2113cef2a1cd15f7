/*
 * Builds the entry screen for one trading feature and turns taps on its buttons and links into
 * navigation actions. Each time the container comes to the foreground,
 * onComponentContainerForeground looks up the child views and then themes them. initViews must run
 * before initTheme, because initTheme uses the fields that initViews fills. onClick builds an
 * EQAction and hands it to MiddlewareProxy.executorAction. The query button instead shows a tip
 * dialog until a counter kept in SPConfig reaches CHAXUN_MAX. onForeground opens a web page on the
 * first visit, and on later visits requests data whose reply receive writes back through
 * ReceiveTextRunnable.
 */
package com.evtanix.android.weituo.gznhg;

import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;

import unnamed.ChaXunDialogClickListener;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.Component;
import unnamed.DialogFactory;
import unnamed.InstanceIdManager;
import com.evtanix.android.ui.TitleBarStruct;
import unnamed.ReceiveTextRunnable;
import com.evtanix.android.ui.NetWorkClinet;
import unnamed.TitleBarViewFactory;
import unnamed.TitleClickListener;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.action.EQGotoPageNaviAction;
import com.evtanix.app.event.param.EQGotoParam;
import unnamed.BundleParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.util.config.SPConfig;

public class GuoZhaiNiHuiGouFirstPage extends LinearLayout implements View.OnClickListener, ComponentContainer, Component, NetWorkClinet {

    /**
     * How many times the query button shows the tip dialog before it navigates directly; with 1,
     * the first tap shows the dialog and stores count 1, and every later tap goes straight to
     * frame 4643. It is public, static and non-final, so a change applies to every instance.
     */
    public static int CHAXUN_MAX = 1;
    private TextView tvTitle;
    private TextView tvInfo;
    private Button btnFirst = null;
    private Button btnSecond = null;
    private Button btnChaxun = null;
    private TextView tvLink1, tvLink2, tvLink3;
    private RelativeLayout layoutTop;
    private RelativeLayout layoutBottom;
    /**
     * Frame passed to MiddlewareProxy.request in requestCurrentPageData.
     */
    private int frameId = 2605;
    /**
     * Column that receive reads from the returned table; only its first value is shown.
     */
    private int columnId = 36625;
    /**
     * Loaded in initViews and reused each time onClick builds the query dialog.
     */
    private String dialogTitle;
    private String dialogButton;

    /**
     * Returns null until initViews has run, since tvInfo is only assigned there.
     */
    public static TextView getInfoView(GuoZhaiNiHuiGouFirstPage page) {
        return page.tvInfo;
    }

    /**
     * Neither constructor looks up views; every view field stays null until
     * onComponentContainerForeground.
     */
    public GuoZhaiNiHuiGouFirstPage(Context context) {
        super(context);
    }

    public GuoZhaiNiHuiGouFirstPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each id must exist in the inflated layout, or the following setOnClickListener calls fail on
     * null. tvLink3 is only looked up for theming and is not registered with onClick.
     */
    private void initViews() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        btnFirst = (Button) findViewById(R.id.btn_gznhg_guori);
        btnSecond = (Button) findViewById(R.id.btn_gznhg_zhongqi);
        btnChaxun = (Button) findViewById(R.id.btn_gznhg_chaxun);
        tvLink1 = (TextView) findViewById(R.id.tv_gznhg_lishichengjiao);
        tvLink2 = (TextView) findViewById(R.id.tv_gznhg_lishiweituo);
        layoutTop = (RelativeLayout) findViewById(R.id.rl_gznhg_top);
        layoutBottom = (RelativeLayout) findViewById(R.id.rl_gznhg_bottom);
        tvInfo = (TextView) findViewById(R.id.tv_info);
        tvLink3 = (TextView) findViewById(R.id.tv_gznhg_zijin);
        btnSecond.setOnClickListener(this);
        btnChaxun.setOnClickListener(this);
        btnFirst.setOnClickListener(this);
        tvLink2.setOnClickListener(this);
        tvLink1.setOnClickListener(this);

        // Read once here so that each query tap does not reload them.
        dialogTitle = getContext().getString(R.string.guizhaninhuigou_zhengchangyanqi);
        dialogButton = getContext().getString(R.string.button_ok);
    }

    /**
     * 获取 InstanceId
     *
     * @return InstanceId
     */
    private int getInstanceId() {
        // Falls back to 0 after printing the trace when the queue is full, so the request then
        // goes out with instance id 0.
        int id = 0;
        try {
            id = InstanceIdManager.allocateInstanceId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Must run after initViews, because every view field it touches is assigned there.
     */
    public void initTheme() {
        int caiseFont = ThemeManager.getColor(getContext(), R.color.new_red);
        int bgColor = ThemeManager.getColor(getContext(), R.color.gray_F2F2F2);
        int bgColor2 = ThemeManager.getColor(getContext(), R.color.white_FFFFFF);
        int btnMainBg = ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_main_taiduandanchu_bg);
        int btnOtherBg = ThemeManager.getDrawableRes(getContext(), R.drawable.button_countchange_textsize_set);
        int btnTextColorOther = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        tvTitle.setTextColor(caiseFont);
        tvInfo.setTextColor(ThemeManager.getColor(getContext(), R.color.red_E93030));
        layoutTop.setBackgroundColor(bgColor);
        layoutBottom.setBackgroundColor(bgColor2);
        btnFirst.setBackgroundResource(btnMainBg);
        btnFirst.setTextColor(ThemeManager.getColor(getContext(), R.color.button_caiseziti));
        btnChaxun.setTextColor(btnTextColorOther);
        btnSecond.setTextColor(btnTextColorOther);
        btnChaxun.setBackgroundResource(btnOtherBg);
        btnSecond.setBackgroundResource(btnOtherBg);
        // A shadow radius of 0 removes the text shadow from the two secondary buttons.
        btnSecond.setShadowLayer(0, 0, 0, Color.WHITE);
        btnChaxun.setShadowLayer(0, 0, 0, Color.WHITE);
        tvLink2.setTextColor(caiseFont);
        tvLink1.setTextColor(caiseFont);
        tvLink3.setTextColor(caiseFont);

        //三个按钮统一设置上下内边距
        int padding = (int) getResources().getDimension(R.dimen.weituo_mrmm_page_button_padding);
        // Left and right padding are forced to 0 and only the vertical padding comes from the
        // dimension; getDimension returns pixels, which the cast truncates.
        btnSecond.setPadding(0, padding, 0, padding);
        btnChaxun.setPadding(0, padding, 0, padding);
        btnFirst.setPadding(0, padding, 0, padding);

    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        // The right-hand icon forwards its clicks to a TitleClickListener that wraps this page.
        TitleBarStruct pageViewConfig = new TitleBarStruct();
        View customView = TitleBarViewFactory.createIconView(getContext(), R.drawable.gupiao_theme_skin_shezhi_up);
        customView.setOnClickListener(new TitleClickListener(this));
        pageViewConfig.setRightView(customView);// 设置自定义的TitleStruct
        pageViewConfig.setTitle(getResources().getString(R.string.label_guizhaninhuigou));
        return pageViewConfig;
    }

    @Override
    public boolean getBottomVisiable() {
        return true;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void onComponentContainerBackground() {
    }

    @Override
    public void onComponentContainerForeground() {
        // Runs on every return to the foreground, so views are looked up again and theme colors
        // are reapplied each time.
        initViews();
        initTheme();
    }

    @Override
    public void onComponentContainerRemove() {
    }

    @Override
    public void onClick(View v) {
        // Each case only builds act, and the shared tail executes it; the dialog branch returns
        // early and executes nothing.
        EQAction act = null;
        switch (v.getId()) {
            case R.id.btn_gznhg_guori:
                act = new EQGotoPageNaviAction(1, 4629, 4640);
                break;
            case R.id.btn_gznhg_zhongqi:
                act = new EQGotoFrameAction(1, getResources().getInteger(
                        R.integer.transfer_gongnengType));
                act.setParam(new EQGotoParam(5, Integer.valueOf(4643)));
                break;
            case R.id.btn_gznhg_chaxun:
                // The counter defaults to 0 when nothing has been stored yet, so a fresh install
                // shows the dialog.
                int count = SPConfig.getIntSPValue(getContext(), "sp_key_gznhg_chaxun_count", "sp_key_gznhg_chaxun_count", 0);
                if (count >= CHAXUN_MAX) { // 达到提醒次数上限后直接跳转查询
                    act = new EQGotoFrameAction(1, 4643);
                } else {
                    View view = inflate(getContext(), R.layout.view_dialog_guizhaninhuigou, null);
                    TextView textContent = (TextView) view.findViewById(R.id.tv_tip_content);
                    textContent.setTextColor(ThemeManager.getColor(getContext(), R.color.new_gray));
                    String str = getContext().getString(R.string.string_guizhaninhuigou_guoqu);
                    SpannableStringBuilder style = new SpannableStringBuilder(str);
                    // The resource string must contain both markers in this order, because indexOf
                    // returns -1 otherwise. For example, with "国债" at 3 and "帮助" at 10, the span
                    // covers indices 3 to 11 and includes both characters of "帮助".
                    style.setSpan(new ForegroundColorSpan(ThemeManager.getColor(getContext(), R.color.text_dark_color)),
                            str.indexOf("国债"), str.indexOf("帮助") + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    textContent.setText(style);
                    view.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.background_item_color));
                    Dialog dialog = DialogFactory.createTwoButtonViewDialog(
                            getContext(), dialogTitle, view, dialogButton);
                    // The dialog's right button gets a ChaXunDialogClickListener holding both this
                    // page and the dialog.
                    View str1 = dialog.findViewById(R.id.btn_right);
                    str1.setOnClickListener(new ChaXunDialogClickListener(this, dialog));
                    if (dialog != null) {
                        // The incremented count is stored before the dialog is shown, so the limit
                        // is counted on displays, not on the user's answer.
                        SPConfig.saveIntSPValue(getContext(), "sp_key_gznhg_chaxun_count", "sp_key_gznhg_chaxun_count", ++count);
                        dialog.show();
                    }
                    // Returning here skips the shared executor call, because act is still null on
                    // this path.
                    return;
                }
                break;
            case R.id.tv_gznhg_lishichengjiao:

                // Opens the web-view frame with the URL string under key "9" and the title under
                // "19"; onForeground builds the same action for a first visit.
                String title = getContext().getString(R.string.title_zijin_chedan);
                final String cbasUrl = getContext().getString(R.string.guizhaninhuigou_lishichengjiao_url);

                act = new EQGotoFrameAction(1, getResources().getInteger(
                        R.integer.webview_gongnengType));
                Bundle bd1 = new Bundle();
                bd1.putString("9", cbasUrl);
                bd1.putString("19", title);
                act.setParam(new BundleParam(4, bd1));
                break;
            case R.id.tv_gznhg_lishiweituo:
                // Same web-view action as the case above, but with the second URL and title
                // resources.
                String cbasUrl2 = getContext().getString(R.string.guizhaninhuigou_lishiweituo_url);
                String title2 = getContext().getString(R.string.title_zijin_chedan2);

                act = new EQGotoFrameAction(1, getResources().getInteger(
                        R.integer.webview_gongnengType));
                Bundle bd2 = new Bundle();
                bd2.putString("9", cbasUrl2);
                bd2.putString("19", title2);
                act.setParam(new BundleParam(4, bd2));
                break;

            default:
                break;
        }
        // act stays null for ids that have no case, so those clicks do nothing.
        if (act != null) {
            MiddlewareProxy.executorAction(act);
        }
    }

    /**
     * Always returns 0 and has no other effect.
     */
    public int OnNotifyProcess(String str) {
        return 0;
    }

    @Override
    public void receive(StuffBaseStruct msg) {
        // Only table replies are handled. A null first value becomes "--", and post queues the
        // text update on this view's UI thread.
        if (msg instanceof StuffTableStruct) {
            StuffTableStruct table = (StuffTableStruct) msg;
            String[] strs = table.getData(columnId);
            if (strs != null) {
                String str = (strs[0] == null) ? "--" : strs[0];
                post(new ReceiveTextRunnable(this, str));
            }
        }
    }

    @Override
    public void request() {
    }

    public void requestCurrentPageData() {
        // Uses a fresh id from getInstanceId, which may be 0 if allocation failed; onRemove
        // releases the id.
        MiddlewareProxy.request(frameId, 1807, getInstanceId(), null);
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void onBackground() {

    }

    @Override
    public void onForeground() {
        // The flag is saved before navigating, so the web page opens only once per stored
        // preferences. On that first visit no page data is requested.
        if (!SPConfig.getBooleanSPValue(getContext(), "_sp_selfcode_tip", "guozhai_jiaoyi_shouye", false)) {
            // 记录第一次进入的flag
            SPConfig.saveBooleanSPValue(getContext(), "_sp_selfcode_tip", "guozhai_jiaoyi_shouye", true);
            String title = getContext().getString(R.string.title_zijin_chedan);
            final String cbasUrl = getContext().getString(R.string.guizhaninhuigou_lishichengjiao_url);

            EQAction act = new EQGotoFrameAction(1, getResources().getInteger(
                    R.integer.webview_gongnengType));
            Bundle bd1 = new Bundle();
            bd1.putString("9", cbasUrl);
            bd1.putString("19", title);
            act.setParam(new BundleParam(4, bd1));
            MiddlewareProxy.executorAction(act);
        } else {

            requestCurrentPageData();
        }
    }

    @Override
    public void onRemove() {
        // Pairs with allocateInstanceId in getInstanceId.
        InstanceIdManager.releaseInstanceId(this);
    }

    @Override
    public void onActivity() {
    }


    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }
}
