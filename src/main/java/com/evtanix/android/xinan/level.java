/*
 * Each constant carries a fixed int in the public field value; jinzun is the only constant.
 */
package com.evtanix.android.xinan;

/**
 * 西南金点子服务的产品等级，JdzWdjdzHandler 拿它与用户的等级（XiNanUserInfo.getMaxTradeLevel）比较。
 * 代码只叫出金尊一级，且没有给出它的数值；用户等级缺省为 0（没有等级），所以这里取 1，即有等级者可申请。
 */
public enum level
{
    jinzun(1);

    public final int value;

    level(int value)
    {
        this.value = value;
    }
}
