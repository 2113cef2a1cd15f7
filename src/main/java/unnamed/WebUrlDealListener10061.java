/*
 * URL-action listener for Activity10061's web view. Only two callbacks act and return true: going
 * back, replayed as a back-key press, and loading a URL in a new Activity10061; every other
 * callback returns false without acting.
 */
package unnamed;

import android.view.KeyEvent;

import com.zalravel.tzt.android.widget.struct.deal.ActivityManager;
import com.zalravel.tzt.android.widget.webview.TztWebViewClientUrlDealListener;
import com.zalravel.zxsckh.android.app.Activity10061;

import java.util.HashMap;
import java.util.Map;

public class WebUrlDealListener10061 implements TztWebViewClientUrlDealListener{

	@Override
	public boolean OnActionStock(String pStockCode, String pMarket) {//点击的股票代码
		return false;
	}

	@Override
	public boolean OnActionCall(String pCallCode, 
			Map<String, String> pParams) {//点击的是电话号码
		return false;
	}

	@Override
	public boolean OnActionPageType(int nViewType, String inputtext,//点击的是特殊链接类型
			Map<String, String> pParams) {
		return false;
	}

	@Override
	public boolean OnLoadingUrl(String mUrl,Map<String, String> params) {//加载URL网址
		return false;
	}

	@Override
	public boolean OnReturenBack(Map<String, String> params) {//返回
		// Back is sent with a null KeyEvent, so onKeyDown must accept null.
		m_tztActivity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		return true;
	}

	@Override
	public boolean OnFinishCurrentView() {//关闭当前页签
		return false;
	}

	@Override
	public boolean OnLoad10061(String url, Map<String, String> pParams) {//在新的10061页面加载URL网址
		// The URL is passed under the key "url", the same map shape MainWebUrlDealListener uses.
		HashMap<String, String> map =new HashMap<String, String>();
        map.put("url", url);
		ActivityManager.getInstance().startNextActivity(Activity10061.class,map,true);
		return true;
	}
	
	@Override
	public boolean OnLoad10060(String mUrl,Map<String, String> params) {//加载相关网址10060
		return false;
	}
	final Activity10061 m_tztActivity;
	public WebUrlDealListener10061(Activity10061 p_SActivity)
	{
		m_tztActivity = p_SActivity;
	}
}
