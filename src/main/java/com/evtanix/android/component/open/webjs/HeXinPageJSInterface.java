/*
 * Opens native pages at a web page's request. The JSON id is mapped through mCategoryMapping to a
 * frame id. Unmapped ids show a dialog, logged-out users go to frame 2931, ids 10 and 11 get
 * stock-specific jumps, and every other id goes through JumpToTradePage. A parse failure shows a
 * different dialog. As in the other interfaces, the static instance tracks the newest object and
 * is cleared on removal.
 */
package com.evtanix.android.component.open.webjs;

import android.app.Dialog;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.evtanix.android.webviewjsinterface.BaseJavaScriptInterface;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.action.EQGotoPageNaviAction;
import com.evtanix.app.event.action.EQGotoUnknownFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.app.event.struct.EQTechStockInfo;
import com.evtanix.middleware.GlobalHandler;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.util.AppUtil;
import com.evtanix.util.Log;
import com.evtanix.util.ResourceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class HeXinPageJSInterface extends BaseJavaScriptInterface {

    private static HeXinPageJSInterface instance;
    
    private final static String KEY_ID = "id";
    private final static String KEY_FLAG = "flag";
    private final static String KEY_STOCK_CODE = "stockCode";
    private final static String KEY_STOCK_MARKET = "stockMarket";
    private final static String KEY_STOCK_NAME = "stockName";
    
    
    /**
     * Maps web category ids to frame ids; ids 7 and 8 share frame 4010, and ids outside 1 to 11
     * are absent.
     */
    private static SparseIntArray mCategoryMapping = new SparseIntArray();
    static {
    	mCategoryMapping.put(1, 2932);
    	mCategoryMapping.put(2, 2933);
    	mCategoryMapping.put(3, 2934);
    	mCategoryMapping.put(4, 2936);
    	mCategoryMapping.put(5, 2935);
    	mCategoryMapping.put(6, 2937);
    	mCategoryMapping.put(7, 4010);
    	mCategoryMapping.put(8, 4010);
    	mCategoryMapping.put(9, 2947);
    	mCategoryMapping.put(10, 4011);
    	mCategoryMapping.put(11, 2338);
    }


    public static HeXinPageJSInterface getInstance() {
        return instance;
    }

    public HeXinPageJSInterface() {
        instance = this;
    }

    @Override
    public void onInterfaceRemoved() {
        super.onInterfaceRemoved();
        instance = null;
    }

    @Override
    public void onEventAction(WebView webview, String url, String content) {
        super.onEventAction(webview, url, content);
        instance = this;
        if (url != null && !TextUtils.isEmpty(content)) {
            Log.e("jdq", "------->>>" + content);
            JumpHeXinPage(content);
        }
    }

    /**
     * Trace: {"id":3,"flag":"Y"} from a logged-in user maps to frame 2934. That id is neither 10
     * nor 11, so it reaches JumpToTradePage, which navigates through frame 2930 to target 2934.
     * The unmapped check comes before the login check, so an unknown id shows the dialog even for
     * a logged-out user.
     */
    private void JumpHeXinPage(String contents) {

        try {
            JSONObject object = new JSONObject(contents);
            // A missing or non-numeric id reads as 0, which is unmapped.
            int id = object.optInt(KEY_ID);
            String flag = object.optString(KEY_FLAG);
            int frameId = mCategoryMapping.get(id);
            
            // unmapped ids yield 0
            if (frameId == 0) {
            	GlobalHandler.post(new Runnable() {
					
					@Override
					public void run() {
						showDialog("小主别急", "开发正在加班加点赶工中！！！");
					}
				});
            	
            	return;
            }
            
            if (!MiddlewareProxy.getmRuntimeDataManager().isLoginState()) {
            	// Only the login frame opens; this code does not open the requested page
            	// afterwards.
            	JumpToLoginWeiTuo(2931);
				return;
			}
            
            // Ids 10 and 11 are matched by web id, not frame id, so changing their frames in the
            // mapping keeps these branches.
            if (id == 10) {
            	JumpToNewStockApply(frameId, 
            			object.optString(KEY_STOCK_CODE));
            	return;
            }
            
            if (id == 11) {
            	JumpToStockFenshiPage(frameId, 
            			object.optString(KEY_STOCK_CODE), 
            			object.optString(KEY_STOCK_NAME), 
            			object.optString(KEY_STOCK_MARKET));
            	return;
            }

            JumpToTradePage(frameId, flag);
        } catch (JSONException e) {
            e.printStackTrace();
            GlobalHandler.post(new Runnable() {
                @Override
                public void run() {
                    showDialog("小主别急", "请稍后再试！！！");
                }
            });

        }
    }
    
    /**
     * Runs on the calling thread, as do the two stock jumps below, while JumpToTradePage posts to
     * GlobalHandler.
     */
    private void JumpToLoginWeiTuo(int frameId) {
    	EQGotoFrameAction gotoFrameAction = new EQGotoFrameAction(1, frameId);
    	MiddlewareProxy.executorAction(gotoFrameAction);
    }
    
    /**
     * Passes the stock code as an EQTechStockInfo with an empty first argument under parameter
     * type 21.
     */
    private void JumpToNewStockApply(int frameId, String stockCode) {
    	EQGotoFrameAction gotoFrameAction = new EQGotoFrameAction(1, frameId);
    	
    	EQTechStockInfo stockInfo = new EQTechStockInfo("", stockCode);
    	gotoFrameAction.setParam(new EQParam(21,
    			stockInfo));
    	MiddlewareProxy.executorAction(gotoFrameAction);
    }
    
    /**
     * The market is given to the action as a string and to the stock info. setUsedForAll is
     * applied to the parameter before it is attached.
     */
    private void JumpToStockFenshiPage(int frameId, String stockCode, String stockName, String stockMarket) {
    	EQGotoUnknownFrameAction action = new EQGotoUnknownFrameAction(
				1, frameId,
				(byte) 1,
				stockMarket);
		
		EQBasicStockInfo basicStockInfo = new EQBasicStockInfo(stockCode, stockName, stockMarket);
		EQGotoParam param = new EQGotoParam(
				1, basicStockInfo);
		param.setUsedForAll();
		action.setParam(param);
		MiddlewareProxy.executorAction(action);
    }
    

    private void JumpToTradePage(final int frameId, final String flag) {
        GlobalHandler.post(new Runnable() {
            @Override
            public void run() {
                EQGotoFrameAction action = null;
                // Only exactly "Y" takes the navigation path, with frame 2930 as the host, frameId
                // as the target and an empty stock info under parameter type 21.
                if (!TextUtils.isEmpty(flag) && "Y".equals(flag)) {
                    action = new EQGotoPageNaviAction(
                            1,
                            2930, frameId);
                    EQTechStockInfo stockInfo = new EQTechStockInfo("", "");
                    action.setParam(new EQParam(
                            21, stockInfo));
                } else {
                    action = new EQGotoFrameAction(
                            1, frameId);
                }
                MiddlewareProxy.executorAction(action);
            }
        });

    }

    @Override
    public void onActionCallBack(Object object) {
        super.onActionCallBack(object);
    }


    /**
     * Posts its own work, so it can be called from any thread. The dialog is built on the app
     * context, and its OK button only dismisses it. Nothing is shown if DialogFactory returns
     * null.
     */
    public void showDialog(final String title, final String content) {

        GlobalHandler.post(new Runnable() {
            @Override
            public void run() {
                String okString = ResourceUtil.getResources().getString(R.string.button_ok);
                final Dialog mDialog = DialogFactory.getOneBtnDialog(AppUtil.getContext(), title, content, okString);
                if (mDialog != null) {
                    Button ok = (Button) mDialog.findViewById(R.id.ok_btn);
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mDialog != null) {
                                mDialog.dismiss();
                            }
                        }
                    });
                    mDialog.show();
                }
            }
        });


    }
}
