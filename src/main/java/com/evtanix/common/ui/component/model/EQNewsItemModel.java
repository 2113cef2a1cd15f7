package com.evtanix.common.ui.component.model;

/**
 * One news entry of a stock's news list: the link, title and source that EQNewsHolder reads from
 * the attributes of a news tag.
 */
public class EQNewsItemModel {

    private String url;
    private String title;
    private String source;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
