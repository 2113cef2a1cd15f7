/*
 * Shows a date range in two text views and marks which quick choice, if any, it matches. The
 * listener decides everything about dates. judgeDateType classifies the shown range for
 * highlighting, and getStartDateWithType and getEndDateWithType supply the dates when a quick
 * choice is tapped. Every text change runs markChoice, which recolours the three choice views.
 * Until setListeners is called, and again after clearData, clicks are ignored and no choice is
 * highlighted.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

/**
 * Date range chooser shown in a popup by the query pages: quick choices for today, the last week
 * and the last month (children tagged "today", "week", "month"), the start and end dates
 * (R.id.start_date_et / start_date_iv, end_date_et / end_date_iv) and a confirm button
 * (R.id.confirm_btn). The page works out the dates and checks them.
 */
public class HexinDateChoiceExpandView extends LinearLayout implements View.OnClickListener {

    /**
     * TODAY, WEEK and MONTH are indexes into CHOICE_TAGS and choiceViews. COMMON, 3, lies outside
     * both, so it highlights nothing.
     */
    public static final int TODAY = 0;
    public static final int WEEK = 1;
    public static final int MONTH = 2;
    public static final int COMMON = 3;

    /**
     * The order must match the constants above, because the index of a tag is used as the type.
     */
    private static final String[] CHOICE_TAGS = {"today", "week", "month"};

    public interface IHexinDateChoiceExpandListOnClickLister {
        /**
         * A start or end date view was clicked; dateStr is the date it shows.
         */
        void onDateChoiceClick(View v, String dateStr);

        void onComfinButtonClick(String fromStr, String toStr);

        /**
         * Must return one of the constants; for example, WEEK (1) colours the "week" view.
         */
        int judgeDateType(String fromStr, String toStr);

        /**
         * Called with the index of the tapped tag, 0 to 2.
         */
        String getStartDateWithType(int type);

        String getEndDateWithType();
    }

    private IHexinDateChoiceExpandListOnClickLister listener;
    private TextView startDateText;
    private TextView endDateText;
    /**
     * A slot stays null when its tag is missing or doesn't belong to a TextView.
     */
    private final TextView[] choiceViews = new TextView[CHOICE_TAGS.length];

    public HexinDateChoiceExpandView(Context context) {
        super(context);
    }

    public HexinDateChoiceExpandView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        startDateText = (TextView) findViewById(R.id.start_date_et);
        endDateText = (TextView) findViewById(R.id.end_date_et);
        setClick(startDateText);
        setClick(endDateText);
        setClick(findViewById(R.id.start_date_iv));
        setClick(findViewById(R.id.end_date_iv));
        setClick(findViewById(R.id.confirm_btn));
        for (int i = 0; i < CHOICE_TAGS.length; i++) {
            View view = findViewWithTag(CHOICE_TAGS[i]);
            // A tagged view that isn't a TextView still takes clicks but is never recoloured.
            choiceViews[i] = view instanceof TextView ? (TextView) view : null;
            setClick(view);
        }
    }

    /**
     * Null is allowed, so a layout may leave out any of these views.
     */
    private void setClick(View view) {
        if (view != null) {
            view.setOnClickListener(this);
        }
    }

    public void initTheme() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        int textColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        if (startDateText != null) {
            startDateText.setTextColor(textColor);
        }
        if (endDateText != null) {
            endDateText.setTextColor(textColor);
        }
    }

    public void setListeners(IHexinDateChoiceExpandListOnClickLister listener) {
        this.listener = listener;
    }

    /**
     * Shows the range and marks the quick choice it matches.
     */
    public void setDate(String startDate, String endDate) {
        // markChoice runs twice here. The first run sees the new start date with the old end date;
        // only the second sees the final range.
        setStartDateEt(startDate);
        setEndDateEt(endDate);
    }

    public void setStartDateEt(String date) {
        if (startDateText != null) {
            startDateText.setText(date);
        }
        markChoice();
    }

    public void setEndDateEt(String date) {
        if (endDateText != null) {
            endDateText.setText(date);
        }
        markChoice();
    }

    private String text(TextView view) {
        // Returns "" for a missing view, so the listener always receives a string.
        return view != null && view.getText() != null ? view.getText().toString() : "";
    }

    private void markChoice() {
        // With no listener the type is COMMON, so every choice gets the normal colour.
        int type = listener != null ? listener.judgeDateType(text(startDateText), text(endDateText)) : COMMON;
        int chosen = ThemeManager.getColor(getContext(), R.color.new_blue);
        int normal = ThemeManager.getColor(getContext(), R.color.text_light_color);
        for (int i = 0; i < choiceViews.length; i++) {
            if (choiceViews[i] != null) {
                choiceViews[i].setTextColor(i == type ? chosen : normal);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Also covers clicks that come after clearData.
        if (listener == null) {
            return;
        }
        int id = v.getId();
        // The text and the icon report the same date, the one in the text view.
        if (id == R.id.start_date_et || id == R.id.start_date_iv) {
            listener.onDateChoiceClick(v, text(startDateText));
        } else if (id == R.id.end_date_et || id == R.id.end_date_iv) {
            listener.onDateChoiceClick(v, text(endDateText));
        } else if (id == R.id.confirm_btn) {
            listener.onComfinButtonClick(text(startDateText), text(endDateText));
        } else {
            // For example, "month" gives type 2. setDate then shows getStartDateWithType(2) and
            // getEndDateWithType(), and markChoice highlights whatever type judgeDateType returns
            // for that range.
            for (int type = 0; type < CHOICE_TAGS.length; type++) {
                if (CHOICE_TAGS[type].equals(v.getTag())) {
                    setDate(listener.getStartDateWithType(type), listener.getEndDateWithType());
                    break;
                }
            }
        }
    }

    public void clearData() {
        // Only the listener is dropped; the views keep their text.
        listener = null;
    }
}
