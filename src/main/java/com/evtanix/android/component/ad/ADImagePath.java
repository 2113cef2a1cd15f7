/*
 * Holds one ad image entry and builds a list of them from a JSON array. parseADPathInfo reads the
 * location, path and url fields of each object and forms the image address by putting XNConst.IP
 * and a slash before path. Width and height default to 90, and nativePath, bitmap and callback are
 * left for other code to fill. parseADPathInfo returns null when parsing throws JSONException and
 * an empty list for an empty array.
 */
package com.evtanix.android.component.ad;

import android.graphics.Bitmap;

import com.evtanix.android.xinan.XNConst;
import com.evtanix.util.ImageLoader;
import com.evtanix.util.JSONTools;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class ADImagePath {
    public static final String PATH = "path";
    public static final String LOCATION = "location";
    public static final String URL = "url";

    public static final String TYPE = "type";

    public static final String TYPEONE = "1";
    public static final String TYPETWO = "2";
    public static final String TYPETHREE = "3";
    public String link;
    public String nativePath;
    public String path;
    public int width = 90;
    public int height = 90;
    public String location;
    public Bitmap bitmap;
    public ImageLoader.Callback callback;

    public static ArrayList<ADImagePath> parseADPathInfo(String json) {
        ArrayList<ADImagePath> adImagePaths = null;
        List<Map<String, String>> maps;
        try {
            maps = JSONTools.parseJSONArray(json);

            int size = maps.size();
            if (size < 0) {
                throw new JSONException(json);
            }
            adImagePaths = new ArrayList<ADImagePath>(size);
            for (int i = 0; i < size; i++) {
                ADImagePath adImagePath = new ADImagePath();
                adImagePath.location = maps.get(i).get(LOCATION);
                // A missing path field turns into the text "null" after the prefix, because string
                // concatenation renders null that way.
                adImagePath.path = XNConst.IP + "/"
                        + maps.get(i).get(PATH);
                adImagePath.link = maps.get(i).get(URL);
                adImagePaths.add(adImagePath);
            }
        } catch (JSONException e) {
            return null;
        }
        return adImagePaths;
    }
}
