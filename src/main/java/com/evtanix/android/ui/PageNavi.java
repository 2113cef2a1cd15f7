/*
 * Hosts a button bar and a content area, and swaps the content to the controller linked to the
 * selected button. Controllers are held in a stack of items, one item per stack level, with levels
 * rising toward the top of the list. Choosing a button looks up or creates the controller, then
 * pops deeper items or pushes a new one so that the controller sits on top. The top controller
 * receives lifecycle calls and parameters, and the latest parameter is kept and replayed onto
 * controllers switched in later. The class also shows an account tip bar and an add bar, and
 * repaints all views when the theme changes.
 */
package com.evtanix.android.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.OnThemeChangeListener;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.framework.UIController;
import com.evtanix.android.ui.listener.OnSelectedChangeListener;
import com.evtanix.android.view.IButtonBar;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.node.EQPageNode;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

import java.util.ArrayList;

/**
 * 带按钮栏的导航页面UIController
 */
public class PageNavi extends UIController implements OnSelectedChangeListener, OnThemeChangeListener {

	/**
	 * Bar whose selection drives which controller is shown; its selected index must be set before
	 * init reads the first controller id.
	 */
	private IButtonBar buttonBar;

	private ViewGroup contentLayout;
	private LinearLayout mllTip;
	private TextView mTvTip;
	private ImageView ivCancel;
	private LinearLayout mLLAdd;
	private ImageView mIvAdd;
	private TextView mTvAdd;
	/**
	 * 二级置位的栈
	 */
	protected ArrayList<NaviStackItem> mStackItemList ;
	
	
	/**
	 * Most recent parameter passed in, replayed onto controllers that are switched to later,
	 * except for three ids.
	 */
	private EQParam lastParam;

	/**
	 * 栈对象
	 */

	class NaviStackItem {

		int mStackLevel;// 栈层次-对应UIController中

		private ArrayList<UIController> mUIControllerList;

		/**
		 * Stays -1 until a valid index is set; getDisplayController needs it set first.
		 */
		private int mDisplayIndex = -1;// 需要展示的栈顶的元素index

		public NaviStackItem(int nStackLevel) {

			mStackLevel = nStackLevel;

			mUIControllerList = new ArrayList<UIController>(3);

		}

		public int getControllerSize() {
			return mUIControllerList.size();
		}

		public ArrayList<UIController> getAllController() {
			return mUIControllerList;
		}

		public int getStackLevel() {
			return mStackLevel;
		}

		public void addUIController(UIController controller) {

			mUIControllerList.add(controller);

		}

		public void setDisplayIndex(int displayIndex) {
			// Out-of-range values are ignored, so the previous display index is kept.
			if (displayIndex < 0 || displayIndex >= mUIControllerList.size()) {

			} else {

				mDisplayIndex = displayIndex;
			}
		}

		public UIController getDisplayController() {
			return mUIControllerList.get(mDisplayIndex);
		}

		public UIController getController(int index) {
			if (index < 0 || index >= mUIControllerList.size()) {
				return null;
			}

			return mUIControllerList.get(index);
		}

		/**
		 * Linear search by id that returns the first match, or -1 when no controller has that id.
		 */
		public int getUIControllerIndex(int id) {

			int nSize = mUIControllerList.size();
			for (int i = 0; i < nSize; i++) {
				UIController controller = mUIControllerList.get(i);
				if (controller.getId() == id) {
					return i;
				}
			}

			return -1;
		}

	}

	public PageNavi(EQPageNode node, ViewGroup parent) {
		this(node, parent, 0);
	}

	/**
	 * 
	 * @param node
	 * @param parent
	 * @param defaultTabPos
	 *            默认显示第几项
	 */
	public PageNavi(EQPageNode node, ViewGroup parent, int defaultTabPos) {
		super(node, parent);

		init(defaultTabPos);
	}

	
	
	/**
	 * The first controller is built from the bar's selected id only after the bar and content
	 * layout are found, because showTopController adds its view to contentLayout.
	 */
	private void init(int defaultTabPos) {

		mStackItemList = new ArrayList<NaviStackItem>(3);

		buttonBar = (IButtonBar) rootView.findViewById(R.id.navi_buttonbar);
		buttonBar.initSelectedIndex(defaultTabPos);
		buttonBar.initThemeAndView();
		buttonBar.setSelectedChangeListener(this);
		contentLayout = (ViewGroup) rootView.findViewById(R.id.navi_content);
		ThemeManager.setBackgroundColor(contentLayout, R.color.global_bg);
		
		//开户按钮
		mllTip = (LinearLayout) rootView.findViewById(R.id.ll_apply_account);
		mTvTip = (TextView) rootView.findViewById(R.id.tv_apply_account);
		ivCancel = (ImageView) rootView.findViewById(R.id.iv_cancel_apply);
		
		//自选股svs
		mLLAdd= (LinearLayout) rootView.findViewById(R.id.navi_add);
		mIvAdd= (ImageView) rootView.findViewById(R.id.iv_add);
		mTvAdd=(TextView) rootView.findViewById(R.id.tv_add);
		//初始化第一个默认显示的控件
		int index = buttonBar.getSelectedIndex();
		int controllerId = buttonBar.getDataId(index);
		initController(controllerId);
		
		ThemeManager.addThemeChangeListener(this);
		initTheme();
	}
	
	
	/**
	 * Returns the displayed controller of the last stack item, or null while the stack is empty.
	 */
	private UIController getTopUIController(){
		if (mStackItemList != null && mStackItemList.size() > 0) {

			NaviStackItem naviItem = mStackItemList.get(mStackItemList.size() - 1);
			UIController controller = naviItem.getDisplayController();
			return controller ;
		}
		
		return null;
	}
	
	
	
	/**
	 * 获取当前栈顶的Page
	 */
	public Page getFocusPage() {
		
		UIController controller = getTopUIController();
		if( controller != null && controller instanceof Page){
			return (Page)controller;
		}
		
		return null;
	}


	public void initController(int controllerId) {

		// Creation can yield null, and in that case nothing is pushed or shown.
		UIController controller = MiddlewareProxy.createController(controllerId, -1);

		if (controller != null) {
			NaviStackItem item = new NaviStackItem(controller.getStackLevel());
			item.addUIController(controller);

			// Needed because a new item starts with display index -1.
			item.setDisplayIndex(0);

			mStackItemList.add(item);

			showTopController();
		}
	}

	private void showTopController() {

		UIController controller = getTopUIController();
		// Expects a non-empty stack; every child of contentLayout is replaced by the top view,
		// sized to fill it.
		View view = controller.getRootView();
		if (view != null && contentLayout != null) {
			contentLayout.removeAllViews();
			contentLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	/**
	 * 切换模块
	 */
	public void changeDisplayController(int controllerId) {
		// An existing controller anywhere in the stack is reused before a new one is created, so
		// its state survives switching.
		UIController controller = getController(controllerId);
		if (controller == null) {
			controller = MiddlewareProxy.createController(controllerId, -1);
		}

		int size = mStackItemList.size();
		// Does nothing when the requested controller is already displayed on top.
		if (mStackItemList.get(size - 1).getDisplayController().getId() != controllerId) {

			int result = adjustStack(controller);
			if (result != -1) {
				int stackSize = mStackItemList.size();
				NaviStackItem naviItem = mStackItemList.get(stackSize - 1);
				// adjustStack always leaves the item holding the controller at the top, so the
				// returned index applies to the last item.
				naviItem.setDisplayIndex(result);
				if(lastParam!=null && controller.getId()!=2682 && controller.getId()!=2604 && controller.getId()!=2680){
					controller.dispatchParam(lastParam);
				}
				controller.onForeground();
				showTopController();
			}
		}
	}
	
	
	/**
	 * 删除所有有controller
	 * 
	 * 
	 * @param item
	 */
	private void removeNaviStackItem(NaviStackItem item) {

		// Calls onRemove on every controller in the item, not only the displayed one.
		ArrayList<UIController> list = item.getAllController();
		for (UIController controller : list) {
			// 回收
			controller.onRemove();
		}

	}

	/**
	 * Walks from the top down. Items deeper than the new level are removed. An item at the same
	 * level gains the controller unless it already holds it. Reaching a shallower item, or
	 * emptying the stack, pushes a new item. Returns the controller's index in the top item, or -1
	 * if no case applied. Example: levels [0, 2] with a new level of 1 removes level 2,
	 * backgrounds the level-0 display, and pushes a level-1 item with result 0.
	 */
	private int adjustStack(UIController controller) {
		int newStackLevel = controller.getStackLevel();
		int result = -1;
		// 仅在遇到更低层次或移除到栈底时才新建栈项
		boolean flag = false;
		int size = mStackItemList.size();

		for (int i = size - 1; i >= 0; i--) {

			NaviStackItem item = mStackItemList.get(i);

			int itemStackLevel = item.getStackLevel();

			if (itemStackLevel > newStackLevel) {
				// Removing by index while counting down keeps the remaining lower indexes valid.
				NaviStackItem removeItem = mStackItemList.remove(i);
				removeNaviStackItem(removeItem);

				if (i == 0) {
					flag = true;
					break;
				}
			} else if (itemStackLevel == newStackLevel) {
				result = item.getUIControllerIndex(controller.getId());

				if (result != -1) {

				} else {
					item.addUIController(controller);
					result = item.getControllerSize() - 1;
				}
				// The old display is backgrounded here; the caller brings the new one to the
				// foreground.
				item.getDisplayController().onBackground();
				break;
			} else {
				// The shallower item stays underneath, but its displayed controller goes to the
				// background.
				item.getDisplayController().onBackground();
				flag = true;
				break;
			}
		}

		if (flag) {
			// A new item has display index -1, so the caller must set it from the returned 0.
			NaviStackItem item = new NaviStackItem(controller.getStackLevel());
			item.addUIController(controller);
			mStackItemList.add(item);
			result = 0;
		}

		return result;
	}

	/**
	 * 获取controller
	 * 
	 * @param controllerId
	 * @return
	 */
	public UIController getController(int controllerId) {

		int size = mStackItemList.size();
		// Searches from the top item down, so an id found at a higher level wins over a lower one.
		for (int i = size - 1; i >= 0; --i) {

			NaviStackItem item = mStackItemList.get(i);
			int index = item.getUIControllerIndex(controllerId);
			if (index == -1) {
				// 往下走
			} else {
				return item.getController(index);
			}

		}

		return null;
	}

	@Override
	public void onBackground() {
		super.onBackground();
		if (buttonBar instanceof Component) {
			((Component) buttonBar).onBackground();
		}
		
		UIController topController = getTopUIController();
		// Assumes the stack is not empty, unlike onForeground, which checks for null.
		topController.onBackground();
		int id = topController.getId();
		if (id==4037 || id==4038 || id==4039) {//进入个股详情，清楚缓存
			lastParam=null;
		}
	}

	@Override
	public void onRemove() {
		super.onRemove();

		if (buttonBar instanceof Component) {
			((Component) buttonBar).onRemove();
		}
		
		//清除所有
		int size = mStackItemList.size();
		// Tears down items from the top down but leaves them in the list.
		for (int i = size - 1; i >= 0; i--) {
			NaviStackItem item = mStackItemList.get(i);
			removeNaviStackItem(item);
		}

	}

	@Override
	public void onForeground() {
		super.onForeground();
		UIController topController = getTopUIController();
		if( topController != null ){
			topController.onForeground();
		}
		// The tip is hidden when logged in, and shown only if it was not dismissed; dismissal sets
		// the runtime display flag so it stays hidden.
		if(mllTip!=null){
			RuntimeDataManager manger = MiddlewareProxy.getmRuntimeDataManager();
			boolean userLogined = manger.isLoginState();
			if (userLogined){
				mllTip.setVisibility(View.GONE);
			}else {
				boolean isDisplay = manger.isDisplay();	
				if(!isDisplay){
				mllTip.setVisibility(View.VISIBLE);
				}
			}
			// Listeners are set again on every foreground call, and each call replaces the
			// previous one.
			mTvTip.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					EQGotoFrameAction eqgotoFrameAction=new EQGotoFrameAction(1, 4899);//查看svs
					MiddlewareProxy.executorAction(eqgotoFrameAction);
				}
			});
			ivCancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					mllTip.setVisibility(View.GONE);
					MiddlewareProxy.getmRuntimeDataManager().setDisplay(true);
				}
			});
		}
		if(mLLAdd!=null){
			mLLAdd.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//跳转至自选股添加页面 
					EQGotoFrameAction eqgotoFrameAction2=new EQGotoFrameAction(1, 2299);//自选股添加页面
					MiddlewareProxy.executorAction(eqgotoFrameAction2);				
				}
			});
		}
	}

	/**
	 * Called at init and on each theme change; each view is checked for null, and tip and add
	 * children are painted only when their container was found.
	 */
	public void initTheme() {
		if (buttonBar != null ) {
			buttonBar.initThemeAndView();
		}
		if (mllTip != null ) {
			mllTip.setBackgroundColor(ThemeManager.getColor(HexinApplication.getHxApplication(), R.color.self_stock_apply_tip_bg));
			mTvTip.setTextColor(ThemeManager.getColor(HexinApplication.getHxApplication(), R.color.self_stock_apply_tip_text_color));
			ivCancel.setBackgroundResource(ThemeManager.getDrawableRes(
					HexinApplication.getHxApplication(), R.drawable.self_stock_apply_tip));
		}
		if(mLLAdd!=null){
			mLLAdd.setBackgroundColor(ThemeManager.getColor(HexinApplication.getHxApplication(), R.color.global_bg));
			mTvAdd.setTextColor(ThemeManager.getColor(HexinApplication.getHxApplication(), R.color.text_dark));
			mIvAdd.setBackgroundResource(ThemeManager.getDrawableRes(HexinApplication.getHxApplication(), R.drawable.stockgroup_add_stock));
		}
		if (rootView != null) {
			rootView.setBackgroundColor(ThemeManager.getColor(HexinApplication.getHxApplication(), R.color.global_bg));
		}
		
		if(contentLayout!=null){
			contentLayout.setBackgroundColor(ThemeManager.getColor(HexinApplication.getHxApplication(), R.color.global_bg));
		}
	}

	/**
	 * Marks the focus change as not coming from the user while it is applied, then restores the
	 * flag; unknown ids give a negative index and are skipped.
	 */
	public void resetFocusIndex(int controllerId) {
		if(controllerId != -1){
			int focusIndex = buttonBar.getSelectedIndex(controllerId);
			if(focusIndex > -1){
				buttonBar.setIsUserAction(false);
				buttonBar.setButtonFocus(focusIndex);
				buttonBar.setIsUserAction(true);
			}
		}
	}
	
	@Override
	public void dispatchParam(EQParam param) {
		// Stored before forwarding so a later switch can replay it onto the new top controller.
		lastParam=param;
		if (buttonBar instanceof Component) {
			((Component) buttonBar).parseRuntimeParam(param);
		}
		// Only the top controller receives the parameter; it assumes the stack is not empty.
		getTopUIController().dispatchParam(param);
	}

	@Override
	public void dispatchEvent(int event) {

	}

	@Override
	public void onSelectedChange(int index, int dataid) {
	}

	// 当前界面选中idbutton的uiID
	@Override
	public void onSelectedIdChange(int dataId) {

		// Button selection by id is the path that drives controller switching; the index-based
		// callback above does nothing.
		changeDisplayController(dataId);
	}

	/**
	 * 生命周期通知
	 */
	@Override
	public void onActivity() {
		super.onActivity();
		// Forwards to every controller in each item, not only the displayed ones.
		for (NaviStackItem item : mStackItemList) {
			if (item.getDisplayController() != null) {
				for (UIController controller : item.getAllController()) {
					controller.onActivity();
				}
			}
		}
	}

	@Override
	public void notifyThemeChanged() {
		// Reapplies the colours and drawables for the new theme.
		initTheme();
	}

	public EQParam getLastParam() {
		return lastParam;
	}

	public void setLastParam(EQParam lastParam) {
		this.lastParam = lastParam;
	}
	
	public IButtonBar getButtonBar() {
		return buttonBar;
	}
	
	
}
