package unnamed;

import java.io.File;

public class FileLoaderFactory implements DataFetcher<File, File> {

	@Override
	public ResettableSource<File> loadData(File model, int width, int height) {
		return new DataWrapper<File>(model);
	}

	@Override
	public String getId() {
		return "";
	}

}
