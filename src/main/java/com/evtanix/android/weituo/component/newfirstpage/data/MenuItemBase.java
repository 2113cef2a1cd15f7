package com.evtanix.android.weituo.component.newfirstpage.data;

/**
 * One entry of the trade first page menus: the frame it opens, its name, icon and description.
 */
public class MenuItemBase {

    public int frameId;
    public String menuName;
    /**
     * Drawable id of the icon, 0 for none.
     */
    public int imageId;
    public CharSequence description;
}
