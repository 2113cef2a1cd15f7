/*
 * Shows a scrollable table of stock rows that the middleware returns for this view, and reacts
 * when a row is tapped. Once inflated, the view finds its header and list views and attaches an
 * adapter; request, requestByRefresh or requestByRefreshByFrameid then send a request tagged with
 * this view's queue instance id. Replies come back through receive: table replies are turned into
 * StockListItem rows keyed by the column ids in IDS and handed to the adapter on the handler
 * thread, while text replies may pop up a dialog. A tap either notifies registered
 * ItemClickStockSelectListner objects or starts a frame jump, depending on isInTransaction.
 */
package com.evtanix.android.weituo.component.hkustrade.hgstock;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.action.EQGotoChargeFrameAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.app.event.struct.EQMenuEventInfo;
import com.evtanix.app.event.struct.EQTechStockInfo;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.ZhongXinSecurity.R;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 沪股通交易查持仓界面
 * 
 *
 */
public  class WeiTuoChicangStockListHG extends RelativeLayout implements Component,
        NetWorkClinet, AdapterView.OnItemClickListener{
    /**
     * 返回的远程错误id
     */
    private static final int TEXTID=3000;
    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the view; analysisRecivedData posts adapter updates through it so they run on that
     * thread rather than on the thread that calls receive.
     */
    private  Handler mHandler=new Handler();
    /**
     * Filled from the "wenjiaosuo" property in initTheme, where it defaults to 10000. Only the
     * value 0 changes the header text.
     */
    private int wjstype;
    private  TextView shizhiView;
    private  TextView yingkuiView;
    private  TextView chicangandcanuseView;
    private  TextView chengbenandnewpriceView;
    /**
     * Slot indices shared by IDS, StockListItem's arrays and setItemData's switch. Each constant
     * must equal the position of its field id in IDS; for example, shizhi = 1 matches IDS[1] =
     * 2125.
     */
    private static final int stockname=0;
    private static final int shizhi=1;
    private static final int yingkui=2;
    private static final int yingkuibi=3;//盈亏比
    private static final int chicang=4;
    private static final int keyong=5;
    private static final int chenben=6;
    private static final int xianjia=7;
    private static final int stoceKode=8;
    /**
     * Column ids requested from each table reply, in slot order. setItemData shows only the first
     * eight entries. The last entry, 2102, is never drawn, but onItemClick reads it as the stock
     * code.
     */
    private static final int[] IDS = { 2103, 2125,2147,3616, 2117,2121,2122,2124,2102 };
    private MyAdapter adapter;
    private  ListView stockListView;
    private  LinearLayout titleBarLayout;
    /**
     * Decides what a row tap does: notify the listeners or open a frame. While true, it also stops
     * alerts for text replies other than 3000.
     */
    private  boolean isInTransaction = false;//是否在交易流程中
    /**
     * Created lazily by addItemClickStockSelectListner. It stays null until the first listener is
     * added.
     */
    private ArrayList<ItemClickStockSelectListner> listners;
    /**
     * Starts false and is only ever set to true, at the end of receive. After the first reply of
     * any kind, later text replies other than 3000 no longer show an alert.
     */
    private boolean receiveDataSuccess;
    /**
     * Both are filled in init. setItemData uses mDm.widthPixels to work out the widest a number
     * column may be.
     */
    private WindowManager mWm=null;
    private DisplayMetrics mDm=null;

    public boolean isReceiveDataSuccess() {
        return receiveDataSuccess;
    }

    /**
     * None of the constructors touches the children, because the children exist only after
     * inflation; onFinishInflate does that work.
     */
    public WeiTuoChicangStockListHG(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }
    public WeiTuoChicangStockListHG(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeiTuoChicangStockListHG(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        // Child lookups need the inflated children, so init runs here and not in a constructor.
        init();
        super.onFinishInflate();
    }
    /**
     * 初始化子控件组件
     */

    private void init() {
        // initTheme uses these views without null checks, so the inflated layout must contain each
        // of these ids.
        titleBarLayout= (LinearLayout) findViewById(R.id.titlebar_layout);
        shizhiView=(TextView) findViewById(R.id.shizhi);
        yingkuiView=(TextView) findViewById(R.id.yingkui);
        chicangandcanuseView=(TextView) findViewById(R.id.chicangandcanuse);
        chengbenandnewpriceView=(TextView) findViewById(R.id.chengbenandnewprice);
        stockListView=(ListView) findViewById(R.id.stockcodelist);
        // If the adapter already exists, it is kept, so a second init does not throw away rows
        // that are already loaded.
        if(adapter==null){
            adapter = new MyAdapter();
        }
        if(stockListView!=null){
            stockListView.setAdapter(adapter);
            // This view listens for row taps itself; see onItemClick.
            stockListView.setOnItemClickListener(this);
        }
        // The metrics come from the default display through the application context and are read
        // once here. A later change in size is not picked up.
        mDm = new DisplayMetrics();
        mWm = ((WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE));
        mWm.getDefaultDisplay().getMetrics(mDm);

    }
    /**
     * 初始化主题
     */

    public void initTheme() {
        // The key is looked up with a fallback of 10000. Only a value of 0 changes the header text
        // below.
        wjstype = MiddlewareProxy.getFunctionManager().getProperty(
                "wenjiaosuo", 10000);
        if (0 == wjstype) {
            chicangandcanuseView.setText("持仓/可卖");
        }
        int textColor = ThemeManager.getColor(getContext(), com.evtanix.plat.android.R.color.text_dark_color);
        titleBarLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), com.evtanix.plat.android.R.drawable.jiaoyi_fenlei_title_bar_bg));
        shizhiView.setTextColor(textColor);
        yingkuiView.setTextColor(textColor);
        chicangandcanuseView.setTextColor(textColor);
        chengbenandnewpriceView.setTextColor(textColor);
        // This divider is looked up with an id from androidx.media.R, not from the app's own R.
        // The two divider lines after it use the app's ids.
        findViewById(androidx.media.R.id.line1).setBackgroundColor(ThemeManager.getColor(getContext(), com.evtanix.plat.android.R.color.list_divide_color));
        findViewById(R.id.line2).setBackgroundColor(ThemeManager.getColor(getContext(), com.evtanix.plat.android.R.color.list_divide_color));
        findViewById(R.id.middle_line).setBackgroundColor(ThemeManager.getColor(getContext(), com.evtanix.plat.android.R.color.list_divide_color));
        // A ColorDrawable with divider height 1 gives a one-pixel line between rows in the theme's
        // divider color.
        stockListView.setDivider(new ColorDrawable(ThemeManager.getColor(getContext(), com.evtanix.plat.android.R.color.list_divide_color)));
        stockListView.setDividerHeight(1);
        stockListView.setSelector(ThemeManager.getDrawableRes(getContext(), com.evtanix.plat.android.R.drawable.list_item_pressed_bg));

    }
    /**
     * @return 当前实例id
     */

    private int getInstanceId() {
        // If QueueManagement throws QueueFullException, the method returns -1, and the request
        // methods still send their request with that id.
        int instanceid = -1;
        try {
            instanceid = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instanceid;
    }

    public void receive(StuffBaseStruct stuff) {
        try {
            // Table replies carry the row data. Text replies carry a caption and content to show
            // as a message.
            if (stuff instanceof StuffTableStruct) {
                StuffTableStruct tableStruct = (StuffTableStruct) stuff;
                //委托查询返回table数据
                if(IDS!=null&&IDS.length>0){
                    analysisRecivedData(tableStruct);
                }
            } else if (stuff instanceof StuffTextStruct) {
                StuffTextStruct textStruct = (StuffTextStruct) stuff;
                String caption = textStruct.getCaption();
                String content = textStruct.getContent();

                // For id 3000, the server's caption and content are swapped for two fixed resource
                // strings. That alert is always shown, whatever isInTransaction or
                // receiveDataSuccess hold.
                final int id = textStruct.getId();
                if (id == TEXTID) {
                    caption = getResources().getString(com.evtanix.plat.android.R.string.system_info);
                    content = getResources().getString(com.evtanix.plat.android.R.string.weituo_login_out);
                }
                if(id == TEXTID){
                    final String captions = caption;
                    final String contents = content;
                    // post runs showAlert on the view's UI thread, which building a Dialog needs,
                    // whatever thread delivered this reply.
                    post(new Runnable() {

                        public void run() {
                            showAlert(captions, contents);
                        }
                    });

                }else{
                    // Other text replies are dropped silently during a transaction or after any
                    // earlier reply. Only a text reply that arrives first, outside a transaction,
                    // is shown.
                    if(isInTransaction||receiveDataSuccess){

                    }else{
                        final String captions = caption;
                        final String contents = content;
                        post(new Runnable() {

                            public void run() {
                                showAlert(captions, contents);
                            }
                        });
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is set after every reply, including text errors and replies whose handling threw.
        receiveDataSuccess=true;
    }

    /**
     * 解析分析返回的数据
     * @param tableStruct
     */

    private void analysisRecivedData(StuffTableStruct tableStruct) {
        final ArrayList<StockListItem> datas = new ArrayList<StockListItem>();
        // Each row is built by reading every IDS column at index i. Each column returned must
        // therefore have at least rownum entries.
        final int rownum = tableStruct.getRow();
        String[] value = null;
        int[] colorArray=null;
        for (int i = 0; i < rownum; i++) {
            StockListItem item = new StockListItem();
            for (int j = 0; j < IDS.length; j++) {
                // The whole column array is fetched again for every row and every id. A column
                // that is missing or empty gives null for every row.
                value = tableStruct.getData(IDS[j]);
                colorArray=tableStruct.getDataColor(IDS[j]);
                String dataStr = null;
                int colorValue=-1;
                // A missing column leaves the slot null. A null cell inside a present column
                // becomes "". Later, getDataValue returns null for the first case and "" for the
                // second.
                if (value!=null&&value.length>0) {
                    dataStr = value[i];
                    if(dataStr==null){
                        dataStr="";
                    }
                }
                // A missing color column stores -1. setItemData passes that -1 to
                // HexinUtils.getTransformedColor.
                if(colorArray!=null&&colorArray.length>0){
                    colorValue=colorArray[i];
                }
                // The id picks the slot inside StockListItem. For example, IDS[4] = 2117 stores
                // the row's value at index chicang = 4.
                item.setValue(IDS[j], dataStr,colorValue);
            }
            datas.add(item);
        }
        // The adapter is updated for every table reply, so zero rows clear the earlier rows.
        if (rownum >= 0) {
            // datas is a new list on each reply, handed over whole. The adapter check covers a
            // post that runs after onRemove has set adapter to null.
            mHandler.post(new Runnable() {

                public void run() {
                    if (adapter != null) {
                        adapter.setData(datas);
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }

    }

    /**
     *  @param message显示的内容
     */

    private void showAlert(String caption, String message) {
        Resources resource = getResources();
        String okTxt = resource.getString(com.evtanix.plat.android.R.string.label_ok_key);
        // A colon is added to the title, so a caption "Info" is shown as "Info:". The positive
        // button only closes the dialog.
        Dialog dialog = new AlertDialog.Builder(this.getContext()).setTitle(
                caption + ":").setMessage(message).setPositiveButton(okTxt,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).create();

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            public void onDismiss(DialogInterface dialog) {

            }
        });
        dialog.show();
    }

    /*
     * （非 Javadoc）
     * 
     * @see com.evtanix.android.ui.Component#request()
     */
    @Override
    public void request() {
        // The request uses 3301, 22111 and this view's queue id, so the reply can be routed back
        // to receive. It goes through addRequestToBuffer, while the refresh variants below call
        // MiddlewareProxy.request.
        int instanceId = getInstanceId();
        MiddlewareProxy.addRequestToBuffer(3301,22111, instanceId, "");

    }
    public void requestByRefresh(){
        int instanceId = getInstanceId();
        MiddlewareProxy.request(3301,22111, instanceId, "");

    }
    /**
     * Same as requestByRefresh, but the caller picks the first argument instead of 3301.
     */
    public void requestByRefreshByFrameid(int frmId){
        int instanceId = getInstanceId();
        MiddlewareProxy.request(frmId,22111, instanceId, "");

    }
    /*
     * （非 Javadoc）
     * 
     * @see com.evtanix.android.ui.Component#OnNotifyProcess(java.lang.String)
     */

    public int OnNotifyProcess(String action) {

        return 0;
    }

    /*
     * （非 Javadoc）
     * 
     * @see com.evtanix.android.ui.Component#onForeground()
     */

    public void onForeground() {

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * @param isInTransaction 是否在选择股票流程中
     */

    public void setInTransaction(boolean isInTransaction) {
        // Changes how later taps and text replies are handled. Rows that are already loaded are
        // not affected.
        this.isInTransaction = isInTransaction;
    }



    public void parseRuntimeParam(EQParam params) {
        // Only value type 30 is handled, and its value is cast to EQMenuEventInfo. A type-30 param
        // carrying another class would throw ClassCastException. Other types are ignored.
        int type = params.getValueType();
        if (type == 30) {
            EQMenuEventInfo menuEventInfo = (EQMenuEventInfo) params.getValue();
            int menuId = menuEventInfo.getMenuId();
            // Only menu id 6813 starts a new request. All other menu ids do nothing here.
            if (menuId == 6813) {
                requestByRefresh();
            }

        }
    }

    /*
     * （非 Javadoc）
     * 
     * @see com.evtanix.android.ui.Component#lock()
     */
    @Override
    public void lock() {

    }
    /*
     * （非 Javadoc）
     * 
     * @see com.evtanix.android.ui.Component#unlock()
     */
    @Override
    public void unlock() {

    }
    /*
     * （非 Javadoc）
     * 
     * @see com.evtanix.android.ui.Component#onRemove()
     */
    @Override
    public void onRemove() {
        // Takes this view out of the queue that getInstanceId draws ids from.
        QueueManagement.remove(this);
        // With adapter null, getModel returns null, so taps are ignored, and any pending post in
        // analysisRecivedData skips its update.
        adapter = null;
        if(stockListView!=null){
            stockListView.setAdapter(adapter);
        }

    }
    public void setRefreshBtn(ImageView imgView) {

    }
    /*
     * （非 Javadoc）
     * 
     * @see com.evtanix.android.ui.Component#onActivity()
     */
    @Override
    public void onActivity() {

    }
    /*
     * （非 Javadoc）
     * 
     * @see com.evtanix.android.ui.Component#onBackground()
     */
    @Override
    public void onBackground() {

    }
    /*
     * （非 Javadoc）
     * 
     * @see com.evtanix.android.ui.Component#onPageFinishInflate()
     */
    public void onPageFinishInflate() {

    }

    /*
     * （非 Javadoc）
     * 
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // This reads the adapter's current list, which is the list from the last table reply.
        List<StockListItem> model= getModel();
        if(model!=null&&model.size()>0){
            // Taps past the last loaded row are ignored. A header or footer position could reach
            // here.
            if(position<model.size()){
                StockListItem stockItem= model.get(position);
                // The name comes from slot stockname (id 2103). The code comes from slot stoceKode
                // (id 2102), the IDS entry that is never drawn.
                String stockName=stockItem.getDataValue(IDS[stockname]);
                String stockcode=stockItem.getDataValue(IDS[stoceKode]);
                if(isInTransaction){
                    //通知外界选择的股票信息
                    EQBasicStockInfo info=new EQBasicStockInfo(stockName, stockcode);
                    // Every registered listener is called in the order it was added. With no
                    // listeners, the tap does nothing.
                    if(listners!=null&&listners.size()>0){
                        for(ItemClickStockSelectListner listner:listners){
                            listner.notifySelectStock(info);
                        }
                    }
                }else{
                    // Both branches target frame 2929 and send the same EQTechStockInfo with page
                    // navigation 2929, 3164 wrapped in EQGotoParam type 21. They differ only in
                    // the action class and its constructor arguments.
                    if(HexinUtils.isSdkUserForIceCream()){
                        EQGotoFrameAction action=new EQGotoFrameAction(0,2929);
                        EQTechStockInfo info=new EQTechStockInfo(stockName, stockcode);
                        info.setPageNavi(2929, 3164);
                        action.setParam(new EQGotoParam(21,info));
                        MiddlewareProxy.executorAction(action);
                    }else{
                        EQGotoChargeFrameAction action=new EQGotoChargeFrameAction(1,2929,(byte) 1,0);
                        EQTechStockInfo info=new EQTechStockInfo(stockName, stockcode);
                        info.setPageNavi(2929, 3164);
                        action.setParam(new EQGotoParam(21,info));
                        MiddlewareProxy.executorAction(action);
                    }

                }
            }
        }

    }
    /**
     * @return 返回所有模型
     */

    private List<StockListItem> getModel() {
        // Returns null once onRemove has cleared the adapter. onItemClick checks for that.
        if(adapter==null){
            return null;
        }
        return adapter.getDatas();
    }

    /**
     * Holds the list from the last table reply. getModel hands out this same list for click
     * lookups.
     */
    private class MyAdapter extends BaseAdapter {
        private List<StockListItem> datas;
        public int getCount() {
            // A null list and an empty list both count as zero rows.
            if(datas != null && datas.size() > 0){
                return datas.size();
            }
            return 0;
        }
        public Object getItem(int position) {
            // Positions at or past the end give null and do not throw.
            if(datas != null && datas.size() > 0 && datas.size() > position){
                return datas.get(position);
            }
            return null;
        }
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if(datas != null && datas.size() > 0 && datas.size() > position){
                // A recycled row view is reused. A new one is inflated with no parent, and
                // setItemData then fills every field again.
                if(convertView == null){
                    convertView = LayoutInflater.from(getContext())
                            .inflate(com.evtanix.plat.android.R.layout.view_chicang_stock_list_item, null);
                }
                StockListItem itemModel= datas.get(position);
                setItemData(convertView,itemModel);
                return convertView;
            }
            return null;
        }
        /**
         *  @param datas 设置数据
         */

        public void setData(List<StockListItem> datas) {
            // The list is stored as given. Callers must follow this with notifyDataSetChanged, as
            // analysisRecivedData does.
            this.datas = datas;
        }

        /**
         * @return 返回所有数据
         */
        public List<StockListItem> getDatas() {
            return datas;
        }

    }
    /**
     * 为条目布局设置值
     * @param convertView
     * @param itemModel
     */

    private void setItemData(View convertView, StockListItem itemModel) {
        // The loop stops one short of IDS.length, so it covers slots 0 to 7. Slot 8 (the stock
        // code) is kept for taps but never drawn.
        if (IDS != null && IDS.length > 0 && itemModel != null) {
            TextView textView;
            for (int index = 0; index < IDS.length - 1; index++) {
                textView = null;
                // The slot index picks the view: slot k goes to result k. For example, index
                // yingkui = 2 fills result2.
                switch (index) {
                case stockname:
                    textView = (TextView) convertView
                    .findViewById(com.evtanix.plat.android.R.id.result0);
                    break;
                case shizhi:
                    textView = (TextView) convertView
                    .findViewById(com.evtanix.plat.android.R.id.result1);
                    break;
                case yingkui:
                    textView = (TextView) convertView
                    .findViewById(com.evtanix.plat.android.R.id.result2);
                    break;
                case yingkuibi:
                    textView = (TextView) convertView
                    .findViewById(com.evtanix.plat.android.R.id.result3);
                    break;
                case chicang:
                    textView = (TextView) convertView
                    .findViewById(com.evtanix.plat.android.R.id.result4);
                    break;
                case keyong:
                    textView = (TextView) convertView
                    .findViewById(com.evtanix.plat.android.R.id.result5);
                    break;
                case chenben:
                    textView = (TextView) convertView
                    .findViewById(com.evtanix.plat.android.R.id.result6);
                    break;
                case xianjia:
                    textView = (TextView) convertView
                    .findViewById(com.evtanix.plat.android.R.id.result7);
                    break;
                default:
                    break;
                }

                // A null value is drawn as an empty string. This matches how analysisRecivedData
                // handles a missing column.
                String value = itemModel.getDataValue(IDS[index]);
                if (value == null) {
                    value = "";
                }
                // getColorValue returns an Integer that is unboxed here. Every id passed comes
                // from IDS, so the null it returns for unknown ids never arrives here.
                int color=itemModel.getColorValue(IDS[index]);
                if (textView != null) {
                    textView.setText(value);
                    textView.setTextColor(HexinUtils.getTransformedColor(color, getContext()));
                }
            }
            // Each number column may take up to the screen width divided by 4.2. On a screen 1080
            // pixels wide, that is about 257.1 pixels. If mDm were null, maxWidth would stay 0,
            // and every column would shrink until the size reaches 1.
            float maxWidth=0;
            if(mDm!=null){
                float textSizeFormNumber=mDm.widthPixels*1.0f/4.2f;
                maxWidth=textSizeFormNumber;
            }
            // Only columns result1 to result7 are fitted. result0 (the name) keeps its text size.
            TextView result1=(TextView) convertView.findViewById(com.evtanix.plat.android.R.id.result1);
            String result1Value=itemModel.getDataValue(IDS[shizhi]);
            TextView result2=(TextView) convertView.findViewById(com.evtanix.plat.android.R.id.result2);
            String result2Value=itemModel.getDataValue(IDS[yingkui]);
            TextView result3=(TextView) convertView.findViewById(com.evtanix.plat.android.R.id.result3);
            String result3Value=itemModel.getDataValue(IDS[yingkuibi]);
            TextView result4=(TextView) convertView.findViewById(com.evtanix.plat.android.R.id.result4);
            String result4Value=itemModel.getDataValue(IDS[chicang]);
            TextView result5=(TextView) convertView.findViewById(com.evtanix.plat.android.R.id.result5);
            String result5Value=itemModel.getDataValue(IDS[keyong]);
            TextView result6=(TextView) convertView.findViewById(com.evtanix.plat.android.R.id.result6);
            String result6Value=itemModel.getDataValue(IDS[chenben]);
            TextView result7=(TextView) convertView.findViewById(com.evtanix.plat.android.R.id.result7);
            String result7Value=itemModel.getDataValue(IDS[xianjia]);
            // Each column starts from its current text size. This call is repeated on every bind.
            getSuitableTextSize(result1,result1Value,result1.getTextSize(),maxWidth);
            getSuitableTextSize(result2,result2Value,result2.getTextSize(),maxWidth);
            getSuitableTextSize(result3,result3Value,result3.getTextSize(),maxWidth);
            getSuitableTextSize(result4,result4Value,result4.getTextSize(),maxWidth);
            getSuitableTextSize(result5,result5Value,result5.getTextSize(),maxWidth);
            getSuitableTextSize(result6,result6Value,result6.getTextSize(),maxWidth);
            getSuitableTextSize(result7,result7Value,result7.getTextSize(),maxWidth);
        }
    }
    /**
     * 逐步缩小字号，直到文本宽度小于最大宽度
     * @param txtview
     * @param parentMaxwidth
     */

    private void getSuitableTextSize(TextView txtview,String textToSet,float size,float parentMaxwidth) {
        // Five pixels are added to the measured width as spare room. The method calls itself,
        // dropping the size by 1 each time, until the text plus 5 is below parentMaxwidth or size
        // reaches 1. For example, with max 257, a width of 270 at size 40 first becomes 275, which
        // is not below 257, so the size drops to 39 and the text is measured again.
        float textWidth=getTextWidth(txtview,textToSet)+5;
        if(textWidth>=parentMaxwidth && size>1.0f){
            size-=1.0f;
            // The paint takes the new size, so the next measurement reflects it. The depth of the
            // recursion is at most about the starting size.
            txtview.setTextSize(size);
            getSuitableTextSize(txtview,textToSet,size,parentMaxwidth);
        }
    }
    /**
     * @param txtview
     * @return 文本宽度加左右内边距
     */

    private float getTextWidth(TextView txtview,String txt) {
        // A null view counts as width 0, and null text is measured as "".
        if(txtview==null){
            return 0;
        }
        float  txtWidth=txtview.getPaint().measureText(txt==null?"":txt);
        float paddWidth=0;
        // The left and right padding are counted because they take up part of the column's width
        // along with the text.
        paddWidth+=txtview.getPaddingLeft();
        paddWidth+=txtview.getPaddingRight();
        return paddWidth+txtWidth;
    }

    private class StockListItem{
        private String[] valueList=null;
        private int[] colorList=null;

        public StockListItem() {
             // Both arrays have one slot per IDS entry. The colors default to 0 until setValue
             // stores a value.
             valueList=new String[IDS.length];
             colorList=new int[IDS.length];

        }


        public void setValue(int id, String value,int colorValue) {
            // Each known field id goes to its fixed slot. Unknown ids are ignored, so a reply that
            // adds extra columns does not change the row.
            switch (id) {
            case 2103:
                valueList[stockname]=value;
                colorList[stockname]=colorValue;
                break;

            case 2125:
                valueList[shizhi]=value;
                colorList[shizhi]=colorValue;
                break;

            case 2147:
                valueList[yingkui]=value;
                colorList[yingkui]=colorValue;
                break;
            case 3616:
                valueList[yingkuibi]=value;
                colorList[yingkuibi]=colorValue;
                break;

            case 2117:
                valueList[chicang]=value;
                colorList[chicang]=colorValue;
                break;
            case 2121:
                valueList[keyong]=value;
                colorList[keyong]=colorValue;
                break;
            case 2122:
                valueList[chenben]=value;
                colorList[chenben]=colorValue;
                break;
            case 2124:
                valueList[xianjia]=value;
                colorList[xianjia]=colorValue;

                break;
            case 2102:
                valueList[stoceKode]=value;
                colorList[stoceKode]=colorValue;
                break;

            default:
                break;
            }

        }


        public String getDataValue(int id) {
            String value=null;
            // The id maps to the same slot setValue used. An unknown id gives null.
            switch (id) {
            case 2103:
                value= valueList[stockname];
                break;

            case 2125:
                value=  valueList[shizhi];
                break;

            case 2147:
                value=  valueList[yingkui];
                break;
            case 3616:
                value=  valueList[yingkuibi];
                break;

            case 2117:
                value=  valueList[chicang];
                break;
            case 2121:
                value=  valueList[keyong];
                break;
            case 2122:
                value=  valueList[chenben];
                break;
            case 2124:
                value=  valueList[xianjia];
                break;
            case 2102:
                value=  valueList[stoceKode];
                break;

            default:
                break;
            }
            return value;

        }


        /**
         * @param  id
         * @return 根据字段id获取对应的颜色
         */

        public Integer getColorValue(int id) {
            Integer dataColor=null;
            // The switch mirrors getDataValue but reads colorList. An unknown id gives null, not a
            // color.
            switch (id) {
            case 2103:
                dataColor= colorList[stockname];
                break;

            case 2125:
                dataColor=  colorList[shizhi];
                break;

            case 2147:
                dataColor=  colorList[yingkui];
                break;
            case 3616:
                dataColor=  colorList[yingkuibi];
                break;

            case 2117:
                dataColor=  colorList[chicang];
                break;
            case 2121:
                dataColor=  colorList[keyong];
                break;
            case 2122:
                dataColor=  colorList[chenben];
                break;
            case 2124:
                dataColor=  colorList[xianjia];
                break;
            case 2102:
                dataColor=  colorList[stoceKode];
                break;

            default:
                break;
            }
            return dataColor;
        }
    }
    /**
     * 交易流程中股票选择接口
     *
     */
    public static interface ItemClickStockSelectListner{

        /**
         * 通知选择了某只股票
         * @param stockinfo
         */
        void notifySelectStock(EQBasicStockInfo stockinfo);
    }
    /**
     * The list is created on first use. Adding the same listener twice means it is called twice
     * for each tap.
     */
    public void addItemClickStockSelectListner(ItemClickStockSelectListner listner){
        if(listners==null){
            listners=new ArrayList<ItemClickStockSelectListner>();
        }
        listners.add(listner);
    }

    /**
     * Uses ArrayList.remove(Object), which removes only the first matching entry. Before any add,
     * this does nothing.
     */
    public void removeItemClickStockSelectListner(ItemClickStockSelectListner listner) {
        if(listners!=null){
            listners.remove(listner);
        }
    }
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        try {
            // A NullPointerException thrown during layout is printed and not passed on to the
            // parent.
            super.onLayout(changed, l, t, r, b);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            // Any exception from the superclass's measure is printed and swallowed, not rethrown.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        try {
            // A failure while measuring one child is printed, and the other children are still
            // measured.
            super.measureChild(child, parentWidthMeasureSpec, parentHeightMeasureSpec);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
