/*
 * Lets the customer pick a pledge contract and submit an added pledge quantity for it. A
 * PledgeTask with its own instance id starts the contract query from onForeground. Table replies
 * are posted to the page's thread and loaded into contracts and items, while other replies go to
 * the page's own receive. selectedIndex, set through the static setSelectedIndex, picks the row
 * that valueOf reads for any column, so refreshFields and refreshDetails show whichever contract
 * is selected. Submitting checks the contract and quantity, builds the confirmation text and a
 * two-control request string, and hands both to the dialog's listeners.
 */
package com.evtanix.android.weituo.microloan;

import com.evtanix.plat.android.R;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.view.base.MLinearLayout;
import com.evtanix.android.weituo.component.HexinSpinnerExpandView;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;

import unnamed.InstanceIdManager;
import unnamed.PledgeDialogCancelListener;
import unnamed.PledgeDialogConfirmListener;
import unnamed.AddPledgeSpinnerDismissListener;
import unnamed.PledgeItemSelectListener;
import unnamed.MicroloanPledgeRequestRunnable;
import unnamed.PledgeStuffRunnable;

/**
 * 补充质押 chosen by contract: its task asks the pledge contracts (3106/21511, control 2175=1, the
 * pledge-contract query of the contract pages) and the contract numbers (column 2031, as the
 * contract pages read them) fill the "htbh" popup; a picked contract shows its stock (code 2102,
 * name 2103) and all its columns. The submit button asks in a dialog with the contract, stock
 * and quantity typed; confirming sends the stock (36676) and quantity (36719) as the loan
 * request sends them. The frame and page ids of the add-pledge request are written nowhere in
 * the code, so PAGE_ID stays unset and nothing is sent until they are known.
 */
public class MicroloanAddPledgeCustom extends MLinearLayout implements View.OnClickListener {

    private LinearLayout htbhLayout;
    private TextView valueView;
    private EditText inputView;
    private EditText quantityView;
    private TextView fieldsView;
    private LinearLayout detailsLayout;
    private PopupWindow popupWindow;
    private HexinSpinnerExpandView spinnerExpandView;
    /**
     * Contract numbers from column 2031 of the last table; null until a table arrives, so the
     * popup cannot open before then.
     */
    private String[] items;
    /**
     * Row index into contracts and items; -1 means nothing picked, and valueOf then returns empty
     * strings.
     */
    private int selectedIndex = -1;
    /**
     * The last contracts table, replaced whole by each table reply.
     */
    private StuffTableStruct contracts;
    /**
     * Created with the page, so a single task serves the page's whole life; onRemove releases the
     * instance id held for this task.
     */
    private final PledgeTask pledgeTask = new PledgeTask(this);

    public MicroloanAddPledgeCustom(Context context) {
        super(context);
    }

    public MicroloanAddPledgeCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static HexinSpinnerExpandView getSpinnerExpandView(MicroloanAddPledgeCustom page) {
        return page.spinnerExpandView;
    }

    public static HexinSpinnerExpandView setSpinnerExpandView(MicroloanAddPledgeCustom page, HexinSpinnerExpandView view) {
        page.spinnerExpandView = view;
        return view;
    }

    public static PopupWindow getPopupWindow(MicroloanAddPledgeCustom page) {
        return page.popupWindow;
    }

    public static int setSelectedIndex(MicroloanAddPledgeCustom page, int index) {
        page.selectedIndex = index;
        return index;
    }

    public static int getSelectedIndex(MicroloanAddPledgeCustom page) {
        return page.selectedIndex;
    }

    public static TextView getValueView(MicroloanAddPledgeCustom page) {
        return page.valueView;
    }

    public static String[] getItems(MicroloanAddPledgeCustom page) {
        return page.items;
    }

    public static EditText getInputView(MicroloanAddPledgeCustom page) {
        return page.inputView;
    }

    /**
     * The picked contract's stock.
     */
    public static void refreshFields(MicroloanAddPledgeCustom page) {
        // With nothing picked both values are empty and the label shows only the two spaces.
        // Clearing the quantity keeps a quantity typed for another contract from carrying over.
        page.fieldsView.setText(page.valueOf(2102) + "  " + page.valueOf(2103));
        page.quantityView.setText("");
    }

    /**
     * Every column of the picked contract, caption and value.
     */
    public static void refreshDetails(MicroloanAddPledgeCustom page) {
        // Old lines are removed first, so a call without a table leaves the layout empty rather
        // than stale.
        page.detailsLayout.removeAllViews();
        StuffTableStruct table = page.contracts;
        int[] ids = table == null ? null : table.getTableHeadId();
        String[] heads = table == null ? null : table.getTableHead();
        if (ids == null) {
            return;
        }
        for (int i = 0; i < ids.length; i++) {
            TextView line = new TextView(page.getContext());
            // Captions and ids are matched by index, and when heads is null or shorter the value
            // stands alone: with three ids and two heads, the third line shows only its value.
            line.setText((heads != null && i < heads.length ? heads[i] + "：" : "") + page.valueOf(ids[i]));
            page.detailsLayout.addView(line);
        }
    }

    public static void submitPledgeInfo(MicroloanAddPledgeCustom page, StringBuilder message, StringBuilder request) {
        // The request string is sent only when PAGE_ID is set; at -1 the call does nothing.
        if (page.PAGE_ID != -1) {
            page.request0(request.toString());
        }
    }

    private String valueOf(int id) {
        String[] column = contracts == null ? null : contracts.getData(id);
        // Bounds are checked against the column itself, so a column shorter than the picked row
        // gives an empty string: selectedIndex 3 on a three-value column gives "".
        return column != null && selectedIndex >= 0 && selectedIndex < column.length ? column[selectedIndex] : "";
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        htbhLayout = (LinearLayout) findViewById(R.id.spinnerlayout);
        // The tag is copied onto the expand view in showPopup, marking which field its list
        // belongs to.
        htbhLayout.setTag("htbh");
        htbhLayout.setOnClickListener(this);
        valueView = (TextView) findViewById(R.id.value);
        inputView = (EditText) findViewById(R.id.search_input);
        quantityView = (EditText) findViewById(R.id.quantity_input);
        fieldsView = (TextView) findViewById(R.id.label);
        detailsLayout = (LinearLayout) findViewById(R.id.detail_layout);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void onForeground() {
        super.onForeground();
        pledgeTask.request();
    }

    @Override
    public void onRemove() {
        super.onRemove();
        InstanceIdManager.releaseInstanceId(pledgeTask);
    }

    @Override
    public void onClick(View view) {
        if (view == htbhLayout) {
            // Without contract numbers a tap does nothing, as there is nothing to list.
            if (items != null && items.length > 0) {
                showPopup(view, items);
            }
        } else if (view.getId() == R.id.btn_submit) {
            showConfirmDialog();
        }
    }

    private void showPopup(View anchor, String[] values) {
        // A tap while the popup is showing is ignored, so only one popup is open at a time.
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        // The inflated root must be a HexinSpinnerExpandView, or the cast below fails.
        View content = LayoutInflater.from(getContext()).inflate(R.layout.view_expand, (ViewGroup) null);
        spinnerExpandView = (HexinSpinnerExpandView) content;
        spinnerExpandView.setTag(anchor.getTag());
        spinnerExpandView.setAdapter(getContext(), values, 0, new PledgeItemSelectListener(this));
        popupWindow = new PopupWindow(anchor);
        // The popup takes the anchor's width, so it drops down exactly as wide as the contract
        // field.
        popupWindow.setWidth(anchor.getWidth());
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background is set together with setOutsideTouchable so that touches
        // outside the popup can dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setContentView(content);
        popupWindow.showAsDropDown(anchor);
        // The dismiss listener is attached after showing and still runs on the later dismiss.
        popupWindow.setOnDismissListener(new AddPledgeSpinnerDismissListener(this));
    }

    private void showConfirmDialog() {
        // A picked contract wins over typed text; the search input is read only when no row is
        // picked or the index is out of range.
        String contractNo = selectedIndex >= 0 && items != null && selectedIndex < items.length
                ? items[selectedIndex] : inputView.getText().toString().trim();
        String quantity = quantityView.getText().toString().trim();
        // Both values must be non-empty after trimming: a quantity of only spaces counts as empty,
        // and only the reminder dialog shows.
        if ("".equals(contractNo) || "".equals(quantity)) {
            new AlertDialog.Builder(getContext()).setTitle(getResources().getString(R.string.microloan_alert_dialog_title))
                    .setMessage("请选择合同并输入补充质押数量")
                    .setPositiveButton(getResources().getString(R.string.button_ok), null).create().show();
            return;
        }
        StringBuilder message = new StringBuilder();
        message.append("合同编号：").append(contractNo).append('\n')
                .append("证券：").append(valueOf(2102)).append(' ').append(valueOf(2103)).append('\n')
                .append("补充质押数量：").append(quantity);
        StringBuilder request = new StringBuilder();
        // The request is key=value lines: ctrlcount, then an id and a value per control, numbered
        // from 0. Stock 600000 and quantity 100 give ctrlvalue_0=600000 and ctrlvalue_1=100. A
        // typed rather than picked contract leaves ctrlvalue_0 empty, since valueOf has no row.
        request.append("ctrlcount=2\nctrlid_0=36676\nctrlvalue_0=").append(valueOf(2102))
                .append("\nctrlid_1=36719\nctrlvalue_1=").append(quantity);
        // The dialog's buttons are plain views in a custom row rather than builder buttons, so
        // their listeners are handed the dialog itself.
        LinearLayout buttons = new LinearLayout(getContext());
        Button ok = new Button(getContext());
        Button cancel = new Button(getContext());
        ok.setText(getResources().getString(R.string.button_ok));
        cancel.setText(getResources().getString(R.string.button_cancel));
        // Zero width with equal weights splits the row in half, with cancel on the left and OK on
        // the right.
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setTitle(getResources().getString(R.string.microloan_alert_dialog_title))
                .setMessage(message.toString()).setView(buttons).create();
        // Listeners are set after create() so they can be given the dialog instance.
        ok.setOnClickListener(new PledgeDialogConfirmListener(this, dialog, message, request));
        cancel.setOnClickListener(new PledgeDialogCancelListener(this, dialog));
        dialog.show();
    }

    private void loadContracts(StuffTableStruct table) {
        contracts = table;
        items = table.getData(2031);
        // Each load resets the pick and clears the shown fields, so nothing from the previous
        // table's row stays on screen.
        selectedIndex = -1;
        valueView.setText("");
        inputView.setEnabled(true);
        fieldsView.setText("");
        detailsLayout.removeAllViews();
    }

    /**
     * Asks the pledge contracts; the table is read on the page's thread.
     */
    public static class PledgeTask implements NetWorkClinet {
        private final MicroloanAddPledgeCustom page;

        PledgeTask(MicroloanAddPledgeCustom page) {
            this.page = page;
        }

        public static int getRequestId(PledgeTask task) {
            // Stays -1 when the id queue is full; that failure is only logged.
            int instanceId = -1;
            try {
                instanceId = InstanceIdManager.allocateInstanceId(task);
            } catch (QueueFullException e) {
                e.printStackTrace();
            }
            return instanceId;
        }

        public static void handleStuffTable(PledgeTask task, StuffTableStruct table) {
            task.page.loadContracts(table);
        }

        @Override
        public void request() {
            // run() is called directly, so the runnable executes on the calling thread instead of
            // being posted.
            new MicroloanPledgeRequestRunnable(this).run();
        }

        @Override
        public void receive(StuffBaseStruct data) {
            if (data instanceof StuffTableStruct) {
                // Tables are posted to the page's view so that loadContracts changes views on the
                // UI thread.
                page.post(new PledgeStuffRunnable(this, (StuffTableStruct) data));
            } else {
                // Any other reply goes to the page's own receive, so text messages follow the
                // page's handling.
                page.receive(data);
            }
        }
    }
}
