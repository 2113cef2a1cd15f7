/*
 * Acts as the controller for a screen. It holds an EQModel and copies that model's id as its own.
 * It reads the stock code, market type, name and stack level through the model only when the model
 * is an EQUIControllerModel, and falls back to fixed defaults otherwise. Subclasses put their work
 * in doPopulate, and populate runs it at most once per instance under the object lock.
 * onForeground marks the display state each time the screen comes back.
 */
package com.evtanix.common.ui;

import com.evtanix.android.ui.UIDisplayState;
import com.evtanix.app.model.EQModel;
import com.evtanix.app.model.EQUIControllerModel;
import com.evtanix.util.config.ClassType;

/**
 * EQUIController 对应于EQments话中的Controller，是mvc中的c。 ScreenManager的managed对象，EQComponent的管理者
 * 具体的实现类中负责处理UI事件和异步通知中心定义的消息，实现具体业务逻辑，并调用其controllerModel的引用来更新model。
 */
public abstract class EQUIController implements ClassType {

    /**
     * controller的标识
     */
    protected int mId;

    /**
     * 对应EQModel
     */
    protected EQModel mModel;

    /**
     * controller的描述
     */
    protected String description = "EQUIController";

    /**
     * controller是否已经填充控件
     */
    protected boolean isPopulated = false;

    /**
     * Each controller owns its own display state object; onForeground writes its mState field, so
     * a subclass reading it sees the value set on the last return to the foreground.
     */
    protected UIDisplayState mDisplayState = new UIDisplayState();

    public EQUIController() {
    }

    /**
     * getId
     * 
     * @return int
     */
    public int getId() {
        return mId;
    }

    /**
     * 获取JavaBean.
     * 
     * @return JavaBean
     */
    public EQModel getModel() {
        return mModel;
    }

    /**
     * 设置JavaBean.
     * 
     * @param m
     */
    public void setModel(EQModel m) {
        // A null model is ignored, so the previous model and id stay in place rather than being
        // cleared.
        if (m != null) {
            mModel = m;
            mId = m.getId();
        }
    }

    /**
     * 设置描述信息.
     * 
     * @param desc
     */
    public void setDescription(String desc) {
        description = desc;
    }

    /**
     * 返回描述信息.
     * 
     * @return desc
     */
    public String getDescription() {
        return description;
    }

    @Override
    public int getClassType() {
        return 2000;
    }

    /**
     * 获取p窗口的股票代码
     * 
     * @return
     */
    public String getStockCode() {
        // The fallback here is an empty string, not null, unlike getStockName, which returns null
        // when the model is not an EQUIControllerModel.
        String ret = "";
        if (mModel instanceof EQUIControllerModel) {
            ret = ((EQUIControllerModel) mModel).getStockCode();
        }
        return ret;
    }

    /**
     * 获取p窗口的股票市场编号
     * 
     * @return
     */
    public int getStockMarketType() {
        int ret = 0;
        if (mModel instanceof EQUIControllerModel) {
            ret = ((EQUIControllerModel) mModel).getStockMarketType();
        }
        return ret;
    }

    /**
     * 获取p窗口的股票名称
     * 
     * @return
     */
    public String getStockName() {
        String ret = null;
        if (mModel instanceof EQUIControllerModel) {
            ret = ((EQUIControllerModel) mModel).getStockName();
        }
        return ret;
    }

    /**
     * na画面切换过来后，其UI对应的当前页面是否和切换过来的画面对应的Model布局一致 if false
     * 需要重新填充UI if true 填不填都无所谓 比如：banner现在显示的是tab1，切换来的是cw的布局，显示的是tab2，false else
     * 画面切换回来banner，显示的是tab1，true
     */
    public void onForeground() {
        mDisplayState.mState = 3;
    }

    /**
     * 填充控件内容的线程同步方法，防止页面初始化时填充2次
     */
    public synchronized void populate() {
        // The flag is set only after doPopulate returns, so if doPopulate throws, the next
        // populate call runs it again; synchronized keeps two threads from both passing this
        // check.
        if (!isPopulated) {
            doPopulate();
            isPopulated = true;
        }
    }

    /**
     * 判断页面是否填充过
     * 
     * @return
     */
    public boolean isPopulated() {
        return isPopulated;
    }

    /**
     * 获取堆栈层级，用以对活动框进行层级管理
     * 
     * @return 堆栈层级
     */
    public int getStackLevel() {
        // A result of -1 marks a controller without stack information, for example when mModel is
        // null or is a plain EQModel.
        int stackLevel = -1;
        if (mModel instanceof EQUIControllerModel) {
            stackLevel = ((EQUIControllerModel) mModel).getStackLevel();
        }

        return stackLevel;
    }

    /**
     * 业务类在此方法中实现原有页面填充内容, 为原来填充内容的doPopulate方法.
     */
    public void doPopulate() {

    }
}
