/*
 * Shows a list of account rows with amounts, adds a summary row with their total, and lets the
 * user send one collection request for the available funds. After inflation it wires the buttons,
 * the list adapter and an optional password row. request() and the refresh button ask the
 * middleware for the table. receive() turns the returned table into a string grid, which is
 * swapped into the shared values field on the UI thread for SimpleTableAdapter to render. Text
 * replies pass through MyHandler to showAlertDialog, where the reply id decides whether to ask for
 * confirmation, refresh the table or just inform the user.
 */
package com.evtanix.android.weituo.component.dyh;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.Log;

import java.text.DecimalFormat;

/**
 * Acts as its own network client, component and click listener, so the fields below are shared by
 * all of these roles: values is read by the adapter and the collection check, and receive replaces
 * it as a whole.
 */
public class DYHBuyCapitalCollection extends RelativeLayout implements NetWorkClinet, Component, ComponentContainer,
        View.OnClickListener {

    public DYHBuyCapitalCollection(Context context) {
        super(context);
    }

    public DYHBuyCapitalCollection(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private Button btnBack;
    private Button btnRefresh;
    private Button btnOneKeyCollection;
    private ListView listView;
    private MyHandler handler;
    /**
     * -1 means no queue id has been obtained yet; onRemove checks for it before releasing the id.
     */
    private int instanceid = -1;

    /**
     * Middleware column ids that receive reads, in this order; a column's index in values follows
     * its position here, so index 1 is the summed column and only indexes 0 and 1 are displayed.
     */
    private static final int[] currencyIds = new int[] {
            2908, 2116, 2172 };
    /**
     * Request body prefix for the collection request; onClick appends the password text directly
     * after the final "=".
     */
    private static String CREL_0 = "ctrlcount=1\r\nctrlid_0=36664\r\nctrlvalue_0=";
    private static final int HANDLER_SHOW_ALERTDIALOG = 1;
    private RelativeLayout zjmmLayout = null;
    private EditText zjmmET = null;
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        btnBack = (Button) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this);
        btnOneKeyCollection = (Button) findViewById(R.id.yjgj);
        btnOneKeyCollection.setOnClickListener(this);
        btnRefresh = (Button) findViewById(R.id.btnRefresh);
        btnRefresh.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.accountlist);
        handler = new MyHandler();
        this.simpleTableAdapter = new SimpleTableAdapter();
        listView.setAdapter(simpleTableAdapter);
        zjmmET = (EditText) findViewById(R.id.zjmm_et);
        zjmmLayout = (RelativeLayout) findViewById(R.id.zjmm);
        // When the property is unset it defaults to 0, which hides the password row; any other
        // value shows the row and makes onClick require a non-empty password.
        if (MiddlewareProxy.getFunctionManager().getProperty("zijin_inputation_need_pass", 0) == 0) {
            zjmmLayout.setVisibility(View.GONE);
        } else {
            zjmmLayout.setVisibility(View.VISIBLE);
        }
    }

    private SimpleTableAdapter simpleTableAdapter;
    @Override
    public void onClick(View v) {
        if (v == btnBack) {
            EQBackAction backAction = new EQBackAction(1);
            MiddlewareProxy.executorAction(backAction);
        } else if (v == btnOneKeyCollection) {
            // Emptiness is checked only when the password row is visible; when the row is hidden,
            // whatever text the field holds is still appended to the request body.
            if (zjmmET != null && zjmmLayout.getVisibility() == View.VISIBLE) {
                if ("".equals(zjmmET.getText().toString())) {
                    showAlert("请输入资金密码!");
                    return;
                }
            }
            // Checks the last table received, so before any table has arrived values is null and
            // the no-funds alert is shown.
            if (!isCanCollection()) {
                showAlert("没有可转资金!");
                return;
            }
            StringBuffer sb = new StringBuffer();
            sb.append(CREL_0).append(zjmmET.getText());
            // The reply comes back through receive, either as a new table or as a text message for
            // showAlertDialog.
            MiddlewareProxy.request(2905, 20011, instanceid, sb.toString());
        } else if (v == btnRefresh) {
            // Same request as request(), but sent directly instead of being buffered.
            MiddlewareProxy.request(2905, 20010, instanceid, "");
        }
    }

    /**
     * Returns true as soon as any data row has a positive amount. A row qualifies only when its
     * name is non-empty and has no '*', and its amount is non-empty. Example: for {"A","0.000"},
     * {"B*","5"}, {"C","2.5"} plus the summary row, A is not positive, B is skipped for its
     * asterisk and C gives 2.5, so the result is true.
     */
    public boolean isCanCollection() {
        if (values == null) {
            return false;
        }
        int rows = values.length;
        // The row count includes the summary row, so at least two data rows are needed; a table
        // with a single data row returns false here whatever its amount.
        if (rows <= 2) {
            return false;
        }
        // the last row is the summary row and is skipped
        for (int i = 0; i < rows - 1; i++) {
            // If parsing fails the value stays -1, so an unreadable amount counts as nothing
            // available and the scan goes on.
            Double temp = -1.0;
            if (values[i][0] != null && !"".equals(values[i][0]) && (values[i][0]).indexOf("*") == -1
                    && values[i][1] != null && !"".equals(values[i][1])) {
                try {
                    temp = Double.parseDouble(this.values[i][1]);
                } catch (Exception e) {
                    Log.e("DYHBuyCapitalCollection", "money formate error");
                }
                if (temp > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onActivity() {

    }

    @Override
    public void onBackground() {

    }

    @Override
    public void onForeground() {
        // Colours are reapplied each time the page comes to the foreground, so a theme changed in
        // the meantime is picked up.
        initTheme();
    }

    private void initTheme() {
        this.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        TextView tv = (TextView) this.findViewById(R.id.introduce);
        tv.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        tv = (TextView) this.findViewById(R.id.zjmm_tv);
        tv.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        tv = (TextView) this.findViewById(R.id.zjzh);
        tv.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        tv = (TextView) this.findViewById(R.id.kyje);
        tv.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        this.zjmmET.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                R.drawable.jiaoyi_login_round_rectangle_bg));
        this.zjmmET.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        this.findViewById(R.id.listhead).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        this.btnOneKeyCollection.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                R.drawable.jiaoyi_btn_buy_bg));
    }

    @Override
    public void onRemove() {
        // The queue id is released only if one was obtained. The adapter, handler and table are
        // then dropped, so the page holds no data after removal.
        if (instanceid != -1) {
            QueueManagement.remove(instanceid);
        }
        if (simpleTableAdapter != null) {
            this.simpleTableAdapter = null;
        }
        handler = null;
        values = null;
    }

    @Override
    public void onComponentContainerForeground() {

    }

    @Override
    public void onComponentContainerBackground() {

    }

    @Override
    public void onComponentContainerRemove() {

    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void onPageFinishInflate() {

    }

    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct titleBarStruct = new TitleBarStruct();
        titleBarStruct.setTitle(getContext().getResources().getString(R.string.dyh_mrzjgj_title));
        return titleBarStruct;
    }

    private String[][] values;

    @Override
    public void receive(StuffBaseStruct stuffStruct) {
        // Only two reply types are handled: tables fill the list, and text replies become dialogs.
        // Any other struct is ignored.
        if (stuffStruct instanceof StuffTableStruct) {
            final StuffTableStruct stuffTableStruct = (StuffTableStruct) stuffStruct;
            int rows = stuffTableStruct.getRow();
            // The grid width comes from the number of currencyIds, not from the table's own column
            // count.
            int cols = currencyIds.length;
            // one extra row holds the summary
            final String[][] values = new String[rows + 1][cols];
            double total = 0.0;
            for (int i = 0; i < cols; i++) {
                if (i >= currencyIds.length) {
                    break;
                }
                int id = currencyIds[i];
                String[] colData = stuffTableStruct.getData(id);
                // A column the table lacks stays null in every row.
                if (colData != null) {
                    for (int j = 0; j < rows; j++) {
                        values[j][i] = colData[j];
                        // Only the column with id 2116 is summed. Empty cells are skipped, and
                        // unparseable cells are logged and skipped. Example: "100.5", "", "x",
                        // "20.25" adds up to 120.75.
                        if (id == 2116 && colData[j] != null && !"".equals(colData[j])) {
                            try {
                                total += Double.valueOf(colData[j]);
                            } catch (NumberFormatException e) {
                                Log.e("DYHBuyCapitalCollection", "money formate error");
                            }
                        }
                    }
                }
            }
            // Three decimals: a total of 120.75 becomes "120.750", and an empty table gives
            // "0.000".
            DecimalFormat df = new DecimalFormat("0.000");
            values[rows][0] = "汇总";
            values[rows][1] = df.format(total);
            values[rows][2] = "";
            // The runnable runs on the view's UI thread, so values is replaced, the button is
            // shown and the adapter is notified on the same thread that draws the list.
            post(new Runnable() {
                @Override
                public void run() {
                    DYHBuyCapitalCollection.this.values = values;
                    // The collection button becomes visible once the first table has arrived.
                    btnOneKeyCollection.setVisibility(View.VISIBLE);
                    simpleTableAdapter.notifyDataSetChanged();
                }
            });
        } else if (stuffStruct instanceof StuffTextStruct) {
            StuffTextStruct textStruct = (StuffTextStruct) stuffStruct;
            // The text struct is handed to MyHandler so that the dialog is built on the thread the
            // handler belongs to.
            Message msg = new Message();
            textStruct.getId();
            msg.what = HANDLER_SHOW_ALERTDIALOG;
            msg.obj = textStruct;
            handler.sendMessage(msg);
        }
    }

    /**
     * Each row of values is one list row, including the summary row; cells are read straight from
     * values by position, while getItem and getItemId return fixed values.
     */
    class SimpleTableAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (values == null) {
                return 0;
            }
            return values.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row view is reused; a new one is inflated without a parent.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_dyh_two_item, null);
            }
            TextView tv = (TextView) convertView.findViewById(R.id.result0);
            tv.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
            // Only the first two columns are shown, so the third column's data is never displayed.
            setData(tv, values[position][0]);
            tv = (TextView) convertView.findViewById(R.id.result1);
            tv.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
            setData(tv, values[position][1]);
            return convertView;
        }

        private void setData(TextView tv, String text) {
            if (tv != null) {
                tv.setText(text);
            }
        }
    }

    /**
     * Created in onFinishInflate with the default constructor, so it runs messages on the looper
     * of the thread that inflated the view.
     */
    private class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_SHOW_ALERTDIALOG:
                    showAlertDialog((StuffTextStruct) msg.obj);
                    break;
            }
        }

    }

    @Override
    public void request() {
        // Queues the initial table request with the component's queue id instead of sending it
        // straight away.
        MiddlewareProxy.addRequestToBuffer(2905, 20010, getInstanceid(), "");
    }

    /**
     * Each call asks QueueManagement for this component's id and stores it. If the queue is full,
     * the previously stored value is returned instead, which is -1 when no id was ever obtained.
     */
    public int getInstanceid() {
        try {
            instanceid = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instanceid;
    }

    @Override
    public void lock() {

    }

    @Override
    public void unlock() {

    }

    @Override
    public int OnNotifyProcess(String content) {
        return 0;
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public void parseRuntimeParam(EQParam param) {

    }

    private void showAlertDialog(StuffTextStruct stuff) {
        // No dialog is shown when the struct or its content is null; a missing caption is replaced
        // by a default title.
        if (stuff == null) {
            return;
        }
        String title = stuff.getCaption();
        String content = stuff.getContent();
        if (content == null) {
            return;
        }
        if (title == null) {
            title = "提示";
        }
        int id = stuff.getId();
        AlertDialog alert;
        // This reply asks for confirmation and uses its own title; pressing OK sends the follow-up
        // request with the same queue id, and cancel only closes the dialog.
        if (id == 3045) {
            // confirmation requested; confirming sends the follow-up request
            alert = new AlertDialog.Builder(getContext()).setTitle(getResources().getString(R.string.revise_notice))
                    .setMessage(content)
                    .setPositiveButton(getResources().getString(R.string.button_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            MiddlewareProxy.request(2905,
                                    20012, instanceid, "");
                            dialog.dismiss();
                        }
                    }).setNegativeButton(getResources().getString(R.string.button_cancel), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
        } else if (id == 3004) {
            // A refresh request is sent before the dialog is built, so the table reloads while the
            // message is on screen.
            MiddlewareProxy.request(2905, 20010, instanceid, "");
            alert = new AlertDialog.Builder(getContext()).setTitle(title).setMessage(content)
                    .setNegativeButton(getResources().getString(R.string.label_ok_key), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).create();
        } else {
            alert = new AlertDialog.Builder(getContext()).setTitle(title).setMessage(content)
                    .setNegativeButton(getResources().getString(R.string.label_ok_key), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).create();
        }
        alert.show();
    }

    private void showAlert(String alert) {
        // Null or empty messages are ignored; the dialog has a fixed title and one button that
        // only closes it.
        if (alert == null || "".equals(alert)) {
            return;
        }
        new AlertDialog.Builder(getContext()).setTitle("提示：").setMessage(alert)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).create().show();
    }

    // Accessors for the page's list and adapter in package unnamed
    public static ListView getListView(DYHBuyCapitalCollection collection) {
        // Gives direct access to the page's list view; the adapter accessor below returns null
        // after onRemove.
        return collection.listView;
    }

    public static BaseAdapter getAdapter(DYHBuyCapitalCollection collection) {
        return collection.simpleTableAdapter;
    }
}
