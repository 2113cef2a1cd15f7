/*
 * Mutable settings for a page view: enabled, clickable, focusable and visible flags that all start
 * true, optional header, content and footer views, and a free tag string. Nothing here makes the
 * flags or views agree with each other; callers read and set each value on its own.
 */
package unnamed;

import android.view.View;

public class PageViewConfig {
    private boolean enabled = true;

    private boolean clickable = true;

    private boolean focusable = true;

    private boolean visible = true;

    /**
     * Each view slot starts null, so getters return null until a view is set.
     */
    private View headerView = null;

    private View contentView = null;

    private View footerView = null;

    private String tag = null;

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isClickable() {
        return clickable;
    }

    public boolean isFocusable() {
        return focusable;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setFocusable(boolean focusable) {
        this.focusable = focusable;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public View getHeaderView() {
        return headerView;
    }

    public View getContentView() {
        return contentView;
    }

    public View getFooterView() {
        return footerView;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
