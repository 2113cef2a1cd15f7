package com.evtanix.android.weituo.component.newfirstpage.inter;

import com.evtanix.android.weituo.component.newfirstpage.data.MenuItemBase;

/**
 * Told when an entry of the trade first page menus is clicked.
 */
public interface MenuClickListener {

    void onMenuItemClick(MenuItemBase item);
}
