package com.evtanix.android.component;

import java.util.Date;

/**
 * One news of a NewsGroup list in its section form (NewsGroupAdapterInterface): sequence number,
 * title, digest, address, time (ctime, seconds or milliseconds as text) and read state.
 */
public class NewsGroupItemModel {
    private String seq;
    private String title;
    private String digest;
    private String url;
    private String ctime;
    private boolean read;

    public String getSeq() {
        return seq;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    /**
     * ctime as a date; up to 10 digits are seconds, more are milliseconds. Null when ctime is no
     * number.
     */
    public Date getCdate() {
        if (ctime == null || !ctime.matches("\\d+")) {
            return null;
        }
        long time = Long.parseLong(ctime);
        if (ctime.length() < 11) {
            time = time * 1000;
        }
        return new Date(time);
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
