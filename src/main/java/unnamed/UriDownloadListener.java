/*
 * Marker interface that adds nothing to Downloader.Callback; SimpleDownloadListener implements it.
 */
package unnamed;

interface UriDownloadListener extends Downloader.Callback {
}
