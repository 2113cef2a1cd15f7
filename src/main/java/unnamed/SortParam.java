package unnamed;

import com.evtanix.app.event.param.EQGotoParam;

/**
 * The param a quotes list hands to a sorted list page (type 48, PARAM_TYPE_HQ_COMMON): the value
 * is the market id and the int value the sort order (0 descending, 1 ascending).
 */
public class SortParam extends EQGotoParam {

    private int sortOrder = 0;

    public SortParam(int valueType, Object value) {
        super(valueType, value);
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public int getIntValue() {
        return sortOrder;
    }
}
