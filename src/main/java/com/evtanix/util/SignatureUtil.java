/*
 * Produces lowercase hex strings from signing certificates, either for the running app through
 * PackageManager or for an APK file through its jar signatures. getCertificateEncoded opens the
 * APK and reads the manifest entry to its end, so the jar verifier attaches certificates. It then
 * returns the first certificate's DER bytes. getApkSignature hex-encodes those bytes directly,
 * while getApkSignatureSHA1 hashes them first. The signature methods return an empty string for
 * null or missing input and for the exceptions they catch.
 */
package com.evtanix.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class SignatureUtil {
	private static final String SHA1 = "SHA-1";
	private static final String MAINFEST = "AndroidManifest.xml";
    
	/**
	 * 获取当前app的签名信息
	 * @param context
	 * @return
	 */
    public static String getPackageSignatureSHA1(Context context) {
    	if(context == null) return "";
        String sign = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            // Only the first signature is used. Its bytes are parsed as X.509, and SHA-1 is taken
            // over the certificate's DER encoding, giving 40 hex characters.
            Signature signatures= info.signatures[0];
            InputStream input= new ByteArrayInputStream(signatures.toByteArray());
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            X509Certificate cert = (X509Certificate) cf.generateCertificate(input);
            MessageDigest md = MessageDigest.getInstance(SHA1);
            md.update(cert.getEncoded());
            sign = byteToChar(md.digest());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
        	e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return sign;
    }
    
    /**
     * 获取APK签名信息
     * @param apkFile
     * @return
     */
    public static String getApkSignature(File apkFile){
    	String sha1 = "";
    	if(apkFile == null || !apkFile.exists()) return sha1;
    	byte[] encoded = getCertificateEncoded(apkFile);
    	if(encoded != null) {
    		// No digest is taken here, so the result is the whole certificate in hex, two
    		// characters per DER byte, rather than a 40-character fingerprint.
    		sha1 = byteToChar(encoded);
    	}
    	return sha1;
    }
    
    /**
     * 获取APK的SHA-1签名信息
     * @param apkFile
     * @return
     */
    public static String getApkSignatureSHA1(File apkFile) {
    	String sha1 = "";
    	if(apkFile == null || !apkFile.exists()) return sha1;
        byte[] encoded = getCertificateEncoded(apkFile);
        if(encoded != null) {
            try {
                // Hashes the same DER bytes that getApkSignature returns in hex. SHA-1 gives 20
                // bytes, so the result is 40 hex characters.
                MessageDigest messageDigest = MessageDigest.getInstance(SHA1);
                messageDigest.update(encoded);
                sha1 = byteToChar(messageDigest.digest());
            } catch (NoSuchAlgorithmException e) {
            	e.printStackTrace();
            }
        }
        return sha1;
    }
    
    /**
     * 获取跟apk相关的PackageInfo
     * @param context
     * @param apkFile
     * @return
     */
    public static PackageInfo getApkPackageInfo(Context context, File apkFile) {
    	PackageInfo packageInfo = null;
    	if(apkFile == null || !apkFile.exists() || context == null) return packageInfo;
    	// getPackageArchiveInfo parses the APK without installing it and returns null when it
    	// cannot. The flags ask for configurations and meta-data, not signatures.
    	packageInfo = context.getPackageManager().getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_CONFIGURATIONS | PackageManager.GET_META_DATA);
    	return packageInfo;
    }
	
    /**
     * Hex-encodes each byte high nibble first, in lowercase. The mask after the shift is needed
     * because the byte is sign-extended. For 0xAB (-85), -85 >> 4 is -6, and & 0x0f turns that
     * into 10, written 'a'. The low nibble 11 gives 'b', so the pair is "ab". An empty array gives
     * an empty string.
     */
    public static String byteToChar(byte[] b) {
        char[] result = new char[b.length*2];
        for (int i = 0; i < b.length; i++) {
            char[] tmp = new char[2];
            byte bt = b[i];
            byte high = (byte) ((bt >> 4) & 0x0f);
            tmp[0] = (char) (high >= 0x0a ? high + 'a' - 0x0a: high + '0');
            byte low = (byte) (bt  & 0x0f);
            tmp[1] = (char) (low >= 0x0a ? low + 'a' - 0x0a :low + '0');
            result[2*i] = tmp[0];
            result[2*i + 1] = tmp[1];
        }
        return new String(result);
    }
    
    private static byte[] getCertificateEncoded(File apkFile) {
    	JarFile jarFile = null;
    	byte[] encoded = null;
		try {
			jarFile = new JarFile(apkFile);
			JarEntry jarEntry = jarFile.getJarEntry(MAINFEST);
			// An APK without this entry yields null, which both callers turn into an empty string.
			if (jarEntry == null) return encoded;
			InputStream inputStream = jarFile.getInputStream(jarEntry);
			if(inputStream == null) return encoded;
			// 证书只有在条目被完整读取后才可获取
			byte[] buffer = new byte[4096];
			while (inputStream.read(buffer, 0, buffer.length) != -1);
			// Without draining the stream above, getCertificates returns null here and every
			// caller gets an empty string. Only the first returned certificate is used.
			Certificate[] certs = jarEntry.getCertificates();
			if (certs != null && certs.length > 0) {
				Certificate cert = certs[0];
				encoded = cert.getEncoded();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (CertificateEncodingException e) {
			e.printStackTrace();
		} finally {
			// The JarFile is closed on every path, including the early returns inside the try.
			if(jarFile != null){
				try {
					jarFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return encoded;
    }
}
