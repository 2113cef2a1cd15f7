/*
 * Collects and drives tab content. findTabComponents walks a view tree and appends every Component
 * it reaches to the list kept for a tab id. dispatchLifecycle forwards an action code to each
 * collected component, and findTabBars records one top-view-mode listener per index. The
 * SparseArrays are owned by the caller and filled in place, so their lists grow across calls.
 */
package unnamed;

import com.evtanix.android.component.fenshitab.interfaces.ITopViewModeListener;
import com.evtanix.android.component.fenshitab.interfaces.TabNetWorkClient;
import com.evtanix.android.ui.Component;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class TabManagerImpl implements TabEventHandler {

    @Override
    public void findTabComponents(ViewGroup rootView, int tabId, SparseArray<List<Component>> tabComponentsArray) {
        if (rootView == null || tabComponentsArray == null) {
            LogUtils.logError("TabManagerImp", "findTabComponents():rootview=" + rootView
                    + ", tabComponentsArray=" + tabComponentsArray);
            return;
        }

        // The list is shared with recursive calls for the same tab id, so nested components all
        // end up in one list; calling twice on the same tree adds them twice.
        List<Component> lifeCycelArray = getOrCreateList(tabComponentsArray, tabId);
        // A Component is taken whole, and its children are not searched.
        if (rootView instanceof Component) {
            lifeCycelArray.add((Component) rootView);
        } else {
            int childCount = rootView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View v = rootView.getChildAt(i);
                if (v instanceof Component) {
                    lifeCycelArray.add((Component) v);
                } else if (v instanceof ViewGroup) {
                    findTabComponents((ViewGroup) v, tabId, tabComponentsArray);
                }
            }
        }
    }
    
    @Override
    public void dispatchLifecycle(int actionType, List<Component> tabComponentArray) {
        if (tabComponentArray != null) {
            int size = tabComponentArray.size();
            for (int i = 0; i < size; i++) {
                Component componentLifecycle = tabComponentArray.get(i);
                // Action codes 1, 2, 3 and 9 map to the background, foreground, remove and
                // activity callbacks; any other code reaches only the network step below.
                switch (actionType) {
                    case 1:
                        componentLifecycle.onBackground();
                        break;
                    case 2:
                        componentLifecycle.onForeground();
                        break;
                    case 3:
                        componentLifecycle.onRemove();
                        break;
                    case 9:
                        componentLifecycle.onActivity();
                        break;
                    default:
                        break;
                }

                // Code 6 calls request on network clients, and code 1 also calls onRequestRemove
                // on them after onBackground.
                if (actionType == 6
                        && componentLifecycle instanceof TabNetWorkClient) {
                    TabNetWorkClient component = (TabNetWorkClient) componentLifecycle;
                    component.request();
                } else if (actionType == 1
                        && componentLifecycle instanceof TabNetWorkClient) {
                    TabNetWorkClient component = (TabNetWorkClient) componentLifecycle;
                    component.onRequestRemove();
                }
            }
        }
    }

    /**
     * Creates the per-tab list on first use and stores it in the array, so later calls append to
     * it.
     */
    private List<Component> getOrCreateList(SparseArray<List<Component>> tabComponentsArray, int index) {
        List<Component> lifeCycelArray = tabComponentsArray.get(index);
        if (lifeCycelArray == null) {
            lifeCycelArray = new ArrayList<Component>();
            tabComponentsArray.put(index, lifeCycelArray);
        }
        return lifeCycelArray;
    }
    
    @Override
    public void findTabBars(ViewGroup tabLayout, int index, SparseArray<ITopViewModeListener> pageScrollListeners) {
        if (index >= 0 && pageScrollListeners != null) {
            // The root itself counts when it is a listener, and no search follows.
            if (tabLayout instanceof ITopViewModeListener) {
                pageScrollListeners.put(index, (ITopViewModeListener) tabLayout);
                return;
            } else if (tabLayout == null) {
                return;
            }

            int size = tabLayout.getChildCount();
            for (int i = 0; i < size; i++) {
                View v = tabLayout.getChildAt(i);
                // Stops at the first direct child that is a listener. Because put overwrites the
                // index, it replaces any match found earlier in a deeper subtree.
                if (v instanceof ITopViewModeListener) {
                    pageScrollListeners.put(index, (ITopViewModeListener) v);
                    break;
                } else if (v instanceof ViewGroup) {
                    findTabBars((ViewGroup) v, index, pageScrollListeners);
                }
            }
            return;
        }
    }
    
}
