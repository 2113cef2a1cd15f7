package com.evtanix.android.weituo.component.newfirstpage.data;

import java.util.ArrayList;

/**
 * A titled group of the trade first page menu; each row of groupM holds one or more entries.
 */
public class MenuGroup extends MenuItemBase {

    public ArrayList<MenuItemBase[]> groupM;
}
