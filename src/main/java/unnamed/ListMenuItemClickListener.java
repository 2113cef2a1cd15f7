/*
 * Item click handler for a CustomLocalUrlList: it reads the clicked ListMenu.Item from the list's
 * adapter and jumps to its url under its title.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.evtanix.android.component.CustomLocalUrlList;
import com.evtanix.android.view.ListMenu;

// ------- 列表项点击回调 -------
public class ListMenuItemClickListener implements AdapterView.OnItemClickListener
{
    final CustomLocalUrlList list;

    public ListMenuItemClickListener(CustomLocalUrlList list)
    {
        this.list = list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        ListMenu.Item item = (ListMenu.Item)this.list.adapter.getItem(position);
        String url = item.url;
        String title = ((ListMenu.Item)this.list.adapter.getItem(position)).title;
        ListMenu.Item refreshedItem = (ListMenu.Item)this.list.adapter.getItem(position);
        // Only items of type 1 with a non-empty url jump, passing 2804 as the third argument;
        // other types and empty urls are ignored.
        if (refreshedItem.type == 1 && !TextUtils.isEmpty(url)) {
            ClientHtmlJump.jumpByUrl(url, title, 2804);
        }
    }
}
