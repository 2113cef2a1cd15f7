/*
 * A personal capital panel showing capital, profit/loss, market value and today's profit/loss.
 * initRequest finds the views, creates a WeituoCapitalYKManager with this view as its
 * pageViewConnection, and then calls onForeground, which asks the manager for today's profit/loss
 * data. The manager reports back through updateCaptialView, which posts the table to the UI
 * thread, and through requestHangqing, which sends a quote request via the inner
 * RequestHangqingNetWork. Table replies to that request go back to the manager's
 * analyHangqingStockTable. Visibility changes switch the panel between foreground, background and
 * removed, and the isForground flag blocks quote requests while the panel is hidden.
 */
package com.evtanix.android.weituo.component.newfirstpage.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.view.base.MLinearLayout;
import com.evtanix.android.weituo.AbstractCapitalManager;
import com.evtanix.android.weituo.WeituoCapitalYKManager;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.data.WeituoDateTimeManager;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.R;
import com.evtanix.plugininterface.StockListModel;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * 普通交易的 第一屏 的 个人资金 控件
 * 
 */
public class PtwtZZPersonal extends MLinearLayout implements AbstractCapitalManager.PageViewConnection,
        View.OnClickListener {

    /**
     * setTextViewData reads entries 0, 1 and 3 of this array as the keys for capital, profit/loss
     * and market value.
     */
    public static final int[] IDS = AbstractCapitalManager.CAPITAL_IDS;
    private static final int PAGE_ID = 1807;
    /**
     * Placeholder shown for missing or non-numeric values, and put into every value field while
     * the panel is in the background.
     */
    private static final String defaultValue = "--";
    private static final int DEFAULTREQUESTWTDATAGAP = 3000;
    private TextView mCapitalTitleText;
    private TextView mYingkuiTitleText;
    private TextView mShizhiTitleText;
    private TextView mDRYKTitleText;
    private TextView mCapitalValueText;
    private TextView mYingkuiValueText;
    private TextView mShizhiValueText;
    private TextView mDRYKValueText;
    private ImageView mYingkuiTipsImageView;
    private long mLastRequestTime = 0;

    /**
     * Stays null until initRequest, which is why receive checks it before forwarding a reply.
     */
    WeituoCapitalYKManager manager = null;

    /**
     * Created on the first quote request and reused after that. onBackground sets it back to null,
     * so the next request builds a new client.
     */
    RequestHangqingNetWork mRequestHangqingNetWork = null;

    /**
     * Set true by onForeground and false by onBackground and onRemove. requestHangqing does
     * nothing while it is false.
     */
    private boolean isForground = false;

    public PtwtZZPersonal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initRequest() {
        // The order matters: views must exist before the theme and value updates touch them, and
        // the manager must exist before onForeground calls requestDRYKData on it.
        initViews();
        initData();
        onForeground();
        initThemeYKValueText();
    }

    private void requestDRYKData() {
        manager.startRequestWeituoDRYKData();
    }

    private void initData() {
        // Each call creates a new manager and wires it back to this view, replacing any manager
        // made earlier.
        manager = new WeituoCapitalYKManager();
        manager.pageViewConnection = this;
    }

    private void initViews() {

        /* 资金 */
        mCapitalTitleText = (TextView) findViewById(R.id.capital_title_text);
        mCapitalValueText = (TextView) findViewById(R.id.capital_value_text);

        /* 盈亏 */
        mYingkuiTitleText = (TextView) this.findViewById(R.id.yingkui_title_text);
        mYingkuiTipsImageView = (ImageView) this.findViewById(R.id.yingkui_tips);
        mYingkuiValueText = (TextView) this.findViewById(R.id.yingkui_value_text);

        /* 市值 */
        mShizhiTitleText = (TextView) this.findViewById(R.id.shizhi_title_text);
        mShizhiValueText = (TextView) this.findViewById(R.id.shizhi_value_text);

        /* 当日盈亏 */
        mDRYKTitleText = (TextView) this.findViewById(R.id.dryk_title_text);
        mDRYKValueText = (TextView) this.findViewById(R.id.dryk_value_text);

        // Titles take the light colour and capital and market value take the dark colour. The two
        // profit/loss values are coloured later, by sign, in initThemeYKValueText.
        int light_color = ThemeManager.getColor(getContext(), R.color.weituo_firstpage_font_light_color);
        int dark_color = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        mCapitalTitleText.setTextColor(light_color);
        mCapitalValueText.setTextColor(dark_color);

        mShizhiTitleText.setTextColor(light_color);
        mShizhiValueText.setTextColor(dark_color);

        mYingkuiTitleText.setTextColor(light_color);

        mDRYKTitleText.setTextColor(light_color);

        // The tip icon may be absent from the layout, so it is themed and made clickable only when
        // it is found.
        if (mYingkuiTipsImageView != null) {
            mYingkuiTipsImageView.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.chicang_help_icon));
            mYingkuiTipsImageView.setOnClickListener(this);
        }

    }

    /*
     * 为盈亏值，当日盈亏设置相应的主题色
     */
    private void initThemeYKValueText() {
        // Resets all four values to the dark colour, then colours the two profit/loss texts by
        // sign without changing the text. For example "12.5" turns red, "-3" turns blue, and "0"
        // or "--" stays dark.
        ThemeManager.setGlobalBackground(this);
        int dark_color = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        int blue_color = ThemeManager.getColor(getContext(), R.color.new_blue);
        int red_color = ThemeManager.getColor(getContext(), R.color.new_red);
        mCapitalValueText.setTextColor(dark_color);
        mShizhiValueText.setTextColor(dark_color);
        mYingkuiValueText.setTextColor(dark_color);
        mDRYKValueText.setTextColor(dark_color);
        String yingkuiValue = mYingkuiValueText.getText().toString();
        String DRYKValue = mDRYKValueText.getText().toString();
        if (HexinUtils.isNumerical(yingkuiValue)) {
            Double value = Double.parseDouble(yingkuiValue);
            if (value > 0) {
                mYingkuiValueText.setTextColor(red_color);
            } else if (value < 0) {
                mYingkuiValueText.setTextColor(blue_color);
            }
        }

        if (HexinUtils.isNumerical(DRYKValue)) {
            Double value = Double.parseDouble(DRYKValue);
            if (value > 0) {
                mDRYKValueText.setTextColor(red_color);
            } else if (value < 0) {
                mDRYKValueText.setTextColor(blue_color);
            }
        }

    }

    /**
     * A null table is ignored, and any key missing from the table leaves that field's current text
     * unchanged.
     */
    private void setTextViewData(Hashtable<Integer, String> values) {
        if (values == null) {
            return;
        } else {
            /* 资产 */
            String getzjStr = values.get(IDS[0]);
            if (getzjStr != null) {
                // Capital and market value only pass the numeric check, so they keep the dark
                // colour. Profit/loss goes through setTextWithColor, so it gets a sign colour and
                // a "+" prefix.
                mCapitalValueText.setText(getShouldShowNumberValue(getzjStr));
            }
            /* 盈亏 */
            String getykStr = values.get(IDS[1]);
            if (getykStr != null) {
                setTextWithColor(mYingkuiValueText, getykStr);
            }
            /* 市值 */
            String shizhiStr = values.get(IDS[3]);
            if (shizhiStr != null) {
                mShizhiValueText.setText(getShouldShowNumberValue(shizhiStr));
            }
            /* 当日盈亏 */
            WeituoDateTimeManager timeManager = WeituoDateTimeManager.getInstance();
            // On a trade day, when the current duration type is 2, today's profit/loss shows "--"
            // whatever the table holds. Otherwise the value under key 1000000 is used.
            if (timeManager.isTradeDay() && timeManager.getDurationTypeForCurrentTime() == 2) {
                notifySetDefaultJRYKData();
            } else {
                String str = values.get(1000000);
                if (str != null) {
                    notifySetJRYKData(str);
                }
            }
        }
    }

    /**
     * 设置当日盈亏的值
     * 
     * @function_name notifySetJRYKData
     * @param jrykStr
     */
    public void notifySetJRYKData(String jrykStr) {
        final String jrykValue = jrykStr;
        // Null or non-numeric input is dropped here and the previous text stays, unlike
        // setTextWithColor, which would show "--".
        if (jrykValue != null && HexinUtils.isNumerical(jrykValue)) {
            // Posted so the TextView is changed from the view's UI thread.
            post(new Runnable() {
                @Override
                public void run() {
                    setTextWithColor(mDRYKValueText, jrykValue);
                }
            });
        }
    }

    /**
     * 设置当日盈亏默认值
     * 
     * @function_name notifySetDefaultJRYKData
     */
    public void notifySetDefaultJRYKData() {
        // The placeholder goes through setTextWithColor, which also resets the text to the dark
        // colour.
        post(new Runnable() {
            @Override
            public void run() {
                setTextWithColor(mDRYKValueText, defaultValue);
            }
        });
    }

    /**
     * Formats a value by sign. For example "12.30" shows in red as "+12.30", "+5" stays "+5" in
     * red, "-4" shows in blue unchanged, "0.00" shows in dark, and "abc" or "" becomes "--" in
     * dark.
     */
    private void setTextWithColor(TextView textView, String value) {
        if (textView == null) {
            return;
        }
        if (value == null || "".equals(value) || !HexinUtils.isNumerical(value)) {
            textView.setText(defaultValue);
            textView.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
            return;
        }

        Double temp = Double.parseDouble(value);
        if (temp == 0) {
            textView.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        } else if (temp > 0) {
            textView.setTextColor(ThemeManager.getColor(getContext(), R.color.new_red));
            if (!value.startsWith("+")) {
                value = "+" + value;
            }
        } else {
            textView.setTextColor(ThemeManager.getColor(getContext(), R.color.new_blue));
        }
        textView.setText(value);
    }

    /**
     * Returns the input unchanged when it is non-empty and numeric, and "--" otherwise; for
     * example null or "" gives "--".
     */
    public static String getShouldShowNumberValue(String value) {
        if (!TextUtils.isEmpty(value) && HexinUtils.isNumerical(value)) {
            return value;
        } else {
            return defaultValue;
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // VISIBLE resumes the panel and recolours the values. Both INVISIBLE and GONE move it to
        // the background, and GONE also removes it.
        if (visibility == VISIBLE) {
            onForeground();
            initThemeYKValueText();
        } else {
            onBackground();
        }
        if (visibility == GONE) {
            onRemove();
        }
    }

    @Override
    public void onForeground() {
        isForground = true;
        /* 重置当日盈亏值为 "--" */
        setTextWithColor(mDRYKValueText, defaultValue);
        requestDRYKData();
    }

    @Override
    public void onBackground() {
        isForground = false;
        // Takes the pending quote client out of the queue so no reply reaches it while the panel
        // is hidden.
        if (mRequestHangqingNetWork != null) {
            QueueManagement.remove(mRequestHangqingNetWork);
            mRequestHangqingNetWork = null;
        }
        // Every value field shows "--" while the panel is in the background.
        mCapitalValueText.setText(defaultValue);
        mYingkuiValueText.setText(defaultValue);
        mShizhiValueText.setText(defaultValue);
        mDRYKValueText.setText(defaultValue);

        // Stops the real-time data stream for 2250, the same id the quote request uses.
        MiddlewareProxy.requestStopRealTimeData(2250);
    }

    @Override
    public void onRemove() {
        isForground = false;
        // Removes both this view and any quote client from the request queue. Unlike onBackground,
        // it keeps the client reference.
        QueueManagement.remove(this);
        if (mRequestHangqingNetWork != null) {
            QueueManagement.remove(mRequestHangqingNetWork);
        }
    }

    /**
     * This panel shows no stock list, so it declines list updates and updateStockListView does
     * nothing.
     */
    @Override
    public boolean isNeedUpdateStockListView() {
        return false;
    }

    @Override
    public void updateStockListView(ArrayList<StockListModel> models) {
    }

    @Override
    public void updateCaptialView(final Hashtable<Integer, String> captialTable) {
        // The table is handed to the UI thread, where setTextViewData updates the fields.
        post(new Runnable() {
            @Override
            public void run() {
                setTextViewData(captialTable);
            }
        });
    }

    @Override
    public void requestHangqing(String str) {
        // Quote requests are ignored while the panel is not in the foreground, and also when the
        // text is null or empty.
        if (!isForground) {
            return;
        }
        if (str == null || "".equals(str)) {
            return;
        }
        if (mRequestHangqingNetWork == null) {
            mRequestHangqingNetWork = new RequestHangqingNetWork();
        }
        // The single client takes the newest request text each time, overwriting the previous one,
        // before it sends.
        mRequestHangqingNetWork.requestText = str;
        mRequestHangqingNetWork.request();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.yingkui_tips:
            // The tip icon is the only click this listener handles; any other view id is ignored.
            showTipDialog(getResources().getString(R.string.notice),
                    getResources().getString(R.string.weituo_firstpage_yingkui_tips));
            break;

        default:
            break;
        }
    }

    /**
     * 弹窗
     * 
     */
    private void showTipDialog(String title, String message) {
        final Dialog dialog = DialogFactory.getOneBtnDialog(getContext(), title, message,
                getResources().getString(R.string.button_ok));
        // If the factory returns no dialog, nothing is shown.
        if (dialog == null) {
            return;
        }
        View okBtn = dialog.findViewById(R.id.ok_btn);
        okBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // An exception thrown by show is caught and printed, so a failed dialog does not
        // propagate.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An inner class, so it reaches the outer view's manager when a reply arrives.
     */
    class RequestHangqingNetWork implements NetWorkClinet {

        public String requestText = "";

        @Override
        public void receive(StuffBaseStruct nextStruct) {
            // Only table replies are passed to the manager; any other reply type is dropped.
            if (nextStruct instanceof StuffTableStruct) {
                if (manager != null) {
                    manager.analyHangqingStockTable(nextStruct);
                }
            }
        }

        @Override
        public void request() {
            // Empty text sends nothing. A full queue is printed and that request is lost.
            if (!"".equals(requestText)) {
                try {
                    // The request uses the id QueueManagement gives this client, along with the
                    // current request text.
                    MiddlewareProxy.request(2250, 1307, QueueManagement.getId(this), requestText, true, false);
                } catch (QueueFullException e) {
                    e.printStackTrace();
                }
            }
        }

        public void removeCilent() {
            QueueManagement.remove(this);
        }
    }
}
