/*
 * Holds the single in-memory set of configuration nodes and keeps their list images loaded. init
 * fills the set from the cache file, falls back to the bundled assets file, then preloads images.
 * requestNodesAsync runs a NodeFetchTask on the thread pool, and that task calls back into
 * parseNodes, isSameNodes, preloadImages, applyNodeListsFlagged and setNodes. getNodes and
 * setNodes lock on this instance, and getNodes returns a copy instead of the live set.
 */
package unnamed;

import com.evtanix.util.HexinThreadPool;
import android.text.TextUtils;

import com.evtanix.android.component.firstpage.qs.EntryListQs;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 节点管理器，并异步请求模块信息.
 */

public class NodeManager {
    /**
     * Created on the first call to the synchronized getInstance; every later call returns the same
     * object.
     */
    private static NodeManager sInstance = null;

    /**
     * Package-level bridges that let NodeFetchTask reach the private parseNodes and isSameNodes.
     */
    static Collection<DataEntry> parseNodesOf(NodeManager manager, String json) {
        return manager.parseNodes(json);
    }

    static boolean isSameNodesOf(NodeManager manager, Collection<DataEntry> old, Collection<DataEntry> nodes) {
        return manager.isSameNodes(old, nodes);
    }

    private NodeManager() {
        this.serverTime = 0;
        this.downloadUrl = null;
    }

    public static synchronized NodeManager getInstance() {
        if (sInstance == null) {
            sInstance = new NodeManager();
        }
        return sInstance;
    }

    /**
     * 初始化节点管理器,并预加载图片
     */
    public void init() {
        // The cache holds the last fetched config, so it is tried first. It is rejected when its
        // list images are not all cached, and the bundled assets file is used instead.
        if (!loadFromCache()) {
            loadFromAssets();
        }
        // Runs even when neither source yields nodes; getNodes then returns an empty copy and
        // nothing is preloaded.
        applyNodeLists();
    }

    public void requestNodes(long delay) {
        // Starts a fetch with no listener. As NodeFetchTask handles that case, changed nodes reach
        // only the cache file and not the in-memory set.
        requestNodesAsync((NodeConfigListener) null);
    }

    public void requestNodesAsync(NodeConfigListener listener) {
        Runnable task = new NodeFetchTask(this, listener);
        // The fetch runs on HexinThreadPool, so any listener is called from a pool thread rather
        // than the caller's thread.
        HexinThreadPool.getThreadPool().execute(task);
    }

    // 结果取决于最后一个列表类型节点的图片是否都已缓存
    protected boolean preloadImages(Collection<DataEntry> nodes) {
        // Each tid 1 entry overwrites result: false when its items are empty or any image is
        // uncached, true when all are cached. Other tids are ignored, so with no tid 1 entry the
        // result is true. Example: with A (one uncached image) then B (all cached) the result is
        // true; with B then A it is false. The order is the collection's iteration order, which
        // for a HashSet is not the JSON order.
        boolean result = true;
        outer:
        for (DataEntry entry : nodes) {
            if (entry.tid != 1) continue;

            ArrayList<EntryListQs.EntryItem> items = EntryListQs.parseAndFilterItems(entry.data);
            if (items == null || items.size() == 0) {
                result = false;
                continue;
            }

            for (EntryListQs.EntryItem item : items) {
                if (!FirstPageImageLoader.getInstance().isBitmapCached(HexinApplication.getInstance(), item.imgUrl)) {
                    result = false;
                    continue outer;
                }
            }
            result = true;
        }

        return result;
    }

    final String getRequestUrl() {
        return HexinApplication.getInstance().getResources().getString(R.string.qs_request_url);
    }

    protected boolean applyNodeListsFlagged(Collection<DataEntry> nodes, boolean preload) {
        // Null or empty input gives false, so in NodeFetchTask's listener-less path the cache file
        // is not written.
        if (nodes == null || nodes.isEmpty()) {
            return false;
        }

        // Only the first tid 1 entry with non-empty items, in iteration order, is downloaded, and
        // its downloadBitmaps result is returned; later entries are skipped. With no such entry
        // the result is true.
        for (DataEntry entry : nodes) {
            if (entry.tid == 1) {
                ArrayList<EntryListQs.EntryItem> items = EntryListQs.parseAndFilterItems(entry.data);
                if (items != null && items.size() != 0) {
                    return FirstPageImageLoader.getInstance().downloadBitmaps(items, preload);
                }
            }
        }
        return true;
    }

    private boolean isSameNodes(Collection<DataEntry> old, Collection<DataEntry> nodes) {
        // Both collections must be non-empty and equal in size, and every entry of nodes must
        // match some entry of old by toString. An empty collection on either side counts as
        // different, so the first fetch after an empty start is always applied. Example: old {A,
        // B} against nodes {A, C} fails on C.
        if (old != null && !old.isEmpty() && nodes != null && !nodes.isEmpty()) {
            if (old.size() == nodes.size()) {
                for (DataEntry node : nodes) {
                    boolean found = false;
                    for (DataEntry oldNode : old) {
                        if (TextUtils.equals(node.toString(), oldNode.toString())) {
                            found = true;
                            break;
                        }
                    }

                    if (!found) return false;
                }

                return true;
            }
            return false;
        }
        return false;
    }

    private void applyNodeLists() {
        // Works on the copy from getNodes. Unlike applyNodeListsFlagged, it preloads images for
        // every tid 1 entry that has items.
        Collection<DataEntry> nodes = this.getNodes();
        if (nodes != null && !nodes.isEmpty()) {
            Iterator i$ = nodes.iterator();

            while (i$.hasNext()) {
                DataEntry entry = (DataEntry) i$.next();
                if (entry.tid == 1) {
                    java.util.ArrayList items = EntryListQs.parseAndFilterItems(entry.data);
                    if (items != null && items.size() != 0) {
                        FirstPageImageLoader.getInstance().preloadBitmaps(items);
                    }
                }
            }
        }
    }

    private Collection<DataEntry> parseNodes(String json) {
        Collection nodes = null;
        // Returns a new HashSet when the JSON has a content array. It returns null for null or
        // empty text, a missing content key or any JSONException. serverTime and downloadUrl are
        // still updated when present, even if parsing fails later.
        if (json != null && !"".equals(json)) {
            try {
                JSONObject e = new JSONObject(json);
                if (e.has("time")) {
                    this.serverTime = e.optLong("time");
                }

                if (e.has("downloadurl")) {
                    this.downloadUrl = e.getString("downloadurl");
                }

                if (e.has("content")) {
                    JSONArray contentArray = e.getJSONArray("content");
                    nodes = new HashSet();

                    // A field is set only when its key is present, so absent keys keep DataEntry's
                    // defaults. tjid and webrsid are always set, because optString returns an
                    // empty string for a missing key.
                    for (int i = 0; i < contentArray.length(); ++i) {
                        JSONObject obj = contentArray.getJSONObject(i);
                        DataEntry node = new DataEntry();
                        if (obj.has("iconurl")) {
                            node.iconurl = obj.getString("iconurl");
                        }

                        if (obj.has("position")) {
                            node.position = obj.optInt("position");
                        }

                        if (obj.has("data")) {
                            node.data = obj.getString("data");
                        }

                        if (obj.has("op")) {
                            node.op = obj.getString("op");
                        }

                        if (obj.has("sid")) {
                            node.sid = obj.getString("sid");
                        }

                        if (obj.has("tid")) {
                            node.tid = obj.optInt("tid");
                        }

                        if (obj.has("title")) {
                            node.title = obj.getString("title");
                        }

                        if (obj.has("url")) {
                            node.url = obj.getString("url");
                        }

                        if (obj.has("version")) {
                            node.version = obj.optInt("version");
                        }

                        if (obj.has("titleurl")) {
                            node.titleurl = obj.optString("titleurl");
                        }

                        if (obj.has("startversion")) {
                            node.startversion = obj.optInt("startversion");
                        }

                        if (obj.has("endversion")) {
                            node.endversion = obj.optInt("endversion");
                        }

                        if (obj.has("runtype")) {
                            node.runtype = obj.optInt("runtype");
                        }

                        node.tjID = obj.optString("tjid");
                        node.webrsId = obj.optString("webrsid");
                        nodes.add(node);
                    }

                    return nodes;
                }
            } catch (JSONException exception) {
                exception.printStackTrace();
            }

        }
        return null;
    }

    /**
     * Last enabled state of QsPermissionChecker seen by NodeFetchTask; a change from this value
     * marks fetched nodes as updated.
     */
    static boolean cachedFlag = false;
    private long serverTime;
    private String downloadUrl;
    /**
     * The live node set; getNodes creates it when null and addNode creates it on first add.
     */
    public Collection<DataEntry> nodes;

    private boolean loadFromAssets() {
        // Reads the bundled assets copy, which uses the same relative path as the cache file.
        // Unlike loadFromCache, it does not check whether images are cached.
        String json = HexinUtils.readStringFromAssets(HexinApplication.getInstance().getAssets(), "firstpage" + File.separator + "firstpage_nodes_qs.txt");
        boolean result = false;
        if (json != null && !"".equals(json)) {
            Collection nodes = this.parseNodes(json);
            if (nodes != null && !nodes.isEmpty()) {
                this.setNodes(nodes);
                result = true;
            }

        }
        return result;
    }

    private boolean loadFromCache() {
        boolean result = false;
        if (!HexinApplication.getInstance().getCacheDir().exists()) {
            HexinApplication.getInstance().getCacheDir().mkdirs();
        }

        String json = HexinUtils.readStringCache(new File(HexinApplication.getInstance().getCacheDir().getAbsoluteFile() + File.separator + "firstpage" + File.separator + "firstpage_nodes_qs.txt"));
        if (json != null && !"".equals(json)) {
            Collection nodes = this.parseNodes(json);
            if (nodes != null && !nodes.isEmpty() && this.preloadImages(nodes)) {
                this.setNodes(nodes);
                result = true;
            }

        }
        return result;
    }

    public synchronized Collection<DataEntry> getNodes() {
        // Returns a fresh HashSet copy, so callers may change it without affecting this manager. A
        // null set is first replaced by an empty one, which yields an empty copy.
        Object copyNodes = new HashSet();
        if (this.nodes == null) {
            this.nodes = new HashSet();
        } else {
            ((Collection) copyNodes).addAll(this.nodes);
        }

        return ((Collection) copyNodes);
    }

    public synchronized void setNodes(Collection<DataEntry> newNodes) {
        // Clears before copying, so newNodes must be non-null: on null, the set is already empty
        // when iterator() throws NullPointerException. addNode skips null entries.
        this.clearNodes();
        Iterator i$ = newNodes.iterator();

        while (i$.hasNext()) {
            DataEntry entry = (DataEntry) i$.next();
            this.addNode(entry);
        }

    }

    private void addNode(DataEntry node) {
        if (node != null) {
            if (this.nodes == null) {
                this.nodes = new HashSet();
            }

            if (!this.nodes.contains(node)) {
                this.nodes.add(node);
            }

        }
    }

    public void clearNodes() {
        if (this.nodes != null) {
            this.nodes.clear();
        }

    }
}
