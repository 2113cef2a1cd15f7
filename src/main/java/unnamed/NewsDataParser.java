/*
 * Buffers the whole stream into bytes, turns them into an XmlMapNode under the key "rows", and,
 * when the tab constructor chose a cache file name, writes the same raw bytes to disk. parse is
 * the entry point: it calls parseJson, then calls saveCache only for a successful parse of a
 * stream that is not a FileInputStream. So reading a file stream never rewrites the cache, and a
 * reply that fails to parse never replaces it. Failures are logged and come back as null rather
 * than as exceptions.
 */
package unnamed;

import android.content.Context;

import com.evtanix.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Reads a page of the news lists of NewsShenGangListView: a JSON object with "rows" (the row
 * objects, each read into a map of strings) and "total" (the number of rows on the server), into
 * an XmlMapNode. Made for a first-page tab (tab type 2 to 5), it also keeps the reply under the
 * cache's "firstpage" folder, the file the list shows before its next answer arrives.
 */
public class NewsDataParser extends NewsParser {

    private static final String TAG = "NewsDataParser";

    private Context context;
    private String cacheFileName;

    /**
     * Without a tab type, cacheFileName stays null, so parse never writes a cache.
     */
    public NewsDataParser(Context context) {
        this.context = context;
    }

    public NewsDataParser(Context context, int tabType) {
        this.context = context;
        // Tab types outside 2 to 5 leave cacheFileName null, the same as the one-argument
        // constructor; for example, tabType 3 caches to firstpage/wlsx.txt.
        switch (tabType) {
            case 2:
                cacheFileName = "lhgg.txt";
                break;
            case 3:
                cacheFileName = "wlsx.txt";
                break;
            case 4:
                cacheFileName = "sjqd.txt";
                break;
            case 5:
                cacheFileName = "scdj.txt";
                break;
            default:
                break;
        }
    }

    @Override
    public XmlNode parse(InputStream in) {
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads in 4096-byte chunks until read returns -1, so the whole reply is in memory
            // before JSON parsing; the stream is not closed here.
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            byte[] data = out.toByteArray();
            // The bytes are decoded as UTF-8 whatever charset the server names.
            XmlMapNode node = parseJson(new String(data, "UTF-8"));
            if (node != null && cacheFileName != null && !(in instanceof java.io.FileInputStream)) {
                saveCache(data);
            }
            return node;
        } catch (IOException e) {
            Log.e(TAG, "parse fail: " + e.getMessage());
            return null;
        }
    }

    private XmlMapNode parseJson(String text) {
        try {
            JSONObject object = new JSONObject(text);
            Map<String, Object> map = new HashMap<String, Object>();
            // A missing "rows" leaves that key out of the map, so callers then see only "total".
            JSONArray rows = object.optJSONArray("rows");
            if (rows != null) {
                List<Map<String, String>> list = new ArrayList<Map<String, String>>();
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.optJSONObject(i);
                    // Entries of "rows" that are not objects are skipped, so the list can be
                    // shorter than the array.
                    if (row == null) {
                        continue;
                    }
                    Map<String, String> item = new HashMap<String, String>();
                    Iterator<String> keys = row.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        // optString stores each value as text, so numbers arrive as strings and
                        // every row map holds strings only.
                        item.put(key, row.optString(key));
                    }
                    list.add(item);
                }
                map.put("rows", list);
            }
            // total falls back to the rows array length when it is absent or not a number; for
            // example, 7 entries and no total give 7, and no rows array gives 0. The fallback
            // counts skipped non-object entries too.
            map.put("total", Integer.valueOf(object.optInt("total", rows != null ? rows.length() : 0)));
            return new XmlMapNode("rows", map);
        } catch (Exception e) {
            Log.e(TAG, "parse fail: " + e.getMessage());
            return null;
        }
    }

    private void saveCache(byte[] data) {
        File dir = new File(context.getCacheDir(), "firstpage");
        // If the folder is missing and cannot be created, the reply is not cached.
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        FileOutputStream out = null;
        try {
            // FileOutputStream truncates the file, so only the newest reply for each tab is kept.
            out = new FileOutputStream(new File(dir, cacheFileName));
            out.write(data);
        } catch (IOException e) {
            Log.e(TAG, "cache fail: " + e.getMessage());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
