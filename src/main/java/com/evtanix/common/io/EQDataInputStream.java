package com.evtanix.common.io;

import java.io.DataInputStream;
import java.io.InputStream;

/**
 * A data stream over one of the app's configuration files (FileManager.getDataInputStream).
 */
public class EQDataInputStream extends DataInputStream {

    public EQDataInputStream(InputStream in) {
        super(in);
    }
}
