package unnamed;

import android.content.Context;
import android.os.Environment;

import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The app's files on the SD card: a folder of the app in the external storage, where older
 * versions kept files (the passport, the third-party login) that now move to internal storage.
 */
public class SdcardStorage {

    private static final String TAG = "SdcardStorage";

    private final Context context;

    public SdcardStorage(Context context) {
        this.context = context;
    }

    /**
     * The app's folder on the SD card, or null while no SD card is mounted.
     */
    private static File getDir(Context context) {
        if (context == null || !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        return context.getExternalFilesDir(null);
    }

    /**
     * Makes the folder when an SD card is there.
     */
    public void init() {
        File dir = getDir(context);
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            Log.e(TAG, "init: cannot create " + dir);
        }
    }

    /**
     * The content of the file, or null when there is no such file or no SD card.
     */
    public byte[] read(String fileName) {
        File dir = getDir(context);
        if (dir == null || fileName == null) {
            return null;
        }
        File file = new File(dir, fileName);
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        } catch (IOException e) {
            Log.e(TAG, "read " + fileName + ": " + e.getMessage());
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // nothing more to do
                }
            }
        }
    }

    public static boolean deleteFile(String fileName) {
        File dir = getDir(HexinApplication.getInstance());
        return dir != null && fileName != null && new File(dir, fileName).delete();
    }
}
