/*
 * Abstract subclass of NewsDataBaseProcessor that declares its own GBK and UTF constants and its
 * own mEncoding field, and overrides the encoding and save methods with the same structure.
 * Because setEncodingSet and getCharSet are both overridden, they read and write this class's
 * mEncoding and not the parent's private one. Both stuffNews methods stay abstract for concrete
 * processors.
 */
package com.evtanix.middleware.data.news;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public abstract class NewsDataBaseProcessorABs extends NewsDataBaseProcessor {

    /**
     * These hide the parent's constants of the same names and values.
     */
    public static final String GBK = "GBK";

    public static final String UTF = "UTF-8";

    private String mEncoding = "";

    @Override
    public void setEncodingSet(String encoding) {
        mEncoding = encoding;
    }

    @Override
    public String getCharSet() {
        if (UTF.equalsIgnoreCase(mEncoding)) {
            return UTF;
        } else if (GBK.equalsIgnoreCase(mEncoding)) {
            return GBK;
        }
        return "";
    }

    /**
     * 保存并返回一个inputstream
     * 
     * @param filePath
     *            文件路径
     * @param fileName
     *            文件名
     */
    @Override
    public InputStream saveAndReturnInputStream(InputStream inStream, String filePath, String fileName) {
        BufferedReader bin = new BufferedReader(new InputStreamReader(inStream));
        FileOutputStream fos = null;
        OutputStreamWriter writer = null;
        ByteArrayOutputStream baos = null;
        StringBuilder sb = new StringBuilder();
        try {
            // As in the parent, nothing is saved or returned unless filePath and fileName are both
            // non-null. The other branch only reads the stream, and the method then returns null.
            if (null != filePath && null != fileName) {
                String path = filePath + fileName;
                fos = new FileOutputStream(path);
                writer = new OutputStreamWriter(fos, "utf-8");
                // 将流读取到缓冲流里面之后就不能再次读取了，目前只能用这个笨办法给后续调用者准备一个流
                baos = new ByteArrayOutputStream();
                byte[] buff = new byte[1024];
                int len = 0;
                while (-1 != (len = inStream.read(buff))) {
                    baos.write(buff, 0, len);
                }
                // Unlike the parent, the set encoding is ignored here: the bytes are read as UTF-8
                // and written as UTF-8, while the returned stream keeps the original bytes.
                String ret = new String(baos.toByteArray(), "utf-8");
                sb.append(ret);
                writer.write(ret);
                writer.flush();
            } else {
                String aLineData;
                while (null != (aLineData = bin.readLine())) {
                    sb.append(aLineData);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inStream != null) {
                    inStream.close();
                }
                if (fos != null) {
                    fos.close();
                }
                if (writer != null) {
                    writer.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // A read failure after baos is created still returns the bytes copied so far, while a
        // failure to open the file returns null.
        if (baos != null) {
            return new ByteArrayInputStream(baos.toByteArray());
        }
        return null;
    }

}
