/*
 * Picks which ads to show for a given slot and type from server JSON. getNeedShowAdItems checks
 * the input, and parseItems keeps the entries whose position matches the requested slot, and for
 * the bottom slot also whose display matches the current theme. getADItemsByPosition then returns
 * one entry chosen at random for the top slot and all of them for any other slot. Empty input, a
 * negative type, a JSON error or no matching entry all give null. EntryItem carries the fields
 * copied from each kept JSON entry.
 */
package com.evtanix.android.component.ad;

import android.text.TextUtils;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class GJSAdUtil {
	private static final String KEY_POSITION= "position";
	private static final String KEY_DISPLAY= "display";
	private static final String KEY_CONTENT = "content";
	private static final String KEY_IMGURL = "imgurl";
	private static final String KEY_JUMPURL = "jumpurl";
	private static final String KEY_OPENTYPE = "isOpenInnerWebView";
	private static final String KEY_JUMPTITLE = "jumptitle";
	private static final String KEY_IMGMD5 = "md5file";
	
	
	/**
	 * Slot values compared with each entry's position field.
	 */
	public static final int AD_POSITION_TOP = 1;
	public static final int AD_POSITION_BOTTOM = 2;
	/**
	 * Type values passed on to HxAdManager and named by getADModule_state.
	 */
	public static final int TYPE_GUOJI = 2;
	public static final int TYPE_JINGUISUO = 1;
	public static final int TYPE_SHANGJIAOSUO = 0;
	
	public static List<EntryItem> getNeedShowAdItems(String jsonStr,int position,int guijinType){
		if(TextUtils.isEmpty(jsonStr) || guijinType < 0){
			return null;
		}
		List<EntryItem> items = parseItems(jsonStr, guijinType,ThemeManager.getCurrentTheme(),position);
		// An empty list is turned into null here, so callers get null both for errors and for no
		// matches.
		if(null != items && items.size() > 0){
			return getADItemsByPosition(position, items);
		}
		return null;
	}
	
	
	private static List<EntryItem> getADItemsByPosition(int position,List<EntryItem> items) {
		if(position != AD_POSITION_TOP || items.size() == 0){
			return items;
		}else{
			Random ran = new Random();
			// Example: three top-slot entries give a one-element list holding the entry at
			// nextInt(3), so repeated calls can show different ads.
			int randomPosition = ran.nextInt(items.size());
			List<EntryItem> returnList = new ArrayList<GJSAdUtil.EntryItem>();
			returnList.add(items.get(randomPosition));
			return returnList;
		}
	}
	
	private static List<EntryItem> parseItems(String jsonStr,int guijinType,int theme,int position) {
		if(TextUtils.isEmpty(jsonStr)){
			return null;
		}
		List<EntryItem> items = new ArrayList<GJSAdUtil.EntryItem>();
		try {
			JSONObject jsonobj = HxAdManager.parseGuiJinShuYunYingAdlistData(jsonStr, guijinType);
			if(null != jsonobj){
				Iterator<String> it = jsonobj.keys();
				
				while(it.hasNext()){
					String id =  it.next();
					// getJSONObject throws when a value is not an object; that ends the whole
					// parse with null, unlike the per-entry skips below.
					JSONObject jsonItem = jsonobj.getJSONObject(id);
					EntryItem item = new EntryItem();
					String display = jsonItem.optString(KEY_DISPLAY);
					String itemPosition = jsonItem.optString(KEY_POSITION);
					// Entries whose display or position is not numeric are skipped.
					if(!HexinUtils.isDigital(display) || !HexinUtils.isDigital(itemPosition)){
						continue;
					}
					int local_display = Integer.valueOf(display) - 1;//服务端给的主题标记从1开始，本地主题值从0开始
					int local_itemPosition = Integer.valueOf(itemPosition);
					// Theme filtering applies only to bottom-slot entries. With display "2" the
					// local value is 1, so a bottom entry is kept only when the current theme is
					// 1; top-slot entries ignore the theme.
					if((local_itemPosition == AD_POSITION_BOTTOM)  && (theme != local_display)){
						continue;
					}
					item.setDisplay(String.valueOf(local_display));
					// Only entries for the requested slot are kept, and position is stored as the
					// raw string.
					if(position != local_itemPosition){
						continue;
					}
					item.setPosition(itemPosition);
					item.setContent(jsonItem.optString(KEY_CONTENT));
					item.setImageurl(jsonItem.optString(KEY_IMGURL));
					item.setJumpUri(jsonItem.optString(KEY_JUMPURL));
					// optBoolean yields false when the field is missing, which overrides the
					// EntryItem default of true.
					item.setOpenInnerWebView(jsonItem.optBoolean(KEY_OPENTYPE));
					item.setJumpTitle(jsonItem.optString(KEY_JUMPTITLE));
					item.setImgMd5(jsonItem.optString(KEY_IMGMD5));
					item.setAdId(id);
					items.add(item);
				}
				return items;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Unknown types map to an empty string.
	 */
	public static String getADModule_state(int tag) {
		if (tag == TYPE_SHANGJIAOSUO) {
			return "shangjiaosuo";
		} else if (tag == TYPE_JINGUISUO) {
			return "jinguisuo";
		} else if (tag == TYPE_GUOJI) {
			return "guoji";
		}
		return "";
	}
	

	/**
	 * Holder filled by parseItems; display holds the zero-based theme value, not the server's
	 * one-based value.
	 */
	public static class EntryItem {
		/**
		 * guijin Ad id
		 */
		public String adId;
		/**
		 * 主题数
		 */
		public String display;
		/**
		 * 位置1:上面 2:下面
		 */
		public String position;
		/**
		 * 文本内容
		 */
		public String content;
		/**
		 * 打开本地或其它页面的URI 例如：weituo:login_trade
		 */
		public String jumpUri;
		/**
		 * 图片地址
		 */
		public String imageurl;
		/**
		 * 打开页面的title
		 */
		public String jumpTitle;
		/**
		 * 广告图片md5
		 */
		public String imgMd5;
		/**
		 * 是否在内部WebView中打开 true是 false否
		 */
		public boolean isOpenInnerWebView = true;

		public String getAdId() {
			return adId;
		}
		public String getDisplay() {
			return display;
		}
		public String getPosition() {
			return position;
		}
		public String getContent() {
			return content;
		}
		public String getJumpUri() {
			return jumpUri;
		}
		public String getImageurl() {
			return imageurl;
		}
		public String getJumpTitle() {
			return jumpTitle;
		}
		public String getImgMd5() {
			return imgMd5;
		}
		
		public boolean isOpenInnerWebView() {
			return isOpenInnerWebView;
		}
		
		public void setAdId(String adId) {
			this.adId = adId;
		}
		
		public void setDisplay(String display) {
			this.display = display;
		}
		public void setPosition(String position) {
			this.position = position;
		}
		public void setContent(String content) {
			this.content = content;
		}
		public void setJumpUri(String jumpUri) {
			this.jumpUri = jumpUri;
		}
		public void setImageurl(String imageurl) {
			this.imageurl = imageurl;
		}
		public void setJumpTitle(String jumpTitle) {
			this.jumpTitle = jumpTitle;
		}
		public void setImgMd5(String imgMd5) {
			this.imgMd5 = imgMd5;
		}
		public void setOpenInnerWebView(boolean isOpenInnerWebView) {
			this.isOpenInnerWebView = isOpenInnerWebView;
		}
	}
	
}
