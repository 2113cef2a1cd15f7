/*
 * Reads a news XML file from a local path, parses it with the component's news-config parser,
 * shows the result and reports load state 2. A missing file only prints a stack trace, and a null
 * parse result stops without showing anything.
 */
package unnamed;

import com.evtanix.android.component.fenshitab.component.FenshiGGNewsComponent;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class LocalFileLoadTask implements Runnable {
	
	final FenshiGGNewsComponent component;
	final String path;
	
	public LocalFileLoadTask(FenshiGGNewsComponent component, String path) {
		this.component = component;
		this.path = path;
	}

	@Override
	public void run() {
		FileInputStream f = null;
		try {
			f = new FileInputStream(path);
			XmlNode xmlNode = FenshiGGNewsComponent.getNewsConfig(component).parser.parse(f);
			if (xmlNode == null) {
				return;
			}
			FenshiGGNewsComponent.showNews(component, xmlNode, true);
			component.notifyLoadState(2);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			// The stream is closed on every path, including the early return after a null node.
			if (f != null) {
				try {
					f.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
}
