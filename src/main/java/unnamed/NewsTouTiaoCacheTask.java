/*
 * Task that queues uncached files for download. For each non-empty URL it derives a cache file
 * name. If no file of that name exists in the component's cache directory, it adds the name to the
 * component's download queue.
 */
package unnamed;

import com.evtanix.android.component.NewsTouTiao;

import java.io.File;

public class NewsTouTiaoCacheTask implements Runnable
{
   final NewsTouTiao	news;
   final String[] urls;
   
   public NewsTouTiaoCacheTask( NewsTouTiao news, String[] urls )
   {
      this.news = news;
      this.urls = urls;
   }
   
   public void run() {
       // The queue itself is the lock, so code synchronizing on it sees the whole batch added
       // together.
       synchronized (NewsTouTiao.getDownloadQueue(this.news)) {
           for (int i = 0; i < this.urls.length; ++i) {
               String url = this.urls[i];
               if (url != null && !"".equals(url)) {
                   String cacheFileName = NewsTouTiao.getCacheFileName(this.news, url);
                   // URLs that yield no file name are skipped.
                   if (cacheFileName != null) {
                       File cacheFile = new File(this.news.cacheDir, cacheFileName);
                       if (!cacheFile.exists()) {
                           NewsTouTiao.getDownloadQueue(this.news).add(cacheFileName);
                       }
                   }
               }
           }

       }
   }
   
}
