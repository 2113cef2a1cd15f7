/*
 * Marker interface that adds nothing to Downloader.Callback; SimpleDownloadListener implements it.
 */
package unnamed;

interface StringDownloadListener extends Downloader.Callback {
}
