/*
 * Keeps one lazily created instance that holds the hot sector list and offers sorting, emptiness
 * and time-window checks on it. It also looks up bitmaps, trying the in-memory cache before a file
 * cache. Sorting happens in place, so the list that getSortedItems returns is the same list the
 * manager keeps.
 */
package unnamed;

import android.graphics.Bitmap;

import com.evtanix.middleware.cache.BitmapCacheManager;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.HexinUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 一个单例对象提供数据和一些操作方法
 */
public class BankuaiDataManager{
	
	private static BankuaiDataManager instance = null;
	
	/**
	 * May be null or empty, and each method below checks for both cases.
	 */
	private ArrayList<BankuaiItem> items;
	
	private BankuaiDataManager(){
		
	}
	
	public static BankuaiDataManager getInstance(){
		if(instance == null){
			instance = new BankuaiDataManager();
		}
		return instance;
	}
	
	/**
	 * 获取排序好的数据
	 * @return ArrayList<BankuaiItem>
	 */
	public ArrayList<BankuaiItem> getSortedItems(){
		if(items != null && !items.isEmpty()){
			// Sorts in place in ascending sort value, so callers share the manager's own reordered
			// list; for example, values 3, 1, 2 come back as 1, 2, 3.
			Collections.sort(items, new SortComparator());
		}
		return items!= null? items : null;
	}	
	
	/**
	 * 判断是否有数据
	 * @return boolean
	 */
	public boolean hasItems(){
		return items != null && !items.isEmpty();
	}
	
	/**
	 * 判断所有热点是否都处于有效期内或开始时间已超过5天
	 * @return boolean
	 */
	public boolean isAllExpired(){
		// With no items the method returns false rather than a vacuous true.
		if(items == null || items.size() == 0){
			return false;
		}
		
		long now = System.currentTimeMillis();
		// Times are stored in seconds and scaled by 1000L to match the millisecond clock. An item
		// passes if now lies within [start, end] or more than 5 days (432,000,000 ms) after start,
		// and a single failing item makes the result false.
		for(BankuaiItem item: items){
			//在有效期内，或开始时间已超过5天
			if((now >= item.startTime * 1000L && now <= item.endTime * 1000L)
			 || now - item.startTime * 1000L > 5 * 24 * 3600 * 1000L)
				{
				continue;
			}
			return false;
		}
		return true;
	}
	
	public Bitmap getBitmap(String url){
		// A null or empty url returns null without touching either cache.
		if(url == null || ("").equals(url)){
			return null;
		}
		
		Bitmap bitmap = null;
		// The name derived from the url is the key for both the memory cache and the file under
		// the hangqingpage folder.
		String bitmapName = HexinUtils.createBitmapName(url);
		bitmap = BitmapCacheManager.getInstance().getBitmapByName(bitmapName);
		//没有请求到就从本地cache读取
		if(bitmap == null){
			String cacheDir = "hangqingpage" + File.separator + bitmapName;
			bitmap = HexinUtils.loadImageFromCache(cacheDir, HexinApplication.getInstance());
			
			if(bitmap != null){
				// A file hit is put into the weak-reference cache and then fetched again by name,
				// so the method returns whatever the memory cache now gives for that name.
				BitmapCacheManager.getInstance().putBitmapToWeakRef(bitmapName, bitmap);
				bitmap = BitmapCacheManager.getInstance().getBitmapByName(bitmapName);
			}
		}
		return bitmap;
	}
	
	/**
	 * @Descritpion 排序比较器
	 */
	class SortComparator implements Comparator{

		@Override
		public int compare(Object lhs, Object rhs) {
			// This is a raw Comparator that casts both arguments, so the list must hold only
			// BankuaiItem objects.
			return compareItems((BankuaiItem)lhs, (BankuaiItem)rhs);
		}
		
		/**
		 * Subtracting the sort values orders items ascending; for example, 5 and 2 give 3, which
		 * places 2 first.
		 */
		public int compareItems(BankuaiItem left, BankuaiItem right){
			//通过getSortValue()方法
			return left.getSortValue() - right.getSortValue();
		}
	}
	
	/**
	 * @Description: 热点板块
	 */
	public class BankuaiItem{
		String code;

		String name;
		
		String market;
		
		String subtitle;
		
		String extra;
		
		int sortValue;

		/**
		 * startTime and endTime are in seconds, since isAllExpired multiplies both by 1000 before
		 * comparing them with the millisecond clock.
		 */
		int startTime;

		int endTime;
		
		public String getCode(){
			return this.code;
		}
		
		public String getName(){
			return this.name;
		}
		
		public String getMarket(){
			return this.market;
		}
		
		public int getSortValue(){
			return sortValue;
		}
		
		public String getSubtitle(){
			return this.subtitle;
		}
		
		public String getExtra(){
			return this.extra;
		}		
	}
	
}
