package unnamed;

/**
 * One row of ItemListAdapter: a title and an optional subtitle shown under it.
 */
public class TitleItem {
	private String title;
	private String subtitle;

	public TitleItem(String title, String subtitle) {
		this.title = title;
		this.subtitle = subtitle;
	}

	public String getTitle() {
		return title;
	}

	public String getSubtitle() {
		return subtitle;
	}
}
