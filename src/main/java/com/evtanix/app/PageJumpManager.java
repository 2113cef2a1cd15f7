/*
 * Keeps a lazily created list of listeners and forwards each page jump id to them in registration
 * order, then logs the id. Registering the same listener twice adds it only once, because
 * contains() is checked before add.
 */
package com.evtanix.app;

import com.evtanix.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面跳转管理类
 * 
 */
public class PageJumpManager
{
    List<PageJumpListener> pageJumpListenerList;
    
    public void registerPageJumpListener(PageJumpListener pageJumpListener)
    {
        if(pageJumpListenerList == null)
        {
            pageJumpListenerList = new ArrayList<PageJumpManager.PageJumpListener>();
        }
        if(!pageJumpListenerList.contains(pageJumpListener))
        {
            pageJumpListenerList.add(pageJumpListener);
        }
    }
    
    public void removePageJumpListener(PageJumpListener pageJumpListener)
    {
        if(pageJumpListenerList != null)
        {
            pageJumpListenerList.remove(pageJumpListener);
        }
    }
    
    /**
     * Listeners are called on the caller's thread, one after another. With none registered, only
     * the log line runs.
     */
    public void pageJump(int pageId)
    {
        if(pageJumpListenerList!=null) {
            for(PageJumpListener listener : pageJumpListenerList)
            {
                listener.onPageJump(pageId);
            }
        }
        Log.e("PageJumpManager", "------------------->pageJump " + pageId);
    }

    public interface PageJumpListener
    {
        void onPageJump(int pageId);
    }
}
