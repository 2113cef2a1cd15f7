/*
 * Reads the first signing certificate of an app as a character string. It can do this for the
 * installed package matching the stored context's package name, or for an APK file on disk. The
 * installed path queries the package manager. The file path uses reflection on the framework's
 * PackageParser to parse the archive, collect its certificates and read the package's mSignatures
 * field. Both return null when nothing is found.
 */
package com.zalravel.tzt.android.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.DisplayMetrics;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class sign
{
	/**
	 * Only its package name is used, to select which installed package getSign reports.
	 */
	private Context pContext;
	public sign(Context pContext)
	{
		this.pContext = pContext;
	}
	
	/**
	 * mContext supplies the package manager while the stored context picks the package; returns
	 * null if no installed package matches.
	 */
	public String getSign(Context mContext)
	{
	    String strSign = null;
	    PackageManager pm = mContext.getPackageManager();
	    List<PackageInfo> packageInfos  = pm.getInstalledPackages(PackageManager.GET_SIGNATURES);
	    for (PackageInfo packInfo : packageInfos )
	    {
	    	if(packInfo.packageName.equals(pContext.getPackageName()))
	    	{
	            // Only the first signature is returned.
	            strSign = packInfo.signatures[0].toCharsString();
	    		break;
	    	}
	    }
		return strSign;
	}
	
	public String showUninstallAPKSignatures(String archiveFilePath) {  
		String strSign = null;
        Object pkgParser = null; 
        try 
        {
            // Methods are looked up by exact parameter types, so if PackageParser lacks these
            // signatures the lookup throws and the method returns null.
            Class<?> pkgParserCls = Class.forName("android.content.pm.PackageParser");
            Class<?>[] typeArgs = new Class<?>[1];  
            typeArgs[0] = String.class;  
            Constructor<?> pkgParserCt = pkgParserCls.getConstructor(typeArgs);  
            Object[] valueArgs = new Object[1];
            valueArgs[0] = archiveFilePath;  
            pkgParser = pkgParserCt.newInstance(valueArgs);  

 
            DisplayMetrics metrics = new DisplayMetrics();  
            metrics.setToDefaults();
            final File sourceFile = new File(archiveFilePath);  
            typeArgs = new Class<?>[4];  
            typeArgs[0] = File.class;  
            typeArgs[1] = String.class;  
            typeArgs[2] = DisplayMetrics.class;  
            typeArgs[3] = Integer.TYPE;  
            Method pkgParser_parsePackageMtd = pkgParserCls.getDeclaredMethod("parsePackage", typeArgs);  
            valueArgs = new Object[4];  
            valueArgs[0] = sourceFile;  
            valueArgs[1] = archiveFilePath;
            valueArgs[2] = metrics; 
            valueArgs[3] = PackageManager.GET_SIGNATURES;
            Object pkgParserPkg = pkgParser_parsePackageMtd.invoke(pkgParser, valueArgs); 

            typeArgs = new Class<?>[2];  
            typeArgs[0] = pkgParserPkg.getClass();  
            typeArgs[1] = Integer.TYPE;  
            Method pkgParser_collectCertificatesMtd = pkgParserCls.getDeclaredMethod("collectCertificates", typeArgs);  
            valueArgs = new Object[2];  
            valueArgs[0] = pkgParserPkg;  
            valueArgs[1] = PackageManager.GET_SIGNATURES;
            // collectCertificates runs on the package object returned by parsePackage, and
            // mSignatures is read from that same object afterwards.
            pkgParser_collectCertificatesMtd.invoke(pkgParser, valueArgs);  

            Signature[] info = null;  
            Field packageInfoFld = pkgParserPkg.getClass().getDeclaredField("mSignatures");  
            info = (Signature[]) packageInfoFld.get(pkgParserPkg);  
            Signature infos = info[0];
            strSign = infos.toCharsString();

        } 
        catch (Exception e) 
        {
        	
        	// Any reflection or parsing failure is only printed, leaving strSign null.
        	e.printStackTrace();
        } 
    	return strSign;
    } 	
}
