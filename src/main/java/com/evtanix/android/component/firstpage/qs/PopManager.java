/*
 * Keeps one popup on screen at a time and queues the rest by priority, highest getProperty first.
 * getInstance returns one shared instance and throws when called off the main thread. push shows a
 * popup at once when nothing is showing and the queue is empty; otherwise it queues the popup.
 * poll clears the showing flag and shows the next queued popup, so it must be called whenever the
 * current popup closes.
 */
package com.evtanix.android.component.firstpage.qs;

import android.os.Looper;

import java.util.LinkedList;

/**
 * 弹窗管理
 * 当前弹窗按优先级先后顺序弹出,低优先级的弹窗不会中断高优先级的弹窗显示
 */
public class PopManager {

    /**
     * 需在弹窗中实现自动关闭机制,不然会导致弹窗队列的堵塞
     */
    private volatile boolean isPopShowing;

    private LinkedList<Pop> mQueue = new LinkedList<>();

    static class Holder{
        private static final PopManager INSTANCE = new PopManager();
    }

    public static final int POP_PRIORITY_NORMAL = 0;

    public static final int POP_PRIORITY_MIDDLE = 1;

    public static final int POP_PRIORITY_HEIGHT = 2;

    public static final PopManager getInstance(){
        if(Looper.myLooper() != Looper.getMainLooper()){
            throw new RuntimeException("弹窗管理必须在主线程中");
        }
        return Holder.INSTANCE;
    }

    /**
     * Inserts the popup before the first queued popup of strictly lower priority, so equal
     * priorities keep their arrival order; if none is lower, it goes to the end. Example: queued
     * priorities 2,1,0 plus a new 1 give 2,1,1,0.
     */
    public void push(Pop pop){
        if(mQueue == null){
            mQueue = new LinkedList<>();
        }
        if(mQueue.size() == 0 && !isPopShowing){
            startShowing();
            pop.show();
        }else if(mQueue.size() == 0){
            mQueue.add(0,pop);
            if(!isPopShowing) {
                poll();
            }
        }else {
            for (int i = 0; i < mQueue.size(); i++){
                if(pop.getProperty() > mQueue.get(i).getProperty()){
                    mQueue.add(i,pop);
                    break;
                };
                if(i == mQueue.size() -1){
                    mQueue.add(pop);
                    break;
                }
            }
            if(!isPopShowing) {
                poll();
            }
        }
    }

    /**
     * When the queue is empty, this only clears the flag and shows nothing.
     */
    public void poll(){
        finishShowing();
        if(mQueue != null && mQueue.size() != 0){
            Pop pop = mQueue.remove(0);
            startShowing();
            pop.show();
        }
    }

    public void startShowing(){
        isPopShowing = true;
    }

    public void finishShowing(){
        isPopShowing = false;
    }

    public static interface Pop{

        /**
         * 显示弹窗
         */
        void show();

        /**
         * 值越大优先级越高
         * 普通弹窗优先级为POP_PRIORITY_NORMAL
         */
        int getProperty();

        /**
         * 返回当前弹窗所在的页面id
         */
        int getParentPageId();
    }

}
