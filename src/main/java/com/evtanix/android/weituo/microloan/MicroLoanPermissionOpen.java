package com.evtanix.android.weituo.microloan;

import com.evtanix.plat.android.R;
import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;

import com.evtanix.android.view.base.MLinearLayout;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;

import java.util.ArrayList;
import java.util.List;

import unnamed.PermissionOpenCheckListener;
import unnamed.PermissionOpenConfirmListener;

/**
 * The micro-loan permission-open step: the options of a table reply (its first column) in a list
 * of which one at a time is checked (PermissionOpenCheckListener); the confirm button asks in a
 * dialog whose OK sends the permission query 2601/21525 (PermissionOpenConfirmListener), and the
 * server's answers are shown. It also holds the permission info it hands on (EQParam value type
 * 5), which the verification page sends with its risk requests and passes on to the
 * protocol-sign frame. The frame and page ids of the option list are written nowhere in the
 * code, so PAGE_ID stays unset and request() sends nothing until they are known.
 */
public class MicroLoanPermissionOpen extends MLinearLayout implements View.OnClickListener {

    private final List<OptionItem> items = new ArrayList<OptionItem>();
    private int selectedPosition = -1;
    private OptionAdapter adapter;

    public MicroLoanPermissionOpen(Context context) {
        super(context);
    }

    public MicroLoanPermissionOpen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static int instanceIdOf(MicroLoanPermissionOpen page) {
        return page.getInstanceId();
    }

    public static List<OptionItem> getItems(MicroLoanPermissionOpen page) {
        return page.items;
    }

    public static int setSelectedPosition(MicroLoanPermissionOpen page, int position) {
        page.selectedPosition = position;
        return position;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        adapter = new OptionAdapter(this);
        ((ListView) findViewById(R.id.listview)).setAdapter(adapter);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    /**
     * Unchecks every option, so that the one being checked is the only one.
     */
    public void resetList() {
        for (OptionItem item : items) {
            item.setChecked(false);
        }
        selectedPosition = -1;
        post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (selectedPosition < 0 || selectedPosition >= items.size() || !items.get(selectedPosition).isChecked()) {
            return;
        }
        new AlertDialog.Builder(getContext()).setTitle(getResources().getString(R.string.microloan_alert_dialog_title))
                .setMessage(items.get(selectedPosition).text)
                .setPositiveButton(getResources().getString(R.string.button_ok), new PermissionOpenConfirmListener(this))
                .setNegativeButton(getResources().getString(R.string.button_cancel), null).create().show();
    }

    @Override
    public void handleTableDataReply(StuffTableStruct table) {
        items.clear();
        selectedPosition = -1;
        int[] ids = table.getTableHeadId();
        String[] texts = ids == null || ids.length == 0 ? null : table.getData(ids[0]);
        if (texts != null) {
            for (String text : texts) {
                items.add(new OptionItem(text));
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean handleTextDataReply(StuffTextStruct text) {
        if (text == null || text.getContent() == null) {
            return false;
        }
        new AlertDialog.Builder(getContext()).setTitle(getResources().getString(R.string.microloan_alert_dialog_title))
                .setMessage(text.getContent()).setPositiveButton(getResources().getString(R.string.button_ok), null)
                .create().show();
        return true;
    }

    /**
     * One option of the list and whether it is checked.
     */
    public static class OptionItem {
        private final String text;
        private boolean checked;

        public OptionItem(String text) {
            this.text = text;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }

    public static class OptionAdapter extends BaseAdapter {
        public final MicroLoanPermissionOpen page;

        public OptionAdapter(MicroLoanPermissionOpen page) {
            this.page = page;
        }

        @Override
        public int getCount() {
            return page.items.size();
        }

        @Override
        public Object getItem(int position) {
            return page.items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CheckBox box = convertView instanceof CheckBox ? (CheckBox) convertView : new CheckBox(page.getContext());
            OptionItem item = page.items.get(position);
            box.setOnCheckedChangeListener(null);
            box.setText(item.text);
            box.setChecked(item.isChecked());
            box.setOnCheckedChangeListener(new PermissionOpenCheckListener(this, position));
            return box;
        }
    }

    /**
     * Result of the permission-open step: whether the permission is already open, the JSON the
     * risk answer is sent with, and the value of the verification code request.
     */
    public static class PermissionInfo {
        private final boolean permissionDone;
        private final String jsonParam;
        private final String requestValue;

        public PermissionInfo(boolean permissionDone, String jsonParam, String requestValue) {
            this.permissionDone = permissionDone;
            this.jsonParam = jsonParam;
            this.requestValue = requestValue;
        }

        public boolean isPermissionDone() {
            return permissionDone;
        }

        public String getJsonParam() {
            return jsonParam;
        }

        public String getRequestValue() {
            return requestValue;
        }
    }
}
