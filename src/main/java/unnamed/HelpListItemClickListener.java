/*
 * Item click handler for the help list. It expands the clicked item and collapses the previously
 * selected one. Clicking the item that is already selected toggles it instead.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.evtanix.android.weituo.component.WeiTuoHelpList;

public class HelpListItemClickListener implements AdapterView.OnItemClickListener {

    final WeiTuoHelpList owner;
    final WeiTuoHelpList.HelpAdapter adapter;

    public HelpListItemClickListener(WeiTuoHelpList owner, WeiTuoHelpList.HelpAdapter adapter) {
        this.owner = owner;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks are ignored when the owner has no items, when the position is past the end, or
        // when it is -1.
        if ((WeiTuoHelpList.getHelpItems(owner) == null)
                || (WeiTuoHelpList.getHelpItems(owner).size() <= position) || (position == -1)) {
            return;
        }
        WeiTuoHelpList.HelpItem clickedHelpStruct = WeiTuoHelpList.getHelpItems(owner).get(position);
        // Example: with index 2 selected, a click on 2 flips its collapsed flag, while a click on
        // 5 expands 5, collapses 2 and stores 5.
        if (position == WeiTuoHelpList.getSelectedIndex(owner)) {
            clickedHelpStruct.collapsed = (!clickedHelpStruct.collapsed);
        }
        else {
            clickedHelpStruct.collapsed = false;
            // The old index is checked against the current list, since it may be -1 or beyond the
            // list's end.
            if ( (WeiTuoHelpList.getSelectedIndex(owner) != -1) && (WeiTuoHelpList.getSelectedIndex(owner) < WeiTuoHelpList.getHelpItems(owner).size())) {
                WeiTuoHelpList.HelpItem helpStruct = WeiTuoHelpList.getHelpItems(owner).get(WeiTuoHelpList.getSelectedIndex(owner));
                helpStruct.collapsed = true;
            }
            WeiTuoHelpList.setSelectedIndex(owner, position);
        }
        // The list is redrawn so the changed collapsed flags appear.
        this.adapter.notifyDataSetChanged();
    }
}
