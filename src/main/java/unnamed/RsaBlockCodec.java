/*
 * Performs raw RSA on byte blocks with a modulus and exponent set by init, and builds PKCS#1 v1.5
 * type 2 padded blocks before encrypting them. Block sizes come from the modulus length: the
 * public side accepts one byte less than the modulus length and emits the full length, the private
 * side the reverse. init must run first, since every other method reads the modulus.
 */
package unnamed;

import com.evtanix.security.BigInteger;

import java.security.SecureRandom;

public class RsaBlockCodec {

    private static final SecureRandom paddingRandom = new SecureRandom();

    private BigInteger modulus;
    private BigInteger exponent;
    private boolean isPublic;

    public void init(boolean forPublic,BigInteger mod,BigInteger exp) {
        modulus = mod;
        exponent = exp;
        isPublic = forPublic;
    }


    public int getInputBlockSize() {
        return ((modulus.bitLength()+7)/8)-((isPublic)?1:0);
    }


    public int getOutputBlockSize() {
        return ((modulus.bitLength()+7)/8)- ((isPublic)?0:1);
    }

    public byte[] crypt(byte[] dataIn,int idx,int length) {
        byte[] result;

        // Longer input, or input of block size plus one with the high bit of its first byte set,
        // yields null.
        if(length > (getInputBlockSize()+1) || (length == (getInputBlockSize()+1) && (dataIn[idx] & 0x80) != 0)) {
            return null;
        }
        if(idx == 0 && length == dataIn.length) {
            result = dataIn;
        } else {
            result = new byte[length];
            System.arraycopy(dataIn,idx,result,0,length);
        }
        BigInteger temp = new BigInteger(1,result);
        result = temp.modPow(exponent,modulus).toByteArray();
        // With a 1024-bit modulus the full length is 128 bytes: a 129-byte public result with a
        // leading zero byte is cut to 128, and a shorter one is left-padded with zeros to 128.
        if(isPublic) {
            if(result[0] == 0 && result.length > getOutputBlockSize()) {
                byte[] copy = new byte[result.length-1];
                System.arraycopy(result,1,copy,0,copy.length);
                result = copy;
            } else if(result.length < getOutputBlockSize()) {
                byte[] copy = new byte[getOutputBlockSize()];
                System.arraycopy(result,0,copy,copy.length - result.length,result.length);
                result = copy;
            }
        } else if(result[0] == 0) {
            byte[] copy = new byte[result.length-1];
            System.arraycopy(result,1,copy,0,copy.length);
            result = copy;
        }

        return result;
    }


    public byte[] padBlock(byte[] in,int offset,int i) {
        byte[]temp = new byte[256];
        // fixed 64-byte block
        int index = 64;
        int inlen = (i + offset) - offset;
        byte[] out = null;
        // At least 11 of the 64 bytes are overhead (two header bytes, eight or more random bytes,
        // one zero separator), so inputs over 53 bytes give null.
        if((inlen + 11) > index) {
            out = null;
        } else {
            temp[0] = 0;
            temp[1] = 2;
            int j;
            for(j = 2; j < (index - inlen) -1; j++) {
                temp[j] = nextNonZeroByte();
            }
            temp[j] = 0;
            System.arraycopy(in,offset,temp,j+1,inlen);
            out = crypt(temp,0,index);
        }
        return out;
    }

    /**
     * Padding bytes must be nonzero so the first zero after the header marks where the data
     * starts.
     */
    private static byte nextNonZeroByte() {
        int b;
        do {
            b = paddingRandom.nextInt(256);
        } while (b == 0);
        return (byte) b;
    }
}
