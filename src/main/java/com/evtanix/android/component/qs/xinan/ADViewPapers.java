/*
 * Shows a swipeable strip of image banners, one page per AdItem held in items. setImage replaces
 * that list and refreshes the adapter. The adapter's instantiateItem then builds each page from a
 * remote image URL, a cached native bitmap, or defaultBitmap. Requests run on a shared thread pool
 * and report back through handler, and shouldRequest limits them to one per 60 seconds. A page
 * that falls back to the default image clears that limit, and static accessors at the bottom hand
 * private state to the image target and click listeners.
 */
package com.evtanix.android.component.qs.xinan;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evtanix.android.view.ViewScrollerWithIndex;
import com.evtanix.middleware.cache.BitmapCacheManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

import unnamed.ADViewPapersHandler;
import unnamed.ADViewPapersItemClickListener;
import unnamed.AdRequestTask;
import unnamed.ConfigReader;
import com.evtanix.util.EQUtils;
import com.evtanix.plat.android.net.http.HttpRequest;
import com.evtanix.util.JSONTools;
import unnamed.LogUtils;
import unnamed.PapersImageTarget;
import unnamed.PapersItemClickListener;
import com.evtanix.util.HexinThreadPool;
import unnamed.UrlConfig;

public class ADViewPapers extends ViewScrollerWithIndex {
	private Handler	handler	= new ADViewPapersHandler(this);

	public ADViewPapers(Context context) {
		super(context);
		initAdapter();
	}

	public ADViewPapers(Context context, AttributeSet attr) {
		super(context, attr);
		initAdapter();
	}

	private AdPagerAdapter		adapter			= null;
	private ArrayList<View>		views			= null;
	private ArrayList<AdItem>	items			= null;
	private int					defaultResId;
	private int					width, height;
	private String				requestUrl;
	private Bitmap defaultBitmap;

	/**
	 * Both constructors call this, and the null checks stop a second run from replacing the
	 * adapter or the lists the adapter reads directly.
	 */
	private void initAdapter() {
		if (adapter == null)
			adapter = new AdPagerAdapter();
		if (views == null)
			views = new ArrayList<View>();
		if (items == null)
			items = new ArrayList<AdItem>();
		setAdapter(adapter);
		setPosition(1);
	}

	public static interface OnAdHrefListener {
		public abstract void onAdHrefClick(AdItem item);
	}

	public static interface OnAdLoadListener {
		public abstract void onAdLoaded(Bitmap image, AdItem item, int width);
	}

	// ************************************对外暴露api**************/

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	/** 设置小圆点隐藏 */
	@Override
	public void setPageIndexsetVisibility(int visbility) {
		super.setPageIndexsetVisibility(visbility);
	}

	/**
	 * The list is refilled in place because the adapter reads that same list, and with
	 * POSITION_NONE every page is rebuilt. With the screenPageLimit tag and 4 items the offscreen
	 * limit becomes 3, so all 4 pages stay built.
	 */
	public void setImage(List<AdItem> _items) {
		/** 标记为 screenPageLimit 时预加载全部页面 **/
		if ("screenPageLimit".equals(getTag()))
			setOffscreenPageLimit(_items.size() - 1);
		items.clear();
		items.addAll(_items);
		adapter.notifyDataSetChanged();
	}

	/** 设置默认图 */
	public void setDeafaultResId(int resId) {
		// resId 0 keeps any earlier id and decodes default_banner instead. The bitmap is decoded
		// only on the first call, at the width and height current then (0 before addADViews), so
		// later calls change defaultResId but not defaultBitmap.
		if (resId != 0)
			this.defaultResId = resId;
		if(defaultBitmap == null){
			if(resId == 0)
				defaultBitmap = EQUtils.decodeSampledBitmapFromResource(getResources(), R.drawable.default_banner, width,
						height);
			else
				defaultBitmap = EQUtils.decodeSampledBitmapFromResource(getResources(),  resId, width,
					height);
		}
	}

	/** 设置点击事件监听 */
	private OnAdLoadListener	loadListener;
	private OnAdHrefListener	hrefListener;

	public void setOnAdLoadListener(OnAdLoadListener listener) {
		this.loadListener = listener;
	}

	public void setOnAdHrefListener(OnAdHrefListener listener) {
		this.hrefListener = listener;
	}
	

	/** 加载本地资源图片 */
	public void loadNativeRes(AdItem item, AdViewHolder holder) {
		// Falls back to defaultBitmap, which stays null until setDeafaultResId has run; the click
		// listener is attached in both cases.
		Bitmap bitmap = BitmapCacheManager.getInstance().getBitmap(item.nativeResName);
		if(bitmap != null){
		holder.imageView.setImageBitmap(bitmap);			
		} else {
			holder.imageView.setImageBitmap(defaultBitmap);
		}
		holder.imageView.setOnClickListener(new ADViewPapersItemClickListener(this,item));
	}
	
	private long lastRequestTime;
	
	/**
	 * 发送ad请求到网路
	 * 
	 * @param url       广告请求地址
	 * @param width     轮播图片宽度
	 * @param height    轮播图片高度
	 */
	public void addADViews(String url, int width, int height) {
		// The size is stored before sending because instantiateItem and setDeafaultResId read it;
		// a null or empty url stores the size but sends nothing.
		this.height = height;
		this.width = width;
		this.requestUrl = url;
		sendHttpRequests();
	}

	/** 发送网络请求广告内容 */
	public void sendHttpRequests() {
		// shouldRequest is checked last, so it stamps lastRequestTime only when the URL check
		// passes. A call with an empty URL does not use up the 60 s window.
		if(handler != null && requestUrl != null && !"".equals(requestUrl) && shouldRequest())
			HexinThreadPool.getThreadPool().execute(new AdRequestTask(handler, requestUrl));
	}
	/** 发送网络请求广告内容 */
	public void sendHttpRequests(Runnable runnable) {
		// Uses the same checks and throttle as the no-argument version; only HandlerAwareRunnable
		// tasks get the handler, other runnables run as given.
		if(handler != null && requestUrl != null && !"".equals(requestUrl) && shouldRequest()){
			if(runnable instanceof HandlerAwareRunnable)
				((HandlerAwareRunnable)runnable).setHandler(handler);
			HexinThreadPool.getThreadPool().execute(runnable);			
		}
	}
	
	public static interface HandlerAwareRunnable{
		void setHandler(Handler handler);
	}
	
	/**
	 * Passes only when more than 60000 ms have gone by, and stamps the time when it does. With
	 * lastRequestTime 0 the first call passes, a call 30 s later fails, and one 61 s later passes.
	 */
	private boolean shouldRequest(){
		long t = System.currentTimeMillis();
		boolean b = false;
		if(t - lastRequestTime > 60 * 1 *1000){
			lastRequestTime = t;
			b = true;			
		}
		return b;
	}
	
	/**
	 * 设置默认图片
	 */
	public void setDeafaultImage() {
		// The single AdItem has no imageUrl or nativeResName, so its page shows defaultBitmap and
		// clears the request throttle.
		ArrayList<AdItem> arr = new ArrayList<AdItem>();
		arr.add(new AdItem());
		setImage(arr);
	}

	public class AdPagerAdapter extends PagerAdapter {

		/** The pager this adapter fills (read by its image target and click listener). */
		public final ADViewPapers outer = ADViewPapers.this;

		@Override
		public int getCount() {
			return items == null ? 0 : items.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			/** 将返回值定义成刷新的指令 **/
			return POSITION_NONE;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		/**
		 * A non-empty imageUrl loads remotely at width by height; otherwise a non-empty
		 * nativeResName loads from the cache. Otherwise the default bitmap is shown and
		 * lastRequestTime is set to 0 so the next sendHttpRequests is not throttled; that last
		 * branch sets no click listener.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			AdViewHolder holder = new AdViewHolder();
			AdItem item = items.get(position);
			View view = View.inflate(getContext(),R.layout.layout_banner_item,null);
			holder.imageView = (ImageView) view.findViewById(R.id.banner_iv);
			if("".equals(item.imageUrl) || item.imageUrl == null){
				if("".equals(item.nativeResName) || item.nativeResName == null){
					holder.imageView.setImageBitmap(getDefaultBitmap(ADViewPapers.this));
					setLastRequestTime(ADViewPapers.this,0l);
				}else{
					//load native resource;
					loadNativeRes(item,holder);
				}
					
			} else{
				HttpRequest req = ConfigReader.load(item.imageUrl).resize(width, height);
				req.into(new PapersImageTarget(this,holder,item,position));
				holder.imageView.setOnClickListener(new PapersItemClickListener(this,item));				
			}
			
			// A failed addView is only logged; the view is still returned as the page key that
			// isViewFromObject compares by identity.
			try {
				((ViewPager) container).addView(view);
			} catch (IllegalStateException e) {
				LogUtils.logError("ADViewPapers", e.toString());
			}
			return view;
		}

	}

	public static class AdViewHolder {
		public ImageView imageView;
		AdViewHolder(){}
	}

	public static class AdItem {
		public String imageUrl;
		public String clickUrl;
		public String location;

		public int imageWidth = 90;
		public int imageHeight = 90;
		
		/** 本地资源图片名 */
		public String nativeResName;

		/**
		 * Each element is read as a map with location, path and url keys, and imageUrl is the
		 * configured base URL, a slash, then path. A JSONException makes the whole result null,
		 * not a partial list; imageWidth and imageHeight keep 90.
		 */
		public static ArrayList<AdItem> parseAds(String jsonData) {
			List rawArray = null;
			ArrayList<AdItem> result = null;

			try {
				rawArray = JSONTools.parseJSONArray(jsonData);
				int count = rawArray.size();
				if (count < 0) {
					throw new JSONException(jsonData);
				}
				result = new ArrayList<AdItem>(count);
				for (int i = 0; i < count; i++) {
					AdItem item = new AdItem();
					item.location = (String) ((Map) rawArray.get(i)).get("location");
					item.imageUrl = UrlConfig.baseUrl+"/"+(String) ((Map) rawArray.get(i)).get("path");
					item.clickUrl = (String) ((Map) rawArray.get(i)).get("url");
					result.add(item);
				}
			} catch (JSONException e) {
				result = null;
			}
			return result;
		}
	}
	
	public static long setLastRequestTime(ADViewPapers vic,long time){
		return vic.lastRequestTime = time;
	}

	public static int getDefaultResId(ADViewPapers vic) {
		return vic.defaultResId;
	}
	
	public static Bitmap getDefaultBitmap(ADViewPapers vic){
		return vic.defaultBitmap;
	}

	public static OnAdLoadListener getLoadListener(ADViewPapers vic) {
		return vic.loadListener;
	}

	public static OnAdHrefListener getHrefListener(ADViewPapers vic) {
		return vic.hrefListener;
	}

}
