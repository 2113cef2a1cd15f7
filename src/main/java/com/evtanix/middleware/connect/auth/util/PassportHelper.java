/*
 * Stores the login passport bytes at one of two fixed file paths and reads or removes them. Saving
 * prefers a path under the app cache directory and falls back to a folder on external storage.
 * Loading tries the cache path first and then the external one. Deletion clears both paths, so
 * neither copy is found by a later load.
 */
package com.evtanix.middleware.connect.auth.util;

import com.evtanix.util.AppUtil;
import com.evtanix.util.FileIOUtil;
import com.evtanix.util.FileSysUtil;
import com.evtanix.util.FileUtil;

import java.io.File;

/**
 * desc   : passport存储辅助业务类
 */
public class PassportHelper {

	private static final String SDCARD_HEXIN_FOLDER = "hexin";
	private static final String PASSPORT_FOLDER = "passport";
	private static final String RES_TYPE_PASSPORT = "passport.dat";

	/**
	 * Both paths are built once, when the class initialises, so AppUtil's context must already be
	 * available before any method here is first used.
	 */
	private static final String FILE_PASSPORT_DAT = AppUtil.getContext().getCacheDir() + File.separator + PASSPORT_FOLDER
			+ File.separator + RES_TYPE_PASSPORT;
	private static final String SDCARD_PASSPORT_DAT = FileSysUtil.getSdcardDirectory() + File.separator + SDCARD_HEXIN_FOLDER + File.separator + PASSPORT_FOLDER
			+ File.separator + RES_TYPE_PASSPORT;

	/**
	 * 保存passport文件到手机存储客户端内
	 */
	public static void savePassport(byte[] dataToSave){
		String filePath;
		//根据客户端写权限优先存放passport.dat文件
		if(AppUtil.getContext().getFilesDir().canWrite() && AppUtil.getContext().getFilesDir().canRead()) {
			filePath = FILE_PASSPORT_DAT;
		} else {
			filePath = SDCARD_PASSPORT_DAT;
		}
		// Any earlier file at the chosen path is replaced before the new bytes are written.
		FileUtil.createFileByDeleteOldFile(filePath);
		FileIOUtil.writeFileFromBytesByStream(filePath,dataToSave);
	}
	/**
	 * 获取passport文件
	 */
	public static byte[] loadPassport() {
		byte[] passportBytes = FileIOUtil.readFile2BytesByStream(FILE_PASSPORT_DAT);
		// A null from the cache path makes the external copy the fallback; null is returned when
		// neither path yields data.
		if (passportBytes == null) {
			passportBytes = FileIOUtil.readFile2BytesByStream(SDCARD_PASSPORT_DAT);
		}
		return passportBytes;
	}

	/**
	 * 删除passport文件
	 */
	public static void deletePassport(){
		FileUtil.deleteFile(FILE_PASSPORT_DAT);
		FileUtil.deleteFile(SDCARD_PASSPORT_DAT);
	}

}
