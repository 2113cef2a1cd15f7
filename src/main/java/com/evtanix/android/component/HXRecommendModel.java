/*
 * Loads a list of recommended apps and their icons for display. request() asks the server through
 * InformationUtils when at least a day has passed since the time stored in SPConfig. Otherwise it
 * parses the cached XML in the "recommend" cache folder on the thread pool. handleStruct, which is
 * the InformationListener callback and is also called by the cache loader, rebuilds hxAppList and
 * passes it to the NotifyUpdateDataListener. Icons live in the "hxrecommendimage" cache folder:
 * checkDownloadImage records missing file names, getBitmap starts downloads for them, and the
 * download listener clears each name and notifies the listener again.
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
import com.evtanix.middleware.data.news.StuffHXRecommendStruct;
import com.evtanix.middleware.data.news.StuffLevelOneNewsStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinThreadPool;
import com.evtanix.util.Log;
import com.evtanix.util.business.InformationUtils;
import com.evtanix.util.config.SPConfig;
import com.evtanix.util.FileIOUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 推荐应用数据处理逻辑类
 */
public class HXRecommendModel  implements InformationUtils.InformationListener{
	
	/**
	 * Status value that changeInfoStatus treats as a finished request; only this value updates the
	 * stored request time.
	 */
	public static final int REQUEST_STATUS_REQUEST_FINISH = 2;
	protected NewsDataBaseProcessor processor = new StuffHXRecommendStruct();
	private InformationUtils inforUtils;
	
	private String filePath;
	private String cachePath;
	private static final String FOLDER = "hxrecommendimage";
	private static final String TITLE = "title";
	private static final String IMAGEURL ="imageUrl";
	private static final String ID="id";
	private static final String URL="url";
	private static final String HXRECOMMEND="hx_recommend_app_new.xml";
	private static final String RECOMMENDCATCH = "recommend";
	private static final String SP_KEY_HX_RECOMMEND_APP = "hxRecommend";
	// 接口数据访问间隔 1天
	private static final int INTERVAL_GET_RECOMMEND_APP = 24 * 60 * 60 * 1000;
	private Context context;
	private String primaryUrl;
	private MyOnNotifyDownloadListener notifyDownloadListener;
	private List<HXRecommendDataStuff> hxAppList = new ArrayList<HXRecommendDataStuff>();
	private NotifyUpdateDataListener notifyUpdateListener;
	
	/**
	 * Names of icon files not found on disk when the list was parsed. checkDownloadImage writes
	 * them from the thread pool, and getBitmap and onNotifyfinish remove them once the file
	 * exists.
	 */
	private CopyOnWriteArrayList<String> filaNotExitList = new CopyOnWriteArrayList<String>();
	/**
	 * Names already handed to the download manager, so repeated getBitmap calls for the same icon
	 * queue one download.
	 */
	private CopyOnWriteArrayList<String> isDownloadingImgList = new CopyOnWriteArrayList<String>();
	
	public HXRecommendModel(Context context) {
		super();
		this.context = context;
		init();
	}
		
	/**
	 * 初始化缓存目录及请求工具
	 */
	private void init() {
		// Both folder paths end with a separator so later code can append a file name directly, as
		// getBitmap does with filePath + imageName.
		String appPath=context.getCacheDir() + File.separator + FOLDER + File.separator;
		filePath = appPath;
		File file = new File(filePath);
		if(!file.exists()){
			file.mkdirs();
		}
		String cachePathTemp = context.getCacheDir()
				+ File.separator + RECOMMENDCATCH + File.separator;
		cachePath = cachePathTemp;
		File cacheFile = new File(cachePathTemp);
		if (!cacheFile.exists()) {
			cacheFile.mkdirs();
		}
		// Registering this object as the listener makes handleStruct and changeInfoStatus the
		// receivers of InformationUtils callbacks.
		inforUtils = new InformationUtils(context, "HXRecommendApp");
		inforUtils.registerInformationListener(this);
		primaryUrl = context.getResources().getString(R.string.hx_recommend_request_url);
		
	}	
	
	/**
	 * 超过访问间隔时请求服务器，否则读取本地缓存
	 */
	public void request() {
		// Elapsed time since the last finished request. For example, a stored 0, as
		// loadInfoFormCache writes, puts the difference far above 86,400,000 ms and forces a
		// server request.
		boolean requestFlag = (System.currentTimeMillis() - SPConfig
		.getLongSPValue(context,
				"_sp_recommend_request_time",SP_KEY_HX_RECOMMEND_APP)
		) >= INTERVAL_GET_RECOMMEND_APP;
		if (requestFlag) {
			if (inforUtils == null) {
				inforUtils = new InformationUtils(context, "HXRecommendApp");
			}
			// Passes the same folder and file name that loadInfoFormCache later reads back.
			inforUtils.requestByPolicy(primaryUrl, processor, cachePath, HXRECOMMEND, false);
		} else {
			loadInfoFormCache();
		}
	}
	
	/**
	 * 读取本地缓存
	 */
	private void loadInfoFormCache() {
		final String pathName = cachePath + HXRECOMMEND;
		File file = new File(pathName);
		if (file.exists()) {
			// Parsing runs on the shared thread pool, so on this path handleStruct and the
			// listener callback run off the caller's thread.
			HexinThreadPool.getThreadPool().execute(new Runnable() {
				@Override
				public void run() {
					FileInputStream is = null;
					try {
						is = new FileInputStream(pathName);
						// A null struct ends the task without notifying the listener.
						StuffBaseNewsStruct bs = processor.stuffNews(is, null, null);
						if (bs == null) {
							return;
						}
						// Errors in handleStruct are only printed; the finally block still closes
						// the stream.
						try {
							handleStruct(bs);
						} catch (Exception e) {
							e.printStackTrace();
						}
						is.close();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						FileIOUtil.closeQuietly(is);
					}
				}
			});
		} else {
			// With no cache file, clearing the stored time makes the nested request() pass the
			// interval check and go to the server, so the recursion stops after one step.
			SPConfig.saveLongSPValue(context, "_sp_recommend_request_time", SP_KEY_HX_RECOMMEND_APP, 0);
			request();
		}
	}
	
	/**
	 * 解析接口返回数据
	 */
	@Override
	public void handleStruct(StuffBaseNewsStruct bs) {
		// Only level-one structs carry the row/column table; any other type is ignored and the
		// listener is not called.
		if (bs instanceof StuffLevelOneNewsStruct) {
			StuffLevelOneNewsStruct struct = (StuffLevelOneNewsStruct) bs;
			int macKey = struct.getRow();
			// An empty table leaves the previous hxAppList untouched and skips notification.
			if ((macKey <= 0 || struct.getCol() <= 0)) {
				Log.w("AM_SETTING", "no hexin app recommend", false);
				return;
			}
			hxAppList.clear();
			int row = struct.getRow();
			String[] id = struct.getData(ID);
			String[] title = struct.getData(TITLE);
			String[] imageUrl = struct.getData(IMAGEURL);
			String[] url = struct.getData(URL);
			
			// Icon presence is checked asynchronously, so filaNotExitList may fill after this
			// method returns.
			if(imageUrl!=null){
				checkDownloadImage(imageUrl);
			}
			HXRecommendDataStuff recommendData = null;
			
			// A row is kept only when all four columns exist and are non-empty for it; the stored
			// image name is the part of imageUrl after the last slash.
			for (int i = 0; i < row; i++) {
				recommendData =  new HXRecommendDataStuff();
				if (title != null && imageUrl != null && url != null && id != null
						&& !"".equals(title[i]) && !"".equals(imageUrl[i])
						&& !"".equals(url[i]) && !"".equals(id[i])) {
					recommendData.setId(id[i]);
					recommendData.setTitle(title[i]);
					recommendData.setImageUrl(imageUrl[i]);
					recommendData.setUrl(url[i]);
					String imageName = analysisURL(imageUrl[i]);
					recommendData.setImageName(imageName);
					hxAppList.add(recommendData);
				}
			
			}					
		
		// The listener receives the live hxAppList, not a copy, so a later rebuild changes what it
		// holds.
		if (notifyUpdateListener != null) {
			notifyUpdateListener.onNotifyUpdateData(hxAppList);
		}
		}
	}
	/**
	 * 改变数据请求状态，进行缓存
	 */
	@Override
	public void changeInfoStatus(int status) {
		// Only a finished request records the current time; other statuses leave the old time, so
		// the next request() goes to the server again.
		if (status == REQUEST_STATUS_REQUEST_FINISH) {
			SPConfig.saveLongSPValue(context, "_sp_recommend_request_time", SP_KEY_HX_RECOMMEND_APP,
					System.currentTimeMillis());
			
		}
	}
	
	/**
	 * 设置notifyUpdateListener
	 */
	public void setUpdateDataListener(NotifyUpdateDataListener listener) {
		this.notifyUpdateListener = listener;
	}

	/**
	 * 清空notifyUpdateListener
	 */
	public void clearUpdateDataListener() {
		this.notifyUpdateListener = null;
	}
	
	/**
	 * 从url取得图片名
	 */
	private String analysisURL(String url){
		// Returns the text after the last slash. For example, "img/icons/stock.png" gives
		// "stock.png"; with no slash it returns null, and callers then skip the icon.
		String imageName = null;
		int index = url.lastIndexOf("/");
		if (index != -1) {
		    imageName = url.substring(index + 1);
		} 
		return imageName;
	}
	
	/**
	 * 检测储存的图片是否存在
	 */
	private void checkDownloadImage(final String[] imageURL){
		HexinThreadPool.getThreadPool().execute(new Runnable() {
			@Override			
			public void run(){
				// Null or empty URLs, and URLs without a slash, are skipped.
				for (int i = 0; i < imageURL.length; i++){
					String url = imageURL[i];
					if(url!= null && !"".equals(url)){
						String imageName = analysisURL(url);
						if(imageName != null){
							File file = new File(filePath,imageName);
							boolean bshed = file.exists();
							if(!bshed){
								filaNotExitList.add(imageName);
							}					
					
						}
					}
				}
			}
			
		});
		
	}
	
	/**
	 * 从硬盘加载图片，不存在时启动下载
	 */ 
	public Bitmap getBitmap(HXRecommendDataStuff datastuff) {
		String imageUrl = datastuff.getImageUrl();
		String imageName = datastuff.getImageName();
		boolean imageExist = true;
		if (imageName != null) {
			// Only names flagged as missing are rechecked on disk; other names go straight to
			// decoding.
			if (filaNotExitList.contains(imageName)) {
				File file = new File(filePath, imageName);
				boolean bshed = file.exists();
				// Still missing: queue a download unless one is pending, and return null. The
				// finish callback later notifies the listener so the caller can ask again.
				if (!bshed) {
					imageExist = false;
					buildEQSiteInfoBean(imageUrl, imageName);
				} else {
					// The file has appeared since the check, so the name is unflagged and the
					// image is decoded below.
					filaNotExitList.remove(imageName);
				}
			}
			if (imageExist) {
				try {
					String imagePath = filePath + imageName;
					datastuff.setImagePath(imagePath);
					// A sample size of 1 decodes at full resolution. The bounds-only pass before
					// it fills options with the image size but does not change the result here.
					int targetWidth = 1;
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(imagePath, options);
					options.inSampleSize = targetWidth;
					options.inJustDecodeBounds = false;
					Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
					return bitmap;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Reached when there is no image name, a download is pending, or decoding threw.
		return null;
	}
	
	/**
	 * 下载图片
	 */ 
	protected void buildEQSiteInfoBean(String url,String fileName){
		// Guards by file name so each icon is queued once; the name is recorded after the
		// hand-off.
		if (!isDownloadingImgList.contains(fileName)) {
			EQSiteInfoBean bean = new EQSiteInfoBean();
			String filePathTemp = filePath;
			bean.setFilePath(filePathTemp);
			bean.setSiteURL(url);
			bean.setFileName(fileName);
			downloadFiles(bean);
			isDownloadingImgList.add(fileName);
		}
	}
	
	/**
	 * 通过下载管理类下载文件
	 */
	protected void downloadFiles(EQSiteInfoBean bean){
		// One listener instance is created lazily and shared by all downloads.
		if(notifyDownloadListener == null) {
			notifyDownloadListener = new MyOnNotifyDownloadListener();
		}
		EQDownloadManager.getInstance().downloadFile(bean, notifyDownloadListener);
		
	}
	
	/**
     * 下载回调，下载完成后通知数据更新
     */
    private class MyOnNotifyDownloadListener implements OnNotifyDownloadListener {

        @Override
        public void onNotifyProgress(String path, boolean finished, long curLength, long totalLength) {
        }

        @Override
        public void onNotifyStoped(boolean isCacel) {

        }

        @Override
        public void onNotifyfinish(EQSiteInfoBean info) {
        	// Clearing the name lets the next getBitmap read the file from disk; the listener gets
        	// the current hxAppList to redraw.
        	String fliename = info.getFileName();
        	filaNotExitList.remove(fliename);
        	if (notifyUpdateListener != null) {
        		notifyUpdateListener.onNotifyUpdateData(hxAppList);
    		}
        }

        @Override
        public void onNotifyDownLoadError(int error, EQSiteInfoBean info) {
        }

    }
    /**
     * 数据更新接口
     */
    public interface NotifyUpdateDataListener {
        /**
         * Called with hxAppList after parsing and after each finished icon download, on whatever
         * thread produced the event.
         */
        public void onNotifyUpdateData(List<HXRecommendDataStuff>dataList);
    }
    
}
