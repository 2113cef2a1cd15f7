/*
 * Holds the session's encryption state as a lazily created singleton: a DES engine set through
 * initDESEngine, an RSA engine built from pubkey.dat, and the m_wRandom value set by setRandom.
 * encryptDesKeyWithRSA seals a key from randomDesKey with the RSA public key. encrypt then
 * DES-encrypts packets whose frame the node manager marks for encryption, rewriting their header.
 * Until initDESEngine is called, or after resetDESEngine, encrypt returns packets unchanged.
 */
package com.evtanix.middleware.session.request;

import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.node.EQNodeManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.session.MiniDataHead;
import com.evtanix.security.BigInteger;
import com.evtanix.security.DESEngine;
import com.evtanix.security.RSAEngine;
import com.evtanix.util.Log;
import com.evtanix.util.config.FileConfig;
import com.evtanix.util.data.HXDataOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;

/**
 * 主要是用来处理加密的
 */
public class RequestEncryptHelper {
    private final String TAG = "RequestEncryptHelper";

    /**
     * volatile lets the double-checked locking in instance publish a fully built object to other
     * threads.
     */
    private volatile static RequestEncryptHelper sEncryptHelper;

    /**
     * Written as a short into every DES packet prefix and in front of the DES key before RSA
     * encryption.
     */
    protected int m_wRandom = 0;

    private RequestEncryptHelper() {}

    public static RequestEncryptHelper instance() {
        if (sEncryptHelper == null) {
            synchronized (RequestEncryptHelper.class) {
                if (sEncryptHelper == null) {
                    sEncryptHelper = new RequestEncryptHelper();
                }
            }
        }
        return sEncryptHelper;
    }


    /**
     * des加密算法
     */
    private DESEngine desEngine;

    /**
     * 重置 DesEngine
     */
    public void resetDESEngine() {
        if (desEngine != null) {
            desEngine = null;
        }
    }

    /**
     * 初始化 DesEngine
     * @param key
     */
    public void initDESEngine(byte[] key) {
        // Creates the engine on first use and re-keys the same object on later calls.
        if (desEngine == null) {
            desEngine = new DESEngine(key);
        } else {
            desEngine.Init(key);
        }
    }

    /**
     * rsa加密算法
     */
    private RSAEngine rsaEngine;
    private RSAEngine getRSAEngine() {
        if (rsaEngine != null) {
            return rsaEngine;
        }
        byte[] pubkey = FileConfig.getFileBuffer(MiddlewareProxy.getUiManager().getActivity(), "pubkey.dat");
        // The file must hold at least 258 bytes; otherwise null is returned and nothing is cached,
        // so the file is read again on the next call.
        if (pubkey == null || pubkey.length < (64 + 64 + 64 + 64 + 2)) {
            return null;
        }
        byte[] mnodulusBytes = new byte[64];
        // The 64-byte modulus is taken from offset 194, after three 64-byte blocks and 2 bytes;
        // the public exponent is 65537.
        System.arraycopy(pubkey, 64 + 64 + 64 + 2, mnodulusBytes, 0, mnodulusBytes.length);

        rsaEngine = new RSAEngine();
        rsaEngine
                .init(true, new BigInteger(
                                1, mnodulusBytes),
                        new BigInteger(
                                new byte[] {
                                        0x01, 0x00, 0x01
                                }));
        return rsaEngine;
    }

    /**
     *随机 des 密钥
     */
    public byte[] randomDesKey() {
        byte[] desKey = new byte[16];
        // A fresh key is made on each call and is not stored here; encrypt uses only the key
        // passed to initDESEngine.
        new SecureRandom().nextBytes(desKey);
        return desKey;
    }

    /**
     * Des 加密
     * 需要提前初始化 desEngine
     */
    public byte[] encryptWithDES(byte[] byteBuff, MiniDataHead dataHead, int frameid) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        HXDataOutputStream dataOutputStream = new HXDataOutputStream(byteArrayOutputStream);
        try {
            // 重新填充包头
            dataOutputStream.writeShort(dataHead.getId());
            // The plaintext prefix is 6 bytes (id, m_wRandom and the low 16 bits of the type), and
            // it is encrypted together with the payload.
            dataOutputStream.writeShort(m_wRandom);
            dataOutputStream.writeShort(dataHead.getType() & 0xffff);

            // 是否需要分批发送
            int textLen = dataHead.getTextLength();
            int dataLen = dataHead.getDataLength();
            boolean sendSplit = false;
            // Frame 2602 with both text and data is split: only the data is encrypted, and the
            // text is written in clear after the header.
            if (dataLen > 0 && textLen > 0 && dataHead.getFrameId() == 2602) {
                sendSplit = true;
            }

            if (sendSplit) {
                // 写入 ByteData
                dataOutputStream.write(byteBuff, dataHead.getHeadLength() + textLen, dataLen);
            } else {
                // 写入 ByteText 和 ByteData
                int nLen = textLen + dataLen;
                if (nLen > 0) {
                    dataOutputStream.write(byteBuff, dataHead.getHeadLength(), nLen);
                }
            }

            // 不满 8 字节的倍数时补 0
            int nmod8 = dataOutputStream.size() % 8;
            // Pads with zeros to a multiple of the 8-byte DES block; e.g. 6 prefix bytes plus 13
            // payload bytes make 19, 19 % 8 = 3, so 5 zeros bring it to 24.
            if (nmod8 > 0) {
                for (int i = nmod8; i < 8; i++) {
                    dataOutputStream.write(0x00);
                }
            }

            // 加密
            byte[] needDesEncryptBuff = byteArrayOutputStream.toByteArray();
            // Encrypts in place; desEngine must already be set, which encrypt checks before
            // calling.
            desEngine.RunDes(needDesEncryptBuff, 0, needDesEncryptBuff.length, true);

            // The same stream is reused for the output packet, so it is cleared only after the
            // plaintext has been copied out.
            byteArrayOutputStream.reset();

            if (sendSplit) {
                // 重新填充包头
                dataHead.setType(dataHead.getType() | 0x50000000);
                // Split packets count the whole cipher as data and keep the original text length
                // for the clear text.
                dataHead.setDataLength(needDesEncryptBuff.length);
            } else {
                // 重新填充包头
                dataHead.setType(dataHead.getType() | 0x10000000);
                // Sets the data length so that text plus data equals the cipher length; with
                // textLen 10 and a 24-byte cipher, dataLength becomes 14.
                dataHead.setDataLength(needDesEncryptBuff.length - textLen);
            }

            // The header object is changed in place and written with the new flag bits and lengths
            // before the body.
            dataHead.write(dataOutputStream);

            // sendSplit 时文本部分不加密，需在加密数据前单独写入
            if (sendSplit) {
                dataOutputStream.write(byteBuff, dataHead.getHeadLength(), textLen);
            }

            // 填充加密部分
            dataOutputStream.write(needDesEncryptBuff, 0, needDesEncryptBuff.length);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                dataOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // On an IOException, whatever was written so far is returned.
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * 客户端 DES Key 加密
     * @param desKey
     * @return
     */
    public byte[] encryptDesKeyWithRSA(byte[] desKey) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        HXDataOutputStream hxDataOutputStream = new HXDataOutputStream(byteArrayOutputStream);

        try {
            // 包序号
            hxDataOutputStream.writeShort(m_wRandom);
            // The RSA input is m_wRandom as a short followed by the key bytes.
            hxDataOutputStream.write(desKey, 0, desKey.length);
        } catch (IOException e) {
            e.printStackTrace();
        }

        byte[] desKeyText = byteArrayOutputStream.toByteArray();

        byte[] result = null;
        try {
            result = getRSAEngine().RSAPublicEncrypt(desKeyText, 0, desKeyText.length);
        } catch (Exception e) {
            e.printStackTrace();
            // On any exception from building or running the RSA engine, desKey is returned as
            // passed in rather than as a cipher.
            return desKey;
        } finally {
            try {
                hxDataOutputStream.close();
                byteArrayOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }


    public byte[] encrypt(byte[] byteBuff) {
        MiniDataHead dataHead = MiniDataHead.read(byteBuff, 0, byteBuff.length);
        // Buffers that do not parse as a header are passed through unchanged.
        if (dataHead == null) {
            Log.d(TAG, "encrypt::illegimate buf");
            return byteBuff;
        }
        Log.speedRecord(dataHead.getFrameId(), -1, dataHead.getInstanceId(), 6, "FRAME_REQUEST");
        // All three conditions must hold: type 1376256 is always left as is, frames the node
        // manager does not list are skipped, and a null DES engine means no encryption.
        if (dataHead.getType() != 1376256
                && isNeedEncrypt(dataHead.getFrameId())
                && RequestEncryptHelper.instance().getDesEngine() != null) {
            byteBuff = RequestEncryptHelper.instance().encryptWithDES(byteBuff, dataHead, dataHead.getFrameId());
        }

        return byteBuff;
    }

    /**
     * 是否需要加密
     * @param frameId
     * @return
     */
    private boolean isNeedEncrypt(int frameId) {
        boolean bflag = false;
        EQNodeManager nodefactory = AppEntryHolder.getEQAppFrame().getNodeManager();
        if (nodefactory != null) {
            bflag = nodefactory.IsNeedEncrpty(frameId);
        }
        return bflag;
    }

    /**
     * 设置 random
     * @param m_wRandom
     */
    public void setRandom(int m_wRandom) {
        this.m_wRandom = m_wRandom;
    }

    public DESEngine getDesEngine() {
        return desEngine;
    }

    /**
     * 是否需要 加密处理
     */
    public boolean needEncrypt(int type, int textLength, int frameId) {
        return type == 0
                && textLength > 0
                && frameId == 2602;
    }

}
