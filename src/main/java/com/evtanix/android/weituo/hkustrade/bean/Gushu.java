package com.evtanix.android.weituo.hkustrade.bean;

/**
 * One subscription choice of a new HK stock: a number of shares and the amount it costs.
 */
public class Gushu {

    private String quantity;
    private String price;

    public Gushu(String quantity, String price) {
        this.quantity = quantity;
        this.price = price;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
