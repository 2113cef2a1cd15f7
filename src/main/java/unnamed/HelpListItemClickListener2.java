/*
 * Expands and collapses help entries. The list keeps a single selected position: tapping it again
 * toggles that item, while tapping another item expands it, collapses the old one and moves the
 * selection. The shared adapter redraws after each change.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.evtanix.android.weituo.hkustrade.HkUsHelpList;

public class HelpListItemClickListener2 implements AdapterView.OnItemClickListener{

    final
    HkUsHelpList list;
    final HkUsHelpList.HelpAdapter adapter;
    
    public HelpListItemClickListener2( HkUsHelpList list, HkUsHelpList.HelpAdapter adapter ){
        this.list = list;
        this.adapter = adapter;
    }
    
    // 点击已选中项时切换其收起状态，点击其他项时展开该项并收起原选中项
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        
        // A null item list, a position of -1 or a position past the end changes nothing and skips
        // the redraw.
        if (HkUsHelpList.getItemList(list) != null
                && HkUsHelpList.getItemList(list).size() > position && position != -1) {
            HkUsHelpList.HelpItem clickItem = HkUsHelpList.getItemList(list).get(position);
            if (position == HkUsHelpList.getSelectedPosition(list)) {
                clickItem.collapsed = !clickItem.collapsed;
            } else {
                clickItem.collapsed = false;
                // The old selection is collapsed only when it is a valid index; e.g. with 3 items
                // and a selected position of 5, nothing is collapsed, but the tapped row still
                // becomes selected.
                if (HkUsHelpList.getSelectedPosition(list) != -1
                        && HkUsHelpList.getSelectedPosition(list) < HkUsHelpList.getItemList(list).size()) {
                    HkUsHelpList.getItemList(list).get(HkUsHelpList.getSelectedPosition(list)).collapsed = true;
                }
                HkUsHelpList.setSelectedPosition(list, position);
            }
            adapter.notifyDataSetChanged();
        }
    }
}
