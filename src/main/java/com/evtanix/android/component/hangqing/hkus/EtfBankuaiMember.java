/*
 * Plain mutable holder for one member's code and name, with one getter and one setter per field
 * and no checks; both fields are null until set.
 */
package com.evtanix.android.component.hangqing.hkus;

/**
 * ETF 板块的一个成员板块：代码和名称。
 */
public class EtfBankuaiMember {

    private String etfBanKuaiMemberCode;
    private String etfBanKuaiMemberName;

    public String getEtfBanKuaiMemberCode() {
        return etfBanKuaiMemberCode;
    }

    public void setEtfBanKuaiMemberCode(String etfBanKuaiMemberCode) {
        this.etfBanKuaiMemberCode = etfBanKuaiMemberCode;
    }

    public String getEtfBanKuaiMemberName() {
        return etfBanKuaiMemberName;
    }

    public void setEtfBanKuaiMemberName(String etfBanKuaiMemberName) {
        this.etfBanKuaiMemberName = etfBanKuaiMemberName;
    }
}
