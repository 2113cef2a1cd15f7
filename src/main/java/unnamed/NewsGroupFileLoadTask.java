/*
 * Parses a local news file with the given NewsParser, hands the node to the news group and sets
 * load state 8. Missing-file and I/O errors are printed, not thrown.
 */
package unnamed;

import com.evtanix.android.component.fenshitab.component.FenshiNewsGroupBase;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class NewsGroupFileLoadTask implements Runnable {
	
	final FenshiNewsGroupBase group;
	final String path;
	final NewsParser parser;
	
	public NewsGroupFileLoadTask(FenshiNewsGroupBase group, String path, NewsParser parser) {
		this.group = group;
		this.path = path;
		this.parser = parser;
	}
    
	@Override
	public void run() {
		try {
			FileInputStream f = new FileInputStream(path);
			// The inner finally closes the file even if parse throws; if showNews throws, the
			// error is printed and state 8 is not set.
			try {
			XmlNode xmlNode = parser.parse(f);
			if (xmlNode != null) {
				try {
					group.showNews(xmlNode);
					group.setLoadState(8);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			} finally {
				f.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
