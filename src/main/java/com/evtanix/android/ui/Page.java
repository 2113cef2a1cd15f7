/*
 * Base controller for a normal page: it gathers the Component views in its root view tree and the
 * first-level ComponentContainer, then drives them with integer event ids. Construction scans the
 * tree, sends event 7 (finish inflate) and builds the menu model from the node's menu id.
 * onForeground updates the title and tab bars, sends event 6 so network components request data,
 * and flushes requests. requestInBackground is true after the first foreground, and onRemove and
 * onActivity reset it. Parameters set the page's stock info, which backs the stock getters. Soft
 * keyboards registered with the page follow its background and remove events.
 */
package com.evtanix.android.ui;

import android.view.View;
import android.view.ViewGroup;

import com.evtanix.android.component.LandScapeCurvePageContainer;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.android.ui.framework.UIController;
import com.evtanix.android.ui.listener.OnConponentCreateCbasId;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.app.node.EQBaseNode;
import com.evtanix.app.node.EQPageNode;
import com.evtanix.app.page.model.EQMenuModel;
import com.evtanix.common.ui.component.EQMenu;
import com.evtanix.common.ui.component.EQMenuItem;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.ISavePageState;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.TabActivity;
import com.evtanix.util.Log;
import com.evtanix.util.SoftKeyboardHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Page is the base controller of all pages. <br>
 * Page controlle the behaviour of Component in the {@link #rootView}. <br>
 * Page implements {@link #dispatchEvent(int)} func for all implements of
 * {@link Component} in page. <br>
 * Page have menuModel. <br>
 * getter for {@link #stockInfo}. <br>
 * 
 * UIController for normal page.
 */
public class Page extends UIController {
    /**
     * Filled by findComponentInPage in view-tree order; dispatchEvent, dispatchParam and the other
     * loops visit components in this order.
     */
    private Vector<Component> components = new Vector<Component>();
    /**
     * The container found by the last scan; null when the tree has none.
     */
    private ComponentContainer componentContainer;
    private EQMenuModel menuModel;
    protected EQBasicStockInfo stockInfo;
    /**
     * Passed to requestFlush on each foreground: false on the first foreground after creation,
     * onRemove or onActivity, and true on later ones.
     */
    private boolean requestInBackground = false;

    // 在页面注册的软键盘
    private List<HexinCommonSoftKeyboard> mSoftKeyboards = new ArrayList<HexinCommonSoftKeyboard>(5);

    public Page(EQPageNode pageNode, ViewGroup rootView) {
        super(pageNode, rootView);
        // Both scans must finish before event 7 below, or no component would receive
        // onPageFinishInflate.
        findComponentInPage();
        findComponentContainerInPage();
        // 页面加载完成事件
        dispatchEvent(7);
        createMenuModel();
    }

    /**
     * The last page node is read before setLastPageNode replaces it, so fromPage in the log is the
     * page being left, or -1 if none.
     */
    public void onForeground() {
        int pageId = this.getId();
        Log.speedRecord(pageId, -1, -1, 4, "PAGE_FOREGROUND");
        EQPageNode lastPageNode = MiddlewareProxy.getLastPageNode();
        int fromPage = lastPageNode != null ? lastPageNode.getId() : -1;
        if (Log.isNetRecordOn()) {
            Log.netRecord("info", pageId, -1, -1, "Page_onForeground:fromPage=" + fromPage + ",toPage=" + pageId);
        }
        // Real-time data is stopped and the bars rebuilt before the superclass foreground logic
        // runs.
        MiddlewareProxy.requestStopRealTimeData(pageNode);
        createBar();
        super.onForeground();
        MiddlewareProxy.setLastPageNode(pageNode);
        // 请求事件
        dispatchEvent(6);
        // Uses the flag's value from before this call; the flag is then set so the next foreground
        // passes true.
        MiddlewareProxy.requestFlush(requestInBackground);
        MiddlewareProxy.notifyPageJump(pageId);
        requestInBackground = true;

        // 针对 定制支持显示打开slideLayout的页面进行显示滑动列表
        AbstractUIManager mUIManager = MiddlewareProxy.getUiManager();
        if (mUIManager != null && mUIManager.getActivity() instanceof TabActivity) {
            ((TabActivity) mUIManager.getActivity()).slidingDrawerOnForeground();
        }

        MiddlewareProxy.notifyJumpFromOtherApp();


    }

    public void onBackground() {
        Log.speedRecord(this.getId(), -1, -1, 3,
                "PAGE_BACKGROUND");
        super.onBackground();
        MiddlewareProxy.clearRequestPageList();
        // Event 1 moves every registered soft keyboard to the background.
        this.dispatchHexinKeyboardLifecycle(1);
    }

    public void onRemove() {
        super.onRemove();
        MiddlewareProxy.clearRequestPageList();
        // Resetting the flag makes the next foreground flush with false again.
        requestInBackground = false;
        this.dispatchHexinKeyboardLifecycle(3);
        // The keyboard list is dropped after their remove events; either register method makes a
        // new list if one is needed later.
        if (mSoftKeyboards != null) {
            mSoftKeyboards.clear();
            mSoftKeyboards = null;
        }
    }

    public void onActivity() {
        super.onActivity();
        MiddlewareProxy.clearRequestPageList();
        requestInBackground = false;
    }

    /**
     * Method for the change of Bar's title for page in Tab. like the stockname
     * & stockcode for TradePage.
     */
    private void createBar() {
        // 对话框类型的页面不处理标题栏
        if (getType() == 8) {
            // Type 8 pages leave both the title bar and the tab bar untouched.
            return;
        }
        AbstractUIManager mUIManager = MiddlewareProxy.getUiManager();
        if (mUIManager != null) {
            if (mUIManager.getTitleBar() != null) {
                TitleBarStruct titleBarStruct = null;
                // Title priority from low to high: the trimmed node title, the QS page title for
                // this node id, then a non-null title from the container's title struct, which is
                // also trimmed.
                String title;
                if (pageNode != null && pageNode.getTitle() != null) {
                    title = pageNode.getTitle().trim();
                } else {
                    title = "";
                }
                String qsTitle = MiddlewareProxy.getNodeManager().getQSPageTitle(pageNode.getId());
                if (qsTitle != null) {
                    title = qsTitle;
                }
                if (componentContainer != null) {
                    titleBarStruct = componentContainer.getTitleStruct();
                    if (titleBarStruct != null && titleBarStruct.getTitle() != null) {
                        title = titleBarStruct.getTitle().trim();
                    }
                }
                mUIManager.getTitleBar().setTitleBarStruct(titleBarStruct, title);
            }

            if (mUIManager.getTabWidget() != null) {
                if (MiddlewareProxy.getUiManager() != null && MiddlewareProxy.getUiManager().getActivity() != null) {
                    // The tab bar height is 0, which collapses it, unless a container exists and
                    // says the bottom bar is visible; then it uses the tabbar_height dimension.
                    int tabbarHeight = 0;
                    if (componentContainer != null) {
                        if (componentContainer.getBottomVisiable()) {
                            tabbarHeight = MiddlewareProxy.getUiManager().getActivity().getResources()
                                    .getDimensionPixelSize(R.dimen.tabbar_height);
                        }
                    }
                    mUIManager.getTabWidget().getLayoutParams().height = tabbarHeight;
                    mUIManager.getTabWidget().requestLayout();
                }
            }
        }
    }

    /**
     * Collect all the component for page, put into {@link #components}. <br>
     * Skip the for loop for viewgroup if the viewgroup is Component.
     */
    protected void findComponentInPage() {
        // Clearing first makes a rescan replace the list rather than append to it.
        components.clear();
        findComponentInPage(rootView);
    }

    /**
     * Find out the {@link #componentContainer} int this page.
     */
    protected void findComponentContainerInPage() {
        componentContainer = null;
        findComponentContainerInPage(rootView);
    }

    /**
     * Find out the {@link #componentContainer} int this page. if a viewgroup is
     * {@link ComponentContainer} , stop deep search for the viewgroup
     */
    private void findComponentContainerInPage(ViewGroup vGroup) {
        if (vGroup == null) {
            return;
        }
        // Searching does not go inside a found container, but the loop carries on through sibling
        // subtrees. A container found later in depth-first order replaces an earlier one, so the
        // last match wins.
        if (vGroup instanceof ComponentContainer) {
            componentContainer = (ComponentContainer) vGroup;
            return;
        }
        int childCount = vGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = vGroup.getChildAt(i);
            if (child instanceof ViewGroup) {
                findComponentContainerInPage((ViewGroup) child);
            }
        }
    }

    /**
     * Find out all the {@link Component} in View-Tree , all the view in
     * ViewTree will be normal view or viewgroup.
     */
    private void findComponentInPage(ViewGroup vGroup) {
        if (vGroup == null) {
            return;
        }

        // When a view group that is itself a Component is entered, its children are scanned only
        // if it is a ComponentsInPage that reports it holds all inside components. Because the
        // loop below adds Component children without descending into them, this check takes effect
        // only for rootView.
        if (vGroup instanceof Component) {
            components.add((Component) vGroup);
            // 容器声明包含内部控件时才继续查找子控件
            if (!(vGroup instanceof ComponentsInPage && ((ComponentsInPage) vGroup).containsAllInsideComponent())) {
                return;
            }
        }
        int childCount = vGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = vGroup.getChildAt(i);
            Component component;
            // Component children are collected but not searched inside; plain view groups are
            // searched recursively.
            if (child instanceof Component) {
                component = (Component) child;
                components.add(component);
            } else if (child instanceof ViewGroup) {
                findComponentInPage((ViewGroup) child);
            }
        }
    }

    /**
     * Event ids: 1 background, 2 foreground, 3 remove, 4 lock, 5 unlock, 7 finish inflate, 9
     * activity. Event 6 calls no lifecycle method but makes every NetWorkClinet component send its
     * request.
     */
    public void dispatchEvent(int eventId) {
        // For foreground the container is told before its components, while for background and
        // remove it is told after them.
        if (componentContainer != null && eventId == 2) {
            componentContainer.onComponentContainerForeground();
        }
        int size = 0;
        if (components != null) {
            size = components.size();
            for (int i = 0; i < size; i++) {
                Component component = components.elementAt(i);
                switch (eventId) {
                    case 1:
                        component.onBackground();
                        break;
                    case 2:
                        component.onForeground();
                        break;
                    case 6:
                        break;
                    case 3:
                        component.onRemove();
                        break;
                    case 4:
                        component.lock();
                        break;
                    case 5:
                        component.unlock();
                        break;
                    case 7:
                        component.onPageFinishInflate();
                        break;
                    case 9:
                        component.onActivity();
                        break;
                    default:
                        break;
                }
                if (eventId == 6 && component instanceof NetWorkClinet) {
                    NetWorkClinet client = (NetWorkClinet) component;
                    client.request();
                }
            }
        }
        if (componentContainer != null && eventId == 1) {
            componentContainer.onComponentContainerBackground();
        }
        if (componentContainer != null && eventId == 3) {
            componentContainer.onComponentContainerRemove();
        }
    }

    public void dispatchParam(EQParam param) {
       Log.speedRecord(this.getId(), -1, -1, 2,
                "PAGE_DISPATCH_PARAM");
        // Value types 1 and 21 both carry the page's stock info. Every component receives the
        // parameter whatever its type.
        if (param.getValueType() == 1) {
            stockInfo = (EQBasicStockInfo) param.getValue();
        } else if (param.getValueType() == 21) {
            stockInfo = (EQBasicStockInfo) param.getValue();
        }
        for (Component component : components) {
            component.parseRuntimeParam(param);
        }
    }

    public String getStockCode() {
        return stockInfo != null ? stockInfo.mStockCode : null;
    }

    public String getMarketCode() {
        return stockInfo != null ? stockInfo.mMarket : null;
    }

    public ComponentContainer getComponentContainer() {
        return componentContainer;
    }

    // 获取股票名称
    public String getStockName() {
        return stockInfo != null ? stockInfo.mStockName : null;
    }

    /**
     * 根据页面节点的menuId创建菜单模型
     */
    private void createMenuModel() {
        int menuId = 0;
        if (pageNode != null) {
            menuId = pageNode.getMenuId();
        }

        // A menu id of 0, or a null page node, leaves menuModel null, so the menu getters return
        // null.
        if (menuId != 0) {
            EQBaseNode node = MiddlewareProxy.getNode(menuId);
            menuModel = new EQMenuModel();
            menuModel.init(node);
        }
    }

    public Iterator<EQMenu> getMenuIterator() {
        return menuModel != null ? menuModel.getMenuIterator() : null;
    }

    public EQMenuItem getMenuItemWithId(int itemId) {
        if (menuModel != null) {
            return menuModel.getMenuItemWithId(itemId);
        }
        return null;
    }

    /**
     * 屏幕旋转之前通知各个component保存页面状态
     */
    public void broadcastScreenChange() {
        // Only components that implement ISavePageState take part; the others are skipped.
        int size = components.size();
        for (int i = 0; i < size; i++) {
            Component component = components.elementAt(i);
            if (component instanceof ISavePageState) {
                ((ISavePageState) component).savePageState();
            }
        }
    }

    /**
     * 支持在page中可以最后添加一个软键盘
     */
    public boolean registeHexinSoftKeyboard(HexinCommonSoftKeyboard keyBoard) {
        if (mSoftKeyboards == null) {
            mSoftKeyboards = new ArrayList<HexinCommonSoftKeyboard>(5);
        }
        if (keyBoard == null) {
            return false;
        }

        // Registering a keyboard again moves it to the end of the list, so there are no
        // duplicates. A null keyboard is rejected with false.
        if (mSoftKeyboards.contains(keyBoard)) {
            mSoftKeyboards.remove(keyBoard);
        }
        mSoftKeyboards.add(keyBoard);
        return true;
    }

    /**
     * 注册一个组建中的软键盘到当前页面中
     */
    public int registeComponentSoftKeyboardToPage(HexinCommonSoftKeyboard keyBoard){
        if (mSoftKeyboards == null) {
            mSoftKeyboards = new ArrayList<HexinCommonSoftKeyboard>(5);
        }
        if (keyBoard == null) {
            return -1;
        }
        if (mSoftKeyboards.contains(keyBoard)) {
            mSoftKeyboards.remove(keyBoard);
        }

        // Returns the position the keyboard ends up in after any earlier copy is removed, e.g.
        // re-registering one of three gives 2, and -1 means a null keyboard.
        int index = mSoftKeyboards.size();
        int result = -1;
        if (mSoftKeyboards.add(keyBoard)) {
            result = index;
        }
        return result;
    }

    /**
     * 在page 的基础生命周期中增加对软键盘的生命周期控制
     */
    private void dispatchHexinKeyboardLifecycle(int event) {
        // Event 1 backgrounds each keyboard, 2 hides it, and 3 removes it and then unregisters
        // this page from SoftKeyboardHelper; other values do nothing.
        if (mSoftKeyboards != null) {
            int size = mSoftKeyboards.size();
            HexinCommonSoftKeyboard softKeyBoard = null;
            for (int i = 0; i < size; i++) {
                softKeyBoard = mSoftKeyboards.get(i);
                if (softKeyBoard != null) {
                    switch (event) {
                        case 1:// 页面的后台事件
                            softKeyBoard.onBackground();
                            break;
                        case 2:
                            softKeyBoard.hideSoftKeyboard();
                            break;
                        case 3:
                            softKeyBoard.onRemove();
                            SoftKeyboardHelper.getInstance().removeSoftKeyboard(this);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Id priority: the landscape container's prefix, then an id from the container or a component,
     * and finally the superclass id.
     */
    public String getCBASId() {
        if (rootView != null && rootView instanceof LandScapeCurvePageContainer) {
            return ((LandScapeCurvePageContainer) rootView).getCbasPrefix();
        }
        String cbasId = getPageActionCbasId();
        if (cbasId != null) {
            return cbasId;
        }
        return super.getCBASId();
    }

    /**
     * The container is asked first; components are asked only when the container gives null.
     */
    private String getPageActionCbasId() {
        String cbasId = null;
        cbasId = getComponentContainerCbasId(cbasId);
        if (cbasId != null) {
            return cbasId;
        }
        cbasId = getComponentCBasId(cbasId);

        return cbasId;

    }

    private String getComponentContainerCbasId(String cbasId) {
        if (componentContainer instanceof OnConponentCreateCbasId) {
            return ((OnConponentCreateCbasId) componentContainer).onComponentCreateCbasId(cbasId);
        }
        return cbasId;
    }

    private String getComponentCBasId(String cbasId) {
        if (components != null) {
            int size = components.size();
            for (int i = 0; i < size; i++) {
                Component component = components.elementAt(i);
                if (component instanceof OnConponentCreateCbasId) {
                    // Only the first component that implements OnConponentCreateCbasId is asked,
                    // and its answer is returned even if it is null.
                    return ((OnConponentCreateCbasId) component).onComponentCreateCbasId(cbasId);
                }
            }
        }
        return cbasId;
    }
}
