/*
 * Hosts the watch-list tab plus a sliding drawer that holds a market overlay, an unread-message
 * bar and the title-bar buttons. The drawer's open and close listeners are attached only while the
 * container is in the foreground. Opening the drawer hands the tab and the overlay title bar to
 * the overlay and starts it on the tab's current stock. Closing detaches them, sends the overlay
 * to the background and cycles the current page through background and foreground. The container
 * registers for theme changes in onFinishInflate and unregisters in onComponentContainerRemove,
 * and BACK closes an open drawer before normal handling.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.SelfStockTab;
import com.evtanix.android.component.TitleBarTextView;
import com.evtanix.android.component.hangqing.selfcode.SelfCodeDpOverLayContainer;
import com.evtanix.android.component.hangqing.selfcode.SelfcodeDpOverLayTitleBar;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.MultiDirectionSlidingDrawer;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.R;

import com.evtanix.android.ui.Page;
import com.evtanix.util.business.ChiCangSyncManagerUtil;
import com.evtanix.android.theme.OnThemeChangeListener;
import unnamed.PushManager;
import com.evtanix.app.event.param.EQParam;
import unnamed.SelfCodeTableCloseCacheClickListener;
import unnamed.SelfCodeTableCloseClickListener;
import unnamed.SelfCodeTableTipClickListener;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.ui.ComponentContainer;

/**
 * 自选股列表页面容器，包含自选股列表和侧拉的大盘叠加页面
 */
public class HangQingSelfCodeTableContainer extends RelativeLayout implements OnThemeChangeListener,
        ComponentContainer,
        MultiDirectionSlidingDrawer.OnDrawerOpenListener,
        MultiDirectionSlidingDrawer.OnDrawerCloseListener {

    /**
     * Hidden when there are no unread messages; the listener classes reach it through the static
     * getMessageBar accessor.
     */
    private RelativeLayout messageBar;

    private TextView messageText;

    private ImageView drawerHandle;

    private SelfStockTab selfStockTab;

    /**
     * Null when the layout has no drawer, which is why every drawer, overlay and title-bar use is
     * null-checked.
     */
    private MultiDirectionSlidingDrawer drawer;

    /**
     * Looked up inside the drawer, so it stays null when there is no drawer.
     */
    private SelfCodeDpOverLayContainer dpOverLayContainer;

    private SelfcodeDpOverLayTitleBar dpOverLayTitleBar;

    public HangQingSelfCodeTableContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HangQingSelfCodeTableContainer(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        messageBar = (RelativeLayout) findViewById(R.id.selfcode_message_bar);
        messageText = (TextView) findViewById(R.id.selfcode_message_text);
        drawerHandle = (ImageView) findViewById(R.id.selfcode_drawer_handle);
        // 绑定监听器
        bindClickListeners();

        selfStockTab = (SelfStockTab) findViewById(R.id.selfcode_stock_tab);
        drawer = (MultiDirectionSlidingDrawer) findViewById(R.id.frame_zixuan_tucang);
        if (drawer != null) {
            dpOverLayContainer = (SelfCodeDpOverLayContainer) drawer
                    .findViewById(R.id.hangqing_selfcode_overlay_container);
            dpOverLayTitleBar = (SelfcodeDpOverLayTitleBar) drawer
                    .findViewById(R.id.selfcode_common_title_bar_overly);
        }
        // Stays registered until onComponentContainerRemove, so the theme manager holds this
        // container until then.
        ThemeManager.addThemeChangeListener(this);
    }

    /**
     * 绑定一些监听回调
     */
    private void bindClickListeners() {
        // 消息监听
        messageBar.setOnClickListener(new SelfCodeTableCloseClickListener(this));
        // drawwer 侧拉监听
        drawerHandle.setOnClickListener(new SelfCodeTableCloseCacheClickListener(this));
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct titleStruct = new TitleBarStruct();
        titleStruct.setLeftView(getTitleBarLeftEditView());
        titleStruct.setRightView(getTitleBarRightView());
        return titleStruct;
    }

    /**
     * 构造标题栏右侧按钮view
     *
     * @return titlebarRightView
     */
    private View getTitleBarRightView() {
        // Inflated with a null parent, so a new view is created on every call and the root's
        // layout params from XML are not applied.
        return LayoutInflater.from(getContext()).inflate(R.layout.changzhan_context_menu_btn, null);
    }

    /**
     * 获取标题栏左侧编辑按钮View
     *
     * @return titlebarleftEditView
     */
    private View getTitleBarLeftEditView() {
        // A new edit button is created each time the title struct is built, and its click goes to
        // SelfCodeTableTipClickListener.
        TitleBarTextView titleBarTextView = (TitleBarTextView) LayoutInflater.from(getContext()).
                inflate(R.layout.title_bar_text_view, null);
        titleBarTextView.setText(getResources().getString(R.string.selfcode_edit_self_btn_text));
        titleBarTextView.setOnClickListener(new SelfCodeTableTipClickListener(this));
        return titleBarTextView;
    }

    @Override
    public boolean getBottomVisiable() {
        return true;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void onComponentContainerForeground() {
        if (drawer != null) {
            // Listeners are set here and cleared in onComponentContainerBackground, so drawer
            // events reach this container only while it is in the foreground.
            drawer.setOnDrawerCloseListener(this);
            drawer.setOnDrawerOpenListener(this);
        }

        int unreadCount = PushManager.getInstance().getUnreadMessageCount();
        // A count of zero hides the bar; otherwise the count is placed inside fixed text, for
        // example 3 puts "3" between the two string pieces.
        if (unreadCount == 0) {
            messageBar.setVisibility(View.GONE);
        } else {
            messageBar.setVisibility(View.VISIBLE);
            messageText.setText("\u4f60\u6709" + unreadCount + "\u6761\u65b0\u6d88\u606f");
        }

        ChiCangSyncManagerUtil.checkAndUpdateIfundBindAccount();
        // 设置焦点，不然无法响应返回按钮
        setFocusableInTouchMode(true);
        setFocusable(true);
        requestFocus();
    }

    @Override
    public void onComponentContainerBackground() {
        // 解绑
        if (drawer != null) {
            drawer.setOnDrawerCloseListener(null);
            drawer.setOnDrawerOpenListener(null);
        }

        // Unlinks the overlay title bar from the tab so it is no longer tied to it while in the
        // background.
        if (selfStockTab != null) {
            selfStockTab.setSelfcodeDpOverLayTitleBar(null);
        }

        if (dpOverLayContainer != null) {
            dpOverLayContainer.onBackground(true);
        }
    }

    @Override
    public void onComponentContainerRemove() {
        // 清理dpOverLayContainer
        if (dpOverLayContainer != null) {
            dpOverLayContainer.onRemove();
        }

        // After removal these references are null, so the null checks in the drawer and theme
        // callbacks turn them into no-ops.
        selfStockTab = null;
        drawer = null;
        dpOverLayContainer = null;
        dpOverLayTitleBar = null;
        ThemeManager.removeThemeChangeListener(this);
    }

    @Override
    public void onDrawerOpened() {
        if (dpOverLayContainer != null) {

            // The tab is linked before its current stock code is read, and parseRuntimeParam runs
            // before onForeground, so the overlay starts on that stock.
            dpOverLayContainer.setSelfStockTab(selfStockTab);
            // Assumes selfStockTab is non-null whenever the overlay exists, since it is
            // dereferenced here and again below.
            selfStockTab.setSelfcodeDpOverLayTitleBar(dpOverLayTitleBar);
            // 初始化一些布局内容
            String curStockCode = selfStockTab.getCurrentStockCode();
            // Only the stock code is passed; the stock name is left null.
            EQParam runtimeParam =
                    new EQParam(1, new EQBasicStockInfo(null, curStockCode));
            dpOverLayContainer.parseRuntimeParam(runtimeParam);

            // overLayContainer相关
            dpOverLayContainer.onForeground();
            dpOverLayContainer.onDrawerOpened();
            // title
            dpOverLayTitleBar.updateUI(selfStockTab.getDataHolder());

        }
    }

    @Override
    public void onDrawerClosed() {
        if (dpOverLayContainer != null) {
            // 做些清空操作
            dpOverLayContainer.setSelfStockTab(null);
            // Reverses the links made in onDrawerOpened before the overlay goes to the background.
            selfStockTab.setSelfcodeDpOverLayTitleBar(null);
            dpOverLayContainer.onBackground(false);
            // overLayContainer相关
            dpOverLayContainer.onDrawerClosed();

        }

        // Runs even when there is no overlay, so closing the drawer always refreshes the page
        // underneath.
        refreshCurrentPage();
    }

    private void refreshCurrentPage() {
        Context context = getContext();
        // Only refreshes when the context is the Hexin activity and it is not in the background;
        // calling onBackground then onForeground restarts the current page.
        if (context instanceof Hexin && !((Hexin) context).isInBackground()) {
            Page page = MiddlewareProxy.getCurrentPage();
            if (page != null) {
                page.onBackground();
                page.onForeground();
            }
        }
    }

    /**
     * 侧拉页面关闭返回事件
     *
     * @return boolean
     */
    private boolean closeDrawerIfOpened() {
        // Returns true only when the drawer was open and its close animation was started.
        boolean closed = false;
        if (drawer != null && drawer.isOpened()) {
            drawer.animateClose();
            closed = true;
        }
        return closed;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // When the drawer was open, BACK only closes it and is consumed; otherwise the normal
            // key handling runs.
            return closeDrawerIfOpened() || super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void notifyThemeChanged() {
        // Only the overlay is re-themed here; the container's own background is set just once in
        // onFinishInflate.
        if (dpOverLayContainer != null) {
            dpOverLayContainer.initTheme();
        }

    }

    // accessor used by the page's listener classes
    public static RelativeLayout getMessageBar(HangQingSelfCodeTableContainer container) {
        // Static accessor so the separate listener classes can reach the private message bar of a
        // given container.
        return container.messageBar;
    }
}
