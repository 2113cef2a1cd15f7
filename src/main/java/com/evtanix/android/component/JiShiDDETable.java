/*
 * Shows a ranked table of server rows as a scrolling list, and asks only for a window of rows
 * around what is on screen. request, refreshTableItems and dataSetChanged build a text request: a
 * row count, a start row, then a sort message read from shared preferences. Each request is sent
 * under this instance's queue id. receive turns the reply into a model laid out by the ids array
 * and posts it to the adapter, which maps list positions to model rows by subtracting the model's
 * start row and shows placeholders elsewhere. Tapping a row saves the loaded names and codes and
 * opens a stock page; tapping the third cell toggles what it shows.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.view.SimpleTable;
import com.evtanix.app.event.action.EQGotoUnknownFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.app.event.struct.TitleLabelListStruct;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.config.SPConfig;
import com.evtanix.util.data.List;

public class JiShiDDETable extends SimpleTable implements Component, NetWorkClinet, AdapterView.OnItemClickListener, View.OnClickListener
{
    /**
     * Fallback sort message from property "315", read in init; used whenever sendToServerMessage
     * is null.
     */
    private String DEFAULT_SEND_TO_SERVER_MESSAGE;    
    /**
     * Columns copied from every reply, in model order: values[row][i] holds the data for ids[i],
     * and getValueById finds i by a linear search of this array.
     */
    private static final int[] ids = new int[] { 55, 3240, 10, 34313, 34821, 34370,
            3241, 3243, 3244, 34379, 4 };
    private AndroidJiShiDDETableAdapter adapter;
    private String sendToServerMessage;
    private Handler mHandler = new Handler();
    /**
     * First visible position, recorded each time scrolling comes to rest.
     */
    private int mFirstVisibleItem;
    /**
     * Sort column id last read in receive; getView uses it to choose the third cell's column.
     */
    private int currentSortId;

    public JiShiDDETable(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Only this constructor runs init, so only this path sets the adapter, the sort message
        // and the item click listener.
        init();
    }

    public JiShiDDETable(Context context)
    {
        super(context);
    }

    public JiShiDDETable(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    private void init()
    {
        // The default must be read before the null fallback below, which covers refreshSortId
        // yielding null.
        DEFAULT_SEND_TO_SERVER_MESSAGE = MiddlewareProxy.getStringPropertiesValue("315") ;
        refreshSortId();
        if (sendToServerMessage == null)
        {
            sendToServerMessage = DEFAULT_SEND_TO_SERVER_MESSAGE;
        }
        adapter = new AndroidJiShiDDETableAdapter();
        setAdapter(adapter);
        setOnItemClickListener(this);
    }
    
    // 从配置中读取当前排序方式对应的请求报文
    private void refreshSortId()
    {
        sendToServerMessage = SPConfig.getStringSPValue(getContext(), "_sp_hexin_table", "zjlxLiquidityOrder");
    }

    @Override
    public void onFinishInflate()
    {
        super.onFinishInflate();
    }

    public int getInstanceId()
    {
        // Stays -1 when QueueManagement throws QueueFullException, and that -1 is still sent with
        // the request.
        int instanceId = -1;
        try
        {
            instanceId = QueueManagement.getId(this);
        }
        catch (QueueFullException e1)
        {
            e1.printStackTrace();
        }
        return instanceId;
    }

    @Override
    public void onRemove()
    {
    	if(adapter!=null){
    		// A null adapter makes the posted update in receive, and refreshTableItems, return
    		// without touching the list.
    		adapter = null;
    	}
        QueueManagement.remove(this);
    }

    @Override
    public void request()
    {
        // Re-reads the sort message first so a sort chosen elsewhere applies; this path queues
        // through addRequestToBuffer, while refreshTableItems and dataSetChanged call
        // MiddlewareProxy.request.
        refreshSortId();
        MiddlewareProxy.addRequestToBuffer(2256, 1288, getInstanceId(), getRequestText());
    }

    /**
     * 请求报文的格式： rowcount=...\n startrow=...\n 排序报文
     */
    private String getRequestText()
    {
        StringBuilder sb = new StringBuilder();
        int startRow = 0, endRow = 0;
        int currentFirstVisibleItem = getFirstVisiblePosition();
        int currentLastVisibleItem = getLastVisiblePosition();
        AndroidJiShiDDETableModel model = adapter == null ? null : adapter.getModel();
        // With no loaded model it asks for rows 0 to 14, which the 20-row minimum below widens to
        // 20.
        if (model == null || model.rows <= 0 || adapter == null)
        {
            startRow = 0;
            endRow = 14;
        }
        else
        {
            // gesture is inherited from SimpleTable: 0 loads from the top, 2 keeps 10 rows above
            // and 5 below the view, 1 keeps 5 above and 10 below, all clamped to 0 and
            // getCount()-1; any other value leaves both at 0.
            if (gesture == 0)
            {
                startRow = 0;
                endRow = Math.min(currentLastVisibleItem+10 , adapter.getCount()-1);
            }
            else if (gesture == 2)
            {
                startRow = Math.max(currentFirstVisibleItem-10, 0);
                endRow = Math.min(currentLastVisibleItem+5, adapter.getCount()-1);
            }
            else if (gesture == 1)
            {
                startRow = Math.max(currentFirstVisibleItem-5, 0);
                endRow = Math.min(currentLastVisibleItem+10, adapter.getCount()-1);
            }
        }
        // Example: visible 30 to 40, 200 rows, gesture 1 gives start 25, end 50, rowCount 26; a
        // window under 20 rows is padded to 20.
        int rowCount = Math.max(endRow - startRow + 1, 20);
        if (sendToServerMessage == null)
        {
            sendToServerMessage = DEFAULT_SEND_TO_SERVER_MESSAGE;
        }
        // Each field ends with a newline, and the sort message is appended last as is.
        sb.append("rowcount=").append(rowCount).append("\n");
        sb.append("startrow=").append(startRow).append("\n");
        sb.append(sendToServerMessage);
        return sb.toString();
    }

    @Override
    protected void refreshTableItems()
    {
        super.refreshTableItems();

        if (adapter == null)
            return;
        AndroidJiShiDDETableModel model = adapter.getModel();
        if (model == null)
            return;
        int currentFirstVisibleItem = getFirstVisiblePosition();
        int currentLastVisibleItem = getLastVisiblePosition();
        // firstvisible < 区间，应该请求
        // lastvisible >= 区间上限,应该请求
        boolean b = (currentFirstVisibleItem < model.scrollPos) || (currentLastVisibleItem >= model.scrollPos + model.rows && model.rows > 0);
        if (b)
        {
            MiddlewareProxy.request(2256, 1288, getInstanceId(), getRequestText());
        }
    }

    @Override
    public void receive(StuffBaseStruct stuffBaseStruct)
    {
        if (stuffBaseStruct == null || !(stuffBaseStruct instanceof StuffTableStruct) || ids == null)
            return;
        StuffTableStruct struct = (StuffTableStruct) stuffBaseStruct;
        int row = struct.getRow();
        int col = struct.getCol();
        // Both arrays are sized by ids, not by the reply's column count. A column whose data or
        // colors are missing stays null in values and 0 in colors for every row.
        String[][] values = new String[row][ids.length];
        int[][] colors = new int[row][ids.length];
        String[] tableHeads = struct.getTableHead();
        
        for (int i = 0, len = ids.length; i < len; i++)
        {
            if (i >= ids.length)
            {
                break;
            }
            int id = ids[i];
            String[] datas = struct.getData(id);
            int[] datas2 = struct.getDataColor(id);
            if (datas == null || datas2 == null)
            {
                continue;
            }
            else
            {
                for (int j = 0; j < row; j++)
                {
                    // Copies the first row entries of each column into column i of the model.
                    values[j][i] = datas[j];
                    colors[j][i] = datas2[j];
                }
            }
        }
        final AndroidJiShiDDETableModel model = new AndroidJiShiDDETableModel();
        model.ids = ids;
        model.rows = row;
        model.cols = col;
        model.values = values;
        model.colors = colors;
        model.tableHeads = tableHeads;
        int totalSize = 0;
        // The total list length comes as ext data under 34056, read only when the masked type bits
        // equal 8192; otherwise totalSize stays 0 and getCount falls back to rows.
        if ((struct.getDataType(34056) & 0x7000) == 8192)
        {
            Object obj = struct.getExtData(34056);
            if (obj != null)
            {
                totalSize = (Integer) obj;
            }
            model.totalSize = totalSize;
        }
        int scrollPos = 0;
        // Same check for 34055, which supplies the absolute list position of the first returned
        // row; scrollPos is 0 when it is absent.
        if ((struct.getDataType(34055) & 0x7000) == 8192)
        {
            Object obj = struct.getExtData(34055);
            if (obj != null)
            {
                scrollPos = (Integer) obj;
            }
            model.scrollPos = scrollPos;
        }
        
        // A stored 0 means no saved sort, so the id is parsed from property "311"; Integer.valueOf
        // throws NumberFormatException if that text is not a number.
        int sortId = SPConfig.getIntSPValue(getContext(), "_sp_hexin_table", "zjlx_liquidity_order_by_id", 0);
        if(sortId==0){
        	  sortId = Integer.valueOf(MiddlewareProxy.getStringPropertiesValue("311"));
        }
        if(sortId!=currentSortId) {
        	currentSortId = sortId;
        }
        
        // 刷新UI
        mHandler.post(new Runnable() {
            @Override
            public void run() {
            	 // onRemove may have cleared the adapter before this runs.
            	 if (adapter == null)
                     return;
                 adapter.setData(model);
                 adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 获取股票名称、股票代码、当前显示的position，封装数据后通知框架切换页面
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        AndroidJiShiDDETableModel model = adapter.getModel();
        if (model == null)
            return;
        
    	 // position is absolute in the list, so only rows inside the loaded window can be opened.
    	 // Example: scrollPos 20, rows 20 and position 25 give model row 5.
    	 if (model != null && position >= model.scrollPos && position < model.scrollPos + model.rows)
         {
    		 String stockName = model.getValueById(position - model.scrollPos, 55) ;
    		 String stockCode = model.getValueById(position - model.scrollPos, 4) ;
    		 TitleLabelListStruct titleStruct = new TitleLabelListStruct() ;
    		 List nameList =  new List() ;
    		 List codeList = new List() ;
    		 // The lists hold every loaded row, and the index set below is relative to them, so
    		 // the opened page gets the whole loaded window with the tapped row marked.
    		 for(int i = 0,len = model.rows;i<len;i++){
    			String name = model.getValueById(i, 55) ;
    			String code = model.getValueById(i, 4) ;
    			nameList.add(name) ;
    			codeList.add(code) ;
    		 }
    		 titleStruct.setStockListIndex(position - model.scrollPos);
    		 titleStruct.setStockNameList(nameList) ;
    		 titleStruct.setStockCodeList(codeList) ;
    		 //存储切票信息
    		 MiddlewareProxy.saveTitleLabelListStruct(titleStruct) ;
    		 
    		 // 跳转页面
             EQGotoUnknownFrameAction action = new EQGotoUnknownFrameAction(1, 2205, (byte) 1);
             EQBasicStockInfo stockInfo = new EQBasicStockInfo(stockName,stockCode);
             EQGotoParam param = new EQGotoParam(1, stockInfo);
             param.setUsedForAll();
             action.setParam(param);
             MiddlewareProxy.executorAction(action);
         }
    }

    /**
     * 切换第三列的显示内容
     */
    @Override
    public void onClick(View v)
    {
        if (v != null)
        {
            // Every row's third-cell background has this table as its click listener, so any tap
            // there flips the mode for all rows.
            adapter.changePrice = !adapter.changePrice;
            adapter.notifyDataSetChanged();
        }
    }
    
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        super.onScrollStateChanged(view, scrollState);
        // Only the idle state updates mFirstVisibleItem; positions passed while scrolling are not
        // recorded.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && mFirstVisibleItem != getFirstVisiblePosition())
        {
            mFirstVisibleItem = getFirstVisiblePosition();
        }
    }

    public void dataSetChanged()
    {
        refreshSortId();
        // Re-reads the sort message, then sends for the current window at once.
        MiddlewareProxy.request(2256, 1288, getInstanceId(), getRequestText());
    }

    @Override
    public int OnNotifyProcess(String eventId)
    {
        // This component handles no notify events, and the lifecycle hooks below do nothing.
        return 0;
    }

    @Override
    public void lock()
    {
    }

    @Override
    public void onActivity()
    {
    }

    @Override
    public void onBackground()
    {
    }

    @Override
    public void onForeground()
    {
    }

    @Override
    public void onPageFinishInflate()
    {
    }

    @Override
    public void parseRuntimeParam(EQParam param)
    {
    }

    @Override
    public void unlock()
    {
    }

    class AndroidJiShiDDETableAdapter extends BaseAdapter
    {
        private AndroidJiShiDDETableModel model;
        /**
         * true shows the sort column, or 3240 for sorts 34818 and 10, in the third cell; false
         * shows 34313.
         */
        boolean changePrice = true;
        int defaultColor = Color.WHITE;
        String defaultOther = "--";
        int layout_res_id = R.layout.view_simple_table_item;
        /**
         * Placeholder name for list positions that have no loaded data yet.
         */
        String defaultCodeName = JiShiDDETable.this.getResources().getString(R.string.list_loading);

        public AndroidJiShiDDETableAdapter()
        {
            super();
        }

        public AndroidJiShiDDETableModel getModel()
        {
            return model;
        }

        public void setModel(AndroidJiShiDDETableModel model)
        {
            this.model = model;
        }

        public void setData(AndroidJiShiDDETableModel model)
        {
            this.model = model;
        }

        @Override
        public int getCount()
        {
            int count = 0;
            if (model != null)
            {
                // Uses totalSize when positive so the list has its full length while only a window
                // of it is loaded.
                count = model.totalSize > 0 ? model.totalSize : model.rows;
            }
            return count;
        }

        @Override
        public Object getItem(int position)
        {
            // Rows are read from the model by position, so no item object is returned.
            return null;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            int current = 0;
            if (model != null)
            {
                // Turns an absolute position into a model row; a negative result, or one at or
                // past rows, means the row is not loaded.
                current = model.scrollPos > 0 ? position - model.scrollPos : position;
            }
            if (convertView == null)
            {
                convertView = View.inflate(JiShiDDETable.this.getContext(), layout_res_id, null);
            }
            // 第一个对比项：股票名称
            TextView textView = (TextView) convertView.findViewById(R.id.view_simple_table_item_name);
            // Unloaded rows show the loading text with its spaces removed.
            String contrastValue = (null == defaultCodeName) ? defaultCodeName : defaultCodeName.replaceAll(" ", "");
            if (model != null && current >= 0 && current < model.rows)
            {
                String newValue = model.getValueById(current, 55);
                // getValueById gives "--" for absent data, so the loading text stays in that case.
                if(newValue != null && !newValue.equals("--")){
                	contrastValue = newValue;
                }
                if (contrastValue != null)
                {
                    // 去空格
                    contrastValue = contrastValue.replaceAll(" ", "");
                }
            }
            textView.setText(contrastValue);

            // 第二个表格：现价
            TextView mprice = (TextView) convertView.findViewById(R.id.view_simple_table_item_price);
            String str = defaultOther;
            int colorValue = defaultColor;
            if (model != null)
            {
                if (current >= 0 && current < model.rows)
                {
                    // getColorById gives -1 (0xFFFFFFFF, opaque white) when the id is absent;
                    // otherwise it forces full alpha.
                    colorValue = model.getColorById(current, 10);
                }
            }
            mprice.setTextColor(colorValue);
            if (model != null)
            {
                if (current >= 0 && current < model.rows)
                {
                    str = model.getValueById(current, 10);
                }
            }
            mprice.setText(str);

            // 第三个表格：随着点击效果区分
            View view = convertView.findViewById(R.id.view_simple_table_item_background);
            int column = 0;
            String value = null;
            String result = null;
            String sign = "";
            if (model != null)
            {
                if (current >= 0 && current < model.rows)
                {
                    StringBuffer tacky = new StringBuffer();
                    if (!changePrice)
                    {
                    	// HexinUtils.sign returns the text for the sign view and fills tacky with
                    	// the text for the main view.
                    	column = 34313;
                        value = model.getValueById(current, 34313);
                        sign = HexinUtils.sign(value, tacky);
                        result = tacky.toString();
                    }
                    else
                    {
                    	if(switchToZhangDieSort(currentSortId)){
                    		column = 3240;
                    	}else{
                    		column = currentSortId;
                    	}
                        value = model.getValueById(current, column);
                        // Signed columns are split into sign and body; other columns drop a
                        // leading sign and show no sign text.
                        if (hasSign(column))
                        {
                            sign = HexinUtils.sign(value, tacky);
                        }
                        else
                        {
                            tacky = getStringValue(value);
                            sign = "";
                        }
                        result = tacky.toString();
                    }
                }
            }
            TextView txt_main = (TextView) convertView.findViewById(R.id.view_simple_table_item_switch0);
            // Unloaded rows show "--" in the main view and an empty sign.
            txt_main.setText(result == null ? defaultOther : result);
            TextView txt_sub = (TextView) convertView.findViewById(R.id.view_simple_table_item_sign0);
            txt_sub.setText(sign == null ? "" : sign);
            // column stays 0 for unloaded rows, which gives the normal background.
            view.setBackgroundDrawable(JiShiDDETable.this.getContext().getResources().getDrawable(getDrawable(column, value)));
            view.setOnClickListener(JiShiDDETable.this);
            return convertView;
        }

        public int getDrawable(int column, String value)
        {
            // Only signed columns are colored by value; every other column gets the normal
            // background.
            if (hasSign(column))
                return bgDrawable(value);
            else
                return R.drawable.data_normal_bac;
        }

        public int bgDrawable(String value)
        {
            int drawableResId = R.drawable.data_normal_bac;
            try
            {
				// Example: "+2.5%" becomes "+2.5", parses to 2.5 and selects the rise background.
				if(value!=null && value.endsWith("%")){
					value = value.split("%")[0] ;
				}
                // Null, "--" or other unparsable text throws here, is caught, and keeps the normal
                // background.
                float data = Float.parseFloat(value);
                // Values within 1e-7 of zero count as flat, so float noise does not color a zero
                // change.
                float sign = 0.0000001f;
                if (data > sign)
                {
                    drawableResId = R.drawable.data_raise_unsign_bac;
                }
                else if (data < -sign)
                {
                    drawableResId = R.drawable.data_fall_unsign_bac;
                }
                else
                {
                    drawableResId = R.drawable.data_normal_bac;
                }
            }
            catch (Throwable e)
            {
            }
            return drawableResId;
        }

        private StringBuffer getStringValue(String value)
        {
            StringBuffer sb = new StringBuffer();
            sb.setLength(0);
            if (value != null)
            {
                try
                {
                    // Example: "-1.23" becomes "1.23"; null gives an empty buffer, which shows as
                    // "" and not as "--".
                    if (value.startsWith("+") || value.startsWith("-"))
                    {
                        sb.append(value.substring(1));
                    }
                    else
                    {
                        sb.append(value);
                    }
                }
                catch (Throwable e)
                {
                    sb.setLength(0);
                    sb.append(value);
                }
            }
            return sb;
        }

        /**
         * 判断当前排序是否按涨跌幅显示
         * @param sortId
         */
        private boolean switchToZhangDieSort(int sortId)
		{
        	if(sortId == 34818)
        	{
        		return true;
        	}else if(sortId == 10)
        	{
        		return true;
        	}else
        	{
        		return false;
        	}
		}

		public boolean hasSign(int column)
        {
			// Columns in this set are shown split into sign and body and get a rise, fall or flat
			// background.
			return column == 48 || column == 49 || column == 34311 || column == 34818 || column == 34821
					|| column == 34387 || column == 34313 || column == 34370 || column == 34371 || column == 34372
					|| column == 3240 || column == 3241 || column == 3243 || column == 3244 || column == 34379
					|| column == 34376 || column == 550043 || column == 3252;
        }
    }

    /**
     * One reply's data, replaced whole by each receive; the fields are set directly by receive.
     */
    class AndroidJiShiDDETableModel
    {
        int rows;// 行数
        int cols;// 列数
        int[] ids;
        String[][] values;
        int[][] colors;
        int totalSize;
        /**
         * Absolute list position of row 0 of values and colors.
         */
        int scrollPos;// startRow
        String[] tableHeads;

        public String getValueById(int row, int id)
        {
            // Returns "--" for an empty model, a row outside 0 to rows-1, or an id not in ids; it
            // can return null for a column the reply lacked.
            if (rows > 0 && cols > 0 && row >= 0 && row < rows)
            {
                int column = -1;
                for (int i = 0; i < ids.length; i++)
                {
                    if (ids[i] == id)
                    {
                        column = i;
                        break;
                    }
                }
                if (column != -1)
                {
                    String result = values[row][column];
                    return result;
                }
            }
            return "--";
        }

        public int getColorById(int row, int id)
        {
            if (rows > 0 && cols > 0 && row >= 0 && row < rows)
            {
                int column = -1;
                for (int i = 0; i < ids.length; i++)
                {
                    if (ids[i] == id)
                    {
                        column = i;
                        break;
                    }
                }
                // ORing 0xff000000 makes the server color opaque; an id not in ids gives -1.
                int result = column != -1 ? 0xff000000 | colors[row][column] : -1;
                return result;
            }
            return -1;
        }
       
    }
}
