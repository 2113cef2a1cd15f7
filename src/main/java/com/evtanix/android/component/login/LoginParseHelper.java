/*
 * Decodes a server reply as GBK text and walks it with an XmlPullParser, copying the code, msg,
 * phone and mima attributes of any ret element into a new ResultXml. Attribute names are matched
 * after lowercasing, and other elements and attributes are ignored. IO, XML-format and
 * TimeFormatException failures end the walk silently and return whatever was read so far. Any
 * other exception also returns the partial result, but with its catch-exception flag set.
 */
package com.evtanix.android.component.login;

import android.util.TimeFormatException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class LoginParseHelper {
    /**
     * xml 根节点
     */
    public static final String TAG_RET = "ret";
    /**
     * code 返回码
     */
    public static final String TAG_CODE = "code";
    /**
     * msg 返回提示
     */
    public static final String TAG_MSG = "msg";
    /**
     * phone 手机
     */
    public static final String TAG_PHONE = "phone";
    /**
     * 加密密码
     */
    public static final String TAG_MIMA = "mima";

    /**
     * 解析服务器返回的xml数据
     *
     * @param info 服务器返回的数据
     * @return 解析结果
     */
    public static ResultXml parserXML(byte[] info) {
        ResultXml result = new ResultXml();
        Reader reader = null;
        try {
            // The bytes are decoded as GBK, then re-encoded and read back with the platform
            // default charset on both sides, so the parser sees the same text that was decoded.
            String s = new String(info, "gbk");
            ByteArrayInputStream bis = new ByteArrayInputStream(s.getBytes());
            reader = new InputStreamReader(bis);
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(reader);
            // The walk starts at START_DOCUMENT and advances with next() until END_DOCUMENT, so
            // every element in the reply is visited once.
            int event = parser.getEventType(); // 产生一个开始事件

            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_TAG:
                        // If the reply holds several ret elements, attributes of a later one
                        // overwrite values set from an earlier one.
                        if (TAG_RET.equals(parser.getName())) {
                            // 得到属性个数
                            int length = parser.getAttributeCount();
                            if (length > 0) {
                                for (int i = 0; i < length; i++) {
                                    String attrName = parser.getAttributeName(i);
                                    // Lowercasing the name lets "CODE" or "Code" match as well as
                                    // "code".
                                    if (TAG_CODE.equals(attrName.toLowerCase())) {
                                        // A non-numeric code makes Integer.parseInt throw
                                        // NumberFormatException, which reaches the generic
                                        // Exception branch and sets the catch flag; attributes
                                        // already copied stay in the result.
                                        result.setResultCode(Integer.parseInt(parser
                                                .getAttributeValue(i)));
                                    } else if (TAG_MSG
                                            .equals(attrName.toLowerCase())) {
                                        result.setResultMsg(parser
                                                .getAttributeValue(i));
                                    } else if (TAG_PHONE.equals(attrName
                                            .toLowerCase())) {
                                        result.setResultPhone(parser
                                                .getAttributeValue(i));
                                    } else if (TAG_MIMA.equals(attrName
                                            .toLowerCase())) {
                                        result.setResultMima(parser
                                                .getAttributeValue(i));
                                    }
                                }
                            }
                        }
                        break;
                }
                event = parser.next();
            }
        } catch (IOException e) {
            // 解析失败时返回已解析的结果
        } catch (XmlPullParserException e) {
            // 解析失败时返回已解析的结果
        } catch (TimeFormatException e0) {
            // 解析失败时返回已解析的结果
        } catch (Exception e) {
            // Only exceptions outside the three listed types set this flag; RegisterAuthTask
            // checks it to decide whether to show a message at all.
            result.setCatchException(true);
        } finally {
            // The reader is closed on every path, including after a failed parse.
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;

    }
}
