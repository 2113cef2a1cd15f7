package unnamed;

/**
 * One row of a level-2 trade list: a minute of the trade detail list or one trade of the per-trade
 * (zhubi) list. The list adapter shows name (the time), price and change (the volume).
 */
public class SegmentItem {

    private String name;
    private String price;
    private int priceColor;
    private String change;
    private int changeColor;
    /** End time of the row, sent as "endtime" when the per-trade list is asked for this row. */
    private String endTime;
    private String volume;
    /** Number of trades in the row, sent as "bishu". */
    private String bishu;
    /** Place of the trade within its second; "1" starts a new second. */
    private String serialNumber;
    /** Time shown over the first trade of each second. */
    private String timeStamp;
    private boolean selected;
    /** False for rows kept from the previous page to fill the current one. */
    private boolean valid = true;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getPriceColor() {
        return priceColor;
    }

    public void setPriceColor(int priceColor) {
        this.priceColor = priceColor;
    }

    public String getChange() {
        return change;
    }

    public void setChange(String change) {
        this.change = change;
    }

    public int getChangeColor() {
        return changeColor;
    }

    public void setChangeColor(int changeColor) {
        this.changeColor = changeColor;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getBishu() {
        return bishu;
    }

    public void setBishu(String bishu) {
        this.bishu = bishu;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** The selected row is drawn highlighted. */
    public boolean isHighlighted() {
        return selected;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }
}
