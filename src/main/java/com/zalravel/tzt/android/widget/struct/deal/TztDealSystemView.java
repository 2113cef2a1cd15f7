/*
 * Static helpers for Android UI code: resource ID lookup by name with a skin-specific name tried
 * first, image scaling to the screen, density conversion, parsing of text with <GRID…> sections
 * into maps, string splitting, asset reading and lenient integer parsing. The only shared state is
 * the density cached for castToDip, and GetMapValue relies on the literal split helper for its
 * key=value text.
 */
package com.zalravel.tzt.android.widget.struct.deal;

import PrineVo.AjaxEngine;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Map;

public class TztDealSystemView {
	/**
	 * Cached densityDpi; 0 means not yet read, and it stays 0 until castToDip runs with a non-null
	 * context.
	 */
	private static int _nDensityDpi = 0;
	
	/**
	 * Tries the skin-adjusted name from AjaxEngine first, then the plain name; getIdentifier
	 * yields 0 for unknown names, so 0 means neither exists or the context is null. The other
	 * get*ID methods repeat this for their resource type.
	 */
	public static int getDrawabelID(Context oContext, String strDrawableName)
	{
		if (oContext == null)
			return 0;
		
		Resources r = oContext.getResources();
		int nResId = r.getIdentifier(AjaxEngine.getResourcesNameBySkinType(strDrawableName), "drawable", oContext.getPackageName());
		if (nResId <= 0)
			nResId = r.getIdentifier(strDrawableName, "drawable", oContext.getPackageName());
		
		return nResId;
	}
	
	public static int getLayoutID(Context oContext, String strLayoutName)
	{
		if (oContext == null)
			return 0;
		Resources r = oContext.getResources();
		int nResId = r.getIdentifier(AjaxEngine.getResourcesNameBySkinType(strLayoutName), "layout", oContext.getPackageName());
		if (nResId <= 0)
			nResId = r.getIdentifier(strLayoutName, "layout", oContext.getPackageName());
		
		return nResId;
	}

	public static int getViewID(Context oContext, String strViewName)
	{
		if (oContext == null)
			return 0;
		Resources r = oContext.getResources();
		int nResId = r.getIdentifier(AjaxEngine.getResourcesNameBySkinType(strViewName), "id", oContext.getPackageName());
		if (nResId <= 0)
			nResId = r.getIdentifier(strViewName, "id", oContext.getPackageName());
		
		return nResId;
	}

	public static int getStringID(Context oContext, String strStrings)
	{
		if (oContext == null)
			return 0;
		Resources r = oContext.getResources();
		int nResId = r.getIdentifier(AjaxEngine.getResourcesNameBySkinType(strStrings), "string", oContext.getPackageName());
		if (nResId <= 0)
			nResId = r.getIdentifier(strStrings, "string", oContext.getPackageName());
		
		return nResId;
	}
	
	public static String getStringByName(Context oContext, String strStrings)
	{
		// If neither name resolves, ID 0 reaches getString, which throws
		// Resources.NotFoundException.
		return oContext == null ? "" : oContext.getResources().getString(getStringID(oContext, strStrings));
	}

	public static int getRawID(Context oContext, String strRaw)
	{
		if (oContext == null)
			return 0;
		Resources r = oContext.getResources();
		int nResId = r.getIdentifier(AjaxEngine.getResourcesNameBySkinType(strRaw), "raw", oContext.getPackageName());
		if (nResId <= 0)
			nResId = r.getIdentifier(strRaw, "raw", oContext.getPackageName());
		
		return nResId;
	}
	
	public static int getStyleID(Context oContext, String strStyles)
	{
		if (oContext == null)
			return 0;
		Resources r = oContext.getResources();
		int nResId = r.getIdentifier(AjaxEngine.getResourcesNameBySkinType(strStyles), "style", oContext.getPackageName());
		if (nResId <= 0)
			nResId = r.getIdentifier(strStyles, "style", oContext.getPackageName());
		
		return nResId;
	}

	/**
	 * Scales the drawable to screen height keeping its aspect ratio, then, if narrower than the
	 * screen, scales up to screen width; slot 0 is width, slot 1 height, slot 3 the top offset
	 * that centres it. Example: screen 480x800, image 300x600 gives width 400 < 480, so height
	 * 960, width 480, offset (800-960)/2 = -80.
	 */
	public static int[] getImageSize(Context oContext, String strFileName)
	{
		DisplayMetrics dm = oContext.getApplicationContext().getResources().getDisplayMetrics();  
		int nScreenHeight = dm.heightPixels;  
		int nScreenWidth = dm.widthPixels;  
		int nResId = getDrawabelID(oContext, strFileName);
		int nImageHeight = oContext.getResources().getDrawable(nResId).getIntrinsicHeight();  
		int nImageWidth = oContext.getResources().getDrawable(nResId).getIntrinsicWidth() * nScreenHeight / nImageHeight;  
		if(nImageWidth < nScreenWidth)
		{  
			nScreenHeight = nScreenHeight * nScreenWidth / nImageWidth;  
			nImageWidth = nScreenWidth;  
		}
		
		int nPos[] = new int[4];
		
		nPos[0] = nImageWidth;
		nPos[1] = nScreenHeight;
		nPos[3] = (dm.heightPixels - nScreenHeight) / 2;
		return nPos;
	}
	
	/**
	 * Converts from the 160 dpi baseline with integer math, so 10 at 240 dpi gives 15; with no
	 * cached density and a null context the value comes back unchanged.
	 */
	public static int castToDip(Context oContext, int nScale)
	{
		if(_nDensityDpi <= 0)
		{
			if (oContext == null)
				return nScale;
			_nDensityDpi = oContext.getApplicationContext().getResources().getDisplayMetrics().densityDpi;
		}
		
		return nScale *  _nDensityDpi / 160;

	}
	
	/**
	 * Both maps are cleared, then each <GRID…> section body is split on strSpName as a regular
	 * expression into mapCode under its tag text, while text outside sections is split literally
	 * and its key=value pieces go to mapValue with lowercased keys, later ones overwriting.
	 * Example with \r\n: A=1\r\n<GRID0>x\r\ny</GRID0>\r\nB=2 gives mapCode {GRID0: [x, y]} and
	 * mapValue {a: 1, b: 2}.
	 */
	public static void GetMapValue(String strNode, Map<String, String[]> mapCode, Map<String, String> mapValue, String strSpName, boolean bReturnTrim)
	{
		/*
		 * 属性不区分大小写 ，比如PRICE和price是等价的
		 */
		int nBegin = strNode.indexOf("<GRID");
		int nEnd = -1;
		String strRetValue = null;
		LinkedList<String> oStringList = new LinkedList<String>();
		int nStart = 0;
		int i=0,j=0;
		int nLen = strNode.length();

		if(mapCode != null)
		{
			mapCode.clear();
		}
		if(mapValue != null)
		{
			mapValue.clear();
		}
		while(nStart < nLen)
		{
			String strKey;
			if(nBegin >= 0)
			{
				nEnd = strNode.indexOf(">", nBegin);
			}

			// No further <GRID tag or no closing '>': the rest is kept as plain text and parsing
			// stops.
			if(nEnd < nStart)
			{
				//<取不是以<GRID开始的取法>
				oStringList.add(strNode.substring(nStart));
				break;
			}
			else if(nEnd > nStart)
			{
				// Keeps the text between the previous section's end and this tag's '<' for
				// mapValue.
				oStringList.add(strNode.substring(nStart, nBegin));
			}
			strKey = strNode.substring(nBegin+1, nEnd);
			nBegin = nEnd + 1;
			// The closing tag repeats the whole tag text, e.g. </GRID0>; without it the rest is
			// treated as plain text.
			nEnd = strNode.indexOf("</"+strKey+">", nBegin);
			if(nEnd < nStart)
			{
				//<取不是以<GRID开始的取法>
				oStringList.add(strNode.substring(nStart));
				break;
			}
			if(mapCode != null)
			{
			    String strNodeKey = strNode.substring(nBegin, nEnd);
				//拆分出分隔符里面的关键字串
				String[] strNodes = strNodeKey.split(strSpName);
				mapCode.put(strKey, strNodes);
			}

			//防止死循环
		    nStart = strKey.length() + nEnd + ("</>").length();
			nBegin = strNode.indexOf("<GRID", nStart);
		}

		if(mapValue != null)
		{
			for(i=0; i<oStringList.size(); i++)
			{
				strRetValue = oStringList.get(i);
				//拆分出分隔符里面的关键字串
				String[] strNodes = split(strRetValue, strSpName);
				if(strNodes == null)
				{
					continue;
				}
				for(j=0; j<strNodes.length; j++)
				{
					String str = strNodes[j];
					int nKey = str.indexOf("=");
					// Pieces with no '=' or starting with '=' are skipped; a value may itself
					// contain '='.
					if(nKey > 0 && nKey < str.length())
					{
						String strKey  = str.substring(0, nKey);
						String strValue = str.substring(nKey+1);
						String strRetKey = strKey.toLowerCase();
						mapValue.put(strRetKey, strValue);
					}
				}
			}
		}
	}
	
	public static void GetMapValue(String strNode, Map<String, String[]> mapCode, Map<String, String> mapValue)
	{
		GetMapValue(strNode, mapCode, mapValue, "\r\n", true);
	}
	
	/**
	 * Keeps empty pieces between adjacent marks but drops a trailing empty one: "a,,b," with ","
	 * gives [a, , b].
	 */
	public static void split(String source, String mark, ArrayList<String> retList)
	{
		if (retList == null)
			retList = new ArrayList<String>();
		// 循环得到匹配字符串出现的位置
		int position = 0;
		int nStart = 0;
		position = source.indexOf(mark);
		while (position < source.length() && position != -1) {
			//记录分割一段的 start 在 source(String)位置 
			//         end 在  source(String)位置
			String s = source.substring(nStart, position);
			retList.add(s);
			nStart = position + mark.length();
			position = source.indexOf(mark, position + mark.length());//+（mark） 从上一个非匹配的地方开始
		}
		if (nStart < source.length())//或者 mark 不存在，则把source(String)赋值给 字符串列
		{
			retList.add(source.substring(nStart));
		}
	}
	
	/**
	 * Null or empty source gives null rather than an empty array.
	 */
	public static String[] split(String source, String mark){
		String[] source_ = null;
		if (source!= null && source.length() > 0) {
			ArrayList<String> retList = new ArrayList<String>();
			split(source, mark, retList);
			source_ = new String[retList.size()];
			for (int i=0; i<retList.size(); i++) {
				source_[i] = retList.get(i);
			}
		}
		return source_;
	}
	
	public static byte[] getAssetsBytes(Context context, String fileName)
	{
		byte[] buffer = null;
		try
		{
			InputStream is = context.getAssets().open(fileName);
		
			if(is != null)
			{
				// The whole asset is read into a buffer sized by available(); on any exception it
				// prints and returns null.
				int size = is.available();
				buffer = new byte[size];
				int nOffset = 0;
				int nRead;
				// read may return fewer bytes than asked, so it loops until size bytes are in or
				// the stream ends.
				while (nOffset < size && (nRead = is.read(buffer, nOffset, size - nOffset)) > 0)
					nOffset += nRead;
				is.close();
			}
		}
		catch(Exception e)
		{
			System.out.println( Log.getStackTraceString(e) );
		}
		return buffer;
	}
	
	/**
	 * Null or non-numeric input gives -1, indistinguishable from a parsed -1; the overload below
	 * takes its own default.
	 */
	public static int parseInt(String value)
	{
		int nRet = -1;
		try{
			nRet = Integer.parseInt(value);
		}catch(Exception e){
			nRet = -1;
		}
		return nRet;
	}
	
	public static int parseInt(String value, int defaultValue)
	{
		int nRet = defaultValue;
		try{
			nRet = Integer.parseInt(value);
		}catch(Exception e){
			nRet = defaultValue;
		}
		return nRet;
	}
}
