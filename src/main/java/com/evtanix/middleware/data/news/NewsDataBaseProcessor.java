/*
 * Base class for news processors that turn an input stream into a StuffBaseNewsStruct through two
 * abstract stuffNews forms. It stores an encoding name, which getCharSet narrows to UTF-8, GBK or
 * an empty name. saveAndReturnInputStream lets a subclass keep a copy of a response on disk and
 * still parse it: it reads the whole stream into memory, writes the decoded text to filePath plus
 * fileName as UTF-8, and returns a new stream over the original bytes. The stream passed in is
 * closed before the method returns.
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

public abstract class NewsDataBaseProcessor {

    public static final String GBK = "GBK";

    public static final String UTF = "UTF-8";

    /**
     * Starts empty, so getCharSet gives an empty name until setEncodingSet receives UTF-8 or GBK
     * in any letter case.
     */
    private String mEncoding = "";

    public void setEncodingSet(String encoding) {
        mEncoding = encoding;
    }

    public String getCharSet() {
        // Matching ignores case and returns the standard spelling; for example "utf-8" gives
        // "UTF-8", and "gb2312" gives an empty name.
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
    public InputStream saveAndReturnInputStream(InputStream inStream, String filePath, String fileName) {
        BufferedReader bin = new BufferedReader(new InputStreamReader(inStream));
        FileOutputStream fos = null;
        OutputStreamWriter writer = null;
        ByteArrayOutputStream baos = null;
        StringBuilder sb = new StringBuilder();
        try {
            // Both path parts must be non-null for the stream to be buffered, saved and returned.
            // Otherwise the stream is only read line by line and the method returns null.
            if (null != filePath && null != fileName) {
                // The parts are joined as they are, so filePath must end with a path separator.
                String path = filePath + fileName;
                fos = new FileOutputStream(path);
                writer = new OutputStreamWriter(fos, "utf-8");
                // 将流读取到缓冲流里面之后就不能再次读取了，目前只能用这个笨办法给后续调用者准备一个流
                baos = new ByteArrayOutputStream();
                byte[] buff = new byte[1024];
                int len = 0;
                // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
                while (-1 != (len = inStream.read(buff))) {
                    baos.write(buff, 0, len);
                }
                // The bytes are decoded with getCharSet, or UTF-8 when it is empty, and saved as UTF-8.
                // The returned stream keeps the original bytes.
                String ret = new String(baos.toByteArray(), getCharSet().length() > 0 ? getCharSet() : "utf-8");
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
        // baos is set only in the save branch, after the file is opened. If reading fails partway,
        // the bytes copied so far are still returned; if opening the file fails, the result is
        // null.
        if (baos != null) {
            return new ByteArrayInputStream(baos.toByteArray());
        }
        return null;
    }

    public abstract StuffBaseNewsStruct stuffNews(InputStream inStream);

    public abstract StuffBaseNewsStruct stuffNews(InputStream inStream, String filePath, String fileName);

}
