/*
 * Adjusts an Android options Menu for a Page by removing items or re-adding them from the page's
 * own EQMenu definitions. The choice follows runtime state: MiddlewareProxy.isSelfStock for the
 * page's code and market, a curve status value, FunctionManager properties, and the VIP tech list
 * from CurveCoverTech. filtrate runs the special pass for page 2216 first, then the self-code,
 * function-property and page-2223 passes in that order. Each pass works on the menu as the
 * previous one left it. Re-added items are found by walking page.getMenuIterator() with
 * getMenuItem, and their icons are resolved by name through Image.
 */
package com.evtanix.android.ui.framework;

import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.evtanix.android.ui.Page;
import com.evtanix.android.view.CurveCoverTech;
import com.evtanix.app.FunctionManager;
import com.evtanix.common.ui.component.EQMenu;
import com.evtanix.common.ui.component.EQMenuItem;
import com.evtanix.common.ui.listener.SpecialRequestListener;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.config.Image;

import java.util.Iterator;

/**
 * 
 * 页面菜单的过滤器
 */
public class MenuFiltrater {


    /**
     * 接受到调用方法后调用的listener
     */
    SpecialRequestListener listener = null;

    /**
     * Fetched as a singleton in the constructor and read by the page-2223 pass.
     */
    private CurveCoverTech corveTech;

    /**
     * 设置菜单Listener
     * 
     * @param listener
     */
    public void setListener(SpecialRequestListener listener) {
        if (this.listener != listener) {
            this.listener = listener;
        }
    }

    public MenuFiltrater() {
        corveTech = CurveCoverTech.getInstance();
    }

    /**
     * 移除listener
     * 
     * @param listener
     */
    public void removeListener(SpecialRequestListener listener) {
        // Clears the field only when the same instance is passed; removing a different listener
        // leaves the current one in place.
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    /**
     * 过滤菜单
     * 
     * @param page
     * @param menu
     */
    public void filtrate(Page page, Menu menu) {
        // Page 2216 gets its own pass first but does not return, so it still goes through the
        // three general passes after it.
        if (page.getId() == 2216) {
            //多空对比比较特殊，不要按默认过滤方案
            filterOfCFQ(page, menu);
        }
        filtrateSelfCodeMenu(page, menu);
        filterOfFunction(menu);
        filtrateFenShiDPBBDMenu(page, menu);
    }


    /**
     * Returns true only when it cleared the menu. If there is no FunctionManager, the flag counts
     * as 0 and nothing is cleared.
     */
    public boolean clearMenu(int pageId, Menu menu) {
        if (pageId == 2602) {
            FunctionManager functionManager = MiddlewareProxy
                    .getFunctionManager();
            int flag = functionManager != null ? functionManager.getProperty(
                    "allow_weituo_login_menu", 0) : 0;
            if (flag == 10000) {
                // 清除菜单,包括之前动态添加的菜单
                menu.clear();
                return true;
            }
        }
        return false;
    }

    private void filterOfFunction(Menu menu) {
        // Each item is removed only if it is present and its property equals 10000; the property
        // is read only when the item exists.
        if (menu.findItem(6002) != null) {
            if (MiddlewareProxy.getFunctionManager().getProperty("my_zhuanqu_menu", 0) == 10000) {
                menu.removeItem(6002);
            }
        }
        if (menu.findItem(6004) != null) {
            if (MiddlewareProxy.getFunctionManager().getProperty("software_share_menu",
                    0) == 10000) {
                menu.removeItem(6004);
            }
        }
    }


	private void filterOfCFQ(Page page, Menu menu) {
		// 多空对比页面特殊
		int add = 0;
		// add and remove each hold one item id, with 0 meaning no change. Items 6089 and 6090
		// exclude each other: status 10 keeps 6089 and drops 6090, and any other status does the
		// reverse.
		int remove = 0;
		MenuItem item1 = menu.findItem(6089);
		MenuItem item2 = menu.findItem(6090);
		int status = MiddlewareProxy.getmRuntimeDataManager()
				.getCurveRuntimeDataStruct().getStatQ();
		// Worked case: with status 10 and a menu holding 6090 but not 6089, remove becomes 6090
		// and add becomes 6089.
		if (status == 10){
			if(item2 != null){
				remove = 6090;
			}
			if(item1 == null){
				add = 6089;
			}
		}else{
			if (item1 != null) {
				remove = 6089;
			}
			if (item2 == null) {
				add = 6090;
			}
		}
		// 菜单调整
		if (remove != 0) {
			menu.removeItem(remove);
		}
		if (add != 0) {
			Iterator<EQMenu> iterator = page.getMenuIterator();
			if (iterator != null) {
				EQMenuItem item = getMenuItem(iterator, add);
				if (item != null) {
					int notExsit = 0;
					int index = notExsit;
					// The order value is computed after the removal above. For a menu of 5 items
					// it is 3; menus with fewer than 2 items use 0.
					if (menu.size() >= 2) {
						index = menu.size() - 2;
					}
					MenuItem curItem = menu.add(Menu.FIRST, item.getId(),
							index, item.getTitle());
					int icon = Image.getImageResourceIdForName(
							item.getIcon(), notExsit);
					// Image resolves the icon name with 0 as the default, and an icon is set only
					// when a real resource id comes back.
					if (icon != notExsit) {
						curItem.setIcon(icon);
					}
				}
			}
		}
	}

    private void filtrateSelfCodeMenu(Page page, Menu menu) {
        String selfCode = page.getStockCode();
        String market = page.getMarketCode();
        if (selfCode != null) {
            // isRender is 0 and marks "no change" for add and remove; it also serves as the
            // default icon id.
            int isRender = 0;
            int add = 0;
            int remove = 0;
            // These two ids form a toggled pair: a stock in the self list gets 6019 and loses
            // 6000, and any other stock gets the reverse.
            int _add =6000;
            int _remove = 6019;
            MenuItem item = menu.findItem(_add);
            MenuItem delItem = menu.findItem(_remove);
            // 有需要调整的地方才重新调整菜单
            if (item != null || delItem != null) {
                if (MiddlewareProxy.isSelfStock(selfCode, market)) {
                    if (item != null) {
                        remove = _add;
                    }
                    if (delItem == null) {
                        add = _remove;
                    }
                } else {
                    if (delItem != null) {
                        remove = _remove;
                    }
                    if (item == null) {
                        add = _add;
                    }
                }
            }

            // 菜单调整
            if (remove != isRender) {
                menu.removeItem(remove);
            }
            if (add != isRender) {
                Iterator<EQMenu> iterator = page.getMenuIterator();
                if (iterator != null) {
                    EQMenuItem item1 = getMenuItem(iterator, add);
                    if (item1 != null) {
                        // Using the current size as the order value places the re-added item after
                        // the existing ones.
                        int index = menu.size();
                        MenuItem curItem = menu.add(Menu.FIRST, item1.getId(),
                                index, item1.getTitle());
                        int icon = Image.getImageResourceIdForName(
                                item1.getIcon(), isRender);
                        if (icon != isRender) {
                            curItem.setIcon(icon);
                        }
                    }
                }
            }
        }
    }

    @SuppressWarnings("rawtypes")
    private EQMenuItem getMenuItem(Iterator iterator, int typeId) {
        EQMenuItem re = null;
        while (iterator.hasNext()) {
            Object obj = iterator.next();
            if (obj instanceof EQMenuItem) {
                EQMenuItem itt = (EQMenuItem) obj;
                if (itt.getId() == typeId) {
                    re = itt;
                    break;
                }
            }
        }
        return re;

    }

    private void filtrateFenShiDPBBDMenu(Page page, Menu menu) {
        int id = page.getId();
        if (2223 == id) {
            String selfCode  = page.getStockCode();
            String market = page.getMarketCode();
            // Runs only for page 2223 when it has a stock code and a non-empty market. A market
            // that is not numeric prints the stack trace and leaves the menu unchanged.
            if (selfCode != null && !TextUtils.isEmpty(market)) {
                int type = 0;
                try {
                    type = Integer.parseInt(market);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return;
                }
                int[] vipTechList = null;
                if (corveTech == null) {
                    corveTech = CurveCoverTech.getInstance();
                } else {
                    vipTechList = corveTech.getVipTechList(selfCode, type);
                }
                // With no tech list, the check below fails and item 6080 is removed if present.
                boolean dencryNot = (vipTechList == null) ;

                MenuItem item = menu.findItem(6080);
                Iterator<EQMenu> iterator = page.getMenuIterator();
                // Item 6080 is added when the tech list contains 7030 and the menu lacks it;
                // otherwise it is removed if present.
                if (!dencryNot && inArray(vipTechList, 7030)) {
                    if (item == null) {
                        if (iterator != null) {
                            EQMenuItem item1 = getMenuItem(iterator, 6080);
                            if (item1 != null) {
                                int index = menu.size();
                                MenuItem curItem = menu.add(Menu.NONE, item1.getId(),index, item1.getTitle());
                                int icon = Image.getImageResourceIdForName(item1.getIcon(), 0);
                                if (icon != 0) {
                                    curItem.setIcon(icon);
                                }
                            }
                        }
                    }
                } else if (item != null) {
                    menu.removeItem(6080);
                }
            }
        }
    }

    /**
     * 判断一个数是否在数组内
     * 
     * @param array
     * @param key
     * @return
     */
    private boolean inArray(int[] array, int key) {
        // A null array counts as not containing the key. The scan stops at the first match.
        if (array == null) {
            return false;
        }
        int len = array.length;
        boolean in = false;
        for (int ii = 0; ii < len; ii++) {
            if (key == array[ii]) {
                in = true;
                break;
            }
        }
        return in;
    }

}
