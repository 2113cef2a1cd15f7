/*
 * Mutable record of loan and contract text fields, filled through setters and read through
 * getters; every field is a String and starts out null.
 */
package unnamed;

public class LoanInfo {
    /**
     * Identity and contact fields are stored exactly as given; no setter checks, trims or formats
     * them.
     */
    private String name;
    private String phone;
    private String idNumber;
    private String address;
    /**
     * Status, code, amount and date stay as text, so any parsing or number formatting is up to the
     * caller.
     */
    private String status;
    private String code;
    private String amount;
    private String date;
    private String remark;

    /**
     * Each getter returns the stored reference, which stays null until its setter runs.
     */
    public String getAmount() {
        return this.amount;
    }

    public void setAmount(String str) {
        this.amount = str;
    }

    public String getCode() {
        return this.code;
    }

    public void setCode(String str) {
        this.code = str;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String str) {
        this.status = str;
    }

    public void setName(String str) {
        this.name = str;
    }

    public String getName() {
        return this.name;
    }

    public void setPhone(String str) {
        this.phone = str;
    }

    public String getPhone() {
        return this.phone;
    }

    public void setIdNumber(String str) {
        this.idNumber = str;
    }

    public String getIdNumber() {
        return this.idNumber;
    }

    public void setAddress(String str) {
        this.address = str;
    }

    public String getAddress() {
        return this.address;
    }

    public String getDate() {
        return this.date;
    }

    public void setDate(String str) {
        this.date = str;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setRemark(String str) {
        this.remark = str;
    }
    // Contract fields of a pledge-loan contract row (WeituoMicroloanDqhtXq), carried as the
    // parameter of the contract page it opens.
    private String contractNo;
    private String repayDate;
    private String borrowDate;
    private String borrowAmount;
    private String repayAmount;
    /**
     * Fields named only by a number keep those names as they stand; nothing in this class tells
     * what they hold.
     */
    private String column2041;
    private String column2036;
    private String stockCode;
    private String column3863;

    /**
     * Each contract setter overwrites its field with no check, so passing null clears it.
     */
    public void setContractNo(String str) {
        this.contractNo = str;
    }

    public void setRepayDate(String str) {
        this.repayDate = str;
    }

    public void setBorrowDate(String str) {
        this.borrowDate = str;
    }

    public void setBorrowAmount(String str) {
        this.borrowAmount = str;
    }

    public void setRepayAmount(String str) {
        this.repayAmount = str;
    }

    public void setColumn2041(String str) {
        this.column2041 = str;
    }

    public void setColumn2036(String str) {
        this.column2036 = str;
    }

    public void setStockCode(String str) {
        this.stockCode = str;
    }

    public void setColumn3863(String str) {
        this.column3863 = str;
    }
}
