package unnamed;

import com.evtanix.util.PassUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.Cipher;

/**
 * Holds an RSA public key (X.509, Base64 text, line breaks allowed) and encrypts with it using
 * RSA/ECB/PKCS1Padding. Input longer than one block is encrypted block by block and the blocks are
 * joined.
 */
public class RsaKeyHolder {

    private static final String CIPHER = "RSA/ECB/PKCS1Padding";
    /**
     * PKCS#1 v1.5 padding takes 11 bytes of each block.
     */
    private static final int PADDING_LENGTH = 11;

    private PublicKey publicKey;

    public PublicKey getPublicKey() {
        return publicKey;
    }

    public void loadPublicKey(String publicKeyText) throws Exception {
        publicKey = PassUtil.loadPublicKey(publicKeyText);
    }

    public void loadPublicKeyText(String publicKeyText) throws Exception {
        loadPublicKey(publicKeyText);
    }

    public void loadPublicKey(InputStream in) throws Exception {
        publicKey = PassUtil.loadPublicKey(in);
    }

    public byte[] encrypt(PublicKey key, byte[] data) throws Exception {
        if (key == null) {
            throw new Exception("公钥为空");
        }
        Cipher cipher = Cipher.getInstance(CIPHER);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        int maxBlock = key instanceof RSAPublicKey
                ? (((RSAPublicKey) key).getModulus().bitLength() + 7) / 8 - PADDING_LENGTH
                : RsaPublicKeyHolder.maxEncryptBlock;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < data.length; offset += maxBlock) {
            out.write(cipher.doFinal(data, offset, Math.min(maxBlock, data.length - offset)));
        }
        return out.toByteArray();
    }
}
