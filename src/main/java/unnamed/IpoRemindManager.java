/*
 * Decides at most once a day per account and trade mode, and only from 9:30 on, whether a reminder
 * is due, then either requests a risk page or sends a network query whose reply goes to a
 * listener. needRemindToday both checks and records: it reads a serialized list of records from a
 * cache file and writes the updated list back on a thread pool. The mode, the listener and the
 * last matched index are static, so all instances share them, and requestIpoRemind must set the
 * mode before needRemindToday reads it.
 */
package unnamed;

import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.util.HexinThreadPool;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.data.StuffBaseStruct;
import android.text.TextUtils;

import com.evtanix.android.weituo.component.lastIpoRemindRecord;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.param.ParamEnum;
import com.evtanix.plat.android.HexinApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class IpoRemindManager {
    public interface IpoRemindListener {
        void notifyIPOremindData(String msg, String str);
    }

    /**
     * Set by findRecordByAccount and read by needRemindToday right after the lookup to remove that
     * entry.
     */
    private static int recordIndex = -1;
    private IpoRemindReceiver receiver;
    private static IpoRemindListener ipoRemindCallback;
    private static boolean isMarginTrade;

    public void requestIpoRemind(boolean isConfigMarginTrade, IpoRemindListener listener) {
        isMarginTrade = isConfigMarginTrade;
        String pageId = isMarginTrade ? "rzrqlogin" : "login";
        // needRemindToday saves today's date as a side effect, so this call also marks the
        // reminder as given.
        if (!needRemindToday()) {
            RiskManager.getInstance().requestPage(pageId);
            return;
        }
        ipoRemindCallback = listener;
        receiver = new IpoRemindReceiver();
        // Example: not margin with is_query_user_risk_info equal to 10000 gives the "login_zqtx"
        // page; margin with the rzrq setting equal to 10000 gives "rzrqlogin_zqtx"; every other
        // case sends the network request.
        if (!isMarginTrade && MiddlewareProxy.getFunctionManager().getValue("is_query_user_risk_info", 0) == 10000) {
            RiskManager.getInstance().requestPage("login_zqtx");
        } else if (!isMarginTrade || MiddlewareProxy.getFunctionManager().getValue("is_query_user_risk_info_rzrq", 0) != 10000) {
            receiver.request();
        } else {
            RiskManager.getInstance().requestPage("rzrqlogin_zqtx");
        }
    }

    public boolean needRemindToday() {
        // The time is compared as hour*100+minute: 9:05 gives 905 and returns false, while 9:30
        // gives 930 and goes on.
        Calendar cal = Calendar.getInstance(Locale.CHINA);
        // no reminder before 9:30
        if ((cal.get(Calendar.HOUR_OF_DAY) * 100) + cal.get(Calendar.MINUTE) < 930) {
            return false;
        }
        String today = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
        // A missing current account is stored and matched as the empty string.
        String account = MiddlewareProxy.getCurrentAccount() != null ? MiddlewareProxy.getCurrentAccount() : "";
        ArrayList<lastIpoRemindRecord> record = loadRecords("lastRemindInfo.dat");
        // A null list (no file, an oversized file or a read failure) is replaced by a new list
        // holding only this record, and the reminder is due.
        if (record == null) {
            lastIpoRemindRecord newRecord = new lastIpoRemindRecord(account, today, isMarginTrade);
            ArrayList<lastIpoRemindRecord> newList = new ArrayList<>();
            newList.add(newRecord);
            saveRecordsAsync(newList);
            return true;
        }
        lastIpoRemindRecord item = findRecordByAccount(record, account);
        if (item != null) {
            if (today.equals(item.getDate())) {
                return false;
            }
            // The matched entry is taken out and re-added at the end with today's date, so it is
            // not duplicated.
            record.remove(recordIndex);
            item.setDate(today);
        } else {
            item = new lastIpoRemindRecord(account, today, isMarginTrade);
        }
        record.add(item);
        // The write runs on a pool thread, so this returns before the file changes.
        saveRecordsAsync(record);
        return true;
    }

    /**
     * Returns the first record whose mode equals the current static mode and whose account
     * matches, storing its position in recordIndex; returns null when none matches.
     */
    private lastIpoRemindRecord findRecordByAccount(ArrayList<lastIpoRemindRecord> record, String account) {
        for (int i = 0; i < record.size(); i++) {
            lastIpoRemindRecord item = record.get(i);
            if (isMarginTrade == item.isMarginTrade() && account.equals(item.getAccount())) {
                recordIndex = i;
                return item;
            }
        }
        return null;
    }

    private void saveRecordsAsync(ArrayList<lastIpoRemindRecord> record) {
        HexinThreadPool.getThreadPool().execute(new IpoRemindSaveTask(this, record));
    }

    /**
     * Reads the list from cacheDir/IPO_Remind/fileName; returns null for a null name, a missing
     * file, a file reported larger than 204800 bytes (which is deleted) or any read or cast
     * failure, whose exception is only printed.
     */
    public ArrayList<lastIpoRemindRecord> loadRecords(String fileName) {
        ArrayList<lastIpoRemindRecord> list = null;
        if (fileName != null) {
            InputStream in = null;
            ObjectInputStream objectIn = null;
            String fullDest = HexinApplication.getInstance().getCacheDir() + File.separator + "IPO_Remind" + File.separator + fileName;
            File file = new File(fullDest);
            if (file.exists()) {
                try {
                    in = new FileInputStream(fullDest);
                    if (in != null) {
                        // oversized cache files are discarded
                        if (in.available() > 204800) {
                            file.delete();
                        } else {
                            objectIn = new ObjectInputStream(in);
                            list = (ArrayList) objectIn.readObject();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (in != null) {
                            in.close();
                        }
                        if (objectIn != null) {
                            objectIn.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return list;
    }

    /**
     * Serializes the whole list to cacheDir/IPO_Remind/fileName, creating the directory first and
     * replacing any earlier file; I/O errors are printed and otherwise ignored.
     */
    public void saveRecords(ArrayList<lastIpoRemindRecord> record, String fileName) {
        if (fileName != null) {
            OutputStream out = null;
            ObjectOutputStream objectOut = null;
            String destPath = HexinApplication.getInstance().getCacheDir() + File.separator + "IPO_Remind";
            File destFile = new File(destPath);
            if (!destFile.exists()) {
                destFile.mkdirs();
            }
            try {
                out = new FileOutputStream(destPath + File.separator + fileName);
                if (out != null) {
                    objectOut = new ObjectOutputStream(out);
                    objectOut.writeObject(record);
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            } finally {
                try {
                    if (out != null) {
                        out.close();
                    }
                    if (objectOut != null) {
                        objectOut.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public class IpoRemindReceiver implements NetWorkClinet {
        @Override
        public void receive(StuffBaseStruct data) {
            if (data instanceof StuffTextStruct) {
                boolean isResultData = false;
                StuffTextStruct errData = (StuffTextStruct) data;
                String msg = errData.getContent();
                // Only a text reply with id 3016 and non-empty content reaches the listener, with
                // type "2" for margin trade and "1" otherwise.
                if (errData.getId() == 3016) {
                    isResultData = true;
                }
                if (isResultData && !TextUtils.isEmpty(msg) && IpoRemindManager.ipoRemindCallback != null) {
                    String type = IpoRemindManager.isMarginTrade ? "2" : "1";
                    IpoRemindManager.ipoRemindCallback.notifyIPOremindData(msg, type);
                }
            }
            // The id is released for every reply, whatever its type.
            InstanceIdManager.releaseInstanceId(this);
        }

        @Override
        public void request() {
            try {
                MiddlewareProxy.request(2601, 20438, InstanceIdManager.allocateInstanceId(this), buildRequestParams());
            } catch (QueueFullException e) {
                e.printStackTrace();
                InstanceIdManager.releaseInstanceId(this);
            }
        }

        /**
         * Builds the request control string from "4036", adding the 2016 control "rzrq" only in
         * margin mode.
         */
        private String buildRequestParams() {
            RequestParam param = RequestParamFactory.create(ParamEnum.Reqctrl, "4036");
            if (IpoRemindManager.isMarginTrade) {
                param.putCtrl(2016, "rzrq");
            }
            return param.build();
        }
    }
}
