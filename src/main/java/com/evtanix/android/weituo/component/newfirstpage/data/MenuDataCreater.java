/*
 * Turns parallel string arrays (ids, names, drawable keys, descriptions), matched by index, into
 * menu model objects. getTopMenus builds a flat item list. getMenusList builds grouped sections,
 * in which an id of "0" opens a group and the following ids become rows of that group.
 */
package com.evtanix.android.weituo.component.newfirstpage.data;

import android.text.TextUtils;

import com.evtanix.plat.android.HexinApplication;

import java.util.ArrayList;

public class MenuDataCreater {

    /**
     * names and keys must be at least as long as ids, and each id must parse as an int. The icon
     * is found by drawable name in the app package, which gives 0 when no such drawable exists.
     */
    public static ArrayList<MenuItemBase> getTopMenus(String[] ids, String[] names, String[] keys) {
        ArrayList<MenuItemBase> items = new ArrayList<MenuItemBase>(ids.length);
        for (int i = 0; i < ids.length; i++) {
            MenuItemBase item = new MenuItemBase();
            item.frameId = Integer.valueOf(ids[i]);
            item.menuName = names[i];
            item.imageId = HexinApplication.getHxApplication().getResources().getIdentifier(keys[i], "drawable", HexinApplication.getHxApplication().getPackageName());
            items.add(item);
        }
        return items;
    }

    public static ArrayList<MenuGroup> getMenusList(String[] ids, String[] names, String[] keys, String[] description) {
        ArrayList<MenuGroup> groups = new ArrayList<MenuGroup>();
        MenuGroup mg = null;

        // The first entry must be a "0" header, because item entries are added to mg. For example,
        // ids {"0","101","102`103","0"} give two groups: the first holds the rows [101] and
        // [102,103], the second has no rows.
        for (int i = 0; i < ids.length; i++) {
            if (ids[i].equals("0")) {
                // 在遇到下一个group之前，保留已经解析的数据
                if (mg != null) {
                    groups.add(mg);
                }
                // 开始一个新组
                mg = new MenuGroup();
                mg.imageId = 0;
                if (!TextUtils.isEmpty(keys[i])) {
                    mg.imageId = HexinApplication.getHxApplication().getResources()
                            .getIdentifier(keys[i], "drawable", HexinApplication.getHxApplication().getPackageName());
                }
                mg.menuName = names[i];
                mg.frameId = 0;
                mg.description = description[i];
            }
            else {
                if (mg.groupM == null) {
                    mg.groupM = new ArrayList<MenuItemBase[]>();
                }
                // A backtick-separated id makes one row of several items. The id count sets the
                // row length, and the other fields are matched by position within their own split.
                if (ids[i].contains("`")) {
                    String[] tmpId = ids[i].split("`");
                    String[] tmpName = names[i].split("`");
                    String[] tmpkey = keys[i].split("`");
                    String[] tmpdesc = description[i].split("`");
                    MenuItemBase[] buffer = new MenuItemBase[tmpId.length];
                    for (int z = 0; z < tmpId.length; z++) {
                        MenuItemBase mib = new MenuItemBase();
                        mib.frameId = Integer.valueOf(tmpId[z]);
                        // Split results can be shorter than the ids, for example when trailing
                        // parts are empty. Missing names and descriptions become null and missing
                        // icons become 0.
                        mib.menuName = tmpName != null && tmpName.length > z ? tmpName[z] : null;
                        mib.imageId = tmpkey != null && tmpkey.length > z ? HexinApplication.getHxApplication().getResources().getIdentifier(tmpkey[z],
                                "drawable", HexinApplication.getHxApplication().getPackageName()) : 0;
                        mib.description = tmpdesc != null && tmpdesc.length > z ? tmpdesc[z] : null;
                        buffer[z] = mib;
                    }
                    mg.groupM.add(buffer); // buffer对象传递后不能改变buffer对象
                }
                else {
                    MenuItemBase item = new MenuItemBase();
                    item.frameId = Integer.valueOf(ids[i]);
                    item.menuName = names[i];
                    item.imageId = HexinApplication.getHxApplication().getResources().getIdentifier(keys[i], "drawable", HexinApplication.getHxApplication().getPackageName());
                    item.description = description[i];
                    mg.groupM.add(new MenuItemBase[] { item });
                }
            }

        }
        // Stores the last group, which has no following header to trigger its add.
        if (mg != null) {
            groups.add(mg);
        }
        return groups;
    }

}
