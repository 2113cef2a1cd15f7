/*
 * Wraps RSA encryption and decryption with PKCS#1 padding, loads keys from Base64 or PEM-style
 * text, and computes SHA-256 and SHA-1 hex digests. Keys read from streams go through readKey,
 * which drops header lines, and then through the Base64 loaders, which turn parser failures into
 * plain Exceptions with a message. deCode and enCode load pri.pem or pub.pem from the
 * application's assets on every call and Base64-decode or encode around the cipher. They return
 * null on failure instead of throwing.
 */
package com.evtanix.util;

import com.evtanix.plat.android.HexinApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class PassUtil {

    /**
     * ECB with PKCS#1 v1.5 padding handles one block per doFinal, so input longer than the key
     * size minus 11 bytes fails and the callers below return null.
     */
    private static final String CIPHER = "RSA/ECB/PKCS1Padding";//填充方式
    private static final String KEY_PAIR = "RSA";

    /**-----非对称加密**/
    /**
     * 加密
     * @param data 源数据
     */
    public static byte[] encryptData(byte[] data, PublicKey publicKey) {
        try {
            Cipher cipher = Cipher.getInstance(CIPHER);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // Provider, key or length errors are printed and null is returned, so callers must
            // check for null.
            return cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解密
     * @param data 已加密数据
     */
    public static byte[] decryptData(byte[] data, PrivateKey privateKey) {
        try {
            Cipher cipher = Cipher.getInstance(CIPHER);
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            return cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 读取X.509编码的公钥
     * @param b64 Base64编码的公钥文本
     * @throws Exception  公钥无效时抛出
     */
    public static PublicKey loadPublicKey(String b64) throws Exception {
        try {
            // NoSuchAlgorithm, InvalidKeySpec and NullPointerException are rethrown as plain
            // Exceptions with a message; any other exception, such as one from decoding, passes
            // through unchanged.
            byte[] buffer = Base64.decode(b64, android.util.Base64.DEFAULT);
            KeyFactory fac = KeyFactory.getInstance(KEY_PAIR);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(buffer);
            PublicKey publicKey = fac.generatePublic(keySpec);
            return publicKey;
        } catch (NoSuchAlgorithmException e) {
            throw new Exception("无此算法");
        } catch (InvalidKeySpecException e) {
            throw new Exception("公钥非法");
        } catch (NullPointerException e) {
            throw new Exception("公钥数据为空");
        }
    }

    /**
     * 读取PKCS#8编码的私钥
     * @param b64 Base64编码的私钥文本
     * @throws Exception  私钥无效时抛出
     */
    public static PrivateKey loadPrivateKey(String b64) throws Exception {
        try {
            byte[] buffer = Base64.decode(b64, android.util.Base64.DEFAULT);
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(buffer);
            KeyFactory fac = KeyFactory.getInstance(KEY_PAIR);
            PrivateKey privateKey = fac.generatePrivate(keySpec);
            return privateKey;
        } catch (NoSuchAlgorithmException e) {
            throw new Exception("无此算法");
        } catch (InvalidKeySpecException e) {
            throw new Exception("私钥非法");
        } catch (NullPointerException e) {
            throw new Exception("私钥数据为空");
        }
    }


    /**
     * 从资源文件中读取X-509编码格式的公钥，并返回公钥
     * @param inputStream 公钥数据流
     * @throws Exception  公钥数据为空时抛出
     */
    public static PublicKey loadPublicKey(InputStream inputStream) throws Exception {
        try {
            // readKey closes the stream; a null stream surfaces as a NullPointerException and gets
            // its own message.
            return loadPublicKey(readKey(inputStream));
        } catch (IOException e) {
            throw new Exception("公钥数据流读取错误");
        } catch (NullPointerException e) {
            throw new Exception("公钥输入流为空");
        }
    }

    /**
     * 从资源文件中读取PKCS#8编码格式的私钥，并返回私钥
     * @param inputStream 私钥数据流
     * @throws Exception  私钥数据为空时抛出
     */
    public static PrivateKey loadPrivateKey(InputStream inputStream) throws Exception {
        try {
            return loadPrivateKey(readKey(inputStream));
        } catch (IOException e) {
            throw new Exception("私钥数据读取错误");
        } catch (NullPointerException e) {
            throw new Exception("私钥输入流为空");
        }
    }

    /**
     * 从资源文件中读取公钥或私钥字符串，跳过以'-'开头的行
     * @param inputStream 秘钥数据流
     * @throws IOException  读取数据流出错时抛出
     */
    private static String readKey(InputStream inputStream) throws IOException {
        BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
        try {
            String readLine;
            StringBuilder keyStr = new StringBuilder();
            while ((readLine = br.readLine()) != null) {
                // Blank lines and lines starting with '-', such as PEM BEGIN and END markers, are
                // dropped, so a three-line PEM leaves only its middle body line.
                if (readLine.isEmpty() || readLine.charAt(0) == '-') {
                    continue;
                }
                keyStr.append(readLine);
                // Each kept line is followed by '\r', so the decoder receives the body lines
                // separated by carriage returns.
                keyStr.append('\r');
            }
            return keyStr.toString();
        } finally {
            // Closing the BufferedReader also closes the caller's stream.
            br.close();
        }
    }


    public static String deCode(String code){
        try {
            // The private key is loaded from the assets on every call, not cached.
            PrivateKey key = loadPrivateKey(HexinApplication.getHxResources().getAssets()
                            .open("pri.pem"));
            byte[] decryptbyte = decryptData(Base64.decode(code, android.util.Base64.DEFAULT), key);
            // Uses the platform default charset; if decryption returned null, this constructor
            // throws and the catch below yields null.
            String str = new String(decryptbyte);
            return str;
        } catch (IOException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
    *  code 为待加密的明文，返回Base64编码的密文
    * */
    public static String enCode(String code){
        String str = null;
        try {
            PublicKey key = loadPublicKey(HexinApplication.getHxResources().getAssets().open("pub.pem"));
            // getBytes uses the platform default charset; a null code throws and the result stays
            // null.
            byte[] encryptbyte = encryptData(code.getBytes(), key);
            str =  Base64.encodeToString(encryptbyte, android.util.Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }


    public static String enCode(String pubKey,String code){
        // pubKey is Base64 of a whole PEM text. Splitting "-----BEGIN PUBLIC
        // KEY-----\nBODY\n-----END PUBLIC KEY-----\n" on five dashes gives "", "BEGIN PUBLIC KEY",
        // "\nBODY\n", "END PUBLIC KEY" and "\n". Without text after the last dashes, split drops
        // the trailing empty piece and only four remain, so null is returned.
        String keys[] = new String(Base64.decode(pubKey, android.util.Base64.DEFAULT)).split("-----");
        if(keys.length == 5) {
            try {
                // keys[2] is the body between the markers, and trim removes its surrounding line
                // breaks.
                PublicKey key = loadPublicKey(keys[2].trim());
                byte[] encryptbyte = encryptData(code.getBytes(), key);
                return Base64.encodeToString(encryptbyte, android.util.Base64.NO_WRAP);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    public static String SHA256Encrypt(String source) {
        String md5Str = null;
        byte[] input = null;
        // A null source returns null, and a missing algorithm also leaves null.
        if (source != null) {
            input = source.getBytes();
            try {
                //创建一个提供信息摘要算法的对象，初始化为SHA-256算法对象
                MessageDigest md = MessageDigest.getInstance("SHA-256");
                //计算后获得字节数组
                md.update(input);
                byte[] buff = md.digest();
                //把数组每一字节换成16进制连成字符串
                md5Str = bytes2Hex(buff);
            } catch (NoSuchAlgorithmException e) {

            }
        }
        return md5Str;
    }

    public static String SHA1Encrypt(String str) {
        String md5Str = null;
        byte[] input = null;
        if (str != null) {
            input = str.getBytes();
            try {
                //创建一个提供信息摘要算法的对象，初始化为SHA-1算法对象
                MessageDigest md = MessageDigest.getInstance("SHA-1");

                //计算后获得字节数组
                md.update(input);
                byte[] buff = md.digest();

                //把数组每一字节换成16进制连成字符串
                md5Str = bytes2Hex(buff);
            } catch (NoSuchAlgorithmException e) {
            }
        }
        return md5Str;
    }

    private static String bytes2Hex(byte[] bts) {
        String des = "";
        String tmp = null;
        for (int i = 0; i < bts.length; i++) {
            // & 0xFF turns the signed byte into 0 to 255, so -1 becomes "ff", and a single digit
            // gets a leading zero, so 10 gives "0a"; SHA-256 yields 64 lowercase hex characters
            // and SHA-1 yields 40.
            tmp = (Integer.toHexString(bts[i] & 0xFF));
            if (tmp.length() == 1) {
                des += "0";
            }
            des += tmp;
        }
        return des;
    }

    public static String getPublicKey() {
        String url = "pub.pem";
        InputStream in;
        try {
            in = HexinApplication.getHxResources().getAssets().open(url);
            // Returns the whole PEM text, marker lines included.
            return converStreamToString(in);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public static String converStreamToString(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuffer sb = new StringBuffer();
        try {
            String line = "";
            while ((line = reader.readLine()) != null) {
                // Every line, the last included, gets '\n'; after an IOException the text read so
                // far is returned.
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // The given stream is closed in every case.
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }


}
