package com.evtanix.security;

/**
 * The big numbers of the RSA key (modulus and exponent), read from their big-endian bytes.
 */
public class BigInteger extends java.math.BigInteger {

    public BigInteger(int signum, byte[] magnitude) {
        super(signum, magnitude);
    }

    public BigInteger(byte[] value) {
        super(value);
    }
}
