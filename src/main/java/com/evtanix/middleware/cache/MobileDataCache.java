/*
 * Keeps market data and user data as files, and as an in-memory cache of groups. One set of
 * methods writes server replies as a timestamp followed by raw bytes, and reads them back through
 * a 24-byte MiniDataHead into the matching struct. A second set does the same for serialized
 * K-line curves, which expire after seven days. The rest is the group cache: initCacheMap must
 * create a group before put or get do anything. A packed int flag then picks the group, whether
 * work is synchronous or goes to the thread pool, and whether it uses the phone, the SD card or a
 * callback; results reach the callback through a main-thread Handler.
 */
package com.evtanix.middleware.cache;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.app.UserInfo;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.ReceiveDataProcess;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCurveStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.session.MiniDataHead;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.AppUtil;
import com.evtanix.util.HexinThreadPool;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;
import com.evtanix.util.config.FileConfig;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.StreamCorruptedException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The per-prefix file counters and mCacheMap are plain fields with no locking. The async paths of
 * put and get run writeCache and readCache on pool threads, and those threads touch
 * GroupCacheModel entries too.
 */
public class MobileDataCache {
    /**
     * Upper limit on a group's maxCount, checked in initCacheMap with the same literal 1000.
     */
    public static final int CACHE_COUNT_MAX = 1000;
    /**
     * Equals 0xFF000000, the top byte of a cache flag. put, get and deleteBadCache mask with it to
     * find the group key that createCacheFlag shifted up by 24 bits.
     */
    public static final int CACHE_GROUPKEY_MASK = -16777216;
    /**
     * When this bit is set, writeCache and readCache hand the work to the caller's callback
     * instead of touching disk, and the disc bits are ignored.
     */
    public static final int CACHE_READ_MASK_TYPE = 256;
    /**
     * Runs the disk or callback step on the shared thread pool; put and get then return true
     * before that step finishes.
     */
    public static final int CACHE_TYPE_MASK_ASYNC = 32;
    /**
     * No nature bits: put only fills memory, and get only answers from memory or reports a missing
     * file.
     */
    public static final int CACHE_TYPE_MASK_INIT = 0;
    /**
     * Runs the disk or callback step on the calling thread. It is tested before the async bit, so
     * it wins if both are set.
     */
    public static final int CACHE_TYPE_MASK_SYNC = 16;
    /**
     * Low four bits of a flag, free for the caller; createCacheFlag masks userFlag with the
     * literal 15 to keep it in this range.
     */
    public static final int CACHE_USERFLAG_MASK = 15;
    private Context mContext = AppUtil.getContext();
    private static final String TAG = "MobileDataCache";
    public static final String DAT = ".dat";
    public static final String FILE_FENSHI = "FENSHI_";
    public static final String FILE_KLINE = "KLINE_";
    private static final String FILE_TABLE = "TABLE_";
    private static final String FILE_SELFSTOCK_NEW = "SELFSTOCK8.2.dat";
    private static final String RSAPUBLICKEYOFMYTRADEPOST = "RSAPUBLICKEYOFMYTRADEPOST.dat";
    private static final String FILE_WEITUO_USER_ACCOUNT_CACHE = "weituo_user_account_cache.dat";
    private static final String FILE_USER_INFO_CACHE = "user_info_cache.xml";
    /**
     * Seven days in milliseconds (7 × 24 × 3600 × 1000 = 604800000), used only by isExpired for
     * K-line files.
     */
    public static final long ExpiredTime = 604800000;
    public static final String KLINE_CACHE_PATH = "/hexin/kline4/";
    public static final String KLINE_EASYREAD_PATH = "/hexin/easyread_kline/";
    public static final String NETMODEL_CACHE_PATH = "/hexin/netFile/";
    public static final String ShAREPIC_CACHE_PATH = "/hexin/share/";
    /**
     * Number of files checkFileMax asks FileConfig to delete in one cleanup; the caller's counter
     * drops by the same amount when that reports success.
     */
    private static final int CLEAR_COUNT = 10;
    private static final int MAX_COUNT = 100;
    /**
     * Group caches keyed by the shifted group key (groupKey << 24), not by the raw key passed to
     * initCacheMap.
     */
    private HashMap<Integer, GroupCacheModel> mCacheMap = new HashMap<>(256);
    /**
     * SD-card disc bit; when both disc bits are set, phone storage is tried first for writes and
     * reads.
     */
    public static final int CACHE_DISC_MASK_SD = 64;
    public static final int CACHE_DISC_MASK_PHONE = 128;
    /**
     * Field initializers run in order, so mContext is already set here. Files starting with the
     * fenshi prefix in the app cache dir are counted at construction, and max(..., 0) clamps a
     * negative result from the counter to zero.
     */
    private int fenshiCount = Math.max(FileConfig.getFileCountInCacheDir("FENSHI_", mContext.getCacheDir()), 0);
    /**
     * Stays zero unless the constructor finds the SD card available.
     */
    private int tableCount = 0;
    private int klineCount = 0;
    /**
     * Every callBack in this class is posted through this handler, so callers always receive
     * results on the main thread.
     */
    private Handler mUIHandler = new Handler(Looper.getMainLooper());
    public static final long CACHE_MIN_SDCARD_SPACE = 10485760L;

    /**
     * Example: groupKey 3, cacheTypeMask 16 | 128 and userFlag 5 give 0x03000000 | 144 | 5 =
     * 50331797. userFlag 21 keeps only 5. put and get go on only when the masked top byte is
     * positive, which holds for group keys 1 to 127.
     */
    public static int createCacheFlag(int groupKey, int cacheTypeMask, int userFlag) {
        return (groupKey << 24) | cacheTypeMask | (userFlag & 15);
    }

    /**
     * Seeds the table and K-line counters from files already on disk, and creates FileConfig's
     * folders, but only when the SD card check passes.
     */
    public MobileDataCache() {
        if (FileConfig.checkSdcardAvailable()) {
            this.klineCount = Math.max(FileConfig.getFileCountInCacheDir(FILE_KLINE, new File(FileConfig.getKlineSdcardpath())), 0);
            this.tableCount = Math.max(FileConfig.getFileCountInCacheDir(FILE_TABLE, this.mContext.getCacheDir()), 0);
            FileConfig.createMkdir();
        }
    }

    /**
     * Returns null for a null name or negative id. It also returns null when no file exists for
     * today, when the file's data does not parse, or when it is not a table.
     */
    public StuffTableStruct getTableCache(int id, String name) {
        StuffBaseStruct strut;
        // File name is "TABLE_<id>_<name>", e.g. id 5 and name "abc" give "TABLE_5_abc".
        // needCheckTime true makes loadCacheFile drop files not written on the current calendar
        // day.
        if (name == null || id < 0 || (strut = loadCacheFile("TABLE_" + id + "_" + name, true)) == null) {
            return null;
        }
        if (strut instanceof StuffTableStruct) {
            StuffTableStruct table = (StuffTableStruct) strut;
            return table;
        }
        return null;
    }

    /**
     * Does nothing unless the SD card check passes. The buffer should be a server reply starting
     * with a MiniDataHead, because loadCacheFile parses it that way.
     */
    public void saveTableCache(int id, String name, byte[] buffer) {
        if (FileConfig.checkSdcardAvailable()) {
            if (name == null || id < 0 || buffer == null) {
                return;
            }
            // Once 100 or more table files are counted, up to ten are removed before writing; the
            // counter drops only if FileConfig reports success.
            if (checkFileMax(FILE_TABLE, this.tableCount)) {
                this.tableCount -= CLEAR_COUNT;
            }
            boolean flag = saveCacheFile("TABLE_" + id + "_" + name, buffer);
            // Counts only a write that saveCacheFile reports as done; a failed write leaves the
            // count as it was.
            this.tableCount += flag ? 1 : 0;
        }
    }

    /**
     * Example: code "000001", market "33" and prefix "day" give "FENSHI_000001_33_day"; an empty
     * market gives "FENSHI_000001_day". The code is not null-checked here, so callers test
     * mStockCode first.
     */
    private static String fenshiFileName(EQBasicStockInfo stockInfo, String prefix) {
        return "FENSHI_" + stockInfo.mStockCode + (!TextUtils.isEmpty(stockInfo.mMarket) ? "_" + stockInfo.mMarket : "") + "_" + prefix;
    }

    /**
     * Same-day rule as the table cache: a fenshi file from an earlier date gives null.
     */
    public StuffCurveStruct getFenshiCache(EQBasicStockInfo stockInfo, String prefix) {
        StuffBaseStruct strut;
        if (stockInfo == null || TextUtils.isEmpty(stockInfo.mStockCode) || (strut = loadCacheFile(fenshiFileName(stockInfo, prefix), true)) == null) {
            return null;
        }
        if (strut instanceof StuffCurveStruct) {
            StuffCurveStruct model = (StuffCurveStruct) strut;
            return model;
        }
        return null;
    }

    /**
     * Unlike saveTableCache, this runs without the SD card check.
     */
    public void saveFenshiCache(EQBasicStockInfo stockInfo, byte[] buffer, String prefix) {
        if (stockInfo == null || TextUtils.isEmpty(stockInfo.mStockCode) || buffer == null) {
            return;
        }
        if (checkFileMax(FILE_FENSHI, this.fenshiCount)) {
            this.fenshiCount -= CLEAR_COUNT;
        }
        boolean flag = saveCacheFile(fenshiFileName(stockInfo, prefix), buffer);
        this.fenshiCount += flag ? 1 : 0;
    }

    /**
     * Rewrites each file in the K-line directory as the text form from buildStringInfo, under the
     * same name in the easy-read directory. Files that fail to read as a curve, or give empty
     * text, are skipped.
     */
    public void transAllKlineDataToEasyRead() {
        String dirpath = FileConfig.getKlineSdcardpath();
        String easyReadDirpath = FileConfig.getKlineEasyReadSdCardPath();
        if (TextUtils.isEmpty(dirpath) || TextUtils.isEmpty(easyReadDirpath)) {
            return;
        }
        File entry = new File(dirpath);
        String[] fileList = entry.list();
        if (fileList == null || fileList.length <= 0) {
            return;
        }
        for (String fileName : fileList) {
            StuffCurveStruct curve = readStuffCurveSturct(fileName);
            if (curve != null) {
                String stringbuffer = curve.buildStringInfo();
                if (!TextUtils.isEmpty(stringbuffer)) {
                    // concat adds no separator, so the easy-read path is joined to the file name
                    // exactly as FileConfig returns it.
                    File file = new File(easyReadDirpath.concat(fileName));
                    HexinUtils.writeStringCache(file, stringbuffer);
                }
            }
        }
    }

    /**
     * Reads the K-line layout that saveKlineCache writes: an 8-byte creation time and then one
     * serialized object. Returns null if the file can't be opened, if reading fails, or if the
     * object is not a curve.
     */
    public StuffCurveStruct readStuffCurveSturct(String fileName) {
        InputStream in = FileConfig.openSdcardFileInputStream(fileName);
        if (in == null) {
            return null;
        }
        ObjectInputStream oin = null;
        StuffCurveStruct struct = null;
        try {
            oin = new ObjectInputStream(in);
            // skip the stored creation time
            oin.readLong();
            Object stuff = oin.readObject();
            if (stuff instanceof StuffCurveStruct) {
                struct = (StuffCurveStruct) stuff;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e2) {
            e2.printStackTrace();
        } finally {
            try {
                in.close();
                if (oin != null) {
                    oin.close();
                }
            } catch (IOException e3) {
                e3.printStackTrace();
            }
        }
        return struct;
    }

    /**
     * Unlike readStuffCurveSturct, read and class errors are not caught here and reach the caller;
     * only close errors are swallowed. Null comes back for a null stock, no SD card, a missing
     * file, a non-curve object or an expired entry.
     */
    public StuffCurveStruct getKlineCache(String subFunjs, EQBasicStockInfo stockInfo, int minute, boolean isCheckTime) throws Exception {
        if (stockInfo == null) {
            return null;
        }
        if (FileConfig.checkSdcardAvailable()) {
            // A non-empty subFunjs is used as the whole file name. Otherwise, e.g., code "000001",
            // market "33" and minute 5 give "KLINE_000001_33_5.dat"; with no market,
            // "KLINE_000001_5.dat".
            String fileName = TextUtils.isEmpty(subFunjs) ? "KLINE_" + stockInfo.mStockCode + (!TextUtils.isEmpty(stockInfo.mMarket) ? "_" + stockInfo.mMarket : "") + "_" + minute + DAT : subFunjs;
            Log.d("AM_CURVE", "MobileDataCache_getKlineCache:fileName = " + fileName);
            InputStream in = FileConfig.openSdcardFileInputStream(fileName);
            // Stays 0 when the file is missing; stuff then stays null and the method returns null
            // below.
            long startime = 0;
            Object stuff = null;
            ObjectInputStream oin = null;
            try {
                if (in != null) {
                    oin = new ObjectInputStream(in);
                    startime = oin.readLong();
                    stuff = oin.readObject();
                }
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                    if (oin != null) {
                        oin.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (stuff instanceof StuffCurveStruct) {
                StuffCurveStruct struct = (StuffCurveStruct) stuff;
                // The seven-day limit applies only when isCheckTime is true. A stored time of 0 is
                // never treated as expired.
                boolean isExpired = isExpired(startime, isCheckTime);
                if (!isExpired) {
                    return struct;
                }
                return null;
            }
            return null;
        }
        return null;
    }

    /**
     * Example: a file written eight days ago gives now - startime = 691200000, above 604800000, so
     * it is expired when isCheckTime is true. At six days, or with isCheckTime false, it is kept.
     */
    private boolean isExpired(long startime, boolean isCheckTime) {
        long now = System.currentTimeMillis();
        return isCheckTime && !(startime == 0 || now - startime <= ExpiredTime);
    }

    /**
     * Checks only the name built from code, optional market and minute, never a subFunjs name.
     * stockInfo must not be null.
     */
    public boolean existKlineCache(EQBasicStockInfo stockInfo, int minute) {
        boolean is_exist_file = FileConfig.isExistFileInSdcard("KLINE_" + stockInfo.mStockCode + (!TextUtils.isEmpty(stockInfo.mMarket) ? "_" + stockInfo.mMarket : "") + "_" + minute + DAT);
        return is_exist_file;
    }

    /**
     * Writes an 8-byte creation time and then the serialized curve, the layout that getKlineCache
     * and readStuffCurveSturct read. Nothing happens without the SD card, a stock code and a
     * curve.
     */
    public void saveKlineCache(Context context, String subFunjs, EQBasicStockInfo stockInfo, int minute, StuffCurveStruct curve, boolean isCheckTime) {
        if (FileConfig.checkSdcardAvailable() && stockInfo != null && !TextUtils.isEmpty(stockInfo.mStockCode) && curve != null) {
            // Trims old K-line files once 100 are counted, as saveTableCache does for tables.
            boolean isok = checkFileMax(FILE_KLINE, this.klineCount);
            if (isok) {
                this.klineCount -= CLEAR_COUNT;
            }
            String fileName = subFunjs;
            if (TextUtils.isEmpty(fileName)) {
                fileName = "KLINE_" + stockInfo.mStockCode + (!TextUtils.isEmpty(stockInfo.mMarket) ? "_" + stockInfo.mMarket : "") + "_" + minute + DAT;
            }
            OutputStream outstream = null;
            ObjectOutputStream out = null;
            Long startime = 0L;
            // The old file's creation time is read before deleting it, so that an update can keep
            // the date of the first write.
            if (FileConfig.isExistFileInSdcard(fileName)) {
                startime = getRecordCreateTime(fileName);
                FileConfig.deleteFileInSdcard(fileName);
                // The delete is counted now and the new write is counted after it succeeds, which
                // keeps the total in step on a plain overwrite.
                this.klineCount--;
            }
            try {
                try {
                    outstream = FileConfig.openSdcardFileOutputStream(fileName);
                    if (outstream != null) {
                        out = new ObjectOutputStream(outstream);
                        // startime is 0 when no earlier file existed or its time could not be
                        // read; then the current time is written.
                        boolean isExpired = isExpired(startime.longValue(), isCheckTime);
                        // keep the original creation time unless it has expired
                        if ((startime instanceof Long) && startime.longValue() != 0 && !isExpired) {
                            out.writeLong(startime.longValue());
                        } else {
                            out.writeLong(System.currentTimeMillis());
                        }
                        out.writeObject(curve);
                        // Counted only when an output stream was opened and both writes succeeded.
                        this.klineCount++;
                    }
                    try {
                        if (outstream != null) {
                            outstream.close();
                        }
                        if (out != null) {
                            out.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } catch (IOException e2) {
                    e2.printStackTrace();
                    try {
                        if (outstream != null) {
                            outstream.close();
                        }
                        if (out != null) {
                            out.close();
                        }
                    } catch (IOException e3) {
                        e3.printStackTrace();
                    }
                }
            } catch (Throwable th) {
                try {
                    if (outstream != null) {
                        outstream.close();
                    }
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e4) {
                    e4.printStackTrace();
                }
                throw th;
            }
        }
    }

    /**
     * Reads only the leading long of a K-line file. Returns 0 when the file can't be opened or
     * read, which saveKlineCache treats as having no earlier time.
     */
    private Long getRecordCreateTime(String fileName) {
        Long createTime = 0L;
        InputStream in = FileConfig.openSdcardFileInputStream(fileName);
        try {
            ObjectInputStream out = null;
            if (in != null) {
                out = new ObjectInputStream(in);
                createTime = Long.valueOf(out.readLong());
            }
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        return createTime;
    }

    /**
     * Single file with no id in its name. The same-day rule applies, so yesterday's copy reads as
     * null.
     */
    public StuffTableStruct getSelfStockCacheNew() {
        StuffBaseStruct strut = loadCacheFile(FILE_SELFSTOCK_NEW, true);
        if (strut == null) {
            return null;
        }
        if (strut instanceof StuffTableStruct) {
            StuffTableStruct table = (StuffTableStruct) strut;
            return table;
        }
        return null;
    }

    /**
     * Overwrites the one self-stock file; the per-prefix counters are not touched.
     */
    public void saveSelfStockCacheNew(byte[] buffer) {
        if (buffer == null) {
            return;
        }
        saveCacheFile(FILE_SELFSTOCK_NEW, buffer);
    }

    /**
     * Read from one fixed file name and subject to the same-day rule; returns null unless the
     * parsed data is a resource struct.
     */
    public StuffResourceStruct getMyTradePostRSAPublicKey() {
        StuffBaseStruct strut = loadCacheFile(RSAPUBLICKEYOFMYTRADEPOST, true);
        if (strut == null) {
            return null;
        }
        if (strut instanceof StuffResourceStruct) {
            StuffResourceStruct rsapublickey = (StuffResourceStruct) strut;
            return rsapublickey;
        }
        return null;
    }

    /**
     * Stores the server reply with a timestamp; nothing checks its contents here.
     */
    public void saveMyTradePostRSAPublicKey(byte[] buffer) {
        if (buffer == null) {
            return;
        }
        saveCacheFile(RSAPUBLICKEYOFMYTRADEPOST, buffer);
    }

    /**
     * One file per user, named "<trimmed user id>_weituo_user_account_cache.dat". It is read with
     * needCheckTime false, so it does not expire by date. User names starting with "mt_" and blank
     * user ids get null.
     */
    public StuffResourceStruct getWeituoUserAccountCache() {
        UserInfo userInfo = MiddlewareProxy.getUserInfo();
        if (userInfo != null) {
            String userid = userInfo.getUserid();
            String userName = userInfo.getUserName();
            if (userid != null && !"".equals(userid.trim()) && userName != null && !userName.startsWith("mt_")) {
                StuffBaseStruct strut = loadCacheFile(userid.trim() + "_" + FILE_WEITUO_USER_ACCOUNT_CACHE, false);
                if (strut == null) {
                    return null;
                }
                if (strut instanceof StuffResourceStruct) {
                    StuffResourceStruct resource = (StuffResourceStruct) strut;
                    return resource;
                }
            }
        } else {
            // The dialog text is fixed and only reports that no user info was found.
            Log.showDebugDialog("userInfo != null");
        }
        return null;
    }

    /**
     * Uses the same user checks as getWeituoUserAccountCache, so anything saved here can be read
     * back for the same trimmed user id.
     */
    public void saveWeituoUserAccountCache(byte[] buffer) {
        if (buffer == null) {
            return;
        }
        UserInfo userInfo = MiddlewareProxy.getUserInfo();
        if (userInfo != null) {
            String userid = userInfo.getUserid();
            String userName = userInfo.getUserName();
            if (userid != null && !"".equals(userid.trim()) && userName != null && !userName.startsWith("mt_")) {
                saveCacheFile(userid.trim() + "_" + FILE_WEITUO_USER_ACCOUNT_CACHE, buffer);
            }
        } else {
            Log.showDebugDialog("userInfo != null");
        }
    }

    /**
     * Removes the "<fileName>_user_info_cache.xml" file through FileConfig, using the current
     * activity as context.
     */
    public void deleteUserinfoCache(String fileName) {
        if (fileName == null) {
            return;
        }
        FileConfig.deleteCacheWithFileName(MiddlewareProxy.getUiManager().getActivity(), fileName + "_" + FILE_USER_INFO_CACHE);
    }

    /**
     * Writes the raw bytes with no timestamp in front, so getUserInfoCache returns them unchanged.
     * Write errors are silently dropped.
     */
    public void saveUserInfoCache(byte[] userInfoBytes) {
        if (userInfoBytes == null) {
            return;
        }
        OutputStream os = FileConfig.openCacheFileOutputStream(MiddlewareProxy.getUiManager().getActivity(), FILE_USER_INFO_CACHE);
        if (os == null) {
            return;
        }
        DataOutputStream out = new DataOutputStream(os);
        try {
            try {
                out.write(userInfoBytes);
                out.flush();
                try {
                    out.close();
                } catch (IOException e) {
                }
            } catch (IOException e2) {
                try {
                    out.close();
                } catch (IOException e3) {
                }
            }
        } catch (Throwable th) {
            try {
                out.close();
            } catch (IOException e4) {
            }
            throw th;
        }
    }

    /**
     * Per-name version: the file is "<fileName>_user_info_cache.xml". It is read back by
     * getUserInfoCache(String) with the same name.
     */
    public void saveUserInfoCache(byte[] userInfoBytes, String fileName) {
        if (userInfoBytes == null || fileName == null) {
            return;
        }
        OutputStream os = FileConfig.openCacheFileOutputStream(MiddlewareProxy.getUiManager().getActivity(), fileName + "_" + FILE_USER_INFO_CACHE);
        if (os == null) {
            return;
        }
        DataOutputStream out = new DataOutputStream(os);
        try {
            try {
                out.write(userInfoBytes);
                out.flush();
                try {
                    out.close();
                } catch (IOException e) {
                }
            } catch (Throwable th) {
                try {
                    out.close();
                } catch (IOException e2) {
                }
                throw th;
            }
        } catch (IOException e3) {
            try {
                out.close();
            } catch (IOException e4) {
            }
        }
    }

    /**
     * Copies the whole file in 1 KB chunks into memory and returns it. There is no timestamp or
     * date check, since the save methods write none. Returns null on a missing file or a read
     * error.
     */
    public byte[] getUserInfoCache(String fileName) {
        if (fileName == null) {
            return null;
        }
        InputStream in = FileConfig.openCacheFileInputStream(HexinApplication.getHxApplication(), fileName + "_" + FILE_USER_INFO_CACHE);
        if (in == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        while (true) {
            try {
                int len = in.read(buffer);
                if (len != -1) {
                    out.write(buffer, 0, len);
                } else {
                    out.close();
                    in.close();
                    return out.toByteArray();
                }
            } catch (IOException e) {
                e.printStackTrace();
                try {
                    in.close();
                } catch (IOException e2) {
                }
                return null;
            }
        }
    }

    /**
     * Unnamed version that reads the file written by saveUserInfoCache(byte[]).
     */
    public byte[] getUserInfoCache() {
        InputStream in = FileConfig.openCacheFileInputStream(HexinApplication.getHxApplication(), FILE_USER_INFO_CACHE);
        if (in == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        while (true) {
            try {
                int len = in.read(buffer);
                if (len != -1) {
                    out.write(buffer, 0, len);
                } else {
                    out.close();
                    in.close();
                    return out.toByteArray();
                }
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Does nothing below 100 counted files. At 100 or more it asks FileConfig to delete
     * CLEAR_COUNT files with that prefix, and returns FileConfig's result so the caller knows
     * whether to reduce its counter.
     */
    private static boolean checkFileMax(String prefix, int fileCount) {
        if (fileCount < 100) {
            return false;
        }
        Activity context = MiddlewareProxy.getUiManager().getActivity();
        // K-line files live in the SD-card K-line directory; table and fenshi files live in the
        // activity cache dir.
        File path = FILE_KLINE.equals(prefix) ? new File(FileConfig.getKlineSdcardpath()) : context.getCacheDir();
        boolean isok = FileConfig.deleteOldCacheFile(path, prefix, CLEAR_COUNT);
        return isok;
    }

    /**
     * Deletes both name forms a K-line file can have, with and without the market. subFunjs-named
     * files are not touched.
     */
    public void deleteKLineCacheWithStockCode(EQBasicStockInfo stockInfo, int minute) {
        if (stockInfo == null) {
            return;
        }
        String fileName = "KLINE_" + stockInfo.mStockCode + "_" + minute + DAT;
        if (FileConfig.isExistFileInSdcard(fileName)) {
            FileConfig.deleteFileInSdcard(fileName);
        }
        // The market-named file is deleted only when the stock reports a valid market id.
        if (!stockInfo.isMarketIdValiable()) {
            return;
        }
        String marketFileName = "KLINE_" + stockInfo.mStockCode + "_" + stockInfo.mMarket + "_" + minute + DAT;
        if (FileConfig.isExistFileInSdcard(marketFileName)) {
            FileConfig.deleteFileInSdcard(marketFileName);
        }
    }

    // true when startime falls on the current calendar day
    private static boolean checkTime(long startime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int nowYear = calendar.get(Calendar.YEAR);
        int nowMonth = calendar.get(Calendar.MONTH);
        int nowDay = calendar.get(Calendar.DAY_OF_MONTH);
        // The same Calendar in the default time zone is reused. Example: a file written at 23:59
        // yesterday and checked at 00:01 today has a different day, so the check fails.
        calendar.setTimeInMillis(startime);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        return year == nowYear && month == nowMonth && day == nowDay;
    }

    /**
     * Reads the layout saveCacheFile writes: an 8-byte time, a 24-byte MiniDataHead, then the
     * payload. The head type selects which parser builds the struct. Returns null on a missing
     * file, the day check failing, an empty body, an unknown type or an IO error.
     */
    private static StuffBaseStruct loadCacheFile(String fileName, boolean needCheckTime) {
        InputStream in = FileConfig.openCacheFileInputStream(MiddlewareProxy.getUiManager().getActivity(), fileName);
        if (in == null) {
            return null;
        }
        DataInputStream din = null;
        try {
            din = new DataInputStream(in);
            long startime = din.readLong();
            // needCheckTime false skips the calendar-day test; the weituo account cache reads this
            // way.
            boolean isOK = !needCheckTime || checkTime(startime);
            if (!isOK) {
                if (din != null) {
                    try {
                        din.close();
                    } catch (IOException e) {
                    }
                }
                return null;
            }
            // What remains after the timestamp is taken as the head and payload; a file holding
            // only a timestamp gives null.
            int avaliable = din.available();
            if (avaliable <= 0) {
                if (din != null) {
                    try {
                        din.close();
                    } catch (IOException e3) {
                    }
                }
                return null;
            }
            byte[] buffer = new byte[avaliable];
            din.read(buffer);
            MiniDataHead head = MiniDataHead.read(buffer, 0, avaliable);
            // the data follows the 24-byte head
            int total = avaliable - 24;
            // The low four bits of the head type pick the parser. Example: 124 remaining bytes
            // mean a payload of 100 bytes starting at offset 24.
            switch (head.getType() & 15) {
                case 0:
                case 1:
                case 3:
                    StuffBaseStruct mData = ReceiveDataProcess.processPageData(buffer, 24, total, head, false);
                    if (mData != null) {
                        // Marks the struct as loaded from disk and gives it the stored write time,
                        // not the current time.
                        mData.setLocalData(true);
                        mData.setUpdateTime(startime);
                    }
                    if (din != null) {
                        try {
                            din.close();
                        } catch (IOException e5) {
                        }
                    }
                    return mData;
                case 9:
                    // Type 9 goes to the segment parser and is returned without the local-data
                    // mark or update time.
                    StuffBaseStruct segmentData = ReceiveDataProcess.processDataSegment(buffer, 24, total, head, null);
                    if (din != null) {
                        try {
                            din.close();
                        } catch (IOException e7) {
                        }
                    }
                    return segmentData;
                // Any other type, e.g. 2, gives null even though the file was read.
                default:
                    if (din != null) {
                        try {
                            din.close();
                        } catch (IOException e9) {
                        }
                    }
                    return null;
            }
        } catch (IOException e11) {
            if (din != null) {
                try {
                    din.close();
                } catch (IOException e12) {
                }
            }
        } catch (Throwable th) {
            if (din != null) {
                try {
                    din.close();
                } catch (IOException e13) {
                }
            }
            throw th;
        }
        return null;
    }

    /**
     * Returns false when there is no UI manager or the file can't be opened. Returns true only
     * after the timestamp and buffer are both written and flushed.
     */
    private static boolean saveCacheFile(String fileName, byte[] buffer) {
        AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
        if (uiManager == null) {
            return false;
        }
        OutputStream os = FileConfig.openCacheFileOutputStream(uiManager.getActivity(), fileName);
        if (os == null) {
            return false;
        }
        DataOutputStream out = new DataOutputStream(os);
        try {
            try {
                // The time is the write time that loadCacheFile later checks against today.
                out.writeLong(System.currentTimeMillis());
                out.write(buffer);
                out.flush();
                try {
                    out.close();
                } catch (IOException e) {
                }
                return true;
            } catch (IOException e2) {
                try {
                    out.close();
                } catch (IOException e3) {
                }
                return false;
            }
        } catch (Throwable th) {
            try {
                out.close();
            } catch (IOException e4) {
            }
            throw th;
        }
    }

    /**
     * Creates or updates the group that put and get rely on; without this call they return false
     * and log an error. It returns true or throws.
     */
    public boolean initCacheMap(int groupkey, String groupName, int maxCount, boolean ischeckTime) throws Exception {
        // Computed before the range check. Example: groupkey 2 gives 0x02000000 = 33554432; 256
        // shifted by 24 overflows to 0.
        int newgroupKey = (groupkey << 24) & (-16777216);
        // Valid input is groupkey 1 to 256 and maxCount 1 to 1000; anything else throws.
        if (groupkey <= 0 || groupkey > 256 || maxCount <= 0 || maxCount > 1000) {
            throw new Exception("initCacheMap:param error");
        }
        // An existing group keeps its entries and count; only its settings are replaced. A missing
        // child map is recreated, but a smaller maxCount does not evict anything now.
        if (!this.mCacheMap.containsKey(Integer.valueOf(newgroupKey)) || this.mCacheMap.get(Integer.valueOf(newgroupKey)) == null) {
            GroupCacheModel newModel = new GroupCacheModel();
            newModel.count = 0;
            newModel.maxCount = maxCount;
            newModel.groupName = groupName;
            newModel.groupKey = newgroupKey;
            newModel.childMap = new Hashtable<>(maxCount);
            newModel.isCheckTime = ischeckTime;
            this.mCacheMap.put(Integer.valueOf(newgroupKey), newModel);
        } else {
            GroupCacheModel model = this.mCacheMap.get(Integer.valueOf(newgroupKey));
            if (model.maxCount != maxCount) {
                model.maxCount = maxCount;
            }
            if (model.groupName != groupName) {
                model.groupName = groupName;
            }
            if (model.childMap == null) {
                model.childMap = new Hashtable<>(maxCount);
            }
            if (model.isCheckTime != ischeckTime) {
                model.isCheckTime = ischeckTime;
            }
        }
        return true;
    }

    /**
     * First stores the model in the group's memory map, then persists according to the flag bits.
     * Returns false when the group is unknown or no nature bit is set. In async mode it returns
     * true before the write ends, whatever its outcome.
     */
    public boolean put(final String key, final int cacheType, final MDCCallbackHandleInterface callbackinterface, final CacheModel cacheModel, final Object cutomParam) {
        boolean writeCache;
        // Example: flag 0x03000090 gives 0x03000000, the key initCacheMap stored for group 3.
        int newgroupkey = cacheType & (-16777216);
        if (newgroupkey <= 0) {
            return false;
        }
        GroupCacheModel mdm = null;
        if (this.mCacheMap.containsKey(Integer.valueOf(newgroupkey)) && (mdm = this.mCacheMap.get(Integer.valueOf(newgroupkey))) != null) {
            // The group's time-check setting is copied into the model before it goes into memory.
            cacheModel.setCheckTime(mdm.isCheckTime);
            mdm.put(key, cacheModel);
        }
        if (mdm == null) {
            return false;
        }
        int cacheNature = cacheType & 16;
        if (cacheNature == 16) {
            writeCache = writeCache(key, cacheType, callbackinterface, cacheModel, cutomParam);
        } else {
            int cacheNature2 = cacheType & 32;
            if (cacheNature2 == 32) {
                HexinThreadPool.getThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        MobileDataCache.this.writeCache(key, cacheType, callbackinterface, cacheModel, cutomParam);
                    }
                });
                writeCache = true;
            } else {
                // Neither sync nor async: the model stays in memory only.
                writeCache = false;
            }
        }
        return writeCache;
    }

    /**
     * With bit 256 the callback's writeCache does the storing and true is returned. Otherwise
     * phone storage is tried before the SD card, and IO errors give false. A flag with no storage
     * bit and no callback returns false.
     */
    private boolean writeCache(String key, int cacheType, MDCCallbackHandleInterface callbackinterface, CacheModel cacheModel, Object cutomParam) {
        int cacheReadWay = cacheType & 256;
        if (cacheReadWay == 256) {
            if (callbackinterface != null) {
                callbackinterface.writeCache(key, cacheType, cacheModel, cutomParam);
                return true;
            }
        } else {
            try {
                int cacheDisc = cacheType & 128;
                if (cacheDisc == 128) {
                    return writeCacheToPhone(key, cacheModel);
                }
                int cacheDisc2 = cacheType & 64;
                if (cacheDisc2 == 64) {
                    return writeCacheToSD(key, cacheModel);
                }
            } catch (IOException e) {
            }
        }
        return false;
    }

    /**
     * Writes under the external cache dir. The key may hold sub-folders, which are created; an
     * existing file is deleted and rewritten.
     */
    private boolean writeCacheToSD(String key, CacheModel cacheModel) throws IOException {
        if (cacheModel == null || key == null || "".equals(key)) {
            return false;
        }
        boolean isSdAvi = FileConfig.checkSdcardAvailable();
        if (!isSdAvi) {
            return false;
        }
        // Example: key "news/list" gives "<external cache>/news/list", with "news" created if
        // needed.
        String path = HexinUtils.getExternalCacheDir().getAbsolutePath() + File.separator + key;
        File file = new File(path);
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        if (file.exists()) {
            file.delete();
        }
        return writeCacheModel(file, cacheModel);
    }

    /**
     * Same as writeCacheToSD but under the activity's cache dir, the place readCacheFromPhoneDisc
     * and checkCacheFileIsExist look.
     */
    private boolean writeCacheToPhone(String key, CacheModel cacheModel) throws IOException {
        if (cacheModel == null || key == null || "".equals(key)) {
            return false;
        }
        AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
        if (uiManager == null) {
            return false;
        }
        Activity activity = uiManager.getActivity();
        String filePath = activity != null ? activity.getCacheDir() + File.separator + key : null;
        File file = new File(filePath);
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        if (file.exists()) {
            file.delete();
        }
        return writeCacheModel(file, cacheModel);
    }

    /**
     * A byte buffer is preferred over an object. A model with neither gets an empty file and
     * false.
     */
    private boolean writeCacheModel(File file, CacheModel cacheModel) throws IOException {
        OutputStream output = new FileOutputStream(file);
        if (cacheModel.getBuffer() != null) {
            return writeCacheBuffer(output, cacheModel.getBuffer());
        } else if (cacheModel.getObj() != null) {
            return writeCacheObject(output, cacheModel.getObj());
        } else {
            output.close();
            return false;
        }
    }

    /**
     * Serializes the object with no timestamp in front, unlike writeCacheBuffer.
     */
    private boolean writeCacheObject(OutputStream output, Object obj) {
        ObjectOutputStream objectOutput = null;
        if (output != null) {
            try {
                objectOutput = new ObjectOutputStream(output);
                objectOutput.writeObject(obj);
                objectOutput.flush();
                return true;
            } catch (IOException e2) {
                e2.printStackTrace();
            } finally {
                try {
                    output.close();
                    if (objectOutput != null) {
                        objectOutput.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Puts the current time before the bytes; the disk readers drop those 8 bytes and use them for
     * the same-day check.
     */
    private boolean writeCacheBuffer(OutputStream output, byte[] buffer) {
        if (output == null) {
            return false;
        }
        DataOutputStream out = new DataOutputStream(output);
        try {
            try {
                out.writeLong(System.currentTimeMillis());
                out.write(buffer);
                out.flush();
                try {
                    out.close();
                    output.close();
                } catch (IOException e) {
                }
                return true;
            } catch (IOException e2) {
                try {
                    out.close();
                    output.close();
                } catch (IOException e3) {
                }
                return false;
            }
        } catch (Throwable th) {
            try {
                out.close();
                output.close();
            } catch (IOException e4) {
            }
            throw th;
        }
    }

    /**
     * Looks in memory first, then on disk according to the flag. The result always reaches
     * callBack on the main thread, except when no nature bit is set. Returns true on a memory hit
     * or a started read, and false when nothing can be found.
     */
    public boolean get(final String key, final int cacheType, final MDCCallbackHandleInterface callbackinterface, final Object cutomParameter) {
        int newgroupkey = cacheType & (-16777216);
        if (newgroupkey <= 0) {
            return false;
        }
        if (callbackinterface == null) {
            return false;
        }
        GroupCacheModel mdm = null;
        if (this.mCacheMap.containsKey(Integer.valueOf(newgroupkey))) {
            mdm = this.mCacheMap.get(Integer.valueOf(newgroupkey));
            if (mdm != null) {
                // Memory hit: no disk access and no date check; the stored model is posted
                // straight back.
                final CacheModel model = mdm.get(key);
                if (model != null) {
                    this.mUIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callbackinterface.callBack(cacheType, model, cutomParameter);
                        }
                    });
                    return true;
                }
            }
        }
        // Logged when the group is missing, which means initCacheMap was not called for this group
        // key.
        final GroupCacheModel groupModel = mdm;
        if (groupModel == null || groupModel.childMap == null) {
            Log.e(TAG, "groupModel or childMap is null:key=" + key + ",groupKey=" + newgroupkey
                    + ":\u5982\u679c\u51fa\u73b0\u8fd9\u79cd\u60c5\u51b5\u5219\u8bf4\u660einitCacheMap \u6ca1\u6709\u8c03\u7528\u6216\u8005\u662f\u8c03\u7528\u65f6\u51fa\u73b0\u9519\u8bef!!");
        }
        // An unknown group or a missing file still posts callBack with a null model, so callers
        // see one reply either way.
        if (groupModel == null || groupModel.childMap == null || !checkCacheFileIsExist(key, cacheType)) {
            if (callbackinterface != null) {
                this.mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callbackinterface.callBack(cacheType, null, cutomParameter);
                    }
                });
            }
            return false;
        }
        int cacheNature = cacheType & 16;
        if (cacheNature == 16) {
            return readCache(key, cacheType, callbackinterface, cutomParameter, groupModel);
        }
        int cacheNature2 = cacheType & 32;
        if (cacheNature2 == 32) {
            HexinThreadPool.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    MobileDataCache.this.readCache(key, cacheType, callbackinterface, cutomParameter, groupModel);
                }
            });
            return true;
        }
        // No nature bit: the file exists but is not read, and no callback is posted.
        return false;
    }

    /**
     * Drops the key from memory only; any file on disk stays.
     */
    public void deleteBadCache(String key, int cacheType) {
        int groupKey = cacheType & (-16777216);
        if (groupKey > 0 && this.mCacheMap.containsKey(Integer.valueOf(groupKey))) {
            GroupCacheModel temp = this.mCacheMap.get(Integer.valueOf(groupKey));
            if (temp != null) {
                temp.removeKey(key);
            }
        }
    }

    /**
     * True if the file exists in any location the disc bits select. A flag with neither disc bit
     * gives false.
     */
    private boolean checkCacheFileIsExist(String key, int cacheType) {
        boolean hasFileInSD = false;
        // The external cache dir must exist even when only phone storage is requested.
        if (HexinUtils.getExternalCacheDir() == null || key == null || "".equals(key)) {
            return false;
        }
        if (cacheType <= 0) {
            return false;
        }
        boolean hasFileInPhone = false;
        int pv = cacheType & 128;
        if (pv == 128) {
            AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
            if (uiManager == null) {
                return false;
            }
            Activity activity = uiManager.getActivity();
            String filePath = activity != null ? activity.getCacheDir() + File.separator + key : null;
            File phoneFile = new File(filePath);
            hasFileInPhone = phoneFile.exists();
        }
        int pvsd = cacheType & 64;
        if (pvsd == 64) {
            boolean isSdAvi = FileConfig.checkSdcardAvailable();
            if (isSdAvi) {
                String path = HexinUtils.getExternalCacheDir().getAbsolutePath() + File.separator + key;
                File sdFile = new File(path);
                hasFileInSD = sdFile.exists();
            }
        }
        return hasFileInPhone || hasFileInSD;
    }

    /**
     * Loads one entry, puts it in the group's memory map and posts the result to callBack. Returns
     * false only when no callback is given.
     */
    private boolean readCache(final String key, final int cacheType, final MDCCallbackHandleInterface<CacheModel> callbackinterface, final Object cutomParam, final GroupCacheModel groupModel) {
        boolean readcache = false;
        int cacheReadWay = cacheType & 256;
        if (cacheReadWay == 256) {
            if (callbackinterface != null) {
                // The callback reads the data itself and receives the group's isCheckTime; a null
                // result is not stored, since GroupCacheModel.put ignores null.
                final CacheModel resultcache = callbackinterface.processCache(key, cacheType, cutomParam, groupModel.isCheckTime);
                groupModel.put(key, resultcache);
                this.mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callbackinterface.callBack(cacheType, resultcache, cutomParam);
                    }
                });
                readcache = true;
            }
        } else {
            // Phone storage first; the SD card is read only when that gave nothing, e.g. a phone
            // file from yesterday with the time check on.
            int cacheDisc = cacheType & 128;
            byte[] buffer = null;
            if (cacheDisc == 128) {
                buffer = readCacheFromPhoneDisc(key, groupModel.isCheckTime);
            }
            int cacheDisc2 = cacheType & 64;
            if (cacheDisc2 == 64 && buffer == null) {
                buffer = readCacheFromSDDisc(key, groupModel.isCheckTime);
            }
            if (callbackinterface != null) {
                CacheModel model = null;
                if (buffer != null) {
                    // The model holds only the bytes after the timestamp, so callers get exactly
                    // what was stored.
                    model = new CacheModel();
                    model.buffer = buffer;
                    model.key = key;
                    model.isCheckTime = groupModel.isCheckTime;
                    groupModel.put(key, model);
                }
                final CacheModel resultCacheModel = model;
                // Posted even when both reads gave nothing, so the callback gets null.
                this.mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callbackinterface.callBack(cacheType, resultCacheModel, cutomParam);
                    }
                });
                readcache = true;
            }
        }
        return readcache;
    }

    /**
     * Reads "<external cache>/<key>", skips the 8-byte time and returns the rest. Returns null
     * when the file is missing, the time check fails, the body is empty or reading fails.
     */
    private byte[] readCacheFromSDDisc(String key, boolean isCheckTime) {
        byte[] datas = null;
        if (HexinUtils.getExternalCacheDir() == null || key == null) {
            return null;
        }
        String path = HexinUtils.getExternalCacheDir().getAbsolutePath() + File.separator + key;
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        DataInputStream din = null;
        FileInputStream input = null;
        try {
            try {
                input = new FileInputStream(file);
                din = new DataInputStream(input);
                long startime = din.readLong();
                // With isCheckTime on, a file written on an earlier calendar day is treated as
                // absent.
                boolean isOK = !isCheckTime || checkTime(startime);
                if (!isOK) {
                    if (din != null) {
                        try {
                            din.close();
                            input.close();
                        } catch (Exception e) {
                        }
                    }
                } else {
                    int len = din.available();
                    if (len <= 0) {
                        if (din != null) {
                            try {
                                din.close();
                                input.close();
                            } catch (Exception e2) {
                            }
                        }
                    } else {
                        datas = new byte[len];
                        din.read(datas);
                        if (din != null) {
                            try {
                                din.close();
                                input.close();
                            } catch (Exception e3) {
                            }
                        }
                    }
                }
            } catch (IOException e4) {
                e4.printStackTrace();
                if (input != null) {
                    try {
                        din.close();
                        input.close();
                    } catch (Exception e5) {
                    }
                }
            }
            return datas;
        } catch (Throwable th) {
            if (input != null) {
                try {
                    din.close();
                    input.close();
                } catch (Exception e6) {
                }
            }
            throw th;
        }
    }

    /**
     * Phone-storage counterpart of readCacheFromSDDisc with the same return rules; the finally
     * block closes the file in every case.
     */
    private byte[] readCacheFromPhoneDisc(String key, boolean isCheckTime) {
        if (key == null) {
            return null;
        }
        Activity activity = MiddlewareProxy.getUiManager().getActivity();
        byte[] data = null;
        InputStream input = null;
        try {
            input = FileConfig.openCacheFileInputStream(activity, key);
            if (input == null) {
                return null;
            }
            DataInputStream din = new DataInputStream(input);
            long startime = din.readLong();
            // Same same-day rule as the SD reader.
            boolean isOK = !isCheckTime || checkTime(startime);
            if (!isOK) {
                return null;
            }
            int len = din.available();
            if (len <= 0) {
                return null;
            }
            data = new byte[len];
            din.read(data);
            return data;
        } catch (IOException e) {
            e.printStackTrace();
            return data;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e2) {
                }
            }
        }
    }

    /**
     * Callback for the group cache. callBack gets the cache flag, the model or null, and the
     * caller's own parameter.
     */
    public interface MDCCallbackHandleInterface<T> {
        /**
         * Always called on the main thread through mUIHandler.
         */
        void callBack(int i, T t, Object obj);

        T processCache(String str, int i, Object obj);

        /**
         * Used by readCache when bit 256 is set; the boolean is the group's isCheckTime.
         */
        T processCache(String str, int i, Object obj, boolean z);

        /**
         * Used by writeCache when bit 256 is set, to store the model in the caller's own way.
         */
        void writeCache(String str, int i, CacheModel cacheModel, Object obj);
    }

    /**
     * One bounded group of entries, kept in insertion order. count mirrors the map size after each
     * put.
     */
    class GroupCacheModel {
        Hashtable<String, CacheModel> childMap;
        int count;
        int groupKey;
        String groupName;
        boolean isCheckTime;
        int maxCount;
        /**
         * Keys from oldest to newest put; the head is evicted first when the group is full.
         */
        LinkedBlockingQueue<String> vList = new LinkedBlockingQueue<>();

        GroupCacheModel() {
        }

        /**
         * Example with maxCount 2: putting a and b fills the group; putting c then removes a, the
         * head of vList, and leaves b and c. Putting an existing key moves it to the tail.
         */
        public boolean put(String key, CacheModel model) {
            if (key == null || "".equals(key) || model == null || this.childMap == null) {
                return false;
            }
            if (this.count >= this.maxCount) {
                String oldestUrl = this.vList.poll();
                this.childMap.remove(oldestUrl);
            }
            this.childMap.put(key, model);
            this.count = this.childMap.size();
            this.vList.remove(key);
            this.vList.offer(key);
            return true;
        }

        /**
         * Lookups do not change vList, so order follows puts, not reads.
         */
        public CacheModel get(String key) {
            CacheModel model = null;
            if (this.childMap != null && key != null && !"".equals(key) && this.childMap.containsKey(key)) {
                model = this.childMap.get(key);
            }
            return model;
        }

        /**
         * Removes the entry from the map only; count is updated at the next put.
         */
        public boolean removeKey(String key) {
            if (this.childMap != null && key != null && !"".equals(key) && this.childMap.containsKey(key)) {
                this.childMap.remove(key);
                return true;
            }
            return false;
        }
    }
}
