/*
 * Static file-system helpers for Android: validity checks, a byte copy of one file, recursive copy
 * and delete over directory trees, creation and lookup of entries under the external storage root,
 * and conversion of a File to a shareable Uri. Failures are mostly logged and reported as a false
 * or null return rather than thrown.
 */
package com.evtanix.util.io;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.evtanix.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * @description: 文件工具类
 */
public class FileUtils {
    private static final String TAG = "FileUtils";

    /**
     * 获取文件夹下子文件
     * @param file 文件夹路径
     * @return 子文件数组
     */
    public static File[] getChildFiles(File file) {
        // Returns null, not an empty array, when the argument is not an existing directory;
        // listFiles can itself return null on an I/O error, so callers must check either way.
        if (isValidDir(file)) {
            return file.listFiles();
        }
        return null;
    }

    /**
     * 文件夹合法性
     */
    public static boolean isValidDir(File file) {
        return file != null && file.exists() && file.isDirectory();
    }

    /**
     * 文件合法性
     */
    public static boolean isValidFile(File file) {
        return file != null && file.exists() && file.isFile();
    }

    /**
     * 复制文件
     * @param source 源文件
     * @param dest 目的文件
     */
    public static boolean copyFile(File source, File dest) {
        // Both files must already exist as regular files, so callers create dest first;
        // FileOutputStream truncates an existing dest before the copy overwrites it.
        if (source == null || !source.exists() || !source.isFile() || dest == null || !dest.exists() || !dest.isFile()) {
            return false;
        }
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        boolean success = false;
        try {
            inputStream = new FileInputStream(source);
            outputStream = new FileOutputStream(dest);
            int length;
            // Copies in 1024-byte chunks and writes only the count read each time, so the last
            // short chunk is not padded; a 2500-byte file takes reads of 1024, 1024 and 452.
            byte[] data = new byte[1024];
            while ((length = inputStream.read(data)) != -1) {
                outputStream.write(data, 0, length);
            }
            // Set only after the whole loop, so any read or write error leaves the result false
            // even if part of dest was written.
            success = true;
        } catch (Exception e) {
            Log.printStackTrace(e);
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                Log.printStackTrace(e);
            }
        }
        return success;
    }

    /**
     * 复制文件夹下面所有文件
     * @param srcFiles 原文件夹中的所有文件
     * @param destFolder 目的文件夹
     */
    public static void copyFiles(File[] srcFiles, File destFolder) {
        try {
            // A null or empty source array, or a target that is not an existing directory, makes
            // the call do nothing, with no return value to signal it.
            if (srcFiles != null && srcFiles.length > 0 && destFolder != null && destFolder.exists()
                    && destFolder.isDirectory()) {
                String folderPath;
                File newFile;
                for (File srcFile : srcFiles) {
                    if (srcFile.isDirectory()) {
                        // Subdirectories are mirrored by name under destFolder and copied
                        // recursively; files are created empty first because copyFile refuses a
                        // missing dest.
                        folderPath = destFolder.getAbsolutePath() + File.separator + srcFile.getName() + File.separator;
                        newFile = new File(folderPath);
                        if (!newFile.exists()) {
                            newFile.mkdirs();
                        }
                        copyFiles(srcFile.listFiles(), newFile);
                    } else if (srcFile.isFile()) {
                        newFile = new File(destFolder, srcFile.getName());
                        if (!newFile.exists()) {
                            newFile.createNewFile();
                        }
                        if (newFile.exists()) {
                            copyFile(srcFile, newFile);
                        }
                    }
                }
            }
        } catch (IOException e) {
            Log.printStackTrace(e);
        }
    }

    /**
     * 递归删除文件夹下的文件
     */
    public static void deleteFolderFiles(File file) {
        // Deletes files only; directories, including the starting one, are walked but left in
        // place, so the tree keeps its empty folders.
        if (isValidFile(file)) {
            file.delete();
        } else if (isValidDir(file)) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    deleteFolderFiles(files[i]);
                }
            }
        }
    }

    /**
     * 创建与根目录下的存储卡上
     * @param dirName 想要创建的文件夹的名字
     * @return 是否创建成功
     */
    public static boolean createExternalFileDir(String dirName) {
        boolean success = false;
        File file = new File(Environment.getExternalStorageDirectory(), dirName);
        // Uses mkdir, not mkdirs, so a nested dirName needs its parent to exist already; an entry
        // that already exists counts as success.
        if (!file.exists() && !file.mkdir()) {//如果文件目录不存在，则尝试创建文件夹
            Log.e(TAG, "creatImageFile: create dir fail....");
        } else {
            success = true;
        }
        return success;
    }

    /**
     * 在存储卡上创建文件
     * @param fileName 想要创建的文件的名称
     * @return 创建成功 返回创建的文件对象
     */
    public static File createExternalFile(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        try {
            File file = new File(Environment.getExternalStorageDirectory(), fileName);
            // An existing file is returned as is, so the caller cannot tell it from a newly
            // created one.
            if (file.exists()) {
                return file;
            }
            if (!file.createNewFile()) {//如果文件不存在，则尝试创建文件
                Log.e(TAG, "createExternalFile: create file fail....");
            } else {
                return file;
            }
        } catch (IOException e) {
            Log.printStackTrace(e);
        }
        return null;
    }

    /**
     * 判断存储卡上是否存在文件
     * @param fileName 文件名
     */
    public static boolean isExternalFileExsit(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        File file = new File(Environment.getExternalStorageDirectory(), fileName);
        return file.exists();
    }

    /**
     * 获取文件uri，适配7.0
     */
    public static Uri getUriFromFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, "com.evtanix.plat.android.ZhongXinSecurity.fileprovider", file);
        } else {
            return Uri.fromFile(file);
        }
    }

    /**
     * Like deleteFolderFiles it removes files but not directories; for an existing directory it
     * returns true whatever the child deletions return, and false only for null or a missing path.
     */
    public static boolean deleteFile(File file) {
        if (file != null && file.exists()) {
            if (file.isFile()) {
                return file.delete();
            } else if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null) {
                    for (File f : files) {
                        deleteFile(f);
                    }
                }
            }
            return true;
        }
        return false;
    }
}
