package com.evtanix.android.component.fenshitab.data;

/**
 * Title of one broker queue row: the side and stall (e.g. 买1), the price and its colour string,
 * the volume and the broker count. All stay null until their setters run.
 */
public class QsSetTitleDataModel {
    String buyOrSaleId;
    String color;
    String price;
    String count;
    String qsNum;

    public QsSetTitleDataModel() {

    }

    public String getBuyOrSaleId() {
        return buyOrSaleId;
    }

    public void setBuyOrSaleId(String buyOrSaleId) {
        this.buyOrSaleId = buyOrSaleId;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getQsNum() {
        return qsNum;
    }

    public void setQsNum(String qsNum) {
        this.qsNum = qsNum;
    }
}
