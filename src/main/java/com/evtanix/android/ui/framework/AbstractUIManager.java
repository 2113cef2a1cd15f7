/*
 * Base for activity-level UI managers: it turns UI requests into Android Message objects sent to
 * the activity's Handler or queued as dialogs on a Hexin activity, and routes options-menu
 * selections. Most show, cancel and notify methods build a Message with a what code and a Bundle,
 * then send it only if a handler was supplied. A menu selection flows from onMenuEvent through the
 * page's component container, then dispatchMenuEvent picks either built-in framework actions or an
 * EQParam sent to the focused page, and afterwards MenuFiltrater reapplies its filter. setSysMenu
 * rebuilds the options menu from the focused page's EQMenu tree. Subclasses supply the focused
 * page, navigation and lifecycle handling.
 */
package com.evtanix.android.ui.framework;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.inputmethod.InputMethodManager;

import com.evtanix.android.WeituoNewUtil;
import com.evtanix.android.service.update.EQSiteInfoBean;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.Page;
import com.evtanix.android.view.TabWidget;
import com.evtanix.android.view.TitleBar;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.action.EQGotoActivityAction;
import com.evtanix.app.event.action.EQGotoChargeFrameAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.app.event.struct.EQMenuEventInfo;
import com.evtanix.app.event.struct.EQTechStockInfo;
import com.evtanix.app.event.struct.ScreenChangeStackInfo;
import com.evtanix.common.ui.component.EQMenu;
import com.evtanix.common.ui.component.EQMenuItem;
import com.evtanix.common.ui.component.EQMenuList;
import com.evtanix.common.ui.listener.CookieUpdateListener;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.LandscapeActivity;
import com.evtanix.plat.android.ParentActivity;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;
import com.evtanix.util.config.Image;

import java.util.Iterator;

/**
 * Shared state is the activity, its handler, the cookie listener and the menu filter; the runtime
 * type of the activity (Hexin, ParentActivity, LandscapeActivity) decides which features are
 * reachable.
 */
public abstract class AbstractUIManager{
	
	/**
	 * The filter used by setSysMenu and after menu events; it can be replaced, and a null filter
	 * makes setSysMenu return -1.
	 */
	public MenuFiltrater getMenuFiltrater() {
		return menuFiltrater;
	}

	public void setMenuFiltrater(MenuFiltrater menuFiltrater) {
		this.menuFiltrater = menuFiltrater;
	}

	protected Activity mActivity;
	/**
	 * Static and not final, so a write through any manager changes it for all of them.
	 */
	protected static int UIMANAGER_INDEX_LAND = 6;//横屏支持
	
    /**
     * Holds one listener; setting a new one replaces the old, and cookieUpdated does nothing while
     * it is null.
     */
    public CookieUpdateListener mCookieUpdateListener;
    
    protected MenuFiltrater menuFiltrater;
	
	/**
	 * The handler may be null, in which case every handler-based method here drops its message
	 * silently; each manager gets its own new MenuFiltrater.
	 */
	public AbstractUIManager(Activity activity, Handler handler){
		mActivity = activity;
		mActivityHandler = handler;
		menuFiltrater = new MenuFiltrater();
	}

	/**
	 * Receives the toast, progress, notification, navigation and cookie messages; the receiving
	 * side tells them apart by msg.what.
	 */
	protected Handler mActivityHandler ;
	
	public abstract void init();
	
	/**
	 * Returns null unless the activity is a Hexin, so callers must null-check; getTabWidget
	 * follows the same rule.
	 */
	public TitleBar getTitleBar(){
		if(getActivity() instanceof Hexin){
			return ((Hexin)getActivity()).getTitleBar();
		}
		return null;
	}
	
	public TabWidget getTabWidget(){
		if(getActivity() instanceof Hexin){
			return ((Hexin)getActivity()).getTabWidget();
		}
		return null;
	}
	
	/**
	 * 设置Cookie更新监听者
	 * @param listener
	 */
	public void setCookieUpdateListener(CookieUpdateListener listener){
		mCookieUpdateListener = listener;
	}
	/**
	 * Cookie更新完毕时调用此方法
	 */
	public void cookieUpdated(boolean success, String message){
		if(mCookieUpdateListener != null){
			mCookieUpdateListener.cookieUpdated(success, message);
		}
	}
	
	public Activity getActivity(){
		return mActivity;
	}
	
    /**
     * Posts what=2 with the fields in a Bundle stored in msg.obj rather than through setData, so
     * the receiver must read obj; longSize is stored under the key "toastLengthShort" as written.
     */
    public void showToast(String body,boolean longSize, boolean isCenter){
		Message msg=new Message();
		Bundle data = new Bundle();
        data.putString("toastBody", body);
        data.putBoolean("toastLengthShort", longSize);
        data.putBoolean("toastInCenter", isCenter);
        msg.obj = data;
        msg.what = 2;
        if(mActivityHandler!=null)
            mActivityHandler.sendMessage(msg);
	}

	/**
	 * Same Bundle layout and keys as showToast, but sent as what=9.
	 */
	public void showTipToast(String body,boolean longSize, boolean isCenter){
		Message msg=new Message();
		Bundle data = new Bundle();
        data.putString("toastBody", body);
        data.putBoolean("toastLengthShort", longSize);
        data.putBoolean("toastInCenter", isCenter);
        msg.obj = data;
        msg.what = 9;
        if(mActivityHandler!=null)
            mActivityHandler.sendMessage(msg);
	}

    /**
     * what=13 opens the dialog; dismissProgressbar (14) and cancelProgressbar (15) are the
     * matching closing messages.
     */
    public void showProgressbar(final DialogInterface.OnCancelListener cl, String title, final String body){
    	// Nothing is sent without a cancel listener. The listener goes in obj and the body and title in the
    	// data bundle.
    	if (cl != null) {
			Message msg = new Message();
			msg.obj = cl;
			Bundle data = new Bundle();
			data.putString("progressDialigBody", body);
			data.putString("progressDialigTitle", title);
			msg.setData(data);
			msg.what = 13;
			if (mActivityHandler != null)
				mActivityHandler.sendMessage(msg);
    	}
    }
    
    /**
     * Sends what=15 with no payload, a code distinct from dismissProgressbar's 14.
     */
    public void cancelProgressbar(){
        Message msg = new Message();
        msg.what = 15;
        if(mActivityHandler!=null)
        	mActivityHandler.sendMessage(msg);
    }
    
    
    public void dismissProgressbar(){
        Message msg = new Message();
        msg.what = 14;
        if(mActivityHandler!=null)
            mActivityHandler.sendMessage(msg);
    }
    
    
    /**
     * 菜单事件处理,进行菜单事件转发或框架处理。
     * @param pageId
     * @param item
     */
    public void onMenuEvent(int pageId, MenuItem item){

        // Events whose page id differs from the focused page are ignored, so a menu raised for an
        // earlier page has no effect.
        Page page = getCurFocusPage();
        if(page != null && page.getId() == pageId){
			
            int  id = item.getItemId();
            ComponentContainer container = page.getComponentContainer();    
            // 判断框架是否处理返回
            if (id == android.R.id.home) {
                if(container == null || !container.onMenuItemSelected(item)){
	                closeInputChanged();
					MiddlewareProxy.executorAction(new EQBackAction(1));
                }
            }
			else 
			{
                // Other ids go to the container first; only unconsumed ids that match one of the
                // page's EQMenuItem entries are dispatched, and unknown ids are dropped.
                if(container == null || !container.onMenuItemSelected(item)){
                    EQMenuItem eqitem = page.getMenuItemWithId(id);
                    if(eqitem != null){
						closeInputChanged();
                        dispatchMenuEvent(page, eqitem);
                    }
                }
            }            
			
        }
    }
    
    /**
     * Closes the system menu (reachable only on a ParentActivity) before running the item, then
     * picks framework or page handling by the item's flag; a NullPointerException anywhere in this
     * path is caught and printed instead of propagating.
     */
    private void dispatchMenuEvent(Page page, EQMenuItem item){
		Menu menu = null;
        boolean frameHandle = item.isFrameworkHandle();
        try
        {
			if (mActivity instanceof ParentActivity) {
				menu = ((ParentActivity) mActivity).getHexinSystemMenu();
			}
			if (menu != null) {
				menu.close();
			}
            if( frameHandle ){
                frameworkHandleMenuEvent(page, item);
            }
            else{
                dispatchMenuEventToPage(page, item);
            }
        }
        catch(NullPointerException e){
			e.printStackTrace();
        }
        
    }


	/**
     * 处理公告的通知
     * @param siteInfoBean
     */
    public void dispatchNotification(final EQSiteInfoBean siteInfoBean)
    { Message msg = new Message();
            msg.what = 27;
            Bundle bd= new Bundle();
            bd.putSerializable("notifacation_id",siteInfoBean);
            msg.setData(bd);
            if(mActivityHandler!=null)
                mActivityHandler.sendMessage(msg);
    }
	private void dispatchMenuEventToPage(Page page, EQMenuItem item){
        // Wraps the item's id and data id in an EQParam of type 30 for the page, then reapplies
        // the menu filter to the focused page.
        EQMenuEventInfo eqEventInfo = new EQMenuEventInfo(item.getId(),item.getDataId());
        EQParam param = new EQParam(30, eqEventInfo);
        page.dispatchParam(param);
        handleMenuEventAfterFiltrate();
    }
    
	/**
	 * 菜单事件传给当前页面进行处理
	 */
    public void dispatchMenuEventToCurrPage(EQParam param)
    {
        // Assumes a focused page exists; with none this throws NullPointerException.
        getCurFocusPage().dispatchParam(param);
    }
    
    private void frameworkHandleMenuEvent(Page page, EQMenuItem item){
        // The command type selects the built-in action; type 2 and any unlisted type do nothing.
        int type = item.getCommandType();
		switch (type) {
        case 2:

			break;
		// Type 5 jumps to the item's link frame and, when the page has a stock code, attaches the
		// page's name and code with setUsedForAll.
		case 5:
			EQGotoFrameAction action;
			int toFrameId = item.getLinkId();
			action = new EQGotoFrameAction(
					1, toFrameId);
			if (page.getStockCode() != null) {
				EQBasicStockInfo stockInfo = new EQBasicStockInfo(
						page.getStockName(), page.getStockCode());
				EQGotoParam gotoparam = new EQGotoParam(1,
						stockInfo);
				gotoparam.setUsedForAll();
				action.setParam(gotoparam);
			}
			gotoFrame(action);
			break;
		case 6:
			String selfcodeName = page.getStockName();
			String selfcode = page.getStockCode();
			String marketId = page.getMarketCode();
			// The same control id 1254 is passed for both adding and deleting.
			int selfctrlid = 1254;
			
			// Items 6000 and 6019 add or remove the page's stock, using the page's market code,
			// then refilter the menu; item 6097 opens the price-warning frame 2104.
			if (item.getId() == 6000) {
				MiddlewareProxy.addSelfcode(-1,
						selfctrlid, selfcode, selfcodeName, marketId);
				handleMenuEventAfterFiltrate();
			} else if (item.getId() == 6019) {
				MiddlewareProxy.deleteSelfcode(
						-1, selfctrlid, selfcode, marketId);
				handleMenuEventAfterFiltrate();
			} else if (item.getId() == 6097) {
				// A missing or temporary user is sent to an activity carrying goto param type 25
				// instead of the warning frame.
				if (MiddlewareProxy.getUserInfo() == null
						|| MiddlewareProxy.getUserInfo().isTemporary()) {
					new EQGotoParam(25, null);
					EQAction eqaction = new EQGotoActivityAction(
							1, 0, false);
					eqaction.setParam(new EQGotoParam(
							25, null));
					MiddlewareProxy.executorAction(eqaction);
				} else { 
					String marketid = MiddlewareProxy.getStockMarket(selfcode);
					// The toast and early return happen only when name and code are both non-null
					// and the market rejects warnings; with a null name or code the frame still
					// opens.
					if (selfcodeName != null && selfcode != null && !(HexinUtils.isCanAddToStockWarning(marketid))) {
						showToast(mActivity.getString(R.string.price_warning_notice13), false, false);
						return;
					}
					EQGotoFrameAction gotoFrame = new EQGotoFrameAction(
							1,
							2104);
					
					EQBasicStockInfo stockInfo = new EQBasicStockInfo(selfcodeName,
							selfcode);
					EQGotoParam gotoparam = new EQGotoParam(
							1, stockInfo);
					gotoparam.setUsedForAll();
					gotoFrame.setParam(gotoparam);
					MiddlewareProxy.executorAction(gotoFrame);
				}
			}
			break;
        // Items 6029 and 6030 differ only in buy state (true or false) and target frame (2933 or
        // 2934); item 6015 opens frame 2214 with page navigation 2214 to 2218.
        case 3:
        	String weituoName = page.getStockName();
        	String weituoCode = page.getStockCode();
			if (item.getId() == 6029) {
				RuntimeDataManager rtManager = MiddlewareProxy.getmRuntimeDataManager();
				// When there is no runtime manager or no login, the buy side and stock are stored
				// on the runtime manager, if present, before jumping to frame 2931.
				if (rtManager == null || !rtManager.isLoginState()) {
					if (rtManager != null) {
						rtManager.setBuyState(true);
						EQBasicStockInfo basicStockInfo = new EQBasicStockInfo(weituoName, weituoCode);
						rtManager.setTransStock(basicStockInfo);
					}
					
					MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 2931));
				} else {
						
					// Logged in: one branch jumps straight to 2933 with param type 21, the other
					// uses a charge-frame action whose stock info pairs
					// WeituoNewUtil.getPageNaviId() with 2933.
					if (HexinUtils.isSdkUserForIceCream()) {
						EQGotoFrameAction gotoFrame = new EQGotoFrameAction(0, 2933);
						EQTechStockInfo stockInfo = new EQTechStockInfo(
								weituoName, weituoCode);
						EQGotoParam gotoParam = new EQGotoParam(
								21, stockInfo);
						gotoFrame.setParam(gotoParam);
						MiddlewareProxy.executorAction(gotoFrame);
					} else {
						EQGotoChargeFrameAction gotoFrame = new EQGotoChargeFrameAction(
								1,
								WeituoNewUtil.getPageNaviId(), (byte) 1,
								0);

						EQTechStockInfo stockInfo = new EQTechStockInfo(
								weituoName, weituoCode);
						stockInfo.setPageNavi(WeituoNewUtil.getPageNaviId(),
								2933);
						EQGotoParam gotoParam = new EQGotoParam(
								21, stockInfo);
						gotoFrame.setParam(gotoParam);
						MiddlewareProxy.executorAction(gotoFrame);
					}
				}
			  }else if (item.getId() == 6030) {
				RuntimeDataManager rtManager = MiddlewareProxy.getmRuntimeDataManager();
				if (rtManager == null || !rtManager.isLoginState()) {
					if (rtManager != null) {
						rtManager.setBuyState(false);
						EQBasicStockInfo basicStockInfo = new EQBasicStockInfo(weituoName, weituoCode);
						rtManager.setTransStock(basicStockInfo);
					}
					
					MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 2931));
				} else {
						
					if (HexinUtils.isSdkUserForIceCream()) {
						EQGotoFrameAction gotoFrame = new EQGotoFrameAction(0, 2934);
						EQTechStockInfo stockInfo = new EQTechStockInfo(
								weituoName, weituoCode);
						EQGotoParam gotoParam = new EQGotoParam(
								21, stockInfo);
						gotoFrame.setParam(gotoParam);
						MiddlewareProxy.executorAction(gotoFrame);
					} else {
						EQGotoChargeFrameAction gotoFrame = new EQGotoChargeFrameAction(
								1,
								WeituoNewUtil.getPageNaviId(), (byte) 1,
								0);

						EQTechStockInfo stockInfo = new EQTechStockInfo(
								weituoName, weituoCode);
						stockInfo.setPageNavi(WeituoNewUtil.getPageNaviId(),
								2934);
						EQGotoParam gotoParam = new EQGotoParam(
								21, stockInfo);
						gotoFrame.setParam(gotoParam);
						MiddlewareProxy.executorAction(gotoFrame);
					}
				}
			}else if (item.getId() == 6015) {
				EQGotoFrameAction gotoFrame = new EQGotoFrameAction(1, 2214);
				EQTechStockInfo stockInfo = new EQTechStockInfo(
						weituoName, weituoCode);
				stockInfo.setPageNavi(2214, 2218);
				EQGotoParam gotoParam = new EQGotoParam(
						21, stockInfo);
				gotoFrame.setParam(gotoParam);
				MiddlewareProxy.executorAction(gotoFrame);
			}
            break;
        default:
            break;
        }
    }
	
	/**
	 * The menu is fetched only on a ParentActivity, so filtrate may receive a null menu and also a
	 * null page.
	 */
	private void handleMenuEventAfterFiltrate() {
		Menu menu = null;
		if (mActivity instanceof ParentActivity) {
			menu = ((ParentActivity) mActivity).getHexinSystemMenu();
		}
		Page page = getCurFocusPage();
		menuFiltrater.filtrate(page, menu);
	}
    /**
     * 设置系统菜单到与当前页面相关联的菜单
     */
    public int setSysMenu(int requirePageId) {
        // Returns -1 when there is no focused page or no filter, otherwise the focused page id,
        // even when no options menu exists. On a Hexin the id is stored as the menu in use. The
        // menu is rebuilt and filtered only when clearMenu returns false for this id; a true
        // result leaves the menu as it is.
        Menu optionmenu = null;
		if (mActivity instanceof ParentActivity) {
			optionmenu = ((ParentActivity) mActivity).getHexinSystemMenu();
		}
        Page page = getCurFocusPage();
        if(page == null){
            return -1;
        }
        int menuPageId = page.getId();
        if( mActivity instanceof Hexin ){
            ((Hexin) mActivity).getmUsingPageeMenuId();
            ((Hexin) mActivity).setmUsingPageeMenuId(menuPageId);
        }
        else if(mActivity instanceof LandscapeActivity){
        }

        if(menuFiltrater == null){
            return -1;
        }else{
        	if(optionmenu != null){
        		if (!menuFiltrater.clearMenu(menuPageId, optionmenu)) {
        			createSysMenu(page, optionmenu);
        			menuFiltrater.filtrate(page, optionmenu);
        		}
        	}
        }
        return menuPageId;
    }
    
    /**
     * Clears and refills the menu in iterator order; a null iterator leaves it empty. Top-level
     * order counts only plain items, so for item, list, item the items get orders 0 and 1. Any
     * entry that is not an EQMenuItem is cast to EQMenuList.
     */
    private void createSysMenu(Page page, Menu optionmenu){
        optionmenu.clear();
        Iterator<EQMenu> itor = page.getMenuIterator();
        if(itor == null){
            return;
        }
        int index = 0;
		while (itor.hasNext()) {
			EQMenu menu = itor.next();
			// A result of 0 means no icon; a list's icon goes on its sub-menu.
			int id = Image.getImageResourceIdForName(menu.getIcon(), 0);

			if (menu instanceof EQMenuItem) {
				EQMenuItem item = (EQMenuItem) menu;
				MenuItem menuItem = optionmenu.add(1,
						item.getId(), index, item.getTitle());
				index++;
				if (id != 0) {
					menuItem.setIcon(id);
					// Show-as-action flags are set only from API 14 and only for items with an
					// icon; the first true check wins (always, if room, never, with text), and
					// none falls back to if room.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
						int showFlag;
						if (item.isShowAlways()) {
							showFlag = MenuItem.SHOW_AS_ACTION_ALWAYS;
						} else if (item.isShowIfRoom()) {
							showFlag = MenuItem.SHOW_AS_ACTION_IF_ROOM;
						} else if (item.isShowNever()) {
							showFlag = MenuItem.SHOW_AS_ACTION_NEVER;
						} else if (item.isShowWithText()) {
							showFlag = MenuItem.SHOW_AS_ACTION_WITH_TEXT;
						} 
						else{
								//4个版本以上默认图标显示
								showFlag = MenuItem.SHOW_AS_ACTION_IF_ROOM;
						}
							
						menuItem.setShowAsAction(showFlag);
					} 
				}
			} else {
				EQMenuList list = (EQMenuList) menu;
				SubMenu subMenu = optionmenu.addSubMenu(list.getTitle());
				if (id != 0) {
					subMenu.setIcon(id);
				}
				Iterator<EQMenuItem> listItor = list.getMenuIterator();
				int subIndex = 0;
				// Sub-menu items restart ordering at 0 for each list and never get show-as-action
				// flags.
				while(listItor.hasNext()){
					EQMenuItem item = listItor.next();
					MenuItem menuItem =	subMenu.add(1, item.getId(), subIndex, item.getTitle());
					int subId = Image.getImageResourceIdForName(item.getIcon(), 0);
					if(subId != 0){
						menuItem.setIcon(subId);
					}
					subIndex++;
				}
			}

		}
    }
    
    /**
     * Posts what=8 with the action in obj, so the jump runs from the handler's message queue
     * rather than inside this call.
     */
    public void gotoFrameForNet(EQGotoFrameAction action){
    	Message msg = new Message();
        msg.obj = action;
        msg.what = 8;
        if(mActivityHandler!=null)
            mActivityHandler.sendMessage(msg);

    }
    
    public Handler getHandler(){
        return mActivityHandler;
    }
    
    /**
     * 必须在用户按下按键时调用此函数
     */
    public abstract void onKeyDown(int keyCode, KeyEvent event);
    
    public abstract void close();

    public abstract void back();
    
    public abstract void changeControllerStockCode(int controllerId, EQBasicStockInfo sotckInfo);
    
    public abstract void changePageStockCode(int pageId, EQBasicStockInfo stockInfo);
    
    /**
     * 设置各个UIManager对应的Displayer
     */
    public abstract void setPageDisplayer(UIDisplayer displayer);

    /**
     * Empty default; only subclasses that override it respond, and resetTab works the same way.
     */
    public void changeFrameTitle(int frameId, String defaultKey, String key, String time){
    };
	
    public abstract void gotoFrame(EQGotoFrameAction action);
    
    public abstract void onPause();
    
    public abstract void onResume(ScreenChangeStackInfo screenChangeStackInfo);
    
    public abstract void onRestart();
	
    public void resetTab(int index){
    }
    
    /**
     * UIController调用Context方法，避免直接获得Context
     * @return
     */
    public abstract Page getCurFocusPage();
    
    /**
     * UIController调用Context方法，避免直接获得Context
     * @return
     */
    public abstract UIController getCurFocusUIController();
    
    /**
     * 页面是否属于此UIManager
     */
    public abstract boolean isFrameBelongManager(int frameId);
    
    // 判断该文本id是否可完全处理
    protected boolean isCanFullHandleTextId(int textId){
    	// Returns true only for 3004 through 3009 inclusive; for example 3003 and 3010 return
    	// false.
    	switch(textId){
		case 3004:	    		
		case 3005:		
		case 3006:		
		case 3007:    		
		case 3008:		
		case 3009:
    			return true;
    		default:
    			break;
    	}
    	return false;
    }        
    /** A debug message on screen, as a toast. */
    public void showDebugMessage(String message){
        // Uses the what=2 toast with the short and not-centred flags both false.
        showToast(message, false, false);
    }

    public void showToastError(String message){
    	// Sent only when logging is open and the message is non-empty; the body puts the message
    	// inside a fixed prefix and square brackets and sets no length or centre flags.
    	if(Log.isLogOpen()){//print稳定版输出的log
    		if(message!=null&&message.length()>0){
    			Message msg=new Message();
    			Bundle data = new Bundle();
                data.putString("toastBody", "\u4e25\u91cd\u5f02\u5e38:\n[" + message + "]");
                msg.obj = data;
                msg.what = 2;
                if(mActivityHandler!=null)
                    mActivityHandler.sendMessage(msg);
    		}
    	}
    }
    
    public void showDialog(String title,String message){
    	// Messages starting with "@" are skipped, and the title key is left out when title is
    	// null; the dialog is queued only on a Hexin, with 0 as the second argument, never through
    	// the handler.
    	if(message!=null && !message.startsWith("@")){
    		Message msg=new Message();
        	Bundle data=new Bundle();
        	if(title!=null){
        		data.putString("tipDialogTitle",title);
        	}
        	data.putString("tipDialogBody", message);
        	msg.obj=data;
        	msg.what=10;
        	if(mActivity instanceof Hexin){
        		((Hexin)mActivity).enqueueDialog(msg,0);        		
        	}
    	}
    }
    
    public void showDialog(String title,String message,int which){
    	// Like the two-argument form, but it also rejects an empty message and passes which on to
    	// enqueueDialog.
    	if(message!=null && !message.startsWith("@") && !"".equals(message)){
    		Message msg=new Message();
        	Bundle data=new Bundle();
        	if(title!=null){
        		data.putString("tipDialogTitle",title);
        	}
        	data.putString("tipDialogBody", message);
        	msg.obj=data;
        	msg.what=10;
        	if(mActivity instanceof Hexin){
        		((Hexin)mActivity).enqueueDialog(msg,which);        		
        	}
    	}
    }
    
    /**
     * 展示推送信息对话框，如果当前Activity不支持对话框展示推送信息时，返回false.
     * @param message 推送内容
     * @param db_id 推送消息id
     * @return 是否成功展示了推送对话框
     */
    public boolean showPushDialog(String message,int db_id){
		// An enter record is always logged, and a show record only when a Hexin queues the dialog,
		// so the pair shows whether the message was queued.
		if(Log.isNetRecordOn()){
			Log.netRecord("push", -1, -1, -1, "AbstractUIManager_showPushDialog:null:info=messageId="+db_id+",message="+message+"_enter");
		}
    	Message msg=new Message();
    	Bundle b=new Bundle();
    	// The activity must be non-null here even when false is returned later, because the title
    	// string is read first.
    	b.putString("pushDialogTitle", getActivity().getString(R.string.push_dialog_title));
    	b.putString("pushDialogBody", message);
    	b.putInt("push_db_id", db_id);
    	msg.obj=b;
    	msg.what=25;
    	
    	// Only a Hexin receives the dialog, queued with 2 like every push-style dialog here; other
    	// activities get false and the message is dropped.
    	if (mActivity instanceof Hexin) {
    		if(Log.isNetRecordOn()){
    			Log.netRecord("push", -1, -1, -1, "AbstractUIManager_showPushDialog:null:info=messageId="+db_id+",message="+message+"_show");
    		}
			((Hexin) mActivity).enqueueDialog(msg, 2);
			return true;
		} 

    	return false;
    }

    /**
     * 展示带消息类型的推送对话框，类型随对话框数据一起交给按钮处理.
     */
    public boolean showPushDialog(String message,int db_id,String pushType){
    	Message msg=new Message();
    	Bundle b=new Bundle();
    	b.putString("pushDialogTitle", getActivity().getString(R.string.push_dialog_title));
    	b.putString("pushDialogBody", message);
    	b.putInt("push_db_id", db_id);
    	// Adds pushType to the other overload's fields; this overload writes no net-record logs.
    	b.putString("pushType", pushType);
    	msg.obj=b;
    	msg.what=25;
    	if (mActivity instanceof Hexin) {
			((Hexin) mActivity).enqueueDialog(msg, 2);
			return true;
		}
    	return false;
    }

    /**
     * 展示新股推送对话框，确认按钮使用推送给出的按钮名.
     */
    public boolean showIpoDialog(String title,String message,String btnName){
    	Message msg=new Message();
    	Bundle b=new Bundle();
    	// Uses what=35 and takes the caller's title instead of the resource title.
    	b.putString("pushDialogTitle", title);
    	b.putString("pushDialogBody", message);
    	b.putString("xgts_btn_name", btnName);
    	msg.obj=b;
    	msg.what=35;
    	if (mActivity instanceof Hexin) {
			((Hexin) mActivity).enqueueDialog(msg, 2);
			return true;
		}
    	return false;
    }

    /**
     * 展示登录后的新股申购提醒对话框，pushType 为 "2" 时是融资融券账户.
     */
    public boolean showIpoRemindDialog(String message,String pushType){
    	Message msg=new Message();
    	Bundle b=new Bundle();
    	// No title key is set; the receiver of what=38 gets only the body and type.
    	b.putString("pushDialogBody", message);
    	b.putString("pushType", pushType);
    	msg.obj=b;
    	msg.what=38;
    	if (mActivity instanceof Hexin) {
			((Hexin) mActivity).enqueueDialog(msg, 2);
			return true;
		}
    	return false;
    }

    /**
     * 展示中签推送对话框，点击后按消息id发送回执.
     */
    public boolean showWinningDialog(String message,String msgId,String pushType){
    	Message msg=new Message();
    	Bundle b=new Bundle();
    	b.putString("pushDialogTitle", getActivity().getString(R.string.push_dialog_title));
    	b.putString("pushDialogBody", message);
    	// Unlike showPushDialog, push_db_id is stored as a String here, so the receiver of what=34
    	// must read it with getString.
    	b.putString("push_db_id", msgId);
    	b.putString("pushType", pushType);
    	msg.obj=b;
    	msg.what=34;
    	if (mActivity instanceof Hexin) {
			((Hexin) mActivity).enqueueDialog(msg, 2);
			return true;
		}
    	return false;
    }
    
    /**
     * 接收资讯Cookie的地址
     * @param params
     */
    public void receiveCookie(String params){
    	Message msg = new Message();
		Bundle data = new Bundle();
		// The address goes through setData, not obj, sent as what=12.
		data.putString("zixunCookieUrl", params);
		msg.setData(data);
		msg.what = 12;
		if(mActivityHandler!=null){
			mActivityHandler.sendMessage(msg);
		}
    }

    /**
	 * <p>
	 * Title: getActivityHandler
	 * </p>
	 * <p>
	 * Description:获得Activity的Handler
	 * </p>
	 * 
	 * @return Handler
	 */
	public Handler getActivityHandler() {
		return mActivityHandler;
	}
	
	public void closeInputChanged() {
		// getActivity() is dereferenced here before the null check below, so the activity must
		// already be set; if no view has focus nothing is hidden.
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		Activity activity = getActivity();
		if (imm != null && activity != null) {
			android.view.View view = activity.getCurrentFocus();
			if (view != null) {
				imm.hideSoftInputFromWindow(view.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

    /**
     * 展示新股申购提示对话框，content 为 html 文本 (由 Hexin 以消息 37 展示).
     */
    public boolean showIpoTip(String content){
    	Message msg=new Message();
    	// The content string itself becomes msg.obj, with no Bundle around it.
    	msg.obj=content;
    	msg.what=37;
    	if (mActivity instanceof Hexin) {
			((Hexin) mActivity).enqueueDialog(msg, 2);
			return true;
		}
    	return false;
    }

    // Downloads the site's apk behind the loading dialog, as HxURLIntent.startDownloadApk does (GGButtonSiteClickListener, QitaPage)
    public void startDownload(EQSiteInfoBean siteInfoBean) {
        HexinUtils.showLoadingDialog(getActivity(), siteInfoBean);
    }
}
