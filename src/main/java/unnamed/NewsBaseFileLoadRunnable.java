/*
 * Runnable that opens the file at the given path and parses it with the supplied NewsParser. On a
 * non-null result it stores the data in NewsBase and reports status 8. The stream is closed in
 * finally, whether parsing succeeds or throws.
 */
package unnamed;

import com.evtanix.android.component.NewsBase;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class NewsBaseFileLoadRunnable implements Runnable {
    final NewsBase base;
    final String path;
    final NewsParser parser;

    public NewsBaseFileLoadRunnable(NewsBase base, String path, NewsParser parser) {
        super();
        this.base = base;
        this.path = path;
        this.parser = parser;
    }
    
    @Override
    public void run() {
        try {
            FileInputStream fis = new FileInputStream(this.path);
            try {
            NewsData newsData = this.parser.parse(fis);
            if(newsData != null) {
                // Errors from storing the data or from the status callback are printed and
                // swallowed, so the close in finally runs normally.
                try {
                    this.base.setNewsData(newsData);
                    this.base.onStatusChanged(8);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            }
            finally {
                fis.close();
            }
        }
        catch(FileNotFoundException e) {
            e.printStackTrace();
        }
        catch(IOException e) {
            e.printStackTrace();
        }
    }
}
