package com.evtanix.android.service.update;

import java.io.Serializable;

/**
 * One download: the site URL, the folder and name of the file it is saved to, and the title and
 * picture its notification shows.
 */
public class EQSiteInfoBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String siteURL;
    private String filePath;
    private String fileName;
    private String name;
    private String notificationName;
    private String notificationPic;

    public EQSiteInfoBean() {
    }

    public EQSiteInfoBean(String siteURL, String filePath, String fileName) {
        this.siteURL = siteURL;
        this.filePath = filePath;
        this.fileName = fileName;
    }

    public String getSiteURL() {
        return siteURL;
    }

    public void setSiteURL(String siteURL) {
        this.siteURL = siteURL;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /** the folder the file is saved in, as getFilePath */
    public String getFileFolder() {
        return filePath;
    }

    /** the folder the file is saved in, as getFilePath */
    public String getSavePath() {
        return filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** the title of the download notification */
    public void setTitle(String title) {
        this.notificationName = title;
    }

    public String getNotificationName() {
        return notificationName;
    }

    public String getNotificationPic() {
        return notificationPic;
    }

    @Override
    public String toString() {
        return "EQSiteInfoBean[" + siteURL + " -> " + filePath + "/" + fileName + (name != null ? ", " + name : "") + "]";
    }
}
