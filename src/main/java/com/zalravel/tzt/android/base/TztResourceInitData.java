/*
 * Holds app-wide settings and server links, built once through a lazily created singleton.
 * setContext must be called first, because getInstance reads the package name from that static
 * Context and the constructor reads assets, stored files and shared preferences through it. The
 * constructor parses an asset INI file into m_AyHashMap, derives flags from it, creates either the
 * JunHeng link or the normal link, loads a saved count, and sets m_bPackageWithProguard by trying
 * to instantiate a class by name. Static helpers read "name=value" lines and split delimited
 * strings into arrays, such as menu rows.
 */
package com.zalravel.tzt.android.base;

import TelneTia.HS2013;
import TelneTia.Link;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.zalravel.tzt.android.widget.struct.TztFileBase;
import com.zalravel.tzt.android.widget.struct.TztHardNo;
import com.zalravel.tzt.android.widget.struct.deal.TztDealSystemView;
import com.zalravel.tzt.android.widget.struct.deal.TztHashMap;
import com.zalravel.tzt.android.widget.struct.deal.TztReadFileData;
import com.zalravel.tzt.android.widget.webserver.TztNewProxySetting;
import com.zalravel.tzt.android.widget.webserver.TztWebHttpReqXmlFunction;
import com.zalravel.tzt.android.widget.webserver.TztWebHttpServer;

import java.util.ArrayList;
import java.util.Vector;

import unnamed.TokenRequestCallback;

public class TztResourceInitData {
	
	protected static final int TOKENTYPE_HK = 3;
	
	protected static final int TOKENTYPE_QH = 2;
	
	protected static final int TOKENTYPE_RZRQ = 1;
	
	protected static final int TOKENTYPE_STOCK = 0;
	
	public static boolean SELF_DIALOG = false;
	private TztWebHttpReqXmlFunction pFunction;
	private static TztWebHttpServer httpServer = null;
	protected static int LinkTypeHQ		=	0;
	public static int LinkTypeTrade =	1;
	protected static int LinkTypeInfo	=	2;
	protected static int LinkTypeBalance		=	3;
	protected static int LinkTypeAll		=	-1;
	
	public static boolean m_bPackageWithProguard;
	
	public static String m_nGPSX = null;
	public static String m_nGPSY = null;
	public static String Stock_Token = "";// Token
	public static String Rzrq_Token = "";// Token
	public static String Qh_Token = "";// Token
	public static String MOBILECODE = "";
	
	public static int PICSIZE =	1024;
	public static int PICVOLUME = 100;

	public static String TztQsSelfFiles = "";
	
	public static final String SPLIT_CHAR_COMMA = ",";
	public static final String SPLIT_CHAR_VLINE = "|";
	
	
	private static Context pContext;
	
	public int m_nCount;
	
	private static TztResourceInitData instance;
	public TztHashMap m_AyHashMap	=	null;
	public static TztHardNo HARDNO;
	public String mUpVersion;
	
	public boolean bShowViewFlowPoint = true;
	
	public int[] pViewFlowViews;
	
	public boolean b10061SetTitle = true;
	
	public boolean bTransferDataEncrypt;
	
	public boolean bNeedJunHeng;
	
	public boolean bNotKillProcess;
	
	public static void setContext(Context pContext) {
		TztResourceInitData.pContext = pContext;
	}
    /**
     * If pContext has not been set, getPackageName throws here and no instance is created.
     */
    public static TztResourceInitData getInstance() {
            if (instance == null) {
            	TztQsSelfFiles = pContext.getPackageName();
                instance = new TztResourceInitData();
            }
            return instance;
    }
    
	/**
	 * onInitSystemSetting must run before any m_AyHashMap read below, because it is what creates
	 * the map. If the asset yields no bytes, the map stays null and the first get throws.
	 */
	public TztResourceInitData() {
		mUpVersion = "";
		pFunction = new TokenRequestCallback(this);
		onInitSystemSetting(pContext);
		// Only the value "1" turns the points off, so any other value, including an absent one,
		// leaves them shown.
		bShowViewFlowPoint = !"1".equals(m_AyHashMap.get("tztNotShowViewFlowPoint", 0));
		b10061SetTitle = "1".equals(m_AyHashMap.get("tzt10061SetTitle", 0));
		// Any value that parses above zero selects the JunHeng link, and only that link is created
		// here. Otherwise only the normal link is created.
		bNeedJunHeng = TztDealSystemView.parseInt(m_AyHashMap.get("tztNeedJunHeng", 0)) > 0;
		mUpVersion = m_AyHashMap.get("tztUpVersion", 0);
		if(bNeedJunHeng){
			getJunHenglink();
		}else{
			getLink();
		}
        onGetConfig(pContext);
        HARDNO = new TztHardNo(pContext);
        initViewFlowViews();
        bTransferDataEncrypt = "1".equals(m_AyHashMap.get("transferdataencrypt", 0));
        bNotKillProcess = "1".equals(getSystemSettingValue("tztNokillProcess", 0));
        Log.e("record","bKillProcess="+bNotKillProcess);
        // If loading or instantiating the class throws, the flag becomes true. A successful
        // instance sets it to false. HS2013 receives the result, and onInitHttpServer later passes
        // it to the HTTP server.
        try {
                Class cl = Class.forName("com.zalravel.tzt.android.widget.webserver.TztNewProxySetting");
                TztNewProxySetting proxy = (TztNewProxySetting) cl.newInstance();
                if(proxy==null){
                	m_bPackageWithProguard = true;
                }else{
                	m_bPackageWithProguard = false;
                }
        } catch (Exception e) {
                m_bPackageWithProguard = true;
        }
        HS2013.setProguard(m_bPackageWithProguard);
        Log.e("record","m_bPackageWithProguard="+m_bPackageWithProguard);
        TztHardNo.setPreFix(getHashMap().get("tztPrefix", 0));
        
	}
	
	/**
	 * The host stored under "tztJHHost" in shared preferences wins when it is non-empty. Otherwise
	 * the INI value is used. The port always comes from the INI.
	 */
	public Link createJunHenglink() {
		String str = getDataFromSharedPreferences("tztJHHost");
		if(str == null || str.length() <= 0) {
			str = m_AyHashMap.get("tztJHHost", 0);
		}
		return  new Link(pContext, str, TztDealSystemView.parseInt(m_AyHashMap.get("tztJHPort", 0)), 0);
	}
	
	/**
	 * The host is chosen as in createJunHenglink. For example, an empty "tztJyHost" preference
	 * falls back to the INI "tztJyHost", with "tztJyPort" as the port.
	 */
	public Link createLink() {
        
		String str = getDataFromSharedPreferences("tztJyHost");
		if(str == null || str.length() <= 0) {
			str = m_AyHashMap.get("tztJyHost", 0);
		}
		return  new Link(pContext, str, TztDealSystemView.parseInt(m_AyHashMap.get("tztJyPort", 0)), 0);
	}
	
	/**
	 * Requires link to exist, which means getLink must have run first. The constructor calls it
	 * only when the JunHeng link is not used.
	 */
	public void UpdateLinkAddr(String strAddrList)
	{
		link.SetAddrList(strAddrList);
	}
	
	public boolean isTransferDataEncrypt(){
		return bTransferDataEncrypt;
	}
	
	private Link link;
	/**
	 * Creates the link on first use and then returns the cached one.
	 */
	public Link getLink() {
	    if (link == null) {
	    	link = createLink();
	    }
	    return link;
	}
	
	private Link JunHenglink;
	public Link getJunHenglink() {
	    if (JunHenglink == null) {
	    	JunHenglink = createJunHenglink();
	    }
	    return JunHenglink;
	}
	
	/**
	 * Requires an existing JunHeng link. Clearing the field makes the next getJunHenglink build a
	 * new one.
	 */
	public void closeJunHenglink() {
		JunHenglink.QuitLink(pContext);
	    JunHenglink =	null;
	}
	
	public String getSystemSettingValue(String strKey, int nMode) {
		return m_AyHashMap.get(strKey, nMode);
	}
	
	/**
	 * Starts the local HTTP server with the request callback created in the constructor. Any
	 * exception is printed to standard output and not rethrown.
	 */
	public void onInitHttpServer() {
		Log.i("Ajax", "onInitHttpServer");
		try {
			httpServer = new TztWebHttpServer(pContext, null, m_bPackageWithProguard);
			httpServer.checkUpdate(true);
			httpServer.setHttpReqXmlFunction(pFunction);
			httpServer.start();
		} catch (Exception e) {
			System.out.println(Log.getStackTraceString(e));
		}
		
	}
	
   public TztWebHttpServer getHttpServer() {
      return httpServer;
   }
   
    public final Link getLinkWithType(int type) {
    	return link;
    }
	/**
	 * Decodes the asset as GBK and copies each named section into its own map. It returns false
	 * only when the asset has no bytes. An exception while reading is swallowed and still returns
	 * true.
	 */
	public boolean onInitSystemSetting(Context context) {
		byte[] data;
		try {
			data = TztDealSystemView.getAssetsBytes(context,("tzt_SystermSetting_kh.ini"));
			if ((data != null) && (data.length > 0)) {
				TztReadFileData nReadFile	=	new TztReadFileData(data, 0, data.length, "GBK");
				if (m_AyHashMap == null) {
					m_AyHashMap	=	new TztHashMap();
				}
				m_AyHashMap.m_MapSysSetting	= nReadFile.GetValueMap("systemsetting");
				m_AyHashMap.m_MapGridOrList	=	nReadFile.GetValueMap("sys_gridorlist");
				m_AyHashMap.m_MapToolBarFundTrade	=	nReadFile.GetValueMap("sys_toolbar_menu_fundtrade");
				m_AyHashMap.m_MapToolBarOther	=	nReadFile.GetValueMap("sys_toolbar_menu_other");
				m_AyHashMap.m_MapToolBarMoreMenu	=	nReadFile.GetValueMap("sys_toolbar_menu_more");
				m_AyHashMap.m_MapToolBarRzrqTrade	=	nReadFile.GetValueMap("sys_toolbar_menu_rzrqtrade");
				m_AyHashMap.m_MapToolBarStockTrade	=	nReadFile.GetValueMap("sys_toolbar_menu_stocktrade");
				m_AyHashMap.m_MapTrendOrTech	=	nReadFile.GetValueMap("sys_trendortech");
				m_AyHashMap.m_MapUrl	=	nReadFile.GetValueMap("sys_hrefurl");
				m_AyHashMap.m_MapToolBarFuturesTrade	=	nReadFile.GetValueMap("sys_toolbar_menu_futures");
				
			} else {
				return false;
			}
		} catch (Exception e) {
			
		}
		
		return true;
	}
	
	public TztHashMap getHashMap() {
		return m_AyHashMap;
	}
	
	/**
	 * Reads back the file that onSaveConfig writes. An empty or unreadable file leaves m_nCount
	 * unchanged, but content without a maxcount line sets it to -1, the default passed to
	 * GetIntValueByName.
	 */
	public void onGetConfig(Context context){
        
		try
		{
			byte[] b = null;
			TztFileBase DataLoad = new TztFileBase(context, 8, false);
			b = DataLoad.readBytes();
			DataLoad.close();
			if(b!=null && b.length > 0)
			{
				String strLine = new String(b);
				if(null != strLine && !strLine.equals(""))
				{

					m_nCount	=	GetIntValueByName(strLine, "maxcount", -1);
				}

			}
		} catch (Exception E) {
				
		}
	}
	
	
	/**
	 * For m_nCount 20 this writes "maxcount=20\r\n", which onGetConfig finds because the name
	 * starts the data.
	 */
	public void onSaveConfig(){
		try {
	        TztFileBase DataLoad = null;
			try {
				DataLoad = new TztFileBase(pContext, 8, true);
			} catch (Exception e) {
				
			}
			String SaveContent = "";
			SaveContent = SaveContent + "maxcount=" + m_nCount + "\r\n";
			SaveContent = SaveContent + "";
			
			DataLoad.wrireBytes(SaveContent.getBytes());
			DataLoad.close();
		} catch (Exception e) {
			Log.e("error", Log.getStackTraceString(e));
		}
	}
	/**
	 * For "tztViewFlowKey" = "1|2|3" this yields {1, 2, 3}, and an empty string yields an empty
	 * array. Only NumberFormatException is caught, and it leaves pViewFlowViews null.
	 */
	public void initViewFlowViews() {
		try {
			String strIds = m_AyHashMap.get("tztViewFlowKey", 0);
			String[] strs = StringToArray(strIds, '|');
			if(strs != null && strs.length > 0) {
				pViewFlowViews = new int[strs.length];
				for(int i = 0;i < strs.length;i ++) {
					pViewFlowViews[i] = Integer.parseInt(strs[i]);
				}
			} else {
				pViewFlowViews = new int[0];
			}
		} catch (NumberFormatException e) {
			pViewFlowViews = null;
		}
	}
	/**
	 * GetValueByName returns "-1" for a missing name, so a stored value of -1 also ends up as
	 * nDefault. Exceptions while parsing are swallowed and keep nDefault.
	 */
	public int GetIntValueByName(String strData,String strName, int nDefault){
		String nRet = GetValueByName(strData, strName,true);		
		try {
			if(!nRet.equals("-1"))
				nDefault = TztDealSystemView.parseInt(nRet);
		} catch (Exception e) { 
		}
		return nDefault;
	}
	public String	GetStringValueByName(String strData,String strName,String strDefault)
	{
		String	strRet	=GetValueByName(strData,strName,true);
		if(!strRet.equals("-1"))
			return	strRet;
		return	strDefault;
	}
	/**
	 * Only the last character is checked, so the values "1" and "21" both give true.
	 */
	public boolean	GetBooleanValueByName(String strData,String strName)
	{		
		if(GetValueByName(strData,strName,true).endsWith("1"))
			return	true;
		return	false;
	}
	// Looks up "name=value" at the start of a line; the name is matched case-insensitively,
	// the value keeps its original case. Returns "-1" when not found.
	public static String GetValueByName(String strData, String strName, boolean bPreData)
	{
		// Only strData is lowercased, so strName must be passed in lowercase to match.
		String	nInt	=	"-1";
		int			nIndex	=	0;
		int			nTmpIndex	=	0;
		
		
		if(strData != null)
		{
			
			String strLower	=	strData.toLowerCase();
			nTmpIndex	=	strLower.indexOf(strName, 0);
			// A match counts only at the start of the data or right after "\r\n", and only when
			// "=" follows. Other hits move nIndex past the match and the search continues.
			for(;strName.length() + nIndex < strLower.length(); )
			{
				nTmpIndex	=	strLower.indexOf(strName, nIndex);
				if(nTmpIndex < 0) break;
				nIndex	=	nTmpIndex + strName.length();
				if((nTmpIndex == 0) || ((nTmpIndex >= 2) && (strLower.substring((nTmpIndex - 2), nTmpIndex).equals("\r\n"))))
				{
					if(strLower.substring((nTmpIndex + strName.length()), (nTmpIndex + strName.length() + 1)).equals("="))
					{
						
						if(nTmpIndex >= 0)
						{
							
							// The value runs to the next "\r\n" or to the end of the data. A lone
							// "\n" does not end it. For "a=1\r\nmaxcount=5" and "maxcount", the
							// result is "5".
							nIndex	=	strLower.indexOf("\r\n", nTmpIndex);
							if(nIndex < 0) nIndex	=	strLower.length();
							
							if(nIndex > 0)
							{
								try
								{
									// The value is cut from the original strData, so it keeps its
									// case.
									nInt	=	strData.substring((nTmpIndex + strName.length() + 1), nIndex);
								}
								catch(Exception e)
								{
									
								}
							}
							else
								nInt	=	"-1";
						}
						else
							nInt	=	"-1";
						break;
					}
				}
			}
		}
		else
			nInt	=	"-1";
		return nInt;
	}
	
	/**
	 * Empty pieces between separators are kept, so "a||b" gives {"a", "", "b"}. A piece after the
	 * last separator is dropped if it contains "\r" or "\n", and "a|b|" gives {"a", "b"}.
	 */
	public static String[] StringToArray(String strSource, char chSplit)
	{
		Vector vect = new Vector();
		String[] strRet;
		String strTmp1;
		int nLen;
		int	tIndex	=	0 ;
		
		tIndex	=	strSource.indexOf(chSplit,0);
		nLen	=	0;
		for (;tIndex	>=	0 ;) {
			strTmp1	=	strSource.substring(nLen, tIndex);
			vect.addElement(strTmp1);
			nLen	=	tIndex +	1;
			
			tIndex = strSource.indexOf(chSplit, nLen);
		}
		
		if (nLen	< strSource.length()) {
			strTmp1	=	strSource.substring(nLen);
			if ((strTmp1.indexOf("\r") < 0) && (strTmp1.indexOf("\n") < 0)) {
				vect.addElement(strTmp1);
			}
		}
		
		String[] strArr	=	new String[vect.size()];
		vect.copyInto(strArr);
		return (strArr);
	}
	
	/**
	 * For "a,b|c,d|", btnStr2MenuStr gives "a,b|\r\nc,d|\r\n". That becomes the lines "a,b|" and
	 * "c,d|", then the rows [["a,b"], ["c,d"]], and finally, after each row's first cell is split
	 * on commas, [["a","b"], ["c","d"]].
	 */
	public static String[][] SplitStr2Array(String strValue)
	{
		if(strValue != null && strValue.length() > 0)
		{
			strValue	=	btnStr2MenuStr(strValue);
			String[][] pList	=	parseStr2Array(strValue, SPLIT_CHAR_VLINE);
			if(pList != null && pList.length > 0)
			{
				String[][] pVList = new String[pList.length][];
				for(int i = 0; i < pVList.length;i ++) {
					pVList[i] = split(pList[i][0], SPLIT_CHAR_COMMA);
				}
				return pVList;
			}
		}
		return null;
	}
	/**
	 * An empty line, or one whose split returns nothing, leaves a null row at its index.
	 */
	public static String[][] parseStr2Array(String strValue, String strSplit) {
			if(strValue != null)
			{				
				if(strValue.indexOf("\r\n") < 0)
					strValue += "\r\n";	
				String[] strList	=	strValue.split("\r\n");
				String[][] strArray	=	new String[strList.length][];
				for(int i = 0,len = strList.length; i < len;i ++) {
					if(strList[i] != null && strList[i].length() > 0) {
						String[] tmpStr = split(strList[i], strSplit);
						if(tmpStr != null && tmpStr.length > 0) {
							strArray[i] = tmpStr;
						}
					}
				}
				return strArray;
			}
		return null;
	}
	/**
	 * Returns null for null or empty input, and never an empty array.
	 */
	public static String[] split(String strValue, String strSplit) {
		if(strValue != null && strValue.length() > 0) {
			ArrayList<String> pList = new ArrayList<String>();
			split(strValue, strSplit, pList);
			String[] strList = new String[pList.size()];
			for(int i = 0; i < pList.size();i ++) {
				strList[i] = pList.get(i);
			}
			return strList;
		}
		return null;
	}
	/**
	 * Every piece before a separator is added, including empty ones, but an empty trailing piece
	 * is not. For example, "a,,b," with "," gives a, "", b.
	 */
	public static void split(String strValue,
					      String strSplit,
					      ArrayList<String> listStr)
	{
		if(listStr == null) {
			listStr = new ArrayList<String>();
		}
		int index = strValue.indexOf(strSplit);
		int pos = 0;
		while(index < strValue.length() && index != -1) {
			String subStr = strValue.substring(pos, index);
			listStr.add(subStr);
			pos = index + strSplit.length();
			index = strValue.indexOf(strSplit, pos);
		}
		if(pos < strValue.length()) {
			String subStr = strValue.substring(pos);
			listStr.add(subStr);
		}
	}
	/**
	 * Inserts "\r\n" after every "|", so "a|b|" becomes "a|\r\nb|\r\n" and parseStr2Array sees one
	 * item per line.
	 */
	public static String btnStr2MenuStr(String strList) {
		int num = CharCount(strList, 124);
		if(num > 0) {
			int end = 0;
			for(int i = 0; i < num; i++) {
				int ii = strList.indexOf("|", end);
				strList = strList.substring(0, (ii + 1)) + "\r\n" + strList.substring(ii + 1, strList.length());
				end = ii + 1;
			}
		}
		return strList;
	}
	/**
	 * Counts the occurrences by searching again from one past each hit.
	 */
	public static int CharCount(String strList, int strChar) {
		int num = 0;
		int ii = strList.indexOf(strChar);
		while (ii >= 0) {
			num++;
			ii = strList.indexOf(strChar, ii + 1);
		}
		return num;
	}
	/**
	 * commit writes synchronously to the "config.cfg" preferences that
	 * getDataFromSharedPreferences and the link builders read.
	 */
	public void onSaveDataToSharedPreferences(String strKey, String strValue) {
		SharedPreferences sharedPreferences = pContext.getSharedPreferences("config.cfg", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(strKey, strValue);
		editor.commit();
	}
	/**
	 * A missing key returns "", which makes createLink fall back to the INI host.
	 */
	public String getDataFromSharedPreferences(String strKey) {
		SharedPreferences sharedPreferences = pContext.getSharedPreferences("config.cfg", Context.MODE_PRIVATE);
		return sharedPreferences.getString(strKey, "");
	}
	
}
