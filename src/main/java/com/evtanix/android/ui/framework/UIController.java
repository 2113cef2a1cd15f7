/*
 * Abstract base for a page controller that ties one page node to its root view and turns lifecycle
 * calls into numbered events. Each of onBackground, onForeground, onRemove and onActivity first
 * writes a code into displayState.mState and then calls the subclass's dispatchEvent, while lock
 * and unlock only dispatch. The getters read their values from pageNode and fall back to 0, "" or
 * false when the controller was built without a node. getCustomFocusView reaches the host activity
 * through MiddlewareProxy to find or add a hidden focus target in the shared page container.
 */
package com.evtanix.android.ui.framework;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.evtanix.android.ui.UIDisplayState;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.node.EQPageNode;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.Hexin;
import com.evtanix.util.HexinUtils;

/**
 * 负责对UI进行展现和事件响应
 */
public abstract class UIController {
    /************控制器事件定义**************/

    /**
     * 控制器被转到后台
     */
    public final static int EVENT_ONBACKGROUND = 1;
    /**
     * 控制器被转到前台
     */
    public final static int EVENT_ONFOREGROUND = 2;
    /**
     * 控制器被移除
     */
    public final static int EVENT_ONREMOVE     = 3;
    /**
     * 控制器被屏幕被按了锁屏键
     */
    public final static int EVENT_ONLOCK       = 4;
    /**
     * 屏幕被解锁
     */
    public final static int EVENT_ONUNLOCK     = 5;

    public final static int EVENT_REQUEST = 6;       //控制器展现后，请求数据

    public final static int EVENT_ONPAGEFINISHLOAD = 7;  //页面加载完毕

    /**
     * 控制器中断行情
     */
    public final static int EVENT_STOPREALDATE = 8;
    public final static int EVENT_ONACTIVITY = 9;//ActivityResume时回调

    //处理管理的节点信息
    protected EQPageNode pageNode;

    //根试图
    protected ViewGroup rootView;

    /**
     * One instance per controller, created in the constructor and handed out as-is by
     * getDisplayState, so callers see every later mState write.
     */
    protected UIDisplayState displayState;

    /**
     * pageNode may be null; every node-backed getter below checks for that and returns a default
     * instead.
     */
    public UIController(EQPageNode pageNode, ViewGroup rootView) {
        this.pageNode = pageNode;
        this.rootView = rootView;
        this.displayState = new UIDisplayState();
    }

    /**
     * 获取Id
     * 
     * @return
     */
    public int getId() {
        return pageNode != null ? pageNode.getId() : 0;
    }

    /**
     * 获取页面类型
     * 
     * @return
     */
    public int getType() {
        int type = 0;
        if(pageNode != null){
            type = pageNode.getType();
            type = pageNode.getType();
        }
        return type;
    }

    /**
     * 获取页面名称
     * 
     * @return
     */
    public String getTitle() {
        return pageNode != null ? pageNode.getTitle() : "";
    }

    /**
     * 
     * ui被切换到后台处理
     */
    public void onBackground() {
        // Soft input is hidden before the state change and the event, so handlers run after the
        // keyboard request has been made.
        HexinUtils.hideSystemSoftInput();
        //开始进行onLock操作
        displayState.mState = 2;
        
        // mState is written before dispatching, so a subclass that reads getDisplayState inside
        // dispatchEvent already sees the new code.
        dispatchEvent(EVENT_ONBACKGROUND);
    }

    /**
     * ui被切换到前台处理
     */
    public void onForeground() {
        //开始进行onUnLock操作
        displayState.mState = 3;
        
        dispatchEvent(EVENT_ONFOREGROUND);
    }

    /**
     * 获取页面容器中用于接收焦点的隐藏View，不存在时创建
     * @return
     */
    public View getCustomFocusView(){
        View focusView = null;
        // Returns null unless the current activity is a Hexin whose page container is a ViewGroup.
        Activity act = MiddlewareProxy.getUiManager().getActivity();
        if (act instanceof Hexin) {
            Hexin frameContainer = (Hexin) act;
            ViewGroup pageContainer = null;
            if (frameContainer.getPageContainer() instanceof ViewGroup) {
                pageContainer = frameContainer.getPageContainer();
            }
            
            if (pageContainer != null) {
                // The fixed id 11111 lets repeated calls find and reuse the view added earlier
                // instead of stacking a new one on every call.
                focusView = pageContainer.findViewById(11111);
                if(null == focusView){
                    focusView = new View(pageContainer.getContext());
                    // Zero width and height, so the view takes no space in the container.
                    focusView.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
                    focusView.setId(11111);

                    pageContainer.addView(focusView);
                    focusView.setFocusable(true);
                    // Focusable in touch mode as well, because in touch mode Android only gives
                    // focus to views that allow it there.
                    focusView.setFocusableInTouchMode(true);
                }
            }
        }
        
        return focusView;
    }
    
    /**
     * 控制器被移除
     */
    public void onRemove() {
        //开始进行onRemove操作
        displayState.mState = 4;
        
        dispatchEvent(EVENT_ONREMOVE);
    }
    
    
    
    /**
     * ActivticyResume时回调
     */
    public void onActivity(){
        //开始进行onActivity操作
        displayState.mState = 5;
        dispatchEvent(EVENT_ONACTIVITY);
    }
    /**
     * 屏幕处于锁屏状态处理
     */
    public void lock() {
        // Unlike the other lifecycle calls, lock and unlock leave displayState untouched.
        dispatchEvent(EVENT_ONLOCK);
    }

    /**
     * 屏幕从锁屏状态转态到前台显示
     */
    public void unlock() {
        dispatchEvent(EVENT_ONUNLOCK);
    }
    
    /**
     * 分发事件，有子类完成实现childern
     * @param event
     */
    public abstract void dispatchEvent(int event);
    
    /**
     * 分发参数到指定的控制器或组件上，由子类完成实现
     * @param param
     */
    public abstract void dispatchParam(EQParam param);

    /**
     * 是否向UI压入指标条
     * 
     * @return
     */
    public boolean isShowIndexBar() {
        return pageNode != null ? pageNode.isShowIndexBar() : false;
    }

    /**
     * 获取界面
     */
    public View getRootView() {
        return rootView;
    }

    /**
     * 获取页面的等级
     * @return
     */
    public int getStackLevel() {
        return pageNode != null ? pageNode.getStackLevel() : 0;
    }

    /**
     * 获取UI上navigationBar的Id
     * 
     * @return
     */
    public int getNavigationbarId() {
        return pageNode != null ? pageNode.getNavigationbarId() : 0;
    }

    /**
     * 是否显示自动广告轮播的广告条
     */
    public boolean isShowAdView() {
        return pageNode != null ? pageNode.isShowAdView() : false;
    }

    /**
     * 是否不响应menu按键的动作
     */
    public boolean isNotResponseMenuKey() {
        return pageNode != null ? pageNode.isNotResponseMenuKey() : false;
    }

    /**
     * 返回控制器关联的node对象
     */
    public EQPageNode getPageNode() {
        return pageNode;
    }

    /**
     * 获取node中存取的自建分析Id
     */
    public String getCBASId() {
        return pageNode != null ? pageNode.getCBASId() : "";
    }
    
    /**
     * 获取Ui控制器状态
     * @return
     */
    public UIDisplayState getDisplayState() {
        return displayState;
    }
}
