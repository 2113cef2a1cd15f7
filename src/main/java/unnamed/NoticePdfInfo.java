/*
 * Holds one notice's PDF metadata and derives two values from it: a file name from an MD5 digest
 * of the PDF url, and a readable size label from a byte count.
 */
package unnamed;

import java.security.MessageDigest;

// ------- PDF 信息 -------
public class NoticePdfInfo
{
    public String code;
    public String title;
    public String date;
    public String pdfUrl;
    public String author;
    public String rawSize;
    public String displaySize = null;

    public String getPdfFileName()
    {
        // A null url gives a null file name.
        return (this.pdfUrl != null) ? toMd5FileName(this.pdfUrl) : this.pdfUrl;
    }

    public void setDisplaySize(String size)
    {
        if (size == null || "".equals(size.trim())) {
            this.displaySize = null;
            return;
        }
        try {
            // Examples: 2097152 gives 2MB, 1500 gives 1KB, and 500 gives 0KB because integer
            // division truncates. Zero, negative, blank or non-numeric input gives null.
            int sizeBytes = Integer.valueOf(size).intValue();
            if (sizeBytes <= 0) {
                this.displaySize = null;
            } else {
                if (sizeBytes >= 1048576) {
                    this.displaySize = sizeBytes / 1048576 + "MB";
                } else {
                    this.displaySize = sizeBytes / 1024 + "KB";
                }
            }
        } catch (NumberFormatException e) {
            this.displaySize = null;
        }
    }

    private String toMd5FileName(String url)
    {
        String md5 = url;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(url.getBytes());
            byte[] digest = md.digest();
            StringBuffer sb = new StringBuffer();
            // Each digest byte is appended as its signed decimal value, e.g. bytes 15 and -3 give
            // 15-3, before .PDF is added.
            for (byte b : digest) {
                sb.append(b);
            }
            md5 = sb.toString() + ".PDF";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return md5;
    }
}
