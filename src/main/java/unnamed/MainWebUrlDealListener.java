/*
 * URL-action listener for MainActivity's web view. Each callback returns true only where it acts:
 * page type 10048, going back and opening a new Activity10061; the rest return false.
 */
package unnamed;

import com.zalravel.tzt.android.widget.struct.deal.ActivityManager;
import com.zalravel.tzt.android.widget.webview.TztWebViewClientUrlDealListener;
import com.zalravel.zxsckh.android.app.Activity10061;
import com.zalravel.zxsckh.android.app.MainActivity;

import java.util.HashMap;
import java.util.Map;

public class MainWebUrlDealListener implements TztWebViewClientUrlDealListener{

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
		// 10048: load the given URL in the main web view
		if(nViewType==10048)
		{
				// Null or empty text loads nothing, yet 10048 is still reported as handled.
				if(inputtext!=null&&inputtext.length()>0)
				{
					activity.m_vTztWebView.loadUrl(inputtext);
				}
				return true;
		}
		return false;
	}

	@Override
	public boolean OnLoadingUrl(String mUrl,Map<String, String> params) {//加载URL网址
		// Any exception from getSurfMethod is printed and dropped, and the URL is reported as not
		// handled.
		try{
			activity.getSurfMethod();	
		}catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public boolean OnReturenBack(Map<String, String> params) {//返回
		// Back is passed to MainActivity.onCancelActivity and always reported as handled.
		activity.onCancelActivity();
 		return true;
	}

	@Override
	public boolean OnFinishCurrentView() {//关闭当前页签
		return false;
	}

	@Override
	public boolean OnLoad10061(String url, Map<String, String> pParams) {//在新的10061页面加载URL网址
		// The new Activity10061 receives the URL in a map under the key "url".
		HashMap<String, String> map =new HashMap<String, String>();
        map.put("url", url);
		ActivityManager.getInstance().startNextActivity(Activity10061.class,map,true);
		return true;
	}
	
	@Override
	public boolean OnLoad10060(String mUrl,Map<String, String> params) {//加载相关网址10060
		return false;
	}	
	final MainActivity activity;
	public MainWebUrlDealListener(MainActivity owner)
	{
		activity = owner;
	}
}
