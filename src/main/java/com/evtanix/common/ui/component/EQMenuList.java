/*
 * Groups EQMenuItem entries under one titled menu, keeps them in insertion order in an ArrayList,
 * and looks them up by item id.
 */
package com.evtanix.common.ui.component;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 管理EQMenuItem的列表
 */
public class EQMenuList extends EQMenu {

    /** 保存具体的列表. */
    protected ArrayList<EQMenuItem> mList;

    /**
     * 构造器
     * @param title 标题
     * @param icon 图标
     */
    public EQMenuList(String title,String icon) {
        super(title,icon);
        mList = new ArrayList<EQMenuItem>();
    }

    /**
     * 添加菜单
     */
    public void addMenu(EQMenuItem menu){
        mList.add(menu);
    }
    
    /**
     * 获取菜单
     */
    public Iterator<EQMenuItem> getMenuIterator(){
        return mList.iterator();
    }

    /**
     * 获取单个menu
     */
    public EQMenuItem getMenuItem(int id){
        EQMenuItem res = null;
        for (Iterator<EQMenuItem> iterator = mList.iterator(); iterator.hasNext();) {
            EQMenuItem item = iterator.next();
            // The linear scan returns the first item whose id matches, so with duplicate ids the
            // later items are never found; null means no match.
            if(item.mId == id){
                res=item;
                break;
            }
        }
        return res;
    }
}
