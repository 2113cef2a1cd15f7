/*
 * Store that keeps nothing: getFile always returns null, and store and delete have no effect.
 */
package unnamed;

import java.io.File;

public class NullFileStore implements LocalFileStore {
    
    @Override
    public File getFile(CacheKey key) {
        return null;
    }
    
    @Override
    public void store(CacheKey key, FileFilter filter) {
    }
    
    @Override
    public void delete(CacheKey key) {
    }
}
