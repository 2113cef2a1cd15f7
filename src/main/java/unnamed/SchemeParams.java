/*
 * Mutable holder for the command, action, stock code and application scheme parsed from a scheme
 * string. Each text field starts as an empty string, so a field the parser could not fill reads
 * back as empty, not null.
 */
package unnamed;

public class SchemeParams {
    /**
     * Static, so this one flag is shared by all instances; it starts false.
     */
    public static boolean enabled = false;

    private int flag = 0;

    private String command = "";

    private String action = "";

    private String stockCode = "";

    private String applicationScheme = "";

    public void setApplicationScheme(String applicationScheme) {
        this.applicationScheme = applicationScheme;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

}
