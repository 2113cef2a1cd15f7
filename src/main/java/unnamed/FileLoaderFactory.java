/*
 * Maps a File model to a FileDataFetcher for it; the requested width and height are ignored.
 */
package unnamed;

import java.io.File;

public class FileLoaderFactory implements DataResolver<File, File> {

	@Override
	public ResettableSource<File> loadData(File model, int width, int height) {
		return new FileDataFetcher(model);
	}

	@Override
	public String getId() {
		return "";
	}

}
