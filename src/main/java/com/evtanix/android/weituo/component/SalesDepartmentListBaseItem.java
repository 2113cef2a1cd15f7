/*
 * Displays one broker and department entry as a row. onFinishInflate builds the row in code:
 * vertical, 12 dp padding, a name line and an area line, with the whole row clickable. initData
 * fills it from a SalesDepartmentListModel and colours the name by the selected flag. A tap opens
 * a two-button download dialog when the model carries an app whose download address isn't "".
 * showSdcardUnavailableDialog is static, so listener classes outside this row can show a
 * one-button notice with the row as its context.
 */
package com.evtanix.android.weituo.component;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

import unnamed.CancelDialogClickListener;
import unnamed.DialogFactory;
import unnamed.DownloadConfirmClickListener;
import unnamed.SalesDepartmentDismissListener;

/**
 * A row of SalesDepartmentListPage (item_sales_department_list): the broker and department name
 * and the area; the marked row (the first whose broker trades in this app) in the highlight
 * colour. Tapping a department whose broker trades in its own app offers that app for download
 * (DownloadConfirmClickListener downloads it, or tells that the storage can't be used).
 */
public class SalesDepartmentListBaseItem extends LinearLayout implements View.OnClickListener {

    private TextView nameView;
    private TextView areaView;
    private SalesDepartmentListModel model;

    public SalesDepartmentListBaseItem(Context context) {
        super(context);
    }

    public SalesDepartmentListBaseItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setOrientation(VERTICAL);
        // Converts 12 dp to pixels. At density 1.5 that gives 18 px; the cast drops any fraction.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        nameView = new TextView(getContext());
        areaView = new TextView(getContext());
        addView(nameView);
        addView(areaView);
        setOnClickListener(this);
    }

    /**
     * Called on each bind; the given model replaces the previous one for later clicks.
     */
    public void initData(SalesDepartmentListModel model, boolean selected) {
        this.model = model;
        String name = model.yyb.qsname;
        // The department name is added only when it is non-empty and differs from the broker name.
        // "A" with "B" shows "A B"; "A" with "A" shows "A".
        if (model.yyb.yybname != null && model.yyb.yybname.length() > 0 && !model.yyb.yybname.equals(name)) {
            name = name + " " + model.yyb.yybname;
        }
        nameView.setText(name);
        areaView.setText(model.yyb.area);
        nameView.setTextColor(ThemeManager.getColor(getContext(), selected ? R.color.new_blue : R.color.text_dark_color));
        areaView.setTextColor(ThemeManager.getColor(getContext(), R.color.text_light_color));
    }

    @Override
    public void onClick(View v) {
        // No model or no app does nothing. A null download address is not equal to "" and so still
        // opens the dialog.
        if (model != null && model.getApp() != null && !"".equals(model.getApp().getDownloadUrl())) {
            showDownloadDialog(model.getApp());
        }
    }

    private void showDownloadDialog(SalesDepartmentListModel.AppEntry app) {
        Resources res = getResources();
        // The message is the download_qsapp text followed by the app name.
        Dialog dialog = DialogFactory.createTwoButtonDialog(getContext(), res.getString(R.string.download_dialog_title),
                res.getString(R.string.download_qsapp) + app.info.appName, res.getString(R.string.button_cancel),
                res.getString(R.string.download_dialog_ok));
        // When the factory returns null, no dialog is shown.
        if (dialog == null) {
            return;
        }
        // the cancel text stands on btn_right, the confirm text on btn_left
        dialog.findViewById(R.id.btn_right).setOnClickListener(new CancelDialogClickListener(this, dialog));
        // The confirm listener receives the app info and the dialog.
        dialog.findViewById(R.id.btn_left).setOnClickListener(new DownloadConfirmClickListener(this, app.info, dialog));
        dialog.show();
    }

    public static void showSdcardUnavailableDialog(SalesDepartmentListBaseItem item) {
        Resources res = item.getResources();
        Dialog dialog = DialogFactory.createSingleButtonDialog(item.getContext(), res.getString(R.string.prompt),
                res.getString(R.string.no_sdcard), res.getString(R.string.button_ok));
        if (dialog == null) {
            return;
        }
        // The single button is btn_left, and its listener receives the row and the dialog.
        dialog.findViewById(R.id.btn_left).setOnClickListener(new SalesDepartmentDismissListener(item, dialog));
        dialog.show();
    }
}
