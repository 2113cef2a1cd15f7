package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.WeituoMoreMenuPage;

public class MoreMenuItemClickListener implements View.OnClickListener {
    final WeituoMoreMenuPage.MenuAdapter owner;
    final int index;

    public MoreMenuItemClickListener(WeituoMoreMenuPage.MenuAdapter owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onClick(View button) {
        WeituoMoreMenuPage.MenuAdapter mViewAdpater = this.owner;
        // items is read at click time with the index captured when the item was bound, so the list
        // must still hold that index. An item's type is the function it opens.
        mViewAdpater.getPage().doClickEvent((mViewAdpater.items.get(index)).type);
    }
}
