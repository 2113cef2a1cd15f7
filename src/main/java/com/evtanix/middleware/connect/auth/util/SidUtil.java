package com.evtanix.middleware.connect.auth.util;

/**
 * The sid is the user's permission string: one character a permission, '1' when the user has it
 * (HexinUtils.isUserHasPermission reads the character at the permission's index, isUserVIP the
 * one at 15). It comes from the auth reply or the sid refresh as text read from the packet.
 */
public class SidUtil {

    /**
     * The permission string held in value: the text up to the first NUL (a fixed-size field is
     * padded with them), trimmed. null when nothing is left or when a character is not '0' or '1',
     * so that a broken value never replaces a good one.
     */
    public static String parseSID(String value) {
        if (value == null) {
            return null;
        }
        int end = value.indexOf('\0');
        String sid = (end >= 0 ? value.substring(0, end) : value).trim();
        if (sid.length() == 0) {
            return null;
        }
        for (int i = 0; i < sid.length(); i++) {
            char c = sid.charAt(i);
            if (c != '0' && c != '1') {
                return null;
            }
        }
        return sid;
    }
}
