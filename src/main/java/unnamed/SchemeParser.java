/*
 * Turns a scheme string into a SchemeParams. It drops the first two characters, splits the rest on
 * "//&" and reads one "key//=value" part per field in a fixed order.
 */
package unnamed;

public class SchemeParser {

    /**
     * Order matters: key i is matched only against part i of the split string.
     */
    private static String[] schemeKeys = { "command//=",
            "action//=", "stockcode//=",
            "applicationScheme//=" };

    public static SchemeParams parse(String schemeStr) {
        SchemeParams schemeParams = null;
        // Throws for a null input or one shorter than two characters.
        String str = schemeStr.substring(2);
        if (str != null) {
            String[] schemes = str.split("//&");
            // Returns null unless there are exactly four parts. For example,
            // "xxcommand//=a//&action//=b//&stockcode//=c//&applicationScheme//=d" splits into
            // four.
            if (schemes != null && schemes.length == schemeKeys.length) {
                schemeParams = new SchemeParams();
                // contains only checks that the key appears somewhere in the part, while the value
                // is cut at the key's length from the start. Each part is therefore expected to
                // begin with its key, so "command//=open" gives "open". A part without its key
                // leaves that field at its empty default.
                int commandIndex = schemes[0].contains(schemeKeys[0]) ? // 0 COMMAND
                        schemeKeys[0].length() : -1;
                if (commandIndex != -1) {
                    schemeParams.setCommand(schemes[0].substring(commandIndex));
                }

                int actionIndex = schemes[1].contains(schemeKeys[1]) ? // 1 ACTION
                        schemeKeys[1].length() : -1;
                if (actionIndex != -1) {
                    schemeParams.setAction(schemes[1].substring(actionIndex));
                }

                int stockCodeIndex = schemes[2].contains(schemeKeys[2]) ? // 2 STOCKCODE
                        schemeKeys[2].length() : -1;
                if (stockCodeIndex != -1) {
                    schemeParams.setStockCode(schemes[2].substring(stockCodeIndex));
                }
                int applicatioSchemeIndex = schemes[3].contains(schemeKeys[3]) ? // 3 APPLICATIONSCHEME
                        schemeKeys[3].length() : -1;
                if (applicatioSchemeIndex != -1) {
                    schemeParams.setApplicationScheme(schemes[3].substring(applicatioSchemeIndex));
                }

            }
        }
        return schemeParams;
    }

}
