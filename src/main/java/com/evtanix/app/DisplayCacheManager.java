/*
 * Keeps four PageQueue controllers in static fields and hands one out for a page change, chosen by
 * the source page id and the target page. Each queue is created by
 * MiddlewareProxy.createController with id 2811 or 2812: source 6627 uses the selfstock pair, and
 * sources 6629 and 6626 share the hangqing pair. init creates the selfstock pair in advance, and
 * the other getters create their queue on first use. isCacheInited reports whether the needed
 * queues exist. onDestroy removes and clears every queue and the singleton, so the next
 * getInstance starts fresh.
 */
package com.evtanix.app;

import com.evtanix.android.ui.PageQueue;
import com.evtanix.android.ui.framework.UIController;
import com.evtanix.app.node.EQNodeManager;
import com.evtanix.app.node.EQPageNode;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.HexinUtils;

/**
 * 用于管理传递对象
 */
public class DisplayCacheManager {
	/**
	 * Created under the class lock by getInstance and cleared by onDestroy.
	 */
	private static DisplayCacheManager instance = null;
	/**
	 * Read once, when the instance is constructed; getQueueId looks up target pages through it.
	 */
	protected EQNodeManager pNodeManager = MiddlewareProxy.getNodeManager();
	
	/**
	 * The queues are static, so they outlive a single instance; only onDestroy or a failing init
	 * clears them.
	 */
	private static PageQueue hangqingGGPQ = null;
	private static PageQueue hangqingGZPQ = null;
	private static PageQueue selfstockGZPQ = null;
	private static PageQueue selfstockGGPQ = null;

	private DisplayCacheManager() {
	}

	/**
	 * The lock prevents two concurrent first calls from building two instances. After onDestroy a
	 * new instance is built.
	 */
	public static DisplayCacheManager getInstance(){
		synchronized (DisplayCacheManager.class) {
			if (instance==null) instance=new DisplayCacheManager();
		}
        return instance;
    }
	/**
	 * Each queue gets onRemove before its field is nulled, so its controller is torn down, not
	 * just dropped.
	 */
	public static void onDestroy(){
		synchronized (DisplayCacheManager.class) {
			if (null!=hangqingGGPQ) {
				hangqingGGPQ.onRemove();
				hangqingGGPQ = null;
			}
			if (null!=hangqingGZPQ) {
				hangqingGZPQ.onRemove();
				hangqingGZPQ = null;
			}
			if (null !=selfstockGGPQ) {
				selfstockGGPQ.onRemove();
				selfstockGGPQ = null;
			}
			if (null !=selfstockGZPQ) {
				selfstockGZPQ.onRemove();
				selfstockGZPQ = null;
			}
			if (instance!=null) instance=null;
		}
	}
    public boolean isCacheInited(){
    	boolean flag = true;    
    	// Example: when isSdkUserForIceCream() is true, only the two hangqing queues are checked,
    	// so the result is true even if both selfstock queues are null.
    	if (!HexinUtils.isSdkUserForIceCream()) {
    		if (hangqingGGPQ == null || hangqingGZPQ == null
    			|| selfstockGZPQ == null || selfstockGGPQ == null){
    			flag = false;
    		}
    	}
    	else {
    		if (hangqingGGPQ == null || hangqingGZPQ == null){
    			flag = false;
    		}
    	}
    	return flag;
    }
    
    /**
     * Creates only the selfstock pair. If either creation throws, all four queues are removed and
     * nulled, so isCacheInited then returns false.
     */
    public void init(){
    	try {
    		selfstockGZPQ = (PageQueue) MiddlewareProxy.createController(2812, -1);				
			selfstockGGPQ = (PageQueue) MiddlewareProxy.createController(2811, -1);						
		} catch (Exception e) {
			if (null!=hangqingGGPQ) hangqingGGPQ.onRemove();
			hangqingGGPQ = null;
	    	if (null!=hangqingGZPQ) hangqingGZPQ.onRemove();
	    	hangqingGZPQ = null;
	    	if (null!=selfstockGZPQ) selfstockGZPQ.onRemove();
	    	selfstockGZPQ = null;
	    	if (null!=selfstockGGPQ) selfstockGGPQ.onRemove();
	    	selfstockGGPQ = null;
		}
    }
    /**
     * Each private getter creates its queue on first use. The GG getters use id 2811 and the GZ
     * getters use 2812; later calls return the same object.
     */
    private PageQueue getHangqingGGFQ(){
    	if (hangqingGGPQ == null) {
			hangqingGGPQ = (PageQueue) MiddlewareProxy.createController(2811, -1);
		}
    	return hangqingGGPQ;
    	
	}
	private PageQueue getHangqingGZFQ(){
		if (hangqingGZPQ == null) {
			hangqingGZPQ = (PageQueue) MiddlewareProxy.createController(2812, -1);
		}
    	return hangqingGZPQ;
	}
	private PageQueue getSelfStockGGFQ(){
		if (selfstockGGPQ == null) {
			selfstockGGPQ = (PageQueue) MiddlewareProxy.createController(2811, -1);
		}
    	return selfstockGGPQ;
	}
	private PageQueue getSelfStockGZFQ(){
		if (selfstockGZPQ == null) {
			selfstockGZPQ = (PageQueue) MiddlewareProxy.createController(2812, -1);
		}
		return selfstockGZPQ;
	}
	
	
    /**
     * 根据ui跳转的来源及目标获取对应的数据队列
     * */
    public UIController getCacheController(int fromId, int toId){

    	PageQueue target = null;
      // Example: fromId 6629 with toId 2811 gives the hangqing GG queue; a toId whose node reports
      // queue 2812 gives the hangqing GZ queue; any other toId, or a fromId other than 6629, 6627
      // or 6626, returns null.
      if (fromId == 6629) {
        int tmpId=getQueueId(toId);
		if(toId == 2811 || tmpId==2811){
			target = getHangqingGGFQ();
		}else if(toId == 2812 || tmpId==2812){
		    target = getHangqingGZFQ();
		}
      }else if (fromId == 6627) {
        int tmpId=getQueueId(toId);
		if(toId == 2811 || tmpId==2811){
			target = getSelfStockGGFQ();
		}else if(toId == 2812 || tmpId==2812){
		    target = getSelfStockGZFQ();
		}
	}else if (fromId == 6626) {
			int tmpId=getQueueId(toId);
			if(toId == 2811 || tmpId==2811){
				target = getHangqingGGFQ();
			}else if(toId == 2812 || tmpId==2812){
			    target = getHangqingGZFQ();
			}
		}
    	return target;
    }
    /**
     * Returns 0 when the page has no node, and 0 never matches 2811 or 2812.
     */
    private int getQueueId(int pageId){
    	int queueId = 0;
    	EQPageNode node = ((EQPageNode)pNodeManager.getNode(pageId));
		if(node != null){
			queueId = node.getQueueId();
		}
		return queueId;
    }
}
