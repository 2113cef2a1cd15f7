/*
 * Loads recommended items for a given type, either from the network or from a cached XML file for
 * that type, and turns each row into a HotRecommendDataStuff bean handed to one
 * NotifyHotUpdateDataListener. request picks the source by comparing a stored timestamp with a
 * one-day interval. The network path runs through InformationUtils, with this object registered as
 * its listener. The cache path parses the file on a pool thread and calls handleStruct itself.
 * getBitmap decodes item images from a cache folder and starts a download for any that are absent;
 * when a download finishes, onNotifyUpdateImage is called with the current list.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.evtanix.android.service.update.EQDownloadManager;
import com.evtanix.android.service.update.EQSiteInfoBean;
import com.evtanix.android.service.update.OnNotifyDownloadListener;
import com.evtanix.middleware.data.news.NewsDataBaseProcessor;
import com.evtanix.middleware.data.news.StuffBaseNewsStruct;
import com.evtanix.middleware.data.news.StuffHotRecommendStruct;
import com.evtanix.middleware.data.news.StuffLevelOneNewsStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinThreadPool;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;
import com.evtanix.util.business.InformationUtils;
import com.evtanix.util.config.SPConfig;
import com.evtanix.util.FileIOUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HotRecommendModel implements InformationUtils.InformationListener {
	
	/**
	 * One day in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000, which fits in an int.
	 */
	private static final int INTERVAL_GET_RECOMMEND_APP = 24 * 60 * 60 * 1000;
	private static final String TITLE = "title";
	private static final String IMAGEURL = "imageUrl";
	private static final String URL = "url";
	private static final String ID = "id";
	private static final String INTRODUCTION = "productuseintroduction";
	
	private static final String FOLDER = "hotRecommendImage";
	private static final String RECOMMENDCATCH = "recommend";
	/**
	 * The %s is filled with the request type, so type 3 gives hot_recommend_app_new_3.xml; the
	 * same name serves as the SharedPreferences key for the fetch time and as the cache file name.
	 */
	private String baseCacheFileName = "hot_recommend_app_new_%s.xml";
	private Context context;
	/** 数据请求 */
	private InformationUtils inforUtils;
	/** 数据解析出来放到bean里 */
	private List<HotRecommendDataStuff> hotRecommendModeList = new ArrayList<HotRecommendDataStuff>();
	/** 数据请求地址 */
	private String primaryUrl;
	private String filePath;
	private String cachePath;
	/**
	 * Parses both network responses and cached files; handleStruct acts only when the result is a
	 * StuffLevelOneNewsStruct.
	 */
	protected NewsDataBaseProcessor processor = new StuffHotRecommendStruct();
	/** 本地不存在的文件列表 */
	private CopyOnWriteArrayList<String> filaNotExitList = new CopyOnWriteArrayList<String>();
	/** 正在下载的文件列表 */
	private CopyOnWriteArrayList<String> isDownloadingImgList = new CopyOnWriteArrayList<String>();
	private MyOnNotifyDownloadListener notifyDownloadListener;
	private NotifyHotUpdateDataListener notifyUpdateDataListener;
	public static final int REQUEST_STATUS_REQUEST_CACHE = 6;
	
	/**
	 * init runs first, so the folders exist and the listener is registered before any request.
	 */
	public HotRecommendModel(Context context){
		this.context = context;
		init();
	}
	
	/**
	 * 
	 * <B>功能描述：</B>请求数据
	 * @param type           请求的类型      
	 */
	public void request(int type) {
		setUrl(type);
		// If the stored time is 0, as loadInfoFormCatch writes, the difference is the whole
		// current time and so exceeds a day, forcing a network request.
		long lastGetTime = SPConfig.getLongSPValue(context, "_sp_recommend_request_time", getCacheFileName(type));
		boolean isTimeExceedInterval = (System.currentTimeMillis() - lastGetTime) >= INTERVAL_GET_RECOMMEND_APP;

		if (isTimeExceedInterval) { // 请求网络
			if (inforUtils != null) {
				// The cache folder and file name passed here are the same ones loadInfoFormCatch
				// reads from.
				inforUtils.requestByPolicy(primaryUrl, processor, cachePath, getCacheFileName(type), false);
			}
		} else {// 从本地获取数据
			loadInfoFormCatch(type);
		}
	}

	private String getCacheFileName(int type) {
		return HexinUtils.formatString(baseCacheFileName, "" + type);
	}

	private void init() {
		inforUtils = new InformationUtils(context, "HotRecommend");
		inforUtils.registerInformationListener(this);
		primaryUrl = context.getResources().getString(R.string.hot_recommend_request_url);
		
		// The path ends with a separator so getBitmap can append an image name by plain
		// concatenation.
		filePath = context.getCacheDir().toString().concat(File.separator).concat(FOLDER).concat(File.separator);
		File fileOne = new File(filePath);
		if (!fileOne.exists()) {
			fileOne.mkdirs();
		}
		
		cachePath = context.getCacheDir().toString().concat(File.separator).concat(RECOMMENDCATCH).concat(File.separator);
		File fileCache = new File(cachePath);
		if(!fileCache.exists()){
			fileCache.mkdirs();
		}
	}
	
	private void setUrl(int type){
		// The template is read again on each call, so the type goes into a fresh template and not
		// into a URL already formatted for an earlier type.
		primaryUrl = context.getResources().getString(R.string.hot_recommend_request_url);
		primaryUrl = HexinUtils.formatNewsUrl(primaryUrl, ""+type);
	}
	
	/**
	 * 当将数据请求或者从catch拿出来到时候处理listener在这里处理数据
	 */
	@Override
	public void handleStruct(StuffBaseNewsStruct newsStruct) {
		if (newsStruct instanceof StuffLevelOneNewsStruct) {
			StuffLevelOneNewsStruct resultStruct = (StuffLevelOneNewsStruct) newsStruct;	
			// An empty result leaves the previous list in place and does not notify the listener.
			if (resultStruct.getRow() <= 0 || resultStruct.getCol() <= 0 ){
				Log.w("AM_SETTING", "no hot app recommend", false);
				return;
			}
			// The row count drives the loop; if a column array is shorter, that row throws
			// ArrayIndexOutOfBoundsException, is caught below and skipped, and later rows still
			// load.
			int count = resultStruct.getRow();
			String[] ids = resultStruct.getData(ID);
			String[] titles = resultStruct.getData(TITLE);
			String[] imageUrls = resultStruct.getData(IMAGEURL);
			String[] urls = resultStruct.getData(URL);
			String[] introdcuctions = resultStruct.getData(INTRODUCTION);

			if (imageUrls != null) {// 下载图片
				// The existence check runs on a pool thread over every URL, including rows skipped
				// below.
				checkDownloadImage(imageUrls);
			}

			List<HotRecommendDataStuff> newList = new ArrayList<HotRecommendDataStuff>();
			for (int i = 0; i < count; i++) {
				try {
					// A row is dropped if its title, image URL, URL or id is empty; an empty
					// introduction is kept.
					if ("".equals(titles[i]) || "".equals(imageUrls[i]) || "".equals(urls[i]) || "".equals(ids[i]) ) {			//协议解析有问题就不显示这条了
						continue;
					}
					HotRecommendDataStuff dataStuff = new HotRecommendDataStuff();
					dataStuff.setId(ids[i]);
					dataStuff.setTitle(titles[i]);
					dataStuff.setImageUrl(imageUrls[i]);
					dataStuff.setUrl(urls[i]);
					dataStuff.setIntroduction(introdcuctions[i]);
					// The name is the text after the last slash, so an image URL ending in
					// "/img/a.png" gives "a.png".
					dataStuff.setImageName(analysisURL(imageUrls[i]));
					// Rows are collected in a new list, which replaces the model's list and is
					// passed to the listener.
					newList.add(dataStuff);
				} catch (ArrayIndexOutOfBoundsException e) {
					e.printStackTrace();
				}
			}
			// The list is swapped whole, so a caller holding the old list keeps an unchanged
			// snapshot.
			hotRecommendModeList = newList;
			if (notifyUpdateDataListener != null){
				notifyUpdateDataListener.onNotifyUpdateData(hotRecommendModeList);
			}
		}
	}

	private void loadInfoFormCatch(int type) {
		final String pathName = cachePath + getCacheFileName(type);
		if (new File(pathName).exists()) {
			// Parsing runs off the calling thread, so handleStruct and the listener's
			// onNotifyUpdateData are called from a pool thread on this path.
			HexinThreadPool.getThreadPool().execute(new Runnable() {
				@Override
				public void run() {
					InputStream in = null;
					try {
						in = new FileInputStream(pathName);
						StuffBaseNewsStruct resultStruct = processor.stuffNews(in, null, null);
						if (resultStruct == null) {
							return;
						}
						try {
							// Exceptions from handleStruct, including those from the listener, are
							// caught here so they stay inside the pool task.
							handleStruct(resultStruct);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}  catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						FileIOUtil.closeQuietly(in);
					}
				}
			});
			// The cache status goes out as soon as the task is queued, possibly before the data is
			// parsed.
			if (notifyUpdateDataListener != null) 
				notifyUpdateDataListener.onNotifyRequestStatus(REQUEST_STATUS_REQUEST_CACHE);
		}else {
			// With no cache file, the time is reset to 0 so the nested request takes the network
			// path instead of coming back here.
			SPConfig.saveLongSPValue(context, "_sp_recommend_request_time", getCacheFileName(type), 0L);
			request(type);
		}
	}
	
	/**
	 * 
	 * <B>功能描述：</B>检查 图片是否存在本地
	 */
	private void checkDownloadImage(final String[] imageURL) {
		HexinThreadPool.getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				// Null or empty URLs are skipped, and a URL with no slash yields no name and is
				// not recorded.
				for (int i = 0; i < imageURL.length; i++) {
					String url = imageURL[i];
					if (url == null || "".equals(url)) {
						continue;
					}
					String imageName = analysisURL(url);
					if (imageName != null ){
						File checkFile = new File(filePath, imageName);
						if (!checkFile.exists()) {
							filaNotExitList.add(imageName);
						}
					}
				}
			}
		});
	}
	
	/**
	 * 
	 * <B>功能描述：</B>从url中拿到imagename<br>
	 * @param url 图片的url
	 * @return image name
	 */
	private String analysisURL(String url) {
		// "abc" has no slash and gives null; a URL ending in "/" gives an empty name.
		int endIndex = url.lastIndexOf("/");				//取最后一个"/"之后的部分做图片名字
		String imageName = null;
		if (endIndex != -1){
			imageName = url.substring(endIndex + 1);
		}
		return imageName;
	}
	
	@Override
	public void changeInfoStatus(int status) {
		if (notifyUpdateDataListener != null) {
			notifyUpdateDataListener.onNotifyRequestStatus(status);
		}
	}
	
	/**
	 * 唯一一个监听和处理
	 * @param notifyUpdateDataListener
	 */
	public void setNotifyUpdateDataListener(NotifyHotUpdateDataListener notifyUpdateDataListener) {
		// Only one listener is held; setting a new one replaces the old.
		this.notifyUpdateDataListener = notifyUpdateDataListener;
	}
	
	public void removeNotifyUpdateDataListener(){
		this.notifyUpdateDataListener = null;
	}
	
	/**
	 * 
	 * 
	 * <B>功能描述：</B>数据更新完成的回调
	 *
	 */
	public interface NotifyHotUpdateDataListener {
		void onNotifyUpdateData(List<HotRecommendDataStuff> dataList);
		
		void onNotifyRequestStatus(int requestStatus);
		
		void onNotifyUpdateImage(List<HotRecommendDataStuff> dataList);
	}
	public void cancelRequest() {
		if (inforUtils != null) {
			inforUtils.cancel();
		}
	}
	public boolean isRequesting() {
		boolean isRequesting = false;
		if (inforUtils != null) {
			isRequesting = inforUtils.isRequesting();
		}
		return isRequesting;
	}
	
	/**
	 * 
	 * <B>功能描述：</B>外部实例化图片的时候调用
	 * @param hotRecommendDataStuff
	 * @return 返回处理好的图片
	 */
	public Bitmap getBitmap(HotRecommendDataStuff hotRecommendDataStuff) {
		String imageName = hotRecommendDataStuff.getImageName();
		String imageUrl = hotRecommendDataStuff.getImageUrl();
		if(imageName == null){											//说明imageUrl解析失败
			return null;
		}
		boolean isImageExit = true;
		// Names recorded as missing, or whose file is not in the cache folder, are checked again.
		// Any other name is decoded straight from the cache folder.
		if (filaNotExitList.contains(imageName) || !new File(filePath, imageName).exists()) {
			File checkFile = new File(filePath, imageName);
			if (!checkFile.exists()) {
				isImageExit = false;
				// The file is still absent: a download is queued once per name and null is
				// returned; the image reaches the UI later through onNotifyUpdateImage.
				buildEQSiteInfoBean(imageUrl, imageName);
			} else {
				// The file has appeared since it was recorded, so the name no longer counts as
				// missing.
				filaNotExitList.remove(imageName);
			}
		}
		if (isImageExit) {
			try {
				String filePathAndName = filePath + imageName;
				hotRecommendDataStuff.setImagePath(filePathAndName);
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true; 
				BitmapFactory.decodeFile(filePathAndName, options);
				// With a sample size of 1, the second decode returns the image at full size.
				options.inSampleSize = 1;  
				options.inJustDecodeBounds = false; 
				Bitmap bitmap = BitmapFactory.decodeFile(filePathAndName, options);
				return bitmap;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	protected  void buildEQSiteInfoBean(String url ,String fileName){
		// The name is recorded after the download is handed off, so later calls for the same name
		// start no new download.
		if(!isDownloadingImgList.contains(fileName)){
			EQSiteInfoBean bean = new EQSiteInfoBean();
			bean.setFilePath(filePath);
			bean.setSiteURL(url);
			bean.setFileName(fileName);
			downloadFiles(bean);
			isDownloadingImgList.add(fileName);
		}
	}
	protected void downloadFiles(EQSiteInfoBean bean){
		// One listener is created on first use and shared by every download.
		if (notifyDownloadListener == null) {
			notifyDownloadListener = new MyOnNotifyDownloadListener();
		}
		EQDownloadManager.getInstance().downloadFile(bean, notifyDownloadListener);
	}
	
	private class MyOnNotifyDownloadListener implements OnNotifyDownloadListener{

		/**
		 * Download progress is not tracked.
		 */
		@Override
		public void onNotifyProgress(String siteUrl, boolean isEncrypt, long progress, long totalprogress) {
			
		}

		@Override
		public void onNotifyfinish(EQSiteInfoBean bean) {
			
			String fileName = bean.getFileName();
			// Once the name leaves the missing list, the next getBitmap call decodes the file; the
			// whole current list is passed so the UI can ask for its bitmaps again.
			filaNotExitList.remove(fileName);
			if (notifyUpdateDataListener != null){
				notifyUpdateDataListener.onNotifyUpdateImage(hotRecommendModeList);
			}
		}

		@Override
		public void onNotifyDownLoadError(int errorState, EQSiteInfoBean bean) {
			
		}

		@Override
		public void onNotifyStoped(boolean isEncrypt) {
			
		}
	}
}
