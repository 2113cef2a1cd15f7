package com.evtanix.util;

import java.io.File;
import java.io.IOException;

/**
 * Creating and deleting files by path.
 */
public class FileUtil {

    /**
     * Deletes the file at the path if it is there, makes its folders and creates it empty.
     */
    public static boolean createFileByDeleteOldFile(String filePath) {
        if (filePath == null) {
            return false;
        }
        File file = new File(filePath);
        if (file.exists() && !file.delete()) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Deletes the file at the path; true when no file is left there.
     */
    public static boolean deleteFile(String filePath) {
        if (filePath == null) {
            return false;
        }
        File file = new File(filePath);
        return !file.exists() || (file.isFile() && file.delete());
    }
}
