package com.zalravel.tzt.android.widget.webserver;

import PrineVo.AjaxEngine;
import PrineVo.IAjaxPlugin;
import PrineVo.IHttpParmsDecrypt;
import PrineVo.NanoHTTPD;

import TelneTia.HS2013;
import TelneTia.Link;
import TelneTia.NameValue;
import TelneTia.Request;

import android.content.Context;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import com.tztEncrypt;
import com.zalravel.tzt.android.base.BaseActivity;
import com.zalravel.tzt.android.base.TztResourceInitData;
import com.zalravel.tzt.android.widget.struct.TztFileBase;
import com.zalravel.tzt.android.widget.webview.TztWebView;

import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ProgressStartTask;
import unnamed.ProgressStopTask;

public class TztWebHttpServer extends AjaxEngine implements IHttpParmsDecrypt
{
	/**
	 * Set once when the class loads to a random value from 10240 to 20239, then shared by every
	 * instance and by getServerAddrPort.
	 */
	public final static int port = getAvailablePort();

	/**
	 * Source of the request, progress and audio listeners that supply certificates, signatures and
	 * local data; it can be replaced through setWebLayout.
	 */
	public TztWebView pWeblayout=null;
	/**
	 * Optional callback told when a request begins and ends; when it is null, that notification is
	 * skipped.
	 */
	private TztWebHttpReqXmlFunction _pHttpReqXmlFunction=null;
	
	public TztWebHttpServer(Context context, TztWebView pWeblayout,
			boolean daemon) {
		// Both link arguments come from the resource singleton, and the app's private files
		// directory is passed as the file root. The plugins are then mapped by URL path.
		super(context, getAddressPath(1), getAddressPath(1), port, context.getFilesDir(), daemon);
		this.pWeblayout=pWeblayout;
		this.SetHttpParmsDecrypt(this);
		this.AddAjaxPlugin("/reqlocal", new ReqLocalPlugin());
		this.AddAjaxPlugin("/reqsofttodo", new ReqSofttodoPlugin());
		this.AddAjaxPlugin("/reqsignature", new ReqSignaturePlugin());
		this.AddAjaxPlugin("/tztvideo", new TztVideoPlugin());
	}

	/**
	 * When the singleton's transfer-encryption flag is off, the key is returned unchanged. When it
	 * is on, the key is read as Base64 text, decoded, passed through tztEncrypt.d, and the
	 * resulting bytes become a string in the platform charset.
	 */
	@Override
	public String Decrypt(String key)
	{
		String sDes = key;
		if (TztResourceInitData.getInstance().isTransferDataEncrypt())
		{
			byte[] bDecrypt = tztEncrypt.d(Base64.decode(key.getBytes(),Base64.DEFAULT));
			sDes=new String(bDecrypt);
		}
		return sDes;
	}
	
	public void setWebLayout(TztWebView pWeblayout)
	{
		this.pWeblayout=pWeblayout;
	}
	/**
	 * Builds the URL from the static port, so it needs no instance.
	 */
	public static final String getServerAddrPort()
	{
		return "http://"+"127.0.0.1"+":"+port;
	}

	public void setHttpReqXmlFunction(
			TztWebHttpReqXmlFunction httpReqXmlFunction) {
		this._pHttpReqXmlFunction = httpReqXmlFunction;
	}
	public TztWebHttpReqXmlFunction getTztWebHttpReqXmlFunction() {
		return this._pHttpReqXmlFunction;
	}

	/**
	 * Returns the link held by the resource singleton.
	 */
	private static Link getAddressPath(int i) {
		
		return TztResourceInitData.getInstance().getLink();
	}

	private void setSoftToDoJson(NanoHTTPD.Parms parms) 
	{
	}
	
	/**
	 * Only parameter names matter here, because each known name is answered with a device or app
	 * value and the request's own values are ignored. For example, names upversion and tztgpsx
	 * give {"UPVERSION":...,"TZTGPSX":"..."}, and names it does not know are left out.
	 */
	private String LocalParms2Json(NanoHTTPD.Parms parms) {
		JSONObject jsonobject = new JSONObject();
		try
		{
			for (String key : parms.keySet()) 
			{ 
				String p_name = parms.getName(key);
				String strname=p_name.toUpperCase(Locale.CHINA);
				if (p_name.equals("tztcertsn"))//证书SN
				{
					// When the view has no request listener, the certificate key is left out of
					// the JSON.
					if (pWeblayout.getTztWebViewRequestListener()!=null)
					{
						jsonobject.put(strname, pWeblayout.getTztWebViewRequestListener().getCertSN(parms.get("tztcerttype")));
					}
				}
				else if (p_name.equals("tztcertdn"))//证书DN
				{
					if (pWeblayout.getTztWebViewRequestListener()!=null)
					{
						jsonobject.put(strname, pWeblayout.getTztWebViewRequestListener().getCertDN(parms.get("tztcerttype")));
					}
				}
				else if (p_name.equals("upversion"))
				{
					jsonobject.put(strname, TztResourceInitData.getInstance().mUpVersion);
				}
				else if (p_name.equals("localversion"))
				{
					jsonobject.put(strname, BaseActivity.getVersion());
				}
				else if (p_name.equals("tztgpsx"))
				{
					jsonobject.put(strname, TztResourceInitData.m_nGPSX+"");
				}
				else if (p_name.equals("tztgpsy"))
				{
					jsonobject.put(strname, TztResourceInitData.m_nGPSY+"");
				}
				else if (p_name.equals("op_station") || p_name.equals("tztudid"))
				{
					// Both names return the same hardware number.
					jsonobject.put(strname, TztResourceInitData.HARDNO.get_HardNo());
				}
				else if (p_name.equals("tztskintype"))
				{
					jsonobject.put(strname, AjaxEngine.getSkinType());
				}
			}
			
			
		} catch (Exception e)
		{
			// Any failure is logged and the JSON built so far is still returned.
			Log.e("Error", Log.getStackTraceString(e));
		}
		return jsonobject.toString();
	}

	private static int getAvailablePort() {
		
		return 10240 + Math.abs(new Random().nextInt(10000));
	}
	

	/**
	 * Runs in two phases. The first loop rewrites values one by one and sets flags. After the
	 * loop, at most one of signature filling or file inlining runs, and signature filling takes
	 * priority.
	 */
	@Override
	public void resetLocalParms(NanoHTTPD.Parms parms)
	{
		boolean reqsignature=false;
		boolean reqfiledata=false;
		for (String key : parms.keySet()) 
		{ 
			String p_name = parms.getName(key);
			String p_value = parms.get(key);
			Log.e("resetLocalParms", p_name+"="+p_value);
			// Placeholders are expanded from left to right. For example, "a($devicemodel)b($foo)c"
			// becomes "a" plus the model and release, then "b($foo)c", because unknown names are
			// kept as written.
			if (null!=p_value && p_value.indexOf("($")>=0)
			{
				String sParmsxml="";
				while (p_value.indexOf("($")>=0)
				{
					int nStar=p_value.indexOf("($");
					int nEnd=p_value.indexOf(")", nStar);
					// indexOf returns -1 when no ")" follows. The loop then stops and the rest,
					// starting at "($", is appended unchanged below.
					if (nEnd<=nStar)
						break;
					sParmsxml+=p_value.substring(0, nStar);
					String tmp=p_value.substring(nStar+2, nEnd);
					String sValue="";
					String strTmp=tmp.toLowerCase(Locale.CHINA);
					// A non-empty value from the listener's getLocalData wins over every built-in
					// name below.
					if (pWeblayout.getTztWebViewRequestListener()!=null)
					{
						sValue=pWeblayout.getTztWebViewRequestListener().getLocalData(strTmp);
					}
					if (null!=sValue && sValue.length()>0)
					{
						sParmsxml += sValue;
					}
					else if (strTmp.equals("devicemodel"))
					{
						sParmsxml+=Build.MODEL + " Android " + Build.VERSION.RELEASE; 
					}
					else if (strTmp.equals("mobilecode"))
					{
						if ((null!=TztResourceInitData.MOBILECODE) && (TztResourceInitData.MOBILECODE.length()>0))
						{
							sParmsxml += TztResourceInitData.MOBILECODE;
						}
						else
						{
							sParmsxml += TztResourceInitData.getInstance().getHashMap().get("mobilecode", 0);
						}
					}
					else if (strTmp.equals("op_station") || strTmp.equals("tztudid"))
					{
						sParmsxml+=TztResourceInitData.HARDNO.get_HardNo();
					}
					else if (strTmp.equals("tztcertsn"))//证书SN
					{
						if (pWeblayout.getTztWebViewRequestListener()!=null)
						{
							sParmsxml +=pWeblayout.getTztWebViewRequestListener().getCertSN(parms.get("tztcerttype"));
						}
					}
					else if (strTmp.equals("tztcertdn"))//证书DN
					{
						if (pWeblayout.getTztWebViewRequestListener()!=null)
						{
							sParmsxml +=pWeblayout.getTztWebViewRequestListener().getCertDN(parms.get("tztcerttype"));
						}
					}
					else if (strTmp.equals("upversion"))
					{
						sParmsxml+=TztResourceInitData.getInstance().mUpVersion;
					}
					else if (strTmp.equals("localversion"))
					{
						sParmsxml+=BaseActivity.getVersion();
					}
					else if (strTmp.equals("tztgpsx"))
					{
						sParmsxml+=TztResourceInitData.m_nGPSX+"";
					}
					else if (strTmp.equals("tztgpsy"))
					{
						sParmsxml+=TztResourceInitData.m_nGPSY+"";
					}
					else if (strTmp.equals("signature"))//签名占位，稍后替换
					{
						// The marker is kept so it can be replaced once the signature has been
						// computed after the loop.
						sParmsxml += "($signature)";
						reqsignature=true;
					}
					else if (strTmp.equals("keycert"))//公钥
					{
						if (pWeblayout.getTztWebViewRequestListener()!=null)
						{
							sParmsxml +=pWeblayout.getTztWebViewRequestListener().getPubKey(parms.get("tztcerttype"));
						}
					}
					else
					{
						sParmsxml += p_value.substring(nStar, nEnd+1);
					}
					// The text is moved past the ")" so the next search starts after the
					// placeholder just handled.
					p_value=p_value.substring(nEnd+1, p_value.length());
				}
				// Adds the text after the last placeholder, or the unmatched remainder.
				if (p_value.length()>0)
				{
					sParmsxml+=p_value;
				}
				parms.put(p_name, sParmsxml);
			}
			else if (key.equals("scrolltotop"))
			{
				if ("1".equals(p_value))
				{
					pWeblayout.doHttpServerScrollToTop();
				}
			}
			else
			{
				// An empty mobile-number field is filled from the cached static MOBILECODE. A
				// non-empty one overwrites the cache, so later requests reuse it.
				if (key.toLowerCase().equals("mobilecode")
						||key.toLowerCase().equals("mobile_tel") ||key.toLowerCase().equals("mobileno")  )
				{
					if (null!=TztResourceInitData.MOBILECODE && TztResourceInitData.MOBILECODE.length()<=0)
					{
						
					}
					if (null==p_value || p_value.length()<=0)
					{
						parms.put(p_name, TztResourceInitData.MOBILECODE);
					}
					else
					{
						TztResourceInitData.MOBILECODE=p_value;
					}
				}
				else if (key.equals("tztfiledata"))
				{
					// The file is read only after the loop, and only if no signature placeholder
					// was found.
					reqfiledata=true;
				}
				else if (key.equals("tztskintype"))
				{
				}
				else if (key.equals("tztSchemesURL"))
				{
					// The caller's value is replaced with the app's callback scheme.
					parms.put(p_name, BaseActivity.getCallBackSeheme());
				}
			}
		}
		if (reqsignature)
		{
			String original=parms.get("original");
			String tztcerttype=parms.get("tztcerttype");
			Log.e("reqsignature", "tztcerttype="+tztcerttype);
			String strTrans=parms.get("trans");
			// Without both "original" and "trans", nothing is signed and the placeholders stay as
			// they are.
			if (null==original || null==strTrans)
				return ;
			// original is cut at the first occurrence of trans, and the prefix is Base64-encoded
			// and followed by trans and "1". For example, original "abcXYZ" with trans "XYZ"
			// becomes "YWJjXYZ1". If trans is not found, the whole original is encoded.
			int nPos=original.indexOf(strTrans);
			String strOut=original;
			if (nPos>=0)
			{
				strOut=original.substring(0, nPos);
			}
			
			original=Base64.encodeToString(strOut.getBytes(),Base64.DEFAULT)+strTrans+"1";
			// Line breaks and spaces that Base64.DEFAULT inserts are stripped so the signed text
			// is one continuous string.
			original=original.replace("\r\n","");
			original=original.replace("\n","");
			original=original.replace(" ","");
			parms.put("original", original);
			
			original=parms.get("original");
			if (pWeblayout.getTztWebViewRequestListener()!=null)
			{
				String reqsignature_str=pWeblayout.getTztWebViewRequestListener().getSignature(original,tztcerttype);
				// Every value holding the marker gets the signature. An empty or null signature
				// ends the method, so the extra parameters below are not added.
				if ((null!=reqsignature_str) && (reqsignature_str.length()>0))
				{
					for (String key : parms.keySet()) 
					{ 
						String p_name = parms.getName(key);
						String p_value = parms.get(key);
						if (null!=p_value && p_value.indexOf("($signature)")>=0)
						{
							p_value=p_value.replace("($signature)", reqsignature_str);
							parms.put(p_name, p_value);
						}
					}
				}
				else
					return ;
				// Extra parameters from the listener are put last and replace any parameter with
				// the same name.
				Map<String, String> addparams= pWeblayout.getTztWebViewRequestListener().getSignatureAddParam(tztcerttype);
				if (null!=addparams && addparams.size()>0)
				{
					for(Map.Entry<String,String> entry:addparams.entrySet())
					{
						parms.put(entry.getKey(), entry.getValue());
					}
				}
			}
		}
		else if (reqfiledata)
		{
			String p_value = parms.get("tztfiledata");
			// The value must have the form "field|fileName". The file's bytes are stored under
			// field, and a value without "|" is ignored.
			if (p_value.indexOf("|")>=0)
			{
				String fieldName=p_value.substring(0, p_value.indexOf("|"));
				String fileName=p_value.substring(p_value.indexOf("|")+1, p_value.length());
				byte[] data=TztFileBase.ReadFileToSys(pWeblayout.getContext(), fileName);
				if (null!=data && data.length>0)
				{
					// The newlines that Base64.DEFAULT adds are removed so the file fits in one
					// parameter value.
					String fileData=Base64.encodeToString(data,Base64.DEFAULT);
					fileData=fileData.replace("\r\n","");
					fileData=fileData.replace("\n","");
					fileData=fileData.replace(" ","");
					parms.put(fieldName, fileData);
					if (pWeblayout.getTztWebViewAudioListener()!=null)
					{
						Map<String, String> addparams= pWeblayout.getTztWebViewAudioListener().getUpLoadImageAddParam(data);
						if (null!=addparams && addparams.size()>0)
						{
							for(Map.Entry<String,String> entry:addparams.entrySet())
							{
								parms.put(entry.getKey(), entry.getValue());
							}
						}
					}
				}
			}
		}
	}
	/**
	 * The callback is notified first, and then a start task is posted through the view.
	 */
	@Override
	public void BeginReqxml(Request pSendRequest)
	{
		if (null!=getTztWebHttpReqXmlFunction())
			getTztWebHttpReqXmlFunction().BeginReqXml(pSendRequest);
		if (null!=pWeblayout)
			pWeblayout.post(new ProgressStartTask(this));
	}
	/**
	 * Every field of the reply is logged, and the callback runs only for a non-null reply. The
	 * stop task is posted even when the reply is null, so it still pairs with the start posted in
	 * BeginReqxml.
	 */
	@Override
	public void EndReqxml(final Request pSendRequest, final HS2013 pHs2013)
	{
		if (null!=pHs2013)
		{
			for(Map.Entry<String,NameValue> entry:pHs2013.mHS2013.entrySet())
			{
				NameValue item=entry.getValue();
				Log.e("DealData", "DealData:"+item.Name+"="+new String(item.Value));
			}
			if (null!=getTztWebHttpReqXmlFunction())
				getTztWebHttpReqXmlFunction().EndReqXml(pSendRequest, pHs2013);
		}
		if (null!=pWeblayout)
			pWeblayout.post(new ProgressStopTask(this));
	}
	
	/**
	 * Copies the map into a Parms object for saveMapValue; a null or empty map is ignored.
	 */
	public void onSaveMapValue(Map<String, String> params)
	{
		if (null!=params && params.size()>0)
		{
			NanoHTTPD.Parms tParms = new NanoHTTPD.Parms();
			for(Map.Entry<String,String> entry:params.entrySet())
			{
				tParms.put(entry.getKey(), entry.getValue());
			}
			this.saveMapValue(tParms);
		}
	}
	/**
	 * Asks readMapJson for one key with an empty value; for a null or empty key, "" is returned
	 * without calling it.
	 */
	public String onReadMapValue(String strKey)
	{
		String strValue="";
		if (null!=strKey && strKey.length()>0)
		{
			NanoHTTPD.Parms tParms = new NanoHTTPD.Parms();
			tParms.put(strKey, "");
			strValue=this.readMapJson(tParms);
		}
		return strValue;
	}

	/**
	 * Answers /reqlocal with the JSON from LocalParms2Json, marked no-cache.
	 */
	private class ReqLocalPlugin implements IAjaxPlugin{

		@Override
		public NanoHTTPD.Response GetResponse(NanoHTTPD.IHTTPSession session, NanoHTTPD.Parms pParms,
                NanoHTTPD.Parms pFiles, String strPlugin) {
			
			String msg = LocalParms2Json(pParms);
			NanoHTTPD.Response response = new NanoHTTPD.Response(NanoHTTPD.Response.Status.OK,
					"application/json; charset=utf-8", msg);
			response.addHeader("Cache-Control", "no-cache");
			return response;
		}
		
	}
	
	/**
	 * Calls setSoftToDoJson and then replies with a fixed ERRORNO 0 body.
	 */
	private class ReqSofttodoPlugin implements IAjaxPlugin{

		@Override
		public NanoHTTPD.Response GetResponse(NanoHTTPD.IHTTPSession session, NanoHTTPD.Parms pParms,
                NanoHTTPD.Parms pFiles, String strPlugin) {
			
			setSoftToDoJson(pParms);
			NanoHTTPD.Response response = new NanoHTTPD.Response(NanoHTTPD.Response.Status.OK,
					"application/json; charset=utf-8", "{\"ERRORNO\":\"0\"}");
			response.addHeader("Cache-Control", "no-cache");
			return response;
		}
		
	}

	/**
	 * Replies to /tztvideo with the fixed ERRORNO 0 body and does nothing else.
	 */
	private class TztVideoPlugin implements IAjaxPlugin{

		@Override
		public NanoHTTPD.Response GetResponse(NanoHTTPD.IHTTPSession session, NanoHTTPD.Parms pParms,
                NanoHTTPD.Parms pFiles, String strPlugin) {
			
			NanoHTTPD.Response response = new NanoHTTPD.Response(NanoHTTPD.Response.Status.OK,
					"application/json; charset=utf-8", "{\"ERRORNO\":\"0\"}");
			response.addHeader("Cache-Control", "no-cache");
			return response;
		}
		
	}

	/**
	 * Signs each parameter value except tztcerttype, using tztcerttype as the certificate type.
	 * Each signature is trimmed and returned under the parameter's name in uppercase.
	 */
	private class ReqSignaturePlugin implements IAjaxPlugin{

		@Override
		public NanoHTTPD.Response GetResponse(NanoHTTPD.IHTTPSession session, NanoHTTPD.Parms pParms,
                NanoHTTPD.Parms pFiles, String strPlugin) {
			
			String tztcerttype=pParms.get("tztcerttype");
			Log.e("reqsignature", "tztcerttype="+tztcerttype);
			JSONObject jsonobject = new JSONObject();
			try
			{
				// A failure while starting the progress display is swallowed so signing still goes
				// ahead.
				if (pWeblayout.getTztWebViewProgressListener()!=null)
					pWeblayout.getTztWebViewProgressListener().StartProgress();
			} catch (Exception e)
			{
			}
			try
			{
				for (String key : pParms.keySet()) 
				{ 
					String p_name = pParms.getName(key);
					String p_value = pParms.get(key);
					if (!p_name.equals("tztcerttype") && pWeblayout.getTztWebViewRequestListener()!=null)
					{
						String reqsignature_str=pWeblayout.getTztWebViewRequestListener().getSignature(p_value,tztcerttype);
						// A null signature leaves that name out of the reply. A JSONException ends
						// the loop, and the entries gathered so far are still sent.
						if (null!=reqsignature_str)
						{
							jsonobject.put(p_name.toUpperCase(), reqsignature_str.trim());
							Log.e("reqsignature", p_value+":"+reqsignature_str);
						}
					}
				}
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
			// Progress is stopped before the reply is built, outside the try blocks.
			if (pWeblayout.getTztWebViewProgressListener()!=null)
				pWeblayout.getTztWebViewProgressListener().StopProgress();
			NanoHTTPD.Response response = new NanoHTTPD.Response(NanoHTTPD.Response.Status.OK,
					"application/json; charset=utf-8", jsonobject.toString());
			response.addHeader("Cache-Control", "no-cache");
			return response;
		}
		
	}
	
}
