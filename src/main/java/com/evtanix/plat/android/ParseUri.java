/*
 * Splits a jump URI into exactly four "//&"-separated fields, in the order command, action,
 * stockcode, applicationScheme, and copies each value into a UriFromJump.
 */
package com.evtanix.plat.android;

public class ParseUri {

    /**
     * Holds the expected prefix for each field position; the array length also sets how many
     * fields parseUri requires.
     */
    private static String[] m_uri_param_arrary = {"command//=",
                                                  "action//=", "stockcode//=", "applicationScheme//="};

    public static UriFromJump parseUri(String uri) throws StringIndexOutOfBoundsException {
        // uri的格式：
        // //command//=...//&action//=...//&stockcode//=...
        // //&applicationScheme//=...
        String params = uri.substring(2);
        if (params == null) {
            return null;
        }
        String[] paramsArray = params.split("//&");
        if (paramsArray == null) {
            return null;
        }

        // Any other field count, such as three, returns null instead of a partly filled result.
        if (paramsArray.length != m_uri_param_arrary.length) {
            return null;
        }

        UriFromJump info = new UriFromJump();
        // A field that lacks its expected prefix leaves that property unset; otherwise the value
        // is everything after the prefix's length.
        if (paramsArray[0].contains(m_uri_param_arrary[0])) {
            info
                .setCommand(paramsArray[0].substring(m_uri_param_arrary[0]
                    .length()));
        }

        if (paramsArray[1].contains(m_uri_param_arrary[1])) {
            info
                .setAction(paramsArray[1].substring(m_uri_param_arrary[1]
                    .length()));
        }

        if (paramsArray[2].contains(m_uri_param_arrary[2])) {
            info.setStockcode(paramsArray[2].substring(m_uri_param_arrary[2]
                .length()));

        }

        if (paramsArray[3].contains(m_uri_param_arrary[3])) {
            info.setApplicationScheme(paramsArray[3]
                .substring(m_uri_param_arrary[3].length()));
        }

        return info;
    }
}
