package unnamed;

/**
 * One function of the bank-transfer entry page (YhzzFirstPage): its name and the page it opens.
 */
public class YhzzItem {
    private String name;
    private int functionId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getFunctionId() {
        return functionId;
    }

    public void setFunctionId(int functionId) {
        this.functionId = functionId;
    }
}
