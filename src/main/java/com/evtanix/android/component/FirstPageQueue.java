/*
 * Hosts the home screen in a horizontal scroller, with the home page first and, when allowed, an
 * ad web page after it. On inflation it reads a stored verification flag and a stored ad end time
 * from shared preferences to decide whether to add the ad page at once and whether to schedule a
 * network check. The check runs on a single-thread scheduler, fetches a "status,time" text, stores
 * both values and may add the ad page later by posting to the UI thread. It reschedules itself
 * every 15 seconds until a time is saved or four attempts have run. Page changes reported by the
 * scroller track whether the home page is showing and start ad loading on page 1.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.evtanix.android.ui.listener.OnViewChangedListener;
import com.evtanix.android.view.ViewScroller;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.common.util.SPHelper;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**************************************************
 * 类说明:首页的容器，处理ScrollView相关逻辑
 **************************************************/
public class FirstPageQueue extends RelativeLayout implements OnViewChangedListener {
	/**
	 * 12小时换算毫秒
	 */
	private long HOURFOR12SECOND = 12 * 60 * 60 * 1000;
	/**
	 * 启动延时
	 */
	private final static long STARTDELAY = 0l;

	/**
	 * 
	 * scrollview
	 */
	private ViewScroller viewScroller;
	/**
	 * 默认第几页
	 */
	private int focusPageIndex = 0;
	/**
	 * 标志这次打开是fisrtpage页面
	 */
	private boolean isFirstPage = false;
	/**
	 * 首页页面
	 */
	private View firstPage;
	/**
	 * adwebview
	 */
	private ADWebView adWebView;
	/**
	 * 定时器
	 */
	private ScheduledExecutorService service = null;
	/**
	 * 每次间隔时间
	 */
	private long delay = 15;

	/**
	 * 时间单位，秒
	 */
	private TimeUnit unit = TimeUnit.SECONDS;

	/**
	 * 更新时间次数，达到4次不再更新，显式的关闭定时器
	 */
	private int adUpdateTime = 0;
	
	/**
	 * 初始化有没有加广告，没有就需要动态添加
	 */
	private boolean initAddAd = false; 
	/**
	 * 更新url的时候，广告是否添加成功
	 */
	private boolean inUpdateURLAddAD = false; 

	public FirstPageQueue(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FirstPageQueue(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FirstPageQueue(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		init();
	}

	private void init() {
		viewScroller = (ViewScroller) findViewById(R.id.queue_scroller);
		//广告开关和广告时间是否过期
		boolean adControlSwitch;
		// isValidate decides whether the background check is scheduled; adControlSwitch decides,
		// with the stored flag, whether the ad page is added now.
		boolean isValidate = true;
		//做是否要去网络判断验证广告的时间
		 boolean adValidate = loadADVerify(getContext());
		
		//获取上次验证时间，判断时间是否符合要求
		String time = loadADTime(getContext());
		
		// The stored time is an end time in epoch milliseconds. If it has already passed, the ad
		// is off and a recheck runs. If it is more than 12 hours away, the ad is on and no check
		// runs. Otherwise the ad is on and a recheck runs. An unparsable value leaves adtime at 0,
		// which is earlier than now, so it counts as expired. With no stored time, the ad is on
		// and a check runs.
		if(time != null){
			long adtime = 0;
			try{
				adtime = Long.parseLong(time);
			}catch (NumberFormatException e) {
				e.printStackTrace();
			}
			long now = new Date().getTime();
			if(adtime < now){
				adControlSwitch = false;
				isValidate = true;
			} else if(adtime - now > HOURFOR12SECOND){
				//时间完全符合要求，同时每12个小时后再验证一次广告时间
				adControlSwitch = true;
				isValidate = false;
			}else {
				adControlSwitch = true;
				isValidate = true;
			}
		}	else {
			isValidate = true;
			adControlSwitch = true;
		}
		
		
		if (adValidate && adControlSwitch) {
			initAddAd = true;
			initViewScrollerUI(true);
		} else {
			initAddAd = false;
			initViewScrollerUI(false);
		}

		
		
		
		int switchad = MiddlewareProxy.getFunctionManager().getProperty(
				"is_show_firstpage_ad", 0);
		
		// A config value of 0 disables the network check whatever the stored time says.
		isValidate = switchad == 0 ? false : isValidate;
		
		if (isValidate) {
			if (service == null) {
				service = Executors.newSingleThreadScheduledExecutor();
			}
			// STARTDELAY is 0, so the first check starts at once on the worker thread.
			service.schedule(new ADUpdateTimeVerifyTask(),
					STARTDELAY, unit);
		}
	}
	
	/**
	 * The listener is registered and both pages are added before initWorkspace, so the workspace
	 * starts on focusPageIndex (0, the home page) with every child present.
	 */
	private void initViewScrollerUI(boolean addAd){
		LayoutInflater inflator = LayoutInflater.from(getContext());
		firstPage = inflator.inflate(R.layout.first_page_qs, null);
		if (addAd) {
			adWebView = (ADWebView) inflator.inflate(
					R.layout.page_ad_webview, null);
		}
		if (viewScroller != null) {
			// 注册监听
			viewScroller.setViewChangeListener(this);
			viewScroller.addView(firstPage, new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			if (addAd) {
				viewScroller.addView(adWebView, new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			}
			viewScroller.initWorkspace(focusPageIndex);
		}
	}
	
	/**
	 * This only acts when the ad page was not added at init. The work is posted because callers
	 * include the background task, and view changes must run on the UI thread. The child-count
	 * guard stops a second ad page from being added if both paths fire.
	 */
	private void addADViewUI(){
		if(!initAddAd){
			post(new Runnable() {
				@Override
				public void run() {
					if (viewScroller.getChildCount() >= 2) {
						return;
					}
					LayoutInflater inflator = LayoutInflater.from(getContext());
					adWebView = (ADWebView) inflator.inflate(
							R.layout.page_ad_webview, null);
					viewScroller.addView(adWebView, new LayoutParams(
							LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
					viewScroller.initWorkspace(focusPageIndex);
					
				}
			});
			
		}
	}
	
	protected void updateUIByOnForeground() {
		int isAllowShowAD = MiddlewareProxy.getFunctionManager().getProperty(
				"is_show_right_ad_type", 0);
		//广告类型配置为10000时打开开关
		if(isAllowShowAD == 10000){
			inUpdateURLAddAD = true;
		}
		if(!initAddAd){
			if(inUpdateURLAddAD){
				if (viewScroller.getChildCount() != 2) {
					addADViewUI();
				}
			}
		}
		
		
	}
	
	public int getViewScrollerCount(){
		return viewScroller.getChildCount();
	}

	/**
	 * All four preference helpers share the "_sp_ad_time_record" store; the time is kept as a
	 * string of epoch milliseconds.
	 */
	private String loadADTime(Context ctx) {
		return SPHelper.getStringSPValue(ctx,
				"_sp_ad_time_record",
				"ad_time");
	}

	private void saveADTime(Context ctx, String adtime) {
		SPHelper.saveStringSPValue(ctx,
				"_sp_ad_time_record",
				"ad_time", adtime);
	}

	private boolean loadADVerify(Context ctx) {
		return SPHelper.getBooleanSPValue(ctx,
				"_sp_ad_time_record",
				"ad_verify", false);
	}

	private void saveADVerify(Context ctx, boolean advetify) {
		SPHelper.saveBooleanSPValue(ctx,
				"_sp_ad_time_record",
				"ad_verify", advetify);
	}

	/**
	 * 设置当前页直接跳转到AD页面(前提是有ad页面)
	 */
	public boolean goToAdView() {
		// The ad page is always the last child, so jumping to it needs at least two pages.
		if(viewScroller.getChildCount() < 2){
			return false;
		}else{
		    viewScroller.setCurrentView(viewScroller.getChildCount() - 1);
		    return true;
		}
	}

	/**
	 * 在现在页面不是FIRSTPAGE的时候，才调用此方法
	 */
	public void goToFirstPage() {
		if (isNotFirstPage()) {
			viewScroller.setCurrentView(0);
		}
	}

	/**
	 * isFirstPage为false，说明不是第一页
	 * 
	 * @return
	 */
	public boolean isNotFirstPage() {
		return !isFirstPage;
	}


	@Override
	public void onViewChange(int which) {
		// Index 1 loads the ad URL only while it has not finished loading, so swiping back and
		// forth does not reload it. Index 0 marks the home page; every other index clears the
		// mark.
		if (which == 1) {
			if (adWebView != null && !adWebView.isFinishLoadADURL()) {
				adWebView.loadCustomerUrl();
			}
		} else if (which == 0) {
			isFirstPage = true;
			return;
		}

		isFirstPage = false;
	}

	@Override
	public void onViewLocked(boolean isLock) {
	}

	@Override
	public void onNotifyTabbarShouldChange(int tid) {
	}
	
	/**
	 * 
	 * 功能说明：请求接口校验广告时间，保证广告按时投
	 **************************************************/
	private class ADUpdateTimeVerifyTask implements Runnable {
		/**
		 * 请求超时，单位毫秒
		 */
		public static final int NEWS_REQUEST_TIME_OUT = 10 * 1000;

		@Override
		public void run() {
			// The counter goes up before any request, so attempts that fail, or that have no URL,
			// still count toward the limit of four.
			adUpdateTime++;
			String requestUrl = null;
			InputStream is = null;
			DefaultHttpClient httpClient = null;
			//广告时间保存成功后不再继续请求
			boolean cancel = false;
			boolean saveAdVectify = true;
			try {
				if (AppEntryHolder.getEQAppFrame() != null
						&& AppEntryHolder.getEQAppFrame().getUIManager() != null) {
					// The URL comes from a string resource reached through the app frame's
					// activity. If the frame or UI manager is missing, no request is made.
					requestUrl = AppEntryHolder.getEQAppFrame().getUIManager()
							.getActivity().getResources()
							.getString(R.string.ad_time_verify);
				}
				if (requestUrl != null) {
					HttpGet request = new HttpGet(requestUrl);
					httpClient = new DefaultHttpClient();
					// This is a connection timeout of 10 seconds; it does not limit reads.
					httpClient.getParams().setParameter(
							"http.connection.timeout",
							NEWS_REQUEST_TIME_OUT);
					HttpResponse response = httpClient.execute(request);// 从服务端获取数据
					int statusCode = response.getStatusLine().getStatusCode();
					if (statusCode == 200) {
						if (statusCode == 200) {
							is = response.getEntity().getContent();
						}
						String encoding = null;
						try {
							encoding = response.getFirstHeader("Content-Encoding").getValue();
						} catch (Exception e) {

						}
						// The body is unwrapped only when the server marks it as gzip.
						if (encoding != null && "gzip".equals(encoding)) {
							is = new GZIPInputStream(is);
						}
						if (is != null) {
							ByteArrayOutputStream out = new ByteArrayOutputStream();
							byte buffer[] = new byte[1024];
							int rc = 0;
							while ((rc = is.read(buffer)) != -1) {
								out.write(buffer, 0, rc);
							}
							String timeReponse = new String(out.toByteArray());
							// The body must split into at least two comma fields. The first field
							// must be exactly "true" to enable the ad, and the second is a time in
							// yyyyMMddHHmm form.
							String[] split = timeReponse.split(",");
							if (null != split && split.length >= 2) {
								String timeStatus = split[0].trim();
								String adTime = split[1].trim();
								
								if("true".equals(timeStatus)){
									saveAdVectify = true;
								}else {
									saveAdVectify = false;
								}
								//广告开关关闭时，强制换成不投广告
								int switchad = MiddlewareProxy.getFunctionManager().getProperty(
										"is_show_firstpage_ad", 0);
								// A config value of 0 forces the stored flag to false even when
								// the server says true.
								saveAdVectify = switchad == 0 ? false : saveAdVectify;
								
								saveADVerify(getContext(), saveAdVectify);
								SimpleDateFormat formatter = new SimpleDateFormat(
										"yyyyMMddHHmm");
								try {
									// cancel is set only after the time parses and is saved, so a
									// malformed time keeps the retries going.
									long newTime = formatter.parse(adTime).getTime();
									saveADTime(getContext(), newTime + "");
									cancel = true;
									//有广告，并且未过期，才请求广告url
									if(saveAdVectify && newTime > new Date().getTime()){
										inUpdateURLAddAD = true;
										addADViewUI();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (UnknownHostException e) {
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (is != null) {
						is.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					if (httpClient != null) {
						httpClient.getConnectionManager().shutdown();
					}
					// After a saved result or the fourth attempt, the scheduler is stopped and
					// cleared. Otherwise the next attempt is queued 15 seconds out, unless the
					// service has already been cleared.
					if (cancel || adUpdateTime >= 4) {
						try {
							service.shutdownNow();
						} catch (Exception e) {
							e.printStackTrace();
						}
						service = null;
					} else {
						if (service != null) {
							service.schedule(new ADUpdateTimeVerifyTask(),
									delay, unit);
						}
					}
				}
			}
		}
	}

}
