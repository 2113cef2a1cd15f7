/*
 * Shows a list of deal rows fetched through MiddlewareProxy and fills it from the table that comes
 * back. A request goes out either queued through request or sent at once through requestData. Both
 * pick one of three request kinds from flags that parseRuntimeParam sets. receive copies the
 * chosen columns of a StuffTableStruct into fresh text and color arrays, caches the raw message on
 * the last-login account, and hands the arrays to the UI thread, where DealAdapter reads them.
 * Error text from a StuffTextStruct goes to a posted runnable instead, and onFinishInflate must
 * run before onForeground because theming needs the views it finds.
 */
package com.evtanix.android.weituo.component;

import com.evtanix.app.event.struct.EQMenuEventInfo;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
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
import com.evtanix.android.weituo.data.WTDRCJDataItem;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.util.HexinUtils;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import unnamed.InstanceIdManager;
import com.evtanix.android.ui.TitleBarStruct;
import unnamed.PageWrapper;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.param.EQParam;
import unnamed.TitleBarViewFactory;
import unnamed.TodayDealClickListener;
import unnamed.TodayDealRefreshRunnable;
import unnamed.TodayDealTextRunnable;
import com.evtanix.android.ui.framework.AbstractUIManager;
import unnamed.WeiTuoDataManager;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;

public class TodayDeal extends WeiTuoActionbarFrame implements NetWorkClinet {
    private ListView listView;
    private DealAdapter adapter;
    // Column ids read from the result table, in display order
    private int[] columnIds = new int[]{2103, 2142, 2129, 0, 2128, 0, 2109, 2131, 2102};
    /**
     * Starts with zero rows so the adapter reports nothing before the first response; rows are
     * indexed [row][column], with columns in the order of columnIds.
     */
    private String[][] texts = new String[0][0];
    /**
     * Row-for-row parallel to texts, one color per cell; it stays null until the first table
     * arrives, and getView is not reached while texts has zero rows.
     */
    private int[][] colors;
    /**
     * Set only by parseRuntimeParam and never cleared here; when both flags are set, the ctrl
     * request wins in request and requestData.
     */
    private boolean useCtrlRequest = false;
    private boolean useAltRequest = false;
    private TextView titleView;

    // Accessors used by the posted runnables and the refresh click listener
    public static TextView getTitleView(TodayDeal deal) {
        return deal.titleView;
    }

    public static ListView getListView(TodayDeal deal) {
        return deal.listView;
    }

    public static DealAdapter getAdapter(TodayDeal deal) {
        return deal.adapter;
    }

    /**
     * Sends an immediate request through requestData, not the queued one that request() adds to
     * the buffer.
     */
    public static void refresh(TodayDeal deal) {
        deal.requestData();
    }

    public TodayDeal(Context context) {
        super(context);
    }

    public TodayDeal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TodayDeal(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void receive(StuffBaseStruct message) {
        // Each table response rebuilds both arrays from scratch, so rows from an earlier response
        // never mix with the new ones.
        if(message instanceof StuffTableStruct) {
            StuffTableStruct text = (StuffTableStruct)message;
            int rowCount = text.getRow();
            int colCount = this.columnIds.length;
            // Fresh arrays are built on every response and swapped in whole on the UI thread, so
            // the adapter only ever sees the rows of one table.
            final int[][] colors = new int[rowCount][colCount];
            final String[][] texts = new String[rowCount][colCount];

            // A column whose data or color array is missing is skipped, leaving null text and
            // color 0 in every row of that column.
            for(int i = 0; i < colCount && i < this.columnIds.length; ++i) {
                int columnId = this.columnIds[i];
                String[] columnData = text.getData(columnId);
                int[] columnColorData = text.getDataColor(columnId);
                if(columnData != null && columnColorData != null) {
                    // Each column array is read for rowCount entries, so it must hold at least
                    // getRow() values.
                    for(int j = 0; j < rowCount; ++j) {
                        texts[j][i] = columnData[j];
                        colors[j][i] = columnColorData[j];
                    }
                }
            }

            // The whole message is cached with the current timestamp, but only when a last-login
            // account and its cache manager both exist.
            WTDRCJDataItem dataItem = new WTDRCJDataItem();
            dataItem.setPayload(message);
            dataItem.setTimestamp(WeiTuoDataManager.getTimestamp());
            BaseAccount acc = WeituoAccountManager.getInstance().getLastLoginAccount();
            if (acc != null && acc.getDataCacheManager()!=null) acc.getDataCacheManager().setData(dataItem);

            this.post(new Runnable() {
                @Override
                public void run() {
                    TodayDeal.this.colors = colors;
                    TodayDeal.this.texts = texts;
                }
            });
            // Posted after the swap runnable; View.post runs runnables in posting order on the UI
            // thread, so the refresh sees the new arrays and gets the row count with it.
            this.post(new TodayDealRefreshRunnable(this,rowCount));
        }
        // Checked on its own, not as an else; a text message carries an error whose content is
        // shown through a posted runnable.
        if(message instanceof StuffTextStruct) {
            StuffTextStruct error = (StuffTextStruct)message;
            error.getCaption();
            String errorMessage = error.getContent();
            this.post(new TodayDealTextRunnable(this,errorMessage));
        }

    }

    /**
     * Reads texts and colors straight from the enclosing view; getItem returns null and getItemId
     * returns 0, so rows can't be looked up through them.
     */
    public class DealAdapter extends BaseAdapter {
        DealAdapter() {
        }

        @Override
        public int getCount() {
            return TodayDeal.this.texts.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0L;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            // Row views are reused, so every call rebinds all eight cells and the icon and leaves
            // nothing from the previous row behind.
            if(convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(TodayDeal.this.getContext());
                convertView = inflater.inflate(2130904768, null);
            }


            // Columns 0 to 7 are bound in order to the eight cell views, each with its own color.
            this.bindCell((TextView)convertView.findViewById(2131563846), TodayDeal.this.texts[position][0], TodayDeal.this.colors[position][0]);
            this.bindCell((TextView)convertView.findViewById(2131559522), TodayDeal.this.texts[position][1], TodayDeal.this.colors[position][1]);
            this.bindCell((TextView)convertView.findViewById(2131559523), TodayDeal.this.texts[position][2], TodayDeal.this.colors[position][2]);
            this.bindCell((TextView)convertView.findViewById(2131559524), TodayDeal.this.texts[position][3], TodayDeal.this.colors[position][3]);
            this.bindCell((TextView)convertView.findViewById(2131559526), TodayDeal.this.texts[position][4], TodayDeal.this.colors[position][4]);
            this.bindCell((TextView)convertView.findViewById(2131563847), TodayDeal.this.texts[position][5], TodayDeal.this.colors[position][5]);
            this.bindCell((TextView)convertView.findViewById(2131563848), TodayDeal.this.texts[position][6], TodayDeal.this.colors[position][6]);
            this.bindCell((TextView)convertView.findViewById(2131563849), TodayDeal.this.texts[position][7], TodayDeal.this.colors[position][7]);

            ImageView icon = (ImageView)convertView.findViewById(2131563880);
            // Column 6, read from id 2109, picks the icon: text containing 买 gets one drawable,
            // otherwise text containing 卖 gets another, and null or other text clears the image so
            // a reused view doesn't keep the last row's icon.
            if(TodayDeal.this.texts[position][6] != null && TodayDeal.this.texts[position][6].contains("买")) {
                icon.setImageResource(ThemeManager.getDrawableRes(TodayDeal.this.getContext(), 2130839883));
            } else if(TodayDeal.this.texts[position][6] != null && TodayDeal.this.texts[position][6].contains("卖")) {
                icon.setImageResource(ThemeManager.getDrawableRes(TodayDeal.this.getContext(), 2130839885));
            } else {
                icon.setImageBitmap(null);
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
                textView.setTextColor(HexinUtils.getTransformedColor(color, TodayDeal.this.getContext()));
            }

        }
    }


    /**
     * True only when a UI manager exists and its focused page has id 3916.
     */
    @Override
    public boolean getBottomVisiable() {
        AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
        return uiManager != null && uiManager.getCurFocusPage().getId() == 3916;
    }

    /**
     * Returns null for the page with id 3916; on any other page, or with no UI manager, it builds
     * a struct whose right view is a refresh icon handled by TodayDealClickListener.
     */
    @Override
    public TitleBarStruct getTitleStruct() {
        AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
        if (uiManager == null || uiManager.getCurFocusPage().getId() != 3916) {
            TitleBarStruct titleStruct = new TitleBarStruct();
            View refreshView = TitleBarViewFactory.createIconView(this.getContext(), 2130838362);
            refreshView.setTag("hexintj_shuaxin");
            refreshView.setOnClickListener(new TodayDealClickListener(this));
            titleStruct.setRightView(refreshView);
            // The title is set only when the focused page is a PageWrapper and the title string
            // resource is not empty.
            if (uiManager != null && uiManager.getCurFocusPage() instanceof PageWrapper && !TextUtils.isEmpty(getResources().getString(2131168634)))
                titleStruct.setTitle(getResources().getString(2131168634));
            return titleStruct;
        }
        return null;
    }

    /**
     * Queued counterpart of requestData: the same three request kinds in the same priority, added
     * with addRequestToBuffer instead of sent with request.
     */
    @Override
    public void request() {
        if(this.useCtrlRequest) {
            MiddlewareProxy.addRequestToBuffer(2609, 20508, this.getInstanceid(), "ctrlcount=1\r\nctrlid_0=2109\r\nctrlvalue_0=gznhg");
        } else if(this.useAltRequest) {
            MiddlewareProxy.addRequestToBuffer(2609, 21801, this.getInstanceid(), "");
        } else {
            MiddlewareProxy.addRequestToBuffer(2609, 1810, this.getInstanceid(), "");
        }

    }

    private void findViews() {
        this.listView = (ListView)this.findViewById(2131558936);
        this.titleView = (TextView)this.findViewById(2131558712);
    }

    /**
     * Needs listView and titleView, so it works only after findViews has run in onFinishInflate;
     * one header color is shared by the title and the four header labels.
     */
    private void applyTheme() {
        Context context = this.getContext();
        int headerTextColor = ThemeManager.getColor(context, 2131493832);
        this.setBackgroundColor(ThemeManager.getColor(context, 2131493245));
        this.listView.setDivider(new ColorDrawable(ThemeManager.getColor(context, 2131493505)));
        this.listView.setDividerHeight(1);
        this.listView.setSelector(ThemeManager.getDrawableRes(context, 2130838752));
        this.titleView.setTextColor(headerTextColor);
        ((RelativeLayout)this.findViewById(2131558628)).setBackgroundResource(ThemeManager.getDrawableRes(context, 2130837963));
        ((TextView)this.findViewById(2131558932)).setTextColor(headerTextColor);
        ((TextView)this.findViewById(2131558933)).setTextColor(headerTextColor);
        ((TextView)this.findViewById(2131558934)).setTextColor(headerTextColor);
        ((TextView)this.findViewById(2131558935)).setTextColor(headerTextColor);
    }

    /**
     * Views are found before the adapter is made and attached, since setAdapter needs listView.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.findViews();
        this.adapter = new DealAdapter();
        this.listView.setAdapter(this.adapter);
    }

    /**
     * Sends at once; useCtrlRequest is checked first, so it takes precedence over useAltRequest.
     */
    private void requestData() {
        if(this.useCtrlRequest) {
            MiddlewareProxy.request(2609, 20508, this.getInstanceid(), "ctrlcount=1\r\nctrlid_0=2109\r\nctrlvalue_0=gznhg");
        } else if(this.useAltRequest) {
            MiddlewareProxy.request(2609, 21801, this.getInstanceid(), "");
        } else {
            MiddlewareProxy.request(2609, 1810, this.getInstanceid(), "");
        }

    }

    /**
     * Asks InstanceIdManager for an id on each call; if that throws QueueFullException, the trace
     * is printed and -1 goes into the request.
     */
    private int getInstanceid() {
        int instanceId = -1;

        try {
            instanceId = InstanceIdManager.allocateInstanceId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }

        return instanceId;
    }



    @Override
    public void onForeground() {
        // The theme is applied again on every return to the foreground, so theme
        // changes made in the meantime take effect.
        this.titleView.setVisibility(View.GONE);
        this.applyTheme();
    }
    @Override
    public void onRemove(){
        // Releases the instance id held for this view by InstanceIdManager.
        InstanceIdManager.releaseInstanceId(this);
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        int valueType = param.getValueType();
        // Type 30 carries a menu event: menu 6812 moves to frame 1722, 6813 sends a fresh request,
        // and any other menu id does nothing.
        if(valueType == 30) {
            EQMenuEventInfo control = (EQMenuEventInfo)param.getValue();
            switch(control.getMenuId()) {
                case 6812:
                    EQGotoFrameAction action = new EQGotoFrameAction(1, 1722);
                    MiddlewareProxy.executorAction(action);
                    break;
                case 6813:
                    this.requestData();
            }
        } else if(valueType == 5) {
            // Type 5 carries an Integer that turns on one request mode, 4643 for ctrl and 3300 for
            // alt; other values leave both flags as they are.
            int value = ((Integer)param.getValue()).intValue();
            if(value == 4643) {
                this.useCtrlRequest = true;
            } else if(value == 3300) {
                this.useAltRequest = true;
            }
        }

    }



}
