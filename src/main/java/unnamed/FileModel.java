/*
 * ResultFetcher whose output type is fixed to InputStream, leaving only the input type open.
 */
package unnamed;

import java.io.InputStream;

public interface FileModel<T> extends ResultFetcher<T, InputStream> {
}
