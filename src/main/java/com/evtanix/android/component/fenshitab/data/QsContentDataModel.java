/*
 * Plain holder for a code string and a name string, set and read through unchecked getters and
 * setters.
 */
package com.evtanix.android.component.fenshitab.data;

public class QsContentDataModel {
    String qsCode;
    String qsName;

    public QsContentDataModel() {

    }

    public String getQsCode() {
        return qsCode;
    }

    public void setQsCode(String qsCode) {
        this.qsCode = qsCode;
    }

    public String getQsName() {
        return qsName;
    }

    public void setQsName(String qsName) {
        this.qsName = qsName;
    }
}
