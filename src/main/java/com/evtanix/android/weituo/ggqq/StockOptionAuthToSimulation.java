/*
 * Drives a four-step opening flow for simulated stock option trading, covering education, risk
 * disclosure, permission request and a final result. onFinishInflate finds the views, builds one
 * Step per title and highlights step 0. The bottom button advances step, and requestStepData
 * either posts a page task when that step's HTML is cached or sends a server request tagged with
 * the step. receive decodes the reply, caches the HTML on the requested Step and, if the user is
 * still on it, calls requestStepData again so the cached page is used. Back presses step backwards
 * through cached pages, and static accessors expose private state to the separate listener and
 * task classes.
 */
package com.evtanix.android.weituo.ggqq;

import com.evtanix.android.view.adapter.ViewHolder;
import com.evtanix.plat.android.R;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.Browser;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.TitleBar;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;

import java.util.ArrayList;

import org.json.JSONObject;

import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import unnamed.StockOptionAuthCheckedListener;
import unnamed.StockOptionAuthWebViewClient;
import unnamed.StockOptionAuthRefreshTask;
import unnamed.StockOptionAuthMessageTask;
import unnamed.StockOptionAuthLoadPageTask;
import unnamed.StockOptionAuthSubmitTask;
import unnamed.StockOptionAuthCancelListener;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.util.Base64;

/**
 * 股票期权模拟交易开通页面
 */
public class StockOptionAuthToSimulation extends LinearLayout implements View.OnClickListener, Component, ComponentContainer,
        NetWorkClinet, TitleBar.OnBackActionOnTopListener {

    // 步骤按键区域
    private LinearLayout stepContainer;
    // 勾选区域容器
    private LinearLayout formPanel;
    // 协议勾选框
    private CheckBox agreeCheck;
    // 开通按钮
    private Button submitButton;
    // 协议内容
    private Browser browser;
    // WebClient
    private WebViewClient webClient;
    // 提示对话框
    private Dialog dialog;
    // 返回的 sz_xy_FID_GDH
    private String szXyGdh;
    // 返回的 sh_xy_FID_GDH
    private String shXyGdh;
    // 深圳股东号
    private String szGdh;
    // 上海股东号
    private String shGdh;
    // 返回的 FID_ZJZH
    private String zjzh;

    // 记录步骤位置
    private int step;
    // 最近一次请求所对应的步骤
    private volatile int requestStep;
    // 是否需要重新加载页面
    private boolean needsReload = false;
    // 步骤。用于显示页面和切换
    private ArrayList<Step> steps;
    // 标题文字
    private String[] stepTitles = {"投资者教育", "风险揭示", "权限申请", "完成"};

    /**
     * These static accessors let the listener and task objects built with this instance read and
     * change its private fields.
     */
    public static Button getSubmitButton(StockOptionAuthToSimulation simulation) {
        return simulation.submitButton;
    }

    public static void showStepOf(StockOptionAuthToSimulation simulation, int step) {
        simulation.showStep(step);
    }

    public static void showDialogOf(StockOptionAuthToSimulation simulation, String str) {
        simulation.showDialog(str);
    }

    /**
     * Returns the value it was given, so a caller can set the flag and test it in one expression.
     */
    public static boolean setNeedsReload(StockOptionAuthToSimulation simulation, boolean needReload) {
        simulation.needsReload = needReload;
        return needReload;
    }

    public static int getInstanceIdOf(StockOptionAuthToSimulation simulation) {
        return simulation.getInstanceId();
    }

    public static int getStep(StockOptionAuthToSimulation simulation) {
        return simulation.step;
    }

    public static String getSzXyGdh(StockOptionAuthToSimulation simulation) {
        return simulation.szXyGdh;
    }

    public static String getShXyGdh(StockOptionAuthToSimulation simulation) {
        return simulation.shXyGdh;
    }

    public static Browser getBrowser(StockOptionAuthToSimulation simulation) {
        return simulation.browser;
    }

    /**
     * Pre-increment, so the new step value is returned.
     */
    public static int incrementStep(StockOptionAuthToSimulation simulation) {
        return ++simulation.step;
    }

    public static ArrayList getSteps(StockOptionAuthToSimulation simulation) {
        return simulation.steps;
    }

    public StockOptionAuthToSimulation(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // step must start at 0 because refreshView, reached through showStep, switches on this
        // field.
        step = 0;
        stepContainer = (LinearLayout) findViewById(R.id.container_steps);
        formPanel = (LinearLayout) findViewById(R.id.form_panel);
        agreeCheck = (CheckBox) findViewById(R.id.agree_checkbox);
        submitButton = (Button) findViewById(R.id.bottom_Button);
        browser = (Browser) findViewById(R.id.web);
        // 不要让标题变成网页标题
        browser.setmChangeTitle(false);

        // buildSteps fills the steps list that showStep indexes, so it has to run first.
        buildSteps();
        initListeners();
        showStep(step);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initListeners() {
        submitButton.setOnClickListener(this);
        agreeCheck.setOnCheckedChangeListener(new StockOptionAuthCheckedListener(this));
        submitButton.setOnClickListener(this);
        webClient = new StockOptionAuthWebViewClient(this);

        WebSettings webSettings = browser.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // 低版本系统关闭网页密码保存
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setSavePassword(false);
        }

        // Page events go to a StockOptionAuthWebViewClient that holds this instance.
        browser.setWebViewClient(webClient);

        applyTheme();
    }

    private void applyTheme() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.white_bg));
        findViewById(R.id.text2).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.new_blue));
        findViewById(R.id.text3).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.new_blue));
        findViewById(R.id.content_layout).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.white_bg));
        ((TextView) findViewById(R.id.text_tips)).setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        ((TextView) findViewById(R.id.text_result)).setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        submitButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.selector_common_button_bg));
    }

    private void buildSteps() {
        steps = new ArrayList<Step>(stepTitles.length);
        // Zero width with weight 1 gives every step cell an equal share of the row.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        for (int i = 0; i < stepTitles.length; i++) {
            Step stepItem = new Step();
            // dividers[0] is the line right of the index circle and dividers[1] the line left of
            // it. The last step has no right line and the first has no left line, so those entries
            // stay null.
            stepItem.dividers = new View[2];
            ViewHolder holder = ViewHolder.get(getContext(), null, stepContainer, R.layout.cell_auth_step_layout);
            ((TextView) holder.getView(R.id.tv_step_index)).setText((i + 1) + "");
            ((TextView) holder.getView(R.id.tv_step_index)).setTextColor(ThemeManager.getColor(getContext(), R.color.white_FFFFFF));
            holder.getView(R.id.tv_step_index).setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.csp_num_white_bg));
            ((TextView) holder.getView(R.id.tv_step_name)).setText(stepTitles[i]);
            ((TextView) holder.getView(R.id.tv_step_name)).setTextColor(ThemeManager.getColor(getContext(), R.color.white_FFFFFF));

            stepItem.indexView = (TextView) holder.getView(R.id.tv_step_index);
            stepItem.titleView = (TextView) holder.getView(R.id.tv_step_name);

            stepContainer.addView(holder.getConvertView(), params);

            if (i != stepTitles.length - 1) {
                View divider = new View(getContext());
                divider.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.gray_EEEEEE));
                RelativeLayout.LayoutParams dlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 4);
                dlp.addRule(RelativeLayout.CENTER_VERTICAL);
                dlp.addRule(RelativeLayout.RIGHT_OF, R.id.tv_step_index);
                ((RelativeLayout) holder.getView(R.id.layout_status)).addView(divider, dlp);
                stepItem.dividers[0] = divider;
            }

            if (i != 0) {
                View divider = new View(getContext());
                divider.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.gray_EEEEEE));
                RelativeLayout.LayoutParams dlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 4);
                dlp.addRule(RelativeLayout.CENTER_VERTICAL);
                dlp.addRule(RelativeLayout.LEFT_OF, R.id.tv_step_index);
                ((RelativeLayout) holder.getView(R.id.layout_status)).addView(divider, dlp);
                stepItem.dividers[1] = divider;
            }
            steps.add(stepItem);
        }
    }

    private void showStep(int step) {
        // Indexes at or past the step count are ignored. Only the given step is lit, and earlier
        // steps keep their colours, so reached steps stay lit as the user moves forward.
        if (step < steps.size()) {
            int color = ThemeManager.getColor(getContext(), R.color.text_light_color);
            steps.get(step).titleView.setTextColor(color);

            steps.get(step).indexView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.csp_num_bg_blue));
            steps.get(step).indexView.setTextColor(ThemeManager.getColor(getContext(), R.color.white_FFFFFF));

            if (steps.get(step).dividers[0] != null) {
                steps.get(step).dividers[0].setBackgroundColor(color);
            }
            if (steps.get(step).dividers[1] != null) {
                steps.get(step).dividers[1].setBackgroundColor(color);
            }

            // refreshView switches on the field step, not this parameter, so the field must
            // already hold the step to display.
            refreshView();
        }
    }

    /**
     * 将下一步骤的索引颜色恢复成未到达的样式。用于返回上一步时更新颜色
     * 
     * @param step 当前步骤
     */
    private void dimStepAfter(int step) {
        // Takes the step being returned to and greys the one after it. For example, going back
        // from 2 passes 1, which dims step 2's title, index and lines. step + 1 is read without a
        // bound check, so the caller must pass an index below the last step.
        if (step >= 0) {
            step++;
            int color = ThemeManager.getColor(getContext(), R.color.gray_EEEEEE);
            steps.get(step).titleView.setTextColor(color);
            steps.get(step).indexView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.csp_num_white_bg));
            steps.get(step).indexView.setTextColor(color);

            if (steps.get(step).dividers[0] != null) {
                steps.get(step).dividers[0].setBackgroundColor(color);
            }
            if (steps.get(step).dividers[1] != null) {
                steps.get(step).dividers[1].setBackgroundColor(color);
            }

            refreshView();
        }
    }

    /**
     * 步骤改变后刷新不同的界面
     */
    private void refreshView() {
        // Every refresh starts with the result text hidden and the browser shown, and only step 3
        // reverses that.
        findViewById(R.id.text_result).setVisibility(View.GONE);
        browser.setVisibility(View.VISIBLE);
        // Case 0 leaves formPanel and the button text as they were, and case 2 leaves the checkbox
        // state unchanged.
        switch (step) {
            case 0: // 显示html 取消勾选
                agreeCheck.setChecked(false);
                break;
            case 1:// 显示勾选区域 按钮文字为'下一步'
                formPanel.setVisibility(View.VISIBLE);
                agreeCheck.setChecked(false);
                submitButton.setText("下一步");
                break;
            case 2:// 隐藏勾选区域 按钮文字为'申请开通'
                formPanel.setVisibility(View.GONE);
                submitButton.setText("申请开通");
                break;
            case 3:// 显示结果 隐藏网页 按钮文字改为'关闭'
                findViewById(R.id.text_result).setVisibility(View.VISIBLE);
                formPanel.setVisibility(View.GONE);
                browser.setVisibility(View.GONE);
                submitButton.setText("关闭");
                break;
        }
    }

    @Override
    public void onPageFinishInflate() {

    }

    public int OnNotifyProcess(String page) {
        return 0;
    }

    @Override
    public void onBackground() {
        // The back listener is attached in onForeground and removed here, with the UI manager and
        // title bar null-checked each time.
        if (MiddlewareProxy.getUiManager() != null) {
            if (MiddlewareProxy.getUiManager().getTitleBar() != null) {
                MiddlewareProxy.getUiManager().getTitleBar().removeOnBackActionOnTopListener();
            }
        }
    }

    @Override
    public void onForeground() {
        if (MiddlewareProxy.getUiManager() != null) {
            if (MiddlewareProxy.getUiManager().getTitleBar() != null) {
                MiddlewareProxy.getUiManager().getTitleBar().setOnBackActionOnTopListener(this);
            }
        }
    }

    @Override
    public void onRemove() {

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

    @Override
    public void parseRuntimeParam(EQParam param) {

    }

    @Override
    public TitleBarStruct getTitleStruct() {
        return null;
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
    public void onComponentContainerForeground() {

    }

    @Override
    public void onComponentContainerBackground() {

    }

    @Override
    public void onComponentContainerRemove() {

    }

    @Override
    public void onClick(View v) {
        // On step 2 the click submits through a posted task and does not change step here.
        if (R.id.bottom_Button == v.getId()) {
            if (step == 2) {
                // 提交开通请求
                submit();
            } else {
                // From 0 or 1 the step advances and its page is requested. From 3 it becomes 4,
                // which has no Step entry, and only a back action is sent.
                step++;
                switch (step) {
                    case 1:
                    case 2:
                        // 请求开通页面
                        requestStepData();
                        break;
                    case 4:// 结束页面
                        // 关闭页面
                        MiddlewareProxy.executorAction(new EQBackAction(1));
                        break;
                }
            }
        }
    }

    @Override
    public boolean onBackAction() {
        // Returning true consumes the back press, and false leaves it unhandled here.
        if (step < 0) {
            return false;
        } else if (step == 0) {
            // 需要时重新加载第一步页面
            if (needsReload) {
                browser.loadDataWithBaseURL(null, steps.get(step).html, "text/html", "UTF-8", null);
                needsReload = false;
                return true;
            }
            return false;
        } else {
            // step is decremented first, so the page loaded is the cached HTML of the step
            // returned to. For example, from 2 the step becomes 1, step 2 is dimmed and step 1's
            // page is shown.
            dimStepAfter(--step);
            browser.loadDataWithBaseURL(null, steps.get(step).html, "text/html", "UTF-8", null);
            return true;
        }
    }

    /**
     * 获取本次提交的执行号
     */
    private int getInstanceId() {
        // Returns -1 when the queue is full; the exception is only printed.
        int instanceId = -1;
        try {
            instanceId = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instanceId;
    }

    @Override
    public void receive(StuffBaseStruct response) {
        if (response instanceof StuffResourceStruct) {
            StuffResourceStruct message = (StuffResourceStruct) response;
            try {
                // The payload is GBK text holding a JSON object, and the needed fields sit in its
                // extend_return object.
                String body = new String(message.getBuffer(), "GBK");
                if (body != null && !"".equals(body)) {
                    JSONObject json = new JSONObject(body);
                    // A reply without extend_return makes json null, so the reply ends in the
                    // catch block with nothing stored.
                    json = json.optJSONObject("extend_return");
                    String retmsg = json.optString("retmsg");
                    // 获取需要的内容
                    szXyGdh = json.optString("sz_xy_FID_GDH");
                    shXyGdh = json.optString("sh_xy_FID_GDH");
                    szGdh = json.optString("sz_FID_GDH");
                    shGdh = json.optString("sh_FID_GDH");
                    zjzh = json.optString("FID_ZJZH");
                    // retmsg carries Base64 text that is decoded and read as UTF-8 HTML.
                    byte[] base64bytes = Base64.decode(retmsg, 0);
                    String resultBufferString = new String(base64bytes, "utf-8");

                    // Only text up to and including the closing html tag is kept: indexOf gives
                    // the tag's start and 7 is its length. For example, a tag at index 100 keeps
                    // characters 0 to 106. A reply with no tag, or with the tag at index 0, is
                    // dropped.
                    int length = resultBufferString.indexOf("</html>");

                    if (length > 0) {
                        length += 7;
                        resultBufferString = resultBufferString.substring(0, length);
                        // The HTML is filed under requestStep, not step, because the user may have
                        // moved on since the request was sent.
                        steps.get(requestStep).html = resultBufferString;
                        // If the user is still on that step, requestStepData now finds the cached
                        // HTML and posts the page task instead of sending another request.
                        if (requestStep == step) {
                            requestStepData();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (response instanceof StuffTextStruct) {
            int error = ((StuffTextStruct) response).getId();
            // Error id 3004 posts a refresh task, and other text replies go to a message task.
            // Both use post, so the work runs on the view's UI thread.
            if (error == 3004) {
                post(new StockOptionAuthRefreshTask(this));
            } else {
                // 其他错误信息
                post(new StockOptionAuthMessageTask(this, response));
            }
        }
    }

    @Override
    public void request() {
        requestStepData();
    }

    /**
     * 根据步骤请求数据
     */
    private void requestStepData() {
        String html = steps.get(step).html;
        // Once a step's HTML is cached, this method posts the page task for it rather than
        // requesting it again.
        if (html != null && !"".equals(html)) {
            post(new StockOptionAuthLoadPageTask(this));
        } else {
            // The target step is recorded before sending so that receive can file the reply under
            // it.
            requestStep = step;
            // Control 36732 carries the one-based step number, so step 1 sends ctrlvalue_0=2.
            String params = "ctrlcount=1\r\n" + "ctrlid_0=36732\r\n" + "ctrlvalue_0=" + (step + 1);
            MiddlewareProxy.request(3632, 22038,
                    getInstanceId(), params);
        }

    }

    private void submit() {
        post(new StockOptionAuthSubmitTask(this));
    }

    /**
     * 弹出提示信息对话框
     * 
     * @param inputStr 提示内容
     */
    private void showDialog(String inputStr) {
        // The dialog cannot be cancelled, so it closes only through the OK button and its
        // StockOptionAuthCancelListener.
        dialog = new AlertDialog.Builder(getContext()).setTitle(R.string.tip).setMessage(inputStr)
                .setPositiveButton(android.R.string.ok, new StockOptionAuthCancelListener(this)).setCancelable(false).create();
        dialog.show();
    }

    /**
     * 不同的步骤。包含索引和名字。以及内容
     */
    public class Step {
        /**
         * Each Step keeps the views that showStep and dimStepAfter recolour. Its html field stays
         * null until receive caches that step's page, and onBackAction and requestStepData read it
         * from there.
         */
        TextView indexView;
        TextView titleView;
        View[] dividers;
        public String html;

        Step() {}
    }
}
