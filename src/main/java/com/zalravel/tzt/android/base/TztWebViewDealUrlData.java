package com.zalravel.tzt.android.base;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.zalravel.tzt.android.app.Activity10061;
import com.zalravel.tzt.android.app.TztInitActivity;
import com.zalravel.tzt.android.widget.struct.deal.ActivityManager;
import com.zalravel.tzt.android.widget.struct.deal.TztDealSystemView;
import com.zalravel.tzt.android.widget.webserver.TztWebHttpServer;
import com.zalravel.tzt.android.widget.webview.TztWebView;
import com.zalravel.zxsckh.android.app.MainActivity;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Pattern;

import unnamed.DialPhoneClickListener;
import unnamed.EmptyWebViewClickListener;

public class TztWebViewDealUrlData {
	/**
	 * Context used to build the call dialog and to start the video and browser activities; it can
	 * be replaced through setContext.
	 */
	private Context  context;
	/**
	 * Web view whose listeners are consulted before default handling and which loads any URL not
	 * consumed here.
	 */
	private TztWebView m_vTztWebView;
	
	public TztWebViewDealUrlData(Context context,TztWebView aTztWebView) {
		super();
		setContext(context);
		m_vTztWebView = aTztWebView;
	}
	
	public void setContext(Context context) {
		this.context = context;
	}
	
	public Context getContext() {
		return context;
	}
	
	/**
	 * Entry point for each URL the web view client reports; null or empty input is ignored.
	 */
	public void onWebClientUrlLis(String strUrl)
	{
		System.out.println("onWebClientUrlLis:"+strUrl);
		
		if( strUrl == null || strUrl.length()<= 0 )
			return;
		
	
		Log.i("1","-----strUrl-----" + strUrl);
		
		// Only paths starting with '/' are made absolute against the local web server; https and
		// other schemes pass through unchanged.
		if(!strUrl.startsWith("http://"))
		{//相对地址转换为绝对地址
			if(strUrl.startsWith("/"))
			{
				strUrl = TztWebHttpServer.getServerAddrPort() + strUrl;
			}
		}

		// The lower-cased copy is used only for the about:blank test, so the original case is kept
		// for loading.
		String strUrlCompare = strUrl.toLowerCase();
		
		int nPos = strUrl.indexOf("?");
		String strParams = "";
		Map<String, String>  mapParamsSave = new HashMap<String, String>();
		if( nPos > 0 ) 
		{
			strParams = strUrl.endsWith("/")?strUrl.substring(nPos+1, strUrl.length()-1):strUrl.substring(nPos+1, strUrl.length());
			TztDealSystemView.GetMapValue( strParams , null , mapParamsSave ,"&",true );
		}
		//action:进入功能界面
		if( IsActionCall(strUrl,mapParamsSave) ||
			IsActionPageType(strUrl,mapParamsSave) || 
			IsActionStock(strUrl,mapParamsSave) || 
			IsActionVideo(strUrl,mapParamsSave) || 
			IsActionBrowserOpen(strUrl,mapParamsSave) ||
			strUrlCompare.trim().equals("about:blank") )
		{
			
		}
		else
		{
			//先问界面是否需要处理，是：直接由界面处理；否：框架加载处理
			if( m_vTztWebView.getTztWebViewClientUrlDealListener() != null && m_vTztWebView.getTztWebViewClientUrlDealListener().OnLoadingUrl(strUrl,mapParamsSave) )
			{
				
			}
			else
			{
				// Ajax URLs are loaded unconditionally, other URLs only when the view currently
				// has a web view to load into.
				if( m_vTztWebView.isUrlAjax(strUrl) )
				{
					m_vTztWebView.loadUrl(strUrl);						
				}
				else
				{
					if( m_vTztWebView.getCurWebView() != null )
					{
						m_vTztWebView.loadUrl(strUrl);						
					}									
				}
			}
		}
	}
	
	//处理 tel: 形式的拨号链接，确认后拨打电话
	public boolean IsActionCall(String strUrl,final Map<String, String> mapParams)
	{
		// Starts true so that a listener-handled call returns true; it becomes false only when no
		// number can be extracted.
		boolean bRet = true;
		
		if( m_vTztWebView.getTztWebViewClientUrlDealListener() != null && m_vTztWebView.getTztWebViewClientUrlDealListener().OnActionCall(strUrl,mapParams) )
		{//先判断用户是否处理
			return true;
		}
		
		if( strUrl.startsWith("tel:") )
		{
			strUrl = "http://" + strUrl;
		}
		
		String sRegex = "\\d{2,4}-\\d{7,8}";
        Pattern regex = Pattern.compile(sRegex);
        boolean bFound = regex.matcher(strUrl).matches();
        if( !bFound )
        {
        	if( strUrl.startsWith("http://tel:") )
        		strUrl = strUrl.substring("http://tel:".length(),strUrl.length() - (strUrl.endsWith("/")?1:0));
        	else
        		strUrl = "";
        }
        
        if( strUrl == null || strUrl.length() <= 0 )
        	bRet = false;
        else
        {
        	// Dialing happens only in the positive button's listener; the method returns true as
        	// soon as the dialog is shown.
        	AlertDialog alertDialog = new AlertDialog.Builder(getContext())
			.setTitle("温馨提示")
			.setMessage("确定拨打电话:" + strUrl + "?")
			.setPositiveButton("确定", new DialPhoneClickListener(this,strUrl))
			.setNegativeButton("取消", new EmptyWebViewClickListener(this))
			.show();
        }
		
		return bRet;
	}
	
	//处理 http://action:编号?参数 形式的链接，按编号分发到对应的处理
	public boolean IsActionPageType(String strUrl,final Map<String, String> mapParams)
	{
		boolean bRet = false;
		
		if( strUrl == null || strUrl.length() <= 0 )
			return bRet;
				
		if( strUrl.startsWith("http://action:") )//http://action:1964?aaaaa
			strUrl = strUrl.endsWith("/")?strUrl.substring(0, strUrl.length() - 1):strUrl;
		else
			return bRet;
		
		String strCode = strUrl.substring("http://action:".length(),strUrl.length());//1964?aaaaa
		String strParams = strCode;
		int nPos = strCode.indexOf("?");
		if( nPos > 0 ) 
		{
			strParams = strCode.substring(nPos+1, strCode.length());
			strCode = strCode.substring(0, nPos);
		}
		// Anything after a '/' in the code is discarded, e.g. "10002/x" gives 10002.
		if(strCode.indexOf("/") > 0)
		strCode = strCode.substring(0, strCode.indexOf("/"));
		
		//action:进入功能界面
		int nCode = 0;
		try {
			// A code that is not a number becomes 0, which skips dispatch but still returns true.
			nCode = (strCode!=null&&strCode.length()>0)?Integer.parseInt(strCode):0;
		} catch (NumberFormatException e) {
			nCode = 0;
		}
		if( nCode > 0 )
		{
			// Parameters are split per code by onDealParamsWithAction and percent-decoded; the map
			// is never null.
			final Map<String, String> vTempMap = onDealParamsWithAction(nCode,strParams);
			
			switch( nCode )
			{
			case 1964://根据给出url加载页面
			{
				// The current web view is closed before the target is resolved. A url that is
				// itself an action URL is dispatched recursively instead of loaded, and a relative
				// one is resolved against the local server on port 8888.
				m_vTztWebView.closeCurrWebView();
				String strLoadUrl = vTempMap.get("url");
				if( !IsActionPageType( strLoadUrl, null ) )
				{
					if( strLoadUrl != null && strLoadUrl.length() > 0 && !strLoadUrl.startsWith("http://") && !strLoadUrl.startsWith("https://") )
					{
						if( !strLoadUrl.startsWith("/") )
							strLoadUrl = "/" + strLoadUrl;
						strLoadUrl = "http://127.0.0.1:8888" + strLoadUrl;
					}
					if( strLoadUrl != null && strLoadUrl.length() > 0 )
						m_vTztWebView.loadUrl( strLoadUrl );
				}
				return true;//不能再由界面处理，处理完后请返回
			}
			case 3413://返回前一页面
			{
				// If the listener does not handle the back request, control falls through to the
				// generic OnActionPageType listener below.
				if( m_vTztWebView.getTztWebViewClientUrlDealListener() != null )
					bRet = m_vTztWebView.getTztWebViewClientUrlDealListener().OnReturenBack(vTempMap);
				if( bRet )
					return bRet;
			}
			break;
			case 10002://返回前一页面
			{
				// Browser history is used first; the listener is asked only when there is nothing
				// to go back to, and the progress indicator is stopped either way.
				if( m_vTztWebView.canGoBack() )
					m_vTztWebView.goBack();
				else
				{
					if( m_vTztWebView.getTztWebViewClientUrlDealListener() != null )
						m_vTztWebView.getTztWebViewClientUrlDealListener().OnReturenBack(vTempMap);
				}
				if( m_vTztWebView.getTztWebViewProgressListener() != null )
					m_vTztWebView.getTztWebViewProgressListener().StopPageProgress();
				return true;//不能再由界面处理，处理完后请返回
			}
			case 10048://进入主页
			{
				String url = vTempMap.get("url");
				// Without a url parameter, the start page comes from the system setting
				// tztiniturlhtsc.
				if( url == null || url.length() <= 0 )
				{
					TztResourceInitData vInitData = TztResourceInitData.getInstance();
					TztResourceInitData.getInstance().getHashMap();
					url = vInitData.getSystemSettingValue("tztiniturlhtsc", 1);
				}
				
				ActivityManager.getInstance().popOtherActivity(TztInitActivity.class);
				HashMap<String, String> bundle = new HashMap<String, String>();
				bundle.put("url", url);
				
				// The url goes to MainActivity in the bundle map; afterwards control still reaches
				// the generic listener below.
				ActivityManager.getInstance().startNextActivity(MainActivity.class,bundle,false);
			}
			break;
			case 10050://打开视频播放器
			{
				// Video, photo and share requests each go to the audio listener, and an unhandled
				// one is offered to the generic listener.
				if( m_vTztWebView.getTztWebViewAudioListener() != null )
					bRet = m_vTztWebView.getTztWebViewAudioListener().onOpenVideo(nCode, strParams, vTempMap);
				if( bRet )
					return bRet;
			}
			break;
			case 10051://拍摄照片
			{
				if( m_vTztWebView.getTztWebViewAudioListener() != null )
					bRet = m_vTztWebView.getTztWebViewAudioListener().onPhotograph(nCode, strParams, vTempMap);
				if( bRet )
					return bRet;
			}
			break;
			case 10055://微信分享
			{ 
				if( m_vTztWebView.getTztWebViewAudioListener() != null )
					bRet = m_vTztWebView.getTztWebViewAudioListener().onShareWeiXin(nCode, strParams, vTempMap);
				if( bRet )
					return bRet;
			}
			break;
			case 10052://生成CER请求
			{
				// Certificate requests are consumed even when no CER listener is set.
				if( m_vTztWebView.getTztWebViewCERRequestListener() != null )
					m_vTztWebView.getTztWebViewCERRequestListener().onCreateP10( nCode, strParams , vTempMap );
				return true;//不能再由界面处理，处理完后请返回
			}			
			case 10053://发送CER请求，返回证书
			{
				if( m_vTztWebView.getTztWebViewCERRequestListener() != null )
					m_vTztWebView.getTztWebViewCERRequestListener().onRequestCER( nCode, strParams , vTempMap );
				return true;//不能再由界面处理，处理完后请返回
			}
			case 10060://按定位加载地址
			{
				String _strUrl = vTempMap.get("url");
				if( _strUrl != null )
				{
					// The ($tztgpsx) and ($tztgpsy) placeholders are replaced with the stored GPS
					// coordinates. Unlike 1964, a relative url only gets a leading '/' and no
					// local host, and OnLoad10060 is notified after loading.
					_strUrl = _strUrl.replace("($tztgpsx)", TztResourceInitData.m_nGPSX+"");
					_strUrl = _strUrl.replace("($tztgpsy)", TztResourceInitData.m_nGPSY+"");
					
					if( _strUrl != null && _strUrl.length() > 0 && !_strUrl.startsWith("http://") && !_strUrl.startsWith("https://") )
					{
						if( !_strUrl.startsWith("/") )
							_strUrl = "/" + _strUrl;
					}
					if( _strUrl != null && _strUrl.length() > 0 )
						m_vTztWebView.loadUrl( _strUrl );
				}
				if( m_vTztWebView.getTztWebViewClientUrlDealListener() != null )
					m_vTztWebView.getTztWebViewClientUrlDealListener().OnLoad10060( strParams , vTempMap );
				return true;//不能再由界面处理，处理完后请返回
			}
			case 10061://打开Activity10061页面
			{
				String _strUrl = vTempMap.get("url");
				if( _strUrl != null )
				{
					String strType = vTempMap.get("urltype");
					_strUrl = _strUrl.replace("($tztgpsx)", TztResourceInitData.m_nGPSX+"");
					_strUrl = _strUrl.replace("($tztgpsy)", TztResourceInitData.m_nGPSY+"");
				
					if( _strUrl != null && _strUrl.length() > 0 && !_strUrl.startsWith("http://") && !_strUrl.startsWith("https://") )
					{
						if( !_strUrl.startsWith("/") )
							_strUrl = "/" + _strUrl;
					}
					if( _strUrl != null && _strUrl.length() > 0 )
					{
						if( m_vTztWebView.getTztWebViewClientUrlDealListener() != null && m_vTztWebView.getTztWebViewClientUrlDealListener().OnLoad10061( _strUrl , vTempMap ) )
						{//先判断用户是否处理
							
						}
						else
						{
							// Values are copied as strings, so a null value becomes the text
							// "null", and urltype is always present, empty when absent.
							HashMap<String, String> hashMap = new HashMap<String, String>();
							Object[] obj = vTempMap.keySet().toArray();
							for( int i = 0 ; i < vTempMap.size(); i++ )
								hashMap.put(obj[i].toString(), vTempMap.get(obj[i])+"");

							hashMap.put("urltype", strType==null?"":strType);
							try
							{
								// A class named Activity10061 under the TztQsSelfFiles package
								// prefix is preferred; any failure to load or start it falls back
								// to the bundled Activity10061.
								Class cls2 = Class.forName(TztResourceInitData.TztQsSelfFiles+".android.app.Activity10061");
								ActivityManager.getInstance().startNextActivity( cls2, hashMap, true);
							}
							catch (Exception e) {
								ActivityManager.getInstance().startNextActivity( Activity10061.class, hashMap, true);
							}
						}
					}
				}
				return true;//不能再由界面处理，处理完后请返回
			}
			case 10070:
			{
				// An unhandled 10070 request continues to the generic listener.
				if( m_vTztWebView.getTztWebViewOtherWidgetListener() != null )
					bRet = m_vTztWebView.getTztWebViewOtherWidgetListener().onCpauth(nCode, strParams, vTempMap);
				if( bRet )
					return bRet;
			}
			break;
			case 10062:
			{
				String _strUrl = vTempMap.get("url");
				if( _strUrl != null )
				{
					_strUrl = _strUrl.replace("($tztgpsx)", TztResourceInitData.m_nGPSX+"");
					_strUrl = _strUrl.replace("($tztgpsy)", TztResourceInitData.m_nGPSY+"");
					
					// This works like 1964, but the current web view stays open, and placeholders
					// are substituted before the recursive action check.
					if( IsActionPageType( _strUrl, null ) )
						return true;
					
					if( _strUrl != null && _strUrl.length() > 0 && !_strUrl.startsWith("http://") && !_strUrl.startsWith("https://") )
					{
						if( !_strUrl.startsWith("/") )
							_strUrl = "/" + _strUrl;
						_strUrl = "http://127.0.0.1:8888" + _strUrl;
					}
					if( _strUrl != null && _strUrl.length() > 0 )
						m_vTztWebView.loadUrl( _strUrl );
				}
				return true;//不能再由界面处理，处理完后请返回
			}
			default:
			break;
			}
			// Codes without their own return, including unknown ones, reach this listener; the
			// result does not change the outcome because true is returned regardless.
			if( m_vTztWebView.getTztWebViewClientUrlDealListener() != null )
				bRet = m_vTztWebView.getTztWebViewClientUrlDealListener().OnActionPageType(nCode , strParams , vTempMap );
			if( bRet )
				return bRet;
		}
		
		return true;
	}
	
	public boolean IsActionStock(String strUrl,final Map<String, String> mapParams)
	{	
		boolean bRet = false;
		
		String prex = "http://stock:";
		if( strUrl == null || strUrl.length() <= 0 || !strUrl.startsWith(prex) )
			return bRet;
		
		strUrl = strUrl.endsWith("/")?strUrl.substring(0, strUrl.length() - 1):strUrl;
		
		String strCode = strUrl.substring(prex.length(),strUrl.length());
		String strParams = "";
		int nPos = strCode.indexOf("=");
		if( nPos > 0 ) 
		{//存在 = 表示可能存在有动作连接符与参数
			nPos = strCode.indexOf("?");
			if( nPos >= 0 )
			{
				strParams = strCode.substring(nPos+1, strCode.length());
				strCode = strCode.substring(0, nPos);				
			}
			else
				strCode = "";
		}
		
		strCode = strCode.endsWith("/")?strCode.substring(0, strCode.length() - 1):strCode;
		
		if( strCode != null && strCode.length() > 0 )
		{
			if( m_vTztWebView.getTztWebViewClientUrlDealListener() != null )
				bRet = m_vTztWebView.getTztWebViewClientUrlDealListener().OnActionStock(strCode , "" );
			if( bRet )
				return bRet;
			return true;
		}
		
		return bRet;
	}	
		
	public boolean IsActionVideo(String strUrl,final Map<String, String> mapParams)
	{
		boolean bRet = false;
		
		try {
			// Decoding happens before the prefix test, so an encoded prefix also matches;
			// malformed escapes leave the URL unchanged.
			strUrl = URLDecoder.decode(strUrl);
		} catch (IllegalArgumentException e) {
		}
		
		String prex = "http://tztvideo:";
		if( strUrl == null || strUrl.length() <= 0 || !strUrl.startsWith(prex))
			return bRet;
		
		strUrl = strUrl.endsWith("/")?strUrl.substring(0, strUrl.length() - 1):strUrl;
		
		// The remainder after the prefix is the media URI. Its MIME type comes from the file
		// extension and is null when unknown. A missing viewer app is ignored, and the URL still
		// counts as handled.
		String strCode = strUrl.substring(prex.length(),strUrl.length());
		
	    String extension = MimeTypeMap.getFileExtensionFromUrl(strCode);  
	    String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);  
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse(strCode), mimeType);
		try {
			getContext().startActivity(intent);
		} catch (ActivityNotFoundException e) {
		}
		return true;
	}	
	
	/**调用浏览器打开URI*/
	public boolean IsActionBrowserOpen(String strUrl,final Map<String, String> mapParams)
	{
		boolean bRet = false;
		
		String prex = "http://browseropen:";
		if( strUrl == null || strUrl.length() <= 0 || !strUrl.startsWith(prex))
			return bRet;
		
		try{
			// The whole URL is decoded before the url parameter is read; any exception from
			// parsing or launching is swallowed and the URL still counts as handled.
			Uri uri = Uri.parse(getValueByUrl(URLDecoder.decode(strUrl),"url"));  
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
			context.startActivity(intent);
		}catch(Exception e){
			
		}
		
		return true;
	}
	
	/**
	 * Returns the value of key up to the next '&', or an empty string when url is null or the key
	 * is absent. A match counts only at the start of the string or right after '?', '&' or ':';
	 * e.g. for key url in "x?myurl=a&url=b", the first hit follows 'y' and is skipped, giving "b".
	 */
	public String getValueByUrl(String url, String key) 
	   { 
		String value = "";
		int nStart = url != null ? url.indexOf(key + "=") : -1;
		while( nStart > 0 && url.charAt(nStart - 1) != '?' && url.charAt(nStart - 1) != '&' && url.charAt(nStart - 1) != ':' )
			nStart = url.indexOf(key + "=", nStart + 1);
		if( nStart >= 0 )
		{
			value = url.substring(nStart + (key + "=").length(),url.length());
			int nPos = value.indexOf("&");
			value = value.substring(0, nPos < 0?value.length():nPos);
		}
		return value;
	   } 
	/**
	 * Builds the parameter map for an action code: codes 2608, 2615 and 10050 to 10053 split on
	 * '&', all others on '&&'. Values are Uri-decoded into a new map; with no parameters an empty
	 * map is returned, never null.
	 */
	public Map<String, String> onDealParamsWithAction(int nCode,String strParams)
	{
		Map<String, String>  mapParamsSave = new HashMap<String, String>();
		mapParamsSave.clear();
		if( strParams == null || strParams.length() <= 0 )
		{
		}
		else
		{
			switch( nCode )
			{
			case 2608:
			case 2615:
			case 10050:
			case 10051:
			case 10052:
			case 10053:
				TztDealSystemView.GetMapValue( strParams , null , mapParamsSave ,"&",true );	
				break;
			default:
				TztDealSystemView.GetMapValue( strParams , null , mapParamsSave ,"&&",true );			
				break;
			}
		}
		
		Map<String, String>  hasTempMap = null;
		if( mapParamsSave.size() > 0 )
		{
			hasTempMap = new HashMap<String, String>();
			hasTempMap.clear();
					
			for (Iterator<Entry<String, String>> it = mapParamsSave.entrySet().iterator(); it.hasNext();)
			{
			    Entry<String, String> entry = it.next();
			    hasTempMap.put( entry.getKey(), Uri.decode(entry.getValue()));
			}
			mapParamsSave.clear();
		}
		else
		{
			hasTempMap = mapParamsSave;
		}
		
		return hasTempMap;
	}	
}
