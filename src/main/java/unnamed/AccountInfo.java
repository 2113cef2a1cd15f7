/*
 * Plain account record whose public fields start as empty strings, with level "4", status 1, type
 * -1, isActive true and rank 0. Equality and hashing use key alone, so two records with the same
 * key are equal whatever their other fields hold, and equals and hashCode agree. toString joins
 * name, key and brief, each followed by "|".
 */
package unnamed;

/**
 * 账户信息
 */
public class AccountInfo {
    public String code = "";
    public int type = -1;
    public String name = "";
    public String market = "";
    public String exchange = "";
    public String currency = "";
    public String branch = "";
    public String alias = "";
    public String phone = "";
    public String address = "";
    public String zipCode = "";
    public String level = "4";
    public String remark = "";
    public String note = "";
    public boolean isActive = true;
    public String key = "";
    public String brief = "";
    public int rank = 0;
    public boolean isDefault = false;
    public String tag = "";
    public String extra = "";
    public String subType = "";// 账户子类型
    public int status = 1;
    public boolean isFavorite;
    public boolean isLocked;
    public long updateTime = 0;

    /**
     * @see Object#toString()
     */
    @Override
    public final String toString() {
        // Example: name "A", key "k", brief "" gives "A|k||".
        return name + "|" + key + "|" + brief + "|";
    }

    /**
     * @see Object#hashCode()
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Gives 31 + key.hashCode(), or 31 when key is null.
        result = prime * result + ((key == null) ? 0 : key.hashCode());
        return result;
    }

    /**
     * @see Object#equals(Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Compares exact classes, so a subclass instance is never equal to an AccountInfo.
        if (getClass() != obj.getClass())
            return false;
        AccountInfo other = (AccountInfo) obj;
        // Two records with null keys count as equal.
        if (key == null) {
            if (other.key != null)
                return false;
        } else if (!key.equals(other.key))
            return false;
        return true;
    }

}
