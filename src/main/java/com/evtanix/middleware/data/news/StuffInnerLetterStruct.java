/*
 * Reads the whole stream as text, parses it as a JSON object and turns its "item" array into a
 * StuffLevelOneNewsStruct with parallel id, title, stime and url columns. Only this
 * single-argument form parses; the three-argument overload returns null. Read or parse failures
 * are printed and give null.
 */
package com.evtanix.middleware.data.news;

import com.evtanix.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 自选快信数据结构（包含搜索页面快信） 解析快信页面 ,解析内容暂时就是字符串，要么是title 或者是content */
public class StuffInnerLetterStruct extends NewsDataBaseProcessor {
    private static final String TAG = "StuffInnerLetterStruct";
    private static final String ITEM = "item";
    private static final String ID = "id";
    private static final String TITLE = "title";
    private static final String STIME = "stime";
    private static final String URL = "url";

    @Override
    public StuffBaseNewsStruct stuffNews(InputStream is) {
        if (is == null) return null;
        StringBuilder response = new StringBuilder();
        // Lines are decoded with the platform default charset and joined with no separator, so
        // line breaks vanish before the JSON is parsed.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        try {
            String line = null;
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
            Log.i(TAG, response.toString());
            JSONObject innerResponse = new JSONObject(response.toString());
            // getJSONArray throws JSONException when "item" is missing or is not an array, and the
            // method then returns null.
            JSONArray innerResponseArray = innerResponse.getJSONArray(ITEM);
            // BEGIN innerLetter
            StuffLevelOneNewsStruct innerLetter_newsStruct = new StuffLevelOneNewsStruct();
            Hashtable<String, String> inner_mext = new Hashtable<String, String>();
            ArrayList<String> id_list = new ArrayList<String>();
            ArrayList<String> title_list = new ArrayList<String>();
            ArrayList<String> stime_list = new ArrayList<String>();
            ArrayList<String> url_list = new ArrayList<String>();
            JSONObject induction = null;
            // Each item needs id, title, stime and url; getString throws on a missing one, which
            // aborts the whole parse with null instead of dropping that item.
            for (int i = 0; i < innerResponseArray.length(); i++) {
                induction = (JSONObject) innerResponseArray.opt(i);
                id_list.add(induction.getString(ID));
                title_list.add(induction.getString(TITLE));
                stime_list.add(induction.getString(STIME));
                url_list.add(induction.getString(URL));
            }
            Hashtable<String, String[]> data_hashtable =
                    new Hashtable<String, String[]>();
            String[] IdAarray =
                    id_list.toArray(new String[] {});
            String[] titleArray =
                    title_list.toArray(new String[] {});
            String[] stimeArray =
                    stime_list.toArray(new String[] {});
            String[] urlArray = url_list.toArray(new String[] {});
            data_hashtable.put(TITLE, titleArray);
            data_hashtable.put(ID, IdAarray);
            data_hashtable.put(STIME, stimeArray);
            data_hashtable.put(URL, urlArray);
            // extDataTable stays empty for this format, since the response carries no paging
            // values.
            innerLetter_newsStruct.extDataTable = inner_mext;
            innerLetter_newsStruct.dataTable = data_hashtable;
            // row is the item count and col is 4, one per column key; for example, three items
            // give row 3 and col 4.
            innerLetter_newsStruct.row = title_list.size();
            innerLetter_newsStruct.col = data_hashtable.size();
            return innerLetter_newsStruct;
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Always returns null.
     */
    @Override
    public StuffBaseNewsStruct stuffNews(InputStream is, String dirpath, String fileName) {
        return null;
    }
}
