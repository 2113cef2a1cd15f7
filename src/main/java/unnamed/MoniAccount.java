/*
 * Plain holder of ten public string fields with no checks. toString joins the four zjzh parts, and
 * separately the two open date parts, without separators, and leaves out both reserved fields.
 */
package unnamed;

public class MoniAccount {

    public String zjzhPrefix;
    public String zjzhMiddle;
    public String zjzhSuffix;
    public String zjzhTail;
    public String flagEnd;
    public String openDatePrefix;
    public String openDateSuffix;
    public String flagStart;
    public String reserved1;
    public String reserved2;

    @Override
    public String toString() {
        // A null part prints as "null" inside the joined value.
        return "MoniAccount [zjzh=" + zjzhPrefix + ""
                + zjzhMiddle + "" + zjzhSuffix + "" + zjzhTail +
                ", flagend=" + flagEnd + ", opendate="
                + openDatePrefix + "" + openDateSuffix + ", flagstart=" + flagStart + "]";
    }

}
