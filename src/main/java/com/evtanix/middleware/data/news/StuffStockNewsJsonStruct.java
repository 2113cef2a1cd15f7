/*
 * Parses a paged JSON object of stock news into a StuffLevelOneNewsStruct. The page count, current
 * page and next-page URL go into extDataTable, and the "pageItems" array becomes parallel seq,
 * title, ctime and url columns. The three-argument overload passes the stream through the
 * inherited saveAndReturnInputStream and parses the stream it returns. Read or parse failures are
 * printed and give null.
 */
package com.evtanix.middleware.data.news;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 解析个股新闻数据结构（解析JSON格式） */
public class StuffStockNewsJsonStruct extends NewsDataBaseProcessor {
    public static final String PAGES = "pages";
    public static final String NEXTPAGEURL = "nextpage";
    public static final String CURRENT_PAGE = "currentPage";
    public static final String PAGEITEMS = "pageItems";
    public static final String SEQ = "seq";
    public static final String TITLE = "title";
    public static final String CTIME = "ctime";
    public static final String URL = "url";

    @Override
    public StuffBaseNewsStruct stuffNews(InputStream is) {
        Hashtable<String, String> inner_mext = new Hashtable<String, String>();

        if (is == null) return null;
        StringBuilder response = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        try {
            String line = null;
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
            JSONObject jsonObject = new JSONObject(response.toString());

            StuffLevelOneNewsStruct innerLetter_newsStruct = new StuffLevelOneNewsStruct();
            // optString returns an empty string for a missing key, so all three paging entries are
            // always put into extDataTable, possibly empty.
            String pages = jsonObject.optString(PAGES);
            String currentPage = jsonObject.optString(CURRENT_PAGE);
            String nextpage = jsonObject.optString(NEXTPAGEURL);
            inner_mext.put(PAGES, pages);
            inner_mext.put(CURRENT_PAGE, currentPage);
            inner_mext.put(NEXTPAGEURL, nextpage);
            // optJSONArray returns null when "pageItems" is missing or is not an array.
            // array.length() then throws a NullPointerException, which is caught and yields null,
            // so this key is effectively required.
            JSONArray array = jsonObject.optJSONArray(PAGEITEMS);
            ArrayList<String> id_list = new ArrayList<String>();
            ArrayList<String> title_list = new ArrayList<String>();
            ArrayList<String> stime_list = new ArrayList<String>();
            ArrayList<String> url_list = new ArrayList<String>();
            JSONObject induction = null;
            // Unlike the other parsers here, a missing item field becomes an empty string instead
            // of failing, so all four columns keep the same length.
            for (int i = 0; i < array.length(); i++) {
                induction = (JSONObject) array.opt(i);
                id_list.add(induction.optString(SEQ));
                title_list.add(induction.optString(TITLE));
                stime_list.add(induction.optString(CTIME));
                url_list.add(induction.optString(URL));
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
            // The item id is stored under "seq", not "id", so readers must look it up with SEQ.
            data_hashtable.put(SEQ, IdAarray);
            data_hashtable.put(CTIME, stimeArray);
            data_hashtable.put(URL, urlArray);
            innerLetter_newsStruct.extDataTable = inner_mext;
            innerLetter_newsStruct.dataTable = data_hashtable;
            // row is the item count and col is 4.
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

    @Override
    public StuffBaseNewsStruct stuffNews(InputStream is, String dirpath, String fileName) {
        // If saveAndReturnInputStream yields null, the single-argument form returns null at its
        // first check.
        return stuffNews(saveAndReturnInputStream(is, dirpath, fileName));
    }
}
