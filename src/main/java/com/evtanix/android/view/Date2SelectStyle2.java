/*
 * Reuses Date2Select's four child views by moving them into a hidden row under a clickable mode
 * title, so the parent's calendars, pickers and query button still work inside it. The mode state
 * lives in public fields (selectedMode, dayBefore, startDate, endDate, queryDateListener), and the
 * popup and dialog listeners receive this instance. setDefaultDate keeps the parent's calendars
 * and this class's date strings in step.
 */
package com.evtanix.android.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.component.HexinSpinnerExpandViewWeiTuo;
import com.evtanix.plat.android.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import unnamed.DateModeDialogListener;
import unnamed.DateModeItemClickListener;
import unnamed.DateRadioCheckListener;
import unnamed.DialogFactory;

/**
 * Date2Select with a range mode on top: today, the last week, the last month (queried at once) or
 * a custom range (the start/end dates and the query button of Date2Select, shown only then). A
 * tap on the mode opens the mode list; a long press opens the same choice as a dialog.
 */
public class Date2SelectStyle2 extends Date2Select {

    /** Days back of each mode; the ranges of RzrqHyzqQuery. */
    public static final int[] modes_days = { 0, 7, 30 };
    /**
     * Index order is shared with modes_days and the radio ids; the fourth title, the custom range,
     * has no days entry.
     */
    public static final String[] modes_titles = { "今天", "近一周", "近一个月", "自定义" };
    /** The radio buttons of the mode dialog, in mode order (DateRadioCheckListener). */
    private static final int[] MODE_RADIO_IDS = { 2131563846, 2131559522, 2131559523, 2131559524 };

    /**
     * Index into modes_titles, 0 to 3; it picks the title shown first and the radio checked when
     * the dialog opens.
     */
    public int selectedMode = 0;
    /**
     * Zero days back, so the first range runs from today to today.
     */
    public int dayBefore = modes_days[0];
    public String startDate;
    public String endDate;
    public View customDateLayout;
    public TextView modeTitleView;
    public Date2Select.OnDateLister queryDateListener;
    private PopupWindow spinnerPopup;

    public Date2SelectStyle2(Context context) {
        super(context);
    }

    public Date2SelectStyle2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // The parent builds its four children here first; the move below depends on them existing.
        super.onFinishInflate();
        // The dates and the query button of Date2Select become the custom range row.
        LinearLayout custom = new LinearLayout(getContext());
        custom.setOrientation(HORIZONTAL);
        // Each child is detached before it is added to the new row, as a view can have only one
        // parent; taking index 0 each time keeps the order start, dash, end, button.
        while (getChildCount() > 0) {
            View child = getChildAt(0);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            removeViewAt(0);
            custom.addView(child, params);
        }
        // Switched to vertical after the move, so the title sits above the custom row.
        setOrientation(VERTICAL);
        modeTitleView = new TextView(getContext());
        ThemeManager.setTextDarkColorIn(modeTitleView);
        modeTitleView.setText(modes_titles[selectedMode]);
        modeTitleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showModePopup();
            }
        });
        modeTitleView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showModeDialog();
                return true;
            }
        });
        addView(modeTitleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(custom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        customDateLayout = custom;
        customDateLayout.setVisibility(GONE);
        // dayBefore is 0 here, so both calendars and both strings start at today.
        setDefaultDate(dayBefore);
    }

    @Override
    public void setDefaultDate(int days) {
        super.setDefaultDate(days);
        // The strings come from a fresh Calendar, not the parent's, but follow the same rule: days
        // = 7 gives a startDate seven days before endDate.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        endDate = format.format(calendar.getTime());
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        startDate = format.format(calendar.getTime());
    }

    @Override
    public void registerOnQueryListener(OnDateLister listener) {
        super.registerOnQueryListener(listener);
        // The parent's field is private, so a copy is kept in this public field.
        queryDateListener = listener;
    }

    private void showModePopup() {
        // A new spinner and popup are built on each tap; the last popup stays in spinnerPopup for
        // getSpinnerPopup.
        HexinSpinnerExpandViewWeiTuo spinner = (HexinSpinnerExpandViewWeiTuo) LayoutInflater.from(getContext())
                .inflate(R.layout.component_weituo_spinner_expand_list, null);
        spinner.setAdapter(getContext(), modes_titles, 1, new DateModeItemClickListener(this));
        spinnerPopup = new PopupWindow(getContext());
        spinnerPopup.setWidth(modeTitleView.getWidth());
        spinnerPopup.setHeight(LayoutParams.WRAP_CONTENT);
        // A background drawable is set so that outside touches can dismiss the popup.
        spinnerPopup.setBackgroundDrawable(new BitmapDrawable());
        spinnerPopup.setOutsideTouchable(true);
        spinnerPopup.setFocusable(true);
        spinnerPopup.setContentView(spinner);
        spinnerPopup.showAsDropDown(modeTitleView, 0, 0);
    }

    private void showModeDialog() {
        RadioGroup group = new RadioGroup(getContext());
        for (int i = 0; i < modes_titles.length; i++) {
            RadioButton button = new RadioButton(getContext());
            button.setId(MODE_RADIO_IDS[i]);
            button.setText(modes_titles[i]);
            ThemeManager.setTextDarkColorIn(button);
            group.addView(button);
        }
        // Checked before the listener is set, so opening the dialog does not report a change.
        group.check(MODE_RADIO_IDS[selectedMode]);
        group.setOnCheckedChangeListener(new DateRadioCheckListener(this));
        Dialog dialog = DialogFactory.createButtonListenerDialog(getContext(), modeTitleView.getText().toString(),
                group, getResources().getString(R.string.button_ok), new DateModeDialogListener(this));
        // Nothing opens when the factory returns null.
        if (dialog != null) {
            dialog.show();
        }
    }

    public static PopupWindow getSpinnerPopup(Date2SelectStyle2 style) {
        // Null until the first tap on the title.
        return style.spinnerPopup;
    }
}
