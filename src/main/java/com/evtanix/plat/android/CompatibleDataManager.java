/*
 * Detects when stored app data belongs to a different client version and deletes the data that
 * would not be compatible. Version markers are empty files named by a prefix plus a version:
 * appversion_ files in the internal files directory and in a passport folder under the external
 * cache directory, and vc_ files in the files directory. checkData reads these markers and clears
 * databases, files, caches, preferences or sdcard passport files depending on what it finds.
 * updateVersionFile then records APP_VERSION, so it must run after checkData, or the comparison
 * would always match.
 */
package com.evtanix.plat.android;

import android.content.Context;
import android.os.Environment;

import com.evtanix.middleware.session.ConfigManager;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;

/**
 * 本类用于处理客户端版本切换时的数据不兼容问题：版本不一致时清除不兼容的数据
 */
public class CompatibleDataManager{
    /* 程序版本号 */
    public static final String APP_VERSION;

    static {
        // ConfigManager.instance() is invoked once, before APP_VERSION is assigned, when this
        // class is first loaded.
        ConfigManager.instance();
        // APP_VERSION is compared by exact string equality with the appversion_ marker, so any
        // change to it makes the next checkData treat stored data as another version's.
        APP_VERSION = "G037.08.55" + ".1.32";
    }

    /* passport sdcard 目录名 */
    private static final String PASSPORT_FODLER = "passport";

    private static final String SDCARD_HEXIN_FODLER = "hexin";

    private static final String APPVERSION_PREFIX = "appversion_";

    private static final String PASSPORT_PREFIX = "am_passport_";

    private static final String VC_PREFIX = "vc_";

    private static final String DB_NANE = "databases";

    private static final String SHARE_NAME = "shared_prefs";

    private static final String FILE_NAME = "files";

    private Context mContext;

    /**
     * volatile pairs with the double-checked locking in instance(), so another thread cannot see a
     * partly built manager.
     */
    private static volatile CompatibleDataManager mCompatibleDataManager;

    private CompatibleDataManager() {
    };

    public static CompatibleDataManager instance() {
        if (mCompatibleDataManager == null) {
            synchronized (CompatibleDataManager.class) {
                if (mCompatibleDataManager == null) {
                    CompatibleDataManager manager = new CompatibleDataManager();
                    // The context is set before the manager is published to the static field. If
                    // the application object is null, the internal-storage methods do nothing or
                    // return null.
                    manager.mContext = HexinApplication.getHxApplication();
                    mCompatibleDataManager = manager;
                }
            }

        }
        return mCompatibleDataManager;
    }

    /**
     * 检测数据是否需要清除， 由存储的版本号和当前客户端的版本号来判断，如果不一致就清除
     */
    public void checkData() {
        String filesDirAppVerion = getFilesDirAppVerion();

        String vc = getVCVersion();
        int vcVersion = 0;
        try {
            if(vc != null){
                // A marker such as vc_40 gives 40. Text that is not a number leaves vcVersion at
                // 0, which the check below treats as an old client and answers by clearing all
                // data.
                vcVersion = Integer.valueOf(vc);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        // vc版本不大于35的客户端，需要清除所有数据
        if (vc != null) {
            // Markers of 35 or lower wipe everything. Newer ones, such as 40, clear databases, vc_
            // and am_passport_ files (the vc_ marker included) and old sdcard passports. A null vc
            // skips both branches.
            if (vcVersion <= 35) {
                clearAllData();
            } else {
                clearDatabases();
                clearFiles(new String[] { VC_PREFIX, PASSPORT_PREFIX });
                deletePassportInSdcardOldVersion();
            }
        }

        // A missing appversion_ marker (null) or a different one means another version wrote the
        // data. Databases and sdcard passports are cleared, plus one extra sdcard directory for
        // two specific version strings.
        if (!APP_VERSION.equals(filesDirAppVerion)) {
            clearDatabases();
            deletePassportInSdcardOldVersion();
            if (APP_VERSION.equals("G037.08.70.1.32")) {
                deleteDirectoryInSdcard("cache");
            }
            else if (APP_VERSION.equals("G037.08.71.1.32")) {
                deleteDirectoryInSdcard("kline");
            }
        }
    }

    /**
     * 更新版本号，同时在sdcard中也保存版本号
     * 
     */
    public void updateVersionFile() {
        // createFile also removes every other appversion_ marker, so afterwards the files
        // directory holds only the current one.
        createFile((APPVERSION_PREFIX + APP_VERSION));
        checkFileInSdcard();
    }

    /**
     * 检查sdcard passport版本文件
     */
    private void checkFileInSdcard() {
        String sdStatus = Environment.getExternalStorageState();
        // A non-null external cache directory and a mounted state are both required before the
        // passport folder is touched.
        if (HexinUtils.getExternalCacheDir() != null && Environment.MEDIA_MOUNTED.equals(sdStatus)) {

            String folderPath = getPassportFolderPath();
            // Old appversion_ and am_passport_ files are removed only when the folder already
            // existed; a folder just created has nothing to remove.
            if (mkdirPassportfolder(folderPath)) {
                File folder = new File(folderPath);
                File[] files = folder.listFiles();
                if (files != null) {
                    File file = null;
                    for (int i = 0; i < files.length; i++) {
                        file = files[i];
                        if (file != null) {
                            if (file.getName().startsWith(APPVERSION_PREFIX)
                                    || file.getName().startsWith(PASSPORT_PREFIX)) {
                                file.delete();
                            }
                        }
                    }
                }
            }

            // The new marker is written whatever the cleanup found; createNewFile leaves an
            // existing file as it is.
            String filePath = folderPath + File.separator + APPVERSION_PREFIX + APP_VERSION;
            File file = new File(filePath);
            try {
                file.createNewFile();
            }
            catch (IOException e) {
                e.printStackTrace();
            }

        }
        else {
            Log.showDebugDialog("checkFileInSdcard failed!!");
        }
    }

    /**
     * 从sdcard中读取passport
     * 
     * @param fileName
     *            文件名
     * @return byte[]数据
     */
    public byte[] loadPassportInSdcard(String fileName) {
        String sdStatus = Environment.getExternalStorageState();
        // Returns null when storage is unavailable or the file is absent, and the debug dialog
        // says which case it was.
        if (HexinUtils.getExternalCacheDir() == null || !Environment.MEDIA_MOUNTED.equals(sdStatus)) {
            Log.showDebugDialog("loadPassportInSdcard failed!!");
            return null;
        }
        byte[] data = null;
        try {
            String folderPath = getPassportFolderPath();
            String filePath = folderPath + File.separator + fileName;
            File file = new File(filePath);
            if (!file.exists()) {
                Log.showDebugDialog("loadPassportInSdcard file not exist!!" + "  path = " + filePath);
                return null;
            }
            FileInputStream ips = new FileInputStream(file);
            // The buffer is sized by available() and filled with one read call.
            data = new byte[ips.available()];
            ips.read(data);
            ips.close();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 创建sdcard passport目录
     * 
     * @param folderPath
     *            目录路径
     * @return 文件夹已经存在
     */
    private boolean mkdirPassportfolder(String folderPath) {
        // Returns true only if the folder already existed. When it is missing, mkdirs is attempted
        // and false is returned whatever that outcome was.
        File folder = new File(folderPath);
        if (!folder.exists()) {
            folder.mkdirs();
            return false;
        }
        return true;
    }

    /**
     * 获取passport文件夹路径
     * 
     * @return passport文件夹路径
     */
    private String getPassportFolderPath() {
        // Null without an external cache directory, so callers check storage first before building
        // a File from this path.
        if (HexinUtils.getExternalCacheDir() == null) {
            return null;
        }
        // For an external cache directory /x, the result is /x/<SDCARD_HEXIN_FODLER>/passport.
        String sdcradPath = HexinUtils.getExternalCacheDir().getAbsolutePath() + File.separator + SDCARD_HEXIN_FODLER
                + File.separator + PASSPORT_FODLER;
        return sdcradPath;
    }

    /**
     * 保存passport到sdcard中
     * 
     * @param data
     *            数据
     * @param fileName
     *            文件名称
     */
    public void savePassportInSdcard(byte[] data, String fileName) {
        String sdStatus = Environment.getExternalStorageState();
        if (HexinUtils.getExternalCacheDir() == null || !Environment.MEDIA_MOUNTED.equals(sdStatus)) {
            Log.showDebugDialog("savePassportInSdcard failed!!");
            return;
        }
        try {
            String folderPath = getPassportFolderPath();
            // The folder is created if needed and the file is written from the start. data must
            // not be null: write would throw a NullPointerException, which the IOException handler
            // does not catch.
            mkdirPassportfolder(folderPath);
            String filePath = folderPath + File.separator + fileName;
            File file = new File(filePath);
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream ops = new FileOutputStream(file);
            try {
                ops.write(data);
            }
            finally {
                // close runs in finally, so the stream is released even when write fails; that
                // IOException then reaches the outer catch.
                ops.close();
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除sdcard中旧版本的passport文件
     */
    private void deletePassportInSdcardOldVersion() {
        String sdStatus = Environment.getExternalStorageState();
        if (HexinUtils.getExternalCacheDir() == null || !Environment.MEDIA_MOUNTED.equals(sdStatus)) {
            return;
        }
        //删除外部缓存目录下以passport开头的文件
        File externalCacheDirFile = HexinUtils.getExternalCacheDir();
        if (externalCacheDirFile.exists()) {
            File[] externalCacheDirFiles = externalCacheDirFile.listFiles();
            deleteFileAsPrefix(externalCacheDirFiles, PASSPORT_FODLER);
        }

        //删除hexin/passport目录下的旧passport文件
        File deleteFolder = new File(getPassportFolderPath());
        if (deleteFolder.exists()) {
            File[] files = deleteFolder.listFiles();
            deleteFileAsPrefix(files, PASSPORT_PREFIX);
        }
    }
    
    /**
     * 删除sdcard passport目录下以passport开头的文件
     * 
     */
    public void deletePassportInSdcard() {
        String sdStatus = Environment.getExternalStorageState();
        if (HexinUtils.getExternalCacheDir() == null || !Environment.MEDIA_MOUNTED.equals(sdStatus)) {
            Log.showDebugDialog("deletePassportInSdcardOldVersion failed!!");
            return;
        }

        String folderPath = getPassportFolderPath();
        File folder = new File(folderPath);
        if (folder.exists()) {
            File[] files = folder.listFiles();
            // The prefix here is passport, so names starting with passport inside the folder are
            // deleted, but am_passport_ files and appversion_ markers are not.
            deleteFileAsPrefix(files, PASSPORT_FODLER);
        }
    }
    
    /**
     * 删除文件夹以及目录下的文件
     * @param   filePath 被删除目录的文件路径
     */
    public void deleteDirectory(String filePath) {
        File file = new File(filePath);
        // Depth-first: plain files are deleted, subdirectories are emptied by recursion, and the
        // directory itself is deleted last, since File.delete fails on a non-empty directory.
        if(file.isDirectory() && file.exists()) {
            File[] files = file.listFiles();
            if(files == null || files.length == 0) {
                file.delete();
                return;
            }
            
            for(int i = 0; i < files.length; i++) {
                if(files[i].isFile()) {
                    files[i].delete();
                }else {
                    deleteDirectory(files[i].getAbsolutePath());
                }
            }
            
            file.delete();
        }
    }
    
    /**
     * 删除sdcard中的目录下文件
     * @param   dirName 删除的文件目录名
     */
    private void deleteDirectoryInSdcard(String dirName) {
        String sdStatus = Environment.getExternalStorageState();
        if (HexinUtils.getExternalCacheDir() == null || !Environment.MEDIA_MOUNTED.equals(sdStatus)) {
            Log.showDebugDialog("deleteDirectoryInSdcard " + dirName + "failed!!");
            return;
        }
        
        // The directory sits beside the passport folder, for example <external
        // cache>/<SDCARD_HEXIN_FODLER>/kline.
        String folderPath = HexinUtils.getExternalCacheDir().getAbsolutePath() + File.separator
                + SDCARD_HEXIN_FODLER + File.separator + dirName;
        
        deleteDirectory(folderPath);
    }
    
    /**
     * 删除指定file文件数组中以prefix开头文件名的文件
     * 
     * @param files
     *            文件Array
     * @param prefix
     *            文件名前缀
     */
    private void deleteFileAsPrefix(File[] files, String prefix) {
        if (files != null) {
            File file = null;
            for (int i = 0; i < files.length; i++) {
                file = files[i];
                // Matching is by name prefix only, so directories whose names match are passed to
                // delete too.
                if (file.getName().startsWith(prefix)) {
                    file.delete();
                }
            }
        }
    }

    private void createFile(String filename) {
        if (mContext == null) {
            return;
        }
        File files = mContext.getFilesDir();
        File cfile = new File(files, filename);
        // Scans the directory once. A file with exactly this name stops creation, and every other
        // appversion_ file is deleted.
        File[] existFiles = files.listFiles();
        boolean createFile = true;
        if (existFiles != null) {
            File file = null;
            for (int i = 0; i < existFiles.length; i++) {
                file = existFiles[i];
                if (file.getName() != null) {
                    if (file.getName().equals(filename)) {
                        createFile = false;
                    }
                    else {
                        if (file.getName().startsWith(APPVERSION_PREFIX)) {
                            file.delete();
                        }
                    }
                }
            }
        }

        if (createFile) {
            try {
                // Example: with appversion_A present and filename appversion_B, appversion_A is
                // deleted and appversion_B is created.
                cfile.createNewFile();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }

    }
    

    private void clearAllData() {
        // A null prefix list means every file except passport.dat and the appversion_ markers.
        clearFiles(null);
        clearDatabases();
        clearCaches();
        clearSharePreferens();

        //passport文件也保存在sdcard中，也要删除
        deletePassportInSdcardOldVersion();
    }

    private void clearFiles(String[] prefixs) {
        if (mContext != null) {
            File[] files = mContext.getFilesDir().listFiles();
            File file = null;
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    file = files[i];
                    // passport.dat and appversion_ markers are kept in every case. With prefixes,
                    // a file is deleted when its name starts with any of them, e.g. vc_40 for
                    // prefix vc_.
                    if (!"passport.dat".equals(file.getName()) && !file.getName().startsWith(APPVERSION_PREFIX)) {
                        if (prefixs == null) {
                            file.delete();
                        }
                        else {
                            for (String prefix : prefixs) {
                                if (file.getName().startsWith(prefix)) {
                                    file.delete();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 清除数据库中文件
     */
    private void clearDatabases() {
        if (mContext != null) {
            String path = mContext.getFilesDir().getAbsolutePath();
            // The databases directory is found as a sibling of the files directory: /a/b/files
            // becomes /a/b/databases by cutting at the last occurrence of files.
            path = path.substring(0, path.lastIndexOf(FILE_NAME)) + DB_NANE;
            File file = new File(path);
            File[] sons = file.listFiles();
            if (sons != null) {
                for (int i = 0; i < sons.length; i++) {
                    // Only direct children are deleted; there is no recursion into subdirectories.
                    sons[i].delete();
                }
            }
        }
    }

    private void clearCaches() {
        if (mContext != null) {
            File file = mContext.getCacheDir();
            File[] sons = file.listFiles();
            if (sons != null) {
                for (int i = 0; i < sons.length; i++) {
                    sons[i].delete();
                }
            }
        }
    }

    private void clearSharePreferens() {
        if (mContext != null) {
            String path = mContext.getFilesDir().getAbsolutePath();
            // The same sibling derivation as clearDatabases, here giving the shared_prefs
            // directory.
            path = path.substring(0, path.lastIndexOf(FILE_NAME)) + SHARE_NAME;
            File file = new File(path);
            File[] sons = file.listFiles();

            if (sons != null) {
                for (int i = 0; i < sons.length; i++) {
                    File son = sons[i];
                    //保留快捷方式的偏好
                    if(son.getName().indexOf("_sp_shortcut") < 0){
                        son.delete();
                    }
                }
            }
        }
    }

    public String getFilesDirAppVerion() {
        if (mContext != null) {
            // Returns the version text of the single marker, or null when there is no context, no
            // marker, or more than one.
            return getVersion(mContext.getFilesDir(), APPVERSION_PREFIX);
        }
        return null;
    }

    private String getVCVersion() {
        if (mContext != null) {
            return getVersion(mContext.getFilesDir(), VC_PREFIX);
        }
        return null;
    }

    public String getSdcardDirAppVersion() {
        String sdStatus = Environment.getExternalStorageState();
        if (HexinUtils.getExternalCacheDir() == null || !Environment.MEDIA_MOUNTED.equals(sdStatus)) {
            return null;
        }
        // The same lookup against the sdcard passport folder; null when external storage is
        // unavailable.
        File folder = new File(getPassportFolderPath());
        return getVersion(folder, APPVERSION_PREFIX);

    }

    private String getVersion(File file, final String prefix) {
        if (file.exists()) {
            // The filter keeps entries of this directory whose names start with prefix.
            File[] version = file.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    if (dir == file && filename.startsWith(prefix)) {
                        return true;
                    }
                    return false;
                }
            });

            int count = version == null ? 0 : version.length;
            // Exactly one marker gives its suffix, e.g. appversion_X yields X. Several markers are
            // all deleted and null is returned, so the next checkData sees no appversion_ marker
            // and clears data as if another version wrote it.
            if (count == 1) {
                String name = version[0].getName();
                String vc = name.substring(prefix.length());
                return vc;
            }
            else if (count > 1) {
                for (int i = 0; i < version.length; i++) {
                    version[i].delete();
                }
            }
        }
        return null;
    }

}
