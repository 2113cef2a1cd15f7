/*
 * Quote header for one stock. request sends the stock and market codes, and receive turns a table
 * reply into per-field values and colors that setDataToComponent writes into five child views on
 * the UI thread, while a text reply goes through mHandler and is shown as a toast. clearState ties
 * clearing to the page lifecycle: a clear that arrives in background waits until onForeground. The
 * stock comes from parseRuntimeParam, and a tap on the header or a matching menu event asks the
 * registered listener to show the price dialog. Filled values also update an empty navigation-bar
 * title and a runtime map keyed by stock code.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.curve.view.PriceDialogShowListener;
import com.evtanix.android.component.fenshitab.data.FenShiHeadLineData;
import com.evtanix.android.component.v14.GGBasePage;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.ClearDataListener;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.view.HXToast;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.app.event.struct.EQMenuEventInfo;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;

public class StockHeadline extends LinearLayout implements Component, NetWorkClinet, ClearDataListener, View.OnClickListener
        , GGBasePage.NeedShowPriceDialogInstance,GGButton.RefreshListener{
    /**
     * Field ids read from each table reply, in display order; the first five feed viewIds, and the
     * full value set goes to FenShiHeadLineData.
     */
    private static final int[] IDS = { 10, 34318, 34315, 13, 34312, 8, 7, 9, 19, 34338, 34393 };


    private static final int XIANJIA = 0;
    private static final int ZHANGDIE = 1;
    private static final int ZHANGFU = 2;
    private static final int TYPE_SHOW_TEXT = 0;

    private int instanceid;
    private EQBasicStockInfo stockInfo;
    /**
     * Views filled by index from values; getWeiXinData reads index 0 as the price, 1 as the change
     * amount and 2 as the change percent.
     */
    private final int[] viewIds = new int[] { R.id.col_0, R.id.col_1, R.id.col_2, R.id.col_6,
    		 R.id.col_7 };
    private final int bmViewId = R.id.img_flag;
    
    /**
     * Label TextViews recolored from the theme in onForeground.
     */
    private int[] labs = new int[]{R.id.chengjiao,R.id.huanshou};
    // 清除状态：1 前台，2 待清除，3 后台
    private int clearState;

    /**
     * A Handler built without a Looper runs its messages on the thread that created the view.
     */
    private Handler mHandler=new UIHandler();
    
    /**
     * 价格个股资讯控件响应事件
     */
    private PriceDialogShowListener mPriceDialogShowListener = null;

    public StockHeadline(Context context) {
        super(context);
    }

    public StockHeadline(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Asks QueueManagement for an id on every call; if the queue is full, the exception is printed
     * and the last id obtained (0 at first) is returned.
     */
    private int getInstanceId() {
        try {
            instanceid = QueueManagement.getId(this);
        } catch (QueueFullException exe) {
            exe.printStackTrace();
        }
        return instanceid;
    }
    
    @Override
    public void receive(StuffBaseStruct stuff) {
        // Values and colors are collected first, then the Runnable applies the name, values and
        // colors together on the UI thread.
        if(stuff instanceof StuffTableStruct){            
            final StuffTableStruct temp = (StuffTableStruct) stuff;
            final String[][] values = new String[IDS.length][];
            final int[][] colors = new int[IDS.length][];
            for (int i = 0; i < IDS.length; i++) {
                if (IDS[i] == 4) {
                    values[i] = new String[1];
                    Object obj = temp.getExtData(IDS[i]);
                    if (obj != null) {
                        values[i][0] = obj.toString();
                    }
                    
                    colors[i] = new int[1];
                    colors[i][0] = -1;
                    
                } else {
                    values[i] = temp.getData(IDS[i]);
                    colors[i] = temp.getDataColor(IDS[i]);
                }
            }
            
            post(new Runnable() {
                public void run() {
                    String stockName = parseStockNameFromStruct(temp);
                    updateStockNameIfNeed(stockName);
                    setDataToComponent(values, colors);
                }
            });
            
            Log.speedRecord(2205, 1260, stuff.getInstanceId(), 10, "COMPONENT_SHOW_ENTILY");
        }else if(stuff instanceof StuffTextStruct){
            Message msg=new Message();
            msg.what=TYPE_SHOW_TEXT;
            msg.obj=stuff;
            mHandler.sendMessage(msg);
            
        }
    }
    
    /**
     * 按照个股资讯协议解析出股票名称（字段55），如果协议没有返回对应的股票名称，
     * 则从caption中第一个"-"之前的部分提取
     * @param tableStuff StuffTableStruct个股咨询协议返回的对象，为null时返回null
     * @return 成功解析返回股票名称，失败返回null
     */
    private String parseStockNameFromStruct(StuffTableStruct tableStuff){
    	if(tableStuff == null){
    		return null;
    	}
    	String[] nameData = tableStuff.getData(55);
    	String stockName = null;
    	if(nameData != null && nameData.length > 0){
    		stockName = nameData[0];
    	}
    	if(!TextUtils.isEmpty(stockName) 
    			&& !"--".equals(stockName) 
    			&& !"null".equals(stockName)){
    		return stockName;
    	}
    	//如果个股咨询协议中没有，则尝试解析caption
    	String stop1 = tableStuff.getCaption();
		// Example: caption ABC-1 yields ABC. A caption with no - leaves the earlier field value,
		// which was empty, -- or the text null, so the check below returns null.
		if(!TextUtils.isEmpty(stop1)){
			int idx = stop1.indexOf("-");
			if(idx != -1){
				stockName = stop1.substring(0, idx);
			}
		}
    	if(!TextUtils.isEmpty(stockName) 
    			&& !"--".equals(stockName) 
    			&& !"null".equals(stockName)){
    		return stockName;
    	}
    	return null;
    }
    
    /**
     * 当本页有AnimationLabelNaviBar导航组件时，组件的股票名称为空时，该方法用来更新其股票名称
     * @param stockName 股票名称
     */
    private void updateStockNameIfNeed(String stockName){
    	if(TextUtils.isEmpty(stockName)){
    		return;
    	}
    	TextView navi_stockname_textview = getAnimationNaviBarStockNameTextView();
    	if(navi_stockname_textview != null){
    		String naviTextOld = navi_stockname_textview.getText().toString();
    		// This method replaces the title only when it is empty or --, so it never overwrites a
    		// name that is already shown.
    		if(TextUtils.isEmpty(naviTextOld) || "--".equals(naviTextOld)){
    			AnimationLabelNaviBar naviBar = findAnimationLabelNaviBar();
    			if(naviBar != null){
    				naviBar.setStockName(stockName);
    			}
    		}
    	}
    }
    
    /**
     * 获取AnimationLabelNaviBar导航组件中的股票名称的控件TextView
     * @return 如果有该TextView，则返回，没有则返回null
     */
    private TextView getAnimationNaviBarStockNameTextView(){
    	// Searches the whole root view, so the bar may sit outside this layout; a navi_bar that is
    	// not an AnimationLabelNaviBar yields null.
    	View root = getRootView();
    	if(root != null){
    		View naviView = root.findViewById(R.id.navi_bar);
    		if(naviView instanceof AnimationLabelNaviBar){
    			View stockNameView = ((AnimationLabelNaviBar)naviView).findViewById(R.id.navi_title);
    			if(stockNameView instanceof TextView){
    				return (TextView)stockNameView;
    			}
    		}
    	}
    	return null;
    }
    
    /**
     * 获取AnimationLabelNaviBar导航组件
     * @return 如果有该AnimationLabelNaviBar导航组件，则返回，没有则返回null
     */
    private AnimationLabelNaviBar findAnimationLabelNaviBar(){
    	View root = getRootView();
    	if(root != null){
    		View naviView = root.findViewById(R.id.navi_bar);
    		if(naviView instanceof AnimationLabelNaviBar){
    			return (AnimationLabelNaviBar)naviView;
    		}
    	}
    	return null;
    }
    
	private void setDataToComponent(final String[][] values, final int[][] colors) {
        // Each call builds a fresh pair of price and signed change percent. It is put into the
        // runtime map at index 2, after index 0 has filled slot 0.
        String[] zhengdiefuData = new String[2];
        for (int i = 0; i < viewIds.length; i++) {
            View child = findViewById(viewIds[i]);
            if(child instanceof StarLine){
                StarLine sl = ((StarLine) child);
                // Parse errors, such as on the -- placeholder, and a null stockInfo are swallowed,
                // so one bad cell does not stop the loop.
                try {
                    sl.setStarCount(Integer.parseInt(values[i][0]),stockInfo.mStockCode);
                } catch (Exception e) {
                }
            }else if (child instanceof TextView && values[i] != null && values[i].length > 0 && colors[i] != null
                    && colors[i].length > 0) {
                TextView txt = ((TextView) child);
                txt.setText(values[i][0]);
                // clearData passes -1 as the color for every field.
                txt.setTextColor(HexinUtils.getTransformedColor(colors[i][0], getContext()));

                StringBuffer tmp = new StringBuffer();
                if (i == 0) {
                    zhengdiefuData[0] = values[i][0];
                    // FenShiHeadLineData receives all values, not only the shown ones, to choose
                    // the flag bitmap; with no bitmap the image is cleared so an old flag does not
                    // remain.
                    FenShiHeadLineData headLineData = new FenShiHeadLineData(stockInfo, 0);
                    headLineData.setDataValues(values);
                    Bitmap bitmap = headLineData.getTypeDrawableRes();
                    if (bitmap != null) {
                        ImageView image = (ImageView) findViewById(bmViewId);
                        if (image != null) {
                            image.setImageBitmap(bitmap);
                        }
                    } else {
                        ImageView image = (ImageView) findViewById(bmViewId);
                        if (image != null) {
                            image.setImageBitmap(null);
                        }
                    }
                }
                if (i == 2 || i == 1) {
                    String text;
                    // Values already containing - are shown as they are, and others get the prefix
                    // from HexinUtils.sign; the -- placeholder contains -, so it is shown
                    // unchanged.
                    if (values[i][0].indexOf("-") >= 0) {
                        text = values[i][0];
                        txt.setText(text);
                    } else {
                        text = HexinUtils.sign(values[i][0], tmp) + values[i][0];
                        txt.setText(text);
                    }
                    // Stored only when a stock is set, since the map is keyed by its code.
                    if(i == 2 && stockInfo != null){
                        zhengdiefuData[1] = text;
                        MiddlewareProxy.getmRuntimeDataManager().getZhengdiefuMap()
                        .put(stockInfo.mStockCode, zhengdiefuData);
                    }
                }
            }
        }
    }

    @Override
    public void request() {
        // Example body: \r\nstockcode=X\r\nmarketcode=M. Nothing is sent without a stock or with
        // an empty code.
        if (stockInfo != null) {
            String stockCode = stockInfo.mStockCode;
            if (stockCode != null && !"".equals(stockCode)) {
                StringBuffer buffer = new StringBuffer();
                buffer.append("\r\nstockcode=");
                buffer.append(stockCode);
                buffer.append("\r\nmarketcode=");
                buffer.append(stockInfo.mMarket);
                MiddlewareProxy.addRequestToBuffer(2205, 1269, getInstanceId(), buffer.toString());
            }
        }
    }

    @Override
    public void lock() {

    }


    @Override
    public void unlock() {

    }


    @Override
    public void onBackground() {
        // From now on, clear() only marks the data as pending.
        clearState = 3;
        
    }


    @Override
    public void onForeground() {
        // A clear deferred while in background is applied before the state returns to foreground.
        if (clearState == 2) {
            clearData();
        }
        clearState = 1;
        setLabColor();
        setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.stockprice_head));
    }
    private void setLabColor() {
        int titleTextColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        for (int i = 0; i < labs.length; i++) {
            // Each labs id must resolve to a TextView, since the result is cast and used without a
            // check.
            TextView tv=(TextView) findViewById(labs[i]);
            tv.setTextColor(titleTextColor);
        }
    }
    @Override
    public void onRemove() {
        // Releases the id obtained in getInstanceId.
        QueueManagement.remove(this);
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        if (param != null) {
            // Value type 30 is read as an EQMenuEventInfo, and menu id 6016 opens the price
            // dialog; any other param replaces stockInfo only when it holds an EQBasicStockInfo.
            if (param.getValueType() != 30) {
                Object value = param.getValue();
                if (value instanceof EQBasicStockInfo) {
                    stockInfo = (EQBasicStockInfo) value;
                }
            } else {
                EQMenuEventInfo menuEventInfo = (EQMenuEventInfo) param.getValue();
                int menuID = menuEventInfo.getMenuId();
                if (menuID == 6016) {
                    createPriceTableDialog();
                }
            }
        }
    }

    /**
     * 创建价格表格子函数
     */
    private void createPriceTableDialog() {
        // Does nothing until setShowPriceDialogListener has stored a listener.
        if (null != mPriceDialogShowListener) {
            mPriceDialogShowListener.showPriceDialog(stockInfo);
        }
    }

    @Override
    public void onActivity() {
        // Forces the foreground state so clear() wipes the views at once, then restores the saved
        // state so background and pending tracking is unaffected.
        int tempClearState = clearState;
        clearState = 1;
        clear();
        clearState = tempClearState;
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Makes the whole header clickable, so a tap on it opens the price dialog.
        setOnClickListener(this);
    }

    @Override
    public void clear() {
        // In state 2 nothing changes, because a clear is already pending.
        if (clearState == 1) {
            clearData();
        } else if (clearState == 3) {
            clearState = 2;
        }
    }

    private void clearData() {
        // Every field becomes -- with color -1; when a stock is set, this also writes a -- entry
        // into the runtime map.
        String[][] values = new String[IDS.length][1];
        int[][] colors = new int[IDS.length][1];
        for (int i = 0; i < IDS.length; i++) {
            values[i][0] = "--";
            colors[i][0] = -1;
        }
        setDataToComponent(values, colors);
    }

    @Override
    public void onClick(View v) {
        if (v == this) {
            createPriceTableDialog();
        }
    }
    
    public String getWeiXinData(){
        // Builds share text from what the views currently show, in the order price, change
        // percent, change amount; after a clear it holds -- values.
        StringBuffer sb = new StringBuffer();
        // 编辑分享的内容
        View priceView = findViewById(viewIds[0]);
        if (priceView instanceof TextView) {
            TextView txt = ((TextView) priceView);
            sb.append("最新价  ");
            sb.append(txt.getText());
        }
        priceView = findViewById(viewIds[2]);
        if (priceView instanceof TextView) {
            TextView txt = ((TextView) priceView);
            sb.append("\n涨跌幅  ");
            sb.append(txt.getText());
        }
        priceView = findViewById(viewIds[1]);
        if (priceView instanceof TextView) {
            TextView txt = ((TextView) priceView);
            sb.append("\n涨跌额  ");
            sb.append(txt.getText());
        }
        return sb.toString();
    }
    
    /**
     * Handles messages sent by receive; only TYPE_SHOW_TEXT is acted on.
     */
    class UIHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TYPE_SHOW_TEXT:
                    if(msg.obj instanceof StuffTextStruct){
                        showDialog((StuffTextStruct) msg.obj);
                    }
                    break;

                default:
                    break;
            }
        }
    }
    
    private void showDialog(StuffTextStruct obj) {
        String content = obj.getContent();
        // Null or empty content shows nothing and skips the speed log.
        if (content == null || content.length() <= 0) {
            return;
        }
        HXToast.makeText(getContext(), content, 4000, 4).show();

        Log.speedRecord(2205, 1260, obj.getInstanceId(), 10, "COMPONENT_SHOW_ENTILY");
    }

    /**
     * 刷新
     */
    @Override
    public void refresh() {
        // Refresh repeats the quote request for the current stock.
        request();
    }

    @Override
    public void setShowPriceDialogListener(
    		PriceDialogShowListener listener) {
    	mPriceDialogShowListener = listener;
    }

	@Override
	public void onPageFinishInflate() {
		
	}

	@Override
	public int OnNotifyProcess(String chaseType) {
		return 0;
	}
       
    
}
