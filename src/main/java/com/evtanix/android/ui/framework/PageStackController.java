/*
 * Keeps one tab's stack of UI controllers, with the tab's root at the bottom, and decides what is
 * shown as pages are pushed, popped and reset. Goto actions reach gotoFrame, which either brings
 * an entry already in the stack forward, removing whatever sits above it, or builds a new
 * controller and pushes it. Pushing sends the old top to the background, trims entries whose stack
 * level is not below the new one, then shows the top through the UIDisplayer. Back handling splits
 * into portrait and landscape paths, where fixed page-id lists choose special targets, toasts and
 * back animations. Dialog dismissals and page-queue focus changes come back through the two
 * listener callbacks registered on controllers by initUIController. setUIDisplayer must be called
 * before anything is shown, and setModel or initSubTabController before the stack is used.
 */
package com.evtanix.android.ui.framework;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.evtanix.android.WeituoNewUtil;
import com.evtanix.android.component.hangqing.HangQingSelfcodeTableLandscape;
import com.evtanix.android.component.v14.GGBasePage;
import com.evtanix.android.ui.HXDialog;
import com.evtanix.android.ui.Page;
import com.evtanix.android.ui.PageNavi;
import com.evtanix.android.ui.PageQueue;
import com.evtanix.android.ui.listener.OnDialogDismissListener;
import com.evtanix.android.ui.listener.OnPageQueueFocusPageChangeListener;
import com.evtanix.android.view.HXToast;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.app.DisplayCacheManager;
import com.evtanix.app.EQScreenManager;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.SecurityIdManager;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.action.EQExitappAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.action.EQGotoPageNaviAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.app.event.struct.ScreenChangeStackInfo;
import com.evtanix.app.model.EQModel;
import com.evtanix.common.ui.EQTabBarItem;
import com.evtanix.common.ui.EQUIController;
import com.evtanix.common.ui.component.model.EQStackModel;
import com.evtanix.common.ui.listener.PageCanBackListener;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.CommunicationService;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.LandscapeActivity;
import com.evtanix.plat.android.R;
import com.evtanix.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PageStackController implements OnDialogDismissListener, OnPageQueueFocusPageChangeListener {

	private static final String TAG = "TabUIManager";

	/**
	 * Set only by appExiting and never cleared; while it is true, onDismiss and onPause do
	 * nothing.
	 */
	protected boolean isAppExiting = false;// APP是否退出标记
	/**
	 * 横屏后退时需要提示返回竖屏的页面
	 */
	public static int[] needNoticePageList = { 2238, 2239, 2240, 2241, 2242, 2248, 2249, 2257, 2215, 2217, 2224, 2226,
			2796 };

	/**
	 * 后退时需要带上股票信息返回特定页面的页面
	 */
	public static int[] needBackToSpecialPageList = { 2205, 2216, 2210, 2225, 2221 };

	/**
	 * 后退时需要动画的页面：key为当前页面ID，value为后退目标页面ID
	 */
	public static Map<Integer, Integer[]> needAnimationWhenBackPageMap = new HashMap<Integer, Integer[]>();

	// 用于保存页控制器栈
	ArrayList<UIController> mUIControllerList;

	// 默认根page的Id
	protected int mDefaultRootId = 0;
	protected int mId;
	// 离开当前界面时，保存ui controller的id
	protected int[] mPauseControllerIds;
	/**
	 * Set by the constructor; in this class it is read only for log messages.
	 */
	protected int mIndexOfTabBar;

	private DialogFragment dialogFragment;

	/**
	 * Guards the lazy root creation in getTopUIController so that it runs at most once per
	 * instance.
	 */
	private boolean mPageStackControllerInitialized;

	/**
	 * Receives every show request made by postView, so it must be set before any push, pop or
	 * reset that redisplays.
	 */
	private UIDisplayer mUIDisplayer;
	/**
	 * 本Controller锁管理的模型
	 */
	protected EQStackModel mStackModel;

	public void setUIDisplayer(UIDisplayer uiDisplayer) {
		this.mUIDisplayer = uiDisplayer;
	}

	/**
	 * Built by setModel from the model's caption and picture name; its id is the tab id, which
	 * getTabId returns and the display cache uses as a key.
	 */
	protected EQTabBarItem mTabBarItem;

	/**
	 * The back-animation map is static and shared, so each new instance puts the same four keys
	 * again with equal arrays, and the map keeps exactly four entries however many instances
	 * exist.
	 */
	public PageStackController(int indexOfTabBar) {
		needAnimationWhenBackPageMap.put(2704, new Integer[] { 1564, 2713, 1566, 1565, 2707 });

		needAnimationWhenBackPageMap.put(2058, new Integer[] { 2218 });

		needAnimationWhenBackPageMap.put(2729, new Integer[] { 2721, 2722, 2723, 2724, 2725 });

		needAnimationWhenBackPageMap.put(2209, new Integer[] { 2222, 2220, 2223 });
		mPageStackControllerInitialized = false;
		mIndexOfTabBar = indexOfTabBar;
	}

	/**
	 * Only a model of class type 1019 is taken: the root controller is built from its link id,
	 * given its listeners and made the bottom of a new stack. Any other model, or null, is ignored
	 * and leaves the controller unchanged.
	 */
	public void setModel(EQModel model) {
		if (model != null) {
			if (model.getClassType() == 1019) {
				mStackModel = (EQStackModel) model;
				// The link id selects the root, and -1 is passed where createUIController passes
				// the action's page-navi frame id; getTopUIController and reset build roots the
				// same way.
				UIController uiController = MiddlewareProxy.createController(mStackModel.getLinkId(), -1);
				// Calling this before the null check is harmless, because both instanceof tests
				// fail for null and nothing is set.
				initUIController(uiController);
				if (uiController != null) {
					initSubTabController(uiController);
				} else {
					System.out.println("CEQNavigationController setModel occor an error !!");
				}

				// 初始化tabbar定义
				String tabName = mStackModel.getPicName();
				String caption = mStackModel.getText();
				// The tab bar item is created only when both strings are present; otherwise
				// getTabId keeps returning -1.
				if (caption != null && tabName != null) {
					setTabBarItem(caption, tabName, model.getId());
				}
			}
		}
	}

	/**
	 * 显示FrameStack中当前的控制器
	 * 
	 * @param forground
	 * @param animationType
	 */
	public void showTopUIController(boolean forground, int animationType) {
		// Posts the top's view first, then moves the top to the foreground, then reports the
		// nearest page to the middleware. The top can be null when getTopUIController runs off the
		// main thread on an empty stack; setControllerForeground skips null.
		UIController uiController = getTopUIController();
		postView(uiController, animationType);
		setControllerForeground(uiController);
		notifyFrameStackChanged();
	}

	/**
	 * 显示调用controller的populate，异步get数据，显示页面
	 */
	public void populate(EQUIController uiController) {
		uiController.populate();
	}

	/**
	 * 显示view
	 * 
	 * @param uiController
	 * @param animationType
	 */
	public void postView(UIController uiController, int animationType) {
		// Dialogs go to showDialog, which takes no animation type; every other controller is shown
		// with the given animation.
		if (uiController instanceof HXDialog) {
			mUIDisplayer.showDialog(uiController);
		} else {
			mUIDisplayer.showUIController(uiController, animationType);
		}
	}

	/**
	 * 以controller为栈底初始化页面栈
	 * 
	 * @param controller
	 */
	public void initSubTabController(UIController controller) {
		// A null controller leaves the previous stack and default root id as they were.
		if (controller == null) {
			return;
		}
		// This id is what reset compares the bottom entry against and what backOnPortrait tests
		// when only the root is left.
		mDefaultRootId = controller.getId();

		// Any earlier list is replaced outright; its entries get no onRemove call here.
		mUIControllerList = new ArrayList<UIController>();
		mUIControllerList.add(controller);
	}

	/**
	 * Pushes onto this tab's stack in a fixed order: the old top goes to the background first,
	 * then entries at the same or a higher level are cleared (not for an action that adds it to the
	 * stack directly), then the new controller is added and shown. Returns false, with nothing changed, when the controller is null or the stack was
	 * never set up.
	 */
	private boolean pushUIController(UIController uiController, int animationType, boolean addToStackDirect) {
		if (uiController == null || mUIControllerList == null) {
			return false;
		}

		// An empty stack has no old top to send to the background.
		if (mUIControllerList.size() > 0) {
			// 原栈顶页面置于后台
			setControllerBackground(mUIControllerList.get(mUIControllerList.size() - 1));
		}

		// 级别调整 (an action added to the stack directly keeps the pages below it)
		if (!addToStackDirect) {
			adjustControllerStack(uiController);
		}

		// 入栈
		mUIControllerList.add(uiController);

		Log.v("sendlog", "pushUIController mIndexOfTabBar=" + mIndexOfTabBar + ", newController " + uiController.getId());

		// 显示 uiController所对应的view
		showTopUIController(true, animationType);
		return true;
	}

	/**
	 * Walking down from the top, removes each entry whose stack level is at least the new
	 * controller's, and stops at the first lower one. For example, levels [1, 2, 3] with a new
	 * level of 2 remove the 3 and the 2 and leave [1], so the new controller sits right above the
	 * level-1 entry. A null entry counts as level 0.
	 */
	private void adjustControllerStack(UIController uiController) {
		int newStackLevel = getUIControllerStackLevel(uiController);
		int topIndex = mUIControllerList.size() - 1;
		// The trade navigation (2932) opened from a stock page (its page queue, or the HK/US stock
		// page; the flash bar's 交易 and 撤单) stands above it, so back returns to the stock page and
		// the tab keeps its pages.
		if (uiController.getId() == WeituoNewUtil.getPageNaviId() && topIndex >= 0
				&& isStockPage(mUIControllerList.get(topIndex))) {
			return;
		}
		for (int i = topIndex; i >= 0; i--) {
			UIController element = mUIControllerList.get(i);
		}
		// The stock's alert pages (添加预警 2104, 我的预警 2105, from the stock page's menu) stand above the
		// stock page, so back returns to it.
		boolean alertPage = uiController.getId() == 2104 || uiController.getId() == 2105;
		// 栈顶元素级别不低于新元素时，弹出
		for (int i = topIndex; i >= 0; i--) {
			UIController element = mUIControllerList.get(i);
			int level = getUIControllerStackLevel(element);
			// For an alert page, the walk also stops at the first stock page it meets whatever
			// that page's level, so entries above it are still removed by level but the stock page
			// itself stays.
			if (level < newStackLevel || alertPage && isStockPage(element)) {
				break;
			}
			// 如果为弹出框桢，则撤销
			if (element instanceof HXDialog) {
				((HXDialog) element).dismiss();
			}
			// Removing by index from the top keeps lower indexes valid. The removed entry gets
			// onRemove but no onBackground, because pushUIController already backgrounded the old
			// top before this walk.
			setControllerRemove(mUIControllerList.remove(i));
		}
	}

	/** A stock page: its page queue (price and K-line), or the HK/US stock page standing alone. */
	private static boolean isStockPage(UIController uiController) {
		// A null root view simply fails the instanceof test.
		return uiController instanceof PageQueue || uiController.getRootView() instanceof GGBasePage;
	}

	/**
	 * 获取桢的级别
	 * 
	 * @param uiController
	 * @return
	 */
	private int getUIControllerStackLevel(UIController uiController) {
		// A null controller counts as level 0, the lowest level, so it ends any trimming walk.
		if (uiController != null) {
			return uiController.getStackLevel();
		} else {
			return 0;
		}
	}

	/**
	 * Unlike setControllerForeground, this has no null check, so callers must pass a non-null
	 * controller.
	 */
	private void setControllerBackground(UIController uiController) {
		uiController.onBackground();
	}

	protected void setControllerForeground(UIController uiController) {
		if (null != uiController) {
			uiController.onForeground();
		}
	}

	/**
	 * Runs the controller's onRemove, then drops any pop view registered for it, but only when the
	 * middleware's main host exists.
	 */
	private void setControllerRemove(UIController uiController) {
		uiController.onRemove();
		// 同时移除对应的popview
		if (MiddlewareProxy.getHexin() != null) {
			MiddlewareProxy.getHexin().removePopView(uiController);
		}
	}

	/**
	 * Pops the top entry, then backgrounds it, removes it and shows the new top with the given
	 * animation. The root is never popped, so a stack of one or zero entries is left unchanged.
	 * The list must already exist.
	 */
	private void popUIController(int animationType, boolean showForeGround) {
		if (mUIControllerList.size() <= 1) { // 若为1，则不进行回退
			return;
		}
		int topIndex = mUIControllerList.size() - 1;
		// 弹栈
		UIController uiController = mUIControllerList.remove(topIndex);
		Log.d("sendlog", "popUIController mIndexOfTabBar=" + mIndexOfTabBar + ", when back or Dialog dismiss "
				+ uiController.getId());
		setControllerBackground(uiController);
		setControllerRemove(uiController);

		showTopUIController(showForeGround, animationType);

	}

	/**
	 * Pops everything above the given controller and keeps the controller itself. It returns true
	 * and shows the new top when the controller is found, and false with nothing changed when it
	 * is not in the stack or the list is null. Dialogs among the removed entries are dismissed. If
	 * any removed entry is not a dialog, showForeGround is forced to true. For example, popping
	 * [A, B, dialog D] down to B removes only D and keeps the flag as it was passed; popping down
	 * to A also removes B and forces it to true.
	 */
	private boolean popUIController(UIController uiController, int animationType, boolean showForeGround) {
		if (uiController != null && mUIControllerList != null) {
			Log.d("sendlog", "popUIController mIndexOfTabBar=" + mIndexOfTabBar + ", remove lower level page than page "
					+ uiController.getId());
			int foundIndex = -1;
			int topIndex = mUIControllerList.size() - 1;
			// Matching uses ==, so a different instance with the same id is not a match.
			for (int i = topIndex; i >= 0; i--) {
				UIController temp = mUIControllerList.get(i);
				if (temp == uiController) {
					foundIndex = i;
					break;
				}
			}

			// 找到了，将其上方的都删除
			int curFocusPageResult = 1;
			if (foundIndex >= 0) {
				// Removed entries get onRemove but no onBackground call, unlike in the
				// single-entry pop.
				for (int i = topIndex; i > foundIndex; i--) {
					UIController element = mUIControllerList.remove(i);
					if (element instanceof HXDialog) {
						((HXDialog) element).dismiss();
					} else {
						curFocusPageResult = 0;
					}
					setControllerRemove(element);
				}
				showForeGround = showForeGround || curFocusPageResult == 0;
				showTopUIController(showForeGround, animationType);
				return true;
			}
		}
		return false;
	}

	/**
	 * 取到本controller需要显示的controller
	 * 
	 * @return
	 */
	public UIController getTopUIController() {
		// On an empty stack on the main thread, the root is created once from the model's link id,
		// so setModel must have supplied mStackModel first. Off the main thread, null is returned
		// and nothing is created. Later calls on an empty stack return null. The list itself must
		// be non-null, or size() throws.
		if (mUIControllerList.size() <= 0) {
			// 当controller是非主线程初始化时，return
			if (Looper.myLooper() != Looper.getMainLooper()) {
				return null;
			}
			// The flag is set even when creation returns null, so a failed creation is not
			// retried.
			if (!mPageStackControllerInitialized) { // 只初始化一次
				UIController uiController = MiddlewareProxy.createController(mStackModel.getLinkId(), -1);
				initUIController(uiController);
				if (uiController != null) {
					initSubTabController(uiController);
				}
				mPageStackControllerInitialized = true;
				return uiController;
			}
		}

		int size = mUIControllerList.size();
		if (size > 0) {
			return mUIControllerList.get(size - 1);
		}
		return null;
	}

	/**
	 * get the stack model related to the controller
	 * 
	 * @return
	 */
	public EQModel getModel() {
		return mStackModel;
	}

	public ArrayList<UIController> getUIControllerList() {
		return mUIControllerList;
	}

	/*
	 * 初始化TabBar
	 */
	protected boolean setTabBarItem(String text, String pictureFileName, int id) {
		// Always returns true.
		mTabBarItem = new EQTabBarItem(text, pictureFileName, id);
		return true;
	}

	// 获取Tabbar选择项
	public EQTabBarItem getTabBarItem() {
		return mTabBarItem;
	}

	/**
	 * 获取Tab id
	 * 
	 * @return
	 */
	public int getTabId() {
		// Returns -1 when no tab bar item was set; that -1 is then the tab part of the
		// display-cache key.
		if (mTabBarItem != null) {
			return mTabBarItem.getId();
		}
		return -1;
	}

	/**
	 * Searches from bottom to top for an entry that can show the target: a PageQueue holding that
	 * page, or a Page, HXDialog or PageNavi with that id. If one is found and the action does not
	 * ask to replace, that entry is updated and everything above it is popped. Otherwise a
	 * controller is created and pushed. The push path returns true even when creation failed. The
	 * reuse path returns true when the entry was already on top or the pop found it. focusBack and
	 * backToPortrait show the top themselves on false.
	 */
	public boolean gotoFrame(EQGotoFrameAction gotoFrameAction) {
		final int useForLastFrameActive = 1;
		final int notUseForLastFrameActive = 0;
		if (mUIControllerList == null) {
			return false;
		}

		int gotoId = gotoFrameAction.getGotoFrameId();
		int selectedIndex = 0;
		int count = mUIControllerList.size();
		// statik becomes useForLastFrameActive only on a match. Because the search starts at the
		// bottom, the lowest match wins: with [queue holding page 100, page 100], a goto to 100
		// picks the queue and pops the page above it.
		int statik = notUseForLastFrameActive;
		int pageIndex = -1;

		for (int i = 0; i < count; ++i) {
			UIController temp = mUIControllerList.get(i);
			if (temp instanceof PageQueue) {
				// findPageIndex returns -1 when the queue lacks the page, and the search then
				// moves on to the next entry.
				pageIndex = ((PageQueue) temp).findPageIndex(gotoId);
				if (pageIndex >= 0) {
					statik = useForLastFrameActive;
					selectedIndex = i;
					break;
				}
			} else if (temp instanceof Page || temp instanceof HXDialog || temp instanceof PageNavi) {
				if (temp.getId() == gotoId) {
					statik = useForLastFrameActive;
					selectedIndex = i;
					// Resetting pageIndex to -1 marks a direct match, so the branch below uses the
					// type tests instead of gotoPage.
					pageIndex = -1;
					break;
				}
			}
		}
		// A replace-old action skips reuse, and a new controller is pushed even when a matching
		// one is already in the stack; the push then trims it by level.
		if (statik == useForLastFrameActive && !gotoFrameAction.isReplaceOld()) {
			UIController temp = mUIControllerList.get(selectedIndex);
			boolean curFocusPageResult = false;
			// The stack holds the found entry here, so the top is non-null. The check compares
			// ids, so an entry with the same id as the top counts as already in front.
			if (getTopUIController().getId() == temp.getId()) {
				curFocusPageResult = true;
			}

			if (pageIndex != -1) { // PageQueue
				// 将于前台Activity对应的PageQueue栈重置
				temp.onActivity();

				((PageQueue) temp).gotoPage(pageIndex, gotoFrameAction);
			} else if (temp instanceof Page || temp instanceof HXDialog) {
				Page pg = (Page) temp;
				EQParam param = gotoFrameAction.getParam();
				if (param != null) {
					pg.dispatchParam(param);
				}
			} else if (temp instanceof PageNavi) {
				PageNavi pn = (PageNavi) temp;
				int focusFrameId = gotoFrameAction.getPageNaviFrameId();
				// 已登录且融资融券信用账户已登录时，切换到信用账户页面
				if (!(gotoFrameAction instanceof EQGotoPageNaviAction)) {
					if (pn.getId() == 4035) {
						RuntimeDataManager rdm = MiddlewareProxy.getmRuntimeDataManager();
						if (rdm != null && rdm.isLoginState() && rdm.isRzrqXYLoginState()) {
							focusFrameId = 4038;
						}
					}
				}
				pn.resetFocusIndex(focusFrameId);
				EQParam param = gotoFrameAction.getParam();
				if (param != null) {
					pn.dispatchParam(param);
				}
			}
			if (!curFocusPageResult) {
				// The found entry is below the top, so the pop removes everything above it and
				// shows it in the foreground; the pop's result is returned.
				curFocusPageResult = popUIController(temp, gotoFrameAction.getAnimationType(), true);
			} else {
				// dispatchparam时需要重置数据
				showTopUIController(true, gotoFrameAction.getAnimationType());
			}
			return curFocusPageResult;
		} else {
			// createUIController can return null; then nothing is pushed, but true is still
			// returned.
			UIController uiController = createUIController(gotoFrameAction);
			if (uiController != null) {
				// An add-to-stack-direct action skips the level trimming, so the entries under the
				// new top all stay.
				pushUIController(uiController, gotoFrameAction.getAnimationType(), gotoFrameAction.isAddToStackDirect());
			}
			return true;
		}
	}

	/**
	 * Cached controllers are keyed by tab id and target id; with no tab bar item, the tab part of
	 * the key is -1.
	 */
	private UIController getCacheUIController(int gotoId) {
		int tabId = getTabId();
		UIController temp = DisplayCacheManager.getInstance().getCacheController(tabId, gotoId);
		return temp;
	}

	/**
	 * A cached controller is treated as a PageQueue: it gets onActivity and switches to the
	 * target's page, with the action passed along. Otherwise a new controller is built from the
	 * target id and the action's page-navi frame id, and only that new one receives the action's
	 * param by dispatchParam. Either way, listeners are attached before it is returned.
	 */
	private UIController createUIController(EQGotoFrameAction gotoFrameAction) {
		int frameId = gotoFrameAction.getGotoFrameId();
		UIController uiController = getCacheUIController(frameId);
		if (uiController != null) {
			// 将于前台Activity对应的PageQueue栈重置
			uiController.onActivity();
			((PageQueue) uiController).gotoPage(((PageQueue) uiController).findPageIndex(frameId), gotoFrameAction);
		} else {
			int uiid = gotoFrameAction.getPageNaviFrameId();
			uiController = MiddlewareProxy.createController(frameId, uiid);
			EQParam param = gotoFrameAction.getParam();
			if (uiController != null && param != null) {
				uiController.dispatchParam(param);
			}
		}

		if (uiController != null) {
			initUIController(uiController);
		}
		return uiController;
	}

	/**
	 * Dialogs report dismissal to onDismiss, and page queues report focus changes to
	 * pageQueueFocusPageChange; other types get no listener. Controllers enter the stack through
	 * here from setModel, the lazy root, createUIController and reset.
	 */
	private void initUIController(UIController uiController) {
		if (uiController instanceof HXDialog) {
			((HXDialog) uiController).setOnDismissListener(this);
		} else if (uiController instanceof PageQueue) {
			((PageQueue) uiController).setFocusPageChangeListener(this);
		}
	}

	/**
	 * get the focus page in tab page
	 * 
	 * @return
	 */
	public Page getCurFocusPage() {
		// Resolves the top to a page: the focus page of a queue or page navigation, or the page
		// itself. Any other type, or an empty stack, gives null.
		UIController uiController = getTopUIController();
		if (uiController != null) {
			if (uiController instanceof PageQueue) {
				return ((PageQueue) uiController).getFocusPage();
			} else if (uiController instanceof Page) {
				return (Page) uiController;
			} else if (uiController instanceof PageNavi) {
				return ((PageNavi) uiController).getFocusPage();
			}
		}
		return null;
	}

	/**
	 * A single root goes to handleLandBack, which never pops, and a deeper stack goes to the
	 * normal back path; an empty stack does nothing.
	 */
	public void backOnLandscape() {
		int stackSize = mUIControllerList.size();
		Log.d("sendlog", "backOnLandscape stackSize=" + stackSize);
		if (stackSize == 1) {
			handleLandBack(stackSize);
		} else if (stackSize > 1) {
			handleCurrPageStackBack(stackSize);
		}
	}

	public boolean isChangeLastTabWhenBack(boolean isGoback) {
		// && binds tighter than ||, so this reads (root only, tab id not 6629, not going back) ||
		// the fjjj check. The check runs only when the left side is false, and because it clears
		// its runtime flag when true, a repeated call returns false. It reads the top entry, so
		// the stack must not be empty.
		return mUIControllerList.size() <= 1 && getTabId() != 6629 && (!isGoback) || checkNeedBackToFjjjWebHangqing();
	}

	public void backOnPortrait(boolean isGobackToFirstPage) {
		int stackSize = mUIControllerList.size();
		Log.d("sendlog", "backOnPortrait stackSize=" + stackSize + ",isGobackToFirstPage=" + isGobackToFirstPage);
		// With only the root left, nothing is popped: a tab whose root id is 2790 asks to exit the
		// app, and any other tab goes to the first page only when asked to.
		if (stackSize > 1) {
			UIController topUIController = mUIControllerList.get(stackSize - 1);
			View rootView = topUIController.getRootView();
			// The top page's root view gets the back key first; a page queue on a later page (the
			// stock's K-line) goes back to its first page (the price page), and so does the trade
			// first page when it is a page navigation (2932) on a later bar page (买入 ... 持仓 go
			// back to the stock first page 4036) unless it stands on a stock page, which back returns
			// to. The stack is only popped otherwise.
			if (rootView != null && rootView instanceof PageCanBackListener
					&& ((PageCanBackListener) rootView).onKeyDown(KeyEvent.KEYCODE_BACK)) {
				// 页面自己处理了后退
			} else if (topUIController instanceof PageQueue && ((PageQueue) topUIController).getCurFocusUIController()
					!= ((PageQueue) topUIController).uiControllerList.get(0)) {
				((PageQueue) topUIController).gotoPage(0, null);
			} else if (topUIController instanceof PageNavi && topUIController.getId() == WeituoNewUtil.getFirstPageId()
					&& ((PageNavi) topUIController).getButtonBar().getSelectedIndex() > 0
					&& !isStockPage(mUIControllerList.get(stackSize - 2))) {
				((PageNavi) topUIController).getButtonBar().setButtonFocus(0);
			} else {
				// stackSize is above one here, which handleCurrPageStackBack needs because it
				// reads the entry below the top.
				handleCurrPageStackBack(stackSize);
			}
		} else {
			// stackSize is 0 or 1 here; popUpExitDialog shows an init-failure toast for 0 and the
			// exit dialog for 1.
			if (mDefaultRootId == 2790) {
				popUpExitDialog(stackSize);
			} else {
				if (isGobackToFirstPage) {
					gobackToFirstPage();
				}
			}
		}
	}

	/**
	 * 横屏情况下的后退
	 * 
	 * @param stackSize
	 */
	private void handleLandBack(int stackSize) {
		if (mUIControllerList != null && stackSize < 1) {
			return;
		}
		// Reached from backOnLandscape only with a single entry, so this is the root, and the
		// stack is never popped on this path.
		UIController backUIController = mUIControllerList.get(stackSize - 1);
		AbstractUIManager abstractUIManager = MiddlewareProxy.getUiManager();
		if (abstractUIManager == null) {
			return;
		}
		Activity activity = abstractUIManager.mActivity;
		if (activity instanceof LandscapeActivity) {
			LandscapeActivity landscapeActivity = (LandscapeActivity) activity;
			Page page = abstractUIManager.getCurFocusPage();
			if (page == null) {
				return;
			}
			int framid = page.getId();
			// These pages switch the landscape activity back to portrait; any other page only
			// shows a toast, and only if its id is in needNoticePageList.
			if (EQScreenManager.isDoubleClickLandscapePage(framid) || framid == 2828) {
				landscapeActivity.changeToPortrait(2);
			} else {
				if (backUIController != null && isNeedNoticeForBack(backUIController.getId())) {
					HXToast.makeText(landscapeActivity, landscapeActivity.getResources().getString(R.string.notice_back_to_portrait),
							2000, 1).show();
				}
			}
		} else {
			// Outside the landscape activity, two fixed ids are redirected by goto actions of type
			// 1 (2242 to 2241, 2795 to 2249); ids in needNoticePageList get the toast instead.
			if (backUIController.getId() == 2242) {
				EQGotoFrameAction gotoAction = new EQGotoFrameAction(1, 2241);
				MiddlewareProxy.executorAction(gotoAction);
			} else if (backUIController.getId() == 2795) {
				EQGotoFrameAction gotoAction = new EQGotoFrameAction(1, 2249);
				MiddlewareProxy.executorAction(gotoAction);
			} else if (isNeedNoticeForBack(backUIController.getId())) {
				HXToast.makeText(MiddlewareProxy.getUiManager().mActivity,
						activity.getResources().getString(R.string.notice_back_to_portrait), 2000, 1).show();
			}
		}
	}

	/**
	 * 当前界面后退 存在返回到special页面的情况
	 * 
	 * @param stackSize
	 */
	private void handleCurrPageStackBack(int stackSize) {
		// Needs at least two entries. If the special-page check has already issued its own goto,
		// nothing else happens. A dialog on top is only dismissed. When the entry below belongs to
		// page node 2827 or 2828, the top is removed directly and a back action runs. Otherwise a
		// normal pop runs with the animation chosen for this pair.
		boolean backToBankuaiGeGuPage = checkNeedBackToBankuaiGeGuPage();
		if (!backToBankuaiGeGuPage) {
			UIController backUIController = mUIControllerList.get(stackSize - 1);
			if (backUIController instanceof HXDialog) {
				((HXDialog) backUIController).dismiss();
				// The dialog is only dismissed here; taking it off the stack is left to onDismiss,
				// which pops a top dialog whose id it receives.
				return;
			}
			UIController backToController = mUIControllerList.get(stackSize - 2);
			int backToPageId = backToController.getPageNode().getId();
			if (backToPageId == 2827 || backToPageId == 2828) {
				// The top is removed by object and gets its background and remove callbacks; this
				// path does not call showTopUIController and executes an EQBackAction instead.
				mUIControllerList.remove(backUIController);
				setControllerBackground(backUIController);
				setControllerRemove(backUIController);
				EQAction action = new EQBackAction(1);
				MiddlewareProxy.executorAction(action);
				AbstractUIManager auimanager = MiddlewareProxy.getUiManager();
				if (auimanager != null && auimanager instanceof TabUIManager) {
					TabUIManager tabUIManager = (TabUIManager) auimanager;
					tabUIManager.resetTempStack();
				}
			} else {
				// animationTypeWhenBack gives 3 for the pairs listed in
				// needAnimationWhenBackPageMap and -1 otherwise.
				popUIController(animationTypeWhenBack(backUIController, backToController), true);
			}

		}
	}

	/**
	 * 回到首页
	 */
	private void gobackToFirstPage() {
		int pageid = SecurityIdManager.getFirstPageId();
		MiddlewareProxy.executorAction(new EQGotoFrameAction(1, pageid));
	}

	/**
	 * 弹出退出应用的对话框
	 * 
	 * @param stackSize
	 */
	private void popUpExitDialog(int stackSize) {
		// uiManager为空 或uiManager----Activity无法获取时 活动界面不存在 直接返回
		if (MiddlewareProxy.getUiManager() == null || MiddlewareProxy.getUiManager().getActivity() == null
				|| MiddlewareProxy.getmRuntimeDataManager() == null) {
			return;
		}
		// An empty stack here means the root was never created, so an init-failure toast is shown
		// instead of the exit dialog; any exception while showing it is caught and printed.
		if (stackSize == 0) {
			try {
				Log.e("PageStackController", "PageStackController  back error stackSize == 0");
				HXToast.makeText(MiddlewareProxy.getUiManager().getActivity(),
						MiddlewareProxy.getUiManager().getActivity().getResources().getString(R.string.init_fail),
						2000, 0).show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			showExitDialog(stackSize);
		}
	}

	/**
	 * 显示退出Dialog
	 * 
	 * @param stackSize
	 */
	private void showExitDialog(int stackSize) {
		// No exit dialog appears when the top id is 2281. OK marks the app phase as 4 on
		// CommunicationService, closes the dialog and executes an exit action; Cancel only closes
		// the dialog. A null dialog from the factory ends the method quietly.
		UIController uiController = mUIControllerList.get(stackSize - 1);
		if (uiController.getId() != 2281) {
			final Context context = MiddlewareProxy.getUiManager().getActivity();
			String exit = context.getResources().getString(R.string.button_ok);
			String cancel = context.getResources().getString(R.string.button_cancel);
			final Dialog dialog;
			dialog = DialogFactory.getTwoBtnDialog(context, "提示", context.getResources().getString(R.string.dialog_exit_info),
					cancel, exit);
			if (dialog == null) {
				return;
			}
			Button ok = (Button) dialog.findViewById(R.id.ok_btn);
			ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 记录下来应用层正在退出
					CommunicationService service = CommunicationService.getInstance();
					if (service != null) {
						service.setAppPhaseStatus(4);
					}

					if (dialog != null) {
						dialog.dismiss();
					}
					EQAction action = new EQExitappAction(1);
					MiddlewareProxy.executorAction(action);
				}
			});
			Button cancelBtn = (Button) dialog.findViewById(R.id.cancel_btn);
			cancelBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (dialog != null) {
						dialog.dismiss();
					}
				}
			});
			dialog.show();
		}
	}

	/**
	 * Dismisses the held dialog fragment if there is one; any exception from dismiss is swallowed.
	 */
	public void onDismissExitDialog() {
		if (dialogFragment != null) {
			try {
				dialogFragment.dismiss();
			} catch (Exception e) {

			}
		}
	}

	/**
	 * 从fjjj的web界面点行情菜单进入后，要求 返回至fjjj的web界面
	 * 
	 * @return
	 */
	private boolean checkNeedBackToFjjjWebHangqing() {
		// Reads the top entry, so the stack must not be empty. It returns true only when the top's
		// page id is 2205 and the runtime manager's fjjj flag is set, and it clears the flag then,
		// so each flag setting yields one true. A PageNavi or dialog top gives id -1 and never
		// matches.
		boolean isNeed = false;
		int stackSize = mUIControllerList.size();
		UIController backUIController = mUIControllerList.get(stackSize - 1);
		int toPageId = -1;
		if (backUIController instanceof PageQueue) {
			toPageId = ((PageQueue) backUIController).getFocusPage().getId();
		} else if (backUIController instanceof Page) {
			toPageId = ((Page) backUIController).getId();
		}
		RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
		boolean fromFjjjToHq = false;
		if (runtimeDataManager != null) {
			fromFjjjToHq = runtimeDataManager.getFromFjjjToHq();
		}
		if (toPageId == 2205 && fromFjjjToHq) {
			// runtimeDataManager is non-null here, because fromFjjjToHq can only be true when it
			// was read from a non-null manager.
			runtimeDataManager.setFromFjjjToHq(false);
			isNeed = true;
		}
		return isNeed;
	}

	/**
	 * 返回到特定界面 存在数组当中
	 * 
	 * @return
	 */
	private boolean checkNeedBackToBankuaiGeGuPage() {
		// Needs at least two entries. When the top page's id is in needBackToSpecialPageList and
		// the page below is 2247 or 2204, it issues a goto to 2221 carrying the stored stock info,
		// then clears that info and returns true. For example, backing from 2216 to 2204 with
		// stored info goes to 2221 instead. Without stored info it returns false, and the normal
		// back runs.
		boolean isNeed = false;
		int stackSize = mUIControllerList.size();
		UIController backUIController = mUIControllerList.get(stackSize - 1);
		UIController backToController = mUIControllerList.get(stackSize - 2);
		int fromPageId = -1;
		if (backUIController instanceof PageQueue) {
			fromPageId = ((PageQueue) backUIController).getFocusPage().getId();
		} else if (backUIController instanceof Page) {
			fromPageId = ((Page) backUIController).getId();
		}
		int toPageId = -1;
		if (backToController instanceof PageQueue) {
			toPageId = ((PageQueue) backToController).getFocusPage().getId();
		} else if (backToController instanceof Page) {
			toPageId = ((Page) backToController).getId();
		}
		boolean needBackTospecialPage = isNeedBackToSpecialPage(fromPageId);

		if (needBackTospecialPage && (toPageId == 2247 || toPageId == 2204)) {
			EQAction action = new EQGotoFrameAction(1, 2221);

			Context context = MiddlewareProxy.getUiManager().mActivity;
			EQBasicStockInfo basicStockInfo = ((HexinApplication) context.getApplicationContext())
					.getBankuaiGeGuStockInfo();
			if (basicStockInfo != null) {
				EQGotoParam paras = new EQGotoParam(1, basicStockInfo);
				paras.setUsedForAll();
				((EQGotoFrameAction) action).setParam(paras);
				MiddlewareProxy.executorAction((EQGotoFrameAction) action);
				((HexinApplication) context.getApplicationContext()).setBankuaiGeGuStockInfo(null);
				isNeed = true;
			}
		}
		return isNeed;
	}

	/**
	 * The stored action is replayed at most once, by focusBack on the next onResume without screen
	 * info, then cleared.
	 */
	public void setOfflineAction(EQAction action) {
		this.mOfflineAction = action;
	}

	private EQAction mOfflineAction;

	/**
	 * With screen-change info, the stack is realigned to that info's target page; without it, a
	 * stored offline action is replayed or the top is shown again.
	 */
	public void onResume(ScreenChangeStackInfo screenInfo) {
		if (screenInfo != null) {
			backToPortrait(screenInfo);
		} else {
			focusBack();
		}
	}

	/**
	 * Carries the current top page's stock code, name and market to the target. When the top page
	 * already has the target id, nothing happens here, and nothing is redisplayed.
	 */
	private void backToPortrait(ScreenChangeStackInfo screenInfo) {
		Page topPage = getTopPage();
		String stockcode = null;
		String stockname = null;
		String marketid = null;
		if (topPage != null) {
			stockcode = topPage.getStockCode();
			stockname = topPage.getStockName();
			marketid = topPage.getMarketCode();
		}
		// 判断当前界面和目标界面是否相同
		if (topPage == null || screenInfo.getToPageId() != topPage.getId()) {
			this.backToPortrait(screenInfo.getToPageId(), stockcode, stockname, marketid, null);
		}
	}

	private Page getTopPage() {
		UIController uiController = getTopUIController();
		if (uiController != null) {
			if (uiController instanceof Page) {
				return (Page) uiController;
			} else if (uiController instanceof PageQueue) {
				return ((PageQueue) uiController).getFocusPage();
			} else if (uiController instanceof PageNavi) {
				return ((PageNavi) uiController).getFocusPage();
			}
		}
		return null;
	}

	/**
	 * Only actions of class type 7501, 7510 or 7531 are replayed, and they are cast to
	 * EQGotoFrameAction; any stored action is cleared whatever its type. isShowTop is forced to
	 * true after a replay so the final fallback does not show the top a second time.
	 */
	private void focusBack() {
		boolean isShowTop = false;
		if (mOfflineAction != null) {
			int classtype = mOfflineAction.getClassType();
			if (classtype == 7501 || classtype == 7510 || classtype == 7531) {
				EQGotoFrameAction gotoFrameAction = (EQGotoFrameAction) mOfflineAction;
				isShowTop = gotoFrame(gotoFrameAction);
				if (!isShowTop) {
					showTopUIController(true, gotoFrameAction.getAnimationType());
				}
				isShowTop = true;
			}
			mOfflineAction = null;
		}
		if (!isShowTop) {
			showTopUIController(true, -1);
		}
	}

	@Override
	public void onDismiss(int id) {
		// Ignored while the app exits. A dismissal pops only when the top is a dialog with this id
		// and it is not the root; the pop has no animation (-1) and showForeGround false. A dialog
		// covered by later entries is not popped here.
		if (!isAppExiting) {
			if (mUIControllerList.size() > 1) {
				UIController topUIController = mUIControllerList.get(mUIControllerList.size() - 1);
				if (topUIController instanceof HXDialog && topUIController.getId() == id) {
					popUIController(-1, false);
				}
			}
		}
	}

	/**
	 * 程序进入到后台
	 */
	public void onPause() {
		// Backgrounds the top, which must be non-null, and records the ids of the whole stack from
		// bottom to top in mPauseControllerIds.
		if (!isAppExiting) {
			UIController topUIController = getTopUIController();
			setControllerBackground(topUIController);
			mPauseControllerIds = getUIControllerIds();
		}
	}

	/**
	 * Reports the id of the nearest Page or page-queue focus page, searching from the top;
	 * PageNavi, dialogs and other entries are skipped over, and nothing is reported if none is
	 * found.
	 */
	private void notifyFrameStackChanged() {
		Page topFocusPage = getFocusPageInStack();
		if (topFocusPage != null) {
			MiddlewareProxy.showPageChanged(topFocusPage.getId());
		}
	}

	/**
	 * 从栈从上找到最近的Page
	 * 
	 * @return
	 */
	private Page getFocusPageInStack() {
		for (int i = mUIControllerList.size() - 1; i >= 0; i--) {
			UIController uiController = mUIControllerList.get(i);
			if (uiController instanceof Page) {
				return (Page) uiController;
			} else if (uiController instanceof PageQueue) {
				return ((PageQueue) uiController).getFocusPage();
			}
		}
		return null;
	}

	/**
	 * One-way: no code here ever sets the flag back to false.
	 */
	public void appExiting() {
		isAppExiting = true;
	}

	/**
	 * Passing 0 keeps the current default root id.
	 */
	public void reset(boolean forground) {
		reset(forground, 0);
	}

	// rootid == 0 时沿用原默认根页面
	// rootid == -3 时不调整栈底页面
	public void reset(boolean forground, int rootid) {
		// Removes every entry above the bottom, calling onRemove but not onBackground. Unless
		// rootid is -3, it then replaces the bottom when its id differs from the default root. The
		// view is redisplayed only when forground is true and something changed. For example,
		// [A(10), B, C] with reset(true, 20) removes B and C, sets the default root to 20,
		// replaces A with a new controller 20 and shows it. An empty stack is left untouched.
		int size = mUIControllerList.size();

		boolean needRefresh = false;
		if (size > 0) {
			size = mUIControllerList.size();
			if (size > 1) { // 清除所有的界面
				for (int i = size - 1; i > 0; i--) {
					UIController uiController = mUIControllerList.remove(i);
					setControllerRemove(uiController); // 弹栈
					needRefresh = true;
				}
			} else if (size == 1) {
				getTopUIController();
			}
			if (rootid != -3) {
				// 栈底页面与默认根页面不同时，替换栈底页面
				UIController uiController = mUIControllerList.get(0);
				// A non-zero rootid becomes the default root id and stays so for later resets that
				// pass 0.
				mDefaultRootId = rootid == 0 ? mDefaultRootId : rootid;
				if (uiController.getId() != mDefaultRootId) {
					setControllerRemove(mUIControllerList.remove(0));
					uiController = MiddlewareProxy.createController(mDefaultRootId, -1);
					initUIController(uiController);
					mUIControllerList.add(uiController);
					if (uiController instanceof PageQueue) {
						((PageQueue) uiController).setFocusPageChangeListener(this);
					}
					needRefresh = true;
				}
			}

		}

		if (forground && needRefresh) {
			showTopUIController(true, -1);
		}
	}

	/**
	 * Compares ids only, so a freshly created root with the default id counts as being in place.
	 */
	public boolean isDefaultRootInStackBottom() {
		return mUIControllerList != null && mUIControllerList.size() > 0 && mUIControllerList.get(0).getId() == mDefaultRootId;
	}

	/**
	 * Returns the number of entries, not any controller's stack level; getUIControllerIds sizes
	 * its array by it.
	 */
	public int getStackLevel() {
		return mUIControllerList.size();
	}

	/**
	 * Ids run from bottom to top: a stack [root 10, page 20] gives {10, 20}.
	 */
	public int[] getUIControllerIds() {
		int level = getStackLevel();
		int[] ids = new int[level];
		for (int i = 0; i < level; i++) {
			ids[i] = mUIControllerList.get(i).getId();
		}
		return ids;
	}

	/**
	 * A dialog on top is removed from the list before it is dismissed, so when onDismiss fires the
	 * top is no longer that dialog and no second entry is popped. A top Page with id 2201 sets the
	 * restore flag on HangQingSelfcodeTableLandscape.
	 */
	public void beforeTabChangeToLeave() {
		UIController uiController = getTopUIController();
		if (uiController instanceof HXDialog) {
			((HXDialog) mUIControllerList.remove(mUIControllerList.size() - 1)).dismiss();
		} else if ((uiController instanceof Page) && uiController.getId() == 2201) {
			HangQingSelfcodeTableLandscape.setNeedRestore(true);
		}

	}

	/*
	 * 只取得最顶层控制器的Id
	 */
	public int getTopFrameId() {
		// instanceof is true for every non-null entry, so the loop returns the top's id unless
		// that entry is null; an empty or null list gives 0.
		if (mUIControllerList != null && mUIControllerList.size() > 0) {
			for (int i = mUIControllerList.size() - 1; i >= 0; i--) {
				UIController uiController = mUIControllerList.get(i);
				if (uiController instanceof UIController) {
					return uiController.getId();
				}
			}
		}
		return 0;
	}

	@Override
	public void pageQueueFocusPageChange(int clazztype, int oldPageIndex, int newPageIndex) {
		// clazztype is compared with the top's id, so only the queue at the top announces its
		// focus change; a queue buried lower in the stack stays silent.
		if (getTopUIController().getId() == clazztype) {
			notifyFrameStackChanged();
		}
	}

	/**
	 * 保证此界面为根的桢中，某一个page为显示的页面 如果可以跳转，则进行后退跳到该桢，某个page 页面 否则 直接跳入到该页面
	 * 
	 * @param pageId
	 * @param stockCode
	 * @param stockName
	 * @param marketid
	 * @param param
	 */
	public void backToPortrait(int pageId, String stockCode, String stockName, String marketid, EQParam param) {
		// Builds a type-23 goto to pageId that carries stock info when the cases below choose it,
		// and the caller's param otherwise. A queue on top runs its own backToPortrait first; a
		// special page then always gets stock info, and any other page gets it only when the queue
		// holds that page. A Page on top gets stock info when it already is the target, or when
		// the target is a special page. A PageNavi or dialog on top gets no stock info. If
		// gotoFrame returns false, the top is shown here.
		UIController uiController = getTopUIController();
		int focusPageIndex = -1;
		EQGotoParam gotoParam = null;
		if (uiController instanceof PageQueue) {
			PageQueue pageQueue = (PageQueue) uiController;
			focusPageIndex = pageQueue.findPageIndex(pageId);
			pageQueue.backToPortrait(pageId);

			boolean isSpecailPage = isNeedBackToSpecialPage(pageId);
			if (isSpecailPage) {
				if (stockCode != null || stockName != null) {
					gotoParam = new EQGotoParam(1, new EQBasicStockInfo(stockName, stockCode, marketid));
					gotoParam.setUsedForAll();
				}
			} else {
				if (focusPageIndex != -1) {
					if (stockCode != null || stockName != null) {
						gotoParam = new EQGotoParam(1, new EQBasicStockInfo(stockName, stockCode, marketid));
					}
				}
			}
		} else if (uiController instanceof Page) {
			if (uiController.getId() == pageId) {
				// Here TextUtils.isEmpty also rejects empty strings, while the other branches only
				// test for null.
				if (!TextUtils.isEmpty(stockCode) || !TextUtils.isEmpty(stockName)) {
					gotoParam = new EQGotoParam(1, new EQBasicStockInfo(stockName, stockCode, marketid));
				}
			} else {
				boolean isSpecailPage = isNeedBackToSpecialPage(pageId);
				if (isSpecailPage && (stockCode != null || stockName != null)) {
					gotoParam = new EQGotoParam(1, new EQBasicStockInfo(stockName, stockCode, marketid));
					gotoParam.setUsedForAll();
				}
			}
		}

		EQGotoFrameAction action = new EQGotoFrameAction(23, pageId);

		if (gotoParam == null) {
			action.setParam(param);
		} else {
			action.setParam(gotoParam);
		}
		boolean isShowTop = gotoFrame(action);
		if (!isShowTop) {
			showTopUIController(true, action.getAnimationType());
		}
	}

	/**
	 * Calls onRemove on each entry from top to bottom but leaves the list as it is and removes no
	 * pop views.
	 */
	public void removeAllUIControllers() {
		int nSize = mUIControllerList.size();
		for (int i = nSize - 1; i >= 0; i--) {
			UIController uiController = mUIControllerList.get(i);
			uiController.onRemove();
		}
	}

	/**
	 * Linear scan of needNoticePageList; any id not in it gives false.
	 */
	private boolean isNeedNoticeForBack(int pageid) {
		boolean result = false;
		int length = needNoticePageList.length;
		for (int i = 0; i < length; i++) {
			if (pageid == needNoticePageList[i]) {
				result = true;
				break;
			}
		}
		return result;
	}

	private boolean isNeedBackToSpecialPage(int pageid) {
		boolean result = false;
		int length = needBackToSpecialPageList.length;
		for (int i = 0; i < length; i++) {
			if (pageid == needBackToSpecialPageList[i]) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * 判断后退时，到前一页是否存在 动画，若存在 返回 动画类型
	 * 
	 * @param backFromUIController
	 * @param backToController
	 * @return
	 */
	private int animationTypeWhenBack(UIController backFromUIController, UIController backToController) {
		// Resolves both controllers to page ids and returns 3 when the source id is a key of
		// needAnimationWhenBackPageMap whose array contains the target id; otherwise it returns
		// -1. For example, going back from 2209 to 2220 gives 3, since 2220 is in that key's
		// array. A PageNavi or dialog on either side resolves to -1 and gets no animation.
		int animationType = -1;
		if (backFromUIController != null && backToController != null) {
			int fromPageId = -1;
			if (backFromUIController instanceof Page) {
				fromPageId = ((Page) backFromUIController).getId();
			} else if (backFromUIController instanceof PageQueue) {
				fromPageId = ((PageQueue) backFromUIController).getFocusPage().getId();
			}
			int toPageId = -1;
			if (backToController instanceof Page) {
				toPageId = ((Page) backToController).getId();
			} else if (backToController instanceof PageQueue) {
				toPageId = ((PageQueue) backToController).getFocusPage().getId();
			}
			Integer[] backToPageIdList = needAnimationWhenBackPageMap.get(fromPageId);
			if (backToPageIdList != null) {
				for (Integer backToPageIdTemp : backToPageIdList) {
					// Comparing an int with an Integer unboxes it, so values are compared, not
					// references.
					if (toPageId == backToPageIdTemp) {
						animationType = 3;
						break;
					}
				}
			}
		}
		return animationType;
	}

	public boolean isFrameInStack(int frameId, int wantFrameId) {
		return false;
	}

	/**
	 * Returns the page id of the entry just below the top, resolved through a queue's focus page.
	 * It returns -1 when the list is null, has fewer than two entries, or that entry is neither a
	 * Page nor a PageQueue.
	 */
	public int getLastFrameId() {
		int lastFrameId = -1;
		if (mUIControllerList != null) {
			int stackSize = mUIControllerList.size();
			if (stackSize < 2) {
				return lastFrameId;
			}
			UIController uiController = mUIControllerList.get(stackSize - 2);

			if (uiController instanceof Page) {
				lastFrameId = ((Page) uiController).getId();
			}

			if (uiController instanceof PageQueue) {
				lastFrameId = ((PageQueue) uiController).getFocusPage().getId();
			}
		}

		return lastFrameId;
	}
}
