/*
 * Accepts a directory entry only when it is a regular file, rejecting subdirectories; the held
 * AjaxEngine plays no part.
 */
package unnamed;

import PrineVo.AjaxEngine;

import java.io.File;
import java.io.FilenameFilter;

public class FileOnlyFilter implements FilenameFilter {
	
	final AjaxEngine engine;
	
	public FileOnlyFilter(AjaxEngine engine) {
		this.engine = engine;
	}

	@Override
	public boolean accept(File dir, String filename) {
		return new File(dir, filename).isFile();
	}

}
