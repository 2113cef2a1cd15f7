package unnamed;

/**
 * The cache file a news list was loaded from, set by NewsGroup.loadInformationCache.
 */
public class NewsCacheData {
	private String filePath;

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
}
