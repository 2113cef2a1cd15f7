/*
 * Keeps one table reply as shared state: heads holds column names, rows holds each row's cells in
 * header-id order, and inputs holds typed amounts by row index, so an index names the same row in
 * all three until the next reply. onFinishInflate must run before any reply, since the table
 * handler and takeInput both use the adapter it creates. The nested requester owns the instance id
 * and hands replies back to the page. A row's index travels as the view tag set in getView and is
 * read back by takeInput.
 */
package com.evtanix.android.weituo.microloan;

import com.evtanix.plat.android.R;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.view.base.MLinearLayout;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.DialogFactory;
import unnamed.InstanceIdManager;
import unnamed.PledgeAmountErrorRunnable;
import unnamed.PledgeCancelListener;
import unnamed.PledgeConfirmListener;
import unnamed.PledgeDismissListener;
import unnamed.PledgeInputCancelListener;
import unnamed.PledgeInputConfirmListener;
import unnamed.PledgeRequestOkListener;
import unnamed.PledgeRequestRunnable;
import unnamed.PledgeScrollTouchListener;

/**
 * 补充质押：its requester asks the pledge rows (2601/21511, no text) and the page lists them by the
 * reply's columns; a tapped row takes an amount in an input dialog, and the submit button shows
 * the rows with an input in a confirm dialog. The server's messages are shown with an OK that asks
 * the rows again. The frame and page ids of the add-pledge request itself are written nowhere in
 * the code, so confirming closes the dialog and sends nothing until they are known.
 */
public class MicroLoanAddPledge extends MLinearLayout implements AdapterView.OnItemClickListener,
        View.OnClickListener {

    /**
     * Column names of the last reply; starts empty so getView can show bare values before any
     * reply.
     */
    protected String[] heads = new String[0];
    /**
     * Cleared and refilled in place, never reassigned, so the adapter always reads the current
     * list.
     */
    protected final List<String[]> rows = new ArrayList<String[]>();
    /** The input of each row, by row index. */
    protected final Map<Integer, String> inputs = new HashMap<Integer, String>();
    /**
     * Created in onFinishInflate; null until then.
     */
    private RowAdapter adapter;
    /**
     * The network client is this requester, not the page, so its instance id is the one onRemove
     * releases.
     */
    private final RequestClient requester = new RequestClient(this);

    public MicroLoanAddPledge(Context context) {
        super(context);
    }

    public MicroLoanAddPledge(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Static access to the page's requester for code outside this class.
     */
    public static RequestClient getRequester(MicroLoanAddPledge pledge) {
        return pledge.requester;
    }

    /**
     * Static route into confirmInputs for code outside this class; the dialog is passed so it can
     * be dismissed.
     */
    public static void confirm(MicroLoanAddPledge pledge, Dialog dialog) {
        pledge.confirmInputs(dialog);
    }

    /**
     * Static route into takeInput; view must be the tapped row, whose Integer tag names the row.
     */
    public static void handleInput(MicroLoanAddPledge pledge, View view, EditText input) {
        pledge.takeInput(view, input);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ListView listView = (ListView) findViewById(R.id.listview);
        adapter = new RowAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void onForeground() {
        super.onForeground();
        // Asks again on each foreground, so returning to the page rebuilds the rows and drops
        // earlier inputs.
        requester.request();
    }

    @Override
    public void onRemove() {
        super.onRemove();
        InstanceIdManager.releaseInstanceId(requester);
    }

    @Override
    public void handleTableDataReply(StuffTableStruct table) {
        int[] ids = table.getTableHeadId();
        String[] names = table.getTableHead();
        // A missing head list becomes an empty array, so getView falls back to bare values.
        heads = names == null ? new String[0] : names;
        rows.clear();
        // Inputs are keyed by row index, so they go with the old rows instead of sticking to
        // whatever new row takes that index.
        inputs.clear();
        // With no header ids no rows are built, even when the table reports a row count.
        if (ids != null) {
            for (int row = 0; row < table.getRow(); row++) {
                String[] values = new String[ids.length];
                for (int col = 0; col < ids.length; col++) {
                    String[] column = table.getData(ids[col]);
                    // A missing column, or one shorter than the row count, leaves an empty cell;
                    // with 3 rows and a 2-value column, row 2 gets "" there.
                    values[col] = column != null && row < column.length ? column[row] : "";
                }
                rows.add(values);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean handleTextDataReply(StuffTextStruct text) {
        // Returns false and shows nothing when there is no content.
        if (text == null || text.getContent() == null) {
            return false;
        }
        // The OK listener comes from createRequestOkListener, so a subclass can change what
        // follows the message.
        showRetMsgDialog(text.getContent(), createRequestOkListener());
        return true;
    }

    public void showRetMsgDialog(String msg, DialogInterface.OnClickListener click) {
        new AlertDialog.Builder(getContext()).setTitle(getResources().getString(R.string.microloan_alert_dialog_title))
                .setMessage(msg).setPositiveButton(getResources().getString(R.string.button_ok), click).create().show();
    }

    /**
     * A tapped row takes its input.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A fresh editor per tap, prefilled with the row's earlier input so it can be edited or
        // cleared.
        EditText input = new EditText(getContext());
        input.setInputType(getInputType());
        String old = inputs.get(position);
        if (old != null) {
            input.setText(old);
        }
        Dialog dialog = DialogFactory.createTwoButtonViewDialogEx(getContext(), getRowTitle(position), input,
                getResources().getString(R.string.button_cancel), getResources().getString(R.string.button_ok), true);
        // The confirm listener gets the tapped row view so takeInput can read the row index from
        // its tag.
        dialog.findViewById(R.id.btn_left).setOnClickListener(createInputConfirmListener(view, input, dialog));
        dialog.findViewById(R.id.btn_right).setOnClickListener(createInputCancelListener(dialog));
        dialog.show();
    }

    /**
     * The submit button: the rows with an input, in the confirm dialog.
     */
    @Override
    public void onClick(View view) {
        // Lines follow row order and hold only rows with an input; title "A1 B" with input "500"
        // gives "A1 B  500".
        List<String> lines = new ArrayList<String>();
        for (int i = 0; i < rows.size(); i++) {
            if (inputs.get(i) != null) {
                lines.add(getRowTitle(i) + "  " + inputs.get(i));
            }
        }
        String ok = getResources().getString(R.string.button_ok);
        String cancel = getResources().getString(R.string.button_cancel);
        // With no input at all a single-button notice is shown instead and no confirm dialog
        // opens.
        if (lines.isEmpty()) {
            Dialog notice = DialogFactory.createSingleButtonDialog(getContext(),
                    getResources().getString(R.string.microloan_alert_dialog_title), getEmptyInputText(), ok);
            notice.findViewById(R.id.btn_left).setOnClickListener(createNoticeDismissListener(notice));
            notice.show();
            return;
        }
        ScrollView scroll = new ScrollView(getContext());
        scroll.setId(R.id.middleLayout);
        ListView list = new ListView(getContext());
        list.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, lines));
        scroll.addView(list);
        Dialog dialog = DialogFactory.createTwoButtonViewDialogEx(getContext(),
                getResources().getString(R.string.microloan_alert_dialog_title), scroll, cancel, ok, true);
        // The list's touch handling comes from createScrollTouchListener, given the dialog it sits
        // in.
        list.setOnTouchListener(createScrollTouchListener(dialog));
        dialog.findViewById(R.id.btn_left).setOnClickListener(createConfirmListener(dialog));
        dialog.findViewById(R.id.btn_right).setOnClickListener(createCancelListener(dialog));
        dialog.show();
    }

    private String getRowTitle(int position) {
        // The title is the first two cells joined by a space and trimmed: ["A1", "B", "9"] gives
        // "A1 B", a one-cell row gives just that cell.
        String[] values = rows.get(position);
        StringBuilder title = new StringBuilder();
        for (int i = 0; i < values.length && i < 2; i++) {
            title.append(values[i]).append(' ');
        }
        return title.toString().trim();
    }

    /**
     * Keeps the typed input for the row the dialog was opened on, or tells it is wrong.
     */
    protected void takeInput(View view, EditText input) {
        String text = input.getText().toString().trim();
        Object tag = view.getTag();
        // A row view without an Integer tag is ignored and nothing is stored.
        if (!(tag instanceof Integer)) {
            return;
        }
        int position = (Integer) tag;
        // An emptied field clears the row's input, which also drops the row from the confirm list.
        if ("".equals(text)) {
            inputs.remove(position);
        } else if (isInputValid(text)) {
            inputs.put(position, text);
        } else {
            // An invalid entry keeps the row's earlier input, skips the refresh and only posts the
            // error task to the UI thread.
            post(createInputErrorTask());
            return;
        }
        // Refreshes so the input column built in getView shows the new value.
        adapter.notifyDataSetChanged();
    }

    protected void confirmInputs(Dialog dialog) {
        // A null dialog leaves nothing to close.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /* What the pledge-by-amount page takes and the listeners it gives its dialogs. */

    protected int getInputType() {
        // Digits with a decimal point; without the sign flag the keyboard offers no minus.
        return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
    }

    /**
     * A positive amount.
     */
    protected boolean isInputValid(String text) {
        // Both checks must pass: "0" fails the > 0 test, "12.5" is kept.
        return HexinUtils.isNumerical(text) && Double.parseDouble(text) > 0;
    }

    protected String getEmptyInputText() {
        return "请输入补充质押的金额";
    }

    protected Runnable createInputErrorTask() {
        return new PledgeAmountErrorRunnable(this);
    }

    /**
     * Each factory passes this page to the object it builds; overriding one changes that dialog
     * step alone.
     */
    protected DialogInterface.OnClickListener createRequestOkListener() {
        return new PledgeRequestOkListener(this);
    }

    protected View.OnClickListener createInputConfirmListener(View row, EditText input, Dialog dialog) {
        return new PledgeInputConfirmListener(this, row, input, dialog);
    }

    protected View.OnClickListener createInputCancelListener(Dialog dialog) {
        return new PledgeInputCancelListener(this, dialog);
    }

    protected View.OnClickListener createConfirmListener(Dialog dialog) {
        return new PledgeConfirmListener(this, dialog);
    }

    protected View.OnClickListener createCancelListener(Dialog dialog) {
        return new PledgeCancelListener(this, dialog);
    }

    protected View.OnClickListener createNoticeDismissListener(Dialog dialog) {
        return new PledgeDismissListener(this, dialog);
    }

    protected View.OnTouchListener createScrollTouchListener(Dialog dialog) {
        return new PledgeScrollTouchListener(this, dialog);
    }

    /**
     * Asks the pledge rows for the page; the reply goes to the page.
     */
    public static class RequestClient implements NetWorkClinet {
        private final MicroLoanAddPledge page;

        RequestClient(MicroLoanAddPledge page) {
            this.page = page;
        }

        /**
         * Allocates the id for the client, not the page; -1 means the queue was full and the error
         * was only printed.
         */
        public static int getInstanceId(RequestClient client) {
            int instanceId = -1;
            try {
                instanceId = InstanceIdManager.allocateInstanceId(client);
            } catch (QueueFullException e) {
                e.printStackTrace();
            }
            return instanceId;
        }

        @Override
        public void request() {
            // run() is called directly, so the request is built on the calling thread, not a new
            // one.
            new PledgeRequestRunnable(this).run();
        }

        @Override
        public void receive(StuffBaseStruct data) {
            // Replies go on to the page's own receive.
            page.receive(data);
        }
    }

    /**
     * Shows rows by index; the index is both the item id and the row view's tag.
     */
    private class RowAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row;
            // A recycled LinearLayout is emptied, since its cells are rebuilt for each position.
            if (convertView instanceof LinearLayout) {
                row = (LinearLayout) convertView;
                row.removeAllViews();
            } else {
                row = new LinearLayout(getContext());
            }
            String[] values = rows.get(position);
            // At most three cells, each under its column name when one exists: heads ["Code",
            // "Name"] and values ["A1", "B", "9"] give "Code\nA1", "Name\nB" and "9".
            for (int i = 0; i < values.length && i < 3; i++) {
                TextView cell = new TextView(getContext());
                cell.setText(i < heads.length ? heads[i] + "\n" + values[i] : values[i]);
                row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            // The last column shows the row's input, empty if none; every column has weight 1, so
            // up to four equal widths.
            TextView input = new TextView(getContext());
            String text = inputs.get(position);
            input.setText(text == null ? "" : text);
            row.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            // takeInput reads this tag back to know which row an input belongs to.
            row.setTag(position);
            return row;
        }
    }
}
