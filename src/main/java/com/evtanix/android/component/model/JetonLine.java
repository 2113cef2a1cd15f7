/*
 * Plain holder for one line of a chip distribution: an int and a double price, a percentage share,
 * a time value, and the top and length stored for drawing.
 */
package com.evtanix.android.component.model;

/**
 * 筹码分布中的一条线
 */
public class JetonLine {
    public int lPrice;   // 筹码的价格
	public double fPrice;

    public double fJeton;   //筹码的百分比
    public int mTime;
    private double mTop;    //画线时的TOP
    private double mLength; //筹码的长度

    public double getLength() {
        return mLength;
    }

    public void setLength(double mLength) {
        this.mLength = mLength;
    }

    public double getTop() {
        return mTop;
    }

    public void setTop(double mTop) {
        this.mTop = mTop;
    }
}
