/*
 * Reads cached news from the file rdyw.txt through CryptoUtils, parses it with NewsRdyw's parser,
 * and hands the result to the page for display.
 */
package unnamed;

import com.evtanix.android.component.firstpage.NewsRdyw;

import java.io.IOException;
import java.io.InputStream;

/**
 * Runnable for NewsRdyw loading
 */
public class NewsRdywLoader implements Runnable{
    final NewsRdyw page;
    public NewsRdywLoader(NewsRdyw page) {
        this.page = page;
    }

    @Override
    public void run() {
        InputStream in = null;
        try {
            in = CryptoUtils.openFileInput(page.getContext(), "rdyw.txt");

            XmlNode entity = NewsRdyw.getParser(page).parse(in);
            // A null parse result shows nothing; otherwise the cached news is shown and load
            // message 2 is handled.
            if (entity != null) {
                NewsRdyw.callShowCachedNews(page, entity);
                NewsRdyw.callHandleLoadMessage(page, 2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
    }

}
