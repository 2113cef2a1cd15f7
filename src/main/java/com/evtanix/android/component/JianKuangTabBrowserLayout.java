/*
 * Shows a tab web page and pushes two values from the headline view's data into it. While in the
 * foreground it listens to the headline view found in the root view, and it removes that listener
 * in the background. Both a finished page load and newly arrived data lead to the same posted
 * step. That step writes values into the page elements "syl" and "sjl" only when the current URL
 * contains the cached code.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.component.fenshitab.data.FenShiHeadLineData;
import com.evtanix.android.component.fenshitab.interfaces.OnFenshiHeadDataArriveListener;
import com.evtanix.android.component.fenshitab.view.FenShiHeadLineView;
import com.evtanix.plat.android.R;

/**
 * 简况tab 页面
 *
 */
public class JianKuangTabBrowserLayout extends TabCommonBrowserLayout implements OnFenshiHeadDataArriveListener{

    public JianKuangTabBrowserLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public static final String SYL_WEB_ELEMENT_ID = "syl";
    public static final String SJL_WEB_ELEMENT_ID = "sjl";

    /*
     * 进入前台时注册分时头数据监听
     */
    @Override
    public void onForeground(){
        super.onForeground();
        // The headline view is looked up in the whole root view each time, and a missing view just
        // skips registration.
        FenShiHeadLineView headView = (FenShiHeadLineView) getRootView().findViewById(R.id.fenshi_headline_view);
        if (headView != null) {
            headView.setOnFenShiDataArriveListener(this) ;
        }
    }
    
    @Override
    public void onBackground(){
    	super.onBackground();
        FenShiHeadLineView headView = (FenShiHeadLineView) getRootView().findViewById(R.id.fenshi_headline_view);
        if (headView != null) {
            headView.removeOnFenShiDataArriveListener(this) ;
        }
    }
    
    @Override
    public void onCurrentWebPageLoadFinished() {
        // Covers data that arrived before the page finished, so a page loaded later still gets the
        // current values.
        FenShiHeadLineView headView = (FenShiHeadLineView) getRootView().findViewById(R.id.fenshi_headline_view);
        if (headView != null) {
            FenShiHeadLineData fenShiHeadLineData = headView.getmFenShiHeadLineData() ;
            loadJsForFenshiHeadLineData(fenShiHeadLineData) ;
        }
    }
    
    /**
     * 将fenshi 数据传入到 页面中
     * @param fenShiHeadLineData
     */
    protected void loadJsForFenshiHeadLineData(final FenShiHeadLineData fenShiHeadLineData){
        if (fenShiHeadLineData == null) {
            return ;
        }
        // Posted so the browser is touched on this view's UI thread, whichever thread delivered
        // the data.
        post(new Runnable() {
            @Override
            public void run() {
                if(getCurrentLoadUrl() != null){
                	String[][] sharedCachedDatas = fenShiHeadLineData.getSharedCachedDatas() ;
                	// Needs a first row whose first cell holds the code; any empty level stops the
                	// update.
                	if (sharedCachedDatas == null || sharedCachedDatas.length == 0 || sharedCachedDatas[0] == null
                			|| sharedCachedDatas[0].length == 0 || sharedCachedDatas[0][0] == null) {
                		return ;
                	}
                	String codeOfJSCache = sharedCachedDatas[0][0];
                	// Values are written only when the loaded URL contains that code, so data for
                	// another stock never reaches this page.
                	if(getCurrentLoadUrl().contains(codeOfJSCache)){
                		// At least three rows are required: row 1 feeds "syl" and row 2 feeds
                		// "sjl".
                		if (sharedCachedDatas != null && sharedCachedDatas.length > 2) {
                			//市盈率
                			if(sharedCachedDatas[1] != null){
                				String value = sharedCachedDatas[1][0] ;
                				loadJSforChangeElementById(SYL_WEB_ELEMENT_ID, value);
                			}
                			//市净率
                			if(sharedCachedDatas[2] != null){
                				String value = sharedCachedDatas[2][0] ;
                				loadJSforChangeElementById(SJL_WEB_ELEMENT_ID, value);
                			}
                		}
                	}
                }
            
            }
        });
    }
    /**
     * 调用页面的setValueById修改指定元素的显示值
     * @param elementId
     * @param value
     */
    private void loadJSforChangeElementById(String elementId, String value){
        // Scripts are sent only after the inherited browser reports the page finished, otherwise
        // the call is dropped; onCurrentWebPageLoadFinished sends them again later.
        if (browser != null && browser.hasPageFinished) {
            // 转义后再拼入脚本，避免数据中的引号破坏脚本
            String safeValue = value == null ? null : value.replace("\\", "\\\\").replace("'", "\\'");
            browser.loadUrl("javascript:setValueById('" + elementId + "','" + safeValue + "')");
        }
    }

    /**
     * fenshi head line view 中数据arrive 处理
     */
    @Override
    public void onArriveData(FenShiHeadLineData fenShiHeadLineData) {
        loadJsForFenshiHeadLineData(fenShiHeadLineData) ;
    }

}
