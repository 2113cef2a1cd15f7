/*
 * Shows one new-stock subscription in detail and asks the middleware for two more dates for it.
 * onPageFinishInflate must run first, because it binds every view field and creates the handler.
 * parseRuntimeParam passes a NewStockPurchaseItem to fillDetail, which fills the text views,
 * chooses status icons and colours, and keeps the hyphen-free subscription date in dateString.
 * request() sends that dateString as field 2104, so it relies on parseRuntimeParam having run;
 * until then the value is null. receive() sets no views itself: it posts a StuffCtrlStruct reply
 * as message 0 to DetailHandler, which writes the two date lines when the message is handled.
 */
package com.evtanix.android.weituo.xgsgthree;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;

import com.evtanix.android.ui.Component;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.StuffBaseStruct;
import unnamed.InstanceIdManager;
import unnamed.PurchaseDetailShareClickListener;
import unnamed.RequestParam;
import unnamed.RequestParamFactory;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.param.EQParam;
import unnamed.NewStockPurchaseItem;

/**
 * Detail page for one new-stock subscription. parseRuntimeParam fills it from a NewStockPurchaseItem, and
 * request() then asks for the allotment and result-publication dates, which arrive through
 * receive().
 */
public class NewStockPurchaseDetailThree extends RelativeLayout implements Component, NetWorkClinet{

    private TextView nameText, codeText, dateText, numberDateText, publishText;
    private TextView priceText, valueText, rateText;
    private ImageView statusImageA, statusImageB, statusImage;
    private Button confirmButton;
    /**
     * Created in onPageFinishInflate without a Looper argument, so it handles messages on the
     * Looper of the thread that inflated the page.
     */
    private DetailHandler handler;
    
    /**
     * Holds the subscription date in yyyyMMdd form. fillDetail writes it and request() reads it.
     */
    private String dateString = null;
    
    /**
     * Static accessor that hands this page's code view to other classes. It returns null until
     * onPageFinishInflate has run.
     */
    public static TextView getCodeText(NewStockPurchaseDetailThree three) {
        return three.codeText;
    }
    
    public NewStockPurchaseDetailThree(Context context) {
        super(context);
    }
    
    public NewStockPurchaseDetailThree(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    public void onPageFinishInflate() 
    {
        nameText = (TextView)findViewById(R.id.stockname);
        codeText = (TextView)findViewById(R.id.stockcode);
        dateText = (TextView)findViewById(R.id.purchase_detail_date_text);
        numberDateText = (TextView)findViewById(R.id.allotdate);
        publishText = (TextView)findViewById(R.id.publishdate);
        priceText = (TextView)findViewById(R.id.price);
        valueText = (TextView)findViewById(R.id.value);
        rateText = (TextView)findViewById(R.id.rate);
        statusImageA = (ImageView)findViewById(R.id.status_top);
        statusImageB = (ImageView)findViewById(R.id.status_top_top);
        statusImage = (ImageView)findViewById(R.id.status_bottom);
        confirmButton = (Button)findViewById(R.id.confirmButton);
        // The listener is given this page, so it can reach the page's views through the static
        // accessor.
        confirmButton.setOnClickListener(new PurchaseDetailShareClickListener(this));
        handler = new DetailHandler();
    }

    /**
     * Acts only on message 0, which receive() posts. Any other what value is ignored.
     */
    class DetailHandler extends Handler
    {
        @Override
        public void handleMessage(Message msg) 
        {
            switch(msg.what)
            {
            case 0: // 设置配号日期和中签信息公布日期
            {
                // No type check is needed here, because receive() posts only StuffCtrlStruct
                // objects under what 0.
                StuffCtrlStruct reply = (StuffCtrlStruct)msg.obj;
                numberDateText.setText(String.format("配号日期：%s", reply.getCtrlContent(2139)));
                publishText.setText(String.format("中签信息公布：%s", reply.getCtrlContent(2141)));
            }
            default:break;
            }
        }
    }
    
    public int OnNotifyProcess(String arg0) 
    {
        return 0;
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
    public void onRemove() 
    {
    }

    @Override
    public void onActivity() 
    {
    }

    @Override
    public void lock() 
    {
    }

    @Override
    public void unlock() 
    {
    }

    @Override
    public void parseRuntimeParam(EQParam arg0) 
    {
        // Only value type 26 carries a NewStockPurchaseItem. Other types and null are ignored and leave the
        // page unchanged.
        if(arg0!=null&&arg0.getValueType() == 26)
        {
            Object object = arg0.getValue();
            if(object instanceof  NewStockPurchaseItem)
            {
                fillDetail((NewStockPurchaseItem)object);
            }
        }
    }

    private void fillDetail(NewStockPurchaseItem item)
    {
        if(item!=null)
        {
            nameText.setText(item.stockName);
            codeText.setText(item.stockCode);
            priceText.setText(item.price);
            valueText.setText(item.marketValue);
            rateText.setText(item.returnRatio);
            dateText.setText(String.format("申购日期：%s", item.date));
            // The hyphens are stripped for the request field, so yyyy-MM-dd becomes yyyyMMdd. A
            // null date gives an empty string.
            dateString = item.date != null ? item.date.replaceAll("-", "") : "";

            // equals is called on the literal, so a null status matches no branch. "0" and "1" set
            // only the bottom icon. "T" marks both top icons and turns both date lines red. "T+1"
            // marks only the upper icon and turns only the publish line red. Any other value
            // leaves the icons and colours unchanged.
            String status = item.statusCode;
          //不同状态用不同的图标来标识
            if(("0").equals(status))
            {
                statusImage.setImageResource(R.drawable.hq_xgsg_xx);
            }
            else if(("1").equals(status))
            {
                statusImage.setImageResource(R.drawable.hq_xgsg_cg);
            }
          //T 和 T+1 状态高亮对应的日期节点
            else if(("T").equals(status))
            {
                statusImageA.setImageResource(R.drawable.hq_xgsg_t);
                statusImageB.setImageResource(R.drawable.hq_xgsg_t);
                numberDateText.setTextColor(getResources().getColor(R.color.red_e8302e));
                publishText.setTextColor(getResources().getColor(R.color.red_e8302e));
            }
            else if(("T+1").equals(status))
            {
                statusImageB.setImageResource(R.drawable.hq_xgsg_t);
                publishText.setTextColor(getResources().getColor(R.color.red_e8302e));
            }
        }
        
    }
    
    @Override
    public void request() 
    {
        // Sends one request field, id 2104, carrying dateString. For an item dated in yyyy-MM-dd
        // form, the value is the same eight digits without hyphens.
        RequestParam parma = RequestParamFactory.create(
            new int[]{2104}, 
            new String[]{dateString});
        // Each request allocates a new instance id. If allocation fails, the request still goes
        // out with -1.
        MiddlewareProxy.request(3483, 20444, getInstanceId(), parma.build());
    }

    /**
     * Asks InstanceIdManager for an id bound to this page. On QueueFullException the stack trace
     * is printed and the initial -1 is returned.
     */
    private int getInstanceId()
    {
        int instanceId = -1;
        try 
        {
            instanceId = InstanceIdManager.allocateInstanceId(this);
        } 
        catch (QueueFullException e) 
        {
            e.printStackTrace();
        }
        return instanceId;
    }
    
    @Override
    public void receive(StuffBaseStruct arg0) 
    {
        // Only StuffCtrlStruct replies reach the handler. Any other reply type is dropped with no
        // effect on the page.
        if(arg0 instanceof StuffCtrlStruct)
        {
            StuffCtrlStruct reply = (StuffCtrlStruct)arg0;
            Message msg = new Message();
            msg.what = 0;
            msg.obj = reply;
            handler.sendMessage(msg);
        }
    }
}
