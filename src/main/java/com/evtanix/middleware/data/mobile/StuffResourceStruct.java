package com.evtanix.middleware.data.mobile;

import com.evtanix.middleware.data.StuffBaseStruct;

/**
 * A raw answer of the server: the bytes of a packet that no table, text or control parse reads,
 * by type: 1 the DES key, 2 resource data (url parameters), 3 a login answer, 4 xml, 5 json.
 */
public class StuffResourceStruct extends StuffBaseStruct {

    /** 数据类型 */
    protected int type;

    /** 数据内容 */
    protected byte[] buffer;

    /** 数据所在的整个包 */
    protected byte[] packageBuffer;

    public StuffResourceStruct(int type, byte[] buffer) {
        this.type = type;
        this.buffer = buffer;
    }

    public StuffResourceStruct(int type, byte[] buffer, byte[] packageBuffer) {
        this(type, buffer);
        this.packageBuffer = packageBuffer;
    }

    public int getType() {
        return type;
    }

    public byte[] getBuffer() {
        return buffer;
    }
}
