/*
 * Keeps the local stock list in step with the server, market by market. The constructor fixes the
 * ordered list of market ids. request() starts a repeating timer task that can move currentSync
 * past markets already marked fully synced in shared preferences; once past the end, the task
 * stops, leaves the request queue and records the finish time. receive() turns each incoming table
 * into rows with extra keypad-digit and priority columns and passes them to
 * MiddlewareProxy.syncStocklist on a worker thread. The stop flag is shared by the timer task, the
 * worker threads and onAppExit(), and only reset() clears it.
 */
package com.evtanix.android.service;

import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.listener.OnAppExitListener;
import com.evtanix.common.util.SPHelper;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.Log;
import com.evtanix.util.config.SPConfig;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 股票库同步功能实现
 */
public class StockListSyncManager implements NetWorkClinet, OnAppExitListener {

    /** 实例 */
    private static StockListSyncManager instance = null;
    /** 市场类型数组 */
    private String[] market;
    /** 当前正在同步的股票库市场id */
    private int currentSync = 0;
    /** 用户退出,一些线程需要去暂停，比如time,Thread等 */
    private boolean stop = false;
    /** 同步间隔 */
    private static long SYNC_INTERVAL = 20000;
    /** 是否全部同步 */
    private boolean hasAlreadyAllUpdate = true;
    /**
     * Created on the first request() and reused. onAppExit() cancels it and sets it to null, so
     * the next request() builds a fresh one.
     */
    private Timer timer;
    /**
     * Non-null while a periodic task is scheduled. request() returns early while it is set, so
     * only one task runs on the timer at a time.
     */
    private TimerTask task;
    /** 锁对象 */
    private Object lock = new Object();
    /** 是否全部同步完成标识 */
    private boolean syncAll;

    /**
     * 单例模式，获取一个实例
     */
    public static StockListSyncManager getStockListSyncManager() {
        // Created lazily on the first call and kept afterwards. The timer task and onAppExit()
        // refer to this static instance when leaving the queue.
        if (instance == null) {
            instance = new StockListSyncManager();
        }
        return instance;
    }
    /**
     * 初始化操作，主要是获取市场类型
     *
     */
    public StockListSyncManager() {
        // Property "321" holds a comma-separated list of market ids, e.g. "17,33" gives market =
        // {"17","33"}. A null or empty value falls back to the built-in list below, and the array
        // order is the order in which currentSync walks the markets.
        String stockListSyncMarketType = MiddlewareProxy.getStringPropertiesValue("321"); //读取配置的同步市场类型
        if (stockListSyncMarketType != null && stockListSyncMarketType.length() > 0) {
            market = stockListSyncMarketType.split(",");
        } else {
            market = new String[]{ //默认市场类型
                    "17",
                    "33",
                    "16",
                    "32",
                    "18",
                    "34",
                    "22",
                    "23",
                    "19",
                    "35",
                    "20",
                    "36",
                    "145",
                    "146",
                    "24",
                    "88",
                    "177",
                    "176",
                    "178",
                    "180",
                    "181",
                    "65",
                    "66",
                    "67",
                    "97",
                    "98",
                    "99",
            };
        }
    }

    /** 进行一些初始化操作 */
    public void reset() {
        // Call this before request() when starting again after onAppExit() or after a finished
        // run. Otherwise the timer task returns at once, because stop is still true and
        // currentSync is already past the end.
        stop = false;
        currentSync = 0;
        syncAll = false;
    }

    /**
     * 返回是否全部同步完成
     * 
     * @return 是:true;否:false
     * */
    public boolean isSyncAll() {
        return syncAll;
    }

    /**
     * 设置是否全部进行同步，为true时清除各市场的全量同步标记
     * 
     * @param sync
     *            是否全部同步
     * */
    public void setSyncAll(boolean sync) {
        syncAll = sync;
        // With false, the stored per-market flags are scanned and hasAlreadyAllUpdate is lowered
        // at the first market not yet fully synced, which lets the timer task start skipping
        // synced markets. This branch only ever lowers the flag.
        if (!syncAll) {
            for (int i = 0; i < market.length; i++) {
                boolean hasUpdate = SPHelper.getBooleanSPValue(HexinApplication.getHxApplication(),
                        "is_all_sync_stocklist", "key_all_sync_stocklist_" + market[i], false);
                if (!hasUpdate) {
                    hasAlreadyAllUpdate = hasUpdate;
                    break;
                }
            }
        } else {
            // Setting every market's stored flag to false means the skip loop in request() finds
            // nothing to skip, so every market is visited again.
            hasAlreadyAllUpdate = false;
            for (int i = 0; i < market.length; i++) {
                SPHelper.saveBooleanSPValue(HexinApplication.getHxApplication(),
                        "is_all_sync_stocklist", "key_all_sync_stocklist_" + market[i], false);
            }
        }
    }

    @Override
    public void receive(final StuffBaseStruct struct) {
        // Only table replies are handled and anything else is ignored. Each reply gets its own
        // thread, so several replies may be parsed at once.
        if (struct != null && struct instanceof StuffTableStruct) {
            //开启线程做数据封装，解析
            Thread threadSave = new Thread("StockListSyncManager") {
                @Override
                public void run() {
                    StuffTableStruct st0 = (StuffTableStruct) struct;
                    // Ext data ids 34066, 34067 and 34068 supply the version, the market type and
                    // the instance id passed to syncStocklist; the casts assume those value types.
                    final Integer newVersion = (Integer) st0.getExtData(34066);
                    //市场类型
                    final Integer marketType = (Integer) st0.getExtData(34067);
                    final Long instanceId = (Long) st0.getExtData(34068);
                    //行数
                    int row = st0.getRow();
                    int col = st0.getCol();
                    Log.d("StockListSyncManager", "row=" + row + "|marketType="
                            + marketType + "|newVersion = " + newVersion);

                    // Three extra columns follow the col table columns: index col holds the market
                    // priority, col+1 the keypad digits of the pinyin, and col+2 the keypad digits
                    // of the code. With col = 5 the eight head names line up: 0..4 from the table,
                    // then market_order, pinyin_key, code_key.
                    String tempData[][] = new String[row][col + 3];
                    String head[] = new String[]{
                            "", "code", "name", "pinyin", "market",
                            "market_order", "pinyin_key", "code_key",
                    };
                    //获取table中需要的数据,代码，名称，拼音，市场id
                    int stuffIdArray[] = new int[]{
                            34065,
                            4,
                            55,
                            34064,
                            2,
                    };
                    // Column j of every row comes from table id stuffIdArray[j] (34065, 4, 55,
                    // 34064, 2 in that order), so the position in that array fixes the output
                    // column.
                    for (int j = 0; j < stuffIdArray.length; j++) {
                        int id = stuffIdArray[j];
                        String[] stockCode = st0.getData(id);
                        // A missing id leaves that column, and any column derived from it, null in
                        // every row. A present column is read for entries 0 to row-1.
                        if (stockCode != null) {
                            for (int i = 0; i < row; i++) {
                                tempData[i][j] = stockCode[i];
                                // Ids 4, 34064 and 2 also feed the derived columns. For example, a
                                // code "600000" keeps its digits as code_key, a pinyin "PAYH"
                                // becomes "7294", and market "17" gives priority "2".
                                switch (id) {
                                    case 4:
                                        tempData[i][col + 2] =
                                                getEncodeNumber(stockCode[i]);
                                        break;
                                    case 34064:
                                        tempData[i][col + 1] =
                                                getEncodeNumber(stockCode[i]);
                                        break;
                                    case 2:
                                        tempData[i][col] = getMarketPriority(
                                                stockCode[i]);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    }
                    try {
                        // The rows are built even when stop is set; the flag only prevents the
                        // write. The lock makes concurrent worker threads write one table at a
                        // time.
                        if (!stop) {
                            synchronized (lock) {
                                //同步股票库数据
                                MiddlewareProxy.syncStocklist(
                                        instanceId, marketType + "", head,
                                        tempData, newVersion);
                                Log.speedRecord(9000, 8000, struct.getInstanceId(), 10,
                                        "COMPONENT_SHOW_ENTILY");
                            }
                        }
                    } catch (Exception e1) {
                        // A failing sync call is printed and dropped, and nothing retries it.
                        e1.printStackTrace();
                    }
                }
            };
            threadSave.start();
        }
    }

    /**
     * 市场的排序优先级
     * 
     * @param market
     *            市场
     * @return 17返回2 33返回1 其他0
     * */
    private String getMarketPriority(String market) {
        // A null market falls through both checks and gets "0".
        if ("17".equals(market)) {
            return "2";
        } else if ("33".equals(market)) {
            return "1";
        }
        return "0";
    }

    /**
     * 将字母按九宫格键盘转换为数字，其他字符保持不变
     * 
     * @param str
     *            需要转换的字符串
     * @return 转换后的字符串
     * */
    private String getEncodeNumber(String str) {
        // Letters are lowercased and mapped to keypad digits, and any other character is copied as
        // is, so the length is unchanged. For example, "Zh1" becomes "941", and a null input gives
        // an empty string.
        StringBuffer result = new StringBuffer();
        if (str != null) {
            String numLowerCase = str.toLowerCase();
            int numLen = numLowerCase.length();
            for (int i = 0; i < numLen; ++i) {
                switch (numLowerCase.charAt(i)) {
                    case 'a':
                    case 'b':
                    case 'c':
                        result.append("2");
                        break;
                    case 'd':
                    case 'e':
                    case 'f':
                        result.append("3");
                        break;
                    case 'g':
                    case 'h':
                    case 'i':
                        result.append("4");
                        break;
                    case 'j':
                    case 'k':
                    case 'l':
                        result.append("5");
                        break;
                    case 'm':
                    case 'n':
                    case 'o':
                        result.append("6");
                        break;
                    case 'p':
                    case 'q':
                    case 'r':
                    case 's':
                        result.append("7");
                        break;
                    case 't':
                    case 'u':
                    case 'v':
                        result.append("8");
                        break;
                    case 'w':
                    case 'x':
                    case 'y':
                    case 'z':
                        result.append("9");
                        break;
                    default:
                        result.append(numLowerCase.charAt(i));
                        break;
                }
            }
        }
        return result.toString();
    }

    @Override
    public void request() {
        //初始化同步定时器
        if (timer == null) {
            // The timer thread is created once and reused across runs until onAppExit() cancels
            // it.
            timer = new Timer("Timer-StockListSyncManager");
        }
        if (task != null) {
            //当前已经有任务在进行
            return;
        }
        task = new TimerTask() {

            @Override
            public void run() {
                // stop is set by the end of a run and by onAppExit(), and is cleared only by
                // reset(). While it is set, each tick does nothing.
                if (stop) {
                    return;
                }
                if (market != null) {
                    if (currentSync < market.length) {
                        // Markets are skipped only after setSyncAll() has lowered
                        // hasAlreadyAllUpdate. With the default true, the current index stays as
                        // it is.
                        if (!hasAlreadyAllUpdate) {
                            //跳过已经完成全量同步的市场
                            boolean hasUpdate = SPHelper.getBooleanSPValue(HexinApplication.getHxApplication(),
                                    "is_all_sync_stocklist", "key_all_sync_stocklist_" + market[currentSync], false);
                            // Moves past consecutive markets whose stored flag is true, checking
                            // the bound before each read. With markets {"17","33","16"} and flags
                            // set for 17 and 33, currentSync goes from 0 to 2. If every remaining
                            // market is flagged, it ends at market.length and the next tick
                            // finishes the run.
                            while (hasUpdate) {
                                currentSync++;
                                hasUpdate = currentSync < market.length && SPHelper.getBooleanSPValue(HexinApplication.getHxApplication(),
                                        "is_all_sync_stocklist", "key_all_sync_stocklist_" + market[currentSync], false);
                            }
                        }
                    } else {
                        // Reached once currentSync has passed the last market: the run ends, the
                        // object leaves the request queue, and the task is cancelled and set to
                        // null so a later request() can schedule a new one.
                        stop = true;
                        // 退出循环，取消请求
                        QueueManagement.remove(instance);
                        // 取消定时任务
                        if (task != null) {
                            task.cancel();
                            task = null;
                        }

                        // The finish time in milliseconds is stored under syn_stocklist only when
                        // the application object exists.
                        if (HexinApplication.getHxApplication() != null) {
                            SPConfig.saveLongSPValue(HexinApplication.getHxApplication(),
                                    "_sp_syn_time_after_auth_success",
                                    "syn_stocklist", System.currentTimeMillis());
                        }
                    }
                }
            }
        };
        // The first tick runs at once, then one runs every SYNC_INTERVAL milliseconds (20000, i.e.
        // 20 seconds).
        timer.schedule(task, 0, SYNC_INTERVAL);
    }

    public int getInstanceId() {
        int id = -1;
        try {
            // The id comes from QueueManagement, and -1 is returned when the queue is full.
            id = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return id;
    }

    @Override
    public void onAppExit() {
        // Unlike the end of a run, this cancels the whole timer and sets both timer and task to
        // null, so a later request() builds a new timer. stop stays true until reset().
        stop = true;
        //退出循环，取消请求
        QueueManagement.remove(instance);
        // 关闭timer
        if (timer != null) {
            timer.cancel();
            timer = null;
            task = null;
        }
    }
}
