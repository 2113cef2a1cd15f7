/*
 * Carries a parameter map plus a count, label and enabled flag for one request, and supports
 * cloning with a separate copy of the map.
 */
package unnamed;

import java.util.HashMap;

public class RequestData implements Cloneable {
    private String title;
    private String subtitle;
    private String label;
    private HashMap<String, String> params;
    private int count;
    private boolean enabled;

    public RequestData() {
    }

    public RequestData(HashMap<String, String> params, int count, String label) {
        // Keeps the caller's map itself, so later changes to it show through getParams.
        this.params = params;
        this.count = count;
        this.label = label;
    }

    public String getTitle() {
        return this.title;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public String getLabel() {
        return this.label;
    }

    public HashMap<String, String> getParams() {
        return this.params;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return this.count;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @SuppressWarnings("unchecked")
    public Object clone() throws CloneNotSupportedException {
        RequestData data = (RequestData) super.clone();
        if (this.params != null) {
            // Copies the map so puts and removes on the clone leave the original untouched; the
            // String keys and values stay shared.
            data.params = (HashMap) this.params.clone();
        }

        return data;
    }
}
