/*
 * Parses a JSON array of recommendation objects into a StuffLevelOneNewsStruct with id, title,
 * imageUrl and url arrays. When both filePath and fileName are given, the raw bytes are decoded as
 * UTF-8, written to that file and parsed from the same text; otherwise the stream is read line by
 * line. Every element must carry all four keys, or the result is null. The extra-data table is
 * left empty, and the one-argument overload returns null.
 */
package com.evtanix.middleware.data.news;

import com.evtanix.util.Log;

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

public class StuffHXRecommendStruct extends NewsDataBaseProcessor {

    /**
     * TAG is only used for logging; the other names are both JSON field names and the keys of
     * dataTable.
     */
    private static final String
            TAG = "StuffIHXRecommendStruct",
            ID = "id",
            TITLE = "title",
            IMAGEURL = "imageUrl",
            URL = "url";

    @Override
    public StuffBaseNewsStruct stuffNews(InputStream in, String filePath, String fileName) {
        if (in == null) return null;


        OutputStreamWriter outputStreamWriter = null;
        // 解析数据
        StringBuilder stringBuilder = new StringBuilder();
        // This reader is used only in the else branch; the file branch reads the stream directly,
        // so the two never share buffered data.
        BufferedReader rd = new BufferedReader(new InputStreamReader(in));
        String line;
        try {
            /**
             * 处理返回的数据，及保存文件，
             * 1,存在目录和文件名，则保存返回的数据
             * 2,不存在，直接解析
             */
            if (filePath != null && fileName != null) {
                // The parts are joined with no separator: "dir/" with "a.json" gives "dir/a.json",
                // but "dir" with "a.json" gives "dira.json".
                String allPath=filePath+fileName;
                // Opening the file creates or truncates it; if it cannot be opened the IOException
                // is caught below and null is returned.
                FileOutputStream fileOutputStream = new FileOutputStream(allPath);
                try {
                    outputStreamWriter = new OutputStreamWriter(fileOutputStream, "utf-8");
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int len = 0;
                    while (-1 != (len = in.read(buffer))) {
                        baos.write(buffer, 0, len);
                    }
                    // Decoding the whole byte buffer at once keeps multi-byte UTF-8 characters
                    // intact even when they cross a 1024-byte read boundary.
                    String str=new String(baos.toByteArray(),"utf-8");
                    stringBuilder.append(str);
                    // The file receives the exact decoded text, line breaks included, unlike the
                    // line-by-line branch.
                    outputStreamWriter.write(str);
                    outputStreamWriter.flush();
                } finally {
                    // The nested finally closes the file stream even if closing the writer throws.
                    try {
                        if (outputStreamWriter != null) outputStreamWriter.close();
                    } finally {
                        fileOutputStream.close();
                    }
                }
            }else {
                while ((line = rd.readLine()) != null) {
                    stringBuilder.append(line);
                }
            }
            // The whole payload is logged at info level before parsing.
            Log.i(TAG, stringBuilder.toString());
            // The top-level value must be a JSON array; an object here throws JSONException.
            JSONArray jsonArray = new JSONArray(stringBuilder.toString());
            StuffLevelOneNewsStruct levelOneNewsStruct = new StuffLevelOneNewsStruct();
            Hashtable<String, String> extHashtable = new Hashtable<String, String>();
            ArrayList<String> seqList = new ArrayList<String>();
            ArrayList<String> titleList = new ArrayList<String>();
            ArrayList<String> imageUrlList = new ArrayList<String>();
            ArrayList<String> urlList = new ArrayList<String>();
            for (int i = 0; i < jsonArray.length(); ++i) {
                // If an element lacks one of the four keys the JSONException makes the result
                // null, though the file has already been written.
                JSONObject obj = (JSONObject) jsonArray.opt(i);
                seqList.add(obj.getString(ID));
                titleList.add(obj.getString(TITLE));
                imageUrlList.add(obj.getString(IMAGEURL));
                urlList.add(obj.getString(URL));
            }
            Hashtable<String, String[]> dataTable = new Hashtable<String, String[]>();
            String[] seqArray = seqList.toArray(new String[]{});
            String[] titleArray = titleList.toArray(new String[]{});
            String[] imageUrlArray = imageUrlList.toArray(new String[]{});
            String[] urlArray = urlList.toArray(new String[]{});
            // 咨询数据
            dataTable.put(TITLE, titleArray);
            // Values read from "id" are stored under the key "id", not under a seq key.
            dataTable.put(ID, seqArray);
            dataTable.put(IMAGEURL, imageUrlArray);
            dataTable.put(URL, urlArray);
            // 赋值
            levelOneNewsStruct.extDataTable = extHashtable;
            levelOneNewsStruct.dataTable = dataTable;
            // Row is the element count and col is 4, one per stored key.
            levelOneNewsStruct.row = titleList.size();
            levelOneNewsStruct.col = dataTable.size();
            return levelOneNewsStruct;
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
     * Only the three-argument overload parses; this one always yields null.
     */
    @Override
    public StuffBaseNewsStruct stuffNews(InputStream in) {
        return null;
    }

}
