/*
 * Gives feature modules a shared set of manager references, held in protected fields that
 * subclasses assign. The public getters return those fields unchanged, so each one returns null
 * until a subclass sets it. The lifecycle and rotation steps, request handling and action handling
 * are abstract and left to subclasses. Only dispatch and refreshCav add behaviour, and both act
 * through the stored UI manager or content view manager.
 */
package unnamed;

import com.evtanix.app.model.EQModelManager;
import com.evtanix.middleware.session.CommunicationManager;
import com.evtanix.android.service.FileListManager;
import com.evtanix.common.net.protocol.RequestInfo;
import com.evtanix.util.business.FileManager;
import com.evtanix.android.service.MyTechDataManager;
import com.evtanix.middleware.database.DatabaseService;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.app.node.EQNodeManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.RuntimeDataManager;

/**
 * 业务功能模块 一些公用的基本数据和方法在这里
 * 
 */
public abstract class BaseFunctionModule {
    /**
     * 获得股票数据
     */
    public FileManager getStockData() {
        return stockData;
    }

    /**
     * 获得一般数据管理 如节点等
     */
    public EQNodeManager getNodeManager() {
        return nodeManager;
    }

    /**
     * 获得资金管理
     */
    public FundManager getFundManager() {
        return fundManager;
    }

    /**
     * 交给ui管理分发请求
     * 
     * @param request
     */
    public void dispatch(EQGotoFrameAction request) {
        // With no UI manager assigned, the request is silently dropped.
        if (uiManager != null) {
            uiManager.gotoFrame(request);
        }
    }

    /**
     * 触发请求
     * 
     * @param info
     */
    abstract public void request(RequestInfo info);

    /**
     * 获得模块管理
     * 
     */
    public EQModelManager getModelManager() {
        return modelManager;
    }

    /**
     * 获得用户数据
     * 
     */
    public IdConvertor getUserData() {
        return userData;
    }

    /**
     * 获得消息管理
     */
    public MessageManager getMessageManager() {
        return messageManager;
    }

    abstract public void start();

    /**
     *
     * 获得证券内容视图管理
     * 
     */
    public ContentViewManager getCavManager() {
        return cavManager;
    }

    /**
     * 返回session管理
     * 
     */
    public CommunicationManager getSessionManager() {
        return sessionManager;
    }

    /**
     * 刷新证券内容视图
     */
    public void refreshCav() {
        // Unlike dispatch, this has no null check, so cavManager must be set before it is called.
        getCavManager().refresh();
    }

    /**
     * 获得运行数据
     * 
     */
    public RuntimeDataManager getRuntimeData() {
        return runtimeData;
    }

    /**
     * 初始化
     */
    abstract public void init();

    /**
     * 获得ui管理
     * 
     */
    public AbstractUIManager getUiManager() {
        return uiManager;
    }

    abstract public void rotateView();

    abstract public void rotateScreen();

    abstract public void releaseUnused();

    abstract public void refreshForeground();

    /**
     * 释放资源
     */
    abstract public void release();

    /**
     * 触发ActionRequest2
     * 
     * @param request
     */
    abstract public void handleAction(EQGotoFrameAction request);

    /**
     * 股票数据
     */
    protected FileManager stockData;

    /**
     * 一般数据管理 如节点等
     */
    protected EQNodeManager nodeManager;

    /**
     * 模块管理
     */
    protected EQModelManager modelManager;

    /**
     * 用户数据
     */
    protected IdConvertor userData;

    /**
     * ui管理
     */
    protected AbstractUIManager uiManager;

    /**
     * 资金管理
     */
    protected FundManager fundManager;

    /**
     * 证券内容视图管理
     */
    protected ContentViewManager cavManager;

    /**
     * session管理
     */
    protected CommunicationManager sessionManager;

    /**
     * This field and the fields pushManager, controllerManager, resourceManager, hkManager and
     * cacheManager have no getter; only subclasses and classes in this package can reach them.
     */
    protected ModuleRegistry moduleRegistry;

    protected DatabaseService pushManager;

    /**
     * 消息管理
     */
    protected MessageManager messageManager;

    /**
     * 运行数据管理
     */
    protected RuntimeDataManager runtimeData;

    /**
     * 控制器管理
     */
    protected PageFactory controllerManager;

    protected FileListManager resourceManager;

    protected HkDataManager hkManager;

    protected MyTechDataManager cacheManager;
}
