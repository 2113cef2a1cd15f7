/*
 * Shows a list of order rows fetched through MiddlewareProxy and can reorder them by their second
 * column. request queues the first load. refreshRequest handles the refresh button and menu 6813.
 * parseRuntimeParam can switch both to a ctrl-filtered request. receive copies the chosen table
 * columns into new text and color arrays and posts them to the UI thread before
 * TodayWeituoRefreshRunnable. sortRows reorders both arrays together through Row objects, and
 * WeituoAdapter binds the cells and picks an icon from column 6.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.util.HexinUtils;

import java.util.Arrays;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.android.ui.Component;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import unnamed.InstanceIdManager;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQMenuEventInfo;
import unnamed.TodayWeituoErrorRunnable;
import unnamed.TodayWeituoRefreshRunnable;
import unnamed.TodayWeituoRowComparator;

public class TodayWeituo extends WeiTuoActionbarFrame implements View.OnClickListener, Component, NetWorkClinet {
    /**
     * Cell view ids in column order; getView binds column i to the i-th id, so this length caps
     * how many columns are shown.
     */
    private static final int[] CELL_VIEW_IDS = new int[]{2131563846, 2131559522, 2131559523, 2131559524, 2131559526, 2131563847, 2131563848, 2131563849};
    public static final String TAG = "TodayWeituo";
    public ListView listView;
    private TextView titleView;
    private Button refreshButton;
    private WeituoAdapter adapter;
    // Column ids read from the result table, in display order
    private int[] columnIds = new int[]{2103, 2140, 2127, 2129, 2126, 2128, 2109, 2105, 2102};
    /**
     * Starts with zero rows so the adapter shows nothing before the first response.
     */
    private String[][] texts = new String[0][0];
    /**
     * Row-for-row parallel to texts; null until the first table arrives.
     */
    private int[][] colors;
    /**
     * Set only by parseRuntimeParam and never cleared here.
     */
    private boolean useCtrlRequest = false;

    // Accessors used by the posted runnables
    public static void sortData(TodayWeituo weituo) {
        weituo.sortRows();
    }

    public static TextView getTitleView(TodayWeituo weituo) {
        return weituo.titleView;
    }

    public static WeituoAdapter getAdapter(TodayWeituo weituo) {
        return weituo.adapter;
    }

    public TodayWeituo(Context context) {
        super(context);
    }

    public TodayWeituo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TodayWeituo(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct viewConfig = new TitleBarStruct();
        viewConfig.setTitle(this.getContext().getString(2131166065));
        return viewConfig;
    }



    @Override
    public void receive(StuffBaseStruct message) {
        if(message instanceof StuffTableStruct) {
            StuffTableStruct text = (StuffTableStruct)message;
            int rowCount = text.getRow();
            int colCount = this.columnIds.length;
            final int[][] colors = new int[rowCount][colCount];
            final String[][] texts = new String[rowCount][colCount];

            // A column whose data or color array is missing keeps null text and color 0 in every
            // row.
            for(int i = 0; i < colCount && i < this.columnIds.length; ++i) {
                int columnId = this.columnIds[i];
                String[] columnData = text.getData(columnId);
                int[] columnColorData = text.getDataColor(columnId);
                if(columnData != null && columnColorData != null) {
                    for(int j = 0; j < rowCount; ++j) {
                        texts[j][i] = columnData[j];
                        colors[j][i] = columnColorData[j];
                    }
                }
            }

            // The arrays are swapped in whole on the UI thread, just before the posted refresh.
            this.post(new Runnable() {
                @Override
                public void run() {
                    TodayWeituo.this.colors = colors;
                    TodayWeituo.this.texts = texts;
                }
            });
            // Posted after the swap runnable; View.post keeps posting order on the UI thread, so
            // this runs with the new arrays in place.
            this.post(new TodayWeituoRefreshRunnable(this));
        }

        // The whole error struct, not just its content, is handed to TodayWeituoErrorRunnable.
        if(message instanceof StuffTextStruct) {
            StuffTextStruct error = (StuffTextStruct)message;
            error.getCaption();
            this.post(new TodayWeituoErrorRunnable(this,error));
        }

    }

    /**
     * First load: ctrl mode queues the filtered request, otherwise a request with a null payload
     * is queued.
     */
    @Override
    public void request() {
        if(this.useCtrlRequest) {
            MiddlewareProxy.addRequestToBuffer(2609, 20506, this.getInstanceId(), "ctrlcount=1\r\nctrlid_0=2109\r\nctrlvalue_0=gznhg");
        } else {
            MiddlewareProxy.addRequestToBuffer(2610, 1811, this.getInstanceId(), null);
        }

    }

    /**
     * In ctrl mode the refresh only queues through addRequestToBuffer; the default branch sends at
     * once with MiddlewareProxy.request and an empty payload.
     */
    public void refreshRequest() {
        if(this.useCtrlRequest) {
            MiddlewareProxy.addRequestToBuffer(2609, 20506, this.getInstanceId(), "ctrlcount=1\r\nctrlid_0=2109\r\nctrlvalue_0=gznhg");
        } else {
            MiddlewareProxy.request(2610, 1811, this.getInstanceId(), "");
        }

    }

    /**
     * These Component hooks have no work here, and OnNotifyProcess returns 0 for any message.
     */
    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public int OnNotifyProcess(String message) {
        return 0;
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onForeground() {
        // The theme is applied again on each return to the foreground.
        this.titleView.setVisibility(View.GONE);
        this.applyTheme();
    }
    @Override
    public void onRemove(){
        InstanceIdManager.releaseInstanceId(this);
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    /**
     * Also wires the refresh button to onClick; applyTheme relies on all three views found here.
     */
    private void findViews() {
        this.listView = (ListView)this.findViewById(2131558936);
        this.titleView = (TextView)this.findViewById(2131558712);
        this.refreshButton = (Button)this.findViewById(2131559017);
        this.refreshButton.setOnClickListener(this);
    }

    public void applyTheme() {
        Context context = this.getContext();
        int titleTextColor = ThemeManager.getColor(context, 2131493832);
        this.setBackgroundColor(ThemeManager.getColor(context, 2131493245));
        this.listView.setDivider(new ColorDrawable(ThemeManager.getColor(this.getContext(), 2131493505)));
        this.listView.setDividerHeight(1);
        this.listView.setSelector(ThemeManager.getDrawableRes(context, 2130838752));
        this.titleView.setTextColor(titleTextColor);
        ((LinearLayout)this.findViewById(2131558628)).setBackgroundResource(ThemeManager.getDrawableRes(context, 2130837963));
        ((TextView)this.findViewById(2131558932)).setTextColor(titleTextColor);
        ((TextView)this.findViewById(2131558933)).setTextColor(titleTextColor);
        ((TextView)this.findViewById(2131558934)).setTextColor(titleTextColor);
        ((TextView)this.findViewById(2131558935)).setTextColor(titleTextColor);
        // The refresh button's background also follows the theme, so it is reset on each
        // foreground.
        this.refreshButton.setBackgroundResource(ThemeManager.getDrawableRes(context, 2130839113));
    }

    /**
     * Views are found before the adapter is attached, since setAdapter needs listView.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        this.findViews();
        this.adapter = new WeituoAdapter();
        this.listView.setAdapter(this.adapter);
    }

    /**
     * Asks InstanceIdManager for an id on each call; a QueueFullException is swallowed and -1 is
     * returned.
     */
    public int getInstanceId() {
        int instanceId = -1;

        try {
            instanceId = InstanceIdManager.allocateInstanceId(this);
        } catch (QueueFullException e) {
        }

        return instanceId;
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        int valueType = param.getValueType();
        // Type 30 carries a menu event: menu 6812 moves to frame 1722, 6813 sends a refresh, and
        // any other menu id does nothing.
        if(valueType == 30) {
            EQMenuEventInfo control = (EQMenuEventInfo)param.getValue();
            switch(control.getMenuId()) {
                case 6812:
                    EQGotoFrameAction action = new EQGotoFrameAction(1, 1722);
                    MiddlewareProxy.executorAction(action);
                    break;
                case 6813:
                    this.refreshRequest();
            }
        } else if(valueType == 5 && ((Integer)param.getValue()).intValue() == 4643) {
            // Only value 4643 of type 5 has an effect, and it keeps ctrl mode on for later
            // requests.
            this.useCtrlRequest = true;
        }

    }

    @Override
    public void onClick(View view) {
        // Any other view's click is ignored.
        if(view == this.refreshButton) {
            this.refreshRequest();
        }

    }

    // Sorts the rows by their second column
    private void sortRows() {
        // Each row's text and color arrays are wrapped in one Row so a single sort moves both,
        // then the arrays are rebuilt in sorted order. colors[i] is read for every text row, so
        // colors must hold as many rows as texts; with zero rows both become empty arrays.
        Row[] tempRows = new Row[this.texts.length];

        for(int i = 0; i < this.texts.length; ++i) {
            tempRows[i] = new Row();
            tempRows[i].cells = this.texts[i];
            tempRows[i].colors= this.colors[i];
        }

        this.sortByColumn(tempRows, 1);
        this.colors = new int[tempRows.length][];
        this.texts = new String[tempRows.length][];

        for(int i = 0; i < tempRows.length; ++i) {
            this.texts[i] = tempRows[i].cells;
            this.colors[i] = tempRows[i].colors;
        }

    }

    /**
     * The sort runs only when columnIndex is below the row count, so with column 1 a list of zero
     * or one row is left as it is.
     */
    private void sortByColumn(Row[] rows, int columnIndex) {
        if(columnIndex < rows.length) {
            Arrays.sort(rows, new TodayWeituoRowComparator(this,columnIndex));
        }

    }

    /**
     * Pairs one row's cell texts with its colors so sorting can't separate them.
     */
    public class Row {
        public String[] cells;
        int[] colors;

        Row() {
        }
    }

    public class WeituoAdapter extends BaseAdapter {
        WeituoAdapter() {
        }

        @Override
        public int getCount() {
            // A null texts counts as zero rows.
            return TodayWeituo.this.texts == null?0:TodayWeituo.this.texts.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns the row's text array, or Integer 0 when there are no rows.
            return TodayWeituo.this.texts != null && TodayWeituo.this.texts.length != 0?TodayWeituo.this.texts[position]:Integer.valueOf(0);
        }

        @Override
        public long getItemId(int position) {
            return (long)position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if(convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(TodayWeituo.this.getContext());
                convertView = inflater.inflate(2130904768, null);
            }

            ImageView icon = (ImageView)convertView.findViewById(2131563880);
            if(convertView != null) {
                if(TodayWeituo.this.texts[position][6] != null && TodayWeituo.this.texts[position][6].contains("买")) {
                    icon.setImageResource(ThemeManager.getDrawableRes(TodayWeituo.this.getContext(), 2130839883));
                } else if(TodayWeituo.this.texts[position][6] != null && TodayWeituo.this.texts[position][6].contains("卖")) {
                    icon.setImageResource(ThemeManager.getDrawableRes(TodayWeituo.this.getContext(), 2130839885));
                } else if(TodayWeituo.this.texts[position][6] != null && TodayWeituo.this.texts[position][6].contains("申")) {
                    // Text containing 申 clears the icon and overwrites every color of this row in
                    // the shared colors array with one theme color, so the change outlasts this
                    // call and is what the cells below are bound with.
                    icon.setImageBitmap(null);
                    int color = ThemeManager.getColor(TodayWeituo.this.getContext(), 2131493639);

                    for(int i = 0; i < TodayWeituo.this.colors[position].length ; ++i) {
                        TodayWeituo.this.colors[position][i] = color;
                    }


                } else {
                    icon.setImageBitmap(null);
                }

                // Binds as many cells as the shortest of the view ids, text row and color row;
                // with 8 view ids and 9 columns, columns 0 to 7 are shown.
                for(int i = 0;
                    i < TodayWeituo.CELL_VIEW_IDS.length && i < TodayWeituo.this.texts[position].length && i < TodayWeituo.this.colors[position].length;
                    ++i) {
                    this.bindCell((TextView)convertView.findViewById(TodayWeituo.CELL_VIEW_IDS[i]), TodayWeituo.this.texts[position][i], TodayWeituo.this.colors[position][i]);
                }
            }

            return convertView;
        }

        /**
         * Does nothing when the layout lacks the view; the raw color goes through
         * HexinUtils.getTransformedColor before it is applied.
         */
        private void bindCell(TextView textView, String text, int color) {
            if(textView != null) {
                textView.setText(text);
                textView.setTextColor(HexinUtils.getTransformedColor(color, TodayWeituo.this.getContext()));
            }

        }
    }

}
