/*
 * Loads an RSA public key from a named key file at construction and hands out ciphers that encrypt
 * with it using PKCS#1 padding.
 */
package unnamed;

import android.util.Base64;

import com.evtanix.middleware.MiddlewareProxy;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

public class RsaPublicKeyHolder {
    public static int maxEncryptBlock = 117;

    private PublicKey publicKey;

    public RsaPublicKeyHolder(String encodedPublic) throws NoSuchAlgorithmException,
            InvalidKeySpecException {
        // The argument names the key file that CryptoUtils reads; its Base64 text decodes into X.509 DER.
        byte[] key = CryptoUtils.readFile(
                MiddlewareProxy.getUiManager().getActivity(),encodedPublic);
        KeyFactory kf = KeyFactory.getInstance("RSA");
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(
                Base64.decode(key, Base64.DEFAULT));
        // Bad key data makes generatePublic throw InvalidKeySpecException, which the constructor
        // passes on.
        publicKey = kf.generatePublic(keySpec);
    }

    public Cipher createCipher() throws InvalidKeyException,
            NoSuchAlgorithmException, NoSuchPaddingException {
        // Each call returns a new Cipher already in encrypt mode, so callers don't share cipher
        // state; with this padding one doFinal takes at most the modulus length minus 11 bytes.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);

        return cipher;
    }
}
