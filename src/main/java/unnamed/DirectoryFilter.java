/*
 * Filename filter that accepts only entries that are directories inside the given parent
 * directory.
 */
package unnamed;

import PrineVo.AjaxEngine;

import java.io.File;
import java.io.FilenameFilter;

public class DirectoryFilter implements java.io.FilenameFilter {
    final AjaxEngine engine;

    public DirectoryFilter(AjaxEngine eng) {
        this.engine = eng;
    }

    @Override
    public boolean accept(File dir, String name) {
        // isDirectory returns false for names that do not exist.
        return new File(dir, name).isDirectory();
    }
}
