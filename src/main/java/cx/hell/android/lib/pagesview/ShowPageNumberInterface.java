package cx.hell.android.lib.pagesview;

/**
 * The page holding an AMPagesView shows the current page number; the view tells it when the page
 * changed.
 */
public interface ShowPageNumberInterface {
	void showPageNumber(boolean force);
}
