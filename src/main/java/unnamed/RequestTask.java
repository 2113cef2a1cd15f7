/*
 * Refreshes the first-page cache on a worker thread, or only calls request on a WeituoLoginMoni
 * when built with one. It fetches JSON from a resource address, parses it through
 * FirstPageQsCache, and acts only when the result differs from the items in memory: it starts the
 * entry image downloads, writes the cache file that loadFromCache reads, and with a callback also
 * swaps the items in and passes each list's data on by type.
 */
package unnamed;

import android.text.TextUtils;

import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.HexinUtils;

import java.io.File;
import java.util.Collection;
import com.evtanix.android.weituo.moni.WeituoLoginMoni;

/** 后台拉取首页数据并刷新缓存的任务 */
public class RequestTask implements Runnable {
    
    /**数据回调接口*/
    final ListDataCallback callback;
    
    /**
     * 外置的item
     */
    final FirstPageQsCache item;

    /**
     * @param item
     * @param callback
     */
    RequestTask(FirstPageQsCache item, ListDataCallback callback) {
        this.moni = null;
        this.item = item;
        this.callback = callback;
    }

    @Override
    public void run() {
        // A task built with a WeituoLoginMoni only calls its request method; item and callback are
        // null on that path.
        if (moni != null) {
            runForWeituoLoginMoni();
            return;
        }
        // 2131166102: 数据请求地址的字符串资源id
        String json = HexinUtils.requestJsonString(HexinApplication.getInstance().getResources().getString(
                2131166102));// 发送请求到远程端，得到当前区域数据
        if (!TextUtils.isEmpty(json)) {
            Collection<DataEntry> entryItems = item.parseItems(json);
            if (entryItems == null || entryItems.isEmpty()) {
                return;
            }
            // isSameItems is false while the cache is empty, so the first fetch that parses is
            // always applied; unchanged data leaves both the file and memory alone.
            if (!item.isSameItems(entryItems, item.getItems())) {// 数据有变化时才刷新
                try {
                    if (callback != null) {// 重绘监听
                        // The steps run in order: downloads start, items are swapped, the file is
                        // written, then the callbacks fire. An exception stops the remaining steps
                        // and is only printed.
                        item.preloadEntries(entryItems, true);
                        item.replaceItems(entryItems);
                        HexinUtils.writeStringCache(
                                new File(HexinApplication.getInstance().getCacheDir()
                                        .getAbsolutePath()
                                        + File.separator + "firstpage"
                                        + File.separator + "weituo_firstpage_qs.txt"), json);
                        // Each entry reaches at most one callback, chosen by tid, in set iteration
                        // order; other types are skipped.
                        for (DataEntry entry : entryItems) {
                            if (entry.tid == 10) {// 资讯列表
                                callback.notifyListDataArrive(entry.data);
                                continue;
                            } else if (entry.tid == 9) {// 入口列表
                                callback.notifyEntryListDataArrive(entry.data);
                                continue;
                            } else if (entry.tid == 20) {// 宫格列表
                                callback.notifyGridListDataArrive(entry.data);
                            }
                        }
                    } else {
                        // Without a callback the new items are not swapped in; they reach memory
                        // only if a later loadFromCache reads this file and accepts it.
                        item.preloadEntries(entryItems, false);
                        HexinUtils.writeStringCache(
                                new File(HexinApplication.getInstance().getCacheDir()
                                        .getAbsolutePath()
                                        + File.separator + "firstpage"
                                        + File.separator + "weituo_firstpage_qs.txt"), json);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    final WeituoLoginMoni moni;

    public RequestTask(WeituoLoginMoni weituoLoginMoni) {
        this.callback = null;
        this.item = null;
        this.moni = weituoLoginMoni;
    }

    private void runForWeituoLoginMoni() {
        this.moni.request();
    }
}
