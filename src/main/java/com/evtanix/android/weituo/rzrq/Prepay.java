/*
 * Serializable record of one margin-trade prepared order: stock, price, quantity, trade type and a
 * market-price flag. The deleted flag is set once the order has been sent.
 */
package com.evtanix.android.weituo.rzrq;

import java.io.Serializable;

/**
 * 一条融资融券预埋单，存在本地文件里，发出或删除后标记 deleted，下次保存时去掉。
 */
public class Prepay implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 股票代码、名称 */
    public String code;
    public String name;
    /** 委托价格，市价时为空 */
    public String price;
    public String count;
    /** 交易类别在 RzrqPrepayAdd.TYPE_CODES 中的功能号 */
    public int typeCode;
    public String typeName;
    public boolean marketPrice;
    public boolean deleted;
}
