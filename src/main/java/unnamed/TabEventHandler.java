package unnamed;

import com.evtanix.android.component.fenshitab.interfaces.ITopViewModeListener;
import com.evtanix.android.ui.Component;
import android.util.SparseArray;
import android.view.ViewGroup;

import java.util.List;

/**
 * Works on the pages of a tab view: finds the components and the scroll listener of a page and
 * passes lifecycle actions (1 background, 2 foreground, 3 remove, 6 request, 9 activity) to them.
 */
public interface TabEventHandler {

    void findTabComponents(ViewGroup rootView, int tabId, SparseArray<List<Component>> tabComponentsArray);

    void dispatchLifecycle(int actionType, List<Component> tabComponentArray);

    void findTabBars(ViewGroup tabLayout, int index, SparseArray<ITopViewModeListener> pageScrollListeners);
}
