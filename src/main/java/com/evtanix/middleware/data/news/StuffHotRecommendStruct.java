/*
 * Parses a JSON array of recommendation items into a StuffLevelOneNewsStruct whose dataTable maps
 * five field names to column arrays, all indexed by item position. When both a directory and a
 * file name are given, the raw response is decoded as UTF-8, written to that file, and a request
 * timestamp is stored before parsing. Otherwise the stream's lines are read and joined. Any JSON,
 * IO or null failure is printed and yields null, and the single-argument overload returns null.
 */
package com.evtanix.middleware.data.news;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.Log;
import com.evtanix.util.config.SPConfig;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 热门推荐数据结构 */
public class StuffHotRecommendStruct extends NewsDataBaseProcessor {
    private static final String TAG = "StuffHotRecommendStruct";
    private static final String ID = "id";
    private static final String TITLE = "title";
    private static final String IMAGEURL = "imageUrl";
    private static final String URL = "url";
    private static final String INTRODUCTION = "productuseintroduction";

    @Override
    public StuffBaseNewsStruct stuffNews(InputStream is, String dirpath, String fileName) {

        // A null stream gives null before any reader or file is created.
        if (is == null) {
            return null;
        }
        StringBuilder response = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        try {
            // The target path is dirpath joined directly to fileName, so dirpath must already end
            // with a separator. Bytes are read in 1024-byte chunks into memory and decoded once as
            // UTF-8, so a multi-byte character split across two chunks stays whole. The same text
            // is both kept for parsing and written to the file.
            if (dirpath != null && fileName != null) {
                String resourceString = dirpath + fileName;
                FileOutputStream outStream =
                        new FileOutputStream(resourceString);
                OutputStreamWriter fosw = null;
                try {
                    fosw = new OutputStreamWriter(outStream, "utf-8");
                    ByteArrayOutputStream byteout = new ByteArrayOutputStream();
                    byte buffer[] = new byte[1024];
                    int len;
                    while ((len = is.read(buffer)) != -1) {
                        byteout.write(buffer, 0, len);
                    }
                    buffer = byteout.toByteArray();
                    String content = new String(buffer, "utf-8");
                    response.append(content);
                    fosw.write(content);
                    fosw.flush();
                } finally {
                    // The nested finally closes the file stream even if closing the writer throws.
                    // The timestamp after this block is saved only once the file has been written
                    // and closed; an IO failure skips it and the method returns null.
                    try {
                        if (fosw != null) {
                            fosw.close();
                        }
                    } finally {
                        outStream.close();
                    }
                }
                // 更新时间
                SPConfig.saveLongSPValue(
                        MiddlewareProxy.getUiManager().getActivity(),
                        "_sp_recommend_request_time", fileName,
                        System.currentTimeMillis());
            } else {

                // Without a target file, lines are decoded with the platform default charset and
                // joined with no separator, so line breaks are dropped before JSON parsing.
                String line = null;
                while ((line = reader.readLine()) != null) {
                    response.append(line);
                }
            }
            Log.i(TAG, response.toString());
            JSONArray recommendResposeArray =
                    new JSONArray(response.toString());
            // 解析展示内容型news
            StuffLevelOneNewsStruct recommends_newsStruct = new StuffLevelOneNewsStruct();
            Hashtable<String, String> inner_mext = new Hashtable<String, String>();

            ArrayList<String> id_list = new ArrayList<String>();
            ArrayList<String> title_list = new ArrayList<String>();
            ArrayList<String> imageUrl_list = new ArrayList<String>();
            ArrayList<String> url_list = new ArrayList<String>();
            ArrayList<String> introduction_list = new ArrayList<String>();

            // Every element must hold all five keys; getString throws JSONException on a missing
            // one, and the whole parse then returns null rather than skipping that item.
            for (int i = 0; i < recommendResposeArray.length(); i++) {
                JSONObject news = (JSONObject) recommendResposeArray.opt(i);
                id_list.add(news.getString(ID));
                title_list.add(news.getString(TITLE));
                imageUrl_list.add(news.getString(IMAGEURL));
                url_list.add(news.getString(URL));
                introduction_list.add(news.getString(INTRODUCTION));
            }

            Hashtable<String, String[]> data_hashtable =
                    new Hashtable<String, String[]>();
            String[] id_array =
                    id_list.toArray(new String[] {});
            String[] title_array =
                    title_list.toArray(new String[] {});
            String[] imgUrl_array =
                    imageUrl_list.toArray(new String[] {});
            String[] url_array =
                    url_list.toArray(new String[] {});
            String[] introduction_array =
                    introduction_list.toArray(new String[] {});
            data_hashtable.put(TITLE, title_array);
            data_hashtable.put(ID, id_array);
            data_hashtable.put(IMAGEURL, imgUrl_array);
            data_hashtable.put(URL, url_array);
            data_hashtable.put(INTRODUCTION, introduction_array);
            recommends_newsStruct.extDataTable = inner_mext;
            recommends_newsStruct.dataTable = data_hashtable;
            // row is the item count and col is the number of column keys, always 5 here, because
            // five distinct keys are put. An empty array gives row 0, col 5 and five empty
            // columns.
            recommends_newsStruct.row = title_list.size();
            recommends_newsStruct.col = data_hashtable.size();
            return recommends_newsStruct;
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
     * Always returns null; only the three-argument form parses in this class.
     */
    @Override
    public StuffBaseNewsStruct stuffNews(InputStream is) {
        return null;
    }

}
