/*
 * Fields describing one downloadable file; status starts at -1 and md5 at null.
 */
package unnamed;

public class DownloadFileInfo
{
    public String name;
    public String url;
    public String localPath;
    public String md5 = null;
    int status = -1;
}
