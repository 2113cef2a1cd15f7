/*
 * Turns the news-list JSON reply into NewsHKUSItemMdel.Data items, and offers a helper that copies
 * a stream to a file while handing the bytes back. NewsHkUSInfoUtil calls the static
 * stuffNews(String) on each successful response. The encoding setting and the stream helper work
 * on their own and do not feed into the parsing.
 */
package com.evtanix.android.component;

import com.evtanix.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsHkUSJsonDataProgress {
    public static final String UTF = "UTF-8";
    public static final String GBK = "GBK";
    /**
     * Encoding name set by setEncodingSet; getCharSet maps it onto the UTF and GBK constants.
     */
    private String mEncoding = "";

    public void setEncodingSet(String encode) {
        mEncoding = encode;
    }

    /**
     * Matching ignores case, so "utf-8" returns "UTF-8"; any other value, including the initial
     * one, gives an empty string.
     */
    public String getCharSet() {
        String charset = "";
        if (UTF.equalsIgnoreCase(mEncoding)) {
            charset = UTF;
        } else if (GBK.equalsIgnoreCase(mEncoding)) {
            charset = GBK;
        }
        return charset;
    }


    /**
     * Builds the same list as stuffNews(String) for the same jsonString; tag and title do not
     * change the result.
     */
    public static List<NewsHKUSItemMdel.Data> stuffNews(String jsonString, String tag, String title) {


        try {
            JSONObject jsonObject = null;
            jsonObject = new JSONObject(jsonString);

            String stats = jsonObject.optString("ErrMsg");

            List<NewsHKUSItemMdel.Data> newsData = new ArrayList<>();
            if (stats.equals("Successful")) {
                JSONArray jsonArray = jsonObject.optJSONArray("Data") != null ? jsonObject.optJSONArray("Data") : new JSONArray();
                String[] imgName = new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    NewsHKUSItemMdel.Data data = new NewsHKUSItemMdel().new Data();
                    JSONObject itemObject = jsonArray.getJSONObject(i);
                    data.setCtime(itemObject.optString("ctime"));
                    data.setImgurl(itemObject.optString("imgurl"));
                    data.setTitle(itemObject.optString("title"));
                    data.setUrl(itemObject.optString("url"));
                    data.setImageName(itemObject.optString("imgurl").trim());

                    imgName[i] = itemObject.optString("imgurl").trim();
                    newsData.add(data);
                }
            }
            return newsData;
        } catch (JSONException e1) {
            Log.printStackTrace(e1);
            return null;
        }
    }


    /**
     * Returns null when jsonString is not a JSON object or a Data element is not an object, since
     * both throw JSONException. Returns an empty list when ErrMsg is anything but exactly
     * "Successful" or Data is missing or not an array. Otherwise it returns one item per Data
     * element, in array order.
     */
    public static List<NewsHKUSItemMdel.Data> stuffNews(String jsonString) {

        try {
            JSONObject jsonObject = null;
            jsonObject = new JSONObject(jsonString);

            String stats = jsonObject.optString("ErrMsg");

            List<NewsHKUSItemMdel.Data> newsData = new ArrayList<>();
            if (stats.equals("Successful")) {
                JSONArray jsonArray = jsonObject.optJSONArray("Data") != null ? jsonObject.optJSONArray("Data") : new JSONArray();
                String[] imgName = new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    NewsHKUSItemMdel.Data data = new NewsHKUSItemMdel().new Data();
                    JSONObject itemObject = jsonArray.getJSONObject(i);
                    // Absent fields become empty strings through optString; imageName is the
                    // trimmed imgurl, while imgurl keeps any surrounding spaces.
                    data.setCtime(itemObject.optString("ctime"));
                    data.setImgurl(itemObject.optString("imgurl"));
                    data.setTitle(itemObject.optString("title"));
                    data.setUrl(itemObject.optString("url"));
                    data.setImageName(itemObject.optString("imgurl").trim());

                    imgName[i] = itemObject.optString("imgurl").trim();
                    newsData.add(data);
                }
            }
            return newsData;
        } catch (JSONException e1) {
            Log.printStackTrace(e1);
            return null;
        }
    }

    /**
     * When both saveDirectionString and saveFileName are set, reads the whole stream, writes it
     * UTF-8 decoded to the joined path and returns a new stream over the raw bytes. Otherwise it
     * reads lines and returns null. The input stream is closed in both cases.
     */
    public InputStream saveAndReturnInputStream(InputStream inputStream, String saveDirectionString, String saveFileName) {

        BufferedReader rd = new BufferedReader(new InputStreamReader(
                inputStream));
        StringBuilder sb = new StringBuilder();
        String tempStr;
        FileOutputStream fos = null;
        OutputStreamWriter bufferedWriter = null;
        ByteArrayOutputStream os = null;
        try {
            if (saveDirectionString != null && saveFileName != null) {
                // Joined with no separator, so saveDirectionString must end with one, e.g.
                // "/data/news/" plus "list.json".
                String filePathString = saveDirectionString + saveFileName;
                // If the file cannot be opened, os is still null and the method returns null.
                fos = new FileOutputStream(filePathString);
                bufferedWriter = new OutputStreamWriter(fos, "utf-8");

                byte[] bys = new byte[1024];
                int len = -1;
                os = new ByteArrayOutputStream();
                // If a read fails midway, the bytes gathered so far stay in os and are still
                // returned.
                while (-1 != (len = inputStream.read(bys))) {
                    os.write(bys, 0, len);
                }

                // UTF-8 decoding here only shapes the file copy; the returned stream carries the
                // original bytes.
                tempStr = new String(os.toByteArray(), "utf-8");
                sb.append(tempStr);
                bufferedWriter.write(tempStr);
                bufferedWriter.flush();
            } else {
                // Lines only drain the stream here; line breaks are dropped and nothing read in
                // this branch is returned.
                while ((tempStr = rd.readLine()) != null) {
                    sb.append(tempStr);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (fos != null) {
                    fos.close();
                }
                if (bufferedWriter != null) {
                    bufferedWriter.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        InputStream returnInputStream = null;
        if (os != null) {
            returnInputStream = new ByteArrayInputStream(os.toByteArray());
        }
        return returnInputStream;
    }

}
