package com.evtanix.util;

/**
 * Base64 of the texts the servers send and take. A flag of -1 stands for the default alphabet
 * with line breaks, as 0 does.
 */
public class Base64 {

    public static byte[] decode(String str, int flags) {
        return android.util.Base64.decode(str, toFlags(flags));
    }

    public static byte[] decode(byte[] input, int flags) {
        return android.util.Base64.decode(input, toFlags(flags));
    }

    public static byte[] encode(byte[] input, int flags) {
        return android.util.Base64.encode(input, toFlags(flags));
    }

    public static String encodeToString(byte[] input, int flags) {
        return android.util.Base64.encodeToString(input, toFlags(flags));
    }

    private static int toFlags(int flags) {
        return flags < 0 ? android.util.Base64.DEFAULT : flags;
    }
}
