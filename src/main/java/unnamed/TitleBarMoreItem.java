/*
 * Data for one entry of the title bar's more menu: an icon, a title and a description, plus
 * selection, position, id, clickability and a URL. Entries start with id and index -1, unselected,
 * not clickable and with no URL. After construction, only index, clickability and URL can change.
 * TitleBarPopupClickListener uses isValid to decide which entries get a row.
 */
package unnamed;

import android.graphics.Bitmap;

public class TitleBarMoreItem {
    private Bitmap icon;
    private String title;
    private String description;
    private boolean selected;
    private int index;
    private int id;
    private boolean clickable;
    private String url;

    public TitleBarMoreItem() {
        // No setter exists for id, so it stays -1 for every instance.
        this.id = -1;
        this.index = -1;
        this.selected = false;
        this.clickable = false;
        this.url = null;
    }

    public TitleBarMoreItem(Bitmap icon, String title, String description, boolean selected) {
        this.id = -1;
        this.index = -1;
        // selected is reset here and then overwritten by the argument below, so the argument's
        // value is the one kept.
        this.selected = false;
        this.clickable = false;
        this.url = null;
        this.icon = icon;
        this.title = title;
        this.description = description;
        this.selected = selected;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public String getTitle() {
        return this.title;
    }

    public String getDescription() {
        return this.description;
    }

    public Bitmap getIcon() {
        return this.icon;
    }

    public int getId() {
        return this.id;
    }

    public int getIndex() {
        return this.index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isClickable() {
        return this.clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isValid() {
        // Valid only with a non-null, non-recycled bitmap and with a title and description that
        // are non-empty after trimming. For example, a description of "  " makes the entry
        // invalid.
        return this.icon != null && !this.icon.isRecycled() && this.title != null && this.title.trim().length() > 0 && this.description != null && this.description.trim().length() > 0;
    }
}
