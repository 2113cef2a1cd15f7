/*
 * Shows a customer's risk-assessment record (name, level, result and end date) and sends the user
 * to the assessment page. Each time the page comes to the foreground it requests the record, and
 * handleCtrlDataReply fills the four text views using control ids read from a resource array. If
 * level, result and date are all empty, the button is relabelled and the date check is skipped.
 * Otherwise the end date is parsed with a pattern from resources, and a date on an earlier day
 * than today pops up a dialog. onPageFinishInflate must run before any reply arrives, because it
 * fills the views, dataId and endDateFormat.
 */
package com.evtanix.android.component.qs.wanlian;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.base.MRelativeLayout;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.plat.android.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class RiskTestInfoForWL extends MRelativeLayout implements View.OnClickListener {

    private TextView riskEndDate, customName, riskLevel, riskResult;
    private Button startRiskTest;
    /**
     * Control ids from R.array.risk_test_info_ids, read by position: 0 name, 1 level, 2 end date,
     * 3 result. The array needs at least four entries.
     */
    private int[] dataId;
    /**
     * SimpleDateFormat pattern from a string resource, used to parse the end-date text of each
     * reply.
     */
    private String endDateFormat;
    private static int PAGEID = 20474;
    /**
     * Kept so that onClick can dismiss the open dialog before navigating.
     */
    private Dialog dialog;

    public RiskTestInfoForWL(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initRequest() {

    }

    @Override
    public void onForeground() {
        // Runs on every return to the page, so the record is refreshed each time; the answer comes
        // back through handleCtrlDataReply.
        request0(PAGEID, null);
    }

    @Override
    public void onPageFinishInflate() {
        super.onPageFinishInflate();

        riskEndDate = (TextView) findViewById(R.id.risk_end_date);
        riskEndDate.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        riskResult = (TextView) findViewById(R.id.risk_result);
        riskResult.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        riskLevel = (TextView) findViewById(R.id.risk_level);
        riskLevel.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));

        startRiskTest = (Button) findViewById(R.id.start_risk_test);
        startRiskTest.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_login_btn_bg));

        customName = (TextView) findViewById(R.id.risk_name);
        customName.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));

        startRiskTest.setOnClickListener(this);
        dataId = getResources().getIntArray(R.array.risk_test_info_ids);
        endDateFormat = getResources().getString(R.string.risk_test_info_date_format);
        // These locals hide the field names; the four views are captions that only receive the
        // theme text color.
        TextView customName = ((TextView) findViewById(R.id.khxm_tv));
        customName.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        TextView riskTestEndDate = ((TextView) findViewById(R.id.end_date_tv));
        riskTestEndDate.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        TextView riskTestResult = ((TextView) findViewById(R.id.result_tv));
        riskTestResult.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        TextView riskTestLevel = ((TextView) findViewById(R.id.risk_level_tv));
        riskTestLevel.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
    }

    private void gotoRiskTest() {
        // Navigation goes through MiddlewareProxy with fixed frame ids and a goto param of value
        // type 5. setGotoFrameId sets the frame id after construction.
        EQGotoFrameAction action = new EQGotoFrameAction(0, 2602);
        EQGotoParam nextUninstanceParam = new EQGotoParam(5, 2668);
        action.setGotoFrameId(2642);
        action.setParam(nextUninstanceParam);
        MiddlewareProxy.executorAction(action);
    }

    private void showAlertDialog() {
        // Each call builds a new Dialog and replaces the field; an earlier dialog is not dismissed
        // here.
        dialog = new Dialog(getContext(), R.style.JiaoYiDialog);
        View dialogContainer = LayoutInflater.from(getContext()).inflate(R.layout.dialog_alert_to_risktest, null);
        dialog.setContentView(dialogContainer);

        // The dialog's button shares this class's onClick, so tapping it closes the dialog and
        // opens the assessment.
        View button = dialogContainer.findViewById(R.id.torisktest);
        button.setOnClickListener(this);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Handles both the page button and the dialog button. Closing the open dialog first keeps
        // it from staying up over the next page.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        gotoRiskTest();
    }

    @Override
    public void handleCtrlDataReply(StuffCtrlStruct ctrlData) {
        super.handleCtrlDataReply(ctrlData);
        if (ctrlData == null)
            return;
        // getStringDataSafe turns null into "", so the emptiness test below treats missing and
        // empty values the same.
        String end_tPrice = getStringDataSafe(ctrlData.getCtrlContent(dataId[2]));
        String level = getStringDataSafe(ctrlData.getCtrlContent(dataId[1]));
        String result = getStringDataSafe(ctrlData.getCtrlContent(dataId[3]));
        String name = getStringDataSafe(ctrlData.getCtrlContent(dataId[0]));
        customName.setText(name);
        riskLevel.setText(level);
        riskEndDate.setText(end_tPrice);
        riskResult.setText(result);
        // The name is not checked. With level, result and date all empty there is no record to
        // judge, so only the button text changes.
        if ("".equals(end_tPrice) && "".equals(result) && "".equals(level)) {
            startRiskTest.setText("开始测评");
            return;
        }

        SimpleDateFormat sdf = new SimpleDateFormat(endDateFormat);
        Calendar today = Calendar.getInstance();
        Calendar riskRestCal = Calendar.getInstance();
        try {
            // If parsing fails, riskRestCal keeps the moment it was created by getInstance.
            riskRestCal.setTime(sdf.parse(end_tPrice));
        } catch (ParseException e) {
        }
        // Prompt when the test's end date lies before today
        int comp = today.compareTo(riskRestCal);
        // Example: an end date three days back gives comp > 0 on a different day, so the dialog
        // shows. An end date of today at midnight gives comp ≥ 0, but isSameDay is true, so no
        // dialog. A future date gives comp < 0.
        if (comp >= 0) {
            if (!isSameDay(today, riskRestCal)) {
                showAlertDialog();
            }
        }
    }

    /**
     * Compares only day of month, month and year, so two times on the same calendar day count as
     * equal.
     */
    private boolean isSameDay(Calendar cal1, Calendar cal2) {
        return cal1.get(Calendar.DATE) == cal2.get(Calendar.DATE)
                && cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH)
                && cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR);
    }

    /**
     * Returns "" for null; any other input comes back unchanged.
     */
    private String getStringDataSafe(String data) {
        if (data == null || "".equals(data)) {
            return "";
        } else {
            return data;
        }
    }

}
