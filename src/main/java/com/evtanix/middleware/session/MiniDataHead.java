package com.evtanix.middleware.session;

import com.evtanix.util.data.HXDataOutputStream;

import java.io.IOException;

/**
 * The 24-byte head of every packet to and from the servers, little-endian:
 * <pre>
 *  0  int    id          package id (-1 for real-time data)
 *  4  int    type        low 4 bits the kind of body, 0xf0000000 the encryption
 *  8  ushort pageId
 * 10  short  frameId
 * 12  int    dataLength  length of the byte data
 * 16  int    textLength  length of the text
 * 20  int    instanceId  the component the reply goes to
 * </pre>
 * The text and then the data follow the head.
 */
public class MiniDataHead {

    public static final int HEAD_LENGTH = 24;

    private int id;
    private int type;
    private int pageId;
    private int frameId;
    private int dataLength;
    private int textLength;
    private int instanceId;

    /**
     * The head at off of buf, or null when fewer than 24 bytes are there.
     */
    public static MiniDataHead read(byte[] buf, int off, int len) {
        if (buf == null || off < 0 || len < HEAD_LENGTH || off + HEAD_LENGTH > buf.length) {
            return null;
        }
        MiniDataHead head = new MiniDataHead();
        head.id = readInt(buf, off);
        head.type = readInt(buf, off + 4);
        head.pageId = (buf[off + 8] & 0xff) | ((buf[off + 9] & 0xff) << 8);
        head.frameId = (short) ((buf[off + 10] & 0xff) | ((buf[off + 11] & 0xff) << 8));
        head.dataLength = readInt(buf, off + 12);
        head.textLength = readInt(buf, off + 16);
        head.instanceId = readInt(buf, off + 20);
        return head;
    }

    private static int readInt(byte[] buf, int off) {
        return (buf[off] & 0xff) | ((buf[off + 1] & 0xff) << 8) | ((buf[off + 2] & 0xff) << 16)
                | ((buf[off + 3] & 0xff) << 24);
    }

    public void write(HXDataOutputStream out) {
        write(out, id);
    }

    /**
     * Writes the head with packageId in place of its id.
     */
    public void write(HXDataOutputStream out, int packageId) {
        try {
            out.writeInt(packageId);
            out.writeInt(type);
            out.writeShort(pageId);
            out.writeShort(frameId);
            out.writeInt(dataLength);
            out.writeInt(textLength);
            out.writeInt(instanceId);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public int getHeadLength() {
        return HEAD_LENGTH;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPageId() {
        return pageId;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId & 0xffff;
    }

    public int getFrameId() {
        return frameId;
    }

    public void setFrameId(int frameId) {
        this.frameId = frameId;
    }

    public int getDataLength() {
        return dataLength;
    }

    public void setDataLength(int dataLength) {
        this.dataLength = dataLength;
    }

    public int getTextLength() {
        return textLength;
    }

    public void setTextLength(int textLength) {
        this.textLength = textLength;
    }

    public int getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(int instanceId) {
        this.instanceId = instanceId;
    }
}
