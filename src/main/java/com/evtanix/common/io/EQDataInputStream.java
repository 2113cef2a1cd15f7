package com.evtanix.common.io;

import java.io.DataInputStream;
import java.io.InputStream;

/**
 * The stream over a configuration resource file that the config manager hands out.
 */
public class EQDataInputStream extends DataInputStream {

    public EQDataInputStream(InputStream in) {
        super(in);
    }
}
