package com.evtanix.security;

/**
 * Raw RSA with a public key: each block of the input, read as a big-endian number, is raised to
 * the exponent modulo the modulus, and written as a block as long as the modulus. Input blocks are
 * one byte shorter than the modulus so that each is smaller than it.
 */
public class RSAEngine {
    private java.math.BigInteger mModulus;
    private java.math.BigInteger mExponent;
    private boolean mForEncryption;

    public void init(boolean forEncryption, BigInteger modulus, BigInteger exponent) {
        mForEncryption = forEncryption;
        mModulus = modulus;
        mExponent = exponent;
    }

    public byte[] RSAPublicEncrypt(byte[] data, int offset, int len) {
        if (mModulus == null || mExponent == null || !mForEncryption) {
            throw new IllegalStateException("RSAEngine not initialised for encryption");
        }
        int outBlock = (mModulus.bitLength() + 7) / 8;
        int inBlock = outBlock - 1;
        int blocks = (len + inBlock - 1) / inBlock;
        byte[] result = new byte[blocks * outBlock];
        for (int b = 0; b < blocks; b++) {
            int from = offset + b * inBlock;
            int count = Math.min(inBlock, offset + len - from);
            byte[] block = new byte[count];
            System.arraycopy(data, from, block, 0, count);
            byte[] out = new java.math.BigInteger(1, block).modPow(mExponent, mModulus).toByteArray();
            // toByteArray may add a sign byte or be shorter than the block: right-align it.
            int copy = Math.min(out.length, outBlock);
            System.arraycopy(out, out.length - copy, result, (b + 1) * outBlock - copy, copy);
        }
        return result;
    }
}
