/*
 * Exposes three answer positions read-only; with no constructor or setter here, they stay at
 * Java's default 0, the first option.
 */
package com.evtanix.android.weituo.component.hkustrade.meigukaihu.bean;

/**
 * 开户问卷的选择：三道题各自选中的位置（从 0 起）。
 */
public class MoreInfo {
    private int select1Position;
    private int select2Position;
    private int select3Position;

    public int getSelect1Position() {
        return select1Position;
    }

    public int getSelect2Position() {
        return select2Position;
    }

    public int getSelect3Position() {
        return select3Position;
    }
}
