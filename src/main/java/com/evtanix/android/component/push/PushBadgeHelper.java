/*
 * Keeps the state and title of the unread-push badge, stores it in the "push_setting.dat"
 * preferences and notifies registered listeners. notifyPushUpdate shows the badge only for
 * messages newer than the last-click time, or when forced, and records that time as
 * currentNewestTime. clearBadge hides the badge, which copies currentNewestTime into lastClickTime
 * and saves it. State changes go through setBadgeInMain, so setBadge and the listener callbacks
 * run on the main thread.
 */
package com.evtanix.android.component.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.app.FunctionManager;
import com.evtanix.app.UserInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;

import java.util.ArrayList;
import java.util.List;

public class PushBadgeHelper{

    public static final String LAST_CLICK_TIME = "last_click_time";
    public static final String NEW_PUSH = "is_new_push";

    private static Boolean isShow;
    private static String pushTitle;
    private static PushBadgeHelper mInstance;
    private static Handler mHandler;
    private static List<BadgeUpdateListener> listeners;

    /**
     * The newest createtime that raised the badge; it becomes lastClickTime when the badge is
     * cleared.
     */
    private static Long currentNewestTime;
    private static Long lastClickTime;

   /**
    * The handler and the cached state exist only after the first call, so the static getters
    * return null before it.
    */
   public static PushBadgeHelper getInstance(){
        if(mInstance == null){
            mInstance = new PushBadgeHelper();
            mHandler = new BadgeHandler(Looper.getMainLooper());
            init(HexinApplication.getHxApplication());
        }
        return mInstance;
    }

    public void onRemove(){
        if(listeners != null){
            // iterate over a copy, the listener list is modified while removing
            for(BadgeUpdateListener listener : new ArrayList<BadgeUpdateListener>(listeners)){
                removeBadgeUpdateListener(listener) ;
            }
        }
    }

    private static void setBadge(Boolean show, String title){
        isShow = show;
        pushTitle = title;

        // The lock orders this with notifyPushUpdate, which reads lastClickTime and writes
        // currentNewestTime from any thread.
        synchronized(PushBadgeHelper.class){
            if(!isShow){
                lastClickTime = currentNewestTime;
            }
            setNewPushMessage(HexinApplication.getHxApplication(),isShow);
        }
        if(listeners != null){
            for (BadgeUpdateListener mListener : listeners){
                mListener.notifyBadgeUpdate(isShow,title);
            }
        }
    }

    public void notifyPushUpdate(PushMessageList.PushMessageStruct msg){
        notifyPushUpdate(msg,false);
    }

    /**
     * A null msg gives createtime 0, which never beats a non-negative lastClickTime, so then only
     * isForce shows the badge. Example: lastClickTime 1000 and createtime 1500 show the badge and
     * set currentNewestTime to 1500; after clearBadge, lastClickTime is 1500, so the same message
     * no longer shows the badge unless forced.
     */
    public void notifyPushUpdate(PushMessageList.PushMessageStruct msg, Boolean isForce){
        String title = null;
        long createtime = 0;
        if(msg != null){
            title = msg.getTitle();
            createtime = msg.getCreatetime();
        }
        synchronized(PushBadgeHelper.class){
            if(lastClickTime < createtime){
                setBadgeInMain(true,title);
                // This is recorded at once, even when setBadge is deferred to the main thread.
                currentNewestTime = createtime;
            }else if(isForce){
                setBadgeInMain(true,title);
            }
        }
    }

    public void clearBadge(){
        if(isShow()){
            setBadgeInMain(false,null);
        }
    }

    /**
     * Off the main thread, the state travels in a Bundle under "badge" and "pushTitle" with what
     * set to 30, the only code BadgeHandler acts on.
     */
    private void setBadgeInMain(Boolean isShow,String title){
        if(isInMainThread()){
            setBadge(isShow, title);
        }else{
            Bundle data = new Bundle();
            data.putBoolean("badge",isShow);
            data.putString("pushTitle",title);
            Message message = new Message();
            message.what = 30;
            message.obj = data;
            mHandler.sendMessage(message);
        }
    }

    public static boolean isInMainThread(){
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static Boolean isShow() {
        return isShow;
    }

    public static String getPushTitle() {
        return pushTitle;
    }

    /**
     * The flag is read once, under the current user's name or under NEW_PUSH when there is no user
     * info, which matches the key setNewPushMessage writes. currentNewestTime starts equal to the
     * stored last-click time.
     */
    private static void init(Context mContext){
        SharedPreferences sharedPreferences_withouname = mContext.getSharedPreferences("push_setting.dat", Context.MODE_PRIVATE);
        if(sharedPreferences_withouname != null){
            UserInfo info = MiddlewareProxy.getUserInfo();
            if(info != null){
                isShow = sharedPreferences_withouname.getBoolean(info.getUserName(),false);
            }else{
                isShow = sharedPreferences_withouname.getBoolean(NEW_PUSH,false);
            }
            lastClickTime = sharedPreferences_withouname.getLong(LAST_CLICK_TIME,0);
            currentNewestTime = lastClickTime;
        }
    }

    /**
     * Reads the stored flag directly, choosing its key the same way init does, rather than
     * returning the cached isShow.
     */
    public static boolean getNewPushMessage(Context mContext){
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("push_setting.dat", Context.MODE_PRIVATE);
        boolean isNeW = false;
        if (sharedPreferences != null) {
            UserInfo info = MiddlewareProxy.getUserInfo();
            if(info != null){
                isNeW = sharedPreferences.getBoolean(info.getUserName(),false);
            }else{
                isNeW = sharedPreferences.getBoolean(NEW_PUSH,false);
            }
        }
        return isNeW;
    }

    private static void setNewPushMessage(Context mContext, boolean cs){
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("push_setting.dat", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            SharedPreferences.Editor mEditor = sharedPreferences.edit();
            UserInfo info = MiddlewareProxy.getUserInfo();
            if(info != null){
                mEditor.putBoolean(info.getUserName(),cs);
            }else{
                mEditor.putBoolean(NEW_PUSH,cs);
            }
            // The last-click time is saved only when the badge is hidden, from currentNewestTime,
            // which setBadge has just copied into lastClickTime.
            if(!cs){
                mEditor.putLong(LAST_CLICK_TIME,currentNewestTime);
            }
            mEditor.commit();
        }
    }

    /**
     * Push counts as supported only when push_available is 0; without a FunctionManager the
     * default 10000 applies, so this returns false.
     */
    public static Boolean isSuppotPush(){
        FunctionManager info = MiddlewareProxy.getFunctionManager();
        int result = 10000;
        if(info != null){
            result = info.getProperty("push_available", 10000);
        }
        if(result != 0){
            return false;
        }
        return true;
    }

    public void addBadgeUpdateListener(BadgeUpdateListener mListener){
        if(mListener == null) return;
        if(listeners == null){
            listeners = new ArrayList<BadgeUpdateListener>();
        }
        // Duplicates are ignored, and a new listener is called at once with the current state
        // instead of waiting for the next change.
        if(!listeners.contains(mListener)){
            listeners.add(mListener);
            mListener.notifyBadgeUpdate(isShow(),getPushTitle());
        }
    }

    public void removeBadgeUpdateListener(BadgeUpdateListener mListener){
        if(mListener == null) return;
        if(listeners != null){
            listeners.remove(mListener);
        }
    }

    public interface BadgeUpdateListener{
        void notifyBadgeUpdate(Boolean isShow, Object object);
    }

    static class BadgeHandler extends Handler{
        public BadgeHandler(Looper looper){
            super(looper);
        }

        @Override
        public void handleMessage(Message msg){
            // Unpacks the Bundle built by setBadgeInMain; other message codes are ignored.
            if(msg.what == 30){
                Bundle data = (Bundle)msg.obj;
                boolean isShow = data.getBoolean("badge");
                String pushTitle = data.getString("pushTitle");
                setBadge(isShow, pushTitle);
            }
        }
    }

}
