/*
 * Node of type 102 for the first-page tab bar, which is looked up rather than inflated.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.view.View;
import android.widget.LinearLayout;

import com.evtanix.android.component.firstpage.FirstPageTabLayout;
import com.evtanix.android.component.firstpage.FirstpageFrameLayout;
import com.evtanix.android.component.firstpage.qs.AbsFirstpageNodeQs;
import com.evtanix.android.component.firstpage.qs.FirstpageNodeCreatorQs;

/**
 * 首页tab分类node节点
 */
public class TabEntryNodeCreator extends AbstractFirstpageNode {

    @Override
    public int getType() {
        return 102;
    }

    @Override
    public int getLayoutId() {
        return R.layout.firstpage_tab_layout;
    }

    @Override
    public boolean needsView(FirstpageNodeCreatorQs qs) {
        // False because createView finds the tab layout already inside the refreshable view
        // instead of using an inflated one.
        return false;
    }

    @Override
    public View createView(FirstpageNodeCreatorQs qs, View view, int index) {
        qs.tabEntry = (FirstPageTabLayout)((FirstpageFrameLayout)qs.getRefreshableView()).findViewById(R.id.item_firstpage_tab_view);
        return qs.tabEntry;
    }

    @Override
    public boolean isCacheable() {
        // Reports the node as not cacheable, unlike the base default.
        return false;
    }

    @Override
    public boolean shouldAddToLayout(LinearLayout layout, AbsFirstpageNodeQs qs) {
        // Adds the node container qs itself to the layout here, then reports true.
        layout.addView(qs);
        return true;
    }
}
