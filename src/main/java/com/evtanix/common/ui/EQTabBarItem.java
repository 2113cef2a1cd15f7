package com.evtanix.common.ui;

/**
 * One tab of the bottom tab bar as the tab bar model gives it: its title, the name of its icon
 * picture and the id of the page stack it opens.
 */
public class EQTabBarItem {

    private String title;
    private String iconName;
    private int id;

    public EQTabBarItem(String title, String iconName, int id) {
        this.title = title;
        this.iconName = iconName;
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The picture file name of the icon, resolved to a drawable by name.
     */
    public String getIconName() {
        return iconName;
    }

    public int getId() {
        return id;
    }
}
