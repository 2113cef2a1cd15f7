/*
 * A page for choosing a query date range. Start and end text views begin at the default interval,
 * or at dates passed in parseRuntimeParam. Tapping either one opens a DatePickerDialog whose
 * DateSetListener receives this view and the tapped view. The confirm button validates the range
 * through DateUtil. On success it navigates to targetPageId, passing a DateModel as a type-44
 * EQParam, the same type ApplyQuery and ApplyPublishQuery read. Otherwise a tips dialog explains
 * the error.
 */
package com.evtanix.android.weituo.apply;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.MiddlewareProxy;

import java.util.Calendar;

import com.evtanix.app.event.action.EQGotoFrameAction;
import unnamed.DateModel;
import unnamed.DateSetListener;
import com.evtanix.util.DateUtil;
import unnamed.CustomTimeTipsDismissListener;
import unnamed.DialogFactory;
import unnamed.LogUtils;
import com.evtanix.app.event.param.EQParam;
import unnamed.TimeSettingParam;

public class CustomTimeSetting extends BaseComponent implements View.OnClickListener
{
    private Button confirmButton;
    private int targetPageId;
    private View startDateLayout;
    private View endDateLayout;
    private TextView startLabelView;
    private TextView endLabelView;
    private TextView startDateView;
    private TextView endDateView;
    private View firstDivider;
    private View secondDivider;
    private View thirdDivider;

    /**
     * Below SDK 11 this returns 0, leaving DatePickerDialog on its default theme. Otherwise
     * current theme 0 picks Holo Light Panel and any other picks Holo Panel.
     */
    private int getDatePickerTheme()
    {
        int m = 0;
        int sdkInt = Build.VERSION.SDK_INT;
        int minSdk = 11;
        if (sdkInt >= minSdk)
        {
            int theme = ThemeManager.getCurrentTheme();
            if (0 == theme)
                m = android.R.style.Theme_Holo_Light_Panel;
            else
                m = android.R.style.Theme_Holo_Panel;
        }
        return m;
    }

    public CustomTimeSetting(Context paramContext)
    {
        super(paramContext);
    }

    public CustomTimeSetting(Context paramContext, AttributeSet paramAttributeSet)
    {
        super(paramContext, paramAttributeSet);
    }

    private void initTheme()
    {
        int m = ThemeManager.getColor(getContext(), 2131493245);
        setBackgroundColor(m);
        int n = ThemeManager.getColor(getContext(), 2131492883);
        this.startDateLayout.setBackgroundColor(n);
        this.endDateLayout.setBackgroundColor(n);
        int labelColor = ThemeManager.getColor(getContext(), 2131493832);
        this.startLabelView.setTextColor(labelColor);
        this.endLabelView.setTextColor(labelColor);
        int dateColor = ThemeManager.getColor(getContext(), 2131493841);
        this.startDateView.setTextColor(dateColor);
        this.endDateView.setTextColor(dateColor);
        this.confirmButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130837628));
        int dividerColor = ThemeManager.getColor(getContext(), 2131493505);
        this.firstDivider.setBackgroundColor(dividerColor);
        this.secondDivider.setBackgroundColor(dividerColor);
        this.thirdDivider.setBackgroundColor(dividerColor);
    }

    /**
     * Shows the default interval's two dates reformatted as yyyy-MM-dd, the format onClick later
     * parses.
     */
    private void initDefaultDate()
    {
        String[] dates = DateUtil.getDefualtIntervalTime();
        String startDate = dates[0];
        startDate = DateUtil.transformDateFormat(startDate, "yyyy-MM-dd");
        String endDate = dates[1];
        endDate = DateUtil.transformDateFormat(endDate, "yyyy-MM-dd");
        this.startDateView.setText(startDate);
        this.endDateView.setText(endDate);
    }

    @Override
    public void onClick(View paramView)
    {
        // The query-day limit is 0 unless the "history_query_is_limit" function value equals
        // 10000. In that case the limit is parsed from a string resource, and Integer.valueOf
        // throws if that text is not an integer. checkQueryDate then validates both texts under
        // the limit. A result of 5 is treated as success; any other result is turned into an error
        // message.
        if (paramView == this.confirmButton)
        {
            String startDate = this.startDateView.getText().toString();
            String endDate = this.endDateView.getText().toString();
            int m = 0;
            int n = MiddlewareProxy.getFunctionManager().getFunctionValue("history_query_is_limit", 0);
            int limitedFlag = 10000;
            if (n == limitedFlag)
            {
                Context context = getContext();
                n = 2131166671;
                String limitText = context.getString(n);
                m = Integer.valueOf(limitText).intValue();
            }
            DateUtil.setQueryLimitDays(m);
            n = DateUtil.checkQueryDate("yyyy-MM-dd", startDate, endDate);
            String str4;
            if (n == 5)
            {
                DateModel dateModel = new DateModel();
                str4 = "yyyyMMdd";
                // The DateModel is built from the shown yyyy-MM-dd texts, with yyyyMMdd as the
                // second format. The action then opens targetPageId with it as the parameter.
                dateModel.update(startDate, endDate, "yyyy-MM-dd", str4);
                String methodStr = "onClick():";
                String dateModelStr = dateModel.toString();
                LogUtils.logInfo("TimeSetView", methodStr+dateModelStr);
                EQGotoFrameAction actionRequest2 = new EQGotoFrameAction(1, this.targetPageId);
                EQParam runtimeParam = new EQParam(44, dateModel);
                actionRequest2.setParam(runtimeParam);
                MiddlewareProxy.executorAction(actionRequest2);
            }
            else
            {
                str4 = DateUtil.getErrorDescription(getContext(), n);
                String tipTitle = getResources().getString(2131165241);
                showTipsDialog(tipTitle, str4);
            }
        }
        else
        {
            // Every other click comes from one of the two date views, the only other views
            // registered here. The picker starts at the date shown in the tapped view, with the
            // current time as a fallback.
            Calendar calendar = Calendar.getInstance();
            long timeMills = System.currentTimeMillis();
            if((paramView instanceof TextView))
            {
                TextView currentTxtView = (TextView)paramView;
                String currentTxt = (String)currentTxtView.getText();
                timeMills = DateUtil.getDateTimeMillis(currentTxt, "yyyy-MM-dd");
            }
            calendar.setTimeInMillis(timeMills);
            // MONTH is zero-based, as
            // DatePickerDialog expects.
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            Context context = getContext();
            int datePickerTheme = getDatePickerTheme();
            DateSetListener dateSetListener = new DateSetListener(this, paramView);
            DatePickerDialog datePickerDialog = new DatePickerDialog(context, datePickerTheme, dateSetListener, year, month, day);
            datePickerDialog.show();
        }
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // Views are looked up and listeners attached before initTheme and initDefaultDate, both of
        // which dereference them.
        this.startLabelView = ((TextView)findViewById(2131560182));
        this.endLabelView = ((TextView)findViewById(2131560185));
        this.startDateLayout = findViewById(2131560181);
        this.endDateLayout = findViewById(2131560184);
        this.startDateView = ((TextView)findViewById(2131560183));
        this.startDateView.setOnClickListener(this);
        this.endDateView = ((TextView)findViewById(2131560186));
        this.endDateView.setOnClickListener(this);
        this.confirmButton = ((Button)findViewById(2131559344));
        this.confirmButton.setOnClickListener(this);
        this.firstDivider = findViewById(2131558680);
        this.secondDivider = findViewById(2131558654);
        this.thirdDivider = findViewById(2131558669);
        initTheme();
        initDefaultDate();
    }

    @Override
    public void parseRuntimeParam(EQParam paramRuntimeParam)
    {
        // Only value type 5 is read. An Integer value sets just the target page. A
        // TimeSettingParam also sets the page and may preset the dates. If either date is null or
        // empty, both are dropped and the current texts stay. Otherwise both are converted from
        // yyyyMMdd to yyyy-MM-dd.
        if ((paramRuntimeParam != null) && (paramRuntimeParam.getValueType() == 5))
        {
            if ((paramRuntimeParam.getValue() instanceof Integer))
            {
                this.targetPageId = ((Integer)paramRuntimeParam.getValue()).intValue();
            }
            else if ((paramRuntimeParam.getValue() instanceof TimeSettingParam))
            {
                TimeSettingParam timeInfo = (TimeSettingParam)paramRuntimeParam.getValue();
                this.targetPageId = Integer.valueOf(timeInfo.getPageId());
                String startDate = timeInfo.getStartDate();
                String endDate = timeInfo.getEndDate();
                if ((startDate == null) || ("".equals(startDate)) || (endDate == null) || ("".equals(endDate))) {
                    startDate = null;
                    endDate = null;
                }
                if ((startDate != null) && (endDate != null))
                {
                    startDate = DateUtil.transformDateFormat(startDate, "yyyyMMdd", "yyyy-MM-dd");
                    endDate = DateUtil.transformDateFormat(endDate, "yyyyMMdd", "yyyy-MM-dd");
                    this.startDateView.setText(startDate);
                    this.endDateView.setText(endDate);
                }
            }
        }
    }

    /**
     * The button listener gets both this view and the dialog. The context is cast to Activity, so
     * this needs an Activity context; the dialog is shown only while that Activity is not
     * finishing.
     */
    public void showTipsDialog(String title, String message)
    {
        Context context = getContext();
        Resources resources = getResources();
        String okText = resources.getString(2131165209);
        Dialog dialog = DialogFactory.createSingleButtonDialog(context, title, message, okText);
        View button = dialog.findViewById(2131559040);
        CustomTimeTipsDismissListener DD6 = new CustomTimeTipsDismissListener(this, dialog);
        button.setOnClickListener(DD6);
        context = getContext();
        if (!((Activity)context).isFinishing()) {
            dialog.show();
        }
    }
}
