/*
 * A title bar that shows a subtitle built from runtime parameters. parseRuntimeParam reads a model
 * id and type from a SelectStockArg and stores the text built by getSelectStockSubTitle;
 * onForeground then writes it into the title view. The parameter must therefore arrive before the
 * page comes to the foreground for the subtitle to appear.
 */
package com.evtanix.android.component;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.ui.Component;
import com.evtanix.app.event.param.EQParam;
import unnamed.SelectStockArg;

/**
 * 用于显示“自主选股”的标题栏背景
 */
public class SelectStockInCommonUseNaviBar extends RelativeLayout implements Component {

    //显示标题的控件
    private TextView titleView;
    private String subTitle;
    
    public SelectStockInCommonUseNaviBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    public SelectStockInCommonUseNaviBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectStockInCommonUseNaviBar(Context context) {
        super(context);
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }
    
    private void bindViews() {
        this.titleView = (TextView) findViewById(R.id.select_stock_navi_title);
    }

    public int OnNotifyProcess(String arg0) {
        return 0;
    }

    @Override
    public void lock() {
    }

    @Override
    public void onActivity() {//此方法不用处理
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onForeground() {
        // subTitle is null until parseRuntimeParam runs, and the title keeps its layout text until
        // then. After any parse it is non-null, even if empty.
        if (subTitle != null) {
            titleView.setText(subTitle);
        }
    }

    @Override
    public void onPageFinishInflate() {//不用处理
    }

    @Override
    public void onRemove() {//不用处理
    }

    @Override
    public void parseRuntimeParam(EQParam data) {
        
        SelectStockArg arg = null;
        // These defaults apply when the value type is not 31 or the value is not a SelectStockArg.
        // Id 0 then produces an empty subtitle, which onForeground writes over the title.
        int titleId = 0;
        int type = 0;
        
        Object paramobj = data.getValue();
        if (data.getValueType() == 31) {
            if (paramobj instanceof SelectStockArg) {
                arg = (SelectStockArg) paramobj;
                titleId = arg.getModelId();
                type = arg.getType();
            } 
        } 
        
        subTitle = getSelectStockSubTitle(titleId, type);
    }

    @Override
    public void unlock() {
    }

    /**
     * Ids 4961 and 4963 to 4965 get a period prefix chosen by type, then one character chosen by
     * the type mapped from the id. Example: id 4963 with type 8 gives "30日", and the mapping gives
     * 2, so the result is "30日跌". For 4962 the mapping passes type through, so type 11 gives
     * "布林线". Any other id gives "".
     */
    public String getSelectStockSubTitle(int titleId, int type) {
        StringBuffer sb = new StringBuffer("");
        int stockTypeFromModelId = getSelectStockTypeFromModelId(titleId, type);
        switch (titleId) {
            case 4961:
            case 4963:
            case 4964:
            case 4965:
                switch (type) {
                    case 5:
                    	sb.append("250日");
                        break;
                    case 6:
                    	sb.append("100日");
                        break;
                    case 7:
                    	sb.append("60日");
                        break;
                    case 8:
                    	sb.append("30日");
                        break;
                    case 9:
                    	sb.append("10日");
                        break;
                    case 10:
                    	sb.append("5日");
                        break;
                    default:
                        break;
                }

                switch (stockTypeFromModelId) {
                    case 1:
                    	sb.append("涨");
                        break;
                    case 2:
                    	sb.append("跌");
                        break;
                    case 3:
                    	sb.append("换");
                        break;
                    case 4:
                    	sb.append("高");
                        break;
                    default:
                        break;
                }
                break;
            case 4962:
                switch (stockTypeFromModelId) {
                    case 10:
                    	sb.append("KDJ");
                        break;
                    case 11:
                    	sb.append("布林线");
                        break;
                    case 12:
                    	sb.append("MACD");
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        return sb.toString();
    }
    
    /**
     * Each listed id maps to a fixed type, except 4962, which returns the type passed in. An
     * unlisted id returns 0.
     */
    public static int getSelectStockTypeFromModelId(int modeIdEnum, int modeIdEnumType) {
        switch (modeIdEnum) {
            case 4961:
                modeIdEnumType = 1;
                break;
            case 4962:
                break;
            case 4963:
                modeIdEnumType = 2;
                break;
            case 4964:
                modeIdEnumType = 3;
                break;
            case 4965:
                modeIdEnumType = 4;
                break;
            case 65019:
                modeIdEnumType = 101;
                break;
            case 65020:
                modeIdEnumType = 102;
                break;
            default:
                modeIdEnumType = 0;
                break;
        }

        return modeIdEnumType;
    }

}
