/*
 * Keeps two kinds of margin-trading state in one lazily created instance: a map from trading
 * account to margin account, stored as encrypted JSON in a private file, and a decide map filled
 * from a market-price reply. The account map is loaded from the file on the first lookup. Later
 * put and remove calls change it in memory and hand a snapshot to a pool thread, which rewrites
 * the whole file. Market prices go from requestMarketPriceWT through the inner network client,
 * which splits the reply on ";" and posts the pieces to a main-thread handler that rebuilds the
 * decide map.
 */
package com.evtanix.android.weituo.rzrq;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.weituo.WeiTuoUtil;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.HexinThreadPool;
import com.evtanix.util.Log;
import com.evtanix.util.config.FileConfig;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对融资融券数据的保存和解析功能
 *
 */
public class RZRQUserDataManager {

    /**
     * FileConfig reads from and writes to this same file name, and each save overwrites the whole
     * mapping.
     */
    private static final String RZRQ_ACCOUNT_FILE = "rzrq_account_file.txt";// 保存的融资融券账号的文件


    /**
     * Stays null until getUserRzrqAccountWithWeituoAccount loads the file; while it is null, set
     * and remove calls change nothing and write nothing.
     */
    private Map<String, String> mAccountMap;// 交易账号和融资融券账号的映射关系保存在此Map中
    // 请求的市场价格数据

    public static final String SHENGA = "0"; // 深A代码
    public static final String HUA = "1";// 沪A代码
    private static final int HANDLER_RECEIVE_SUCCESS = 1;

    /**
     * Written only by mHandler on the main thread, which clears and rebuilds it on each accepted
     * market-price reply.
     */
    private Map<String, String> mDecideMap = new HashMap<String, String>();

    private static RZRQUserDataManager mInstance;

    /**
     * Creates the single instance on the first call and returns that same object on every later
     * call.
     */
    public static RZRQUserDataManager getInstance() {
        if (mInstance == null) {
            mInstance = new RZRQUserDataManager();
        }
        return mInstance;
    }

    /**
     * Bound to the main looper, so the decide map is only modified on the main thread, whatever
     * thread delivers the network reply.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HANDLER_RECEIVE_SUCCESS) {
                if (msg.obj instanceof String[]) {
                    mDecideMap.clear();
                    String[] itemMatch = (String[]) msg.obj;
                    for (int i = 0; i < itemMatch.length; i++) {
                        // Each item is split on "1#"; for example item 2 "A1#B" gives
                        // marketname2=A and marketdeicde2=B. Items that do not split into exactly
                        // two parts are skipped, which leaves a gap in the indices.
                        String[] codeArray = itemMatch[i].split("1#");
                        if (codeArray.length == 2) {
                            mDecideMap.put("marketname" + i, codeArray[0]);
                            mDecideMap.put("marketdeicde" + i, codeArray[1]);
                        }
                    }
                }
            }
        }
    };

    /**
     * Returns the live map rather than a copy, so callers see later clears and rebuilds.
     */
    public Map<String, String> getDecideMap() {
        return mDecideMap;

    }


    /**
     * 请求市场价
     */
    public void requestMarketPriceWT(int currentIndex) {
        // A new client is created on each call, so several requests can be pending at once, and
        // each one removes itself from the queue when its reply arrives.
        new MarketPrice().request(currentIndex);
    }

    private class MarketPrice implements NetWorkClinet {

        @Override
        public void receive(StuffBaseStruct data) {
            // Deregisters before inspecting the reply, so the queue slot is freed whatever the
            // reply holds.
            QueueManagement.remove(MarketPrice.this);

            if (data != null && data instanceof StuffTextStruct) {
                StuffTextStruct textData = (StuffTextStruct) data;
                int instanceId = textData.getId();
                String content = textData.getContent();
                // Only replies with id 3057 and non-empty content are used; anything else is
                // dropped and leaves the decide map untouched.
                if (instanceId == 3057
                        && !TextUtils.isEmpty(content)) {
                    String[] itemMatch = content.split(";");
                    if (itemMatch.length > 0) {
                        // Passes the split items to the main-thread handler instead of editing
                        // mDecideMap on this thread.
                        Message msg = new Message();
                        msg.what = HANDLER_RECEIVE_SUCCESS;
                        msg.obj = itemMatch;
                        mHandler.sendMessage(msg);
                    }
                }
            }
        }

        @Override
        public void request() {
            // The no-argument form always passes 2832 as the first argument, while request(int)
            // passes the caller's index in that position.
            MiddlewareProxy.request(
                    2832,
                    2020, getInstance(), "",
                    false, true);
        }

        public void request(int currentIndex) {
            MiddlewareProxy.request(
                    currentIndex,
                    2020, getInstance(), "",
                    false, true);
        }

        /**
         * Shadows the outer getInstance(). It returns this client's queue id, or 0 when the queue
         * is full and the exception has been logged.
         */
        private int getInstance() {
            int instanceId = 0;
            try {
                instanceId = QueueManagement.getId(MarketPrice.this);
            } catch (QueueFullException e) {
                Log.printStackTrace(e);
            }
            return instanceId;
        }

    }

    /**
     * 保存交易账号和融资融券账号的映射关系
     *
     * @param weituoAccount
     * @param rzrqAccount
     */
    public void setUserRzrqAccountWithWeituoAccount(String weituoAccount, String rzrqAccount) {
        // A null on either side is ignored, so the map never holds null keys or values from this
        // path.
        if (weituoAccount == null || rzrqAccount == null) {
            return;
        }
        // The mapping is only stored after a lookup has loaded the map; before that, the call is
        // dropped.
        if (mAccountMap != null) {
            mAccountMap.put(weituoAccount, rzrqAccount);
            saveAccountInfo();
        }
    }

    /**
     * 从映射文件中根据交易账号取得融资融券账号
     *
     * @param context
     * @param weituoAccount
     * @return
     */
    public String getUserRzrqAccountWithWeituoAccount(Context context, String weituoAccount) {
        // The file is loaded once on first use. If decoding yields null or invalid JSON, the map
        // stays empty and every lookup returns null.
        if (mAccountMap == null) {
            readAndParseAccount(context);
        }
        return mAccountMap.get(weituoAccount);
    }

    /**
     * 删除映射关系
     *
     * @param weituoAccount
     */
    public void removeRzrqAccountWithWeituoAccount(String weituoAccount) {
        if (mAccountMap != null) {
            mAccountMap.remove(weituoAccount);
            saveAccountInfo();
        }
    }

    /**
     * 保存融资融券账号
     */
    private void saveAccountInfo() {
        // The copy is taken on the calling thread, so the background writer serialises a fixed
        // snapshot while mAccountMap goes on changing.
        final HashMap<String, String> tmpMap = new HashMap<String, String>(mAccountMap);
        HexinThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Exceptions from encryption or from opening the file reach the outer catch. A
                    // failed save is only logged, and the in-memory map keeps the change.
                    byte[] buffer = WeiTuoUtil.getRunEncryptString(new JSONObject(tmpMap).toString());
                    OutputStream outputStream = FileConfig.openFileOutputStream(HexinApplication.getHxApplication(),
                            RZRQ_ACCOUNT_FILE);
                    try {
                        outputStream.write(buffer);
                        outputStream.flush();
                    } catch (IOException e) {
                        Log.printStackTrace(e);
                    } finally {
                        // The stream is closed in finally, so a failed write still releases the
                        // file.
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                            Log.printStackTrace(e);
                        }
                    }
                } catch (Exception e) {
                    Log.printStackTrace(e);
                }
            }
        });
    }

    /**
     * 从文本中读取并解析融资融券账号保存到mAccountMap中
     *
     * @param context
     */
    private void readAndParseAccount(Context context) {
        byte[] buffer = FileConfig.getFileBuffer(context, RZRQ_ACCOUNT_FILE);
        String content = WeiTuoUtil.getRunDecipheringString(buffer);
        // The map is replaced before parsing, so a JSON error part way through keeps only the keys
        // already read.
        mAccountMap = new HashMap<String, String>();
        if (content != null) {
            try {
                JSONObject result = new JSONObject(content);
                Iterator<String> iterator = result.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = result.getString(key);
                    mAccountMap.put(key, value);
                }
            } catch (JSONException e) {
                Log.printStackTrace(e);
            }
        }
    }


}
