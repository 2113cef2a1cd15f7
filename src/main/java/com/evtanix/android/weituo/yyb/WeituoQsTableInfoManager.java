/*
 * Keeps an in-memory table of QsAppInfo records keyed by qsID and persists it to qs.dat as a count
 * followed by twenty writeUTF strings per record, passed through WeiTuoUtil.runDes. parseQsInfo
 * builds a record from a map and sets the supportType of both the record and the matching
 * WeituoYYBInfo from the owning WeituoYYBInfoManager's list. addQsAppInfo and deleteQsAppInfo
 * rewrite the file only when the table actually gains or loses a key. handleThirdQsLogin either
 * starts the transition activity or dispatches a frame action, depending on whether the app named
 * by the record is installed.
 */
package com.evtanix.android.weituo.yyb;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evtanix.android.weituo.WeiTuoUtil;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.ThirdQsAppTransitionActivity;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;
import com.evtanix.util.config.FileConfig;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WeituoQsTableInfoManager {

    private static final String TAG = "WeituoQsTableInfoManager";
    /**
     * Hashtable keys cannot be null, so insertQsAppInfo rejects empty qsIDs and every stored
     * record has a non-null qsID.
     */
    private Map<String, QsAppInfo> qsTableInfo = new Hashtable<String, QsAppInfo>();

    private WeituoYYBInfoManager mWeituoYYBInfoManager;

    WeituoQsTableInfoManager(WeituoYYBInfoManager aWeituoYYBInfoManager) {
        mWeituoYYBInfoManager = aWeituoYYBInfoManager;
    }

    /**
     * Returns the live table, not a copy, so changes made by the caller show up here but are not
     * written to qs.dat.
     */
    Map<String, QsAppInfo> getQsAppTable() {
        return this.qsTableInfo;
    }

    void addQsAppInfo(QsAppInfo info) {
        // Saves only for a new qsID; replacing an existing record changes memory but leaves the
        // file as it was.
        if (insertQsAppInfo(info)) saveQsAppInfo();
    }

    void deleteQsAppInfo(QsAppInfo info) {
        if (deleteQsTableInfo(info)) saveQsAppInfo();
    }

    QsAppInfo parseQsInfo(Map<String, String> data) {
        QsAppInfo info = QsAppInfo.parseQsAppInfoFromMap(data);
        // Only the first list entry whose qsid equals info.qsID is updated, and it is changed in
        // place.
        List<WeituoYYBInfo> yybList = mWeituoYYBInfoManager.getYybList();
        if (WeiTuoUtil.getListSize(yybList) > 0) {
            for (WeituoYYBInfo yyb : yybList) {
                if (TextUtils.equals(yyb.qsid, info.qsID)) {
                    // Example: wtid "LOCAL_UDATA" gives "1" whatever isvalid is; otherwise isvalid
                    // "1" gives "2", and any other value gives "0". With no matching entry,
                    // supportType stays as parseQsAppInfoFromMap set it.
                    if ("LOCAL_UDATA".equals(yyb.wtid)) {
                        yyb.supportType = "1";
                        info.supportType = "1";
                    } else if ("1".equals(info.isvalid)) {
                        yyb.supportType = "2";
                        info.supportType = "2";
                    } else {
                        yyb.supportType = "0";
                        info.supportType = "0";
                    }
                    break;
                }
            }
        }
        return info;
    }

    synchronized boolean loadQsAppInfo() {
        String fileName = WeituoYYBInfoManager.getFileName("qs.dat");
        if (!WeituoYYBInfoManager.isFileExist(fileName)) {
            return false;
        }
        byte[] b = FileConfig.getFileBuffer(HexinApplication.getHxApplication(), fileName);
        if (b == null) {
            return false;
        }
        WeiTuoUtil.runDes(b, 0, b.length, false);

        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(b);
            DataInputStream dis = new DataInputStream(bais);

            int qscount = dis.readInt();
            // A count of zero or less keeps the current table instead of emptying it.
            if (qscount > 0) {
                qsTableInfo.clear();
            }

            for (int x = 0; x < qscount; x++) {
                QsAppInfo info = new QsAppInfo();
                // The order of these reads must match the writes in saveQsAppInfo field for field;
                // changing one side alone shifts every later field.
                info.supportType = dis.readUTF();
                info.md5 = dis.readUTF();
                info.isvalid = dis.readUTF();
                info.showUrl = dis.readUTF();
                info.qsID = dis.readUTF();
                info.qsPY = dis.readUTF();
                info.qsName = dis.readUTF();
                info.qsScheme = dis.readUTF();
                info.qsAds = dis.readUTF();
                info.qsAppUrl = dis.readUTF();
                info.qsAppId = dis.readUTF();
                info.qsAppMinVersion = dis.readUTF();
                info.qsAppVersion = dis.readUTF();
                info.qsAppInfo = dis.readUTF();
                info.qsAppType = dis.readUTF();
                info.qsAppUpdateType = dis.readUTF();
                info.qsAppUpdateInfo = dis.readUTF();
                info.qsActivityName = dis.readUTF();
                info.qsSupportVersion = dis.readUTF();
                info.isUserAgreeProtocal = dis.readUTF();
                qsTableInfo.put(info.qsID, info);
            }

            dis.close();
            bais.close();
        } catch (IOException e) {
            // A truncated file leaves the records read so far in the table, and true is still
            // returned because the file existed.
            Log.e(TAG, "loadQsAppInfo 2" + e.getMessage());
        }
        return true;
    }

    /**
     * Adds one AccountThird per record, in Hashtable iteration order, which does not follow
     * insertion order.
     */
    void addQsTableAccounts(List<BaseAccount> accounts) {
        if (WeiTuoUtil.getMapSize(qsTableInfo) > 0) {
            for (String key : qsTableInfo.keySet()) {
                QsAppInfo qsAppInfo = qsTableInfo.get(key);
                AccountThird account = new AccountThird();
                account.setWeituoYYBInfo(qsAppInfo);
                accounts.add(account);
            }
        }
    }

    public static void handleThirdQsLogin(Context context, QsAppInfo aQsAppInfo) {
        if (aQsAppInfo == null) {
            return;
        }
        // The record's qsAppInfo field is passed as the app identifier, and the whole record goes
        // to the transition activity under the "QSINFO" key.
        if (HexinUtils.isAppInstalled(context, aQsAppInfo.qsAppInfo)) {
            Bundle bd = new Bundle();
            bd.putSerializable("QSINFO", aQsAppInfo);
            Intent intent = new Intent(context, ThirdQsAppTransitionActivity.class);
            intent.putExtras(bd);
            context.startActivity(intent);
        } else {
            // When the app is not installed, the record is carried to another frame through
            // MiddlewareProxy instead of launching anything.
            EQGotoFrameAction action = new EQGotoFrameAction(0, 2608);
            action.setParam(new EQGotoParam(46, aQsAppInfo));
            MiddlewareProxy.executorAction(action);
        }
    }

    /**
     * Empties memory only; qs.dat keeps its contents until the next save.
     */
    public void clear() {
        qsTableInfo.clear();
    }

    private void saveQsAppInfo() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        try {
            // The count is written first so loadQsAppInfo knows how many twenty-string records
            // follow.
            dos.writeInt(qsTableInfo.size());

            Set qsIDS = qsTableInfo.keySet();
            for (Object itemQsID : qsIDS) {
                String qsID = (String) itemQsID;
                QsAppInfo itemQsAppInfo = qsTableInfo.get(qsID);
                dos.writeUTF(itemQsAppInfo.supportType);
                dos.writeUTF(itemQsAppInfo.md5);
                dos.writeUTF(itemQsAppInfo.isvalid);
                dos.writeUTF(itemQsAppInfo.showUrl);
                dos.writeUTF(itemQsAppInfo.qsID);
                dos.writeUTF(itemQsAppInfo.qsPY);
                dos.writeUTF(itemQsAppInfo.qsName);
                dos.writeUTF(itemQsAppInfo.qsScheme);
                dos.writeUTF(itemQsAppInfo.qsAds);
                dos.writeUTF(itemQsAppInfo.qsAppUrl);
                dos.writeUTF(itemQsAppInfo.qsAppId);
                dos.writeUTF(itemQsAppInfo.qsAppMinVersion);
                dos.writeUTF(itemQsAppInfo.qsAppVersion);
                dos.writeUTF(itemQsAppInfo.qsAppInfo);
                dos.writeUTF(itemQsAppInfo.qsAppType);
                dos.writeUTF(itemQsAppInfo.qsAppUpdateType);
                dos.writeUTF(itemQsAppInfo.qsAppUpdateInfo);
                dos.writeUTF(itemQsAppInfo.qsActivityName);
                dos.writeUTF(itemQsAppInfo.qsSupportVersion);
                dos.writeUTF(itemQsAppInfo.isUserAgreeProtocal);
            }
            byte[] save = baos.toByteArray();
            // The whole serialized table is transformed with the flag set to true, the mirror of
            // the false call in loadQsAppInfo.
            WeiTuoUtil.runDes(save, 0, save.length, true);
            OutputStream os = FileConfig.openFileOutputStream(HexinApplication.getHxApplication(), WeituoYYBInfoManager.getFileName("qs.dat"));
            DataOutputStream wfos = new DataOutputStream(os);
            try {
                wfos.write(save);
            } finally {
                if (os != null) {
                    os.close();
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "updateQsAppInfo IOException " + e.getMessage());
        } catch (Exception e) {
            // This catch also takes a NullPointerException from a null field passed to writeUTF;
            // the file is then not written at all.
            Log.e(TAG, "updateQsAppInfo Exception " + e.getMessage());
        } finally {
            try {
                baos.close();
                dos.close();
            } catch (IOException e) {
                Log.e(TAG, "updateQsAppInfo Do nothing IOException:" + e.getMessage());
            }
        }
    }

    /**
     * Example: with "109" already present, inserting another "109" record replaces it and returns
     * false. A new "110" returns true, and a null info or empty qsID returns false without any
     * change.
     */
    private boolean insertQsAppInfo(QsAppInfo info) {
        boolean isExist = true;
        if (info != null && !TextUtils.isEmpty(info.qsID)) {
            isExist = qsTableInfo.containsKey(info.qsID);
            qsTableInfo.put(info.qsID, info);
        }
        return !isExist;
    }

    private boolean deleteQsTableInfo(QsAppInfo info) {
        // Holds the owner's yybList lock, so the list scan cannot interleave with other code that
        // locks the same list.
        synchronized (mWeituoYYBInfoManager.yybList) {
            boolean isExist = false;
            Iterator<WeituoYYBInfo> itrYYB = mWeituoYYBInfoManager.yybList.iterator();
            while (itrYYB.hasNext()) {
                WeituoYYBInfo temp = itrYYB.next();
                if (temp.qsid.equals(info.qsid)) {
                    isExist = true;
                    break;
                }
            }
            // A record is removed only when no list entry shares info.qsid; otherwise it stays and
            // false is returned, so no save happens.
            if (!isExist) {
                Iterator<String> itr = qsTableInfo.keySet().iterator();
                while (itr.hasNext()) {
                    String key = itr.next();
                    // The table key is matched against info.qsID, a separate field from the
                    // info.qsid used in the scan above.
                    if (info.qsID.equals(key)) {
                        itr.remove();
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
