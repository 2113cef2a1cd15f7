/*
 * Shows the day's US orders as a list. requestRefresh asks for the table, and receive posts every
 * view change to the UI thread. A table reply is copied column by column into arrays of text and
 * colour flags and passed to TodayAdapter. An empty table shows the list notice instead, and a
 * text reply is posted to TodayQueryTask along with its content. getTitleStruct keeps the refresh
 * icon so that receive can stop its animation. The list and adapter only exist after
 * onFinishInflate, so replies depend on it having run.
 */
package com.evtanix.android.weituo.hkustrade.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.weituo.component.WeiTuoActionbarFrame;
import com.evtanix.android.weituo.hkustrade.WeituoTitleBuilder;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import unnamed.InstanceIdManager;
import unnamed.TodayQueryRefreshListener;
import unnamed.TodayQueryTask;

/**
 * 美股当日委托查询：请求当日委托表（3718/22035），列表显示，没有数据或出错时显示服务器的提示
 */
public class WeituoUsTodayQueryView extends WeiTuoActionbarFrame implements Component, NetWorkClinet {

    private static final int FRAME_ID = 3718;
    private static final int PAGE_ID = 22035;
    /** 名称、委托时间、状态、价格类型、委托数量、成交数量、委托价、成交价 */
    private static final int[] COLUMN_IDS = {2103, 2140, 2127, 3638, 2126, 2128, 2109, 2946};
    /**
     * Text views of one row, matched by index to COLUMN_IDS, so table column i fills view i.
     * getView reads row data by view index, so both arrays need the same length.
     */
    private static final int[] ITEM_VIEW_IDS = {R.id.hk_us_title_1, R.id.hk_us_title_2, R.id.hk_us_title_3,
            R.id.hk_us_title_4, R.id.hk_us_title_5, R.id.hk_us_title_6, R.id.hk_us_title_7, R.id.hk_us_title_8};

    private ListView listView;
    private TextView emptyText;
    private TodayAdapter adapter;
    private ImageView refreshIcon;

    public WeituoUsTodayQueryView(Context context) {
        super(context);
    }

    public WeituoUsTodayQueryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private class TodayAdapter extends BaseAdapter {
        /**
         * Start empty so that getCount is 0 before any data arrives. flags has the same shape as
         * rows.
         */
        private String[][] rows = new String[0][0];
        private int[][] flags = new int[0][0];

        /**
         * Replaces both arrays together and notifies the list, so it is called from a posted
         * Runnable.
         */
        void setData(String[][] rows, int[][] flags) {
            this.rows = rows;
            this.flags = flags;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return rows.length;
        }

        @Override
        public Object getItem(int position) {
            return rows[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each row view is inflated once and then reused. Every text view is rewritten on each
            // call, so no stale text survives recycling.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.weituo_us_withdrawals_item, null);
            }
            for (int i = 0; i < ITEM_VIEW_IDS.length; i++) {
                TextView view = (TextView) convertView.findViewById(ITEM_VIEW_IDS[i]);
                if (view != null) {
                    // A view missing from the layout is skipped. Its flag, -1 where the table had
                    // no colour, is turned into a text colour by HexinUtils.
                    view.setText(rows[position][i]);
                    view.setTextColor(HexinUtils.getTransformedHkUsColor(flags[position][i], getContext()));
                }
            }
            return convertView;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        listView = (ListView) findViewById(R.id.listview);
        emptyText = (TextView) findViewById(R.id.empty_text);
        adapter = new TodayAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    public void onForeground() {
        // Theme colours are applied each time the page comes to the front, so a theme change takes
        // effect on the next show.
        int textColor = ThemeManager.getColor(getContext(), R.color.myhexin_style_notity_text_color_light);
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.myhexin_style_bg));
        listView.setDivider(new ColorDrawable(ThemeManager.getColor(getContext(), R.color.weituo_column_divider_color)));
        listView.setDividerHeight(1);
        emptyText.setTextColor(textColor);
    }

    @Override
    public void request() {
        requestRefresh();
    }

    public void requestRefresh() {
        // Each request first allocates an instance id for this view through getInstanceId.
        MiddlewareProxy.request(FRAME_ID, PAGE_ID, getInstanceId(), "");
    }

    @Override
    public void receive(StuffBaseStruct data) {
        // Stops the refresh animation for any kind of reply, on the UI thread.
        post(new Runnable() {
            @Override
            public void run() {
                if (refreshIcon != null) {
                    refreshIcon.clearAnimation();
                }
            }
        });
        if (data instanceof StuffTableStruct) {
            StuffTableStruct table = (StuffTableStruct) data;
            // Built column first, because the table hands out whole columns by id. A column that
            // is missing or shorter than rowCount leaves "" and flag -1; for example, rowCount 3
            // with a column of 2 values leaves row 3 blank.
            int rowCount = table.getRow();
            final String[][] rows = new String[rowCount][COLUMN_IDS.length];
            final int[][] flags = new int[rowCount][COLUMN_IDS.length];
            for (int i = 0; i < COLUMN_IDS.length; i++) {
                String[] column = table.getData(COLUMN_IDS[i]);
                int[] colors = table.getDataColor(COLUMN_IDS[i]);
                for (int j = 0; j < rowCount; j++) {
                    rows[j][i] = column != null && column.length > j ? column[j] : "";
                    flags[j][i] = colors != null && colors.length > j ? colors[j] : -1;
                }
            }
            post(new Runnable() {
                @Override
                public void run() {
                    adapter.setData(rows, flags);
                    // A table with no rows hides the list and shows the list notice string
                    // instead.
                    if (rows.length > 0) {
                        emptyText.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    } else {
                        showMessage(getResources().getString(R.string.list_notice));
                    }
                }
            });
        } else if (data instanceof StuffTextStruct) {
            // Text replies are not shown here; their content is handed to TodayQueryTask, which
            // runs on the UI thread.
            post(new TodayQueryTask(this, ((StuffTextStruct) data).getContent()));
        }
    }

    /**
     * 隐藏列表，显示提示
     */
    private void showMessage(String text) {
        // The list is hidden even when text is null. In that case the empty text keeps its old
        // content and visibility.
        listView.setVisibility(View.GONE);
        if (text != null) {
            emptyText.setText(text);
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns 0 when allocation throws QueueFullException, so the request is still sent, with id
     * 0.
     */
    private int getInstanceId() {
        int id = 0;
        try {
            id = InstanceIdManager.allocateInstanceId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return id;
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        WeituoTitleBuilder builder = new WeituoTitleBuilder();
        TitleBarStruct struct = builder.buildStructWithRefreshBtn(getContext());
        // The refresh container and icon are looked up by the builder's ids inside the title's
        // right view.
        RelativeLayout refreshLayout = (RelativeLayout) struct.getRightView().findViewById(WeituoTitleBuilder.mContainerId);
        refreshLayout.setOnClickListener(new TodayQueryRefreshListener(this));
        refreshIcon = (ImageView) struct.getRightView().findViewById(WeituoTitleBuilder.mRefreshImgId);
        return struct;
    }

    @Override
    public void onRemove() {
        // Releases the instance id that requests allocated for this view.
        InstanceIdManager.releaseInstanceId(this);
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onPageFinishInflate() {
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

    public int OnNotifyProcess(String msg) {
        return 0;
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
    }

    /**
     * Static way into the private showMessage for code outside this class.
     */
    public static void showMessage(WeituoUsTodayQueryView view, String text) {
        view.showMessage(text);
    }
}
