/*
 * Keeps a news list for the codes in MiddlewareProxy's self-code list, requested with a
 * comma-joined string of up to 50 codes. onForeground loads the disk cache once and then chooses
 * one path. It reloads everything when the code string differs from the last one seen, requests
 * the newest items when a refresh is pending, and otherwise defers to NewsGroup. handleResult
 * turns an XML page into NewsItems: on a first-page refresh, items newer than the current top go
 * to the front of the list, and other pages are appended. handleTempResult fills tempNewsList
 * instead, and the read state of items on pages up to 4 is looked up.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;
import java.util.Date;

import unnamed.LogUtils;
import unnamed.NewsCacheData;
import unnamed.XmlDocument;
import unnamed.XmlNode;

public class NewsSelfStock extends NewsGroup {
	/**
	 * Starts null, so the first non-null code string counts as a change.
	 */
	private String lastStockCodes;

	public NewsSelfStock(Context context) {
		super(context);
	}

	public NewsSelfStock(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NewsSelfStock(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onForeground() {
		// 需要时先从缓存文件加载数据，只加载一次
		if (needLoadCache) {
			// needLoadCache is cleared right after loading, so the cache file is read at most once
			// until something sets it again.
			if (cacheData == null) {
				cacheData = new NewsCacheData();
			}
			loadInformationCache("selfStock_news_cache.xml", cacheData);
			needLoadCache = false;
		}

		// 登录后自选股发生变化后需重新请求数据
		if (hasSelfStockChanged()) {
			// needRefresh is cleared first so that a pending refresh does not also run on top of
			// the full reload.
			needRefresh = false;
			reloadNews();
		} else if (needRefresh) {
			// 要刷新数据的情况,获取最新数据，添加到当前列表最前面
			needRefresh = false;
			String codes = getSelfStockCodeStr();
			// With no codes nothing is requested, yet needRefresh stays cleared.
			if (codes != null && !codes.equals("")) {
				String url = HexinUtils.formatNewsUrl(requestUrl, codes);
				lastRequestTime = (new Date()).getTime();
				requestNews(url);
			}
		} else {
			super.onForeground();
		}

		isFirstForeground = false;
	}

	/**
	 * 判断自选股是否变化
	 * 
	 */
	private boolean hasSelfStockChanged() {
		boolean changed = false;
		String codes = getSelfStockCodeStr();
		// requestUrl is rebuilt on every call, whether or not the codes changed.
		requestUrl = HexinUtils.formatNewsUrl(baseUrl, codes);
		// 自选股清空
		if (codes == null) {
			newsList.clear();
			newNewsCount = 0;
			needLoadCache = false;
			if (newsAdapter != null) {
				newsAdapter.setNewsList(newsList);
				newsAdapter.notifyDataSetChanged();
			}
			// 移除footview
			if (getFooterViewsCount() > 0) {
				removeFooterView(footerView);
			}
			// 自选股变化
		} else if (!codes.equals(lastStockCodes)) {
			changed = true;
			lastStockCodes = codes;
		}
		return changed;
	}

	/**
	 * 
	 * 获取自选股
	 */
	@Override
	protected String getSelfStockCodeStr() {
		String info[][] = MiddlewareProxy.getSelfCodeList();
		String codes = null;
		StringBuffer buffer = new StringBuffer();
		if (info != null) {
			// Example: a first row of a, b, c gives "a,b,c"; a row of 60 codes keeps the first 50;
			// an empty row gives an empty string, not null.
			int count = 50;
			if (info[0].length < 50) {
				count = info[0].length;
			}
			if (count >= 1) {
				buffer.append(info[0][0]);// 先拼第一个
			}
			for (int i = 1; i < count; i++) {
				buffer.append("," + info[0][i]);
			}
			codes = buffer.toString();
		}
		return codes;
	}

	/**
	 * 重写父类方法
	 */
	@Override
	protected void updateRequestUrl() {
		String codes = getSelfStockCodeStr();
		requestUrl = HexinUtils.formatNewsUrl(baseUrl, codes);
	}

	/**
	 * 重写父类方法
	 */
	@Override
	protected String getClassName() {
		return "NewsSelfStock";
	}

	/**
	 * 重写父类方法
	 */
	@Override
	protected void handleResult(XmlNode xxx) {
		XmlDocument xml = (XmlDocument) xxx;
		int pageSize = 0;
		// The three attributes must be numeric text, or parseInt throws.
		totalCount = Integer.parseInt(xml.getAttribute("total"));
		totalPages = Integer.parseInt(xml.getAttribute("pages"));
		currentPage = Integer.parseInt(xml.getAttribute("currentPage"));

		String[] seq = xml.getValues("seq");
		String[] title = xml.getValues("title");
		String[] ctime = xml.getValues("ctime");
		String[] source = xml.getValues("source");

		String[] url = xml.getValues("url");
		String[] name = xml.getValues("name");
		String[] code = xml.getValues("code");

		// Every value array must hold at least pageSize entries; only code is bounds-checked.
		pageSize = xml.getItemCount();
		currentRequestPageCounts = pageSize;
		if (currentPage == 1) {
			// A first page with no pending new items starts the loaded-page count over.
			if (loadedPageCount > 0 && newNewsCount == 0) {
				loadedPageCount = 0;
			}
		}
		// 第一页且替换之前的数据
		if (currentPage == 1 && newsList.size() != 0 && currentRequestPageCounts != 0) {
			// Example: a newNewsCount of 25 and 20 items leaves 5, so the items are merged; with
			// 15 it drops to -5 and the page adds nothing.
			newNewsCount = newNewsCount - currentRequestPageCounts;
			if (newNewsCount > 0) {
				LogUtils.logDebug("NewsSelfStock", "handleResult PullToRefreshListView" + newsList.get(0).getCtime()
						+ "," + ctime[0]);
				NewsItem lastNews = newsList.get(0);
				if (lastNews != null && !ctime[0].equals(lastNews.getCtime())) {
					// Stops at the first item whose ctime matches the current top, so with a top
					// of T3 and items T5, T4, T3, only T5 and T4 go in, at indexes 0 and 1.
					for (int k = 0; k < pageSize; k++) {
						if (lastNews.getCtime() != null && lastNews.getCtime().equals(ctime[k])) {
							break;
						}
						NewsItem oneNews = new NewsItem();
						oneNews.setSeq(seq[k]);
						oneNews.setTitle(title[k].trim());
						oneNews.setCtime(ctime[k]);
						oneNews.setSource(source[k]);
						oneNews.setUrl(url[k]);
						oneNews.setPage(currentPage);
						oneNews.setName(name[k]);
						if (code != null && k >= 0 && k < code.length) {
							oneNews.setCode(code[k]);
						}
						// State 0 marks the item unread and 2 marks it read; other values or a
						// non-numeric seq leave the read flag untouched.
						if (oneNews.getTitle() != null && "自选股" != null && oneNews.getPage() <= 4) {
							try {
								int newsState = MiddlewareProxy.getNewsState(
										Integer.parseInt(oneNews.getSeq()), "自选股");
								if (newsState == 0) {
									oneNews.setRead(false);
								} else if (newsState == 2) {
									oneNews.setRead(true);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						// Each item goes in after the ones already inserted, so the response keeps
						// its order at the top of the list.
						newsList.add(k, oneNews);
					}
				}
			}
		} else {
			// Also taken for a first page when the list is empty; items with an empty url, title
			// or seq are skipped.
			LogUtils.logDebug("NewsSelfStock", "handleResult currentRequestPageCounts==》"
					+ currentRequestPageCounts);
			for (int j = 0; j < pageSize; j++) {
				NewsItem oneNews = new NewsItem();
				if ("".equals(url[j]) || "".equals(title[j]) || "".equals(seq[j])) {
					continue;
				}
				oneNews.setSeq(seq[j]);
				oneNews.setTitle(title[j].trim());
				oneNews.setCtime(ctime[j]);
				oneNews.setSource(source[j]);
				oneNews.setUrl(url[j]);
				oneNews.setPage(currentPage);
				oneNews.setName(name[j]);
				if (code != null && j >= 0 && j < code.length) {
					oneNews.setCode(code[j]);
				}
				if (oneNews.getTitle() != null && "自选股" != null && oneNews.getPage() <= 4) {
					try {
						int newsState = MiddlewareProxy.getNewsState(
								Integer.parseInt(oneNews.getSeq()), "自选股");
						if (newsState == 0) {
							oneNews.setRead(false);
						} else if (newsState == 2) {
							oneNews.setRead(true);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				newsList.add(oneNews);
			}
			// Counts appended pages, including a page whose items were all skipped.
			loadedPageCount++;
		}
	}

	/**
	 * 重写父类方法
	 */
	@Override
	protected void handleTempResult(XmlNode xxx) {
		// Other node types are ignored, and new items go after whatever tempNewsList already
		// holds.
		if (xxx instanceof XmlDocument) {
			if (tempNewsList == null) {
				tempNewsList = new ArrayList<NewsItem>();
			}
			XmlDocument xml = (XmlDocument) xxx;
			totalCount = Integer.parseInt(xml.getAttribute("total"));
			totalPages = Integer.parseInt(xml.getAttribute("pages"));
			currentPage = Integer.parseInt(xml.getAttribute("currentPage"));
			String[] seq = xml.getValues("seq");
			String[] title = xml.getValues("title");
			String[] ctime = xml.getValues("ctime");
			String[] source = xml.getValues("source");
			String[] url = xml.getValues("url");
			String[] name = xml.getValues("name");
			String[] code = xml.getValues("code");

			int pageSize = xml.getItemCount();
			currentRequestPageCounts = pageSize;
			// Unlike the append branch of handleResult, this loop keeps items with empty fields.
			for (int k = 0; k < pageSize; k++) {
				NewsItem oneNews = new NewsItem();
				oneNews.setSeq(seq[k]);
				oneNews.setTitle(title[k].trim());
				oneNews.setCtime(ctime[k]);
				oneNews.setSource(source[k]);
				oneNews.setUrl(url[k]);
				oneNews.setPage(currentPage);
				oneNews.setName(name[k]);
				if (code != null && k >= 0 && k < code.length) {
					oneNews.setCode(code[k]);
				}
				if (oneNews.getTitle() != null && "自选股" != null && oneNews.getPage() <= 4) {
					try {
						int newsState = MiddlewareProxy.getNewsState(
								Integer.parseInt(oneNews.getSeq()), "自选股");
						if (newsState == 0) {
							oneNews.setRead(false);
						} else if (newsState == 2) {
							oneNews.setRead(true);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				tempNewsList.add(oneNews);
			}
		}
	}

}
