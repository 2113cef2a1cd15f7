/*
 * Shows the publish records for a date range as a list of grouped cards, or an empty-state text
 * when there are none. onFinishInflate looks up the two views and loads a default interval from
 * DateUtil; setPublishQueryDate can replace that interval, and each onForeground reapplies theme
 * colours and asks the presenter to submit a query with the stored dates. updatePublishView
 * rebuilds the list, showAlertDialog shows a one-button message, and changePublishViewVisible
 * switches between content and empty views. onRemove releases the presenter and dismisses any
 * dialog; later onForeground calls then only reapply the theme.
 */
package com.evtanix.android.weituo.apply;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.util.HexinUtils;

import java.util.HashMap;

import unnamed.ApplyPublishPresenter;
import com.evtanix.util.DateUtil;
import unnamed.DialogFactory;
import unnamed.ApplyPublishAlertDismissClickListener;
import unnamed.SafeDialog;

public class ApplyPublishDataView extends BaseComponent {
    private TextView emptyView;
    private LinearLayout contentLayout;
    private String startDate;
    private String endDate;
    private ApplyPublishPresenter presenter;
    private SafeDialog alertDialog;

    /**
     * Returns the dialog currently held by the given view. It is null before the first alert and
     * after onRemove.
     */
    public static SafeDialog getAlertDialog(ApplyPublishDataView view) {
        return view.alertDialog;
    }

    public ApplyPublishDataView(Context paramContext) {
        super(paramContext);
        // Both constructors build the presenter with this view as its target, so an instance
        // inflated from XML also has one.
        this.presenter = new ApplyPublishPresenter(this, paramContext);
    }

    public ApplyPublishDataView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        this.presenter = new ApplyPublishPresenter(this, paramContext);
    }

    /**
     * Inflates one header row without attaching it (attachToRoot is false), so the caller must add
     * it. The date arrives as yyyyMMdd and is shown as yyyy-MM-dd. The separator is shown only
     * when showSeparator is true; updatePublishView passes true only for row 0.
     */
    private View createDateHeaderView(String date, String name, String count, boolean showSeparator) {
        int textColor = ThemeManager.getColor(getContext(), 2131492901);
        View headerView = LayoutInflater.from(getContext()).inflate(2130904549, this, false);
        headerView.setBackgroundColor(ThemeManager.getColor(getContext(), 2131492881));
        TextView dateView = (TextView) headerView.findViewById(2131563798);
        dateView.setText(DateUtil.transformDateFormat(date, "yyyyMMdd", "yyyy-MM-dd"));
        dateView.setTextColor(textColor);
        TextView nameView = (TextView) headerView.findViewById(2131563799);
        nameView.setText(name);
        nameView.setTextColor(textColor);
        TextView countView = (TextView) headerView.findViewById(2131563800);
        countView.setText(count);
        countView.setTextColor(textColor);
        View separatorView = headerView.findViewById(2131559140);
        if (showSeparator) {
            separatorView.setVisibility(View.VISIBLE);
            separatorView.setBackgroundColor(ThemeManager.getColor(getContext(), 2131493505));
        } else {
            separatorView.setVisibility(View.GONE);
        }
        return headerView;
    }

    private View createItemView(HashMap<Integer, String> paramHashMap, String[] paramArrayOfString, int[] paramArrayOfInt) {
        // Inflated with no parent, so the cast only works if the layout's root element is an
        // ApplyPublishItemView. Each call yields a fresh item, which matters because setItemData
        // appends to its columns.
        ApplyPublishItemView itemView = (ApplyPublishItemView) LayoutInflater.from(getContext()).inflate(2130904550, null);
        itemView.setItemData(paramHashMap, paramArrayOfString, paramArrayOfInt);
        return itemView;
    }

    /**
     * Adds a plain TextView as a horizontal gap bar. Its height comes from a dimension resource
     * and it uses the same background colour as this view.
     */
    private void addDivider(ViewGroup paramViewGroup) {
        TextView divider = new TextView(getContext());
        divider.setHeight(getResources().getDimensionPixelSize(2131230910));
        divider.setWidth(-1);
        divider.setBackgroundColor(ThemeManager.getColor(getContext(), 2131492881));
        paramViewGroup.addView(divider);
    }

    private void initViews() {
        this.emptyView = ((TextView) findViewById(2131559153));
        this.contentLayout = ((LinearLayout) findViewById(2131559152));
    }

    /**
     * Uses the first two entries of the default interval as start and end. These stay in effect
     * until setPublishQueryDate replaces them.
     */
    private void initDefaultDate() {
        String[] dates = DateUtil.getDefualtIntervalTime();
        this.startDate = dates[0];
        this.endDate = dates[1];
    }

    private void applyTheme() {
        int bgColor = ThemeManager.getColor(getContext(), 2131492881);
        setBackgroundColor(bgColor);
        int textColor = ThemeManager.getColor(getContext(), 2131492901);
        this.emptyView.setTextColor(textColor);
    }

    /**
     * When hidden, the empty text gets a top margin of 40% of the window height; for example, a
     * 2000-pixel window gives 800 pixels.
     */
    public void changePublishViewVisible(boolean visible) {
        if (visible) {
            this.contentLayout.setVisibility(View.VISIBLE);
            this.emptyView.setVisibility(View.GONE);
        } else {
            this.contentLayout.setVisibility(View.GONE);
            this.emptyView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.emptyView.getLayoutParams();
            params.setMargins(0, (int) (HexinUtils.getWindowHeight() * 0.4D), 0, 0);
        }
    }

    @Override
    protected void onFinishInflate() {
        // initViews must run first: applyTheme, changePublishViewVisible and updatePublishView all
        // dereference emptyView and contentLayout.
        super.onFinishInflate();
        initViews();
        initDefaultDate();
    }

    @Override
    public void onForeground() {
        // The theme is reapplied and the query resent on every return to the foreground, always
        // with the current start and end. The null check covers the time after onRemove.
        applyTheme();
        if (this.presenter != null) {
            this.presenter.submitApply(this.startDate, this.endDate);
        }
    }

    @Override
    public void onRemove() {
        // The presenter is nulled after release so that onForeground stops querying.
        if (this.presenter != null) {
            this.presenter.release();
            this.presenter = null;
        }
        if (this.alertDialog != null) {
            this.alertDialog.dismiss();
            this.alertDialog = null;
        }
    }

    public void setPublishQueryDate(String start, String end) {
        this.startDate = start;
        this.endDate = end;
    }

    /**
     * An empty message is ignored. A new dialog is built only if none exists or the previous one
     * is no longer showing, so a second alert that arrives while one is visible is dropped. An
     * empty title falls back to a string resource.
     */
    public void showAlertDialog(String title, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if ((this.alertDialog == null) || (!this.alertDialog.isShowing())) {
            String service = title;
            Resources resources;
            if (TextUtils.isEmpty(service)) {
                resources = getResources();
                service = resources.getString(2131165237);
            }
            resources = getResources();

            String msg1 = resources.getString(2131165209);
            this.alertDialog = DialogFactory.createSingleButtonDialog(getContext(), service, msg, msg1);
            // The dialog's button is found by id and gets a listener that holds this view.
            View button = this.alertDialog.findViewById(2131559040);
            ApplyPublishAlertDismissClickListener ds6 = new ApplyPublishAlertDismissClickListener(this);
            button.setOnClickListener(ds6);
            this.alertDialog.show();
        }
    }

    /**
     * Null data is ignored. With rowCount at zero or below, only the empty view is shown.
     * Otherwise the list is cleared and rebuilt. In grouped mode, n counts how many more rows
     * belong under the current header. For keys A, A, B: row 0 adds a header "2" (assuming
     * countMatching returns 2), then n becomes 1, and a divider follows the item. Row 1 brings n
     * to 0 with no divider. Row 2 opens a header for B. In ungrouped mode each item is preceded by
     * a divider. Null rows are skipped without changing n.
     */
    public void updatePublishView(ApplyPublishPresenter.PublishData paramPublishData) {
        if (paramPublishData != null) {
            int n;
            boolean grouped;
            int row;
            View rowView;
            HashMap<Integer, String> rowData;
            int rowCount = paramPublishData.getRowCount();
            if (rowCount > 0) {
                n = 0;
                grouped = paramPublishData.allCodesFilled();
                this.contentLayout.removeAllViews();
                this.contentLayout.setVisibility(View.VISIBLE);
                this.emptyView.setVisibility(View.GONE);
                for (row = 0; row < rowCount; row++) {
                    rowData = paramPublishData.getRow(row);
                    if (rowData == null) {
                        continue;
                    }
                    if (grouped) {
                        // one date header per group of rows sharing the same date
                        if (n <= 0) {
                            // The header count is whatever countMatching returns for the row's
                            // 2198 value. Exactly that many following non-null rows, this one
                            // included, go under the header before a new one starts.
                            String s = rowData.get(2198);
                            n = paramPublishData.countMatching(s);
                            String date = rowData.get(2198);
                            String stockName = rowData.get(2197);
                            // The count text is the number followed by a fixed suffix character.
                            // Only the header built for row 0 shows its separator.
                            rowView = createDateHeaderView(date, stockName, n + "只", row == 0);
                            this.contentLayout.addView(rowView);
                        }
                        n--;
                    } else {
                        addDivider(this.contentLayout);
                    }
                    rowView = createItemView(rowData, paramPublishData.headers, paramPublishData.fieldIds);
                    this.contentLayout.addView(rowView);
                    if ((n > 0 && grouped)) {
                        addDivider(this.contentLayout);
                    }
                }
            } else {
                this.contentLayout.setVisibility(View.GONE);
                this.emptyView.setVisibility(View.VISIBLE);
            }
        }
    }
}
