/*
 * Contract for a file store addressed by CacheKey, with lookup, store with a file filter, and
 * delete, plus a factory interface for creating stores.
 */
package unnamed;

import java.io.File;

public interface LocalFileStore {
    
    public File getFile(CacheKey key);
    
    public void store(CacheKey key, FileFilter filter);
    
    public void delete(CacheKey key);
    
    public static interface FileFilter {
        
        public boolean accept(File file);
    }
    
    public static interface FileStoreFactory {
        
        LocalFileStore create();
    }
}
