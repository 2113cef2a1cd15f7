package unnamed;

import java.io.Serializable;

/**
 * One advisory product (金点子) of the product list: its code and name, stamped with the tab of the
 * list it was chosen in before it goes to the product page 5024 as runtime parameter 12.
 */
public class ListDataItem implements Serializable {
    public String productCode;
    public String productName;
    public int tag;

    public ListDataItem(String productCode, String productName) {
        this.productCode = productCode;
        this.productName = productName;
    }
}
