/*
 * Collects the Component views under a tab's layout into per-tab lists, finds the top-view-mode
 * listener for a tab, and forwards lifecycle and request events to a collected list. Both find
 * methods walk the view tree depth first and write into caller-owned SparseArrays keyed by the
 * tab's layout key. dispatchEvent later reads one of those lists, so it only reaches components
 * after a find call has filled them.
 */
package com.evtanix.android.component.fenshitab;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.evtanix.android.component.fenshitab.interfaces.ITopViewModeListener;
import com.evtanix.android.component.fenshitab.interfaces.TabManagerInterface;
import com.evtanix.android.component.fenshitab.interfaces.TabNetWorkClient;
import com.evtanix.android.ui.Component;
import com.evtanix.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 查找标签页组件并向其分发事件
 */
public class TabManagerImp implements TabManagerInterface {

    private static final String TAG = "TabManagerImp";

    /**
     * Descends only through plain ViewGroups: a Component child is added but its own children are
     * not searched, and if rootview itself is a Component only it is added. The list is not
     * cleared, so a second call for the same key appends to what is already there.
     */
    @Override
    public void
    findTabComponents(ViewGroup rootview, int tabLayoutKey, SparseArray<List<Component>> tabComponentsArray) {
        if (rootview == null || tabComponentsArray == null) {
            Log.e(TAG, "findTabComponents():" + "rootview=" + rootview + ", tabComponentsArray="
                    + tabComponentsArray);
            return;
        }

        List<Component> tabComponentList = getTabComponentList(tabComponentsArray, tabLayoutKey);
        if (rootview instanceof Component) {
            tabComponentList.add((Component) rootview);
        }
        else {
            int childCount = rootview.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = rootview.getChildAt(i);
                if (child instanceof Component) {
                    tabComponentList.add((Component) child);
                }
                else if (child instanceof ViewGroup) {
                    findTabComponents((ViewGroup) child, tabLayoutKey, tabComponentsArray);
                }
            }
        }
    }

    /**
     * Codes 3, 2, 9 and 1 call onRemove, onForeground, onActivity and onBackground, and other
     * codes call none of them. After that, code 6 calls request and code 1 also calls
     * onRequestRemove, but only on components that are a TabNetWorkClient. Components are called
     * in list order.
     */
    @Override
    public void dispatchEvent(int event, List<Component> tabComponentList) {
        if (tabComponentList == null) {
            return;
        }

        int listSize = tabComponentList.size();
        for (int i = 0; i < listSize; i++) {
            Component component = tabComponentList.get(i);
            switch (event) {
                case 3:
                    component.onRemove();
                    break;
                case 2:
                    component.onForeground();
                    break;
                case 9:
                    component.onActivity();
                    break;
                case 1:
                    component.onBackground();
                    break;
                default:
                    break;
            }

            // 判断是不是网络请求组件
            if (event == 6 && component instanceof TabNetWorkClient) {
                ((TabNetWorkClient) component).request();
            }
            else if (event == 1
                    && component instanceof TabNetWorkClient) {
                ((TabNetWorkClient) component).onRequestRemove();
            }
        }// end of for each
    }

    /**
     * 获取某一个标签页下的所有标签页组件容器
     */
    private List<Component> getTabComponentList(SparseArray<List<Component>> tabComponentsArray, int tabLayoutKey) {
        List<Component> tabComponentList = tabComponentsArray.get(tabLayoutKey);
        // The list is created and stored on first use, so later lookups for this key return the
        // same list the caller's array holds.
        if (tabComponentList == null) {
            tabComponentList = new ArrayList<Component>();
            tabComponentsArray.put(tabLayoutKey, tabComponentList);
        }
        return tabComponentList;
    }

    /**
     * A negative key or a null rootView stores nothing. A later put for the same key replaces an
     * earlier one, and a match found by a nested call does not stop the scan, so the listener
     * stored last wins.
     */
    @Override
    public void findTopViewModeListener(ViewGroup rootView, int tabLayoutKey,
            SparseArray<ITopViewModeListener> topViewModeListenerArray) {
        if (tabLayoutKey < 0 || topViewModeListenerArray == null) {
            return;
        }

        if (rootView instanceof ITopViewModeListener) {
            topViewModeListenerArray.put(tabLayoutKey, (ITopViewModeListener) rootView);
        }
        else if (rootView != null) {
            for (int i = 0, count = rootView.getChildCount(); i < count; i++) {
                View child = rootView.getChildAt(i);
                if (child instanceof ITopViewModeListener) {
                    topViewModeListenerArray.put(tabLayoutKey, (ITopViewModeListener) child);
                    // The break ends the scan at this level only; callers higher up keep scanning
                    // their remaining children.
                    break;
                }
                else if (child instanceof ViewGroup) {
                    findTopViewModeListener((ViewGroup) child, tabLayoutKey, topViewModeListenerArray);
                }
            }
        }
    }
}
