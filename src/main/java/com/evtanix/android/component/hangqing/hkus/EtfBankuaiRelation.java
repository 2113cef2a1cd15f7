/*
 * Plain mutable holder for a block's code, name and member list; each field is null until set.
 * setMembers keeps the list it is given, not a copy, so later changes to that list show through
 * getMembers.
 */
package com.evtanix.android.component.hangqing.hkus;

import java.util.List;

/**
 * 一个 ETF 板块和它的成员板块：板块代码、名称和成员列表。
 */
public class EtfBankuaiRelation {

    private String etfBankuaiCode;
    private String etfBankuaiName;
    private List<EtfBankuaiMember> members;

    public String getEtfBankuaiCode() {
        return etfBankuaiCode;
    }

    public void setEtfBankuaiCode(String etfBankuaiCode) {
        this.etfBankuaiCode = etfBankuaiCode;
    }

    public String getEtfBankuaiName() {
        return etfBankuaiName;
    }

    public void setEtfBankuaiName(String etfBankuaiName) {
        this.etfBankuaiName = etfBankuaiName;
    }

    public List<EtfBankuaiMember> getMembers() {
        return members;
    }

    public void setMembers(List<EtfBankuaiMember> members) {
        this.members = members;
    }
}
