/*
 * A LinearLayout header that shows quote fields for the stock held in stockInfo. parseRuntimeParam
 * either stores the stock or opens the price dialog on a menu event, and request() buffers a
 * request carrying the stock code once that code is non-empty. receive() handles two kinds of
 * reply: a StuffTableStruct has its first value and colour per field id copied and posted to
 * setDataToComponent, which fills the seven views in viewIds and stores price and change in the
 * runtime map. A StuffTextStruct is passed through UIHandler and shown as a toast. clearState
 * links the lifecycle to clearing: 1 in the foreground, 3 in the background, 2 when a clear() came
 * while in the background and is waiting for onForeground.
 */
package com.evtanix.android.component.wjs;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.StarLine;
import com.evtanix.android.component.curve.view.PriceDialogShowListener;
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

public class StockHeadlineWJS extends LinearLayout implements Component,
        NetWorkClinet, ClearDataListener, View.OnClickListener, GGBasePage.NeedShowPriceDialogInstance {

    /**
     * Field ids read from each table reply; IDS[i] fills the view viewIds[i], and indexes 0, 1 and
     * 2 are the positions XIANJIA, ZHANGDIE and ZHANGFU refer to.
     */
    private static final int[] IDS =
            new int[] { 10, 34318,
                    34315,
                    13,
                    34312,
                    8,
                    9
            };

    /**
     * Set only by parseRuntimeParam; request(), the StarLine, the price dialog and the price map
     * all read it.
     */
    private EQBasicStockInfo stockInfo;

    /**
     * Keeps the last id QueueManagement gave out; if getId throws, the previous value (0 at first)
     * is returned.
     */
    private int instanceid;

    /**
     * Starts at 0, where clear() does nothing until the first onForeground sets it to 1.
     */
    private int clearState;

    @Override
    public void onClick(View v) {
        // Only clicks on the header itself count; the listener is this view, registered in
        // onFinishInflate.
        if (v == this) {
            createPriceTableDialog();
        }
    }
    
    class UIHandler extends Handler{

		@Override
		public void handleMessage(Message msg) {
			// Only a message whose what is TYPE_SHOW_TEXT and that carries a StuffTextStruct gets
			// a toast; anything else is dropped.
			if(msg.what == TYPE_SHOW_TEXT && msg.obj instanceof StuffTextStruct){
				showDialog((StuffTextStruct)msg.obj);
			}
		}
    }
    
    /**
     * Created during construction, so it runs messages on the looper of the thread that builds the
     * view.
     */
    private Handler mHandler = new UIHandler();

    public StockHeadlineWJS(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StockHeadlineWJS(Context context) {
        super(context);
    }

    @Override
    public int OnNotifyProcess(String notice) {
        return 0;
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    private static final int TYPE_SHOW_TEXT = 0;

    /**
     * Positions within IDS and viewIds, not field ids.
     */
    private static final int XIANJIA = 0;

    private static final int ZHANGDIE = 1;

    private static final int ZHANGFU = 2;

    /**
     * One view per IDS entry, in the same order; a view may be a StarLine or a TextView, and
     * setDataToComponent branches on which.
     */
    private final int[] viewIds = new int[] {
            R.id.col_0, R.id.col_1, R.id.col_2, R.id.col_6,
            R.id.col_7, R.id.col_8, R.id.col_9
    };

    /**
     * Label views coloured by setLabColor; each id must resolve to a TextView in the layout or
     * that loop fails.
     */
    private int[] labs = new int[] {
            R.id.chengjiao, R.id.huanshou, R.id.highprice, R.id.lowprice
    };

    private int getInstanceId() {
        try {
            instanceid = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instanceid;
    }

    @Override
    public void receive(StuffBaseStruct data) {
        if (data instanceof StuffTableStruct) {
        	final StuffTableStruct stuffTableStruct = (StuffTableStruct) data;
            // Values and colours are copied out on the calling thread, and only these arrays reach
            // the posted task.
            final String[][] values = new String[IDS.length][];
            final int[][] colors = new int[IDS.length][];
            for (int i = 0; i < IDS.length; i++) {
                if (IDS[i] == 4) {
                    values[i] = new String[1];
                    Object obj = stuffTableStruct.getExtData(IDS[i]);
                    if (obj != null) values[i][0] = obj.toString();
                    colors[i] = new int[1];
                    colors[i][0] = -1;
                } else {
                    // getData and getDataColor may give null or empty arrays; setDataToComponent
                    // skips a TextView in that case.
                    values[i] = stuffTableStruct.getData(IDS[i]);
                    colors[i] = stuffTableStruct.getDataColor(IDS[i]);
                }
            }
            post(new Runnable() {
                @Override
                public void run() {
                    setDataToComponent(values, colors);
                }
            });
            Log.speedRecord(2205, 1260, data.getInstanceId(), 10, "COMPONENT_SHOW_ENTILY");
        }else if(data instanceof StuffTextStruct){
    		// Text replies go through mHandler so the toast is made on the handler's thread.
    		Message message = new Message();
    		message.what = TYPE_SHOW_TEXT;
    		message.obj = data;
    		mHandler.sendMessage(message);
        }
    }

    private void setDataToComponent(String[][] values, int[][] colors) {
        TextView textView;
        // Set at index XIANJIA and read at index ZHANGFU in the same pass, so index 0 must be
        // handled before index 2.
        String price = null;
        for (int i = 0; i < IDS.length; i++) {
            View view = findViewById(viewIds[i]);
            if (view instanceof StarLine) {
                StarLine starLine = (StarLine) view;
                try {
                    // Any exception, for example a NumberFormatException from the "--" written by
                    // clearData, is swallowed and the stars stay as they were.
                    starLine.setStarCount(Integer.parseInt(values[i][0]), stockInfo.mStockCode);
                } catch (Exception e) {
                }
            } else if (view instanceof TextView) {
                // A TextView with no value or no colour keeps its previous text and colour.
                if (values[i] == null || values[i].length <= 0 || colors[i] == null || colors[i].length <= 0)
                    continue;
                textView = (TextView) view;
                textView.setText(values[i][0]);
                textView.setTextColor(HexinUtils.getTransformedColor(colors[i][0], getContext()));
                StringBuffer sb = new StringBuffer();
                String zhangDie;
                if (i == XIANJIA) {
                    price = values[i][0];
                }
                if (i == ZHANGFU || i == ZHANGDIE) {
                    if (values[i][0].indexOf("-") < 0) {// 不包含负号
                        // A value without a minus gets the HexinUtils.sign prefix in front of it,
                        // for example "1.25" becomes that prefix plus "1.25"; a value such as
                        // "-0.30" is shown unchanged.
                        zhangDie = HexinUtils.sign(values[i][0], sb) + values[i][0];
                        textView.setText(zhangDie);
                    } else {
                        zhangDie = values[i][0];
                        textView.setText(zhangDie);
                    }
                    if (i == ZHANGFU && stockInfo != null) {
                        // 存储最新价和涨跌幅到内存中
                        String[] newprice_zhandie = new String[2];
                        // The map is keyed by stock code and holds {price, change}, and each pass
                        // replaces the old pair; after clearData both are "--", since "--"
                        // contains a minus and is kept unchanged.
                        newprice_zhandie[0] = price;
                        newprice_zhandie[1] = zhangDie;
                        MiddlewareProxy.getmRuntimeDataManager().getZhengdiefuMap()
                                .put(stockInfo.mStockCode, newprice_zhandie);
                    }
                }
            }
        }
    }

    @Override
    public void request() {
        // No request is made until a non-empty stock code is known; for code X the parameter is
        // "\r\nstockcode=X".
        if (stockInfo != null && stockInfo.mStockCode != null && !"".equals(stockInfo.mStockCode)) {
            String param = "\r\nstockcode=" + stockInfo.mStockCode;
            MiddlewareProxy.addRequestToBuffer(2205, 1269,
                    getInstanceId(), param);
        }
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void onBackground() {
    	// Marks the page as hidden so that a later clear() is deferred.
    	clearState = 3;
    }

    @Override
    public void onForeground() {
        // Runs a clear that was deferred while in the background before the page is marked as in
        // the foreground again.
        if (clearState == 2) {
            clearData();
        }
        clearState = 1;
        // Label colours and the background drawable are applied again on each foreground so that
        // theme changes take effect.
        setLabColor();
        setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.stockprice_head));
    }

    private void setLabColor() {
        int color = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        for (int i = 0; i < labs.length; i++) {
            TextView textView = (TextView) findViewById(labs[i]);
            textView.setTextColor(color);
        }
    }

    @Override
    public void onRemove() {
        // Unregisters the view from QueueManagement when the page is removed.
        QueueManagement.remove(this);
    }

    @Override
    public void onActivity() {
    	// Forces state 1 so clear() blanks the fields now, then restores the state; for example, a
    	// backgrounded page (3) is cleared at once and stays at 3 instead of moving to 2.
    	int tmpState = clearState;
    	clearState = 1;
        clear();
        clearState = tmpState;
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        if (param != null) {
            if (param.getValueType() == 30) {
                // Value type 30 is cast straight to EQMenuEventInfo, so a param of that type must
                // carry one.
                EQMenuEventInfo eqMenuEventInfo = (EQMenuEventInfo) param.getValue();
                if (eqMenuEventInfo.getMenuId() == 6016) {
                    // 显示价格数据表格dialog
                    createPriceTableDialog();
                }
            } else {
                Object value = param.getValue();
                // Values of any other type leave stockInfo unchanged.
                if ((value instanceof EQBasicStockInfo)) {
                    stockInfo = (EQBasicStockInfo) value;
                }
            }
        }
    }

    private void createPriceTableDialog() {
        // Nothing happens when no listener is set; stockInfo is passed as it is, even when null.
        if (mPriceDialogShowListener != null)
            mPriceDialogShowListener.showPriceDialog(stockInfo);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setOnClickListener(this);
    }

    /**
     * methodName: clear </br>
     * methodDesc: 显示空白数据 <br>
     * 
     */
    @Override
    public void clear() {
    	// Clears at once in the foreground, records a pending clear in the background, and does
    	// nothing in state 0 or 2.
    	if(clearState == 1){
    		clearData();
    	}else if(clearState == 3){
    		clearState = 2;
    	}
    }

    private void clearData(){
        // Uses "--" and colour -1 for every field and sends them through the same path as a real
        // reply.
        String[][] values = new String[IDS.length][1];
        int[][] colors = new int[IDS.length][1];
        for (int i = 0; i < IDS.length; i++) {
            values[i][0] = "--";
            colors[i][0] = -1;
        }
        setDataToComponent(values, colors);
    }

    private PriceDialogShowListener mPriceDialogShowListener = null;

    @Override
    public void setShowPriceDialogListener(PriceDialogShowListener mPriceDialogShowListener) {
        this.mPriceDialogShowListener = mPriceDialogShowListener;
    }

    private void showDialog(StuffTextStruct data) { 
        String message = data.getContent(); 
        // A reply with null or empty content shows no toast and writes no speed record.
        if(message == null || message.length()<=0){
        	return;
        } 
        HXToast.makeText(getContext(),
				message, 4000, 4).show(); 
		Log.speedRecord(2205, 1260, data.getInstanceId(), 10, "COMPONENT_SHOW_ENTILY");
    }
}
