/*
 * Decodes the login server's reply from a stream into AuthProcessData, reading fields strictly in
 * wire order. readAndSave calls one reader per field. Most fields are a signed 16-bit length
 * followed by that many bytes, accepted only when the length is 1 to 999, while expendData and
 * serverInfo use 32-bit lengths. The order matters because the stream is sequential and because
 * userInfo depends on the flag byte stored by serverInvalid. Several fields are read only while
 * bytes remain available.
 */
package com.evtanix.middleware.connect.auth.util;

import com.evtanix.middleware.connect.auth.AuthProcessData;
import com.evtanix.util.data.HXDataInputStream;

import java.io.IOException;

/**
 * 登录验证服务器端返回包读取辅助器,该方法据服务器端而来,不可轻易更改
 */
public class AuthBufferHelper {

    //密文登录时用户信息得到是MD5
    private static final int USER_LOGIN_REPLY_FLAG_MD5 = 0x80;

    /**
     * Each reader consumes its field before the next starts, so reordering these calls would
     * misalign every later field; serverInvalid must also run before userInfo.
     */
    public static void readAndSave(HXDataInputStream in, AuthProcessData authProcessData) throws IOException {
        serverInvalid(in, authProcessData);
        authRandom(in, authProcessData);
        passport(in, authProcessData);
        userInfo(in, authProcessData);
        tips(in, authProcessData);
        resource(in, authProcessData);
        otherInfo(in, authProcessData);
        sid(in, authProcessData);
        wxts(in, authProcessData);
        cbasInfo(in, authProcessData);
        expendData(in, authProcessData);
        serverInfo(in, authProcessData);
    }

    /**
     * 服务端是否可用
     */
    private static void serverInvalid(HXDataInputStream in, AuthProcessData authProcessData) throws IOException {
        // Stored as the whole byte rather than a boolean, because its high bit also tells userInfo
        // whether a user-info field follows.
        byte isServerValid = in.readByte();
        authProcessData.setServerValid(isServerValid);
    }

    /**
     * 服务端的随机数
     */
    private static void authRandom(HXDataInputStream in, AuthProcessData authProcessData) throws IOException {
        short serverRandom = in.readShort();
        authProcessData.setAuthRandom(serverRandom);
    }


    /**
     * passport修改
     */
    private static void passport(HXDataInputStream in, AuthProcessData authProcessData) throws IOException {
        // readShort gives a signed value widened to int, so a length with its top bit set arrives
        // negative and the field is not read.
        int passPortLen = in.readShort();
        // Only lengths 1 to 999 are read and stored; a zero length stores no passport and leaves
        // any value AuthProcessData already holds.
        if (passPortLen > 0 && passPortLen < 1000) {
            byte[] passportbytes = new byte[passPortLen];
            in.read(passportbytes);
            authProcessData.setPassport(passportbytes);
        }
    }

    /**
     * UserInfo信息
     */
    private static void userInfo(HXDataInputStream in, AuthProcessData authProcessData) throws IOException {
        byte serverValid = authProcessData.getServerValid();
        // Example: flag byte 0x81 masked with 0x80 gives 0x80, so a length and user-info bytes
        // follow. With 0x01 the mask gives 0, and nothing is read for this field.
        if ((serverValid & USER_LOGIN_REPLY_FLAG_MD5) == 0x80) {
            short userInfoLen = in.readShort();
            if (userInfoLen > 0 && userInfoLen < 1000) {
                byte[] userinfo = new byte[userInfoLen];
                in.read(userinfo, 0, userInfoLen);
                // Decoded with the platform default charset, as are the other byte fields turned
                // into strings below.
                String userInfo = new String(userinfo);
                authProcessData.setUserInfo(userInfo);
            }
        }
    }

    /**
     * 提示信息
     */
    private static void tips(HXDataInputStream in, AuthProcessData authProcessData) throws IOException {
        short tipsLen = in.readShort();
        if (tipsLen > 0 && tipsLen < 1000) {
            String notice = in.readUTF(tipsLen);
            authProcessData.setTips(notice);
        }
    }

    /**
     * 资源常量
     */
    private static void resource(HXDataInputStream in, AuthProcessData authProcessData) throws IOException {
        short resourceLen = in.readShort();
        if (resourceLen > 0 && resourceLen < 1000) {
            // The resource block is consumed from the stream but not stored.
            in.skipBytes(resourceLen);
        }
    }

    /**
     * 其他信息
     */
    private static void otherInfo(HXDataInputStream in, AuthProcessData authProcessData) throws IOException {
        // Both the leading byte and the optional message are thrown away. The available checks let
        // a reply that ends here skip them without reading past the end.
        if (in.available() > 0) {
            in.readByte();
            if (in.available() > 0) {
                short uiErrMsgLen = in.readShort();
                if (uiErrMsgLen > 0 && uiErrMsgLen < 1000) {
                    in.skipBytes(uiErrMsgLen);//跳过读取
                }
            }
        }
    }

    /**
     * sid
     */
    private static void sid(HXDataInputStream in, AuthProcessData authProcessData) throws IOException {
        short sidLength = in.readShort();
        if (sidLength > 0 && sidLength < 1000) {
            byte[] sid = new byte[sidLength];
            in.read(sid, 0, sidLength);
            authProcessData.setSid(new String(sid));
        }
    }

    /**
     * wxts
     */
    private static void wxts(HXDataInputStream in, AuthProcessData authProcessData) throws IOException {
        if (in.available() > 0) {
            short wxtsLen = in.readShort();
            if (wxtsLen > 0 && wxtsLen < 1000) {
                byte[] wxtss = new byte[wxtsLen];
                in.read(wxtss, 0, wxtsLen);
                // trim removes leading and trailing characters up to and including the space
                // character, such as zero padding.
                String wxtsstr = new String(wxtss).trim();
                authProcessData.setWxts(wxtsstr);
            }
        }
    }

    /**
     * cbasinfo
     */
    private static void cbasInfo(HXDataInputStream in, AuthProcessData authProcessData) throws IOException {
        if (in.available() > 0) {
            short cbasLen = in.readShort();
            if (cbasLen > 0 && cbasLen < 1000) {
                byte[] cbasBytes = new byte[cbasLen];
                in.read(cbasBytes, 0, cbasLen);
                String cbasinfo = new String(cbasBytes).trim();
                authProcessData.setCbasInfo(cbasinfo);
            }
        }
    }

    private static void expendData(HXDataInputStream in, AuthProcessData authProcessData) throws IOException {
        in.readInt();//跳过一个int字段
        if (in.available() > 0) {
            int exteLen = in.readInt();
            // Unlike the short-prefixed fields, this one uses a 32-bit length with a tighter bound
            // of 1 to 99 bytes.
            if (exteLen > 0 && exteLen < 100) {
                try {
                    byte[] cbasBytes = new byte[exteLen];
                    in.read(cbasBytes, 0, exteLen);
                    String expendData = new String(cbasBytes).trim();
                    authProcessData.setExpendData(expendData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * serverInfo
     */
    private static void serverInfo(HXDataInputStream in, AuthProcessData authProcessData) throws IOException {
        // This length is a 32-bit int, and it is read without first checking that bytes are
        // available.
        int serverInfoLen = in.readInt();
        if (serverInfoLen > 0 && serverInfoLen < 1000) {
            byte[] serverInfoBytes = new byte[serverInfoLen];
            in.read(serverInfoBytes, 0, serverInfoLen);
            String serverInfo = new String(serverInfoBytes).trim();
            authProcessData.setServerInfo(serverInfo);
        }
    }
}
