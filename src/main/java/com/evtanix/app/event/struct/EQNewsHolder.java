/*
 * Downloads a stock's news feed as XML on a pool thread, turns each news element into an
 * EQNewsItemModel in newsItemList, and reports the outcome through an EQNewsListModelListener.
 * requestNewsList starts the work; parserXML and loadFailed then run on the pool thread and call
 * the listener there. loadState moves from NOT_START to LOADING and then to FINISH or FAILD. Set
 * the listener before requesting, because parserXML moves loadState to FINISH only when a listener
 * is present.
 */
package com.evtanix.app.event.struct;

import android.util.TimeFormatException;

import com.evtanix.common.ui.component.model.EQNewsItemModel;
import com.evtanix.common.ui.component.model.EQNewsListModelListener;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.HexinThreadPool;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.data.List;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.zip.GZIPInputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * //业务相关的封装
 * 
 * 
 */
public class EQNewsHolder{

	/**
	 * getNewsItemList and getItemModelList return this same object, and parserXML clears and
	 * refills it in place on the pool thread, so a caller holding it sees those changes.
	 */
	private List newsItemList;
	private String newsUrl;
	private String stockCode;
	private String stockName;
	public static int LOAD_STATE_NOT_START = 1;
	public static int LOAD_STATE_LOADING = 2;
	public static int LOAD_STATE_FINISH = 3;
	public static int LOAD_STATE_FAILD = 4;
	public int loadState;
	/**
	 * Static, so every holder shares it; each constructor overwrites it with the current debug
	 * mode.
	 */
	public static boolean isDebug = false;
	private EQNewsListModelListener listener;


	
	public EQNewsHolder(String newsUrl, String stockCode, String stockName) {
		isDebug = MiddlewareProxy.getDebugMode();
		this.newsUrl = newsUrl;
		this.stockCode = stockCode;
		this.stockName = stockName;
		this.newsItemList = new List();
		loadState = LOAD_STATE_NOT_START;
	}

	public List getNewsItemList() {
		return newsItemList;
	}

	public void setNewsItemList(List newsItemList) {
		this.newsItemList = newsItemList;
	}

	public EQNewsListModelListener getListener() {
		return listener;
	}

	public void setListener(EQNewsListModelListener listener) {
		this.listener = listener;
	}

	public List getItemModelList() {
		return newsItemList;
	}

	public void setItemModelList(List list) {
		this.newsItemList = list;
	}
	
	public int getCount() {
			return newsItemList.size();
	}
	
	
	/**
	 * Sets LOADING on the calling thread, then fetches on a pool thread, where parsing and the
	 * listener callback also run. If the connection throws, the exception is printed, loadState
	 * becomes FAILD and the listener is called.
	 */
	public void requestNewsList(){
    	loadState = LOAD_STATE_LOADING;
		HexinThreadPool.getThreadPool().execute(new Runnable() {
			
			@Override
			public void run() {
				try {
	        		URL url = null;
	                	// In debug mode the fixed test address is used, and newsUrl and stockCode
	                	// are ignored.
	                	if (isDebug) {
	                		url = new URL("http://203.0.113.19/stockNews.php");
	                	} else {
	                		String realUrl = HexinUtils.formatNewsUrl(newsUrl, stockCode);
	                		url = new URL(realUrl);
	                	}
						HttpURLConnection con = (HttpURLConnection) url.openConnection();
			        	Reader reader = null;
			        	try {
			        	con.connect();
			        	String contentEncoding = con.getHeaderField("Content-Encoding");
	        	    	// Only an exact, case-sensitive "gzip" header wraps the stream in
	        	    	// GZIPInputStream; any other encoding is read as is.
	        	    	if (contentEncoding != null && "gzip".equals(contentEncoding)) {
	        	    		reader = new InputStreamReader(new GZIPInputStream(con.getInputStream()));
	        	    	} else {
	        	    		reader = new InputStreamReader(con.getInputStream());
	        	    	}
	        	    	parserXML(reader);
			        	} finally {
	        	    	// Runs even when parsing throws, so the reader is closed and the
	        	    	// connection released on every path.
	        	    	if (reader != null) {
	        	    		reader.close();
	        	    	}
	        	    	if (con != null) {
	        	    		con.disconnect();
						}
			        	}
					} catch (MalformedURLException e) {
						// IO and XML errors during parsing are caught inside parserXML and end as
						// FINISH; these branches see failures in opening the connection or stream,
						// and other exceptions that escape parsing.
						e.printStackTrace();
						loadFailed();
					} catch (IOException e) {
						e.printStackTrace();
						loadFailed();
					} catch (Exception e) {
						e.printStackTrace();
						loadFailed();
					}
			}
		});
    }
	
	
	/**
	 * Sets FAILD whether or not a listener is present, and notifies the listener on the thread
	 * that failed.
	 */
	private void loadFailed() {
		loadState = LOAD_STATE_FAILD;
		if (listener != null) {
			listener.listModelChanged(this);
		}
	}

	public void parserXML(Reader ioReader) {
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xmlPullParser = factory.newPullParser();
			xmlPullParser.setInput(ioReader);
			int currentEventType = xmlPullParser.getEventType();
			EQNewsItemModel itemModel  = null;
			int attrCount = 0 ;
			// Cleared first, so after a parse error the list holds only the items whose end tag
			// was reached before the error.
			newsItemList.clear();
			while (currentEventType != XmlPullParser.END_DOCUMENT) {
				switch (currentEventType) {
				case XmlPullParser.START_TAG:
					// Tag and attribute names are matched case-insensitively, so NEWS or Link also
					// count.
					if (xmlPullParser.getName().toLowerCase().equals("news")) {
						// Each news start tag begins a fresh model. For a news element nested in
						// another, the inner start replaces the outer model, the inner end adds
						// it, and the outer end finds null and adds nothing, giving one item.
						if(itemModel == null) {
							itemModel = new EQNewsItemModel();
						} else {
							itemModel = new EQNewsItemModel();
						}
						attrCount = xmlPullParser.getAttributeCount();
						if (attrCount > 0) {
							for (int i = 0; i < attrCount; i++) {
								String attributeName = xmlPullParser.getAttributeName(i);
								if(attributeName.toLowerCase().equals("link")) {
									itemModel.setUrl(xmlPullParser.getAttributeValue(i));
									
								} else if (attributeName.toLowerCase().equals("title")) {
									itemModel.setTitle(xmlPullParser.getAttributeValue(i));
								} else if (attributeName.toLowerCase().equals("source")) {
									itemModel.setSource(xmlPullParser.getAttributeValue(i));
								}
							}
						}
					}
					break;
				case XmlPullParser.END_TAG:
					// A self-closing news element also yields both a start and an end event from
					// the pull parser, so it is added too.
					if(xmlPullParser.getName().toLowerCase().equals("news")) {
						if (itemModel != null) {
							newsItemList.add(itemModel);
							itemModel = null;
						}
					}
					break;
				case XmlPullParser.END_DOCUMENT:
					break;
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.IGNORABLE_WHITESPACE:
					break;
				default:
					break;
				}
				currentEventType = xmlPullParser.next();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (TimeFormatException e) {
			e.printStackTrace();
		} 
		// Reached after parse errors too, so a broken feed still reports FINISH with a partial or
		// empty list.
		if (listener != null) {
			loadState = LOAD_STATE_FINISH;
			listener.listModelChanged(this);
		}
	}
	
	public String getStockCode() {
		return stockCode;
	}

	public String getStockName() {
		return stockName;
	}

}
