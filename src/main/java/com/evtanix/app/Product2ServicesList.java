/*
 * Downloads a table that maps sids to product-permission strings from a URL stored in a string
 * resource, parses it into a map, and serves lookups once the data is marked ready. A lookup made
 * before that returns null and starts a download on the shared thread pool, so callers must ask
 * again later. requestProductPermissionLists forces a new download. Downloads are serialized by
 * the instance lock on requestPermissionList, and each reply adds to or overwrites entries in the
 * same map rather than replacing it.
 */
package com.evtanix.app;

import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinThreadPool;
import com.evtanix.util.HttpTools;
import com.evtanix.util.Log;

import java.util.HashMap;

/**
 * 产品权限服务列表获取类
 * 
 */
public class Product2ServicesList {

	private static Product2ServicesList instance;

	private static final String SPLIT1 = "#";

	private static final String SPLIT2 = "=";

	/**
	 * Created when the first row is parsed and never cleared. It is volatile so that pool threads
	 * and callers see the same map.
	 */
	private volatile HashMap<Integer, String> sid2ProductDateMap;

	/**
	 * Set as soon as a reply body arrives, even if no row is valid, and never reset. In that case
	 * the map can still be null and lookups return null.
	 */
	private volatile boolean dataIsReady = false;

	public HashMap<String, HashMap<Integer, Object>> productIdData = new HashMap<String, HashMap<Integer, Object>>();
	/**
	 * 单例方法
	 */
	public static Product2ServicesList getInstance() {
		if (instance == null) {
			instance = new Product2ServicesList();
		}
		return instance;
	}

	private Product2ServicesList() {

	}

	public boolean isDataIsReady() {
		return dataIsReady;
	}

	/**
	 * 从sid 得到产品权限字串
	 */
	public String getSidToProduct(int sid) {
		// Once the data is ready, a missing map or an unknown sid returns null without starting a
		// new request.
		if (dataIsReady) {
			HashMap<Integer, String> map = sid2ProductDateMap;
			if (map != null) {
				synchronized (map) {
					return map.get(sid);
				}
			}
		} else {
			HexinThreadPool.getThreadPool().execute(new Runnable() {

				@Override
				public void run() {
					requestPermissionList();
				}
			});
		}
		return null;
	}

	/**
	 * 重新请求产品权限列表
	 * 
	 */
	public synchronized void requestProductPermissionLists() {
		HexinThreadPool.getThreadPool().execute(new Runnable() {

			@Override
			public void run() {
				requestPermissionList();
			}
		});
	}

	/**
	 * 访问sid2product 接口
	 */
	private synchronized HashMap<Integer, String> requestPermissionList() {
		try {
			AbstractUIManager uiman = MiddlewareProxy.getUiManager();
			if (uiman == null) {
				return null;
			}
			String url = uiman.getActivity().getResources().getString(R.string.get_vip_function_url);
			HttpTools.ResponseBytesMessage msg = HttpTools.getBytesMessage(url, null, true);
			if (msg != null && msg.contentBytes != null) {
				// The bytes are decoded with the platform's default charset.
				String productList = new String(msg.contentBytes);
				// Example: "100=abc#200=def" gives {100:"abc", 200:"def"}. Rows without exactly
				// one "=" or with a non-numeric sid are skipped.
				String[] rows = productList.split(SPLIT1);
				String[] values;
				for (int i = 0; i < rows.length; i++) {
					values = rows[i].split(SPLIT2);
					if (values.length == 2) {
						if (sid2ProductDateMap == null) {
							sid2ProductDateMap = new HashMap<Integer, String>();
						}
						synchronized (sid2ProductDateMap) {
							try {
								sid2ProductDateMap.put(Integer
										.valueOf(values[0]), values[1]);
							} catch (NumberFormatException e) {
								Log.e("Product2ServicesList",
										"Product2ServicesList_requestPermissionList:row=" + rows[i]);
							}
						}
					}
				}
				dataIsReady = true;
			} else {
				if (msg == null) {
					Log.e("Product2ServicesList",
							"Product2ServicesList_requestPermissionList:msg=null,url=" + url);
				} else {
					Log.w("Product2ServicesList",
							"Product2ServicesList_requestPermissionList:msg.contentBytes=null,responseCode="
									+ msg.responseCode + ",url=" + url);
				}
			}

			if (dataIsReady) {
				return sid2ProductDateMap;
			}
		} catch (Exception e) {
			Log.e("Product2ServicesList",
					"Product2ServicesList_requestPermissionList:exception=" + e);
		}
		return null;
	}

}
