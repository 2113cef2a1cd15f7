/*
 * Holds one account-opening record as plain strings that start null, and the setters store values
 * as given, with no checks or trimming. Only name, nameSpelling, idNumber, address and email can
 * be read back in this class. The other seven fields are set but have no getter here.
 */
package com.evtanix.android.weituo.component.hkustrade.meigukaihu.bean;

/**
 * 开户基本信息：由获取开户基本信息的结果解析而来，提交基本信息时读出。
 */
public class BasicInfo {
    /**
     * Only its setter touches accountId, and nothing in this class reads it back.
     */
    private String accountId;
    private String name;
    private String nameSpelling;
    private String idNumber;
    private String address;
    private String email;
    /**
     * These fields keep the snake_case of their setters, such as setIdcard_front, unlike the
     * camelCase fields above.
     */
    private String idcard_front;
    private String idcard_back;
    private String expected_time;
    private String init_time;
    private String unpassreason;
    private String open_status;

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameSpelling() {
        return nameSpelling;
    }

    public void setNameSpelling(String nameSpelling) {
        this.nameSpelling = nameSpelling;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setIdcard_front(String idcard_front) {
        this.idcard_front = idcard_front;
    }

    public void setIdcard_back(String idcard_back) {
        this.idcard_back = idcard_back;
    }

    public void setExpected_time(String expected_time) {
        this.expected_time = expected_time;
    }

    public void setInit_time(String init_time) {
        this.init_time = init_time;
    }

    public void setUnpassreason(String unpassreason) {
        this.unpassreason = unpassreason;
    }

    public void setOpen_status(String open_status) {
        this.open_status = open_status;
    }
}
