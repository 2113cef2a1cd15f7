package com.evtanix.android.component.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One news item the user liked: its title, url and action key. toJson gives the form the like
 * cache file is read back from (newsTitle, newsUrl, actionKey).
 */
public class ZXMode {

    private String title;
    private String url;
    private String actionKey;

    public ZXMode(String title, String url, String actionKey) {
        this.title = title;
        this.url = url;
        this.actionKey = actionKey;
    }

    /** An empty item that ZXManager fills from the like cache through the setters below. */
    public ZXMode() {
    }

    public void setNewsTitle(String title) {
        this.title = title;
    }

    public void setNewsUrl(String url) {
        this.url = url;
    }

    public void setActionKey(String actionKey) {
        this.actionKey = actionKey;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getActionKey() {
        return actionKey;
    }

    /**
     * @return the item as JSON, or null if it cannot be built
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("actionKey", actionKey);
            json.put("newsUrl", url);
            json.put("newsTitle", title);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return json;
    }
}
