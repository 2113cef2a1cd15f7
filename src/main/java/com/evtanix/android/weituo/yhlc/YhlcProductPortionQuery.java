/*
 * Sets up a generic query page's frame and page ids from a layout attribute at construction, then
 * again from the menu item or frame id it is opened with. parseRuntimeParam chooses the title and
 * ids together and copies the ids into the base frameId and pageId. getTitleStruct shows that
 * title as a text view in the middle of the title bar.
 */
package com.evtanix.android.weituo.yhlc;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.evtanix.android.view.base.MenuListViewWeituo;
import com.evtanix.android.weituo.base.WeiTuoQueryComponentBase;
import com.evtanix.plat.android.R;

import com.evtanix.app.event.param.EQParam;
import com.evtanix.android.ui.TitleBarStruct;
import unnamed.TitleBarViewFactory;

/**
 * 
 * 产品份额查询适用交易理财通用业务界面
 * 
 */

public class YhlcProductPortionQuery extends WeiTuoQueryComponentBase {
    
    //页号
    private int pageCode = 20352;
    private int frameCode = 3087;
    private String titleText;
    public YhlcProductPortionQuery(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }
    public YhlcProductPortionQuery(Context context) {
        // With null attrs no layout value is read, so fromComeStype falls back to 1 unless the
        // theme supplies one, and the defaults 20352 and 3087 stay.
        this(context,null);
    }
    /**
     * 解析参数，设置页号与资源和界面类型
     * @param context
     * @param attrs
     */
    @Override
    public void init(Context context,AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs,R.styleable.yhlcTransaction);
        // Index 0 of yhlcTransaction: 2 switches to page 20355 and frame 3090, and any other value
        // keeps 20352 and 3087.
        int fromComeStype = ta.getInt(0, 1);
        if(fromComeStype == 2){
            pageCode = 20355;
            frameCode = 3090;
        }
        // TypedArray must be recycled once read.
        ta.recycle();
    }
    
    @Override
    public String getNoDataTipStr() {
        return getResources().getString(R.string.notice_yhlcll_cpxxcx);
    }
    @Override
    public void parseRuntimeParam(EQParam param) {
        if (param != null && param.getValueType() == 5) {
            // The menu list passes its item, the bank-product first page the bare frame id.
            Object value = param.getValue();
            // A value that is neither an Integer nor a MenuItemData throws ClassCastException
            // here.
            int type = value instanceof Integer ? (Integer) value : ((MenuListViewWeituo.MenuItemData) value).type;
            switch (type) {
	        case 3087:
	        	titleText = "产品份额查询";
	        	frameCode = 3087;
	        	pageCode = 20352;
	        	break;
	            case 3090:
	            	titleText = "账户信息";
	            	frameCode = 3090;
	            	pageCode = 20355;
					break;
	        case 3808://基金评测查询
                titleText = "基金评测查询";
                frameCode = 3808;
                pageCode = 20374;
                break;
            case 3094:// 当日委托查询
                titleText = "当日委托查询";
                frameCode = 3094;
                pageCode = 20369;
                break;
            case 3807://资产预测
                titleText = getResources().getString(R.string.asset_forecast);
                frameCode = 3807;
                pageCode = 20370;
                break;
            case 3809://理财评测信息查询
                titleText = "恒远理财评测信息查询";
                frameCode = 3809;
                pageCode = 20375;
                break;
	        // An unknown type keeps the current codes and title, and the codes are still copied to
	        // the base fields below.
	        default:
	            break;
            }
            super.frameId = frameCode;
            super.pageId = pageCode;
        }
    }
    @Override
    public TitleBarStruct getTitleStruct() {
        // titleText stays null until parseRuntimeParam matches a known type, and the text view
        // then shows no title.
        View tv = TitleBarViewFactory.createTextView(getContext(), titleText);
        ((TextView) tv).setText(titleText);
        TitleBarStruct pageViewConfig = new TitleBarStruct();
        pageViewConfig.setMiddleView(tv);
        pageViewConfig.setTitleBarMiddleVisible(true);
        pageViewConfig.setTitleBarVisible(true);
        return pageViewConfig;
    }
}
