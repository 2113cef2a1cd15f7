/*
 * Turns a Uri-to-InputStream fetcher into a File-to-InputStream one by extending FileUriLoader.
 * The nested factory builds it from the fetcher the TypeRegistry returns for Uri and InputStream,
 * and its release does nothing.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.InputStream;

public class FileModelLoader extends FileUriLoader<InputStream> implements FileModel<File> {
	
	public FileModelLoader(final ResultFetcher<Uri, InputStream> org) {
		super(org);
	}
	
	public static class FileLoaderFactory implements ViewFactory<File, InputStream> {
		@Override
		public ResultFetcher<File, InputStream> create(final Context context, final TypeRegistry factories) {
			return new FileModelLoader(factories.load(Uri.class, InputStream.class));
		}
		
		@Override
		public void release() {
		}
	}
}
