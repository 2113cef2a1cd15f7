package unnamed;

/**
 * Runtime parameter of CustomTimeSetting (value type 5): the page id the chosen dates go back to,
 * and the start and end dates to preset (yyyyMMdd, may be empty).
 */
public class TimeSettingParam {
    private String pageId;
    private String startDate;
    private String endDate;

    public TimeSettingParam(String pageId, String startDate, String endDate) {
        this.pageId = pageId;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public String getPageId() {
        return pageId;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }
}
